/*
 * Records a loading entry for a batch of collection records, or edits an existing entry when a
 * "transid" extra is given. It gathers a car, date, quantity, weight, remark, photos and up to
 * three signature images, uploads the images to OSS storage, and then posts the form. Requests go
 * out through TransRegisterAction, and their results come back as TransRegisterStore events on the
 * Otto bus, handled in reactToMainStore while the activity is resumed. Submission runs in stages:
 * submitpicture validates and shows a summary, submitForm uploads each image through
 * readFileUpload, and each upload reports a SUBMITPIC event; once every expected image is counted,
 * the handler calls submitform to send the form. photoList and microBmList stay in step, with the
 * add-photo bitmap kept last in microBmList.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.TransRegisterAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.ImageGridAdapter;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbumActivity;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.solraren.saasyzjg.customviews.PhotoMenuWindow;
import com.solraren.saasyzjg.listener.DatePickListener;
import com.solraren.saasyzjg.listener.EntityTextBinder;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.TransDetail;
import com.solraren.saasyzjg.model.collmanage;
import com.solraren.saasyzjg.stores.TransRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.FileBytesUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.PhotoCompressTask;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
import com.solraren.saasyzjg.view.adapter.ProcessAnimalListAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ZhuangcheRegisterActivity extends BaseActivity {
    @Bind(R.id.textView_chepai)
    TextView textView_chepai;
    @Bind(R.id.textview_chepai_id)
    TextView textview_chepai_id;
    @Bind(R.id.textView_shouji_date)
    TextView textView_shouji_date;
    @Bind(R.id.editText_remark)
    TextView editText_remark;
    @Bind(R.id.imageview_mingzi)
    ImageView imageview_mingzi;
    @Bind(R.id.imageview_farms)
    ImageView imageview_farms;
    @Bind(R.id.imageview_shouyi)
    ImageView imageview_shouyi;
    @Bind(R.id.editText_trans)
    TextView editText_trans;
    @Bind(R.id.editText_yunshuzhongliang)
    TextView editText_yunshuzhongliang;
    @Bind(R.id.zhuangche_listview)
    ListView zhuangche_listview;
    @Bind(R.id.editText_trans_audit)
    EditText editText_trans_audit;
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    @Bind(R.id.linearLayout_init_content)
    LinearLayout linearLayout_init_content;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    @Bind(R.id.zhuangche_zhuanyun)
    LinearLayout zhuangche_zhuanyun;
    @Bind(R.id.textView_zhuanyun)
    TextView textView_zhuanyun;

    private TransRegisterAction action;
    private TransRegisterStore mstore;
    private ProcessAnimalListAdapter adapter;

    /**
     * When true, submitForm uploads every image again before sending. A rejected SUBMIT sets it
     * false, so the next attempt resends only the form, using the file names already recorded.
     */
    private boolean isSubmit=true;
    /**
     * farmsign, collectionsign and shouyisign hold the remote file names that readFileUpload
     * assigns to the driver, collector and veterinary signatures. submitform sends them as
     * driversign, collsign and VeterinarySign.
     */
    String farmsign="";
    String collectionsign="";
    String shouyisign="";
    boolean is_showphoto_submit=false;

    /**
     * The add-photo tile. Every path that appends thumbnails first removes it and then adds it
     * back, so it stays the last grid cell. touchItemGridview relies on this when it matches
     * position == photoList.size().
     */
    private Bitmap addNewPic;

   //    图片选择框
    private PhotoMenuWindow menuWindow;
    /**
     * Request codes for SignActivity, also sent to it as the "type" extra. onActivityResult uses
     * them to decide which signature path and image to update.
     */
    public static final int SIGN_SHOUJI = 6002;
    public static final int SIGN_YUNSHU = 6003;
    public static final int SIGN_GUANFANG =6004;
    @Bind(R.id.allPic)
    GridView gridView;
    /**
     * Request codes for the photo viewer (delete) and the album picker, matched in
     * onActivityResult.
     */
    private final int PIC_VIEW_CODE = 2016;
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * One entry per real photo, holding a local path or a remote key. Its index matches
     * microBmList, which has the extra add tile at the end. readFileUpload uploads every entry on
     * a submit pass.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    private PhotoAlbum album = null;
    private ArrayList<Bitmap> microBmList = new ArrayList<Bitmap>();
    private ImageGridAdapter imgAdapter;
    /**
     * Sent unchanged to the photo viewer as its "type" extra; nothing in this class changes it
     * from 0.
     */
    int type = 0;
    private ArrayList<BaseEntity> chepaiArrayList = new ArrayList<BaseEntity>();
    private ArrayList<collmanage> collmanageArrayList = new ArrayList<collmanage>();
    private ArrayList<AnimalProcess> animalProcessesList=new ArrayList<AnimalProcess>();
    /**
     * Comma-separated remote names of the photos. readFileUpload rebuilds it on each upload pass,
     * and submitform sends it as tranphoto.
     */
    String muiltfilename="";
    /**
     * transum and tranweight total the death counts and weights over the collection records. They
     * are summed on INIT for a new record, and validateForm requires the entered quantity and
     * weight to match them exactly.
     */
    int transum=0;
    float tranweight=0;

    //日期旋转按钮
    private int DATE_DIALOG = 17;
    /**
     * Record id from the "transid" extra. Empty means a new record. Otherwise the screen is in
     * edit mode: the title changes, quantity and weight are locked, the total checks are skipped,
     * and modifyData is used instead of submitData.
     */
    private String id="";

    @Override
    public void createViews(Bundle savedInstances) {
        ButterKnife.bind(this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_zhuangche_register;
    }

    private AsyncImageUploader ossService;
    private UploadNotifier uIDisplayer;
    /**
     * Builds an OSS client whose credentials come from an STS provider keyed by the session's user
     * key and type string, with the timeout, concurrency and retry limits set below. It wraps the
     * client, bucket and directory in an uploader that reports progress through the notifier.
     */
    public AsyncImageUploader initOSS(String endpoint, String bucket, String dir,
                                      UploadNotifier notifier) {
        String userkey = UserSession.getInstance(ZhuangcheRegisterActivity.this).getUserKey();
        String type_string = UserSession.getInstance(ZhuangcheRegisterActivity.this).getTypeString();
        StsCredentialProvider credentialProvider = new StsCredentialProvider("https://sts.example/Ajax/EntryAction?method=GetSTS",userkey,type_string);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSClient ossClient = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        return new AsyncImageUploader(ossClient, bucket, dir, notifier);
    }
    //    初始化OSS上传服务
    public void  initOss(){
        String bucket = UserSession.getInstance(this).getBucketName();;
        String dir = UserSession.getInstance(this).getDepartmentFile();
        uIDisplayer=new UploadNotifier(this);
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", bucket, dir, uIDisplayer);
    }
    // oss 上传
    public void ossUpload(String urls, byte[] bt)
    {
        ossService.upload(urls, bt);
    }

    // 从图库中选择照片
    protected void doPickPhotoFromGallery(int i) {
        // Opens the album picker for PHOTO_PICKED_WITH_DATA. The spinner closes itself after one
        // second whether or not the picker has appeared. The chosen items come back in
        // onActivityResult as "fileNames".
        try {
            final ProgressDialog dlg = new ProgressDialog(this);
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setMessage("数据加载中...");
            dlg.setIndeterminate(false);
            dlg.show();
            final View decorView = dlg.getWindow().getDecorView();
            final Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dlg.dismiss();
                }
            }, 1000);

            Intent intent2 = new Intent(this, PhotoAlbumActivity.class);

            startActivityForResult(intent2, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initializeBefore() {
//        百度定位
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数

        initLocation();
        action = new TransRegisterAction();
        mstore = new TransRegisterStore();
        // An absent extra leaves id as "", which every later check treats as a new record.
        if (getIntent().getStringExtra("transid")!=null)
        {
            id=getIntent().getStringExtra("transid");
        }
        initOss();
    }

    @OnClick(R.id.imageview_farms)
    public void farm_qianming() {
        Intent intent = new Intent(ZhuangcheRegisterActivity.this, SignActivity.class);
        intent.putExtra("type",SIGN_YUNSHU);
        this.startActivityForResult(intent, SIGN_YUNSHU);
    }
    @OnClick(R.id.imageview_shouyi)
    public void shouyi_qianming() {
        Intent intent = new Intent(ZhuangcheRegisterActivity.this, SignActivity.class);
        intent.putExtra("type",SIGN_GUANFANG);
        this.startActivityForResult(intent, SIGN_GUANFANG);
    }
    @OnClick(R.id.imageview_mingzi)
    public void qianzi() {
        Intent intent = new Intent(ZhuangcheRegisterActivity.this, SignActivity.class);
        intent.putExtra("type",SIGN_SHOUJI);
        this.startActivityForResult(intent, SIGN_SHOUJI);

    }


    //    处理拍照按钮事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is closed before either choice is handled. Camera capture needs mounted
            // external storage; without it, a toast is shown and no photo is taken.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();
                    } else {
                        Toast.makeText(ZhuangcheRegisterActivity.this, "没有SD卡", Toast.LENGTH_LONG)
                                .show();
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
    @Override
    public void initializeAfter() {

//        点击返回
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuangcheRegisterActivity.this.setResult(RESULT_CANCELED);
                ZhuangcheRegisterActivity.this.finish();

            }
        });

        // Location updates start here and stop in onDestroy.
        mLocationClient.start();
