/*
 * Shows one collection record from the "farminfo" bundle and, when the record has no audit time,
 * lets the user audit it. initializeAfter fills the views from the record, presigning signature
 * images on worker threads that hand the URLs to the handler. The audit dialog validates its
 * input, then opens SignActivity for a veterinarian signature, uploads a local signature through
 * readFileUpload, or submits at once. A SUBMITPIC bus event makes the handler post the form via
 * DongJianCollectAction, and a successful SUBMIT event closes the screen. Fields such as
 * shouyiSignPath, shouyisign, isqualified, reasonid, auditWeight and isSubmitIng carry state
 * between these steps.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.gson.Gson;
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
import com.solraren.saasyzjg.model.AnimalInsurance;
import com.solraren.saasyzjg.model.AuditEartag;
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
import com.solraren.saasyzjg.view.adapter.PigAuditAdapter;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * initializeAfter needs ossService, which initOss creates inside initializeBefore, so
 * initializeBefore must run first. The bus and the store are registered only between onResume and
 * onPause, so submit and upload results reach this screen only while it is resumed.
 */
public class DJcollectActivity  extends BaseActivity {
    /**
     * Bound fields stay package-private so the generated binder in this package can assign them;
     * they are null until createViews runs.
     */
    @Bind(R.id.editText_remark)
    TextView editText_remark;
    @Bind(R.id.editText_dead_count)
    TextView editText_dead_count;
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

    /**
     * Built near the end of initializeAfter over microBmList and the OSS client, then set on
     * gridView.
     */
    private PhotoGridAdapter2 imgAdapter;
    @Bind(R.id.allPic)
    GridView gridView;
    @Bind(R.id.layout_no_ins4)
    LinearLayout layout_no_ins4;
    @Bind(R.id.layout_no_ins5)
    LinearLayout layout_no_ins5;
    @Bind(R.id.listview_insurance)
    ListView listview_insurance;
    /**
     * Read from the intent in initializeAfter and used by almost every later step, including the
     * dialog's checks and the form built in handler case 3.
     */
    CollRecord collRecord;
    @Bind(R.id.imageview_insurance)
    ImageView imageview_insurance;
    /**
     * Declared as a TextView. It shows the animal info text, which the dead-count watcher compares
     * with "育肥猪" and "母猪" to decide whether to build the ear-tag list.
     */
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
    @Bind(R.id.textView_audit)
    TextView textView_audit;
    @Bind(R.id.textView_audit_content)
    TextView textView_audit_content;
    @Bind(R.id.textView_audit_num)
    TextView textView_audit_num;
    @Bind(R.id.textView_audit_weight)
    TextView textView_audit_weight;

    @Bind(R.id.textView_audit_reason)
    TextView textView_audit_reason;


    @Bind(R.id.layout_audit_content)
    LinearLayout layout_audit_content;
    @Bind(R.id.layout_audit_num)
    LinearLayout layout_audit_num;
    @Bind(R.id.layout_audit_weight)
    LinearLayout layout_audit_weight;
    @Bind(R.id.layout_audit_reason)
    LinearLayout layout_audit_reason;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    @Bind(R.id.textView_top_right)
    TextView textView_top_right;
    @Bind(R.id.textview_xianzhong)
    TextView textview_xianzhong;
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
     * Registered in onResume and unregistered in onPause; its results reach reactToMainStore
     * through the bus.
     */
    private DongJianCollectStore mStore;
    /**
     * Sends the audit form through submitData, both from the dialog and from handler case 3.
     */
    private DongJianCollectAction action;
    /**
     * Holds one PhotoItem per comma-separated entry of the record's photo field, and is passed
     * whole to the photo viewer.
     */
    private ArrayList<PhotoItem> photoList =new ArrayList<>();
    /**
     * Created lazily inside the photo loop. The loop always runs at least once, because split
     * returns at least one element.
     */
    private PhotoAlbum album = null;
    /**
     * Holds the same photo path strings, as given in the record, for the grid adapter.
     */
    private ArrayList<String> microBmList = new ArrayList<String>();
    /**
     * Assigned only when showAuditDialog inflates the dialog. Handler case 3 reads them, which
     * works because message 3 only follows an upload started from that dialog or from its signing
     * round trip.
     */
    private EditText num, content,weight,hesuan_num;
    /**
     * Replaced by a new PigAuditAdapter whenever the dead-count text changes for the two pig
     * labels. It stays null otherwise, which the ear-tag block in initializeAfter checks.
     */
    private PigAuditAdapter adapter;


    /**
     * Holds the id of the chosen reason from reasonArrayList, or is empty while the spinner shows
     * its placeholder; sent as noconsentcauseid.
     */
    private String reasonid = "";
    /**
     * Kept as a string because it goes straight into the form as "true" or "false". The dialog
     * reads the radio button when it opens, and the button's listener updates it afterwards.
     */
    private String isqualified = "true";//默认传true
    /**
     * Holds the ear tags marked not qualified. It is filled only in the dialog's partial-fail
     * branch and serialized into notUpEarTagList.
     */
    private List<AuditEartag> auditEartagList = new ArrayList<>();
    /**
     * Replaced with the record's reason list in initializeAfter. Spinner position p, counted from
     * 1 after the placeholder, maps to index p - 1.
     */
    private List<AuditReason> reasonArrayList = new ArrayList<>();//审核原因
    /**
     * Request code for the photo viewer. onActivityResult handles only SIGN_SHOUYI, so viewer
     * results go no further than the base call.
     */
    private final int PIC_VIEW_CODE = 2016;

    /**
     * Passed to the viewer as its "type" extra; nothing in this class changes it from 0.
     */
    int type = 0;
    /**
     * Holds only the latest dialog, since showLoadingDialog makes a new one on each call.
     */
    private ProgressDialog progressDialog;

