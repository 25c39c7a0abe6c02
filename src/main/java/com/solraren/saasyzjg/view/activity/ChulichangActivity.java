/*
 * Lets the user create or edit a processing record. Per-animal stock loads from the server, and
 * the user enters processed number and weight per animal, dates, by-product weights, photos and
 * signatures. The images go to OSS before the form is posted. A ChuliRecord in the starting intent
 * selects edit mode. Server results arrive as ChulichangStore events in reactToMainStore, which is
 * registered only between onResume and onPause. submitForm uploads the images, and each upload
 * reports back as a SUBMITPIC event. Once the counted results reach the expected total with no
 * failure, the Handler calls submitform to post the fields.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.TableRow;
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
import com.solraren.saasyzjg.listener.DatePickListener;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.model.ChuliByAnimal;
import com.solraren.saasyzjg.model.ChuliRecord;
import com.solraren.saasyzjg.stores.ChulichangStore;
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
import com.solraren.saasyzjg.view.adapter.ChuliByAnimalListAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("ALL")
public class ChulichangActivity extends BaseActivity {

    @Bind(R.id.textView_date_start)
    TextView textView_date_start;
    @Bind(R.id.textView_date_end)
    TextView textView_date_end;
    @Bind(R.id.editText_remark)
    TextView editText_remark;                  //备注

    /**
     * 废渣
     */
    @Bind(R.id.editText_feizhazhongliang)
    TextView editText_feizhazhongliang;

    /**
     * 油脂
     */
    @Bind(R.id.editText_youzhizhongliang)
    TextView editText_youzhizhongliang;

    /**
     * 其他
     */
    @Bind(R.id.editText_qitachanchuwu)
    TextView editText_qitachanchuwu;

    @Bind(R.id.editText_chulishuliang)
    TextView editText_chulishuliang;            //处理数量
    @Bind(R.id.editText_chulizhongliang)
    TextView editText_chulizhongliang;          //处理重量

    @Bind(R.id.imageview_mingzi)
    ImageView imageview_chulichang;             //处理场签字
    @Bind(R.id.imageview_chulirenyuan)
    ImageView imageview_chulirenyuan;           //处理人员签字
    @Bind(R.id.imageview_farms)
    ImageView imageview_dongjianrenyuan1;          //场区动检人员
    @Bind(R.id.imageview_farms1)
    ImageView imageview_dongjianrenyuan2;          //场区动检人员

    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;     //数据加载

    @Bind(R.id.linearLayout_init_content)
    LinearLayout linearLayout_init_content;     //正常页面内容

    @Bind(R.id.chulichang_listview)
    ListView chulichang_listview;   //处理页面列表
    @Bind(R.id.chulichang_hide1)
    LinearLayout chulichang_hide1;  //处理页面标记
    @Bind(R.id.chulichang_hide2)
    LinearLayout chulichang_hide2;  //处理页面标记

    private ChulichangAction action;            //处理场Action
    private ChulichangStore mstore;             //处理场Store
    /**
     * While this is true, submitForm uploads every image before posting. A failed SUBMIT response
     * sets it to false, so the next submitForm skips the uploads and posts the form again with the
     * names kept from the earlier round. A successful SUBMIT sets it back to true.
     */
    private boolean isSubmit = true;            //回调，是否上传图片(默认第一次上传)
    /**
     * Each of these four codes is sent to SignActivity as its "type" extra and is also the request
     * code. onActivityResult matches the code again, so each signature result reaches its own path
     * field and image view.
     */
    public static final int TRANS_SIGN_CHULICHANG = 5004;          //处理场签字回调
    public static final int TRANS_SIGN_DONGJIANRENYUAN1 = 5005;       //动检人员签字回调
    public static final int TRANS_SIGN_DONGJIANRENYUAN2 = 5006;       //动检人员签字回调
    public static final int TRANS_SIGN_CHULIRENYUAN = 5007;       //处理人员签字回调


    /**
     * These two values are not read anywhere in this class; the date views are handled by
     * DatePickerHelper and onCreateDialog instead.
     */
    private int DATE_DIALOG = 17;               //时间选择器，开始时间
    private int DATE_DIALOG1 = 18;
    /**
     * 照片相关变量
     */
    @Bind(R.id.allPic)
    GridView gridView;
    private PhotoMenuWindow menuWindow;
    /**
     * The add-tile bitmap is kept as the last element of microBmList. Every path that adds photos
     * removes it first and re-appends it afterwards. This keeps the grid's final cell as the add
     * button, which touchItemGridview detects at position photoList.size().
     */
    private Bitmap addNewPic;
    private ImageGridAdapter imgAdapter;
    boolean is_showphoto_submit = false;
    private final int PIC_VIEW_CODE = 2016;
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * photoList holds one PhotoItem per photo to upload. microBmList holds the bitmaps shown in
     * the grid plus the add tile. Deletion indexes returned by the viewer are applied to both
     * lists, which relies on the two lists lining up index for index.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<>();
    private PhotoAlbum album = null;
    private ArrayList<Bitmap> microBmList = new ArrayList<>();

    private String chulichangSignPath;      //处理场签字路径
    private String chulirenyuanSignPath;      //处理人员签字路径
    private String dongjianrenyuanSignPath1;      //场区动检人员签字路径
    private String dongjianrenyuanSignPath2;      //场区动检人员签字路径
    int type = 0;       //照片时间类型
    /**
     * Holds the comma-joined object names of the uploaded photos. readFileUpload fills it in
     * upload order, and submitform sends it as ProcessingPhoto. submitForm empties it at the start
     * of each upload round.
     */
    private String muiltfilename = "";//多个照片名
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.layout_chanchuwu_feizha)
    LinearLayout layout_chanchuwu_feizha;
    @Bind(R.id.layout_chanchuwu_youzhi)
    LinearLayout layout_chanchuwu_youzhi;
    @Bind(R.id.layout_chanchuwu_qita)
    LinearLayout layout_chanchuwu_qita;
    private ProgressDialog progressdialog; //进行上传提示
    /**
     * These four names are filled by readFileUpload and sent by submitform. A signature that is
     * not uploaded in the current round is sent with its previous value, which starts as an empty
     * string.
     */
    String dongjianrenyuansign1 = "";    //动检人员签字名称
    String dongjianrenyuansign2 = "";    //动检人员签字名称
    String chulichangsign = "";          //处理场签字名称
    String chulirenyuansign = "";        //处理人员签字名称

    /**
     * Holds the total stock count from the INIT event. In edit mode the record's own processed
     * number is added to it. validateForm compares the entered total number against this value.
     */
    private int kucunliang = 0;             //库存

    private int chulishuliang = 0;          //处理数量
    private double chulizhongliang = 0;     //处理重量
    private double kucunzhongliang = 0;     //库存重量
    private UploadNotifier uIDisplayer;//上传UI展示类
    private AsyncImageUploader ossService = null;

    /**
     * When this is non-null the screen is in edit mode. That choice drives the initial field
     * values, how INIT merges stock, which validation branch runs, and whether submitform calls
     * modifyData or submitData.
     */
    private ChuliRecord chuliRecord = null;     //处理界面传过来的数据，仅修改时传入
    private List<ChuliByAnimal> mList = new ArrayList<ChuliByAnimal>();        //数据源，仅用于adapter
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;

    private ChuliByAnimalListAdapter chuliByAnimalListAdapter;

    /**
     * The list row's click handler sets this index, and showChuliDialog reads and writes mList at
     * it.
     */
    private int SelPosition = 0;               //当前选中的项目

    @Override
    public int setLayout() {
        return R.layout.activity_chulichang;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        // Binds the annotated fields and click handlers to this activity. Every bound field stays
        // null until this call has run.
        ButterKnife.bind(ChulichangActivity.this);
    }

    @Override
    public void initializeBefore() {
        // The location client is created and configured here. initializeAfter starts it and
        // onDestroy stops it, and every fix it produces reaches MyLocationListener.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();

        action = new ChulichangAction();
        mstore = new ChulichangStore();

        // The record is read only when the "chulirecord_bundle" extra exists. Without it,
        // chuliRecord stays null and the screen creates a new record.
        if (getIntent().getBundleExtra("chulirecord_bundle") != null) {
            chuliRecord = (ChuliRecord) getIntent().getBundleExtra("chulirecord_bundle").getSerializable("chulirecord");
        }

        // initOss sets ossService. Edit-mode image loading, meaning the presign thread and
        // GetBitmapByUrl, and every upload all go through it.
        initOss();
    }


    /**
     * 初始化定位相关
     */
    private void initLocation(){
        // Requests a repeated high-accuracy fix every 1000 ms, with address, location description
        // and POI data, and coordinates in bd09ll.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span =1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * Opens an input dialog for the row at SelPosition. When that row's animal name contains "产品",
     * the number row is hidden and only a weight can be entered.
     */
    private void showChuliDialog() {
        //动态加载处理弹层文件
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_chuli, null);
        final EditText num = (EditText) view.findViewById(R.id.editText_chulishuliang);
        final EditText weight = (EditText) view.findViewById(R.id.editText_chulizhongliang);
        final TableRow layout_num = (TableRow) view.findViewById(R.id.layout_num);
        if (mList.get(SelPosition).getAnimalname() != null && mList.get(SelPosition).getAnimalname().contains("产品")) {
            layout_num.setVisibility(View.GONE);
        } else {
            layout_num.setVisibility(View.VISIBLE);
        }

        new AlertDialog.Builder(this)
                .setTitle("请填写处理数据")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String num_str = num.getText().toString();
                        String weight_str = weight.getText().toString();
                        // When both fields are empty, the method shows a toast and returns. The
                        // positive button still closes the dialog, so the row keeps its old
                        // values.
                        if (weight_str.equals("") && num_str.equals("")) {
                            Toast.makeText(getApplicationContext(), "处理重量和处理重量不能同时为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // An empty field becomes 0. For example, number "" and weight "2.5" store
                        // animal number 0 and weight 2.5 on the row.
                        int mInt_num = 0;
                        if (!num_str.equals("")) {
                            mInt_num = Integer.parseInt(num_str);
                        }
                        float mInt_weight = 0;
                        if (!weight_str.equals("")) {
                            mInt_weight = Float.parseFloat(weight_str);
                        }
                        // The row is changed in place inside mList, and the adapter receives that
                        // same list. Message 1 then makes the Handler refresh the adapter and
                        // re-measure the list height.
                        mList.get(SelPosition).setAnimalnumber(mInt_num);
                        mList.get(SelPosition).setAnimalweight(mInt_weight);
                        chuliByAnimalListAdapter.setData(mList);
                        handler.obtainMessage(1).sendToTarget();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    ///////////////////////////////////////////////////////////////////
    ////////////////////////////初始化//////////////////////////////////
    ///////////////////////////////////////////////////////////////////
    @Override
    public void initializeAfter() {
        // Location starts even when the network check below fails. The coordinates it collects are
        // kept in the inherited latitude, longitude and address fields.
        mLocationClient.start();//开启定位
        //检查网络连接
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }

        //显示加载动画
        linearLayout_load_content.setVisibility(View.VISIBLE);
        linearLayout_init_content.setVisibility(View.INVISIBLE);

        //取消更多菜单界面
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        //图片
        addNewPic = BitmapFactory.decodeResource(getResources(), R.drawable.xinzeng_shangchuan);
        // The grid starts with only the add tile, so a fresh record shows one cell at position 0,
        // which equals photoList.size().
        microBmList.add(addNewPic);    //先放一张添加的图片
        imgAdapter = new ImageGridAdapter(ChulichangActivity.this, microBmList);
        gridView.setAdapter(imgAdapter);

        //执行网络连接请求
        String userkey = UserSession.getInstance(this).getUserKey();
        String typestring = UserSession.getInstance(this).getTypeString();
        String departmentId = UserSession.getInstance(this).getDepartmentId();
        String Departmentfile = UserSession.getInstance(this).getDepartmentFile();
        List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("userkey", userkey));
        nvps.add(new BasicNameValuePair("typestring", typestring));
        nvps.add(new BasicNameValuePair("departmentid", departmentId));
        nvps.add(new BasicNameValuePair("departmentfile", Departmentfile));
        // The four session values are URL-encoded as a UTF-8 query string. The stock returned for
        // this query comes back as an INIT store event.
        final String searchString = URLEncodedUtils.format(nvps, "UTF-8");
        action.getChuliInitData(searchString);     //请求网络初始化界面

        //修改处理信息
        if (chuliRecord != null) {
            //设置标题
            topMainTextView.setText("处理记录修改");

            //处理日期
            String processingStartDate = chuliRecord.getProcessingStartDate();      //处理开始日期
            textView_date_start.setText(processingStartDate);
            String processingEndDate = chuliRecord.getProcessingEndDate();
            textView_date_end.setText(processingEndDate);
            //设置可见性
            if (Float.parseFloat(chuliRecord.getOffscumWeight()) == 0 && Float.parseFloat(chuliRecord.getOilWeight()) == 0 && (chuliRecord.getOtherWeight() == null || Float.parseFloat(chuliRecord.getOtherWeight()) == 0)) {
                layout_chanchuwu_feizha.setVisibility(View.GONE);
                layout_chanchuwu_youzhi.setVisibility(View.GONE);
                layout_chanchuwu_qita.setVisibility(View.GONE);
            } else {
                layout_chanchuwu_feizha.setVisibility(View.VISIBLE);
                layout_chanchuwu_youzhi.setVisibility(View.VISIBLE);
                layout_chanchuwu_qita.setVisibility(View.VISIBLE);
            }

            //废渣，油脂，其他产出物
            editText_feizhazhongliang.setText(chuliRecord.getOffscumWeight());
            editText_youzhizhongliang.setText(chuliRecord.getOilWeight());
            if (chuliRecord.getOtherWeight() != null)
                editText_qitachanchuwu.setText(chuliRecord.getOtherWeight());
            //处理重量
            editText_chulizhongliang.setText(chuliRecord.getProcessingWeight());
            editText_chulishuliang.setText(chuliRecord.getProcessingNumber());
            //储存处理重量与数量，动态计算库存
            chulishuliang = Integer.parseInt(chuliRecord.getProcessingNumber());
            chulizhongliang = Float.parseFloat(chuliRecord.getProcessingWeight());

            //备注
            editText_remark.setText(chuliRecord.getRemark());

            //数据加载
            if (chuliRecord.getProcessingDetail() != null && chuliRecord.getProcessingDetail().size() != 0) {
                //隐藏标记
                chulichang_hide1.setVisibility(View.GONE);
                chulichang_hide2.setVisibility(View.GONE);
                //显示列表
                chulichang_listview.setVisibility(View.VISIBLE);
            } else {
                //显示标记
                chulichang_hide1.setVisibility(View.VISIBLE);
                chulichang_hide2.setVisibility(View.VISIBLE);
                //隐藏列表
                chulichang_listview.setVisibility(View.GONE);
            }

            // The record's detail rows enter mList before INIT arrives. The edit branch of INIT
            // then fills in each row's stock by matching animal IDs.
            mList.addAll(chuliRecord.getProcessingDetail());

            //图片
            dongjianrenyuanSignPath1 = chuliRecord.getDongJianSign1();
            dongjianrenyuanSignPath2 = chuliRecord.getDongJianSign2();
            chulichangSignPath = chuliRecord.getChuLiChangSign();
            chulirenyuanSignPath = chuliRecord.getChuLiSign();

            //显示图片
            final String bucketName = UserSession.getInstance(ChulichangActivity.this).getBucketName();
            // Runs off the UI thread to presign a URL for each stored signature, valid for 1800
            // seconds. The URLs are sent back in message 3. The "chuli" and "chulirenyuan" keys
            // are always put, possibly as empty strings, while the dongjian keys are put only when
            // the record has that signature. This matches the equals("") checks and the null
            // checks in handleMessage.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String chuli = "";
                        if (chuliRecord.getChuLiChangSign() != null)
                            chuli = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(chuliRecord.getChuLiChangSign()), 1800);
                        String dongjian1 = "";
                        if (chuliRecord.getDongJianSign1() != null)
                            dongjian1 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(chuliRecord.getDongJianSign1()), 1800);
                        String dongjian2 = "";
                        if (chuliRecord.getDongJianSign2() != null)
                            dongjian2 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(chuliRecord.getDongJianSign2()), 1800);
                        String chulirenyuan = "";
                        // The processing-staff signature is also skipped when it is the literal
                        // text "null", not only when it is null.
                        if (chuliRecord.getChuLiSign() != null && !chuliRecord.getChuLiSign().equals("null"))
                            chulirenyuan = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(chuliRecord.getChuLiSign()), 1800);

                        Message message = handler.obtainMessage(3);
                        Bundle b1 = new Bundle();
                        b1.putString("chuli", chuli);
                        if (chuliRecord.getDongJianSign1() != null)
                            b1.putString("dongjian1", dongjian1);
                        if (chuliRecord.getDongJianSign2() != null)
                            b1.putString("dongjian2", dongjian2);
                        b1.putString("chulirenyuan", chulirenyuan);
                        message.setData(b1);
                        message.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            //图片
            if (chuliRecord.getPhoto() != null) {
                // The record's photo names are separated by commas. Each name becomes a selected
                // PhotoItem in both album and photoList, and starts one download task. For
                // example, "a.jpg,b.jpg" gives two items and two tasks.
                String[] photo_name_array = chuliRecord.getPhoto().split(",");      //多张图片,分割
                for (int i = 0; i < photo_name_array.length; i++) {
                    PhotoItem item = new PhotoItem();
                    item.setSelected(true);
                    item.setImagePath(photo_name_array[i]);
                    if (album == null)
                        album = new PhotoAlbum();
                    album.getPhotoList().add(item);
                    photoList.add(item);

                    String imgurl = photo_name_array[i];
                    //获取照片bitmap
                    new ChulichangActivity.GetBitmapByUrl().execute(imgurl);
                }
            }
        } else {
            //隐藏产出物
            layout_chanchuwu_feizha.setVisibility(View.GONE);
            layout_chanchuwu_youzhi.setVisibility(View.GONE);
            layout_chanchuwu_qita.setVisibility(View.GONE);
            //隐藏处理页面指示
            chulichang_hide1.setVisibility(View.GONE);
            chulichang_hide2.setVisibility(View.GONE);
            //显示列表
            chulichang_listview.setVisibility(View.VISIBLE);

            //标题
            topMainTextView.setText("处理记录");
            // For a new record, both dates default to the current time in yyyy-MM-dd HH:mm form.
            Date curDate = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = formatter.format(curDate);
            textView_date_start.setText(date);
            textView_date_end.setText(date);
        }

        //处理场,动检人员1,2签字
        if (getIntent().getStringExtra("chulichang") != null) {
            chulichangSignPath = getIntent().getStringExtra("chulichang");
            if (chulichangSignPath != null && chulichangSignPath.length() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(chulichangSignPath);
                imageview_chulichang.setImageBitmap(bitmap);
            }
        }
        if (getIntent().getStringExtra("dongjian1") != null) {
            dongjianrenyuanSignPath1 = getIntent().getStringExtra("dongjian1");
            if (dongjianrenyuanSignPath1 != null && dongjianrenyuanSignPath1.length() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath1);
                imageview_dongjianrenyuan1.setImageBitmap(bitmap);
            }
        }
        if (getIntent().getStringExtra("dongjian2") != null) {
            dongjianrenyuanSignPath2 = getIntent().getStringExtra("dongjian2");
            if (dongjianrenyuanSignPath2 != null && dongjianrenyuanSignPath2.length() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath2);
                imageview_dongjianrenyuan2.setImageBitmap(bitmap);
            }
        }
    }


    //////////////////////////////////////////////////////////////////////
    ////////////////////////////处理场签字//////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    @OnClick(R.id.chuli_chulichang)
    public void qianzi() {
        // The result comes back to onActivityResult with the request code TRANS_SIGN_CHULICHANG
        // and the image path in the "bitmap_path" extra. The other three signature handlers follow
        // the same pattern with their own codes.
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_CHULICHANG);            //跳转类型
        startActivityForResult(intent, TRANS_SIGN_CHULICHANG);
    }

    //////////////////////////////////////////////////////////////////////
    ////////////////////////////处理人员签字//////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    @OnClick(R.id.chuli_chulirenyuan)
    public void chulirenyuanqianzi() {
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_CHULIRENYUAN);            //跳转类型
        startActivityForResult(intent, TRANS_SIGN_CHULIRENYUAN);
    }


    //////////////////////////////////////////////////////////////////////
    ////////////////////////////动检人员签字//////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    @OnClick(R.id.chuli_dongjian1)
    public void farm_qianming() {
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_DONGJIANRENYUAN1);            //跳转类型
        startActivityForResult(intent, TRANS_SIGN_DONGJIANRENYUAN1);
    }

    @OnClick(R.id.chuli_dongjian2)
    public void dongjianrenyuan_qianming() {
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_DONGJIANRENYUAN2);            //跳转类型
        startActivityForResult(intent, TRANS_SIGN_DONGJIANRENYUAN2);
    }

    //////////////////////////////////////////////////////////////////////////
    ///////////////////////////////签字监听返回函数//////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //取消按钮
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case PIC_VIEW_CODE:
                // Indexes are removed from last to first, so each removal does not shift the
                // indexes still waiting to be removed. intValue() selects remove(int index) rather
                // than remove(Object). For example, [1, 3] removes 3 and then 1 from both
                // microBmList and photoList.
                ArrayList<Integer> d = data.getIntegerArrayListExtra("deleteIndexs");
                // album is replaced by the viewer's copy, so later viewer launches start from the
                // state after deletion.
                album = (PhotoAlbum) data.getSerializableExtra("album");
                if (d.size() > 0) {
                    for (int i = d.size() - 1; i >= 0; i--) {
                        microBmList.remove(d.get(i).intValue());
                        photoList.remove(d.get(i).intValue());      //移除页移除了
                    }
                }
                break;
            //相册回调
            case PHOTO_PICKED_WITH_DATA:
                is_showphoto_submit = true;
                ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();
                if (data == null)
                    return;
                selectedItems = data.getParcelableArrayListExtra("fileNames");
                if (selectedItems == null) {
                    return;
                }
                // The add tile is taken out while each selected image is loaded, rotated by its
                // EXIF angle and combined with picture_logo through createBitmap. It is then
                // appended again, which keeps it last.
                microBmList.remove(addNewPic);
                for (int i = 0; i < selectedItems.size(); i++) {
                    Bitmap bm1 = BitmapUtil.loadBitmap(selectedItems.get(i).getImagePath(), false);
                    int degreee = BitmapUtil.readExifRotation(selectedItems.get(i).getImagePath());
                    bm1 = BitmapUtil.rotate(bm1, degreee);
                    Bitmap waterBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.picture_logo);
                    Bitmap bm = this.createBitmap(bm1, waterBitmap);
                    microBmList.add(bm);
                    photoList.add(selectedItems.get(i));
                }
                microBmList.add(addNewPic);
                break;

            //处理场签字
            case TRANS_SIGN_CHULICHANG:
                // Each signature case stores the returned path and shows the decoded file. It then
                // returns, skipping the grid refresh at the end because the grid has not changed.
                chulichangSignPath = data.getStringExtra("bitmap_path");
                if (chulichangSignPath != null && chulichangSignPath.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(chulichangSignPath);
                    imageview_chulichang.setImageBitmap(bitmap);
                }
                return;
            //处理人元签字
            case TRANS_SIGN_CHULIRENYUAN:
                chulirenyuanSignPath = data.getStringExtra("bitmap_path");
                if (chulirenyuanSignPath != null && chulirenyuanSignPath.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(chulirenyuanSignPath);
                    imageview_chulirenyuan.setImageBitmap(bitmap);
                }
                return;
            //动检人员签字
            case TRANS_SIGN_DONGJIANRENYUAN1:
                dongjianrenyuanSignPath1 = data.getStringExtra("bitmap_path");
                if (dongjianrenyuanSignPath1 != null && dongjianrenyuanSignPath1.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath1);
                    imageview_dongjianrenyuan1.setImageBitmap(bitmap);
                }
                return;
            case TRANS_SIGN_DONGJIANRENYUAN2:
                dongjianrenyuanSignPath2 = data.getStringExtra("bitmap_path");
                if (dongjianrenyuanSignPath2 != null && dongjianrenyuanSignPath2.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath2);
                    imageview_dongjianrenyuan2.setImageBitmap(bitmap);
                }
                return;
            // When mCurrentPhotoFile is null, the runnable is delayed by 500 ms before it reads
            // that file. Otherwise it runs on the Handler's next turn with a delay of 0.
            case 3023:
                //照片文件为空时延迟处理
                long delay = 0;
                if (mCurrentPhotoFile == null) {
                    delay = 500;
                }
                new PhotoCompressTask(this, mCurrentPhotoFile);     //压缩图片
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        microBmList.remove(addNewPic);
                        PhotoItem item = new PhotoItem();
                        item.setSelected(true);

                        // The path is taken from the absolute path, then from the plain path, and
                        // finally built as PHOTO_DIR + photoname.
                        String path = "";
                        if (mCurrentPhotoFile.getAbsolutePath() != null) {
                            path = mCurrentPhotoFile.getAbsolutePath();
                        } else if (mCurrentPhotoFile.getPath() != null) {
                            path = mCurrentPhotoFile.getPath();
                        } else {
                            path = PHOTO_DIR + photoname;
                        }
                        item.setImagePath(path);
                        if (album == null)
                            album = new PhotoAlbum();
                        album.getPhotoList().add(item);
                        photoList.add(item);

                        // This image loads with the flag set to true, while album picks above use
                        // false. Either way the rotate-and-watermark steps are the same.
                        Bitmap bm1 = BitmapUtil.loadBitmap(path, true);
                        int degreee = BitmapUtil.readExifRotation(path);
                        bm1 = BitmapUtil.rotate(bm1, degreee);
                        Bitmap waterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_logo);
                        Bitmap bm = createBitmap(bm1, waterBitmap);
                        microBmList.add(bm);
                        microBmList.add(addNewPic);
                        // The case refreshes the grid itself, because it returns before the shared
                        // refresh at the end of the method.
                        imgAdapter.notifyDataSetChanged();
                    }
                }, delay);
                return;
            default:
                return;
        }
        // Only the photo-viewer and album cases reach this refresh, since every other case returns
        // earlier.
        imgAdapter.notifyDataSetChanged();      //刷新
    }

    //菜单按钮
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();        //从底部滑出来的对话框，显示拍照or选择本地照片
            switch (v.getId()) {
                //打开手机摄像头
                case R.id.btn_take_photo:
                    if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();
                    } else {
                        Toast.makeText(ChulichangActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                //打开手机相册
                case R.id.btn_pick_photo:
                    doPickPhotoFromGallery(microBmList.size());
                    break;
            }
        }
    };


    //////////////////////////////////////////////////////////////////////////
    ///////////////////////////////时间选择//////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    @OnClick(R.id.textView_date_start)
    protected void showStartDate() {
        // DatePickerHelper writes the chosen value straight into textView_date_start. The end-date
        // method does the same for textView_date_end.
        DatePickerHelper datePicker = new DatePickerHelper(ChulichangActivity.this, null);
        datePicker.show(textView_date_start, -9999, true);
    }

    @OnClick(R.id.textView_date_end)
    protected void showEndDate() {
        DatePickerHelper datePicker = new DatePickerHelper(ChulichangActivity.this, null);
        datePicker.show(textView_date_end, -9999, true);
    }


    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // nowdate is split on '-' into year, one-based month and day. DatePickerDialog takes a
        // zero-based month, hence month - 1 below. For example, a month part of 3 opens the picker
        // at month index 2. The dialog is shown here as well as returned, and an unknown
        // textviewid returns null.
        String sdate = args.getString("nowdate");
        String[] arr = sdate.split("-");
        int year = Integer.parseInt(arr[0]);
        int month = Integer.parseInt(arr[1]);
        int day = Integer.parseInt(arr[2]);
        final Calendar c = Calendar.getInstance();
        c.set(year, month, day);

        int textviewid = args.getInt("textviewid");
        DatePickerDialog dialog = null;
        switch (textviewid) {
            case R.id.textView_date_start:
                dialog = new AinuoDatePickerDialog(this, new DatePickListener(this, textView_date_start), year, month - 1, day);
                break;
            case R.id.textView_date_end:
                dialog = new AinuoDatePickerDialog(this, new DatePickListener(ChulichangActivity.this, textView_date_end), year, month - 1, day);
                break;
        }
        if (dialog != null)
            dialog.show();

        return dialog;
    }

    //////////////////////////////////////////////////////////////////////
    ////////                 生命周期                         ////////////
    //////////////////////////////////////////////////////////////////////
    @Override
    protected void onDestroy() {
        // The latitude and longitude strings are emptied so the next screen does not start from
        // this screen's fix. Removing all Handler callbacks drops a pending camera runnable and
        // any queued messages, so none of them touch views after destroy.
        mLocationClient.stop();
        latitude = "";          //置空，否则位置会与上一次记录一样
        longitude = "";
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        // The store and this subscriber leave the bus together. Events posted while paused are not
        // delivered here; they are the ones onResume's registration would otherwise receive.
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

    //////////////////////////////////////////////////////////////////////
    ////////               Otto消息接口处理                  ////////////
    //////////////////////////////////////////////////////////////////////
    @Subscribe
    public void reactToMainStore(ChulichangStore store) {
        JsonObject o = null;
        JsonParser parser = new JsonParser();
        // Each store type comes from a different request: INIT from the stock query, SUBMIT and
        // MODIFY from form posts, and SUBMITPIC from each image upload result.
        switch (store.getType()) {
            case INIT:
                if (store != null) {
                    kucunliang = store.getKuCun().getStocknumber();         //库存
                    kucunzhongliang = store.getKuCun().getStockweight();    //库存

                    // In edit mode the record's own processed number and weight are added to
                    // stock. For example, stock 10 plus this record's 4 gives a limit of 14 for
                    // the edited total.
                    if (chuliRecord != null) {
                        kucunliang += Integer.parseInt(chuliRecord.getProcessingNumber());
                        kucunzhongliang += Float.parseFloat(chuliRecord.getProcessingWeight());
                    }

                    //新增
                    if (chuliRecord == null) {
                        mList.clear();
                        //初始化mList
                        List<AnimalProcess> animals = store.getKuCun().getAnimalStock();
                        for (int i = 0; i < animals.size(); i++) {
                            // An animal is skipped only when it has no positive death number, no
                            // positive weight and no positive death weight. For example, number 0,
                            // weight 0 and death weight 3.5 is kept, with stock number 0 and stock
                            // weight 3.5.
                            if (animals.get(i).getDeathnumber() <= 0 && !(animals.get(i).getWeight() > 0) && !(animals.get(i).getDeathweight() > 0))        //如果该种类库存数量为0，过滤掉
                                continue;
                            ChuliByAnimal chuliByAnimal = new ChuliByAnimal();
                            chuliByAnimal.setAnimalID(animals.get(i).getAnimalID());
                            chuliByAnimal.setAnimalname(animals.get(i).getAnimalname());
                            //设置库存
                            if (animals.get(i).getDeathnumber() < 0) {
                                chuliByAnimal.setKucunnumber(0);
                            } else {
                                chuliByAnimal.setKucunnumber(animals.get(i).getDeathnumber());
                            }
                            double kucunweight = 0;
                            if (animals.get(i).getWeight() > 0) {
                                kucunweight = animals.get(i).getWeight();
                            } else if (animals.get(i).getDeathweight() > 0) {
                                kucunweight = animals.get(i).getDeathweight();
                            }
                            chuliByAnimal.setKucunweight(kucunweight);
                            mList.add(chuliByAnimal);
                        }
                    } else {        //修改

                        //注意，修改时需通过ID来获取对应的，否则容易出现错位问题
                        for (ChuliByAnimal mlistmember : mList) {
                            for (AnimalProcess animal : store.getKuCun().getAnimalStock()) {
                                if (mlistmember.getAnimalID().equals(animal.getAnimalID())) {
                                    mlistmember.setKucunnumber(animal.getDeathnumber() + mlistmember.getAnimalnumber());

                                    mlistmember.setKucunweight(animal.getWeight() + mlistmember.getAnimalweight());
                                }
                            }
                        }
                    }
                    // A new adapter is built on each INIT event, and the list height is
                    // re-measured. Tapping a row records its position and opens the input dialog.
                    chuliByAnimalListAdapter = new ChuliByAnimalListAdapter(this, mList);
                    chulichang_listview.setAdapter(chuliByAnimalListAdapter);
                    setListViewHeight(chulichang_listview);
                    chulichang_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            SelPosition = position;
                            showChuliDialog();
                        }
                    });

                    //显示正常内容
                    linearLayout_load_content.setVisibility(View.INVISIBLE);
                    linearLayout_init_content.setVisibility(View.VISIBLE);

                }
                break;
            case MODIFY:       //修改数据
                // The response message is parsed as JSON. On "success" true, the method shows a
                // toast with any failure count, deletes the signature files, sets result -1 and
                // finishes. Otherwise it resets the success counter and shows the "message" field.
                progressdialog.dismiss();
                o = parser.parse(store.getMessage()).getAsJsonObject();
                if (o.has("success") && o.get("success").getAsBoolean()) {
                    Toast.makeText(ChulichangActivity.this, pictureFailuresum == 0 ? "修改成功" : pictureFailuresum + "张照片上传失败，请长按点击修改添加", Toast.LENGTH_SHORT).show();
                    deleteSignFile();
                    setResult(-1);
                    finish();
                } else {
                    picturesum = 0;     //计数清零
                    Toast.makeText(this, o.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case ERROR:
                new DialogUtil().showLoginSessionInvalidDialog(ChulichangActivity.this, store.getErrMsg());
                break;
            case SUBMIT: //提交数据
                progressdialog.dismiss();
                o = parser.parse(store.getMessage()).getAsJsonObject();
                if (o.has("success") && o.get("success").getAsBoolean()) {
                    Toast.makeText(ChulichangActivity.this, pictureFailuresum == 0 ? "全部上传成功" : pictureFailuresum + "张照片上传失败，请长按点击修改添加", Toast.LENGTH_SHORT).show();
                    deleteSignFile();
                    isSubmit = true;
                    setResult(-1);
                    finish();
                } else {
                    picturesum = 0;
                    // A failed post leaves the uploaded names in place. Setting isSubmit to false
                    // makes the next submitForm post directly without uploading again.
                    isSubmit = false;
                    Toast.makeText(this, o.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case SUBMITPIC:     // processing data submit ／（≧ｖ≦）
                // presum is the number of signature uploads expected. submitForm always uploads
                // the two required signatures, plus each inspector signature whose image is set.
                // The table goes: no inspector signature and chulichang set gives 2; no inspector
                // and no chulichang gives 1; both inspectors without chulichang gives 3; both
                // inspectors with chulichang gives 4; one inspector without chulichang gives 2;
                // one inspector with chulichang keeps the initial 3.
                int presum = 3;
                if ((imageview_dongjianrenyuan1.getDrawable() == null && imageview_dongjianrenyuan2.getDrawable() == null) && imageview_chulichang.getDrawable() != null) {
                    presum = 2;     //动检人员
                } else if ((imageview_dongjianrenyuan1.getDrawable() == null && imageview_dongjianrenyuan2.getDrawable() == null) && imageview_chulichang.getDrawable() == null) {
                    presum = 1;     //动检人员
                } else if ((imageview_dongjianrenyuan1.getDrawable() != null && imageview_dongjianrenyuan2.getDrawable() != null) && imageview_chulichang.getDrawable() == null) {
                    presum = 3;     //动检人员
                } else if ((imageview_dongjianrenyuan1.getDrawable() != null && imageview_dongjianrenyuan2.getDrawable() != null) && imageview_chulichang.getDrawable() != null) {
                    presum = 4;     //动检人员
                } else if (imageview_chulichang.getDrawable() == null) {
                    presum = 2;     //只有一个动检人员签字
                }

                // "online" counts as done without updating the progress text. "uploadFailure"
                // counts as a failure, and "success" counts and updates the progress. Any other
                // message dismisses the progress dialog, counts as a failure and breaks before the
                // completion check.
                if (store.getMessage().equals("online")) {        //提示该条记录在线
                    picturesum++;
                } else if (store.getMessage().equals("uploadFailure")) {
                    pictureFailuresum++;
                } else if (store.getMessage().equals("success")) {
                    picturesum++;
                    // For example, 2 photos with presum 4 after three successes shows "已经上传3/6张".
                    progressdialog.setMessage("已经上传" + (picturesum + pictureFailuresum) + "/" + (photoList.size() + presum) + "张");
                } else {
                    progressdialog.dismiss();
                    pictureFailuresum++;        //提交失败也算在失败个数里
                    Toast.makeText(this, store.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }

                // The form is posted only when every expected upload has reported and none failed.
                // Otherwise the user is offered a full re-upload through showDialog.
                if (picturesum + pictureFailuresum == photoList.size() + presum) {   //全部上传完毕
                    if (pictureFailuresum == 0) {        //上传全部成功才提交表单
                        Message message = handler.obtainMessage(2);
                        progressdialog.dismiss();
                        message.sendToTarget();
                    } else {
                        showDialog("上传失败图片" + pictureFailuresum + "张，请点击确认重新上传");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The message codes are: 1 refreshes the animal list, 2 posts the form only, 3 shows presigned
     * signature images, and 4 reruns the whole upload-and-post flow.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = null;
            switch (msg.what) {
                case 1:
                    chuliByAnimalListAdapter.notifyDataSetChanged();
                    setListViewHeight(chulichang_listview);
                    break;
                case 2:
                    submitform();
                    break;
                case 3:
                    BitmapUtils bitmapUtils = new BitmapUtils(ChulichangActivity.this);
                    b = msg.getData();
                    //处理场签字
                    if (!b.getString("chuli").equals("")) {
                        bitmapUtils.display(imageview_chulichang, b.getString("chuli"));
                    }
                    //动检人员签字
                    if (b.getString("dongjian1") != null) {
                        bitmapUtils.display(imageview_dongjianrenyuan1, b.getString("dongjian1"));
                    }
                    if (b.getString("dongjian2") != null) {
                        bitmapUtils.display(imageview_dongjianrenyuan2, b.getString("dongjian2"));
                    }
                    //处理人员签字
                    if (!b.getString("chulirenyuan").equals("")) {
                        bitmapUtils.display(imageview_chulirenyuan, b.getString("chulirenyuan"));
                    }
                    break;
                case 4:
                    submitForm();
                    break;
            }
        }
    };

    //列表数据
    public void setListViewHeight(ListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();

        // Gives the list the full height of all its rows, so it shows every row without scrolling
        // itself.
        if (listAdapter == null) {

            // pre-condition

            return;

        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            View listItem = listAdapter.getView(i, null, listView);

            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // The result adds every row's measured height and a divider between each pair of rows. For
        // example, 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        // listView.getDividerHeight()获取子项间分隔符占用的高度

        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);

    }

    //onStop为空实现的日期选择对话框
    private class AinuoDatePickerDialog extends DatePickerDialog {
        /**
         * The override of onStop is empty, so nothing from DatePickerDialog's own onStop runs when
         * this dialog stops.
         */
        public AinuoDatePickerDialog(Context context, OnDateSetListener listener,
                                     int year, int monthOfYear, int dayOfMonth) {
            super(context, listener, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {
        }
    }


    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////提交表单//////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    @OnClick(R.id.button_submit_operate)
    public void submitpicture() {
        //判断网络
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }

        //判断表单
        if (!validateForm()) {
            return;
        }

        int chulinum = 0;
        double chuliweight = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getAnimalnumber() != 0) {
                chulinum += mList.get(i).getAnimalnumber();
            }
            if (mList.get(i).getAnimalweight() != 0) {
                chuliweight += mList.get(i).getAnimalweight();
            }
        }
        String string = "<p style=\"line-height:5px\">开始时间：" + textView_date_start.getText() + "<br/></p>" +
                "<p style=\"line-height:5px\">结束时间：" + textView_date_end.getText() + "<br/></p>" +
                "<p style=\"line-height:5px\">处理数量：" + chulinum + "<br/></p>" +
                "<p style=\"line-height:5px\">处理重量："+chuliweight+"</p>";

        DialogUtil.showSubmitDialog(ChulichangActivity.this, string);
    }


    /**
     * Each check shows a toast and returns false at the first failure. Checks run in this order:
     * dates, per-animal totals, stock limits, photos, then the two required signatures.
     */
    public boolean validateForm() {
        //开始时间
        if (TextUtils.isEmpty(textView_date_start.getText().toString())) {
            Toast.makeText(this, "请选择处理开始时间！", Toast.LENGTH_LONG).show();
            return false;
        }

        //结束时间
        if (TextUtils.isEmpty(textView_date_end.getText().toString())) {
            Toast.makeText(this, "请选择处理结束时间！", Toast.LENGTH_LONG).show();
            return false;
        }
        //时间是否合法
        if (!ObjectKeyUtil.isDateRangeValid(textView_date_start.getText().toString(), textView_date_end.getText().toString())) {
            Toast.makeText(this, "请正确填写处理开始和结束时间！", Toast.LENGTH_LONG).show();
            return false;
        }

        //动物处理数量与重量
        if (mList.size() > 0) {

            int num = 0;
            double weight = 0;
            for (ChuliByAnimal mlistmember : mList) {
                num += mlistmember.getAnimalnumber();
                weight += mlistmember.getAnimalweight();
            }
            if (weight != 0 || num != 0) {
                //处理重量合集
                editText_chulizhongliang.setText("" + weight);
                //处理数量合集
                editText_chulishuliang.setText("" + num);
            } else {
                Toast.makeText(this, "请填写相应种类下处理重量或数量！", Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (chuliRecord == null) {
            Toast.makeText(this, "请填写相应种类下处理重量或数量！", Toast.LENGTH_LONG).show();
            return false;
        }


        if (chuliRecord != null) {      //修改，只需判断处理数量与库存数量即可，无需判断特定动物种类
            int inputshuliang = Integer.parseInt(editText_chulishuliang.getText().toString());
            double inputzhongliang = Double.parseDouble(editText_chulizhongliang.getText().toString());

            if (inputshuliang == 0 && inputzhongliang == 0) {
                Toast.makeText(this, "请填写处理数量或处理重量！", Toast.LENGTH_LONG).show();
                return false;
            } else if (inputshuliang > kucunliang) {
                Toast.makeText(this, "处理数量必须小于库存量" + kucunliang + "！", Toast.LENGTH_LONG).show();
                editText_chulishuliang.setFocusable(true);
                editText_chulishuliang.setFocusableInTouchMode(true);
                return false;
            }
        }
        ///新处理的时候，处理数量合集和处理重量合集中至少一个不为0
        if (chuliRecord == null) {
            int num = 0;
            double weight = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getAnimalnumber() != 0) {
                    num += mList.get(i).getAnimalnumber();
                }
                if (mList.get(i).getAnimalweight() != 0) {
                    weight += mList.get(i).getAnimalweight();
                }
            }
            // For a new record, at least one total must be non-zero, and the total number must not
            // exceed kucunliang.
            if (num != 0 || weight != 0) {
                if (num > kucunliang) {
                    Toast.makeText(this, "处理数量必须小于库存量" + kucunliang + "！", Toast.LENGTH_LONG).show();
                    return false;
                }
            } else {
                Toast.makeText(this, "请填写处理数量或处理重量！", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        //每一种动物必须小于库存量
        for (ChuliByAnimal mlistmember : mList) {
            if (mlistmember.getAnimalnumber() > mlistmember.getKucunnumber()) {
                Toast.makeText(this, mlistmember.getAnimalname() + "的处理数量必须小于库存数量" + mlistmember.getKucunnumber() + "！", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        //照片
        if (photoList.size() <= 0) {
            Toast.makeText(this, "请照取照片！", Toast.LENGTH_LONG).show();
            return false;
        }

        //处理场签字
        if (imageview_chulichang.getDrawable() == null) {
            Toast.makeText(this, "请处理厂签字！", Toast.LENGTH_LONG).show();
            return false;
        }

        //处理人员签字
        if (imageview_chulirenyuan.getDrawable() == null) {
            Toast.makeText(this, "请处理人员签字！", Toast.LENGTH_LONG).show();
            return false;
        }


        return true;
    }


    /**
     * picturesum counts successful and "online" results, and pictureFailuresum counts failures.
     * Their sum is compared with photoList.size() + presum to detect the end of an upload round.
     */
    private int pictureFailuresum = 0;
    private int picturesum = 0;

    /**
     * Confirm resets both counters and sends message 4, which reruns submitForm and uploads
     * everything again while isSubmit is true. Cancel closes the screen with RESULT_OK, without
     * posting the form.
     */
    private void showDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(str);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                picturesum = 0;
                pictureFailuresum = 0;  //清空，计算经过网络回调后，为成功为失败数
                Message message = handler.obtainMessage(4);
                progressdialog.dismiss();
                message.sendToTarget();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.show();
    }

    public void readFileUpload(String filePath, int j, String imgName, String userKey, String typeString, String type, boolean IsLoad) {
        try {
            // An empty path returns without posting any event, so it adds nothing to the SUBMITPIC
            // counts.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            // A name already under "@upload" keeps its last path segment. Any other file gets a
            // name made of the time in yyyyMMddHHmmssSSS form, a random number from 0 to 99 and
            // the file's extension. For example, a ".jpg" file gets seventeen time digits, then
            // something like 42, then ".jpg".
            if (j == 0 || imgName.equals("")) {
                if (filePath.contains("@upload")) {   //如果是在线图片
                    imgName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                } else {    //非在线
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间 System.currentTimeMillis() 方法获取系统当前时间（毫秒）
                    imgName = formatter.format(curDate) + (int) (Math.random() * (100));   //获取当前时间毫秒
                    imgName = imgName + filePath.substring(filePath.lastIndexOf("."), filePath.length());
                }
            }

            // Files under "@upload" are never read. With IsLoad the raw file bytes are sent.
            // Otherwise the image is shrunk by bitmapToByte before encoding.
            byte[] b = new byte[102400];
            if (!filePath.contains("@upload")) {
                if (!IsLoad)
                    b = super.bitmapToByte(filePath, true);  //将图片（含缩小）转为二进制
                else
                    b = FileBytesUtil.readBytes(filePath);   //直接读取文件内容
            }

            //存入全局变量
            if ("chulichang".equals(type)) {
                chulichangsign = imgName;
            }
            if ("chuli".equals(type)) {
                chulirenyuansign = imgName;
            }
            if ("dongjianrenyuan1".equals(type)) {
                dongjianrenyuansign1 = imgName;
            }
            if ("dongjianrenyuan2".equals(type)) {
                dongjianrenyuansign2 = imgName;
            }
            // Photo names are appended with commas. For example, uploading a.jpg and then b.jpg
            // leaves "a.jpg,b.jpg" for ProcessingPhoto.
            if ("photo".equals(type)) {
                if (!"".equals(muiltfilename))
                    muiltfilename += "," + imgName;
                else
                    muiltfilename = imgName;
            }

            // An image already in OSS is not uploaded again. An "online" SUBMITPIC event is posted
            // at once, so it still counts toward the round's total.
            if (filePath.contains("@upload")) {     //如果在线，叫只发消息
                DataBundle data = new DataBundle();
                data.put(ChulichangAction.ChulichangDataKeys.ID, "online");
                BusProvider.getEventBus().post(new ChulichangAction(ChulichangAction.ChulichangActionType.SUBMITPIC, data));
                return;
            }

            //调用接口上传图片
            if ("chulichang".equals(type)) {    //处理场签字
                ossUpload("@upload/disposesign/" + chulichangsign, b);
            }
            if ("chuli".equals(type)) {
                ossUpload("@upload/chulisign/" + chulirenyuansign, b);
            }
            if ("dongjianrenyuan1".equals(type)) {
                ossUpload("@upload/superintendentsign/" + dongjianrenyuansign1, b);
            }
            if ("dongjianrenyuan2".equals(type)) {
                ossUpload("@upload/superintendentsign/" + dongjianrenyuansign2, b);
            }
            if ("photo".equals(type)) {     //处理场识别图片
                ossUpload("@upload/processingphoto/" + imgName, b);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            DataBundle dataBundle = new DataBundle();
            dataBundle.put(ChulichangAction.ChulichangDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new ChulichangAction(ChulichangAction.ChulichangActionType.SUBMITPIC, dataBundle));
        }

    }

    //上传图片，提交表单操作  ，submit model data to server   ୧(๑•̀⌄•́๑)૭
    public void submitForm() {
        String userKey = UserSession.getInstance(this).getUserKey();
        // The spinner cannot be cancelled. It closes only on a SUBMIT or MODIFY response, on an
        // unexpected SUBMITPIC message, or when the upload round completes.
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);
        progressdialog.setMessage("正在上传");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();
        if (isSubmit) {     //第一次上传图片
            // Cleared before uploading because readFileUpload appends to it; without this a retry
            // would list each photo twice.
            muiltfilename = "";     //照片名清空
            // Signatures are sent as raw file bytes, while photos go through compression.
            // Inspector signatures are uploaded only when their image is shown, which must agree
            // with the presum table in reactToMainStore.
            readFileUpload(chulichangSignPath, 0, "", userKey, "7", "chulichang", true);
            readFileUpload(chulirenyuanSignPath, 0, "", userKey, "7", "chuli", true);
            if (imageview_dongjianrenyuan1.getDrawable() != null)
                readFileUpload(dongjianrenyuanSignPath1, 0, "", userKey, "8", "dongjianrenyuan1", true);
            if (imageview_dongjianrenyuan2.getDrawable() != null)
                readFileUpload(dongjianrenyuanSignPath2, 0, "", userKey, "8", "dongjianrenyuan2", true);
            for (int i = 0; i < photoList.size(); i++) {    //动检识别
                readFileUpload(photoList.get(i).getImagePath(), 0, "", userKey, "3", "photo", false);
            }
        } else {
            submitform();
        }
    }

    //提交表单
    public void submitform() {
        // Every value is read as text from the views and fields at the moment the form is posted,
        // including the totals that validateForm wrote.
        String ProcessingStartDate = textView_date_start.getText().toString();
        String ProcessingEndDate = textView_date_end.getText().toString();
        String OffscumWeight = editText_feizhazhongliang.getText().toString();
        String OilWeight = editText_youzhizhongliang.getText().toString();
        String OtherWeight = editText_qitachanchuwu.getText().toString();
        String ProcessingNumber = editText_chulishuliang.getText().toString();
        String ProcessingWeight = editText_chulizhongliang.getText().toString();
        String chulichangsignstring = chulichangsign;
        String dongjianrenyuangsignstring1 = dongjianrenyuansign1;
        String dongjianrenyuangsignstring2 = dongjianrenyuansign2;
        String remark = editText_remark.getText().toString();

        String userKey = UserSession.getInstance(this).getUserKey();
        String typeString = UserSession.getInstance(this).getTypeString();
        String departmentId = UserSession.getInstance(this).getDepartmentId();
        String departmentfile = UserSession.getInstance(this).getDepartmentFile();


        if (chuliRecord == null) {

            FormEncodingBuilder formBuiler = new FormEncodingBuilder();
            formBuiler.add("userkey", userKey);
            formBuiler.add("departmentid", departmentId);
            formBuiler.add("departmentfile", departmentfile);
            formBuiler.add("ProcessingStartDate", ProcessingStartDate);
            formBuiler.add("ProcessingEndDate", ProcessingEndDate);
            formBuiler.add("OffscumWeight", OffscumWeight);
            formBuiler.add("OilWeight", OilWeight);
            formBuiler.add("OtherWeight", OtherWeight);
            formBuiler.add("ProcessingNumber", ProcessingNumber);
            formBuiler.add("ProcessingWeight", ProcessingWeight);
            formBuiler.add("ProcessingPhoto", muiltfilename);       //照片
            formBuiler.add("chulichangsign", chulichangsignstring);
            formBuiler.add("ChuLiSign", chulirenyuansign);
            formBuiler.add("dongjiansign1", dongjianrenyuangsignstring1);
            formBuiler.add("dongjiansign2", dongjianrenyuangsignstring2);

            formBuiler.add("Remark", remark);

            List<ChuliByAnimal> chulidetail = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                // Per-animal number and weight fields are sent for every row, zeros included.
                // "Animal" is added only when exactly one row has a non-zero value; for example,
                // rows (2, 0) and (0, 0) send Animal with the first row's ID.
                if (mList.get(i).getAnimalnumber() != 0 || mList.get(i).getAnimalweight() != 0) {
                    ChuliByAnimal ti = new ChuliByAnimal();
                    ti.setAnimalID(mList.get(i).getAnimalID());
                    chulidetail.add(ti);
                }
                formBuiler.add("ProcessAnimalnumber" + mList.get(i).getAnimalID(), "" + mList.get(i).getAnimalnumber());
                formBuiler.add("ProcessAnimalweight" + mList.get(i).getAnimalID(), "" + mList.get(i).getAnimalweight());
            }
            if (chulidetail != null) {

                //仅有一个种类有处理数据时提交该种类ID
                if (chulidetail.size() == 1) {
                    formBuiler.add("Animal", chulidetail.get(0).getAnimalID());
                }
            }


            RequestBody formBody = formBuiler.build();
            action.submitData(typeString, formBody);
        } else {
            FormEncodingBuilder formBuiler = new FormEncodingBuilder();

            // The edit form is the new-record form plus the record's id, and it is sent through
            // modifyData instead of submitData.
            formBuiler.add("id", chuliRecord.getID());
            formBuiler.add("userkey", userKey);
            formBuiler.add("departmentid", departmentId);
            formBuiler.add("departmentfile", departmentfile);
            formBuiler.add("ProcessingStartDate", ProcessingStartDate);
            formBuiler.add("ProcessingEndDate", ProcessingEndDate);
            formBuiler.add("OffscumWeight", OffscumWeight);
            formBuiler.add("OilWeight", OilWeight);
            formBuiler.add("OtherWeight", OtherWeight);
            formBuiler.add("ProcessingPhoto", muiltfilename);       //照片
            formBuiler.add("ProcessingNumber", ProcessingNumber);
            formBuiler.add("ProcessingWeight", ProcessingWeight);
            formBuiler.add("chulichangsign", chulichangsignstring);
            formBuiler.add("ChuLiSign", chulirenyuansign);
            formBuiler.add("dongjiansign1", dongjianrenyuangsignstring1);
            formBuiler.add("dongjiansign2", dongjianrenyuangsignstring2);

            formBuiler.add("Remark", remark);

            //从数据表单中获取动物种类与数量
            List<ChuliByAnimal> chulidetail = new ArrayList<>();        //用于判断单一种类处理情况
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getAnimalnumber() != 0 || mList.get(i).getAnimalweight() != 0) {
                    ChuliByAnimal ti = new ChuliByAnimal();
                    ti.setAnimalID(mList.get(i).getAnimalID());
                    chulidetail.add(ti);
                }
                formBuiler.add("ProcessAnimalnumber" + mList.get(i).getAnimalID(), "" + mList.get(i).getAnimalnumber());
                formBuiler.add("ProcessAnimalweight" + mList.get(i).getAnimalID(), "" + mList.get(i).getAnimalweight());
            }

            if (chulidetail != null) {

                //仅有一个种类有处理数据时提交该种类ID
                if (chulidetail.size() == 1) {
                    formBuiler.add("Animal", chulidetail.get(0).getAnimalID());
                }
            }

            RequestBody formBody = formBuiler.build();
            action.modifyData(formBody, typeString);        //修改记录
        }

    }

    //oss上传
    public void ossUpload(String filename, byte[] b) {
        // filename is the full object key, with its type prefix and name, and b holds the bytes to
        // store.
        ossService.upload(filename, b);
    }

    /**
     * 初始化OSS
     */
    public void initOss() {

        String bucketName = UserSession.getInstance(this).getBucketName();
        String endpoint = "https://oss-cn-beijing.aliyuncs.com";
        String departmentfile = UserSession.getInstance(this).getDepartmentFile();
        uIDisplayer = new UploadNotifier(ChulichangActivity.this);
        // The department file from the session becomes the uploader's path, and it is also sent
        // with every form.
        String iconUploadPath = departmentfile;
        ossService = initOSS(endpoint, bucketName, iconUploadPath, uIDisplayer);
    }

    public AsyncImageUploader initOSS(String endpoint, String bucket, String uploadPath, UploadNotifier uIDisplayer) {
        String userKey = UserSession.getInstance(this).getUserKey();
        String typeString = UserSession.getInstance(this).getTypeString();
        // Temporary credentials come from StsCredentialProvider, built with the user key and type
        // string. The client allows 15-second connect and socket timeouts, 5 concurrent requests
        // and 2 retries.
        StsCredentialProvider sts = new StsCredentialProvider("https://sts.example/Ajax/EntryAction?method=GetSTS", userKey, typeString);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connction time out default 15s
        conf.setSocketTimeout(15 * 1000); // socket timeout，default 15s
        conf.setMaxConcurrentRequest(5); // synchronous request number，default 5
        conf.setMaxErrorRetry(2); // retry，default 2

        OSSClient oss = new OSSClient(this.getApplicationContext(), endpoint, sts, conf);

        return new AsyncImageUploader(oss, bucket, uploadPath, uIDisplayer);
    }

    private class GetBitmapByUrl extends AsyncTask<String, Integer, Bitmap> {

        public GetBitmapByUrl() {
        }

        /**
         * 后台获取图片的签名地址并下载为Bitmap，不在UI线程运行
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            String imgUrl = "";

            String bucketName = UserSession.getInstance(ChulichangActivity.this).getBucketName();
            try {
                imgUrl = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(params[0]), 1800);
                Log.d("#######", imgUrl);
            } catch (ClientException e) {
                e.printStackTrace();
            }

            return BitmapUtil.downloadBitmap(imgUrl);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The bitmap goes just before the add tile. Bitmaps therefore land in the order the
            // downloads finish.
            microBmList.remove(addNewPic);
            microBmList.add(result);
            microBmList.add(addNewPic);
            if (imgAdapter != null) {
                imgAdapter.notifyDataSetChanged();
            }
        }
    }




    /**
     * 点击显示照片
     */
    @SuppressWarnings("rawtypes")
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int pos, long id) {
        // The position equal to photoList.size() is the add tile. It hides the keyboard and opens
        // the take-or-pick menu at the bottom of uploadPictureLayout1. Any other position opens
        // the viewer with the full list, album and index, and its deletions return under
        // PIC_VIEW_CODE.
        if (pos == photoList.size()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //键盘，表示隐藏系统键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);        //打开照相，显示从底部滑出的对话框

            menuWindow = new PhotoMenuWindow(ChulichangActivity.this, itemsOnClick);   //显示拍照

            menuWindow.showAtLocation((View) findViewById(R.id.uploadPictureLayout1),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);                                                //显示位置
        } else {
            Intent intent = new Intent(ChulichangActivity.this, ViewPagerDeleteActivity.class);
            intent.putParcelableArrayListExtra("files", photoList);
            intent.putExtra("album", album);

            intent.putExtra("currentIndex", pos);
            intent.putExtra("type", type);
            startActivityForResult(intent, PIC_VIEW_CODE);
        }
    }


    protected void doPickPhotoFromGallery(int count) {
        try {
            // The spinner is dismissed after 1000 ms no matter when the album screen appears. Its
            // picks return under PHOTO_PICKED_WITH_DATA.
            final ProgressDialog dlg = new ProgressDialog(this);
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setMessage("数据加载中...");
            dlg.setIndeterminate(false);
            dlg.show();
            dlg.getWindow().getDecorView();
            //一秒后关闭加载提示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dlg.dismiss();
                }
            }, 1000);
            final Intent intent = new Intent(ChulichangActivity.this, PhotoAlbumActivity.class);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    //////////////////////////////////////////////////////////////
    ///////////////////////定位相关///////////////////////////////
    //////////////////////////////////////////////////////////////
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // An empty value, or the text "4.9E-324", counts as no value yet. In both branches the
            // latest fix replaces the stored latitude, and longitude is handled the same way.
            if (latitude.equals("") || latitude.equals("4.9E-324")) {
                latitude = location.getLatitude() + "";
            } else {
                if (!latitude.equals(location.getLatitude() + "")) {
                    latitude = location.getLatitude() + "";
                }
            }
            if (longitude.equals("") || longitude.equals("4.9E-324")) {
                longitude = location.getLongitude() + "";
            } else {
                if (!longitude.equals(location.getLongitude() + "")) {
                    longitude = location.getLongitude() + "";
                }
            }
            // The address is set from the first fix as address string plus description. It is
            // replaced later only when a new non-null description is not already part of it.
            if (address.equals("")) {
                address = location.getAddrStr() + location.getLocationDescribe();
            } else {
                if (location.getLocationDescribe() != null && !address.contains(location.getLocationDescribe())) {
                    address = location.getAddrStr() + location.getLocationDescribe();
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }
}
