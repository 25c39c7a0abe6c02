/*
 * Shows one dead-livestock collection record, read from the launching intent, and lets the user
 * print a receipt for it. Startup splits into initializeBefore, which sets up the action, store,
 * OSS uploader, printer manager and EventBus registration, and initializeAfter, which fills the
 * views and starts background work. Worker threads presign object keys into time-limited URLs and
 * post them to the handler. The handler then loads signature images into the ImageViews, or into
 * printColl's picture fields for printing. Print data arrives through the Otto subscriber, and
 * printer status arrives through onEventMainThread. The shared printColl object is what dayin
 * checks and what showprintdialog sends to the printer.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.alibaba.sdk.android.oss.OSSClient;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.PigRegisterAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.base.BaseApplication;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.PhotoGridAdapter2;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerWatchActivity;
import com.solraren.saasyzjg.model.AnimalInsurance;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.INSuranceInfos;
import com.solraren.saasyzjg.model.PrintColl;
import com.solraren.saasyzjg.printer.IntCounter;
import com.solraren.saasyzjg.printer.PrinterManager;
import com.solraren.saasyzjg.printer.ReceiptBuilder;
import com.solraren.saasyzjg.printer.ToastUtil;
import com.solraren.saasyzjg.stores.PigRegisterStore;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
import com.solraren.saasyzjg.view.adapter.PigInsuranceDetailAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import de.greenrobot.event.EventBus;

/**
 * Field order is irrelevant at runtime. View fields are filled by ButterKnife.bind in createViews,
 * and the other state is set during the two initialize phases.
 */
public class CollPigDetailActivity extends BaseActivity {

    @Bind(R.id.editText_remark)
    TextView editText_remark;

    /**
     * Called on the Otto bus only while the activity is resumed, because registration happens in
     * onResume and is undone in onPause. Only the PRINT case is handled; other store types fall
     * through the switch and do nothing.
     */
    @Subscribe
    public void reactToMainStore(PigRegisterStore store) {
        switch (store.getType()) {
            case PRINT:
                // A null list means no print data. The user is told and printColl keeps its
                // previous value, possibly null, which dayin reports as incomplete.
                if (store.getPrintArrayList() == null) {
                    ToastUtil.show(CollPigDetailActivity.this, "未获取到打印数据");
                    return;
                }
                final String bucketName = UserSession.getInstance(CollPigDetailActivity.this).getBucketName();

                // The list replaces the previous one, but only its first entry is used. An empty
                // list leaves printColl unchanged and posts nothing.
                printCollArrayList = store.getPrintArrayList();
                if (printCollArrayList.size() > 0) {
                    printColl = printCollArrayList.get(0);

                    // Presigning runs on a worker thread, and the results go back to the main
                    // thread through the handler as message 3. The Picasso loads in that case then
                    // fill printColl's pictures.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // Each URL is valid for 30 * 60 = 1800 seconds. The four picture
                                // slots map as pic1 farm sign, pic2 surveyor sign, pic3 veterinary
                                // sign and pic4 collection sign. dayin's ImageView fallback uses
                                // the same mapping.
                                String pic1 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(printColl.getFarmsign()), 30 * 60);

                                String pic2 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(printColl.getSurveyorsign()), 30 * 60);

                                String pic3 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(printColl.getVeterinarysign()), 30 * 60);