    /**
     * Set by initOss. Its client presigns image URLs and backs the photo grid, and its upload
     * method sends the signature bytes.
     */
    private AsyncImageUploader ossService;
    private UploadNotifier uploadNotifier;
    /**
     * Insurance clause type taken from the record's insurance entry. "1" and "2" pick the two
     * clause labels, while null, empty or "0" hide the row; the value is also passed to the
     * ear-tag adapter.
     */
    private String ins_type = "";
    /**
     * Object name of the uploaded veterinarian signature, sent as VeterinarySign. It is set by
     * readFileUpload, or from the path's last segment before a direct submit.
     */
    private String shouyisign = "";

    /**
     * Removes messages still queued on the handler, so image results or a pending submit trigger
     * are not handled after destruction.
     */
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * True when the record's isslaughterhouse is "1". The dialog then compares the audit weight
     * with getWeight instead of getDeathweight, and skips the ear-tag step.
     */
    private boolean Isslaughterhouse = false;
    /**
     * Stays zero until a weight is entered; with no weight, the form sends String.valueOf(0.0),
     * which is "0.0". It is not reset when a later attempt leaves the weight blank.
     */
    private double auditWeight = 0;
    /**
     * Set when the dialog sends the user to sign, so the SIGN_SHOUYI result uploads the new
     * signature at once instead of only previewing it.
     */
    private boolean isSubmit = false;
    /**
     * Blocks repeat taps on the positive button while a submit is in flight. It is set just before
     * submitData and cleared by a SUBMIT result or a failed SUBMITPIC.
     */
    private boolean isSubmitIng = false;
    /**
     * Builds the audit dialog and runs the whole validate-then-submit decision from its positive
     * button. Only rb_yes has a listener, so isqualified follows that button's checked state.
     */
    private void showAuditDialog() {
        LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_audit_collect, null);
        num = (EditText) layout.findViewById(R.id.editText_audit_num);
        content = (EditText) layout.findViewById(R.id.editText_audit_reason);
        weight = (EditText) layout.findViewById(R.id.editText_audit_weight);
        hesuan_num = (EditText) layout.findViewById(R.id.editText_hesuan_num);
        final LinearLayout layout_shenhe_weight = (LinearLayout) layout.findViewById(R.id.layout_shenhe_weight);
        final LinearLayout layout_hesuan = (LinearLayout) layout.findViewById(R.id.layout_hesuan);
        // For animal info containing either pig label, the weight and hesuan rows are hidden. The
        // checks below then require an audit number, since no weight can be entered.
        if (collRecord.getAnimalInfo().contains("母猪")||collRecord.getAnimalInfo().contains("育肥猪")) {
            layout_shenhe_weight.setVisibility(View.GONE);
            layout_hesuan.setVisibility(View.GONE);
        }else{
            layout_shenhe_weight.setVisibility(View.VISIBLE);
            layout_hesuan.setVisibility(View.VISIBLE);
            if(collRecord.getCheckpig()!=null){
                hesuan_num.setText(collRecord.getCheckpig());
            }
        }
        Spinner spinner = (Spinner) layout.findViewById(R.id.spinner_type_reason);
        final LinearLayout reason_layout = (LinearLayout) layout.findViewById(R.id.layout_audit_reason);
        final LinearLayout reason_layout_content = (LinearLayout) layout.findViewById(R.id.layout_audit_reason_content);
        final RadioButton button = (RadioButton) layout.findViewById(R.id.rb_yes);
        // Read once here, because the change listener fires only on later changes.
        isqualified = button.isChecked() ? "true" : "false";
        List<String> list = new ArrayList<String>();
        // The placeholder takes position 0, which is why the selection listener subtracts one.
        list.add("请选择");
        for (AuditReason entity : reasonArrayList) {
            list.add(entity.getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Example: with reasons A and B, position 2 selects B, that is
                // reasonArrayList.get(1); position 0 clears reasonid.
                reasonid = pos > 0 ? reasonArrayList.get(pos - 1).getId() : "";
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checked means qualified and hides both reason rows; unchecked means not qualified and
        // shows them.
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("收集记录审核");
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        // Null here and replaced after show, because a listener set through the builder dismisses
        // the dialog on click; this way a failed check leaves the dialog open. getButton returns
        // the button only once the dialog is shown.
        builder.setPositiveButton("确定", null);

        final android.app.AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A submit is already running, so the tap is ignored.
                if(isSubmitIng){
                    return;
                }
                // The checks run in order, and only the first failing one shows its toast.
                // Example: qualified, deathnumber 5 and audit number 3 pass the first two checks
                // and stop at the equal-count check. Numbers are parsed with parseInt; weights are
                // parsed with parseDouble and compared with the collected weight chosen by
                // Isslaughterhouse.
                if (TextUtils.isEmpty(num.getText().toString()) && layout_shenhe_weight.getVisibility() == View.GONE) {
                    Toast.makeText(DJcollectActivity.this, "请填写终审数量", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(weight.getText().toString()) && TextUtils.isEmpty(num.getText().toString())) {
                    Toast.makeText(DJcollectActivity.this, "请填写终审数量或终审重量", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(num.getText().toString()) && isqualified.equals("true") && Integer.parseInt(num.getText().toString()) != Integer.parseInt(collRecord.getDeathnumber())) {
                    Toast.makeText(DJcollectActivity.this, "终审数量必须等于死亡数量", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(num.getText().toString()) && isqualified.equals("false") && Integer.parseInt(num.getText().toString()) > Integer.parseInt(collRecord.getDeathnumber())) {
                    Toast.makeText(DJcollectActivity.this, "终审数量不能大于死亡数量", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(weight.getText().toString()) && isqualified.equals("true") && Double.parseDouble(weight.getText().toString()) != Double.parseDouble((Isslaughterhouse == true ? collRecord.getWeight() : collRecord.getDeathweight()))) {
                    Toast.makeText(DJcollectActivity.this, "终审重量必须等于收集重量", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(weight.getText().toString()) && isqualified.equals("false") && Double.parseDouble(weight.getText().toString()) > Double.parseDouble((Isslaughterhouse == true ? collRecord.getWeight() : collRecord.getDeathweight()))) {
                    Toast.makeText(DJcollectActivity.this, "终审重量不能大于收集重量", Toast.LENGTH_SHORT).show();
                } else {
                    // 重量校验通过后记录终审重量
                    if (!TextUtils.isEmpty(weight.getText().toString())) {
                        // A blank weight leaves auditWeight at its earlier value.
                        auditWeight = Double.parseDouble(weight.getText().toString());
                    }
                    // A not-qualified result needs either a spinner reason or a written opinion.
                    if (isqualified.equals("false") && TextUtils.isEmpty(reasonid) && TextUtils.isEmpty(content.getText().toString())) {
                        Toast.makeText(DJcollectActivity.this, "请选择不合格原因或填写不合格说明", Toast.LENGTH_SHORT).show();
                    } else if (isqualified.equals("false") && !Isslaughterhouse && !TextUtils.isEmpty(num.getText().toString()) && Integer.parseInt(num.getText().toString()) < Integer.parseInt(collRecord.getDeathnumber()) && animalInsuranceList.size() > 0) {
                        // Tags are read from the adapter's list, which holds the user's marks.
                        List<AnimalInsurance> animalInsuranceList = DJcollectActivity.this.adapter.getAnimalInsuranceList();
                        auditEartagList.clear();
                        for (AnimalInsurance entity : animalInsuranceList) {
                            // An audit number of "0" counts every tag as not qualified. Example:
                            // deathnumber 4 with audit number 1 needs exactly 3 marked tags;
                            // number 0 collects all 4 and passes.
                            if (entity.isHege() == false || num.getText().toString().equals("0")) {
                                AuditEartag auditEartag = new AuditEartag();
                                auditEartag.setEarTagId(entity.getEarTagId());
                                auditEartag.setTagnumber(entity.getTagnumber());
                                auditEartagList.add(auditEartag);
                            }
                        }


                        if (auditEartagList.size() != Integer.parseInt(collRecord.getDeathnumber()) - Integer.parseInt(num.getText().toString())) {
                            Toast.makeText(DJcollectActivity.this, "请对不合格猪只的耳标号进行标记", Toast.LENGTH_SHORT).show();
                        } else {
                            // No usable signature yet, because the path is empty or has no ".jpg".
                            // SignActivity returns a new path, and because isSubmit is set,
                            // onActivityResult starts the upload.
                            if (TextUtils.isEmpty(shouyiSignPath) || !shouyiSignPath.contains(".jpg")) {
                                isSubmit = true;
                                Intent intent = new Intent(DJcollectActivity.this, SignActivity.class);
                                intent.putExtra("type", SIGN_SHOUYI);
                                startActivityForResult(intent, SIGN_SHOUYI);
                            } else {
                                String user_id = UserSession.getInstance(DJcollectActivity.this).getUserKey();
                                // A local file, with no "@upload" in its path, is uploaded first.
                                // Its SUBMITPIC result posts message 3, which builds this same
                                // form.
                                if (shouyiSignPath != null && shouyiSignPath.length() > 0 && !shouyiSignPath.contains("@upload")) {
                                    readFileUpload(shouyiSignPath, 0, "", user_id, "10", "shouyisign", true);
                                } else {
                                    // Already uploaded: submit now, using the last path segment as
                                    // the signature name, e.g. "@upload/veterinarysign/a.jpg"
                                    // gives "a.jpg".
                                    showLoadingDialog();
                                    shouyisign = shouyiSignPath.substring(shouyiSignPath.lastIndexOf("/") + 1);
                                    String authtoken = UserSession.getInstance(DJcollectActivity.this).getTypeString();
                                    FormEncodingBuilder builder = new FormEncodingBuilder();
                                    builder.add("userkey", user_id);
                                    builder.add("id", collRecord.getId());
                                    builder.add("auditnumber", num.getText().toString());
                                    builder.add("auditweight", String.valueOf(auditWeight));
                                    builder.add("auditopinion", content.getText().toString() != null ? content.getText().toString() : "");
                                    builder.add("isqualified", isqualified);//是否合格:true合格，false不合格
                                    builder.add("VeterinarySign", shouyisign);   //兽医签字
                                    builder.add("noconsentcauseid", reasonid);  //对应不合格原因id

                                    if (auditEartagList.size() > 0) {
                                        // The tag list is sent as a Gson JSON array of AuditEartag
                                        // objects; an empty string stands for no tags.
                                        builder.add("notUpEarTagList", new Gson().toJson(auditEartagList));
                                    } else {
                                        builder.add("notUpEarTagList", "");
                                    }
                                    // checkpig is sent only when a hesuan count was entered;
                                    // otherwise the field is left out.
                                    if (!TextUtils.isEmpty(hesuan_num.getText().toString())) {
                                        builder.add("checkpig", hesuan_num.getText().toString());
                                    }

                                    RequestBody requestBody = builder.build();
                                    // Set before the call, so a second tap is ignored until the
                                    // result arrives.
                                    isSubmitIng = true;
                                    action.submitData(requestBody, authtoken);
                                    return;
                                }
                            }
                        }
                    } else {

                        // Same signature and submit flow as the partial-fail branch, without the
                        // ear-tag step. Any tags from an earlier attempt are cleared.
                        auditEartagList.clear();
                        if (TextUtils.isEmpty(shouyiSignPath) || !shouyiSignPath.contains(".jpg")) {
                            isSubmit = true;
                            Intent intent = new Intent(DJcollectActivity.this, SignActivity.class);
                            intent.putExtra("type", SIGN_SHOUYI);
                            startActivityForResult(intent, SIGN_SHOUYI);
                        } else {
                            String user_id = UserSession.getInstance(DJcollectActivity.this).getUserKey();
                            if (shouyiSignPath != null && shouyiSignPath.length() > 0 && !shouyiSignPath.contains("@upload")) {
                                readFileUpload(shouyiSignPath, 0, "", user_id, "10", "shouyisign", true);
                            } else {
                                showLoadingDialog();
                                shouyisign = shouyiSignPath.substring(shouyiSignPath.lastIndexOf("/") + 1);
                                String authtoken = UserSession.getInstance(DJcollectActivity.this).getTypeString();
                                FormEncodingBuilder builder = new FormEncodingBuilder();
                                builder.add("userkey", user_id);
                                builder.add("id", collRecord.getId());
                                builder.add("auditnumber", num.getText().toString());
                                builder.add("auditweight", String.valueOf(auditWeight));
                                builder.add("auditopinion", content.getText().toString() != null ? content.getText().toString() : "");
                                builder.add("isqualified", isqualified);//是否合格:true合格，false不合格
                                builder.add("VeterinarySign", shouyisign);   //兽医签字
                                builder.add("noconsentcauseid", reasonid);  //对应不合格原因id

                                if (auditEartagList.size() > 0) {
                                    builder.add("notUpEarTagList", new Gson().toJson(auditEartagList));
                                } else {
                                    builder.add("notUpEarTagList", "");
                                }
                                if (!TextUtils.isEmpty(hesuan_num.getText().toString())) {
                                    builder.add("checkpig", hesuan_num.getText().toString());
                                }

                                RequestBody requestBody = builder.build();
                                isSubmitIng = true;
                                action.submitData(requestBody, authtoken);
                                return;
                            }
                        }
                    }
                }


            }
        });
    }
    /**
     * Binds views through the generated ViewBinder; the fields stay null until this runs.
     */
    @Override
    public void createViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }
    /**
     * Serves both as the request code for SignActivity and as its "type" extra.
     */
    public static final int SIGN_SHOUYI = 5104;
    /**
     * Creates an OSS uploader that fetches STS credentials with the current user key and type string. It
     * uses 15 s connect and socket timeouts, at most 5 concurrent requests and 2 retries.
     */
    public AsyncImageUploader initOSS(String endpoint,String bucket,String callbackAddress,UploadNotifier uploadNotifier) {
        // Session values are read once, when the uploader is built.
        String user_id = UserSession.getInstance(this).getUserKey();
        String authtoken = UserSession.getInstance(this).getTypeString();
        StsCredentialProvider provider = new StsCredentialProvider("https://sts.example/Ajax/EntryAction?method=GetSTS",user_id,authtoken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        OSSClient oss = new OSSClient(this.getApplicationContext(), endpoint, provider, conf);
        AsyncImageUploader service = new AsyncImageUploader(oss, bucket, callbackAddress, uploadNotifier);
        return service;
    }
    /**
     * Reads the bucket and callback from the session, then stores the notifier and uploader in
     * fields used by initializeAfter, ossUpload and the grid adapter.
     */
    public void initOss() {
        String bucket = UserSession.getInstance(this).getBucketName();
        String callback = UserSession.getInstance(this).getDepartmentFile();
        uploadNotifier = new UploadNotifier(this);
        ossService = initOSS("https://oss-cn-beijing.aliyuncs.com",bucket,callback,uploadNotifier);
    }
    @Override
    public void initializeAfter() {
        // The intent must carry a "farminfo" bundle holding a serializable "collrecord"; without
        // it, this method fails on the first dereference.
        Bundle bundle = getIntent().getBundleExtra("farminfo");
        collRecord = (CollRecord) bundle.getSerializable("collrecord");
        topMainTextView.setText("收集记录审核详情");
        // Back leaves with result 0, the value of RESULT_CANCELED.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });
        // Added before editText_dead_count is filled below, so that setText runs this watcher and
        // builds one empty ear-tag entry per dead animal before stored tags are copied in.
        // spinner_type is also filled first, because the watcher checks its text.
        editText_dead_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs only for the two pig labels and numeric text. Example: text "3" clears
                // animalInsuranceList, adds three empty entries and attaches a new adapter over
                // them.
                if ((spinner_type.getText().toString().equals("育肥猪")|| spinner_type.getText().toString().equals("母猪")) && ObjectKeyUtil.isNumeric(s.toString())) {
                    if (s.length() == 0 ) {
                        s = "0";
                    }
                    animalInsuranceList .clear();
                    for (int i = 0; i < Integer.parseInt(s.toString()); i++) {
                        AnimalInsurance entity = new AnimalInsurance();
                        animalInsuranceList.add(entity);
                    }

                    adapter = new PigAuditAdapter(DJcollectActivity.this, animalInsuranceList);
                    adapter.setInsType(ins_type);
                    listview_insurance.setAdapter(adapter);

                    // Must follow setAdapter, because setListViewHeight reads the list's current
                    // adapter.
                    setListViewHeight(listview_insurance);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fills the read-only fields from the record. The collection date keeps only the text
        // before its last space, so a value with no space makes lastIndexOf return -1 and
        // substring throw.
        reasonArrayList = collRecord.getReasonlist();
        //备注
        editText_remark.setText(collRecord.getRemark());
        //种类
        spinner_type.setText(collRecord.getAnimalInfo());
        //数量
        editText_dead_count.setText(collRecord.getDeathnumber());
        //收集日期
        textView_shouji_date.setText(collRecord.getCollectiondate().substring(0,collRecord.getCollectiondate().lastIndexOf(" ")));
        //死亡原因
        editText_dead_reason.setText(collRecord.getDeathreason());
        //养殖场名字
        textView_farms.setText(collRecord.getFarmname());

        //审核
        if (collRecord.getAuditTime() != null && !collRecord.getAuditTime().equals("null")) {
            // An audit time that is neither null nor the text "null" means audited. A qualified
            // record shows the number and weight and hides the opinion and reason.
            if (collRecord.isIsqualified()) {
                textView_audit.setText("合格");
                // Slaughterhouse records ("1") show endcheckpig as the audit number; all others
                // show auditnumber.
                textView_audit_num.setText(collRecord.getIsslaughterhouse()!=null&&collRecord.getIsslaughterhouse().equals("1")?collRecord.getEndcheckpig():collRecord.getAuditnumber());
                layout_audit_content.setVisibility(View.GONE);
                layout_audit_num.setVisibility(View.VISIBLE);
                layout_audit_weight.setVisibility(View.VISIBLE);
                layout_audit_reason.setVisibility(View.GONE);
            } else {
                // A not-qualified record without an opinion leaves the audit rows as the layout
                // defines them, until the number and weight checks further down.
                if (!collRecord.isIsqualified() && collRecord.getAuditopinion() != null) {
                    textView_audit.setText("不合格");
                    textView_audit_num.setText(collRecord.getIsslaughterhouse()!=null&&collRecord.getIsslaughterhouse().equals("1")?collRecord.getEndcheckpig(): collRecord.getAuditnumber());
                    textView_audit_content.setText(collRecord.getAuditopinion());
                    textView_audit_reason.setText(collRecord.getNoconsentcausename());
                    layout_audit_content.setVisibility(View.VISIBLE);
                    layout_audit_num.setVisibility(View.VISIBLE);
                    layout_audit_weight.setVisibility(View.VISIBLE);
                    layout_audit_reason.setVisibility(View.VISIBLE);
                }
            }
        } else {

            // Not audited: the top-right text becomes the only way to open the audit dialog.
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
        final String bucketName = UserSession.getInstance(this).getBucketName();
        // Presigning runs on a worker thread. The three URLs, each valid for 30 * 60 seconds,
        // reach the main thread as message 1; a failure only prints a stack trace, and no image is
        // loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String object_url1 = ossService.getClient().presignConstrainedObjectURL(bucketName,
                            ObjectKeyUtil.toObjectKey(collRecord.getCollectionsign()), 30 * 60);
                    String object_url2 = ossService.getClient().presignConstrainedObjectURL(bucketName,
                            ObjectKeyUtil.toObjectKey(collRecord.getFarmsign()), 30 * 60);
                    // The veterinarian signature is presigned only when it is set, is not the text
                    // "null", and contains ".jpg"; otherwise an empty URL is passed on.
                    String object_url3 = collRecord.getVeterinarySign() != null && !collRecord.getVeterinarySign().equals("null") && collRecord.getVeterinarySign().contains(".jpg") ?
                            ossService.getClient().presignConstrainedObjectURL(bucketName,
                                    ObjectKeyUtil.toObjectKey(collRecord.getVeterinarySign()), 30 * 60)
                            : "";
                    Message msg = handler.obtainMessage(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("coll",object_url1);
                    bundle.putString("farm",object_url2);
                    bundle.putString("shouyi",object_url3);
                    msg.setData(bundle);
                    msg.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Starts from the stored signature, so a record already signed with an uploaded ".jpg" can
        // be submitted without signing again.
        shouyiSignPath = collRecord.getVeterinarySign();
        // The address is split on commas, and its text is shown only when there are exactly two
        // parts, e.g. "a,b". The rows become visible whatever count the split gives.
        if (collRecord.getCladress() != null && collRecord.getCladress().length() > 0) {//显示坐标
            layout_coll_teshu.setVisibility(View.VISIBLE);
            layout_coll_teshu1.setVisibility(View.VISIBLE);
            String address = collRecord.getCladress();
            String[] adresss = address.split(",");
            if (adresss.length == 2) {
                textView_address.setText(adresss[0]);
                textView_address_content.setText(adresss[1]);
            }
        }
        //屠宰场与非屠宰场
        if (collRecord.getIsslaughterhouse() != null && collRecord.getIsslaughterhouse().equals("1")) {
            // Slaughterhouse record: no ear-tag list, the collected weight is shown, and the
            // hesuan count appears only when the animal info lacks "屠宰猪".
            Isslaughterhouse=true;
            layout_no_ins4.setVisibility(View.GONE);
            test_yangzhihu_tip.setText("屠宰场签字");
            listview_insurance.setVisibility(View.GONE);
            layout_shoujizhongliang.setVisibility(View.VISIBLE);
            if(!collRecord.getAnimalInfo().contains("屠宰猪")) {
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            } else{
                layout_hesuanshuliang.setVisibility(View.GONE);
            }
            editText_shoujizhongliang.setText(collRecord.getWeight());
        } else {//养殖户
            // Farm record: one specific bucket also shows the insured count, and only for the two
            // pig labels.
            String bucket = UserSession.getInstance(this).getBucketName();
            if(bucket!=null&&bucket.equals("tangshan-luannan")){
                layout_ln_ins_num.setVisibility(View.VISIBLE);
                if(collRecord!=null){
                    if(collRecord.getAnimalInfo().equals("育肥猪")||collRecord.getAnimalInfo().equals("母猪")){
                        if(collRecord.getInsurancenum()!=null) {
                            editText_ln_ins_count.setText(collRecord.getInsurancenum());
                        }
                    }else{
                        layout_ln_ins_num.setVisibility(View.GONE);
                    }
                }
            }
            layout_no_ins4.setVisibility(View.VISIBLE);
            test_yangzhihu_tip.setText("养殖户签字");
            layout_shoujizhongliang.setVisibility(View.GONE);
            if(!collRecord.getAnimalInfo().contains("母猪")&&!collRecord.getAnimalInfo().contains("育肥猪")) {
                layout_hesuanshuliang.setVisibility(View.VISIBLE);
                layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                editText_hesuanshuliang.setText(collRecord.getCheckpig());
            } else{
                layout_hesuanshuliang.setVisibility(View.GONE);
                // For the two pig labels, the death weight shows only when getIsbuyinsurance
                // equals "未投保".
                if(!collRecord.getIsbuyinsurance().equals("未投保")){
                    layout_shoujizhongliang1.setVisibility(View.GONE);
                }else{
                    layout_shoujizhongliang1.setVisibility(View.VISIBLE);
                    editText_shoujizhongliang1.setText(collRecord.getDeathweight());
                }
            }
        }
        // Runs after the audit-state block and overrides its visibility for the number row: a
        // null, empty or "0" audit number hides it.
        if(collRecord.getAuditnumber()!=null&&collRecord.getAuditnumber().length()>0&&!collRecord.getAuditnumber().equals("0")){
            layout_audit_num.setVisibility(View.VISIBLE);
            textView_audit_num.setText(collRecord.getAuditnumber());
        }else{
            layout_audit_num.setVisibility(View.GONE);
        }
        // The weight row follows the same rule: "0" or "0.0" parses to 0 and hides it, and a
        // non-numeric value makes parseDouble throw.
        if(collRecord.getAuditweight()!=null&&collRecord.getAuditweight().length()>0&&Double.parseDouble(collRecord.getAuditweight())!=0){
            layout_audit_weight.setVisibility(View.VISIBLE);
            textView_audit_weight.setText(collRecord.getAuditweight());
        }else{
            layout_audit_weight.setVisibility(View.GONE);
        }
        // A null getIsslaughterhouse matches neither branch, as the earlier checks allow null.
        if (collRecord.getInsuranceRecords() == null&&"0".equals(collRecord.getIsslaughterhouse())) {
            // Farm record with no insurance entry: hide the clause and insurance rows and show the
            // death weight.
            layout_xianzhong.setVisibility(View.GONE);
            layout_no_ins5.setVisibility(View.GONE);
            layout_shoujizhongliang1.setVisibility(View.VISIBLE);
            editText_shoujizhongliang1.setText(collRecord.getDeathweight());
        } else if("0".equals(collRecord.getIsslaughterhouse())){
            layout_xianzhong.setVisibility(View.VISIBLE);
            layout_no_ins5.setVisibility(View.VISIBLE);
            layout_baoxiangongsi.setVisibility(View.VISIBLE);
            editText_baoxiangongsi.setText(collRecord.getInscompanyname());
            ins_type = collRecord.getInsuranceRecords().getType();
            if (ins_type != null && ins_type.equals("1")) {
                textview_xianzhong.setText("A条款");
            } else if (ins_type != null && ins_type.equals("2")) {
                textview_xianzhong.setText("B条款");
            }else if (ins_type == null||ins_type.equals("")||ins_type.equals("0")) {
                textview_xianzhong.setText("");
                layout_xianzhong.setVisibility(View.GONE);
            }
            // For "母猪", the clause row stays hidden whatever ins_type says.
            if(spinner_type.getText().toString().equals("母猪")){
                layout_xianzhong.setVisibility(View.GONE);
            }
            // Same worker pattern as above; the surveyor signature URL comes back as message 2.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String object_url4 = ossService.getClient().presignConstrainedObjectURL(bucketName,
                                ObjectKeyUtil.toObjectKey(collRecord.getInsuranceRecords().getSurveyorSign()), 30 * 60);
                        Message msg = handler.obtainMessage(2);
                        Bundle bundle = new Bundle();
                        bundle.putString("ins",object_url4);
                        msg.setData(bundle);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
        //耳标信息
        if (collRecord.getEartaglist() != null && collRecord.getEartaglist().size() > 0) {

            // Copies each stored tag into the slot the watcher created at the same index; tags
            // beyond the list size are dropped. Example: deathnumber 2 with three stored tags
            // fills slots 0 and 1 and ignores the third.
            for (int i = 0; i < collRecord.getEartaglist().size(); i++) {
                INSuranceInfos model = collRecord.getEartaglist().get(i);
                AnimalInsurance entity = new AnimalInsurance();
                entity.setLength("" + model.getLength());
                entity.setWeigh("" + model.getWeigh());
                entity.setTagnumber(model.getEarTagNumber());
                entity.setEarTagId(model.getEarTagId());
                // After audit, a tag counts as qualified when its state is false; before audit,
                // every tag starts as qualified.
                if(collRecord.getAuditTime()!=null&&!collRecord.getAuditTime().equals("null")) {
                    entity.setHege(!model.isState());
                }else{
                    entity.setHege(true);
                }
                if(i<animalInsuranceList.size()) {
                    animalInsuranceList.set(i, entity);
                }
            }
            // Here adapter is non-null only if the count watcher built it.
            if (adapter != null) {
                // Audited records pass false to setModify and unaudited ones pass true, and the
                // list height is recomputed for the refreshed rows.
                if(collRecord.getAuditTime()!=null&&!collRecord.getAuditTime().equals("null")) {
                    adapter.setModify(false);
                }else{
                    adapter.setModify(true);
                }
                adapter.setInsType(ins_type);
                adapter.notifyDataSetChanged();
                setListViewHeight(listview_insurance);
            }
        }
        // The photo field must not be null. Splitting on commas gives at least one entry, so an
        // empty field yields one empty path.
        String file_url = collRecord.getPhoto();
        String[] urls = file_url.split(",");
        for (int i = 0; i < urls.length; i++) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.setSelected(true);
            photoItem.setImagePath(urls[i]);
            if (album == null) {
                album = new PhotoAlbum();
            }
            album.getPhotoList().add(photoItem);
            photoList .add(photoItem);
            microBmList.add(urls[i]);
        }
        imgAdapter = new PhotoGridAdapter2(this, ossService.getClient(), microBmList);
        gridView.setAdapter(imgAdapter);
        // Swaps the loading view for the content once every field is filled.
        linearLayout_load_content.setVisibility(View.INVISIBLE);
        linearlayout_content.setVisibility(View.VISIBLE);
    }
    /**
     * Creates the action, the store and the OSS uploader; initializeAfter depends on ossService
     * being set here.
     */
    @Override
    public void initializeBefore() {
        action = new DongJianCollectAction();
        mStore = new DongJianCollectStore(this);
        initOss();
    }
    /**
     * A cancelled result returns before the switch, so abandoning the signature screen leaves
     * shouyiSignPath and isSubmit as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_CANCELED)
        {
            return;
        }
        switch (requestCode) {
            case SIGN_SHOUYI:
                // SignActivity returns the local file path of the new signature under
                // "bitmap_path".
                shouyiSignPath = data.getStringExtra("bitmap_path");
                // Coming from the dialog, the signature is uploaded right away, which leads to
                // SUBMITPIC and message 3. Coming from the row tap, the bitmap is only previewed.
                if(isSubmit){
                    String user_id = UserSession.getInstance(DJcollectActivity.this).getUserKey();
                    readFileUpload(shouyiSignPath, 0, "", user_id, "10", "shouyisign", true);
                }else {
                    if (shouyiSignPath != null && shouyiSignPath.length() > 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(shouyiSignPath);
                        imageview_vet.setImageBitmap(bitmap);
                    }
                }
                break;
        }
    }

    /**
     * Created during construction, so it runs on the thread that built the activity; worker
     * threads post to it to update views. what 1 and 2 carry image URLs, and 3 triggers the
     * submit.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A new BitmapUtils per message loads each URL into its image view.
                    com.lidroid.xutils.BitmapUtils bitmapHelper = new com.lidroid.xutils.BitmapUtils(DJcollectActivity.this);
                    bitmapHelper.display(imageview_mingzi,msg.getData().getString("coll"));
                    bitmapHelper.display(imageview_farms,msg.getData().getString("farm"));
                    bitmapHelper.display(imageview_vet,msg.getData().getString("shouyi"));
                    break;
                case 2:
                    com.lidroid.xutils.BitmapUtils bitmapHelper1 = new com.lidroid.xutils.BitmapUtils(DJcollectActivity.this);
                    bitmapHelper1.display(imageview_insurance,msg.getData().getString("ins"));
                    break;
                case 3:
                    // Builds the same form as the dialog's direct submit, with shouyisign as set
                    // by readFileUpload. The dialog's EditTexts must exist, which holds because
                    // only an upload started from the dialog leads here.
                    showLoadingDialog();
                    String user_id = UserSession.getInstance(DJcollectActivity.this).getUserKey();
                    String authtoken = UserSession.getInstance(DJcollectActivity.this).getTypeString();
                    FormEncodingBuilder builder = new FormEncodingBuilder();
                    builder.add("userkey", user_id);
                    builder.add("id", collRecord.getId());
                    builder.add("auditnumber", num.getText().toString());
                    builder.add("auditweight", String.valueOf(auditWeight));
                    builder.add("auditopinion", content.getText().toString() != null ? content.getText().toString() : "");
                    builder.add("isqualified", isqualified);//是否合格:true合格，false不合格
                    builder.add("VeterinarySign", shouyisign);   //兽医签字
                    builder.add("noconsentcauseid", reasonid);  //对应不合格原因id

                    if (auditEartagList.size() > 0) {
                        builder.add("notUpEarTagList", new Gson().toJson(auditEartagList));
                    } else {
                        builder.add("notUpEarTagList", "");
                    }
                    if (!TextUtils.isEmpty(hesuan_num.getText().toString())) {
                        builder.add("checkpig", hesuan_num.getText().toString());
                    }
                    RequestBody requestBody = builder.build();
                    isSubmitIng = true;
                    action.submitData(requestBody, authtoken);
                    break;
            }
        }
    };

    private String shouyiSignPath;
    @OnClick(R.id.layout_shouyi)
    public void veterinarian_qianming() {
        if (TextUtils.isEmpty(shouyiSignPath) || !shouyiSignPath.contains(".jpg") || !shouyiSignPath.contains("@upload")) {
            Intent intent = new Intent(DJcollectActivity.this, SignActivity.class);
            intent.putExtra("type", SIGN_SHOUYI);
            startActivityForResult(intent, SIGN_SHOUYI);
        }
    }

    /**
     * Holds one entry per dead animal, built by the dead-count watcher and filled with stored
     * tags; the adapter and the dialog's partial-fail check both read it.
     */
    private List<AnimalInsurance> animalInsuranceList = new ArrayList<>();

    /**
     * Unregisters the store and the bus, so events are not delivered while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    /**
     * Registers again; a result posted while paused is not delivered to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);

    }
    /**
     * Names, reads and uploads a signature file, reporting the outcome through a SUBMITPIC event.
     * A type of 0 or an empty object asks for a generated name; otherwise object is used as given.
     * Only keyName "shouyisign" is stored in shouyisign and uploaded. An empty sign returns at
     * once without posting an event.
     */
    public void readFileUpload(String sign, int type, String object, String userId,
                               String actionId, String keyName, boolean isSign) {
        try {
            if (TextUtils.isEmpty(sign)) {
                return;
            }
            //0随机，1指定
            if (type == 0 || object.equals("")) {
                // A remote path keeps its own last segment as the name.
                if(sign.contains("@upload")){
                    object = sign.substring(sign.lastIndexOf("/")+1,sign.length());
                }else {
                    // Generated names are a 17-digit timestamp, then a number from 0 to 99, then
                    // the file's extension, e.g. the timestamp followed by "42.jpg".
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String chars = format.format(new Date());
                    object = chars + (int) (Math.random() * 100);
                    // A path without "." makes lastIndexOf return -1 and substring throw; the
                    // catch then reports uploadFailure.
                    String ext = sign.substring(sign.lastIndexOf("."), sign.length());
                    object = object + ext;
                }
            }
            // Replaced by the file's bytes for a local path; for a remote path, nothing is read or
            // sent.
            byte[] fileByte = new byte[1024 * 100];
            if(!sign.contains("@upload")) {
                if (isSign) {
                    fileByte = FileBytesUtil.readBytes(sign);
                } else {
                    if (userId.equals("tpy")) {
                        fileByte = bitmapToByteForTPY(sign);
                    } else {
                        fileByte = bitmapToByte(sign, true);
                    }
                }
            }
            // Stored before the upload, so message 3 carries this name.
            if ("shouyisign".equals(keyName)) {
                this.shouyisign = object;
            }
            // Already remote, so nothing is uploaded; posting "online" makes reactToMainStore
            // proceed as it does after a successful upload.
            if(sign.contains("@upload")){
                DataBundle data = new DataBundle();
                data.put(DongJianCollectAction.DongJianCollectDataKeys.ID, "online");
                BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectAction.DongJianCollectType.SUBMITPIC,data));
            }else {
                if ("shouyisign".equals(keyName)) {
                    // Uploaded under the veterinarysign folder with the name chosen above.
                    ossUpload("@upload/veterinarysign/"+this.shouyisign,fileByte);
                }
            }
        } catch (Exception e) {
            // Any failure while naming or reading reports "uploadFailure", which clears
            // isSubmitIng and shows a toast.
            e.printStackTrace();
            DataBundle data = new DataBundle();
            data.put(DongJianCollectAction.DongJianCollectDataKeys.ID, "uploadFailure");
            BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectAction.DongJianCollectType.SUBMITPIC,data));
        }
    }
    /**
     * Hands the bytes to the uploader created by initOss; nothing is returned here.
     */
    public void ossUpload(String objectName,byte[] byteArray) {
        ossService.upload(objectName, byteArray);
    }
    @Override
    public int setLayout() {
        return R.layout.activity_dongjian_collect_detail;
    }
    /**
     * Called through the bus for each store event while registered, and closes any loading dialog
     * first, whatever the event type.
     */
    @Subscribe
    public void reactToMainStore(DongJianCollectStore store) {
        JsonParser parser = new JsonParser();
        JsonObject res = null;
        closeLoadingDialog();
        String toastMessage ="";
        switch (store.getType()) {

            // Errors go to the session-invalid dialog, which shows the store's message.
            case ERROR:
                new DialogUtil().showLoginSessionInvalidDialog(this, store.getMessage());
                System.out.println("----------error-------------" + store.getErrMsg());
                break;
            case SUBMIT:
                // The reply must be a JSON object. When "success" is true, the signature file is
                // deleted, RESULT_OK is set and the screen closes; otherwise the server's
                // "message" is shown.
                res = parser.parse(store.getMessage()).getAsJsonObject();
                isSubmitIng = false;
                if (res.has("success") && res.get("success").getAsBoolean()) {
                    toastMessage = "审核成功";
                    Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
                    deleteSignFile();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toastMessage = res.get("message").getAsString();
                    Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
                }
                break;
            case SUBMITPIC:
                // "online" (already remote) and "success" (upload done) both lead to handler
                // message 3; any other message ends the attempt.
                if(store.getMessage().equals("online")) {
                    handler.obtainMessage(3).sendToTarget();
                }else if(store.getMessage().equals("success")){//上传文件成功
                    handler.obtainMessage(3).sendToTarget();
                }else{
                    isSubmitIng = false;
                    Toast.makeText(DJcollectActivity.this, "上传签名失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Sets the list height to fit all rows: the measured row heights plus the dividers between
     * them. Example: three rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        //获取listview完整显示所需要的高度
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec, so each row reports its natural height.
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Opens the photo viewer at the tapped position, with the full photo list and album.
     */
    @OnItemClick(R.id.allPic)
    public void touchItemGridview(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(DJcollectActivity.this, ViewPagerWatchActivity.class);
        intent.putParcelableArrayListExtra("files", photoList);
        intent.putExtra("album", album);
        intent.putExtra("currentIndex", position);
        intent.putExtra("type", type);
        startActivityForResult(intent, PIC_VIEW_CODE);
    }

    /**
     * Makes a new spinner dialog on each call; the field then refers only to the newest one, which
     * closeLoadingDialog cancels.
     */
    public void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("数据加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was made or the latest one is no longer showing.
     */
    public void closeLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

}
