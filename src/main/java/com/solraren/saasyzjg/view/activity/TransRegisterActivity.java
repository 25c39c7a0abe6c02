/*
 * Runs a form that records an unloading registration for a transport car and submits it. The form
 * gathers a car, a source, weights, photos and up to four signature images. initializeBefore and
 * initializeAfter set up location, the object-storage uploader and the bus requests for start-up
 * data, plus the stored record when a "transid" extra is given. Results come back as store events
 * in reactToMainStore. On submit, submitForm uploads each image through readFileUpload, and
 * reactToMainStore counts each result as a SUBMITPIC event. Once every expected image is counted,
 * handler message 2 calls submitform, which posts the form as a new record or as a change.
 * photoList and microBmList stay parallel, with the add tile last, and the two upload counters are
 * shared across all these steps.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.solraren.saasyzjg.action.TransXCRegisterAction;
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
import com.solraren.saasyzjg.model.AnimalProcessXC;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.TransAddress;
import com.solraren.saasyzjg.model.TransDetail;
import com.solraren.saasyzjg.model.collmanage;
import com.solraren.saasyzjg.stores.TransXCRegisterStore;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs on the main thread, apart from one worker thread and one AsyncTask that hand their results
 * back through handler or onPostExecute. Store events reach it only between onResume and onPause,
 * because the bus registration is tied to those two callbacks.
 */
