/*
 * Drives a form that records one transport of collected items, from loading data to final
 * submission. On start it requests initial data through TransRegisterAction, and the INITALL
 * branch of reactToMainStore fills in the car choice, the process list and the summed quantity and
 * weight. The user adds photos from the camera or the album and gives signatures in child
 * activities, whose results arrive in onActivityResult. Submitting checks the form, then
 * submitForm sends every signature and photo to OSS through readFileUpload, and the SUBMITPIC
 * branch counts each outcome. When every upload has reported and none failed, handler message 2
 * sends the form through submitform, and a successful SUBMITALL finishes the screen. The store and
 * the event bus are registered only between onResume and onPause, so events posted while the
 * screen is paused do not reach reactToMainStore.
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
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbumActivity;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.solraren.saasyzjg.customviews.PhotoMenuWindow;
import com.solraren.saasyzjg.listener.DatePickListener;
import com.solraren.saasyzjg.listener.EntityTextBinder;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.collmanage;
import com.solraren.saasyzjg.stores.TransRegisterStore;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.FileBytesUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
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

public class ZhuangcheZhuanYunAllActivity extends BaseActivity {
    @Bind(R.id.textView_chepai)
    TextView textView_chepai;
    @Bind(R.id.textview_chepai_id)
    TextView textview_chepai_id;
    @Bind(R.id.textView_shouji_date)
    TextView textView_shouji_date;
    @Bind(R.id.editText_remark)
    TextView editText_remark;
    @Bind(R.id.editText_trans)
    TextView editText_trans;
    @Bind(R.id.editText_yunshuzhongliang)
    TextView editText_yunshuzhongliang;
    @Bind(R.id.imageview_mingzi)
    ImageView imageview_mingzi;
    @Bind(R.id.imageview_farms)
    ImageView imageview_farms;
    @Bind(R.id.imageview_shouyi)
    ImageView imageview_shouyi;
    @Bind(R.id.allPic)
    GridView gridView;
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    @Bind(R.id.linearLayout_init_content)
    LinearLayout linearLayout_init_content;
    @Bind(R.id.zhuangche_listview)
    ListView zhuangche_listview;
    @Bind(R.id.editText_trans_audit)
    EditText editText_trans_audit;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;

    /**
     * When true, the next submitForm uploads all files; it becomes false when the server rejects
     * the form, so a retry resends only the form, and true again on success.
     */
    private boolean isSubmit = true;
    /**
     * These three fields hold the object names that readFileUpload assigns to the signature
     * uploads; submitform sends them as VeterinarySign, collsign and driversign.
     */
    String farmsign = "";
    String collectionsign = "";
    String shouyisign = "";
    boolean is_showphoto_submit = false;
    /**
     * Local file paths of the signature images returned by SignActivity; readFileUpload reads them
     * as raw bytes.
     */
    private String farmSignPath;
    private String collSignPath;
    /**
     * Request codes for startActivityForResult; they differ from the SIGN_ codes and from 3023 so
     * that onActivityResult can tell each result apart.
     */
    private final int  PIC_VIEW_CODE = 2016;////查看
    private final int PHOTO_PICKED_WITH_DATA = 3021;////图库
    /**
     * photoList[i] always pairs with microBmList[i]; microBmList has one extra trailing entry, the
     * add tile, so the tile's position equals photoList.size().
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();        ////选择的图片列表
    private PhotoAlbum album = null;        ////图册对象
    private ProcessAnimalListAdapter adapter;
    private ArrayList<Bitmap> microBmList = new ArrayList<>();//照片
    private ImageGridAdapter imgAdapter;
    private Bitmap addNewPic;
    /**
     * Passed unchanged to the photo viewer as its "type" extra.
     */
    int type=0;
    private TransRegisterAction action;
    private String shouyiSignPath;
    /**
     * Only cars whose isIscollcar is false go into this list, during INITALL; showChePai and
     * submitform read it.
     */
    private  ArrayList<BaseEntity> chepaiArrayList = new ArrayList<BaseEntity>();
    private  ArrayList<collmanage> collmanageArrayList=new ArrayList<collmanage>();
    private  ArrayList<AnimalProcess> animalProcessesList=new ArrayList<AnimalProcess>();
    private TransRegisterStore mstore;
    /**
     * Comma-separated object names of uploaded photos, for example "a.jpg,b.jpg"; it is reset at
     * the start of each upload round.
     */
    String muiltfilename = "";
    /**
     * Totals summed from the collection records during INITALL; for a new record validateForm
     * requires the displayed quantity and weight to equal them.
     */
    int  transum = 0;
    float tranweight = 0;
    /**
     * Taken from the "transid" extra; an empty value marks a new record and turns on the
     * total-equality checks in validateForm.
     */
    private String id = "";
    private PhotoMenuWindow menuWindow;

    /**
     * Each of these codes serves as both the request code and the "type" extra sent to
     * SignActivity.
     */
    public static final int SIGN_SHOUJI = 6002;
    public static final int SIGN_YUNSHU = 6003;
    public static final int SIGN_GUANFANG = 6004;
    private AsyncImageUploader ossService;
    private UploadNotifier uIDisplayer;
    /**
     * Created in submitForm; the SUBMITPIC, SUBMITALL and retry-dialog paths dismiss it, so they
     * expect a submission to have started.
     */
    private ProgressDialog progressdialog;

    @Override
    public int setLayout() {
        return R.layout.activity_zhuangche_register;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        // Fills the @Bind fields; every later view access depends on this call.
        ButterKnife.bind(this);
    }

    @Override
    public void initializeAfter() {
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves with result code 0 and no data.
                setResult(0);
                finish();
            }
        });
        // Uses mLocationClient and, below, action, both of which initializeBefore creates; that
        // method must therefore run first.
        mLocationClient.start();
        // Without a network this returns early, which skips the data request and all the setup
        // below it: the date, the photo grid adapter, the title and the read-only field settings.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        // The loading panel stays visible until the INITALL or ERROR branch of reactToMainStore
        // swaps the two panels back.
        linearLayout_load_content.setVisibility(View.VISIBLE);
        linearLayout_init_content.setVisibility(View.INVISIBLE);
        String userkey = UserSession.getInstance(this).getUserKey();
        String typestring = UserSession.getInstance(this).getTypeString();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey", userkey));
        params.add(new BasicNameValuePair("typestring", typestring));
        // Encodes the pairs as a form query string, such as userkey=...&typestring=..., with UTF-8
        // percent-escaping.
        String nameValuePairs = URLEncodedUtils.format(params, "UTF-8");
        action.getTransZhuanYunInitData(nameValuePairs);
