/*
 * Shows the details of one loading record, chosen by the "transid" intent extra, and prints a
 * receipt for it. initializeAfter needs the action object that initializeBefore creates, so
 * initializeBefore must run first. initializeAfter sends a print-data request and a detail request
 * through TransRegisterAction. The results arrive as a TransRegisterStore on the Otto bus, which
 * is registered only between onResume and onPause, and reactToRecipeAction221 handles them.
 * Signature image URLs are signed on worker threads and passed to the main-thread handler, which
 * either shows them or stores them base64-encoded in printColl. Printer status comes back as
 * IntCounter events on EventBus.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.TransRegisterAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.base.BaseApplication;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.PhotoGridAdapter2;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerWatchActivity;
import com.solraren.saasyzjg.printer.IntCounter;
import com.solraren.saasyzjg.printer.PrinterManager;
import com.solraren.saasyzjg.printer.ReceiptBuilder;
import com.solraren.saasyzjg.printer.ToastUtil;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.model.PrintColl;
import com.solraren.saasyzjg.model.TransDetail;
import com.solraren.saasyzjg.model.collmanage;
import com.solraren.saasyzjg.stores.TransRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.view.adapter.ProcessAnimalListAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ZhuangcheDetailActivity extends BaseActivity {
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

    @Bind(R.id.editText_trans_audit)
    TextView editText_trans_audit;

    @Bind(R.id.rl_nav_logo)//返回
    RelativeLayout rl_nav_logo;

    @Bind(R.id.topMainTextView)
    TextView topMainTextView; //即将显示的文字

    @Bind(R.id.textView_top_right)
    TextView textView_top_right; //打印

    /**
     * Created anew on each DETAIL result from microBmList. It uses the OSS client so the grid can
     * load the photos.
     */
    private PhotoGridAdapter2 imgAdapter;
    /**
     * Holds the PhotoItem objects handed to the photo viewer. Each DETAIL result appends to it
     * together with microBmList, so an index means the same photo in both lists.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<>();
    /**
     * Created on the first photo of a DETAIL result. It stays null if the record has no photo
     * paths.
     */
    private PhotoAlbum album = null;
    /**
     * Holds the raw photo paths shown in the grid, in the same order as photoList.
     */
    private ArrayList<String> microBmList = new ArrayList<>();
    //提供ProcessAnimalListAdapter对象
    private ProcessAnimalListAdapter adapter;
    /**
     * Registered on the bus in onResume and unregistered in onPause.
     */
    private TransRegisterStore mStore;
    private TransRegisterAction.TransRegisterActionType type1;
    private TransRegisterAction maction;
    /**
     * The first record of the print list. The handler writes the base64 signature pictures into
     * it, and dayin prints only once pic1, pic2 and pic3 are all set.
     */
    PrintColl printColl;
    /** Keeps the print image Targets, which Picasso holds only weakly, so none is collected before it loads. */
    private final List<Target> printTargets = new ArrayList<>();
    /**
     * Starts empty, so dayin's retry branch does nothing until a PRINT result has filled it.
     */
    private List<PrintColl> printCollArrayList = new ArrayList<>();
    @Bind(R.id.zhuangche_zhuanyun)
    LinearLayout zhuangche_zhuanyun;
    @Bind(R.id.textView_zhuanyun)
    TextView textView_zhuanyun;
    /**
     * Request code for the photo viewer started from touchItemGridview.
     */
    private final int PIC_VIEW_CODE = 2016;
    /**
     * Passed to the photo viewer as "type". No code in this class changes it from 0.
     */
    int type = 0;
    /**
     * Filled from the DETAIL result. textView_shouji passes it on, so before that result it passes
     * an empty list.
     */
    private ArrayList<collmanage> collmanageArrayList = new ArrayList<>();
    private ArrayList<AnimalProcess> animalProcessesList = new ArrayList<>();
    private BaseApplication myapplication;
    /**
     * Taken from the application, so the printer connection and settings are shared beyond this
     * screen.
     */
    private PrinterManager printerManager = null;
    /**
     * Created only when the user confirms printing. It is dismissed by printer events 295 and 296.
     */
    private ProgressDialog progressdialog;
    /**
     * Built in initializeBefore. Its client signs the image URLs and loads the grid photos, so it
     * must exist before any store result arrives.
     */
    private AsyncImageUploader ossService;


    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, which is
     * the main thread, so worker threads send their results here to touch views. what=1 comes from
     * a DETAIL result and shows the signatures. what=2 comes from a PRINT result and fills all
     * three print pictures. what=3 comes from dayin and refreshes only pic3.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A new loader for each message. display fetches each URL in the background
                    // and sets the image on the view.
                    BitmapUtils bitmapUtils = new BitmapUtils(ZhuangcheDetailActivity.this);
                    //向控件加载图片
                    bitmapUtils.display(imageview_mingzi, msg.getData().getString("coll"));
                    bitmapUtils.display(imageview_farms, msg.getData().getString("farm"));
                    bitmapUtils.display(imageview_shouyi, msg.getData().getString("shouyi"));
                    break;
                case 2:
                    // Picasso holds Target instances only weakly, so each is kept in printTargets.
                    // If a load fails, nothing is logged and the print picture stays null.
                    Picasso.with(ZhuangcheDetailActivity.this).load(msg.getData().getString("pic1")).into(new Target() {
                        { printTargets.add(this); }
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            printColl.setPic1(BitmapUtil.toBase64(bitmap));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

                    Picasso.with(ZhuangcheDetailActivity.this).load(msg.getData().getString("pic2")).into(new Target() {
                        { printTargets.add(this); }
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            printColl.setPic2(BitmapUtil.toBase64(bitmap));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

                    Picasso.with(ZhuangcheDetailActivity.this).load(msg.getData().getString("pic3")).into(new Target() {
                        { printTargets.add(this); }
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            printColl.setPic3(BitmapUtil.toBase64(bitmap));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                    break;
                // Sent when dayin finds the data incomplete. Only the veterinary picture is loaded
                // again, because dayin copies pic1 and pic2 from the views that are already on
                // screen.
                case 3:
                    Picasso.with(ZhuangcheDetailActivity.this).load(msg.getData().getString("pic3")).into(new Target() {
                        { printTargets.add(this); }
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            printColl.setPic3(BitmapUtil.toBase64(bitmap));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                    break;
                // Any other what value is ignored.
                default:
            }
        }
    };


    /**
     * Opens the list screen with the record's collection entries. "isxieche" is sent as false, and
     * both values travel in a Bundle stored under the extra key "collinfo".
     */
    @OnClick(R.id.zhuangche_xiangxi)
    protected void textView_shouji() {
        Intent intent = new Intent(ZhuangcheDetailActivity.this, CollManageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CollArrayList", collmanageArrayList);
        bundle.putSerializable("isxieche", false);
        intent.putExtra("collinfo", bundle);
        startActivity(intent);
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        ButterKnife.bind(ZhuangcheDetailActivity.this);
    }

    /**
     * Builds an OSS client that takes temporary STS credentials for the session's user key and
     * type string. The client is wrapped in an uploader for the given bucket and object key.
     * Callers here use only the wrapped client, through getClient, to sign URLs.
     */
    public AsyncImageUploader initOSS(String endpoint, String bucket, String objectKey, UploadNotifier notifier) {
        String userKey = UserSession.getInstance(ZhuangcheDetailActivity.this).getUserKey();
        String typeString = UserSession.getInstance(ZhuangcheDetailActivity.this).getTypeString();
        StsCredentialProvider credentialProvider = new StsCredentialProvider("https://sts-server.example/Ajax/EntryAction?method=GetSTS", userKey, typeString);
        ClientConfiguration oss_conf = new ClientConfiguration();
        // 15 * 1000 = 15000 ms, which is 15 seconds for both the connect timeout and the socket
        // timeout.
        oss_conf.setConnectionTimeout(15 * 1000); // 连接超时
        oss_conf.setSocketTimeout(15 * 1000); // socket超时
        oss_conf.setMaxConcurrentRequest(5); // 最大并发请求数
        oss_conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, oss_conf);
        AsyncImageUploader uploader = new AsyncImageUploader(oss, bucket, objectKey, notifier);
        return uploader;
    }

    /**
     * Uses the session's bucket and department folder, with no upload notifier.
     */
    public void initOss() {
        ossService = initOSS(
                "https://oss-cn-beijing.aliyuncs.com",
                UserSession.getInstance(this).getBucketName(),
                UserSession.getInstance(this).getDepartmentFile(),
                null
        );
    }

    /**
     * Starts loading this record. If there is no network, it shows a toast and returns at once, so
     * the title, the back handler and the loading panel are never set and no request goes out.
     */
    @Override
    public void initializeAfter() {
        if (!NetworkUtil.isNetworkAvailable(ZhuangcheDetailActivity.this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }

        topMainTextView.setText("装车详情");
        textView_top_right.setVisibility(View.VISIBLE);

        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The loading panel stays visible and the content hidden until the DETAIL case switches
        // them over.
        linearLayout_load_content.setVisibility(View.VISIBLE);
        linearlayout_content.setVisibility(View.INVISIBLE);
        String userKey = UserSession.getInstance(ZhuangcheDetailActivity.this).getUserKey();
        String typeString = UserSession.getInstance(ZhuangcheDetailActivity.this).getTypeString();
        String transid = getIntent().getStringExtra("transid");
        // Produces a form-encoded query such as "userkey=k&id=7&typestring=t". A null transid is
        // still added as a pair.
        List paramsList = new LinkedList();
        paramsList.add(new BasicNameValuePair("userkey", userKey));
        paramsList.add(new BasicNameValuePair("id", transid));
        paramsList.add(new BasicNameValuePair("typestring", typeString));
        String params = URLEncodedUtils.format(paramsList, "UTF-8");
        // Both requests use the same parameters. Each reply is handled in its own case of
        // reactToRecipeAction221.
        maction.getTransPrintData(params);
        maction.getTransDetail(params);

    }

    /**
     * Creates what initializeAfter and the bus handlers use: the uploader, the action, the store
     * and the printer manager.
     */
    @Override
    public void initializeBefore() {
        initOss();
        maction = new TransRegisterAction();
        mStore = new TransRegisterStore();
        myapplication = (BaseApplication) getApplication();
        printerManager = myapplication.getHelper();
        // EventBus stays registered until onDestroy, so printer events arrive even while the
        // screen is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any handler messages still queued, so no image result is applied to views after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows printer status codes sent through EventBus on the main thread. Codes 290, 324, 336 and
     * 337 only pick a string and fall through to the shared toast at the end. Codes 292, 326 and
     * 294 show their own toast and return. Code 325 and any unknown code return without a toast.
     */
    public void onEventMainThread(IntCounter counter) {
        int messageId = 0;
        switch (counter.value) {
            case 292:
                messageId = R.string.connect_faile;
                ToastUtil.show(ZhuangcheDetailActivity.this, messageId);
                return;
            case 290:
                messageId = R.string.connecting;
                break;
            case 326:
                messageId = R.string.printing;
                ToastUtil.show(ZhuangcheDetailActivity.this, messageId);
                return;
            case 294:
                Log.d("tag", "-------------------------配置为空");
                messageId = R.string.no_choose;
                ToastUtil.show(ZhuangcheDetailActivity.this, messageId);
                return;
            case 324:
                messageId = R.string.data_empty;
                break;
            case 295:
                // The progress dialog exists only if printing was confirmed, so the null check
                // covers events that arrive without it.
                if (progressdialog != null) progressdialog.dismiss();
                Log.d("SEND_SUCCESS", "-------------------------发送成功");
                if (printerManager.isConnected()) {
                    // Closes the connection on a new thread so the main thread is not blocked
                    // while the connection closes.
                    new Thread() {
                        public void run() {
                            printerManager.closeConnection();
                        }
                    }.start();
                    Log.d("发送成功", "---------------- 关闭连接");
                }
                return;
            case 296:
                if (progressdialog != null) progressdialog.dismiss();
                Log.d("SEND_FAILED", "-------------------------发送失败");
                return;
            case 336:
                messageId = R.string.task_cancel_success;
                break;
            case 337:
                messageId = R.string.task_cancel_failed;
                break;
            case 325:
                return;
            default:
                return;
        }
        ToastUtil.show(ZhuangcheDetailActivity.this, getString(messageId));
    }


    @Override
    protected void onPause() {
        super.onPause();
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    /**
     * The store and this screen get Otto events only while the activity is in the foreground. A
     * result that arrives while paused does not reach this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);

    }


    /**
     * Handles each store result according to its type. DETAIL fills the form, the photo grid and
     * the animal list. PRINT keeps the first print record and starts loading its pictures. ERROR
     * shows the session-invalid dialog.
     */
    @Subscribe
    public void reactToRecipeAction221(TransRegisterStore store) {
        type1 = store.getType();
        switch (type1) {
            case DETAIL:
                final TransDetail transDetail = store.getTransDetail();
                editText_trans.setText(transDetail.getTransnumber());
                editText_yunshuzhongliang.setText(transDetail.getTransportweight());
                textView_chepai.setText(transDetail.getCarsnumber());
                editText_remark.setText(transDetail.getRemark());
                editText_trans_audit.setText(transDetail.getAuditnumber());
                // Keeps the text before the last space, so "day time" becomes "day". The date
                // value has to contain a space.
                textView_shouji_date.setText(transDetail.getTrandate().substring(0, transDetail.getTrandate().lastIndexOf(" ")));
                // Both transfer checks can be true. In that case the second one runs later and its
                // "转运到" text replaces the "转运自" text.
                if (store.getCar_zhuanyun() != null && store.getCar_zhuanyun().length() > 0) {
                    zhuangche_zhuanyun.setVisibility(View.VISIBLE);
                    textView_zhuanyun.setText("转运自   " + store.getCar_zhuanyun());
                }
                if (transDetail.getNewcarnumber() != null && transDetail.getNewcarnumber().length() > 0) {
                    zhuangche_zhuanyun.setVisibility(View.VISIBLE);
                    textView_zhuanyun.setText("转运到   " + transDetail.getNewcarnumber());
                }

                final String bucketName = UserSession.getInstance(this).getBucketName();

                // Signing goes through the client and its STS credential provider, so it runs on a
                // worker thread. The URLs are then handed to the handler.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // 30 * 60 = 1800 seconds, so each signed URL is valid for half an
                            // hour.
                            String mingzi = ZhuangcheDetailActivity.this.ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getCollsign()), 30 * 60);
                            String farm = ZhuangcheDetailActivity.this.ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getDriversign()), 30 * 60);
                            // If there is no veterinary signature, an empty string is sent in
                            // place of a URL.
                            String shouyi = transDetail.getVeterinarysign() != null ? ZhuangcheDetailActivity.this.ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(transDetail.getVeterinarysign()), 30 * 60) : "";
                            Message message = handler.obtainMessage(1);
                            Bundle bundle = new Bundle();
                            bundle.putString("coll", mingzi);
                            bundle.putString("farm", farm);
                            bundle.putString("shouyi", shouyi);
                            message.setData(bundle);
                            message.sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


                collmanageArrayList = store.getcollmanageArrayList();
                // "a,b,c" gives three paths. Each path becomes one PhotoItem and one grid entry,
                // appended to what is already in the lists.
                String[] pic = transDetail.getTransphoto().split(",");
                for (int i = 0; i < pic.length; i++) {
                    PhotoItem item = new PhotoItem();
                    item.setSelected(true);
                    item.setImagePath(pic[i]);
                    if (album == null)
                        album = new PhotoAlbum();
                    album.getPhotoList().add(item);
                    photoList.add(item);
                    microBmList.add(pic[i]);
                }
                imgAdapter = new PhotoGridAdapter2(this, ossService.getClient(), microBmList);
                gridView.setAdapter(imgAdapter);
                animalProcessesList = store.getAnimalprocesslist();
                adapter = new ProcessAnimalListAdapter(this, animalProcessesList);
                zhuangche_listview.setAdapter(adapter);
                // Must run after setAdapter, because it measures the rows of the adapter that is
                // set on the list.
                setListViewHeight(zhuangche_listview);

                // The data is shown only now, after every view above has been filled.
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                linearlayout_content.setVisibility(View.VISIBLE);
                break;
            case PRINT:
                // A null list only shows a toast. printColl keeps its old value, so dayin still
                // reports the data as incomplete.
                if (store.getPrintArrayList() == null) {
                    ToastUtil.show(ZhuangcheDetailActivity.this, "未获取到打印数据");
                    return;
                }

                final String bucketName1 = UserSession.getInstance(this).getBucketName();
                printCollArrayList = store.getPrintArrayList();
                // An empty list leaves printColl unchanged.
                if (printCollArrayList.size() > 0) {
                    printColl = printCollArrayList.get(0);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                String mingzi = ZhuangcheDetailActivity.this.ossService.getClient().presignConstrainedObjectURL(bucketName1, ObjectKeyUtil.toObjectKey(printColl.getCollectionsign()), 30 * 60);
                                String farm = ZhuangcheDetailActivity.this.ossService.getClient().presignConstrainedObjectURL(bucketName1, ObjectKeyUtil.toObjectKey(printColl.getDriversign()), 30 * 60);
                                // Unlike the DETAIL case, a missing veterinary signature gives
                                // null here, so pic3 ends up without a usable URL.
                                String shouyi = printColl.getVeterinarysign() != null ? ZhuangcheDetailActivity.this.ossService.getClient().presignConstrainedObjectURL(bucketName1, ObjectKeyUtil.toObjectKey(printColl.getVeterinarysign()), 30 * 60) : null;
                                Message message = handler.obtainMessage(2);
                                Bundle bundle = new Bundle();
                                bundle.putString("pic1", mingzi);
                                bundle.putString("pic2", farm);
                                bundle.putString("pic3", shouyi);
                                message.setData(bundle);
                                message.sendToTarget();
                            } catch (ClientException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();


                }
                break;
            case ERROR:
                // Shows the store's message in the session-invalid dialog.
                new DialogUtil().showLoginSessionInvalidDialog(this, store.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * 点击打印
     */
    @OnClick(R.id.textView_top_right)
    public void dayin() {
        // Printing needs all three base64 pictures and a veterinary signature already shown on
        // screen. Anything less takes the else branch.
        if (printColl != null && printColl.getPic1() != null && printColl.getPic2() != null && printColl.getPic3() != null&& imageview_shouyi.getDrawable() != null) {
            // If no printer is set, this opens the printer settings screen, and the user has to
            // tap print again afterwards.
            if (!printerManager.isPrinterSet()) {
                showToast("请首先设置打印机");
                startActivity(new Intent(ZhuangcheDetailActivity.this, PrintSettingActivity.class));
                return;
            }
            showprintdialog();
        } else {
            showToast("打印数据不完整");
            // Tries to complete the data for the next tap. pic3 is requested again through handler
            // message 3, and pic1 and pic2 are copied from the signature images that are already
            // on screen.
            final String bucketName = UserSession.getInstance(this).getBucketName();
            if (printCollArrayList.size() > 0) {
                printColl = printCollArrayList.get(0);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            String shouyi = printColl.getVeterinarysign() != null ? ZhuangcheDetailActivity.this.ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(printColl.getVeterinarysign()), 30 * 60) : null;
                            Message message = handler.obtainMessage(3);
                            Bundle bundle = new Bundle();
                            bundle.putString("pic3", shouyi);
                            message.setData(bundle);
                            message.sendToTarget();
                        } catch (ClientException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            if (printColl != null && imageview_farms.getDrawable() != null) {
                // With the drawing cache enabled, getDrawingCache returns a bitmap of the view as
                // it is drawn. The base64 text is made before the cache is disabled again.
                imageview_farms.setDrawingCacheEnabled(true);
                printColl.setPic2(BitmapUtil.toBase64(imageview_farms.getDrawingCache()));
                imageview_farms.setDrawingCacheEnabled(false);
            }

            if (printColl != null && imageview_mingzi.getDrawable() != null) {
                imageview_mingzi.setDrawingCacheEnabled(true);
                printColl.setPic1(BitmapUtil.toBase64(imageview_mingzi.getDrawingCache()));
                imageview_mingzi.setDrawingCacheEnabled(false);
            }
        }
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p/>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {
        // position can index photoList directly, because the grid's list and photoList were filled
        // from the same paths in the same order.
        Intent intent = new Intent(this, ViewPagerWatchActivity.class);
        intent.putParcelableArrayListExtra("files", photoList);
        intent.putExtra("album", album);
        intent.putExtra("currentIndex", position);
        intent.putExtra("type", type);
        startActivityForResult(intent, PIC_VIEW_CODE);
    }


    @Override
    public int setLayout() {
        return R.layout.activity_zhuangche_detail;
    }


    /**
     * 直接重新计算加载后的ListView的Height来重新设定ListView占用的空间大小
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter set there is nothing to measure, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        // 根据数据源的多少计算ListView总的高度
        int totalHeight = 0; // ListView的总高度
        // getView is called with no view to reuse, so every row is built anew. measure(0, 0)
        // passes an unspecified size, so each row is measured at its own natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View item = listAdapter.getView(i, null, listView);
            item.measure(0, 0); // 计算子项View的宽高
            totalHeight += item.getMeasuredHeight(); // 搜集Item高度总和。
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Asks for confirmation, then shows a spinner that cannot be cancelled and prints the receipt
     * built from printColl. The spinner closes only when printer event 295 or 296 arrives.
     */
    public void showprintdialog() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("确定要进行打印操作吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        progressdialog = new ProgressDialog(ZhuangcheDetailActivity.this);
                        progressdialog.setCancelable(false);
                        progressdialog.setMessage("正在打印...");
                        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressdialog.show();
                        printerManager.print(ReceiptBuilder.buildTransportReceipt(ZhuangcheDetailActivity.this, printColl), ZhuangcheDetailActivity.this);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create()
                .show();

    }

}
