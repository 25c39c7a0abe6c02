/*
 * Shows one saved collection record (a CollRecord) as read-only text, images and ear-tag
 * groupings, and lets the user print a receipt for it. initializeBefore creates the action, the
 * store, the OSS client and the printer manager. initializeAfter then fills the bound views from
 * the record passed in the "farminfo" bundle, choosing sections by the slaughterhouse flag, the
 * insurance records and the animal type, and grouping ear-tag numbers into runs of consecutive
 * values. Signature images and photos are read from OSS through presigned URLs, which worker
 * threads create and pass back to the main thread as handler messages 1, 2 and 3. For farm records
 * a print-data request is sent; reactToMainStore takes the first PrintColl from the reply and
 * fills its four signature images as Base64, and dayin checks them before showprintdialog hands
 * the receipt to PrinterManager, whose progress events come back through onEventMainThread.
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
import android.view.LayoutInflater;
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
import com.solraren.saasyzjg.printer.IntCounter;
import com.solraren.saasyzjg.printer.PrinterManager;
import com.solraren.saasyzjg.printer.ReceiptBuilder;
import com.solraren.saasyzjg.printer.ToastUtil;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.INSuranceInfos;
import com.solraren.saasyzjg.model.PrintColl;
import com.solraren.saasyzjg.stores.PigRegisterStore;
import com.solraren.saasyzjg.util.BitmapUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.oss.AsyncImageUploader;
import com.solraren.saasyzjg.util.oss.StsCredentialProvider;
import com.solraren.saasyzjg.util.oss.UploadNotifier;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import de.greenrobot.event.EventBus;

public class CollPigBatchDetailActivity extends BaseActivity {

    /**
     * Loading placeholder. It is made INVISIBLE, and linearlayout_content VISIBLE, only as the
     * very last step of initializeAfter, so an exception anywhere earlier in that method leaves
     * the placeholder on screen.
     */
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;

    @Bind(R.id.linearlayout_content)
    LinearLayout linearlayout_content;

    //收集人签名
    @Bind(R.id.imageview_mingzi)
    ImageView imageview_mingzi;

    //养殖户签名
    @Bind(R.id.imageview_farms)
    ImageView imageview_farms;

    //兽医签名
    @Bind(R.id.imageview_vet)
    ImageView imageview_vet;

    /**
     * Receives the image at the insurance records' surveyor-sign key through handler message 2.
     * dayin copies its drawing into the print data as pic2 when that slot is still empty.
     */
    @Bind(R.id.imageview_insurance)
    ImageView imageview_insurance;

    /**
     * Acts as the back control: the listener set in initializeAfter sets RESULT_CANCELED and
     * finishes.
     */
    @Bind(R.id.rl_nav_logo)
	RelativeLayout rl_nav_logo;
    
    @Bind(R.id.topMainTextView)
	TextView topMainTextView;

    /**
     * Although named like edit fields, these are declared as TextView and only display record
     * values. Of the text views here, only spinner_type has its text read back by the code.
     */
    @Bind(R.id.editText_remark)
    TextView editText_remark;

    @Bind(R.id.editText_dead_count)
    TextView editText_dead_count;

    @Bind(R.id.textView_shouji_date)
    TextView textView_shouji_date;

    @Bind(R.id.editText_dead_reason)
    TextView editText_dead_reason;

    @Bind(R.id.textview_xianzhong)
    TextView textview_xianzhong;

    /**
     * A TextView that holds getAnimalInfo(). Its text is compared again when choosing the ear-tag
     * layout, so that check sees the same value as the direct getAnimalInfo() checks.
     */
    @Bind(R.id.spinner_type)
    TextView spinner_type;

    @Bind(R.id.editText_shoujizhongliang)
    TextView editText_shoujizhongliang;

    /**
     * Weight row shown only for slaughterhouse records. Farm records use layout_shoujizhongliang1
     * instead, which shows getDeathweight().
     */
    @Bind(R.id.layout_shoujizhongliang)
    LinearLayout layout_shoujizhongliang;

    /**
     * Shows getCheckpig(). Both the slaughterhouse branch and the farm branch toggle it by animal
     * type.
     */
    @Bind(R.id.layout_hesuanshuliang)
    LinearLayout layout_hesuanshuliang;

    @Bind(R.id.layout_xianzhong)
    LinearLayout layout_xianzhong;

    @Bind(R.id.layout_shoujizhongliang1)
    LinearLayout layout_shoujizhongliang1;

    @Bind(R.id.editText_shoujizhongliang1)
    TextView editText_shoujizhongliang1;

    @Bind(R.id.editText_hesuanshuliang)
    TextView editText_hesuanshuliang;

    /**
     * Insurance company row. Only the insured-farm branch makes it visible and fills it from
     * getInscompanyname().
     */
    @Bind(R.id.layout_baoxiangongsi)
    LinearLayout layout_baoxiangongsi;

    @Bind(R.id.editText_baoxiangongsi)
    TextView editText_baoxiangongsi;

    /**
     * Block of one fixed row (et_coll_ins_c_*) plus layout_coll_ins_c_addview for further runs.
     * When this block is chosen, the A and B blocks are hidden.
     */
    @Bind(R.id.layout_coll_muzhu)
    LinearLayout layout_coll_muzhu;

    @Bind(R.id.layout_no_ins4)
    LinearLayout layout_no_ins4;

    @Bind(R.id.layout_coll_ins_c_addview)
    LinearLayout layout_coll_ins_c_addview;

    /**
     * B block: five fixed rows et_coll_ins_b_*1 to 5, one per length bucket. Each row N has a
     * layout_coll_ins_b_addviewN container that receives one inflated row for each run after the
     * first.
     */
    @Bind(R.id.layout_coll_ins_b)
    LinearLayout layout_coll_ins_b;

    @Bind(R.id.layout_no_ins5)
    LinearLayout layout_no_ins5;

    @Bind(R.id.layout_coll_ins_b_addview1)
    LinearLayout layout_coll_ins_b_addview1;

    @Bind(R.id.layout_coll_ins_b_addview2)
    LinearLayout layout_coll_ins_b_addview2;

    @Bind(R.id.layout_coll_ins_b_addview3)
    LinearLayout layout_coll_ins_b_addview3;

    @Bind(R.id.layout_coll_ins_b_addview4)
    LinearLayout layout_coll_ins_b_addview4;

    @Bind(R.id.layout_coll_ins_b_addview5)
    LinearLayout layout_coll_ins_b_addview5;

    /**
     * A block: five fixed rows et_coll_ins_a_*1 to 5, one per weight bucket, with an addview
     * container per row in the same way as the B block.
     */
    @Bind(R.id.layout_coll_ins_a)
    LinearLayout layout_coll_ins_a;

    @Bind(R.id.layout_coll_ins_a_addview1)
    LinearLayout layout_coll_ins_a_addview1;

    @Bind(R.id.layout_coll_ins_a_addview2)
    LinearLayout layout_coll_ins_a_addview2;

    @Bind(R.id.layout_coll_ins_a_addview3)
    LinearLayout layout_coll_ins_a_addview3;

    @Bind(R.id.layout_coll_ins_a_addview4)
    LinearLayout layout_coll_ins_a_addview4;

    @Bind(R.id.layout_coll_ins_a_addview5)
    LinearLayout layout_coll_ins_a_addview5;

    /**
     * Insurance-count row. It can only appear when the session bucket name equals one specific
     * value, and then only for the two pig types checked in initializeAfter.
     */
    @Bind(R.id.layout_ln_ins_num)
    LinearLayout layout_ln_ins_num;

    /**
     * Shown together with layout_coll_teshu1 only when getCladress() is non-empty. The signer
     * label text also changes in that case.
     */
    @Bind(R.id.layout_coll_teshu)
    LinearLayout layout_coll_teshu;

    @Bind(R.id.layout_coll_teshu1)
    LinearLayout layout_coll_teshu1;

    @Bind(R.id.editText_ln_ins_count)
    TextView editText_ln_ins_count;

    /**
     * Photo grid. Its item clicks go to touchItemGridview, and its adapter is built at the end of
     * initializeAfter.
     */
    @Bind(R.id.allPic)
    GridView gridView;

    @Bind(R.id.test_yangzhihu_tip)
    TextView test_yangzhihu_tip;

    /**
     * The print trigger, bound to dayin. It is hidden for slaughterhouse records, which also never
     * request print data.
     */
    @Bind(R.id.textView_top_right)
    TextView textView_top_right;

    @Bind(R.id.textView_farms)
    TextView textView_farms;

    @Bind(R.id.textView_address)
    TextView textView_address;

    @Bind(R.id.textView_address_content)
    TextView textView_address_content;

    /**
     * Each fixed row has three views. num holds how many tags the run contains, code_start its
     * first tag and code_end its last. code_end is written only for runs of two or more tags, so
     * after a single-tag run it keeps whatever text the layout gave it.
     */
    @Bind(R.id.et_coll_ins_a_num1)
    TextView et_coll_ins_a_num1;

    @Bind(R.id.et_coll_ins_a_num2)
    TextView et_coll_ins_a_num2;

    @Bind(R.id.et_coll_ins_a_num3)
    TextView et_coll_ins_a_num3;

    @Bind(R.id.et_coll_ins_a_num4)
    TextView et_coll_ins_a_num4;

    @Bind(R.id.et_coll_ins_a_num5)
    TextView et_coll_ins_a_num5;

    @Bind(R.id.et_coll_ins_a_code_start1)
    TextView et_coll_ins_a_code_start1;

    @Bind(R.id.et_coll_ins_a_code_start2)
    TextView et_coll_ins_a_code_start2;

    @Bind(R.id.et_coll_ins_a_code_start3)
    TextView et_coll_ins_a_code_start3;

    @Bind(R.id.et_coll_ins_a_code_start4)
    TextView et_coll_ins_a_code_start4;

    @Bind(R.id.et_coll_ins_a_code_start5)
    TextView et_coll_ins_a_code_start5;

    @Bind(R.id.et_coll_ins_a_code_end1)
    TextView et_coll_ins_a_code_end1;

    @Bind(R.id.et_coll_ins_a_code_end2)
    TextView et_coll_ins_a_code_end2;

    @Bind(R.id.et_coll_ins_a_code_end3)
    TextView et_coll_ins_a_code_end3;

    @Bind(R.id.et_coll_ins_a_code_end4)
    TextView et_coll_ins_a_code_end4;

    @Bind(R.id.et_coll_ins_a_code_end5)
    TextView et_coll_ins_a_code_end5;

    @Bind(R.id.et_coll_ins_b_num1)
    TextView et_coll_ins_b_num1;

    @Bind(R.id.et_coll_ins_b_num2)
    TextView et_coll_ins_b_num2;

    @Bind(R.id.et_coll_ins_b_num3)
    TextView et_coll_ins_b_num3;

    @Bind(R.id.et_coll_ins_b_num4)
    TextView et_coll_ins_b_num4;

    @Bind(R.id.et_coll_ins_b_num5)
    TextView et_coll_ins_b_num5;

    @Bind(R.id.et_coll_ins_b_code_start1)
    TextView et_coll_ins_b_code_start1;

    @Bind(R.id.et_coll_ins_b_code_start2)
    TextView et_coll_ins_b_code_start2;

    @Bind(R.id.et_coll_ins_b_code_start3)
    TextView et_coll_ins_b_code_start3;

    @Bind(R.id.et_coll_ins_b_code_start4)
    TextView et_coll_ins_b_code_start4;

    @Bind(R.id.et_coll_ins_b_code_start5)
    TextView et_coll_ins_b_code_start5;

    @Bind(R.id.et_coll_ins_b_code_end1)
    TextView et_coll_ins_b_code_end1;

    @Bind(R.id.et_coll_ins_b_code_end2)
    TextView et_coll_ins_b_code_end2;

    @Bind(R.id.et_coll_ins_b_code_end3)
    TextView et_coll_ins_b_code_end3;

    @Bind(R.id.et_coll_ins_b_code_end4)
    TextView et_coll_ins_b_code_end4;

    @Bind(R.id.et_coll_ins_b_code_end5)
    TextView et_coll_ins_b_code_end5;

    /**
     * Fixed row of the layout_coll_muzhu block. It is filled in the same way as a clause row but
     * from one ordered run list, without buckets.
     */
    @Bind(R.id.et_coll_ins_c_num)
    TextView et_coll_ins_c_num;

    @Bind(R.id.et_coll_ins_c_code_start)
    TextView et_coll_ins_c_code_start;

    @Bind(R.id.et_coll_ins_c_code_end)
    TextView et_coll_ins_c_code_end;

    /**
     * Built once in initializeAfter from microBmList and the OSS client, then set on gridView.
     */
    private PhotoGridAdapter2 imgAdapter;
    /**
     * Holds the same PhotoItem objects that go into album's list. The whole list is passed to the
     * viewer in touchItemGridview.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<>();
    /**
     * Stays null until the first photo entry is handled. Because split always yields at least one
     * entry, it is non-null after initializeAfter finishes.
     */
    private PhotoAlbum album = null;
    /**
     * Raw photo path strings, in the same order as photoList. The grid adapter uses them, so a
     * grid position also indexes photoList.
     */
    private ArrayList<String> microBmList = new ArrayList<>();
	/**
	 * Sends the print-data request. The reply does not come back through this object but through
	 * mStore and reactToMainStore.
	 */
	private PigRegisterAction action;
    private BaseApplication myapplication;
	/**
	 * Registered in onResume and unregistered in onPause, so store updates reach this screen only
	 * while it is resumed.
	 */
	private PigRegisterStore mStore;
	/**
	 * Deserialized from the intent in initializeAfter. The worker threads started there read the
	 * same object directly.
	 */
	CollRecord collRecord;

    /**
     * Null until reactToMainStore gets a non-empty PRINT list. Its pic1 to pic4 are then filled by
     * the Picasso targets of handler case 3, or by dayin's fallback from the on-screen images.
     */
    PrintColl printColl;
    /** Keeps the print image Targets, which Picasso holds only weakly, so none is collected before it loads. */
    private final List<Target> printTargets = new ArrayList<>();
    /**
     * Replaced by the store's list on each PRINT update. Only element 0 is ever used, as
     * printColl.
     */
    private List<PrintColl> printCollArrayList = new ArrayList<>();
   
    @Override
    public void createViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }
    
    /**
     * Print button handler. When all four signature images are present in printColl, it either
     * sends the user to printer setup or asks for confirmation. Otherwise it tries to fill the
     * missing images from what is on screen and stops there.
     */
    @OnClick(R.id.textView_top_right)
    public void dayin() {

        //检查打印数据是否完整
        if (printColl != null) {
            // A pic stays null while its Picasso load in handler case 3 has not finished, or when
            // that load failed, or when the presign thread in reactToMainStore threw and sent no
            // message at all.
            if (printColl.getPic1() != null && printColl.getPic2() != null && printColl.getPic3() != null && printColl.getPic4() != null) {

                // isPrinterSet comes from the application's PrinterManager. Without a printer this
                // starts PrintSettingActivity, and the user must tap again afterwards to print.
                if (!printerManager.isPrinterSet()) {
                    showToast("请首先设置打印机");
                    startActivity(new Intent(this, PrintSettingActivity.class));
                } else {
                    showprintdialog();
                }
            } else {
                // This path does not print. It only copies each signature ImageView that already
                // shows a drawable into its pic slot. A later tap passes the check above once all
                // four slots are non-null.
                showToast("打印数据不完整");
                if (imageview_farms.getDrawable() != null) {
                    // The drawing cache has to be enabled for getDrawingCache to build the
                    // rendered bitmap. The Base64 copy is taken before the cache is switched off,
                    // because switching it off discards that bitmap.
                    imageview_farms.setDrawingCacheEnabled(true);
                    printColl.setPic1(BitmapUtil.toBase64(imageview_farms.getDrawingCache()));
                    imageview_farms.setDrawingCacheEnabled(false);
                }

                // This overwrites pic2 whenever the insurance view has a drawable, even if a
                // Picasso load already set pic2. The same holds for the other three views.
                if (imageview_insurance.getDrawable() != null) {
                    imageview_insurance.setDrawingCacheEnabled(true);
                    printColl.setPic2(BitmapUtil.toBase64(imageview_insurance.getDrawingCache()));
                    imageview_insurance.setDrawingCacheEnabled(false);

                }

                // The slots follow the presign order in reactToMainStore: pic1 farmsign, pic2
                // surveyorsign, pic3 veterinarysign, pic4 collectionsign. So the collector view
                // fills pic4 and the vet view fills pic3, even though they are checked in a
                // different order.
                if (imageview_mingzi.getDrawable() != null) {
                    imageview_mingzi.setDrawingCacheEnabled(true);
                    printColl.setPic4(BitmapUtil.toBase64(imageview_mingzi.getDrawingCache()));
                    imageview_mingzi.setDrawingCacheEnabled(false);
                }

                if (imageview_vet.getDrawable() != null) {
                    imageview_vet.setDrawingCacheEnabled(true);
                    printColl.setPic3(BitmapUtil.toBase64(imageview_vet.getDrawingCache()));
                    imageview_vet.setDrawingCacheEnabled(false);
                }
            }
        } else {
            // printColl is still null before any PRINT reply, after an empty reply list, and for
            // slaughterhouse records, whose branch sends no print request.
            showToast("获取打印数据不完整");
        }
    }

    /**
     * Request code used when the image viewer is started from the photo grid.
     */
    private final int PIC_VIEW_CODE = 2016;
    /**
     * Passed unchanged as the viewer's "type" extra. No code in this class assigns it anything
     * other than 0.
     */
    int type = 0;

    /**
     * Opens ViewPagerWatchActivity at the tapped photo. position is valid for photoList because
     * the grid adapter was built from microBmList, which is filled in the same loop and order.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, ViewPagerWatchActivity.class);
        intent.putParcelableArrayListExtra("files",photoList);
        intent.putExtra("album",album);
        intent.putExtra("currentIndex",position);
        intent.putExtra("type", type);
        startActivityForResult(intent,PIC_VIEW_CODE);
    }


    /**
     * Set from the insurance records' type in the insured-farm branch, then cleared for one animal
     * type. The A or B clause is chosen from it.
     */
    private String ins_type = "";
    /**
     * Taken from the application in initializeBefore. dayin, showprintdialog and onEventMainThread
     * all call it without a null check.
     */
    private PrinterManager printerManager = null;

    /**
     * Builds an uploader whose OSS client gets its credentials from an STS endpoint, using the
     * session's user key and type string. The client also serves the presigned signature and photo URLs
     * on this screen.
     */
    public AsyncImageUploader initOSS(String endpoint, String bucket, String savedDir, UploadNotifier notifier) {

        // Both values are read from UserSession on every call, so a client built later uses
        // whatever the session holds at that time.
        String userKey = UserSession.getInstance(this).getUserKey();
        String token = UserSession.getInstance(this).getTypeString();

        // Every OSS call made through the client gets its credentials from this provider,
        // presigning included. The presigned URLs on this screen therefore depend on the two
        // session values just read.
        StsCredentialProvider stsCredentialProvider = new StsCredentialProvider("https://api.example/Ajax/EntryAction?method=GetSTS",userKey,token);

        // With two retries, a request that keeps failing can be tried three times in all, and each
        // attempt may wait up to 15 000 ms to connect.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // The client gets the application context, so it holds no reference to this activity.
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, stsCredentialProvider, conf);

        // initOss passes a null notifier. In this class the returned uploader is used only through
        // getClient().
        AsyncImageUploader uploader = new AsyncImageUploader(oss, bucket, savedDir, notifier);

        return uploader;
    }

    private AsyncImageUploader ossService;
    /**
     * Builds ossService for the session's bucket and department folder on a fixed endpoint.
     * initializeAfter, its worker threads, reactToMainStore and PhotoGridAdapter2 all call
     * ossService.getClient(), so this must run before them; initializeBefore calls it.
     */
    public void initOss() {
        String bucketName = UserSession.getInstance(this).getBucketName();
        String savedDir = UserSession.getInstance(this).getDepartmentFile();
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", bucketName, savedDir, null);
    }

    /**
     * Fills the screen from the record in this order: plain fields and the signature presign
     * thread, then the slaughterhouse or farm sections, then the ear-tag or insurance blocks, then
     * the photo grid, and finally the switch from loading view to content. It uses action, mStore
     * and ossService from initializeBefore and the views bound in createViews.
     */
    @Override
    public void initializeAfter() {

        // Requires a "farminfo" bundle that holds a serializable CollRecord under "collrecord".
        // getBundleExtra returns null when the extra is absent, and the next call then throws
        // NullPointerException.
        Bundle b = getIntent().getBundleExtra("farminfo");
        collRecord = (CollRecord) b.getSerializable("collrecord");

        topMainTextView.setText("病死畜禽收集详情");
        // Back control: leaves with RESULT_CANCELED, so the caller can tell that nothing was
        // changed here.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	setResult(RESULT_CANCELED);
	        	finish();
	        }
        });
        
       
        editText_remark.setText(collRecord.getRemark());
        editText_dead_count.setText(collRecord.getDeathnumber());

        // Keeps everything before the last space of the collection date text. For example, "a b c"
        // gives "a b". With no space, lastIndexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        textView_shouji_date.setText(collRecord.getCollectiondate().substring(0,  collRecord.getCollectiondate().lastIndexOf(" ")));

        editText_dead_reason.setText(collRecord.getDeathreason());
        textView_farms.setText(collRecord.getFarmname());

        spinner_type.setText(collRecord.getAnimalInfo());

        // Declared final so the worker threads below can use it. reactToMainStore reads the same
        // session value again on its own.
        final String bucketName = UserSession.getInstance(this).getBucketName();

        // Presigning goes through the STS-backed client, so it is done on a worker thread. The
        // URLs come back through handler, whose handleMessage runs on the main thread, where views
        // may be changed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each signed URL is valid for 1800 s, that is 30 minutes, after it is made.
                    // BitmapUtils must load the image within that time.
                    String collectionsign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getCollectionsign()), 1800);
                    String farmsign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getFarmsign()), 1800);
                    String veterinarysign = "";

                    // The vet signature is optional. A null value or the literal text "null"
                    // leaves veterinarysign as an empty string, and no key is signed for it.
                    if (collRecord.getVeterinarySign() != null && !collRecord.getVeterinarySign().equals("null")) {
                        veterinarysign = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getVeterinarySign()), 1800);
                    }
                    // Message 1 makes handler load the three URLs into the signature views. If any
                    // presign above throws, the catch only prints the trace and sends nothing, so
                    // all three views stay empty.
                    Message msg = handler.obtainMessage(1);
                    Bundle b = new Bundle();
                    b.putString("coll", collectionsign);
                    b.putString("farm", farmsign);
                    b.putString("shouyi", veterinarysign);
                    msg.setData(b);
                    msg.sendToTarget();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Only the exact value "1" selects the slaughterhouse layout. A null value or any other
        // value takes the farm branch below.
        if (collRecord.getIsslaughterhouse() != null && collRecord.getIsslaughterhouse().equals("1") ){

            layout_no_ins4.setVisibility(View.GONE);

            test_yangzhihu_tip.setText("屠宰场签字");

            layout_shoujizhongliang.setVisibility(View.VISIBLE);

            // A substring check on the animal text: any text that contains "屠宰猪" hides the
            // checked-count row. Every other animal shows getCheckpig().
            if (!collRecord.getAnimalInfo().contains("屠宰猪")) {
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            } else {
                layout_hesuanshuliang.setVisibility(View.GONE);
            }

            editText_shoujizhongliang.setText(collRecord.getWeight());

            // Hiding the print button makes dayin unreachable for these records. This branch sends
            // no print request either.
            textView_top_right.setVisibility(View.GONE);

        } else {

            // Named farm_name, but it holds the session bucket name, which decides whether the
            // insurance-count row is shown.
            String farm_name = UserSession.getInstance(this).getBucketName();
            if (farm_name != null && farm_name.equals("tangshan-luannan")) {
                layout_ln_ins_num.setVisibility(View.VISIBLE);

                // The row is shown first and then hidden again unless the animal text equals
                // exactly "育肥猪" or "母猪". For those two types it shows getInsurancenum() when that
                // value is non-null.
                if(collRecord != null)
                if (!(collRecord.getAnimalInfo().equals("育肥猪") || collRecord.getAnimalInfo().equals("母猪"))) {
                    layout_ln_ins_num.setVisibility(View.GONE);
                } else {
                    if (collRecord.getInsurancenum() != null)  editText_ln_ins_count.setText(collRecord.getInsurancenum());

                }
            }

            test_yangzhihu_tip.setText("养殖户签字");


            // A non-empty getCladress() shows the two extra rows and changes the signer label a
            // second time, overriding the text set just above.
            if (collRecord.getCladress() != null &&  collRecord.getCladress().length() > 0) {

                layout_coll_teshu.setVisibility(View.VISIBLE);
                layout_coll_teshu1.setVisibility(View.VISIBLE);
                test_yangzhihu_tip.setText("发现人签字");

                String daoliu = collRecord.getCladress();

                // The label and content are filled only when the text splits into exactly two
                // parts. For example, "x,y" puts x into the label and y into the content, while
                // "x" or "x,y,z" leaves both rows as the layout set them.
                String[] daoliu_content = daoliu.split(",");
                if (daoliu_content.length == 2) {
                    textView_address.setText(daoliu_content[0]);
                    textView_address_content.setText(daoliu_content[1]);
                }
            }

            // Farm records can print, so the button is shown and print data is requested right
            // below.
            textView_top_right.setVisibility(View.VISIBLE);

            String userKey = UserSession.getInstance(this).getUserKey();

            String token =UserSession.getInstance(this).getTypeString();

            // The print-data request sends the session type string as "typestring". The
            // reply arrives later in reactToMainStore as a PRINT store update.
            List<NameValuePair> pairs = new LinkedList<>();
            // URLEncodedUtils.format joins the pairs as key=value with '&' and percent-encodes
            // each part in UTF-8. For example: userkey=k1&typestring=t2&id=42.
            pairs.add(new BasicNameValuePair("userkey",userKey));
            pairs.add(new BasicNameValuePair("typestring", token));
            pairs.add(new BasicNameValuePair("id",collRecord.getId()));
            String param = URLEncodedUtils.format(pairs, "UTF-8");

            action.getPigPrintData(param);

            // Farm records show layout_no_ins4, which the slaughterhouse branch hides.
            layout_no_ins4.setVisibility(View.VISIBLE);

            layout_shoujizhongliang.setVisibility(View.GONE);

            // Here the type test uses contains, so any animal text that includes either word
            // counts. The ear-tag and insurance branches below compare with exact equality
            // instead.
            if (collRecord.getAnimalInfo().contains("母猪")  || collRecord.getAnimalInfo().contains("育肥猪") ) {
                layout_hesuanshuliang.setVisibility(View.GONE);

                // 是否投了保险
                if (collRecord.getIsbuyinsurance().equals("未投保")) {

                    // Only the exact text "未投保" shows the death weight; any other value hides it.
                    // A null getIsbuyinsurance() throws NullPointerException here.
                    layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                    editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                } else {
                    layout_shoujizhongliang1.setVisibility(View.GONE);
                }

            } else {
                // For all other animals, both the checked count and the death weight are shown.
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            }
        }

        // Records without insurance data and with isslaughterhouse "0" use the ear-tag list
        // directly. A null isslaughterhouse is treated like "0", as in the farm branch above.
        if (collRecord.getInsuranceRecords() == null && (collRecord.getIsslaughterhouse() == null || collRecord.getIsslaughterhouse().equals("0"))) {

            // Without insurance records there is no clause, so the clause label row and
            // layout_no_ins5 are hidden.
            layout_xianzhong.setVisibility(View.GONE);
            layout_no_ins5.setVisibility(View.GONE);

            // This overrides the choice the farm branch made from getIsbuyinsurance(): in this
            // branch the death weight row is shown in every case.
            layout_shoujizhongliang1.setVisibility(View.VISIBLE);
            editText_shoujizhongliang1.setText(collRecord.getDeathweight());

            // 无保险全部为收集耳标模式
            {
                // The tag blocks are filled only for the two pig types and only when the tag list
                // is non-null and non-empty. Otherwise none of the blocks' visibility or text is
                // changed here.
                if ((spinner_type.getText().toString().equals("育肥猪") || spinner_type.getText().toString().equals("母猪")) && collRecord.getEartaglist() != null && collRecord.getEartaglist().size() > 0) {

                    // Set visible first and then decided again by the next check, which can hide
                    // it in favour of the single-run block.
                    layout_coll_ins_b.setVisibility(View.VISIBLE);

                    // An animal text exactly equal to this literal takes the single-run layout.
                    // Any other text takes the B length buckets.
                    if (collRecord.getAnimalInfo().equals("####母猪")) {

                        layout_coll_muzhu.setVisibility(View.VISIBLE);
                        layout_coll_ins_a.setVisibility(View.GONE);
                        layout_coll_ins_b.setVisibility(View.GONE);

                        String tempcode55 = "";

                        // Builds one string in which ',' joins tags of the same run and '&' starts
                        // a new run. For example, tags 101,102,103,107,108 become
                        // "101,102,103&107,108". The raw tag text is appended, so any leading
                        // zeros are kept.
                        for (int i = 0; i < collRecord.getEartaglist().size(); i++) {

                            INSuranceInfos info1 = collRecord.getEartaglist().get(i);
                            INSuranceInfos info2 = null;

                            if (i > 0) {
                                info2 = collRecord.getEartaglist().get(i - 1);
                            }

                            if (i == 0) {
                                tempcode55 = info1.getEarTagNumber();
                            } else {
                                // Two tags are in the same run only when the later one is exactly
                                // one greater. So 104 after 103 joins the run, while 103 after
                                // 104, or 104 repeated, starts a new run. Runs therefore form only
                                // when the list is already in ascending order. A non-numeric tag
                                // throws NumberFormatException, which initializeAfter does not
                                // catch.
                                if ((Long.parseLong(info1.getEarTagNumber()) - Long.parseLong(info2.getEarTagNumber())) == 1) {
                                    tempcode55 += "," + info1.getEarTagNumber();
                                } else {
                                    tempcode55 += "&" + info1.getEarTagNumber();
                                }
                            }
                        }

                        // Split into runs. With the example above this gives two entries,
                        // "101,102,103" and "107,108".
                        String[] tempcode55list = tempcode55.split("&");

                        // A single run fills only the fixed row: num is its tag count, start its
                        // first tag, and end its last tag if there is more than one.
                        if (tempcode55list.length == 1) {

                            String[] _tempcode55list = tempcode55list[0].split(",");

                            et_coll_ins_c_num.setText(String.valueOf(_tempcode55list.length));
                            et_coll_ins_c_code_start.setText(_tempcode55list[0]);
                            if (_tempcode55list.length > 1)
                                et_coll_ins_c_code_end.setText(_tempcode55list[_tempcode55list.length - 1]);

                        } else {
                            // Run 0 goes into the fixed row. Each later run gets its own inflated
                            // row, appended to layout_coll_ins_c_addview in run order. With the
                            // example above, the fixed row shows 3, 101, 103 and one added row
                            // shows 2, 107, 108.
                            for (int a = 0; a < tempcode55list.length; a++) {
                                // 判断是否是连号
                                String[] indexlist =  tempcode55list[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_c_num.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_c_code_start.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_c_code_end.setText(indexlist[indexlist.length - 1]);

                                } else {
                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    // Inflated with a null parent, so the root layout_ attributes
                                    // in the row XML are not applied. addView then gives the row
                                    // the container's default layout params.
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    // These locals shadow fields of the same names, so this block
                                    // writes only into the new row and leaves the fixed B row
                                    // untouched.
                                    TextView et_coll_ins_b_num1_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num1_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start1.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_c_addview.addView(insAView);
                                }
                            }
                        }

                    } else {
                        // Tags from getEartaglist() are sorted into five length buckets. Each
                        // bucket fills its own B row, and its runs after the first go into that
                        // row's addview container.
                        layout_coll_muzhu.setVisibility(View.GONE);
                        layout_coll_ins_a.setVisibility(View.GONE);
                        layout_coll_ins_b.setVisibility(View.VISIBLE);

                        // For each bucket, the count tells whether the bucket is empty and whether
                        // the next tag is the first one, which is written without a leading ','.
                        String code55 = "";
                        int code55count = 0;


                        String code5580 = "";
                        int code5580count = 0;

                        String code80100 = "";
                        int code80100count = 0;

                        String code100130 = "";
                        int code100130count = 0;

                        String codeother = "";
                        int codeothercount = 0;


                        for (int i = 0; i < collRecord.getEartaglist().size(); i++) {
                            INSuranceInfos info = collRecord.getEartaglist().get(i);

                            // Upper bounds are inclusive: ≤55 goes to row 1, above 55 up to 80 to
                            // row 2, above 80 up to 100 to row 3, above 100 up to 130 to row 4,
                            // above 130 to row 5. For example, length 80 lands in row 2 and 81 in
                            // row 3. Inside a bucket, tags keep the list order.
                            if (info.getLength() <= 55) {
                                code55count++;
                                if(code55count == 1 ) code55 = info.getEarTagNumber();
                                else code55 += "," + info.getEarTagNumber();

                            }else if (info.getLength() > 55 && info.getLength() <= 80) {
                                code5580count++;
                                if (code5580count == 1) {
                                    code5580 = info.getEarTagNumber();
                                } else {
                                    code5580 += "," + info.getEarTagNumber();
                                }

                            } else if(info.getLength() > 80 && info.getLength() <= 100) {
                                code80100count++;
                                if (code80100count == 1){
                                    code80100 = info.getEarTagNumber();
                                } else {
                                    code80100 += "," + info.getEarTagNumber();
                                }

                            } else if (info.getLength() > 100 && info.getLength() <= 130) {
                                code100130count++;
                                if (code100130count == 1) {
                                    code100130 = info.getEarTagNumber();
                                } else {
                                    code100130 += "," + info.getEarTagNumber();
                                }

                            } else if (info.getLength() > 130) {
                                codeothercount++;
                                if (codeothercount == 1) {
                                    codeother = info.getEarTagNumber();
                                } else {
                                    codeother += "," + info.getEarTagNumber();
                                }

                            }
                        }


                        // Only buckets that got at least one tag touch their row. An empty bucket
                        // leaves its three views and container as the layout set them.
                        if (code55count != 0) {
                            String tempcode55 = "";
                            // Guards the split only. If code55 is empty, tempcode55 stays "",
                            // which splits into one empty entry: num then shows 1 and start shows
                            // an empty text.
                            if (code55.length() > 0) {

                                String[] code55List = code55.split(",");

                                for (int j = 0; j < code55List.length; j++) {

                                    // Tags are parsed to Long and the string is rebuilt from the
                                    // parsed values, so a tag written as 0042 shows as 42 here,
                                    // while the single-run layout keeps the raw text.
                                    Long j1 = Long.parseLong(code55List[j]);
                                    // For the first tag j2 stays 0, but it is not compared then,
                                    // because j == 0 takes the first branch.
                                    Long j2 = 0L;

                                    if (j > 0)
                                        j2 = Long.parseLong(code55List[j - 1]);

                                    if (j == 0) {
                                        tempcode55 += j1;
                                    } else {
                                        // Long values are unboxed for the subtraction. For
                                        // example, bucket tags 42,43,45 produce "42,43&45": a
                                        // difference of 1 continues the run, and a difference of 2
                                        // starts a new one.
                                        if ((j1 - j2) == 1) {
                                            tempcode55 += "," + j1;
                                        } else {
                                            tempcode55 += "&" + j1;
                                        }
                                    }
                                }

                            }

                            // For "42,43&45" this gives two runs. The fixed row 1 then shows 2,
                            // 42, 43, and one added row shows 1 and 45 with no end.
                            String[] tempcode55list = tempcode55.split("&");

                            if (tempcode55list.length == 1) {

                                String[] _tempcode55list = tempcode55list[0].split(",");

                                et_coll_ins_b_num1.setText(String.valueOf(_tempcode55list.length));
                                et_coll_ins_b_code_start1.setText(_tempcode55list[0]);
                                if (_tempcode55list.length > 1)
                                    et_coll_ins_b_code_end1.setText(_tempcode55list[_tempcode55list.length - 1]);

                            } else {

                                // In the loop, index 0 writes the fixed row 1 and every later
                                // index appends an inflated row to layout_coll_ins_b_addview1.
                                for (int a = 0; a < tempcode55list.length; a++) {
                                    // 判断是否是连号

                                    String[] indexlist =  tempcode55list[a].split(",");

                                    if (a == 0) {
                                        //第一组保险号，显示在默认的位置上
                                        //先判断tempcode55是否是连号
                                        //连号生成 初始号-结束号
                                        //不连号依次显示
                                        et_coll_ins_b_num1.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start1.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                    } else {
                                        //第二组保险号，需要填充到新建的layout中
                                        LayoutInflater inflater = LayoutInflater.from(this);
                                        View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                        TextView et_coll_ins_b_num1_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                        TextView et_coll_ins_b_code_start1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                        TextView et_coll_ins_b_code_end1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                        et_coll_ins_b_num1_count.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start1.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                        layout_coll_ins_b_addview1.addView(insAView);
                                    }
                                }
                            }
                        }

                        // Row 2 takes lengths above 55 up to 80. For example, tags 200 and 201
                        // form one run, so num shows 2, start 200 and end 201, and no row is
                        // added.
                        if (code5580count != 0) {

                            String[] tempcode5580list = code5580.split(",");
                            String tempcode5580 = "";

                            for (int j = 0; j < tempcode5580list.length; j++) {

                                Long j1 = Long.parseLong(tempcode5580list[j]);
                                Long j2 = 0L;

                                if (j > 0)
                                    j2 = Long.parseLong(tempcode5580list[j - 1]);

                                if (j == 0) {
                                    tempcode5580 += j1;
                                } else {
                                    if ((j1 - j2) == 1) {
                                        tempcode5580 += "," + j1;
                                    } else {
                                        tempcode5580 += "&" + j1;
                                    }
                                }
                            }

                            String[] tempcode5580list2 = tempcode5580.split("&");

                            if (tempcode5580list2.length == 1) {

                                String[] _tempcode5580list2 = tempcode5580list2[0].split(",");

                                et_coll_ins_b_num2.setText(String.valueOf(_tempcode5580list2.length));
                                et_coll_ins_b_code_start2.setText(_tempcode5580list2[0]);
                                if (_tempcode5580list2.length > 1)
                                    et_coll_ins_b_code_end2.setText(_tempcode5580list2[_tempcode5580list2.length - 1]);

                            } else {
                                for (int a = 0; a < tempcode5580list2.length; a++) {
                                    // 判断是否是连号
                                    String[] indexlist = tempcode5580list2[a].split(",");

                                    if (a == 0) {
                                        //第一组保险号，显示在默认的位置上
                                        //先判断tempcode55是否是连号
                                        //连号生成 初始号-结束号
                                        //不连号依次显示
                                        et_coll_ins_b_num2.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start2.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end2.setText(indexlist[indexlist.length - 1]);

                                    } else {

                                        //第二组保险号，需要填充到新建的layout中
                                        LayoutInflater inflater = LayoutInflater.from(this);
                                        View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                        TextView et_coll_ins_b_num2_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                        TextView et_coll_ins_b_code_start2 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                        TextView et_coll_ins_b_code_end2 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                        et_coll_ins_b_num2_count.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start2.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end2.setText(indexlist[indexlist.length - 1]);

                                        layout_coll_ins_b_addview2.addView(insAView);
                                    }
                                }
                            }
                        }

                        // Row 3 takes lengths above 80 up to 100. A single tag 300 gives num 1 and
                        // start 300, and code_end keeps the layout's text.
                        if (code80100count != 0) {
                            String[] tempcode80100list3 = code80100.split(",");
                            String tempcode80100 = "";

                            for (int j = 0; j < tempcode80100list3.length; j++) {

                                Long j1 = Long.parseLong(tempcode80100list3[j]);
                                Long j2 = 0L;

                                if (j > 0)
                                    j2 = Long.parseLong(tempcode80100list3[j - 1]);

                                if (j == 0) {
                                    tempcode80100 += j1;
                                } else {
                                    if ((j1 - j2) == 1) {
                                        tempcode80100 += "," + j1;
                                    } else {
                                        tempcode80100 += "&" + j1;
                                    }
                                }
                            }

                            String[] tempcode80100list4 = tempcode80100.split("&");

                            if (tempcode80100list4.length == 1) {

                                String[] _tempcode80100list4 = tempcode80100list4[0].split(",");

                                et_coll_ins_b_num3.setText(String.valueOf(_tempcode80100list4.length));
                                et_coll_ins_b_code_start3.setText(_tempcode80100list4[0]);
                                if (_tempcode80100list4.length > 1)
                                    et_coll_ins_b_code_end3.setText(_tempcode80100list4[_tempcode80100list4.length - 1]);

                            } else {

                                for (int a = 0; a < tempcode80100list4.length; a++) {
                                    // 判断是否是连号
                                    String[] indexlist = tempcode80100list4[a].split(",");

                                    if (a == 0) {
                                        //第一组保险号，显示在默认的位置上
                                        //先判断tempcode55是否是连号
                                        //连号生成 初始号-结束号
                                        //不连号依次显示
                                        et_coll_ins_b_num3.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start3.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end3.setText(indexlist[indexlist.length - 1]);

                                    } else {

                                        //第二组保险号，需要填充到新建的layout中
                                        LayoutInflater inflater = LayoutInflater.from(this);
                                        View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                        TextView et_coll_ins_b_num3_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                        TextView et_coll_ins_b_code_start3 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                        TextView et_coll_ins_b_code_end3 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                        et_coll_ins_b_num3_count.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start3.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end3.setText(indexlist[indexlist.length - 1]);

                                        layout_coll_ins_b_addview3.addView(insAView);
                                    }
                                }
                            }
                        }

                        // Row 4 takes lengths above 100 up to 130. For example, tags 400,402,403
                        // become "400&402,403": the fixed row shows 1 and 400, and one added row
                        // shows 2, 402, 403.
                        if (code100130count !=  0) {
                            String[] tempcode100130list3 = code100130.split(",");
                            String tempcode100130 = "";

                            for (int j = 0; j < tempcode100130list3.length; j++) {

                                Long j1 = Long.parseLong(tempcode100130list3[j]);
                                Long j2 = 0L;

                                if (j > 0)
                                    j2 = Long.parseLong(tempcode100130list3[j - 1]);

                                if (j == 0) {
                                    tempcode100130 += j1;
                                } else {
                                    if ((j1 - j2) == 1) {
                                        tempcode100130 += "," + j1;
                                    } else {
                                        tempcode100130 += "&" + j1;
                                    }
                                }
                            }

                            String[] tempcode100130list4 = tempcode100130.split("&");

                            if (tempcode100130list4.length == 1) {

                                String[] _tempcode100130list4 = tempcode100130list4[0].split(",");

                                et_coll_ins_b_num4.setText(String.valueOf(_tempcode100130list4.length));
                                et_coll_ins_b_code_start4.setText(_tempcode100130list4[0]);
                                if (_tempcode100130list4.length > 1)
                                    et_coll_ins_b_code_end4.setText(_tempcode100130list4[_tempcode100130list4.length - 1]);

                            } else {
                                for (int a = 0; a < tempcode100130list4.length; a++) {
                                    // 判断是否是连号
                                    String[] indexlist = tempcode100130list4[a].split(",");

                                    if (a == 0) {
                                        //第一组保险号，显示在默认的位置上
                                        //先判断tempcode55是否是连号
                                        //连号生成 初始号-结束号
                                        //不连号依次显示
                                        et_coll_ins_b_num4.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start4.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end4.setText(indexlist[indexlist.length - 1]);

                                    } else {
                                        //第二组保险号，需要填充到新建的layout中
                                        LayoutInflater inflater = LayoutInflater.from(this);
                                        View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                        TextView et_coll_ins_b_num4_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                        TextView et_coll_ins_b_code_start4 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                        TextView et_coll_ins_b_code_end4 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                        et_coll_ins_b_num4_count.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start4.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end4.setText(indexlist[indexlist.length - 1]);

                                        layout_coll_ins_b_addview4.addView(insAView);
                                    }
                                }
                            }
                        }

                        // Row 5 takes every length above 130. Its runs after the first go into
                        // layout_coll_ins_b_addview5.
                        if (codeothercount != 0) {

                            String[] tempcodeotherlist3 = codeother.split(",");
                            String tempcodeother = "";

                            for (int j = 0; j < tempcodeotherlist3.length; j++) {

                                Long j1 = Long.parseLong(tempcodeotherlist3[j]);
                                Long j2 = 0L;

                                if (j > 0)
                                    j2 = Long.parseLong(tempcodeotherlist3[j - 1]);

                                if (j == 0) {
                                    tempcodeother += j1;
                                } else {
                                    if ((j1 - j2) == 1) {
                                        tempcodeother += "," + j1;
                                    } else {
                                        tempcodeother += "&" + j1;
                                    }
                                }
                            }

                            String[] tempcodeotherlist4 = tempcodeother.split("&");

                            if (tempcodeotherlist4.length == 1) {

                                String[] _tempcodeotherlist4 = tempcodeotherlist4[0].split(",");

                                et_coll_ins_b_num5.setText(String.valueOf(_tempcodeotherlist4.length));
                                et_coll_ins_b_code_start5.setText(_tempcodeotherlist4[0]);
                                if (_tempcodeotherlist4.length > 1)
                                    et_coll_ins_b_code_end5.setText(_tempcodeotherlist4[_tempcodeotherlist4.length - 1]);

                            } else {

                                for (int a = 0; a < tempcodeotherlist4.length; a++) {
                                    // 判断是否是连号

                                    String[] indexlist = tempcodeotherlist4[a].split(",");

                                    if (a == 0) {
                                        //第一组保险号，显示在默认的位置上
                                        //先判断tempcode55是否是连号
                                        //连号生成 初始号-结束号
                                        //不连号依次显示
                                        et_coll_ins_b_num5.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start5.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end5.setText(indexlist[indexlist.length - 1]);

                                    } else {
                                        //第二组保险号，需要填充到新建的layout中
                                        LayoutInflater inflater = LayoutInflater.from(this);
                                        View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                        TextView et_coll_ins_b_num5_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                        TextView et_coll_ins_b_code_start5 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                        TextView et_coll_ins_b_code_end5 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                        et_coll_ins_b_num5_count.setText(String.valueOf(indexlist.length));
                                        et_coll_ins_b_code_start5.setText(indexlist[0]);
                                        if (indexlist.length > 1)
                                            et_coll_ins_b_code_end5.setText(indexlist[indexlist.length - 1]);

                                        layout_coll_ins_b_addview5.addView(insAView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else if (collRecord.getIsslaughterhouse() == null || collRecord.getIsslaughterhouse().equals("0")) {

            // Reached when insurance records exist and the slaughterhouse flag is null or "0". It
            // shows the clause label row, the company name, and further down the surveyor
            // signature.
            layout_xianzhong.setVisibility(View.VISIBLE);

            layout_no_ins5.setVisibility(View.VISIBLE);

            layout_baoxiangongsi.setVisibility(View.VISIBLE);
            editText_baoxiangongsi.setText(collRecord.getInscompanyname());

            // The clause comes from the insurance records' type. For an animal text of exactly
            // "母猪" it is forced to "", so those records always take the B clause below, whatever
            // type is stored.
            ins_type = collRecord.getInsuranceRecords().getType();
            if (spinner_type.getText().toString().equals("母猪"))
                ins_type = "";

            // Type "1" shows the A clause. A type other than "1", "2", "" or null matches none of
            // these branches and leaves the clause label and all tag blocks as the layout set
            // them.
            if ((ins_type != null && ins_type.equals("1"))) {
                // ins_type == 1 显示A类，否则显示B类

                textview_xianzhong.setText("A条款");

                if (collRecord.getAnimalInfo().equals("母猪")) {

                    layout_coll_muzhu.setVisibility(View.VISIBLE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.GONE);

                    String tempcode55 = "";

                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {

                        INSuranceInfos info1 = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);
                        INSuranceInfos info2 = null;

                        if (i > 0) {
                            info2 = collRecord.getInsuranceRecords().getInsuranceInfos().get(i - 1);
                        }

                        if (i == 0) {
                            tempcode55 = info1.getEarTagNumber();
                        } else {
                            if ((Long.parseLong(info1.getEarTagNumber()) - Long.parseLong(info2.getEarTagNumber())) == 1) {
                                tempcode55 += "," + info1.getEarTagNumber();
                            } else {
                                tempcode55 += "&" + info1.getEarTagNumber();
                            }
                        }
                    }

                    String[] tempcode55list = tempcode55.split("&");

                    if (tempcode55list.length == 1) {

                        String[] _tempcode55list = tempcode55list[0].split(",");

                        et_coll_ins_c_num.setText(String.valueOf(_tempcode55list.length));
                        et_coll_ins_c_code_start.setText(_tempcode55list[0]);
                        if (_tempcode55list.length > 1)
                            et_coll_ins_c_code_end.setText(_tempcode55list[_tempcode55list.length - 1]);

                    } else {
                        for (int a = 0; a < tempcode55list.length; a++) {
                            // 判断是否是连号
                            String[] indexlist =  tempcode55list[a].split(",");

                            if (a == 0) {
                                //第一组保险号，显示在默认的位置上
                                //先判断tempcode55是否是连号
                                //连号生成 初始号-结束号
                                //不连号依次显示
                                et_coll_ins_c_num.setText(String.valueOf(indexlist.length));
                                et_coll_ins_c_code_start.setText(indexlist[0]);
                                if (indexlist.length > 1)
                                    et_coll_ins_c_code_end.setText(indexlist[indexlist.length - 1]);

                            } else {
                                //第二组保险号，需要填充到新建的layout中
                                LayoutInflater inflater = LayoutInflater.from(this);
                                View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                TextView et_coll_ins_b_num1_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                TextView et_coll_ins_b_code_start1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                TextView et_coll_ins_b_code_end1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                et_coll_ins_b_num1_count.setText(String.valueOf(indexlist.length));
                                et_coll_ins_b_code_start1.setText(indexlist[0]);
                                if (indexlist.length > 1)
                                    et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                layout_coll_ins_c_addview.addView(insAView);
                            }
                        }
                    }

                } else {

                    // The A clause buckets tags from getInsuranceInfos() by weight rather than by
                    // length, and fills the A rows.
                    layout_coll_muzhu.setVisibility(View.GONE);
                    layout_coll_ins_a.setVisibility(View.VISIBLE);
                    layout_coll_ins_b.setVisibility(View.GONE);

                    String code55 = "";
                    int code55count = 0;

                    String code5580 = "";
                    int code5580count = 0;

                    String code80100 = "";
                    int code80100count = 0;

                    String code100130 = "";
                    int code100130count = 0;

                    String codeother = "";
                    int codeothercount = 0;

                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {
                        INSuranceInfos info = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);

                        // Lower bounds are inclusive, and the rows do not follow the variable
                        // names: [15,30) goes to row 1, [30,60) to row 2 via codeother, [60,80) to
                        // row 3, [80,100) to row 4, and 100 or more to row 5 via code100130. A
                        // weight below 15 matches no branch, so that tag is shown nowhere.
                        if (info.getWeigh() >= 15 && info.getWeigh() < 30) {
                            code55count++;

                            if(code55count == 1) {
                                 code55 = info.getEarTagNumber();
                            } else {
                                code55 += "," + info.getEarTagNumber();
                            }

                        }else if (info.getWeigh() >= 30 && info.getWeigh() < 60) {
                            codeothercount++;
                            if (codeothercount == 1) {
                                codeother = info.getEarTagNumber();
                            } else {
                                codeother += "," + info.getEarTagNumber();
                            }

                        } else if(info.getWeigh() >= 60 && info.getWeigh() < 80) {
                            code5580count++;

                            if (code5580count == 1){
                                code5580 = info.getEarTagNumber();
                            } else {
                                code5580 += "," + info.getEarTagNumber();
                            }

                        } else if (info.getWeigh() >= 80 && info.getWeigh() < 100) {
                            code80100count++;
                            if (code80100count == 1) {
                                code80100 = info.getEarTagNumber();
                            } else {
                                code80100 += "," + info.getEarTagNumber();
                            }

                        } else if (info.getWeigh() >= 100) {
                            code100130count++;
                            if (code100130count == 1) {
                                code100130 = info.getEarTagNumber();
                            } else {
                                code100130 += "," + info.getEarTagNumber();
                            }

                        }
                    }


                    // Row 1 holds weights from 15 up to but not including 30. For example, tags 10
                    // and 11 at weight 20 give num 2, start 10, end 11.
                    if (code55count != 0) {
                        String[] code55List = code55.split(",");
                        String tempcode55 = "";

                        for (int j = 0; j < code55List.length; j++) {

                            Long j1 = Long.parseLong(code55List[j]);
                            Long j2 = 0L;

                            if (j > 0)
                                j2 = Long.parseLong(code55List[j - 1]);

                            if (j == 0) {
                                tempcode55 += j1;
                            } else {
                                if ((j1 - j2) == 1) {
                                    tempcode55 += "," + j1;
                                } else {
                                    tempcode55 += "&" + j1;
                                }
                            }
                        }

                        String[] tempcode55list = tempcode55.split("&");

                        if (tempcode55list.length == 1) {

                            String[] _tempcode55list = tempcode55list[0].split(",");

                            et_coll_ins_a_num1.setText(String.valueOf(_tempcode55list.length));
                            et_coll_ins_a_code_start1.setText(_tempcode55list[0]);
                            if (_tempcode55list.length > 1)
                                et_coll_ins_a_code_end1.setText(_tempcode55list[_tempcode55list.length - 1]);

                        } else {

                            for (int a = 0; a < tempcode55list.length; a++) {
                                // 判断是否是连号
                                String[] indexlist =  tempcode55list[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_a_num1.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_a_code_start1.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_a_code_end1.setText(indexlist[indexlist.length - 1]);

                                } else {
                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num1_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num1_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start1.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_a_addview1.addView(insAView);
                                }
                            }
                        }
                    }

                    // Row 2 is fed from codeother, which here collects weights from 30 up to but
                    // not including 60. For example, weight 45 lands in this row.
                    if (codeothercount != 0) {
                        String[] tempcodeotherlist3 = codeother.split(",");
                        String tempcodeother = "";

                        for (int j = 0; j < tempcodeotherlist3.length; j++) {

                            Long j1 = Long.parseLong(tempcodeotherlist3[j]);
                            Long j2 = 0L;

                            if (j > 0)
                                j2 = Long.parseLong(tempcodeotherlist3[j - 1]);

                            if (j == 0) {
                                tempcodeother += j1;
                            } else {
                                if ((j1 - j2) == 1) {
                                    tempcodeother += "," + j1;
                                } else {
                                    tempcodeother += "&" + j1;
                                }
                            }
                        }

                        String[] tempcodeotherlist4 = tempcodeother.split("&");

                        if (tempcodeotherlist4.length == 1) {
                            String[] _tempcodeotherlist4 = tempcodeotherlist4[0].split(",");

                            et_coll_ins_a_num2.setText(String.valueOf(_tempcodeotherlist4.length));
                            et_coll_ins_a_code_start2.setText(_tempcodeotherlist4[0]);
                            if (_tempcodeotherlist4.length > 1)
                                et_coll_ins_a_code_end2.setText(_tempcodeotherlist4[_tempcodeotherlist4.length - 1]);

                        } else {

                            for (int a = 0; a < tempcodeotherlist4.length; a++) {
                                // 判断是否是连号

                                String[] indexlist =  tempcodeotherlist4[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_a_num2.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_a_code_start2.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_a_code_end2.setText(indexlist[indexlist.length - 1]);

                                } else {
                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num1_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num1_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start1.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_a_addview2.addView(insAView);
                                }
                            }
                        }
                    }

                    // Row 3 is fed from code5580, which here holds weights from 60 up to but not
                    // including 80, not lengths as in the B clause.
                    if (code5580count != 0) {
                        String[] tempcode5580list = code5580.split(",");
                        String tempcode5580 = "";

                        for (int j = 0; j < tempcode5580list.length; j++) {

                            Long j1 = Long.parseLong(tempcode5580list[j]);
                            Long j2 = 0L;

                            if (j > 0)
                                j2 = Long.parseLong(tempcode5580list[j - 1]);

                            if (j == 0) {
                                tempcode5580 += j1;
                            } else {
                                if ((j1 - j2) == 1) {
                                    tempcode5580 += "," + j1;
                                } else {
                                    tempcode5580 += "&" + j1;
                                }
                            }
                        }

                        String[] tempcode5580list2 = tempcode5580.split("&");

                        if (tempcode5580list2.length == 1) {

                            String[] _tempcode5580list2 = tempcode5580list2[0].split(",");

                            et_coll_ins_a_num3.setText(String.valueOf(_tempcode5580list2.length));
                            et_coll_ins_a_code_start3.setText(_tempcode5580list2[0]);
                            if (_tempcode5580list2.length > 1)
                                et_coll_ins_a_code_end3.setText(_tempcode5580list2[_tempcode5580list2.length - 1]);

                        } else {
                            for (int a = 0; a < tempcode5580list2.length; a++) {
                                // 判断是否是连号
                                String[] indexlist =  tempcode5580list2[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_a_num3.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_a_code_start3.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_a_code_end3.setText(indexlist[indexlist.length - 1]);

                                } else {

                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num2_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start2 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end2 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num2_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start2.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end2.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_a_addview3.addView(insAView);
                                }
                            }
                        }
                    }

                    // Row 4 holds weights from 80 up to but not including 100. Runs after the
                    // first go into layout_coll_ins_a_addview4.
                    if (code80100count != 0) {
                        String[] tempcode80100list3 = code80100.split(",");
                        String tempcode80100 = "";

                        for (int j = 0; j < tempcode80100list3.length; j++) {

                            Long j1 = Long.parseLong(tempcode80100list3[j]);
                            Long j2 = 0L;

                            if (j > 0)
                                j2 = Long.parseLong(tempcode80100list3[j - 1]);

                            if (j == 0) {
                                tempcode80100 += j1;
                            } else {
                                if ((j1 - j2) == 1) {
                                    tempcode80100 += "," + j1;
                                } else {
                                    tempcode80100 += "&" + j1;
                                }
                            }
                        }

                        String[] tempcode80100list4 = tempcode80100.split("&");

                        if (tempcode80100list4.length == 1) {

                            String[] _tempcode80100list4 = tempcode80100list4[0].split(",");

                            et_coll_ins_a_num4.setText(String.valueOf(_tempcode80100list4.length));
                            et_coll_ins_a_code_start4.setText(_tempcode80100list4[0]);
                            if (_tempcode80100list4.length > 1)
                                et_coll_ins_a_code_end4.setText(_tempcode80100list4[_tempcode80100list4.length - 1]);

                        } else {

                            for (int a = 0; a < tempcode80100list4.length; a++) {
                                // 判断是否是连号
                                String[] indexlist = tempcode80100list4[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_a_num4.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_a_code_start4.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_a_code_end4.setText(indexlist[indexlist.length - 1]);

                                } else {

                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num3_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start3 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end3 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num3_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start3.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end3.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_a_addview4.addView(insAView);
                                }
                            }
                        }
                    }

                    // Row 5 is fed from code100130, which here holds every weight of 100 or more.
                    // For example, a weight of 130 lands in this row, whereas a length of 130 in
                    // the B clause lands in row 4.
                    if (code100130count != 0) {
                        String[] tempcode100130list3 = code100130.split(",");
                        String tempcode100130 = "";

                        for (int j = 0; j < tempcode100130list3.length; j++) {

                            Long j1 = Long.parseLong(tempcode100130list3[j]);
                            Long j2 = 0L;

                            if (j > 0)
                                j2 = Long.parseLong(tempcode100130list3[j - 1]);

                            if (j == 0) {
                                tempcode100130 += j1;
                            } else {
                                if ((j1 - j2) == 1) {
                                    tempcode100130 += "," + j1;
                                } else {
                                    tempcode100130 += "&" + j1;
                                }
                            }
                        }

                        String[] tempcode100130list4 = tempcode100130.split("&");

                        if (tempcode100130list4.length == 1) {

                            String[] _tempcode100130list4 = tempcode100130list4[0].split(",");

                            et_coll_ins_a_num5.setText(String.valueOf(_tempcode100130list4.length));
                            et_coll_ins_a_code_start5.setText(_tempcode100130list4[0]);
                            if (_tempcode100130list4.length > 1)
                                et_coll_ins_a_code_end5.setText(_tempcode100130list4[_tempcode100130list4.length - 1]);

                        } else {
                            for (int a = 0; a < tempcode100130list4.length; a++) {
                                // 判断是否是连号
                                String[] indexlist = tempcode100130list4[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_a_num5.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_a_code_start5.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_a_code_end5.setText(indexlist[indexlist.length - 1]);

                                } else {
                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num4_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start4 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end4 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num4_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start4.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end4.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_a_addview5.addView(insAView);
                                }
                            }
                        }
                    }

                }
            }else if ((ins_type != null && ins_type.equals("2")) || ins_type == null || ins_type.equals("")) {

                // Type "2", null and "" all show the B clause, and this includes every "母猪" record
                // because of the forced empty type above.
                textview_xianzhong.setText("B条款");
                // Same literal check as in the ear-tag branch. A match takes the single-run layout
                // built from the insurance infos instead of the B buckets.
                if (collRecord.getAnimalInfo().equals("####母猪")) {
                    layout_coll_muzhu.setVisibility(View.VISIBLE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.GONE);

                    String tempcode55 = "";

                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {

                        INSuranceInfos info1 = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);
                        INSuranceInfos info2 = null;

                        if (i > 0) {
                            info2 = collRecord.getInsuranceRecords().getInsuranceInfos().get(i - 1);
                        }

                        if (i == 0) {
                            tempcode55 = info1.getEarTagNumber();

                        } else {
                            if ((Long.parseLong(info1.getEarTagNumber()) - Long.parseLong(info2.getEarTagNumber())) == 1) {
                                tempcode55 += "," + info1.getEarTagNumber();
                            } else {
                                tempcode55 += "&" + info1.getEarTagNumber();
                            }
                        }
                    }

                    String[] tempcode55list = tempcode55.split("&");

                    if (tempcode55list.length == 1) {

                        String[] _tempcode55list = tempcode55list[0].split(",");

                        et_coll_ins_c_num.setText(String.valueOf(_tempcode55list.length));
                        et_coll_ins_c_code_start.setText(_tempcode55list[0]);
                        if (_tempcode55list.length > 1)
                            et_coll_ins_c_code_end.setText(_tempcode55list[_tempcode55list.length - 1]);

                    } else {
                        for (int a = 0; a < tempcode55list.length; a++) {
                            // 判断是否是连号
                            String[] indexlist =  tempcode55list[a].split(",");

                            if (a == 0) {
                                //第一组保险号，显示在默认的位置上
                                //先判断tempcode55是否是连号
                                //连号生成 初始号-结束号
                                //不连号依次显示
                                et_coll_ins_c_num.setText(String.valueOf(indexlist.length));
                                et_coll_ins_c_code_start.setText(indexlist[0]);
                                if (indexlist.length > 1)
                                    et_coll_ins_c_code_end.setText(indexlist[indexlist.length - 1]);

                            } else {
                                //第二组保险号，需要填充到新建的layout中
                                LayoutInflater inflater = LayoutInflater.from(this);
                                View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                TextView et_coll_ins_b_num1_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                TextView et_coll_ins_b_code_start1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                TextView et_coll_ins_b_code_end1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                et_coll_ins_b_num1_count.setText(String.valueOf(indexlist.length));
                                et_coll_ins_b_code_start1.setText(indexlist[0]);
                                if (indexlist.length > 1)
                                    et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                layout_coll_ins_c_addview.addView(insAView);
                            }
                        }
                    }

                } else {
                    // Same five length buckets as the ear-tag branch, but fed from the insurance
                    // records' infos. The row and container mapping is identical.
                    layout_coll_muzhu.setVisibility(View.GONE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.VISIBLE);

                    String code55 = "";
                    int code55count = 0;

                    String code5580 = "";
                    int code5580count = 0;

                    String code80100 = "";
                    int code80100count = 0;

                    String code100130 = "";
                    int code100130count = 0;

                    String codeother = "";
                    int codeothercount = 0;

                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {
                        INSuranceInfos info = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);

                        // ≤55 goes to row 1, above 55 up to 80 to row 2, above 80 up to 100 to row
                        // 3, above 100 up to 130 to row 4, above 130 to row 5. For example, length
                        // 55 lands in row 1 and 56 in row 2.
                        if (info.getLength() <= 55) {

                            code55count++;
                            if (code55count == 1) {
                                code55 = info.getEarTagNumber();
                            } else {
                                code55 += "," + info.getEarTagNumber();
                            }

                        } else if (info.getLength() > 55 && info.getLength() <= 80) {
                                code5580count++;
                            if (code5580count == 1) {
                                code5580 = info.getEarTagNumber();
                            } else {
                                code5580 += "," + info.getEarTagNumber();
                            }

                        } else if (info.getLength() > 80 && info.getLength() <= 100) {
                                code80100count++;
                            if (code80100count == 1) {
                                code80100 = info.getEarTagNumber();
                            } else {
                                code80100 += "," + info.getEarTagNumber();
                            }

                        } else if (info.getLength() > 100 && info.getLength() <= 130) {
                                code100130count++;
                            if (code100130count == 1) {
                                code100130 = info.getEarTagNumber();
                            } else {
                                code100130 += "," + info.getEarTagNumber();
                            }

                        } else if (info.getLength() > 130) {
                                codeothercount++;
                            if (codeothercount == 1) {
                                codeother = info.getEarTagNumber();
                            } else {
                                codeother += "," + info.getEarTagNumber();
                            }
                        }
                    }

                    // Row 1 of the B clause. The same Long parsing applies here, so leading zeros
                    // are dropped and a non-numeric tag throws NumberFormatException.
                    if (code55count != 0) {
                        String tempcode55 = "";
                        if (code55.length() > 0) {

                            String[] code55List = code55.split(",");

                            for (int j = 0; j < code55List.length; j++) {

                                Long j1 = Long.parseLong(code55List[j]);
                                Long j2 = 0L;

                                if (j > 0)
                                    j2 = Long.parseLong(code55List[j - 1]);

                                if (j == 0) {
                                    tempcode55 += j1;
                                } else {
                                    if ((j1 - j2) == 1) {
                                        tempcode55 += "," + j1;
                                    } else {
                                        tempcode55 += "&" + j1;
                                    }
                                }
                            }

                        }

                        String[] tempcode55list = tempcode55.split("&");

                        if (tempcode55list.length == 1) {

                            String[] _tempcode55list = tempcode55list[0].split(",");

                            et_coll_ins_b_num1.setText(String.valueOf(_tempcode55list.length));
                            et_coll_ins_b_code_start1.setText(_tempcode55list[0]);
                            if (_tempcode55list.length > 1)
                                et_coll_ins_b_code_end1.setText(_tempcode55list[_tempcode55list.length - 1]);

                        } else {

                            for (int a = 0; a < tempcode55list.length; a++) {
                                // 判断是否是连号
                                String[] indexlist =  tempcode55list[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_b_num1.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start1.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                } else {
                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num1_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num1_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start1.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_b_addview1.addView(insAView);
                                }
                            }
                        }
                    }

                    // Row 2: for example, tags 500,501,502 form one run, shown as 3, 500, 502.
                    if (code5580count != 0) {
                        String[] tempcode5580list = code5580.split(",");
                        String tempcode5580 = "";

                        for (int j = 0; j < tempcode5580list.length; j++) {

                            Long j1 = Long.parseLong(tempcode5580list[j]);
                            Long j2 = 0L;

                            if (j > 0)
                                j2 = Long.parseLong(tempcode5580list[j - 1]);

                            if (j == 0) {
                                tempcode5580 += j1;
                            } else {
                                if ((j1 - j2) == 1) {
                                    tempcode5580 += "," + j1;
                                } else {
                                    tempcode5580 += "&" + j1;
                                }
                            }
                        }

                        String[] tempcode5580list2 = tempcode5580.split("&");

                        if (tempcode5580list2.length == 1) {

                            String[] _tempcode5580list2 = tempcode5580list2[0].split(",");

                            et_coll_ins_b_num2.setText(String.valueOf(_tempcode5580list2.length));
                            et_coll_ins_b_code_start2.setText(_tempcode5580list2[0]);
                            if (_tempcode5580list2.length > 1)
                                et_coll_ins_b_code_end2.setText(_tempcode5580list2[_tempcode5580list2.length - 1]);

                        } else {
                            for (int a = 0; a < tempcode5580list2.length; a++) {
                                // 判断是否是连号
                                String[] indexlist =  tempcode5580list2[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_b_num2.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start2.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end2.setText(indexlist[indexlist.length - 1]);

                                } else {
                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num2_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start2 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end2 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num2_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start2.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end2.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_b_addview2.addView(insAView);
                                }
                            }
                        }
                    }

                    // Row 3: for example, tags 600 and 610 become "600&610", so the fixed row
                    // shows 1 and 600, and one added row shows 1 and 610.
                    if (code80100count != 0) {
                        String[] tempcode80100list3 = code80100.split(",");
                        String tempcode80100 = "";

                        for (int j = 0; j < tempcode80100list3.length; j++) {

                            Long j1 = Long.parseLong(tempcode80100list3[j]);
                            Long j2 = 0L;

                            if (j > 0)
                                j2 = Long.parseLong(tempcode80100list3[j - 1]);

                            if (j == 0) {
                                tempcode80100 += j1;
                            } else {
                                if ((j1 - j2) == 1) {
                                    tempcode80100 += "," + j1;
                                } else {
                                    tempcode80100 += "&" + j1;
                                }
                            }
                        }

                        String[] tempcode80100list4 = tempcode80100.split("&");

                        if (tempcode80100list4.length == 1) {

                            String[] _tempcode80100list4 = tempcode80100list4[0].split(",");

                            et_coll_ins_b_num3.setText(String.valueOf(_tempcode80100list4.length));
                            et_coll_ins_b_code_start3.setText(_tempcode80100list4[0]);
                            if (_tempcode80100list4.length > 1)
                                et_coll_ins_b_code_end3.setText(_tempcode80100list4[_tempcode80100list4.length - 1]);

                        } else {

                            for (int a = 0; a < tempcode80100list4.length; a++) {
                                // 判断是否是连号
                                String[] indexlist = tempcode80100list4[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_b_num3.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start3.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end3.setText(indexlist[indexlist.length - 1]);

                                } else {

                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num2_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start2 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end2 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num2_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start2.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end2.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_b_addview3.addView(insAView);
                                }
                            }
                        }
                    }

                    // Row 4 takes lengths above 100 up to 130. Its extra runs are appended to
                    // layout_coll_ins_b_addview4.
                    if (code100130count != 0) {
                        String[] tempcode100130list3 = code100130.split(",");
                        String tempcode100130 = "";

                        for (int j = 0; j < tempcode100130list3.length; j++) {

                            Long j1 = Long.parseLong(tempcode100130list3[j]);
                            Long j2 = 0L;

                            if (j > 0)
                                j2 = Long.parseLong(tempcode100130list3[j - 1]);

                            if (j == 0) {
                                tempcode100130 += j1;
                            } else {
                                if ((j1 - j2) == 1) {
                                    tempcode100130 += "," + j1;
                                } else {
                                    tempcode100130 += "&" + j1;
                                }
                            }
                        }

                        String[] tempcode100130list4 = tempcode100130.split("&");

                        if (tempcode100130list4.length == 1) {

                            String[] _tempcode100130list4 = tempcode100130list4[0].split(",");

                            et_coll_ins_b_num4.setText(String.valueOf(_tempcode100130list4.length));
                            et_coll_ins_b_code_start4.setText(_tempcode100130list4[0]);
                            if (_tempcode100130list4.length > 1)
                                et_coll_ins_b_code_end4.setText(_tempcode100130list4[_tempcode100130list4.length - 1]);

                        } else {
                            for (int a = 0; a < tempcode100130list4.length; a++) {
                                // 判断是否是连号
                                String[] indexlist = tempcode100130list4[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_b_num4.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start4.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end4.setText(indexlist[indexlist.length - 1]);

                                } else {
                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num3_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start3 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end3 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num3_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start3.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end3.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_b_addview4.addView(insAView);
                                }
                            }
                        }
                    }

                    // Row 5 takes every length above 130. Its extra runs go to
                    // layout_coll_ins_b_addview5.
                    if (codeothercount != 0) {

                        String[] tempcodeotherlist3 = codeother.split(",");
                        String tempcodeother = "";

                        for (int j = 0; j < tempcodeotherlist3.length; j++) {

                            Long j1 = Long.parseLong(tempcodeotherlist3[j]);
                            Long j2 = 0L;

                            if (j > 0)
                                j2 = Long.parseLong(tempcodeotherlist3[j - 1]);

                            if (j == 0) {
                                tempcodeother += j1;
                            } else {
                                if ((j1 - j2) == 1) {
                                    tempcodeother += "," + j1;
                                } else {
                                    tempcodeother += "&" + j1;
                                }
                            }
                        }

                        String[] tempcodeotherlist4 = tempcodeother.split("&");

                        if (tempcodeotherlist4.length == 1) {

                            String[] _tempcodeotherlist4 = tempcodeotherlist4[0].split(",");

                            et_coll_ins_b_num5.setText(String.valueOf(_tempcodeotherlist4.length));
                            et_coll_ins_b_code_start5.setText(_tempcodeotherlist4[0]);
                            if (_tempcodeotherlist4.length > 1)
                                et_coll_ins_b_code_end5.setText(_tempcodeotherlist4[_tempcodeotherlist4.length - 1]);
                        } else {
                            for (int a = 0; a < tempcodeotherlist4.length; a++) {
                                // 判断是否是连号
                                String[] indexlist = tempcodeotherlist4[a].split(",");

                                if (a == 0) {
                                    //第一组保险号，显示在默认的位置上
                                    //先判断tempcode55是否是连号
                                    //连号生成 初始号-结束号
                                    //不连号依次显示
                                    et_coll_ins_b_num5.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start5.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end5.setText(indexlist[indexlist.length - 1]);

                                } else {
                                    //第二组保险号，需要填充到新建的layout中
                                    LayoutInflater inflater = LayoutInflater.from(this);
                                    View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                    TextView et_coll_ins_b_num5_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                    TextView et_coll_ins_b_code_start5 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_coll_ins_b_code_end5 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                    et_coll_ins_b_num5_count.setText(String.valueOf(indexlist.length));
                                    et_coll_ins_b_code_start5.setText(indexlist[0]);
                                    if (indexlist.length > 1)
                                        et_coll_ins_b_code_end5.setText(indexlist[indexlist.length - 1]);

                                    layout_coll_ins_b_addview5.addView(insAView);
                                }
                            }
                        }
                    }
                }
            } else if (ins_type == null || ins_type.equals("")) {

                layout_xianzhong.setVisibility(View.GONE);

                if (!collRecord.getAnimalInfo().equals("母猪")) {
                    layout_coll_muzhu.setVisibility(View.GONE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.GONE);
                } else {

                    layout_coll_muzhu.setVisibility(View.VISIBLE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.GONE);

                    String tempcode55 = "";

                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {
                        INSuranceInfos info1 = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);
                        INSuranceInfos info2 = null;

                        if (i > 0) {
                            info2 = collRecord.getInsuranceRecords().getInsuranceInfos().get(i - 1);
                        }

                        if (i == 0) {
                            tempcode55 = info1.getEarTagNumber();

                        } else {
                            if ((Long.parseLong(info1.getEarTagNumber()) - Long.parseLong(info2.getEarTagNumber())) == 1) {
                                tempcode55 += "," + info1.getEarTagNumber();
                            } else {
                                tempcode55 += "&" + info1.getEarTagNumber();
                            }
                        }
                    }

                    String[] tempcode55list = tempcode55.split("&");

                    if (tempcode55list.length == 1) {

                        String[] _tempcode55list = tempcode55list[0].split(",");
                        et_coll_ins_c_num.setText(String.valueOf(_tempcode55list.length));
                        et_coll_ins_c_code_start.setText(_tempcode55list[0]);
                        if (_tempcode55list.length > 1)
                            et_coll_ins_c_code_end.setText(_tempcode55list[_tempcode55list.length - 1]);

                    } else {
                        for (int a = 0; a < tempcode55list.length; a++) {
                            // 判断是否是连号
                            String[] indexlist =  tempcode55list[a].split(",");

                            if (a == 0) {
                                //第一组保险号，显示在默认的位置上
                                //先判断tempcode55是否是连号
                                //连号生成 初始号-结束号
                                //不连号依次显示
                                et_coll_ins_c_num.setText(String.valueOf(indexlist.length));
                                et_coll_ins_c_code_start.setText(indexlist[0]);
                                if (indexlist.length > 1)
                                    et_coll_ins_c_code_end.setText(indexlist[indexlist.length - 1]);

                            } else {
                                //第二组保险号，需要填充到新建的layout中
                                LayoutInflater inflater = LayoutInflater.from(this);
                                View insAView = inflater.inflate(R.layout.view_coll_eartag_detail, null);

                                TextView et_coll_ins_b_num1_count = (TextView) insAView.findViewById(R.id.edittext_coll_view_num);
                                TextView et_coll_ins_b_code_start1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_start);
                                TextView et_coll_ins_b_code_end1 = (TextView) insAView.findViewById(R.id.edittext_coll_view_end);

                                et_coll_ins_b_num1_count.setText(String.valueOf(indexlist.length));
                                et_coll_ins_b_code_start1.setText(indexlist[0]);
                                if (indexlist.length > 1)
                                    et_coll_ins_b_code_end1.setText(indexlist[indexlist.length - 1]);

                                layout_coll_ins_c_addview.addView(insAView);
                            }
                        }
                    }
                }
            }

            // Presigns the surveyor signature from the insurance records, which are non-null in
            // this branch, and sends it as message 2. Any exception only prints the trace, leaving
            // imageview_insurance empty.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        String insfile = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getInsuranceRecords().getSurveyorSign()), 1800);

                        Message msg = handler.obtainMessage(2);
                        Bundle b = new Bundle();
                        b.putString("ins", insfile);

                        msg.setData(b);
                        msg.sendToTarget();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // The photo field is split on ','. Even an empty string yields one empty entry, so at
        // least one PhotoItem is created, and a null photo value throws NullPointerException.
        String[] photos = collRecord.getPhoto().split(",");

        for (int i = 0; i < photos.length; i++) {

            PhotoItem item = new PhotoItem();

            item.setSelected(true);
            item.setImagePath(photos[i]);

            // Every item is added both to album's list and to photoList, and its path to
            // microBmList, so all three stay in the same order and have the same size.
            if (album == null) album = new PhotoAlbum();
            album.getPhotoList().add(item);

            photoList.add(item);
            microBmList.add(photos[i]);
        }

        // The adapter receives the OSS client with the raw paths, so the grid loads photos through
        // that client.
        imgAdapter = new PhotoGridAdapter2(this, ossService.getClient(), microBmList);
        gridView.setAdapter(imgAdapter);

        // Reached only if every step above succeeded. This is what replaces the loading view with
        // the filled content.
        linearLayout_load_content.setVisibility(View.INVISIBLE);
        linearlayout_content.setVisibility(View.VISIBLE);
    }

    /**
     * Created with the no-argument Handler constructor during activity construction, which happens
     * on the main thread, so messages are handled there. Worker threads send 1 for the three
     * signature URLs, 2 for the insurance signature URL and 3 for the four print URLs.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 3:
                // Picasso holds the anonymous Targets only weakly, so each is kept in printTargets.
                // A failed load leaves its pic unset, which makes dayin() fall back to reading the
                // on-screen images.
                Picasso.with(CollPigBatchDetailActivity.this)
                        .load(msg.getData().getString("pic1"))
                        .into(new Target() {
                            { printTargets.add(this); }
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {}

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {}

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Runs on the main thread and stores a Base64 copy for the receipt
                                // builder. It overwrites any value that dayin's fallback may
                                // already have put in pic1.
                                printColl.setPic1(BitmapUtil.toBase64(bitmap));
                            }
                        });

                    // pic2 is signed from the print data's surveyor sign. The fallback in dayin
                    // fills the same slot from imageview_insurance.
                    Picasso.with(CollPigBatchDetailActivity.this)
                            .load(msg.getData().getString("pic2"))
                            .into(new Target() {
                                { printTargets.add(this); }
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    printColl.setPic2(BitmapUtil.toBase64(bitmap));
                                }
                            });

                    // pic3 comes from the print data's vet sign. The fallback fills it from
                    // imageview_vet.
                    Picasso.with(CollPigBatchDetailActivity.this)
                            .load(msg.getData().getString("pic3"))
                            .into(new Target() {
                                { printTargets.add(this); }
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    printColl.setPic3(BitmapUtil.toBase64(bitmap));
                                }
                            });

                    // pic4 comes from the print data's collection sign. The fallback fills it from
                    // imageview_mingzi.
                    Picasso.with(CollPigBatchDetailActivity.this)
                            .load(msg.getData().getString("pic4"))
                            .into(new Target() {
                                { printTargets.add(this); }
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {}

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {}

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    printColl.setPic4(BitmapUtil.toBase64(bitmap));
                                }
                            });
                    break;

                // xUtils BitmapUtils loads each URL into its view. A fresh instance is made for
                // every message, and the empty vet URL from a missing signature is passed on as it
                // is.
                case 1:
                    BitmapUtils bitmapUtils = new BitmapUtils(CollPigBatchDetailActivity.this);

                    bitmapUtils.display(imageview_mingzi, msg.getData().getString("coll"));
                    bitmapUtils.display(imageview_farms, msg.getData().getString("farm"));
                    bitmapUtils.display(imageview_vet, msg.getData().getString("shouyi"));
                    break;

                // Sent only from the insured-farm branch, so only those records ever load
                // imageview_insurance.
                case 2:

                    bitmapUtils = new BitmapUtils(CollPigBatchDetailActivity.this);
                    bitmapUtils.display(imageview_insurance, msg.getData().getString("ins"));

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Drops messages still queued on handler and unregisters from greenrobot's EventBus, matching
     * the registration in initializeBefore. The Otto bus and the store were released in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);		//避免内存泄漏
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates what initializeAfter uses: the request action, the store that delivers the reply,
     * ossService and the printer manager. It also registers with greenrobot's EventBus so
     * onEventMainThread receives printer IntCounter events; onDestroy undoes that registration.
     */
    @Override
    public void initializeBefore() {
        action = new PigRegisterAction();

        mStore = new PigRegisterStore(this);

        // Must run before initializeAfter and reactToMainStore, which call ossService.getClient()
        // without a null check.
        initOss();

        myapplication = (BaseApplication) getApplication();
        printerManager = myapplication.getHelper();

        EventBus.getDefault().register(this);	/*注册打印机类使用的事件总线*/
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted IntCounter. Only the
     * send-success and send-failure codes dismiss the progress dialog opened by showprintdialog.
     * The other listed codes only show a toast or write a log, and any unlisted value is ignored.
     */
    public void onEventMainThread(IntCounter counter) {
        switch (counter.value) {
            case 295: // 发送成功
                if (progressdialog != null) progressdialog.dismiss();
                Log.d("SEND_SUCCESS", "-------------------------发送成功");

                // With auto-close on, the printer connection is closed on a new thread so the main
                // thread does not wait for it. Otherwise the connection stays open for the next
                // print.
                if (printerManager.isAutoClose()) {
                    new Thread() {
                        @Override
                        public void run() {
                            printerManager.closeConnection();
                        }
                    }.start();
                    Log.d("发送成功", "---------------- 关闭连接");
                }
                break;

            case 296: // 发送失败
                if (progressdialog != null) progressdialog.dismiss();
                Log.d("SEND_FAILED", "-------------------------发送失败");
                break;

            case 292: // 连接失败
                ToastUtil.show(this, R.string.connect_faile);
                break;

            case 290: // 连接中
                ToastUtil.show(this, getString(R.string.connecting));
                break;

            case 326: // 打印中
                ToastUtil.show(this, R.string.printing);
                break;

            case 324: // 数据为空
                ToastUtil.show(this, getString(R.string.data_empty));
                break;

            case 336: // 取消任务成功
                ToastUtil.show(this, getString(R.string.task_cancel_success));
                break;

            case 337: // 取消任务失败
                ToastUtil.show(this, getString(R.string.task_cancel_failed));
                break;

            case 294: // 未选择打印机
                Log.d("tag", "-------------------------配置为空");
                ToastUtil.show(this, R.string.no_choose);
                break;

            default:
                break;
        }
    }

    /**
     * Stops both the store and the Otto bus subscription, so reactToMainStore receives nothing
     * while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    /**
     * Re-subscribes both, so a store update is handled here only between onResume and onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    /**
     * Otto delivers every PigRegisterStore update here. Only PRINT is handled: it keeps the first
     * PrintColl and presigns its four signature keys on a worker thread for handler case 3.
     */
    @Subscribe
    public void reactToMainStore(PigRegisterStore store) {
        switch (store.getType()) {

            case PRINT:
                // A null list shows a toast and leaves printColl as it was, so dayin keeps
                // reporting incomplete data.
                if (store.getPrintArrayList() == null) {

                    ToastUtil.show(this, "未获取到打印数据");
                    return;
                }

                final String bucketName = UserSession.getInstance(this).getBucketName();

                printCollArrayList = store.getPrintArrayList();

                // An empty list also leaves printColl unchanged. Only a list with at least one
                // entry starts the image loading.
                if (printCollArrayList.size() > 0) {

                    // Only the first entry is used. Any further entries stay in printCollArrayList
                    // and are not read here.
                    printColl = printCollArrayList.get(0);

                    // All four signings share one try block, so if any one throws, no message 3 is
                    // sent and every pic stays null until dayin's fallback fills it.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The order fixes the slots: pic1 is farmsign, pic2 surveyorsign,
                                // pic3 veterinarysign and pic4 collectionsign. The URLs are valid
                                // for 1800 s, like the others on this screen.
                                String pic1 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(printColl.getFarmsign()), 1800);

                                String pic2 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(printColl.getSurveyorsign()), 1800);

                                String pic3 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(printColl.getVeterinarysign()), 1800);

                                String pic4 = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(printColl.getCollectionsign()), 1800);

                                Message msg = handler.obtainMessage(3);
                                Bundle b = new Bundle();
                                b.putString("pic1", pic1);
                                b.putString("pic2", pic2);
                                b.putString("pic3", pic3);
                                b.putString("pic4", pic4);

                                msg.setData(b);
                                msg.sendToTarget();

                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                break;

            default:
                break;
        }
    }



    /**
     * Sets a ListView's height to the sum of its measured rows plus dividers, so it can be shown
     * at full height. For example, 3 rows of 40 px with a 1 px divider give 120 + 1 × 2 = 122 px.
     * It does nothing when the list has no adapter.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int id = listAdapter.getCount();
        for (int i = 0; i < id; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs with size 0, so each row reports its natural
            // height, independent of the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers between count rows, so they are added once per gap.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() -1));
        listView.setLayoutParams(params);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_coll_batch_detail;
    }

    /**
     * Created on each confirmation in showprintdialog. onEventMainThread dismisses it on send
     * success or send failure.
     */
    private ProgressDialog progressdialog;

    /**
     * Asks for confirmation before printing. On confirm it shows a non-cancelable spinner, builds
     * the receipt from printColl and sends it through printerManager; the result arrives later as
     * IntCounter events.
     */
    public void showprintdialog() {//print dialog
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        alertdialog.setMessage("确定要进行打印操作吗？");
        alertdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A new dialog replaces the field on each confirmation, so the event handler
                // dismisses the most recent one.
                progressdialog = new ProgressDialog(CollPigBatchDetailActivity.this);
                // It cannot be cancelled by the user, so it stays up until a send-success or
                // send-failure event dismisses it.
                progressdialog.setCancelable(false);
                progressdialog.setMessage("正在打印...");
                progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The print call follows right after showing the spinner. ReceiptBuilder reads
                // printColl, which dayin has already checked for all four pics.
                progressdialog.show();

                //打印内容
                printerManager.print(ReceiptBuilder.buildCollectionReceipt(CollPigBatchDetailActivity.this, printColl), CollPigBatchDetailActivity.this);
            }
        });

        // Cancelling only closes the confirmation. Nothing is sent and no progress dialog is
        // created.
        alertdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        alertdialog.create().show();

    }

}
