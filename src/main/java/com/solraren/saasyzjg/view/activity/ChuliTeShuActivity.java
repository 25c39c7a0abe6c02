/*
 * Form screen for entering or editing a processing record: dates, animal, number and weight,
 * offscum, oil and other weights, remark, photos and up to four signature images, in edit mode
 * preloaded from a ChuliRecord passed in the intent. initializeBefore and initializeAfter set up
 * location tracking, the OSS uploader and the form, then request the animal list, whose reply
 * arrives through reactToMainStore. While isSubmit is true, submitForm sends every signature and
 * photo through readFileUpload, and the TSSUBMITPIC branch counts the results until all are in.
 * When none has failed, the handler calls submitform to post the form, and a successful TSSUBMIT
 * or TSMODIFY reply closes the screen.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.Activity;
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.alibaba.sdk.android.oss.ClientException;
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
import com.solraren.saasyzjg.action.ChulichangAction;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.ImageGridAdapter;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbumActivity;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.solraren.saasyzjg.customviews.PhotoMenuWindow;
import com.solraren.saasyzjg.customviews.XCFlowLayout;
import com.solraren.saasyzjg.listener.DatePickListener;
import com.solraren.saasyzjg.model.Animal;
import com.solraren.saasyzjg.model.AnimalType;
import com.solraren.saasyzjg.model.ChuliRecord;
import com.solraren.saasyzjg.stores.ChulichangTeshuStore;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.DatePickerHelper;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.FileBytesUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * View fields are filled by ButterKnife.bind in createViews. The activity shares its state with
 * the handler, the listeners and the background tasks through plain fields; the presign thread and
 * GetBitmapByUrl read chuliRecord and ossService off the main thread.
 */
