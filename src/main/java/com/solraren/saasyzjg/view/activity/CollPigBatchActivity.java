/*
 * Runs the collection form for one batch of dead animals, either a new one (collRecord null) or
 * one loaded from an existing record to edit or just view. Setup sends an init request and then
 * asks for the animal categories through PigRegisterAction; the answers come back as
 * PigRegisterStore events to reactToMainStore, which receives them only between onResume and
 * onPause. Choosing a farm, an animal kind or an insurance status rewrites the shared flags
 * isTuzaichang, isInsurance, insType and changeType, and these decide which sections show and what
 * validateForm requires. Submitting first uploads every signature and photo to OSS and counts each
 * SUBMITPIC result; only when all have answered does submitform post the form, with the ear tag
 * ranges expanded into one AIO entry per animal.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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
import com.solraren.saasyzjg.model.ViewCollEdit;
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
import com.lidroid.xutils.BitmapUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 病死畜禽收集录入：大规模养殖场（IsBigFarm为"true"的账号）。
 * 与CollPigActivity的表单相同，只是育肥猪、母猪的耳标不逐头录入，而是按档位录入号段（起始耳标号+数量），
 * 提交时展开为逐头的AIO字段。A条款按体重分5档，B条款（及未投保）按体长分5档，档位与CollPigBatchDetailActivity一致。
 */
public class CollPigBatchActivity extends BaseActivity {

    /**
     * Sends the server requests; the replies do not come back as return values but as store events
     * handled in reactToMainStore.
     */
    private PigRegisterAction action;
    /**
     * True means the files still have to be uploaded before the form goes out. A rejected SUBMIT
     * sets it to false, so the next attempt in submitForm resends only the form, using the file
     * names from the last upload.
     */
    private boolean isSubmit = true;
    @Bind(R.id.textView_shouji_date)
    TextView textView_shouji_date;//收集日期
    @Bind(R.id.textView_farms)
    TextView textView_farms;//养殖场
    @Bind(R.id.yangzhi_id)
    TextView yangzhi_id;
    @Bind(R.id.editText_dead_count)
    TextView editText_dead_count;//死亡数量，录入耳标号段时为各号段数量之和
    @Bind(R.id.editText_baoxiangongsi)
    TextView editText_baoxiangongsi;//保险公司
    @Bind(R.id.editText_dead_reason)
    TextView editText_dead_reason;//死亡原因
    /**
     * Holds the chosen death reason's ID, which validateForm checks and submitform sends;
     * editText_dead_reason holds only its name.
     */
    @Bind(R.id.death_reasonid)
    TextView death_reasonid;
    @Bind(R.id.editText_remark)
    EditText editText_remark;//备注
    /**
     * Collected weight section for slaughterhouses; its field is sent as weight, while the death
     * weight field below is sent as deathweight.
     */
    @Bind(R.id.layout_shoujizhongliang)
    LinearLayout layout_shoujizhongliang;
    /**
     * Derived count section, shown for animal kinds other than sows, fattening pigs and slaughter
     * pigs; its value is sent as checkpig.
     */
    @Bind(R.id.layout_hesuanshuliang)
    LinearLayout layout_hesuanshuliang;

    private PigRegisterStore mStore;
    /**
     * These four receive the file names readFileUpload gives the signatures, which are what
     * submitform sends; the local files are in the *SignPath fields below.
     */
    String farmsign = "";//养殖场签字存放地址
    String collectionsign = "";//收集人签字
    String surveyorsign = "";//查勘人签字
    String shouyisign = "";//兽医签字
    /**
     * Every photo on the form, whether local or already stored. Deleting in the viewer removes the
     * same index from this list and from microBmList.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    /**
     * Created on the first photo that is added; it is passed to the viewer, and the one the viewer
     * returns replaces it.
     */
    private PhotoAlbum album = null;

    @Bind(R.id.button_submit_operate)
    TextView button_submit_operate;

    @Bind(R.id.allPic)
    GridView gridView;
    private PhotoGridAdapter imgAdapter;
    /**
     * Grid entries as 'file:', 'url:' or 'resource:' strings: photos come first, followed by the
     * sample images and the add button that padPhotoGrid appends.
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
     * The add button and the four sample images, kept as 'resource:' strings so they can be found
     * in microBmList and removed from it by value.
     */
    private String addNewPic;
    private String addNewPic1;
    private String addNewPic2;
    private String addNewPic3;
    private String addNewPic4;
    /**
     * Local file paths of the four signatures, or their stored keys when a record is loaded;
     * submitForm uploads from these.
     */
    private String collSignPath;
    private String farmSignPath;
    private String shouyiSignPath;
    private String surveyorPath;
    private PhotoMenuWindow menuWindow;
    /**
     * picturesum counts successes plus files that were already online, pictureFailuresum counts
     * failures; the upload round is over when their sum reaches pictureTotal.
     */
    private int picturesum = 0;
    private int pictureFailuresum = 0;
    private int pictureTotal = 0;//本次提交要上传（或已在线）的图片总数
    /**
     * Non-cancelable spinner shown over the whole upload and submit.
     */
    private ProgressDialog progressdialog;
    /**
     * Created only when showFarmInsDialog sends the farm report; the DELFARM reply dismisses it.
     */
    private ProgressDialog progressdialog1;
    int type = 0;
    private ArrayList<BaseEntity> deathArrayList = new ArrayList<>();//死亡原因列表
    /**
     * Farms from the INIT reply; the ANIMAL reply casts each one to Farms to find the edited
     * record's farm and its insured kinds.
     */
    private ArrayList<BaseEntity> farmsArrayList = new ArrayList<>();
    /**
     * Animal categories from the ANIMAL reply, each with its child kinds; choosing a farm picks
     * the category whose ID equals the farm's animalid.
     */
    private List<AnimalType> animalTypeList = new ArrayList<>();
    /**
     * Kinds offered in the animal dialog. For an insured farm, matching entries are replaced by
     * the farm's insured kinds, which carry the insurer, count, clause type and insurance dates.
     */
    private List<Animal> animalList = new ArrayList<>();
    private List<AnimalInsurance> animalInsuranceList = new ArrayList<>();//号段展开后的逐头耳标
    /**
     * Conversion rules per animal name from INIT; setChange copies changeType and changeNum from
     * the entry that matches.
     */
    private List<PigChange> pigChangeList = new ArrayList<>();
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    private UploadNotifier uIDisplayer;
    /**
     * Uploads the files and presigns the URLs used to show stored images.
     */
    private AsyncImageUploader ossService;
    /**
     * Comma-joined names of the uploaded photos, built by readFileUpload and sent as photo; it is
     * emptied only when a full upload round starts.
     */
    String muiltfilename = "";
    @Bind(R.id.coll_farm)
    LinearLayout coll_farm;
    @Bind(R.id.coll_animal)
    LinearLayout coll_animal;
    @Bind(R.id.textview_animal_type)
    TextView textview_animal_type;
    @Bind(R.id.editText_ln_ins_count)
    EditText editText_ln_ins_count;
    @Bind(R.id.layout_no_ins4)
    LinearLayout layout_no_ins4;//死亡原因
    @Bind(R.id.layout_no_ins5)
    LinearLayout layout_no_ins5;//查勘人签字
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
     * True for a slaughterhouse: the death reason and ear tag sections are hidden, and validation
     * asks for the collected weight instead of the death count.
     */
    private boolean isTuzaichang = false;
    /**
     * The farm's rearing quantity as text; validateForm compares the death count against it.
     */
    private String siyangliang = "";
    /**
     * The record being edited or viewed. It is null for a new collection, and that null test
     * decides between submit and modify throughout the class.
     */
    private CollRecord collRecord = null;
    /**
     * Pending report the screen was opened from; its ID is sent as deathreportID with a new
     * record.
     */
    private ToBeCollect toBeCollect;
    /**
     * Empty until a farm, kind or record sets it, and showFarmNoEarTagDialog sets it back to
     * empty; an empty value matches neither issued tag source in validateEartags.
     */
    private String isInsurance = "";//是否投保 1或0
    /**
     * An ID, not a name; it is sent as Animal and used to find the farm's issued tags for the
     * chosen kind.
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
     * Clause type: '1' shows as A, '2' as B, and empty or '0' hides the clause row; it is forced
     * to empty for sows. Only '1' together with isInsurance '1' selects the weight bands.
     */
    private String insType = "";
    private int changeType = 2;//0正常 1换算 2不可收集
    private float changeNum = 1;//换算得到的值

    private boolean isTBinsurancce = false;//判断是否查询太平洋保险的投保状态
    private boolean isCollPoint = false;//判断是否登录账号为收集点

    /**
     * 自动定位
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * False opens the record read-only. It defaults to true and is read from the intent only when
     * a record is passed in.
     */
    private boolean ismodify = true;
    /**
     * The selected farm, taken from StaFarms after the farm picker returns, or from the pending
     * report when that has exactly one farm.
     */
    private Farms farms = null;

    /**
     * Issued tag batches that entered tags must belong to; validateEartags rebuilds it on every
     * run.
     */
    private ArrayList<EartagNum> eartagNumArrayList = new ArrayList<>();
    /**
     * The batch matched by the last tag that validateEartags expanded; for a new record submitform
     * sends its issueid.
     */
    private EartagNum eartagNum;
    /**
     * Batch of the record being edited, '0' when it has none; on modify it is sent in place of the
     * matched batch.
     */
    private String issueid = "";
    @Bind(R.id.editText_hesuanshuliang)
    TextView editText_hesuanshuliang;

    //耳标号段：A条款按体重、B条款按体长各分5档，每档一行固定号段，可再添加号段
    @Bind(R.id.layout_coll_ins_a)
    LinearLayout layout_coll_ins_a;
    @Bind(R.id.layout_coll_ins_b)
    LinearLayout layout_coll_ins_b;
    @Bind(R.id.layout_coll_muzhu)
    LinearLayout layout_coll_muzhu;
    /**
     * Fixed first rows of the five A bands: editable start tag and count, and a computed end tag
     * that is only displayed.
     */
    @Bind(R.id.et_coll_ins_a_code_start1)
    EditText et_coll_ins_a_code_start1;
    @Bind(R.id.et_coll_ins_a_code_start2)
    EditText et_coll_ins_a_code_start2;
    @Bind(R.id.et_coll_ins_a_code_start3)
    EditText et_coll_ins_a_code_start3;
    @Bind(R.id.et_coll_ins_a_code_start4)
    EditText et_coll_ins_a_code_start4;
    @Bind(R.id.et_coll_ins_a_code_start5)
    EditText et_coll_ins_a_code_start5;
    @Bind(R.id.et_coll_ins_a_code_end1)
    TextView et_coll_ins_a_code_end1;
    @Bind(R.id.et_coll_ins_a_code_end2)
    TextView et_coll_ins_a_code_end2;
    @Bind(R.id.et_coll_ins_a_code_end3)
    TextView et_coll_ins_a_code_end3;
    @Bind(R.id.et_coll_ins_a_code_end4)
    TextView et_coll_ins_a_code_end4;
    @Bind(R.id.et_coll_ins_a_code_end5)
    TextView et_coll_ins_a_code_end5;
    @Bind(R.id.et_coll_ins_a_num1)
    EditText et_coll_ins_a_num1;
    @Bind(R.id.et_coll_ins_a_num2)
    EditText et_coll_ins_a_num2;
    @Bind(R.id.et_coll_ins_a_num3)
    EditText et_coll_ins_a_num3;
    @Bind(R.id.et_coll_ins_a_num4)
    EditText et_coll_ins_a_num4;
    @Bind(R.id.et_coll_ins_a_num5)
    EditText et_coll_ins_a_num5;
    /**
     * The same three views for each of the five B bands.
     */
    @Bind(R.id.et_coll_ins_b_code_start1)
    EditText et_coll_ins_b_code_start1;
    @Bind(R.id.et_coll_ins_b_code_start2)
    EditText et_coll_ins_b_code_start2;
    @Bind(R.id.et_coll_ins_b_code_start3)
    EditText et_coll_ins_b_code_start3;
    @Bind(R.id.et_coll_ins_b_code_start4)
    EditText et_coll_ins_b_code_start4;
    @Bind(R.id.et_coll_ins_b_code_start5)
    EditText et_coll_ins_b_code_start5;
    @Bind(R.id.et_coll_ins_b_code_end1)
    TextView et_coll_ins_b_code_end1;
    @Bind(R.id.et_coll_ins_b_code_end2)
    TextView et_coll_ins_b_code_end2;
    @Bind(R.id.et_coll_ins_b_code_end3)
    TextView et_coll_ins_b_code_end3;
    @Bind(R.id.et_coll_ins_b_code_end4)
    TextView et_coll_ins_b_code_end4;
    @Bind(R.id.et_coll_ins_b_code_end5)
    TextView et_coll_ins_b_code_end5;
    @Bind(R.id.et_coll_ins_b_num1)
    EditText et_coll_ins_b_num1;
    @Bind(R.id.et_coll_ins_b_num2)
    EditText et_coll_ins_b_num2;
    @Bind(R.id.et_coll_ins_b_num3)
    EditText et_coll_ins_b_num3;
    @Bind(R.id.et_coll_ins_b_num4)
    EditText et_coll_ins_b_num4;
    @Bind(R.id.et_coll_ins_b_num5)
    EditText et_coll_ins_b_num5;
    @Bind(R.id.et_coll_ins_c_code_start)
    EditText et_coll_ins_c_code_start;
    @Bind(R.id.et_coll_ins_c_code_end)
    TextView et_coll_ins_c_code_end;
    @Bind(R.id.et_coll_ins_c_num)
    EditText et_coll_ins_c_num;
    /**
     * Containers that take the extra rows added to each band; index n-1 belongs to band n.
     */
    @Bind(R.id.layout_coll_ins_a_addview1)
    LinearLayout layout_coll_ins_a_addview1;
    @Bind(R.id.layout_coll_ins_a_addview2)
    LinearLayout layout_coll_ins_a_addview2;
    @Bind(R.id.layout_coll_ins_a_addview3)
    LinearLayout layout_coll_ins_a_addview3;
    @Bind(R.id.layout_coll_ins_a_addview4)
    LinearLayout layout_coll_ins_a_addview4;
    @Bind(R.id.layout_coll_ins_a_addview5)
    LinearLayout layout_coll_ins_a_addview5;
    @Bind(R.id.layout_coll_ins_b_addview1)
    LinearLayout layout_coll_ins_b_addview1;
    @Bind(R.id.layout_coll_ins_b_addview2)
    LinearLayout layout_coll_ins_b_addview2;
    @Bind(R.id.layout_coll_ins_b_addview3)
    LinearLayout layout_coll_ins_b_addview3;
    @Bind(R.id.layout_coll_ins_b_addview4)
    LinearLayout layout_coll_ins_b_addview4;
    @Bind(R.id.layout_coll_ins_b_addview5)
    LinearLayout layout_coll_ins_b_addview5;
    @Bind(R.id.layout_coll_ins_c_addview)
    LinearLayout layout_coll_ins_c_addview;

