/*
 * Drives the entry and editing of a collection record for dead livestock, mostly pigs: farm or
 * slaughterhouse, animal kind, death count and cause, weights, per-head ear-tag rows, photos,
 * signatures and location. A new record is built when the "farminfo" extra carries no CollRecord;
 * otherwise the fields are filled from that record and may be locked. Setup sends an init request,
 * and results come back as PigRegisterStore events on the Otto bus, handled in reactToMainStore;
 * the INIT result requests animal data, and the ANIMAL result fills animalList and enables the
 * animal picker. Submitting validates the form, uploads every signature and photo to OSS, counts
 * one SUBMITPIC event per file, and posts the form through submitform only once every expected
 * file is accounted for. The flags isInsurance, insType, isTuzaichang and changeType are shared by
 * the pickers, text watchers, validateForm and submitform, so a change to one path usually means
 * checking the others.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.PigRegisterAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.PhotoGridAdapter;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbumActivity;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.solraren.saasyzjg.customviews.PhotoMenuWindow;
import com.solraren.saasyzjg.customviews.XCFlowLayout;
import com.solraren.saasyzjg.listener.DatePickListener;
import com.solraren.saasyzjg.model.Animal;
import com.solraren.saasyzjg.model.AnimalInsurance;
import com.solraren.saasyzjg.model.AnimalType;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.EartagNum;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.INSuranceInfos;
import com.solraren.saasyzjg.model.InsAnimal;
import com.solraren.saasyzjg.model.PhotoData;
import com.solraren.saasyzjg.model.PigChange;
import com.solraren.saasyzjg.model.StaFarms;
import com.solraren.saasyzjg.model.ToBeCollect;
import com.solraren.saasyzjg.stores.PigRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.FileBytesUtil;
import com.solraren.saasyzjg.util.GpsUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.PhotoCompressTask;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
import com.solraren.saasyzjg.view.adapter.PigInsuranceAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 病死畜禽收集录入：猪
 */