                                String pic4 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(printColl.getCollectionsign()), 30 * 60);

                                // obtainMessage(3) sets what = 3, the case that loads the four
                                // print images. The URLs travel in the message Bundle under keys
                                // pic1 to pic4.
                                Message msg = handler.obtainMessage(3);
                                Bundle data = new Bundle();
                                data.putString("pic1", pic1);
                                data.putString("pic2", pic2);
                                data.putString("pic3", pic3);
                                data.putString("pic4", pic4);
                                msg.setData(data);
                                msg.sendToTarget();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();


                }

                break;
        }
    }

    @Bind(R.id.textView_shouji_date)
    TextView textView_shouji_date;

    @Bind(R.id.editText_dead_reason)
    TextView editText_dead_reason;

    @Bind(R.id.textView_farms)
    TextView textView_farms;

    @Bind(R.id.imageview_mingzi)
    ImageView imageview_mingzi;

    @Bind(R.id.imageview_farms)
    ImageView imageview_farms;

    @Bind(R.id.imageview_vet)
    ImageView imageview_vet;

    @Bind(R.id.linearlayout_content)
    LinearLayout linearlayout_content;

    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    @Bind(R.id.allPic)
    GridView gridView;

    /**
     * Opens the photo viewer at the tapped position. The same photoList and album built in
     * initializeAfter are passed, so index N in the grid is index N in the viewer.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(CollPigDetailActivity.this,
                ViewPagerWatchActivity.class);
        intent.putParcelableArrayListExtra("files", photoList);
        intent.putExtra("album", album);
        intent.putExtra("currentIndex", position);
        intent.putExtra("type", type);
        // Uses startActivityForResult with PIC_VIEW_CODE (2016), so any result can be told apart
        // by that request code.
        startActivityForResult(intent, PIC_VIEW_CODE);
    }

    @Bind(R.id.layout_no_ins4)
    LinearLayout layout_no_ins4;
    @Bind(R.id.layout_no_ins5)
    LinearLayout layout_no_ins5;
    @Bind(R.id.listview_insurance)
    ListView listview_insurance;
    @Bind(R.id.imageview_insurance)
    ImageView imageview_insurance;
    @Bind(R.id.spinner_type)
    TextView spinner_type;
    @Bind(R.id.layout_xianzhong)
    LinearLayout layout_xianzhong;

    @Bind(R.id.layout_shoujizhongliang)
    LinearLayout layout_shoujizhongliang;
    @Bind(R.id.layout_shouyi)
    LinearLayout layout_shouyi;
    @Bind(R.id.editText_shoujizhongliang)
    TextView editText_shoujizhongliang;
    @Bind(R.id.test_yangzhihu_tip)
    TextView test_yangzhihu_tip;
    @Bind(R.id.layout_baoxiangongsi)
    LinearLayout layout_baoxiangongsi;
    @Bind(R.id.editText_baoxiangongsi)
    TextView editText_baoxiangongsi;
    @Bind(R.id.layout_hesuanshuliang)
    LinearLayout layout_hesuanshuliang;
    @Bind(R.id.editText_hesuanshuliang)
    TextView editText_hesuanshuliang;
    @Bind(R.id.layout_shoujizhongliang1)
    LinearLayout layout_shoujizhongliang1;
    @Bind(R.id.editText_shoujizhongliang1)
    TextView editText_shoujizhongliang1;
    @Bind(R.id.editText_dead_count)
    TextView editText_dead_count;
    @Bind(R.id.textview_xianzhong)
    TextView textview_xianzhong;
    @Bind(R.id.textView_top_right)
    TextView textView_top_right;

    /**
     * Printing needs all four base64 pictures in printColl. If any is missing, this call only
     * fills the gaps it can and does not print, so the user must tap again.
     */
    @OnClick(R.id.textView_top_right)
    public void dayin() {

        if (printColl != null && printColl.getPic1() != null && printColl.getPic2() != null && printColl.getPic3() != null && printColl.getPic4() != null) {
            // Without a configured printer the user is sent to PrintSettingActivity and nothing is
            // printed on this tap.
            if (!printerManager.isPrinterSet()) {
                showToast("请首先设置打印机");
                Intent i = new Intent(this, PrintSettingActivity.class);
                startActivity(i);
                return;
            }

            showprintdialog();
        } else {

            // Fallback: copies whatever signature bitmaps the ImageViews already show into
            // printColl, using the ImageView drawing cache. An ImageView with no drawable leaves
            // its slot unchanged.
            if (printColl != null) {
                showToast("打印数据不完整");

                if (imageview_farms.getDrawable() != null) {
                    // The drawing cache is enabled only long enough to read the bitmap and encode
                    // it, then disabled again. This releases the cached bitmap.
                    imageview_farms.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageview_farms.getDrawingCache();
                    printColl.setPic1(BitmapUtil.toBase64(bitmap));
                    imageview_farms.setDrawingCacheEnabled(false);
                }

                if (imageview_insurance.getDrawable() != null) {
                    imageview_insurance.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageview_insurance.getDrawingCache();
                    // The insurance ImageView holds the surveyor signature, so it fills pic2,
                    // matching the presigned surveyor URL in reactToMainStore.
                    printColl.setPic2(BitmapUtil.toBase64(bitmap));
                    imageview_insurance.setDrawingCacheEnabled(false);
                }

                if (imageview_mingzi.getDrawable() != null) {
                    imageview_mingzi.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageview_mingzi.getDrawingCache();
                    // The mingzi ImageView shows the collection sign (message 1, key coll), so it
                    // fills pic4, not pic3.
                    printColl.setPic4(BitmapUtil.toBase64(bitmap));
                    imageview_mingzi.setDrawingCacheEnabled(false);
                }

                if (imageview_vet.getDrawable() != null) {
                    imageview_vet.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageview_vet.getDrawingCache();
                    // The vet ImageView fills pic3, the veterinary slot. If no vet signature was
                    // shown, pic3 stays null and the next tap still reports incomplete data.
                    printColl.setPic3(BitmapUtil.toBase64(bitmap));
                    imageview_vet.setDrawingCacheEnabled(false);
                }
            } else {
                showToast("获取打印数据不完整");
            }
        }
    }

    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;

    @Bind(R.id.layout_coll_teshu)
    LinearLayout layout_coll_teshu;
    @Bind(R.id.layout_coll_teshu1)
    LinearLayout layout_coll_teshu1;

    @Bind(R.id.textView_address)
    TextView textView_address;
    @Bind(R.id.textView_address_content)
    TextView textView_address_content;

    @Bind(R.id.layout_ln_ins_num)
    LinearLayout layout_ln_ins_num;

    @Bind(R.id.editText_ln_ins_count)
    TextView editText_ln_ins_count;

    /**
     * Only binds views. It must run before initializeAfter, which reads the bound fields at once.
     */
    @Override
    public void createViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    /**
     * Set from the intent in initializeAfter and read by every later step, including the worker
     * threads and searchAccount.
     */
    CollRecord collRecord;
    private BaseApplication myapplication;
    private PigRegisterAction action;
    private PigRegisterStore mStore;
    private AsyncImageUploader ossService;
    private ProgressDialog progressdialog;
    /**
     * Photo grid state. photoList and album hold PhotoItems for the viewer, while microBmList
     * holds the raw object paths used by the grid adapter. All three get one entry per
     * comma-separated photo path.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    private PhotoAlbum album = null;
    private PhotoGridAdapter2 imgAdapter;
    private ArrayList<String> microBmList = new ArrayList<String>();
    /**
     * Rows of the insurance list. The count watcher rebuilds this list, and the stored ear-tag or
     * insurance data then overwrites rows by index.
     */
    private List<AnimalInsurance> animalInsuranceList = new ArrayList<>();
    private List<PrintColl> printCollArrayList = new ArrayList<>();

    /**
     * The receipt being printed. It is written by reactToMainStore, the Picasso targets and dayin,
     * and read by showprintdialog.
     */
    PrintColl printColl;

    /** Keeps the print image Targets, which Picasso holds only weakly, so none is collected before it loads. */
    private final List<Target> printTargets = new ArrayList<>();
    private PigInsuranceDetailAdapter adapter;
    private final int PIC_VIEW_CODE = 2016;
    /**
     * Passed to the photo viewer and otherwise left at 0 here.
     */
    int type = 0;
    /**
     * The insurance clause code given to the list adapter. It is empty until the insurance section
     * of initializeAfter reads it from the record.
     */
    private String ins_type = "";

    /**
     * Builds an OSS client whose credentials come from an STS provider keyed by the session's user
     * key and type string. It then wraps the client with the bucket and image directory in an
     * AsyncImageUploader.
     */
    public AsyncImageUploader initOSS(String endpoint, final String bucket,
                                      final String imageDir, UploadNotifier notifier) {
        String accessKey = UserSession.getInstance(this).getUserKey();
        String typestring = UserSession.getInstance(this).getTypeString();
        StsCredentialProvider aProvider = new StsCredentialProvider("https://sts.example/Ajax/EntryAction?method=GetSTS",
                accessKey, typestring);
        ClientConfiguration conf = new ClientConfiguration();
        // Connection and socket timeouts are 15 * 1000 = 15000 ms. At most 5 requests run at once,
        // and a failed request is retried up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, aProvider,
                conf);
        return new AsyncImageUploader(oss, bucket, imageDir, notifier);
    }

    /**
     * Passes a null notifier, so this uploader is used here only for its client: presigning URLs
     * and feeding the photo grid adapter.
     */
    public void initOss() {
        this.ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", UserSession.getInstance(this).getBucketName(), UserSession.getInstance(this).getDepartmentFile(), null);
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the main
     * looper and may touch views. Message codes: 1 loads the record's signature images, 2 loads
     * the insurance surveyor signature, and 3 loads the print pictures.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            BitmapUtils bitmapUtils;
            switch (msg.what) {
                // Displays the three URLs from the record thread: coll into the mingzi view, farm
                // into the farms view and shouyi into the vet view. shouyi is an empty string when
                // the record has no veterinary sign.
                case 1:
                    bitmapUtils = new BitmapUtils(CollPigDetailActivity.this);
                    bitmapUtils.display(imageview_mingzi, msg.getData()
                            .getString("coll"));
                    bitmapUtils.display(imageview_farms, msg.getData()
                            .getString("farm"));
                    bitmapUtils.display(imageview_vet, msg.getData()
                            .getString("shouyi"));
                    break;
                case 2:

                    bitmapUtils = new BitmapUtils(CollPigDetailActivity.this);
                    bitmapUtils.display(imageview_insurance, msg.getData()
                            .getString("ins"));
                    break;

                case 3:

                    // Picasso holds Target instances only weakly, so each Target is kept in
                    // printTargets. A failed load leaves its pic field null, and dayin then falls
                    // back to the ImageView bitmaps.
                    Picasso.with(CollPigDetailActivity.this).load(msg.getData().getString("pic1")).into(new Target() {
                        { printTargets.add(this); }
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Runs on the main thread when Picasso finishes. It overwrites any
                            // pic1 that dayin's fallback had already filled.
                            printColl.setPic1(BitmapUtil.toBase64(bitmap));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

                    Picasso.with(CollPigDetailActivity.this).load(msg.getData().getString("pic2")).into(new Target() {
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

                    Picasso.with(CollPigDetailActivity.this).load(msg.getData().getString("pic3")).into(new Target() {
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

                    Picasso.with(CollPigDetailActivity.this).load(msg.getData().getString("pic4")).into(new Target() {
                        { printTargets.add(this); }
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            printColl.setPic4(BitmapUtil.toBase64(bitmap));
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });


                    break;

            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.test_detail;
    }

    /**
     * Assumes the intent carries a farminfo bundle holding a serialized CollRecord, and that
     * initializeBefore has already set ossService and action. The view setup below branches on
     * whether the record is from a slaughterhouse.
     */
    @Override
    public void initializeAfter() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("farminfo");
        collRecord = (CollRecord) bundle.getSerializable("collrecord");

        this.topMainTextView.setText("病死畜禽收集详情");
        // The nav logo closes the screen with RESULT_CANCELED.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollPigDetailActivity.this.setResult(RESULT_CANCELED);
                CollPigDetailActivity.this.finish();
            }
        });

        // This watcher must be added before the record's death count is set below. Setting that
        // text is what first builds the insurance rows.
        editText_dead_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rows are built only for the two pig types named here, and only when the text is
                // numeric according to ObjectKeyUtil. This depends on spinner_type being set
                // before editText_dead_count, as the setText calls below do.
                if ((spinner_type.getText().toString().equals("育肥猪") || spinner_type.getText().toString().equals("母猪")) && ObjectKeyUtil.isNumeric(s.toString())) {
                    // Empty text is treated as 0, so the loop creates no rows.
                    if (s.length() == 0)
                        s = "0";
                    animalInsuranceList.clear();
                    // Each change discards the old rows and creates one empty AnimalInsurance per
                    // animal. For example, a count of 3 gives three blank rows for the stored data
                    // to fill.
                    for (int i = 0; i < Integer.parseInt(s.toString()); i++) {
                        AnimalInsurance an = new AnimalInsurance();
                        animalInsuranceList.add(an);
                    }
                    adapter = new PigInsuranceDetailAdapter(CollPigDetailActivity.this, animalInsuranceList);
                    // At first fill ins_type is still empty, because it is read from the insurance
                    // records later. The copy step below sets it on the adapter again.
                    adapter.setInsType(ins_type);
                    listview_insurance.setAdapter(adapter);
                    // The list is resized to fit all rows, so it shows every row inside the
                    // scrolling page.
                    setListViewHeight(listview_insurance);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText_remark.setText(collRecord.getRemark());
        // Shows only the part of the collection date before its last space, dropping the trailing
        // part of the stored value.
        textView_shouji_date.setText(collRecord.getCollectiondate()
                .substring(
                        0,
                        collRecord.getCollectiondate()
                                .lastIndexOf(" ")));
        editText_dead_reason.setText(collRecord.getDeathreason());
        textView_farms.setText(collRecord.getFarmname());
        // The type is set before the count so the count watcher sees the animal type when setText
        // triggers it.
        spinner_type.setText(collRecord.getAnimalInfo());
        editText_dead_count.setText(collRecord.getDeathnumber());

        final String bucketName = UserSession.getInstance(this).getBucketName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String coll = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getCollectionsign()), 30 * 60);

                    String farm = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getFarmsign()), 30 * 60);

                    // Stays an empty string unless the record has a veterinary sign that is
                    // neither null nor the literal text "null".
                    String shouyi = "";
                    if (collRecord.getVeterinarySign() != null && !collRecord.getVeterinarySign().equals("null")) {
                        shouyi = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getVeterinarySign()), 30 * 60);
                    }

                    // The presigned URLs are posted as message 1, and the handler loads them into
                    // the three signature ImageViews.
                    Message msg = handler.obtainMessage(1);
                    Bundle data = new Bundle();
                    data.putString("coll", coll);
                    data.putString("farm", farm);
                    data.putString("shouyi", shouyi);
                    msg.setData(data);
                    msg.sendToTarget();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

        //是否是承宰户
        if (collRecord.getIsslaughterhouse() != null && collRecord.getIsslaughterhouse().equals("1")) {
            //展示承宰户签字
            layout_no_ins4.setVisibility(View.GONE);
            // Slaughterhouse records show the slaughterhouse signature label. The per-animal
            // insurance list is hidden and the collection weight is shown instead.
            test_yangzhihu_tip.setText("屠宰场签字");
            listview_insurance.setVisibility(View.GONE);
            layout_shoujizhongliang.setVisibility(View.VISIBLE);
            // The checked-pig count is shown unless the animal type contains the slaughter-pig
            // label, in which case its row is hidden.
            if (!collRecord.getAnimalInfo().contains("屠宰猪")) {
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            } else {
                layout_hesuanshuliang.setVisibility(View.GONE);
            }

            editText_shoujizhongliang.setText(collRecord.getWeight());
            // The print button is hidden for slaughterhouse records, and searchAccount is not
            // called for them, so no print data is requested.
            textView_top_right.setVisibility(View.GONE);
        } else {
            String region = UserSession.getInstance(CollPigDetailActivity.this).getBucketName();
            // The insured-count row is shown only for one specific bucket name. Within it, the row
            // stays visible only for the two pig types and is hidden for all others.
            if (region != null && region.equals("tangshan-luannan")) {
                layout_ln_ins_num.setVisibility(View.VISIBLE);
                //只有育肥猪和母猪才显示投保数量
                if (collRecord != null) {
                    if (collRecord.getAnimalInfo().equals("育肥猪") || collRecord.getAnimalInfo().equals("母猪")) {
                        if (collRecord.getInsurancenum() != null)
                            editText_ln_ins_count.setText(collRecord.getInsurancenum());
                    } else {
                        layout_ln_ins_num.setVisibility(View.GONE);
                    }
                }
            }

            test_yangzhihu_tip.setText("养殖户签字");
            //有发现人地址
            if (collRecord.getCladress() != null && collRecord.getCladress().length() > 0) {
                layout_coll_teshu.setVisibility(View.VISIBLE);
                layout_coll_teshu1.setVisibility(View.VISIBLE);
                test_yangzhihu_tip.setText("发现人签字");
                // The finder address is stored as "part1,part2". Only a value that splits into
                // exactly two pieces fills the two address views; any other shape leaves them
                // blank but still visible.
                String[] addressShuzu = collRecord.getCladress().split(",");
                if (addressShuzu.length == 2) {
                    textView_address.setText(addressShuzu[0]);
                    textView_address_content.setText(addressShuzu[1]);
                }
            }

            // Non-slaughterhouse records can be printed, so the print button is shown and the
            // print data is requested right away.
            textView_top_right.setVisibility(View.VISIBLE);
            searchAccount();
            layout_no_ins4.setVisibility(View.VISIBLE);
            layout_shoujizhongliang.setVisibility(View.GONE);

            // For sows and fattening pigs the checked count is hidden. The death weight is shown
            // only when the record's insurance status is the uninsured value.
            if (collRecord.getAnimalInfo().contains("母猪") || collRecord.getAnimalInfo().contains("育肥猪")) {
                layout_hesuanshuliang.setVisibility(View.GONE);
                //这里需要判断是否投保，来判断收集重量是否显示
                if (!collRecord.getIsbuyinsurance().equals("未投保")) {
                    layout_shoujizhongliang1.setVisibility(View.GONE);
                } else {
                    layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                    editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                }

            } else {
                // Other animal types always show both the death weight and the checked-pig count.
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            }
        }


        //如果是没有保险的，就不需要显示这一部分出来
        if (collRecord.getInsuranceRecords() == null && "0".equals(collRecord.getIsslaughterhouse())) {
            // Only when the flag is exactly "0". With no insurance records, the clause and
            // insurance rows are hidden and the death weight is forced visible, overriding the
            // choice made above.
            layout_xianzhong.setVisibility(View.GONE);
            layout_no_ins5.setVisibility(View.GONE);
            layout_shoujizhongliang1.setVisibility(View.VISIBLE);
            editText_shoujizhongliang1.setText(collRecord.getDeathweight());
        } else if ("0".equals(collRecord.getIsslaughterhouse())) {
            // Reached only with insurance records present and the flag "0". A null flag skips both
            // branches and leaves these rows as the layout defines them.
            layout_xianzhong.setVisibility(View.VISIBLE);
            layout_no_ins5.setVisibility(View.VISIBLE);
            layout_baoxiangongsi.setVisibility(View.VISIBLE);
            editText_baoxiangongsi.setText(collRecord.getInscompanyname());
            // The clause code comes from the insurance records. For sows it is cleared, so the sow
            // list adapter and clause label get an empty type.
            ins_type = collRecord.getInsuranceRecords().getType();
            if (spinner_type.getText().toString().equals("母猪"))
                ins_type = "";
            // "1" and "2" show the A and B clause labels. An empty, "0" or null type hides the
            // clause row. Any other value leaves the row visible with its existing text.
            if (ins_type != null && ins_type.equals("1")) {
                textview_xianzhong.setText("A条款");
            } else if (ins_type != null && ins_type.equals("2")) {
                textview_xianzhong.setText("B条款");
            } else if (ins_type == null || ins_type.equals("") || ins_type.equals("0")) {
                textview_xianzhong.setText("");
                layout_xianzhong.setVisibility(View.GONE);
            }

            // The surveyor signature URL is presigned off the main thread and shown through
            // handler message 2.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String ins = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getInsuranceRecords().getSurveyorSign()), 30 * 60);

                        Message msg = handler.obtainMessage(2);
                        Bundle data = new Bundle();
                        data.putString("ins", ins);
                        msg.setData(data);
                        msg.sendToTarget();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

        // Copies the stored ear-tag and insurance details onto the rows the count watcher created.
        // Entries beyond the current row count are dropped, not appended. If no adapter exists,
        // because the type was not one of the two pig types or the count was not numeric, adapter
        // is null and the rows are not refreshed.
        if (collRecord.getInsuranceRecords() != null) {
            // Each stored insurance entry becomes an AnimalInsurance with its length, weight, ear
            // tag and coordinates. Length and weight are turned into strings by concatenating with
            // "".
            for (int i = 0; i < collRecord.getInsuranceRecords()
                    .getInsuranceInfos().size(); i++) {
                INSuranceInfos insuranceInfo = collRecord.getInsuranceRecords()
                        .getInsuranceInfos().get(i);

                AnimalInsurance animal = new AnimalInsurance();
                animal.setLength(insuranceInfo.getLength() + "");
                animal.setWeigh(insuranceInfo.getWeigh() + "");
                animal.setTagnumber(insuranceInfo.getEarTagNumber());
                animal.setCoordinates(insuranceInfo.getCoordinates());
                if (animalInsuranceList.size() > i) {
                    animalInsuranceList.set(i, animal);
                }
            }
            if (adapter != null) {
                adapter.setInsType(ins_type);
                adapter.notifyDataSetChanged();
            }
            // The list is resized after the data changes, so the new row contents are measured.
            setListViewHeight(listview_insurance);
        } else if (collRecord.getEartaglist() != null && collRecord.getEartaglist().size() > 0) {
            //保存耳标信息到列表中去
            for (int i = 0; i < collRecord.getEartaglist().size(); i++) {
                // The ear-tag fallback is used only when there are no insurance records. It copies
                // length, weight and tag but not coordinates, and drops rows beyond the current
                // count in the same way.
                INSuranceInfos insuranceInfo = collRecord.getEartaglist().get(i);

                AnimalInsurance animal = new AnimalInsurance();
                animal.setLength(insuranceInfo.getLength() + "");
                animal.setWeigh(insuranceInfo.getWeigh() + "");
                animal.setTagnumber(insuranceInfo.getEarTagNumber());
                if (animalInsuranceList.size() > i) {
                    animalInsuranceList.set(i, animal);
                }
            }
            if (adapter != null) {
                adapter.setInsType(ins_type);
                adapter.notifyDataSetChanged();
            }
            setListViewHeight(listview_insurance);
        }

        // Each comma-separated path becomes one selected PhotoItem. An empty photo string still
        // yields one entry, because split returns a single empty element.
        String[] list = collRecord.getPhoto().split(",");
        for (int j = 0; j < list.length; j++) {


            PhotoItem picItem = new PhotoItem();

            picItem.setSelected(true);
            picItem.setImagePath(list[j]);
            // The album is created lazily on the first photo and then shared by every later item.
            if (this.album == null) {
                this.album = new PhotoAlbum();
            }
            this.album.getPhotoList().add(picItem);

            photoList.add(picItem);
            microBmList.add(list[j]);
        }

        // The grid adapter gets the OSS client together with the raw paths, and loads each
        // thumbnail through that client.
        imgAdapter = new PhotoGridAdapter2(this,
                ossService.getClient(), microBmList);
        gridView.setAdapter(imgAdapter);

        // The loading view is made invisible and the content shown only after all fields, lists
        // and the grid are set. The images still arrive later through the handler.
        linearLayout_load_content.setVisibility(View.INVISIBLE);
        linearlayout_content.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the session user key, type string and record id as a UTF-8 form-encoded string. For
     * example, it produces userkey=K&typestring=T&id=42 for the action's print-data request.
     * reactToMainStore handles the PRINT case that fills printColl.
     */
    private void searchAccount() {

        String accessKey = UserSession.getInstance(this).getUserKey();
        String typestring = UserSession.getInstance(this).getTypeString();
        List<BasicNameValuePair> pairlist = new LinkedList<>();
        pairlist.add(new BasicNameValuePair("userkey", accessKey));
        pairlist.add(new BasicNameValuePair("typestring", typestring));
        pairlist.add(new BasicNameValuePair("id", collRecord.getId()));

        String param = URLEncodedUtils.format(pairlist, "UTF-8");
        action.getPigPrintData(param);
    }

    /**
     * Sets up everything initializeAfter and dayin depend on: action and mStore for print data,
     * ossService for presigning, and printerManager from the application.
     */
    @Override
    public void initializeBefore() {

        action = new PigRegisterAction();
        mStore = new PigRegisterStore(this);
        initOss();
        myapplication = (BaseApplication) this.getApplication();
        // The printer manager is shared through the application object, not created per screen, so
        // its connection state outlasts this activity.
        printerManager = myapplication.getHelper();

        // This registers on greenrobot EventBus, which delivers the IntCounter printer events to
        // onEventMainThread. It is separate from the Otto bus registered in onResume. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    //--------------------------------------------------打印

    /**
     * 获取全局共享的PrinterHelper
     */

    private PrinterManager printerManager = null;

    /**
     * Besides unregistering from EventBus, this drops any queued handler messages. Presign results
     * that arrive late then do not load images into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Store and Otto registration are undone here and redone in onResume, so print data is
     * received only while the screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    // 打印机状态事件，按状态码提示
    public void onEventMainThread(IntCounter intCounter) {
        switch (intCounter.value) {
            case 290:
                ToastUtil.show(this, getString(R.string.connecting));
                return;
            case 292:
                ToastUtil.show(this, R.string.connect_faile);
                return;
            case 294:
                Log.d("tag", "-------------------------配置为空");
                ToastUtil.show(this, R.string.no_choose);
                return;
            case 295:
                if (progressdialog != null) progressdialog.dismiss();
                Log.d("SEND_SUCCESS", "-------------------------发送成功");
                // After a successful send the printer connection is closed on a new thread,
                // keeping the main thread free.
                if (printerManager.isConnected()) {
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
            case 324:
                ToastUtil.show(this, getString(R.string.data_empty));
                return;
            case 325:
                return;
            case 326:
                ToastUtil.show(this, R.string.printing);
                return;
            case 336:
                ToastUtil.show(this, getString(R.string.task_cancel_success));
                return;
            // Shows its toast, then falls into default, which does nothing more.
            case 337:
                ToastUtil.show(this, getString(R.string.task_cancel_failed));
            default:
                break;
        }
    }


    /**
     * Asks for confirmation before printing. On confirm it shows a spinner that cannot be
     * cancelled and sends a receipt built from printColl to the printer manager.
     */
    public void showprintdialog() {

        new AlertDialog.Builder(this)
                .setMessage("确定要进行打印操作吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        progressdialog = new ProgressDialog(CollPigDetailActivity.this);

                        // Because this dialog is not cancelable, it stays up until
                        // onEventMainThread gets a send-success or send-failed code.
                        progressdialog.setCancelable(false);
                        progressdialog.setMessage("正在打印...");
                        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressdialog.show();

                        printerManager.print(ReceiptBuilder.buildCollectionReceipt(CollPigDetailActivity.this, printColl), CollPigDetailActivity.this);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 重置ListView的高度
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Returns at once when no adapter is set, such as when the count watcher never built one.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
            // natural height without any width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1 of them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