//        如果没联网，直接反馈
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
//显示加载
        linearLayout_load_content.setVisibility(View.VISIBLE);
        linearLayout_init_content.setVisibility(View.INVISIBLE);
//        开始化数据

        //用户信息
        String userKey = UserSession.getInstance(this).getUserKey();
        String type_string = UserSession.getInstance(this).getTypeString();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey", userKey));
        params.add(new BasicNameValuePair("typestring", type_string));
        String paramString = URLEncodedUtils.format(params, HTTP.UTF_8);

        // The reply arrives as an INIT event in reactToMainStore, which fills the car list, the
        // totals and the process list.
        action.getTransInitData(paramString);
//当前时间
        Date todayDate= new Date();
//        日期
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-d");

        // Today's date in "yyyy-M-d" with no zero padding. onCreateDialog splits this same format
        // on "-".
        String todatyString= sdf.format(todayDate);
        textView_shouji_date.setText(todatyString);
//        初始化照片列表
        // 添加最后一个上传按钮
        addNewPic = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.xinzeng_shangchuan);
        // The add tile is seeded as the only grid item, so an empty form shows just the add button
        // at position 0, which equals photoList.size() of 0.
        microBmList.add(addNewPic);
        imgAdapter = new ImageGridAdapter(this, microBmList);
        gridView.setAdapter(imgAdapter);
        //        初始化签字

        if ((getIntent().getStringExtra("shouji")!=null)){
                    collSignPath=getIntent().getStringExtra("shouji");
            if (collSignPath!=null&&collSignPath.length()>0) {
                Bitmap bm = BitmapFactory.decodeFile(collSignPath);//加载图片
                imageview_mingzi.setImageBitmap(bm);
            }
                    farmSignPath=getIntent().getStringExtra("shouji");
            if (farmSignPath!=null&& farmSignPath.length()>0) {
            Bitmap bm1 = BitmapFactory.decodeFile(farmSignPath);//加载图片
            imageview_farms.setImageBitmap(bm1);
        }
        }
        if ((getIntent().getStringExtra("queren")!=null)){
            shouyiSignPath=getIntent().getStringExtra("queren");
            if (shouyiSignPath!=null&&shouyiSignPath.length()>0) {
                Bitmap bm2 = BitmapFactory.decodeFile(shouyiSignPath);//加载图片
                imageview_shouyi.setImageBitmap(bm2);
            }
        }
