/*
 * Drives a screen that either creates a livestock insurance application or shows an existing one
 * read-only, and submits new ones with photos. initializeBefore must run before initializeAfter,
 * because it creates the location client, the action and store, and the OSS uploader that
 * initializeAfter and the photo grid use. In create mode, animal types and insurers arrive as
 * ToubaoStore events handled in reactToMainStore, and the farm choice comes back through
 * onActivityResult. The insurer list is then narrowed by an area lookup over HTTP. On submit, each
 * photo is uploaded and reported as a SUBMITPIC event, and once all are counted the Handler either
 * sends the form or a retry is offered.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.ChulichangAction;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.ToubaoAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.ImageGridAdapter;
import com.solraren.saasyzjg.choosephotos.adapter.PhotoGridAdapter2;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbumActivity;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerWatchActivity;
import com.solraren.saasyzjg.customviews.PhotoMenuWindow;
import com.solraren.saasyzjg.customviews.XCFlowLayout;
import com.solraren.saasyzjg.listener.DatePickListener;
import com.solraren.saasyzjg.listener.EntityTextBinder;
import com.solraren.saasyzjg.model.Animal;
import com.solraren.saasyzjg.model.AnimalType;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.InsCompany;
import com.solraren.saasyzjg.model.Insurance;
import com.solraren.saasyzjg.model.StaFarms;
import com.solraren.saasyzjg.model.Toubao;
import com.solraren.saasyzjg.stores.ToubaoStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.PhotoCompressTask;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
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
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds the form state shared by the dialogs, the event handler and the upload counters. The
 * thumbnail list microBmList and photoList are kept index-aligned, and in create mode the add tile
 * is always the last thumbnail.
 */
public class ToubaoActivity extends BaseActivity {
    public class MyLocationListener implements BDLocationListener {
        public void onConnectHotSpotMessage(String s, int i) {
        }

        /**
         * Each coordinate always ends equal to the new fix. An empty or "4.9E-324" value is
         * overwritten, and a different value is replaced, so the nested checks only skip rewriting
         * an equal string.
         */
        public void onReceiveLocation(BDLocation location) {
            if (!ToubaoActivity.this.latitude.equals("") && !ToubaoActivity.this.latitude.equals("4.9E-324")) {
                if (!ToubaoActivity.this.latitude.equals("" + location.getLatitude())) {
                    ToubaoActivity.this.latitude = "" + location.getLatitude();
                }
            } else {
                ToubaoActivity.this.latitude = "" + location.getLatitude();
            }
            if (!ToubaoActivity.this.longitude.equals("") && !ToubaoActivity.this.longitude.equals("4.9E-324")) {
                if (!ToubaoActivity.this.longitude.equals("" + location.getLongitude())) {
                    ToubaoActivity.this.longitude = "" + location.getLongitude();
                }
            } else {
                ToubaoActivity.this.longitude = "" + location.getLongitude();
            }
            // The address is rebuilt as the address string followed by the location description.
            // This happens when the address is still empty, or when a non-null description is not
            // already part of it.
            if (ToubaoActivity.this.address.equals("") || (location.getLocationDescribe() != null && !ToubaoActivity.this.address.contains(location.getLocationDescribe()))) {
                ToubaoActivity.this.address = location.getAddrStr() + location.getLocationDescribe();
            }
        }
    }

    /**
     * Handles the GetArea response, a JSON array of areas. Only the entry whose ID matches
     * areaparentid changes the insurer choices in list. The failure, loading and start callbacks
     * do nothing, so a failed lookup leaves the previous list as it is.
     */
    public class RequestCall extends RequestCallBack<String> {
        public void onFailure(HttpException error, String msg) {
        }

        public void onLoading(long total, long current, boolean isUploading) {
        }

        public void onStart() {
        }