public class TransRegisterActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife.bind in createViews. The chepai and address rows each pair a
     * visible name view with a second view that holds the matching id. The id views are what
     * submitform sends, and changing the car id text rebuilds the animal list.
     */
    @Bind(R.id.textView_chepai)
    TextView textView_chepai;
    @Bind(R.id.textview_chepai_id)
    TextView textview_chepai_id;
    @Bind(R.id.textView_address)
    TextView textView_address;
    @Bind(R.id.textview_address_id)
    TextView textview_address_id;
    @Bind(R.id.textView_shouji_date)
    TextView textView_shouji_date;
    @Bind(R.id.editText_remark)
    TextView editText_remark;
    @Bind(R.id.editText_trans)
    TextView editText_trans;
    /**
     * Shows the chulichang signature. Whether this view has a drawable is what validateForm,
     * submitForm and the SUBMITPIC count use to decide that the signature exists.
     */
    @Bind(R.id.imageview_mingzi)
    ImageView imageview_chulichang;
    @Bind(R.id.imageview_farms)
    ImageView imageview_dongjianrenyuan1;
    @Bind(R.id.imageview_farms1)
    ImageView imageview_dongjianrenyuan2;
    @Bind(R.id.imageview_driver)
    ImageView imageview_driver;
    @Bind(R.id.allPic)
    GridView gridView;
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    @Bind(R.id.linearLayout_init_content)
    LinearLayout linearLayout_init_content;
    @Bind(R.id.xieche_listview)
    ListView xieche_listview;
    /**
     * The only editable weight. Its watcher subtracts trans_weight_car from it and writes the
     * difference into trans_weight_shiji.
     */
    @Bind(R.id.trans_weight_yunshu)
    EditText trans_weight_yunshu;
    @Bind(R.id.trans_weight_car)
    TextView trans_weight_car;
    @Bind(R.id.trans_weight_shiji)
    TextView trans_weight_shiji;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    @Bind(R.id.xieche_chepai)
    LinearLayout xieche_chepai;
    @Bind(R.id.xieche_address)
    LinearLayout xieche_address;
    /**
     * Created in initializeBefore. action sends requests, while mstore is registered in onResume
     * and unregistered in onPause.
     */
    private TransXCRegisterAction action;
    private TransXCRegisterStore mstore;
    /**
     * When true, the next submitForm clears the photo names and uploads every image again. A
     * failed SUBMIT response sets it to false, so a retry only re-posts the form with the file
     * names already collected.
     */
    private boolean isSubmit = true;
    /**
     * Created anew by each submitForm and not cancelable. It is dismissed by the SUBMIT, MODIFY
     * and error SUBMITPIC cases and by the retry dialog, so it must exist before any of those
     * events arrive.
     */
    private ProgressDialog progressdialog;
    /**
     * Server file names of the uploaded signatures, set by readFileUpload before the upload starts
     * and read by submitform. An empty string goes out for any signature that was not uploaded.
     */
    String dongjianrenyuansign1 = "";
    String dongjianrenyuansign2 = "";
    String chulichangsign = "";
    String driversign = "";
    boolean is_showphoto_submit = false;
    private ProcessAnimalListAdapter adapter;
    private String chulichangSignPath;
    private String dongjianrenyuanSignPath1;
    private String dongjianrenyuanSignPath2;
    private String driverSignPath;

    /**
     * Request codes for SignActivity. Each is also sent as its "type" extra and routed back
     * through onActivityResult.
     */
    public static final int TRANS_SIGN_CHULICHANG = 5004;
    public static final int TRANS_SIGN_DONGJIANRENYUAN1 = 5005;
    public static final int TRANS_SIGN_DONGJIANRENYUAN2 = 5006;
    public static final int TRANS_SIGN_DRIVER = 5007;
    private final int PIC_VIEW_CODE = 2016;
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Invariant: index i in photoList and index i in microBmList describe the same photo, and
     * microBmList holds the add tile addNewPic as its extra last entry. touchItemGridview relies
     * on this by treating position == photoList.size() as the add tile.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<>();
    private PhotoAlbum album = null;
    private ArrayList<Bitmap> microBmList = new ArrayList<>();
    int type = 0;
    private ImageGridAdapter imgAdapter;
    private Bitmap addNewPic;
    /**
     * Filled from store events. chepaiArrayList holds Cars and addressArrayList holds
     * TransAddress, and the code casts them to those types.
     */
    private ArrayList<BaseEntity> chepaiArrayList = new ArrayList<>();
    private ArrayList<BaseEntity> addressArrayList = new ArrayList<>();
    private ArrayList<collmanage> collmanageArrayList = new ArrayList<>();
    /**
     * Animal lists grouped by car id. The car-id watcher and the INIT auto-fill use it to fill
     * xieche_listview.
     */
    private ArrayList<AnimalProcessXC> animalProcessesList = new ArrayList<>();
    private AsyncImageUploader ossService;
    private UploadNotifier uIDisplayer;
    /**
     * Comma-joined file names of the uploaded photos, for example "a.jpg,b.jpg", built up one name
     * at a time by readFileUpload and sent as TransportPhoto.
     */
    String muiltfilename = "";
    /**
     * Copied from the INIT event. After a successful SUBMIT it decides between offering
     * showToChuliDialog and finishing at once.
     */
    private boolean isProcessing = false;
    private int DATE_DIALOG = 17;

    @Override
    public int setLayout() {
        return R.layout.activity_trans_register;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        // Binds every @Bind field and @OnClick or @OnItemClick method in this class, so the views
        // must not be touched before this call.
        ButterKnife.bind(this);
    }

    /**
     * Created and given its listener and options in initializeBefore, started in initializeAfter
     * and stopped in onDestroy.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Receives each location fix, once about every 1000 ms given setScanSpan, and keeps the
     * latitude, longitude and address fields current.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {
        }

        @Override
        public void onReceiveLocation(BDLocation bdlocation) {
            // The last check alone makes the assignment happen whenever the stored text differs
            // from the new fix, so after each callback latitude holds that fix's value as text.
            // The first two checks add no further cases.
            if (latitude.equals("") || latitude.equals("4.9E-324")
                    || !latitude.equals("" + bdlocation.getLatitude())) {
                latitude = "" + bdlocation.getLatitude();
            }

            if (longitude.equals("") || longitude.equals("4.9E-324")
                    || !longitude.equals("" + bdlocation.getLongitude())) {
                longitude = "" + bdlocation.getLongitude();
            }
            // The address is rebuilt from the address string followed by the place description.
            // This happens when no address is stored yet, or when the fix has a description that
            // the stored address does not already contain.
            if (address.equals("") || (bdlocation.getLocationDescribe() != null && !address.contains(bdlocation.getLocationDescribe()))) {
                address = bdlocation.getAddrStr() + bdlocation.getLocationDescribe();
            }
        }
    }

    /**
     * Must run before mLocationClient.start(). It asks for high accuracy, bd09ll coordinates, a
     * 1000 ms repeat interval, and the address and description text that the listener reads.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * The spinner closes on its own after 1000 ms through a posted Runnable, whether or not the
     * album screen has appeared. Picked photos come back in onActivityResult under
     * PHOTO_PICKED_WITH_DATA.
     */
    @SuppressWarnings("deprecation")
    protected void doPickPhotoFromGallery(int type) {
        try {
            final ProgressDialog dialog = new ProgressDialog(TransRegisterActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            final Window window = dialog.getWindow();// 对话框窗口
            View view = window.getDecorView();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);

            Intent intent = new Intent(TransRegisterActivity.this, PhotoAlbumActivity.class);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

        } catch (ActivityNotFoundException e) {
            // Reached only when no activity can handle the album intent. The user then gets a long
            // toast and nothing else changes.
            Toast.makeText(TransRegisterActivity.this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Empty means a new record. A non-empty "transid" extra switches to edit mode: a different
     * title, locked pickers, a DETAIL request and modifyData instead of submitData.
     */
    private String id = "";

    /**
     * Runs before initializeAfter. The location client must be registered and configured before it
     * is started, and action must exist before initializeAfter sends its requests through it.
     */
    @Override
    public void initializeBefore() {

        // -----------location config ------------
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        action = new TransXCRegisterAction();
        mstore = new TransXCRegisterStore();

        if (getIntent().getStringExtra("transid") != null) {
            id = getIntent().getStringExtra("transid");
        }
        initOss();
    }

    /**
     * Builds an OSS client whose credentials come from an STS provider keyed by the session's user
     * key and type string. The client uses 15 s connect and socket timeouts, at most 5 concurrent
     * requests and 2 retries, and is wrapped in an AsyncImageUploader bound to the given bucket,
     * directory and notifier.
     */
    public AsyncImageUploader initOSS(String end, String bucket, String dir, UploadNotifier notifier) {
        String userKey = UserSession.getInstance(this).getUserKey();
        String typeCode = UserSession.getInstance(this).getTypeString();
        StsCredentialProvider credentialProvider = new StsCredentialProvider("https://sts.example/Ajax/EntryAction?method=GetSTS", userKey, typeCode);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSClient client = new OSSClient(getApplicationContext(), end, credentialProvider, conf);
        AsyncImageUploader ossService = new AsyncImageUploader(client, bucket, dir, notifier);
        return ossService;
    }

    /**
     * The bucket and directory come from the user session, so the session must already hold them
     * when the activity starts.
     */
    public void initOss() {
        String bucket = UserSession.getInstance(this).getBucketName();
        String dir = UserSession.getInstance(this).getDepartmentFile();
        uIDisplayer = new UploadNotifier(this);
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", bucket, dir, uIDisplayer);
    }

    /**
     * Location starts even without a network. Everything after the network check depends on a
     * network being available: the init request, the date, the photo grid with its add tile, the
     * weight watcher, edit mode and the car-id watcher.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void initializeAfter() {
        mLocationClient.start();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        // The loading layout stays visible until an INIT or DETAIL event reaches the end of
        // reactToMainStore and swaps the two layouts back.
        linearLayout_load_content.setVisibility(View.VISIBLE);
        linearLayout_init_content.setVisibility(View.INVISIBLE);

        String userKey = UserSession.getInstance(this).getUserKey();
        String typeCode = UserSession.getInstance(this).getTypeString();
        String departmentid = UserSession.getInstance(this).getDepartmentId();
        // 根据登录获得的用户session调用接口获得车牌和来源地
        List<NameValuePair> nvps = new LinkedList<>();
        nvps.add(new BasicNameValuePair("userkey", userKey));
        nvps.add(new BasicNameValuePair("typestring", typeCode));
        nvps.add(new BasicNameValuePair("departmentid", departmentid));
        // Encodes the three pairs as a UTF-8 query string such as
        // "userkey=..&typestring=..&departmentid=..". The INIT event is the reply.
        final String parameters = URLEncodedUtils.format(nvps, "UTF-8");
        action.getTransInitData(parameters);
        Date date = new Date();
        // The "yyyy-M-d" pattern writes month and day without leading zeros. onCreateDialog later
        // splits this text on "-" to get back the three numbers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        String datestr = sdf.format(date);
        textView_shouji_date.setText(datestr);
        addNewPic = BitmapFactory.decodeResource(this.getResources(), R.drawable.xinzeng_shangchuan);
        // The add tile starts as the only grid item, so position 0 == photoList.size() opens the
        // photo menu.
        microBmList.add(addNewPic);
        imgAdapter = new ImageGridAdapter(this, microBmList);
        gridView.setAdapter(imgAdapter);
        // The transport number is read-only. It is filled only from the chosen car, the binder or
        // the stored record.
        editText_trans.setClickable(false);
        editText_trans.setFocusable(false);
        editText_trans.setEnabled(false);
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // With "#.00", 5.5 formats as "5.50", and a positive value under one loses its leading
        // zero, so 0.4 becomes ".40".
        final DecimalFormat de = new DecimalFormat("#.00");
        trans_weight_yunshu.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only warns. The edit still goes through even when no car is chosen.
                if (TextUtils.isEmpty(textView_chepai.getText().toString())) {
                    Toast.makeText(TransRegisterActivity.this, "请首先选择运输车辆", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when both the car weight and the transport weight have text. If either
                // fails to parse, trans_weight_shiji keeps its old value.
                if (!TextUtils.isEmpty(trans_weight_car.getText().toString()) && !TextUtils.isEmpty(trans_weight_yunshu.getText().toString())) {
                    double car;
                    double yunshu;
                    try {
                        car = Double.parseDouble(trans_weight_car.getText().toString());
                        yunshu = Double.parseDouble(trans_weight_yunshu.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Example: transport 15.5 and car 10 give "5.50", while transport 8 and car 10
                    // give "0.0", because the net weight is never shown as negative.
                    if (yunshu - car > 0) {
                        trans_weight_shiji.setText(de.format(yunshu - car));
                    } else {
                        trans_weight_shiji.setText("0.0");
                    }
                    // A positive difference below 0.005, such as 0.001, formats as ".00", and this
                    // check turns it into "0.0".
                    if (trans_weight_shiji.getText().toString().equals(".00")) {
                        trans_weight_shiji.setText("0.0");
                    }
                }
            }

        });
        // Edit mode. The detail request is answered by the DETAIL case, which fills the whole
        // form, the signatures and the photos.
        if (id.length() > 0) {
            topMainTextView.setText("卸车登记修改");
            // Turns off clicks on the date text and the source and car rows, so the record's key
            // choices cannot be changed while editing.
            textView_shouji_date.setClickable(false);
            xieche_address.setClickable(false);
            xieche_chepai.setClickable(false);
            List<NameValuePair> nvps2 = new LinkedList<>();
            nvps2.add(new BasicNameValuePair("userkey", userKey));
            nvps2.add(new BasicNameValuePair("typestring", typeCode));
            nvps2.add(new BasicNameValuePair("id", id));
            final String parameters2 = URLEncodedUtils.format(nvps2, "UTF-8");
            action.getTransDetail(parameters2);
        } else {
            topMainTextView.setText("卸车登记");
        }

        // Fires whenever the car id text changes, whether from the auto-fill, the select dialog or
        // DETAIL, and shows the animals of the matching car.
        textview_chepai_id.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<AnimalProcess> list;

                // Each pass builds a fresh list that stays empty unless the car id matches, and
                // pushes it to the adapter. The loop breaks on a match, so the match's animals
                // remain shown. Example: with entries A and B and the id of B, A sets an empty
                // list, then B sets its animals and the loop stops. With no match, the last entry
                // leaves the list empty.
                for (AnimalProcessXC xc : animalProcessesList) {
                    list = new ArrayList<>();
                    if (s.toString().equals(xc.getCarid())) {
                        if (xc.getAnimallist() != null) {
                            for (int i = 0; i < xc.getAnimallist().size(); i++) {
                                list.add(xc.getAnimallist().get(i));
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new ProcessAnimalListAdapter(TransRegisterActivity.this, list);
                        xieche_listview.setAdapter(adapter);
                    }
                    // Resizes the ListView to fit all of its rows after every data change.
                    setListViewHeight(xieche_listview);
                    if (s.toString().equals(xc.getCarid())) {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Otto delivers store events here only while the activity is registered. Cases that break fall
     * through to the layout swap at the end, while cases that return leave the layouts as they
     * are.
     */
    @Subscribe
    public void reactToMainStore(TransXCRegisterStore store) {
        JsonParser parser = new JsonParser();
        JsonObject array = null;
        switch (store.getType()) {
            case INIT:
                // An INIT event without a car list is ignored, and the loading layout stays up.
                if (store.getcarArrayList() == null) {
                    return;
                }
                // In edit mode the car list is not taken from the store, so it stays empty.
                // validateForm then keeps the collection list that DETAIL supplied, and submitform
                // uses the id text view.
                if(id.length() == 0) {
                    chepaiArrayList = store.getcarArrayList();
                }
                isProcessing = store.getIsProcessing();
                animalProcessesList = store.getAnimalProcessXCList();

                if (id.equals("")) {
                    // Auto-fills the form only for a new record with exactly one car. Setting the
                    // id text fires its watcher first, and the loop below then replaces that
                    // adapter with a new one.
                    if (chepaiArrayList.size() == 1) {
                        Cars cars = (Cars) chepaiArrayList.get(0);
                        textView_chepai.setText(cars.getCarnumber());
                        textview_chepai_id.setText(cars.getId());
                        editText_trans.setText(cars.getNonTransportNumber());
                        // Transport weight is the car's untransported weight plus its own weight,
                        // so 3.5 and 10 give "13.5". The weight watcher fires before
                        // trans_weight_car is set and finds it empty, so trans_weight_shiji is set
                        // directly just below.
                        float num_shiji = Float.parseFloat(cars.getNonTransportWeight()) + Float.parseFloat(cars.getWeight());
                        trans_weight_yunshu.setText(num_shiji + "");
                        trans_weight_car.setText(cars.getWeight());

                        trans_weight_shiji.setText(cars.getNonTransportWeight());
                        for (AnimalProcessXC xc : animalProcessesList) {
                            if (cars.getId().equals(xc.getCarid())) {
                                ArrayList<AnimalProcess> list = new ArrayList<>();
                                if (xc.getAnimallist() != null) {
                                    for (int i = 0; i < xc.getAnimallist().size(); i++) {
                                        list.add(xc.getAnimallist().get(i));
                                    }
                                }
                                adapter = new ProcessAnimalListAdapter(TransRegisterActivity.this, list);
                                xieche_listview.setAdapter(adapter);
                                setListViewHeight(xieche_listview);
                            }
                        }
                    }
                }

                addressArrayList = store.getAddressArrayList();
                // A single source is filled in automatically. With more than one, the user picks
                // it through showLaiyuandi.
                if (addressArrayList.size() == 1) {
                    TransAddress address = (TransAddress) addressArrayList.get(0);
                    textView_address.setText(address.getName());
                    textview_address_id.setText(address.getID());
                }
                break;

            // Only logs the message. Because it returns, the loading layout is not swapped back.
            case ERROR:
                System.out.println("----------error-------------" + store.getErrMsg());
                return;

            // The reply to modifyData. The message must be a JSON object, and success is true only
            // when it has a "success" field that is true.
            case MODIFY:
                progressdialog.dismiss();
                array = parser.parse(store.getMessage()).getAsJsonObject();

                if (array.has("success") && array.get("success").getAsBoolean()) {

                    // Non-zero only when some image failed yet the form was still posted. The
                    // toast then reports how many photos failed.
                    if (pictureFailuresum == 0) {
                        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, pictureFailuresum + "张照片上传失败，请长按点击修改添加", Toast.LENGTH_SHORT).show();
                    }
                    deleteSignFile();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Clears the success count so that a later upload round starts from zero.
                    // Failures are reset only by the retry dialog.
                    picturesum = 0;
                    Toast.makeText(this, array.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                return;
            // The reply to submitData, handled like MODIFY. It also resets isSubmit so that the
            // next submit uploads again, and it may offer the follow-up dialog.
            case SUBMIT:
                progressdialog.dismiss();
                array = parser.parse(store.getMessage()).getAsJsonObject();

                if (array.has("success") && array.get("success").getAsBoolean()) {

                    if (pictureFailuresum == 0) {
                        Toast.makeText(this, "全部上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, pictureFailuresum + "张照片上传失败，请长按点击修改添加", Toast.LENGTH_SHORT).show();
                    }
                    isSubmit = true;

                    if (isProcessing) {
                        showToChuliDialog();
                    } else {
                        deleteSignFile();
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    picturesum = 0;
                    // Marks the uploads as done. The next submitForm then skips them and re-posts
                    // the form with the file names already gathered.
                    isSubmit = false;
                    Toast.makeText(this, array.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                return;
            // One event per image handed to readFileUpload. The expected total is recomputed each
            // time from the signature views as they are at that moment.
            case SUBMITPIC:
                // 需要上传的签字图片数量（司机签字必传）
                int submit_pic_sum = 3;
                // Counts the driver signature always, plus one for each of chulichang, dongjian1
                // and dongjian2 that has a drawable. Examples: only chulichang gives 2, both
                // dongjian without chulichang give 3, and all three give 4.
                if (imageview_dongjianrenyuan1.getDrawable() != null || imageview_dongjianrenyuan2.getDrawable() != null) {
                    if ((imageview_dongjianrenyuan1.getDrawable() != null && imageview_dongjianrenyuan2.getDrawable() != null)) {
                        if (imageview_chulichang.getDrawable() != null) {
                            submit_pic_sum = 4;
                        }
                    } else {
                        if (imageview_chulichang.getDrawable() == null) {
                            submit_pic_sum = 2;
                        }
                    }
                } else {
                    if (imageview_chulichang.getDrawable() != null) {
                        submit_pic_sum = 2;
                    } else {
                        submit_pic_sum = 1;
                    }
                }
                // "online" marks an image already on the server and counts without updating the
                // progress text. "uploadFailure" comes from an exception in readFileUpload. Any
                // other unknown message closes the dialog, counts a failure and returns before the
                // completion check.
                if (store.getMessage().equals("online")) {
                    picturesum++;
                } else if (store.getMessage().equals("uploadFailure")) {
                    pictureFailuresum++;
                } else if (store.getMessage().equals("success")) {
                    picturesum++;
                    // Example: with 3 photos, the driver and chulichang, the total is 5, so the
                    // third success shows "3/5".
                    progressdialog.setMessage("已经上传" + (picturesum + pictureFailuresum) + "/" + (photoList.size() + submit_pic_sum) + "张(包含签字图片)");
                } else {
                    progressdialog.dismiss();
                    pictureFailuresum++;
                    Toast.makeText(this, store.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Once every expected image has answered, the form is posted through message 2 if
                // all succeeded. Otherwise the retry dialog offers to run submitForm again.
                if (picturesum + pictureFailuresum == photoList.size() + submit_pic_sum) {
                    if (pictureFailuresum == 0) {
                        Message message = handler.obtainMessage(2);
                        progressdialog.dismiss();
                        message.sendToTarget();
                    } else {
                        showDialog("上传失败图片" + pictureFailuresum + "张，请点击确认重新上传");
                    }
                }
                return;
            // Fills the whole form from the stored record, then loads its signatures and photos in
            // the background.
            case DETAIL:
                final TransDetail transDetail = store.getTransDetail();
                editText_trans.setText(transDetail.getTransnumber());
                textView_chepai.setText(transDetail.getCarsnumber());
                textview_chepai_id.setText(transDetail.getCarid());
                // Overwritten at 589 by getWeight, so the value that stays is the record's weight
                // field.
                trans_weight_yunshu.setText(transDetail.getTransportweight());
                editText_remark.setText(transDetail.getRemark());
                textView_address.setText(transDetail.getSourcename());
                textview_address_id.setText(transDetail.getSourceid());
                trans_weight_car.setText(transDetail.getTransportCarWeight());
                trans_weight_shiji.setText(transDetail.getTransportActualWeight());
                trans_weight_yunshu.setText(transDetail.getWeight());

                // Keeps the text before the last space, so a value of the form "<date> <time>"
                // shows only "<date>". A value with no space makes substring throw.
                textView_shouji_date.setText(transDetail.getTrandate().substring(0, transDetail.getTrandate().lastIndexOf(" ")));

                // 回显出来的签字保存下来
                dongjianrenyuanSignPath1 = transDetail.getSupervisesign();
                dongjianrenyuanSignPath2 = transDetail.getSupervisesign2();
                chulichangSignPath = transDetail.getTreatmentplantsign();
                driverSignPath = transDetail.getDriversign();
                ArrayList<AnimalProcess> list = new ArrayList<>();
                if (store.getAnimallist() != null) {
                    for (int i = 0; i < store.getAnimallist().size(); i++) {
                        list.add(store.getAnimallist().get(i));
                    }
                }
                if (adapter != null) {
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new ProcessAnimalListAdapter(TransRegisterActivity.this, list);
                    xieche_listview.setAdapter(adapter);
                }
                setListViewHeight(xieche_listview);

                // Presigning runs on a worker thread, and the URLs go back through handler message
                // 3 because views may only be changed on the main thread. Each URL stays valid for
                // 30 * 60 = 1800 seconds.
                final String bucketName = UserSession.getInstance(this).getBucketName();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            String chuli_url = "", driver_url = "", dongjian1_url = "", dongjian2_url = "";
                            if (transDetail.getTreatmentplantsign() != null) {
                                chuli_url = ossService.getClient()
                                        .presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getTreatmentplantsign()), 30 * 60);
                            }
                            // The driver signature is presigned with no null check, unlike the
                            // other three.
                            driver_url = ossService.getClient()
                                    .presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getDriversign()), 30 * 60);
                            if (transDetail.getSupervisesign() != null) {
                                dongjian1_url = ossService.getClient()
                                        .presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getSupervisesign()), 30 * 60);
                            }
                            if (transDetail.getSupervisesign2() != null) {
                                dongjian2_url = ossService.getClient()
                                        .presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getSupervisesign2()), 30 * 60);
                            }

                            Message message = handler.obtainMessage(3);
                            Bundle bundle = new Bundle();
                            // "chuli" is always put and is "" when there is no signature, while
                            // the dongjian keys are put only when present. Handler case 3 checks
                            // the first against "" and the others against null.
                            bundle.putString("chuli", chuli_url);
                            bundle.putString("driver", driver_url);
                            if (transDetail.getSupervisesign() != null) {
                                bundle.putString("dongjian1", dongjian1_url);
                            }
                            if (transDetail.getSupervisesign2() != null) {
                                bundle.putString("dongjian2", dongjian2_url);
                            }
                            message.setData(bundle);
                            message.sendToTarget();
                        } catch (ClientException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                collmanageArrayList = store.getCollmanagelist();
                // The stored photos are a comma-separated list. Each becomes a selected PhotoItem
                // in both album and photoList, and its thumbnail is loaded by a separate
                // GetBitmapByUrl task.
                String transPhoto = transDetail.getTransphoto();
                String[] strings = transPhoto.split(",");
                for (int i = 0; i < strings.length; i++) {
                    PhotoItem item = new PhotoItem();
                    item.setSelected(true);
                    item.setImagePath(strings[i]);
                    if (album == null) {
                        album = new PhotoAlbum();
                    }
                    album.getPhotoList().add(item);
                    photoList.add(item);
                    String url = strings[i];
                    new GetBitmapByUrl().execute(url);
                }
                break;
            default:
                return;
        }
        linearLayout_load_content.setVisibility(View.INVISIBLE);
        linearLayout_init_content.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads one stored photo through a presigned URL and adds its thumbnail just before the
     * add tile.
     */
    private class GetBitmapByUrl extends AsyncTask<String, Integer, Bitmap> {

        public GetBitmapByUrl() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap used_bitmap = null;
            String url_full = "";
            // If presigning throws, url_full stays "" and is still passed to downloadBitmap.
            String bucketName = UserSession.getInstance(TransRegisterActivity.this).getBucketName();
            try {
                url_full = ossService.getClient()
                        .presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(params[0]), 30 * 60);
            } catch (Exception e) {
                e.printStackTrace();
            }
            used_bitmap = BitmapUtil.downloadBitmap(url_full);
            return used_bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Removing the add tile and adding it back after the new thumbnail keeps the tile as
            // the last grid item.
            microBmList.remove(addNewPic);
            microBmList.add(result);
            microBmList.add(addNewPic);
            if (imgAdapter != null) {
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The add tile sits at index photoList.size(). Tapping it hides the keyboard and opens the
        // camera or album menu at the bottom of the screen. Any other position opens the viewer at
        // that photo.
        if (position == photoList.size()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(arg1.getWindowToken(), 0);
            menuWindow = new PhotoMenuWindow(TransRegisterActivity.this, itemsOnClick);
            // 显示窗口
            menuWindow.showAtLocation((View) TransRegisterActivity.this.findViewById(R.id.uploadPictureLayout1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            Intent intent;
            intent = new Intent(TransRegisterActivity.this, ViewPagerDeleteActivity.class);
            // The viewer gets the photo list, the album and the start index. It returns deleted
            // indexes under PIC_VIEW_CODE.
            intent.putParcelableArrayListExtra("files", photoList);
            intent.putExtra("album", album);
            intent.putExtra("currentIndex", position);
            intent.putExtra("type", type);
            startActivityForResult(intent, PIC_VIEW_CODE);
        }
    }

    private PhotoMenuWindow menuWindow; // 弹出框

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                // 调用照相机
                case R.id.btn_take_photo:
                    // The camera needs mounted external storage. Otherwise only a toast is shown.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        doTakePhoto();
                    } else {
                        Toast.makeText(TransRegisterActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                // 调用相册
                case R.id.btn_pick_photo:
                    // The size passed here has no effect on doPickPhotoFromGallery's result.
                    doPickPhotoFromGallery(microBmList.size());
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result is dropped before data is read. Every case below relies on this check
        // being done first.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        Bitmap bitmap;
        switch (requestCode) {
            // Each signature case stores the returned "bitmap_path" and shows the decoded file in
            // its ImageView. That drawable later counts as the signature being present.
            case TRANS_SIGN_CHULICHANG:
                chulichangSignPath = data.getStringExtra("bitmap_path");
                if (chulichangSignPath == null || chulichangSignPath.length() <= 0) {
                    return;
                }
                bitmap = BitmapFactory.decodeFile(chulichangSignPath);
                imageview_chulichang.setImageBitmap(bitmap);
                return;
            case TRANS_SIGN_DONGJIANRENYUAN1:
                dongjianrenyuanSignPath1 = data.getStringExtra("bitmap_path");
                if (dongjianrenyuanSignPath1 == null || dongjianrenyuanSignPath1.length() <= 0) {
                    return;
                }
                bitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath1);
                imageview_dongjianrenyuan1.setImageBitmap(bitmap);
                return;
            case TRANS_SIGN_DONGJIANRENYUAN2:
                dongjianrenyuanSignPath2 = data.getStringExtra("bitmap_path");
                if (dongjianrenyuanSignPath2 == null || dongjianrenyuanSignPath2.length() <= 0) {
                    return;
                }
                bitmap = BitmapFactory.decodeFile(dongjianrenyuanSignPath2);
                imageview_dongjianrenyuan2.setImageBitmap(bitmap);
                return;

            case TRANS_SIGN_DRIVER:
                driverSignPath = data.getStringExtra("bitmap_path");
                if (driverSignPath == null || driverSignPath.length() <= 0) {
                    return;
                }
                bitmap = BitmapFactory.decodeFile(driverSignPath);
                imageview_driver.setImageBitmap(bitmap);
                return;
            // Deleted indexes are removed from last to first so earlier removals do not shift
            // later ones. Given [1, 3], index 3 goes first, then 1. The same index is taken from
            // both lists to keep them parallel, which assumes the indexes come in ascending order.
            case PIC_VIEW_CODE:
                ArrayList<Integer> delIndexs = data.getIntegerArrayListExtra("deleteIndexs");
                album = (PhotoAlbum) data.getSerializableExtra("album");
                if (delIndexs.size() > 0) {
                    for (int i = delIndexs.size() - 1; i >= 0; i--) {
                        microBmList.remove(delIndexs.get(i).intValue());
                        photoList.remove(delIndexs.get(i).intValue());
                    }
                }
                break;
            // Each picked photo is loaded, rotated by its EXIF angle, overlaid with the logo and
            // added, and the add tile goes back on afterwards.
            case PHOTO_PICKED_WITH_DATA:
                is_showphoto_submit = true;
                ArrayList<PhotoItem> pickedPhotos = new ArrayList<>();
                if (data == null) {
                    return;
                }
                pickedPhotos = data.getParcelableArrayListExtra("fileNames");
                if (pickedPhotos == null) {
                    return;
                }
                microBmList.remove(addNewPic);
                Bitmap photo = null;
                for (int i = 0; i < pickedPhotos.size(); i++) {
                    photo = BitmapUtil.rotate(BitmapUtil.loadBitmap(pickedPhotos.get(i).getImagePath(), false), BitmapUtil.readExifRotation(pickedPhotos.get(i).getImagePath()));
                    Bitmap bm_logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.picture_logo);
                    Bitmap bing_logo_bm = createBitmap(photo, bm_logo);
                    microBmList.add(bing_logo_bm);
                    photoList.add(pickedPhotos.get(i));
                }

                microBmList.add(addNewPic);
                break;
            // Handles the photo saved in mCurrentPhotoFile. The Runnable waits 500 ms when that
            // field is null and runs at once otherwise.
            case 3023:

                Long delaytime;
                if (mCurrentPhotoFile == null) {
                    delaytime = (long) 500;
                } else {
                    delaytime = (long) 0;
                }

                new PhotoCompressTask(this, mCurrentPhotoFile);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        microBmList.remove(addNewPic);
                        PhotoItem item = new PhotoItem();
                        item.setSelected(true);

                        // The path comes from the absolute path first, then the plain path, then
                        // PHOTO_DIR plus photoname. It is stored both in the PhotoItem and in
                        // album.
                        String path = "";
                        if (mCurrentPhotoFile.getAbsolutePath() != null) {
                            path = mCurrentPhotoFile.getAbsolutePath();
                        } else if (mCurrentPhotoFile.getPath() != null) {
                            path = mCurrentPhotoFile.getPath();
                        } else {
                            path = PHOTO_DIR + photoname;
                        }
                        item.setImagePath(path);
                        if (album == null) {
                            album = new PhotoAlbum();
                        }
                        album.getPhotoList().add(item);
                        photoList.add(item);
                        Bitmap bitmap = BitmapUtil.rotate(BitmapUtil.loadBitmap(path, true), BitmapUtil.readExifRotation(path));
                        Bitmap bm_logo = BitmapFactory.decodeResource(TransRegisterActivity.this.getResources(), R.drawable.picture_logo);
                        Bitmap bing_logo_bm = createBitmap(bitmap, bm_logo);
                        microBmList.add(bing_logo_bm);
                        microBmList.add(addNewPic);
                        // Returns instead of breaking, so the grid refresh for this case comes
                        // from handler message 1 after the delayed work has run.
                        handler.obtainMessage(1).sendToTarget();
                    }
                }, delaytime);
                return;
            default:
                return;
        }
        // Refreshes the grid for the PIC_VIEW_CODE and PHOTO_PICKED_WITH_DATA cases. The other
        // cases return before this point.
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Created as a field on the main thread, so every message runs there. 1 refreshes the grid, 2
     * posts the form after uploads, 3 shows the presigned signatures, and 4 reruns the whole
     * upload. onDestroy clears any pending messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    imgAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    submitform();
                    break;
                case 3:
                    BitmapUtils mBitmapUtils = new BitmapUtils(TransRegisterActivity.this);
                    // Each display call loads its image from the presigned URL into the matching
                    // ImageView.
                    if (!msg.getData().getString("chuli").equals("")) {
                        mBitmapUtils.display(imageview_chulichang, msg.getData().getString("chuli"));
                    }
                    mBitmapUtils.display(imageview_driver, msg.getData().getString("driver"));
                    if (msg.getData().getString("dongjian1") != null) {
                        mBitmapUtils.display(imageview_dongjianrenyuan1, msg.getData().getString("dongjian1"));
                    }
                    if (msg.getData().getString("dongjian2") != null) {
                        mBitmapUtils.display(imageview_dongjianrenyuan2, msg.getData().getString("dongjian2"));
                    }
                    break;
                case 4:
                    submitForm();
                    break;
            }
        }
    };

    // 处理厂签字
    @OnClick(R.id.xieche_chulichang)
    public void qianzi() {
        // Each of the four signature methods opens SignActivity with its own request code as
        // "type" and gets the drawn file's path back in onActivityResult.
        Intent intent = new Intent(TransRegisterActivity.this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_CHULICHANG);
        startActivityForResult(intent, TRANS_SIGN_CHULICHANG);
    }

    // 动监员1签字
    @OnClick(R.id.xieche_dongjian1)
    public void farm_qianming() {
        Intent intent = new Intent(TransRegisterActivity.this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_DONGJIANRENYUAN1);
        startActivityForResult(intent, TRANS_SIGN_DONGJIANRENYUAN1);
    }

    // driver签字
    @OnClick(R.id.xieche_driver)
    public void farm_driver() {
        Intent intent = new Intent(TransRegisterActivity.this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_DRIVER);
        startActivityForResult(intent, TRANS_SIGN_DRIVER);
    }

    // 动监员2签字
    @OnClick(R.id.xieche_dongjian2)
    public void dongjianrenyuan_qianming() {
        Intent intent = new Intent(TransRegisterActivity.this, SignActivity.class);
        intent.putExtra("type", TRANS_SIGN_DONGJIANRENYUAN2);
        startActivityForResult(intent, TRANS_SIGN_DONGJIANRENYUAN2);
    }

    /**
     * Successes and failures counted by SUBMITPIC. Both go back to 0 only when the retry dialog is
     * confirmed, and picturesum also resets on a failed server reply.
     */
    int picturesum = 0;
    private int pictureFailuresum = 0;

    public void ossUpload(String objectKey, byte[] data) {
        ossService.upload(objectKey, data);
    }

    /**
     * Checks the fields in a fixed order. The first problem found sets message, and one toast is
     * shown at the end. The photo-file check and the final success return leave the method
     * directly.
     */
    public boolean validateForm() {
        String message = "";
        // check transdate
        if (TextUtils.isEmpty(textView_shouji_date.getText().toString())) {
            message = "请选择卸车日期！";
        } else if (TextUtils.isEmpty(textView_chepai.getText().toString())) {
            message = "请选择车牌！";
        } else {
            // Uses the collection records of the car whose plate matches the shown one. With an
            // empty car list, as in edit mode, the list from DETAIL is kept.
            for (BaseEntity entity : chepaiArrayList) {
                Cars cars = (Cars) entity;
                if (cars.getCarnumber().equals(textView_chepai.getText().toString())) {
                    collmanageArrayList = cars.getCollectionTransportslist();
                }
            }
            // source id
            if (TextUtils.isEmpty(textView_address.getText().toString())) {
                message = "请选择来源县市！";
            } else {
                // Rejects a transport number of "0" together with an actual weight that is empty,
                // "0" or "0.0". A number of "0" with a weight of "2.00" passes.
                if (editText_trans.getText().toString().equals("0") && (TextUtils.isEmpty(trans_weight_shiji.getText().toString())
                        || trans_weight_shiji.getText().toString().equals("0") || trans_weight_shiji.getText().toString().equals("0.0"))) {
                    message = "卸车数量和实际卸车重量不能同时为0！";
                } else {
                    if (TextUtils.isEmpty(trans_weight_shiji.getText().toString())) {
                        message = "请填写实际重量！";
                    } else if (TextUtils.isEmpty(trans_weight_yunshu.getText().toString())) {
                        message = "请填写运输重量！";
                    } else if (Float.parseFloat(trans_weight_yunshu.getText().toString()) < Float.parseFloat(trans_weight_car.getText().toString())) {
                        message = "运输重量不能小于车辆自重！";
                    }else if (photoList.size() <= 0) {
                        message = "请照取照片！";
                    } else if (collmanageArrayList == null || collmanageArrayList.size() == 0) {
                        message = "暂无待卸车记录！";
                    } else {
                        if (photoList.size() > 0) {
                            File file;
                            String path2;
                            for (int i = 0; i < photoList.size(); i++) {
                                try {
                                    path2 = photoList.get(i).getImagePath();
                                    file = new File(path2);
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                                    String time = format.format(new Date(file.lastModified()));
                                    // A photo is rejected only when the formatted time is empty
                                    // and its path has no underscore. Any exception while checking
                                    // aborts with a different toast.
                                    if (TextUtils.isEmpty(time) && !path2.contains("_")) {
                                        Toast.makeText(this, "选择的照片不合格，请重新拍照上传照片！", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(this, "照片异常错误！", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                        }
                        // Only the chulichang and driver signatures are required. The two dongjian
                        // signatures are optional, and more than 10 photos only triggers a
                        // warning.
                        if (imageview_chulichang.getDrawable() == null) {
                            message = "请处理厂签字！";
                        } else if (imageview_driver.getDrawable() == null) {
                            message = "请运输人员签字！";
                        } else {
                            if (photoList.size() > 10) {
                                Toast.makeText(TransRegisterActivity.this, "建议上传图片不超过10张", Toast.LENGTH_LONG).show();
                            }
                            return true;
                        }
                    }
                }
            }
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Names one image, records that name in the field chosen by action, and then either reports it
     * as already online or uploads its bytes. Only path, start, filenames2, action and isAsset
     * change what happens here.
     */
    public void readFileUpload(String path, int start, String filenames2, String userKey, String typecode, String action, boolean isAsset) {
        try {
            byte[] datas_new;
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // A path containing "@upload" keeps its last segment as the name. Any other path gets
            // a name made of a 17-digit millisecond timestamp, a number from 0 to 99 and the
            // original extension, for example "<timestamp>42.jpg" for "/x/a.jpg".
            if (start == 0 || filenames2.equals("")) {
                if (path.contains("@upload")) {
                    filenames2 = path.substring(path.lastIndexOf("/") + 1, path.length());
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String time = sdf.format(new Date());
                    int random = (int) (Math.random() * 100.0);
                    String filename = time + random;
                    filenames2 = filename + path.substring(path.lastIndexOf("."), path.length());
                }
            }
            // For "@upload" paths this placeholder buffer is never read, because such paths also
            // contain "upload/" and return at the online check below.
            byte[] photo_bytes = new byte[1024 * 100];
            if (!path.contains("@upload")) {
                // Signature files are read as raw bytes. Photos go through the base class's
                // bitmapToByte with true.
                if (!isAsset) {
                    photo_bytes = super.bitmapToByte(path, true);
                } else {
                    photo_bytes = FileBytesUtil.readBytes(path);
                }
            }

            // The names are recorded before the online check, so images already on the server
            // still end up in the form that submitform posts.
            if ("photo".equals(action)) {
                if (!"".equals(muiltfilename)) {
                    muiltfilename = muiltfilename + "," + filenames2;
                } else {
                    muiltfilename = filenames2;
                }
            }
            if ("chulichang".equals(action)) {
                chulichangsign = filenames2;
            }
            if ("dongjianrenyuan1".equals(action)) {
                dongjianrenyuansign1 = filenames2;
            }
            if ("dongjianrenyuan2".equals(action)) {
                dongjianrenyuansign2 = filenames2;
            }
            if ("driver".equals(action)) {
                driversign = filenames2;
            }
            // Nothing is uploaded for paths that contain "upload/". A SUBMITPIC action carrying
            // "online" is posted instead, and it is counted as a success.
            if (path.contains("upload/")) {
                DataBundle<TransXCRegisterAction.TransXCRegisterDataKeys> data = new DataBundle<>();
                data.put(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "online");
                BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterAction.TransXCRegisterActionType.SUBMITPIC, data));
                return;
            }
            // Each kind of image goes under its own folder in the object key, built as the folder
            // plus the recorded name.
            if ("chulichang".equals(action)) {
                ossUpload("@upload/disposesign/" + chulichangsign, photo_bytes);
            }
            if ("dongjianrenyuan1".equals(action)) {
                ossUpload("@upload/superintendentsign/" + dongjianrenyuansign1, photo_bytes);
            }
            if ("dongjianrenyuan2".equals(action)) {
                ossUpload("@upload/superintendentsign/" + dongjianrenyuansign2, photo_bytes);
            }
            if ("driver".equals(action)) {
                ossUpload("@upload/driversign/" + driversign, photo_bytes);
            }
            if ("photo".equals(action)) {
                ossUpload("@upload/tranphoto/" + filenames2, photo_bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataBundle<TransXCRegisterAction.TransXCRegisterDataKeys> data = new DataBundle<>();
            data.put(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterAction.TransXCRegisterActionType.SUBMITPIC, data));
        }
    }

    /**
     * Uploads run in the same order and with the same conditions as the SUBMITPIC count:
     * chulichang if present, the driver always, dongjian1 and dongjian2 if present, then every
     * photo. When isSubmit is false, no images are uploaded and the form is posted at once.
     */
    public void submitForm() {
        if (isSubmit) {
            // Clears the photo names on a full upload round so that a retry does not list any
            // photo twice.
            muiltfilename = "";
        }

        String userKey = UserSession.getInstance(this).getUserKey();
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);
        progressdialog.setMessage("正在上传");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();
        String photokey = "3";
        if (isSubmit) {
            if (imageview_chulichang.getDrawable() != null) {
                readFileUpload(chulichangSignPath, 0, "", userKey, "7", "chulichang", true);
            }
            readFileUpload(driverSignPath, 0, "", userKey, "11", "driver", true);
            if (imageview_dongjianrenyuan1.getDrawable() != null) {
                readFileUpload(dongjianrenyuanSignPath1, 0, "", userKey, "8", "dongjianrenyuan1", true);
            }
            if (imageview_dongjianrenyuan2.getDrawable() != null) {
                readFileUpload(dongjianrenyuanSignPath2, 0, "", userKey, "8", "dongjianrenyuan2", true);
            }
            for (int i = 0; i < photoList.size(); i++) {
                readFileUpload(photoList.get(i).getImagePath(), 0, "", userKey, photokey, "photo", false);
            }
        } else {
            submitform();
        }
    }

    /**
     * Checks the network and the form, then shows a summary of the plate, date, count and actual
     * weight as HTML paragraphs in the submit dialog.
     */
    @OnClick(R.id.button_submit_operate)
    public void submitpicture() {
        if (!NetworkUtil.isNetworkAvailable(TransRegisterActivity.this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        if (!validateForm()) {
            return;
        }

        StringBuilder message = new StringBuilder();
        message.append("<p style=\"line-height:5px\">" + "车 牌 号：" + textView_chepai.getText() + "<br/>" + "</p>");
        message.append("<p style=\"line-height:5px\">" + "卸车日期：" + textView_shouji_date.getText() + "<br/>" + "</p>");
        message.append("<p style=\"line-height:5px\">" + "卸车数量：" + editText_trans.getText() + "<br/>" + "</p>");
        message.append("<p style=\"line-height:5px\">" + "卸车重量：" + trans_weight_shiji.getText() + "" + "</p>");

        DialogUtil.showSubmitDialog(this, message.toString());
    }

    // 显示来源地点
    @OnClick(R.id.xieche_address)
    protected void showLaiyuandi() {
        DialogUtil util = new DialogUtil();
        util.showSelectDialog(this, addressArrayList, true, new EntityTextBinder(this, textView_address, textview_address_id), 0);
        int len = textView_address.getText().length();
        if (addressArrayList.size() > 0 && len == 0) {
            TransAddress address = (TransAddress) addressArrayList.get(0);
            textView_address.setText(address.getName());
            textview_address_id.setText(address.getID());
        }
    }

    // 显示车牌
    @OnClick(R.id.xieche_chepai)
    protected void showChePai() {
        if (chepaiArrayList.size() > 0) {
            int len = textView_chepai.getText().length();
            if (len == 0) {
                DialogUtil util = new DialogUtil();
                util.showSelectDialog(this, chepaiArrayList, true,
                        new EntityTextBinder(this, textView_chepai, textview_chepai_id, editText_trans, trans_weight_shiji, trans_weight_car), 0);
                Cars cars = (Cars) chepaiArrayList.get(0);
                textView_chepai.setText(cars.getCarnumber());
                textview_chepai_id.setText(cars.getId());
                editText_trans.setText(cars.getNonTransportNumber());
                trans_weight_shiji.setText(cars.getNonTransportWeight());
                trans_weight_car.setText(cars.getWeight());
            } else {
                for (int i = 0; i < chepaiArrayList.size(); i++) {
                    if (((Cars) chepaiArrayList.get(i)).getCarnumber().equals(textView_chepai.getText().toString())) {
                        DialogUtil util = new DialogUtil();
                        util.showSelectDialog(this, chepaiArrayList, true,
                                new EntityTextBinder(this, textView_chepai, textview_chepai_id, editText_trans, trans_weight_shiji, trans_weight_car), i);
                    }
                }
            }
        }
    }

    @OnClick(R.id.xieche_xiangxi)
    protected void textView_shouji() {
        if (TextUtils.isEmpty(textView_chepai.getText().toString())) {
            Toast.makeText(this, "请选择车牌！", Toast.LENGTH_LONG).show();
            return;
        }
        for (BaseEntity entity : chepaiArrayList) {
            Cars cars = (Cars) entity;
            if (cars.getCarnumber().equals(textView_chepai.getText().toString())) {
                collmanageArrayList = cars.getCollectionTransportslist();
            }
        }
        Intent intent = new Intent(this, CollManageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CollArrayList", collmanageArrayList);
        bundle.putSerializable("isxieche", true);
        intent.putExtra("collinfo", bundle);
        startActivity(intent);
    }

    /**
     * Builds the form body from the views and from the names recorded by readFileUpload, and sends
     * it as a new record or, when id is set, as a change to that record. The reply comes back as
     * SUBMIT or MODIFY.
     */
    public void submitform() {
        String str_carnumber = textView_chepai.getText().toString();
        String str_carid = "";
        // The hidden id view is used first. If it is empty, the plate is looked up in the car
        // list, and the last matching car wins.
        if (textview_chepai_id.getText().toString().length() > 0) {
            str_carid = textview_chepai_id.getText().toString();
        } else {
            for (BaseEntity entity : chepaiArrayList) {
                Cars cars = (Cars) entity;
                if (cars.getCarnumber().equals(str_carnumber)) {
                    str_carid = cars.getId();
                }
            }
        }
        String str_sourceid = textview_address_id.getText().toString();
        String str_trandate = textView_shouji_date.getText().toString();
        String str_transnumber = editText_trans.getText().toString();
        String str_transphoto = muiltfilename;
        String str_chulichangsign = chulichangsign;
        String str_dongjianrenyuan1 = dongjianrenyuansign1;
        String str_dongjianrenyuan2 = dongjianrenyuansign2;
        String str_driver = driversign;
        String str_yunshu = trans_weight_yunshu.getText().toString();
        String str_trans_weight_shiji = trans_weight_shiji.getText().toString();
        String str_trans_weight_car = trans_weight_car.getText().toString();
        String str_remark = editText_remark.getText().toString();
        String str_ctids = "";
        // Joins the collection ids without a trailing comma, so ids 5 and 8 give "5,8" and an
        // empty list gives "".
        for (int i = 0; i < collmanageArrayList.size(); i++) {
            if (i == collmanageArrayList.size() - 1) {
                str_ctids += collmanageArrayList.get(i).getId();
            } else {
                str_ctids += collmanageArrayList.get(i).getId() + ",";
            }
        }

        String userkey = UserSession.getInstance(this).getUserKey();
        String typestring = UserSession.getInstance(this).getTypeString();
        String departmentid = UserSession.getInstance(this).getDepartmentId();
        String departmentfile = UserSession.getInstance(this).getDepartmentFile();
        if (id.equals("")) {
            RequestBody body = new FormEncodingBuilder().add("userkey", userkey).add("carid", str_carid).add("Source", str_sourceid).add("departmentid", departmentid)
                    .add("departmentfile", departmentfile).add("TransportNumber",
                            str_transnumber).add("TransportData", str_trandate).add("TransportPhoto", str_transphoto).add("TreatmentPlantSign", str_chulichangsign)
                    .add("SuperviseSign", str_dongjianrenyuan1).add("SuperviseSign2", str_dongjianrenyuan2).add("DriverSign", str_driver).add("Remark", str_remark)
                    .add("ctids", str_ctids).add("weight", str_yunshu).add("TransportActualWeight", str_trans_weight_shiji).add("TransportCarWeight", str_trans_weight_car)
                    .build();
            action.submitData(body, typestring);
        } else {
            // Identical to the create body except for the added "id" field.
            RequestBody body = new FormEncodingBuilder().add("userkey", userkey).add("id", id).add("carid", str_carid).add("Source", str_sourceid)
                    .add("departmentid", departmentid).add("departmentfile", departmentfile).add("TransportNumber", str_transnumber).add("TransportData", str_trandate)
                    .add("TransportPhoto", str_transphoto).add("TreatmentPlantSign", str_chulichangsign).add("SuperviseSign", str_dongjianrenyuan1)
                    .add("SuperviseSign2", str_dongjianrenyuan2).add("DriverSign", str_driver).add("Remark", str_remark).add("ctids", str_ctids)
                    .add("weight", str_yunshu).add("TransportActualWeight", str_trans_weight_shiji).add("TransportCarWeight", str_trans_weight_car).build();

            action.modifyData(body, typestring);
        }
    }

    /**
     * Confirm resets both counters, closes the progress dialog and sends message 4, which reruns
     * submitForm and its full upload. Cancel ends the activity with RESULT_OK even though images
     * failed.
     */
    private void showDialog(String carname) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransRegisterActivity.this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage(carname);
        alertDialog.setPositiveButton("确认", // 监听按钮
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picturesum = 0;
                        pictureFailuresum = 0;
                        Message message = handler.obtainMessage(4);
                        progressdialog.dismiss();
                        message.sendToTarget();
                    }
                });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
        alertDialog.show();
    }


    /**
     * Overrides onStop with an empty body, so DatePickerDialog's own onStop behaviour does not
     * run.
     */
    private class AinuoDatePickerDialog extends DatePickerDialog {
        public AinuoDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onStop() {
            // 不调用super.onStop()
        }
    }

    /**
     * Reads "nowdate" in "y-M-d" form. The month in the text counts from 1 while the picker counts
     * from 0, so "...-3-5" opens at month index 2. It returns null for any view other than the
     * date text, and it shows the dialog itself before returning it.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id, Bundle b) {
        String date = b.getString("nowdate");

        int curYear = Integer.parseInt(date.split("-")[0]);

        int curMonth = Integer.parseInt(date.split("-")[1]);

        int curDate = Integer.parseInt(date.split("-")[2]);
        final Calendar c = Calendar.getInstance();

        c.set(curYear, curMonth, curDate);

        if (b.getInt("textviewid") != R.id.textView_shouji_date) {
            return null;
        }

        Dialog dialog_datePick = new AinuoDatePickerDialog(this, new DatePickListener(this, textView_shouji_date), curYear, curMonth - 1, curDate);
        dialog_datePick.show();
        return dialog_datePick;
    }

    /**
     * Sums the measured height of every row, plus one divider between each pair, and sets that as
     * the ListView's height. For example, 3 rows of 40 px with 1 px dividers give 122 px.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Stopping the client ends location callbacks. Removing the handler's callbacks also drops the
     * delayed camera Runnable and any queued messages so they do not run after destroy.
     */
    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        latitude = "";
        longitude = "";
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume. Store events posted while the activity is paused are not delivered
        // to reactToMainStore.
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
     * Not cancelable. "是" opens ChulichangActivity with the three stored signature paths, and
     * either button ends this activity with RESULT_OK.
     */
    private void showToChuliDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransRegisterActivity.this);
        alertDialog.setTitle("提示");// 标题
        alertDialog.setCancelable(false);
        alertDialog.setMessage("您已卸车成功，是否进行处理操作？");// 内容
        alertDialog.setPositiveButton("是", // 监听按钮
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(TransRegisterActivity.this, ChulichangActivity.class);
                        intent.putExtra("chulichang", chulichangSignPath);
                        intent.putExtra("dongjian1", dongjianrenyuanSignPath1);
                        intent.putExtra("dongjian2", dongjianrenyuanSignPath2);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        alertDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
        alertDialog.show();
    }
}