//        初始化详细
        if (id.length()>0){
            topMainTextView.setText("装车登记修改");
            textView_shouji_date.setClickable(false);
            editText_trans.setClickable(false);
            editText_trans.setFocusable(false);
            editText_trans.setEnabled(false);
            editText_yunshuzhongliang.setClickable(false);
            editText_yunshuzhongliang.setFocusable(false);
            editText_yunshuzhongliang.setEnabled(false);

            //用户信息
            List<NameValuePair> params1 = new LinkedList<NameValuePair>();
            params1.add(new BasicNameValuePair("userkey", userKey));
            params1.add(new BasicNameValuePair("id", id));
            params1.add(new BasicNameValuePair("typestring", type_string));

            String paramString1 = URLEncodedUtils.format(params1, HTTP.UTF_8);
            action.getTransDetail(paramString1);
        }
        else {
            topMainTextView.setText("装车登记");
        }
    }

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Asks the location client for a high-accuracy fix every 1000 ms, with address, place
     * description and nearby points included. The results reach MyLocationListener.
     */
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回bd09ll坐标系的定位结果
        int span=1000;
        option.setScanSpan(span);//发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }
    /**
     * Keeps the latitude, longitude and address text fields current from each fix. onDestroy
     * resets the coordinates to empty.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Coordinates are kept as text built by string concatenation, so the comparison is on
            // the decimal text, and the field is replaced whenever it differs from the new fix's
            // text.
            if(latitude.equals("") || latitude.equals("4.9E-324") || !latitude.equals(location.getLatitude()+"")){
                latitude=location.getLatitude()+"";
            }
            if(longitude.equals("") || longitude.equals("4.9E-324") || !longitude.equals(location.getLongitude()+"")){
                longitude = location.getLongitude()+"";
            }
            // The address is rebuilt from the full address plus the description only when it is
            // empty or does not already contain the current description, so repeated fixes at the
            // same place leave it unchanged.
            if(address.equals("") || (location.getLocationDescribe() != null && !address.contains(location.getLocationDescribe()))){
                address = location.getAddrStr() + location.getLocationDescribe();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
    /**
     * Created during construction on the main thread, so every message and posted runnable runs on
     * the UI thread. The codes are: 1 refreshes the grid, 2 sends the form, 3 shows the signature
     * URLs from DETAIL, and 4 reruns the whole upload.
     */
    Handler handler =new  Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
//                    设置照片列表
                    imgAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    //提交表单
                    submitform();
                    break;
                case 3:
                    // Loads the three presigned signature URLs into the image views. The
                    // veterinary URL is "" when the record has no veterinary signature.
                    BitmapUtils bitmapUtils = new BitmapUtils(ZhuangcheRegisterActivity.this);
                    bitmapUtils.display(imageview_mingzi,msg.getData().getString("coll"));
                    bitmapUtils.display(imageview_farms,msg.getData().getString("farm"));
                    bitmapUtils.display(imageview_shouyi,msg.getData().getString("shouyi"));

                    break;
                case 4:
                    submitForm();

            }
        }
    };

    //    进度条对话框
 private ProgressDialog progressdialog;

    public void submitForm(){
        // The progress dialog cannot be cancelled. It stays open until the SUBMIT, MODIFY or ERROR
        // event, or a finished SUBMITPIC count, dismisses it.
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);
        progressdialog.setMessage("正在上传");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();
        final Handler handler2=new Handler();