    private List<List<ViewCollEdit>> insARows = new ArrayList<>();//A条款5档的号段
    private List<List<ViewCollEdit>> insBRows = new ArrayList<>();//B条款5档的号段
    private List<ViewCollEdit> insCRows = new ArrayList<>();
    /**
     * Element i is the container for band i, so it lines up with insARows.get(i) or
     * insBRows.get(i).
     */
    private LinearLayout[] insAAddViews;
    private LinearLayout[] insBAddViews;
    // 号段中每头上报的体重（A条款）或体长（B条款）取该档在详情页归档时包含的边界值：
    // 体重[15,30)、[30,60)、[60,80)、[80,100)、>=100kg；体长<=55、56-80、81-100、101-130、>130cm
    private static final String[] INS_A_WEIGHT = {"15", "30", "60", "80", "100"};
    /**
     * Each value falls back into its own band when read again. For example, a tag in B band index
     * 3 is sent with length 130, and loadEartagRanges puts 130 at index 3 because it is not <= 100
     * but is <= 130.
     */
    private static final String[] INS_B_LENGTH = {"55", "80", "100", "130", "131"};

    @Override
    public int setLayout() {
        return R.layout.activity_coll_batch;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        // Until this runs every @Bind field is null and no click handler is attached.
        ButterKnife.bind(this);
    }

