/*
 * Displays one CollRecord, received through the launching Intent, as a read-only detail screen and
 * lets the user audit it through a dialog. initializeBefore creates the action, the store and the
 * OSS uploader, and initializeAfter then relies on them. initializeAfter fills the bound views and
 * splits ear-tag numbers into runs of consecutive values, banded by length or weight. It also
 * starts background threads that presign signature image URLs and pass them to the main-thread
 * handler. Confirming the audit validates the dialog input, may first collect a signature through
 * SignActivity and upload it to OSS, and then posts a form through DongJianCollectAction. Upload
 * and submit outcomes come back as DongJianCollectStore events on the Otto bus, which arrive only
 * between onResume and onPause; handler message 3 turns a finished signature upload into the form
 * submit.
 */
package com.solraren.saasyzjg.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.solraren.saasyzjg.action.DongJianCollectAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.choosephotos.adapter.PhotoGridAdapter2;
import com.solraren.saasyzjg.choosephotos.photo.PhotoAlbum;
import com.solraren.saasyzjg.choosephotos.photo.PhotoItem;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerWatchActivity;
import com.solraren.saasyzjg.model.AuditReason;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.INSuranceInfos;
import com.solraren.saasyzjg.stores.DongJianCollectStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.FileBytesUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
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
import java.util.Date;
import java.util.List;

public class DJcollectBatchActivity extends BaseActivity {