//        延迟上传

         handler2.postDelayed(new Runnable() {
             @Override
             public void run() {
                 String userkey = UserSession
                         .getInstance(ZhuangcheRegisterActivity.this)
                         .getUserKey();
                 // On a full pass, muiltfilename is cleared so that names from an earlier pass are
                 // not repeated. The collector and driver signatures are always uploaded, and the
                 // veterinary one only when its image is shown. This matches the expected count of
                 // 3 or 2 signatures in SUBMITPIC.
                 if (isSubmit) {
                     muiltfilename="";
                     readFileUpload(collSignPath, 0, "", userkey, "2","collsign",true);
                     readFileUpload(farmSignPath, 0, "", userkey, "11","farmsign",true);
                     if (imageview_shouyi.getDrawable()!=null) {
                         readFileUpload(shouyiSignPath, 0, "", userkey, "10", "shouyisign", true);
                     }
                     for (int i = 0; i < photoList.size(); i++) {
                         String path = photoList.get(i).getImagePath();
                         readFileUpload(path, 0, "", userkey, "3", "photo", false);
                     }
                 }
                 else {
                     // After a rejected SUBMIT, the images were already uploaded, so only the form
                     // is resent with the names recorded in the previous pass.
                     submitform();
                 }

             }
         }, 100);

    }

    //    提交
    public void submitform() {
        // Reads the form fields and posts them. It runs only after every image upload is counted,
        // because the tranphoto and signature values are the names that readFileUpload recorded.
        String trandate = textView_shouji_date.getText().toString();
        String trannumber = editText_trans.getText().toString();
        String auditnumber = editText_trans_audit.getText().toString();
        String transportweight = editText_yunshuzhongliang.getText().toString();
        String carResultsort = textView_chepai.getText().toString();
        String carsid = "";
        // The car id comes from the hidden id view when the dialog or a single car filled it.
        // Otherwise it is found by car number, and the last car with a matching number wins; with
        // no match it is sent as "".
        if (textview_chepai_id.getText().toString().length()>0)
        {
            carsid=textview_chepai_id.getText().toString();
        }
        else {
            for (BaseEntity entity : chepaiArrayList) {
                Cars car = (Cars) entity;
                if (car.getCarnumber().equals(carResultsort)) {
                    carsid = car.getId();
                }
            }
        }
        String collsign=this.collectionsign;
        String farmsign=this.farmsign;

        String remark=editText_remark.getText().toString();

        String collids="";
        // Joins the collection ids with commas and no trailing comma, e.g. ids 7, 9 and 12 give
        // "7,9,12"; an empty list gives "".
        for (int i = 0; i <collmanageArrayList.size(); i++) {
            collids = collids+(i==collmanageArrayList.size()-1?(collmanageArrayList.get(i).getId()):(collmanageArrayList.get(i).getId()+","));
        }
        String userkey = UserSession.getInstance(ZhuangcheRegisterActivity.this).getUserKey();
        String type_string = UserSession.getInstance(ZhuangcheRegisterActivity.this).getTypeString();

        // A new record sends quantity, weight and collection ids. An edit sends the id instead and
        // omits those three fields, which edit mode has locked.
        if (id.equals("")){
            RequestBody body = new FormEncodingBuilder()
                    .add("userkey",userkey)
                    .add("carsid", carsid)
                    .add("trandate",trandate)
                    .add("trannumber",trannumber)
                    .add("transportweight",transportweight)
                    .add("auditnumber",auditnumber)
                    .add("tranphoto",muiltfilename)
                    .add("VeterinarySign",shouyisign)
                    .add("collsign",collsign)
                    .add("driversign",farmsign)
                    .add("collids",collids)
                    .add("remark",remark)
                    .build();
            action.submitData(body,type_string);
        }

        else {
            RequestBody body = new FormEncodingBuilder()
                    .add("userkey",userkey)
                    .add("id",id)
                    .add("carsid", carsid)
                    .add("trandate",trandate)
                    .add("tranphoto",muiltfilename)
                    .add("auditnumber", auditnumber)
                    .add("VeterinarySign",shouyisign)
                    .add("collsign",collsign)
                    .add("driversign",farmsign)
                    .add("remark",remark)
                    .build();
            action.modifyData(body,type_string);

        }

    }

    //   提交验证表单
    @OnClick(R.id.button_submit_operate)
    public void submitpicture() {

        // Stops at the first failing check, and validateForm shows its own toast. On success it
        // shows a summary of car, date, quantity and weight as HTML through
        // DialogUtil.showSubmitDialog.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        if (!validateForm()) {
            return;
        }
        DialogUtil.showSubmitDialog(this, "<p style=\"line-height:5px\">车 牌 号：" + textView_chepai.getText() + "<br/></p>"
                + "<p style=\"line-height:5px\">运输日期：" + textView_shouji_date.getText() + "<br/></p>"
                + "<p style=\"line-height:5px\">运输数量：" + editText_trans.getText() + "<br/></p>"
                + "<p style=\"line-height:5px\">运输重量：" + editText_yunshuzhongliang.getText().toString() + "<br/></p>");
    }

    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // 获取日期框的当前时间
        String date = args.getString("nowdate");
        String[] dateSplittrs = date.split("-");
        // 设置日期
        int txt_year = Integer.parseInt(dateSplittrs[0]);
        int txt_month = Integer.parseInt(dateSplittrs[1]);
        int txt_date = Integer.parseInt(dateSplittrs[2]);

        Calendar c = Calendar.getInstance();
        c.set(txt_year, txt_month, txt_date);
        switch (args.getInt("textviewid")) {
            case R.id.textView_shouji_date:
                // The month is reduced by one because DatePickerDialog uses zero-based months: a
                // month field of 3 is passed as 2, which it shows as March. DatePickListener
                // writes the picked date back into textView_shouji_date.
                DatePickerDialog datePickerDialog = new AinuoDatePickerDialog(
                        this, new DatePickListener(this,
                        textView_shouji_date), txt_year, txt_month - 1,
                        txt_date);
                datePickerDialog.show();
                return datePickerDialog;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child screen changes nothing, including the signatures and photos already
        // shown.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
//            从图库选择照片
            case PHOTO_PICKED_WITH_DATA: {
                is_showphoto_submit=true;
                ArrayList<PhotoItem> mList = new ArrayList<PhotoItem>();
                if (data == null) {
                    return;
                }
                mList = data.getParcelableArrayListExtra("fileNames");
                if (mList == null) {
                    return;
                }

                // The add tile is taken out, each picked photo is appended as a thumbnail rotated
                // by its EXIF orientation and merged with the logo, and the tile is put back last.
                // photoList grows by the same items, so indexes stay aligned.
                microBmList.remove(addNewPic);

                for (int i = 0; i < mList.size(); i++) {
                    Bitmap mbitmap=BitmapUtil.rotate(BitmapUtil.loadBitmap(mList
                            .get(i).getImagePath(),false),
                            BitmapUtil.readExifRotation(mList.get(i).getImagePath()));
                    Bitmap mLogo=BitmapFactory.decodeResource(getResources(),R.drawable.picture_logo);
                    Bitmap bm=createBitmap(mbitmap,mLogo);

                    microBmList.add(bm);
                    photoList.add(mList.get(i));
                }

                microBmList.add(addNewPic);
            }
            // Only the album and viewer cases break out to the grid refresh at the end. The camera
            // case refreshes through handler message 1, and the other cases return.
            break;
//            查看及删除图片
            case PIC_VIEW_CODE:
                // Walks the index list backwards so that, with indexes in ascending order, each
                // removal leaves the lower indexes still valid. Removing 1 and then 3 in that
                // order would instead delete the wrong photo. The same index is removed from both
                // lists to keep them aligned.
                ArrayList<Integer> list = data.getIntegerArrayListExtra("deleteIndexs");
                album = (PhotoAlbum) data.getSerializableExtra("album");
                if (list.size() > 0) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        microBmList.remove((int) list.get(i));
                        photoList.remove((int) list.get(i));
                    }
                }
                break;