    @Override
    public void initializeBefore() {

        // Created with the application context; it is started in initializeAfter and stopped both
        // when submitting and in onDestroy.
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        action = new PigRegisterAction();
        // The store is created here, but it is only registered for events in onResume.
        mStore = new PigRegisterStore(this);
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);
        progressdialog.setMessage("正在上传");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // ossService is needed by loadRecord's presign threads, by GetBitmapByUrl and by every
        // upload.
        initOss();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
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
        // The back logo cancels, so a caller waiting for a result gets RESULT_CANCELED.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        //启动定位
        mLocationClient.start();
        // With no network nothing is requested, so no init data, animal kinds or farm lists will
        // arrive and the loading panel stays.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        // 'farminfo' carries a record to edit; its 'ismodify' extra set to false makes the form
        // read-only.
        if (getIntent().getBundleExtra("farminfo") != null) {
            collRecord = (CollRecord) getIntent().getBundleExtra("farminfo").getSerializable("collrecord");
            ismodify = getIntent().getBooleanExtra("ismodify", true);
        }
        linearlayout_content = (LinearLayout) findViewById(R.id.linearlayout_content);
        linearLayout_load_content = (LinearLayout) findViewById(R.id.linearLayout_load_content);
        // Resource strings used as markers in the grid; padPhotoGrid and the grid click handler
        // find the placeholders by comparing these exact values.
        addNewPic = "resource:" + R.drawable.icon_addpic_unfocused;
        addNewPic1 = "resource:" + R.drawable.icon_pig_osd;
        addNewPic2 = "resource:" + R.drawable.icon_pig_ed;
        addNewPic3 = "resource:" + R.drawable.icon_pig_obd;
        addNewPic4 = "resource:" + R.drawable.icon_pig_osdsd;
        // The grid starts with the four sample images and the add button: an empty list gets
        // sample 1, then 2, 3 and 4, then the add button.
        padPhotoGrid();
        imgAdapter = new PhotoGridAdapter(this, microBmList);
        gridView.setAdapter(imgAdapter);
        layout_toubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIsToubaoDiaog();
            }
        });
        // Has to come before loadRecord, which writes the loaded ranges into the rows of insARows
        // and insBRows.
        initEartagRows();

        // Two decimals with at least one digit before the point, so 0.5 shows as 0.50.
        final DecimalFormat df = new DecimalFormat("#0.00");
        // 换算方式为1时，核算数量 = 收集重量 / changeNum
        TextWatcher weightWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // indexOf > 0 means a dot after at least one digit. Typing 12.345 leaves three
                // decimals, so the character at dot+3 is deleted, giving 12.34; the delete calls
                // afterTextChanged again, which then finds two decimals and stops.
                if (temp.indexOf(".") > 0) {
                    // 如果输入的位数比要求的多1位,则把多输入的一位去掉
                    if (temp.length() - temp.indexOf(".") - 1 > 2) {
                        s.delete(temp.indexOf(".") + 3, temp.indexOf(".") + 4);
                    }
                }
                // With changeNum 50, entering 125 gives 125 / 50 = 2.50 in the derived count.
                // Empty text or a lone '.' writes 0 instead of failing to parse.
                if (changeType == 1) {
                    if (s.toString().length() > 0 && !s.toString().equals(".")) {
                        double v = Double.parseDouble(s.toString()) / changeNum;
                        editText_hesuanshuliang.setText(df.format(v));
                    } else {
                        editText_hesuanshuliang.setText("0");
                    }
                }
            }
        };
        // One watcher serves both weight fields, so whichever was edited last sets the derived
        // count.
        editText_shoujizhongliang1.addTextChangedListener(weightWatcher);
        editText_shoujizhongliang.addTextChangedListener(weightWatcher);
        editText_dead_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 换算方式为0时，核算数量 = 死亡数量 / changeNum
                if (changeType == 0) {
                    // With changeNum 2, a death count of 5 gives 2.50; empty text writes 0.
                    if (s.toString().length() > 0) {
                        double v = Double.parseDouble(s.toString()) / changeNum;
                        editText_hesuanshuliang.setText(df.format(v));
                    } else {
                        editText_hesuanshuliang.setText("0");
                    }
                }
            }
        });

        String region = UserSession.getInstance(this).getBucketName();//区域标记
        // Only for this one region bucket is the insurance count row shown. When editing, it stays
        // only for fattening pigs and sows, filled from the record's insurance number.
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

        if (collRecord == null) {
            textView_top_right.setVisibility(View.VISIBLE);
            textView_top_right.setText("罚没收集  ");
            textView_top_right.setTextSize(15);
            topMainTextView.setText("病死畜禽收集");
            // Month and day have no leading zeros in this pattern; the date is shown and later
            // sent as collectiondate.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-M-d");
            // 选择养殖场之后才可填写死亡数量
            editText_dead_count.setEnabled(false);
            textView_shouji_date.setText(simpleDateFormat1.format(new Date()));
            // The loading panel stays over the form until the INIT reply swaps them.
            linearLayout_load_content.setVisibility(View.VISIBLE);
            linearlayout_content.setVisibility(View.INVISIBLE);

        } else {
            loadRecord();
        }

        String usukid = UserSession.getInstance(this).getUserKey();//用户签名
        String typestring = UserSession.getInstance(this).getTypeString();//上报密钥
        // The init request sends userkey and typestring URL-encoded; its reply comes back as INIT,
        // which in turn asks for the animal categories.
        List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("userkey", usukid));
        nameValuePairList.add(new BasicNameValuePair("typestring", typestring));
        String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
        action.getPigInitData(param);
    }

    /**
     * 修改：按收集记录填写表单，耳标按档位还原为号段
     */
    private void loadRecord() {
        topMainTextView.setText("病死畜禽收集记录修改");
        linearLayout_load_content.setVisibility(View.INVISIBLE);
        linearlayout_content.setVisibility(View.VISIBLE);
        editText_remark.setText(collRecord.getRemark());
        textview_animal_type.setText(collRecord.getAnimalInfo());
        editText_dead_count.setText(collRecord.getDeathnumber());
        // The stored collection date has a time part; keeping the text before the last space
        // leaves only the date.
        textView_shouji_date.setText(collRecord.getCollectiondate().substring(0, collRecord.getCollectiondate().lastIndexOf(" ")));
        editText_dead_reason.setText(collRecord.getDeathreason());
        textView_farms.setText(collRecord.getFarmname());
        yangzhi_id.setText(collRecord.getFarmid());
        // A missing or empty issue ID falls back to '0', the value submitform also sends when no
        // batch is known.
        issueid = collRecord.getIssueid() != null && collRecord.getIssueid().length() > 0 ? collRecord.getIssueid() : "0";
        siyangliang = collRecord.getRearingquantity();
        death_reasonid.setText(collRecord.getDeathreasonid());
        farmSignPath = collRecord.getFarmsign();
        collSignPath = collRecord.getCollectionsign();
        shouyiSignPath = collRecord.getVeterinarySign();
        // '1' marks a slaughterhouse record: the weight section shows and the death reason is
        // hidden; the derived count also shows unless the kind is slaughter pigs.
        if ("1".equals(collRecord.getIsslaughterhouse())) {
            isTuzaichang = true;
            layout_no_ins4.setVisibility(View.GONE);
            test_yangzhihu_tip.setText("屠宰场签字");
            layout_ln_ins_num.setVisibility(View.GONE);
            layout_shoujizhongliang.setVisibility(View.VISIBLE);
            layout_shoujizhongliang1.setVisibility(View.GONE);
            //不是屠宰猪才显示核算数量
            if (!collRecord.getAnimalInfo().contains("屠宰猪")) {
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            } else {
                layout_hesuanshuliang.setVisibility(View.GONE);
            }
            editText_shoujizhongliang.setText(collRecord.getWeight());
        } else {
            test_yangzhihu_tip.setText("养殖户签字");
            // A stored ClAddress 'area,detail' marks a special-area record. It is split back into
            // its two fields only when it has exactly two parts.
            if (collRecord.getCladress() != null && collRecord.getCladress().length() > 0) {
                layout_coll_teshu.setVisibility(View.VISIBLE);
                layout_coll_teshu1.setVisibility(View.VISIBLE);
                test_yangzhihu_tip.setText("发现人签字");
                String[] split = collRecord.getCladress().split(",");
                if (split.length == 2) {
                    textView_address.setText(split[0]);
                    textView_address_content.setText(split[1]);
                }
            }
            isTuzaichang = false;
            layout_no_ins4.setVisibility(View.VISIBLE);
            layout_shoujizhongliang.setVisibility(View.GONE);
            is_toubao.setText(collRecord.getIsbuyinsurance());
            // The status text is copied as it is; the row that lets the user change it shows only
            // for insured records.
            if (collRecord.getIsbuyinsurance().equals("已投保")) {
                layout_toubao.setVisibility(View.VISIBLE);
            } else {
                layout_toubao.setVisibility(View.GONE);
            }
            // Kinds other than sows and fattening pigs use the death weight and derived count; for
            // those two kinds the death weight shows only when uninsured.
            if (!collRecord.getAnimalInfo().contains("母猪") && !collRecord.getAnimalInfo().contains("育肥猪")) {
                layout_ln_ins_num.setVisibility(View.GONE);
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            } else {
                layout_hesuanshuliang.setVisibility(View.GONE);
                if (collRecord.getIsbuyinsurance().equals("未投保")) {
                    layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                    editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                } else {
                    layout_shoujizhongliang1.setVisibility(View.GONE);
                }
            }
        }
        //获取签字图片链接
        final String bucketName = UserSession.getInstance(this).getBucketName();
        // Presigning runs off the UI thread. The URLs, valid for 1800 seconds, return through
        // handler message 4, which loads them into the three signature boxes. Any exception drops
        // all three images and leaves only a stack trace.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String collsign, farmsign, shouyisign;
                try {
                    collsign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getCollectionsign()), 1800);
                    farmsign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getFarmsign()), 1800);
                    // The veterinary signature may be missing or the text 'null'; an empty URL is
                    // then sent instead.
                    if (collRecord.getVeterinarySign() != null && !collRecord.getVeterinarySign().equals("null")) {
                        shouyisign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getVeterinarySign()), 1800);
                    } else {
                        shouyisign = "";
                    }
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

        // A farm record with no insurance records is uninsured. A slaughterhouse record ('1')
        // takes neither branch, so isInsurance keeps its empty start value.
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
            // Asks for the insurer's report tasks; the INSDATA reply may set isTBinsurancce, which
            // then blocks changing the farm.
            requestInsData(collRecord.getId(), yangzhi_id.getText().toString(), collRecord.getAnimalId());
            surveyorPath = collRecord.getInsuranceRecords().getSurveyorSign();
            // Read before the sow check below, which overrides it to empty.
            insType = collRecord.getInsuranceRecords().getType();
            // 母猪没有条款
            if (textview_animal_type.getText().toString().equals("母猪")) {
                insType = "";
            }
            if (insType != null && insType.equals("1")) {
                textview_xianzhong.setText("A条款");
            } else if (insType != null && insType.equals("2")) {
                textview_xianzhong.setText("B条款");
            } else if (insType == null || insType.equals("")) {
                layout_xianzhong.setVisibility(View.GONE);
            }
            // Same pattern for the surveyor signature, returned through handler message 5.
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
        // Has to run before loadEartagRanges, since the visible band set decides both whether
        // ranges load and which band scale is used.
        showEartagLayout();
        if (collRecord.getInsuranceRecords() != null) {
            // Insured records keep per-animal tags in their insurance records, other records in
            // their ear tag list.
            loadEartagRanges(collRecord.getInsuranceRecords().getInsuranceInfos());
        } else {
            loadEartagRanges(collRecord.getEartaglist());
        }

        // The photo field is a comma-separated list of stored paths. Each path becomes a selected
        // PhotoItem, and its grid thumbnail is added later by GetBitmapByUrl.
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
            new GetBitmapByUrl().execute(photoAry[i]);
        }

        // 只读查看时全部输入不可用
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
            // Range rows are locked as well; the add-row handlers check ismodify on their own.
            for (List<ViewCollEdit> rows : insARows) {
                setRowsEnabled(rows);
            }
            for (List<ViewCollEdit> rows : insBRows) {
                setRowsEnabled(rows);
            }
            setRowsEnabled(insCRows);
        }
        // 养殖场的育肥猪、母猪记录：养殖场、种类、日期、数量不可修改
        if (!"1".equals(collRecord.getIsslaughterhouse()) && (collRecord.getAnimalInfo().equals("育肥猪") || collRecord.getAnimalInfo().equals("母猪"))) {
            textView_shouji_date.setEnabled(false);
            coll_farm.setEnabled(false);
            coll_animal.setEnabled(false);
            editText_dead_count.setEnabled(false);
            editText_ln_ins_count.setEnabled(false);
        }
    }

    /**
     * The arrays place the five fixed views of each band side by side, so loop index i builds band
     * i.
     */
    private void initEartagRows() {
        EditText[] aStart = {et_coll_ins_a_code_start1, et_coll_ins_a_code_start2, et_coll_ins_a_code_start3, et_coll_ins_a_code_start4, et_coll_ins_a_code_start5};
        TextView[] aEnd = {et_coll_ins_a_code_end1, et_coll_ins_a_code_end2, et_coll_ins_a_code_end3, et_coll_ins_a_code_end4, et_coll_ins_a_code_end5};
        EditText[] aNum = {et_coll_ins_a_num1, et_coll_ins_a_num2, et_coll_ins_a_num3, et_coll_ins_a_num4, et_coll_ins_a_num5};
        EditText[] bStart = {et_coll_ins_b_code_start1, et_coll_ins_b_code_start2, et_coll_ins_b_code_start3, et_coll_ins_b_code_start4, et_coll_ins_b_code_start5};
        TextView[] bEnd = {et_coll_ins_b_code_end1, et_coll_ins_b_code_end2, et_coll_ins_b_code_end3, et_coll_ins_b_code_end4, et_coll_ins_b_code_end5};
        EditText[] bNum = {et_coll_ins_b_num1, et_coll_ins_b_num2, et_coll_ins_b_num3, et_coll_ins_b_num4, et_coll_ins_b_num5};
        insAAddViews = new LinearLayout[]{layout_coll_ins_a_addview1, layout_coll_ins_a_addview2, layout_coll_ins_a_addview3, layout_coll_ins_a_addview4, layout_coll_ins_a_addview5};
        insBAddViews = new LinearLayout[]{layout_coll_ins_b_addview1, layout_coll_ins_b_addview2, layout_coll_ins_b_addview3, layout_coll_ins_b_addview4, layout_coll_ins_b_addview5};
        // Every band list starts with its fixed row at index 0; loadEartagRanges fills that row
        // first and adds views for any further runs.
        for (int i = 0; i < 5; i++) {
            insARows.add(new ArrayList<ViewCollEdit>());
            insARows.get(i).add(newEartagRow(aStart[i], aEnd[i], aNum[i]));
            insBRows.add(new ArrayList<ViewCollEdit>());
            insBRows.get(i).add(newEartagRow(bStart[i], bEnd[i], bNum[i]));
        }
        insCRows.add(newEartagRow(et_coll_ins_c_code_start, et_coll_ins_c_code_end, et_coll_ins_c_num));
    }

    /**
     * 一行号段：填写起始耳标号和数量后自动算出结束耳标号，并重算死亡数量
     */
    private ViewCollEdit newEartagRow(EditText start, TextView end, EditText num) {
        // The row keeps references to its three views, so later readers go through the row, not
        // the fields.
        final ViewCollEdit row = new ViewCollEdit();
        row.setStart(start);
        row.setEnd(end);
        row.setNum(num);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String startCode = row.getStart().getText().toString().trim();
                int count = getEartagCount(row);
                // Start 100000000000010 with count 3 gives end 100000000000012. %015d puts back
                // leading zeros that parseLong drops, so 000000000000001 with count 2 ends at
                // 000000000000002.
                if (startCode.length() == 15 && ObjectKeyUtil.isNumeric(startCode) && count > 0) {
                    row.getEnd().setText(String.format("%015d", Long.parseLong(startCode) + count - 1));
                } else {
                    row.getEnd().setText("");
                }
                // Any edit in any row recomputes the total, so the death count follows the sum of
                // the bands that are shown.
                updateDeadCount();
            }
        };
        // One watcher sits on both start and count, since either field can complete the range.
        start.addTextChangedListener(watcher);
        num.addTextChangedListener(watcher);
        return row;
    }

    private ViewCollEdit addEartagRow(LinearLayout container, List<ViewCollEdit> rows) {
        // Inflated with no parent, then added to the band's container and to its row list
        // together.
        View view = LayoutInflater.from(this).inflate(R.layout.view_coll_eartag, null);
        ViewCollEdit row = newEartagRow((EditText) view.findViewById(R.id.edittext_coll_view_start),
                (TextView) view.findViewById(R.id.edittext_coll_view_end), (EditText) view.findViewById(R.id.edittext_coll_view_num));
        container.addView(view);
        rows.add(row);
        return row;
    }

    /**
     * Locks the start and count fields; the end is only displayed anyway.
     */
    private void setRowsEnabled(List<ViewCollEdit> rows) {
        for (ViewCollEdit row : rows) {
            row.getStart().setEnabled(false);
            row.getNum().setEnabled(false);
        }
    }

    /**
     * A blank or non-numeric count counts as 0, so a half-filled row adds nothing to the total.
     */
    private int getEartagCount(ViewCollEdit row) {
        String num = row.getNum().getText().toString().trim();
        if (num.length() == 0 || !ObjectKeyUtil.isNumeric(num)) {
            return 0;
        }
        return Integer.parseInt(num);
    }

    /**
     * 当前显示的号段区：A条款（按体重）或B条款（按体长），都不显示时为null
     */
    private List<List<ViewCollEdit>> shownEartagRows() {
        // The visibility of the two sections is the state itself; showEartagLayout never makes
        // both visible.
        if (layout_coll_ins_a.getVisibility() == View.VISIBLE) {
            return insARows;
        }
        if (layout_coll_ins_b.getVisibility() == View.VISIBLE) {
            return insBRows;
        }
        return null;
    }

    /**
     * 育肥猪、母猪（非屠宰场）按号段录入耳标：已投保且为A条款时按体重分档，否则按体长分档。
     * 录入号段时死亡数量为各号段数量之和，不可手填。
     */
    private void showEartagLayout() {
        // Range entry applies only to fattening pigs and sows at a farm; A is chosen when the form
        // is insured and the clause is '1', B in every other range case.
        String name = textview_animal_type.getText().toString();
        boolean earTag = !isTuzaichang && (name.equals("育肥猪") || name.equals("母猪"));
        boolean insA = earTag && isInsurance.equals("1") && insType != null && insType.equals("1");
        layout_coll_ins_a.setVisibility(insA ? View.VISIBLE : View.GONE);
        layout_coll_ins_b.setVisibility(earTag && !insA ? View.VISIBLE : View.GONE);
        // Leaving range mode unlocks the count only when the form is editable, and the total
        // already computed stays in the field.
        if (earTag) {
            editText_dead_count.setEnabled(false);
            updateDeadCount();
        } else {
            editText_dead_count.setEnabled(ismodify);
        }
    }

    /**
     * Uses whichever band set is shown, so a set that is hidden never adds to the count.
     */
    private void updateDeadCount() {
        List<List<ViewCollEdit>> bands = shownEartagRows();
        if (bands == null) {
            return;
        }
        int total = 0;
        for (List<ViewCollEdit> rows : bands) {
            for (ViewCollEdit row : rows) {
                total = total + getEartagCount(row);
            }
        }
        // A zero total writes an empty field rather than '0', so the empty-count check in
        // validateForm can still catch it.
        editText_dead_count.setText(total > 0 ? String.valueOf(total) : "");
    }

    /**
     * 把记录里的逐头耳标按档位归组，每档内相邻且连号的耳标合成一个号段（与CollPigBatchDetailActivity相同）
     */
    private void loadEartagRanges(List<INSuranceInfos> infos) {
        // Needs showEartagLayout to have chosen the bands first; nothing loads when neither A nor
        // B shows.
        List<List<ViewCollEdit>> bands = shownEartagRows();
        if (bands == null || infos == null) {
            return;
        }
        List<List<String>> bandTags = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            bandTags.add(new ArrayList<String>());
        }
        // A: weight >= 100 is index 4, >= 80 is 3, >= 60 is 2, >= 30 is 1, >= 15 is 0; a null
        // weight or one under 15 fits no band and its tag is dropped. B: length <= 55 is index 0,
        // up to > 130 at index 4, so every tag lands somewhere. For example, weight 72 goes to
        // index 2 and length 90 to index 2.
        for (INSuranceInfos info : infos) {
            int band = -1;
            if (bands == insARows) {
                Double weigh = info.getWeigh();
                if (weigh != null && weigh >= 100) {
                    band = 4;
                } else if (weigh != null && weigh >= 80) {
                    band = 3;
                } else if (weigh != null && weigh >= 60) {
                    band = 2;
                } else if (weigh != null && weigh >= 30) {
                    band = 1;
                } else if (weigh != null && weigh >= 15) {
                    band = 0;
                }
            } else if (info.getLength() <= 55) {
                band = 0;
            } else if (info.getLength() <= 80) {
                band = 1;
            } else if (info.getLength() <= 100) {
                band = 2;
            } else if (info.getLength() <= 130) {
                band = 3;
            } else {
                band = 4;
            }
            if (band >= 0) {
                bandTags.get(band).add(info.getEarTagNumber());
            }
        }
        // Tags are grouped in the order they come in, without sorting: a run goes on only while
        // each tag is exactly one more than the one before. For example, 101, 102, 103, 200
        // becomes start 101 with count 3 and start 200 with count 1, while 103, 102 would make two
        // rows.
        for (int b = 0; b < 5; b++) {
            List<String> tags = bandTags.get(b);
            int i = 0;
            while (i < tags.size()) {
                int j = i + 1;
                while (j < tags.size() && Long.parseLong(tags.get(j)) - Long.parseLong(tags.get(j - 1)) == 1) {
                    j++;
                }
                ViewCollEdit row;
                // The first run fills the band's fixed row; later runs get new rows added to that
                // band's container.
                if (i == 0) {
                    row = bands.get(b).get(0);
                } else {
                    row = addEartagRow(bands == insARows ? insAAddViews[b] : insBAddViews[b], bands.get(b));
                }
                row.getStart().setText(tags.get(i));
                row.getNum().setText(String.valueOf(j - i));
                i = j;
            }
        }
    }

    /**
     * Adds an empty row to band index band (0 to 4) of the A or the B set; a read-only form adds
     * nothing.
     */
    private void addEartagRow(int band, boolean insA) {
        if (!ismodify) {
            return;
        }
        if (insA) {
            addEartagRow(insAAddViews[band], insARows.get(band));
        } else {
            addEartagRow(insBAddViews[band], insBRows.get(band));
        }
    }

    /**
     * Tip n of each clause adds a row to band index n-1.
     */
    @OnClick(R.id.layout_coll_ins_a_tip1)
    public void insAaddviewa1() {
        addEartagRow(0, true);
    }

    @OnClick(R.id.layout_coll_ins_a_tip2)
    public void insAaddviewa2() {
        addEartagRow(1, true);
    }

    @OnClick(R.id.layout_coll_ins_a_tip3)
    public void insAaddviewa3() {
        addEartagRow(2, true);
    }

    @OnClick(R.id.layout_coll_ins_a_tip4)
    public void insAaddviewa4() {
        addEartagRow(3, true);
    }

    @OnClick(R.id.layout_coll_ins_a_tip5)
    public void insAaddviewa5() {
        addEartagRow(4, true);
    }

    @OnClick(R.id.layout_coll_ins_b_tip1)
    public void insAaddviewb1() {
        addEartagRow(0, false);
    }

    @OnClick(R.id.layout_coll_ins_b_tip2)
    public void insAaddviewb2() {
        addEartagRow(1, false);
    }

    @OnClick(R.id.layout_coll_ins_b_tip3)
    public void insAaddviewb3() {
        addEartagRow(2, false);
    }

    @OnClick(R.id.layout_coll_ins_b_tip4)
    public void insAaddviewb4() {
        addEartagRow(3, false);
    }

    @OnClick(R.id.layout_coll_ins_b_tip5)
    public void insAaddviewb5() {
        addEartagRow(4, false);
    }

    /**
     * Band C has only one container, so it bypasses the band index version.
     */
    @OnClick(R.id.layout_coll_ins_c_tip)
    public void insAaddviewc() {
        if (ismodify) {
            addEartagRow(layout_coll_ins_c_addview, insCRows);
        }
    }

    /**
     * Applies the kind at position in animalList. clearInput false is the edit path, which keeps
     * the counts and weights that were loaded.
     */
    private void animalSelect(int position, boolean clearInput) {
        animalType = animalList.get(position).getID();
        String name = animalList.get(position).getName();
        textview_animal_type.setText(name);
        // A kind counts as insured only when it has an insurer name and a count that is neither
        // empty nor '0'.
        if (animalList.get(position).getInsuranceName() != null && animalList.get(position).getInsuranceName().length() > 0
                && animalList.get(position).getCount() != null && animalList.get(position).getCount().length() > 0
                && !animalList.get(position).getCount().equals("0")) {
            isInsurance = "1";
            // The clause type is taken from the kind only when a farm has been chosen; otherwise
            // the type loaded from the record stays.
            if (farms != null) {
                insType = animalList.get(position).getInsuranceType() == null ? "" : animalList.get(position).getInsuranceType();
            }
            checkInsuranceDate(animalList.get(position));
        } else {
            isInsurance = "0";
        }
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
            // 母猪没有条款
            if (animalList.get(position).getName().equals("母猪")) {
                insType = "";
                layout_xianzhong.setVisibility(View.GONE);
            }
            if (clearInput) {
                editText_dead_count.setText("");
            }
            layout_baoxiangongsi.setVisibility(View.VISIBLE);
            layout_no_ins5.setVisibility(View.VISIBLE);
            layout_toubao.setVisibility(View.VISIBLE);
            // Sends the record's ID when editing and an empty ID for a new record.
            requestInsData(collRecord != null ? collRecord.getId() : "", yangzhi_id.getText().toString(), animalType);
        } else {
            layout_xianzhong.setVisibility(View.GONE);
            layout_baoxiangongsi.setVisibility(View.GONE);
            layout_no_ins5.setVisibility(View.GONE);
            layout_toubao.setVisibility(View.GONE);
        }
        // 母猪、育肥猪、屠宰猪以外的种类填写核算数量
        boolean other = !name.contains("母猪") && !name.contains("育肥猪") && !name.contains("屠宰猪");
        if (other) {
            layout_ln_ins_num.setVisibility(View.GONE);
            layout_hesuanshuliang.setVisibility(View.VISIBLE);
            if (clearInput) {
                editText_hesuanshuliang.setText("0");
                editText_shoujizhongliang1.setText("");
                editText_shoujizhongliang.setText("");
                editText_dead_count.setText("");
            }
        } else {
            layout_hesuanshuliang.setVisibility(View.GONE);
        }
        // The death weight shows for the other kinds unless at a slaughterhouse, and for sows,
        // fattening pigs and slaughter pigs only when uninsured.
        layout_shoujizhongliang1.setVisibility((other ? !isTuzaichang : isInsurance.equals("0")) ? View.VISIBLE : View.GONE);
        // Runs last, so the band choice sees the isInsurance and insType values set just above.
        showEartagLayout();
    }

    /**
     * 收集日期早于投保起始日：提示按未投保收集；不在投保期内：提示维护投保信息
     */
    private void checkInsuranceDate(Animal animal) {
        // Without both insurance dates no check is made and the kind stays insured.
        if (!TextUtils.isEmpty(animal.getInsuranceTime()) && !TextUtils.isEmpty(animal.getInsuranceEndTime())) {
            // The before-start test comes first because a date before the start is also out of
            // range, and only its dialog should appear; both tests use the date text as shown.
            if (ObjectKeyUtil.isBeforeInsuranceStart(animal.getInsuranceTime(), animal.getInsuranceEndTime(), textView_shouji_date.getText().toString())) {
                showFarmInsnousedDialog();
            } else if (!ObjectKeyUtil.isDateInRange(animal.getInsuranceTime(), animal.getInsuranceEndTime(), textView_shouji_date.getText().toString())) {
                showFarmInsDialog();
            }
        }
    }

    /**
     * 太平洋财产保险、中华联合的投保：查询报案任务，结果为INSDATA
     */
    private void requestInsData(String collid, String farmid, String animalid) {
        // Cleared first so that a change of farm or kind cannot submit the old task ID; only an
        // INSDATA reply sets it again.
        tpy_id = "";
        // A request goes out only when the insurer text contains one of the two names; for any
        // other insurer nothing is sent and tpy_id stays empty.
        if (editText_baoxiangongsi.getText() != null && (editText_baoxiangongsi.getText().toString().contains("太平洋财产保险") || editText_baoxiangongsi.getText().toString().contains("中华联合"))) {
            List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
            nameValuePairList.add(new BasicNameValuePair("userkey", UserSession.getInstance(this).getUserKey()));
            nameValuePairList.add(new BasicNameValuePair("collid", collid));
            nameValuePairList.add(new BasicNameValuePair("typestring", UserSession.getInstance(this).getTypeString()));
            nameValuePairList.add(new BasicNameValuePair("InsuranceName", editText_baoxiangongsi.getText().toString()));
            nameValuePairList.add(new BasicNameValuePair("farmid", farmid));
            nameValuePairList.add(new BasicNameValuePair("animalid", animalid));
            String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
            action.getInsData(param);
        }
    }

    /**
     * 已投保种类：保险公司、条款，不在投保期的提示；没有投保数量时按未投保处理
     */
    private void applyInsuredAnimal(Animal animal, String farmid, String collid) {
        // insName stays empty for an uninsured kind, which clears the insurer field and so also
        // skips the task query in requestInsData.
        String insName = "";
        if (animal.getInsuranceName() != null && animal.getInsuranceName().length() > 0 && animal.getCount() != null && animal.getCount().length() > 0 && !animal.getCount().equals("0")) {
            insName = animal.getInsuranceName();
            insType = animal.getInsuranceType();
            if (insType != null && insType.equals("1")) {
                textview_xianzhong.setText("A条款");
            } else if (insType != null && insType.equals("2")) {
                textview_xianzhong.setText("B条款");
            } else if (insType == null || insType.equals("") || insType.equals("0")) {
                layout_xianzhong.setVisibility(View.GONE);
            }
            checkInsuranceDate(animal);
        } else {
            isInsurance = "0";
            layout_xianzhong.setVisibility(View.GONE);
            layout_baoxiangongsi.setVisibility(View.GONE);
            layout_no_ins5.setVisibility(View.GONE);
            layout_toubao.setVisibility(View.GONE);
        }
        editText_baoxiangongsi.setText(insName);
        // Uses the animalType field, not the animal's own ID; both callers set animalType before
        // calling.
        requestInsData(collid, farmid, animalType);
    }

    /**
     * 屠宰场或养殖场（及其投保状态）决定显示哪些栏目
     */
    private void applyFarmType(boolean slaughterhouse, String isbuyinsurance) {
        // The slaughterhouse branch hides every insurance section but leaves isInsurance
        // unchanged.
        if (slaughterhouse) {
            layout_ln_ins_num.setVisibility(View.GONE);
            isTuzaichang = true;//是否是屠宰场
            layout_no_ins4.setVisibility(View.GONE);
            test_yangzhihu_tip.setText("屠宰场签字");
            layout_shoujizhongliang.setVisibility(View.VISIBLE);
            layout_no_ins5.setVisibility(View.GONE);
            layout_toubao.setVisibility(View.GONE);
            layout_xianzhong.setVisibility(View.GONE);
            layout_baoxiangongsi.setVisibility(View.GONE);
        } else {
            isTuzaichang = false;//是否是屠宰场
            layout_no_ins4.setVisibility(View.VISIBLE);
            test_yangzhihu_tip.setText("养殖户签字");
            layout_shoujizhongliang.setVisibility(View.GONE);
            // A null status leaves the insurance sections and isInsurance as they were.
            if (isbuyinsurance != null) {
                if (isbuyinsurance.equals("已投保")) {//已投保
                    isInsurance = "1";
                    is_toubao.setText("已投保");
                    layout_xianzhong.setVisibility(View.VISIBLE);
                    layout_baoxiangongsi.setVisibility(View.VISIBLE);
                    layout_no_ins5.setVisibility(View.VISIBLE);
                    layout_toubao.setVisibility(View.VISIBLE);
                    //临床保险数量
                    layout_ln_ins_num.setVisibility(View.GONE);
                } else {//未投保
                    isInsurance = "0";
                    is_toubao.setText("未投保");
                    layout_xianzhong.setVisibility(View.GONE);
                    layout_baoxiangongsi.setVisibility(View.GONE);
                    layout_no_ins5.setVisibility(View.GONE);
                    layout_toubao.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads farms, so a farm must be selected. Special farms ask for a location where the animal
     * was found and a finder's signature.
     */
    private void applySpecialFarm() {
        if (farms.isSpecial()) {
            layout_coll_teshu.setVisibility(View.VISIBLE);
            layout_coll_teshu1.setVisibility(View.VISIBLE);
            test_yangzhihu_tip.setText("发现人签字");
        } else {
            layout_coll_teshu.setVisibility(View.GONE);
            layout_coll_teshu1.setVisibility(View.GONE);
            test_yangzhihu_tip.setText("养殖户签字");
        }
    }

    /**
     * 种类决定重量、核算数量栏目；name为null表示没有可选种类
     */
    private void applyAnimalFields(String name) {
        // A null name (no kinds) takes the else branch, the same as the three pig kinds.
        if (name != null && !name.contains("母猪") && !name.contains("育肥猪") && !name.contains("屠宰猪")) {
            layout_hesuanshuliang.setVisibility(View.VISIBLE);
            layout_shoujizhongliang1.setVisibility(isTuzaichang ? View.GONE : View.VISIBLE);
            // Only the other kinds look up a conversion rule here; for the pig kinds changeType
            // keeps its previous value, 2 at the start.
            setChange(name);
        } else {
            layout_hesuanshuliang.setVisibility(View.GONE);
            layout_shoujizhongliang1.setVisibility(isInsurance.equals("0") ? View.VISIBLE : View.GONE);//未投保
        }
        showEartagLayout();
    }

    // 按种类名称取核算方式
    private void setChange(String name) {
        // Scans every rule, so if names repeat the last match wins; no match leaves changeType and
        // changeNum unchanged.
        if (!name.equals("")) {
            for (PigChange pigChange : pigChangeList) {
                if (pigChange.getAnimalname().equals(name)) {
                    changeType = pigChange.getChecktype();
                    changeNum = pigChange.getChecknum();
                }
            }
        }
    }

    /**
     * Callback of showSelectDialog, called only when OK is pressed.
     */
    private interface OnOptionSelected {
        void onSelected(int index);//未选时为-1
    }

    /**
     * Builds a single-choice dialog from checkboxes in a flow layout; OK reports the first checked
     * index, and Cancel reports nothing at all.
     */
    private void showSelectDialog(String title, final List<String> optionList, final OnOptionSelected listener) {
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
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //单选：选中一项时取消其他项
                    if (isChecked) {
                        // Unchecking the others calls this listener again with isChecked false,
                        // which does nothing.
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
        ((TextView) layout.findViewById(R.id.notice_tite)).setText(title);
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
                int selected = -1;
                for (int i = 0; i < checkBoxList.size(); i++) {
                    if (checkBoxList.get(i).isChecked()) {
                        selected = i;
                        break;
                    }
                }
                listener.onSelected(selected);
                builder.dismiss();
            }
        });
        builder.setView(layout);
        // Not cancelable, so only OK or Cancel closes it.
        builder.setCancelable(false);
        builder.show();
    }

    private void showIsToubaoDiaog() {
        final List<String> optionList = Arrays.asList("已投保", "未投保");
        showSelectDialog("投保状态", optionList, new OnOptionSelected() {
            @Override
            public void onSelected(int index) {
                // Index -1 (OK with nothing checked) changes no flag but clears the status text.
                if (index == 0) {
                    isInsurance = "1";
                    layout_xianzhong.setVisibility(View.VISIBLE);
                    if (insType == null || insType.equals("") || insType.equals("0")) {
                        layout_xianzhong.setVisibility(View.GONE);
                    }
                    layout_baoxiangongsi.setVisibility(View.VISIBLE);
                    layout_no_ins5.setVisibility(View.VISIBLE);
                    layout_shoujizhongliang1.setVisibility(View.GONE);
                } else if (index == 1) {
                    isInsurance = "0";
                    layout_xianzhong.setVisibility(View.GONE);
                    layout_baoxiangongsi.setVisibility(View.GONE);
                    layout_no_ins5.setVisibility(View.GONE);
                    // Uninsured sows and fattening pigs need a death weight; other kinds hide it
                    // here.
                    if (textview_animal_type.getText().toString().contains("母猪") || textview_animal_type.getText().toString().contains("育肥猪")) {
                        layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                    } else {
                        layout_shoujizhongliang1.setVisibility(View.GONE);
                    }
                }
                is_toubao.setText(index >= 0 ? optionList.get(index) : "");
                // Switching status can swap A ranges for B ranges; rows already typed stay in the
                // hidden set, and validateEartags reads only the set that shows.
                showEartagLayout();
            }
        });
    }

    private void showSelectAnimalDiaog(final List<Animal> list) {
        List<String> names = new ArrayList<>();
        for (Animal animal : list) {
            names.add(animal.getName());
        }
        showSelectDialog("选择死亡种类", names, new OnOptionSelected() {
            @Override
            public void onSelected(int index) {
                // After animalSelect, setChange applies the chosen kind's rule even for the pig
                // kinds, which applyAnimalFields skips.
                String selectedName = "";
                if (index >= 0) {
                    selectedName = list.get(index).getName();
                    animalSelect(index, true);
                    setChange(selectedName);
                } else {
                    // No choice clears the ID and the name, and showEartagLayout then hides the
                    // bands because an empty name matches no pig kind.
                    animalType = "";
                }
                textview_animal_type.setText(selectedName);
                showEartagLayout();
            }
        });
    }

    /**
     * Position 4 or higher counts as the add button when it equals photoList.size(); positions 0
     * to 3 count when they hold a sample. With 2 photos the grid is photo, photo, sample 3, sample
     * 4, add, so positions 2, 3 and 4 all open the picker.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {
        // 点到“添加”或示例图位置时选照片，否则看大图
        if ((position > 3 && position == photoList.size()) || (microBmList.contains(addNewPic4) && position == 4)
                || (position == 0 && microBmList.contains(addNewPic1)) || (position == 1 && microBmList.contains(addNewPic2))
                || (position == 2 && microBmList.contains(addNewPic3)) || (position == 3 && microBmList.contains(addNewPic4))) {
            // 定位成功后才能添加照片
            if (address == null || address.length() == 0 || address.contains("null") | latitude == null || latitude.contains("null")) {
                // From SDK 28 on, the hint asks to turn on GPS when the provider is off; otherwise
                // it asks the user to wait.
                String message = "";
                if (android.os.Build.VERSION.SDK_INT >= 28 && !GpsUtil.isGpsOpen(CollPigBatchActivity.this)) {
                    message = "定位成功后才可进行此操作，请打开GPS进行定位";
                } else {
                    message = "定位成功后才可进行此操作，请等待或重新进入";
                }
                Toast.makeText(CollPigBatchActivity.this, message, Toast.LENGTH_LONG).show();
            } else if (photoList != null && photoList.size() >= 100) {
                Toast.makeText(CollPigBatchActivity.this, "照片总数不可以超过100张", Toast.LENGTH_LONG).show();
            } else if (photoList != null && editPhotoNum(photoList) >= 30) {
                Toast.makeText(CollPigBatchActivity.this, "照片选择不可以超过30张", Toast.LENGTH_LONG).show();
            } else {
                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(view.getWindowToken(), 0);
                //弹出对话框选择图片拍摄或者相册选取
                menuWindow = new PhotoMenuWindow(CollPigBatchActivity.this, itemsOnClick);
                menuWindow.showAtLocation((View) CollPigBatchActivity.this.findViewById(R.id.uploadPictureLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else {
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
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo://拍照
                    String status = Environment.getExternalStorageState();
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();// 用户点击了从照相机获取
                    } else {
                        Toast.makeText(CollPigBatchActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                // With 80 photos the picker allows 20 more. With 10 photos of which all 10 are new
                // it allows 20, and with 30 new it allows 0.
                case R.id.btn_pick_photo://从相册中选择
                    // 总数不超过100张，新选不超过30张
                    if (photoList.size() > 70) {
                        doPickPhotoFromGallery(100 - photoList.size());
                    } else {
                        int surNum = editPhotoNum(photoList);
                        doPickPhotoFromGallery(surNum < 30 ? 30 - surNum : 0);
                    }
                    break;
            }
        }

    };

    public void doPickPhotoFromGallery(int surNum) {
        try {
            // The spinner closes itself after one second, whether or not the album has opened yet.
            final ProgressDialog dialog = new ProgressDialog(CollPigBatchActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);
            Intent intent = new Intent(CollPigBatchActivity.this, PhotoAlbumActivity.class);
            intent.putExtra("maxcount", surNum);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(CollPigBatchActivity.this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 照片网格：照片在前，不足4张时用示例图补足，最后是“添加”
     */
    private void padPhotoGrid() {
        // Removes every marker first, so calling it again never doubles them. The checks cascade:
        // with 1 photo, samples 2, 3 and 4 and the add button are appended.
        microBmList.remove(addNewPic);
        microBmList.remove(addNewPic1);
        microBmList.remove(addNewPic2);
        microBmList.remove(addNewPic3);
        microBmList.remove(addNewPic4);
        if (microBmList.size() == 0) {
            microBmList.add(addNewPic1);
        }
        if (microBmList.size() == 1) {
            microBmList.add(addNewPic2);
        }
        if (microBmList.size() == 2) {
            microBmList.add(addNewPic3);
        }
        if (microBmList.size() == 3) {
            microBmList.add(addNewPic4);
        }
        microBmList.add(addNewPic);
    }

    @OnClick(R.id.textView_top_right)
    public void famo() {
        startActivity(new Intent(this, CollPigZfddActivity.class));
        finish();
    }

    /**
     * Request codes for the photo viewer and the album picker.
     */
    private final int PIC_VIEW_CODE = 2016;
    private final int PHOTO_PICKED_WITH_DATA = 3021;

    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        // Drops pending messages and delayed tasks, such as the camera callback, so none of them
        // runs after this screen is gone; the coordinates are also cleared.
        handler.removeCallbacksAndMessages(null);
        latitude = "";
        longitude = "";
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both subscriptions stop while paused, so store replies that arrive then are not handled
        // here.
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before the switch. Most cases also return, so only the two
        // photo cases reach the notify at the end.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case PIC_VIEW_CODE://大图删除照片
                // mindex is an int, so remove picks the by-index overload. Removing from the end
                // of the index list leaves the remaining indexes valid when they are in ascending
                // order.
                ArrayList<Integer> deleteIndexs = data.getIntegerArrayListExtra("deleteIndexs");
                album = (PhotoAlbum) data.getSerializableExtra("album");
                if (deleteIndexs.size() > 0) {
                    for (int i = deleteIndexs.size() - 1; i >= 0; i--) {
                        int mindex = deleteIndexs.get(i);
                        microBmList.remove(mindex);
                        photoList.remove(mindex);
                    }
                    padPhotoGrid();
                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                // Either a missing intent or a missing list means nothing was picked, and the grid
                // stays as it was.
                if (data == null) return;//没有相片
                ArrayList<PhotoItem> photoitmelist = data.getParcelableArrayListExtra("fileNames");
                if (photoitmelist == null) return;//没有相片
                microBmList.remove(addNewPic);
                microBmList.remove(addNewPic1);
                microBmList.remove(addNewPic2);
                microBmList.remove(addNewPic3);
                microBmList.remove(addNewPic4);
                for (int i = 0; i < photoitmelist.size(); i++) {
                    // 'file:' tells the adapter the image is a local file.
                    microBmList.add("file:" + photoitmelist.get(i).getImagePath());
                    photoList.add(photoitmelist.get(i));
                }
                padPhotoGrid();
                break;

            // Without a photo file the work waits 500 ms. It then makes a PhotoCompressTask for
            // the file, adds the photo and its grid entry, and message 1 refreshes the adapter.
            case CAMERA_WITH_DATA://拍照返回
                // 相机文件写完后再压缩、加入列表
                handler.postDelayed(new Runnable() {
                    public void run() {
                        new PhotoCompressTask(CollPigBatchActivity.this, mCurrentPhotoFile);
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
                        microBmList.remove(addNewPic);
                        microBmList.remove(addNewPic1);
                        microBmList.remove(addNewPic2);
                        microBmList.remove(addNewPic3);
                        microBmList.remove(addNewPic4);
                        microBmList.add("file:" + mmpath);
                        padPhotoGrid();
                        handler.obtainMessage(1).sendToTarget();
                    }
                }, mCurrentPhotoFile == null ? 500 : 0);
                // Returns because message 1 does the refresh after the delayed work.
                return;
            case CollPigActivity.SELECT_FARM_DATA:
                // The death count unlocks once a farm is chosen; showEartagLayout locks it again
                // for pig kinds in range mode.
                editText_dead_count.setEnabled(true);
                textView_farms.setText(data.getStringExtra("textView_farms"));
                yangzhi_id.setText(data.getStringExtra("yangzhi_id"));
                siyangliang = data.getStringExtra("siyangliang");
                // The picker leaves the full farm in StaFarms; the intent carries only text
                // fields.
                farms = StaFarms.getFarms();
                String animalid = data.getStringExtra("animalid");
                // A failed check shows a dialog and stops before any farm type or kind is applied;
                // the name and ID set above stay until that dialog clears them.
                if (!checkFarmEartags(data.getStringExtra("IsSlaughterhouse"), data.getStringExtra("isbuyinsurance"), animalid)) {
                    return;
                }
                applyFarmType(data.getStringExtra("IsSlaughterhouse").equals("1"), data.getStringExtra("isbuyinsurance"));
                if (animalid != null && animalid.length() > 0) {
                    // Insured farm: the category's kinds are listed, each kind the farm insured is
                    // swapped for the farm's own entry, and the first kind becomes the default.
                    if (isInsurance.equals("1")) {
                        animalList.clear();
                        List<Animal> insuranceanimalcounts = farms.getInsuranceanimalcounts();
                        if (insuranceanimalcounts == null || insuranceanimalcounts.size() == 0) {
                            showToast("您先择的养殖场未添加投保种类");
                        } else {
                            // 该大类的种类中，已投保的换成养殖场的投保种类
                            for (AnimalType animalTypeItem : animalTypeList) {
                                if (animalTypeItem.getID().equals(animalid)) {
                                    animalList.addAll(animalTypeItem.getChildrens());
                                }
                            }
                            for (int i = 0; i < animalList.size(); i++) {
                                for (Animal insAnimal : insuranceanimalcounts) {
                                    if (animalList.get(i).getID().equals(insAnimal.getID())) {
                                        animalList.set(i, insAnimal);
                                    }
                                }
                            }
                            animalType = animalList.get(0).getID();
                            textview_animal_type.setText(animalList.get(0).getName());
                            applyInsuredAnimal(animalList.get(0), data.getStringExtra("yangzhi_id"), collRecord != null ? collRecord.getId() : "");
                        }
                    } else {
                        for (AnimalType animalTypeItem : animalTypeList) {
                            if (animalTypeItem.getID().equals(animalid)) {
                                animalList.clear();
                                animalList.addAll(animalTypeItem.getChildrens());
                                animalType = animalList.get(0).getID();
                                textview_animal_type.setText(animalList.get(0).getName());
                            }
                        }
                    }
                    applySpecialFarm();
                    if (animalList.size() != 0 && !animalList.get(0).getName().contains("母猪") && !animalList.get(0).getName().contains("育肥猪") && !animalList.get(0).getName().contains("屠宰猪")) {
                        layout_ln_ins_num.setVisibility(View.GONE);
                    }
                    applyAnimalFields(animalList.size() != 0 ? animalList.get(0).getName() : null);
                }
                return;
            case CollPigActivity.SELECT_DEATH_DATA:
                editText_dead_reason.setText(data.getStringExtra("death_reason"));
                death_reasonid.setText(data.getStringExtra("death_id"));
                return;
            case CollPigActivity.SIGN_FARM:
                // Each result is shown in its box, and that box's drawable is what validateForm
                // checks.
                farmSignPath = showSignature(data, imageview_farms);
                return;
            case CollPigActivity.SIGN_COLLECT:
                collSignPath = showSignature(data, imageview_mingzi);
                return;
            case CollPigActivity.SIGN_SHOUYI:
                shouyiSignPath = showSignature(data, imageview_veterinarian);
                return;
            case CollPigActivity.SIGN_CHECK:
                surveyorPath = showSignature(data, imageview_insurance);
                return;
            case 5005://选择地址requestCode
                textView_address.setText(data.getStringExtra("AreaName"));
                return;
            default:
                return;
        }

        imgAdapter.notifyDataSetChanged();
    }

    /**
     * 沧州沧县、海兴：非特殊、非屠宰场的猪养殖场须已发放耳标。返回false时不选该养殖场
     */
    private boolean checkFarmEartags(String isSlaughterhouse, String isbuyinsurance, String animalid) {
        String region = UserSession.getInstance(this).getBucketName();//区域标记
        // The check applies only to non-special, non-slaughterhouse farms in animal category '1'
        // in the two region buckets named; every other farm is accepted.
        if (!farms.isSpecial() && isSlaughterhouse.equals("0") && animalid != null && animalid.equals("1") && (region.equals("cangzhou-cangxian") || region.equals("cangzhou-haixing"))) {
            String noEarTag = "您选择的养殖场尚未发放耳标，请联系官方人员进行耳标发放后进行收集";
            // An uninsured farm fails only when its issued list is present but empty; a null list
            // passes.
            if (isbuyinsurance != null && isbuyinsurance.equals("未投保") && farms.getEartagissue() != null && farms.getEartagissue().size() == 0) {
                showFarmNoEarTagDialog(noEarTag, false);
                return false;
            } else if (isbuyinsurance != null && isbuyinsurance.equals("已投保")) {
                List<Animal> insuranceanimalcounts = farms.getInsuranceanimalcounts();
                if (insuranceanimalcounts == null || insuranceanimalcounts.size() == 0) {
                    showFarmNoEarTagDialog("您选择的养殖场未添加投保种类", false);
                    return false;
                } else if (insuranceanimalcounts.size() == 1 && (insuranceanimalcounts.get(0).getEartagnum() == null || insuranceanimalcounts.get(0).getEartagnum().size() == 0)) {
                    showFarmNoEarTagDialog(noEarTag, false);
                    return false;
                } else if (insuranceanimalcounts.size() == 2) {
                    List<EartagNum> eartagNumList = insuranceanimalcounts.get(0).getEartagnum();
                    List<EartagNum> eartagNumList1 = insuranceanimalcounts.get(1).getEartagnum();
                    boolean noTag0 = eartagNumList == null || eartagNumList.size() == 0;
                    boolean noTag1 = eartagNumList1 == null || eartagNumList1.size() == 0;
                    if (noTag0 && noTag1) {
                        showFarmNoEarTagDialog(noEarTag, false);
                        return false;
                    } else if (noTag0) {
                        // 另一种类已发放耳标，养殖场仍可选
                        showFarmNoEarTagDialog("您选择的养殖场" + insuranceanimalcounts.get(0).getName() + "尚未发放耳标，如需进行该种类收集操作请联系官方人员进行耳标发放后进行收集", true);
                    } else if (noTag1) {
                        showFarmNoEarTagDialog("您选择的养殖场" + insuranceanimalcounts.get(1).getName() + "尚未发放耳标，如需进行该种类收集操作请联系官方人员进行耳标发放后进行收集", true);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Created on the main thread, so worker threads and delayed tasks route their UI work through
     * these message codes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BitmapUtils bitmapUtils;
            switch (msg.what) {
                case 1:
                    imgAdapter.notifyDataSetChanged();
                    break;
                // All files have a result with no failures, so the form is posted.
                case 2:
                    submitform();
                    break;
                // 4 and 5 load presigned signature URLs into the image boxes.
                case 4:
                    bitmapUtils = new BitmapUtils(CollPigBatchActivity.this);
                    bitmapUtils.display(imageview_mingzi, msg.getData().getString("coll"));
                    bitmapUtils.display(imageview_farms, msg.getData().getString("farm"));
                    bitmapUtils.display(imageview_veterinarian, msg.getData().getString("shouyi"));
                    break;
                case 5:
                    bitmapUtils = new BitmapUtils(CollPigBatchActivity.this);
                    bitmapUtils.display(imageview_insurance, msg.getData().getString("ins"));
                    break;
                case 6:
                    if (location_test != null) {
                        location_test.setText(msg.getData().getString("addressstr"));
                    }
                    break;
                // Retry after failed uploads: submitForm starts the upload round again.
                case 7:
                    submitForm();
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Every store reply comes here; the store's type picks the case.
     */
    @Subscribe
    public void reactToMainStore(PigRegisterStore pigRegisterStore) {
        JsonObject jsonObject;
        JsonParser parser = new JsonParser();
        switch (pigRegisterStore.getType()) {
            case INIT://档案列表初始化
                // INIT first asks for the animal categories (ParentID -1), whose reply is ANIMAL.
                // The farm and death lists are kept only when both arrived.
                getData("-1");
                if (pigRegisterStore.getdeathArrayList() != null && pigRegisterStore.getfarmsArrayList() != null) {
                    deathArrayList = pigRegisterStore.getdeathArrayList();
                    farmsArrayList = pigRegisterStore.getfarmsArrayList();
                    isCollPoint = pigRegisterStore.getIsCollPoint();
                    if (pigRegisterStore.getPigChangeslist() != null) {
                        pigChangeList.clear();
                        pigChangeList.addAll(pigRegisterStore.getPigChangeslist());
                    }
                    linearlayout_content.setVisibility(View.VISIBLE);
                    linearLayout_load_content.setVisibility(View.INVISIBLE);
                }
                break;
            case SUBMIT:
                jsonObject = parser.parse(pigRegisterStore.getMessage()).getAsJsonObject();
                // A missing or false success flag is a rejection: the message is shown, and the
                // next attempt resends only the form.
                if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
                    if (pictureFailuresum == 0) {
                        Toast.makeText(this, "全部上传成功", Toast.LENGTH_SHORT).show();
                    }
                    isSubmit = true;
                    progressdialog.dismiss();
                    if (animalInsuranceList.size() > 0 && animalInsuranceList.get(0).getTagnumber() != null && animalInsuranceList.get(0).getTagnumber().length() == 15) {
                        // 耳标号前7位留作下次录入的前缀
                        UserSession.getInstance(this).setTagNumber(animalInsuranceList.get(0).getTagnumber().substring(0, 7));
                    }
                    // Collection points delete the local signature files and finish at once;
                    // others are asked whether to go on to loading.
                    if (isCollPoint) {
                        deleteSignFile();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showTozhuangcheDialog();
                    }
                } else {
                    picturesum = 0;
                    pictureFailuresum = 0;
                    isSubmit = false;
                    progressdialog.dismiss();
                    Toast.makeText(this, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                break;
            //修改
            case MODIFY:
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
            // 'online', 'success' and 'uploadFailure' are the known messages; any other message is
            // also counted as a failure and closes the spinner.
            case SUBMITPIC:
                // "online"为已在服务器上的文件，不再上传
                if (pigRegisterStore.getMessage().equals("online")) {
                    picturesum = picturesum + 1;
                } else if (pigRegisterStore.getMessage().equals("uploadFailure")) {
                    pictureFailuresum = pictureFailuresum + 1;
                } else if (pigRegisterStore.getMessage().equals("success")) {
                    picturesum = picturesum + 1;
                    // The shown number adds one, so the first success of 5 reads 2/5.
                    progressdialog.setMessage("已经上传" + (picturesum + pictureFailuresum + 1) + "/" + pictureTotal + "张(包含签字图片)");
                } else {
                    progressdialog.dismiss();
                    pictureFailuresum = pictureFailuresum + 1;
                }
                // 全部图片都有结果后才提交表单；有失败的先提示重传
                if ((picturesum + pictureFailuresum) == pictureTotal) {
                    // With 3 photos and 2 signatures, pictureTotal is 5; after 4 successes and 1
                    // failure the sum is 5 and the retry dialog opens.
                    if (pictureFailuresum == 0) {
                        Message msg = handler.obtainMessage(2);
                        progressdialog.dismiss();
                        msg.sendToTarget();
                    } else {
                        String failuremessege = "上传失败图片" + pictureFailuresum + "张，请点击确认重新上传";
                        showDialog(failuremessege);
                    }
                }
                break;
            case ANIMAL:
                // A launch from a pending report fills the form from it instead of building the
                // kind list here.
                animalTypeList = new Gson().fromJson(pigRegisterStore.getMessage(), new TypeToken<List<AnimalType>>() {
                }.getType());
                if (getIntent().getBundleExtra("tobecoll") != null && getIntent().getBundleExtra("tobecoll").getSerializable("coll") != null) {//待收集跳转单独进行赋值
                    toBeCollect = (ToBeCollect) getIntent().getBundleExtra("tobecoll").getSerializable("coll");
                    fillToBeCollect();
                } else {
                    animalList.clear();
                    for (int i = 0; i < animalTypeList.size(); i++) {
                        // When editing, only the category holding the record's kind is used: an
                        // insured record lists its farm's insured kinds from the INIT farm list,
                        // an uninsured one lists the category's kinds. A new record lists every
                        // kind of every category. This relies on loadRecord having set
                        // isInsurance.
                        if (collRecord != null && collRecord.getAnimalInfo() != null) {
                            for (int n = 0; n < animalTypeList.get(i).getChildrens().size(); n++) {
                                if (animalTypeList.get(i).getChildrens().get(n).getID().equals(collRecord.getAnimalId())) {
                                    if (isInsurance.equals("1")) {
                                        // 获取该养殖场的投保种类
                                        for (BaseEntity entity : farmsArrayList) {
                                            Farms farm = (Farms) entity;
                                            if (collRecord.getFarmid().equals(farm.getId())) {
                                                for (InsAnimal insAnimal : farm.getInsuranceanimal()) {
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
                                        animalList.addAll(animalTypeList.get(i).getChildrens());
                                    }
                                }
                            }
                        } else {
                            animalList.addAll(animalTypeList.get(i).getChildrens());
                        }
                    }
                }

                // The listener is attached only once kinds exist, so taps before ANIMAL arrives do
                // nothing.
                coll_animal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(textView_farms.getText().toString())) {
                            Toast.makeText(CollPigBatchActivity.this, "请首先选择养殖场", Toast.LENGTH_SHORT).show();
                        } else {
                            showSelectAnimalDiaog(animalList);
                        }
                    }
                });
                // 修改时按记录的种类恢复投保显示和核算方式，不清空已填内容
                if (collRecord != null) {
                    for (int i = 0; i < animalList.size(); i++) {
                        if (collRecord.getAnimalInfo().equals(animalList.get(i).getName())) {
                            // If several entries share the record's kind name, each is applied in
                            // turn and the last one wins.
                            animalSelect(i, false);
                            setChange(animalList.get(i).getName());
                        }
                    }
                }
                break;
            // Once a task was found for the first of the two insurers, an error counts as a
            // finished submit; any other error shows the session-invalid dialog with its message.
            case ERROR:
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
                    new DialogUtil().showLoginSessionInvalidDialog(this, pigRegisterStore.getMessage());
                }
                break;
            case INSDATA:
                // Only the first task is used: its ID is sent as taskid, and the rest is kept in
                // the tpy_ fields.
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
            // The screen closes whatever the result was.
            case DELFARM:
                progressdialog1.dismiss();
                jsonObject = parser.parse(pigRegisterStore.getMessage()).getAsJsonObject();
                if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
                    Toast.makeText(this, "养殖户信息上报完毕", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
        }
    }

    /**
     * 从待收集列表进入：按上报的数量、种类、死亡原因填写；只有一个养殖场时直接选中
     */
    private void fillToBeCollect() {
        // Fills the count, kind and reason as reported; the farm-dependent fields follow only when
        // the report names a single farm.
        editText_dead_count.setText(toBeCollect.getDeathNumber());
        textview_animal_type.setText(toBeCollect.getAnimalName());
        death_reasonid.setText(toBeCollect.getDeathReasonID());
        editText_dead_reason.setText(toBeCollect.getDeathReasonName());
        animalType = toBeCollect.getAnimalID();
        // With no farm or several farms nothing more is filled, and the user picks the farm.
        if (toBeCollect.getFarmDetail() != null && toBeCollect.getFarmDetail().size() == 1) {
            farms = (Farms) toBeCollect.getFarmDetail().get(0);
            textView_farms.setText(farms.getName());
            yangzhi_id.setText(farms.getId());
            siyangliang = farms.getRearingquantity();
            // The reported weight goes to the collected weight for a slaughterhouse and to the
            // death weight otherwise.
            if (farms.getIsSlaughterhouse().equals("1")) {//屠宰场
                editText_shoujizhongliang.setText(toBeCollect.getWeight());
            } else {
                editText_shoujizhongliang1.setText(toBeCollect.getWeight());
            }
            applyFarmType(farms.getIsSlaughterhouse().equals("1"), farms.getIsbuyinsurance());
            if (isInsurance.equals("1")) {
                animalList.clear();
                List<Animal> insuranceanimalcounts = farms.getInsuranceanimalcounts();
                if (insuranceanimalcounts == null || insuranceanimalcounts.size() == 0) {
                    showToast("您先择的养殖场未添加投保种类");
                } else {
                    // animal stays an empty Animal when the reported kind is not among the farm's
                    // insured kinds, which applyInsuredAnimal then treats as uninsured.
                    Animal animal = new Animal();
                    for (int i = 0; i < insuranceanimalcounts.size(); i++) {
                        animalList.add(insuranceanimalcounts.get(i));
                        if (animalType.equals(insuranceanimalcounts.get(i).getID())) {
                            animal = insuranceanimalcounts.get(i);
                        }
                    }
                    applyInsuredAnimal(animal, farms.getId(), "");
                }
            } else {
                // Uninsured farm: the category matching the farm's animal field supplies the
                // kinds.
                for (AnimalType animalTypeItem : animalTypeList) {
                    if (animalTypeItem.getID().equals(farms.getAnimal())) {
                        animalList.clear();
                        animalList.addAll(animalTypeItem.getChildrens());
                    }
                }
            }
            applySpecialFarm();
            // The reported kind name, not the first entry in the list, sets the fields.
            applyAnimalFields(animalList.size() != 0 ? toBeCollect.getAnimalName() : null);
        }
    }

    // 按父级ID获取动物种类数据
    public void getData(String choice) {
        // ParentID picks which categories to fetch; the reply arrives as ANIMAL.
        List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("ParentID", choice));
        String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
        action.getAnimalData(param);
    }

    private void showFarmInsnousedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("此动物种类相关联投保信息尚未生效，请选择“未投保”方式收集");
        // The only button switches the form to uninsured and redraws the bands, which turns A
        // ranges into B ranges.
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                is_toubao.setText("未投保");
                isInsurance = "0";
                layout_xianzhong.setVisibility(View.GONE);
                layout_baoxiangongsi.setVisibility(View.GONE);
                layout_no_ins5.setVisibility(View.GONE);
                showEartagLayout();
            }
        });
        builder.show();
    }

    private void showFarmInsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("此动物种类相关联投保信息不在有效投保期间内，请维护后再进行操作");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports the farm and kind; the screen then closes on DELFARM, since the dialog
                // offers no way to stay.
                progressdialog1 = new ProgressDialog(CollPigBatchActivity.this);
                progressdialog1.setCancelable(false);
                progressdialog1.setMessage("养殖户信息上报中...");
                progressdialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressdialog1.show();
                List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
                nameValuePairList.add(new BasicNameValuePair("userkey", UserSession.getInstance(CollPigBatchActivity.this).getUserKey()));
                nameValuePairList.add(new BasicNameValuePair("typestring", UserSession.getInstance(CollPigBatchActivity.this).getTypeString()));
                nameValuePairList.add(new BasicNameValuePair("farmid", farms.getId()));
                nameValuePairList.add(new BasicNameValuePair("Animal", animalType));
                String param = URLEncodedUtils.format(nameValuePairList, "UTF-8");
                // 结果为DELFARM，随后关闭本页
                action.deleteFarm(param);
            }
        });
        builder.show();
    }

    private void showFarmNoEarTagDialog(String farmMsg, final boolean isInit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage(farmMsg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 另一种类已发放耳标时保留所选养殖场，否则须重新选择
                if (!isInit) {
                    textView_farms.setText("");
                    yangzhi_id.setText("");
                    siyangliang = "";
                    isInsurance = "";
                }
            }
        });
        builder.show();
    }

    //统计不含‘@’标记的图片数量
    private int editPhotoNum(ArrayList<PhotoItem> PhotoList) {
        // Paths of stored photos contain '@' ('@upload/...'), so this counts the photos added in
        // this session.
        int pictureNum = 0;
        for (PhotoItem photoItem : PhotoList) {
            if (!photoItem.getImagePath().contains("@")) {
                pictureNum = pictureNum + 1;
            }
        }
        return pictureNum;
    }

    private void showDialog(String failureinfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(failureinfo);
        // Confirm resets both counters and reruns submitForm through message 7, which uploads
        // every file again because isSubmit is still true. Cancel closes the screen with RESULT_OK
        // without posting the form.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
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

    private void showTozhuangcheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您已收集成功，是否进行装车操作？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the collector and veterinary signature paths to the loading screen, then
                // closes this one.
                Intent intent = new Intent(CollPigBatchActivity.this, ZhuangcheRegisterActivity.class);
                intent.putExtra("shouji", collSignPath);
                intent.putExtra("queren", shouyiSignPath);
                CollPigBatchActivity.this.startActivity(intent);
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

    /**
     * Every signature button opens SignActivity with one code used as both its type and the
     * request code; onActivityResult routes the result by that code.
     */
    @OnClick(R.id.coll_sign_farm)
    public void farm_qianming() {// 养殖户
        Intent signIntent = new Intent(CollPigBatchActivity.this, SignActivity.class);
        signIntent.putExtra("type", CollPigActivity.SIGN_FARM);
        startActivityForResult(signIntent, CollPigActivity.SIGN_FARM);
    }

    @OnClick(R.id.layout_no_ins5)
    public void kancha_qianming() {// 查勘人
        Intent signIntent = new Intent(CollPigBatchActivity.this, SignActivity.class);
        signIntent.putExtra("type", CollPigActivity.SIGN_CHECK);
        startActivityForResult(signIntent, CollPigActivity.SIGN_CHECK);
    }

    @OnClick(R.id.coll_sign_coll)
    public void qianzi() {// 收集人
        Intent signIntent = new Intent(CollPigBatchActivity.this, SignActivity.class);
        signIntent.putExtra("type", CollPigActivity.SIGN_COLLECT);
        startActivityForResult(signIntent, CollPigActivity.SIGN_COLLECT);
    }

    @OnClick(R.id.layout_shouyi)
    public void veterinarian_qianming() {// 兽医
        Intent signIntent = new Intent(CollPigBatchActivity.this, SignActivity.class);
        signIntent.putExtra("type", CollPigActivity.SIGN_SHOUYI);
        startActivityForResult(signIntent, CollPigActivity.SIGN_SHOUYI);
    }

    @OnClick(R.id.layout_coll_teshu)
    public void selectCollAddress() {// 选择发现地
        Intent intent = new Intent();
        intent.setClass(this, SelectAddressActivity.class);
        startActivityForResult(intent, 5005);
    }

    @OnClick(R.id.coll_farm)
    protected void showFarms() {
        // 修改时已查到保险报案任务的，养殖场不可修改
        if (collRecord != null && isTBinsurancce) {
            showToast("养殖场无法修改，如需修改请删除此条记录重新进行添加");
            return;
        }
        startActivityForResult(new Intent(this, SelectFarmsActivity.class), CollPigActivity.SELECT_FARM_DATA);
    }

    @OnClick(R.id.layout_no_ins4)
    public void showYuanyin() {// 死亡原因
        Intent intent = new Intent(this, SelectDeathReasonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deathArrayList", deathArrayList);
        intent.putExtra("deadinfo", bundle);
        startActivityForResult(intent, CollPigActivity.SELECT_DEATH_DATA);
    }

    public void initOss() {
        // The user's bucket and department file are passed on to AsyncImageUploader as bucket and
        // objectKey.
        String bucket = UserSession.getInstance(this).getBucketName();//存储bucket
        String objectKey = UserSession.getInstance(this).getDepartmentFile();
        uIDisplayer = new UploadNotifier(this);
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", bucket, objectKey, uIDisplayer);
    }

    /**
     * 创建oss上传服务
     */
    public AsyncImageUploader initOSS(final String endpoint, final String bucket, final String objectKey,
                                      final UploadNotifier uIDisplayer) {
        // Temporary credentials come from an STS service, requested with this user's key and type
        // string.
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

        OSSClient client = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        return new AsyncImageUploader(client, bucket, objectKey, uIDisplayer);
    }

    @OnClick(R.id.button_submit_operate)
    public void submitpicture() {
        // Only validates and shows a confirm dialog with a summary; it uploads nothing itself.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        if (!validateForm()) {
            return;
        }
        // The summary is made of HTML paragraphs: a slaughterhouse shows date, name and weight, a
        // farm shows date, name, count and reason.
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

    public boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure with a toast. validateEartags
        // also rebuilds the expanded tag list that submitform sends.
        if (TextUtils.isEmpty(yangzhi_id.getText().toString())) {
            Toast.makeText(this, "请选择养殖场(屠宰场)！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(textview_animal_type.getText().toString())) {
            Toast.makeText(this, "请选择收集种类！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!validateEartags()) {
            return false;
        }
        // changeType 1 (by weight) needs no death count.
        if (!isTuzaichang && changeType != 1 && TextUtils.isEmpty(editText_dead_count.getText().toString())) {
            Toast.makeText(this, "请填写死亡数量！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isTuzaichang && isInsurance.equals("0") && (textview_animal_type.getText().toString().equals("育肥猪") || textview_animal_type.getText().toString().equals("母猪"))
                && layout_ln_ins_num.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(editText_ln_ins_count.getText().toString())) {
            Toast.makeText(this, "请填写保险数量！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (isTuzaichang && changeType == 0 && TextUtils.isEmpty(editText_dead_count.getText().toString())) {
            Toast.makeText(this, "请填写死亡数量！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only warns, and validation continues; both values must parse as integers here.
        if (!isTuzaichang && changeType != 1 && Integer.parseInt(editText_dead_count.getText().toString()) > Integer.parseInt(siyangliang)) {
            Toast.makeText(this, "死亡数量不能大于饲养量，请及时修改信息！", Toast.LENGTH_SHORT).show();
        }
        if (!isTuzaichang && changeType == 1 && layout_shoujizhongliang1.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(editText_shoujizhongliang1.getText().toString())) {
            Toast.makeText(this, "请填写收集重量！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (isTuzaichang && changeType != 0 && TextUtils.isEmpty(editText_shoujizhongliang.getText().toString())) {
            Toast.makeText(this, "请填写收集重量！", Toast.LENGTH_SHORT).show();
            return false;
        }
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
        if (!isTuzaichang && isInsurance.equals("0") && (textview_animal_type.getText().toString().equals("育肥猪") || textview_animal_type.getText().toString().equals("母猪"))
                && layout_ln_ins_num.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(editText_ln_ins_count.getText().toString())
                && Integer.parseInt(editText_ln_ins_count.getText().toString()) > Integer.parseInt(editText_dead_count.getText().toString())) {
            Toast.makeText(this, "保险数量不能大于死亡数量！", Toast.LENGTH_LONG).show();
            return false;
        }
        // A count of '0' blocks an insured farm form; an empty count was already caught above
        // unless changeType is 1.
        if (!isTuzaichang && isInsurance.equals("1") && editText_dead_count.getText().toString().equals("0")) {
            Toast.makeText(this, "死亡数不能为0！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isTuzaichang && TextUtils.isEmpty(death_reasonid.getText().toString())) {
            Toast.makeText(this, "请填写死亡原因！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (photoList.size() <= 0) {
            Toast.makeText(this, "请照取照片！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Photo checks apply only to farms, not to slaughterhouses.
        if (!isTuzaichang) {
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
        // Signatures are checked by whether the box has a drawable, whether drawn now or loaded
        // from a stored URL.
        if (imageview_mingzi.getDrawable() == null) {
            Toast.makeText(this, "请收集人签字！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (imageview_farms.getDrawable() == null) {
            Toast.makeText(this, isTuzaichang ? "请屠宰场签字！" : "请养殖场签字！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isTuzaichang && isInsurance.equals("1") && imageview_insurance.getDrawable() == null) {
            Toast.makeText(this, "请查勘人员签字！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 示例图2还在说明照片少于2张
        if (!isTuzaichang && isInsurance.equals("1") && microBmList.contains(addNewPic2)) {
            Toast.makeText(this, "请按要求至少上传2张图片", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!isTuzaichang && editPhotoNum(photoList) > 30) {
            Toast.makeText(this, "每次上传图片不能超过30张", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 号段展开为逐头耳标（animalInsuranceList）。耳标为15位；有已发放耳标时，每个耳标都须在其中，
     * 匹配到的发放批次（issueid）随表单提交。
     */
    private boolean validateEartags() {
        // Cleared first, so a form without ranges or a failed check carries nothing over from an
        // earlier attempt.
        animalInsuranceList.clear();
        List<List<ViewCollEdit>> bands = shownEartagRows();
        // No range section shown (a slaughterhouse or another kind) passes with an empty list.
        if (bands == null) {
            return true;
        }
        // Insured: the batches of the chosen kind that have an issue ID. Uninsured: the farm's
        // issued list as it is.
        eartagNumArrayList.clear();
        //收集可用的已发放耳标
        if (isInsurance.equals("1") && farms != null && farms.getInsuranceanimalcounts() != null && farms.getInsuranceanimalcounts().size() > 0) {
            for (Animal animal : farms.getInsuranceanimalcounts()) {
                if (animalType.equals(animal.getID()) && animal.getEartagnum() != null) {
                    for (EartagNum num : animal.getEartagnum()) {
                        if (num != null && num.getIssueid() != null && num.getIssueid().length() > 0) {
                            eartagNumArrayList.add(num);
                        }
                    }
                }
            }
        } else if (isInsurance.equals("0") && farms != null && farms.getEartagissue() != null && farms.getEartagissue().size() > 0) {
            eartagNumArrayList.addAll(farms.getEartagissue());
        }
        for (int b = 0; b < bands.size(); b++) {
            for (ViewCollEdit row : bands.get(b)) {
                String start = row.getStart().getText().toString().trim();
                String num = row.getNum().getText().toString().trim();
                // A fully blank row is skipped; a half-filled row fails.
                if (start.length() == 0 && num.length() == 0) {
                    continue;
                }
                if (start.length() != 15 || !ObjectKeyUtil.isNumeric(start)) {
                    Toast.makeText(this, "请正确填写15位起始耳标号", Toast.LENGTH_SHORT).show();
                    return false;
                }
                int count = getEartagCount(row);
                if (count <= 0) {
                    Toast.makeText(this, "请填写耳标号" + start + "起的耳标数量", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Start 100000000000098 with count 3 expands to ...098, ...099 and ...100, each
                // checked and added in that order.
                for (int k = 0; k < count; k++) {
                    String tag = String.format("%015d", Long.parseLong(start) + k);
                    eartagNum = new EartagNum();
                    // A tag is valid when a batch's tag list contains it, and the first match sets
                    // the batch. With no issued batches any 15-digit tag passes.
                    for (EartagNum issued : eartagNumArrayList) {
                        if (issued.getEartagnum() != null && issued.getEartagnum().contains(tag)) {
                            eartagNum.setIssueid(issued.getIssueid());
                            eartagNum.setEartagnum(issued.getEartagnum());
                            break;
                        }
                    }
                    if (eartagNum.getEartagnum() == null && eartagNumArrayList.size() > 0) {
                        Toast.makeText(this, "耳标号" + tag + "输入有误，请输入正确的投保耳标", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    AnimalInsurance animalInsurance = new AnimalInsurance();
                    animalInsurance.setTagnumber(tag);
                    if (bands == insARows) {
                        // The band index picks the weight or length sent for the animal; for
                        // example, B band index 0 sends length 55.
                        animalInsurance.setWeigh(INS_A_WEIGHT[b]);
                        animalInsurance.setLength("0");//A条款按体重分档，不录体长
                    } else {
                        animalInsurance.setLength(INS_B_LENGTH[b]);
                    }
                    animalInsuranceList.add(animalInsurance);
                }
            }
        }
        // Catches a shown section whose rows are all blank.
        if (animalInsuranceList.size() == 0) {
            Toast.makeText(this, "请填写耳标号段！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void submitForm() {//上传签字和照片
        // 停止定位，提交的坐标不再变化
        mLocationClient.stop();
        // Only picturesum is reset here; the retry paths reset pictureFailuresum before they call
        // back.
        picturesum = 0;
        progressdialog.show();
        // 图片都已上传但服务器拒绝时，只重新提交表单
        if (isSubmit) {
            String usukid = UserSession.getInstance(CollPigBatchActivity.this).getUserKey();//用户签名
            muiltfilename = "";
            // 3 photos, collector and farm signatures, no vet signature and uninsured make 3 + 2 =
            // 5 expected results.
            pictureTotal = photoList.size();
            for (String signPath : new String[]{collSignPath, farmSignPath, shouyiSignPath, isInsurance.equals("1") ? surveyorPath : null}) {
                // 没有签字（兽医签字可能为"null"）时不上传，也不计数
                if (!TextUtils.isEmpty(signPath) && !signPath.equals("null")) {
                    pictureTotal = pictureTotal + 1;
                }
            }
            // Signatures go before photos. readFileUpload skips an empty path with no result for a
            // signature, which matches how pictureTotal counted them, and the surveyor is uploaded
            // only when insured, as it was counted.
            readFileUpload(collSignPath, 0, "", usukid, "2", "collsign", true);
            readFileUpload(farmSignPath, 0, "", usukid, "5", "farmsign", true);
            readFileUpload(shouyiSignPath, 0, "", usukid, "10", "shouyisign", true);
            if (isInsurance.equals("1")) {
                readFileUpload(surveyorPath, 0, "", usukid, "6", "sursign", true);
            }
            for (int j = 0; j < photoList.size(); j++) {
                String pathPicture_name = photoList.get(j).getImagePath();
                // After a task was found for the first of the two insurers, photos pass 'tpy',
                // which selects a different conversion of the image.
                if (isTBinsurancce && editText_baoxiangongsi.getText() != null && editText_baoxiangongsi.getText().toString().contains("太平洋财产保险")) {
                    readFileUpload(pathPicture_name, 0, "", "tpy", "1", "photo", false);
                } else {
                    readFileUpload(pathPicture_name, 0, "", usukid, "1", "photo", false);
                }
            }
        } else {
            // A rejected form is resent with the file names from the last upload.
            submitform();
        }
    }

    public void submitform() {
        String typestring = UserSession.getInstance(CollPigBatchActivity.this).getTypeString();//上报密钥
        String hesuanshuliang = "";
        if (!TextUtils.isEmpty(editText_hesuanshuliang.getText().toString())) {
            hesuanshuliang = editText_hesuanshuliang.getText().toString();
        }
        // For a new record this is the batch matched by the last expanded tag; a record being
        // edited sends its own batch instead.
        String issueid = "0";
        if (eartagNum != null && eartagNum.getIssueid() != null && eartagNum.getIssueid().length() > 0) {
            issueid = eartagNum.getIssueid();
        }
        String ln_ins_num = "0";
        // A hidden insurance count row sends '0'.
        if (layout_ln_ins_num.getVisibility() == View.VISIBLE) {
            ln_ins_num = editText_ln_ins_count.getText().toString();
        }
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("userkey", UserSession.getInstance(CollPigBatchActivity.this).getUserKey());
        formEncodingBuilder.add("typestring", typestring);
        formEncodingBuilder.add("farmid", yangzhi_id.getText().toString());
        formEncodingBuilder.add("weight", editText_shoujizhongliang.getText().toString());
        formEncodingBuilder.add("collectiondate", textView_shouji_date.getText().toString());
        formEncodingBuilder.add("deathnumber", editText_dead_count.getText().toString());
        // 已投保时保险数量即死亡数量
        formEncodingBuilder.add("qunumber", isInsurance.equals("1") ? editText_dead_count.getText().toString() : "0");
        formEncodingBuilder.add("deathreasonid", death_reasonid.getText().toString());
        formEncodingBuilder.add("collectionsign", collectionsign);
        formEncodingBuilder.add("farmsign", farmsign);
        formEncodingBuilder.add("VeterinarySign", shouyisign);
        formEncodingBuilder.add("photo", muiltfilename);
        formEncodingBuilder.add("remark", editText_remark.getText().toString());
        formEncodingBuilder.add("Animal", animalType);
        formEncodingBuilder.add("isInsurance", isInsurance);
        formEncodingBuilder.add("deathweight", editText_shoujizhongliang1.getText().toString());
        formEncodingBuilder.add("checkpig", hesuanshuliang);
        formEncodingBuilder.add("InsuranceNum", ln_ins_num);
        if (layout_coll_teshu.getVisibility() == View.VISIBLE) {
            formEncodingBuilder.add("ClAddress", textView_address.getText().toString() + "," + textView_address_content.getText().toString());
        }
        // 新记录取校验时匹配到的发放批次，修改时沿用记录的批次
        if (collRecord == null) {
            formEncodingBuilder.add("issueid", issueid);
            if (toBeCollect != null) {
                formEncodingBuilder.add("deathreportID", toBeCollect.getID());
            }
        } else {
            formEncodingBuilder.add("issueid", this.issueid);
        }
        if (isInsurance.equals("1")) {
            formEncodingBuilder.add("innumber", editText_dead_count.getText().toString());
            formEncodingBuilder.add("surveyorsign", surveyorsign);
            formEncodingBuilder.add("Type", insType);
            formEncodingBuilder.add("taskid", tpy_id);
        }
        int LittleNum = 0;//体长<=55
        int BetweenNum = 0;//体长56-100
        int MaxNum = 0;//体长>100
        // Each animal becomes AIO{i}Length and AIO{i}EarTagNumber, plus AIO{i}Weight when insured
        // with the A clause; the first animal of B band index 2 sends AIO0Length=100.
        for (int i = 0; i < animalInsuranceList.size(); i++) {
            if (insType != null && insType.equals("1") && isInsurance.equals("1")) {
                formEncodingBuilder.add("AIO" + i + "Weight", animalInsuranceList.get(i).getWeigh());
            }
            // With limits 55 and 100, the B lengths 55, 80, 100, 130 and 131 count as little,
            // between, between, max and max; A entries send length 0 and are counted in none.
            int length = Integer.parseInt(animalInsuranceList.get(i).getLength());
            // 体长为0（A条款未录体长）不计入
            if (length > 0 && length <= 55) {
                LittleNum = LittleNum + 1;
            } else if (length > 100) {
                MaxNum = MaxNum + 1;
            } else if (length > 0) {
                BetweenNum = BetweenNum + 1;
            }
            formEncodingBuilder.add("AIO" + i + "Length", animalInsuranceList.get(i).getLength());
            formEncodingBuilder.add("AIO" + i + "EarTagNumber", animalInsuranceList.get(i).getTagnumber());
        }
        // Sent as 'longitude|latitude' from the listener's text; location updates stopped in
        // submitForm.
        formEncodingBuilder.add("Coordinates", longitude + "|" + latitude);
        formEncodingBuilder.add("LittleNum", String.valueOf(LittleNum));
        formEncodingBuilder.add("BetweenNum", String.valueOf(BetweenNum));
        formEncodingBuilder.add("MaxNum", String.valueOf(MaxNum));
        if (collRecord != null) {
            formEncodingBuilder.add("id", collRecord.getId());
            String auditnumber = "";
            if (collRecord.getAuditnumber() != null && collRecord.getAuditnumber().length() > 0) {
                auditnumber = collRecord.getAuditnumber();
            }
            formEncodingBuilder.add("auditnumber", auditnumber);
        }
        RequestBody formBody = formEncodingBuilder.build();
        // A new record is submitted and an existing one modified, with replies SUBMIT and MODIFY.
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
     * @param usukid        用户签名（"tpy"时按太平洋保险的方式生成图片）
     * @param typestring    用户类型
     * @param type_t        字段标识
     * @param isfarmandcoll 是否为签字图片
     */
    public void readFileUpload(String mUrl, int type, String muiltfilename, String usukid, String typestring, String type_t, boolean isfarmandcoll) {
        try {
            // An empty or 'null' path: a photo still posts a failure so the round can end, while a
            // signature returns quietly since pictureTotal did not count it.
            if (TextUtils.isEmpty(mUrl) || mUrl.equals("null")) {
                // 照片计入总数，须有结果；没有的签字不计数
                if (!isfarmandcoll) {
                    postUploadFailure();
                }
                return;
            }
            // muiltfilename here is the parameter, which hides the field of the same name; type 0
            // always names the file anew.
            if (type == 0 || muiltfilename.equals("")) {
                // 已上传的文件沿用原文件名，否则按时间+随机数重新命名
                if (mUrl.contains("@upload")) {
                    muiltfilename = mUrl.substring(mUrl.lastIndexOf("/") + 1, mUrl.length());
                } else {
                    String pname = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
                    int random = (int) (Math.random() * 100);
                    // A new name is the time to the millisecond, a random 0 to 99 and the original
                    // extension. A path without a dot throws here and ends as a failure.
                    muiltfilename = pname + random + mUrl.substring(mUrl.lastIndexOf("."), mUrl.length());
                }
            }

            // The 300 KB array is only kept for files already online, which upload nothing; others
            // get the bytes that were read or converted.
            byte[] imgByte = new byte[300 * 1024];
            if (!mUrl.contains("@upload")) {
                // Signatures upload their file bytes as they are; photos go through the bitmap
                // converters.
                if (isfarmandcoll) {
                    imgByte = FileBytesUtil.readBytes(mUrl);
                } else if (usukid.equals("tpy")) {
                    imgByte = bitmapToByteForTPY(mUrl);
                } else {
                    imgByte = bitmapToByte(mUrl, true);
                }
            }

            // Names are added before the upload result is known; a retry starts from submitForm,
            // which empties the list first.
            if ("photo".equals(type_t)) {
                if (!"".equals(this.muiltfilename)) {
                    this.muiltfilename = this.muiltfilename + "," + muiltfilename;
                } else {
                    this.muiltfilename = muiltfilename;
                }
            }
            // These assign the fields, since the parameter hides only muiltfilename.
            if ("farmsign".equals(type_t)) {
                farmsign = muiltfilename;
            }
            if ("shouyisign".equals(type_t)) {
                shouyisign = muiltfilename;
            }
            if ("collsign".equals(type_t)) {
                collectionsign = muiltfilename;
            }
            if ("sursign".equals(type_t)) {
                surveyorsign = muiltfilename;
            }
            // An already uploaded file posts an 'online' result at once, which counts as a
            // success.
            if (mUrl.contains("@upload")) {
                //已上传过的文件直接按上传成功处理
                DataBundle xDataBundle = new DataBundle();
                xDataBundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "online");
                BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, xDataBundle));
            } else {
                // Keys take the form '@upload/<folder>/<name>', the same prefix that marks a path
                // as already uploaded above.
                if ("farmsign".equals(type_t)) {
                    ossUpload("@upload/farmsign/" + farmsign, imgByte);
                }
                if ("collsign".equals(type_t)) {
                    ossUpload("@upload/collsign/" + collectionsign, imgByte);
                }
                if ("shouyisign".equals(type_t)) {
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
            // Any exception, such as a failed read or a bad path, counts as one failure so the
            // round can still finish.
            e.printStackTrace();
            postUploadFailure();
        }
    }

    /**
     * Posted on the same bus as the store replies, so it is counted like any other upload result.
     */
    private void postUploadFailure() {
        DataBundle xDataBundle = new DataBundle();
        xDataBundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "uploadFailure");
        BusProvider.getEventBus().post(new PigRegisterAction(PigRegisterAction.PigRegisterType.SUBMITPIC, xDataBundle));
    }

    public void ossUpload(final String destPath, byte[] uploadBytes) {
        // The result of the upload is reported by AsyncImageUploader and uIDisplayer.
        ossService.upload(destPath, uploadBytes);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Latitude is set only while it is empty or equals Double.MIN_VALUE as text; longitude
            // is also replaced whenever it changes.
            if (latitude.equals("") || latitude.equals(Double.MIN_VALUE + "")) {
                latitude = location.getLatitude() + "";
            }
            if (longitude.equals("") || longitude.equals(Double.MIN_VALUE + "") || !longitude.equals(location.getLongitude() + "")) {
                longitude = location.getLongitude() + "";
            }
            // String.valueOf turns a null address or description into 'null', which the checks
            // below treat as missing.
            String addrStr = String.valueOf(location.getAddrStr());
            String describe = String.valueOf(location.getLocationDescribe());
            // The address is rebuilt when none is set yet, or when the description is new to it;
            // message 6 shows it on screen.
            if ((address.equals("") && !addrStr.equals("null")) || (!address.contains(describe) && !describe.equals("null"))) {
                address = location.getAddrStr() + location.getLocationDescribe();
                address_tpy = location.getAddrStr() + location.getLocationDescribe();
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

    private class GetBitmapByUrl extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String path = "";
            String bucketName = UserSession.getInstance(CollPigBatchActivity.this).getBucketName();
            try {
                // Signs the stored path for 1800 seconds; on failure the empty path gives the grid
                // an entry of 'url:'.
                path = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(strings[0]), 1800);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Markers are removed so the new photo goes before the samples, and padPhotoGrid then
            // adds them back.
            microBmList.remove(addNewPic);
            microBmList.remove(addNewPic1);
            microBmList.remove(addNewPic2);
            microBmList.remove(addNewPic3);
            microBmList.remove(addNewPic4);
            microBmList.add("url:" + s);
            padPhotoGrid();
            if (imgAdapter != null) {
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Shows the signature SignActivity handed back in its box, and returns the file it is in. */
    private String showSignature(Intent data, ImageView box) {
        // A missing path leaves the box unchanged and returns null, which replaces the path stored
        // before.
        String path = data.getStringExtra("bitmap_path");
        if (path != null && path.length() > 0) {
            box.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        return path;
    }
}