        public void onSuccess(ResponseInfo<String> responseInfo) {
            JsonArray asJsonArray = new JsonParser().parse(responseInfo.result).getAsJsonArray();
            if (asJsonArray != null && asJsonArray.size() > 0) {
                for (int i = 0; i < asJsonArray.size(); i++) {
                    JsonObject areaObject = asJsonArray.get(i).getAsJsonObject();
                    String asString = areaObject.get("ID").getAsString();
                    // A missing or JSON-null InsuranceIDs becomes null, which selects the second
                    // branch below.
                    String insuranceIds = areaObject.has("InsuranceIDs") && !areaObject.get("InsuranceIDs").isJsonNull() ? areaObject.get("InsuranceIDs").getAsString() : null;
                    // Example: InsuranceIDs "3,7" keeps insurers 3 and then 7 in that order, skips
                    // ids absent from baoxianArrayList, and preselects insurer 3. This relies on
                    // baoxianArrayList having been filled by the INSURANCE event.
                    if (asString.equals(ToubaoActivity.this.areaparentid) && insuranceIds != null && insuranceIds.length() > 0) {
                        ToubaoActivity.this.insID = insuranceIds;
                        List<InsCompany> companies = new ArrayList<InsCompany>();
                        // keep only the companies allowed for the farm's area
                        for (String id : ToubaoActivity.this.insID.split(",")) {
                            for (Insurance insurance : ToubaoActivity.this.baoxianArrayList) {
                                if (insurance.getID().equals(id)) {
                                    InsCompany insCompany = new InsCompany();
                                    insCompany.setID(insurance.getID());
                                    insCompany.setName(insurance.getName());
                                    companies.add(insCompany);
                                    break;
                                }
                            }
                        }
                        ToubaoActivity.this.list.clear();
                        ToubaoActivity.this.list.addAll(companies);
                        // If none of the ids match a loaded insurer, list ends up empty and the
                        // current company field is kept.
                        if (!companies.isEmpty()) {
                            ToubaoActivity.this.editText_baoxiangongsi.setText(companies.get(0).getName());
                            ToubaoActivity.this.gongsi_id.setText(companies.get(0).getID());
                        }
                    } else if (asString.equals(ToubaoActivity.this.areaparentid) && (insuranceIds == null || insuranceIds.length() == 0)) {
                        ToubaoActivity.this.list.clear();
                        for (Insurance insurance2 : ToubaoActivity.this.baoxianArrayList) {
                            InsCompany insCompany2 = new InsCompany();
                            insCompany2.setName(insurance2.getName());
                            insCompany2.setID(insurance2.getID());
                            ToubaoActivity.this.list.add(insCompany2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code for farm selection, handled as case 3024 in onActivityResult.
     */
    public static final int SELECT_FARM_DATA = 3024;
    /**
     * Add-picture tile. In create mode it is always the last item of microBmList, removed and
     * re-added around every insertion.
     */
    private Bitmap addNewPic;
    @Bind(R.id.editText_baoxiangongsi)
    TextView editText_baoxiangongsi;
    /**
     * Insured count typed by the user; validateForm rejects only empty text and the exact text
     * "0".
     */
    @Bind(R.id.editText_toubao_count)
    EditText editText_toubao_count;
    /**
     * Hidden id of the chosen insurer, sent as company by submitform.
     */
    @Bind(R.id.gongsi_id)
    TextView gongsi_id;
    /**
     * Shows microBmList through ImageGridAdapter in create mode, or remote photo paths through
     * PhotoGridAdapter2 in detail mode.
     */
    @Bind(R.id.allPic)
    GridView gridView;
    private ImageGridAdapter imgAdapter;
    /**
     * True means submitForm uploads every photo before sending. It is set to false after a
     * rejected submit, so the next attempt resends with the file names already collected in
     * muiltfilename.
     */
    private boolean isSubmit = true;
    @Bind(R.id.layout_submit)
    LinearLayout layout_submit;
    @Bind(R.id.layout_xianzhong)
    LinearLayout layout_xianzhong;
    LinearLayout linearLayout_load_content;
    LinearLayout linearlayout_content;
    /**
     * Name and ID of the animal chosen in the animal dialog. Both are reset to "" after a farm is
     * picked and when no box is checked.
     */
    private String animalName = "";
    private String animalType = "";
    /**
     * Thumbnails parallel to photoList: entry i shows photo i, followed by the add tile in create
     * mode.
     */
    private ArrayList<Bitmap> microBmList = new ArrayList();
    /**
     * Comma-separated file names of the uploaded photos, sent as insurancephoto and rebuilt from
     * "" at each full upload pass.
     */
    private String muiltfilename = "";
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.tablerow_toubao_state)
    LinearLayout tablerow_toubao_state;
    @Bind(R.id.textView_animal)
    TextView textView_animal;
    @Bind(R.id.textView_farms)
    TextView textView_farms;
    @Bind(R.id.textView_toubao_date1)
    TextView textView_toubao_enddate;
    @Bind(R.id.textView_toubao_date)
    TextView textView_toubao_startdate;
    @Bind(R.id.textView_toubao_state)
    TextView textView_toubao_state;
    @Bind(R.id.text_baoxiantiaokuan)
    TextView text_baoxiantiaokuan;
    @Bind(R.id.text_is_hetongzhu)
    TextView text_is_hetongzhu;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    @Bind(R.id.toubao_animal)
    LinearLayout toubao_animal;
    @Bind(R.id.toubao_baoxiangongsi)
    LinearLayout toubao_baoxiangongsi;
    @Bind(R.id.toubao_date_end)
    LinearLayout toubao_date_end;
    @Bind(R.id.toubao_date_start)
    LinearLayout toubao_date_start;
    @Bind(R.id.toubao_farm)
    LinearLayout toubao_farm;
    @Bind(R.id.toubao_hetongzhu)
    LinearLayout toubao_hetongzhu;
    private UploadNotifier uIDisplayer;
    /**
     * Hidden id of the chosen farm, sent as farmid.
     */
    @Bind(R.id.yangzhi_id)
    TextView yangzhi_id;
    /**
     * Request code for the photo viewer, whose result carries the indexes to delete.
     */
    private final int PIC_VIEW_CODE = 2016;
    /**
     * Request code for gallery picks; the same value is passed in doPickPhotoFromGallery.
     */
    private final int PHOTO_PICKED_WITH_DATA = 3021;
    private AsyncImageUploader ossService;
    private Farms farms = null;
    /**
     * Non-null only when the launching intent carried a record, which switches the screen to
     * read-only detail mode.
     */
    private Toubao toubaoRecord = null;
    /**
     * Comma-separated insurer IDs allowed for the farm's area, as last received from GetArea.
     */
    private String insID = "";
    /**
     * Parent area of the chosen farm, matched against the ID of each GetArea entry.
     */
    private String areaparentid = "";
    /**
     * Photos to upload, in grid order. Its size is the total the upload counters are compared
     * against.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList();
    /**
     * Album passed to and returned from the photo viewer. It is created lazily when the first
     * camera or detail-record photo is added.
     */
    private PhotoAlbum album = null;
    private ProgressDialog progressdialog;
    /**
     * Animal types with their child animals, from the ANIMAL event. Farm selection fills
     * animalList from these.
     */
    private List<AnimalType> animalTypeList = new ArrayList();
    private List<Animal> animalList = new ArrayList();
    /**
     * Insurers from the INSURANCE event, which RequestCall filters by area.
     */
    private ArrayList<Insurance> baoxianArrayList = new ArrayList();
    /**
     * Entries offered by the company select dialog, refilled from baoxianArrayList or by area.
     */
    private List<BaseEntity> list = new ArrayList();
    private ArrayList<String> watchmicroBmList = new ArrayList();
    private PhotoGridAdapter2 watchimgAdapter;
    /**
     * Photos reported as uploaded or already online during the current pass.
     */
    private int picturesum = 0;
    /**
     * Photos whose upload failed. A pass completes when both counters sum to photoList.size().
     */
    private int pictureFailuresum = 0;
    /**
     * Created in initializeBefore, started in initializeAfter and stopped in onDestroy.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private ToubaoStore mStore;
    private ToubaoAction maction;
    private PhotoMenuWindow menuWindow;
    /**
     * Today in the unpadded "yyyy-M-d" pattern, set in initializeAfter and compared against policy
     * start and end dates.
     */
    private String nowdate;
    /**
     * Runs the two submit steps on the main thread. Message 1 sends the form through submitform,
     * and message 2 restarts the uploads through submitForm; the two method names differ only in
     * case.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    ToubaoActivity.this.submitform();
                    return;
                case 2:
                    ToubaoActivity.this.submitForm();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Handles the photo source menu; the menu is dismissed before either choice runs.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View view) {
            ToubaoActivity.this.menuWindow.dismiss();
            switch (view.getId()) {
                case R.id.btn_pick_photo:
                    ToubaoActivity.this.doPickPhotoFromGallery();
                    return;
                case R.id.btn_take_photo:
                    // "mounted" is the value of Environment.MEDIA_MOUNTED. Without mounted
                    // external storage the camera is not started and a toast is shown instead.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        ToubaoActivity.this.doTakePhoto();
                        return;
                    } else {
                        Toast.makeText(ToubaoActivity.this, "没有SD卡", 1).show();
                        return;
                    }
                default:
                    return;
            }
        }
    };

    /**
     * Opens the insurer picker over list. EntityTextBinder receives both the visible name view and
     * the hidden id view that submitform later reads as the company id.
     */
    @OnClick({2131231423})
    public void baoxiangongsi() {
        new DialogUtil().showSelectDialog(this, this.list, true, new EntityTextBinder(this, this.editText_baoxiangongsi, this.gongsi_id), 0);
    }

    public void createViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    /**
     * Shows a spinner for a fixed 1000 ms, however long the album takes, then opens
     * PhotoAlbumActivity. The result returns as request 3021.
     */
    protected void doPickPhotoFromGallery() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage("数据加载中...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1000);
            startActivityForResult(new Intent(this, PhotoAlbumActivity.class), 3021);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "图库中找不到照片", 1).show();
        }
    }

    /**
     * Starts create-mode loading by requesting top-level animal data with ParentID -1; the reply
     * arrives as an ANIMAL event.
     */
    public void getInitData() {
        this.maction.getAnimalData(new FormEncodingBuilder().add("ParentID", "-1").build());
    }

    /**
     * Requests the area list used to filter insurers for the chosen farm. The empty id leaves out
     * the ID parameter.
     */
    public void getInsCompanty() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            getYangzhiAddressMessageByIdData("GetArea", UserSession.getInstance(this).getUserKey(), "", new RequestCall());
        } else {
            Toast.makeText(this, R.string.network_not_connected, 0).show();
        }
    }

    /**
     * Sends a POST with all parameters in the query string. The optional ID, userkey and
     * typestring are URL-encoded as UTF-8 and appended after "&" to the method URL, and the
     * response goes to the given RequestCall.
     */
    public void getYangzhiAddressMessageByIdData(String method, String userKey, String id, RequestCall requestCall) {
        List linkedList = new LinkedList();
        if (!TextUtils.isEmpty(id)) {
            linkedList.add(new BasicNameValuePair("ID", id));
        }
        String typeString = UserSession.getInstance(this).getTypeString();
        linkedList.add(new BasicNameValuePair("userkey", userKey));
        linkedList.add(new BasicNameValuePair("typestring", typeString));
        String query = "&" + URLEncodedUtils.format(linkedList, "UTF-8");
        String url = "http://api.example/Ajax/EntryAction?method=" + method;
        HttpUtils httpUtils = new HttpUtils();
        // Sets the xUtils cache expiry to 0 ms so a stored response is not reused for a later farm
        // change.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.POST, url + query, requestCall);
    }

    /**
     * Builds the OSS uploader from two parts. An STS credential provider fetches temporary
     * credentials with the session's user key and type, and the client config uses 15 s connect
     * and socket timeouts, at most 5 concurrent requests and 2 retries on error.
     */
    public AsyncImageUploader initOSS(String endpoint, String bucketName, String dirName, UploadNotifier uploadNotifier) {
        String userKey = UserSession.getInstance(this).getUserKey();
        String typeString = UserSession.getInstance(this).getTypeString();
        StsCredentialProvider stsCredentialProvider = new StsCredentialProvider("https://api.example/Ajax/EntryAction?method=GetSTS", userKey, typeString);
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15000);
        clientConfiguration.setSocketTimeout(15000);
        clientConfiguration.setMaxConcurrentRequest(5);
        clientConfiguration.setMaxErrorRetry(2);
        return new AsyncImageUploader(new OSSClient(getApplicationContext(), endpoint, stsCredentialProvider, clientConfiguration), bucketName, dirName, uploadNotifier);
    }