//            拍照
            case 3023:
                // The camera result waits 500 ms when mCurrentPhotoFile is null and otherwise runs
                // at once. The new photo is then added to the album and to photoList, its
                // thumbnail goes in before the add tile, and message 1 refreshes the grid.
                Long waittime= Long.valueOf(0);
                if (mCurrentPhotoFile==null)
                {
                    waittime= Long.valueOf(500);
                }
                PhotoCompressTask photoCompressTask=new PhotoCompressTask(ZhuangcheRegisterActivity.this,mCurrentPhotoFile);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        microBmList.remove(addNewPic);
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setSelected(true);
                        String path ="";
                        // The path falls back from the absolute path to the plain path and then to
                        // PHOTO_DIR plus photoname.
                        if (mCurrentPhotoFile.getAbsolutePath() != null) {
                            path = mCurrentPhotoFile.getAbsolutePath();
                        } else if (mCurrentPhotoFile.getPath() != null) {
                            path = mCurrentPhotoFile.getPath();
                        } else {
                            path = PHOTO_DIR + photoname;
                        }
                        photoItem.setImagePath(path);
                        if (album == null) {
                            album = new PhotoAlbum();
                        }
                        album.getPhotoList().add(photoItem);
                        photoList.add(photoItem);
                        Bitmap mbitmap1=BitmapUtil.rotate(BitmapUtil.loadBitmap(path,true),
                                BitmapUtil.readExifRotation(path));
                        Bitmap mLogo1=BitmapFactory.decodeResource(getResources(),R.drawable.picture_logo);
                        Bitmap bm1=createBitmap(mbitmap1,mLogo1);
                        microBmList.add(bm1);

                        microBmList.add(addNewPic);
                        handler.obtainMessage(1).sendToTarget();

                    }
                }, waittime);
                return;
            case SIGN_SHOUJI:
                // Each signature result stores the returned file path, which readFileUpload
                // uploads later, and shows the image. An empty path leaves both the path and the
                // preview as they were.
                collSignPath=data.getStringExtra("bitmap_path");
                if (collSignPath!=null&&collSignPath.length()>0) {
                    Bitmap bm = BitmapFactory.decodeFile(collSignPath);//加载图片
                    imageview_mingzi.setImageBitmap(bm);
                }
                return;
            case SIGN_YUNSHU:
                farmSignPath=data.getStringExtra("bitmap_path");
                if (farmSignPath!=null&& farmSignPath.length()>0) {
                    Bitmap bm = BitmapFactory.decodeFile(farmSignPath);//加载图片
                    imageview_farms.setImageBitmap(bm);
                }
                return;
            case SIGN_GUANFANG:
                shouyiSignPath=data.getStringExtra("bitmap_path");
                if (shouyiSignPath!=null&& shouyiSignPath.length()>0) {
                    Bitmap bm = BitmapFactory.decodeFile(shouyiSignPath);//加载图片
                    imageview_shouyi.setImageBitmap(bm);
                }
                return;
            default:
                return;
        }
        imgAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        // Pending handler runnables and messages are removed so that a queued photo insert or form
        // submit does not run against a destroyed activity.
        mLocationClient.stop();
        latitude="";
        longitude="";
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Downloads one remote photo for edit mode and appends it before the add tile.
     */
    private class GetBitmapByUrl extends AsyncTask<String, Integer, Bitmap> {
        public GetBitmapByUrl() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String url="";
            String bucket = UserSession.getInstance(ZhuangcheRegisterActivity.this).getBucketName();
            try {
                // Presigns the object for 30 * 60 = 1800 seconds. On a ClientException the URL
                // stays "", and that empty URL is still passed to downloadBitmap.
                url = ossService.getClient().presignConstrainedObjectURL(bucket, ObjectKeyUtil.toObjectKey(params[0]), 30 * 60);
            } catch (ClientException e) {
                e.printStackTrace();
            }
            return BitmapUtil.downloadBitmap(url);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // 下载完成后加入图片列表
            microBmList.remove(addNewPic);
            microBmList.add(result);
            microBmList.add(addNewPic);
            if (imgAdapter != null)
                imgAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shown when some uploads failed. Confirm resets both counters, because SUBMITPIC compares
     * their sum against the expected count, and then reruns submitForm through message 4. Cancel
     * closes the screen with RESULT_OK without sending the form.
     */
    private void showDialog(String text) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("提示");
        builder.setMessage(text);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                picturesum=0;
                pictureFailuresum=0;
                Message message = handler.obtainMessage(4);
                progressdialog.dismiss();
                message.sendToTarget();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZhuangcheRegisterActivity.this.setResult(RESULT_OK);
                ZhuangcheRegisterActivity.this.finish();

            }
        });
        builder.show();
    }

    /**
     * Position photoList.size() is the add tile, so it opens the camera-or-album menu after hiding
     * the keyboard. Any other position opens the viewer at that photo, and deletions return under
     * PIC_VIEW_CODE.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> gridView, View view, int position, long id) {
        if (position == photoList.size()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);

            // 实例化PhotoMenuWindow
            menuWindow = new PhotoMenuWindow(ZhuangcheRegisterActivity.this,
                    itemsOnClick);
            // 显示窗口
            menuWindow.showAtLocation(
                    (View) findViewById(R.id.uploadPictureLayout1),
                    Gravity.BOTTOM | Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
        } else {
            Intent intent = new Intent(this, ViewPagerDeleteActivity.class);
            intent.putParcelableArrayListExtra("files", photoList);
            intent.putExtra("album", album);
            intent.putExtra("currentIndex", position);
            intent.putExtra("type", type);
            startActivityForResult(intent, PIC_VIEW_CODE);
        }
    }
    @OnClick(R.id.zhuangche_chepai)
    protected void showChePai(){
        // Does nothing while no cars have loaded. With no car chosen, the select dialog opens at
        // index 0 and the first car is filled in at once. Otherwise the dialog opens at the index
        // of the car whose number matches; if none matches, no dialog opens.
        if (chepaiArrayList.size() > 0) {
            if(textView_chepai.getText().length() == 0) {  //未选车牌时默认第一个
                new DialogUtil().showSelectDialog(this, chepaiArrayList, true, new EntityTextBinder(this, textView_chepai,textview_chepai_id), 0);
                Cars cars = (Cars) chepaiArrayList.get(0);
                textView_chepai.setText(cars.getCarnumber());
                textview_chepai_id.setText(cars.getId());
            }
            else {
                for (int i=0;i<chepaiArrayList.size();i++)
                {
                    Cars cars = (Cars) chepaiArrayList.get(i);
                    if (cars.getCarnumber().equals(textView_chepai.getText().toString())) {
                        new DialogUtil().showSelectDialog(this, chepaiArrayList, true, new EntityTextBinder(this, textView_chepai,textview_chepai_id), i);
                    }
                }
            }
        }
    }
    @OnClick(R.id.zhuangche_xiangxi)
    protected void textView_shouji(){
        // Shows the collection records loaded on INIT or DETAIL in a list screen, with "isxieche"
        // false. It starts without a result, so nothing here changes on return.
        Intent intent = new Intent(ZhuangcheRegisterActivity.this, CollManageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CollArrayList", collmanageArrayList);
        bundle.putSerializable("isxieche",false);
        intent.putExtra("collinfo", bundle);
        startActivity(intent);
    }


    /**
     * Sizes the list to show every row, so it can sit inside a scrolling layout without scrolling
     * itself. For example, three rows of 120 px with a 2 px divider give 3 * 120 + 2 * 2 = 364.
     */
    public void setListViewHeight(ListView listView) {
        // 获取listview的adapter
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {  // listAdapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    //    信息验证
    public boolean validateForm() {
        // Checks run in this order: date, quantity, weight, both-zero, the new-record totals, car,
        // photos present, photo files, the two required signatures, and the photo limit. The first
        // failure shows a toast and returns false.
        if (TextUtils.isEmpty(textView_shouji_date.getText().toString())) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "请选择运输日期！", Toast.LENGTH_LONG)
                    .show();
            return false;
        } else if (TextUtils.isEmpty(editText_trans.getText().toString())) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "请填写运输数量！", Toast.LENGTH_LONG)
                    .show();
            editText_trans.setFocusable(true);
            editText_trans.setFocusableInTouchMode(true);
            return false;
        } else if (TextUtils.isEmpty(editText_yunshuzhongliang.getText().toString())) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "请填写产品运输重量！", Toast.LENGTH_LONG)
                    .show();
            editText_yunshuzhongliang.setFocusable(true);
            editText_yunshuzhongliang.setFocusableInTouchMode(true);
            return false;
        } else if (editText_trans.getText().toString().equals("0") && (editText_yunshuzhongliang.getText().toString().equals("0") || editText_yunshuzhongliang.getText().toString().equals("0.0"))) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "运输数量和产品运输重量不能同时为0！", Toast.LENGTH_LONG)
                    .show();
            editText_trans.setFocusable(true);
            editText_trans.setFocusableInTouchMode(true);
            return false;
        }
        else if (id.equals("")&&!TextUtils.equals(String.valueOf(transum), editText_trans.getText().toString())) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "死亡数量和运输数量必须相等！", Toast.LENGTH_LONG)
                    .show();
            editText_trans.setFocusable(true);
            editText_trans.setFocusableInTouchMode(true);
            return false;
        }
        else if (id.equals("")&&tranweight!=Float.parseFloat(editText_yunshuzhongliang.getText().toString())) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "产品运输重量和产品重量必须相等！", Toast.LENGTH_LONG)
                    .show();
            editText_yunshuzhongliang.setFocusable(true);
            editText_yunshuzhongliang.setFocusableInTouchMode(true);
            return false;
        }
         else if (TextUtils.isEmpty(textView_chepai.getText().toString())) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "请选择车牌！", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        else if (photoList.size() <= 0) {

            Toast.makeText(ZhuangcheRegisterActivity.this, "请照取照片！", Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        // Reads each photo file's modification time. Any exception while checking a path makes the
        // whole form invalid.
        if (photoList.size() > 0) {
//            图片没有日期
            for (int i = 0; i <photoList.size() ; i++) {
                try {
                    String path=photoList.get(i).getImagePath();

                    File mf=new File(path);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    String str = sdf.format(new Date(mf.lastModified()));
                    if (TextUtils.isEmpty(str) && !path.contains("_")) {
                        Toast.makeText(ZhuangcheRegisterActivity.this, "选择的照片不合格，请重新拍照上传照片！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (Exception e) {
                    Toast.makeText(ZhuangcheRegisterActivity.this, "照片异常错误！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // The collector and driver signatures are required, and the veterinary one is optional.
        if (imageview_mingzi.getDrawable()==null) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "请处理厂签字！", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        else if (imageview_farms.getDrawable()==null) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "请运输负责人签字！", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        else if (photoList.size() > 30) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "上传图片不超过30张", Toast.LENGTH_LONG).show();
            return false;
        }
        else if (photoList.size() > 15) {
            Toast.makeText(ZhuangcheRegisterActivity.this, "建议上传图片不超过15张", Toast.LENGTH_LONG).show();
        }
        return true;
    }
    /**
     * Date picker whose empty onStop replaces DatePickerDialog's own stop handling.
     */
    private class AinuoDatePickerDialog extends DatePickerDialog {

        public AinuoDatePickerDialog(Context context,
                                     DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
                                     int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {

        }
    }
    /**
     * Counts of uploads reported as done or as already online (picturesum) and as failed
     * (pictureFailuresum) during one upload pass. SUBMITPIC compares their sum with the expected
     * total.
     */
    int picturesum =0;
    private int pictureFailuresum = 0;
    /**
     * Signature sources: local file paths from SignActivity or the extras, or stored values taken
     * from the record in DETAIL.
     */
    private String collSignPath;
    private String farmSignPath;
    private String shouyiSignPath;

    /**
     * Uploads one image and records its remote file name into the field named by media_type. Empty
     * paths are skipped silently, so nothing reports back for them. Any exception is printed and
     * reported as a failed upload for this file.
     */
    public void readFileUpload(String pathtxt,int i,String upload_text,String userkey,String typecode,String media_type,boolean isFile) {
        try {
             if (TextUtils.isEmpty(pathtxt)) {
                return;
            } else{
                String path=pathtxt;

                // Every call here passes 0 and "", so a name is always derived. A path containing
                // "@upload" keeps its last path segment; any other path gets a 17-digit timestamp,
                // a number from 0 to 99 and the original extension, e.g. "/x/p.jpg" becomes the
                // timestamp digits, say 42, then ".jpg".
                if (i == 0||upload_text.equals("")) {
                    String muilti_filename = "";
                    if (path.contains("@upload")) {
                        muilti_filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                    }
                    else {
                String value = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date());
                int rand=(int)(Math.random()*100);
                muilti_filename = value+rand + path.substring(path.lastIndexOf("."), path.length());
            }
                    upload_text = muilti_filename;
                }
                byte[] buffer = new byte[1024*100];
                // Bytes are read only for local files: photos are re-encoded as a bitmap, and
                // signatures are read raw. Remote paths need no bytes.
                if (!path.contains("@upload")) {

                    if (!isFile) {
                        buffer = super.bitmapToByte(path, true);
                    } else {
                        buffer = FileBytesUtil.readBytes(path);
                    }
                }
                // The name is recorded before the upload starts, so the form uses it even though
                // the upload completes later. Photos append to the comma list, and each signature
                // replaces its own field.
                if ("photo".equals(media_type)) {
                    if(!"".equals(muiltfilename)){
                        muiltfilename = muiltfilename+","+upload_text;
                    }else{
                        muiltfilename = upload_text;
                    }
                }
                if ("collsign".equals(media_type)) {
                    collectionsign = upload_text;
                }
                if ("farmsign".equals(media_type)) {
                    farmsign= upload_text;
                }
                if ("shouyisign".equals(media_type)) {
                    shouyisign= upload_text;
                }


                // A path already under "@upload" is not uploaded again but is counted at once as
                // "online", so the SUBMITPIC total still reaches its expected value.
                if(path.contains("@upload")){
                    DataBundle bundle = new DataBundle();
                    bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "online");
                    BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));
                }
                else {
                    // Each kind goes under its own key prefix; the driver signature, stored in
                    // farmsign, uses "driversign".
                    if ("farmsign".equals(media_type)){
                        ossUpload("@upload/driversign/"+ farmsign,buffer);
                    }
                    if ("collsign".equals(media_type)){
                        ossUpload("@upload/collsign/"+ collectionsign,buffer);
                    }

                    if ("shouyisign".equals(media_type)){
                        ossUpload("@upload/veterinarysign/"+ shouyisign,buffer);
                    }

                    if ("photo".equals(media_type)){
                        ossUpload("@upload/tranphoto/"+ upload_text,buffer);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is posted as "uploadFailure", so it is counted as a failed image and the
            // pass can still reach its total.
            DataBundle bundle = new DataBundle();
            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));
        }
    }
    //    @事件
    @Subscribe
    public void reactToMainStore(final TransRegisterStore store) {
        // Registered on the bus only between onResume and onPause. INIT and DETAIL fall through to
        // the panel swap at the end, while the other cases return early and handle the panels
        // themselves if at all.
        JsonParser parser = new JsonParser();
        JsonObject object;

        switch (store.getType()) {
//            获取页面数据
            case INIT:
                if (store.getcarArrayList() == null) {
                    return;
                } else {
                    chepaiArrayList = store.getcarArrayList();
                    // With exactly one car, it is preselected, so showChePai and submitform find
                    // it without a choice.
                    if (chepaiArrayList.size()==1) {
                        Cars car = (Cars) chepaiArrayList.get(0);
                        textView_chepai.setText(car.getCarnumber());
                        textview_chepai_id.setText(car.getId());
                    }
                    // The process list and totals are filled only for new records. Edit mode
                    // returns here without swapping panels, and the DETAIL case does that later.
                    // Weights "1.5" and "2" sum to a tranweight of 3.5.
                    if (id.equals("")){
                        animalProcessesList=store.getAnimalprocesslist();
                            adapter=new ProcessAnimalListAdapter(this,animalProcessesList);
                            zhuangche_listview.setAdapter(adapter);
                            setListViewHeight(zhuangche_listview);
                        collmanageArrayList = store.getcollmanageArrayList();
                        for(int j=0;j<collmanageArrayList.size();j++) {
                            String deathnumber = collmanageArrayList.get(j).getDeathnumber();
                            String weight = collmanageArrayList.get(j).getWeight();
                            transum = transum + Integer.parseInt(deathnumber);
                            tranweight = tranweight + Float.parseFloat(weight);
                        }
                        editText_trans.setHint("全部数量：" + String.valueOf(transum));
                        editText_trans.setText(String.valueOf(transum));
                        editText_yunshuzhongliang.setHint("全部重量：" + String.valueOf(tranweight));
                        editText_yunshuzhongliang.setText(String.valueOf(tranweight));
                    } else {
                        return;
                    }

                }
                break;
            case SUBMIT:
                // The body is parsed as JSON. Success reports any failed photo count, deletes the
                // local signature files and closes with RESULT_OK. Failure keeps the screen open,
                // resets picturesum and clears isSubmit, so a resubmit skips the uploads.
                progressdialog.dismiss();
                object = parser.parse(store.getMessage()).getAsJsonObject();
                if (object.has("success") && object.get("success").getAsBoolean()) {
                    String value=(pictureFailuresum==0?"全部上传成功":(pictureFailuresum+"张照片上传失败，请长按点击修改添加"));
                    Toast.makeText(ZhuangcheRegisterActivity.this, value, Toast.LENGTH_SHORT).show();
                    deleteSignFile();
                    isSubmit=true;
                    ZhuangcheRegisterActivity.this.setResult(RESULT_OK);
                    ZhuangcheRegisterActivity.this.finish();
                } else {
                    picturesum=0;
                    isSubmit=false;
                    Toast.makeText(ZhuangcheRegisterActivity.this, object.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                return;
            case SUBMITPIC:
                // The expected total is photos plus 3 signatures, or plus 2 when no veterinary
                // image is shown. For example, 4 photos with a veterinary signature need 7
                // reports. "online" and "success" count as done, "uploadFailure" and any other
                // message count as failed, and only "success" updates the progress text.
                int value =3;
                if (imageview_shouyi.getDrawable()==null){
                    value=2;
                }
                if (store.getMessage().equals("online")) {
                    picturesum++;
                } else if (store.getMessage().equals("uploadFailure")) {
                    pictureFailuresum++;
                } else if (store.getMessage().equals("success")) {
                    picturesum++;
                    progressdialog.setMessage("已经上传" + (picturesum+pictureFailuresum) + "/" + (photoList.size() +value)+"张(包含签字图片)");
                } else {
                    progressdialog.dismiss();
                    pictureFailuresum++;
                    Toast.makeText(ZhuangcheRegisterActivity.this, store.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // When every image is accounted for, a clean pass sends the form through message
                // 2. Otherwise the retry dialog opens with the failure count.
                if ((picturesum + pictureFailuresum) == (photoList.size() + value)) {
                    if (pictureFailuresum==0) {
                        Message message = handler.obtainMessage(2);
                        progressdialog.dismiss();
                        message.sendToTarget();
                        return;
                    }
                    else {
                        showDialog( "上传失败图片" + pictureFailuresum + "张，请点击确认重新上传");
                    }
                }
                return;

            case DETAIL:
                final TransDetail trandetail = store.getTransDetail();
                editText_trans.setText(trandetail.getTransnumber());
                editText_yunshuzhongliang.setText(trandetail.getTransportweight());
                textView_chepai.setText(trandetail.getCarsnumber());
                editText_remark.setText(trandetail.getRemark());
                editText_trans_audit.setText(trandetail.getAuditnumber());
                // The date is cut at the last space, keeping the date part of a value like "date
                // time". If the value has no space, lastIndexOf returns -1 and substring throws.
                textView_shouji_date.setText(trandetail.getTrandate().substring(0, trandetail.getTrandate().lastIndexOf(" ")));
                farmSignPath=trandetail.getDriversign();
                collSignPath=trandetail.getCollsign();
                collmanageArrayList = store.getcollmanageArrayList();
                if (store.getCar_zhuanyun()!=null&&store.getCar_zhuanyun().length()>0){
                    zhuangche_zhuanyun.setVisibility(View.VISIBLE);
                    textView_zhuanyun.setText("转运自   "+store.getCar_zhuanyun());
                }
                if(trandetail.getNewcarnumber()!=null&&trandetail.getNewcarnumber().length()>0){
                    zhuangche_zhuanyun.setVisibility(View.VISIBLE);
                    textView_zhuanyun.setText("转运到   "+trandetail.getNewcarnumber());
                }
                if (trandetail.getVeterinarysign()!=null) {
                    shouyiSignPath = trandetail.getVeterinarysign();
                }
                final String bucketName = UserSession.getInstance(ZhuangcheRegisterActivity.this).getBucketName();;
                // Presigning runs off the main thread, and the three 1800-second URLs are passed
                // back through message 3 for display.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String coll_bm = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(trandetail.getCollsign()),30*60);
                            String farm_bm = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(trandetail.getDriversign()),30*60);
                            String shouyi_bm ="";
                            if (trandetail.getVeterinarysign()!=null)
                            {
                                shouyi_bm = ossService.getClient().presignConstrainedObjectURL(bucketName,ObjectKeyUtil.toObjectKey(trandetail.getVeterinarysign()),30*60);
                            }
                            Message message = handler.obtainMessage(3);
                            Bundle data = new Bundle();
                            data.putString("coll", coll_bm );
                            data.putString("farm", farm_bm );
                            data.putString("shouyi", shouyi_bm );
                            message.setData(data);
                            message.sendToTarget();
                        } catch (ClientException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                String s = trandetail.getTransphoto();
                // The stored photo names are split on commas. Each becomes a photoList entry
                // holding its remote name, which readFileUpload later treats as already uploaded
                // if it contains "@upload", and each is downloaded separately into the grid.
                String[] photos = s.split(",");
                for (int i = 0; i < photos.length; i++) {
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setSelected(true);
                    photoItem.setImagePath((String) photos[i]);
                    if (album == null) {
                        album = new PhotoAlbum();
                    }
                    album.getPhotoList().add(photoItem);
                    photoList.add(photoItem);
                    final String url = photos[i];
                    new GetBitmapByUrl().execute(url);
                }
                animalProcessesList=store.getAnimalprocesslist();
                adapter=new ProcessAnimalListAdapter(this,animalProcessesList);
                zhuangche_listview.setAdapter(adapter);
                setListViewHeight(zhuangche_listview);
                break;
            case MODIFY:
                // Handled like SUBMIT, except that failure does not clear isSubmit, so the next
                // attempt uploads all images again.
                progressdialog.dismiss();
                object = parser.parse(store.getMessage()).getAsJsonObject();
                if (object.has("success") && object.get("success").getAsBoolean()) {
                    String value1=(pictureFailuresum==0?"修改成功":(pictureFailuresum+"张照片上传失败，请长按点击修改添加"));
                    Toast.makeText(this, value1, Toast.LENGTH_SHORT).show();
                    deleteSignFile();
                    this.setResult(RESULT_OK);
                    this.finish();
                } else {
                    picturesum=0;
                    Toast.makeText(this, object.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                return;
            case ERROR:
                // Dismisses any open progress dialog and shows the form panel again, so an error
                // during loading does not leave the spinner panel up.
                System.out.println("----------error-------------" + store.getErrMsg());
                if (progressdialog != null && progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                Toast.makeText(ZhuangcheRegisterActivity.this, store.getErrMsg(), Toast.LENGTH_SHORT).show();
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                linearLayout_init_content.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        linearLayout_load_content.setVisibility(View.INVISIBLE);
        linearLayout_init_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // The store and this subscriber leave the bus together, so events posted while paused are
        // not delivered to this screen.
        super.onPause();
        mstore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        // The store and this activity are registered again each time the screen becomes visible,
        // before any new request result can arrive.
        super.onResume();
        mstore.register();
        // oss上传注册
        BusProvider.getEventBus().register(this);
    }
}