public class CollPigActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; each SIGN_* value is
     * also passed to SignActivity as its "type" extra, so the signature screen knows which signer
     * it serves.
     */
    public static final int SELECT_DEATH_DATA = 3025;
    public static final int SELECT_DEATH_DATA_INSURANCE = 3028;
    public static final int SELECT_FARM_DATA = 3024;
    public static final int SIGN_CHECK = 5003;
    public static final int SIGN_COLLECT = 5002;
    public static final int SIGN_FARM = 5001;
    public static final int SIGN_SHOUYI = 5004;

    /**
     * Sends every network request of this screen; the replies do not come back as return values
     * but as PigRegisterStore events delivered to reactToMainStore.
     */
    private PigRegisterAction action;
    /**
     * True means submitForm uploads all files before posting the form; a failed SUBMIT reply sets
     * it to false, so the next submitForm skips the uploads and calls submitform directly with the
     * file names recorded on the first attempt.
     */
    private boolean isSubmit = true;
    @Bind(R.id.textView_shouji_date)
    TextView textView_shouji_date;//收集日期
    @Bind(R.id.textView_farms)
    TextView textView_farms;//养殖场
    /**
     * Holds the selected farm id as text; validateForm treats it being empty as "no farm chosen",
     * and submitform sends it as "farmid".
     */
    @Bind(R.id.yangzhi_id)
    TextView yangzhi_id;
    @Bind(R.id.editText_dead_count)
    EditText editText_dead_count;//死亡数量
    @Bind(R.id.editText_baoxiangongsi)
    TextView editText_baoxiangongsi;//保险公司
    @Bind(R.id.editText_dead_reason)
    TextView editText_dead_reason;//死亡原因
    /**
     * Holds the id of the chosen death reason rather than its label; validateForm requires it for
     * non-slaughterhouse records and submitform sends it as "deathreasonid".
     */
    @Bind(R.id.death_reasonid)
    TextView death_reasonid;
    @Bind(R.id.editText_remark)
    EditText editText_remark;//备注


    @Bind(R.id.layout_siwangshuliang)
    LinearLayout layout_siwangshuliang;
    @Bind(R.id.layout_shoujizhongliang)
    LinearLayout layout_shoujizhongliang;
    @Bind(R.id.layout_hesuanshuliang)
    LinearLayout layout_hesuanshuliang;

    private PigRegisterStore mStore;
    /**
     * These four fields receive the server-side file names produced by readFileUpload during
     * submitForm, and submitform sends them as form fields; they remain empty until an upload pass
     * has run.
     */
    String farmsign = "";//养殖场签字存放地址
    String collectionsign = "";//收集人签字
    String surveyorsign = "";//查勘人签字
    String shouyisign = "";//兽医签字
    /**
     * Photos the user has added, in display order; index i here matches entry i of microBmList,
     * which is why deletions from the viewer remove the same index from both lists.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    /**
     * Created lazily the first time a photo is added and passed to ViewPagerDeleteActivity, which
     * hands back a replacement album on return.
     */
    private PhotoAlbum album = null;

    @Bind(R.id.button_submit_operate)
    TextView button_submit_operate;

    @Bind(R.id.allPic)
    GridView gridView;
    private PhotoGridAdapter imgAdapter;
    /**
     * Strings shown by PhotoGridAdapter, tagged "resource:", "file:" or "url:". Real photos come
     * first, then any of the four required-shot placeholders still unfilled, then addNewPic, which
     * always stays last. With one photo the list is [photo, pic2, pic3, pic4, add]; with four or
     * more it is [photos..., add].
     */
    private ArrayList<String> microBmList = new ArrayList<String>();
    @Bind(R.id.imageview_mingzi)
    ImageView imageview_mingzi;
    @Bind(R.id.imageview_farms)
    ImageView imageview_farms;
    @Bind(R.id.imageview_veterinarian)
    ImageView imageview_veterinarian;
    @Bind(R.id.imageview_insurance)
    ImageView imageview_insurance;
    /**
     * Marker strings built in initializeAfter from drawable ids; they are matched by equality when
     * placeholders are removed and re-added around new photos.
     */
    private String addNewPic;
    private String addNewPic1;
    private String addNewPic2;
    private String addNewPic3;
    private String addNewPic4;
    /**
     * Local file paths, or stored names taken from an edited record, of the four signature images;
     * submitForm passes them to readFileUpload.
     */
    private String collSignPath;
    private String farmSignPath;
    private String shouyiSignPath;
    private String surveyorPath;
    private PhotoMenuWindow menuWindow;
    /**
     * Running counts of successful and failed file uploads reported by SUBMITPIC events; their sum
     * is compared with the expected file count to decide when the form can be posted.
     */
    private int picturesum = 0;
    private int pictureFailuresum = 0;
    private ProgressDialog progressdialog;
    private ProgressDialog progressdialog1;
    /**
     * Passed to ViewPagerDeleteActivity as the "type" extra; nothing in this class changes it from
     * 0.
     */
    int type = 0;
    /**
     * Filled by the INIT reply and passed as a whole to SelectDeathReasonActivity by showYuanyin.
     */
    private ArrayList<BaseEntity> deathArrayList = new ArrayList<>();//死亡原因列表
    /**
     * Farm list from the INIT reply; the ANIMAL handler searches it by farm id to rebuild insured
     * animal kinds for an edited record.
     */
    private ArrayList<BaseEntity> farmsArrayList = new ArrayList<>();
    private String pigamount;//猪的养殖量信息
    private List<AnimalType> animalTypeList = new ArrayList<>();
    private List<Animal> animalList = new ArrayList<>();
    private List<AnimalInsurance> animalInsuranceList = new ArrayList<>();
    /**
     * Conversion rules keyed by animal name, replaced on each INIT reply; a name match copies its
     * check type and number into changeType and changeNum.
     */
    private List<PigChange> pigChangeList = new ArrayList<>();
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    @Bind(R.id.listview_insurance)
    ListView listview_insurance;
    /**
     * Recreated with a fresh row list each time the dead count changes for fattening pigs or sows,
     * so it may be null until that watcher has run once.
     */
    private PigInsuranceAdapter adapter;
    private UploadNotifier uIDisplayer;
    private AsyncImageUploader ossService;
    /**
     * Comma-joined names of every uploaded photo, built up by readFileUpload and sent as the
     * "photo" field; submitForm clears it before each upload pass.
     */
    String muiltfilename = "";
    private int DATE_DIALOG = 17;
    @Bind(R.id.coll_farm)
    LinearLayout coll_farm;
    @Bind(R.id.coll_animal)
    LinearLayout coll_animal;
    @Bind(R.id.textview_animal_type)
    TextView textview_animal_type;
    @Bind(R.id.editText_ln_ins_count)
    EditText editText_ln_ins_count;
    @Bind(R.id.layout_no_ins4)
    LinearLayout layout_no_ins4;//投保
    @Bind(R.id.layout_no_ins5)
    LinearLayout layout_no_ins5;//险种
    @Bind(R.id.layout_xianzhong)
    LinearLayout layout_xianzhong;//险种
    @Bind(R.id.layout_toubao)
    LinearLayout layout_toubao;//是否投保
    @Bind(R.id.is_toubao)
    TextView is_toubao;//是否投保
    @Bind(R.id.textview_xianzhong)
    TextView textview_xianzhong;//主险
    LinearLayout linearlayout_content, linearLayout_load_content;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.textView_top_right)
    TextView textView_top_right;
    @Bind(R.id.location_test)
    TextView location_test;
    @Bind(R.id.test_yangzhihu_tip)
    TextView test_yangzhihu_tip;
    @Bind(R.id.layout_shoujizhongliang1)
    LinearLayout layout_shoujizhongliang1;//实际收集重量
    @Bind(R.id.editText_shoujizhongliang1)
    EditText editText_shoujizhongliang1;
    @Bind(R.id.layout_baoxiangongsi)
    LinearLayout layout_baoxiangongsi;//保险公司
    /**
     * True when the selected farm is a slaughterhouse; this switches the screen to the
     * weight-based slaughterhouse layout and changes most validateForm rules.
     */
    private boolean isTuzaichang = false;
    private String sowpigamount = "";
    /**
     * Rearing quantity of the selected farm, as text; validateForm parses it as an int to compare
     * against the dead count.
     */
    private String siyangliang = "";
    /**
     * Null when creating a new record; otherwise the record being viewed or edited, which switches
     * submitform to the modify request.
     */
    private CollRecord collRecord = null;
    /**
     * Set only when the activity is opened with a "tobecoll" bundle; its ID is sent as
     * "deathreportID" for a new record.
     */
    private ToBeCollect toBeCollect;
    /**
     * "1" for insured, "0" for uninsured, "" before any farm is chosen or after a farm is cleared;
     * compared as a string throughout.
     */
    private String isInsurance = "";//是否投保 1或0
    /**
     * Id of the selected animal kind, sent as "Animal" and used to look up ear tags and insurance
     * task data.
     */
    private String animalType = "";//畜禽种类
    @Bind(R.id.editText_shoujizhongliang)
    EditText editText_shoujizhongliang;

    @Bind(R.id.layout_coll_teshu)
    LinearLayout layout_coll_teshu;
    @Bind(R.id.layout_coll_teshu1)
    LinearLayout layout_coll_teshu1;//特殊区域选择

    @Bind(R.id.textView_address_content)
    EditText textView_address_content;
    @Bind(R.id.textView_address)
    TextView textView_address;

    @Bind(R.id.layout_ln_ins_num)
    LinearLayout layout_ln_ins_num;//临床保险数量
    /**
     * Insurance clause of the selected kind: "1" shows "A条款" and requires a weight for every row,
     * "2" shows "B条款", and anything else hides the clause row; it is forced to "" for sows.
     */
    private String insType = "";
    /**
     * Starts at 2 and changes only when a PigChange matches the chosen animal name; 1 derives the
     * accounted number from the entered weight, 0 derives it from the dead count.
     */
    private int changeType = 2;//0正常 1换算 2不可收集
    /**
     * Divisor for that conversion: with changeType 1, changeNum 2 and a weight of 12.34, the
     * accounted number shows "6.17"; the default of 1 leaves the value unchanged.
     */
    private float changeNum = 1;//换算得到的值

    private boolean isTBinsurancce = false;//判断是否查询太平洋保险的投保状态
    private boolean isCollPoint = false;//判断是否登录账号为收集点

    /**
     * 自动定位
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * False when the caller passes "ismodify" as false, which makes the edit path disable every
     * input so the record is view-only.
     */
    private boolean ismodify = true;
    /**
     * Farm chosen in this session, read from StaFarms after farm selection or taken from the
     * to-be-collected item; it stays null while an existing record is only being restored.
     */
    private Farms farms = null;

    /**
     * Ear tags issued to the farm, rebuilt by validateForm on every check and used to confirm that
     * each entered tag was really issued.
     */
    private ArrayList<EartagNum> eartagNumArrayList = new ArrayList<>();
    /**
     * Tag matched for the most recently validated row; submitform sends its issue id for new
     * records.
     */
    private EartagNum eartagNum;
    /**
     * Issue id copied from an edited record, or "0" when the record has none; submitform sends it
     * in place of the matched tag's id.
     */
    private String issueid = "";
    @Bind(R.id.editText_hesuanshuliang)
    TextView editText_hesuanshuliang;

    @Override
    public int setLayout() {
        return R.layout.test;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @Override
    public void initializeBefore() {

        // The location client is created and its listener registered here, but it is started only
        // in initializeAfter and stopped again by submitForm and onDestroy.
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        action = new PigRegisterAction();
        mStore = new PigRegisterStore(this);
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);
        progressdialog.setMessage("正在上传");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // ossService must exist before the edit path runs, because the presign threads and
        // GetBitmapByUrl all go through its client.
        initOss();
    }

    /**
     * Asks for high-accuracy fixes with address text and a location description every 3000 ms, so
     * MyLocationListener is called repeatedly while the screen stays open.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//高精度定位模式

        option.setCoorType("bd09ll");//返回百度经纬度坐标

        option.setScanSpan(3000);//定位请求间隔3000ms

        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void initializeAfter() {
        // The navigation logo closes the screen with RESULT_CANCELED, so the caller can tell that
        // nothing was saved.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        //启动定位
        mLocationClient.start();
        // Location is already running by this point, but when offline the method returns here, so
        // the grid adapter, the text watchers and the init request are all left unset.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        // The record travels inside a Bundle extra named "farminfo"; "ismodify" defaults to true,
        // so records are editable unless the caller says otherwise.
        if (getIntent().getBundleExtra("farminfo") != null) {
            collRecord = (CollRecord) getIntent().getBundleExtra("farminfo").getSerializable("collrecord");
            ismodify = getIntent().getBooleanExtra("ismodify", true);
        }
        linearlayout_content = (LinearLayout) findViewById(R.id.linearlayout_content);
        linearLayout_load_content = (LinearLayout) findViewById(R.id.linearLayout_load_content);
        // Each marker is "resource:" plus a drawable id, so the adapter can tell placeholders from
        // real photos; the grid starts with the four required-shot placeholders followed by the
        // add button.
        addNewPic = "resource:" + R.drawable.icon_addpic_unfocused;
        addNewPic1 = "resource:" + R.drawable.icon_pig_osd;
        addNewPic2 = "resource:" + R.drawable.icon_pig_ed;
        addNewPic3 = "resource:" + R.drawable.icon_pig_obd;
        addNewPic4 = "resource:" + R.drawable.icon_pig_osdsd;
        microBmList.add(addNewPic1);
        microBmList.add(addNewPic2);
        microBmList.add(addNewPic3);
        microBmList.add(addNewPic4);
        microBmList.add(addNewPic);
        // The adapter keeps the list it was given, which is why later code mutates microBmList in
        // place and only calls notifyDataSetChanged.
        imgAdapter = new PhotoGridAdapter(this, microBmList);
        gridView.setAdapter(imgAdapter);
        // Opens the insured/uninsured chooser, whose choice rewrites isInsurance and the insurance
        // rows.
        layout_toubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIsToubaoDiaog();
            }
        });

        // Shared by all three watchers below; "#0.00" always prints two decimals, so 2.5 becomes
        // "2.50" and 0.333 becomes "0.33".
        final DecimalFormat df = new DecimalFormat("#0.00");
        // Watches the actual collected weight on farm records; it keeps at most two decimals and,
        // when changeType is 1, rewrites the accounted number as weight divided by changeNum.
        editText_shoujizhongliang1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changeType==1){
                    String temp = s.toString();
                    // Deleting one character at dot+3 trims a third decimal: "12.345" becomes
                    // "12.34"; the delete changes the Editable, so this method runs again with the
                    // shorter text. A leading "." (index 0) is not trimmed.
                    if (temp.indexOf(".") > 0){
                        // 如果输入的位数比要求的多1位,则把多输入的一位去掉
                        if (temp.length() - temp.indexOf(".") - 1 > 2) {
                            s.delete(temp.indexOf(".") + 3, temp.indexOf(".") + 4);
                        }
                    }
                    if (s != null && s.toString().length() > 0) {
                        // A lone "." cannot be parsed by Double.parseDouble, so it is shown as "0"
                        // before the division is attempted.
                        if (s.toString().equals(".")) {
                            editText_hesuanshuliang.setText("0");
                            return;
                        }
                        // Example: with changeNum 4 and the text "10", the accounted number shows
                        // 2.50.
                        double v = Double.parseDouble(s.toString()) / changeNum;
                        editText_hesuanshuliang.setText(df.format(v));
                    } else {
                        editText_hesuanshuliang.setText("0");
                    }
                }else {
                    String temp = s.toString();
                    if (temp.indexOf(".") <= 0)
                        return;

                    // 如果输入的位数比要求的多1位,则把多输入的一位去掉
                    if (temp.length() - temp.indexOf(".") - 1 > 2) {
                        s.delete(temp.indexOf(".") + 3, temp.indexOf(".") + 4);
                    }
                }

            }
        });

        // Same trimming and conversion for the slaughterhouse weight field, also driven only by
        // changeType 1.
        editText_shoujizhongliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changeType==1){
                    String temp = s.toString();
                    if (temp.indexOf(".") > 0){
                        // 如果输入的位数比要求的多1位,则把多输入的一位去掉
                        if (temp.length() - temp.indexOf(".") - 1 > 2) {
                            s.delete(temp.indexOf(".") + 3, temp.indexOf(".") + 4);
                        }
                    }
                    if (s != null && s.toString().length() > 0) {
                        double v = Double.parseDouble(s.toString()) / changeNum;
                        editText_hesuanshuliang.setText(df.format(v));
                    } else {
                        editText_hesuanshuliang.setText("0");
                    }
                }else {
                    String temp = s.toString();
                    if (temp.indexOf(".") <= 0)
                        return;

                    // 如果输入的位数比要求的多1位,则把多输入的一位去掉
                    if (temp.length() - temp.indexOf(".") - 1 > 2) {
                        s.delete(temp.indexOf(".") + 3, temp.indexOf(".") + 4);
                    }
                }

            }
        });
        // Watches the dead count; for fattening pigs and sows it keeps one insurance row per head,
        // and for changeType 0 it derives the accounted number from the count.
        editText_dead_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only exact "育肥猪" or "母猪" labels get per-head rows; other kinds use the
                // conversion instead of ear-tag rows.
                if (textview_animal_type.getText().toString().equals("育肥猪") || textview_animal_type.getText().toString().equals("母猪")) {
                    if (ObjectKeyUtil.isNumeric(s.toString())) {
                        if (s.length() == 0) {
                            s = "0";
                        }
                        // One entry is capped at 200 heads: typing "201" drops the last digit, and
                        // setText runs this watcher again with "20".
                        if (Integer.parseInt(s.toString()) > 200) {
                            editText_dead_count.setText(s.subSequence(0, s.length() - 1));
                            editText_dead_count.setSelection(s.length() - 1);
                            Toast.makeText(CollPigActivity.this, "一次性录入不能超过200头", Toast.LENGTH_SHORT).show();
                            animalInsuranceList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            // A new count discards every previously entered row, and the rows
                            // start with empty name and picture lists.
                            animalInsuranceList.clear();
                            for (int i = 0; i < Integer.parseInt(s.toString()); i++) {
                                AnimalInsurance animalInsurance = new AnimalInsurance();
                                animalInsurance.setNamelist(new ArrayList<>());
                                animalInsurance.setPiclist(new ArrayList<>());
                                animalInsuranceList.add(animalInsurance);
                            }
                            // A new adapter is built each time so that it carries the current
                            // insType, which decides whether the rows ask for weight.
                            adapter = new PigInsuranceAdapter(CollPigActivity.this, animalInsuranceList);
                            adapter.setInsType(insType);
                            listview_insurance.setAdapter(adapter);
                        }
                        // The list's height is set to the total of its rows, so every ear-tag row
                        // is laid out at once.
                        setListViewHeight(listview_insurance);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example for changeType 0: a dead count of 10 with changeNum 4 shows 2.50 as the
                // accounted number.
                if (changeType==0){
                    String temp = s.toString();
                    if (temp.indexOf(".") > 0){
                        // 如果输入的位数比要求的多1位,则把多输入的一位去掉
                        if (temp.length() - temp.indexOf(".") - 1 > 2) {
                            s.delete(temp.indexOf(".") + 3, temp.indexOf(".") + 4);
                        }
                    }
                    if (s != null && s.toString().length() > 0) {
                        double v = Double.parseDouble(s.toString()) / changeNum;
                        editText_hesuanshuliang.setText(df.format(v));
                    } else {
                        editText_hesuanshuliang.setText("0");
                    }
                }
            }
        });

        // The insurance-quantity row appears only for one region bucket, and for an edited record
        // only when its animal is a fattening pig or a sow.
        String region = UserSession.getInstance(this).getBucketName();//区域标记
        if (region != null && region.equals("tangshan-luannan")) {
            layout_ln_ins_num.setVisibility(View.VISIBLE);
            if (collRecord != null) {
                if (collRecord.getAnimalInfo().equals("育肥猪") || collRecord.getAnimalInfo().equals("母猪")) {
                    if (collRecord.getInsurancenum() != null) {
                        editText_ln_ins_count.setText(collRecord.getInsurancenum());
                    }
                } else {
                    layout_ln_ins_num.setVisibility(View.GONE);
                }
            }
        }

        // New record: shows the confiscation shortcut, sets the collection date to today and keeps
        // the loading panel visible until the INIT reply arrives.
        if (collRecord == null) {
            textView_top_right.setVisibility(View.VISIBLE);
            textView_top_right.setText("罚没收集  ");
            textView_top_right.setTextSize(15);
            topMainTextView.setText("病死畜禽收集");
            Date date = new Date();
            // "yyyy-M-d" writes month and day without padding; onCreateDialog later splits this
            // text on "-" to seed the date picker.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-M-d");
            // The dead count stays disabled until a farm is selected; the SELECT_FARM_DATA result
            // enables it.
            editText_dead_count.setEnabled(false);
            String shouji_date = simpleDateFormat1.format(date);
            textView_shouji_date.setText(shouji_date);
            linearLayout_load_content.setVisibility(View.VISIBLE);
            linearlayout_content.setVisibility(View.INVISIBLE);

        } else {
            topMainTextView.setText("病死畜禽收集记录修改");
            linearLayout_load_content.setVisibility(View.INVISIBLE);
            linearlayout_content.setVisibility(View.VISIBLE);
            editText_remark.setText(collRecord.getRemark());
            textview_animal_type.setText(collRecord.getAnimalInfo());
            editText_dead_count.setText(collRecord.getDeathnumber());
            // The stored collection date includes a time part, so everything after the last space
            // is cut; a value with no space would make lastIndexOf return -1 and substring throw.
            textView_shouji_date.setText(collRecord.getCollectiondate().substring(0, collRecord.getCollectiondate().lastIndexOf(" ")));
            editText_dead_reason.setText(collRecord.getDeathreason());
            textView_farms.setText(collRecord.getFarmname());
            yangzhi_id.setText(collRecord.getFarmid());
            pigamount = collRecord.getPigamount();
            // An empty or missing issue id falls back to "0", matching the default submitform uses
            // for new records.
            issueid = collRecord.getIssueid()!=null&&collRecord.getIssueid().length()>0?collRecord.getIssueid():"0";
            siyangliang = collRecord.getRearingquantity();
            death_reasonid.setText(collRecord.getDeathreasonid());
            farmSignPath = collRecord.getFarmsign();
            collSignPath = collRecord.getCollectionsign();
            shouyiSignPath = collRecord.getVeterinarySign();
            // A slaughterhouse record ("1") shows the collection weight and hides the insurance
            // rows; the accounted number is shown unless the animal name contains "屠宰猪".
            if("1".equals(collRecord.getIsslaughterhouse())){
                isTuzaichang = true;
                layout_no_ins4.setVisibility(View.GONE);
                test_yangzhihu_tip.setText("屠宰场签字");
                layout_ln_ins_num.setVisibility(View.GONE);
                layout_shoujizhongliang.setVisibility(View.VISIBLE);
                layout_shoujizhongliang1.setVisibility(View.GONE);
                //不是屠宰猪才显示核算数量
                if (!collRecord.getAnimalInfo().contains("屠宰猪")){
                    layout_hesuanshuliang.setVisibility(View.VISIBLE);
                    editText_hesuanshuliang.setText(collRecord.getCheckpig());
                }else {
                    layout_hesuanshuliang.setVisibility(View.GONE);
                }
                editText_shoujizhongliang.setText(collRecord.getWeight());
            }else {
                test_yangzhihu_tip.setText("养殖户签字");
                // The discovery address is stored as "area,detail"; the two fields are filled only
                // when the split yields exactly two parts.
                if(collRecord.getCladress()!=null&&collRecord.getCladress().length()>0){
                    layout_coll_teshu.setVisibility(View.VISIBLE);
                    layout_coll_teshu1.setVisibility(View.VISIBLE);
                    test_yangzhihu_tip.setText("发现人签字");
                    String[] split = collRecord.getCladress().split(",");
                    if (split.length==2){
                        textView_address.setText(split[0]);
                        textView_address_content.setText(split[1]);
                    }
                }
                isTuzaichang = false;
                layout_no_ins4.setVisibility(View.VISIBLE);
                layout_shoujizhongliang.setVisibility(View.GONE);
                is_toubao.setText(collRecord.getIsbuyinsurance());
                // The insured chooser row is shown only for records saved as "已投保".
                if (collRecord.getIsbuyinsurance().equals("已投保")){
                    layout_toubao.setVisibility(View.VISIBLE);
                }else {
                    layout_toubao.setVisibility(View.GONE);
                }
                // Kinds other than sows and fattening pigs use the weight and accounted-number
                // rows instead of per-head rows.
                if (!collRecord.getAnimalInfo().contains("母猪")&&!collRecord.getAnimalInfo().contains("育肥猪")){
                    layout_ln_ins_num.setVisibility(View.GONE);
                    layout_hesuanshuliang.setVisibility(View.VISIBLE);
                    layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                    editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                    editText_hesuanshuliang.setText(collRecord.getCheckpig());
                }else {
                    layout_hesuanshuliang.setVisibility(View.GONE);
                    // For sows and fattening pigs the collected weight is asked only when
                    // uninsured; insured heads are weighed row by row instead.
                    if (collRecord.getIsbuyinsurance().equals("未投保")){
                        layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                        editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                    }else{
                        layout_shoujizhongliang1.setVisibility(View.GONE);
                    }
                }
            }
            //获取签字图片链接
            final String bucketName = UserSession.getInstance(this).getBucketName();
            // Presigning builds URLs valid for 1800 seconds and runs off the main thread; the
            // results go to handler message 4, which loads the images on the main thread. One
            // exception drops all three signatures.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String collsign,farmsign,shouyisign;
                    try {
                        collsign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getCollectionsign()), 1800);
                        farmsign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getFarmsign()), 1800);
                        // A missing veterinary signature may be null or the literal text "null";
                        // either way an empty URL is passed on.
                        if (collRecord.getVeterinarySign() != null && !collRecord.getVeterinarySign().equals("null")) {
                            shouyisign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getVeterinarySign()), 1800);
                        } else {
                            shouyisign = "";
                        }
                        // Message 4 carries the three URLs in a Bundle under "coll", "farm" and
                        // "shouyi".
                        Message xMessage = handler.obtainMessage(4);
                        Bundle xBundle = new Bundle();
                        xBundle.putString("coll", collsign);
                        xBundle.putString("farm", farmsign);
                        xBundle.putString("shouyi", shouyisign);
                        xMessage.setData(xBundle);
                        xMessage.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();


            // A non-slaughterhouse record without insurance records counts as uninsured; one with
            // records counts as insured; slaughterhouse records match neither branch and keep
            // isInsurance as it was.
            if (collRecord.getInsuranceRecords() == null && "0".equals(collRecord.getIsslaughterhouse())) {//未投保
                isInsurance = "0";
                layout_xianzhong.setVisibility(View.GONE);
                layout_baoxiangongsi.setVisibility(View.GONE);
                layout_no_ins5.setVisibility(View.GONE);
                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                editText_shoujizhongliang1.setText(collRecord.getDeathweight());
            } else if ("0".equals(collRecord.getIsslaughterhouse())) {//已投保
                isInsurance = "1";
                layout_xianzhong.setVisibility(View.VISIBLE);
                layout_baoxiangongsi.setVisibility(View.VISIBLE);
                layout_no_ins5.setVisibility(View.VISIBLE);

                editText_baoxiangongsi.setText(collRecord.getInscompanyname());
                // When the insurer name contains either of two specific insurer names, the
                // insurer's task data is requested; tpy_id is cleared first, so taskid is sent
                // empty unless an INSDATA reply supplies a new value.
                if (editText_baoxiangongsi.getText() != null && (editText_baoxiangongsi.getText().toString().contains("太平洋财产保险") || editText_baoxiangongsi.getText().toString().contains("中华联合"))) {
                    tpy_id = "";
                    String usukid = UserSession.getInstance(this).getUserKey();//用户签名
                    String typestring = UserSession.getInstance(this).getTypeString();//上报密钥
                    List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
                    nameValuePairList.add(new BasicNameValuePair("userkey", usukid));
                    nameValuePairList.add(new BasicNameValuePair("typestring", typestring));
                    nameValuePairList.add(new BasicNameValuePair("InsuranceName", editText_baoxiangongsi.getText().toString()));
                    nameValuePairList.add(new BasicNameValuePair("collid", collRecord.getId()));
                    nameValuePairList.add(new BasicNameValuePair("farmid", yangzhi_id.getText().toString()));
                    nameValuePairList.add(new BasicNameValuePair("animalid", collRecord.getAnimalId()));
                    String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
                    action.getInsData(param);
                }
                // The surveyor signature name comes from the insurance record and is uploaded
                // again under "sursign" when the record is resubmitted.
                surveyorPath = collRecord.getInsuranceRecords().getSurveyorSign();
                insType = collRecord.getInsuranceRecords().getType();
                // Sows have no clause, so insType is cleared; that hides the clause row and
                // removes the per-row weight requirement.
                if (textview_animal_type.getText().toString().equals("母猪")){
                    insType = "";
                }
                // "1" and "2" map to the A and B clause labels; an empty or null type hides the
                // clause row.
                if (insType != null && insType.equals("1")) {
                    textview_xianzhong.setText("A条款");
                } else if (insType != null && insType.equals("2")) {
                    textview_xianzhong.setText("B条款");
                } else if (insType == null || insType.equals("")) {
                    layout_xianzhong.setVisibility(View.GONE);
                }
                // Loads the surveyor signature the same way as the others, through handler message
                // 5.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String insSign;
                        try {
                            insSign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getInsuranceRecords().getSurveyorSign()), 1800);
                            Message xMessage = handler.obtainMessage(5);
                            Bundle xBundle = new Bundle();
                            xBundle.putString("ins", insSign);
                            xMessage.setData(xBundle);
                            xMessage.sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
            // Restores per-head data into rows the dead-count watcher has already made; because
            // the animal type was set before the dead count, that watcher has created one row per
            // head, and surplus entries are ignored.
            if (collRecord.getInsuranceRecords() != null) {
                for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {
                    INSuranceInfos insuranceInfos = (INSuranceInfos) collRecord.getInsuranceRecords().getInsuranceInfos().get(i);
                    AnimalInsurance animalInsurance = new AnimalInsurance();
                    animalInsurance.setLength(insuranceInfos.getLength() + "");
                    animalInsurance.setWeigh(insuranceInfos.getWeigh() + "");
                    animalInsurance.setTagnumber(insuranceInfos.getEarTagNumber());
                    animalInsurance.setCoordinates(insuranceInfos.getCoordinates());
                    // Rows are replaced only by index, so a stored list longer than the current
                    // row count is silently cut to fit.
                    if (i < animalInsuranceList.size()) {
                        animalInsuranceList.set(i, animalInsurance);
                    }
                }
                if (adapter != null) {
                    adapter.setInsType(insType);
                    adapter.notifyDataSetChanged();
                }
                setListViewHeight(listview_insurance);
            } else if (collRecord.getEartaglist() != null && collRecord.getEartaglist().size() > 0) {
                for (int i = 0; i < collRecord.getEartaglist().size(); i++) {
                    INSuranceInfos insuranceInfos = (INSuranceInfos) collRecord.getEartaglist().get(i);
                    AnimalInsurance animalInsurance = new AnimalInsurance();
                    animalInsurance.setLength(insuranceInfos.getLength() + "");
                    animalInsurance.setWeigh(insuranceInfos.getWeigh() + "");
                    animalInsurance.setTagnumber(insuranceInfos.getEarTagNumber());
                    if (i < animalInsuranceList.size()) {
                        animalInsuranceList.set(i, animalInsurance);
                    }
                }
                adapter.setInsType(insType);
                adapter.notifyDataSetChanged();
                setListViewHeight(listview_insurance);
            }

            // Stored photo names are comma-separated; each becomes a selected PhotoItem at once,
            // while its grid thumbnail waits for GetBitmapByUrl to presign the name.
            String[] photoAry = collRecord.getPhoto().split(",");
            for (int i = 0; i < photoAry.length; i++) {

                PhotoItem pi = new PhotoItem();
                pi.setSelected(true);
                pi.setImagePath(photoAry[i]);
                if (album == null) {
                    album = new PhotoAlbum();
                }
                album.getPhotoList().add(pi);
                photoList.add(pi);
                String img_item = photoAry[i];
                // Each name gets its own AsyncTask; its onPostExecute adds the "url:" entry to the
                // grid.
                new GetBitmapByUrl().execute(img_item);
            }

            // View-only mode disables every input, and the adapter is told not to allow edits to
            // its rows.
            if (!ismodify) {
                layout_toubao.setEnabled(false);
                coll_animal.setEnabled(false);
                editText_remark.setEnabled(false);
                editText_dead_count.setEnabled(false);
                editText_ln_ins_count.setEnabled(false);
                textView_shouji_date.setEnabled(false);
                layout_no_ins4.setEnabled(false);
                coll_farm.setEnabled(false);
                editText_shoujizhongliang.setEnabled(false);//实际收集重量
                editText_shoujizhongliang1.setEnabled(false);
                layout_coll_teshu.setEnabled(false);
                textView_address_content.setEnabled(false);
                gridView.setEnabled(false);
                if (adapter!=null){
                    adapter.setIsmodify(false);
                    adapter.notifyDataSetChanged();
                }
            }
            // For insured-style farm records of fattening pigs or sows, the date, farm, kind and
            // counts stay locked even when editing is allowed, because the per-head rows depend on
            // them.
            if (!"1".equals(collRecord.getIsslaughterhouse()) && (collRecord.getAnimalInfo().equals("育肥猪") || collRecord.getAnimalInfo().equals("母猪"))) {
                textView_shouji_date.setEnabled(false);
                coll_farm.setEnabled(false);
                coll_animal.setEnabled(false);
                editText_dead_count.setEnabled(false);
                editText_ln_ins_count.setEnabled(false);
            }
        }

        // Both new and edited records send the init request; its reply (INIT) carries the death
        // reasons, farms and conversion rules.
        String usukid = UserSession.getInstance(this).getUserKey();//用户签名
        String typestring = UserSession.getInstance(this).getTypeString();//上报密钥
        List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("userkey", usukid));
        nameValuePairList.add(new BasicNameValuePair("typestring", typestring));
        String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
        action.getPigInitData(param);
    }

    /**
     * Applies the animal at position in animalList: it sets the label and id, decides insurance
     * from the animal's insurer name and non-zero count, and rearranges the rows to match.
     * clearInput is true for a user choice, which wipes counts and weights, and false when an
     * edited record is being restored.
     */
    private void animalSelect(int position, boolean clearInput) {
        animalType = animalList.get(position).getID();
        String name = animalList.get(position).getName();
        textview_animal_type.setText(name);
        // An animal counts as insured only when it has an insurer name and a count that is
        // non-empty and not "0".
        if (animalList.get(position).getInsuranceName() != null && animalList.get(position).getInsuranceName().length() > 0
                && animalList.get(position).getCount() != null && animalList.get(position).getCount().length() > 0
                && !animalList.get(position).getCount().equals("0")) {
            isInsurance = "1";
            // insType is taken from the animal only when a farm was chosen in this session;
            // restoring an edited record keeps the type read from its insurance record.
            if (farms != null) {
                insType = animalList.get(position).getInsuranceType() == null ? "" : animalList.get(position).getInsuranceType();
            }
            // Policy dates are compared with the collection date: before the start offers a switch
            // to uninsured, and outside the period shows the dialog that reports the farm.
            if (!TextUtils.isEmpty(animalList.get(position).getInsuranceTime()) && !TextUtils.isEmpty(animalList.get(position).getInsuranceEndTime())) {
                if (ObjectKeyUtil.isBeforeInsuranceStart(animalList.get(position).getInsuranceTime(), animalList.get(position).getInsuranceEndTime(), textView_shouji_date.getText().toString())) {
                    showFarmInsnousedDialog();
                } else if (!ObjectKeyUtil.isDateInRange(animalList.get(position).getInsuranceTime(), animalList.get(position).getInsuranceEndTime(), textView_shouji_date.getText().toString())) {
                    showFarmInsDialog();
                }
            }
        } else {
            isInsurance = "0";
        }
        // The clause row is shown, then hidden again when the type is empty, null or "0".
        if (isInsurance.equals("1")) {
            editText_baoxiangongsi.setText(animalList.get(position).getInsuranceName());
            layout_xianzhong.setVisibility(View.VISIBLE);
            if (insType != null && insType.equals("1")) {
                textview_xianzhong.setText("A条款");
            } else if (insType != null && insType.equals("2")) {
                textview_xianzhong.setText("B条款");
            } else if (insType == null || insType.equals("") || insType.equals("0")) {
                layout_xianzhong.setVisibility(View.GONE);
            }
            // Sows never show a clause, whatever the animal's insurance type says.
            if (animalList.get(position).getName().equals("母猪")) {
                insType = "";
                layout_xianzhong.setVisibility(View.GONE);
            }
            // Clearing the dead count also clears the per-head rows through its watcher.
            if (clearInput) {
                editText_dead_count.setText("");
            }
            layout_baoxiangongsi.setVisibility(View.VISIBLE);
            layout_no_ins5.setVisibility(View.VISIBLE);
            layout_toubao.setVisibility(View.VISIBLE);
            // Only the two specific insurers get the task-data request, sent with the current
            // record id (empty for a new record) and the chosen animal id.
            tpy_id = "";
            String usukid = UserSession.getInstance(this).getUserKey();//用户签名
            String typestring = UserSession.getInstance(this).getTypeString();//上报密钥
            List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
            String collid = "";
            if (collRecord != null) {
                collid = collRecord.getId();
            }
            if (editText_baoxiangongsi.getText() != null && (editText_baoxiangongsi.getText().toString().contains("太平洋财产保险") || editText_baoxiangongsi.getText().toString().contains("中华联合"))) {
                nameValuePairList.add(new BasicNameValuePair("userkey", usukid));
                nameValuePairList.add(new BasicNameValuePair("collid", collid));
                nameValuePairList.add(new BasicNameValuePair("typestring", typestring));
                nameValuePairList.add(new BasicNameValuePair("InsuranceName", editText_baoxiangongsi.getText().toString()));
                nameValuePairList.add(new BasicNameValuePair("farmid", yangzhi_id.getText().toString()));
                nameValuePairList.add(new BasicNameValuePair("animalid", animalType));
                String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
                action.getInsData(param);
            }
        } else {
            layout_xianzhong.setVisibility(View.GONE);
            layout_baoxiangongsi.setVisibility(View.GONE);
            layout_no_ins5.setVisibility(View.GONE);
            layout_toubao.setVisibility(View.GONE);
        }
        // Kinds other than sows, fattening pigs and slaughter pigs use the converted accounted
        // number; on a farm record the collected weight stays visible and the method returns
        // early.
        if (!animalList.get(position).getName().contains("母猪") && !animalList.get(position).getName().contains("育肥猪") && !animalList.get(position).getName().contains("屠宰猪")) {
            layout_ln_ins_num.setVisibility(View.GONE);
            layout_hesuanshuliang.setVisibility(View.VISIBLE);
            if (clearInput) {
                editText_hesuanshuliang.setText("0");
                editText_shoujizhongliang1.setText("");
                editText_shoujizhongliang.setText("");
                editText_dead_count.setText("");
            }
            // Final weight row state: non-pig kinds show it on farms and hide it at
            // slaughterhouses; pig kinds show it only when uninsured.
            if (!isTuzaichang) {
                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            if (!isTuzaichang && isInsurance.equals("0")) {
                animalList.get(position).getName().contains("猪");
            }
            // Pig kinds never show the accounted number; uninsured ones return early with the
            // weight row visible.
            layout_hesuanshuliang.setVisibility(View.GONE);
            if (isInsurance.equals("0")) {//未投保
                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached by the remaining cases: insured pig kinds, and any kind at a slaughterhouse.
        layout_shoujizhongliang1.setVisibility(View.GONE);
    }

    /**
     * Shows "已投保"/"未投保" as two checkboxes acting as radio buttons; OK applies the first checked
     * option. With nothing checked the label is cleared and isInsurance is left unchanged.
     */
    private void showIsToubaoDiaog() {
        final List<String> optionList = Arrays.asList("已投保", "未投保");
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_layout, null);
        XCFlowLayout flowLayout = (XCFlowLayout) layout.findViewById(R.id.notice_content);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20;
        params.rightMargin = 20;
        params.topMargin = 10;
        params.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<>();
        for (int i = 0; i < optionList.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setPadding(20, 0, 20, 0);
            checkBox.setText(optionList.get(i));
            checkBox.setButtonDrawable(null);
            checkBox.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            checkBox.setTextColor(getResources().getColor(R.color.text_normal));
            flowLayout.addView(checkBox, params);
            // Unchecking the others fires their listeners with false, which does nothing, so there
            // is no loop.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //单选：选中一项时取消其他项
                    if (isChecked) {
                        for (CheckBox other : checkBoxList) {
                            if (!other.getText().equals(buttonView.getText())) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            checkBoxList.add(checkBox);
        }
        ((TextView) layout.findViewById(R.id.notice_tite)).setText("投保状态");
        TextView text_ok = (TextView) layout.findViewById(R.id.text_ok);
        ((TextView) layout.findViewById(R.id.text_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selected = "";
                // Choosing insured hides the weight row and shows the insurer rows; choosing
                // uninsured shows the weight row only for sows and fattening pigs.
                for (int i = 0; i < checkBoxList.size(); i++) {
                    if (checkBoxList.get(i).isChecked()) {
                        selected = optionList.get(i);
                        if (selected.equals("已投保")) {
                            isInsurance = "1";
                            layout_xianzhong.setVisibility(View.VISIBLE);
                            if (insType == null || insType.equals("") || insType.equals("0")) {
                                layout_xianzhong.setVisibility(View.GONE);
                            }
                            layout_baoxiangongsi.setVisibility(View.VISIBLE);
                            layout_no_ins5.setVisibility(View.VISIBLE);
                            layout_shoujizhongliang1.setVisibility(View.GONE);
                        } else {
                            isInsurance = "0";
                            layout_xianzhong.setVisibility(View.GONE);
                            layout_baoxiangongsi.setVisibility(View.GONE);
                            layout_no_ins5.setVisibility(View.GONE);
                            if (textview_animal_type.getText().toString().contains("母猪") || textview_animal_type.getText().toString().contains("育肥猪")) {
                                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                            } else {
                                layout_shoujizhongliang1.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                    // Runs only while no earlier box is checked; it keeps selected empty when the
                    // last box is unchecked too.
                    if (!checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
                        selected = "";
                    }
                }
                // The shown label follows the choice, and validateForm later relies on
                // isInsurance, not on this text.
                is_toubao.setText(selected.trim());
                builder.dismiss();
            }
        });
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Lists the animals as single-choice checkboxes; the checked index is applied to animalList,
     * so callers must pass animalList itself, as the coll_animal listener does.
     */
    private void showSelectAnimalDiaog(List<Animal> list) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_layout, null);
        XCFlowLayout flowLayout = (XCFlowLayout) layout.findViewById(R.id.notice_content);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20;
        params.rightMargin = 20;
        params.topMargin = 10;
        params.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setPadding(20, 0, 20, 0);
            checkBox.setText(list.get(i).getName());
            checkBox.setButtonDrawable(null);
            checkBox.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            checkBox.setTextColor(getResources().getColor(R.color.text_normal));
            flowLayout.addView(checkBox, params);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //单选：选中一项时取消其他项
                    if (isChecked) {
                        for (CheckBox other : checkBoxList) {
                            if (!other.getText().equals(buttonView.getText())) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            checkBoxList.add(checkBox);
        }
        ((TextView) layout.findViewById(R.id.notice_tite)).setText("选择死亡种类");
        TextView text_ok = (TextView) layout.findViewById(R.id.text_ok);
        ((TextView) layout.findViewById(R.id.text_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first checked box wins and runs animalSelect with clearInput true; with none
                // checked, animalType and the label are cleared.
                String selectedName = "";
                for (int i = 0; i < checkBoxList.size(); i++) {
                    if (checkBoxList.get(i).isChecked()) {
                        selectedName = animalList.get(i).getName();
                        animalSelect(i, true);
                        break;
                    }
                    if (!checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
                        animalType = "";
                        selectedName = "";
                    }
                }
                // The conversion rule is looked up by animal name; with no match, changeType and
                // changeNum keep their previous values.
                if (!selectedName.equals("")) {
                    for (PigChange pigChange : pigChangeList) {
                        if (pigChange.getAnimalname().equals(selectedName)) {
                            changeType = pigChange.getChecktype();
                            changeNum = pigChange.getChecknum();
                        }
                    }
                }
                // Overwrites the label set by animalSelect with the same name, or with "" when
                // nothing was chosen.
                textview_animal_type.setText(selectedName);
                builder.dismiss();
            }
        });
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * A tap on the add button or on an unfilled placeholder opens the photo source menu once
     * location is known and the limits allow it; a tap on a real photo opens the viewer, where
     * photos can be deleted.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {
        // The add button sits at index photoList.size() once four or more photos exist, and at
        // index 4 while the fourth placeholder is still present; for example, with two photos the
        // grid is [ph, ph, pic3, pic4, add].
        if ((position > 3 && position == photoList.size()) || (microBmList.contains(addNewPic4) && position == 4)) {
            // Photos may be added only after a fix has filled address and latitude; the text
            // "null" in either counts as missing.
            if (address == null || address.length() == 0 || address.contains("null") | latitude == null || latitude.contains("null")) {
                String message = "";
                // From API level 28 the message tells the user whether GPS itself is off or the
                // fix is still pending.
                if (android.os.Build.VERSION.SDK_INT >= 28) {
                    if (!GpsUtil.isGpsOpen(CollPigActivity.this)) {
                        message = "定位成功后才可进行此操作，请打开GPS进行定位";
                    } else {
                        message = "定位成功后才可进行此操作，请等待或重新进入";
                    }
                } else {
                    message = "定位成功后才可进行此操作，请等待或重新进入";
                }
                Toast.makeText(CollPigActivity.this, message, Toast.LENGTH_LONG).show();
            } else {
                // Two limits: at most 100 photos in total, and at most 30 whose path has no "@".
                if (photoList != null && photoList.size() >= 100) {
                    Toast.makeText(CollPigActivity.this, "照片总数不可以超过100张", Toast.LENGTH_LONG).show();
                } else {
                    // editPhotoNum counts only paths without "@", so names already stored on the
                    // server do not count toward the 30.
                    if (photoList != null && editPhotoNum(photoList) >= 30) {
                        Toast.makeText(CollPigActivity.this, "照片选择不可以超过30张", Toast.LENGTH_LONG).show();
                    } else {
                        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        m.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        //弹出对话框选择图片拍摄或者相册选取
                        menuWindow = new PhotoMenuWindow(CollPigActivity.this, itemsOnClick);
                        //显示窗口
                        menuWindow.showAtLocation((View) CollPigActivity.this.findViewById(R.id.uploadPictureLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        } else if ((position == 0 && microBmList.contains(addNewPic1)) || (position == 1 && microBmList.contains(addNewPic2)) || (position == 2 && microBmList.contains(addNewPic3)) || (position == 3 && microBmList.contains(addNewPic4))) {
            // A placeholder tapped at its own index acts like the add button, with the same
            // location and count checks.
            if (address == null || address.length() == 0 || address.contains("null") | latitude == null || latitude.contains("null")) {
                String message = "";
                if (android.os.Build.VERSION.SDK_INT >= 28) {
                    if (!GpsUtil.isGpsOpen(CollPigActivity.this)) {
                        message = "定位成功后才可进行此操作，请打开GPS进行定位";
                    } else {
                        message = "定位成功后才可进行此操作，请等待或重新进入";
                    }
                } else {
                    message = "定位成功后才可进行此操作，请等待或重新进入";
                }
                Toast.makeText(CollPigActivity.this, message, Toast.LENGTH_LONG).show();
            } else {
                if (photoList != null && photoList.size() >= 100) {
                    Toast.makeText(CollPigActivity.this, "照片总数不可以超过100张", Toast.LENGTH_LONG).show();
                } else {
                    if (photoList != null && editPhotoNum(photoList) >= 30) {
                        Toast.makeText(CollPigActivity.this, "照片选择不可以超过30张", Toast.LENGTH_LONG).show();
                    } else {
                        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        m.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        //弹出对话框选择图片拍摄或者相册选取
                        menuWindow = new PhotoMenuWindow(CollPigActivity.this, itemsOnClick);
                        //显示窗口
                        menuWindow.showAtLocation((View) CollPigActivity.this.findViewById(R.id.uploadPictureLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        } else {
            // The viewer gets the full list, the album and the tapped index; any deletions come
            // back as PIC_VIEW_CODE.
            Intent intent = new Intent(this, ViewPagerDeleteActivity.class);
            intent.putParcelableArrayListExtra("files", photoList);
            intent.putExtra("album", album);
            intent.putExtra("currentIndex", position);
            intent.putExtra("type", type);
            startActivityForResult(intent, PIC_VIEW_CODE);
        }
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // The menu is dismissed before the chosen action runs, whichever button was pressed.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo://拍照
                    // The camera path needs mounted external storage; otherwise only a toast is
                    // shown.
                    String status = Environment.getExternalStorageState();
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();// 用户点击了从照相机获取
                    } else {
                        Toast.makeText(CollPigActivity.this, "没有SD卡", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                case R.id.btn_pick_photo://从相册中选择
                    // Above 70 photos the picker limit is the room left under 100: with 80 photos,
                    // 20 more may be picked.
                    if (photoList.size() > 70) {
                        int surNum = 100 - photoList.size();
                        doPickPhotoFromGallery(surNum);//调用自己的相册类
                    } else {
                        // Otherwise the limit is 30 minus the photos without "@", never below 0:
                        // 10 such photos allow 20 more.
                        int surNum = editPhotoNum(photoList);
                        int num = 0;
                        if (surNum < 30) {
                            num = 30 - editPhotoNum(photoList);
                        } else {
                            num = 0;
                        }
                        doPickPhotoFromGallery(num);//调用自己的相册类
                    }
                    break;
            }
        }

    };


    /**
     * Builds the date picker for the collection date from the "nowdate" text in args, which must
     * be "y-M-d"; other view ids get null.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle args) {
        // "2023-5-7"-style text splits into three numeric parts; a different layout would throw in
        // parseInt.
        String[] date = args.getString("nowdate").split("-");
        int nowYear = Integer.parseInt(date[0]);
        int nowMonth = Integer.parseInt(date[1]);
        int nowDay = Integer.parseInt(date[2]);

        Calendar.getInstance().set(nowYear, nowMonth, nowDay);

        switch (args.getInt("textviewid")) {
            case R.id.textView_shouji_date:
                // DatePickerDialog months are zero-based, so the parsed month is passed minus one;
                // the dialog is shown here as well as returned.
                DatePickerDialog dlg0 = new AinuoDatePickerDialog(this, new DatePickListener(this, textView_shouji_date), nowYear, nowMonth - 1, nowDay);
                dlg0.show();
                return dlg0;
        }
        return null;
    }

    /**
     * A DatePickerDialog whose onStop is overridden with nothing.
     */
    private class AinuoDatePickerDialog extends DatePickerDialog {

        public AinuoDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        /**
         * The empty override keeps DatePickerDialog's own onStop from running when the dialog
         * stops.
         */
        @Override
        protected void onStop() {
        }

    }

    // 按父级ID获取动物种类数据
    public void getData(String choice) {

        // Requests the animal kinds whose parent is choice; INIT passes "-1", and the reply
        // arrives as the ANIMAL event.
        List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("ParentID", choice));
        String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");

        action.getAnimalData(param);

    }

    /**
     * Opens the album picker with "maxcount" as the most photos that may be chosen; the result
     * comes back as PHOTO_PICKED_WITH_DATA.
     */
    public void doPickPhotoFromGallery(int surNum) {
        try {
            /**
             * 调用自己的多照片选择器
             */
           final ProgressDialog dialog= new ProgressDialog(CollPigActivity.this);
           dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
           dialog.setMessage("数据加载中...");
           dialog.setIndeterminate(false);
           dialog.show();
           dialog.getWindow();
            // The spinner is dismissed after a fixed 1000 ms, whether or not the album has
            // finished opening.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  dialog.dismiss();
                }
            }, 1000);
            // Any ActivityNotFoundException raised here is caught below and turned into a toast.
            Intent intent = new Intent(CollPigActivity.this, PhotoAlbumActivity.class);
            intent.putExtra("maxcount", surNum);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(CollPigActivity.this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the confiscation collection screen and closes this one, so back navigation does not
     * return here.
     */
    @OnClick(2131231372)
    public void famo() {
        startActivity(new Intent(this, CollPigZfddActivity.class));
        finish();
    }

    /**
     * Request codes for the photo viewer and the album picker, matched in onActivityResult.
     */
    private final int PIC_VIEW_CODE = 2016;
    private final int PHOTO_PICKED_WITH_DATA = 3021;

    /**
     * Stops location updates and drops every pending handler message and posted runnable, so
     * delayed camera runnables and presign results do not reach a destroyed screen; the
     * coordinates are then reset.
     */
    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        handler.removeCallbacksAndMessages(null);
        latitude = "";
        longitude = "";
        super.onDestroy();
    }

    /**
     * Store and bus events are received only while the screen is resumed; events posted while
     * paused do not reach this instance.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    /**
     * Registration mirrors onPause, so the subscription count stays balanced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every cancelled result is ignored, including an empty signature pad or an aborted
        // picker.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case PIC_VIEW_CODE://大图删除照片
                // Indexes removed in the viewer; each applies to both microBmList and photoList,
                // which must stay aligned.
                ArrayList<Integer> deleteIndexs = data.getIntegerArrayListExtra("deleteIndexs");
                album = (PhotoAlbum) data.getSerializableExtra("album");
                if (deleteIndexs.size() > 0) {
                    // Removing from the highest index down keeps the lower indexes valid; a
                    // removal by int index deletes that position.
                    for (int i = deleteIndexs.size() - 1; i >= 0; i--) {
                        int mindex = deleteIndexs.get(i);
                        microBmList.remove(mindex);
                        photoList.remove(mindex);
                    }

                    // Placeholders are stripped and rebuilt so the grid keeps photos first, the
                    // missing required shots next and the add button last; for example, deleting
                    // one of three photos leaves two, followed by pic3, pic4 and add.
                    microBmList.remove(addNewPic);
                    if (microBmList.contains(addNewPic1))
                        microBmList.remove(addNewPic1);
                    if (microBmList.contains(addNewPic2))
                        microBmList.remove(addNewPic2);
                    if (microBmList.contains(addNewPic3))
                        microBmList.remove(addNewPic3);
                    if (microBmList.contains(addNewPic4))
                        microBmList.remove(addNewPic4);

                    // The size now equals the number of photos still shown: one photo needs slots
                    // 2 to 4, two need 3 and 4, three need 4, and four or more need only the add
                    // button.
                    if (microBmList.size() == 1) {
                        microBmList.add(addNewPic2);
                        microBmList.add(addNewPic3);
                        microBmList.add(addNewPic4);
                        microBmList.add(addNewPic);
                    } else if (microBmList.size() == 2) {
                        microBmList.add(addNewPic3);
                        microBmList.add(addNewPic4);
                        microBmList.add(addNewPic);
                    } else if (microBmList.size() == 3) {
                        microBmList.add(addNewPic4);
                        microBmList.add(addNewPic);
                    } else if (microBmList.size() >= 4) {
                        microBmList.add(addNewPic);
                    } else {
                        if (microBmList.size() == 0) {
                            microBmList.add(addNewPic1);
                            microBmList.add(addNewPic2);
                            microBmList.add(addNewPic3);
                            microBmList.add(addNewPic4);
                            microBmList.add(addNewPic);
                        }
                    }
                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                ArrayList<PhotoItem> pis = new ArrayList<PhotoItem>();
                // A picker result without data or without "fileNames" leaves the grid unchanged.
                if (data == null) return;//没有相片
                ArrayList<PhotoItem> photoitmelist = data.getParcelableArrayListExtra("fileNames");
                if (photoitmelist == null) return;//没有相片
                // Tail markers come off before new entries are appended, then the same rebuild as
                // above restores them.
                microBmList.remove(addNewPic);
                if (microBmList.contains(addNewPic1))
                    microBmList.remove(addNewPic1);
                if (microBmList.contains(addNewPic2))
                    microBmList.remove(addNewPic2);
                if (microBmList.contains(addNewPic3))
                    microBmList.remove(addNewPic3);
                if (microBmList.contains(addNewPic4))
                    microBmList.remove(addNewPic4);
                // Picked files are shown as "file:" entries and added to photoList in the same
                // order, keeping the indexes aligned.
                for (int i = 0; i < photoitmelist.size(); i++) {
                    microBmList.add("file:" + photoitmelist.get(i).getImagePath());
                    photoList.add(photoitmelist.get(i));
                }

                if (microBmList.size() == 1) {
                    microBmList.add(addNewPic2);
                    microBmList.add(addNewPic3);
                    microBmList.add(addNewPic4);
                    microBmList.add(addNewPic);
                } else if (microBmList.size() == 2) {
                    microBmList.add(addNewPic3);
                    microBmList.add(addNewPic4);
                    microBmList.add(addNewPic);
                } else if (microBmList.size() == 3) {
                    microBmList.add(addNewPic4);
                    microBmList.add(addNewPic);
                } else if (microBmList.size() >= 4) {
                    microBmList.add(addNewPic);
                }
                break;

            // Camera result: a runnable compresses the new file, appends it as a photo and tells
            // the handler to refresh the grid; it returns without the final refresh at the bottom.
            case 3023://拍照返回

                if (mCurrentPhotoFile == null) {
                    // The runnable is posted with a 500 ms delay when mCurrentPhotoFile is null at
                    // this point, and with no delay otherwise.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // A PhotoCompressTask is built for the captured file before its path
                            // is recorded.
                            new PhotoCompressTask(CollPigActivity.this, mCurrentPhotoFile);
                            microBmList.remove(addNewPic);
                            if (microBmList.contains(addNewPic1))
                                microBmList.remove(addNewPic1);
                            if (microBmList.contains(addNewPic2))
                                microBmList.remove(addNewPic2);
                            if (microBmList.contains(addNewPic3))
                                microBmList.remove(addNewPic3);
                            if (microBmList.contains(addNewPic4))
                                microBmList.remove(addNewPic4);
                            PhotoItem pi = new PhotoItem();
                            pi.setSelected(true);
                            String mmpath;
                            // The path prefers getAbsolutePath, then getPath, and finally
                            // PHOTO_DIR plus photoname.
                            if (mCurrentPhotoFile.getAbsolutePath() != null) {
                                mmpath = mCurrentPhotoFile.getAbsolutePath();
                            } else if (mCurrentPhotoFile.getPath() != null) {
                                mmpath = mCurrentPhotoFile.getPath();
                            } else {
                                mmpath = PHOTO_DIR + photoname;
                            }
                            pi.setImagePath(mmpath);
                            if (album == null) {
                                album = new PhotoAlbum();
                            }
                            album.getPhotoList().add(pi);
                            photoList.add(pi);
                            microBmList.add("file:" + mmpath);
                            if (microBmList.size() == 1) {
                                microBmList.add(addNewPic2);
                                microBmList.add(addNewPic3);
                                microBmList.add(addNewPic4);
                                microBmList.add(addNewPic);
                            } else if (microBmList.size() == 2) {
                                microBmList.add(addNewPic3);
                                microBmList.add(addNewPic4);
                                microBmList.add(addNewPic);
                            } else if (microBmList.size() == 3) {
                                microBmList.add(addNewPic4);
                                microBmList.add(addNewPic);
                            } else if (microBmList.size() >= 4) {
                                microBmList.add(addNewPic);
                            }
                            // Message 1 refreshes the grid on the main thread after the lists
                            // change.
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }, 500);
                } else {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            new PhotoCompressTask(CollPigActivity.this, mCurrentPhotoFile);
                            microBmList.remove(addNewPic);
                            if (microBmList.contains(addNewPic1))
                                microBmList.remove(addNewPic1);
                            if (microBmList.contains(addNewPic2))
                                microBmList.remove(addNewPic2);
                            if (microBmList.contains(addNewPic3))
                                microBmList.remove(addNewPic3);
                            if (microBmList.contains(addNewPic4))
                                microBmList.remove(addNewPic4);
                            PhotoItem pi = new PhotoItem();
                            pi.setSelected(true);
                            String mmpath;
                            if (mCurrentPhotoFile.getAbsolutePath() != null) {
                                mmpath = mCurrentPhotoFile.getAbsolutePath();
                            } else if (mCurrentPhotoFile.getPath() != null) {
                                mmpath = mCurrentPhotoFile.getPath();
                            } else {
                                mmpath = PHOTO_DIR + photoname;
                            }
                            pi.setImagePath(mmpath);
                            if (album == null) {
                                album = new PhotoAlbum();
                            }
                            album.getPhotoList().add(pi);
                            photoList.add(pi);
                            microBmList.add("file:" + mmpath);

                            if (microBmList.size() == 1) {
                                microBmList.add(addNewPic2);
                                microBmList.add(addNewPic3);
                                microBmList.add(addNewPic4);
                                microBmList.add(addNewPic);
                            } else if (microBmList.size() == 2) {
                                microBmList.add(addNewPic3);
                                microBmList.add(addNewPic4);
                                microBmList.add(addNewPic);
                            } else if (microBmList.size() == 3) {
                                microBmList.add(addNewPic4);
                                microBmList.add(addNewPic);
                            } else if (microBmList.size() >= 4) {
                                microBmList.add(addNewPic);
                            }
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }, 0);
                }
                // Returns here, so the grid refresh after the switch is not run twice.
                return;
            case SELECT_FARM_DATA:
                // Choosing a farm enables the dead count, which stays disabled on new records
                // until a farm is known.
                editText_dead_count.setEnabled(true);

                String farms_name = data.getStringExtra("textView_farms");
                textView_farms.setText(farms_name);
                String farms_id = data.getStringExtra("yangzhi_id");
                yangzhi_id.setText(farms_id);
                pigamount = data.getStringExtra("pigamount");
                siyangliang = data.getStringExtra("siyangliang");
                sowpigamount = data.getStringExtra("sowpig");
                // The full farm object is read from the static StaFarms holder rather than from
                // the result intent.
                farms = StaFarms.getFarms();
                String animalid = data.getStringExtra("animalid");
                String region = UserSession.getInstance(this).getBucketName();//区域标记
                boolean isSpecial = farms.isSpecial();
                // Ear-tag checks apply only to non-special farms that are not slaughterhouses,
                // with animal id "1", in two specific region buckets.
                if (!isSpecial && data.getStringExtra("IsSlaughterhouse").equals("0") && animalid != null && animalid.equals("1") && (region.equals("cangzhou-cangxian") || region.equals("cangzhou-haixing"))) {
                    // An uninsured farm whose ear-tag issue list is empty is rejected: the dialog
                    // clears the farm selection.
                    if (data.getStringExtra("isbuyinsurance") != null && data.getStringExtra("isbuyinsurance").equals("未投保") && farms.getEartagissue() != null && farms.getEartagissue().size() == 0) {
                        String farmMsg = "您选择的养殖场尚未发放耳标，请联系官方人员进行耳标发放后进行收集";
                        showFarmNoEarTagDialog(farmMsg, false);
                        return;
                    } else if (data.getStringExtra("isbuyinsurance") != null && data.getStringExtra("isbuyinsurance").equals("已投保")) {
                        List<Animal> insuranceanimalcounts = farms.getInsuranceanimalcounts();
                        if (insuranceanimalcounts == null || insuranceanimalcounts.size() == 0) {
                            String farmMsg = "您选择的养殖场未添加投保种类";
                            showFarmNoEarTagDialog(farmMsg, false);
                            return;
                        } else if (insuranceanimalcounts.size() == 1 && (insuranceanimalcounts.get(0).getEartagnum() == null || insuranceanimalcounts.get(0).getEartagnum().size() == 0)) {
                            String farmMsg = "您选择的养殖场尚未发放耳标，请联系官方人员进行耳标发放后进行收集";
                            showFarmNoEarTagDialog(farmMsg, false);
                            return;
                        } else if (insuranceanimalcounts.size() == 2) {
                            List<EartagNum> eartagNumList = insuranceanimalcounts.get(0).getEartagnum();
                            List<EartagNum> eartagNumList1 = insuranceanimalcounts.get(1).getEartagnum();
                            if ((eartagNumList == null || eartagNumList.size() == 0) && (eartagNumList1 == null || eartagNumList1.size() == 0)) {
                                String farmMsg = "您选择的养殖场尚未发放耳标，请联系官方人员进行耳标发放后进行收集";
                                showFarmNoEarTagDialog(farmMsg, false);
                                return;
                            } else if ((eartagNumList == null || eartagNumList.size() == 0) && (eartagNumList1 != null || eartagNumList1.size() > 0)) {
                                String farmMsg = "您选择的养殖场" + insuranceanimalcounts.get(0).getName() + "尚未发放耳标，如需进行该种类收集操作请联系官方人员进行耳标发放后进行收集";
                                showFarmNoEarTagDialog(farmMsg, true);
                            } else if ((eartagNumList1 == null || eartagNumList1.size() == 0) && (eartagNumList != null || eartagNumList.size() > 0)) {
                                String farmMsg = "您选择的养殖场" + insuranceanimalcounts.get(1).getName() + "尚未发放耳标，如需进行该种类收集操作请联系官方人员进行耳标发放后进行收集";
                                showFarmNoEarTagDialog(farmMsg, true);
                            }
                        }
                    }
                }
                // A slaughterhouse hides every insurance row and the per-head list, and asks for
                // the slaughterhouse signature and weight.
                if (data.getStringExtra("IsSlaughterhouse").equals("1")) {
                    layout_ln_ins_num.setVisibility(View.GONE);
                    isTuzaichang = true;//是否是屠宰场
                    layout_no_ins4.setVisibility(View.GONE);
                    test_yangzhihu_tip.setText("屠宰场签字");
                    layout_shoujizhongliang.setVisibility(View.VISIBLE);
                    layout_no_ins5.setVisibility(View.GONE);
                    layout_toubao.setVisibility(View.GONE);
                    layout_xianzhong.setVisibility(View.GONE);
                    layout_baoxiangongsi.setVisibility(View.GONE);
                    listview_insurance.setVisibility(View.GONE);
                } else {
                    isTuzaichang = false;//是否是屠宰场
                    layout_no_ins4.setVisibility(View.VISIBLE);
                    listview_insurance.setVisibility(View.VISIBLE);
                    test_yangzhihu_tip.setText("养殖户签字");
                    layout_shoujizhongliang.setVisibility(View.GONE);
                    // The farm's insurance state sets isInsurance and the matching rows; a farm
                    // without that extra keeps the previous state.
                    if (data.getStringExtra("isbuyinsurance") != null) {
                        if (data.getStringExtra("isbuyinsurance").equals("已投保")) {//已投保
                            isInsurance = "1";
                            layout_ln_ins_num.setVisibility(View.GONE);
                        } else {//未投保
                            isInsurance = "0";
                        }
                        if (isInsurance.equals("1")) {//已投保
                            is_toubao.setText("已投保");
                            layout_xianzhong.setVisibility(View.VISIBLE);
                            layout_baoxiangongsi.setVisibility(View.VISIBLE);
                            layout_no_ins5.setVisibility(View.VISIBLE);
                            layout_toubao.setVisibility(View.VISIBLE);

                        } else {//未投保
                            is_toubao.setText("未投保");
                            layout_xianzhong.setVisibility(View.GONE);
                            layout_baoxiangongsi.setVisibility(View.GONE);
                            layout_no_ins5.setVisibility(View.GONE);
                            layout_toubao.setVisibility(View.GONE);
                        }
                    }
                }
                // Rebuilds animalList for the farm's animal type id, then selects its first entry
                // by default.
                if (animalid != null && animalid.length() > 0) {
                    if (isInsurance.equals("1")) {
                        animalList.clear();
                        // For insured farms, the farm's insured kinds replace the matching
                        // children by id, so the entries carry insurer name, count, type and
                        // policy dates.
                        List<Animal> insuranceanimalcounts = farms.getInsuranceanimalcounts();
                        if (insuranceanimalcounts == null || insuranceanimalcounts.size() == 0) {
                            showToast("您先择的养殖场未添加投保种类");
                        } else {
                            // Collects the children of the animal type whose id matches the farm's
                            // animal id.
                            for (int i = 0; i < animalTypeList.size(); i++) {
                                if (animalTypeList.get(i).getID().equals(animalid)) {
                                    for (Animal animal : animalTypeList.get(i).getChildrens()) {
                                        animalList.add(animal);
                                    }
                                }
                            }
                            // An entry is replaced by the insured kind with the same id, keeping
                            // the list in the type's own order.
                            for (int i = 0; i < animalList.size(); i++) {
                                for (int j = 0; j < insuranceanimalcounts.size(); j++) {
                                    if (animalList.get(i).getID().equals(insuranceanimalcounts.get(j).getID())) {
                                        animalList.set(i, insuranceanimalcounts.get(j));
                                    }
                                }
                            }
                            // The first kind is selected by default; an empty list would make
                            // get(0) throw here.
                            animalType = animalList.get(0).getID();
                            tpy_id = "";
                            String usukid = UserSession.getInstance(CollPigActivity.this).getUserKey();//用户签名
                            String typestring = UserSession.getInstance(CollPigActivity.this).getTypeString();//上报密钥
                            List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
                            String collid = "";
                            if (collRecord != null) {
                                collid = collRecord.getId();
                            }
                            textview_animal_type.setText(animalList.get(0).getName());
                           String insName = "";
                            // The same insured test as in animalSelect: an insurer name and a
                            // non-empty count that is not "0".
                            if (animalList.get(0).getInsuranceName() != null&&animalList.get(0).getInsuranceName().length()>0&&animalList.get(0).getCount() != null&&animalList.get(0).getCount().length()>0&&!animalList.get(0).getCount().equals("0")) {
                                insName = animalList.get(0).getInsuranceName();
                                insType = animalList.get(0).getInsuranceType();
                                if (insType != null && insType.equals("1")) {
                                    textview_xianzhong.setText("A条款");
                                } else if (insType != null && insType.equals("2")) {
                                    textview_xianzhong.setText("B条款");
                                } else if (insType == null || insType.equals("")||insType.equals("0")) {
                                    layout_xianzhong.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(animalList.get(0).getInsuranceTime()) && !TextUtils.isEmpty(animalList.get(0).getInsuranceEndTime())) {
                                    if (ObjectKeyUtil.isBeforeInsuranceStart(animalList.get(0).getInsuranceTime(), animalList.get(0).getInsuranceEndTime(), textView_shouji_date.getText().toString())){
                                        showFarmInsnousedDialog();
                                    }else if (!ObjectKeyUtil.isDateInRange(animalList.get(0).getInsuranceTime(), animalList.get(0).getInsuranceEndTime(), textView_shouji_date.getText().toString())) {
                                        showFarmInsDialog();
                                    }
                                }

                            } else {
                                isInsurance = "0";
                                layout_xianzhong.setVisibility(View.GONE);
                                layout_baoxiangongsi.setVisibility(View.GONE);
                                layout_no_ins5.setVisibility(View.GONE);
                                layout_toubao.setVisibility(View.GONE);
                            }
                            editText_baoxiangongsi.setText(insName);
                            // Sends the task-data request only for the two specific insurers,
                            // using the farm id from the result intent.
                            if (editText_baoxiangongsi.getText() != null && (editText_baoxiangongsi.getText().toString().contains("太平洋财产保险") || editText_baoxiangongsi.getText().toString().contains("中华联合"))) {
                                nameValuePairList.add(new BasicNameValuePair("userkey", usukid));
                                nameValuePairList.add(new BasicNameValuePair("collid", collid));
                                nameValuePairList.add(new BasicNameValuePair("typestring", typestring));
                                nameValuePairList.add(new BasicNameValuePair("InsuranceName", editText_baoxiangongsi.getText().toString()));
                                nameValuePairList.add(new BasicNameValuePair("farmid", data.getStringExtra("yangzhi_id")));
                                nameValuePairList.add(new BasicNameValuePair("animalid", animalType));
                                String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
                                action.getInsData(param);
                            }
                        }

                    } else {
                        // Uninsured farms use the type's children unchanged, with the first one
                        // selected.
                        for (int i = 0; i < animalTypeList.size(); i++) {
                            if (animalTypeList.get(i).getID().equals(animalid)) {
                                animalList.clear();
                                for (Animal animal : animalTypeList.get(i).getChildrens()) {
                                    animalList.add(animal);
                                }
                                animalType = animalList.get(0).getID();

                                textview_animal_type.setText(animalList.get(0).getName());
                            }
                        }
                    }
                    // Special farms collect a discovery address and ask for the finder's signature
                    // instead of the farmer's.
                    if (farms.isSpecial()) {
                        layout_coll_teshu.setVisibility(View.VISIBLE);
                        layout_coll_teshu1.setVisibility(View.VISIBLE);

                        test_yangzhihu_tip.setText("发现人签字");
                    } else {
                        layout_coll_teshu.setVisibility(View.GONE);
                        layout_coll_teshu1.setVisibility(View.GONE);
                        test_yangzhihu_tip.setText("养殖户签字");
                    }
                    // Kinds other than sows, fattening pigs and slaughter pigs use the accounted
                    // number, and its conversion rule is looked up for the first kind.
                    if (animalList.size()!=0&&!animalList.get(0).getName().contains("母猪") && !animalList.get(0).getName().contains("育肥猪") && !animalList.get(0).getName().contains("屠宰猪")) {
                        layout_ln_ins_num.setVisibility(View.GONE);
                        layout_hesuanshuliang.setVisibility(View.VISIBLE);
                        if (isTuzaichang) {
                            layout_shoujizhongliang1.setVisibility(View.GONE);
                        } else {
                            layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                        }
                        if (!animalList.get(0).getName().equals("")){
                            for (PigChange pigChange : pigChangeList) {
                                if (pigChange.getAnimalname().equals(animalList.get(0).getName())){
                                    changeType = pigChange.getChecktype();
                                    changeNum = pigChange.getChecknum();
                                }
                            }
                        }
                    } else {
                        // Pig kinds hide the accounted number; the weight row shows only when
                        // uninsured.
                        layout_hesuanshuliang.setVisibility(View.GONE);
                        if (isInsurance.equals("0")) {//未投保
                            layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                        } else {
                            layout_shoujizhongliang1.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            case SELECT_DEATH_DATA:
                // The label and id are stored separately; validateForm checks the id and
                // submitform sends it.
                editText_dead_reason.setText(data.getStringExtra("death_reason"));
                death_reasonid.setText(data.getStringExtra("death_id"));
                return;
            case SELECT_DEATH_DATA_INSURANCE:
                // The adapter records which row opened the death-reason picker, so the reason is
                // written to that row only.
                animalInsuranceList.get(adapter.getClickPosition()).setDeathcauseId(data.getStringExtra("death_id"));
                animalInsuranceList.get(adapter.getClickPosition()).setDeathcause(data.getStringExtra("death_reason"));
                adapter.notifyDataSetChanged();
                return;
            case SIGN_FARM:
                // Each signature result stores the file path and shows the decoded bitmap;
                // validateForm treats a drawable in the image view as proof of signing.
                farmSignPath = data.getStringExtra("bitmap_path");
                if (farmSignPath != null && farmSignPath.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(farmSignPath);
                    imageview_farms.setImageBitmap(bitmap);
                }

                return;
            case SIGN_COLLECT:
                collSignPath = data.getStringExtra("bitmap_path");
                if (collSignPath != null && collSignPath.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(collSignPath);
                    imageview_mingzi.setImageBitmap(bitmap);
                }

                return;
            case SIGN_SHOUYI:
                shouyiSignPath = data.getStringExtra("bitmap_path");
                if (shouyiSignPath != null && shouyiSignPath.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(shouyiSignPath);
                    imageview_veterinarian.setImageBitmap(bitmap);
                }

                return;
            case SIGN_CHECK:
                surveyorPath = data.getStringExtra("bitmap_path");
                if (surveyorPath != null && surveyorPath.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(surveyorPath);
                    imageview_insurance.setImageBitmap(bitmap);
                }

                return;
            case 5005://选择地址requestCode
                String areaName = data.getStringExtra("AreaName");
                textView_address.setText(areaName);
                return;
            default:
                return;
        }

        // Reached only by the viewer and album cases, which break out of the switch instead of
        // returning.
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages there.
     * The codes are: 1 grid refresh, 2 post form, 3 row refresh, 4 and 5 signature images, 6
     * location text, 7 restart uploads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BitmapUtils bitmapUtils;
            // Message 2 follows a complete, failure-free upload pass; message 7 comes from the
            // retry dialog and runs the whole upload pass again.
            switch (msg.what) {
                case 1:
                    imgAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    submitform();
                    break;
                case 3:
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    bitmapUtils = new BitmapUtils(CollPigActivity.this);
                    bitmapUtils.display(imageview_mingzi, msg.getData().getString("coll"));
                    bitmapUtils.display(imageview_farms, msg.getData().getString("farm"));
                    bitmapUtils.display(imageview_veterinarian, msg.getData().getString("shouyi"));
                    break;
                case 5:
                    bitmapUtils = new BitmapUtils(CollPigActivity.this);
                    bitmapUtils.display(imageview_insurance, msg.getData().getString("ins"));
                    break;
                case 6:
                    if (location_test != null) {
                        location_test.setText(msg.getData().getString("addressstr"));
                    }
                    break;
                case 7:
                    submitForm();
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Otto subscriber for every store reply; the store's type decides which request has answered.
     */
    @Subscribe
    public void reactToMainStore(PigRegisterStore pigRegisterStore) {
        JsonObject jsonObject;
        JsonParser parser = new JsonParser();
        switch (pigRegisterStore.getType()) {
            case INIT://档案列表初始化
                // The animal data is requested first, even when the INIT lists are missing; the
                // content panel appears only when both lists arrive.
                getData("-1");
                if (pigRegisterStore.getdeathArrayList() != null && pigRegisterStore.getfarmsArrayList() != null) {
                    deathArrayList = pigRegisterStore.getdeathArrayList();
                    farmsArrayList = pigRegisterStore.getfarmsArrayList();
                    isCollPoint = pigRegisterStore.getIsCollPoint();
                    if (pigRegisterStore.getPigChangeslist() != null){
                        pigChangeList.clear();
                        pigChangeList.addAll(pigRegisterStore.getPigChangeslist());
                    }
                    linearlayout_content.setVisibility(View.VISIBLE);
                    linearLayout_load_content.setVisibility(View.INVISIBLE);
                }
                break;
            case SUBMIT:
                // The reply is JSON with "success" and, on failure, "message".
                jsonObject = parser.parse(pigRegisterStore.getMessage()).getAsJsonObject();
                if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {

                    if (pictureFailuresum == 0) {
                        Toast.makeText(this, "全部上传成功", Toast.LENGTH_SHORT).show();
                    }
                    isSubmit = true;
                    progressdialog.dismiss();
                    // After a successful save, the first seven characters of the first row's
                    // 15-character ear tag are kept in UserSession.
                    if (animalInsuranceList != null && animalInsuranceList.size() > 0 && animalInsuranceList.get(0).getTagnumber() != null && animalInsuranceList.get(0).getTagnumber().length() == 15) {
                        String substring = animalInsuranceList.get(0).getTagnumber().substring(0, 7);
                        UserSession.getInstance(this).setTagNumber(substring);
                    }
                    // Accounts flagged as collection points finish at once; others are asked
                    // whether to continue to loading.
                    if (isCollPoint) {
                        deleteSignFile();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showTozhuangcheDialog();
                    }


                } else {
                    // A rejected form resets the counters and sets isSubmit false, so the next
                    // attempt reuses the uploaded names without uploading again.
                    picturesum = 0;
                    pictureFailuresum = 0;
                    isSubmit = false;
                    progressdialog.dismiss();
                    Toast.makeText(this, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();

                }
                break;
            //修改
            case MODIFY:
                // For edits, the toast reports how many photo uploads failed, and the screen
                // closes whether or not some failed.
                progressdialog.dismiss();
                jsonObject = parser.parse(pigRegisterStore.getMessage()).getAsJsonObject();
                if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
                    String updateToastContent = "";
                    if (pictureFailuresum == 0) {
                        updateToastContent = "修改成功";
                    } else {
                        updateToastContent = pictureFailuresum + "张照片上传失败，请点击修改进行添加";
                    }

                    Toast.makeText(this, updateToastContent, Toast.LENGTH_SHORT).show();
                    deleteSignFile();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    picturesum = 0;
                    pictureFailuresum = 0;
                    Toast.makeText(this, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case SUBMITPIC:
                // Expected signature count: collector and farm always, plus the veterinarian when
                // its image view has a drawable; empty signature paths post no event, so only
                // files actually uploaded are counted.
                int asint = 2;
                if (imageview_veterinarian.getDrawable() == null) {
                    asint = 2;
                } else {
                    asint = 3;
                }
                int photoListit = photoList.size();
                // "online" means the file was already stored, "uploadFailure" comes from an
                // exception in readFileUpload, "success" is a finished upload, and anything else
                // dismisses the progress dialog and counts as a failure.
                if (pigRegisterStore.getMessage().equals("online")) {
                    picturesum = picturesum + 1;
                } else if (pigRegisterStore.getMessage().equals("uploadFailure")) {
                    pictureFailuresum = pictureFailuresum + 1;
                } else if (pigRegisterStore.getMessage().equals("success")) {
                    picturesum = picturesum + 1;
                    // For insured records a "success" event also counts the surveyor signature,
                    // giving 3 or 4 expected signatures.
                    if (isInsurance.equals("1")) {
                        if (imageview_veterinarian.getDrawable() == null) {
                            asint = 3;
                        } else {
                            asint = 4;
                        }
                    }
                    if (isInsurance.equals("1")) {
                        progressdialog.setMessage("已经上传" + (picturesum + pictureFailuresum + 1) + "/" + (photoListit + asint) + "张(包含签字图片)");
                    } else {
                        progressdialog.setMessage("已经上传" + (picturesum + pictureFailuresum + 1) + "/" + (photoList.size() + asint) + "张(包含签字图片)");
                    }

                } else {
                    progressdialog.dismiss();
                    pictureFailuresum = pictureFailuresum + 1;
                }
                // Example: 4 photos, a veterinary signature, uninsured, gives 7 expected events;
                // once successes plus failures reach 7, either the form is posted or the retry
                // dialog appears.
                if ((picturesum + pictureFailuresum) == (photoListit + asint)) {

                    if (pictureFailuresum == 0) {
                        Message msg = handler.obtainMessage(2);
                        progressdialog.dismiss();
                        msg.sendToTarget();
                    } else {
                        // Any failure stops the submission and offers to restart the whole upload
                        // pass.
                        String failuremessege = "上传失败图片" + pictureFailuresum + "张，请点击确认重新上传";
                        showDialog(failuremessege);
                    }
                }
                break;
            case ANIMAL:
                // The ANIMAL reply is a JSON array of animal types, each with child animals.
                animalTypeList = new Gson().fromJson(pigRegisterStore.getMessage(), new TypeToken<List<AnimalType>>() {
                }.getType());
                // Opened from a to-be-collected item: the count, kind, reason and farm are copied
                // from it, and the farm's flags decide the layout exactly as a farm selection
                // would.
                if (getIntent().getBundleExtra("tobecoll") != null && getIntent().getBundleExtra("tobecoll").getSerializable("coll") != null) {//待收集跳转单独进行赋值
                    toBeCollect = (ToBeCollect) getIntent().getBundleExtra("tobecoll").getSerializable("coll");
                    editText_dead_count.setText(toBeCollect.getDeathNumber());
                    textview_animal_type.setText(toBeCollect.getAnimalName());
                    death_reasonid.setText(toBeCollect.getDeathReasonID());
                    editText_dead_reason.setText(toBeCollect.getDeathReasonName());
                    animalType = toBeCollect.getAnimalID();
                    // The farm is applied only when exactly one farm detail is attached.
                    if (toBeCollect.getFarmDetail() != null && toBeCollect.getFarmDetail().size() == 1) {
                        farms = (Farms) toBeCollect.getFarmDetail().get(0);
                        textView_farms.setText(farms.getName());
                        yangzhi_id.setText(farms.getId());
                        siyangliang = farms.getRearingquantity();
                        if (farms.getIsSlaughterhouse().equals("1")) {//屠宰场
                            layout_ln_ins_num.setVisibility(View.GONE);
                            editText_shoujizhongliang.setText(toBeCollect.getWeight());
                            isTuzaichang = true;//是否是屠宰场
                            layout_no_ins4.setVisibility(View.GONE);
                            test_yangzhihu_tip.setText("屠宰场签字");
                            layout_shoujizhongliang.setVisibility(View.VISIBLE);
                            layout_no_ins5.setVisibility(View.GONE);
                            layout_toubao.setVisibility(View.GONE);
                            layout_xianzhong.setVisibility(View.GONE);
                            layout_baoxiangongsi.setVisibility(View.GONE);
                            listview_insurance.setVisibility(View.GONE);
                        } else {//不是屠宰场
                            editText_shoujizhongliang1.setText(toBeCollect.getWeight());
                            isTuzaichang = false;//是否是屠宰场
                            listview_insurance.setVisibility(View.VISIBLE);
                            layout_no_ins4.setVisibility(View.VISIBLE);
                            test_yangzhihu_tip.setText("养殖户签字");
                            layout_shoujizhongliang.setVisibility(View.GONE);

                            if (farms.getIsbuyinsurance() != null) {//保险
                                if (farms.getIsbuyinsurance().equals("已投保")) {//已投保
                                    isInsurance = "1";
                                } else {//未投保
                                    isInsurance = "0";
                                }
                                if (isInsurance.equals("1")) {//已投保
                                    is_toubao.setText("已投保");
                                    layout_xianzhong.setVisibility(View.VISIBLE);
                                    layout_baoxiangongsi.setVisibility(View.VISIBLE);
                                    layout_no_ins5.setVisibility(View.VISIBLE);
                                    layout_toubao.setVisibility(View.VISIBLE);
                                    //临床保险数量
                                    layout_ln_ins_num.setVisibility(View.GONE);
                                } else {//未投保
                                    is_toubao.setText("未投保");
                                    layout_xianzhong.setVisibility(View.GONE);
                                    layout_baoxiangongsi.setVisibility(View.GONE);
                                    layout_no_ins5.setVisibility(View.GONE);
                                    layout_toubao.setVisibility(View.GONE);
                                }
                            }
                        }
                        // For insured farms the picker lists the farm's insured kinds, and the
                        // preset animal id picks which kind supplies the insurer data.
                        if (isInsurance.equals("1")) {
                            animalList.clear();

                            List<Animal> insuranceanimalcounts = farms.getInsuranceanimalcounts();
                            if (insuranceanimalcounts == null || insuranceanimalcounts.size() == 0) {
                                showToast("您先择的养殖场未添加投保种类");
                            } else {
                                // A blank Animal stands in when no insured kind matches the preset
                                // id, which makes the insured test below fail and switch to
                                // uninsured.
                                Animal animal = new Animal();
                                for (int i = 0; i < insuranceanimalcounts.size(); i++) {
                                    animalList.add(insuranceanimalcounts.get(i));
                                    if (animalType.equals(insuranceanimalcounts.get(i).getID())) {
                                        animal = insuranceanimalcounts.get(i);
                                    }
                                }
                                String insName = "";
                                // Same insured test and policy-date checks as in animalSelect,
                                // using the preset animal.
                                if (animal.getInsuranceName() != null&&animal.getInsuranceName().length()>0&&animal.getCount() != null&&animal.getCount().length()>0&&!animal.getCount().equals("0")) {
                                    insName = animal.getInsuranceName();
                                    insType = animal.getInsuranceType();
                                    if (insType != null && insType.equals("1")) {
                                        textview_xianzhong.setText("A条款");
                                    } else if (insType != null && insType.equals("2")) {
                                        textview_xianzhong.setText("B条款");
                                    } else if (insType == null || insType.equals("")||insType.equals("0")) {
                                        layout_xianzhong.setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(animal.getInsuranceTime()) && !TextUtils.isEmpty(animal.getInsuranceEndTime())) {
                                        if (ObjectKeyUtil.isBeforeInsuranceStart(animal.getInsuranceTime(), animal.getInsuranceEndTime(), textView_shouji_date.getText().toString())){
                                            showFarmInsnousedDialog();
                                        }else if (!ObjectKeyUtil.isDateInRange(animal.getInsuranceTime(), animal.getInsuranceEndTime(), textView_shouji_date.getText().toString())) {
                                            showFarmInsDialog();
                                        }
                                    }

                                } else {
                                    isInsurance = "0";
                                    layout_xianzhong.setVisibility(View.GONE);
                                    layout_baoxiangongsi.setVisibility(View.GONE);
                                    layout_no_ins5.setVisibility(View.GONE);
                                    layout_toubao.setVisibility(View.GONE);
                                }
                                editText_baoxiangongsi.setText(insName);
                                if (editText_baoxiangongsi.getText() != null && (editText_baoxiangongsi.getText().toString().contains("太平洋财产保险") || editText_baoxiangongsi.getText().toString().contains("中华联合"))) {
                                    tpy_id = "";
                                    String usukid = UserSession.getInstance(CollPigActivity.this).getUserKey();//用户签名
                                    String typestring = UserSession.getInstance(CollPigActivity.this).getTypeString();//上报密钥
                                    List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();

                                    nameValuePairList.add(new BasicNameValuePair("userkey", usukid));
                                    nameValuePairList.add(new BasicNameValuePair("collid", ""));
                                    nameValuePairList.add(new BasicNameValuePair("typestring", typestring));
                                    nameValuePairList.add(new BasicNameValuePair("InsuranceName", editText_baoxiangongsi.getText().toString()));
                                    nameValuePairList.add(new BasicNameValuePair("farmid", farms.getId()));
                                    nameValuePairList.add(new BasicNameValuePair("animalid", animalType));
                                    String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
                                    action.getInsData(param);
                                }
                            }
                        } else {
                            // Uninsured farms list the children of the farm's animal type.
                            for (int i = 0; i < animalTypeList.size(); i++) {
                                if (animalTypeList.get(i).getID().equals(farms.getAnimal())) {
                                    animalList.clear();
                                    for (Animal animal : animalTypeList.get(i).getChildrens()) {
                                        animalList.add(animal);
                                    }
                                }
                            }
                        }
                        if (farms.isSpecial()) {
                            layout_coll_teshu.setVisibility(View.VISIBLE);
                            layout_coll_teshu1.setVisibility(View.VISIBLE);

                            test_yangzhihu_tip.setText("发现人签字");
                        } else {
                            layout_coll_teshu.setVisibility(View.GONE);
                            layout_coll_teshu1.setVisibility(View.GONE);
                            test_yangzhihu_tip.setText("养殖户签字");
                        }
                        // The conversion rule is looked up by the preset animal name for kinds
                        // other than sows, fattening pigs and slaughter pigs.
                        if (animalList.size() != 0&&!toBeCollect.getAnimalName().contains("母猪") && !toBeCollect.getAnimalName().contains("育肥猪") && !toBeCollect.getAnimalName().contains("屠宰猪")) {
                            layout_hesuanshuliang.setVisibility(View.VISIBLE);
                            if (isTuzaichang) {
                                layout_shoujizhongliang1.setVisibility(View.GONE);

                            } else {
                                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                            }
                            if (!toBeCollect.getAnimalName().equals("")){
                                for (PigChange pigChange : pigChangeList) {
                                    if (pigChange.getAnimalname().equals(toBeCollect.getAnimalName())){
                                        changeType = pigChange.getChecktype();
                                        changeNum = pigChange.getChecknum();
                                    }
                                }
                            }

                        } else {
                            layout_hesuanshuliang.setVisibility(View.GONE);
                            if (isInsurance.equals("0")) {//未投保
                                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                            } else {
                                layout_shoujizhongliang1.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Without a to-be-collected item: an edited record lists the kinds under the
                    // type that contains its animal; a new record lists the children of every
                    // type, one after another.
                    animalList.clear();
                    for (int i = 0; i < animalTypeList.size(); i++) {
                        if (collRecord != null && collRecord.getAnimalInfo() != null) {
                            for (int n = 0; n < animalTypeList.get(i).getChildrens().size(); n++) {
                                if (animalTypeList.get(i).getChildrens().get(n).getID().equals(collRecord.getAnimalId())) {
                                    // An insured edited record rebuilds its kinds from the farm's
                                    // insured animals, found in farmsArrayList by the record's
                                    // farm id.
                                    if (isInsurance.equals("1")) {
                                        // 获取该养殖场或屠宰场的投保信息
                                        for (BaseEntity entity : farmsArrayList) {
                                            Farms farms = (Farms) entity;
                                            if (collRecord.getFarmid().equals(farms.getId())) {
                                                List<InsAnimal> insuranceanimal = farms.getInsuranceanimal();
                                                for (InsAnimal insAnimal : insuranceanimal) {
                                                    Animal animal = new Animal();
                                                    animal.setID(insAnimal.getAnimalid());
                                                    animal.setName(insAnimal.getAnimalname());
                                                    animal.setInsurance(insAnimal.getInsuranceid());
                                                    animal.setInsuranceName(insAnimal.getInsurancename());
                                                    animal.setCount(insAnimal.getCount());
                                                    animalList.add(animal);
                                                }
                                            }
                                        }
                                    } else {//未投保
                                        List<Animal> list = animalTypeList.get(i).getChildrens();
                                        for (Animal animal : list) {
                                            animalList.add(animal);
                                        }
                                    }
                                }
                            }
                        } else {
                            List<Animal> list = animalTypeList.get(i).getChildrens();
                            for (Animal animal : list) {
                                animalList.add(animal);
                            }
                        }

                    }
                }

                // The animal picker is wired only here, after animalList exists, and it needs a
                // farm name first.
                coll_animal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(textView_farms.getText().toString())) {
                            Toast.makeText(CollPigActivity.this, "请首先选择养殖场", Toast.LENGTH_SHORT).show();
                        } else {
                            showSelectAnimalDiaog(animalList);
                        }
                    }
                });
                // An edited record reselects its own animal by name without clearing inputs, and
                // restores its conversion rule.
                if (collRecord != null) {
                    for (int i = 0; i < animalList.size(); i++) {
                        if (collRecord.getAnimalInfo().equals(animalList.get(i).getName())) {
                            animalSelect(i, false);
                            if (!animalList.get(i).getName().equals("")) {
                                for (PigChange pigChange : pigChangeList) {
                                    if (pigChange.getAnimalname().equals(animalList.get(i).getName())) {
                                        changeType = pigChange.getChecktype();
                                        changeNum = pigChange.getChecknum();
                                    }
                                }
                            }
                        }

                    }
                }
                break;
            case ERROR:
                // When insurer task data was loaded and the insurer name contains the first of the
                // two insurer names, an error reply is handled like a successful save.
                if (isTBinsurancce && editText_baoxiangongsi.getText() != null && editText_baoxiangongsi.getText().toString().contains("太平洋财产保险")) {
                    isSubmit = true;
                    progressdialog.dismiss();
                    if (isCollPoint) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showTozhuangcheDialog();
                    }
                } else {
                    // Any other error shows the session-invalid dialog with the store's message.
                    new DialogUtil().showLoginSessionInvalidDialog(this, pigRegisterStore.getMessage());
                }
                System.out.println("----------error-------------" + pigRegisterStore.getErrMsg());
                break;
            case INSDATA:
                // Only the first returned entry is used; its creator, product, order number and id
                // fill the tpy_* fields, and the id is sent as "taskid".
                if (pigRegisterStore.getPhotoDataList() != null && pigRegisterStore.getPhotoDataList().size() != 0) {
                    isTBinsurancce = true;//是否已返回投保编号信息
                    PhotoData photoData = (PhotoData) pigRegisterStore.getPhotoDataList().get(0);
                    tpy_chankanyuan = photoData.getCreateBy();
                    tpy_username = photoData.getCreateName();
                    tpy_xianzhong = photoData.getProductName();
                    tpy_baoanhao = photoData.getOrderNo();
                    tpy_id = photoData.getID();
                }

                break;
            case DELFARM:
                // Reply to the request sent from showFarmInsDialog; the screen closes on success
                // and on failure alike.
                progressdialog1.dismiss();
                jsonObject = parser.parse(pigRegisterStore.getMessage()).getAsJsonObject();
                if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
                    Toast.makeText(this, "养殖户信息上报完毕", Toast.LENGTH_SHORT).show();
                    finish();
                    finish();
                } else {
                    Toast.makeText(this, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Shown when the collection date falls before the policy start; its only button switches the
     * form to uninsured.
     */
    private void showFarmInsnousedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        String content = "此动物种类相关联投保信息尚未生效，请选择“未投保”方式收集";
        builder.setMessage(content);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                is_toubao.setText("未投保");
                isInsurance = "0";
                layout_xianzhong.setVisibility(View.GONE);
                layout_baoxiangongsi.setVisibility(View.GONE);
                layout_no_ins5.setVisibility(View.GONE);
            }
        });
        builder.show();
    }

    /**
     * Shown when the collection date is outside the policy period; its only button sends the farm
     * id and animal id through action.deleteFarm, and the DELFARM reply closes the screen.
     */
    private void showFarmInsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        String content = "此动物种类相关联投保信息不在有效投保期间内，请维护后再进行操作";
        builder.setMessage(content);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // progressdialog1 is created only here and dismissed in the DELFARM handler.
                progressdialog1 = new ProgressDialog(CollPigActivity.this);
                progressdialog1.setCancelable(false);
                progressdialog1.setMessage("养殖户信息上报中...");
                progressdialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressdialog1.show();
                String usukid = UserSession.getInstance(CollPigActivity.this).getUserKey();//用户签名
                String typestring = UserSession.getInstance(CollPigActivity.this).getTypeString();//上报密钥
                List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
                nameValuePairList.add(new BasicNameValuePair("userkey", usukid));
                nameValuePairList.add(new BasicNameValuePair("typestring", typestring));
                // farms must be set, which holds on the paths that show this dialog after a farm
                // selection or a to-be-collected item.
                nameValuePairList.add(new BasicNameValuePair("farmid", farms.getId()));
                nameValuePairList.add(new BasicNameValuePair("Animal", animalType));
                String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
                action.deleteFarm(param);
            }
        });
        builder.show();
    }

    /**
     * Shows farmMsg with one button; isInit false clears the chosen farm and its quantities, while
     * true only informs and keeps the farm.
     */
    private void showFarmNoEarTagDialog(String farmMsg, final boolean isInit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        String content = farmMsg;
        builder.setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing isInsurance to "" leaves neither insurance branch active until a farm
                // is chosen again.
                if (!isInit) {
                    textView_farms.setText("");
                    yangzhi_id.setText("");
                    pigamount = "";
                    siyangliang = "";
                    sowpigamount = "";
                    isInsurance = "";
                }
            }
        });
        builder.show();
    }

    /**
     * Sets the list's height to the sum of its rows plus the dividers between them: three rows of
     * 120 px with a 2 px divider give 364 px.
     */
    public void setListViewHeight(ListView listView) {
        //逐项测量item高度，再加上divider的高度（n-1 个）
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {

            return;

        }
        int height = 0;

        // Every row is created through getView with no recycled view, so large counts build many
        // views.
        int group = listAdapter.getCount();

        for (int i = 0; i < group; i++) {

            View view = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified specs, so each row reports its natural height.
            view.measure(0, 0);

            height += view.getMeasuredHeight();

        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

        // n rows have n - 1 dividers between them.
        layoutParams.height = height + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(layoutParams);
    }

    //统计不含‘@’标记的图片数量
    private int editPhotoNum(ArrayList<PhotoItem> PhotoList) {
        // Counts the photos whose path has no "@"; the 30-photo limits apply to this count only.
        int pictureNum = 0;
        for (PhotoItem photoItem : PhotoList) {
            String pictureName = photoItem.getImagePath();
            if (!pictureName.contains("@")) {
                pictureNum = pictureNum + 1;
            }
        }
        return pictureNum;
    }

    /**
     * Offers a retry after failed uploads: confirm clears both counters and sends message 7, which
     * restarts submitForm, while cancel closes the screen with RESULT_OK without sending the form.
     */
    private void showDialog(String failureinfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(failureinfo);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The counters are reset before the new pass, so its events are counted from zero.
                picturesum = 0;
                pictureFailuresum = 0;
                Message msg = handler.obtainMessage(7);
                progressdialog.dismiss();
                msg.sendToTarget();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.show();
    }

    /**
     * After a successful save, asks whether to open the loading register, passing the collector
     * and veterinary signature paths; both answers close this screen with RESULT_OK.
     */
    private void showTozhuangcheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        String content = "您已收集成功，是否进行装车操作？";
        builder.setMessage(content);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading screen is started before finish, so it opens on top of the caller.
                Intent intent = new Intent(CollPigActivity.this, ZhuangcheRegisterActivity.class);
                intent.putExtra("shouji", collSignPath);
                intent.putExtra("queren", shouyiSignPath);
                CollPigActivity.this.startActivity(intent);
                setResult(RESULT_OK);
                finish();


            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.show();
    }

    @OnClick(R.id.farm_qianming)
    public void farm_qianming() {// 养殖户
        // Each signature button opens SignActivity with its own request code; the returned
        // "bitmap_path" is handled in onActivityResult.
        Intent signIntent = new Intent(CollPigActivity.this, SignActivity.class);
        signIntent.putExtra("type", SIGN_FARM);
        startActivityForResult(signIntent, SIGN_FARM);
    }

    @OnClick(R.id.kancha_qianming)
    public void kancha_qianming() {// 查勘人
        Intent signIntent = new Intent(CollPigActivity.this, SignActivity.class);
        signIntent.putExtra("type", SIGN_CHECK);
        startActivityForResult(signIntent, SIGN_CHECK);
    }

    @OnClick(R.id.qianzi)
    public void qianzi() {// 收集人
        Intent signIntent = new Intent(CollPigActivity.this, SignActivity.class);
        signIntent.putExtra("type", SIGN_COLLECT);
        startActivityForResult(signIntent, SIGN_COLLECT);
    }

    @OnClick(R.id.veterinarian_qianming)
    public void veterinarian_qianming() {// 兽医
        Intent signIntent = new Intent(CollPigActivity.this, SignActivity.class);
        signIntent.putExtra("type", SIGN_SHOUYI);
        startActivityForResult(signIntent, SIGN_SHOUYI);
    }

    @OnClick(2131231088)
    public void selectCollAddress() {// 选择发现地
        // The chosen area name comes back under request code 5005 as "AreaName".
        Intent intent = new Intent();
        intent.setClass(this, SelectAddressActivity.class);
        startActivityForResult(intent, 5005);
    }

    @OnClick(2131230820)
    protected void showFarms() {
        // Once insurer task data is loaded for an edited record, the farm cannot be changed here.
        if (collRecord != null && isTBinsurancce) {
            showToast("养殖场无法修改，如需修改请删除此条记录重新进行添加");
            return;
        }
        startActivityForResult(new Intent(this, SelectFarmsActivity.class), SELECT_FARM_DATA);
    }

    @OnClick(2131231099)
    public void showYuanyin() {// 死亡原因
        // The death reasons from INIT travel in a Bundle under "deadinfo".
        Intent intent = new Intent(this, SelectDeathReasonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deathArrayList", deathArrayList);
        intent.putExtra("deadinfo", bundle);
        startActivityForResult(intent, SELECT_DEATH_DATA);
    }

    /**
     * Builds the OSS uploader for the session's bucket and department object key; the uploader
     * reports through UploadNotifier.
     */
    public void initOss() {
        String bucket = UserSession.getInstance(this).getBucketName();//存储bucket
        String objectKey = UserSession.getInstance(this).getDepartmentFile();
        uIDisplayer = new UploadNotifier(this);
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", bucket, objectKey, uIDisplayer);
    }

    /**
     * 创建oss上传服务
     *
     * @param endpoint
     * @param bucket
     * @param objectKey
     * @param uIDisplayer
     * @return
     */
    public AsyncImageUploader initOSS(final String endpoint, final String bucket, final String objectKey,
                                       final UploadNotifier uIDisplayer) {
        // Temporary credentials come from an STS endpoint, requested with the session's type
        // string and user key.
        String userName = UserSession.getInstance(this).getTypeString();
        String usukid = UserSession.getInstance(this).getUserKey();//用户签名
        String stsServer = "https://sts.example/Ajax/EntryAction?method=GetSTS";
        // provider从STS服务获取临时凭证
        StsCredentialProvider credentialProvider = new StsCredentialProvider(stsServer, usukid, userName);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后重试2次

        // The client uses the application context, so it does not hold on to this activity.
        OSSClient client = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        return new AsyncImageUploader(client, bucket, objectKey, uIDisplayer);
    }

    @OnClick(2131230787)
    public void submitpicture() {
        // Submission needs the network, then a valid form, then confirmation through the summary
        // dialog.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        if (!validateForm()) {
            return;
        }
        // The summary is simple HTML: slaughterhouses show date, name and weight; farms show date,
        // name, dead count and reason; the closing paragraph tag is added once after either
        // branch.
        StringBuilder content = new StringBuilder();
        if (isTuzaichang) {
            content.append("<p style=\"line-height:5px\">收集日期：");
            content.append((Object) textView_shouji_date.getText());
            content.append("<br/></p>");
            content.append("<p style=\"line-height:5px\">屠 宰 场：");
            content.append((Object) textView_farms.getText());
            content.append("<br/></p>");
            content.append("<p style=\"line-height:5px\">收集重量：");
            content.append((Object) editText_shoujizhongliang.getText());
        } else {
            content.append("<p style=\"line-height:5px\">收集日期：");
            content.append((Object) textView_shouji_date.getText());
            content.append("<br/></p>");
            content.append("<p style=\"line-height:5px\">养 殖 场：");
            content.append((Object) textView_farms.getText());
            content.append("<br/></p>");
            content.append("<p style=\"line-height:5px\">死亡数量：");
            content.append((Object) editText_dead_count.getText());
            content.append("<br/></p>");
            content.append("<p style=\"line-height:5px\">死亡原因：");
            content.append((Object) editText_dead_reason.getText());
        }
        content.append("<br/></p>");
        DialogUtil.showSubmitDialog(this, content.toString());
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails, showing a toast and
     * returning false. The ear-tag pass also writes tag numbers and lengths into
     * animalInsuranceList, which submitform later sends.
     */
    public boolean validateForm() {
        if (TextUtils.isEmpty(yangzhi_id.getText().toString())) {
            Toast.makeText(this, "请选择养殖场(屠宰场)！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(textview_animal_type.getText().toString())) {
            Toast.makeText(this, "请选择收集种类！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A farm record must give a dead count unless the weight drives the conversion (changeType
        // 1).
        if (!isTuzaichang && changeType != 1 && TextUtils.isEmpty(editText_dead_count.getText().toString())) {
            Toast.makeText(this, "请填写死亡数量！", Toast.LENGTH_SHORT).show();
            editText_dead_count.setFocusable(true);
            editText_dead_count.setFocusableInTouchMode(true);
            return false;
        }
        // The insurance quantity is required only when its row is visible for uninsured fattening
        // pigs or sows.
        if (!isTuzaichang && isInsurance.equals("0") && (textview_animal_type.getText().toString().equals("育肥猪") || textview_animal_type.getText().toString().equals("母猪"))
                && layout_ln_ins_num.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(editText_ln_ins_count.getText().toString())) {
            Toast.makeText(this, "请填写保险数量！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (isTuzaichang && changeType == 0 && TextUtils.isEmpty(editText_dead_count.getText().toString())) {
            Toast.makeText(this, "请填写死亡数量！", Toast.LENGTH_SHORT).show();
            editText_dead_count.setFocusable(true);
            editText_dead_count.setFocusableInTouchMode(true);
            return false;
        }
        if (!isTuzaichang && changeType != 1 && Integer.parseInt(editText_dead_count.getText().toString()) > Integer.parseInt(siyangliang)) {
            Toast.makeText(this, "死亡数量不能大于饲养量，请及时修改信息！", Toast.LENGTH_SHORT).show();
            editText_dead_count.setFocusable(true);
            editText_dead_count.setFocusableInTouchMode(true);
        }
        // A farm record with weight-based conversion must give the collected weight when that row
        // is shown.
        if (!isTuzaichang && changeType == 1 && layout_shoujizhongliang1.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(editText_shoujizhongliang1.getText().toString())) {
            Toast.makeText(this, "请填写收集重量！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A slaughterhouse record needs a weight unless the count drives the conversion
        // (changeType 0).
        if (isTuzaichang && changeType != 0 && TextUtils.isEmpty(editText_shoujizhongliang.getText().toString())) {
            Toast.makeText(this, "请填写收集重量！", Toast.LENGTH_SHORT).show();
            editText_shoujizhongliang.setFocusable(true);
            editText_shoujizhongliang.setFocusableInTouchMode(true);
            return false;
        }
        // Special farms must give both the area and the detailed discovery address.
        if (layout_coll_teshu.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(textView_address.getText().toString())) {
                Toast.makeText(this, "请选择发现地！", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(textView_address_content.getText().toString())) {
                Toast.makeText(this, "请填写发现地详细地址！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // The insurance quantity may not exceed the dead count; both are parsed as ints.
        if (!isTuzaichang && isInsurance.equals("0") && (textview_animal_type.getText().toString().equals("育肥猪") || textview_animal_type.getText().toString().equals("母猪"))
                && layout_ln_ins_num.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(editText_ln_ins_count.getText().toString())
                && Integer.parseInt(editText_ln_ins_count.getText().toString()) > Integer.parseInt(editText_dead_count.getText().toString())) {
            Toast.makeText(this, "保险数量不能大于死亡数量！", Toast.LENGTH_LONG).show();
            return false;
        }
        // An insured farm record cannot have a dead count of "0".
        if (!isTuzaichang && isInsurance.equals("1") && editText_dead_count.getText().toString().equals("0")) {
            Toast.makeText(this, "死亡数不能为0！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isTuzaichang && listview_insurance.getVisibility() == View.VISIBLE && listview_insurance.getChildCount() != 0
                && !TextUtils.isEmpty(editText_dead_count.getText().toString())) {
            int deadCount = Integer.parseInt(editText_dead_count.getText().toString());
            // Issued tags come from the selected insured kind when insured, or from the farm's
            // issue list when uninsured; tags with no issue id are skipped.
            eartagNumArrayList.clear();
            //收集可用的已发放耳标
            if (isInsurance.equals("1") && farms != null && farms.getInsuranceanimalcounts() != null && farms.getInsuranceanimalcounts().size() > 0) {
                for (int i = 0; i < farms.getInsuranceanimalcounts().size(); i++) {
                    if (animalType.equals(farms.getInsuranceanimalcounts().get(i).getID()) && farms.getInsuranceanimalcounts().get(i).getEartagnum() != null) {
                        for (EartagNum num : farms.getInsuranceanimalcounts().get(i).getEartagnum()) {
                            if (num != null && num.getIssueid() != null && num.getIssueid().length() > 0) {
                                eartagNumArrayList.add(num);
                            }
                        }
                    }
                }
            } else if (isInsurance.equals("0") && farms != null && farms.getEartagissue() != null && farms.getEartagissue().size() > 0) {
                eartagNumArrayList.addAll(farms.getEartagissue());
            }
            // Checks one row per head, reading its editors from the list's child views.
            for (int i = 0; i < deadCount; i++) {
                View itemView = listview_insurance.getChildAt(i);
                EditText numText = (EditText) itemView.findViewById(R.id.add_num_content);
                EditText lengthText = (EditText) itemView.findViewById(R.id.add_length_content);
                EditText weightText = (EditText) itemView.findViewById(R.id.add_weight_content);
                // Each tag must be exactly 15 characters after trimming.
                if (TextUtils.isEmpty(numText.getText().toString()) || numText.getText().toString().trim().length() != 15) {
                    Toast.makeText(this, "请正确填写第" + (i + 1) + "行15位耳标号", Toast.LENGTH_SHORT).show();
                    return false;
                }
                eartagNum = new EartagNum();
                // When issued tags are known, the typed tag must appear inside one of them; a
                // match records its issue id for submitform.
                if (eartagNumArrayList.size() > 0) {
                    for (int j = 0; j < eartagNumArrayList.size(); j++) {
                        if (eartagNumArrayList.get(j).getEartagnum() != null && eartagNumArrayList.get(j).getEartagnum().contains(numText.getText().toString())) {
                            eartagNum.setIssueid(eartagNumArrayList.get(j).getIssueid());
                            eartagNum.setEartagnum(eartagNumArrayList.get(j).getEartagnum());
                            break;
                        }
                    }
                }
                // Without any known issued tags, any 15-character tag is accepted.
                if (eartagNum.getEartagnum() == null && eartagNumArrayList.size() > 0) {
                    Toast.makeText(this, "第" + (i + 1) + "行耳标号输入有误，请输入正确的投保耳标", Toast.LENGTH_SHORT).show();
                    return false;
                }
                animalInsuranceList.get(i).setTagnumber(numText.getText().toString());
                // A length of 1 to 200 is accepted; an empty length is refused; "0" passes only
                // when the collection date is present and ObjectKeyUtil.isZeroLengthAllowed
                // accepts it.
                if (!TextUtils.isEmpty(lengthText.getText().toString()) && !lengthText.getText().toString().equals("0")) {
                    if (Integer.parseInt(lengthText.getText().toString()) > 200) {
                        Toast.makeText(this, "第" + (i + 1) + "行体长超出范围", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (!lengthText.getText().toString().equals("0")
                        || TextUtils.isEmpty(textView_shouji_date.getText().toString())
                        || !ObjectKeyUtil.isZeroLengthAllowed(textView_shouji_date.getText().toString())) {
                    Toast.makeText(this, "请填写第" + (i + 1) + "行体长", Toast.LENGTH_SHORT).show();
                    return false;
                }
                animalInsuranceList.get(i).setLength(lengthText.getText().toString());
                // Clause A on an insured record needs a weight of at least 10 kg in every row;
                // "9.5" is refused.
                if (insType != null && insType.equals("1") && isInsurance.equals("1")) {
                    if (!TextUtils.isEmpty(weightText.getText().toString()) && !weightText.getText().toString().equals("0")) {
                        if (Double.parseDouble(weightText.getText().toString()) < 10.0) {
                            Toast.makeText(this, "保险猪只重量不能小于10kg", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        animalInsuranceList.get(i).setWeigh(weightText.getText().toString());
                    } else if (insType != null && insType.equals("1")) {
                        Toast.makeText(this, "请填写第" + (i + 1) + "行体重", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }
        // Farm records need a death reason id; slaughterhouse records do not.
        if (!isTuzaichang && TextUtils.isEmpty(death_reasonid.getText().toString())) {
            Toast.makeText(this, "请填写死亡原因！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // At least one photo is always required.
        if (photoList.size() <= 0) {
            Toast.makeText(this, "请照取照片！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Each farm photo path is checked inside try, so any exception while reading a file's date
        // ends validation with a toast.
        if (!isTuzaichang && photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                try {
                    String path = photoList.get(i).getImagePath();
                    File file = new File(path);
                    String lastModified = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(file.lastModified()));
                    if (collRecord == null && TextUtils.isEmpty(lastModified) && !path.contains("_")) {
                        Toast.makeText(this, "选择的照片不合格，请重新拍照上传照片！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (collRecord != null && path.length() == 0) {
                        return false;
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "照片异常错误！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // Collector and farm signatures are required, judged by whether their image views hold a
        // drawable.
        if (imageview_mingzi.getDrawable() == null) {
            Toast.makeText(this, "请收集人签字！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (imageview_farms.getDrawable() == null) {
            Toast.makeText(this, isTuzaichang ? "请屠宰场签字！" : "请养殖场签字！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Insured farm records also need the surveyor's signature.
        if (!isTuzaichang && isInsurance.equals("1") && imageview_insurance.getDrawable() == null) {
            Toast.makeText(this, "请查勘人员签字！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // If the second placeholder is still in the grid, fewer than two photos exist; insured
        // farm records need at least two.
        if (!isTuzaichang && isInsurance.equals("1") && microBmList.contains(addNewPic2)) {
            Toast.makeText(this, "请按要求至少上传2张图片", Toast.LENGTH_LONG).show();
            return false;
        }
        // At most 30 photos without "@" may be sent in one submission.
        if (!isTuzaichang && editPhotoNum(photoList) > 30) {
            Toast.makeText(this, "每次上传图片不能超过30张", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Uploads every signature and photo, each reporting back as a SUBMITPIC event, unless an
     * earlier upload pass already succeeded, in which case the form is posted at once.
     */
    public void submitForm() {//上传签字和照片
        // Location stops here, so the coordinates sent with the form stay fixed from this point
        // on.
        mLocationClient.stop();
        picturesum = 0;
        progressdialog.show();
        // isSubmit is true except after a rejected form; see the SUBMIT handler.
        if (isSubmit) {
            String usukid = UserSession.getInstance(CollPigActivity.this).getUserKey();//用户签名
            muiltfilename = "";
            // The string arguments "2", "5", "10", "6" and "1" label the file kind, and the type_t
            // names choose which field receives the generated name.
            readFileUpload(collSignPath, 0, "", usukid, "2", "collsign", true);
            readFileUpload(farmSignPath, 0, "", usukid, "5", "farmsign", true);
            readFileUpload(shouyiSignPath, 0, "", usukid, "10", "shouyisign", true);
            if (isInsurance.equals("1")) {
                readFileUpload(surveyorPath, 0, "", usukid, "6", "sursign", true);
            }
            // Photo names are appended to muiltfilename in list order as each photo is handled.
            for (int j = 0; j < photoList.size(); j++) {
                String pathPicture_name = photoList.get(j).getImagePath();
                // With loaded task data from the first of the two insurers, photos go through
                // "tpy", which makes readFileUpload encode them with bitmapToByteForTPY.
                if (isTBinsurancce && editText_baoxiangongsi.getText() != null && editText_baoxiangongsi.getText().toString().contains("太平洋财产保险")) {
                    readFileUpload(pathPicture_name, 0, "", "tpy", "1", "photo", false);
                } else {
                    readFileUpload(pathPicture_name, 0, "", usukid, "1", "photo", false);
                }

            }
        } else {
            // Reposts the form with the file names from the previous pass.
            submitform();
        }
    }

    /**
     * Builds the form from the current fields and posts it as a new record or as a modification of
     * collRecord; the file names must already be set by readFileUpload.
     */
    public void submitform() {
        String yangzhi_id_text = yangzhi_id.getText().toString();
        String text = textView_shouji_date.getText().toString();
        String text2 = editText_dead_count.getText().toString();
        // qunumber carries the dead count only for insured records, and "0" otherwise.
        String text3 = "";
        if (isInsurance.equals("1")) {
            text3 = editText_dead_count.getText().toString();
        } else {
            text3 = "0";
        }

        String text4 = editText_dead_count.getText().toString();

        String text5 = "";
        if (!TextUtils.isEmpty(death_reasonid.getText().toString())) {
            text5 = death_reasonid.getText().toString();
        }
        String t_remark = editText_remark.getText().toString();
        String weight = editText_shoujizhongliang.getText().toString();
        String usukid = UserSession.getInstance(CollPigActivity.this).getUserKey();//用户签名
        String typestring = UserSession.getInstance(CollPigActivity.this).getTypeString();//上报密钥
        String deathweight = editText_shoujizhongliang1.getText().toString();
        String hesuanshuliang = "";
        if (!TextUtils.isEmpty(editText_hesuanshuliang.getText().toString())){
            hesuanshuliang = editText_hesuanshuliang.getText().toString();
        }

        // A new record sends the issue id of the last matched ear tag, or "0" when none matched.
        String issueid = "0";
        if (eartagNum != null) {
            if (eartagNum.getIssueid() != null && eartagNum.getIssueid().length() > 0) {
                issueid = eartagNum.getIssueid();
            }
        }
        // The insurance quantity is sent only when its row is visible; otherwise "0" is sent.
        String ln_ins_num = "0";
        if (layout_ln_ins_num.getVisibility() == View.VISIBLE) {
            ln_ins_num = editText_ln_ins_count.getText().toString();
        }
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("userkey", usukid);
        formEncodingBuilder.add("typestring", typestring);

        formEncodingBuilder.add("farmid", yangzhi_id_text);
        formEncodingBuilder.add("weight", weight);
        formEncodingBuilder.add("collectiondate", text);
        formEncodingBuilder.add("deathnumber", text2);
        formEncodingBuilder.add("qunumber", text3);
        formEncodingBuilder.add("deathreasonid", text5);
        formEncodingBuilder.add("collectionsign", collectionsign);
        formEncodingBuilder.add("farmsign", farmsign);
        formEncodingBuilder.add("VeterinarySign", shouyisign);
        formEncodingBuilder.add("photo", muiltfilename);
        formEncodingBuilder.add("remark", t_remark);
        formEncodingBuilder.add("Animal", animalType);
        formEncodingBuilder.add("isInsurance", isInsurance);
        formEncodingBuilder.add("deathweight", deathweight);
        formEncodingBuilder.add("checkpig", hesuanshuliang);
        formEncodingBuilder.add("InsuranceNum", ln_ins_num);
        // The discovery address is rebuilt as "area,detail", the same form the edit path splits.
        if (layout_coll_teshu.getVisibility() == View.VISIBLE) {
            formEncodingBuilder.add("ClAddress", textView_address.getText().toString() + "," + textView_address_content.getText().toString());
        }
        // New records send the matched issue id and any to-be-collected id; edits send the
        // record's own issue id.
        if (collRecord == null) {
            formEncodingBuilder.add("issueid", issueid);
            if (toBeCollect != null) {
                formEncodingBuilder.add("deathreportID", toBeCollect.getID());
            }
        } else {
            formEncodingBuilder.add("issueid", this.issueid);
        }
        // Insured records add the insured count, the surveyor signature, the clause and the
        // insurer task id.
        if (isInsurance.equals("1")) {
            formEncodingBuilder.add("innumber", text4);
            formEncodingBuilder.add("surveyorsign", surveyorsign);
            formEncodingBuilder.add("Type", insType);
            formEncodingBuilder.add("taskid", tpy_id);
        }
        // Heads are grouped by body length: lengths 50, 80 and 120 give LittleNum 1, BetweenNum 1
        // and MaxNum 1.
        int LittleNum = 0;//体长<=55
        int BetweenNum = 0;//体长56-100
        int MaxNum = 0;//体长>100
        if (animalInsuranceList.size() != 0) {
            for (int i = 0; i < animalInsuranceList.size(); i++) {
                // Per-head fields are indexed from zero, such as "AIO0Length"; weights are sent
                // only for clause A on insured records.
                if (insType != null && insType.equals("1")&&isInsurance.equals("1")) {
                    formEncodingBuilder.add("AIO" + i + "Weight", animalInsuranceList.get(i).getWeigh());
                }
                if (Integer.parseInt(animalInsuranceList.get(i).getLength()) <= 55) {
                    LittleNum = LittleNum + 1;
                } else if (Integer.parseInt(animalInsuranceList.get(i).getLength()) > 100) {
                    MaxNum = MaxNum + 1;
                } else {
                    BetweenNum = BetweenNum + 1;
                }
                formEncodingBuilder.add("AIO" + i + "Length", animalInsuranceList.get(i).getLength());
                formEncodingBuilder.add("AIO" + i + "EarTagNumber", animalInsuranceList.get(i).getTagnumber());

            }
        }
        // Coordinates are sent as "longitude|latitude".
        formEncodingBuilder.add("Coordinates", longitude + "|"+ latitude);
        formEncodingBuilder.add("LittleNum", String.valueOf(LittleNum));
        formEncodingBuilder.add("BetweenNum", String.valueOf(BetweenNum));
        formEncodingBuilder.add("MaxNum", String.valueOf(MaxNum));
        // Edits carry the record id and its audit number, sent empty when missing.
        if (collRecord != null) {
            formEncodingBuilder.add("id", collRecord.getId());
            String auditnumber = "";
            if (collRecord.getAuditnumber() != null && collRecord.getAuditnumber().length() > 0) {
                auditnumber = collRecord.getAuditnumber();
            }
            formEncodingBuilder.add("auditnumber", auditnumber);
        }
        // A null collRecord selects the new-record request; otherwise the modify request is sent.
        RequestBody formBody = formEncodingBuilder.build();
        if (collRecord == null) {
            action.submitData(formBody, typestring);
        } else {
            action.modifySiZhuListItem(formBody, typestring);
        }


    }

    /**
     * 多文件上传
     *
     * @param mUrl          文件路径
     * @param type          为0时重新生成文件名
     * @param muiltfilename 文件名称
     * @param usukid        用户签名
     * @param typestring    用户类型
     * @param type_t        字段标识
     * @param isfarmandcoll 是否为签字图片
     */
    public void readFileUpload(String mUrl, int type, String muiltfilename, String usukid, String typestring, String type_t, boolean isfarmandcoll) {

        // Gives the file a server name, records that name in the field chosen by type_t, then
        // either reports it as already stored or uploads its bytes to the folder for that kind.
        // Every exception becomes an "uploadFailure" event, so the SUBMITPIC count still advances.
        try {
            // An empty path or the text "null" returns without any event, which is why SUBMITPIC
            // counts a veterinary signature only when one exists.
            if (TextUtils.isEmpty(mUrl) || mUrl.equals("null")) {
                return;
            }
            // Every caller here passes type 0, so a name is always worked out.
            if (type == 0 || muiltfilename.equals("")) {

                // Paths containing "@upload" are already on the server and keep their last path
                // segment as the name.
                if (mUrl.contains("@upload")) {
                    muiltfilename = mUrl.substring(mUrl.lastIndexOf("/") + 1, mUrl.length());
                } else {
                    // New files get a 17-digit timestamp, a number from 0 to 99 and the original
                    // extension, for example a timestamp followed by "42.jpg".
                    String pname = "";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    pname = simpleDateFormat.format(new Date());

                    int random = (int) (Math.random() * 100);
                    pname = pname + random;
                    pname = pname + mUrl.substring(mUrl.lastIndexOf("."), mUrl.length());
                    muiltfilename = pname;
                }
            }

            // Already stored files skip reading; signatures are sent as raw file bytes, and photos
            // go through bitmapToByte or bitmapToByteForTPY.
            byte[] imgByte = new byte[300 * 1024];
            if (!mUrl.contains("@upload")) {
                if (isfarmandcoll) {
                    imgByte = FileBytesUtil.readBytes(mUrl);
                } else {
                    if (usukid.equals("tpy")) {
                        imgByte = bitmapToByteForTPY(mUrl);
                    } else {
                        imgByte = bitmapToByte(mUrl, true);

                    }
                }
            }

            // The muiltfilename parameter shadows the field; the field gathers every photo name,
            // separated by commas.
            if ("photo".equals(type_t)) {
                if (!"".equals(this.muiltfilename)) {
                    this.muiltfilename = this.muiltfilename + "," + muiltfilename;
                } else {
                    this.muiltfilename = muiltfilename;
                }
            }
            // Signature names go into the fields that submitform sends.
            if ("farmsign".equals(type_t)) {
                farmsign = muiltfilename;
            }
            if ("shouyisign".equals(type_t)){
                shouyisign = muiltfilename;
            }
            if ("collsign".equals(type_t)) {
                collectionsign = muiltfilename;
            }
            if ("sursign".equals(type_t)) {
                surveyorsign = muiltfilename;
            }
            // Stored files post "online" directly, which counts as a success in SUBMITPIC.
            if (mUrl.contains("@upload")) {
                //已上传过的文件直接按上传成功处理
                DataBundle xDataBundle = new DataBundle();
                xDataBundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "online");
                BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, xDataBundle));
            } else {
                // Each kind is uploaded under its own "@upload/..." folder followed by the
                // generated name.
                if ("farmsign".equals(type_t)) {
                    ossUpload("@upload/farmsign/" + farmsign, imgByte);
                }
                if ("collsign".equals(type_t)) {
                    ossUpload("@upload/collsign/" + collectionsign, imgByte);
                }
                if ("shouyisign".equals(type_t)){
                    ossUpload("@upload/veterinarysign/" + shouyisign, imgByte);
                }
                if ("sursign".equals(type_t)) {
                    ossUpload("@upload/surveyorsign/" + surveyorsign, imgByte);
                }
                if ("photo".equals(type_t)) {
                    ossUpload("@upload/collphoto/" + muiltfilename, imgByte);
                }
            }
        } catch (Exception e) {
            // The failure event keeps the counting in reactToMainStore complete even when this
            // file never reaches the uploader.
            e.printStackTrace();
            DataBundle xDataBundle = new DataBundle();
            xDataBundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, xDataBundle));
        }


    }

    /**
     * Hands the bytes to AsyncImageUploader under destPath as the object key.
     */
    public void ossUpload(final String destPath, byte[] uploadBytes) {
        ossService.upload(destPath, uploadBytes);

    }

    /**
     * Receives fixes every 3000 ms and updates latitude, longitude and the address text shared
     * with the photo and submit code.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Latitude is taken from the first usable fix and then kept.
            if (latitude.equals("") || latitude.equals(Double.MIN_VALUE + "")) {
                latitude = location.getLatitude() + "";
            }
            // Longitude is replaced whenever a fix reports a different value.
            if (longitude.equals("") || longitude.equals(Double.MIN_VALUE + "") || !longitude.equals(location.getLongitude() + "")) {
                longitude = location.getLongitude() + "";
            }

            // String.valueOf turns a null address or description into "null", which the checks
            // below treat as missing.
            String addrStr = String.valueOf(location.getAddrStr());
            String describe = String.valueOf(location.getLocationDescribe());
            // The address is replaced when it is still empty and the fix has one, or when the
            // fix's description is not already part of it.
            if ((address.equals("") && !addrStr.equals("null")) || (!address.contains(describe) && !describe.equals("null"))) {
                address = location.getAddrStr() + location.getLocationDescribe();
                address_tpy = location.getAddrStr() + location.getLocationDescribe();

                // Message 6 shows the new address in location_test on the main thread.
                if (handler != null) {
                    Message xMessage = handler.obtainMessage(6);
                    Bundle xBundle = new Bundle();
                    xBundle.putString("addressstr", location.getAddrStr() + location.getLocationDescribe());
                    xMessage.setData(xBundle);
                    xMessage.sendToTarget();
                }
            }


        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Turns one stored photo name into a presigned URL off the main thread, then adds it to the
     * grid as a "url:" entry.
     */
    private class GetBitmapByUrl extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            // On failure the path stays "", so the grid still gets an entry and stays aligned with
            // photoList.
            String path = "";
            String bucketName = UserSession.getInstance(CollPigActivity.this).getBucketName();
            try {
                // URLs are valid for 1800 seconds, built from the session's bucket and the object
                // key from ObjectKeyUtil.toObjectKey.
                path = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(strings[0]), 1800);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The same placeholder strip and rebuild as in onActivityResult, so the new entry
            // lands before the remaining placeholders and the add button.
            microBmList.remove(addNewPic);
            if (microBmList.contains(addNewPic1))
                microBmList.remove(addNewPic1);
            if (microBmList.contains(addNewPic2))
                microBmList.remove(addNewPic2);
            if (microBmList.contains(addNewPic3))
                microBmList.remove(addNewPic3);
            if (microBmList.contains(addNewPic4))
                microBmList.remove(addNewPic4);
            microBmList.add("url:" + s);

            if (microBmList.size() == 1) {
                microBmList.add(addNewPic2);
                microBmList.add(addNewPic3);
                microBmList.add(addNewPic4);
                microBmList.add(addNewPic);
            } else if (microBmList.size() == 2) {
                microBmList.add(addNewPic3);
                microBmList.add(addNewPic4);
                microBmList.add(addNewPic);
            } else if (microBmList.size() == 3) {
                microBmList.add(addNewPic4);
                microBmList.add(addNewPic);
            } else if (microBmList.size() >= 4) {
                microBmList.add(addNewPic);
            }
            // imgAdapter may still be null if this result arrives before initializeAfter has set
            // it.
            if (imgAdapter != null) {
                imgAdapter.notifyDataSetChanged();
            }

        }
    }

}
