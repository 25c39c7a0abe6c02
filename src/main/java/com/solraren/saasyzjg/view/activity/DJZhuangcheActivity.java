/*
 * Shows one transport record's details and lets the user attach a signature image and a tracking
 * number, then submits both. initializeBefore creates the OSS uploader, the action and the store,
 * and initializeAfter requests the detail. The answer arrives over the event bus in
 * reactToRecipeAction221, which fills the views, presigns three image URLs on a worker thread and
 * builds the photo grid and the animal list. submitSign leads through readFileUpload to an OSS
 * upload or an "online" event; a SUBMITPIC result of "online" or "success" sends handler message
 * 2, which posts the form, and a successful MODIFY result closes the screen with RESULT_OK.
 */
package com.solraren.saasyzjg.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.TransRegisterAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.PhotoGridAdapter2;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerWatchActivity;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.model.TransDetail;
import com.solraren.saasyzjg.model.collmanage;
import com.solraren.saasyzjg.stores.TransRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.FileBytesUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.view.adapter.ProcessAnimalListAdapter;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 动检界面  装车详情
 *
 */
public class DJZhuangcheActivity extends BaseActivity {


    @Bind(R.id.editText_trans)
    TextView editText_trans;
    @Bind(R.id.editText_yunshuzhongliang)
    TextView editText_yunshuzhongliang;
    @Bind(R.id.textView_shouji_date)
    TextView textView_shouji_date;
    @Bind(R.id.textView_chepai)
    TextView textView_chepai;
    @Bind(R.id.editText_remark)
    TextView editText_remark;
    @Bind(R.id.imageview_mingzi)
    ImageView imageview_mingzi;
    @Bind(R.id.imageview_farms)
    ImageView imageview_farms;
    @Bind(R.id.imageview_shouyi)
    ImageView imageview_shouyi;
    @Bind(R.id.linearlayout_content)
    LinearLayout linearlayout_content;
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    @Bind(R.id.allPic)
    GridView gridView;
    @Bind(R.id.zhuangche_listview)
    ListView zhuangche_listview;
    /**
     * The only field typed as an EditText. Its text is read as the tracking number when the form
     * is sent, and it is disabled once the detail already holds a stored signature.
     */
    @Bind(R.id.editText_trans_audit)
    EditText editText_trans_audit;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    //审核（下一步）上面的textview
    @Bind(R.id.textView_top_right)
    TextView textView_top_right;

    /**
     * Delivers detail, modify and upload results to this activity through the bus. It is
     * registered only while the activity is resumed.
     */
    private TransRegisterStore mStore;
    /**
     * Issues both the detail request and the modify request, and must exist before initializeAfter
     * runs.
     */
    private TransRegisterAction maction;
    private ProcessAnimalListAdapter adapter;


    //创建photoList对象
    private ArrayList<PhotoItem> photoList = new ArrayList<>();
    /**
     * Created on the first photo of a DETAIL result and passed, together with photoList, to the
     * photo viewer.
     */
    private PhotoAlbum album = null;
    //存放缩略图
    private ArrayList<String> microBmList = new ArrayList<>();
    private PhotoGridAdapter2 imgAdapter;

    /**
     * Request code for the photo viewer; onActivityResult has no case for it, so the viewer's
     * result is ignored.
     */
    private final int PIC_VIEW_CODE = 0x7e0;
    /**
     * Passed to the photo viewer as "type" and never changed here, so it stays 0.
     */
    int type = 0;

    /**
     * Trip id from the "transid" extra, sent as "id" when the form is posted; it stays null when
     * the extra is absent.
     */
    private String id;
    /**
     * Set in initializeBefore. It also supplies the OSS client used for presigning URLs and by the
     * photo grid adapter.
     */
    private AsyncImageUploader ossService;
    private ArrayList<collmanage> collmanageArrayList = new ArrayList<>();
    private ArrayList<AnimalProcess> animalProcessesList = new ArrayList<>();
    /**
     * Request code for SignActivity, also passed to it as the "type" extra.
     */
    public static final int SIGN_SHOUYI = 0x17d8;
    /**
     * File name of the uploaded signature, sent as "VeterinarySign"; empty until readFileUpload
     * chooses a name.
     */
    private String shouyisign = "";
    private String auditnum = "";
    private String shouyiSignPath;
    private TransRegisterAction.TransRegisterActionType type1;