public class ChuliTeShuActivity extends BaseActivity {
    //  日期相关
    @Bind(R.id.textView_date_start)
    TextView textView_date_start;
    @Bind(R.id.textView_date_end)
    TextView textView_date_end;
    @Bind(R.id.editText_remark)
    TextView editText_remark;
    @Bind(R.id.editText_feizhazhongliang)
    TextView editText_feizhazhongliang;
    @Bind(R.id.editText_youzhizhongliang)
    TextView editText_youzhizhongliang;
    @Bind(R.id.editText_qitachanchuwu)
    TextView editText_qitachanchuwu;
    @Bind(R.id.editText_chulishuliang)
    TextView editText_chulishuliang;
    @Bind(R.id.editText_chulizhongliang)
    TextView editText_chulizhongliang;
    @Bind(R.id.spinner_type)
    TextView spinner_type;
    @Bind(R.id.imageview_mingzi)
    ImageView imageview_chulichang;  //处理厂名字图片
    @Bind(R.id.imageview_chulirenyuan)
    ImageView imageview_chulirenyuan;  //处理人员名字图片
    @Bind(R.id.imageview_farms)
    ImageView imageview_dongjianrenyuan1;  //动监人员1名字图片
    @Bind(R.id.imageview_farms1)
    ImageView imageview_dongjianrenyuan2;  //动监人员2名字图片
    private String chulichangSignPath;
    private String dongjianrenyuanSignPath1;
    private String dongjianrenyuanSignPath2;
    private String chulirenyuanSignPath;
    /**
     * ossService performs every upload and presigns every download URL. It is built in initOss
     * during initializeBefore, so it exists before initializeAfter starts the presign thread.
     */
    private AsyncImageUploader ossService;
    private UploadNotifier uIDisplayer;
    /**
     * A new dialog is created by each submitForm call; the TSSUBMITPIC, TSSUBMIT and TSMODIFY
     * branches and showDialog dismiss it, so those events expect a submit to have run first.
     */
    private ProgressDialog progressdialog;
    /**
     * When true, submitForm re-uploads all images before posting. A failed TSSUBMIT sets it false,
     * so the next attempt posts the form straight away with the names already collected, unless
     * a photo or signature has changed since.
     */
    private boolean isSubmit = true;
    private int DATE_DIALOG = 17;
    private int DATE_DIALOG1 = 18;
    private String animalId = "";
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    @Bind(R.id.linearLayout_init_content)
    LinearLayout linearLayout_init_content;
    boolean is_showphoto_submit = false;
    /**
     * Request code for the photo viewer opened from the grid; its result carries the indices the
     * user deleted.
     */
    private final int PIC_VIEW_CODE = 2016;
    private PhotoMenuWindow menuWindow;
    @Bind(R.id.allPic)
    GridView gridView;
    /**
     * photoList holds one PhotoItem per photo to upload, in upload order. microBmList holds the
     * grid bitmaps with addNewPic kept last, because each add path removes addNewPic and then
     * appends it again.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    /**
     * album mirrors the photos for the viewer. It is created when the first photo is added, and
     * the viewer's result replaces it.
     */
    private PhotoAlbum album = null;
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    private ArrayList<Bitmap> microBmList = new ArrayList<Bitmap>();
    /**
     * animalList is the flat list of every child Animal under the fetched AnimalType groups,
     * cleared and refilled on each ANIMAL event.
     */
    private List<AnimalType> animalTypeList = new ArrayList<AnimalType>();
    private List<Animal> animalList = new ArrayList<Animal>();
    private ImageGridAdapter imgAdapter;
    private Bitmap addNewPic;
    /**
     * type is passed to the photo viewer unchanged; nothing shown here changes it from 0.
     */
    int type = 0;
    /**
     * Collects the uploaded photo names joined by commas, in photoList order; submitform sends it
     * as ProcessingPhoto.
     */
    private String muiltfilename ="";
    /**
     * Object names chosen by readFileUpload for each signer and sent with the form. They start
     * empty and keep their last value between submit attempts.
     */
    String dongjianrenyuansign1 = "";
    String dongjianrenyuansign2 = "";
    String chulichangsign = "";
    String chulirenyuansign = "";
    /**
     * The last parsed processing number and weight, checked together by validateForm. In edit mode
     * they start from the record.
     */
    private int chulishuliang = 0;
    private double chulizhongliang = 0;
    @Bind(R.id.layout_chanchuwu_feizha)
    LinearLayout layout_chanchuwu_feizha;
    @Bind(R.id.layout_chanchuwu_youzhi)
    LinearLayout layout_chanchuwu_youzhi;
    @Bind(R.id.layout_chanchuwu_qita)
    LinearLayout layout_chanchuwu_qita;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    @Bind(R.id.chuli_teshu_animal)
    LinearLayout chuli_teshu_animal;
    /**
     * Null means a new record is being created. Non-null switches the title, preloads the form and
     * makes submitform send a modify request carrying the record's id.
     */
    private ChuliRecord chuliRecord = null;
    /**
     * myListener writes the latitude, longitude and address fields as fixes arrive; onDestroy
     * clears latitude and longitude.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * 百度地图定位服务
     */
    private void initLocation() {
        // These options are applied before mLocationClient.start() in initializeAfter. With a 1000
        // ms scan span, the listener below is asked for a fix about once a second.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(true);//打开GPS
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//设置是否收集Crash信息，默认收集
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * 百度地图定位服务
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each coordinate string is overwritten unless it already equals the new fix's text,
            // so the fields follow the latest fix. An empty value or the literal "4.9E-324" is
            // always replaced.
            if (latitude.equals("") || latitude.equals("4.9E-324") || !latitude.equals("" + location.getLatitude())) {
                latitude = "" + location.getLatitude();
            }
            if (longitude.equals("") || longitude.equals("4.9E-324") || !longitude.equals("" + location.getLongitude())) {
                longitude = "" + location.getLongitude();
            }
            // The address is rebuilt as the address string plus the location description when none
            // is stored yet, or when the new description is not already part of it. Once an
            // address is stored, a null description leaves it unchanged.
            if (address.equals("") || (location.getLocationDescribe() != null && !address.contains(location.getLocationDescribe()))) {
                address = location.getAddrStr() + location.getLocationDescribe();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Offered when some uploads failed. Confirm resets both counters and calls submitForm again
     * through handler message 4, which uploads everything again while isSubmit is true. Cancel
     * finishes with RESULT_OK without posting the form.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                picturesum = 0;
                pictureFailuresum = 0;
                // The counters must be reset before the retry. Otherwise the new TSSUBMITPIC
                // events would add to totals that already equal the expected count, and the
                // equality check in reactToMainStore could never match again.
                Message msg = handler.obtainMessage(4);
                progressdialog.dismiss();
                msg.sendToTarget();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        builder.show();
    }

    /**
     * 处理事件的handler 处理定时器或其它异步操作使用
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message codes: 2 posts the form using the names already collected, 3 shows the
                // signature images from presigned URLs, 4 restarts the whole upload round, and 1
                // does nothing.
                case 1:
                    break;
                case 2:
                    submitform();
                    break;
                case 3:

                    BitmapUtils bitmapUtils = new BitmapUtils(ChuliTeShuActivity.this);
                    // "chuli" and "chulirenyuan" are always put into the bundle, possibly as empty
                    // strings, so they are compared with equals. The two dongjian keys are put
                    // only when the record has that signature, so they are null-checked instead.
                    if (!msg.getData().getString("chuli").equals("")) {
                        bitmapUtils.display(imageview_chulichang, msg.getData().getString("chuli"));
                    }
                    if (msg.getData().getString("dongjian1") != null) {
                        bitmapUtils.display(imageview_dongjianrenyuan1, msg.getData().getString("dongjian1"));
                    }
                    if (msg.getData().getString("dongjian2") != null) {
                        bitmapUtils.display(imageview_dongjianrenyuan2, msg.getData().getString("dongjian2"));
                    }
                    if (!msg.getData().getString("chulirenyuan").equals("")) {
                        bitmapUtils.display(imageview_chulirenyuan, msg.getData().getString("chulirenyuan"));
                    }
                    break;
                case 4:
                    submitForm();
                    break;
            }
        }
    };

    /**
     * Single-choice picker for the animal, built from one CheckBox per Animal in a flow layout.
     * Confirming writes the chosen name to spinner_type and its id to animalId.
     */
    private void showSelectAnimalDiaog(final List<Animal> animals) {

        final AlertDialog builder = new AlertDialog.Builder(this)
                .create();

        LinearLayout noticeDialog = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_select_layout, null);
        final XCFlowLayout notice_content = (XCFlowLayout) noticeDialog
                .findViewById(R.id.notice_content);

        ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = 20;
        params2.rightMargin = 20;
        params2.topMargin = 10;
        params2.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
        for (int i = 0; i < animals.size(); i++) {
            final CheckBox tag = new CheckBox(this);
            tag.setPadding(20, 0, 20, 0);
            tag.setText("    " + animals.get(i).getName() + "    ");
            tag.setButtonDrawable(null);
            tag.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            tag.setTextColor(getResources().getColor(R.color.text_normal));
            notice_content.addView(tag, params2);
            // Checking a box unchecks every box whose text differs, which gives single selection;
            // boxes showing the same name are not unchecked by each other.
            tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        for(CheckBox checkBox:checkBoxList){
                            if(!checkBox.getText().equals(compoundButton.getText())){
                                checkBox.setChecked(false);
                            }
                        }
                    }
                }
            });
            checkBoxList.add(tag);
        }

        // 标题
        TextView notice_title = (TextView) noticeDialog
                .findViewById(R.id.notice_tite);
        notice_title.setText("选择养殖种类");

        TextView ok_btn, cancel_btn;
        ok_btn = (TextView) noticeDialog.findViewById(R.id.text_ok);
        cancel_btn = (TextView) noticeDialog.findViewById(R.id.text_cancel);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first checked box wins and the loop stops there. An unchecked box clears
                // both values unless the last box is checked, so with nothing checked the result
                // is an empty name and an empty id. With an empty list the name becomes empty but
                // animalId keeps its previous value.
                String animalnames = "";
                for (int i = 0; i < checkBoxList.size(); i++) {
                    if (checkBoxList.get(i).isChecked()) {
                        animalnames = animals.get(i).getName();
                        animalId = animals.get(i).getID();
                        break;
                    }else {
                        if(checkBoxList.get(checkBoxList.size()-1).isChecked()){

                        }else {
                            animalId = "";
                            animalnames = "";
                        }
                    }
                }
                spinner_type.setText(animalnames);
                builder.dismiss();
            }
        });

        // 设置弹出不关闭（只能够主动调用关闭）
        builder.setCancelable(false);
        builder.setView(noticeDialog);
        builder.show();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_chulichang_teshu;
    }

    @Override
    public void initializeBefore() {
        // The order matters: the listener is registered and the options are set before start()
        // runs in initializeAfter. action, mstore and ossService must also exist before
        // initializeAfter requests data and presigns URLs.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        action = new ChulichangAction();
        mstore = new ChulichangTeshuStore();
        // An intent bundle under "chulirecord_bundle" puts the screen into edit mode for the
        // ChuliRecord stored in it under "chulirecord".
        if (getIntent().getBundleExtra("chulirecord_bundle") != null) {
            chuliRecord = (ChuliRecord) getIntent().getBundleExtra("chulirecord_bundle").getSerializable("chulirecord");
        }
        initOss();
    }

    @Override
    public void initializeAfter() {
        // Location starts even without a network. The early return then leaves the back button,
        // the grid adapter, the animal request and the form prefill unset.
        mLocationClient.start();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        linearLayout_load_content.setVisibility(View.VISIBLE);
        linearLayout_init_content.setVisibility(View.INVISIBLE);
        // The grid starts with only the add bitmap, so its first cell opens the photo menu.
        addNewPic = BitmapFactory.decodeResource(getResources(), R.drawable.xinzeng_shangchuan);
        microBmList.add(addNewPic);
        imgAdapter = new ImageGridAdapter(ChuliTeShuActivity.this, microBmList);
        gridView.setAdapter(imgAdapter);

        // ParentID -1 requests the animal tree. The reply arrives as an ANIMAL store event, which
        // swaps the loading layout for the form.
        RequestBody form = new FormEncodingBuilder()
                .add("ParentID", "-1")
                .build();
        action.getAnimalData(form);

        if (chuliRecord != null) {
            topMainTextView.setText("特殊处理记录修改");
            String startTime = chuliRecord.getProcessingStartDate();
            textView_date_start.setText(startTime);
            String endTime = chuliRecord.getProcessingEndDate();
            textView_date_end.setText(endTime);
            // Byproduct rows are shown only when some stored weight is non-zero. Float.parseFloat
            // throws on a null or non-numeric weight, so the offscum and oil weights must be present;
            // a null other weight counts as zero.
            if((Float.parseFloat(chuliRecord.getOffscumWeight()) != 0) ||(Float.parseFloat(chuliRecord.getOilWeight()) != 0)||(chuliRecord.getOtherWeight() != null && Float.parseFloat(chuliRecord.getOtherWeight()) != 0)){
                layout_chanchuwu_feizha.setVisibility(View.VISIBLE);
                layout_chanchuwu_youzhi.setVisibility(View.VISIBLE);
                layout_chanchuwu_qita.setVisibility(View.VISIBLE);
            }else {
                layout_chanchuwu_feizha.setVisibility(View.GONE);
                layout_chanchuwu_youzhi.setVisibility(View.GONE);
                layout_chanchuwu_qita.setVisibility(View.GONE);
            }
            editText_feizhazhongliang.setText(chuliRecord.getOffscumWeight());
            editText_youzhizhongliang.setText(chuliRecord.getOilWeight());
            if (chuliRecord.getOtherWeight() != null) {
                editText_qitachanchuwu.setText(chuliRecord.getOtherWeight());
            }
            editText_chulizhongliang.setText(chuliRecord.getProcessingWeight());
            editText_chulishuliang.setText(chuliRecord.getProcessingNumber());
            // The stored number and weight are parsed directly, so a record whose values are not
            // numeric throws NumberFormatException here. They seed the values that validateForm
            // checks.
            chulishuliang = Integer.parseInt(chuliRecord.getProcessingNumber());
            chulizhongliang = Float.parseFloat(chuliRecord.getProcessingWeight());
            animalId = chuliRecord.getAnimal();
            editText_remark.setText(chuliRecord.getRemark());

            // Stored signature names go into the path fields; readFileUpload reuses a name
            // containing "@upload" without uploading it again.
            dongjianrenyuanSignPath1 = chuliRecord.getDongJianSign1();
            dongjianrenyuanSignPath2 = chuliRecord.getDongJianSign2();
            chulichangSignPath = chuliRecord.getChuLiChangSign();
            chulirenyuanSignPath = chuliRecord.getChuLiSign();
            final String bucketName = UserSession.getInstance(this).getBucketName();

            // Presigning runs off the main thread, and each URL is valid for 30 * 60 = 1800
            // seconds. The URLs go back through handler message 3. Any exception is only printed,
            // and then no signature image is shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String urlstr = "";
                        if(chuliRecord.getChuLiChangSign() != null){
                            urlstr=ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(chuliRecord.getChuLiChangSign()), 30 * 60);
                        }
                        String dongjian1url = "";
                        if(chuliRecord.getDongJianSign1() != null){
                            dongjian1url = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(chuliRecord.getDongJianSign1()), 30 * 60);
                        }
                        String dongjian2url = "";
                        if(chuliRecord.getDongJianSign2() != null){
                            dongjian2url = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(chuliRecord.getDongJianSign2()), 30 * 60);
                        }
                        String chuliurl = "";
                        // The chulirenyuan signature is also skipped when it is the text "null".
                        if(chuliRecord.getChuLiSign() != null && !chuliRecord.getChuLiSign().equals("null")){
                            chuliurl = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(chuliRecord.getChuLiSign()), 30 * 60);
                        }
                        Message msg = handler.obtainMessage(3);
                        Bundle data = new Bundle();
                        data.putString("chuli", urlstr);
                        if(chuliRecord.getDongJianSign1() != null){
                            data.putString("dongjian1", dongjian1url);
                        }
                        if(chuliRecord.getDongJianSign2() != null){
                            data.putString("dongjian2", dongjian2url);
                        }
                        data.putString("chulirenyuan", chuliurl);
                        msg.setData(data);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // Each stored photo name becomes a selected PhotoItem with that name as its path, so
            // readFileUpload later treats names containing "@upload" as already stored. One
            // GetBitmapByUrl task per name downloads the grid bitmap.
            if (chuliRecord.getPhoto() != null) {
                // Splitting "a,b" yields two photos. An empty string yields one item with an empty
                // path, which readFileUpload returns on without uploading.
                String[] photostring = chuliRecord.getPhoto().split(",");
                for (int i = 0; i < photostring.length; i++) {
                    PhotoItem photoItem = new PhotoItem();
                    // 设置每个照片默认都是可选状态
                    photoItem.setSelected(true);
                    photoItem.setImagePath(photostring[i]);
                    if (album == null) {
                        album = new PhotoAlbum();
                    }
                    album.getPhotoList().add(photoItem);
                    photoList.add(photoItem);
                    String picName = photostring[i];
                    new GetBitmapByUrl().execute(picName);
                }
            }
        } else {
            // For a new record the byproduct rows are hidden, and both dates start at the current
            // time in yyyy-MM-dd HH:mm form.
            layout_chanchuwu_feizha.setVisibility(View.GONE);
            layout_chanchuwu_youzhi.setVisibility(View.GONE);
            layout_chanchuwu_qita.setVisibility(View.GONE);
            topMainTextView.setText("特殊处理记录");
            Date datenow = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateNowStr = sdf.format(datenow);
            textView_date_start.setText(dateNowStr);
            textView_date_end.setText(dateNowStr);
        }
        // The byproduct weights depend on the processing weight. Typing a weight enables the
        // offscum and oil fields. Clearing it empties all three byproduct fields and disables
        // offscum and oil. The other-weight field's enabled state always follows the offscum
        // field's.
        editText_chulizhongliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    editText_feizhazhongliang.setEnabled(true);
                    editText_youzhizhongliang.setEnabled(true);
                }else {
                    editText_feizhazhongliang.setText("");
                    editText_feizhazhongliang.setEnabled(false);
                    editText_youzhizhongliang.setText("");
                    editText_youzhizhongliang.setEnabled(false);
                    editText_qitachanchuwu.setText("");
                }
                editText_qitachanchuwu.setEnabled(editText_feizhazhongliang.isEnabled());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Signature paths passed as intent extras replace those from the record, and each
        // non-empty path is decoded from a local file straight into its image view.
        if ((getIntent().getStringExtra("chulichang")) != null) {
            chulichangSignPath = getIntent().getStringExtra("chulichang");
            if (chulichangSignPath != null && chulichangSignPath.length() > 0) {
                Bitmap originalBitmap = BitmapFactory.decodeFile(chulichangSignPath);
                imageview_chulichang.setImageBitmap(originalBitmap);
            }
        }
        if ((getIntent().getStringExtra("dongjian1")) != null) {
            dongjianrenyuanSignPath1 = getIntent().getStringExtra("dongjian1");
            if (dongjianrenyuanSignPath1 != null && dongjianrenyuanSignPath1.length() > 0) {
                Bitmap originalBitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath1);
                imageview_dongjianrenyuan1.setImageBitmap(originalBitmap);
            }
        }
        if ((getIntent().getStringExtra("dongjian2")) != null) {
            dongjianrenyuanSignPath2 = getIntent().getStringExtra("dongjian2");
            if (dongjianrenyuanSignPath2 != null && dongjianrenyuanSignPath2.length() > 0) {
                Bitmap originalBitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath2);
                imageview_dongjianrenyuan2.setImageBitmap(originalBitmap);
            }
        }
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }





    /**
     * Handles store events from the bus. The ANIMAL, TSSUBMITPIC, TSERROR and successful submit
     * cases return; failed TSSUBMIT and TSMODIFY replies break out to the toast at the end.
     */
    @Subscribe
    public void reactToMainStore(ChulichangTeshuStore store) {
        JsonObject json;
        JsonParser parser = new JsonParser();
        switch (store.getType()) {
            case ANIMAL:
                if (store != null) {
                    linearLayout_load_content.setVisibility(View.INVISIBLE);
                    linearLayout_init_content.setVisibility(View.VISIBLE);
                }
                // The reply is a JSON list of AnimalType groups. Their children are flattened into
                // animalList, which the picker shows.
                Gson gson = new Gson();
                animalTypeList = gson.fromJson(store.getMessage(), new TypeToken<List<AnimalType>>() {
                }.getType());
                List<String> xiezhongList = new ArrayList<String>();
                animalList.clear();
                for (AnimalType type : animalTypeList) {
                    for (Animal animal : type.getChildrens()) {
                        xiezhongList.add(animal.getName());
                        animalList.add(animal);
                    }
                }
                chuli_teshu_animal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectAnimalDiaog(animalList);
                    }
                });
                // In edit mode the stored animal id is looked up to show its name; if several
                // entries share the id, the last match is shown.
                if(chuliRecord != null){
                    if(animalId.length() != 0){
                        for(int i=0;i<animalList.size();i++){
                            if(animalId.equals(animalList.get(i).getID())){
                                spinner_type.setText(animalList.get(i).getName());
                            }
                        }
                    }
                }
                return;
            case TSSUBMITPIC:
                // chulichangOrperson is the number of signature results to expect: 1 for the
                // chulirenyuan signature, plus 1 when imageview_chulichang has an image, plus 1
                // for each dongjianrenyuan image present. For example, all four images and 3
                // photos give 4 + 3 = 7 expected results, matching the 7 readFileUpload calls that
                // submitForm makes.
                int chulichangOrperson = 0;
                if (imageview_dongjianrenyuan1.getDrawable() == null && imageview_dongjianrenyuan2.getDrawable() == null) {
                    if (imageview_chulichang.getDrawable() == null) {
                        chulichangOrperson = 1;
                    } else {
                        chulichangOrperson = 2;
                    }
                } else if (imageview_dongjianrenyuan1.getDrawable() == null || imageview_dongjianrenyuan2.getDrawable() == null) {
                    if (imageview_chulichang.getDrawable() == null) {
                        chulichangOrperson = 2;
                    } else {
                        chulichangOrperson = 3;
                    }
                } else {
                    if (imageview_chulichang.getDrawable() == null) {
                        chulichangOrperson = 3;
                    } else {
                        chulichangOrperson = 4;
                    }
                }
                // "online" marks a name that is already stored and "success" a finished upload;
                // both count as done. "uploadFailure" counts as a failure. Any other message is
                // treated as error text: it is shown, counted as a failure, and the method returns
                // before the completion check.
                if (store.getMessage().equals("online")) {
                    picturesum++;
                } else if (store.getMessage().equals("uploadFailure")) {
                    pictureFailuresum++;
                } else if (store.getMessage().equals("success")) {
                    picturesum++;
                    // Progress shows done plus failed over expected, for example 3/7.
                    progressdialog.setMessage("已经上传" + (picturesum + pictureFailuresum) + "/" + (photoList.size() + chulichangOrperson) + "张");
                } else {
                    progressdialog.dismiss();
                    pictureFailuresum++;
                    Toast.makeText(this, store.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The round is complete when done plus failed equals the expected count. With no
                // failures, message 2 posts the form; otherwise the retry dialog is shown.
                if ((picturesum + pictureFailuresum) == photoList.size() + chulichangOrperson) {
                    if (pictureFailuresum == 0) {
                        Message msg = handler.obtainMessage(2);
                        progressdialog.dismiss();
                        msg.sendToTarget();
                    } else {
                        showDialog("上传失败图片" + pictureFailuresum + "张，请点击确认重新上传");
                    }
                }
                return;
            case TSSUBMIT:
                progressdialog.dismiss();
                // On success true, the screen closes with RESULT_OK after deleteSignFile, and the
                // toast reports any failed photos.
                json = parser.parse(store.getMessage()).getAsJsonObject();
                if (json.has("success") && json.get("success").getAsBoolean()) {
                    String toastString ;
                    if (pictureFailuresum ==0){
                        toastString ="全部上传成功";
                    }else {
                        toastString = pictureFailuresum+"张照片上传失败，请长按点击修改添加";
                    }

                    Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
                    deleteSignFile();
                    isSubmit = true;
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                } else {
                    picturesum = 0;
                    isSubmit = false;
                }
                break;
            case TSMODIFY:
                // Modify replies are handled like create replies, but a failure here resets only
                // picturesum and leaves isSubmit unchanged.
                progressdialog.dismiss();
                json = parser.parse(store.getMessage()).getAsJsonObject();
                if (json.has("success") && json.get("success").getAsBoolean()) {
                    String toastString ;
                    if (pictureFailuresum ==0){
                        toastString ="修改成功";
                    }else {
                        toastString = pictureFailuresum+"张照片上传失败，请长按点击修改添加";
                    }
                    Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
                    deleteSignFile();
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                } else {
                    picturesum = 0;
                }
                break;
            // Errors are shown with DialogUtil's session-invalid dialog, using the store's error
            // message.
            case TSERROR:
                DialogUtil dialogUtil = new DialogUtil();
                dialogUtil.showLoginSessionInvalidDialog(this, store.getErrMsg());
                return;
            default:
                return;
        }
        // Reached only from failed TSSUBMIT and TSMODIFY replies, where json has been parsed; a
        // reply without a "message" field throws here.
        Toast.makeText(this, json.get("message").getAsString(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds an OSS client whose credentials come from the STS endpoint, authorised with the
     * session user key and type string. Timeouts are 15 s, with at most 5 concurrent requests and 2
     * retries.
     */
    public AsyncImageUploader initOSS(final String endpoint, final String bucket, final String departmentfile,
                                      final UploadNotifier uploadNotifier) {
        String accessKeyId = UserSession.getInstance(this).getUserKey();
        String token = UserSession.getInstance(this).getTypeString();
        String stsServer = "https://sts.example/Ajax/EntryAction?method=GetSTS";
        StsCredentialProvider credentialProvider = new StsCredentialProvider(stsServer, accessKeyId, token);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
        OSSClient client = new OSSClient(this.getApplicationContext(), endpoint, credentialProvider, conf);
        AsyncImageUploader ossupload = new AsyncImageUploader(client,bucket,departmentfile,uploadNotifier);
        return ossupload;
    }

    /**
     * Reads the bucket and department folder from UserSession and keeps the uploader and its
     * notifier in fields. It must run before any presign or upload.
     */
    public void initOss() {
        String bucketName = UserSession.getInstance(this).getBucketName();
        String filepath = UserSession.getInstance(this).getDepartmentFile();
        uIDisplayer = new UploadNotifier(this);
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", bucketName, filepath, uIDisplayer);
    }

    private ChulichangTeshuStore mstore;
    private ChulichangAction action;

    @Override
    protected void onPause() {
        super.onPause();
        mstore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mstore.register();
        BusProvider.getEventBus().register(this);
    }

    /**
     * Builds a picker from args: "nowdate" must be yyyy-MM-dd text, and "textviewid" chooses which
     * date label the listener writes. DatePickerDialog months are zero-based, hence month - 1, so
     * a middle part of 03 opens on month index 2. Unknown ids return null and show nothing. The
     * dialog is shown here as well as returned.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle args) {
        String nowdate = args.getString("nowdate");
        String[] date = nowdate.split("-");
        int year = Integer.parseInt(date[0]);
        int month = Integer.parseInt(date[1]);
        int day = Integer.parseInt(date[2]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        DatePickerDialog dialog = null;
        switch (args.getInt("textviewid")) {  // textviewid
            case R.id.textView_date_start:
                dialog = new AinuoDatePickerDialog(this, new DatePickListener(this, textView_date_start),
                        year, month - 1, day);
                break;
            case R.id.textView_date_end:
                dialog = new AinuoDatePickerDialog(this, new DatePickListener(this, textView_date_end), year, month - 1, day);
                break;
            default:
                return null;
        }
        dialog.show();
        return dialog;
    }

    /**
     * Pending handler work, such as a delayed camera runnable or a queued submit message, is
     * dropped so it does not run after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        mLocationClient.stop();  //销毁定位
        latitude = "";
        longitude = "";
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取开始日期
     */
    @OnClick({R.id.textView_date_start})
    protected void showStartDate() {
        // Both date labels open DatePickerHelper on their own text view with the same arguments.
        DatePickerHelper datePickerHelper = new DatePickerHelper(this, null);
        datePickerHelper.show(textView_date_start, -9999, true);
    }

    /**
     * 获取截止日期
     */
    @OnClick({R.id.textView_date_end})
    protected void showEndDate() {
        DatePickerHelper datePickerHelper = new DatePickerHelper(this, null);
        datePickerHelper.show(textView_date_end, -9999, true);
    }

    /**
     * The cell at position photoList.size() is the trailing add bitmap; it hides the keyboard and
     * opens the camera or gallery menu. Any other cell opens the photo viewer at that index, and
     * the viewer's result returns under PIC_VIEW_CODE.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {
        // 如果是增加photo，选择照片
        if (position == photoList.size()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
            menuWindow = new PhotoMenuWindow(ChuliTeShuActivity.this, itemsOnClick);
            menuWindow.showAtLocation((View) this.findViewById(R.id.uploadPictureLayout1),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {  // 如果不是，浏览照片
            Intent intent = new Intent(this, ViewPagerDeleteActivity.class);
            intent.putParcelableArrayListExtra("files", photoList);
            intent.putExtra("album", album);
            intent.putExtra("currentIndex", position);
            intent.putExtra("type", type);
            startActivityForResult(intent, PIC_VIEW_CODE);
        }

    }

    /**
     * Checks the network and the form, then shows a confirmation dialog with the dates, number and
     * weight; an empty number or weight field shows as 0.
     */
    @OnClick(R.id.button_submit_operate)
    public void submitpicture() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        if (validateForm()) {
            double chulizhongl = 0;
            if (!TextUtils.isEmpty(editText_chulizhongliang.getText().toString())) {
                // The weight is parsed as a float and widened to double, so the summary shows text
                // such as 3 as 3.0.
                chulizhongl = Float.parseFloat(editText_chulizhongliang.getText().toString());

            }
            int chulishul = 0;
            if (!TextUtils.isEmpty(editText_chulishuliang.getText().toString())) {
                chulishul = Integer.parseInt(editText_chulishuliang.getText().toString());
            }

            String message = "<p style=\"line-height:5px\">开始时间：" + textView_date_start.getText() + "<br/></p>" +
                    "<p style=\"line-height:5px\">结束时间：" + textView_date_end.getText() + "<br/></p>" +
                    "<p style=\"line-height:5px\">处理数量：" + chulishul + "<br/></p>" +
                    "<p style=\"line-height:5px\">处理重量：" + chulizhongl + "</p>";
            DialogUtil.showSubmitDialog(this, message);
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: both dates, a valid range
     * per ObjectKeyUtil.isDateRangeValid, a non-zero number or weight, at least one photo, then
     * the imageview_chulichang and imageview_chulirenyuan signatures. The dongjianrenyuan
     * signatures are not required.
     */
    public boolean validateForm() {

        if (TextUtils.isEmpty(textView_date_start.getText().toString())) {
            Toast.makeText(this, "请选择处理开始时间！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(textView_date_end.getText().toString())) {
            Toast.makeText(this, "请选择处理结束时间！", Toast.LENGTH_LONG).show();
            return false;
        }
        boolean isrut = ObjectKeyUtil.isDateRangeValid(textView_date_start.getText().toString(), textView_date_end.getText().toString());
        if (!isrut) {
            Toast.makeText(this, "请正确填写处理开始和结束时间！", Toast.LENGTH_LONG).show();
            return false;
        }
        // The fields are updated only from non-empty text, so an emptied box keeps its last parsed
        // value. For example, a record loaded with number 5 still passes the number-or-weight
        // check after that box is cleared.
        if (!TextUtils.isEmpty(editText_chulizhongliang.getText().toString())) {
            chulizhongliang = Float.parseFloat(editText_chulizhongliang.getText().toString());
        }
        if (!TextUtils.isEmpty(editText_chulishuliang.getText().toString())) {
            chulishuliang = Integer.parseInt(editText_chulishuliang.getText().toString());
        }
        if (chulishuliang == 0 && chulizhongliang == 0) {
            Toast.makeText(this, "请填写处理数量或处理重量！", Toast.LENGTH_LONG).show();
            editText_chulishuliang.setFocusable(true);
            editText_chulishuliang.setFocusableInTouchMode(true);
            return false;
        }
        if (photoList.size() <= 0) {
            Toast.makeText(this, "请照取照片！", Toast.LENGTH_LONG).show();
            return false;
        }
        // Signatures are checked by whether the image view holds a drawable, not by the path
        // fields.
        if (imageview_chulichang.getDrawable() == null) {
            Toast.makeText(this, "请处理厂签字！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (imageview_chulirenyuan.getDrawable() == null) {
            Toast.makeText(this, "请处理人员签字！", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Any result other than RESULT_CANCELED sets isSubmit, because a changed signature or photo
     * set needs a fresh upload round.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        isSubmit = true;
        Bitmap originalBitmap ;
        switch (requestCode) {
            // 5004 to 5007 are the TRANS_SIGN_* request codes. Each one stores the returned
            // "bitmap_path" and shows the decoded file in its image view. A missing or empty path
            // still overwrites the path field but leaves the old image in place.
            case 5004:
                chulichangSignPath = data.getStringExtra("bitmap_path");
                if (chulichangSignPath != null && chulichangSignPath.length() > 0) {
                    Bitmap chulichangbitmap = BitmapFactory.decodeFile(chulichangSignPath);
                    imageview_chulichang.setImageBitmap(chulichangbitmap);
                }
                return;
            case 5005:
                dongjianrenyuanSignPath1 = data.getStringExtra("bitmap_path");
                if (dongjianrenyuanSignPath1 != null && dongjianrenyuanSignPath1.length() > 0) {
                    originalBitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath1);
                    imageview_dongjianrenyuan1.setImageBitmap(originalBitmap);
                }
                return;
            case 5006:
                dongjianrenyuanSignPath2 = data.getStringExtra("bitmap_path");
                if (dongjianrenyuanSignPath2 != null && dongjianrenyuanSignPath2.length() > 0) {
                    originalBitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath2);
                    imageview_dongjianrenyuan2.setImageBitmap(originalBitmap);
                }
                return;
            case 5007:
                chulirenyuanSignPath = data.getStringExtra("bitmap_path");
                if (chulirenyuanSignPath != null && chulirenyuanSignPath.length() > 0) {
                    originalBitmap = BitmapFactory.decodeFile(chulirenyuanSignPath);
                    imageview_chulirenyuan.setImageBitmap(originalBitmap);
                }
                return;
            // Deletions are applied from the end of deleteIndexs toward the start. With ascending
            // indices such as [1, 3] on five photos, index 3 is removed first, so index 1 still
            // points at the right item. intValue() selects remove(int) rather than remove(Object).
            case PIC_VIEW_CODE:
                ArrayList<Integer> deleteList = data
                        .getIntegerArrayListExtra("deleteIndexs");
                album = (PhotoAlbum) data.getSerializableExtra("album");
                if (deleteList.size() > 0) {
                    for (int i = deleteList.size() - 1; i >= 0; --i) {
                        microBmList.remove(deleteList.get(i).intValue());
                        photoList.remove(deleteList.get(i).intValue());
                    }
                }
                break;
            // Picked photos are appended after the add bitmap is removed. Each one is loaded,
            // rotated by its EXIF rotation and passed with the logo to createBitmap, and then the
            // add bitmap is put back last.
            case PHOTO_PICKED_WITH_DATA:
                is_showphoto_submit = true;
                ArrayList<PhotoItem> itemList = new ArrayList<PhotoItem>();
                if (data == null) {
                    return;
                }
                itemList = data
                        .getParcelableArrayListExtra("fileNames");
                if (itemList == null) {
                    return;
                }
                microBmList.remove(addNewPic);
                for (int i = 0; i < itemList.size(); i++) {
                    Bitmap picture = BitmapUtil.rotate(BitmapUtil.loadBitmap(itemList.get(i).getImagePath(), false), BitmapUtil.readExifRotation(itemList.get(i).getImagePath()));
                    Bitmap picLogo = BitmapFactory.decodeResource(getResources(), R.drawable.picture_logo);
                    Bitmap picture2 = createBitmap(picture, picLogo);
                    microBmList.add(picture2);
                    photoList.add(itemList.get(i));
                }
                microBmList.add(addNewPic);
                break;
            // 3023 is the camera result. The photo is added by a runnable on the handler after 0
            // ms, or 500 ms when mCurrentPhotoFile is null, so onDestroy's
            // removeCallbacksAndMessages cancels it if it has not yet run.
            case 3023:
                // 拍照返回
                Long millis = 0l;
                if (mCurrentPhotoFile == null) {
                    millis = 500l;
                }
                new PhotoCompressTask(
                        ChuliTeShuActivity.this, mCurrentPhotoFile);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        microBmList.remove(addNewPic);
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setSelected(true);
                        // When the absolute path is null, the path falls back to getPath, and then
                        // to PHOTO_DIR plus photoname.
                        String path = mCurrentPhotoFile.getAbsolutePath();
                        if (path == null) {
                            if (mCurrentPhotoFile.getPath() != null) {
                                path = mCurrentPhotoFile.getPath();
                            } else {
                                path = PHOTO_DIR + photoname;
                            }
                        }
                        photoItem.setImagePath(path);
                        if (album == null) {
                            album = new PhotoAlbum();
                        }
                        album.getPhotoList().add(photoItem);
                        photoList.add(photoItem);
                        Bitmap picture = BitmapUtil.rotate(BitmapUtil.loadBitmap(path, true), BitmapUtil.readExifRotation(path));
                        Bitmap picLogo = BitmapFactory.decodeResource(getResources(), R.drawable.picture_logo);
                        Bitmap picture2 = createBitmap(picture, picLogo);
                        microBmList.add(picture2);
                        microBmList.add(addNewPic);
                        imgAdapter.notifyDataSetChanged();
                    }
                }, millis);
                // Returns here because the runnable refreshes the adapter itself once it has run.
                return;
            default:
                return;
        }

        // Shared refresh for the viewer and gallery cases, which break out of the switch.
        imgAdapter.notifyDataSetChanged();
    }


    /**
     * Each signature launcher also passes its request code as the "type" extra, and the result
     * comes back in the matching onActivityResult case.
     */
    @OnClick(R.id.chuli_teshu_chulichang)
    public void qianzi() {
        Intent intent = new Intent(ChuliTeShuActivity.this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_CHULICHANG);
        startActivityForResult(intent, TRANS_SIGN_CHULICHANG);
    }

    @OnClick(R.id.chuli_teshu_chulirenyuan)
    public void chulirenyuanqianzi() {
        Intent intent = new Intent(ChuliTeShuActivity.this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_CHULIRENYUAN);
        startActivityForResult(intent, TRANS_SIGN_CHULIRENYUAN);
    }


    @OnClick(R.id.chuli_teshu_dongjian1)
    public void farm_qianming() {
        Intent intent = new Intent(ChuliTeShuActivity.this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_DONGJIANRENYUAN1);
        startActivityForResult(intent, TRANS_SIGN_DONGJIANRENYUAN1);
    }

    @OnClick(R.id.chuli_teshu_dongjian2)
    public void dongjianrenyuan_qianming() {
        Intent intent = new Intent(ChuliTeShuActivity.this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_DONGJIANRENYUAN2);
        startActivityForResult(intent, TRANS_SIGN_DONGJIANRENYUAN2);
    }


    /**
     * Shows a spinner for 1000 ms while opening PhotoAlbumActivity, and the picked items return
     * under PHOTO_PICKED_WITH_DATA. If no activity handles the intent, a toast is shown instead.
     */
    protected void doPickPhotoFromGallery(int select) {
        try {

            final ProgressDialog dialog = new ProgressDialog(ChuliTeShuActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            Window window = dialog.getWindow();
            View decorView = window.getDecorView();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);
            Intent picIntent = new Intent(ChuliTeShuActivity.this, PhotoAlbumActivity.class);
            startActivityForResult(picIntent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ChuliTeShuActivity.this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Counts of upload results in the current round: picturesum for done items and
     * pictureFailuresum for failures. showDialog resets both before a retry; failed TSSUBMIT and
     * TSMODIFY replies reset only picturesum.
     */
    int picturesum = 0;
    private int pictureFailuresum = 0;


    /**
     * Handles the photo menu, dismissing it first on any click: the camera needs mounted external
     * storage, and the gallery opens the album picker.
     */
    @SuppressWarnings("deprecation")
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();
                    } else {
                        Toast.makeText(ChuliTeShuActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.btn_pick_photo:
                    doPickPhotoFromGallery(microBmList.size());
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Hands the bytes to the uploader under the given object key.
     */
    public void ossUpload(String key, byte[] datas) {
        ossService.upload(key, datas);
    }

    /**
     * Request codes for the four signature screens. onActivityResult matches them as the literals
     * 5004 to 5007, so changing one here needs the same change there.
     */
    public final static int TRANS_SIGN_CHULICHANG = 5004;
    public final static int TRANS_SIGN_DONGJIANRENYUAN1 = 5005;
    public final static int TRANS_SIGN_DONGJIANRENYUAN2 = 5006;
    public final static int TRANS_SIGN_CHULIRENYUAN = 5007;

    /**
     * Chooses an object name for one file and records it in the field selected by filepath. It
     * then either reports the file as already stored or uploads its bytes. An empty path returns
     * without posting any event.
     */
    public void readFileUpload(String uploadFilePath, int index, String ksecret, String token, String accessKeyID,
                               String filepath, boolean is_cameraPic) {
        try {
            if (TextUtils.isEmpty(uploadFilePath)) {
                return;
            }
            String timeString = "";
            // submitForm passes index 0 and an empty ksecret, so this branch runs. A path
            // containing "@upload" keeps its last segment; any other path gets a yyyyMMddHHmmssSSS
            // timestamp, a number from 0 to 99 and the path's extension. A path with no dot makes
            // substring throw, which the catch reports as uploadFailure.
            if (index == 0 || ksecret.equals("")) {
                if (uploadFilePath.contains("@upload")) {
                    timeString = uploadFilePath.substring(uploadFilePath.lastIndexOf("/") + 1, uploadFilePath.length());
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    Date curDate = new Date(System.currentTimeMillis());
                    timeString = formatter.format(curDate);
                    timeString = timeString + (int) (Math.random() * 100);
                    timeString += uploadFilePath.substring(uploadFilePath.lastIndexOf("."), uploadFilePath.length());
                }
            } else {
                timeString = ksecret;
            }

            // Bytes are read from the file for signatures and camera shots, or come from
            // bitmapToByte for gallery photos. Names containing "@upload" skip reading because
            // nothing is uploaded for them.
            byte[] pictureData = new byte[100 * 1024];
            if (!uploadFilePath.contains("@upload")) {
                if (is_cameraPic) {
                    pictureData = FileBytesUtil.readBytes(uploadFilePath);
                } else {
                    pictureData = bitmapToByte(uploadFilePath, true);
                }
            }

            if ("chulichang".equals(filepath)) {
                chulichangsign = timeString;
            }
            if ("chuli".equals(filepath)) {
                chulirenyuansign = timeString;
            }
            if ("dongjianrenyuan1".equals(filepath)) {
                dongjianrenyuansign1 = timeString;
            }
            if ("dongjianrenyuan2".equals(filepath)) {
                dongjianrenyuansign2 = timeString;
            }
            // Photo names are joined with commas in call order, which follows photoList.
            if ("photo".equals(filepath)) {
                if (!"".equals(muiltfilename)) {
                    muiltfilename += ("," + timeString);
                } else {
                    muiltfilename = timeString;
                }
            }
            // An already stored name posts an "online" TSSUBMITPIC event at once, so the count in
            // reactToMainStore can still reach its total.
            if (uploadFilePath.contains("@upload")) {
                DataBundle dataBundle = new DataBundle();
                dataBundle.put(ChulichangAction.ChulichangDataKeys.ID, "online");
                BusProvider.getEventBus().post(new ChulichangAction(
                        ChulichangAction.ChulichangActionType.TSSUBMITPIC, dataBundle));
                return;
            }
            // Each kind of file goes under its own @upload folder; both dongjianrenyuan signatures
            // share one folder.
            if ("chulichang".equals(filepath)) {
                ossUpload("@upload/disposesign/" + chulichangsign, pictureData);
            }
            if ("chuli".equals(filepath)) {
                ossUpload("@upload/chulisign/" + chulirenyuansign, pictureData);
            }
            if ("dongjianrenyuan1".equals(filepath)) {
                ossUpload("@upload/superintendentsign/" + dongjianrenyuansign1, pictureData);
            }
            if ("dongjianrenyuan2".equals(filepath)) {
                ossUpload("@upload/superintendentsign/" + dongjianrenyuansign2, pictureData);
            }
            if ("photo".equals(filepath)) {
                ossUpload("@upload/processingphoto/" + timeString, pictureData);
            }

        } catch (Exception exception) {
            // Any exception, including a bad path or an unreadable file, is reported as a single
            // "uploadFailure" result, so the round can still reach its total.
            exception.printStackTrace();
            DataBundle dataBundle = new DataBundle();
            dataBundle.put(ChulichangAction.ChulichangDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new ChulichangAction(
                    ChulichangAction.ChulichangActionType.TSSUBMITPIC, dataBundle));
        }
    }



    /**
     * Starts one submit attempt with a new non-cancelable progress dialog. With isSubmit true, it
     * clears the photo name list and calls readFileUpload for each signature and photo, the
     * dongjianrenyuan ones only when their image views hold a drawable. With isSubmit false, it
     * posts the form at once.
     */
    public void submitForm() {
        String userkey = UserSession.getInstance(ChuliTeShuActivity.this).getUserKey();
        progressdialog = new ProgressDialog(ChuliTeShuActivity.this);
        progressdialog.setCancelable(false);
        progressdialog.setMessage("正在上传");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();
        if (isSubmit) {
            muiltfilename = "";
            readFileUpload(chulichangSignPath, 0, "", userkey, "7", "chulichang", true);
            readFileUpload(chulirenyuanSignPath, 0, "", userkey, "7", "chuli", true);
            if (imageview_dongjianrenyuan1.getDrawable() != null) {
                readFileUpload(dongjianrenyuanSignPath1, 0, "", userkey, "8", "dongjianrenyuan1", true);
            }
            if (imageview_dongjianrenyuan2.getDrawable() != null) {
                readFileUpload(dongjianrenyuanSignPath2, 0, "", userkey, "8", "dongjianrenyuan2", true);
            }
            for (int i = 0; i < photoList.size(); i++) {
                readFileUpload(photoList.get(i).getImagePath(), 0, "", userkey, "3", "photo", false);
            }
        } else {
            submitform();
        }


    }


    /**
     * Posts the form from the current view text and the names collected by readFileUpload.
     * chuliRecord decides between a create request and a modify request, and the modify request
     * also sends the record id. Empty fields are sent as empty strings.
     */
    public void submitform() {
        String startdate = textView_date_start.getText().toString();
        String endDate = textView_date_end.getText().toString();
        String feizha = editText_feizhazhongliang.getText().toString();
        String youzhi = editText_youzhizhongliang.getText().toString();
        String qitaText = editText_qitachanchuwu.getText().toString();
        String chulishuliang = editText_chulishuliang.getText().toString();
        String chulizhongliang = editText_chulizhongliang.getText().toString();

        String chulichang_sign = chulichangsign;
        String dongjian_sign1 = dongjianrenyuansign1;
        String dongjian_sign2 = dongjianrenyuansign2;


        String remark = editText_remark.getText().toString();
        String userkey = UserSession.getInstance(ChuliTeShuActivity.this).getUserKey();
        String token = UserSession.getInstance(ChuliTeShuActivity.this).getTypeString();
        String departmentid = UserSession.getInstance(ChuliTeShuActivity.this).getDepartmentId();
        String departmentfile = UserSession.getInstance(ChuliTeShuActivity.this).getDepartmentFile();

        if (chuliRecord == null) {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            builder.add("userkey", userkey);
            builder.add("departmentid", departmentid);
            builder.add("departmentfile", departmentfile);
            builder.add("ProcessingStartDate", startdate);
            builder.add("ProcessingEndDate", endDate);
            builder.add("Animal", animalId);
            builder.add("OffscumWeight", feizha);
            builder.add("OilWeight", youzhi);
            builder.add("OtherWeight", qitaText);
            builder.add("ProcessingNumber", chulishuliang);
            builder.add("ProcessingWeight", chulizhongliang);
            builder.add("ProcessingPhoto", muiltfilename);
            builder.add("chulichangsign", chulichang_sign);
            builder.add("ChuLiSign", chulirenyuansign);
            builder.add("dongjiansign1", dongjian_sign1);
            builder.add("dongjiansign2", dongjian_sign2);
            builder.add("Remark", remark);
            RequestBody requestBody = builder.build();
            action.submitTshuData(token, requestBody);
        } else {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            builder.add("id", chuliRecord.getID());
            builder.add("userkey", userkey);
            builder.add("departmentid", departmentid);
            builder.add("departmentfile", departmentfile);
            builder.add("ProcessingStartDate", startdate);
            builder.add("ProcessingEndDate", endDate);
            builder.add("Animal", animalId);
            builder.add("OffscumWeight", feizha);
            builder.add("OilWeight", youzhi);
            builder.add("OtherWeight", qitaText);
            builder.add("ProcessingPhoto", muiltfilename);
            builder.add("ProcessingNumber", chulishuliang);
            builder.add("ProcessingWeight", chulizhongliang);
            builder.add("chulichangsign", chulichang_sign);
            builder.add("ChuLiSign", chulirenyuansign);
            builder.add("dongjiansign1", dongjian_sign1);
            builder.add("dongjiansign2", dongjian_sign2);
            builder.add("Remark", remark);
            RequestBody requestBody = builder.build();
            action.modifyTeshuData(requestBody, token);
        }

    }

    /**
     * Its empty onStop replaces DatePickerDialog's own, so none of the superclass stop handling
     * runs when the dialog stops.
     */
    private class AinuoDatePickerDialog extends DatePickerDialog {

        public AinuoDatePickerDialog(Context context,
                                     OnDateSetListener callBack, int year, int monthOfYear,
                                     int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {
        }

    }


    /**
     * Downloads one stored photo for edit mode: off the main thread it presigns an 1800-second URL
     * for the name and downloads it. A ClientException leaves the URL empty.
     */
    private class GetBitmapByUrl extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            String urlstr = "";
            String bucketName = UserSession.getInstance(ChuliTeShuActivity.this).getBucketName();
            try {
                urlstr = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(params[0]), 30 * 60);
                Log.d("#######", "presigned url created");
            } catch (ClientException e) {
                e.printStackTrace();
            }
            return BitmapUtil.downloadBitmap(urlstr);
        }

        /**
         * Inserts the downloaded bitmap before the add bitmap, keeping the add cell last; the
         * adapter is refreshed only when it exists.
         */
        @Override
        protected void onPostExecute(Bitmap picture) {
            // 在这里拿到图片
            microBmList.remove(addNewPic);
            microBmList.add(picture);
            microBmList.add(addNewPic);
            if(imgAdapter != null){
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    ;
}