//设置当前时间
        Date dateNow = new Date();
        // Month and day have no zero padding, so the fifth of March prints as year-3-5;
        // onCreateDialog splits this format on "-".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
        String date = formatter.format(dateNow);
        textView_shouji_date.setText(date);
        // The add tile bitmap; it must stay as the last entry of microBmList for
        // touchItemGridview's position test to work.
        addNewPic = BitmapFactory.decodeResource(getResources(), R.drawable.xinzeng_shangchuan);
        microBmList.add(addNewPic);
        imgAdapter = new ImageGridAdapter(this, microBmList);
        gridView.setAdapter(imgAdapter);
        topMainTextView.setText("装车转运");
        // Quantity and weight are not editable here; their values come only from the INITALL
        // totals.
        textView_shouji_date.setClickable(false);
        editText_trans.setClickable(false);
        editText_trans.setFocusable(false);
        editText_trans.setEnabled(false);
        editText_yunshuzhongliang.setClickable(false);
        editText_yunshuzhongliang.setFocusable(false);
        editText_yunshuzhongliang.setEnabled(false);
    }

    @Override
    public void initializeBefore() {
        //定位初始化

        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        this.action = new TransRegisterAction();
        this.mstore = new TransRegisterStore();
        // A missing extra leaves id as "", which validateForm treats as a new record.
        if (getIntent().getStringExtra("transid") != null) {
            id = getIntent().getStringExtra("transid");
        }
        initOss();
    }
    /**
     * Builds an OSS client whose credentials come from an STS provider keyed by the user key and
     * type string, with 15-second timeouts, up to 5 parallel requests and 2 retries, and wraps it
     * with the given key pair and notifier.
     */
    public AsyncImageUploader initOSS(String callBack, String accesskeyid, String accesskeysecret, UploadNotifier notifier) {
        String id=UserSession.getInstance(this).getUserKey();
        String typestring=UserSession.getInstance(this).getTypeString();
        StsCredentialProvider stsCredentialProvider = new StsCredentialProvider("https://server.example/Ajax/EntryAction?method=GetSTS",id, typestring);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2);  // 失败后最大重试次数2次
        OSSClient osSClient = new OSSClient(getApplicationContext(),callBack,stsCredentialProvider,conf);  // 原生访问OSS的方式
        return  new AsyncImageUploader(osSClient, accesskeyid, accesskeysecret, notifier);
    }
    public void  initOss(){
        // The values from getBucketName and getDepartmentFile are passed on as the access key id
        // and the secret; uIDisplayer receives the uploader's notifications.
        String AccessKeyId=UserSession.getInstance(this).getBucketName();
        String AccessKeySecret=UserSession.getInstance(this).getDepartmentFile();
        uIDisplayer = new UploadNotifier(this);
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", AccessKeyId,AccessKeySecret, uIDisplayer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result is ignored for every request code, so nothing below runs for it.
        if(resultCode==RESULT_CANCELED)
            return;
        switch (requestCode) {
            case PIC_VIEW_CODE: //图片查看程序返回的消息
                // The viewer returns the deleted positions and the updated album; the same indexes
                // apply to both lists because the add tile sits after all photos.
                ArrayList<Integer> deleteIndexs = data.getIntegerArrayListExtra("deleteIndexs");
                album=(PhotoAlbum) data.getSerializableExtra("album"); ////返回删除以后的相册对象

                if(deleteIndexs.size()>0)
                {
                    // Removes from the last index to the first so that earlier removals do not
                    // shift later ones: for [1,3], index 3 goes first, then index 1, which is
                    // still the right item.
                    for(int i=deleteIndexs.size()-1;i>=0;i--)
                    {
                        // The cast to int selects remove(int index) rather than remove(Object).
                        microBmList.remove((int)deleteIndexs.get(i));
                        photoList.remove((int)deleteIndexs.get(i));
                    }
                }
                break;
            // Each signature branch shows the chosen image and returns without refreshing the
            // grid; a non-null drawable on the ImageView is what validateForm and submitForm
            // check.
            case SIGN_SHOUJI:
                collSignPath = data.getStringExtra("bitmap_path");
                if(collSignPath != null && collSignPath.length() > 0) {
                    Bitmap bitap = BitmapFactory.decodeFile(collSignPath);
                    imageview_mingzi.setImageBitmap(bitap);
                }
                return;
            case SIGN_YUNSHU:
                farmSignPath = data.getStringExtra("bitmap_path");
                if(farmSignPath != null && farmSignPath.length() > 0) {
                    Bitmap bitap = BitmapFactory.decodeFile(farmSignPath);
                    imageview_farms.setImageBitmap(bitap);
                }
                return;
            case SIGN_GUANFANG:
                shouyiSignPath = data.getStringExtra("bitmap_path");
                if(shouyiSignPath != null && shouyiSignPath.length() > 0) {
                    Bitmap bitap = BitmapFactory.decodeFile(shouyiSignPath);
                    imageview_shouyi.setImageBitmap(bitap);
                }
                return;
            //图库选择照片返回的消息
            case PHOTO_PICKED_WITH_DATA: {         ////从图库选择图像完成
                is_showphoto_submit = true;
                // This local list hides the field of the same name; the loop below appends to the
                // field through this.photoList.
                ArrayList<PhotoItem> photoList= new ArrayList<>();
                if(data==null)
                {
                    return;
                }
                photoList=data.getParcelableArrayListExtra("fileNames");
                if(photoList==null)
                {
                    return;
                }
                // Takes the tile off, appends the new thumbnails, then puts the tile back: with 2
                // photos and 3 picked, microBmList becomes five photos and then the tile at index
                // 5, which equals photoList.size().
                microBmList.remove(addNewPic);
                for(int i=0;i<photoList.size();i++) {
                    // Each photo is loaded, turned by its EXIF rotation and combined with the logo
                    // bitmap through createBitmap before it is shown.
                    Bitmap bitmap = BitmapUtil.loadBitmap(photoList.get(i).getImagePath(), false);
                    int degree = BitmapUtil.readExifRotation(photoList.get(i).getImagePath());
                    bitmap = BitmapUtil.rotate(bitmap, degree);
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.picture_logo);
                    Bitmap temp =  createBitmap(bitmap,logo);
                    microBmList.add(temp);
                    this.photoList.add((photoList.get(i)));
                }
               microBmList.add(addNewPic);
                break;
            }
            // Camera result: the grid is updated inside a Runnable that waits 500 ms when
            // mCurrentPhotoFile is still null and runs at once otherwise.
            case 3023: {			   ////拍照
                Long delay=500L;
                if(mCurrentPhotoFile == null) delay=500L;else {delay=0L;}
                new PhotoCompressTask(this, mCurrentPhotoFile);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the file is still null after the wait, the result is dropped and the
                        // grid stays as it was.
                        if(mCurrentPhotoFile == null)
                        {
                            return;
                        }
                        microBmList.remove(addNewPic);
                        PhotoItem item = new PhotoItem();
                        item.setSelected(true);
                        String fname=null;
                        // Uses the absolute path first, then the plain path, and only then
                        // PHOTO_DIR plus photoname.
                        if(mCurrentPhotoFile.getAbsolutePath()!=null)
                        {
                            fname=mCurrentPhotoFile.getAbsolutePath();
                        }else if(mCurrentPhotoFile.getPath()!=null)
                        {
                            fname=mCurrentPhotoFile.getPath();
                        }else
                        {
                            fname= PHOTO_DIR+photoname;
                        }
                        item.setImagePath(fname);
                        // The album is created on first use; the photo is added to both the album
                        // and photoList so that the viewer and the upload loop see it.
                        if(album==null)
                        {
                            album=new PhotoAlbum();
                        }
                        album.getPhotoList().add(item);
                        photoList.add(item);

                        Bitmap bitmap=BitmapUtil.loadBitmap(fname, true);
                        int degree = BitmapUtil.readExifRotation(fname);
                        bitmap = BitmapUtil.rotate(bitmap, degree);

                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.picture_logo);
                        Bitmap temp =  createBitmap(bitmap,logo);
                        microBmList.add(temp);
                        microBmList.add(addNewPic);
                        // This path returns before the notify at the end of the method, so message
                        // 1 refreshes the grid from the handler instead.
                        handler.obtainMessage(1).sendToTarget();

                    }
                }, delay);
                return;
            }
            default:
                return;
        }
        // Only the viewer and gallery results get here; all the other branches return earlier.
        imgAdapter.notifyDataSetChanged();
    }
    /**
     * Shows a spinner that closes after one second whatever happens, and opens PhotoAlbumActivity,
     * whose result is handled as PHOTO_PICKED_WITH_DATA.
     */
    protected void doPickPhotoFromGallery(int photosize) {
        try {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            View v = dialog.getWindow().getDecorView();
            //主线程Handler
            Handler mainHandler = new Handler();
            //延迟1秒关闭加载框
            mainHandler.postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);
            Intent intent = new Intent(this, PhotoAlbumActivity.class);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }




    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        String nowDate = bundle.getString("nowdate");
        final String[] date = nowDate.split("-");
        int year = Integer.valueOf(date[0]);
        int month = Integer.valueOf(date[1]);
        int day = Integer.valueOf(date[2]);
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        int textViewId= bundle.getInt("textviewid");
        if(textViewId==R.id.textView_shouji_date) {
            // The picker is shown here as well as returned; DatePickListener writes the chosen
            // date into textView_shouji_date.
            DatePickerDialog dialog = new AinuoDatePickerDialog(this, new DatePickListener(this,textView_shouji_date), year, month - 1, day);
            dialog.show();
            return dialog;
        }else return null;
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and clears the stored coordinates.
        mLocationClient.stop();
        latitude = "";
        longitude = "";
        super.onDestroy();
        // Drops any queued handler messages and the delayed camera Runnable, so none of them touch
        // the views after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume; store and bus events are received only while the screen is in the
        // foreground.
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
     * Replaces DatePickerDialog's onStop with an empty body, so none of the parent's stop-time
     * work runs.
     */
    private class AinuoDatePickerDialog extends DatePickerDialog {

        public AinuoDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {
            // 空实现，覆盖父类的 onStop
        }
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Whichever branch is taken, latitude ends up as the current reading's text; longitude
            // below follows the same pattern.
            if (latitude.equals("") || latitude.equals("4.9E-324"))
                latitude = location.getLatitude() + "";
            else if (!latitude.equals("" + location.getLatitude()))
                latitude = location.getLatitude() + "";
            if (longitude.equals("") || longitude.equals("4.9E-324"))
                longitude = location.getLongitude() + "";
            else if (!longitude.equals("" + location.getLongitude()))
                longitude = location.getLongitude() + "";
            // The first fix sets address to the address string plus the location description;
            // later fixes replace it only when a non-null description is not already in it.
            if (address.equals("")) {
                address = location.getAddrStr();
                address += location.getLocationDescribe();
            } else if (location.getLocationDescribe() != null && !address.contains(location.getLocationDescribe()))
                address = location.getAddrStr() + location.getLocationDescribe();
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }
    /**
     * Created and given its listener in initializeBefore; null until that runs.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // The interval in milliseconds between location requests.
        int span = 1000;

        option.setScanSpan(span);//设置发起定位请求的间隔

        option.setIsNeedAddress(true);//需要地址信息

        option.setOpenGps(true);//使用gps

        option.setLocationNotify(true);//当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);//收集CRASH信息

        option.setEnableSimulateGps(false);//过滤gps仿真结果

        mLocationClient.setLocOption(option);
    }
    ////平台调用拍照照片选择
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:					////启动照相
                    // The camera opens only when external storage is mounted; otherwise a toast
                    // says there is no SD card.
                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                        doTakePhoto();							////启动拍照程序，执行照相
                    else
                        Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
                    break;
                case R.id.btn_pick_photo:		 			////打开图库
                    doPickPhotoFromGallery(microBmList.size());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each signature method opens SignActivity with its own code as both the extra and the request
     * code; onActivityResult puts the image into the matching ImageView.
     */
    @OnClick(R.id.imageview_farms)
    public void farm_qianming()
    {
        Intent toSign = new Intent(this, SignActivity.class);
        toSign.putExtra("type",SIGN_YUNSHU);
        startActivityForResult(toSign, SIGN_YUNSHU);
    }
    @OnClick(R.id.imageview_mingzi)
    public void qianzi()
    {
        Intent toSign = new Intent(this, SignActivity.class);
        toSign.putExtra("type",SIGN_SHOUJI);
        startActivityForResult(toSign, SIGN_SHOUJI);
    }
    @OnClick(R.id.imageview_shouyi)
    public void shouyi_qianming()
    {
        Intent toSign = new Intent(this, SignActivity.class);
        toSign.putExtra("type",SIGN_GUANFANG);
        startActivityForResult(toSign, SIGN_GUANFANG);
    }
    @Subscribe
    public void reactToMainStore(TransRegisterStore store) {
        JsonParser jsonParser = new JsonParser();
        switch (store.getType()) {
            case INITALL:{
                if(store.getcarArrayList()==null)
                    return;
                // Every entry is cast to Cars, so the store's car list must hold only Cars; cars
                // flagged by isIscollcar are left out.
                for (BaseEntity ba:store.getcarArrayList()) {
                    if(!((Cars)ba).isIscollcar())
                        chepaiArrayList.add(ba);
                }
                // Exactly one car is filled in automatically; with none or several, the user
                // chooses one through showChePai.
                if(chepaiArrayList.size()==1) {
                    Cars deathid = (Cars) chepaiArrayList.get(0);
                    textView_chepai.setText(deathid.getCarnumber());
                    textview_chepai_id.setText(deathid.getId());
                }
                animalProcessesList=store.getAnimalprocesslist();
                adapter=new ProcessAnimalListAdapter(ZhuangcheZhuanYunAllActivity.this,animalProcessesList);
                zhuangche_listview.setAdapter(adapter);
                setListViewHeight(zhuangche_listview);
                collmanageArrayList=store.getcollmanageArrayList();
                // Adds each record's count and weight to the running totals: records ("3","1.5")
                // and ("2","2.0") give transum 5 and tranweight 3.5, shown as "5" and "3.5". A
                // value that is not a number throws here.
                for (int i = 0; i <collmanageArrayList.size(); i++) {
                    String deadidandnum = collmanageArrayList.get(i).getDeathnumber();
                    String idwithweight=collmanageArrayList.get(i).getWeight();
                    transum += Integer.parseInt(deadidandnum);
                    tranweight+=Float.parseFloat(idwithweight);
                }
                editText_trans.setHint("全部数量：" + String.valueOf(transum));
                editText_trans.setText(String.valueOf(transum));
                editText_yunshuzhongliang.setHint("全部重量：" + String.valueOf(tranweight));
                editText_yunshuzhongliang.setText(String.valueOf(tranweight));
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                linearLayout_init_content.setVisibility(View.VISIBLE);
                break;
            }
            // On error the upload dialog is closed if open and the form panel is shown again, so
            // the user can retry.
            case ERROR:{           ////system error
                System.out.println("----------error-------------"+store.getErrMsg());
                if(progressdialog != null && progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                linearLayout_init_content.setVisibility(View.VISIBLE);
                showToast(store.getErrMsg());
                break;
            }
            case SUBMITPIC:
                // Must match submitForm: it always uploads two signatures and uploads the third
                // only when imageview_shouyi has a drawable.
                int totalSignCount = 3;     // 签字的照片数目
                if(imageview_shouyi.getDrawable() == null) {
                    totalSignCount = 2;
                }

                // "online" (already uploaded) and "success" count as done, "uploadFailure" counts
                // as failed, and any other message closes the dialog, counts as failed and is
                // shown as a toast.
                if(store.getMessage().equals("online"))
                    picturesum++;
                else if(store.getMessage().equals("uploadFailure"))
                    pictureFailuresum++;
                else if(store.getMessage().equals("success")) {
                    picturesum++;
                    progressdialog.setMessage("已经上传"+(picturesum+pictureFailuresum)+"/"+(photoList.size() + totalSignCount)+"张(包含签字图片)");
                }
                else {
                    progressdialog.dismiss();
                    pictureFailuresum++;
                    Toast.makeText(this,store.getMessage(),0).show();
                }
                // With 4 photos and all three signatures the round ends at 7 reports; if none
                // failed, message 2 runs submitform, otherwise the retry dialog opens.
                if((picturesum+pictureFailuresum)==(photoList.size() + totalSignCount))
                {
                    if(pictureFailuresum==0)
                    {
                        Message msg = handler.obtainMessage(2);
                        progressdialog.dismiss();
                        msg.sendToTarget();
                    }else
                    {
                        showDialog("上传失败图片"+pictureFailuresum+"张，请点击确认重新上传");
                    }
                }
                break;
            case SUBMITALL:
                progressdialog.dismiss();
                // The reply must be a JSON object; a missing or false "success" counts as
                // rejection and its "message" is shown.
                JsonObject submitData = jsonParser.parse(store.getMessage()).getAsJsonObject();
                if (submitData.has("success") && submitData.get("success").getAsBoolean()) {
                    String msg = "全部上传成功";
                    if(pictureFailuresum != 0) {
                        msg = pictureFailuresum + "张照片上传失败，请长按点击修改添加";
                    }
                    Toast.makeText(ZhuangcheZhuanYunAllActivity.this,msg,Toast.LENGTH_SHORT).show();
                    // On success the signature files are deleted, the record is marked submitted
                    // and the screen closes with RESULT_OK.
                    deleteSignFile();
                    isSubmit = true;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // After a rejection isSubmit becomes false, so the next submitForm sends only
                    // the form and reuses the file names already assigned.
                    picturesum=0;
                    isSubmit = false;
                    Toast.makeText(ZhuangcheZhuanYunAllActivity.this,submitData.get("message").getAsString(),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Names one file, records the name in the field for its type and starts its OSS upload; each
     * call with a non-empty path ends in exactly one SUBMITPIC report, either here or from the
     * uploader. An empty path returns with no report.
     */
    public void  readFileUpload(final String path, int isFirst, String backname, String userkey, String typestring, String type, boolean isFile){
        try {
            if(TextUtils.isEmpty(path))
                return;
            // The inner if owns the else, so a name is chosen only when isFirst is 0 or backname
            // is empty; an @upload path keeps its last path segment as the name.
            if(isFirst==0||backname.equals(""))
            if(path.contains("@upload"))
            {
                backname = path.substring(path.lastIndexOf("/") + 1, path.length());
            }
            else
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                // A local file is renamed to a 17-digit timestamp, then a number from 0 to 99,
                // then its own extension, for example a timestamp, then 42, then ".jpg".
                final String strdate = sdf.format(new Date()) + (int) (Math.random() * 100);
                backname = strdate + path.substring(path.lastIndexOf("."), path.length());
            }
            byte[] data = new byte[100 * 1024];
            // Signatures are read as raw bytes and photos through bitmapToByte; an @upload path
            // reads no bytes because it is not uploaded again.
            if(!path.contains("@upload"))
            {
                if(!isFile) {
                    data = super.bitmapToByte(path, true);
                }else{
                    data = FileBytesUtil.readBytes(path);
                }
            }
            // Again the else belongs to the inner if, so only photos join muiltfilename, separated
            // by commas.
            if("photo".equals(type))    ////图片
            if(!"".equals(muiltfilename))
            {
                muiltfilename += "," + backname;
            }
            else
            {
                muiltfilename =  backname;
            }
            if("collsign".equals(type))
            {
                collectionsign = backname;
            }
            if("farmsign".equals(type))
            {
                farmsign = backname;
            }
            if("shouyisign".equals(type))
            {
                shouyisign = backname;
            }
            // A file that is already on the server is reported as "online", which SUBMITPIC counts
            // as done without uploading anything.
            if(path.contains("@upload"))
            {
                DataBundle bundle = new DataBundle();
                bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "online");//已有
                BusProvider.getEventBus().post(new TransRegisterAction(
                        TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));
            }
            else
            {
                // Each type goes into its own folder under @upload, and the object key keeps the
                // name recorded above, so the names sent in submitform match the uploaded keys.
                if("farmsign".equals(type)) {
                    ossUpload("@upload/driversign/" + farmsign, data);
                }
                if("collsign".equals(type)) {
                    ossUpload("@upload/collsign/" + collectionsign, data);
                }
                if("shouyisign".equals(type)) {
                    ossUpload("@upload/veterinarysign/" + shouyisign, data);
                }

                if("photo".equals(type)) {
                    // 上传照片
                    ossUpload("@upload/tranphoto/" + backname, data);
                }
            }
}
        catch (
        Exception e
        )

        {
            // Any failure while naming or reading the file is reported as "uploadFailure", which
            // SUBMITPIC counts as a failed upload.
            e.printStackTrace();
            DataBundle bundle = new DataBundle();
            bundle.put(TransRegisterAction.TransRegisterDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new TransRegisterAction(
                    TransRegisterAction.TransRegisterActionType.SUBMITPIC, bundle));
        }}
    /**
     * Hands the bytes to the uploader; the outcome is not returned here.
     */
    public void ossUpload(String path, byte[] data)
    { ossService.upload(path, data);
    }
    /**
     * Gathers the form fields and the uploaded file names and posts them through
     * action.submitAllData; the server's reply comes back as the SUBMITALL event.
     */
    public void submitform() {
        String trandate= ZhuangcheZhuanYunAllActivity.this.textView_shouji_date.getText().toString();
        String trannumber= ZhuangcheZhuanYunAllActivity.this.editText_trans.getText().toString();
        String auditnumber = ZhuangcheZhuanYunAllActivity.this.editText_trans_audit.getText().toString();
        String transportweight=ZhuangcheZhuanYunAllActivity.this.editText_yunshuzhongliang.getText().toString();
        String carnubers = ZhuangcheZhuanYunAllActivity.this.textView_chepai.getText().toString();
        String carids = "";
        // The hidden id view is used when it has text; otherwise the id comes from the car whose
        // number matches the plate text, and if several match, the last one wins.
        if (ZhuangcheZhuanYunAllActivity.this.textview_chepai_id.getText().toString().length() > 0) {
            carids = ZhuangcheZhuanYunAllActivity.this.textview_chepai_id.getText().toString();
        } else {
            for (BaseEntity baseEntity : chepaiArrayList) {
                Cars car = (Cars) baseEntity;
                if (car.getCarnumber().equals(carnubers)) {
                    carids = car.getId();
                }
            }
        }
        String collsigns= collectionsign;
        String divers=farmsign;
        String tranphotos = muiltfilename;
        String veterinarys= shouyisign;
        String remark=ZhuangcheZhuanYunAllActivity.this.editText_remark.getText().toString();
        String collids="";
        // Joins the record ids with commas and no trailing comma: ids A, B and C give "A,B,C".
        for (int i=0;i<collmanageArrayList.size();i++)
        {
            if(i==collmanageArrayList.size()-1) {
            collids += collmanageArrayList.get(i).getId();
            }
            else {
            collids += collmanageArrayList.get(i).getId() + ",";
            }
        }
        String userkey= UserSession.getInstance(this).getUserKey();
        String typestring = UserSession.getInstance(this).getTypeString();
        RequestBody formBody = new FormEncodingBuilder()
                .add("userkey", userkey)
                .add("id",id)
                .add("carsid", carids)
                .add("trandate", trandate)
                .add("trannumber",trannumber)
                .add("transportweight", transportweight)
                .add("auditnumber", auditnumber)
                .add("tranphoto", tranphotos)
                .add("VeterinarySign", veterinarys)
                .add("collsign", collsigns)
                .add("driversign", divers)
                .add("collids", collids)
                .add("remark", remark)
                .build();
        action.submitAllData(formBody,typestring);
    }
    /**
     * Checks the network and the form, then shows a summary for confirmation through
     * DialogUtil.showSubmitDialog.
     */
    @OnClick(R.id.button_submit_operate)
    public void submitpicture()
    {
        if (!NetworkUtil.isNetworkAvailable(ZhuangcheZhuanYunAllActivity.this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        if(!validateForm()){
            return;
        }
        // The summary is HTML: one paragraph each for plate, date, quantity and weight.
        String stringbulid="<p style=\"line-height:5px\">车 牌 号："+ textView_chepai.getText()+"<br/></p>";
        stringbulid+="<p style=\"line-height:5px\">运输日期："+ textView_shouji_date.getText()+"<br/></p>";
        stringbulid+="<p style=\"line-height:5px\">运输数量："+ editText_trans.getText()+"<br/></p>";
        stringbulid+="<p style=\"line-height:5px\">运输重量："+ editText_yunshuzhongliang.getText().toString()+"<br/></p>";
        DialogUtil.showSubmitDialog(ZhuangcheZhuanYunAllActivity.this, stringbulid);
    }
    /**
     * Counts of successful and failed upload reports in the current round; SUBMITPIC compares
     * their sum with the expected total.
     */
    int picturesum = 0;
    private int pictureFailuresum = 0;
    /**
     * Shows a spinner the user cannot cancel, then after 100 ms either starts a full upload round
     * or, when isSubmit is false, resends only the form.
     */
    public void submitForm(){
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);

        progressdialog.setMessage("正在上传");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String userkey = UserSession.getInstance(ZhuangcheZhuanYunAllActivity.this).getUserKey();
                if (isSubmit) {
                    // Clears the photo name list so that a repeated round does not add the names
                    // twice.
                    muiltfilename = "";
                    readFileUpload(collSignPath, 0, "", userkey, "2", "collsign", true);
                    readFileUpload(farmSignPath, 0, "", userkey, "11", "farmsign", true);
                    // The third signature is uploaded only when its ImageView has an image, which
                    // matches totalSignCount in SUBMITPIC.
                    if(imageview_shouyi.getDrawable() != null) {  // 签字
                        readFileUpload(shouyiSignPath, 0, "", userkey, "10", "shouyisign", true);
                    }
                    for (int i = 0; i < photoList.size(); i++) {
                        String strfn = photoList.get(i).getImagePath();
                        readFileUpload(strfn, 0, "", userkey, "3", "photo", false);
                    }
                }else{
                    ZhuangcheZhuanYunAllActivity.this.submitform();
                }
            }
        },100);
    }
    /**
     * Runs the checks in order and stops at the first failure with a toast; only the warning for
     * more than 15 photos lets the form pass.
     */
    public boolean validateForm(){
        if(TextUtils.isEmpty(textView_shouji_date.getText().toString())){
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "请选择运输日期！",Toast.LENGTH_LONG).show();
            return false;
        }
        if(TextUtils.isEmpty(editText_trans.getText().toString())){
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "请填写运输数量！",Toast.LENGTH_LONG).show();
            editText_trans.setFocusable(true);
            editText_trans.setFocusableInTouchMode(true);
            return false;
        }
        if(TextUtils.isEmpty(editText_yunshuzhongliang.getText().toString())){
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "请填写产品运输重量！",Toast.LENGTH_LONG).show();
            editText_yunshuzhongliang.setFocusable(true);
            editText_yunshuzhongliang.setFocusableInTouchMode(true);
            return false;
        }
        // Fails only when the quantity is exactly "0" and the weight is "0" or "0.0", so a form
        // with both values zero is refused.
        if(editText_trans.getText().toString().equals("0") && (editText_yunshuzhongliang.getText().toString().equals("0") 
                || editText_yunshuzhongliang.getText().toString().equals("0.0"))) {
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "运输数量和产品运输重量不能同时为0！", Toast.LENGTH_LONG).show();
            editText_trans.setFocusable(true);
            editText_trans.setFocusableInTouchMode(true);
            return false;
        }
        // Only new records must match the summed totals exactly; for a record opened with a
        // transid these two checks are skipped.
        if(id.equals("")&& !TextUtils.equals(String.valueOf(transum),editText_trans.getText().toString())) {
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "死亡数量和运输数量必须相等！", Toast.LENGTH_LONG).show();
            editText_trans.setFocusable(true);
            editText_trans.setFocusableInTouchMode(true);
            return false;
        }
        // Compares floats exactly: with tranweight 3.5, the text "3.50" parses to 3.5 and passes.
        if(id.equals("")&&tranweight!=Float.parseFloat(editText_yunshuzhongliang.getText().toString()))
        {
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "产品运输重量和产品重量必须相等！", Toast.LENGTH_LONG).show();
            editText_yunshuzhongliang.setFocusable(true);
            editText_yunshuzhongliang.setFocusableInTouchMode(true);
            return false;
        }
        if(TextUtils.isEmpty(textView_chepai.getText().toString())){
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "请选择车牌！",Toast.LENGTH_LONG).show();
            return false;
        }
        if(photoList.size()<=0){
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "请照取照片！",Toast.LENGTH_LONG).show();
            return false;
        }
        if(photoList.size()>0)
        {
            for(int i=0;i<photoList.size();i++)
            {
                // Reads each photo's last-modified time; a blank formatted date passes only when
                // the path contains "_", and any exception rejects the form.
                try{
                String photopath = photoList.get(i).getImagePath();
                    File file = new File(photopath);
                    long l = file.lastModified();
                    Date data = new Date(l);

                    SimpleDateFormat paramsDate = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    String dateStr = paramsDate.format(data);
                    if(TextUtils.isEmpty(dateStr))
                    {
                        if(!photopath.contains("_"))
                        {
                            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "选择的照片不合格，请重新拍照上传照片！",Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }catch(Exception ex)
                {
                    Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "照片异常错误！",Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // The collector and transport signatures are required, while the third signature is
        // optional.
        if(imageview_mingzi.getDrawable() == null){
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "请收集人签字！",Toast.LENGTH_LONG).show();
            return false;
        }
        if(imageview_farms.getDrawable() == null){
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "请运输负责人签字！",Toast.LENGTH_LONG).show();
            return false;
        }
        // More than 30 photos blocks submission; 16 to 30 only shows a warning.
        if(photoList.size()>30){
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "上传图片不超过30张",Toast.LENGTH_LONG).show();
            return false;
        }
        if(photoList.size()>15){
            Toast.makeText(ZhuangcheZhuanYunAllActivity.this, "建议上传图片不超过15张",Toast.LENGTH_LONG).show();
        }

        return true;
    };
    /**
     * Does nothing when there are no cars. With no plate chosen it opens the picker at index 0 and
     * fills in the first car at once; otherwise it opens the picker at the matching car's index.
     */
    @OnClick(R.id.zhuangche_chepai)
    protected void showChePai(){
        if(chepaiArrayList.size()<=0){
            return;
        }
        if(textView_chepai.getText().length()==0) {
            new DialogUtil().showSelectDialog(this,chepaiArrayList,true,new EntityTextBinder(this,textView_chepai,textview_chepai_id),0);
            Cars deathid = (Cars)chepaiArrayList.get(0);
            textView_chepai.setText(deathid.getCarnumber());
            textview_chepai_id.setText(deathid.getId());
        }
        else {
            for (int i = 0; i < chepaiArrayList.size(); i++) {
                if(((Cars)chepaiArrayList.get(i)).getCarnumber().equals(textView_chepai.getText().toString()))
                {
                    new DialogUtil().showSelectDialog(this,chepaiArrayList,true,new EntityTextBinder(this,textView_chepai,textview_chepai_id),i);
                }
            }

        }
    }
    /**
     * Opens the collection record list in view mode, with "isxieche" set to false.
     */
    @OnClick(R.id.zhuangche_xiangxi)
    protected void textView_shouji(){
        Intent intent = new Intent(ZhuangcheZhuanYunAllActivity.this, CollManageListActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("CollArrayList",collmanageArrayList); ////查看
        bundle.putSerializable("isxieche",false); ////查看
        intent.putExtra("collinfo", bundle);
        startActivity(intent);
    }
    /**
     * A tap on the last cell, the add tile, hides the keyboard and opens the camera or album menu;
     * a tap on any other cell opens the viewer at that photo, and deletions come back as
     * PIC_VIEW_CODE.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {
        if(position==photoList.size())
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
            ////创建拍照/选图菜单
            menuWindow = new PhotoMenuWindow(this, itemsOnClick);
            ////客户端显示菜单出来
            menuWindow.showAtLocation((View) this.findViewById(R.id.uploadPictureLayout1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            return;
        }
        Intent toSubmit=new Intent(ZhuangcheZhuanYunAllActivity.this, ViewPagerDeleteActivity.class);
        toSubmit.putParcelableArrayListExtra("files", photoList);
        toSubmit.putExtra("album",album);
        toSubmit.putExtra("currentIndex",position);
        toSubmit.putExtra("type",type);
        startActivityForResult(toSubmit,PIC_VIEW_CODE);
    }

    /**
     * Sizes the list to show every row without scrolling: each row is measured unconstrained and
     * the dividers between rows are added, so 3 rows of 100 px with 2 px dividers give 304 px.
     */
    public void setListViewHeight(ListView listview)
    {
        ListAdapter listAdapter=listview.getAdapter();
        // 获取ListView对应的Adapter
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listview);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
        listview.setLayoutParams(params);
    }

    /**
     * Retry dialog: confirm resets both counters and sends message 4, which starts a new round
     * through submitForm; cancel closes the screen with RESULT_OK.
     */
    private void showDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,3);

        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                       picturesum=0;
                        pictureFailuresum = 0;
                        Message msg = handler.obtainMessage(4);
                        progressdialog.dismiss();
                        msg.sendToTarget();
                    }
                }
        );
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });

        builder.show();
    }
    /**
     * Runs on the main thread: 1 refreshes the photo grid, 2 sends the form, 3 loads the three
     * signature images from the bundle's "coll", "farm" and "shouyi" strings, and 4 starts an
     * upload round.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:  //重新绑定照片
                    imgAdapter.notifyDataSetChanged();
                    break;
                case 2:  //保存信息的
                    submitform();
                    break;
                case 3:      //显示签字的
                    BitmapUtils bitmapUtils = new BitmapUtils(ZhuangcheZhuanYunAllActivity.this);
                    bitmapUtils.display(imageview_mingzi, msg.getData().getString("coll"));
                    bitmapUtils.display(imageview_farms, msg.getData().getString("farm"));
                    bitmapUtils.display(imageview_shouyi, msg.getData().getString("shouyi"));
                    break;
                case 4:  //全部提交
                    submitForm();
                    break;
            }
        }
    };

}