    @Override
    public int setLayout() {
        return R.layout.activity_dongjian_zhuangche;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        // Assigns all @Bind fields and click handlers; every view field is null before this line.
        ButterKnife.bind(this);
    }

    /**
     * Builds an uploader whose OSS client fetches temporary credentials from the STS endpoint,
     * using the current session's user key and type string.
     */
    public AsyncImageUploader initOSS(final String endpoint, final String bucket, final String callback, UploadNotifier notifier) {
        String userkey = UserSession.getInstance(this).getUserKey();
        String tpyeString = UserSession.getInstance(this).getTypeString();

        String url = "https://api.example/Ajax/EntryAction?method=GetSTS";
        StsCredentialProvider credentialProvider = new StsCredentialProvider(url, userkey, tpyeString);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        OSSClient ossClient = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);

        // The same bucket name is read again from the session when URLs are presigned for a DETAIL
        // result.
        return new AsyncImageUploader(ossClient, bucket, callback, notifier);
    }

    public void initOss() {
        // The endpoint is fixed, while the bucket and callback values come from the user session,
        // so the session must be filled before this runs.
        String endpoint = "https://oss-cn-beijing.aliyuncs.com";
        String bucketName = UserSession.getInstance(this).getBucketName();
        String callbackString = UserSession.getInstance(this).getDepartmentFile();
        ossService = initOSS(endpoint, bucketName, callbackString, new UploadNotifier(this));
    }

    /**
     * Uses maction, so initializeBefore must have run first. With no network it only shows a toast
     * and returns, leaving the titles, layouts and back button unset.
     */
    @Override
    public void initializeAfter() {

        //如果网络未连接
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        //隐藏Content布局
        linearLayout_load_content.setVisibility(View.VISIBLE);
        linearlayout_content.setVisibility(View.INVISIBLE);

        textView_top_right.setText("审核");

        topMainTextView.setText("装车详情");

        //返回按钮点击事件
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_CANCELED, so the caller can tell it apart from a saved
                // change, which reports RESULT_OK.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        //拼接网络请求字符串
        String userkey = UserSession.getInstance(this).getUserKey();
        String tpyeString = UserSession.getInstance(this).getTypeString();
        String transId = getIntent().getStringExtra("transid");

        List<NameValuePair> localArrayList = new LinkedList<>();
        localArrayList.add(new BasicNameValuePair("userkey", userkey));
        localArrayList.add(new BasicNameValuePair("id", transId));
        localArrayList.add(new BasicNameValuePair("typestring", tpyeString));
        // Joins the three pairs into a percent-escaped query string such as
        // userkey=k&id=7&typestring=t.
        String str = URLEncodedUtils.format(localArrayList, "UTF-8");

        //获取订单详情
        maction.getTransDetail(str);

    }

    /**
     * initOss runs first because the presign thread and the photo adapter both use ossService once
     * a DETAIL result arrives.
     */
    @Override
    public void initializeBefore() {
        initOss();

        maction = new TransRegisterAction();
        mStore = new TransRegisterStore();

        //接收传递过来的车次id
        if (getIntent().getStringExtra("transid") != null) {
            id = getIntent().getStringExtra("transid");
        }


    }

    /**
     * A cancelled result returns before the switch, so a cancelled signing leaves the earlier path
     * and image unchanged. Only SIGN_SHOUYI is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_CANCELED == resultCode) return;
        switch (requestCode) {
            case SIGN_SHOUYI:
                // The new local path replaces any detail value, so submitSign uploads it and
                // veterinarian_qianming still allows re-signing.
                shouyiSignPath = data.getStringExtra("bitmap_path");
                if (shouyiSignPath != null && shouyiSignPath.length() > 0) {
                    // The whole file is decoded on the main thread to show the preview.
                    Bitmap bm = BitmapFactory.decodeFile(shouyiSignPath);
                    imageview_shouyi.setImageBitmap(bm);
                }
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With both unregistered here, store events posted while the screen is paused are not
        // delivered to it.
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** Register stores to receive events. */
        mStore.register();
        // The activity itself is subscribed, so reactToRecipeAction221 receives store updates from
        // this point on.
        BusProvider.getEventBus().register(this);
    }

    public void ossUpload(String filename, byte[] local) {

        // Hands the bytes to the uploader under the key that readFileUpload built, which starts
        // with @upload/veterinarysign/.
        ossService.upload(filename, local);
    }

    /**
     * Branches on the store's action type. DETAIL, MODIFY and SUBMITPIC all touch views or show
     * toasts.
     */
    @Subscribe
    public void reactToRecipeAction221(TransRegisterStore Store) {
        type1 = Store.getType();

        switch (type1) {
            case DETAIL:

                final TransDetail transDetail = Store.getTransDetail();
                //车次编号
                editText_trans.setText(transDetail.getTransnumber());
                //运输重量
                editText_yunshuzhongliang.setText(transDetail.getTransportweight());

                //车牌号
                textView_chepai.setText(transDetail.getCarsnumber());
                //备注
                editText_remark.setText(transDetail.getRemark());
                //跟踪码
                editText_trans_audit.setText(transDetail.getAuditnumber());

                // A detail value containing ".jpg" means the signature is already on record, so
                // the submit text is hidden and the tracking number is locked. Otherwise the
                // submit text stays visible.
                shouyiSignPath = transDetail.getVeterinarysign();
                if (shouyiSignPath != null && shouyiSignPath.length() > 0 && shouyiSignPath.contains(".jpg")) {
                    textView_top_right.setVisibility(View.GONE);
                    editText_trans_audit.setEnabled(false);
                } else {
                    textView_top_right.setVisibility(View.VISIBLE);
                }

                //收集日期
                textView_shouji_date.setText(transDetail.getTrandate().substring(0, transDetail.getTrandate().lastIndexOf(" ")));

                // Read on the main thread and captured as final for the worker thread.
                final String bucketName = UserSession.getInstance(this).getBucketName();
                // Presigning runs off the main thread, and the results return through handler
                // message 1 so the ImageViews are set on the main thread.
                new Thread(new Runnable() {
                    public void run() {

                        try {


                            // Each URL is valid for 30 * 60 = 1800 seconds. An exception from any
                            // of the three calls skips the message, so none of the three images is
                            // shown.
                            String collsUrl = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getCollsign()), 30 * 60);
                            String driversUrl = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getDriversign()), 30 * 60);
                            // The third URL is presigned only when the detail value contains
                            // ".jpg"; otherwise an empty string is sent for that view.
                            String shouyiUrl = shouyiSignPath == null || shouyiSignPath.length() <= 0 || !shouyiSignPath.contains(".jpg") ? "" : ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getVeterinarysign()), 30 * 60);

                            // obtainMessage ties the message to handler, so sendToTarget delivers
                            // it to handleMessage.
                            Message message = handler.obtainMessage(1);
                            Bundle bundle = new Bundle();
                            bundle.putString("coll", collsUrl);
                            bundle.putString("farm", driversUrl);
                            bundle.putString("shouyi", shouyiUrl);
                            message.setData(bundle);
                            message.sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

                collmanageArrayList = Store.getcollmanageArrayList();
                // Photos arrive as one comma-separated string; for example "a.jpg,b.jpg" gives two
                // items. Each item goes into album, photoList and microBmList in the same order,
                // so grid position i matches viewer index i.
                String[] photos = transDetail.getTransphoto().split(",");
                for (int i = 0; i < photos.length; i++) {
                    PhotoItem photoModel = new PhotoItem();
                    photoModel.setSelected(true);
                    photoModel.setImagePath(photos[i]);

                    if (album == null) {
                        //创建相册对象
                        album = new PhotoAlbum();
                    }
                    album.getPhotoList().add(photoModel);
                    //相册对象加入data集合之中
                    photoList.add(photoModel);
                    //存放缩略图
                    microBmList.add(photos[i]);
                }
                // The grid adapter receives the OSS client along with the path list.
                imgAdapter = new PhotoGridAdapter2(this, ossService.getClient(), microBmList);

                //图片设置gridview的adapter
                gridView.setAdapter(imgAdapter);


                animalProcessesList = Store.getAnimalprocesslist();

                //adapter
                adapter = new ProcessAnimalListAdapter(this, animalProcessesList);
                zhuangche_listview.setAdapter(adapter);

                // Called after setAdapter, because setListViewHeight returns early when the list
                // has no adapter.
                setListViewHeight(zhuangche_listview);


                //可见Content布局
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                linearlayout_content.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                // Any ERROR result shows the session-invalid dialog with the store's message.
                new DialogUtil().showLoginSessionInvalidDialog(this, Store.getMessage());

                break;
            case MODIFY:
                String msgModify = Store.getMessage();
                // The modify reply is parsed as a JSON object, and it counts as a success only
                // when a "success" member exists and is true.
                JsonObject obj3 = new JsonParser().parse(msgModify).getAsJsonObject();
                String msg;
                if (obj3.has("success") && obj3.get("success").getAsBoolean()) {
                    //提示保存成功
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();

                    // The local signature file is deleted only after the server confirms the save.
                    deleteSignFile();

                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the server's "message" text is shown and the screen stays open
                    // for another try.
                    msg = obj3.get("message").getAsString();
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case SUBMITPIC:
                String msg10 = Store.getMessage();
                // "online" is posted by readFileUpload when the signature is already stored and
                // nothing was uploaded. "success" leads to the same submit, and any other value
                // shows the failure toast.
                if (msg10.equals("online")) {
                    handler.obtainMessage(2).sendToTarget();

                } else {
                    if (msg10.equals("uploadFailure")) {
                        Toast.makeText(this, "上传签名失败", Toast.LENGTH_SHORT).show();
                    } else if (msg10.equals("success")) {
                        handler.obtainMessage(2).sendToTarget();
                    } else {
                        Toast.makeText(this, "上传签名失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * Created with the activity, so messages are handled on the main thread. Message 1 shows the
     * three presigned images, and message 2 posts the signature name and tracking number.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A new BitmapUtils is made per message, and each view gets the URL the worker
                    // thread stored under its key.
                    com.lidroid.xutils.BitmapUtils bitmapUtils = new com.lidroid.xutils.BitmapUtils(DJZhuangcheActivity.this);
                    bitmapUtils.display(imageview_mingzi, msg.getData().getString("coll"));
                    bitmapUtils.display(imageview_farms, msg.getData().getString("farm"));
                    bitmapUtils.display(imageview_shouyi, msg.getData().getString("shouyi"));
                    break;
                case 2:

                    final String userKey = UserSession.getInstance(DJZhuangcheActivity.this).getUserKey();
                    final String typeString = UserSession.getInstance(DJZhuangcheActivity.this).getTypeString();

                    // The tracking number is read at submit time, so edits made after loading are
                    // the ones sent.
                    auditnum = editText_trans_audit.getText().toString();

                    //提交兽医签名和跟踪码
                    RequestBody formBody = new FormEncodingBuilder()
                            .add("userkey", userKey)
                            .add("id", id)
                            .add("VeterinarySign", shouyisign)
                            .add("auditnumber", auditnum == null ? "" : auditnum)
                            .build();
                    // The form carries userkey, id, the uploaded file name and the tracking
                    // number, and the reply comes back as a MODIFY result.
                    maction.modifyData(formBody, typeString);
                    break;
                default:
                    break;
            }
        }
    };

    public void readFileUpload(String arerFile, int nameIndex, String filename, String userKey, String ypid, String type, boolean isPrivate) {
        try {
            // An empty path returns before any naming, upload or event.
            if (TextUtils.isEmpty(arerFile)) return;
            String  fileName1 = filename;
            // A new name is chosen when nameIndex is 0 or filename is empty; submitSign passes
            // both.
            if(nameIndex == 0 || filename.equals("")){
                if(arerFile.contains("@upload")){
                    // A stored path keeps its own name after the last "/", so
                    // "@upload/veterinarysign/x.jpg" gives "x.jpg".
                    fileName1 = arerFile.substring(arerFile.lastIndexOf("/")+1,arerFile.length());
                }else {
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String timeStamp = timeStampFormat.format(new Date());
                    // A local file gets a 17-digit time stamp plus a random number from 0 to 99,
                    // followed by the extension from the last "."; for example, the stamp then
                    // "42.jpg".
                    fileName1 = timeStamp + (int) (Math.random() * 100);
                    fileName1 = fileName1 + arerFile.substring(arerFile.lastIndexOf("."), arerFile.length());
                }
            }



            // This buffer is replaced for every local file. It is left as is for a stored path,
            // which is never uploaded.
            byte[] arrayOfByte1 = new byte[102400];

            if(!arerFile.contains("@upload")){
                // submitSign passes isPrivate true, so its file is read byte for byte. The other
                // branch converts the bitmap through the base class, choosing the method by
                // whether userKey equals "tpy".
                if (!isPrivate) {
                    if (userKey.equals("tpy")) {
                        arrayOfByte1 = super.bitmapToByteForTPY(arerFile);
                    } else {
                        arrayOfByte1 = super.bitmapToByte(arerFile, true);
                    }
                } else {
                    arrayOfByte1 = FileBytesUtil.readBytes(arerFile);
                }
            }

            // Only the type "shouyisign" records the name that handler message 2 later sends.
            if("shouyisign".equals(type)) {
                shouyisign = fileName1;
            }
                // A path already containing "@upload" skips the upload and goes straight to the
                // SUBMITPIC handling that leads to message 2.
                if(arerFile.contains("@upload")){
                    DataBundle sparseArray = new DataBundle();
                    sparseArray.put(TransRegisterAction.TransRegisterDataKeys.ID, "online");
                    BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterAction.TransRegisterActionType.SUBMITPIC, sparseArray));
                }else {
                    if("shouyisign".equals(type)) {
                        // The upload key is the fixed prefix plus the chosen name. Other types
                        // prepare bytes but upload nothing.
                        ossUpload("@upload/veterinarysign/" + shouyisign, arrayOfByte1);
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * GridView上的图片的Item点击事件
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> adapter, View view, int position, long id) {
        // Passes the whole photo list, the album and the tapped position, so the viewer opens on
        // the tapped image; its result returns under PIC_VIEW_CODE.
        Intent intent = new Intent(DJZhuangcheActivity.this, ViewPagerWatchActivity.class);
        intent.putParcelableArrayListExtra("files", photoList);
        intent.putExtra("album", album);
        intent.putExtra("currentIndex", position);
        intent.putExtra("type", type);

        startActivityForResult(intent, PIC_VIEW_CODE);
    }

    @OnClick(R.id.textView_top_right)
    public void submitSign() {
        // A signature path containing ".jpg" is required; otherwise only a toast asks for the
        // signature.
        if (!TextUtils.isEmpty(shouyiSignPath) && shouyiSignPath.contains(".jpg")) {
            final String userKey = UserSession.getInstance(DJZhuangcheActivity.this).getUserKey();
            // Name index 0 and an empty filename force a new name, "shouyisign" records it, and
            // isPrivate true reads the raw bytes.
            readFileUpload(shouyiSignPath, 0, "", userKey, "10", "shouyisign", true);
        } else {
            Toast.makeText(DJZhuangcheActivity.this, "请确认人员签字", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.zhuangche_dj_xiangxi)
    protected void textView_shouji() {

        // The collection list travels as a Serializable inside a nested Bundle under "collinfo",
        // with isxieche set to false.
        Intent intent = new Intent(this, CollManageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CollArrayList", collmanageArrayList);
        bundle.putSerializable("isxieche", false);
        intent.putExtra("collinfo", bundle);
        startActivity(intent);
    }


    @OnClick(R.id.imageview_shouyi)
    public void veterinarian_qianming() {
        // Signing opens only when there is no signature or the value is not a .jpg under @upload,
        // so a signature already on the server cannot be replaced here.
        if (TextUtils.isEmpty(shouyiSignPath) || !shouyiSignPath.contains(".jpg") || !shouyiSignPath.contains("@upload")) {
            Intent intent = new Intent(this, SignActivity.class);
            intent.putExtra("type", SIGN_SHOUYI);
            startActivityForResult(intent, SIGN_SHOUYI);
        }
    }

    /**
     * Sizes the list to the sum of its rows' natural heights plus the dividers between them; for
     * example, three 100 px rows with a 2 px divider give 300 + 2 * 2 = 304.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. Each
            // row is built with a null convertView, so no view is reused.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