    /**
     * Uses the session's bucket and department folder; uIDisplayer is the notifier passed to the
     * uploader.
     */
    public void initOss() {
        String bucketName = UserSession.getInstance(this).getBucketName();
        String dirName = UserSession.getInstance(this).getDepartmentFile();
        this.uIDisplayer = new UploadNotifier(this);
        this.ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", bucketName, dirName, this.uIDisplayer);
    }

    /**
     * Starts location updates, then chooses a mode, but only when the network is available. Detail
     * mode is used when a Toubao record came in the "toubaoinfo" bundle, otherwise create mode.
     * Without network only a toast appears, and no adapter or data request is set up.
     */
    public void initializeAfter() {
        this.rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToubaoActivity.this.setResult(0);
                ToubaoActivity.this.finish();
            }
        });
        this.mLocationClient.start();
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (getIntent().getBundleExtra("toubaoinfo") != null) {
                this.toubaoRecord = (Toubao) getIntent().getBundleExtra("toubaoinfo").getSerializable("toubaorecord");
            }
            // Uses the same unpadded pattern as the today check in validateForm, so both compare
            // dates written the same way.
            this.nowdate = new SimpleDateFormat("yyyy-M-d").format(new Date());
            this.linearlayout_content = (LinearLayout) findViewById(R.id.linearlayout_content);
            this.linearLayout_load_content = (LinearLayout) findViewById(R.id.linearLayout_load_content);
            int i = 0;
            if (this.toubaoRecord != null) {
                // existing record: read-only detail view
                this.topMainTextView.setText("投保详情");
                // 4, 0 and 8 are INVISIBLE, VISIBLE and GONE: the loading view is hidden, the
                // content shown and the submit bar removed.
                this.linearLayout_load_content.setVisibility(4);
                this.linearlayout_content.setVisibility(0);
                this.tablerow_toubao_state.setVisibility(0);
                this.layout_submit.setVisibility(8);
                // The status shows as effective only when the audit value is exactly "1"; null,
                // empty or any other value shows as under review.
                if (this.toubaoRecord.getInsuranceaduit() == null || this.toubaoRecord.getInsuranceaduit().length() <= 0 || !this.toubaoRecord.getInsuranceaduit().equals("1")) {
                    this.textView_toubao_state.setText("审核中");
                } else {
                    this.textView_toubao_state.setText("已生效");
                }
                // Clause "1" shows A and "2" shows B; anything else keeps the label's layout text.
                if (this.toubaoRecord.getInsurancetype() == null || this.toubaoRecord.getInsurancetype().length() <= 0 || !this.toubaoRecord.getInsurancetype().equals("1")) {
                    if (this.toubaoRecord.getInsurancetype() != null && this.toubaoRecord.getInsurancetype().length() > 0 && this.toubaoRecord.getInsurancetype().equals("2")) {
                        this.text_baoxiantiaokuan.setText("B条款");
                    }
                } else {
                    this.text_baoxiantiaokuan.setText("A条款");
                }
                this.textView_toubao_startdate.setText(this.toubaoRecord.getInsurancetime());
                this.textView_toubao_enddate.setText(this.toubaoRecord.getInsuranceendtime());
                this.textView_farms.setText(this.toubaoRecord.getFarmname());
                this.textView_animal.setText(this.toubaoRecord.getAnimal());
                // 母猪 records have no clause section, matching create mode, where choosing 母猪 hides
                // it.
                if (this.toubaoRecord.getAnimal() != null && this.toubaoRecord.getAnimal().equals("母猪")) {
                    this.layout_xianzhong.setVisibility(8);
                }
                this.editText_toubao_count.setText(this.toubaoRecord.getCount());
                this.editText_baoxiangongsi.setText(this.toubaoRecord.getCompany());
                if (this.toubaoRecord.isIscontract()) {
                    this.text_is_hetongzhu.setText("是");
                } else {
                    this.text_is_hetongzhu.setText("否");
                }
                // Every input row is disabled so the record cannot be edited.
                this.toubao_date_start.setEnabled(false);
                this.toubao_date_end.setEnabled(false);
                this.toubao_farm.setEnabled(false);
                this.editText_toubao_count.setEnabled(false);
                this.toubao_baoxiangongsi.setEnabled(false);
                this.toubao_animal.setEnabled(false);
                this.toubao_hetongzhu.setEnabled(false);
                this.layout_xianzhong.setEnabled(false);
                // Each comma-separated stored path becomes a selected PhotoItem in album and
                // photoList and a string in watchmicroBmList. For example, "a.jpg,b.jpg" gives two
                // entries in that order.
                String[] split = this.toubaoRecord.getInsurancephoto().split(",");
                while (i < split.length) {
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setSelected(true);
                    photoItem.setImagePath(split[i]);
                    if (this.album == null) {
                        this.album = new PhotoAlbum();
                    }
                    this.album.getPhotoList().add(photoItem);
                    this.photoList.add(photoItem);
                    this.watchmicroBmList.add(split[i]);
                    i++;
                }
                // PhotoGridAdapter2 receives the OSS client along with the stored paths; this grid
                // has no add tile.
                this.watchimgAdapter = new PhotoGridAdapter2(this, this.ossService.getClient(), this.watchmicroBmList);
                this.gridView.setAdapter(this.watchimgAdapter);
                return;
            }
            // Create mode starts with the add tile as the only thumbnail and keeps the content
            // hidden until the INSURANCE event shows it.
            this.addNewPic = BitmapFactory.decodeResource(getResources(), R.drawable.xinzeng_shangchuan);
            this.microBmList.add(this.addNewPic);
            this.imgAdapter = new ImageGridAdapter(this, this.microBmList);
            this.gridView.setAdapter(this.imgAdapter);
            this.topMainTextView.setText("新增投保");
            this.linearLayout_load_content.setVisibility(0);
            this.linearlayout_content.setVisibility(4);
            getInitData();
            return;
        }
        showToast(getString(R.string.network_not_connected));
    }

    /**
     * Registers the location client's listener before initLocation sets its options. It then
     * creates the action, the store, the upload progress dialog and the OSS uploader, all of which
     * initializeAfter relies on.
     */
    public void initializeBefore() {
        this.mLocationClient = new LocationClient(getApplicationContext());
        this.mLocationClient.registerLocationListener(this.myListener);
        initLocation();
        this.maction = new ToubaoAction();
        this.mStore = new ToubaoStore();
        this.progressdialog = new ProgressDialog(this);
        this.progressdialog.setCancelable(false);
        this.progressdialog.setMessage("正在上传");
        this.progressdialog.setProgressStyle(0);
        initOss();
    }

    /**
     * Requests high-accuracy mode with bd09ll coordinates, a 1000 ms scan span, and address,
     * description and POI data. The address and description are what MyLocationListener reads.
     */
    private void initLocation() {
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(1000);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setOpenGps(true);
        locationClientOption.setLocationNotify(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedLocationPoiList(true);
        locationClientOption.setIgnoreKillProcess(false);
        locationClientOption.SetIgnoreCacheException(false);
        locationClientOption.setEnableSimulateGps(false);
        this.mLocationClient.setLocOption(locationClientOption);
    }

    /**
     * A result code of 0 (RESULT_CANCELED) is ignored for every request, so backing out of any
     * child screen changes nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 0) {
            return;
        }
        int index = 0;
        switch (requestCode) {
            case 2016: {
                // The viewer returns the indexes to delete and its possibly changed album.
                // microBmList and photoList lose the same positions, so they stay aligned.
                ArrayList<Integer> deleteIndexs = intent.getIntegerArrayListExtra("deleteIndexs");
                this.album = (PhotoAlbum) intent.getSerializableExtra("album");
                if (deleteIndexs.size() > 0) {
                    // remove from the end so the remaining indexes stay valid
                    for (index = deleteIndexs.size() - 1; index >= 0; index--) {
                        this.microBmList.remove(deleteIndexs.get(index).intValue());
                        this.photoList.remove(deleteIndexs.get(index).intValue());
                    }
                    if (this.imgAdapter != null) {
                        this.imgAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 3021: {
                if (intent == null) {
                    return;
                }
                ArrayList<PhotoItem> pickedPhotos = intent.getParcelableArrayListExtra("fileNames");
                if (pickedPhotos == null) {
                    return;
                }
                // Removing the add tile first and re-adding it after the loop keeps it last; with
                // two picked photos, [tile] becomes [p1, p2, tile].
                this.microBmList.remove(this.addNewPic);
                while (index < pickedPhotos.size()) {
                    // Each picked photo is loaded, rotated by its EXIF rotation and combined with
                    // the picture_logo bitmap by createBitmap before it becomes a thumbnail.
                    Bitmap zoomBitmap = BitmapUtil.rotate(BitmapUtil.loadBitmap(pickedPhotos.get(index).getImagePath(), false), BitmapUtil.readExifRotation(pickedPhotos.get(index).getImagePath()));
                    Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_logo);
                    Bitmap photoBitmap = createBitmap(zoomBitmap, logoBitmap);
                    this.microBmList.add(photoBitmap);
                    // Only photoList grows here; album is not updated for gallery picks.
                    this.photoList.add(pickedPhotos.get(index));
                    index++;
                }
                this.microBmList.add(this.addNewPic);
                this.imgAdapter.notifyDataSetChanged();
                return;
            }
            // Camera result. The delay is 500 ms when mCurrentPhotoFile is null; otherwise the
            // runnable is posted with no delay, which still runs only after this method returns.
            case 3023: {
                Long delay;
                if (this.mCurrentPhotoFile == null) {
                    delay = Long.valueOf(500);
                } else {
                    delay = Long.valueOf(0);
                }
                new PhotoCompressTask(this, this.mCurrentPhotoFile);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String path;
                        ToubaoActivity.this.microBmList.remove(ToubaoActivity.this.addNewPic);
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setSelected(true);
                        // The path falls back from the absolute path, to the plain path, to
                        // PHOTO_DIR plus photoname.
                        if (ToubaoActivity.this.mCurrentPhotoFile.getAbsolutePath() != null) {
                            path = ToubaoActivity.this.mCurrentPhotoFile.getAbsolutePath();
                        } else if (ToubaoActivity.this.mCurrentPhotoFile.getPath() != null) {
                            path = ToubaoActivity.this.mCurrentPhotoFile.getPath();
                        } else {
                            path = ToubaoActivity.this.PHOTO_DIR + ToubaoActivity.this.photoname;
                        }
                        photoItem.setImagePath(path);
                        if (ToubaoActivity.this.album == null) {
                            ToubaoActivity.this.album = new PhotoAlbum();
                        }
                        ToubaoActivity.this.album.getPhotoList().add(photoItem);
                        ToubaoActivity.this.photoList.add(photoItem);
                        // Unlike gallery picks, loadBitmap is called with true here, and the photo
                        // is added to album as well as to photoList.
                        Bitmap rotated = BitmapUtil.rotate(BitmapUtil.loadBitmap(path, true), BitmapUtil.readExifRotation(path));
                        Bitmap decodeResource = BitmapFactory.decodeResource(ToubaoActivity.this.getResources(), R.drawable.picture_logo);
                        Bitmap createBitmap = ToubaoActivity.this.createBitmap(rotated, decodeResource);
                        ToubaoActivity.this.microBmList.add(createBitmap);
                        ToubaoActivity.this.microBmList.add(ToubaoActivity.this.addNewPic);
                        ToubaoActivity.this.imgAdapter.notifyDataSetChanged();
                    }
                }, delay.longValue());
                return;
            }
            // Farm selection result. Fills the farm name and hidden id, rebuilds the animal
            // choices and checks the farm's existing policy for the current animal, then reloads
            // insurers for the farm's area.
            case 3024: {
                this.textView_farms.setText(intent.getStringExtra("textView_farms"));
                this.yangzhi_id.setText(intent.getStringExtra("yangzhi_id"));
                String animalId = intent.getStringExtra("animalid");
                String insType = intent.getStringExtra("instype");
                intent.getBundleExtra("farm_bundle");
                // The farm object is read from StaFarms, not from the farm_bundle extra.
                this.farms = StaFarms.getFarms();
                // Only farms whose IsSlaughterhouse is not "1" continue; slaughterhouses get a
                // toast and cleared farm fields.
                if (this.farms.getIsSlaughterhouse() == null || !this.farms.getIsSlaughterhouse().equals("1")) {
                    // instype "1" sets clause A and "2" sets clause B; other values keep the
                    // current clause text.
                    if (insType != null && insType.length() > 0 && insType.equals("1")) {
                        this.text_baoxiantiaokuan.setText("A条款");
                    } else if (insType != null && insType.length() > 0 && insType.equals("2")) {
                        this.text_baoxiantiaokuan.setText("B条款");
                    }
                    // Without an animal id, this returns before the animal choice is reset and
                    // before insurers are reloaded for the farm's area.
                    if (animalId == null || animalId.length() <= 0) {
                        return;
                    }
                    // For farms not marked 已投保, the animal choices become the children of the
                    // matching animal type.
                    if (intent.getStringExtra("isbuyinsurance") == null || !intent.getStringExtra("isbuyinsurance").equals("已投保")) {
                        while (index < this.animalTypeList.size()) {
                            if (this.animalTypeList.get(index).getID().equals(animalId)) {
                                this.animalList.clear();
                                for (Animal animal : this.animalTypeList.get(index).getChildrens()) {
                                    this.animalList.add(animal);
                                }
                            }
                            index++;
                        }
                    } else {
                        this.animalList.clear();
                        // Insured farms need their insured animal counts. Without them only a
                        // toast is shown and animalList stays empty.
                        List animalCountList = this.farms.getInsuranceanimalcounts();
                        if (animalCountList != null && animalCountList.size() != 0) {
                            for (index = 0; index < this.animalTypeList.size(); index++) {
                                if (this.animalTypeList.get(index).getID().equals(animalId)) {
                                    for (Animal animal : this.animalTypeList.get(index).getChildrens()) {
                                        this.animalList.add(animal);
                                    }
                                }
                            }
                            // replace the plain animals with the farm's insured counterparts
                            for (index = 0; index < this.animalList.size(); index++) {
                                // Matching is by ID: a type child with ID 5 is replaced by the
                                // farm's Animal with ID 5, which carries the insurance name,
                                // count, audit flag and dates.
                                for (int countIndex = 0; countIndex < animalCountList.size(); countIndex++) {
                                    if (this.animalList.get(index).getID().equals(((Animal) animalCountList.get(countIndex)).getID())) {
                                        this.animalList.set(index, (Animal) animalCountList.get(countIndex));
                                    }
                                }
                            }
                            // Looks up the previously chosen animalType among the new choices,
                            // falling back to index 0 when it is absent. animalType is only
                            // cleared further below, so the old choice is still set here.
                            int animalIndex = 0;
                            while (true) {
                                if (animalIndex >= this.animalList.size()) {
                                    animalIndex = 0;
                                    break;
                                }
                                if (this.animalList.get(animalIndex).getID().equals(this.animalType)) {
                                    break;
                                }
                                animalIndex++;
                            }
                            String companyName = "";
                            // A policy counts as complete when it has an insurance name, a count
                            // other than empty or "0", and audit "1". Its insurer name then fills
                            // the company field.
                            if (this.animalList.get(animalIndex).getInsuranceName() != null && this.animalList.get(animalIndex).getInsuranceName().length() > 0 && this.animalList.get(animalIndex).getCount() != null && this.animalList.get(animalIndex).getCount().length() > 0 && !this.animalList.get(animalIndex).getCount().equals("0") && this.animalList.get(animalIndex).getInsuranceaudit() != null && this.animalList.get(animalIndex).getInsuranceaudit().equals("1")) {
                                companyName = this.animalList.get(animalIndex).getInsuranceName();
                                // Missing dates trigger the incomplete-dates warning. A policy
                                // whose range still covers nowdate triggers the not-yet-expired
                                // warning, unless it is for contract animals.
                                if (TextUtils.isEmpty(this.animalList.get(animalIndex).getInsuranceTime()) || TextUtils.isEmpty(this.animalList.get(animalIndex).getInsuranceEndTime())) {
                                    showFarmInsDialog("您选择的养殖场此动物种类保单投保日期信息不完整，请核对后再进行操作");
                                } else if (ObjectKeyUtil.isDateInRange(this.animalList.get(animalIndex).getInsuranceTime(), this.animalList.get(animalIndex).getInsuranceEndTime(), this.nowdate) && !this.animalList.get(animalIndex).isIscontract()) {
                                    showFarmInsDialog("您选择的养殖场此动物种类保单尚未到期，请核对后再进行操作");
                                }
                            } else if (this.animalList.get(animalIndex).getInsuranceName() != null || this.animalList.get(animalIndex).getCount() != null) {
                                showFarmInsDialog("您选择的养殖场此动物种类保单投保信息不完整，请核对后再进行操作");
                            }
                            // Set even when empty, which clears any earlier company. Confirming a
                            // warning dialog clears the farm instead.
                            this.editText_baoxiangongsi.setText(companyName);
                        } else {
                            showToast("您选择的养殖场未添加投保种类");
                        }
                    }
                    // After a farm pick that carries an animal id, the animal choice is reset, so
                    // the user must choose again from the new list.
                    this.animalName = "";
                    this.animalType = "";
                    this.textView_animal.setText(this.animalName);
                    this.areaparentid = this.farms.getAreaparentid();
                    // The area lookup runs last so RequestCall can narrow list for the new
                    // areaparentid.
                    getInsCompanty();
                    return;
                }
                Toast.makeText(this, "屠宰场不参与投保功能", 0).show();
                this.textView_farms.setText("");
                this.yangzhi_id.setText("");
                return;
            }
            default:
                return;
        }
    }

    @OnClick({2131231427})
    protected void showIsHetongzhu() {
        showIsHetongzhuDiaog();
    }

    /**
     * Shows a yes/no single-choice dialog. OK writes the trimmed text of the checked box into
     * text_is_hetongzhu, or "" when none is checked.
     */
    private void showIsHetongzhuDiaog() {
        final List<String> options = Arrays.asList(new String[]{"    是    ", "    否    "});
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_select_layout, null);
        XCFlowLayout flowLayout = (XCFlowLayout) layout.findViewById(R.id.notice_content);
        // -2 is WRAP_CONTENT for both width and height; the margins space the option boxes in the
        // flow layout.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        marginLayoutParams.leftMargin = 20;
        marginLayoutParams.rightMargin = 20;
        marginLayoutParams.topMargin = 10;
        marginLayoutParams.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
        for (int i = 0; i < options.size(); i++) {
            final CheckBox checkBox = new CheckBox(this);
            checkBox.setPadding(20, 0, 20, 0);
            checkBox.setText((CharSequence) options.get(i));
            checkBox.setButtonDrawable(null);
            checkBox.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            checkBox.setTextColor(getResources().getColor(R.color.text_normal));
            flowLayout.addView(checkBox, marginLayoutParams);
            // single choice: checking one box unchecks the others
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        for (CheckBox other : checkBoxList) {
                            // Boxes are compared by text, so this leaves one box checked only
                            // while all option labels differ.
                            if (!other.getText().equals(compoundButton.getText())) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            checkBoxList.add(checkBox);
        }
        ((TextView) layout.findViewById(R.id.notice_tite)).setText("合同猪");
        TextView okView = (TextView) layout.findViewById(R.id.text_ok);
        ((TextView) layout.findViewById(R.id.text_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Yields the first checked box's option. For example, with only the second box
                // checked, the first pass sets "" and the second pass takes "    否    ", which is
                // trimmed to "否".
                String selected = "";
                int i = 0;
                while (i < checkBoxList.size()) {
                    if (checkBoxList.get(i).isChecked()) {
                        selected = (String) options.get(i);
                        break;
                    }
                    String next;
                    if (checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
                        next = selected;
                    } else {
                        next = "";
                    }
                    i++;
                    selected = next;
                }
                ToubaoActivity.this.text_is_hetongzhu.setText(selected.trim());
                dialog.dismiss();
            }
        });
        dialog.setView(layout);
        // Not cancelable, so the dialog closes only through OK or Cancel.
        dialog.setCancelable(false);
        dialog.show();
    }

    @OnClick({2131231118})
    protected void showTiaokuanSelect() {
        showSelectTiaokuanDiaog();
    }

    /**
     * The same single-choice dialog for the clause, writing "A条款", "B条款" or "" into
     * text_baoxiantiaokuan. submitform maps these to insurancetype "1", "2" or "".
     */
    private void showSelectTiaokuanDiaog() {
        final List<String> options = Arrays.asList(new String[]{"  A条款  ", "  B条款  "});
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_select_layout, null);
        XCFlowLayout flowLayout = (XCFlowLayout) layout.findViewById(R.id.notice_content);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        marginLayoutParams.leftMargin = 20;
        marginLayoutParams.rightMargin = 20;
        marginLayoutParams.topMargin = 10;
        marginLayoutParams.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
        for (int i = 0; i < options.size(); i++) {
            final CheckBox checkBox = new CheckBox(this);
            checkBox.setPadding(20, 0, 20, 0);
            checkBox.setText((CharSequence) options.get(i));
            checkBox.setButtonDrawable(null);
            checkBox.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            checkBox.setTextColor(getResources().getColor(R.color.text_normal));
            flowLayout.addView(checkBox, marginLayoutParams);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        for (CheckBox other : checkBoxList) {
                            if (!other.getText().equals(compoundButton.getText())) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            checkBoxList.add(checkBox);
        }
        ((TextView) layout.findViewById(R.id.notice_tite)).setText("保险条款");
        TextView okView = (TextView) layout.findViewById(R.id.text_ok);
        ((TextView) layout.findViewById(R.id.text_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String selected = "";
                int i = 0;
                while (i < checkBoxList.size()) {
                    if (checkBoxList.get(i).isChecked()) {
                        selected = (String) options.get(i);
                        break;
                    }
                    String next;
                    if (checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
                        next = selected;
                    } else {
                        next = "";
                    }
                    i++;
                    selected = next;
                }
                ToubaoActivity.this.text_baoxiantiaokuan.setText(selected.trim());
                dialog.dismiss();
            }
        });
        dialog.setView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Retry prompt after some uploads failed. Confirm resets both counters, closes the progress
     * dialog and sends message 2 to upload again. Cancel finishes with RESULT_OK without sending
     * the form.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                ToubaoActivity.this.picturesum = 0;
                ToubaoActivity.this.pictureFailuresum = 0;
                Message obtainMessage = ToubaoActivity.this.handler.obtainMessage(2);
                ToubaoActivity.this.progressdialog.dismiss();
                obtainMessage.sendToTarget();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                ToubaoActivity.this.setResult(-1);
                ToubaoActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * Warning dialog that closes only through its single button, which clears the farm name and
     * id, so validateForm then requires a new farm.
     */
    private void showFarmInsDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                ToubaoActivity.this.textView_farms.setText("");
                ToubaoActivity.this.yangzhi_id.setText("");
            }
        });
        builder.show();
    }

    @OnClick({2131231425})
    protected void showStratDate() {
        // Opens on today's date; DatePickListener receives the TextView it should fill.
        Time time = new Time();
        time.setToNow();
        new DatePickerDialog(this, new DatePickListener(this, this.textView_toubao_startdate), time.year, time.month, time.monthDay).show();
    }

    @OnClick({2131231424})
    protected void showEndDate() {
        Time time = new Time();
        time.setToNow();
        new DatePickerDialog(this, new DatePickListener(this, this.textView_toubao_enddate), time.year, time.month, time.monthDay).show();
    }

    @OnClick({2131231426})
    protected void showFarms() {
        // The result comes back as request 3024 (SELECT_FARM_DATA).
        startActivityForResult(new Intent(this, SelectFarmsActivity.class), 3024);
    }

    @OnClick({2131231422})
    protected void showAnimalSelect() {
        // The dialog lists animalList as it is at the time of the click: every animal before a
        // farm is chosen, the farm's type children after.
        showSelectAnimalDiaog(this.animalList);
    }

    /**
     * Single-choice animal dialog built from checkboxes. OK stores the chosen ID and name, shows
     * or hides the clause section, and warns about the farm's existing policy for that animal.
     */
    private void showSelectAnimalDiaog(List<Animal> list) {
        final List<Animal> animals = list;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_select_layout, null);
        XCFlowLayout flowLayout = (XCFlowLayout) layout.findViewById(R.id.notice_content);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        marginLayoutParams.leftMargin = 20;
        marginLayoutParams.rightMargin = 20;
        marginLayoutParams.topMargin = 10;
        marginLayoutParams.bottomMargin = 10;
        final List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
        for (int i = 0; i < animals.size(); i++) {
            final CheckBox checkBox = new CheckBox(this);
            checkBox.setPadding(20, 0, 20, 0);
            checkBox.setText(animals.get(i).getName());
            checkBox.setButtonDrawable(null);
            checkBox.setBackground(getResources().getDrawable(R.drawable.selector_item_bg));
            checkBox.setTextColor(getResources().getColor(R.color.text_normal));
            flowLayout.addView(checkBox, marginLayoutParams);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        for (CheckBox other : checkBoxList) {
                            if (!other.getText().equals(compoundButton.getText())) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            checkBoxList.add(checkBox);
        }
        ((TextView) layout.findViewById(R.id.notice_tite)).setText("选择动物种类");
        TextView okView = (TextView) layout.findViewById(R.id.text_ok);
        ((TextView) layout.findViewById(R.id.text_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The loop ends with the checked animal's ID and name, or with both "" when no box
                // is checked. The indexes map to animalList because the dialog was built from that
                // same list.
                int i = 0;
                while (i < checkBoxList.size()) {
                    if (checkBoxList.get(i).isChecked()) {
                        ToubaoActivity.this.animalType = ToubaoActivity.this.animalList.get(i).getID();
                        ToubaoActivity.this.animalName = ToubaoActivity.this.animalList.get(i).getName();
                        // Choosing 母猪 hides the clause section and clears the clause, which
                        // validateForm does not require for 母猪.
                        if (ToubaoActivity.this.animalName == null || !ToubaoActivity.this.animalName.equals("母猪")) {
                            ToubaoActivity.this.layout_xianzhong.setVisibility(0);
                        } else {
                            ToubaoActivity.this.layout_xianzhong.setVisibility(8);
                            ToubaoActivity.this.text_baoxiantiaokuan.setText("");
                        }
                        // The policy check runs only when a farm is chosen and the animal carries
                        // an insurance name and a count other than empty or "0". Unlike farm
                        // selection, it checks neither the audit flag nor the contract flag.
                        if (!TextUtils.isEmpty(ToubaoActivity.this.textView_farms.getText().toString()) && ToubaoActivity.this.animalList.get(i).getInsuranceName() != null && ToubaoActivity.this.animalList.get(i).getInsuranceName().length() > 0 && ToubaoActivity.this.animalList.get(i).getCount() != null && ToubaoActivity.this.animalList.get(i).getCount().length() > 0 && !ToubaoActivity.this.animalList.get(i).getCount().equals("0")) {
                            if (TextUtils.isEmpty(ToubaoActivity.this.animalList.get(i).getInsuranceTime()) || TextUtils.isEmpty(ToubaoActivity.this.animalList.get(i).getInsuranceEndTime())) {
                                ToubaoActivity.this.showFarmInsDialog("您选择的养殖场此动物种类保单投保日期信息不完整，请核对后再进行操作");
                            } else if (ObjectKeyUtil.isDateInRange(ToubaoActivity.this.animalList.get(i).getInsuranceTime(), ToubaoActivity.this.animalList.get(i).getInsuranceEndTime(), ToubaoActivity.this.nowdate)) {
                                ToubaoActivity.this.showFarmInsDialog("您选择的养殖场此动物种类保单尚未到期，请核对后再进行操作");
                            }
                        } else if (!(ToubaoActivity.this.animalList.get(i).getCount() == null && ToubaoActivity.this.animalList.get(i).getInsuranceName() == null)) {
                            ToubaoActivity.this.showFarmInsDialog("您选择的养殖场此动物种类保单投保信息不完整，请核对后再进行操作");
                        }
                        break;
                    } else {
                        if (!checkBoxList.get(checkBoxList.size() - 1).isChecked()) {
                            ToubaoActivity.this.animalType = "";
                            ToubaoActivity.this.animalName = "";
                        }
                        i++;
                    }
                }
                ToubaoActivity.this.textView_animal.setText(ToubaoActivity.this.animalName);
                dialog.dismiss();
            }
        });
        dialog.setView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    @OnClick({2131230787})
    protected void submit() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (validateForm()) {
                DialogUtil.showSubmitDialog(this, "<p style=\"line-height:5px\">请仔细核对，提交后无法修改！<br/></p><p style=\"line-height:5px\">养殖场名称：" + this.textView_farms.getText() + "<br/></p><p style=\"line-height:5px\">保险公司：" + this.editText_baoxiangongsi.getText() + "<br/></p><p style=\"line-height:5px\">投保开始时间：" + this.textView_toubao_startdate.getText() + "<br/></p><p style=\"line-height:5px\">投保结束时间：" + this.textView_toubao_enddate.getText() + "<br/></p><p style=\"line-height:5px\">投保种类：" + this.animalName + "<br/></p><p style=\"line-height:5px\">投保数量：" + this.editText_toubao_count.getText() + "<br/></p><p style=\"line-height:5px\">保险条款：" + this.text_baoxiantiaokuan.getText() + "<br/></p>");
                return;
            }
            return;
        }
        showToast(getString(R.string.network_not_connected));
    }

    /**
     * Checks fields in a fixed order and reports only the first problem in a toast; it returns
     * true only when every check passes.
     */
    public boolean validateForm() {
        String message;
        Toast makeText;
        if (TextUtils.isEmpty(this.textView_toubao_startdate.getText().toString())) {
            message = "请选择投保开始日期！";
        } else if (TextUtils.isEmpty(this.textView_toubao_enddate.getText().toString())) {
            message = "请选择投保结束日期！";
        } else if (ObjectKeyUtil.isBefore(this.textView_toubao_startdate.getText().toString(), this.textView_toubao_enddate.getText().toString())) {
            String format = new SimpleDateFormat("yyyy-M-d").format(new Date());
            // Today is formatted with the same "yyyy-M-d" pattern and compared to the start date
            // through ObjectKeyUtil.isBefore.
            if (ObjectKeyUtil.isBefore(this.textView_toubao_startdate.getText().toString(), format)) {
                message = "投保开始日期必须大于当前日期！";
            } else if (TextUtils.isEmpty(this.textView_farms.getText().toString())) {
                message = "请选择养殖场！";
            } else if (TextUtils.isEmpty(this.textView_animal.getText().toString())) {
                message = "请选择动物种类！";
            } else if (TextUtils.isEmpty(this.text_is_hetongzhu.getText().toString())) {
                message = "请选择是否是合同猪！";
            } else if (TextUtils.isEmpty(this.editText_toubao_count.getText().toString())) {
                message = "请填写投保数量！";
            } else if (TextUtils.isEmpty(this.editText_baoxiangongsi.getText().toString())) {
                message = "请选择投保公司！";
            } else if (this.animalName.equals("母猪") || !this.text_baoxiantiaokuan.getText().equals("")) {
                if (this.editText_toubao_count.getText().toString().equals("0")) {
                    message = "投保数量不能为0！";
                } else if (this.photoList.size() <= 0) {
                    makeText = Toast.makeText(this, "请照取照片！", 0);
                    makeText.show();
                    return false;
                } else if (this.photoList.size() <= 20) {
                    if (this.photoList.size() <= 15) {
                        return true;
                    }
                    Toast.makeText(this, "建议上传图片不超过15张", 1).show();
                    return true;
                } else {
                    message = "上传图片不能超过20张";
                }
            } else {
                message = "请选择投保条款！";
            }
        } else {
            message = "投保结束日期必须大于投保开始日期！";
        }
        makeText = Toast.makeText(this, message, 1);
        makeText.show();
        return false;
    }

    @OnItemClick({2131230754})
    public void touchItemGridview(AdapterView<?> adapterView, View view, int position, long id) {
        // In create mode the grid holds photoList.size() photos plus the add tile, so this
        // position is the tile. The keyboard is hidden, then the photo menu opens at gravity 81,
        // which is BOTTOM | CENTER_HORIZONTAL.
        if (position == this.photoList.size()) {
            // the last cell is the "add picture" button
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            this.menuWindow = new PhotoMenuWindow(this, this.itemsOnClick);
            this.menuWindow.showAtLocation((View) findViewById(R.id.uploadPictureLayout), 81, 0, 0);
            return;
        }
        // Any other cell opens the viewer at that index with the photos and album; deletions come
        // back as request 2016.
        Intent intent = new Intent(this, ViewPagerWatchActivity.class);
        intent.putParcelableArrayListExtra("files", this.photoList);
        intent.putExtra("album", this.album);
        intent.putExtra("currentIndex", position);
        startActivityForResult(intent, PIC_VIEW_CODE);
    }

    public int setLayout() {
        return R.layout.activity_toubao;
    }

    /**
     * Each call replaces the progress dialog made in initializeBefore. With isSubmit true,
     * muiltfilename is reset and every photo is uploaded, each reporting back through SUBMITPIC.
     * Otherwise the form is sent at once with the names from the earlier pass.
     */
    public void submitForm() {
        this.progressdialog = new ProgressDialog(this);
        this.progressdialog.setCancelable(false);
        this.progressdialog.setMessage("正在上传");
        this.progressdialog.setProgressStyle(0);
        this.progressdialog.show();
        if (this.isSubmit) {
            this.muiltfilename = "";
            int i = 0;
            while (i < this.photoList.size()) {
                readFileUpload(this.photoList.get(i).getImagePath(), 0, "");
                i++;
            }
        } else {
            submitform();
        }
    }

    /**
     * Builds the form from the current field texts and the session. The clause text maps to
     * insurancetype "1" for A, "2" for B and "" otherwise, and Iscontract is "true" only for "是".
     * The reply arrives as a SUBMIT event.
     */
    public void submitform() {
        String startDate = this.textView_toubao_startdate.getText().toString();
        String endDate = this.textView_toubao_enddate.getText().toString();
        String farmId = this.yangzhi_id.getText().toString();
        String count = this.editText_toubao_count.getText().toString();
        String companyId = this.gongsi_id.getText().toString();
        String userKey = UserSession.getInstance(this).getUserKey();
        String typeString = UserSession.getInstance(this).getTypeString();
        String insuranceType = "";
        if (this.text_baoxiantiaokuan.getText().equals("B条款")) {
            insuranceType = "2";
        } else if (this.text_baoxiantiaokuan.getText().equals("A条款")) {
            insuranceType = "1";
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("userkey", userKey);
        builder.add("insurancetime", startDate);
        builder.add("insuranceendtime", endDate);
        builder.add("farmid", farmId);
        builder.add("animaltype", this.animalType);
        builder.add("count", count);
        builder.add("insurancetype", insuranceType);
        builder.add("company", companyId);
        builder.add("insurancephoto", this.muiltfilename);
        builder.add("Iscontract", this.text_is_hetongzhu.getText().toString() != null && this.text_is_hetongzhu.getText().toString().equals("是") ? "true" : "false");
        RequestBody body = builder.build();
        this.maction.submitData(typeString, body);
    }

    /**
     * Names a photo and appends the name to muiltfilename, then either reports an already-stored
     * photo or uploads the photo's bytes. An empty path returns without posting any event.
     */
    public void readFileUpload(String path, int index, String fileName) {
        try {
            if (!TextUtils.isEmpty(path)) {
                // The only caller here passes index 0, so a name is always derived.
                if (index == 0 || fileName.equals("")) {
                    // Paths containing "@upload" are stored OSS keys; for example
                    // "@upload/insurancephoto/x.jpg" yields "x.jpg".
                    if (path.contains("@upload")) {
                        // already uploaded: reuse the stored file name
                        fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                    } else {
                        // New names are a 17-digit timestamp, then a random number from 0 to 99,
                        // then the source file's extension. For example: the timestamp, then 42,
                        // then ".jpg".
                        fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ((int) (Math.random() * 100.0d));
                        fileName = fileName + path.substring(path.lastIndexOf("."), path.length());
                    }
                }
                byte[] bytes = new byte[102400];
                // Only local files are read through bitmapToByte; stored photos keep the preset
                // buffer and are not uploaded again.
                if (!path.contains("@upload")) {
                    bytes = bitmapToByte(path, false);
                }
                // Names are joined with commas in call order, so two photos give "n1,n2".
                if ("".equals(this.muiltfilename)) {
                    this.muiltfilename = fileName;
                } else {
                    this.muiltfilename += "," + fileName;
                }
                // A stored photo counts as done at once through an "online" SUBMITPIC event. A
                // local one is uploaded under "@upload/insurancephoto/" plus its name.
                if (path.contains("@upload")) {
                    DataBundle dataBundle = new DataBundle();
                    dataBundle.put(ToubaoAction.ToubaoActionDataKeys.ID, "online");
                    BusProvider.getEventBus().post(new ToubaoAction(ToubaoAction.ToubaoActionType.SUBMITPIC, dataBundle));
                } else {
                    ossUpload("@upload/insurancephoto/" + fileName, bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataBundle failureBundle = new DataBundle();
            failureBundle.put(ToubaoAction.ToubaoActionDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new ToubaoAction(ToubaoAction.ToubaoActionType.SUBMITPIC, failureBundle));
        }
    }

    public void ossUpload(String objectKey, byte[] bytes) {
        this.ossService.upload(objectKey, bytes);
    }

    /**
     * Receives store events on the bus while the activity is resumed and branches on the event
     * type.
     */
    @Subscribe
    public void reactToMainStore(ToubaoStore toubaoStore) {
        JsonObject asJsonObject;
        switch (toubaoStore.getType()) {
            // ANIMAL first starts the insurer request. It then replaces animalTypeList from the
            // JSON message and flattens every type's children into animalList.
            case ANIMAL:
                if (toubaoStore != null) {
                    String userKey = UserSession.getInstance(this).getUserKey();
                    String typeString = UserSession.getInstance(this).getTypeString();
                    List linkedList = new LinkedList();
                    linkedList.add(new BasicNameValuePair("userkey", userKey));
                    linkedList.add(new BasicNameValuePair("typestring", typeString));
                    this.maction.getInsuranceInitData(URLEncodedUtils.format(linkedList, "UTF-8"));
                }
                this.animalTypeList = (List) new Gson().fromJson(toubaoStore.getMessage(), new TypeToken<List<AnimalType>>() {
                }.getType());
                this.animalList.clear();
                for (int i = 0; i < this.animalTypeList.size(); i++) {
                    for (Animal animal : this.animalTypeList.get(i).getChildrens()) {
                        this.animalList.add(animal);
                    }
                }
                return;
            // INSURANCE reveals the form and rebuilds list from all insurers. It preselects the
            // first insurer only when no company is shown yet.
            case INSURANCE:
                if (toubaoStore != null) {
                    this.linearLayout_load_content.setVisibility(4);
                    this.linearlayout_content.setVisibility(0);
                    this.baoxianArrayList = toubaoStore.getBaoxianArrayList();
                    this.list.clear();
                    for (Insurance insurance : this.baoxianArrayList) {
                        InsCompany insCompany = new InsCompany();
                        insCompany.setName(insurance.getName());
                        insCompany.setID(insurance.getID());
                        this.list.add(insCompany);
                    }
                    if (this.list.size() > 0 && this.editText_baoxiangongsi.getText().length() == 0) {
                        InsCompany insCompany2 = (InsCompany) this.list.get(0);
                        this.editText_baoxiangongsi.setText(insCompany2.getName());
                        this.gongsi_id.setText(insCompany2.getID());
                        return;
                    }
                    return;
                }
                return;
            // "online" and "success" count as done, and "uploadFailure" counts as failed. Any
            // other message closes the progress dialog, counts a failure and is toasted, and the
            // method returns before the completion check.
            case SUBMITPIC:
                if (toubaoStore.getMessage().equals("online")) {
                    this.picturesum++;
                } else if (toubaoStore.getMessage().equals("uploadFailure")) {
                    this.pictureFailuresum++;
                } else if (!toubaoStore.getMessage().equals("success")) {
                    this.progressdialog.dismiss();
                    this.pictureFailuresum++;
                    Toast.makeText(this, toubaoStore.getMessage(), 0).show();
                    return;
                } else {
                    this.picturesum++;
                    // Progress shows handled photos over the total; for example, 3 successes and 1
                    // failure out of 5 photos show "已经上传4/5张".
                    this.progressdialog.setMessage("已经上传" + (this.picturesum + this.pictureFailuresum) + "/" + this.photoList.size() + "张");
                }
                // all pictures handled: submit the form or offer a retry
                if (this.picturesum + this.pictureFailuresum == this.photoList.size()) {
                    // With 0 failures, the progress dialog closes and message 1 sends the form.
                    // Otherwise the retry dialog reports the failure count.
                    if (this.pictureFailuresum == 0) {
                        Message obtainMessage = this.handler.obtainMessage(1);
                        this.progressdialog.dismiss();
                        obtainMessage.sendToTarget();
                        return;
                    }
                    showDialog("上传失败图片" + this.pictureFailuresum + "张，请点击确认重新上传");
                    return;
                }
                return;
            // SUBMIT parses the reply object. A true success flag leads to a toast,
            // deleteSignFile, and finishing with RESULT_OK.
            case SUBMIT:
                this.progressdialog.dismiss();
                asJsonObject = new JsonParser().parse(toubaoStore.getMessage()).getAsJsonObject();
                if (asJsonObject.has("success") && asJsonObject.get("success").getAsBoolean()) {
                    String resultMessage;
                    if (this.pictureFailuresum == 0) {
                        resultMessage = "全部上传成功";
                    } else {
                        resultMessage = this.pictureFailuresum + "张照片上传失败，请长按点击修改添加";
                    }
                    Toast.makeText(this, resultMessage, 0).show();
                    deleteSignFile();
                    this.isSubmit = true;
                    setResult(-1);
                    finish();
                    return;
                }
                // A rejected submit keeps muiltfilename and sets isSubmit to false, so the next
                // submitForm resends without uploading; the server message is toasted.
                this.picturesum = 0;
                this.isSubmit = false;
                Toast.makeText(this, asJsonObject.get("message").getAsString(), 0).show();
                return;
            case ERROR:
                System.out.println("----------error-------------" + toubaoStore.getMessage());
                return;
            default:
                return;
        }
    }

    /**
     * Store and bus registration follow resume and pause, so this activity receives events only
     * while in the foreground.
     */
    protected void onPause() {
        super.onPause();
        this.mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    protected void onResume() {
        super.onResume();
        this.mStore.register();
        BusProvider.getEventBus().register(this);
    }

    /**
     * Pending handler messages are dropped so no submit step runs after destroy, and location
     * updates are stopped.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
        if (this.mLocationClient != null) {
            this.mLocationClient.stop();
        }
    }
}
