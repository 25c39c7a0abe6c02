/*
 * Records a confiscation of livestock (date, punished party and contact details, ID number, two
 * addresses, animal kind, count, weight, photos and two signatures) and sends it to the server,
 * either as a new record or as an edit of a CollRecord passed in the intent. initializeBefore
 * creates the action, store, location client and OSS uploader. initializeAfter fills the form,
 * asks for the animal list, and then either looks up the farm id (new record) or presigns the
 * stored images (edit). Submitting has two phases: submitFamo uploads the two signatures and every
 * photo through readFileUpload. Each result comes back as a SUBMITPIC event that reactToZfddStore
 * counts, and when the count reaches photos plus two, handler message 3 calls submit to post the
 * form. The counters, the uploaded file names and isSubmit are shared across these steps, and
 * store events arrive only between onResume and onPause.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.solraren.saasyzjg.action.FarmsRegisterAction;
import com.solraren.saasyzjg.action.PigRegisterAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.PhotoGridAdapter;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbumActivity;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.solraren.saasyzjg.customviews.GridViewWithoutScroll;
import com.solraren.saasyzjg.customviews.PhotoMenuWindow;
import com.solraren.saasyzjg.customviews.XCFlowLayout;
import com.solraren.saasyzjg.model.Animal;
import com.solraren.saasyzjg.model.AnimalType;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.stores.FarmsRegisterStore;
import com.solraren.saasyzjg.stores.PigRegisterStore;
import com.solraren.saasyzjg.util.DatePickerHelper;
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
import com.solraren.saasyzjg.view.fragment.collect.BingSiZhuDengJiListFragment;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CollPigZfddActivity extends BaseActivity {
    /**
     * Request code for SelectAddressActivity; its result writes the "AreaName" extra into
     * textView_famo_address.
     */
    public static final int SELECT_ADDRESS = 2001;
    /**
     * Request code for PhotoAlbumActivity; onActivityResult reads the picked items from the
     * "fileNames" extra.
     */
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    @Bind(R.id.textView_famo_date)
    TextView textView_famo_date;
    @Bind(R.id.textView_famo_farms)
    EditText textView_famo_farms;
    @Bind(R.id.textView_famo_person)
    EditText textView_famo_person;
    @Bind(R.id.textView_famo_person_phone)
    EditText textView_famo_person_phone;
    @Bind(R.id.textView_famo_person_idcard)
    EditText textView_famo_person_idcard;
    @Bind(R.id.textView_famo_address)
    TextView textView_famo_address;
    @Bind(R.id.textView_famo_address_content)
    EditText textView_famo_address_content;
    @Bind(R.id.textView_famoduixiang_address)
    TextView textView_famoduixiang_address;
    @Bind(R.id.textView_famoduixiang_address_content)
    EditText textView_famoduixiang_address_content;
    @Bind(R.id.textview_famo_animal_type)
    TextView textview_famo_animal_type;
    @Bind(R.id.editText_famo_count)
    EditText editText_famo_count;
    @Bind(R.id.editText_famo_weight)
    EditText editText_famo_weight;
    @Bind(R.id.location_test)
    TextView location_test;
    @Bind(R.id.allPic)
    GridViewWithoutScroll gridView;
    @Bind(R.id.imageview_famoren)
    ImageView imageview_famoren;
    @Bind(R.id.imageview_zhifadadui)
    ImageView imageview_zhifadadui;
    @Bind(R.id.editText_remark)
    EditText editText_remark;
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;

    /**
     * Adapter over microBmList, whose entries are tagged "file:" for local images or "url:" for
     * presigned server images, followed by the addNewPic tile.
     */
    private PhotoGridAdapter imgAdapter;
    /**
     * Request code for ViewPagerDeleteActivity; its result returns "deleteIndexs" and an updated
     * album.
     */
    private final int PIC_VIEW_CODE = 2010;
    public static final int SIGN_COLLECT = 1001;
    /**
     * SIGN_PERSON and SIGN_ZHIFA serve both as request codes and as the "type" extra given to
     * SignActivity, so one value selects the signer and routes the result.
     */
    public static final int SIGN_PERSON = 1002;
    public static final int SIGN_ZHIFA = 1003;
    /**
     * Path of the punished person's signature: a local file after signing, or the stored server
     * path when editing a record.
     */
    private String famoSignPath;
    private String zhifaduiSignPath;
    /**
     * Object name given to the punished person's signature by readFileUpload and sent as
     * PunishManSign; it stays empty until an upload pass has run.
     */
    private String famoSign = "";
    private String zhifaduiSign = "";

    /**
     * Set by getZfdd from the first farm whose farmtype is "2", or taken from the edited record;
     * validateForm refuses to submit while it is empty.
     */
    private String  farmid        = "";
    public  LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Null for a new record. When non-null it switches to edit mode: a different title, prefilled
     * fields, extra id and auditnumber form fields, and modifySiZhuListItem instead of submitData.
     */
    private CollRecord collRecord = null;
    /**
     * Photos in grid order; index i here matches index i in microBmList because the add tile is
     * always kept after the photo entries.
     */
    private ArrayList<PhotoItem>   photoList       = new ArrayList<PhotoItem>();
    private PhotoAlbum album = null;
    /**
     * Display list for the grid; every change removes addNewPic first and appends it again, so the
     * tile stays last.
     */
    private ArrayList<String> microBmList     = new ArrayList<String>();
    private PigRegisterAction action;
    private AsyncImageUploader ossService;
    private UploadNotifier     uIDisplayer;
    /**
     * True means the next submitFamo uploads every file again. A rejected SUBMIT sets it to false,
     * so the next submitFamo resends the form with the names from the earlier upload pass.
     */
    private boolean isSubmit = true;
    /**
     * picturesum counts successful or already-online uploads and pictureFailuresum counts failed
     * ones; their sum is compared with photoList.size() + 2 to detect that all uploads have
     * finished.
     */
    private int picturesum = 0;
    private int pictureFailuresum = 0;
    private ProgressDialog progressdialog;
    private PigRegisterStore mStore;
    private String addNewPic;
    private PhotoMenuWindow menuWindow;
	/**
	 * Comma-joined object names of the uploaded photos, sent as the "photo" field; submitFamo
	 * clears it before each upload pass.
	 */
	String muiltfilename = "";
    /**
     * ID of the chosen Animal, sent as the "Animal" field; empty when nothing is chosen.
     */
    String animalType = "";
    /**
     * Read from the intent's "ismodify" extra; false turns the edit screen into a read-only view
     * by disabling the inputs and the grid.
     */
    private boolean ismodify = true;
    private List<AnimalType> animalTypeList = new ArrayList<>();
    /**
     * animalList is the flattened children of every AnimalType, in group order; the check boxes in
     * showSelectAnimalDiaog are indexed the same way.
     */
    private List<Animal> animalList = new ArrayList<>();
    @Override
    public int setLayout() {
        return R.layout.activity_coll_zfdd;
    }

    @Override
    public void createViews(final Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    /**
     * Prompt shown when uploads failed. Confirm resets both counters and posts handler message 4
     * to run submitFamo again; cancel finishes with result code -1, the value of RESULT_OK.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //    设置Title的内容
        builder.setTitle("提示");
        //    设置Content来显示一个信息
        builder.setMessage(msg);
        //    设置一个PositiveButton
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both counters must be zeroed here because submitFamo resets only picturesum; a
                // leftover failure count would push the sum past the completion total.
                picturesum = 0;
                pictureFailuresum = 0;
                Message msg = handler.obtainMessage(4);
                progressdialog.dismiss();
                msg.sendToTarget();
            }
        });
        //    设置一个NegativeButton
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setResult(-1);
                finish();
            }
        });
        builder.show();
    }
    @Override
    public void initializeBefore() {
        // ossService is created here by initOss; the edit path in initializeAfter and
        // GetBitmapByUrl both use it to presign URLs.
        action = new PigRegisterAction();
        mStore = new PigRegisterStore(this);
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener and options are attached before initializeAfter calls start, so the first
        // fix already uses the high-accuracy settings.
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        initOss();
        // 信息录入进度框
        progressdialog= new ProgressDialog(this);
        // The dialog cannot be cancelled, which keeps the screen blocked until the upload count
        // completes or a response dismisses it.
        progressdialog.setCancelable(false);
        progressdialog.setMessage("正在上传");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
    }

    @Override
    public void initializeAfter() {
        // An edit opens with a "farminfo" bundle that holds the record under "collrecord";
        // "ismodify" defaults to true, so records open editable unless the caller says otherwise.
        if(getIntent().getBundleExtra("farminfo") != null) {
            collRecord = (CollRecord) getIntent().getBundleExtra("farminfo").getSerializable("collrecord");
            ismodify = getIntent().getBooleanExtra("ismodify", true);
        }
        mLocationClient.start();
        linearLayout_load_content = (LinearLayout) findViewById(R.id.linearLayout_load_content);
        linearLayout_load_content.setVisibility(View.INVISIBLE);

        // Sentinel string for the add-photo tile; touchItemGridview recognises the tile by its
        // position, which equals photoList.size().
        addNewPic = "resource:2131165479";
        microBmList.add(addNewPic);
        imgAdapter = new PhotoGridAdapter(this, microBmList);
        gridView.setAdapter(imgAdapter);

        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Asks for the top-level animal list with parent "-1"; the answer arrives as the ANIMAL
        // case of reactToZfddStore, which only then attaches the click listener to the animal
        // field.
        getData("-1");
        if(collRecord == null) {
            topMainTextView.setText("罚没畜禽收集");
            // A new record defaults to today's date in yyyy-MM-dd form, and getZfdd then resolves
            // the farm id that validateForm requires.
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateNow = sdf.format(date);
            textView_famo_date.setText(dateNow);
            getZfdd();
        }else {
            topMainTextView.setText("罚没畜禽收集修改");
            // The stored date carries a time after a space, and only the text before the last
            // space is kept; a value with no space gives lastIndexOf -1, and substring then
            // throws.
            textView_famo_date.setText(collRecord.getCollectiondate().substring(0, collRecord.getCollectiondate().lastIndexOf(" ")));
            textView_famo_address_content.setText(collRecord.getPunishAddress());
            textView_famo_farms.setText(collRecord.getPunishObject());
            textView_famo_person.setText(collRecord.getPunishMan());
            textView_famo_person_phone.setText(collRecord.getMobile());
            textView_famo_person_idcard.setText(collRecord.getIDNumber());
            textView_famoduixiang_address_content.setText(collRecord.getObjectAddress());
            textview_famo_animal_type.setText(collRecord.getAnimalInfo());
            editText_remark.setText(collRecord.getRemark());
            animalType = collRecord.getAnimalId();
            farmid = collRecord.getFarmid();
            editText_famo_count.setText(collRecord.getDeathnumber());
            editText_famo_weight.setText(collRecord.getDeathweight());

            // These stored paths contain "@upload", so on resubmission readFileUpload reuses their
            // names and only counts them instead of uploading them again.
            famoSignPath = collRecord.getPunishManSign();
            zhifaduiSignPath = collRecord.getLawSign();
            final String bucketName = UserSession.getInstance(CollPigZfddActivity.this).getBucketName();
            // Presigning runs on a worker thread. The two URLs, valid for 1800 seconds, go back
            // through handler message 5, where BitmapUtils loads them into the signature views on
            // the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String famosignurl = ossService.getClient().
                                presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getPunishManSign()),1800);
                        String zhifasignurl = ossService.getClient().
                                presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getLawSign()),1800);
                        Message msg = handler.obtainMessage(5);
                        Bundle bundle = new Bundle();
                        bundle.putString("famo", famosignurl);
                        bundle.putString("zhifa", zhifasignurl);
                        msg.setData(bundle);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // The stored photo field is a comma-separated list of object paths. Each one becomes a
            // selected PhotoItem in both album and photoList, and GetBitmapByUrl adds its display
            // entry to microBmList.
            String[] photoString = collRecord.getPhoto().split(",");
            for (int i = 0; i < photoString.length; ++i) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.setSelected(true);
                photoItem.setImagePath(photoString[i]);
                if (album == null) album = new PhotoAlbum();
                album.getPhotoList().add(photoItem);
                photoList.add(photoItem);
                String path = photoString[i];
                new GetBitmapByUrl().execute(path);
            }
            // Read-only view: every input and the photo grid are disabled, so photos can be
            // neither added nor opened.
            if(!ismodify){
                textView_famo_date.setEnabled(false);
                textView_famo_address_content.setEnabled(false);
                textView_famo_farms.setEnabled(false);
                textView_famo_person.setEnabled(false);
                textView_famo_person_phone.setEnabled(false);
                textView_famo_person_idcard.setEnabled(false);
                textView_famoduixiang_address_content.setEnabled(false);
                textview_famo_animal_type.setEnabled(false);
                editText_famo_count.setEnabled(false);
                editText_famo_weight.setEnabled(false);
                editText_remark.setEnabled(false);
                gridView.setEnabled(false);
            }
        }
    }
    /**
     * Builds a url-encoded "ParentID=<id>" query and hands it to the action; the result is
     * delivered through the store as the ANIMAL event.
     */
    public void getData(String parentId) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("ParentID", parentId));
        String param = URLEncodedUtils.format(params, "UTF-8");
        action.getAnimalData(param);
    }

    /**
     * Shows one check box per Animal in a flow layout, styled as selectable chips. On OK it writes
     * the chosen name into the animal field and the chosen ID into animalType.
     */
    private void showSelectAnimalDiaog(List<Animal> animalNameList) {
        final AlertDialog dia = new AlertDialog.Builder(this).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_select_layout, null);
        XCFlowLayout xcflowLayout = (XCFlowLayout) layout
                .findViewById(R.id.notice_content);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 20;
        lp.rightMargin = 20;
        lp.topMargin = 10;
        lp.bottomMargin = 10;

        // The listeners capture this list while it is still being filled, but by the time a user
        // taps, every box is in it.
        final List<CheckBox> checkBoxList = new ArrayList<>();
        for (int i =0; i< animalNameList.size(); ++i){
            CheckBox checkBox = new CheckBox(this);
            checkBox.setPadding(20, 0, 20, 0);
            checkBox.setText(animalNameList.get(i).getName());
            checkBox.setButtonDrawable(null);
            checkBox.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            checkBox.setTextColor(getResources().getColor(R.color.text_normal));
            xcflowLayout.addView(checkBox, lp);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a box unchecks every other box with different text, so it acts like
                    // a radio group; boxes with the same name do not clear each other.
                    if (isChecked) {
                        for (CheckBox c : checkBoxList) {
                            if (!c.getText().equals(buttonView.getText())) {
                                c.setChecked(false);
                            }
                        }
                    }
                }
            });
            checkBoxList.add(checkBox);
        }
        TextView title = (TextView) layout.findViewById(R.id.notice_tite);
        title.setText("选择罚没动物种类");
        TextView ok = (TextView) layout.findViewById(R.id.text_ok);
        TextView cancel = (TextView) layout.findViewById(R.id.text_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first checked box and maps its index back into animalList, which only
                // works because the caller passes animalList itself. Example: boxes A, B, C with B
                // checked: at i=0, A is unchecked and C is unchecked, so both values are cleared;
                // at i=1, B is checked, so its name and ID are taken and the loop stops. If no box
                // is checked, both values end up empty.
                String animalName = "";
                for(int i = 0; i<checkBoxList.size(); ++i) {
                    if (checkBoxList.get(i).isChecked()) {
                        animalName = animalList.get(i).getName();
                        animalType = animalList.get(i).getID();
                        break;
                    }else {
                        if(!checkBoxList.get(checkBoxList.size() - 1).isChecked()){
                            animalType = "";
                            animalName = "";
                        }
                    }
                }
                textview_famo_animal_type.setText(animalName);
                dia.dismiss();
            }
        });
        dia.setView(layout);
        // Only the OK and cancel buttons close the dialog.
        dia.setCancelable(false);
        dia.show();
    }


    /**
     * Requests high-accuracy fixes in bd09ll coordinates every 3000 ms, with GPS allowed. Address
     * and location description are enabled because MyLocationListener builds the address from
     * getAddrStr and getLocationDescribe.
     */
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy
        );//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(3000);//设置发起连续定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * Turns one stored object path into a presigned URL valid for 1800 seconds. On any exception
     * it returns "", which still adds an entry, so microBmList stays index-aligned with photoList.
     */
    private class GetBitmapByUrl extends AsyncTask<String, Integer, String> {
        public GetBitmapByUrl() {
        }

        protected String doInBackground(String... urls) {
            final String bucketName = UserSession.getInstance(CollPigZfddActivity.this).getBucketName();
            try {
                String parampicurl = ossService.getClient().
                        presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(urls[0]),1800);
                return parampicurl;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        protected void onPostExecute(String result) {
            // Removing the tile and adding it back after the new "url:" entry keeps the tile last.
            microBmList.remove(addNewPic);
            microBmList.add("url:" + result);
            microBmList.add(addNewPic);

            if (imgAdapter != null) {
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.textView_famo_date)
    protected void famoDate() {
        // Opens the date picker helper with textView_famo_date as its target view.
        DatePickerHelper datePickerDialog = new DatePickerHelper(this, null);
        datePickerDialog.show(textView_famo_date, -9999, false);
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Handles the photo popup. Camera requires mounted external storage; gallery works out how
        // many more pictures may be picked and passes that as maxcount.
        public void onClick(final View v) {
            menuWindow.dismiss();
            int maxcount = 0;
            switch (v.getId()) {
                case R.id.btn_take_photo: // 拍照
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();// 用户点击了从照相机获取
                    } else {
                        Toast.makeText(
                                CollPigZfddActivity.this,
                                "没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_pick_photo: // 相册
                    // With more than 70 photos the limit is 100 minus the total; otherwise it is
                    // 30 minus the local photos. Example: 5 photos, 2 of them server paths, gives
                    // editPhotoNum 3 and maxcount 27. At 30 or more local photos, maxcount stays
                    // 0.
                    if (photoList.size() > 70) {
                        maxcount = 100 - photoList.size();
                    } else if (editPhotoNum(photoList) < 30) {
                        maxcount = 30 - editPhotoNum(photoList);
                    }
                    doPickPhotoFromGallery(maxcount);
                    break;
                default:
                    break;
            }
        }
    };
    private int editPhotoNum(ArrayList<PhotoItem> photoitemlist) {
        int num = 0;
        for (PhotoItem item : photoitemlist) {
            if (!item.getImagePath().contains("@")) {
                num++;
            }
        }
        return num;
    }

    /**
     * Shows a loading spinner that is dismissed after 1000 ms, however long the album takes, then
     * opens the album with the maxcount limit. A missing album activity shows a toast instead.
     */
    public void doPickPhotoFromGallery(int maxcount) {
        try {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            dialog.getWindow();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);
            Intent intent = new Intent(this, PhotoAlbumActivity.class);
            intent.putExtra("maxcount", maxcount);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    this, "图库中找不到照片",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Position photoList.size() is the add tile, because the grid lists the photos and then the
     * tile. Adding needs a location fix, meaning the address and latitude are non-empty and do not
     * contain "null"; on API 28 or later the message also says whether GPS is off. Any other
     * position opens the viewer at that photo.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View v, int position,
                                  long id) {
        if (position == photoList.size()) {
            if (address == null || address.length() == 0 || address.contains("null") | latitude == null || latitude.contains("null")) {
                String msg = "";
                if(Build.VERSION.SDK_INT >= 28){
                if(!GpsUtil.isGpsOpen(CollPigZfddActivity.this)){
                    msg = "定位成功后才可进行此操作，请打开GPS进行定位";
                }else {
                    msg = "定位成功后才可进行此操作，请等待或重新进入";
                }
                }else {
                    msg = "定位成功后才可进行此操作，请等待或重新进入";
                }
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                return;
            }
            // Adding stops at 30 photos in total and at 30 local photos; the second check counts
            // only photos without "@".
            if(photoList != null && photoList.size() >= 30){
                Toast.makeText(this, "照片总数不可以超过30张", Toast.LENGTH_LONG).show();
                return;
            }
            if(photoList != null && editPhotoNum(photoList) >= 30){
                Toast mToast = Toast.makeText(this, "照片选择不可以超过30张", Toast.LENGTH_LONG);
                mToast.show();
                return;
            }
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // The keyboard is hidden first so the popup at the bottom of the upload layout is not
            // covered by it.
            boolean b = imm
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            menuWindow = new PhotoMenuWindow(CollPigZfddActivity.this, itemsOnClick);
            //设置layout在PopupWindow中显示的位置
            menuWindow.showAtLocation((View) findViewById(R.id.uploadPictureLayout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            Intent intent = new Intent(this,
                    ViewPagerDeleteActivity.class);
            // The viewer gets the photo list, album and current index with type 0; deletions come
            // back under PIC_VIEW_CODE.
            intent.putParcelableArrayListExtra("files", photoList);
            intent.putExtra("album", album);
            intent.putExtra("currentIndex", position);
            intent.putExtra("type", 0);
            startActivityForResult(intent, PIC_VIEW_CODE);
        }
    }

    @Subscribe
    public void reactToZfddStore(PigRegisterStore store) {
        JsonParser parser = new JsonParser();
        JsonObject jo;
        switch (store.getType()) {
            case SUBMIT:
                // SUBMIT response. On "success": true it toasts only when no photo failed, deletes
                // the signature files, calls initData on a list fragment and finishes. Otherwise
                // it resets the counters, sets isSubmit to false so the next attempt skips
                // uploading, and shows the server's message.
                jo = parser.parse(store.getMessage()).getAsJsonObject();
                boolean b = jo
                        .has("success");
                if (b
                        && jo.get("success")
                        .getAsBoolean()) {
                    if (pictureFailuresum == 0) {
                        Toast.makeText(this, "全部上传成功", Toast.LENGTH_SHORT).show();
                    }
                    isSubmit = true;
                    progressdialog.dismiss();
                    deleteSignFile();
                    BingSiZhuDengJiListFragment.newInstance().initData();
                    finish();
                }else {
                    picturesum = 0;
                    pictureFailuresum = 0;
                    isSubmit = false;
                    Toast.makeText(this,
                            jo.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    progressdialog.dismiss();
                }
                break;
		    // Each upload reports one result. "online" (already on the server) and "success" add
		    // to picturesum; "uploadFailure" and any other message add to pictureFailuresum, and
		    // other messages also hide the progress dialog.
		    case SUBMITPIC:
                int photosize = photoList.size();
                if(store.getMessage().equals("online")){
                    picturesum++;
                }else if(store.getMessage().equals("uploadFailure")) {
                    pictureFailuresum++;
                }else if(store.getMessage().equals("success")) {
                    picturesum++;
                    // The denominator adds 2 for the two signature images that are uploaded along
                    // with the photos.
                    progressdialog.setMessage( "已经上传" + (picturesum+pictureFailuresum+1) + "/" + (photoList.size()+2) + "张(包含签字图片)");
                }else {
                    progressdialog.dismiss();
                    pictureFailuresum++;
                }
                // Completion is reached when the results for photos plus the two signatures are
                // in. Example: 3 photos need 5 results. With no failures, message 3 runs submit;
                // with 1 failure, the retry dialog reports 1 image.
                if((picturesum+pictureFailuresum)==(photosize+2)){
                    if(pictureFailuresum == 0) {
                        Message msg = handler.obtainMessage(3);
                        progressdialog.dismiss();
                        msg.sendToTarget();
                    }else {
                        showDialog("上传失败图片"+pictureFailuresum+"张，请点击确认重新上传");
                    }
                }
                break;
            case MODIFY:
                // MODIFY response: the progress dialog is dismissed first. On success a toast
                // reports the failed photo count, if any, and the screen then finishes; on failure
                // the counters are reset, the server message is shown, and the break keeps the
                // screen open.
                progressdialog.dismiss();
                jo = parser.parse(store.getMessage())
                        .getAsJsonObject();
                b = jo
                        .has("success");
                if (b
                        && jo.get("success")
                        .getAsBoolean()) {
                    String msg="修改成功";
                    if(pictureFailuresum != 0){
                        msg=pictureFailuresum+"张照片上传失败，请点击修改进行添加";
                    }
                    Toast.makeText(this,
                            msg, Toast.LENGTH_SHORT).show();
                }else {
                    picturesum = 0;
                    pictureFailuresum = 0;
                    Toast.makeText(this,
                            jo.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    break;
                }
                deleteSignFile();
                BingSiZhuDengJiListFragment.newInstance().initData();
                finish();
                break;
            case ERROR:
                (new DialogUtil()).
                        showLoginSessionInvalidDialog(CollPigZfddActivity.this, store.getMessage());
                break;
            case ANIMAL:
                // Parses the JSON array of AnimalType and flattens every group's children into
                // animalList. Clearing the list first keeps a repeated response from adding
                // duplicates.
                animalTypeList = new Gson().fromJson(store.getMessage(), new TypeToken<List<AnimalType>>() {}.getType());
                animalList.clear();
                for (int i =0;i<animalTypeList.size();++i){
                    for (Animal a: animalTypeList.get(i).getChildrens()){
                        animalList.add(a);
                    }
                }
                // The animal field becomes tappable only now, once there is a list to choose from.
                textview_famo_animal_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectAnimalDiaog(animalList);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds an OSS client that gets temporary STS credentials using the session's user key and
     * type string. It uses 15-second connection and socket timeouts, at most 5 concurrent requests
     * and 2 retries, and is wrapped in an AsyncImageUploader for the given bucket, directory and
     * notifier.
     */
    public AsyncImageUploader initOSS(String endpoint, String bucket,
                                              String dir, UploadNotifier notifier) {
        String username_gms= UserSession.getInstance(this).getTypeString();
        String token_gms= UserSession.getInstance(this).getUserKey();
        StsCredentialProvider credentialProvider = new com.solraren.saasyzjg.util.oss.StsCredentialProvider("https://livestock.example/Ajax/EntryAction?method=GetSTS",token_gms,username_gms);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSClient service = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        return new AsyncImageUploader(service, bucket, dir, notifier);
    }
    public void initOss(){
        // The session's getBucketName value is passed as the bucket and its getDepartmentFile
        // value as the directory of the uploader.
        String partitionsId = UserSession.getInstance(this).getBucketName();
        String bucketName = UserSession.getInstance(this).getDepartmentFile();
        uIDisplayer = new UploadNotifier(this);
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", partitionsId, bucketName, uIDisplayer); // 初始化上传服务
    }
    /**
     * @param content  保存体,文件内容
     * @param objKey 文件名字
     */
    public void ossUpload(String objKey, byte[] content) {
        // The object key already carries the "@upload/..." prefix chosen by readFileUpload.
        ossService.upload(objKey, content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers both the store and this activity on the bus; onPause undoes both, so responses
        // are delivered only while the screen is in the foreground.
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child returns nothing to apply, so every request code is ignored in that
        // case.
        if(resultCode == RESULT_CANCELED){
            return;
        }
        switch (requestCode) {
            case SIGN_PERSON:
                // The decoded signature is shown in the image view, and validateForm checks that
                // view's drawable to decide whether the signature exists.
                famoSignPath = data.getStringExtra("bitmap_path");
                if (famoSignPath != null && famoSignPath.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(famoSignPath);
                    imageview_famoren.setImageBitmap(bitmap);
                }
                return;
            case SIGN_ZHIFA:
                zhifaduiSignPath = data.getStringExtra("bitmap_path");
                if (zhifaduiSignPath != null && zhifaduiSignPath.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(zhifaduiSignPath);
                    imageview_zhifadadui.setImageBitmap(bitmap);
                }
                return;
            case SELECT_ADDRESS:
                textView_famo_address.setText(data.getStringExtra("AreaName"));
                return;
            case PIC_VIEW_CODE:
                // Indexes are removed from last to first so earlier removals do not shift later
                // ones. This assumes ascending order; for example, [1, 3] removes 3 and then 1
                // from both lists.
                ArrayList<Integer> deleteIndexs = data.getIntegerArrayListExtra("deleteIndexs");
                album = (PhotoAlbum) data.getSerializableExtra("album");
                if (deleteIndexs.size() > 0) {
                    for (int i = deleteIndexs.size() - 1; i >= 0; i--) {
                        microBmList.remove((int) deleteIndexs.get(i));
                        photoList.remove((int) deleteIndexs.get(i));
                    }
                    // The tile is moved back to the end after deletions so it still sits at
                    // position photoList.size().
                    microBmList.remove(addNewPic);
                    microBmList.add(addNewPic);
                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                ArrayList<PhotoItem> pickList = new ArrayList<PhotoItem>();
                if (data == null) {
                    return;
                } else {
                    // New picks are appended to microBmList as "file:" entries and to photoList in
                    // the same order, with the tile re-added last.
                    pickList = data.getParcelableArrayListExtra("fileNames");
                }
                if (pickList == null) {
                    return;
                }
                microBmList.remove(addNewPic);
                for (int i = 0; i < pickList.size(); i++) {
                    microBmList.add("file:" +  pickList.get(i).getImagePath());
                    photoList.add(pickList.get(i));
                }
                microBmList.add(addNewPic);
                break;
            case 3023: // 打开相机
                // Camera result: with no current photo file the work waits 500 ms, otherwise it
                // runs at once. The path falls back from the absolute path to getPath and then to
                // the photo directory plus photoname.
                Long delay = mCurrentPhotoFile == null ? 500l : 0l;
                handler.postDelayed(new Runnable() {
                    public void run() {
                        PhotoCompressTask task = new PhotoCompressTask(CollPigZfddActivity.this, mCurrentPhotoFile);
                        microBmList.remove(addNewPic);
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setSelected(true);
                        String filePath = "";
                        if (mCurrentPhotoFile.getAbsolutePath() != null) {
                            filePath = mCurrentPhotoFile.getAbsolutePath();
                        } else if (mCurrentPhotoFile.getPath() != null) {
                            filePath = mCurrentPhotoFile.getPath();
                        } else {
                            filePath = PHOTO_DIR + photoname;
                        }
                        photoItem.setImagePath(filePath);
                        if (album == null) album = new PhotoAlbum();
                        album.getPhotoList().add(photoItem);
                        photoList.add(photoItem);
                        microBmList.add("file:" +  filePath);
                        microBmList.add(addNewPic);
                        // This branch returns before the shared notify below, so the grid is
                        // refreshed through handler message 1 once the item has been added.
                        handler.obtainMessage(1).sendToTarget();
                    }
                }, delay);
                return;
            default:
                return;
        }
        // Shared grid refresh for the deletion and gallery cases; every other case returns before
        // it.
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    /**
     * Stops location updates when the screen is destroyed; submitFamo already stops them once
     * submission starts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
    }

    @OnClick(R.id.textView_famo_address)
    public void selectFamoAddress() {
        Intent famoAddress_intent = new Intent();
        famoAddress_intent.setClass(this, SelectAddressActivity.class);
        startActivityForResult(famoAddress_intent, SELECT_ADDRESS);
    }
    @OnClick(R.id.imageview_famoren)
    public void famorenqianzi() {
        // SignActivity receives SIGN_PERSON as its type, and its "bitmap_path" result is handled
        // under the same code.
        Intent famoren_intent = new Intent(this, SignActivity.class);
        famoren_intent.putExtra("type", SIGN_PERSON);
        startActivityForResult(famoren_intent, SIGN_PERSON);
    }
    @OnClick(R.id.imageview_zhifadadui)
    public void zhifadaduiqianzi() {
        Intent zhifadadui_intent = new Intent(this, SignActivity.class);
        zhifadadui_intent.putExtra("type", SIGN_ZHIFA);
        startActivityForResult(zhifadadui_intent, SIGN_ZHIFA);
    }
    public void readFileUpload(String filename,int position,String muiltfilename,String token,String from,boolean mode){
        try{
            if(TextUtils.isEmpty(filename))  return ;
            // The callers pass position 0 and "", so a name is always derived. A server path keeps
            // its last path segment. A local file gets a yyyyMMddHHmmssSSS timestamp, a random
            // 0–99 number and the original extension; for example, a file ending ".jpg" becomes 17
            // timestamp digits, then up to two random digits, then ".jpg".
            if(position == 0 || muiltfilename.equals("")) {
                if (filename.contains("@upload")) {
                    muiltfilename = filename.substring(filename.lastIndexOf("/") + 1, filename.length());
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    Date date = new Date();
                    String dateNowStr = dateFormat.format(date) + (int) (Math.random() * 100);
                    muiltfilename = dateNowStr + filename.substring(filename.lastIndexOf("."), filename.length());
                }
            }

            // The placeholder buffer is replaced for local files only; for "@upload" files no
            // upload happens, so the content is never used.
            byte[] content = new byte[100 * 1024];
            if(!filename.contains("@upload")) {
                // Photos (mode false) go through the base class bitmapToByte with compression;
                // signatures (mode true) are read as raw file bytes.
                if(!mode) {
                    content = super.bitmapToByte(filename, true);
                }else {
                    content = FileBytesUtil.readBytes(filename);
                }
            }

            if ("photo".equals(from)) {
                // The parameter shadows the field, so "this." is needed to build the shared list;
                // for example, names a.jpg then b.jpg give "a.jpg,b.jpg".
                if(!"".equals(this.muiltfilename)) {
                    this.muiltfilename = this.muiltfilename + "," + muiltfilename;
                }else {
                    this.muiltfilename = muiltfilename;
                }
            }
            if ("famosign".equals(from)) {
                this.famoSign = muiltfilename;
            }
            if ("zhifasign".equals(from)) {
                this.zhifaduiSign = muiltfilename;
            }
            // 已上传过的文件不再上传，直接计数
            if(filename.contains("@upload")){
                DataBundle dataBundle = new DataBundle();
                // The "online" result adds to picturesum in the SUBMITPIC handling, the same as a
                // successful upload.
                dataBundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "online");
                PigRegisterAction pigRegisterAction = new PigRegisterAction(
                        PigRegisterAction.PigRegisterType.SUBMITPIC, dataBundle);
                BusProvider.getEventBus().post(pigRegisterAction);
                return;
            }
            if ("famosign".equals(from)) {
                ossUpload("@upload/farmsign/" + this.famoSign, content);
            }
            if ("zhifasign".equals(from)) {
                ossUpload("@upload/veterinarysign/" + this.zhifaduiSign, content);
            }
            if ("photo".equals(from)) {
                ossUpload("@upload/collphoto/" + muiltfilename, content);
            }
        }catch(Exception e){
            e.printStackTrace();
            DataBundle dataBundle = new DataBundle();
            dataBundle.put(PigRegisterAction.PigRegisterDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new PigRegisterAction(
                    PigRegisterAction.PigRegisterType.SUBMITPIC, dataBundle));
        }
    }
    public void getZfdd() {
        // Only with a network connection: posts the user key and type string to the farm list
        // endpoint. An "error" of -1 is posted to the bus as a FarmsRegisterStore ERROR; otherwise
        // the first farm with farmtype "2" supplies farmid. If no such farm exists, or the request
        // fails, farmid stays empty and validateForm blocks submission.
        if (NetworkUtil.isNetworkAvailable(this)) {
            String token = UserSession.getInstance(this)
                    .getUserKey();
            String username = UserSession.getInstance(this)
                    .getTypeString();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", token));
            params.add(new BasicNameValuePair("typestring",
                    username));
            String param = URLEncodedUtils.format(params, "UTF-8");
            new HttpUtils().send(
                    HttpRequest.HttpMethod.POST,
                    "http://livestock.example/Ajax/EntryAction?method=EasyFarmList&"
                            + param,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.d("获取执法大队养殖场id", responseInfo.result);
                            JsonParser parser = new JsonParser();
                            JsonObject jo = parser.parse(responseInfo.result)
                                    .getAsJsonObject();
                            if (jo != null) {
                                if (jo.has("error")
                                        && jo.get("error").getAsInt() == -1) {
                                    BusProvider
                                            .getEventBus()
                                            .post(new FarmsRegisterStore(
                                                    FarmsRegisterAction.FarmsRegisterActionType.ERROR,
                                                    jo.get("message")
                                                            .getAsString()));
                                } else {
                                    Gson gson = new Gson();
                                    java.lang.reflect.Type type = new TypeToken<ArrayList<Farms>>() {
                                    }.getType();
                                    ArrayList<Farms> list = gson.fromJson(
                                            jo.get("list").getAsJsonArray(), type);
                                    if (list != null
                                            && list.size() > 0) {
                                        for (Farms farms : list) {
                                            if(farms.getFarmtype() != null && farms.getFarmtype().equals("2")){
                                                farmid = farms.getId();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }
    @OnClick(R.id.button_submit)
    public void submitpicture() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (!validateForm()) {
                return;
            }
            String date =  textView_famo_date.getText().toString();
            String farms =  textView_famo_farms.getText().toString();
            String animalinfo =  textview_famo_animal_type.getText().toString();
            String deathnumber =  editText_famo_count.getText().toString();
            String deathweight =  editText_famo_weight.getText().toString();
            String message = "<p style=\"line-height:5px\">罚没日期："+date+"<br/></p>"+
                    "<p style=\"line-height:5px\">罚没对象："+farms+"<br/></p>"+
                    "<p style=\"line-height:5px\">罚没种类："+animalinfo+"<br/></p>"+
                    "<p style=\"line-height:5px\">罚没数量："+deathnumber+"<br/></p>"+
                    "<p style=\"line-height:5px\">罚没重量："+deathweight+"<br/></p>";
            DialogUtil.showSubmitDialog(this,message);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }
        /**
         * Starts a submission: stops location updates, resets picturesum and shows the progress
         * dialog. When isSubmit is true, it clears the photo name list and starts one upload per
         * signature and per photo, expecting photos plus two results. Otherwise it skips uploading
         * and sends the form with the names from the last pass.
         */
        public void submitFamo() {
        mLocationClient.stop();
        picturesum = 0;
        progressdialog.show();

        if(isSubmit) {
            String token = UserSession.getInstance(this).getUserKey();
            muiltfilename = "";
            readFileUpload(famoSignPath, 0, "", token, "famosign", true);
            readFileUpload(zhifaduiSignPath, 0, "", token, "zhifasign", true);
            for (int i = 0; i < photoList.size(); ++i) {
                readFileUpload(photoList.get(i).getImagePath(), 0, "",token,"photo", false);
            }
        }else {
            submit();
        }
    }
    /**
     * Builds the form from the current field text and the names produced by the upload pass. A new
     * record goes to submitData; an edit adds the record id and its auditnumber (empty when the
     * record has none) and goes to modifySiZhuListItem. The reply comes back as SUBMIT or MODIFY.
     */
    public void submit(){
        String token = UserSession.getInstance(this).getUserKey();
        String username = UserSession.getInstance(this)
                .getTypeString();
        FormEncodingBuilder builder = new FormEncodingBuilder();
        String collectiondate =  textView_famo_date.getText().toString();
        String PunishAddress =  textView_famo_address_content.getText().toString();
        String PunishObject =  textView_famo_farms.getText().toString();
        String DeathNumber =  editText_famo_count.getText().toString();
        String DeathWeight =  editText_famo_weight.getText().toString();
        String ObjectAddress =  textView_famoduixiang_address_content.getText().toString();
        String PunishMan =  textView_famo_person.getText().toString();
        String Mobile =  textView_famo_person_phone.getText().toString();
        String IDNumber =  textView_famo_person_idcard.getText().toString();
        String Remark = "";
        // The remark is optional and is sent as an empty string when blank.
        if(!TextUtils.isEmpty(editText_remark.getText().toString())) {
            Remark = editText_remark.getText().toString();
        }
        builder.add("userkey", token);
        builder.add("typestring", username);
        builder.add("collectiondate", collectiondate);
        builder.add("PunishAddress", PunishAddress);
        builder.add("PunishObject", PunishObject);
        builder.add("DeathNumber", DeathNumber);
        builder.add("DeathWeight", DeathWeight);
        builder.add("ObjectAddress", ObjectAddress);
        builder.add("PunishMan", PunishMan);
        builder.add("Mobile", Mobile);
        builder.add("IDNumber", IDNumber);
        builder.add("Remark", Remark);
        builder.add("Animal", animalType);
        builder.add("PunishManSign", famoSign);
        // 设置执法大队签名
        builder.add("LawSign", zhifaduiSign);
        // 设置执法大队养殖场id
        builder.add("farmid", farmid);
        // 设置图片
        builder.add("photo", muiltfilename);
        if(collRecord != null)
        builder.add("id", collRecord.getId() );
        if(collRecord != null)
            if(collRecord.getAuditnumber() != null && collRecord.getAuditnumber().length() > 0)
        builder.add("auditnumber", collRecord.getAuditnumber());
        else builder.add("auditnumber", "");
        RequestBody formBody = builder.build();
        if(collRecord == null)
        action.submitData(formBody, username);
        else
        action.modifySiZhuListItem(formBody, username);
    }
    /**
     * Checks the fields in a fixed order and toasts only the first problem. The farm id comes
     * first, then the addresses, party, phone and ID, then the animal kind, count and weight, then
     * the photos and signatures. It returns true only when every check passes.
     */
    public boolean validateForm() {
        String errorMsg = null;
        Toast toast;
        if(farmid == null || farmid.length() == 0){
            errorMsg = "请首先配置执法大队相关信息！";
        } else
        if (TextUtils.isEmpty(textView_famo_address_content.getText()
                .toString())) {
            errorMsg = "请填写罚没地址！";
        } else if (TextUtils.isEmpty(textView_famo_farms.getText()
                    .toString())) {
                errorMsg = "请填写罚没对象！";
            } else if (TextUtils.isEmpty(textView_famo_person.getText()
                    .toString())) {
            errorMsg = "请填写罚没人！";
        } else if (TextUtils.isEmpty(textView_famo_person_phone.getText()
                    .toString())) {
                errorMsg = "请填写罚没人电话！";
            } else if (TextUtils.isEmpty(textView_famo_person_idcard.getText()
                    .toString())) {
                errorMsg = "请填写罚没人身份证！";
            } else if (!Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$")
            .matcher(textView_famo_person_idcard.getText()
                    .toString().toUpperCase()).matches()) {
            errorMsg = "请输入正确的身份证号!";
        } else
        if (TextUtils.isEmpty(textView_famoduixiang_address_content.getText()
                .toString())) {
            errorMsg = "请填写罚没对象地址！";
        } else
        if (TextUtils.isEmpty(textview_famo_animal_type.getText().toString())) {
            errorMsg = "请填写罚没种类！";
        } else
        if (TextUtils.isEmpty(editText_famo_count.getText()
                .toString())) {
            errorMsg = "请填写罚没数量！";
        } else if(editText_famo_count.getText()
                .toString().equals("0")){
            errorMsg = "罚没数量不能为0！";
        } else
        if (TextUtils.isEmpty(editText_famo_weight.getText()
                .toString())) {
            errorMsg = "请填写罚没重量！";
        } else if(editText_famo_weight.getText()
                .toString().equals("0")){
            errorMsg = "罚没重量不能为0！";
        } else
               if(photoList.size()  > 0 ){
                    if(photoList.size() < 2 ){
                        errorMsg = "请至少上传2张图片";
                        toast = Toast.makeText(this, errorMsg, Toast.LENGTH_LONG);
                        toast.show();
                        return false;
                    }
                    if((editPhotoNum(photoList)) > 30){
                        errorMsg = "每次上传图片不能超过30张";
                        toast = Toast.makeText(this, errorMsg, Toast.LENGTH_LONG);
                        toast.show();
                        return false;
                    }
                   if(imageview_famoren.getDrawable() == null ){
                       errorMsg = "请被罚没人签字！";
                   }else if(imageview_zhifadadui.getDrawable() == null ){
                       errorMsg = "请执法大队签字！";
                   }else {
                       return true;
                   }
               } else {
                    errorMsg = "请照取照片！";
                }

        toast = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT);
        toast.show();
        return false;
    }

    /**
     * Updates the location fields shared with touchItemGridview. Latitude is set only while it is
     * empty or equals Double.MIN_VALUE as text, and longitude whenever it changes. String.valueOf
     * turns a missing address or description into "null", which the address checks filter out.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("$$$$$$$$$$$", location.getAddrStr() + location.getLocationDescribe());
            if(latitude.equals("")||latitude.equals(Double.MIN_VALUE + "")){
                latitude = location.getLatitude() + "";
            }
            if(longitude.equals("")||longitude.equals(Double.MIN_VALUE + "")||!longitude.equals(location.getLongitude() + "")){
                longitude = location.getLongitude() + "";
            }
            String addrStr = String.valueOf(location.getAddrStr());
            String describe = String.valueOf(location.getLocationDescribe());
            // The address is replaced when it is still empty and a real address arrived, or when a
            // new non-null description is not yet part of it. Each replacement is shown through
            // handler message 2.
            if((address.equals("") && !addrStr.equals("null")) || (!address.contains(describe) && !describe.equals("null"))){
            address = location.getAddrStr()+location.getLocationDescribe();
            address_tpy = location.getAddrStr()+location.getLocationDescribe();
            if(handler != null) {
                Message msg = handler.obtainMessage(2);
                Bundle data = new Bundle();
                data.putString("addressstr", location.getAddrStr() + location.getLocationDescribe());
                msg.setData(data);
                msg.sendToTarget();
            }
            }
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Created on the UI thread during field initialisation, so its messages run there. Codes: 1
     * refreshes the grid, 2 shows the address, 3 submits the form after clean uploads, 4 retries
     * submitFamo, 5 shows the presigned signature images.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    imgAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // The location callback can post before or after the view is available, so the
                    // text is set only on a non-null view.
                    if(location_test != null) {
                        String content = msg.getData().getString("addressstr");
                        location_test.setText(content);
                    }
                    break;
                case 3:
                    submit();
                    break;
                case 4:
                    submitFamo();
                    break;
                case 5:
                    BitmapUtils bitmapUtils = new BitmapUtils(CollPigZfddActivity.this);
                    String famosignurl = msg.getData().getString("famo");
                    String zhifasignurl = msg.getData().getString("zhifa");
                    bitmapUtils.display(imageview_famoren,famosignurl);
                    bitmapUtils.display(imageview_zhifadadui,zhifasignurl);
                    break;
            }
        }
    };
}