    /**
     * Made visible, with the loading placeholder hidden, only as the last step of initializeAfter.
     * A throw anywhere earlier in that method therefore leaves the placeholder on screen.
     */
    @Bind(R.id.linearlayout_content)
    LinearLayout linearlayout_content;
    /**
     * Set to INVISIBLE rather than GONE once the content is ready, so it keeps its space in the
     * layout.
     */
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    /**
     * Receives the presigned URL carried under "coll" by handler message 1, built from the
     * record's getCollectionsign key.
     */
    @Bind(R.id.imageview_mingzi)
    ImageView imageview_mingzi;
    /**
     * Receives the presigned URL carried under "farm" by handler message 1, built from the
     * record's getFarmsign key.
     */
    @Bind(R.id.imageview_farms)
    ImageView imageview_farms;
    /**
     * Shows either the presigned "shouyi" URL from handler message 1, which is empty when the
     * record has no .jpg signature, or a bitmap decoded from a freshly drawn local file in
     * onActivityResult.
     */
    @Bind(R.id.imageview_vet)
    ImageView imageview_vet;
    /**
     * Filled only for insured records: handler message 2 carries the presigned URL of the
     * insurance record's getSurveyorSign key under "ins".
     */
    @Bind(R.id.imageview_insurance)
    ImageView imageview_insurance;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.allPic)
    GridView gridView;
    /**
     * Shows getFarmname from the record.
     */
    @Bind(R.id.textView_farms)
    TextView textView_farms;

    /**
     * Shows the collection date cut at its last space in initializeAfter.
     */
    @Bind(R.id.textView_shouji_date)
    TextView textView_shouji_date;

    /**
     * Declared as TextView and only filled with setText from the record. Nothing in this class
     * reads them back, so these act as display fields whatever their names suggest.
     */
    @Bind(R.id.editText_dead_count)
    TextView editText_dead_count;
    /**
     * Shown only for slaughterhouse records, inside layout_shoujizhongliang, with getWeight.
     */
    @Bind(R.id.editText_shoujizhongliang)
    TextView editText_shoujizhongliang;
    /**
     * Holds getCheckpig whenever layout_hesuanshuliang is made visible.
     */
    @Bind(R.id.editText_hesuanshuliang)
    TextView editText_hesuanshuliang;
    /**
     * Filled with getInsurancenum only on the bucket-specific path in initializeAfter, and only
     * when the value is non-null.
     */
    @Bind(R.id.editText_ln_ins_count)
    TextView editText_ln_ins_count;
    /**
     * Shows getDeathweight for non-slaughterhouse records. Its row's visibility depends on the
     * animal label and insurance state.
     */
    @Bind(R.id.editText_shoujizhongliang1)
    TextView editText_shoujizhongliang1;
    /**
     * Shows getInscompanyname, and only on the insured path.
     */
    @Bind(R.id.editText_baoxiangongsi)
    TextView editText_baoxiangongsi;
    @Bind(R.id.editText_remark)
    TextView editText_remark;
    @Bind(R.id.editText_dead_reason)
    TextView editText_dead_reason;
    /**
     * Receives getAnimalInfo. For uninsured records its text is compared again to decide whether
     * any ear-tag rows are filled.
     */
    @Bind(R.id.spinner_type)
    TextView spinner_type;

    /**
     * Row 1 of the A layout, for tags whose weight is at least 15 and below 30. The first run of
     * consecutive tags fills the start, end and count fields here. Every further run becomes an
     * inflated row added to layout_coll_ins_a_addview1.
     */
    @Bind(R.id.et_coll_ins_a_code_start1)
    TextView et_coll_ins_a_code_start1;
    @Bind(R.id.et_coll_ins_a_code_end1)
    TextView et_coll_ins_a_code_end1;
    @Bind(R.id.et_coll_ins_a_num1)
    TextView et_coll_ins_a_num1;
    @Bind(R.id.layout_coll_ins_a_addview1)
    LinearLayout layout_coll_ins_a_addview1;

    /**
     * Row 2 of the A layout, for weights from 30 up to but not including 60, filled the same way
     * as row 1.
     */
    @Bind(R.id.et_coll_ins_a_code_start2)
    TextView et_coll_ins_a_code_start2;
    @Bind(R.id.et_coll_ins_a_code_end2)
    TextView et_coll_ins_a_code_end2;
    @Bind(R.id.et_coll_ins_a_num2)
    TextView et_coll_ins_a_num2;
    @Bind(R.id.layout_coll_ins_a_addview2)
    LinearLayout layout_coll_ins_a_addview2;

    /**
     * Row 3 of the A layout, for weights from 60 up to but not including 80.
     */
    @Bind(R.id.et_coll_ins_a_code_start3)
    TextView et_coll_ins_a_code_start3;
    @Bind(R.id.et_coll_ins_a_code_end3)
    TextView et_coll_ins_a_code_end3;
    @Bind(R.id.et_coll_ins_a_num3)
    TextView et_coll_ins_a_num3;
    @Bind(R.id.layout_coll_ins_a_addview3)
    LinearLayout layout_coll_ins_a_addview3;

    /**
     * Row 4 of the A layout, for weights from 80 up to but not including 100.
     */
    @Bind(R.id.et_coll_ins_a_code_start4)
    TextView et_coll_ins_a_code_start4;
    @Bind(R.id.et_coll_ins_a_code_end4)
    TextView et_coll_ins_a_code_end4;
    @Bind(R.id.et_coll_ins_a_num4)
    TextView et_coll_ins_a_num4;
    @Bind(R.id.layout_coll_ins_a_addview4)
    LinearLayout layout_coll_ins_a_addview4;

    /**
     * Row 5 of the A layout, for weights of 100 and above.
     */
    @Bind(R.id.et_coll_ins_a_code_start5)
    TextView et_coll_ins_a_code_start5;
    @Bind(R.id.et_coll_ins_a_code_end5)
    TextView et_coll_ins_a_code_end5;
    @Bind(R.id.et_coll_ins_a_num5)
    TextView et_coll_ins_a_num5;
    @Bind(R.id.layout_coll_ins_a_addview5)
    LinearLayout layout_coll_ins_a_addview5;

    /**
     * Row 1 of the B layout, for tags whose getLength is at most 55. It is filled like the A rows
     * and used both for B-clause insurance and for uninsured records with a tag list.
     */
    @Bind(R.id.et_coll_ins_b_code_start1)
    TextView et_coll_ins_b_code_start1;
    @Bind(R.id.et_coll_ins_b_code_end1)
    TextView et_coll_ins_b_code_end1;
    @Bind(R.id.et_coll_ins_b_num1)
    TextView et_coll_ins_b_num1;
    @Bind(R.id.layout_coll_ins_b_addview1)
    LinearLayout layout_coll_ins_b_addview1;

    /**
     * Row 2 of the B layout, for lengths above 55 up to 80 inclusive.
     */
    @Bind(R.id.et_coll_ins_b_code_start2)
    TextView et_coll_ins_b_code_start2;
    @Bind(R.id.et_coll_ins_b_code_end2)
    TextView et_coll_ins_b_code_end2;
    @Bind(R.id.et_coll_ins_b_num2)
    TextView et_coll_ins_b_num2;
    @Bind(R.id.layout_coll_ins_b_addview2)
    LinearLayout layout_coll_ins_b_addview2;

    /**
     * Row 3 of the B layout, for lengths above 80 up to 100 inclusive.
     */
    @Bind(R.id.et_coll_ins_b_code_start3)
    TextView et_coll_ins_b_code_start3;
    @Bind(R.id.et_coll_ins_b_code_end3)
    TextView et_coll_ins_b_code_end3;
    @Bind(R.id.et_coll_ins_b_num3)
    TextView et_coll_ins_b_num3;
    @Bind(R.id.layout_coll_ins_b_addview3)
    LinearLayout layout_coll_ins_b_addview3;

    /**
     * Row 4 of the B layout, for lengths above 100 up to 130 inclusive.
     */
    @Bind(R.id.et_coll_ins_b_code_start4)
    TextView et_coll_ins_b_code_start4;
    @Bind(R.id.et_coll_ins_b_code_end4)
    TextView et_coll_ins_b_code_end4;
    @Bind(R.id.et_coll_ins_b_num4)
    TextView et_coll_ins_b_num4;
    @Bind(R.id.layout_coll_ins_b_addview4)
    LinearLayout layout_coll_ins_b_addview4;

    /**
     * Row 5 of the B layout, for lengths above 130.
     */
    @Bind(R.id.et_coll_ins_b_code_start5)
    TextView et_coll_ins_b_code_start5;
    @Bind(R.id.et_coll_ins_b_code_end5)
    TextView et_coll_ins_b_code_end5;
    @Bind(R.id.et_coll_ins_b_num5)
    TextView et_coll_ins_b_num5;
    @Bind(R.id.layout_coll_ins_b_addview5)
    LinearLayout layout_coll_ins_b_addview5;


    /**
     * Unbanded layout used when the single-group branch is chosen. All tags of the record form
     * runs in list order: the first run goes here and each further run is added as a row to
     * layout_coll_ins_c_addview.
     */
    @Bind(R.id.et_coll_ins_c_code_start)
    TextView et_coll_ins_c_code_start;
    @Bind(R.id.et_coll_ins_c_code_end)
    TextView et_coll_ins_c_code_end;
    @Bind(R.id.et_coll_ins_c_num)
    TextView et_coll_ins_c_num;
    @Bind(R.id.layout_coll_ins_c_addview)
    LinearLayout layout_coll_ins_c_addview;


    /**
     * Set to "A条款" for insurance type "1", and to "B条款" for "2", null or empty.
     */
    @Bind(R.id.textview_xianzhong)
    TextView textview_xianzhong;

    /**
     * Label text switches between "屠宰场签字" for slaughterhouse records and "养殖户签字" for the others.
     */
    @Bind(R.id.test_yangzhihu_tip)
    TextView test_yangzhihu_tip;
    /**
     * Both address rows become visible whenever getCladress is non-empty, even if the split does
     * not yield exactly two parts.
     */
    @Bind(R.id.layout_coll_teshu)
    LinearLayout layout_coll_teshu;
    /**
     * Gets the part of getCladress before the comma.
     */
    @Bind(R.id.textView_address)
    TextView textView_address;
    @Bind(R.id.layout_coll_teshu1)
    LinearLayout layout_coll_teshu1;
    /**
     * Gets the part of getCladress after the comma.
     */
    @Bind(R.id.textView_address_content)
    TextView textView_address_content;

    /**
     * Visible only for slaughterhouse records.
     */
    @Bind(R.id.layout_shoujizhongliang)
    LinearLayout layout_shoujizhongliang;
    @Bind(R.id.layout_shoujizhongliang1)
    LinearLayout layout_shoujizhongliang1;
    @Bind(R.id.layout_hesuanshuliang)
    LinearLayout layout_hesuanshuliang;
    @Bind(R.id.layout_baoxiangongsi)
    LinearLayout layout_baoxiangongsi;

    /**
     * Visible only when the session bucket name equals one specific literal and the animal label
     * is 育肥猪 or 母猪.
     */
    @Bind(R.id.layout_ln_ins_num)
    LinearLayout layout_ln_ins_num;
    /**
     * Clause row: shown on the insured path and then hidden again for the 母猪 label.
     */
    @Bind(R.id.layout_xianzhong)
    LinearLayout layout_xianzhong;
    /**
     * Hidden for slaughterhouse records and shown for all others.
     */
    @Bind(R.id.layout_no_ins4)
    LinearLayout layout_no_ins4;
    /**
     * Shown only on the insured path and hidden for uninsured records.
     */
    @Bind(R.id.layout_no_ins5)
    LinearLayout layout_no_ins5;

    @Bind(R.id.layout_coll_ins_a)
    LinearLayout layout_coll_ins_a;
    @Bind(R.id.layout_coll_ins_b)
    LinearLayout layout_coll_ins_b;
    @Bind(R.id.layout_coll_muzhu)
    LinearLayout layout_coll_muzhu;

    /**
     * Audit result rows. The status block in initializeAfter sets them first; later checks on the
     * stored audit number and weight then override the number and weight rows.
     */
    @Bind(R.id.layout_audit_content)
    LinearLayout layout_audit_content;
    @Bind(R.id.layout_audit_num)
    LinearLayout layout_audit_num;
    @Bind(R.id.layout_audit_weight)
    LinearLayout layout_audit_weight;
    @Bind(R.id.layout_audit_reason)
    LinearLayout layout_audit_reason;
    @Bind(R.id.textView_audit_content)
    TextView textView_audit_content;
    @Bind(R.id.textView_audit_num)
    TextView textView_audit_num;
    @Bind(R.id.textView_audit_weight)
    TextView textView_audit_weight;
    @Bind(R.id.textView_audit_reason)
    TextView textView_audit_reason;
    /**
     * Holds 合格, 不合格 or 未审核 depending on the record's audit time and qualification.
     */
    @Bind(R.id.textView_audit)
    TextView textView_audit;

    //审核界面
    private EditText num, weight;
    /**
     * Its text is sent as "auditopinion". An empty opinion together with an empty reasonid blocks
     * an unqualified audit.
     */
    private EditText content;
    /**
     * Its text is sent as "checkpig", and only when it is non-empty.
     */
    private EditText hesuan_num;

    /**
     * Built once at the end of initializeAfter from microBmList and the OSS client.
     */
    private PhotoGridAdapter2 imgAdapter;
    /**
     * The same PhotoItem objects are held by the album; both are handed to the photo viewer.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<>();
    private PhotoAlbum album = null;
    /**
     * Raw path strings from getPhoto, in record order; the grid adapter loads them through the OSS
     * client.
     */
    private ArrayList<String> microBmList = new ArrayList<>();

    /**
     * Replaced by the record's reason list. The dialog spinner lists these after a placeholder, so
     * spinner position p maps to index p-1.
     */
    private List<AuditReason> reasonArrayList = new ArrayList<>();
    /**
     * Empty means no reason was chosen. Sent as "noconsentcauseid" in every submit, qualified or
     * not.
     */
    private String reasonid = "";
    /**
     * Kept as the text "true" or "false" because it is compared with equals and sent verbatim as
     * the "isqualified" form value.
     */
    private String isqualified = "true";

    /**
     * Given text, made visible and made clickable only for records without an audit time.
     */
    @Bind(R.id.textView_top_right)
    TextView textView_top_right;
    /**
     * Request code for the photo viewer. onActivityResult takes no action for it.
     */
    private final int PIC_VIEW_CODE = 2016;
    /**
     * Read from the Intent at the start of initializeAfter. Every later method dereferences it
     * without a null check.
     */
    CollRecord collRecord;
    /**
     * Holds only the most recently created loading dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Created in initializeBefore; both submit paths call its submitData.
     */
    private DongJianCollectAction action;
    /**
     * Created in initializeBefore and registered with the bus only while the activity is resumed.
     */
    private DongJianCollectStore mStore;
    /**
     * Set by initOss. It supplies the OSS client used for presigning, for the photo grid and for
     * uploads.
     */
    private AsyncImageUploader ossService;
    private UploadNotifier uIDisplayer;

    /**
     * Initialised to 0 and only read in this class, as the photo viewer's "type" extra.
     */
    int type = 0;

    /**
     * Insurance record type that picks the A or B layout; "1" means A, while "2", null or empty
     * mean B.
     */
    private String ins_type = "";

    private String shouyiSignPath;

    /**
     * File name sent as "VeterinarySign". readFileUpload sets it before starting an upload, and
     * the dialog sets it from the last path segment of an already uploaded path.
     */
    private String shouyisign = "";
    /**
     * Used both as the request code and as the "type" extra given to SignActivity.
     */
    public static final int SIGN_SHOUYI = 5104;
    /**
     * True when the record's flag is "1". Weight checks in the dialog then compare against
     * getWeight instead of getDeathweight.
     */
    private boolean Isslaughterhouse = false;
    /**
     * Sent through String.valueOf, so an audit that never entered a weight sends "0.0". Updated
     * only when a non-empty weight passes its check.
     */
    private double auditWeight = 0;
    /**
     * Set when the dialog launches SignActivity, so that onActivityResult uploads the new
     * signature right away and the submit continues. Nothing in this class resets it to false.
     */
    private boolean isSubmit = false;

    /**
     * content view
     */
    @Override
    public int setLayout() {
        return R.layout.activity_dongjian_collect_batch_detail;
    }

    /**
     * 控件
     */
    @Override
    public void createViews(Bundle savedInstanceState) {
        // Must run before any bound field is touched. initializeAfter, the click handler and the
        // grid item handler all read bound views.
        ButterKnife.bind(this);

    }

    /**
     * 上传OSS参数
     */
    public AsyncImageUploader initOSS(String endpoint, String bucket, String callbackAddress, UploadNotifier notifier) {
        // The user key and type string are passed to the STS provider, which fetches temporary OSS
        // credentials. The client then signs with those instead of a fixed key.
        String userId = UserSession.getInstance(this).getUserKey();
        // The same type string is later passed as the token to submitData, so one session value
        // serves both the credential request and the form submits.
        String smsCode = UserSession.getInstance(this).getTypeString();
        // 使用sts签名。
        StsCredentialProvider credentialProvider = new StsCredentialProvider("https://api.example/Ajax/EntryAction?method=GetSTS", userId, smsCode);
        //使用默认长链接超时 15秒，最大并发数 5 ，最大错误重试次数2次
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        // Built with the application context. The client lives inside the returned uploader and is
        // reused for presigning and by the photo grid adapter.
        OSSClient client = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);

        // Uploads started through this object go to the given bucket with the given callback
        // address and report to the notifier. ossUpload is the only caller in this class.
        return new AsyncImageUploader(client, bucket, callbackAddress, notifier);
    }

    /**
     * Returns nothing and waits for nothing, so the caller cannot learn here whether the upload
     * worked. It needs initOss to have set ossService, otherwise the call throws.
     */
    public void ossUpload(String filePath, byte[] fileData) {
        ossService.upload(filePath, fileData);
    }

    //初始化Oss
    public void initOss() {
        // The same bucket name is used again for presigning in initializeAfter and is compared
        // with a literal there to decide whether the insurance count row is shown.
        String bucketName = UserSession.getInstance(this).getBucketName();
        // The getDepartmentFile value is what the uploader receives as its callback address.
        String callbackUrl = UserSession.getInstance(this).getDepartmentFile();
        // Notifier bound to this activity and handed to the uploader for upload feedback.
        uIDisplayer = new UploadNotifier(this);
        // The endpoint is fixed in code, while the bucket and callback come from the session.
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com", bucketName, callbackUrl, uIDisplayer);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initializeAfter() {
        /*** 获取页面通过Intent传递的数据 ***/

        Intent intentFarm = getIntent();
        // Expects a bundle "farminfo" holding a serialized CollRecord under "collrecord". Without
        // that extra getBundleExtra returns null and the next line throws.
        Bundle bundleFarm = intentFarm.getBundleExtra("farminfo");
        collRecord = (CollRecord) bundleFarm.getSerializable("collrecord");
        topMainTextView.setText("收集记录审核详情");
        // The back control finishes with RESULT_CANCELED, while a successful audit finishes with
        // RESULT_OK in reactToMainStore.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Reasons offered later in the audit dialog spinner.
        reasonArrayList = collRecord.getReasonlist();
        editText_remark.setText(collRecord.getRemark());
        editText_dead_count.setText(collRecord.getDeathnumber());
        // Keeps the text before the last space, so a value "D T" shows "D". A value with no space
        // makes lastIndexOf return -1 and substring throw.
        textView_shouji_date.setText(collRecord.getCollectiondate().substring(0, collRecord.getCollectiondate().lastIndexOf(" ")));
        editText_dead_reason.setText(collRecord.getDeathreason());
        textView_farms.setText(collRecord.getFarmname());
        spinner_type.setText(collRecord.getAnimalInfo());

        // A record counts as audited when its audit time is non-null and is not the literal text
        // "null".
        if (collRecord.getAuditTime() != null && !collRecord.getAuditTime().equals("null")) {
            // Qualified: show the number and weight rows and hide the opinion and reason rows.
            if (collRecord.isIsqualified()) {
                textView_audit.setText("合格");

                // For slaughterhouse records the audited count shown is getEndcheckpig, otherwise
                // getAuditnumber. The audit-number check further down can still overwrite this
                // text.
                if (collRecord.getIsslaughterhouse() != null && collRecord.getIsslaughterhouse().equals("1")) {
                    textView_audit_num.setText(collRecord.getEndcheckpig());
                } else {
                    textView_audit_num.setText(collRecord.getAuditnumber());
                }
                layout_audit_content.setVisibility(View.GONE);
                layout_audit_num.setVisibility(View.VISIBLE);
                layout_audit_weight.setVisibility(View.VISIBLE);
                layout_audit_reason.setVisibility(View.GONE);
            } else if (!collRecord.isIsqualified() && collRecord.getAuditopinion() != null) {
                textView_audit.setText("不合格");
                if (collRecord.getIsslaughterhouse() != null && collRecord.getIsslaughterhouse().equals("1")) {
                    textView_audit_num.setText(collRecord.getEndcheckpig());
                } else {
                    textView_audit_num.setText(collRecord.getAuditnumber());
                }
                textView_audit_content.setText(collRecord.getAuditopinion());
                textView_audit_reason.setText(collRecord.getNoconsentcausename());
                layout_audit_content.setVisibility(View.VISIBLE);
                layout_audit_num.setVisibility(View.VISIBLE);
                layout_audit_weight.setVisibility(View.VISIBLE);
                layout_audit_reason.setVisibility(View.VISIBLE);
            }
        } else {
            // Only unaudited records get the top-right action that opens the audit dialog.
            textView_top_right.setText("审核  ");
            textView_top_right.setVisibility(View.VISIBLE);
            textView_top_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAuditDialog();
                }
            });
            textView_audit.setText("未审核");
            layout_audit_content.setVisibility(View.GONE);
            layout_audit_num.setVisibility(View.GONE);
            layout_audit_weight.setVisibility(View.GONE);
            layout_audit_reason.setVisibility(View.GONE);
        }

        // Declared final so the anonymous Runnables below can capture it.
        final String bucketName = UserSession.getInstance(this).getBucketName();
        // Presigning runs off the main thread because the STS provider may need to fetch
        // credentials. Results go through the handler so that views are only touched on its
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each URL is valid for 30*60 = 1800 seconds. Stored values are turned into
                    // object keys by ObjectKeyUtil.toObjectKey before signing.
                    String collUrl = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getCollectionsign()), 30 * 60);

                    String farmUrl = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getFarmsign()), 30 * 60);

                    String shouyiUrl = "";
                    // The vet URL is built only when the value is non-null, is not "null" and
                    // contains ".jpg". Otherwise it stays empty, so message 1 still carries all
                    // three keys.
                    if (collRecord.getVeterinarySign() != null && !collRecord.getVeterinarySign().equals("null") && collRecord.getVeterinarySign().contains(".jpg")) {
                        shouyiUrl = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getVeterinarySign()), 30 * 60);
                    }

                    // Message what 1 is handled as case 1 of the handler. Any exception above is
                    // printed and no message is sent, so none of the three images appear.
                    Message message = handler.obtainMessage(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("coll", collUrl);
                    bundle.putString("farm", farmUrl);
                    bundle.putString("shouyi", shouyiUrl);
                    message.setData(bundle);
                    message.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Initial signature value. veterinarian_qianming and the dialog's confirm check use it to
        // decide whether a new signature is needed.
        shouyiSignPath = collRecord.getVeterinarySign();

        if (collRecord.getCladress() != null && collRecord.getCladress().length() > 0) {
            layout_coll_teshu.setVisibility(View.VISIBLE);
            layout_coll_teshu1.setVisibility(View.VISIBLE);
            String add = collRecord.getCladress();
            // Splits at every comma. Only exactly two parts fill the fields: "X,Y" shows X and Y,
            // while "X" or "X,Y,Z" leaves both fields empty.
            String[] address = add.split(",");
            if (address.length == 2) {
                textView_address.setText(address[0]);
                textView_address_content.setText(address[1]);
            }
        }

        // Slaughterhouse path, taken only when the flag is exactly "1"; a null flag goes to the
        // else branch.
        if (collRecord.getIsslaughterhouse() != null && collRecord.getIsslaughterhouse().equals("1")) {
            Isslaughterhouse = true;
            layout_no_ins4.setVisibility(View.GONE);
            test_yangzhihu_tip.setText("屠宰场签字");
            layout_shoujizhongliang.setVisibility(View.VISIBLE);
            // The checked-count row is hidden only when the animal label contains 屠宰猪.
            if (!collRecord.getAnimalInfo().contains("屠宰猪")) {
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            } else {
                layout_hesuanshuliang.setVisibility(View.GONE);
            }
            editText_shoujizhongliang.setText(collRecord.getWeight());
        } else {
            // The insurance count row is tied to the session bucket equalling one literal. Even
            // then it is kept only for the labels 育肥猪 or 母猪.
            String userCode = UserSession.getInstance(this).getBucketName();
            if (userCode != null && userCode.equals("tangshan-luannan")) {
                layout_ln_ins_num.setVisibility(View.VISIBLE);
                if (collRecord != null) {
                    if (!(collRecord.getAnimalInfo().equals("育肥猪") || collRecord.getAnimalInfo().equals("母猪"))) {
                        layout_ln_ins_num.setVisibility(View.GONE);
                    } else {
                        if (collRecord.getInsurancenum() != null) {
                            editText_ln_ins_count.setText(collRecord.getInsurancenum());
                        }
                    }
                }
            }
            layout_no_ins4.setVisibility(View.VISIBLE);
            test_yangzhihu_tip.setText("养殖户签字");
            layout_shoujizhongliang.setVisibility(View.GONE);
            // For labels containing 母猪 or 育肥猪 the checked-count row is hidden. The death weight is
            // shown only when getIsbuyinsurance equals 未投保.
            if (collRecord.getAnimalInfo().contains("母猪") || collRecord.getAnimalInfo().contains("育肥猪")) {
                layout_hesuanshuliang.setVisibility(View.GONE);
                if (collRecord.getIsbuyinsurance().equals("未投保")) {
                    layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                    editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                } else {
                    layout_shoujizhongliang1.setVisibility(View.GONE);
                }
            } else {
                // Any other label shows both the death weight and the checked count.
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            }
        }

        // Runs after the audit-status block and overrides it. The number row is shown only for a
        // non-empty value other than "0", and it is filled with getAuditnumber even where the
        // status block showed getEndcheckpig. An unaudited record with a stored number therefore
        // still shows that row.
        if (collRecord.getAuditnumber() != null && collRecord.getAuditnumber().length() > 0 && !collRecord.getAuditnumber().equals("0")) {
            layout_audit_num.setVisibility(View.VISIBLE);
            textView_audit_num.setText(collRecord.getAuditnumber());
        } else {
            layout_audit_num.setVisibility(View.GONE);
        }

        // The weight row is shown only when the value parses to a non-zero number, so "0" or "0.0"
        // hides it. Non-numeric text makes parseDouble throw and stops initializeAfter.
        if (collRecord.getAuditweight() != null && collRecord.getAuditweight().length() > 0 && Double.parseDouble(collRecord.getAuditweight()) != 0) {
            layout_audit_weight.setVisibility(View.VISIBLE);
            textView_audit_weight.setText(collRecord.getAuditweight());
        } else {
            layout_audit_weight.setVisibility(View.GONE);
        }

        // No insurance record on a non-slaughterhouse collection means the ear tags come from the
        // record's own tag list. A null getIsslaughterhouse() matches neither branch.
        if (collRecord.getInsuranceRecords() == null && "0".equals(collRecord.getIsslaughterhouse())) {
            //无保险单，按耳标列表显示
            layout_xianzhong.setVisibility(View.GONE);
            // Hides the insurance-only rows and always shows the death weight on this path.
            layout_no_ins5.setVisibility(View.GONE);
            layout_shoujizhongliang1.setVisibility(View.VISIBLE);
            editText_shoujizhongliang1.setText(collRecord.getDeathweight());
            // Tag rows are filled only when the label text is 育肥猪 or 母猪 and at least one tag
            // exists. Every other uninsured record gets no tag rows.
            if ((spinner_type.getText().toString().equals("育肥猪") || spinner_type.getText().toString().equals("母猪"))
                    && collRecord.getEartaglist() != null && collRecord.getEartaglist().size() > 0) {
                layout_coll_ins_b.setVisibility(View.VISIBLE);
                // Exact equality with the literal "####母猪" chooses the single-group layout; any
                // other label uses the B length bands.
                if (collRecord.getAnimalInfo().equals("####母猪")) {
                    layout_coll_muzhu.setVisibility(View.VISIBLE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.GONE);
                    String all = "";
                    // Builds one string in which "," joins a tag whose value is exactly 1 above
                    // the previous list entry and "&" starts a new run. For
                    // 1001,1002,1003,1007,1008 it yields "1001,1002,1003&1007,1008". The list
                    // order is used as given, so 1002 listed after 1003 starts a new run. A
                    // non-numeric tag throws NumberFormatException.
                    for (int i = 0; i < collRecord.getEartaglist().size(); i++) {
                        INSuranceInfos in = collRecord.getEartaglist().get(i);
                        INSuranceInfos last = null;
                        if (i > 0) {
                            last = collRecord.getEartaglist().get(i - 1);
                        }
                        if (i == 0) {
                            // The tag text is kept exactly as stored here. The banded branches
                            // below rebuild it through Long instead.
                            all = in.getEarTagNumber();
                        } else {
                            if (Long.parseLong(in.getEarTagNumber()) - Long.parseLong(last.getEarTagNumber()) == 1) {
                                all += "," + in.getEarTagNumber();
                            } else {
                                all += "&" + in.getEarTagNumber();
                            }
                        }
                    }

                    // Each "&" part is one run, and a run's count is its number of comma parts.
                    // From the example, the first run gives count 3, start 1001 and end 1003.
                    String[] group = all.split("&");
                    // A single run fills only the fixed fields. The end field is set only when the
                    // run holds more than one tag, so a lone tag leaves end empty.
                    if (group.length == 1) {
                        String[] nums = group[0].split(",");
                        et_coll_ins_c_num.setText(String.valueOf(nums.length));
                        et_coll_ins_c_code_start.setText(nums[0]);
                        if (nums.length > 1) {
                            et_coll_ins_c_code_end.setText(nums[nums.length - 1]);
                        }
                    } else {
                        for (int i = 0; i < group.length; i++) {
                            String[] nums = group[i].split(",");
                            if (i == 0) {
                                et_coll_ins_c_num.setText(String.valueOf(nums.length));
                                et_coll_ins_c_code_start.setText(nums[0]);
                                if (nums.length > 1) {
                                    et_coll_ins_c_code_end.setText(nums[nums.length - 1]);
                                }
                            } else {
                                // Every run after the first gets its own inflated row. In the
                                // example that row shows count 2, start 1007 and end 1008, and it
                                // is added to the unbanded addview layout.
                                View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                et_num.setText(String.valueOf(nums.length));
                                et_startcode.setText(nums[0]);
                                if (nums.length > 1) {
                                    et_endcode.setText(nums[nums.length - 1]);
                                }
                                layout_coll_ins_c_addview.addView(addView);
                            }
                        }
                    }
                } else {
                    // Uninsured records that do not take the single-group branch use the B length
                    // bands.
                    layout_coll_muzhu.setVisibility(View.GONE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.VISIBLE);
                    // ln1 to ln5 collect comma-joined tags per band, and num1 to num5 count them.
                    // A count of zero means that band's row is left untouched.
                    String ln1 = "", ln2 = "", ln3 = "", ln4 = "", ln5 = "";
                    int num1 = 0, num2 = 0, num3 = 0, num4 = 0, num5 = 0;
                    for (int i = 0; i < collRecord.getEartaglist().size(); i++) {
                        INSuranceInfos in = collRecord.getEartaglist().get(i);
                        // Bands: at most 55 goes to row 1, above 55 up to 80 to row 2, above 80 up
                        // to 100 to row 3, above 100 up to 130 to row 4, and above 130 to row 5. A
                        // length of exactly 80 lands in row 2 and 100 in row 3.
                        if (in.getLength() <= 55) {
                            num1++;
                            if (num1 == 1) {
                                ln1 = in.getEarTagNumber();
                            } else {
                                ln1 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getLength() > 55 && in.getLength() <= 80) {
                            num2++;
                            if (num2 == 1) {
                                ln2 = in.getEarTagNumber();
                            } else {
                                ln2 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getLength() > 80 && in.getLength() <= 100) {
                            num3++;
                            if (num3 == 1) {
                                ln3 = in.getEarTagNumber();
                            } else {
                                ln3 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getLength() > 100 && in.getLength() <= 130) {
                            num4++;
                            if (num4 == 1) {
                                ln4 = in.getEarTagNumber();
                            } else {
                                ln4 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getLength() > 130) {
                            num5++;
                            if (num5 == 1) {
                                ln5 = in.getEarTagNumber();
                            } else {
                                ln5 += "," + in.getEarTagNumber();
                            }
                        }
                    }
                    // Band 1 is processed only when at least one tag fell into it.
                    if (num1 != 0) {
                        String all = "";
                        if (ln1.length() > 0) {
                            // Each tag is parsed to Long and written back from that Long, so
                            // leading zeros are dropped: "0012" shows as "12". The adjacency test
                            // matches the unbanded grouping, with l_last starting at 0 and used
                            // only from the second tag on.
                            String[] nums = ln1.split(",");
                            for (int i = 0; i < nums.length; i++) {
                                Long l_nums = Long.parseLong(nums[i]);
                                Long l_last = 0L;
                                if (i > 0) {
                                    l_last = Long.parseLong(nums[i - 1]);
                                }
                                if (i == 0) {
                                    all = l_nums + "";
                                } else {
                                    if (l_nums - l_last == 1) {
                                        all += "," + l_nums;
                                    } else {
                                        all += "&" + l_nums;
                                    }
                                }
                            }
                        }
                        // Splits band 1 into its runs; for 101,102,105 that gives "101,102" and
                        // "105".
                        String[] group = all.split("&");
                        // One run only: the count, start and, for runs longer than one tag, the
                        // end go into the fixed row 1 fields.
                        if (group.length == 1) {
                            String[] nums1 = group[0].split(",");
                            et_coll_ins_b_num1.setText(String.valueOf(nums1.length));
                            et_coll_ins_b_code_start1.setText(nums1[0]);
                            if (nums1.length > 1) {
                                et_coll_ins_b_code_end1.setText(nums1[nums1.length - 1]);
                            }
                        } else {
                            // Several runs: the first fills the fixed fields and each later one
                            // becomes an inflated row.
                            for (int i = 0; i < group.length; i++) {
                                String[] nums1 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num1.setText(String.valueOf(nums1.length));
                                    et_coll_ins_b_code_start1.setText(nums1[0]);
                                    if (nums1.length > 1) {
                                        et_coll_ins_b_code_end1.setText(nums1[nums1.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums1.length));
                                    et_startcode.setText(nums1[0]);
                                    if (nums1.length > 1) {
                                        et_endcode.setText(nums1[nums1.length - 1]);
                                    }
                                    // Extra band 1 runs are stacked under row 1 in its own addview
                                    // layout.
                                    layout_coll_ins_b_addview1.addView(addView);
                                }
                            }
                        }
                    }
                    // Band 2 repeats the band 1 steps. No empty-string check is needed because
                    // num2 above zero guarantees ln2 holds at least one tag.
                    if (num2 != 0) {
                        String[] nums = ln2.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        // For 2001,2002,2010 this yields the runs "2001,2002" and "2010": the
                        // fixed fields show 2, 2001, 2002, and one added row shows 1 and 2010.
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums2 = group[0].split(",");
                            et_coll_ins_b_num2.setText(String.valueOf(nums2.length));
                            et_coll_ins_b_code_start2.setText(nums2[0]);
                            if (nums2.length > 1) {
                                et_coll_ins_b_code_end2.setText(nums2[nums2.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums2 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num2.setText(String.valueOf(nums2.length));
                                    et_coll_ins_b_code_start2.setText(nums2[0]);
                                    if (nums2.length > 1) {
                                        et_coll_ins_b_code_end2.setText(nums2[nums2.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums2.length));
                                    et_startcode.setText(nums2[0]);
                                    if (nums2.length > 1) {
                                        et_endcode.setText(nums2[nums2.length - 1]);
                                    }
                                    // Extra band 2 runs are added under row 2.
                                    layout_coll_ins_b_addview2.addView(addView);
                                }
                            }
                        }
                    }
                    // Band 3 is grouped and laid out exactly like band 2, into the row 3 fields.
                    if (num3 != 0) {
                        String[] nums = ln3.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums3 = group[0].split(",");
                            et_coll_ins_b_num3.setText(String.valueOf(nums3.length));
                            et_coll_ins_b_code_start3.setText(nums3[0]);
                            if (nums3.length > 1) {
                                et_coll_ins_b_code_end3.setText(nums3[nums3.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums3 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num3.setText(String.valueOf(nums3.length));
                                    et_coll_ins_b_code_start3.setText(nums3[0]);
                                    if (nums3.length > 1) {
                                        et_coll_ins_b_code_end3.setText(nums3[nums3.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums3.length));
                                    et_startcode.setText(nums3[0]);
                                    if (nums3.length > 1) {
                                        et_endcode.setText(nums3[nums3.length - 1]);
                                    }
                                    // Extra band 3 runs are added under row 3.
                                    layout_coll_ins_b_addview3.addView(addView);
                                }
                            }
                        }
                    }
                    // Band 4 is grouped and laid out the same way, into the row 4 fields.
                    if (num4 != 0) {
                        String[] nums = ln4.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums4 = group[0].split(",");
                            et_coll_ins_b_num4.setText(String.valueOf(nums4.length));
                            et_coll_ins_b_code_start4.setText(nums4[0]);
                            if (nums4.length > 1) {
                                et_coll_ins_b_code_end4.setText(nums4[nums4.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums4 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num4.setText(String.valueOf(nums4.length));
                                    et_coll_ins_b_code_start4.setText(nums4[0]);
                                    if (nums4.length > 1) {
                                        et_coll_ins_b_code_end4.setText(nums4[nums4.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums4.length));
                                    et_startcode.setText(nums4[0]);
                                    if (nums4.length > 1) {
                                        et_endcode.setText(nums4[nums4.length - 1]);
                                    }
                                    // Extra band 4 runs are added under row 4.
                                    layout_coll_ins_b_addview4.addView(addView);
                                }
                            }
                        }
                    }
                    // Band 5 is grouped and laid out the same way, into the row 5 fields.
                    if (num5 != 0) {
                        String[] nums = ln5.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums5 = group[0].split(",");
                            et_coll_ins_b_num5.setText(String.valueOf(nums5.length));
                            et_coll_ins_b_code_start5.setText(nums5[0]);
                            if (nums5.length > 1) {
                                et_coll_ins_b_code_end5.setText(nums5[nums5.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums5 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num5.setText(String.valueOf(nums5.length));
                                    et_coll_ins_b_code_start5.setText(nums5[0]);
                                    if (nums5.length > 1) {
                                        et_coll_ins_b_code_end5.setText(nums5[nums5.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums5.length));
                                    et_startcode.setText(nums5[0]);
                                    if (nums5.length > 1) {
                                        et_endcode.setText(nums5[nums5.length - 1]);
                                    }
                                    // Extra band 5 runs are added under row 5.
                                    layout_coll_ins_b_addview5.addView(addView);
                                }
                            }
                        }
                    }
                }
            }
        } else if ("0".equals(collRecord.getIsslaughterhouse())) {
            //保险单
            layout_xianzhong.setVisibility(View.VISIBLE);
            // Insured path: the flag is "0" and the insurance record is non-null, since the null
            // case with flag "0" took the branch above. Records flagged "1" or null get no tag
            // rows at all.
            layout_no_ins5.setVisibility(View.VISIBLE);
            layout_baoxiangongsi.setVisibility(View.VISIBLE);
            editText_baoxiangongsi.setText(collRecord.getInscompanyname());
            // The insurance record's type decides between the A and B layouts below.
            ins_type = collRecord.getInsuranceRecords().getType();
            // For the 母猪 label the clause row is hidden, even though the branches below still set
            // its text.
            if (spinner_type.getText().toString().equals("母猪")) {
                layout_xianzhong.setVisibility(View.GONE);
            }
            // Type "1" uses the A layout, banded by weight.
            if (ins_type != null && ins_type.equals("1")) {
                textview_xianzhong.setText("A条款");
                // The exact label 母猪 chooses the single-group layout; any other label uses the A
                // weight bands.
                if (collRecord.getAnimalInfo().equals("母猪")) {
                    layout_coll_muzhu.setVisibility(View.VISIBLE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.GONE);
                    String all = "";
                    // Same consecutive-run grouping as the uninsured single-group case, but over
                    // the insurance record's tag list.
                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {
                        INSuranceInfos in = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);
                        INSuranceInfos last = null;
                        if (i > 0) {
                            last = collRecord.getInsuranceRecords().getInsuranceInfos().get(i - 1);
                        }
                        if (i == 0) {
                            all = in.getEarTagNumber();
                        } else {
                            if (Long.parseLong(in.getEarTagNumber()) - Long.parseLong(last.getEarTagNumber()) == 1) {
                                all += "," + in.getEarTagNumber();
                            } else {
                                all += "&" + in.getEarTagNumber();
                            }
                        }
                    }

                    // Split into runs and shown in the unbanded fields, as in the uninsured
                    // single-group case.
                    String[] group = all.split("&");
                    if (group.length == 1) {
                        String[] nums = group[0].split(",");
                        et_coll_ins_c_num.setText(String.valueOf(nums.length));
                        et_coll_ins_c_code_start.setText(nums[0]);
                        if (nums.length > 1) {
                            et_coll_ins_c_code_end.setText(nums[nums.length - 1]);
                        }
                    } else {
                        for (int i = 0; i < group.length; i++) {
                            String[] nums = group[i].split(",");
                            if (i == 0) {
                                et_coll_ins_c_num.setText(String.valueOf(nums.length));
                                et_coll_ins_c_code_start.setText(nums[0]);
                                if (nums.length > 1) {
                                    et_coll_ins_c_code_end.setText(nums[nums.length - 1]);
                                }
                            } else {
                                View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                et_num.setText(String.valueOf(nums.length));
                                et_startcode.setText(nums[0]);
                                if (nums.length > 1) {
                                    et_endcode.setText(nums[nums.length - 1]);
                                }
                                // Extra runs are stacked in the unbanded addview layout.
                                layout_coll_ins_c_addview.addView(addView);
                            }
                        }
                    }
                } else {
                    // A layout shown and the other two layouts hidden.
                    layout_coll_muzhu.setVisibility(View.GONE);
                    layout_coll_ins_a.setVisibility(View.VISIBLE);
                    layout_coll_ins_b.setVisibility(View.GONE);
                    String ln1 = "", ln2 = "", ln3 = "", ln4 = "", ln5 = "";
                    int num1 = 0, num2 = 0, num3 = 0, num4 = 0, num5 = 0;
                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {
                        INSuranceInfos in = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);
                        // Weight bands: at least 15 and below 30 goes to row 1, 30 to below 60 to
                        // row 2, 60 to below 80 to row 3, 80 to below 100 to row 4, and 100 or
                        // more to row 5. A weight of 30 lands in row 2; a weight below 15 matches
                        // no band, so that tag appears in no row.
                        if (in.getWeigh() >= 15 && in.getWeigh() < 30) {
                            num1++;
                            if (num1 == 1) {
                                ln1 = in.getEarTagNumber();
                            } else {
                                ln1 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getWeigh() >= 30 && in.getWeigh() < 60) {
                            num2++;
                            if (num2 == 1) {
                                ln2 = in.getEarTagNumber();
                            } else {
                                ln2 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getWeigh() >= 60 && in.getWeigh() < 80) {
                            num3++;
                            if (num3 == 1) {
                                ln3 = in.getEarTagNumber();
                            } else {
                                ln3 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getWeigh() >= 80 && in.getWeigh() < 100) {
                            num4++;
                            if (num4 == 1) {
                                ln4 = in.getEarTagNumber();
                            } else {
                                ln4 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getWeigh() >= 100) {
                            num5++;
                            if (num5 == 1) {
                                ln5 = in.getEarTagNumber();
                            } else {
                                ln5 += "," + in.getEarTagNumber();
                            }
                        }

                    }
                    // A band 1 is grouped into runs exactly like the B bands, with values passed
                    // through Long.
                    if (num1 != 0) {
                        String[] nums = ln1.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        // Runs of A band 1 are split here; a single run fills only the fixed
                        // fields.
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums1 = group[0].split(",");
                            et_coll_ins_a_num1.setText(String.valueOf(nums1.length));
                            et_coll_ins_a_code_start1.setText(nums1[0]);
                            if (nums1.length > 1) {
                                et_coll_ins_a_code_end1.setText(nums1[nums1.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums1 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_a_num1.setText(String.valueOf(nums1.length));
                                    et_coll_ins_a_code_start1.setText(nums1[0]);
                                    if (nums1.length > 1) {
                                        et_coll_ins_a_code_end1.setText(nums1[nums1.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums1.length));
                                    et_startcode.setText(nums1[0]);
                                    if (nums1.length > 1) {
                                        et_endcode.setText(nums1[nums1.length - 1]);
                                    }
                                    // Extra A band 1 runs are added under row 1.
                                    layout_coll_ins_a_addview1.addView(addView);
                                }
                            }
                        }
                    }
                    // A band 2 follows the same steps into the row 2 fields.
                    if (num2 != 0) {
                        String[] nums = ln2.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums2 = group[0].split(",");
                            et_coll_ins_a_num2.setText(String.valueOf(nums2.length));
                            et_coll_ins_a_code_start2.setText(nums2[0]);
                            if (nums2.length > 1) {
                                et_coll_ins_a_code_end2.setText(nums2[nums2.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums2 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_a_num2.setText(String.valueOf(nums2.length));
                                    et_coll_ins_a_code_start2.setText(nums2[0]);
                                    if (nums2.length > 1) {
                                        et_coll_ins_a_code_end2.setText(nums2[nums2.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums2.length));
                                    et_startcode.setText(nums2[0]);
                                    if (nums2.length > 1) {
                                        et_endcode.setText(nums2[nums2.length - 1]);
                                    }
                                    // Extra A band 2 runs are added under row 2.
                                    layout_coll_ins_a_addview2.addView(addView);
                                }
                            }
                        }
                    }
                    // A band 3 follows the same steps into the row 3 fields.
                    if (num3 != 0) {
                        String[] nums = ln3.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums3 = group[0].split(",");
                            et_coll_ins_a_num3.setText(String.valueOf(nums3.length));
                            et_coll_ins_a_code_start3.setText(nums3[0]);
                            if (nums3.length > 1) {
                                et_coll_ins_a_code_end3.setText(nums3[nums3.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums3 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_a_num3.setText(String.valueOf(nums3.length));
                                    et_coll_ins_a_code_start3.setText(nums3[0]);
                                    if (nums3.length > 1) {
                                        et_coll_ins_a_code_end3.setText(nums3[nums3.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums3.length));
                                    et_startcode.setText(nums3[0]);
                                    if (nums3.length > 1) {
                                        et_endcode.setText(nums3[nums3.length - 1]);
                                    }
                                    // Extra A band 3 runs are added under row 3.
                                    layout_coll_ins_a_addview3.addView(addView);
                                }
                            }
                        }
                    }
                    // A band 4 follows the same steps into the row 4 fields.
                    if (num4 != 0) {
                        String[] nums = ln4.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums4 = group[0].split(",");
                            et_coll_ins_a_num4.setText(String.valueOf(nums4.length));
                            et_coll_ins_a_code_start4.setText(nums4[0]);
                            if (nums4.length > 1) {
                                et_coll_ins_a_code_end4.setText(nums4[nums4.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums4 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_a_num4.setText(String.valueOf(nums4.length));
                                    et_coll_ins_a_code_start4.setText(nums4[0]);
                                    if (nums4.length > 1) {
                                        et_coll_ins_a_code_end4.setText(nums4[nums4.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums4.length));
                                    et_startcode.setText(nums4[0]);
                                    if (nums4.length > 1) {
                                        et_endcode.setText(nums4[nums4.length - 1]);
                                    }
                                    // Extra A band 4 runs are added under row 4.
                                    layout_coll_ins_a_addview4.addView(addView);
                                }
                            }
                        }
                    }
                    // A band 5 follows the same steps into the row 5 fields.
                    if (num5 != 0) {
                        String[] nums = ln5.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums5 = group[0].split(",");
                            et_coll_ins_a_num5.setText(String.valueOf(nums5.length));
                            et_coll_ins_a_code_start5.setText(nums5[0]);
                            if (nums5.length > 1) {
                                et_coll_ins_a_code_end5.setText(nums5[nums5.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums5 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_a_num5.setText(String.valueOf(nums5.length));
                                    et_coll_ins_a_code_start5.setText(nums5[0]);
                                    if (nums5.length > 1) {
                                        et_coll_ins_a_code_end5.setText(nums5[nums5.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums5.length));
                                    et_startcode.setText(nums5[0]);
                                    if (nums5.length > 1) {
                                        et_endcode.setText(nums5[nums5.length - 1]);
                                    }
                                    // Extra A band 5 runs are added under row 5.
                                    layout_coll_ins_a_addview5.addView(addView);
                                }
                            }
                        }
                    }
                }
            } else if (ins_type != null && ins_type.equals("2") || ins_type == null || ins_type.equals("")) {
                textview_xianzhong.setText("B条款");
                // Exact equality with "####母猪" chooses the single-group layout; otherwise the B
                // length bands are used.
                if (collRecord.getAnimalInfo().equals("####母猪")) {
                    layout_coll_muzhu.setVisibility(View.VISIBLE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.GONE);
                    String all = "";
                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {
                        INSuranceInfos in = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);
                        INSuranceInfos last = null;
                        if (i > 0) {
                            last = collRecord.getInsuranceRecords().getInsuranceInfos().get(i - 1);
                        }
                        if (i == 0) {
                            all = in.getEarTagNumber();
                        } else {
                            if (Long.parseLong(in.getEarTagNumber()) - Long.parseLong(last.getEarTagNumber()) == 1) {
                                all += "," + in.getEarTagNumber();
                            } else {
                                all += "&" + in.getEarTagNumber();
                            }
                        }
                    }

                    // Runs shown in the unbanded fields, the first in the fixed fields and the
                    // rest as added rows.
                    String[] group = all.split("&");
                    if (group.length == 1) {
                        String[] nums = group[0].split(",");
                        et_coll_ins_c_num.setText(String.valueOf(nums.length));
                        et_coll_ins_c_code_start.setText(nums[0]);
                        if (nums.length > 1) {
                            et_coll_ins_c_code_end.setText(nums[nums.length - 1]);
                        }
                    } else {
                        for (int i = 0; i < group.length; i++) {
                            String[] nums = group[i].split(",");
                            if (i == 0) {
                                et_coll_ins_c_num.setText(String.valueOf(nums.length));
                                et_coll_ins_c_code_start.setText(nums[0]);
                                if (nums.length > 1) {
                                    et_coll_ins_c_code_end.setText(nums[nums.length - 1]);
                                }
                            } else {
                                View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                et_num.setText(String.valueOf(nums.length));
                                et_startcode.setText(nums[0]);
                                if (nums.length > 1) {
                                    et_endcode.setText(nums[nums.length - 1]);
                                }
                                layout_coll_ins_c_addview.addView(addView);
                            }
                        }
                    }
                } else {
                    // B layout for insured records, banded by length exactly as for uninsured
                    // records.
                    layout_coll_muzhu.setVisibility(View.GONE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.VISIBLE);
                    String ln1 = "", ln2 = "", ln3 = "", ln4 = "", ln5 = "";
                    int num1 = 0, num2 = 0, num3 = 0, num4 = 0, num5 = 0;
                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {
                        INSuranceInfos in = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);
                        // Same length thresholds as the uninsured B bands: 55, 80, 100 and 130,
                        // each upper bound inclusive.
                        if (in.getLength() <= 55) {
                            num1++;
                            if (num1 == 1) {
                                ln1 = in.getEarTagNumber();
                            } else {
                                ln1 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getLength() > 55 && in.getLength() <= 80) {
                            num2++;
                            if (num2 == 1) {
                                ln2 = in.getEarTagNumber();
                            } else {
                                ln2 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getLength() > 80 && in.getLength() <= 100) {
                            num3++;
                            if (num3 == 1) {
                                ln3 = in.getEarTagNumber();
                            } else {
                                ln3 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getLength() > 100 && in.getLength() <= 130) {
                            num4++;
                            if (num4 == 1) {
                                ln4 = in.getEarTagNumber();
                            } else {
                                ln4 += "," + in.getEarTagNumber();
                            }
                        } else if (in.getLength() > 130) {
                            num5++;
                            if (num5 == 1) {
                                ln5 = in.getEarTagNumber();
                            } else {
                                ln5 += "," + in.getEarTagNumber();
                            }
                        }
                    }
                    // B band 1 for insured records, grouped through Long as before.
                    if (num1 != 0) {
                        String[] nums = ln1.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums1 = group[0].split(",");
                            et_coll_ins_b_num1.setText(String.valueOf(nums1.length));
                            et_coll_ins_b_code_start1.setText(nums1[0]);
                            if (nums1.length > 1) {
                                et_coll_ins_b_code_end1.setText(nums1[nums1.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums1 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num1.setText(String.valueOf(nums1.length));
                                    et_coll_ins_b_code_start1.setText(nums1[0]);
                                    if (nums1.length > 1) {
                                        et_coll_ins_b_code_end1.setText(nums1[nums1.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums1.length));
                                    et_startcode.setText(nums1[0]);
                                    if (nums1.length > 1) {
                                        et_endcode.setText(nums1[nums1.length - 1]);
                                    }
                                    // Extra B band 1 runs are added under row 1.
                                    layout_coll_ins_b_addview1.addView(addView);
                                }
                            }
                        }
                    }
                    // B band 2 follows the same steps into the row 2 fields.
                    if (num2 != 0) {
                        String[] nums = ln2.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums2 = group[0].split(",");
                            et_coll_ins_b_num2.setText(String.valueOf(nums2.length));
                            et_coll_ins_b_code_start2.setText(nums2[0]);
                            if (nums2.length > 1) {
                                et_coll_ins_b_code_end2.setText(nums2[nums2.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums2 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num2.setText(String.valueOf(nums2.length));
                                    et_coll_ins_b_code_start2.setText(nums2[0]);
                                    if (nums2.length > 1) {
                                        et_coll_ins_b_code_end2.setText(nums2[nums2.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums2.length));
                                    et_startcode.setText(nums2[0]);
                                    if (nums2.length > 1) {
                                        et_endcode.setText(nums2[nums2.length - 1]);
                                    }
                                    // Extra B band 2 runs are added under row 2.
                                    layout_coll_ins_b_addview2.addView(addView);
                                }
                            }
                        }
                    }
                    // B band 3 follows the same steps into the row 3 fields.
                    if (num3 != 0) {
                        String[] nums = ln3.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums3 = group[0].split(",");
                            et_coll_ins_b_num3.setText(String.valueOf(nums3.length));
                            et_coll_ins_b_code_start3.setText(nums3[0]);
                            if (nums3.length > 1) {
                                et_coll_ins_b_code_end3.setText(nums3[nums3.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums3 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num3.setText(String.valueOf(nums3.length));
                                    et_coll_ins_b_code_start3.setText(nums3[0]);
                                    if (nums3.length > 1) {
                                        et_coll_ins_b_code_end3.setText(nums3[nums3.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums3.length));
                                    et_startcode.setText(nums3[0]);
                                    if (nums3.length > 1) {
                                        et_endcode.setText(nums3[nums3.length - 1]);
                                    }
                                    // Extra B band 3 runs are added under row 3.
                                    layout_coll_ins_b_addview3.addView(addView);
                                }
                            }
                        }
                    }
                    // B band 4 follows the same steps into the row 4 fields.
                    if (num4 != 0) {
                        String[] nums = ln4.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums4 = group[0].split(",");
                            et_coll_ins_b_num4.setText(String.valueOf(nums4.length));
                            et_coll_ins_b_code_start4.setText(nums4[0]);
                            if (nums4.length > 1) {
                                et_coll_ins_b_code_end4.setText(nums4[nums4.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums4 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num4.setText(String.valueOf(nums4.length));
                                    et_coll_ins_b_code_start4.setText(nums4[0]);
                                    if (nums4.length > 1) {
                                        et_coll_ins_b_code_end4.setText(nums4[nums4.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums4.length));
                                    et_startcode.setText(nums4[0]);
                                    if (nums4.length > 1) {
                                        et_endcode.setText(nums4[nums4.length - 1]);
                                    }
                                    // Extra B band 4 runs are added under row 4.
                                    layout_coll_ins_b_addview4.addView(addView);
                                }
                            }
                        }
                    }
                    // B band 5 follows the same steps into the row 5 fields.
                    if (num5 != 0) {
                        String[] nums = ln5.split(",");
                        String all = "";
                        for (int i = 0; i < nums.length; i++) {
                            Long l_nums = Long.parseLong(nums[i]);
                            Long l_last = 0L;
                            if (i > 0) {
                                l_last = Long.parseLong(nums[i - 1]);
                            }
                            if (i == 0) {
                                all = l_nums + "";
                            } else {
                                if (l_nums - l_last == 1) {
                                    all += "," + l_nums;
                                } else {
                                    all += "&" + l_nums;
                                }
                            }
                        }
                        String[] group = all.split("&");
                        if (group.length == 1) {
                            String[] nums5 = group[0].split(",");
                            et_coll_ins_b_num5.setText(String.valueOf(nums5.length));
                            et_coll_ins_b_code_start5.setText(nums5[0]);
                            if (nums5.length > 1) {
                                et_coll_ins_b_code_end5.setText(nums5[nums5.length - 1]);
                            }
                        } else {
                            for (int i = 0; i < group.length; i++) {
                                String[] nums5 = group[i].split(",");
                                if (i == 0) {
                                    et_coll_ins_b_num5.setText(String.valueOf(nums5.length));
                                    et_coll_ins_b_code_start5.setText(nums5[0]);
                                    if (nums5.length > 1) {
                                        et_coll_ins_b_code_end5.setText(nums5[nums5.length - 1]);
                                    }
                                } else {
                                    View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                    TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                    TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                    TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                    et_num.setText(String.valueOf(nums5.length));
                                    et_startcode.setText(nums5[0]);
                                    if (nums5.length > 1) {
                                        et_endcode.setText(nums5[nums5.length - 1]);
                                    }
                                    // Extra B band 5 runs are added under row 5.
                                    layout_coll_ins_b_addview5.addView(addView);
                                }
                            }
                        }
                    }
                }
            } else if (ins_type == null || ins_type.equals("")) {
                layout_xianzhong.setVisibility(View.GONE);
                if (collRecord.getAnimalInfo().equals("母猪")) {
                    layout_coll_muzhu.setVisibility(View.VISIBLE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.GONE);
                    String all = "";
                    for (int i = 0; i < collRecord.getInsuranceRecords().getInsuranceInfos().size(); i++) {
                        INSuranceInfos in = collRecord.getInsuranceRecords().getInsuranceInfos().get(i);
                        INSuranceInfos last = null;
                        if (i > 0) {
                            last = collRecord.getInsuranceRecords().getInsuranceInfos().get(i - 1);
                        }
                        if (i == 0) {
                            all = in.getEarTagNumber();
                        } else {
                            if (Long.parseLong(in.getEarTagNumber()) - Long.parseLong(last.getEarTagNumber()) == 1) {
                                all += "," + in.getEarTagNumber();
                            } else {
                                all += "&" + in.getEarTagNumber();
                            }
                        }
                    }

                    String[] group = all.split("&");
                    if (group.length == 1) {
                        String[] nums = group[0].split(",");
                        et_coll_ins_c_num.setText(String.valueOf(nums.length));
                        et_coll_ins_c_code_start.setText(nums[0]);
                        if (nums.length > 1) {
                            et_coll_ins_c_code_end.setText(nums[nums.length - 1]);
                        }
                    } else {
                        for (int i = 0; i < group.length; i++) {
                            String[] nums = group[i].split(",");
                            if (i == 0) {
                                et_coll_ins_c_num.setText(String.valueOf(nums.length));
                                et_coll_ins_c_code_start.setText(nums[0]);
                                if (nums.length > 1) {
                                    et_coll_ins_c_code_end.setText(nums[nums.length - 1]);
                                }
                            } else {
                                View addView = LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.view_coll_eartag_detail, null);
                                TextView et_startcode = (TextView) addView.findViewById(R.id.edittext_coll_view_start);
                                TextView et_endcode = (TextView) addView.findViewById(R.id.edittext_coll_view_end);
                                TextView et_num = (TextView) addView.findViewById(R.id.edittext_coll_view_num);
                                et_num.setText(String.valueOf(nums.length));
                                et_startcode.setText(nums[0]);
                                if (nums.length > 1) {
                                    et_endcode.setText(nums[nums.length - 1]);
                                }
                                layout_coll_ins_c_addview.addView(addView);
                            }
                        }
                    }
                } else {
                    layout_coll_muzhu.setVisibility(View.GONE);
                    layout_coll_ins_a.setVisibility(View.GONE);
                    layout_coll_ins_b.setVisibility(View.GONE);
                }
            }

            // The surveyor signature is presigned on its own thread and sent as message what 2 for
            // imageview_insurance. The insurance record is non-null on this path.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Same 1800-second validity as the other signature URLs.
                        String insUrl = ossService.getClient().presignConstrainedObjectURL(bucketName, ObjectKeyUtil.toObjectKey(collRecord.getInsuranceRecords().getSurveyorSign()), 30 * 60);

                        Message message = handler.obtainMessage(2);
                        Bundle bundle = new Bundle();
                        bundle.putString("ins", insUrl);
                        message.setData(bundle);
                        message.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // Photo paths are comma-separated. An empty string still yields one item with an empty
        // path, because split keeps a single empty element; a null getPhoto throws.
        String[] pictures = collRecord.getPhoto().split(",");
        for (int i = 0; i < pictures.length; i++) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.setSelected(true);
            photoItem.setImagePath(pictures[i]);
            // The album is created on the first item. Since split yields at least one element, the
            // album is non-null after the loop.
            if (album == null) {
                album = new PhotoAlbum();
            }
            album.getPhotoList().add(photoItem);
            photoList.add(photoItem);
            microBmList.add(pictures[i]);
        }
        // The grid receives the path list and the OSS client; taps on its items are handled by
        // touchItemGridview.
        imgAdapter = new PhotoGridAdapter2(this, ossService.getClient(), microBmList);
        gridView.setAdapter(imgAdapter);

        // Content is revealed only after every view above has been filled.
        linearLayout_load_content.setVisibility(View.INVISIBLE);
        linearlayout_content.setVisibility(View.VISIBLE);
    }

    /**
     * ButterKnife点击事件(兽医签名)
     */
    @OnClick(R.id.veterinarian_qianming)
    public void veterinarian_qianming() {
        // Opens signing only when there is no uploaded .jpg signature: the path is empty, is not a
        // .jpg, or lacks "@upload". isSubmit is left as is, so the result is only previewed unless
        // an earlier dialog attempt set it.
        if (TextUtils.isEmpty(shouyiSignPath) || !shouyiSignPath.contains(".jpg") || !shouyiSignPath.contains("@upload")) {
            Intent intent = new Intent(DJcollectBatchActivity.this,
                    SignActivity.class);
            intent.putExtra("type", SIGN_SHOUYI);
            startActivityForResult(intent, SIGN_SHOUYI);
        }
    }

    /**
     * Created during construction, so it is bound to the main thread's looper. Background threads
     * and the bus subscriber post here: what 1 loads three signature images, 2 loads the insurance
     * signature, and 3 submits the audit after a signature upload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A new BitmapUtils is made for each message, and display loads each URL into
                    // its view. The vet URL may be empty.
                    BitmapUtils mBitmapUtilsCoType = new BitmapUtils(DJcollectBatchActivity.this);
                    mBitmapUtilsCoType.display(imageview_mingzi, msg.getData().getString("coll"));
                    mBitmapUtilsCoType.display(imageview_farms, msg.getData().getString("farm"));
                    mBitmapUtilsCoType.display(imageview_vet, msg.getData().getString("shouyi"));
                    break;
                case 2:
                    BitmapUtils mBitmapUtilsCoType1 = new BitmapUtils(DJcollectBatchActivity.this);
                    // Shows the surveyor signature from the "ins" URL.
                    mBitmapUtilsCoType1.display(imageview_insurance, msg.getData().getString("ins"));
                    break;
                case 3:
                    // Repeats the dialog's form and is reached after a SUBMITPIC event with
                    // "online" or "success". It needs num, content and hesuan_num from an opened
                    // dialog, and shouyisign set by readFileUpload.
                    showLoadingDialog();
                    String userkey = UserSession.getInstance(DJcollectBatchActivity.this).getUserKey();
                    String token = UserSession.getInstance(DJcollectBatchActivity.this)
                            .getTypeString();
                    FormEncodingBuilder form = new FormEncodingBuilder();
                    form.add("userkey", userkey);
                    form.add("id", collRecord.getId());
                    form.add("auditnumber", num.getText().toString());
                    // Holds whatever weight last passed the dialog check, or 0 if none did.
                    form.add("auditweight", String.valueOf(auditWeight));
                    form.add("auditopinion", content.getText().toString() != null ? content.getText().toString() : "");
                    form.add("isqualified", isqualified);
                    form.add("VeterinarySign", shouyisign);
                    form.add("noconsentcauseid", reasonid);
                    if (!TextUtils.isEmpty(hesuan_num.getText().toString())) {
                        form.add("checkpig", hesuan_num.getText().toString());
                    }

                    RequestBody formBody = form.build();
                    // The server's answer comes back as a SUBMIT store event in reactToMainStore.
                    action.submitData(formBody, token);

                    break;
            }
        }
    };

    private void showAuditDialog() {
        // A fresh layout is inflated on every call and the input fields are rebound to it.
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(DJcollectBatchActivity.this).inflate(R.layout.dialog_audit_collect, null);
        num = (EditText) dialogLayout.findViewById(R.id.editText_audit_num);
        content = (EditText) dialogLayout.findViewById(R.id.editText_audit_reason);
        weight = (EditText) dialogLayout.findViewById(R.id.editText_audit_weight);
        hesuan_num = (EditText) dialogLayout.findViewById(R.id.editText_hesuan_num);
        final LinearLayout layout_shenhe_weight = (LinearLayout) dialogLayout.findViewById(R.id.layout_shenhe_weight);
        final LinearLayout layout_hesuan = (LinearLayout) dialogLayout.findViewById(R.id.layout_hesuan);

        // Labels containing 母猪 or 育肥猪 hide the weight and checked-count inputs. The hidden weight
        // row then makes the number mandatory in the confirm check.
        if (collRecord.getAnimalInfo().contains("母猪") || collRecord.getAnimalInfo().contains("育肥猪")) {
            layout_shenhe_weight.setVisibility(View.GONE);
            layout_hesuan.setVisibility(View.GONE);
        } else {
            layout_shenhe_weight.setVisibility(View.VISIBLE);
            layout_hesuan.setVisibility(View.VISIBLE);

            // Prefills the checked count with the record's value when one exists.
            if (collRecord.getCheckpig() != null) {
                hesuan_num.setText(collRecord.getCheckpig());
            }
        }

        Spinner spinner = (Spinner) dialogLayout.findViewById(R.id.spinner_type_reason);
        final LinearLayout reason_layout = (LinearLayout) dialogLayout.findViewById(R.id.layout_audit_reason);
        final LinearLayout reason_layout_content = (LinearLayout) dialogLayout.findViewById(R.id.layout_audit_reason_content);
        RadioButton rb_yes = (RadioButton) dialogLayout.findViewById(R.id.rb_yes);
        // Reads the radio's initial state, because the listener below only fires when the state
        // changes.
        isqualified = rb_yes.isChecked() ? "true" : "false";

        List<String> ll = new ArrayList<>();
        // The placeholder sits at position 0; selecting it clears reasonid.
        ll.add("请选择");
        for (AuditReason ar : reasonArrayList) {
            ll.add(ar.getName());
        }
        ArrayAdapter<String> SpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, ll);
        SpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(SpinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Position p picks reason p-1, so with reasons [r1, r2] position 2 picks r2.
                    reasonid = reasonArrayList.get(position - 1).getId();
                } else {
                    reasonid = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Unchecking the yes button marks the audit unqualified and reveals the reason widgets;
        // checking it hides them again.
        rb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isqualified = "true";
                    reason_layout.setVisibility(View.GONE);
                    reason_layout_content.setVisibility(View.GONE);
                } else {
                    isqualified = "false";
                    reason_layout.setVisibility(View.VISIBLE);
                    reason_layout_content.setVisibility(View.VISIBLE);
                }

            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(DJcollectBatchActivity.this);
        builder.setTitle("收集记录审核");
        builder.setView(dialogLayout);
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        // The positive listener is left null here and replaced after show. A listener set through
        // getButton runs instead of the default dismiss, so the dialog stays open when a check
        // fails; getButton returns null before show.
        builder.setPositiveButton("确定", null);

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is required when the weight row is hidden.
                if (TextUtils.isEmpty(num.getText().toString()) && layout_shenhe_weight.getVisibility() == View.GONE) {
                    Toast.makeText(DJcollectBatchActivity.this, "请填写终审数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Otherwise at least one of number or weight must be filled.
                if (TextUtils.isEmpty(weight.getText().toString()) && TextUtils.isEmpty(num.getText().toString())) {
                    Toast.makeText(DJcollectBatchActivity.this, "请填写终审数量或终审重量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Qualified: the number must equal the death count, so a death count of 5 with an
                // audit of 4 is rejected. parseInt throws on non-integer text in either value.
                if (!TextUtils.isEmpty(num.getText().toString()) && isqualified.equals("true")) {
                    if (Integer.parseInt(num.getText().toString()) != Integer.parseInt(collRecord.getDeathnumber())) {
                        Toast.makeText(DJcollectBatchActivity.this, "终审数量与死亡数量不符，请填写不合格原因", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (!TextUtils.isEmpty(num.getText().toString()) && isqualified.equals("false")) {
                    // Unqualified: the number may not exceed the death count, so 4 of 5 passes and
                    // 6 is rejected.
                    if (Integer.parseInt(num.getText().toString()) > Integer.parseInt(collRecord.getDeathnumber())) {
                        Toast.makeText(DJcollectBatchActivity.this, "终审数量不能大于死亡数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Qualified: the weight must equal the collected weight as a double, so "12.50"
                // matches a stored "12.5" while 12.4 is rejected. The collected weight is
                // getWeight for slaughterhouse records and getDeathweight otherwise.
                if (!TextUtils.isEmpty(weight.getText().toString()) && isqualified.equals("true")) {
                    double collWeight = Double.parseDouble(weight.getText().toString());
                    if (collWeight != Double.parseDouble(Isslaughterhouse ? collRecord.getWeight() : collRecord.getDeathweight())) {
                        Toast.makeText(DJcollectBatchActivity.this, "终审重量必须等于收集重量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // auditWeight changes only when a weight was entered. Otherwise it keeps its
                    // earlier value, which is 0 at the start.
                    auditWeight = collWeight;
                } else if (!TextUtils.isEmpty(weight.getText().toString()) && isqualified.equals("false")) {
                    double collWeight = Double.parseDouble(weight.getText().toString());
                    // Unqualified: the weight may not exceed the collected weight.
                    if (collWeight > Double.parseDouble(Isslaughterhouse ? collRecord.getWeight() : collRecord.getDeathweight())) {
                        Toast.makeText(DJcollectBatchActivity.this, "终审重量不能大于收集重量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    auditWeight = collWeight;
                }


                // An unqualified audit needs a reason or an opinion; a qualified audit always
                // passes this test.
                if (!(isqualified.equals("false") && TextUtils.isEmpty(reasonid) && TextUtils.isEmpty(content.getText().toString()))) {
                    // Without a .jpg signature the user is sent to sign with isSubmit set.
                    // onActivityResult then uploads the file, and the bus event plus handler
                    // message 3 complete the submit.
                    if (TextUtils.isEmpty(shouyiSignPath) || !shouyiSignPath.contains(".jpg")) {
                        isSubmit = true;
                        Intent intent = new Intent(DJcollectBatchActivity.this, SignActivity.class);
                        intent.putExtra("type", SIGN_SHOUYI);
                        startActivityForResult(intent, SIGN_SHOUYI);
                        return;
                    } else {
                        String userkey = UserSession.getInstance(DJcollectBatchActivity.this).getUserKey();
                        // A local .jpg that is not yet uploaded is uploaded first; the submit
                        // continues through the SUBMITPIC event.
                        if (shouyiSignPath != null && shouyiSignPath.length() > 0) {
                            if (!shouyiSignPath.contains("@upload")) {
                                readFileUpload(shouyiSignPath, 0, "", userkey, "10", "shouyisign", true);

                                return;
                            }
                            // For an uploaded path only the part after the last "/" is sent:
                            // ".../veterinarysign/a.jpg" gives "a.jpg".
                            shouyisign = shouyiSignPath.substring(shouyiSignPath.lastIndexOf("/") + 1);
                        }

                        // The signature is already in place, so the submit goes out now and its
                        // answer arrives as a SUBMIT event.
                        showLoadingDialog();
                        String token = UserSession.getInstance(DJcollectBatchActivity.this).getTypeString();
                        FormEncodingBuilder form = new FormEncodingBuilder();
                        form.add("userkey", userkey);
                        form.add("id", collRecord.getId());
                        form.add("auditnumber", num.getText().toString());
                        form.add("auditweight", String.valueOf(auditWeight));
                        form.add("auditopinion", content.getText().toString() != null ? content.getText().toString() : "");
                        form.add("isqualified", isqualified);
                        form.add("VeterinarySign",shouyisign);
                        form.add("noconsentcauseid", reasonid);
                        if (!TextUtils.isEmpty(hesuan_num.getText().toString())) {
                            form.add("checkpig", hesuan_num.getText().toString());
                        }
                        RequestBody formBody = form.build();

                        action.submitData(formBody, token);
                    }
                } else {
                    Toast.makeText(DJcollectBatchActivity.this, "请选择不合格原因或填写不合格说明", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    /**
     * Intent返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is RESULT_CANCELED, so a cancelled child returns early. Viewer results
        // with any other code match no branch.
        if (resultCode == 0) {
            return;
        } else if (requestCode == SIGN_SHOUYI) {
            // SignActivity returns the local signature file path under "bitmap_path".
            shouyiSignPath = data.getStringExtra("bitmap_path");
            if (isSubmit) {
                String userkey = UserSession.getInstance(DJcollectBatchActivity.this)
                        .getUserKey();
                // Continues the submit by uploading. isPhoto is true, so the file bytes are read
                // unchanged.
                readFileUpload(shouyiSignPath, 0, "", userkey, "10", "shouyisign", true);
            } else {
                if (shouyiSignPath != null && shouyiSignPath.length() > 0) {
                    // Otherwise the new signature is only previewed; it is uploaded once the audit
                    // is confirmed.
                    Bitmap bitmap = BitmapFactory.decodeFile(shouyiSignPath);
                    imageview_vet.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages so pending image or submit work is not handled after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Uploads one image, here always the veterinarian signature, and lets the submit continue
     * through the bus. uploadType and fileSrcName choose a given name only when uploadType is
     * non-zero and the name is non-empty; callers in this class pass 0 and "".
     */
    public void readFileUpload(String path, int uploadType, final String fileSrcName, final String userkey, String imageScope,
                               String imageType, boolean isPhoto) {
        try {
            // An empty path returns without posting anything, so no SUBMITPIC event follows and no
            // submit happens.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            String fileSrc = "";
            if (uploadType != 0 && !(fileSrcName.equals(""))) {
                fileSrc = fileSrcName;
            } else {
                // An already uploaded path keeps its last segment as the object name.
                if(path.contains("@upload")){
                    fileSrc = path.substring(path.lastIndexOf("/")+1,path.length());
                }else{
                    // A new name is a 17-digit timestamp, then a random 0 to 99 without padding
                    // (one or two digits), then the extension from the path's last ".". So
                    // "/s/sign.jpg" becomes the timestamp plus, say, "57.jpg". A path without "."
                    // makes substring(-1) throw, and the catch below reports "uploadFailure".
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "yyyyMMddHHmmssSSS");
                    Date date = new Date();
                    String str = simpleDateFormat.format(date);
                    int x = (int) (Math.random() * 100);
                    str += x;
                    fileSrc = str + path.substring(path.lastIndexOf("."), path.length());
                }
            }

            // The 100 KiB buffer is only a placeholder: local files replace it, and uploaded paths
            // never use it.
            byte[] data = new byte[1024 * 100];
            if (!path.contains("@upload")) {
                // Photos are read as raw file bytes. Other images are converted by BaseActivity
                // helpers, with a separate method when userkey equals "tpy".
                if (isPhoto) {
                    data = FileBytesUtil.readBytes(path);
                } else {
                    if (userkey.equals("tpy")) {
                        data = super.bitmapToByteForTPY(path);
                    } else {
                        data = super.bitmapToByte(path, true);
                    }
                }
            }

            // shouyisign is set before the upload starts, so handler message 3 sends the same name
            // that ends the object key.
            if ("shouyisign".equals(imageType))
                shouyisign = fileSrc;

            // An uploaded path needs no upload. It posts a SUBMITPIC action carrying "online", the
            // same text for which reactToMainStore sends handler message 3.
            if (path.contains("@upload")) {
                DataBundle<DongJianCollectAction.DongJianCollectDataKeys> dataBundle = new DataBundle<>();
                dataBundle.put(DongJianCollectAction.DongJianCollectDataKeys.ID,
                        "online");
                BusProvider.getEventBus().post(
                        new DongJianCollectAction(DongJianCollectAction.DongJianCollectType.SUBMITPIC,
                                dataBundle));
            } else {
                if ("shouyisign".equals(imageType))
                    ossUpload("@upload/veterinarysign/" + shouyisign, data);
            }

        } catch (Exception e) {
            // Any exception ends in an "uploadFailure" message. reactToMainStore's SUBMITPIC
            // branch shows that as a failure toast because it is neither "online" nor "success".
            e.printStackTrace();
            DataBundle<DongJianCollectAction.DongJianCollectDataKeys> dataBundle = new DataBundle<>();
            dataBundle.put(DongJianCollectAction.DongJianCollectDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectAction.DongJianCollectType.SUBMITPIC, dataBundle));
        }

    }

    /*返回事件*/
    @Subscribe
    public void reactToMainStore(DongJianCollectStore event) {
        // Receives store events only while the activity is registered with the bus, between
        // onResume and onPause.
        JsonParser ps = new JsonParser();
        JsonObject jsonObj;
        String result = "";

        // The loading dialog is closed for every event, including SUBMITPIC, after which handler
        // message 3 opens a new one.
        closeLoadingDialog();
        switch (event.getType()) {
            case ERROR:
                DialogUtil dialogUtil = new DialogUtil();
                // Every error event shows the session-invalid dialog with the event's message,
                // whatever the cause.
                dialogUtil.showLoginSessionInvalidDialog(DJcollectBatchActivity.this, event.getMessage());
                System.out.println("----------error-------------"+event.getErrMsg());
                break;
            case SUBMIT:
                // Parses the response as a JSON object; success needs a "success" member that is
                // true.
                jsonObj = ps.parse(event.getMessage()).getAsJsonObject();
                if (jsonObj.has("success") && jsonObj.get("success").getAsBoolean()) {
                    Toast.makeText(DJcollectBatchActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                    // On success deleteSignFile is called, then the activity finishes with
                    // RESULT_OK.
                    deleteSignFile();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the response's "message" text is shown as a toast.
                    result = jsonObj.get("message").getAsString();
                    Toast.makeText(DJcollectBatchActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                break;
            case SUBMITPIC:
                // "online" (the signature was already uploaded) and "success" both trigger the
                // submit through handler message 3.
                if (event.getMessage().equals("online")) {
                    handler.obtainMessage(3).sendToTarget();
                } else if (event.getMessage().equals("success")) {
                    handler.obtainMessage(3).sendToTarget();
                } else {
                    // Any other SUBMITPIC text, including "uploadFailure", only shows the failure
                    // toast and submits nothing.
                    result = "上传签名失败";
                    Toast.makeText(DJcollectBatchActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the store and this subscriber, so events posted while paused do not reach
        // this activity.
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration mirrors onPause, so every resume is paired with exactly one unregister on
        // the next pause.
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initializeBefore() {
        // Runs before initializeAfter needs them: ossService is used there for presigning and the
        // grid adapter, and action is used by both submit paths.
        action = new DongJianCollectAction();
        mStore = new DongJianCollectStore(this);
        initOss();
    }

    public void showLoadingDialog() {
        // 开启数据加载 loading....
        progressDialog = new ProgressDialog(DJcollectBatchActivity.this);
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("数据加载中...");
        // Touches outside the dialog do not close it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /* 关闭loading */
    public void closeLoadingDialog() {
        // Does nothing when no dialog was created yet or the last one is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * 根据ListView的所有项的长度设置ListView的高度
     *
     * @param listView ListView
     */
    public void setListViewHeight(ListView listView) {
        // Without an adapter the height is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each item is built fresh and measured with 0,0, which is MeasureSpec UNSPECIFIED, so
            // it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The total is the item heights plus a divider between each pair: 3 items of 40 px with a
        // 2 px divider give 120 + 4 = 124. With zero items the formula gives minus one divider
        // height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {
        // Opens the viewer at the tapped position with the full photo list, the album and the type
        // extra, using request code PIC_VIEW_CODE.
        Intent intent = new Intent(DJcollectBatchActivity.this, ViewPagerWatchActivity.class);
        intent.putParcelableArrayListExtra("files", photoList);
        intent.putExtra("album", album);
        intent.putExtra("currentIndex", position);
        intent.putExtra("type", type);
        startActivityForResult(intent, PIC_VIEW_CODE);
    }
}
