/*
 * Shows a farm record passed in from a list, lets a supervisor edit it, and submits it as audited.
 * It first fills the form from the "piginfo" bundle, then loads picker data in a chain:
 * initializeAfter requests init data, and each store event in reactToDongJianFarmStore requests
 * the next (INIT, then INSURANCE, then ANIMAL). Only after ANIMAL arrives is the form shown in
 * place of the loading view, along with the submit button. Submission goes through validateForm, a
 * confirmation dialog and submitForm. The SUBMIT event then closes the screen with RESULT_OK on
 * success.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.DongJianFarmAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.listener.EntityTextBinder;
import com.solraren.saasyzjg.model.Animal;
import com.solraren.saasyzjg.model.AnimalType;
import com.solraren.saasyzjg.model.Bank;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.stores.DongJianFarmStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.adapter.FarmInsuranceAdapter;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 养殖场审核（监管端）：列表传入Bundle "piginfo"，可修改后审核，审核成功后返回RESULT_OK。
 */
public class DJfarmActivity extends BaseActivity {
    /**
     * Request code for SelectAddressActivity; onActivityResult accepts the returned area only when
     * this code and RESULT_OK both match.
     */
    private static final int SELECT_ADDRESS = 5005;

    @Bind(R.id.editText_yangzhi)
    EditText editText_yangzhi;
    @Bind(R.id.editText_fuzeren)
    EditText editText_fuzeren;
    @Bind(R.id.editText_dianhua1)
    EditText editText_dianhua1;
    @Bind(R.id.editText_dianhua2)
    EditText editText_dianhua2;
    @Bind(R.id.editText_kaihu)
    EditText editText_kaihu;
    @Bind(R.id.editText_shenfen)
    EditText editText_shenfen;
    @Bind(R.id.editText_card)
    EditText editText_card;
    @Bind(R.id.editText_remark)
    EditText editText_remark;
    @Bind(R.id.textView_address)
    TextView textView_address;
    @Bind(R.id.layout_insurance)
    LinearLayout layout_insurance;
    @Bind(R.id.textView_istoubao)
    TextView textView_istoubao;
    @Bind(R.id.spinner_type)
    TextView spinner_type;
    @Bind(R.id.tablerow2_cunlan)
    LinearLayout tablerow2_cunlan;
    @Bind(R.id.tablerow1_cunlan)
    LinearLayout tablerow1_cunlan;
    @Bind(R.id.tablerow_animal)
    LinearLayout tablerow_animal;
    @Bind(R.id.tablerow_siyang)
    LinearLayout tablerow_siyang;
    @Bind(R.id.name2_cunlan)
    TextView name2_cunlan;
    @Bind(R.id.editText_cunlan_count1)
    EditText editText_cunlan_count1;
    @Bind(R.id.editText_cunlan_count2)
    EditText editText_cunlan_count2;
    @Bind(R.id.textView_yinhang)
    TextView textView_yinhang;
    @Bind(R.id.textView_yinhangid)
    TextView textView_yinhangid;
    @Bind(R.id.listview_insurance)
    ListView listview_insurance;
    @Bind(R.id.textView_farm_type)
    TextView textView_farm_type;
    @Bind(R.id.table_insurance)
    LinearLayout table_insurance;
    @Bind(R.id.yinhang_tips)
    TextView yinhang_tips;
    @Bind(R.id.card_tips)
    TextView card_tips;
    @Bind(R.id.editText_siyang_count)
    EditText editText_siyang_count;
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    @Bind(R.id.linearLayout_init_content)
    LinearLayout linearLayout_init_content;
    @Bind(R.id.layout_shoujidian)
    LinearLayout layout_shoujidian;
    @Bind(R.id.textView_shoujidian_name)
    TextView textView_shoujidian_name;
    @Bind(R.id.textView_shoujidian_id)
    TextView textView_shoujidian_id;
    @Bind(R.id.textView_fenzhan_name)
    TextView textView_fenzhan_name;
    @Bind(R.id.textView_fenzhan_id)
    TextView textView_fenzhan_id;
    @Bind(R.id.tablerow1_dangqiancunlan)
    LinearLayout tablerow1_dangqiancunlan;
    @Bind(R.id.editText_dangqiancunlan_count1)
    EditText editText_dangqiancunlan_count1;
    @Bind(R.id.nainiu_cunlan)
    LinearLayout nainiu_cunlan;
    @Bind(R.id.nainiu_cunlan_count)
    EditText nainiu_cunlan_count;
    @Bind(R.id.chengniu_cunlan)
    LinearLayout chengniu_cunlan;
    @Bind(R.id.chengniu_cunlan_count)
    EditText chengniu_cunlan_count;
    @Bind(R.id.duniu_cunlan)
    LinearLayout duniu_cunlan;
    @Bind(R.id.duniu_cunlan_count)
    EditText duniu_cunlan_count;
    @Bind(R.id.textView_zhuceleibie)
    TextView textView_zhuceleibie;
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;
    @Bind(R.id.textView_top_right)
    TextView textView_top_right;
    @Bind(R.id.farm_address)
    LinearLayout farm_address;
    @Bind(R.id.farm_fenzhan)
    LinearLayout farm_fenzhan;

    private DongJianFarmAction maction;
    private DongJianFarmStore mStore;
    private ProgressDialog progressdialog;
    /**
     * Extras from the list screen; fillForm, the button label and submitForm all read it, so the
     * launching intent must carry it.
     */
    private Bundle piginfo;
    /**
     * Set only when the bundle marks the farm as "已投保"; showAnimalType uses its entries to replace
     * the matching default animals, so saved counts and insurers reappear.
     */
    private Farms insFarms;// 已投保养殖场的投保动物
    /**
     * Selected area id, from the bundle or from SelectAddressActivity; validateForm rejects an
     * empty value.
     */
    private String areaId = "";
    /**
     * Selected animal type id; validateForm rejects both an empty value and "0".
     */
    private String animalId = "";
    /**
     * "1" labels the record as a slaughterhouse; it is taken from the bundle and sent back
     * unchanged.
     */
    private String isSlaughterhouse = "0";
    private String farmtype = "";
    /**
     * Picker sources for bank, collection point and sub-station; they stay empty until the INIT
     * event replaces them.
     */
    private ArrayList<BaseEntity> yinhangArrayList = new ArrayList<BaseEntity>();
    private ArrayList<BaseEntity> collPointArrayList = new ArrayList<BaseEntity>();
    private ArrayList<BaseEntity> fenzhanArrayList = new ArrayList<BaseEntity>();
    /**
     * Top-level animal types, filled by the ANIMAL event; before that the animal type dialog has
     * no items.
     */
    private List<AnimalType> animalTypeList = new ArrayList<AnimalType>();
    /**
     * The same list instance is handed to the adapter, so showAnimalType clears and refills it in
     * place instead of reassigning it.
     */
    private List<Animal> insuranceAnimalList = new ArrayList<Animal>();
    private FarmInsuranceAdapter adapter;

    @Override
    public int setLayout() {
        return R.layout.activity_dj_farm;
    }

    @Override
    public void initializeBefore() {
        maction = new DongJianFarmAction();
        mStore = new DongJianFarmStore();
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @Override
    public void initializeAfter() {
        // The back button reports RESULT_CANCELED, so the list screen can tell a cancel from a
        // successful audit.
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        tablerow_animal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAnimalType();
            }
        });
        // The adapter is created before any store event can arrive; the INSURANCE event calls
        // setBaoxianArrayList on it.
        adapter = new FarmInsuranceAdapter(this, insuranceAnimalList);
        listview_insurance.setAdapter(adapter);
        textView_top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitform();
            }
        });
        piginfo = getIntent().getBundleExtra("piginfo");
        topMainTextView.setText("养殖场审核");
        // fillForm must run before the next two lines, because it sets isSlaughterhouse and reads
        // the state the label depends on.
        fillForm();
        // An already audited record gets the label "修改" (modify); any other state gets "审核"
        // (audit).
        textView_top_right.setText("已审核".equals(piginfo.getString("state")) ? "修改" : "审核");
        textView_farm_type.setText("1".equals(isSlaughterhouse) ? "屠宰场" : "养殖场");
        showInsurance("是".equals(textView_istoubao.getText().toString()));
        // The loading view stays up until the ANIMAL event swaps it for the form.
        linearLayout_load_content.setVisibility(View.VISIBLE);
        linearLayout_init_content.setVisibility(View.INVISIBLE);
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Starts the load chain; without a network none of the picker lists or animal types
            // are fetched, and the form stays hidden behind the loading view.
            maction.getTransInitData(getUserParams());
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    /**
     * Builds a URL-encoded query string from the session key and type string; every init request
     * in the chain reuses it.
     */
    private String getUserParams() {
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("userkey", UserSession.getInstance(this).getUserKey()));
        nameValuePairs.add(new BasicNameValuePair("typestring", UserSession.getInstance(this).getTypeString()));
        return URLEncodedUtils.format(nameValuePairs, "UTF-8");
    }

    /**
     * 修改：用列表传入的养殖场信息填充表单
     */
    private void fillForm() {
        // Fills each field straight from the bundle, with no checks.
        editText_yangzhi.setText(piginfo.getString("name"));
        editText_fuzeren.setText(piginfo.getString("contacts"));
        editText_dianhua1.setText(piginfo.getString("mobile"));
        editText_dianhua2.setText(piginfo.getString("mobile2"));
        editText_shenfen.setText(piginfo.getString("idnumber"));
        // The bank id goes into both views; the name view shows the raw id until the INIT event
        // finds the matching Bank and replaces it with the bank name.
        textView_yinhang.setText(piginfo.getString("bank"));
        textView_yinhangid.setText(piginfo.getString("bank"));
        editText_kaihu.setText(piginfo.getString("bankname"));
        editText_card.setText(piginfo.getString("cardnumber"));
        editText_remark.setText(piginfo.getString("remark"));
        textView_address.setText(piginfo.getString("areaname"));
        // Defaults to "" when absent, so validateForm then asks for an address or animal type.
        areaId = piginfo.getString("areaid", "");
        animalId = piginfo.getString("animal", "");
        editText_cunlan_count1.setText(piginfo.getString("pigamount"));
        editText_cunlan_count2.setText(piginfo.getString("sowamount"));
        editText_siyang_count.setText(piginfo.getString("siyangliang"));
        editText_dangqiancunlan_count1.setText(piginfo.getString("nowamount"));
        nainiu_cunlan_count.setText(piginfo.getString("n_cow"));
        chengniu_cunlan_count.setText(piginfo.getString("y_cow"));
        duniu_cunlan_count.setText(piginfo.getString("d_cow"));
        textView_shoujidian_name.setText(piginfo.getString("collname"));
        textView_shoujidian_id.setText(piginfo.getString("collid"));
        textView_fenzhan_name.setText(piginfo.getString("fenzhanname"));
        textView_fenzhan_id.setText(piginfo.getString("fenzhanid"));
        isSlaughterhouse = piginfo.getString("IsSlaughterhouse", "0");
        farmtype = piginfo.getString("Farmtype", "");
        // The registration label depends only on the boolean "iswechat", which is false when the
        // key is missing.
        textView_zhuceleibie.setText(piginfo.getBoolean("iswechat") ? "微信注册" : "APP注册");
        // Only the exact value "已投保" turns insurance on; insFarms stays null otherwise.
        if ("已投保".equals(piginfo.getString("isbuyinsurance"))) {
            textView_istoubao.setText("是");
            insFarms = (Farms) piginfo.getSerializable("insuranceanimalcounts");
        }
    }

    /**
     * Shows or hides the insurance block and both bank hints together.
     */
    private void showInsurance(boolean isInsured) {
        int visibility = isInsured ? View.VISIBLE : View.GONE;
        layout_insurance.setVisibility(visibility);
        yinhang_tips.setVisibility(visibility);
        card_tips.setVisibility(visibility);
    }

    /**
     * 养殖种类选择（FindAnimal返回的大类）
     */
    private void selectAnimalType() {
        // Builds dialog labels in list order, so the clicked index maps straight back to the same
        // AnimalType.
        String[] names = new String[animalTypeList.size()];
        for (int i = 0; i < animalTypeList.size(); i++) {
            names[i] = animalTypeList.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("选择养殖种类")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAnimalType(animalTypeList.get(which));
                    }
                }).show();
    }

    /**
     * 按养殖种类显示存栏项（猪/牛），并列出此种类下的投保动物
     */
    private void showAnimalType(AnimalType animalType) {
        // Picks which stock rows to show. Pig is detected by id "1", cow by a name containing "牛".
        // Example: a pig type shows total, sow, feeding and current-stock rows and hides the three
        // cow rows. A cow type hides total and feeding and shows the dairy, adult and beef cow
        // rows. Any other type shows only total and feeding.
        animalId = animalType.getID();
        spinner_type.setText(animalType.getName());
        boolean isPig = "1".equals(animalId);
        boolean isCow = animalType.getName() != null && animalType.getName().contains("牛");
        tablerow1_cunlan.setVisibility(isCow ? View.GONE : View.VISIBLE);
        tablerow_siyang.setVisibility(isCow ? View.GONE : View.VISIBLE);
        tablerow2_cunlan.setVisibility(isPig ? View.VISIBLE : View.GONE);
        tablerow1_dangqiancunlan.setVisibility(isPig ? View.VISIBLE : View.GONE);
        nainiu_cunlan.setVisibility(isCow ? View.VISIBLE : View.GONE);
        chengniu_cunlan.setVisibility(isCow ? View.VISIBLE : View.GONE);
        duniu_cunlan.setVisibility(isCow ? View.VISIBLE : View.GONE);
        // Rebuilds the insurance rows from this type's children. A child with the same ID in
        // insFarms is replaced by the saved entry; if several match, the last one wins.
        insuranceAnimalList.clear();
        if (animalType.getChildrens() != null) {
            for (Animal animal : animalType.getChildrens()) {
                Animal shown = animal;
                if (insFarms != null && insFarms.getInsuranceanimalcounts() != null) {
                    for (Animal insured : insFarms.getInsuranceanimalcounts()) {
                        if (animal.getID().equals(insured.getID())) {
                            shown = insured;
                        }
                    }
                }
                insuranceAnimalList.add(shown);
            }
        }
        // Resizes the list to its full content height, so each row can be laid out as a child
        // view; getInsuranceAnimals reads only child rows.
        adapter.notifyDataSetChanged();
        setListViewHeight(listview_insurance);
    }

    @OnClick(R.id.textView_yinhang)
    public void yinhang() {
        // The binder gets both the name view and the id view; validateForm and submitForm read
        // only the id view.
        new DialogUtil().showSelectDialog(this, yinhangArrayList, true, new EntityTextBinder(this, textView_yinhang, textView_yinhangid), 0);
    }

    @OnClick(R.id.table_insurance)
    public void isToubao() {
        // Flips between "是" and "否" and shows or hides the insurance block to match.
        boolean isInsured = !"是".equals(textView_istoubao.getText().toString());
        textView_istoubao.setText(isInsured ? "是" : "否");
        showInsurance(isInsured);
    }

    @OnClick(R.id.layout_shoujidian)
    public void shoujidian() {
        new DialogUtil().showSelectDialog(this, collPointArrayList, true, new EntityTextBinder(this, textView_shoujidian_name, textView_shoujidian_id), 0);
    }

    @OnClick(R.id.farm_fenzhan)
    public void fenzhan() {
        new DialogUtil().showSelectDialog(this, fenzhanArrayList, true, new EntityTextBinder(this, textView_fenzhan_name, textView_fenzhan_id), 0);
    }

    @OnClick(R.id.farm_address)
    public void set() {
        Intent intent = new Intent();
        intent.setClass(this, SelectAddressActivity.class);
        startActivityForResult(intent, SELECT_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns "AreaName" for display and "AreaId" for submission; a cancel leaves
        // the old area in place.
        if (resultCode == RESULT_OK && requestCode == SELECT_ADDRESS) {
            textView_address.setText(data.getStringExtra("AreaName"));
            areaId = data.getStringExtra("AreaId");
        }
    }

    /**
     * 投保动物：每行填写了投保数量的动物
     */
    private JsonArray getInsuranceAnimals() {
        JsonArray insuranceAnimals = new JsonArray();
        for (int i = 0; i < listview_insurance.getChildCount(); i++) {
            View row = listview_insurance.getChildAt(i);
            String count = ((EditText) row.findViewById(R.id.editText_toubaonum)).getText().toString();
            if (TextUtils.isEmpty(count)) {
                continue;
            }
            String tiaokuan = ((TextView) row.findViewById(R.id.ins_item_tiaokuan_text)).getText().toString();
            JsonObject insuranceAnimal = new JsonObject();
            insuranceAnimal.addProperty("animalid", insuranceAnimalList.get(listview_insurance.getFirstVisiblePosition() + i).getID());
            insuranceAnimal.addProperty("count", count);
            insuranceAnimal.addProperty("insuranceid", ((TextView) row.findViewById(R.id.textView_gongsiid)).getText().toString());
            insuranceAnimal.addProperty("insurancetype", tiaokuan.equals("A条款") ? "1" : tiaokuan.equals("B条款") ? "2" : "");
            insuranceAnimal.addProperty("Iscontract", "是".equals(((TextView) row.findViewById(R.id.ins_item_hetongzhu_text)).getText().toString()));
            insuranceAnimals.add(insuranceAnimal);
        }
        return insuranceAnimals;
    }

    /**
     * Checks in order and shows only the first failing message. The bank, card, count and insurer
     * checks run only when insurance is "是". Any insured row with an empty insuranceid fails the
     * form.
     */
    public boolean validateForm() {
        String message = null;
        if (TextUtils.isEmpty(editText_yangzhi.getText().toString().trim())) {
            message = "请填写养殖场名称！";
        } else if (TextUtils.isEmpty(editText_fuzeren.getText().toString().trim())) {
            message = "请填写负责人！";
        } else if (TextUtils.isEmpty(editText_dianhua1.getText().toString().trim())) {
            message = "请填写联系电话！";
        } else if (TextUtils.isEmpty(areaId)) {
            message = "请选择养殖场地址！";
        } else if (TextUtils.isEmpty(animalId) || animalId.equals("0")) {
            message = "请选择养殖种类！";
        } else if ("是".equals(textView_istoubao.getText().toString())) {
            JsonArray insuranceAnimals = getInsuranceAnimals();
            if (TextUtils.isEmpty(textView_yinhangid.getText().toString())) {
                message = "请选择开户银行！";
            } else if (TextUtils.isEmpty(editText_card.getText().toString().trim())) {
                message = "请填写银行卡号！";
            } else if (insuranceAnimals.size() == 0) {
                message = "请填写投保数量！";
            } else {
                for (int i = 0; i < insuranceAnimals.size(); i++) {
                    if (insuranceAnimals.get(i).getAsJsonObject().get("insuranceid").getAsString().length() == 0) {
                        message = "请选择投保公司！";
                    }
                }
            }
        }
        if (message != null) {
            showToast(message);
            return false;
        }
        return true;
    }

    /**
     * The network check comes before validation, so the user is not told of form errors while
     * offline; the actual send waits for the confirmation dialog.
     */
    public void submitform() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        if (validateForm()) {
            new AlertDialog.Builder(this).setMessage("请仔细核对养殖场信息，确定提交？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitForm();
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * 确认后提交，audit=1 表示审核通过
     */
    public void submitForm() {
        // The dialog cannot be cancelled, so it stays until a SUBMIT or ERROR event dismisses it.
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);
        progressdialog.setMessage("正在提交");
        progressdialog.show();
        boolean isInsured = "是".equals(textView_istoubao.getText().toString());
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Sends the original record id from the bundle, or "" if absent.
        builder.add("id", piginfo.getString("id", ""));
        builder.add("userkey", UserSession.getInstance(this).getUserKey());
        builder.add("name", editText_yangzhi.getText().toString().trim());
        builder.add("contacts", editText_fuzeren.getText().toString().trim());
        builder.add("mobile", editText_dianhua1.getText().toString().trim());
        builder.add("mobile2", editText_dianhua2.getText().toString().trim());
        builder.add("idnumber", editText_shenfen.getText().toString().trim());
        // Sends the bank id from the id view, not the displayed bank name.
        builder.add("bank", textView_yinhangid.getText().toString());
        builder.add("bankname", editText_kaihu.getText().toString().trim());
        builder.add("cardnumber", editText_card.getText().toString().trim());
        builder.add("areaid", areaId);
        builder.add("animal", animalId);
        builder.add("pigamount", editText_cunlan_count1.getText().toString());
        builder.add("sowamount", editText_cunlan_count2.getText().toString());
        // The value read from bundle key "siyangliang" goes back under the name "rearingquantity".
        builder.add("rearingquantity", editText_siyang_count.getText().toString());
        builder.add("nowamount", editText_dangqiancunlan_count1.getText().toString());
        builder.add("n_cow", nainiu_cunlan_count.getText().toString());
        builder.add("y_cow", chengniu_cunlan_count.getText().toString());
        builder.add("d_cow", duniu_cunlan_count.getText().toString());
        builder.add("collectionpointid", textView_shoujidian_id.getText().toString());
        builder.add("BaseStationID", textView_fenzhan_id.getText().toString());
        builder.add("IsSlaughterhouse", isSlaughterhouse);
        builder.add("farmtype", farmtype);
        // Sends the same labels fillForm matches on, so a resubmitted insured farm reloads as
        // insured.
        builder.add("isbuyinsurance", isInsured ? "已投保" : "未投保");
        // Rebuilds the insurance JSON from the current rows, the same way validateForm did.
        builder.add("insuranceanimal", isInsured ? getInsuranceAnimals().toString() : "");
        builder.add("remark", editText_remark.getText().toString());
        builder.add("audit", "1");
        maction.submitData(UserSession.getInstance(this).getTypeString(), builder.build());
    }

    @Subscribe
    public void reactToDongJianFarmStore(DongJianFarmStore store) {
        switch (store.getType()) {
            case INIT:
                yinhangArrayList = store.getKaihuArrayList();
                collPointArrayList = store.getCollPointArrayList();
                fenzhanArrayList = store.getFenzhanArrayList();
                for (BaseEntity entity : yinhangArrayList) {
                    // Casts each entry to Bank and shows the name whose ID equals the id that
                    // fillForm put in the hidden view.
                    if (((Bank) entity).getID().equals(textView_yinhangid.getText().toString())) {
                        textView_yinhang.setText(((Bank) entity).getBankName());
                    }
                }
                maction.getInsuranceInitData(getUserParams());
                break;
            case INSURANCE:
                adapter.setBaoxianArrayList(store.getBaoXianArrayList());
                maction.getAnimalData("ParentID=-1");
                break;
            case ANIMAL:
                // Parses the raw JSON message into AnimalType objects and calls showAnimalType for
                // the type matching the record's animalId.
                animalTypeList = new Gson().fromJson(store.getMessage(), new TypeToken<List<AnimalType>>() {
                }.getType());
                for (AnimalType animalType : animalTypeList) {
                    if (animalType.getID().equals(animalId)) {
                        showAnimalType(animalType);
                    }
                }
                // The form appears only here, after all three loads have succeeded.
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                linearLayout_init_content.setVisibility(View.VISIBLE);
                textView_top_right.setVisibility(View.VISIBLE);
                break;
            case SUBMIT:
                // The dialog was created in submitForm, which is the only path that produces this
                // event.
                progressdialog.dismiss();
                JsonObject result = new JsonParser().parse(store.getMessage()).getAsJsonObject();
                // Success needs a true "success" field; otherwise the server's "message" field is
                // shown and the screen stays open for another try.
                if (result.has("success") && result.get("success").getAsBoolean()) {
                    showToast("审核成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(result.get("message").getAsString());
                }
                break;
            case ERROR:
                // Null-checked because this event can arrive during the init chain, before any
                // submit has created the dialog.
                if (progressdialog != null) {
                    progressdialog.dismiss();
                }
                new DialogUtil().showLoginSessionInvalidDialog(this, store.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * 直接重新计算加载后的ListView的Height来重新设定ListView占用的空间大小
     */
    public void setListViewHeight(ListView listView) {
        // Measures each row with unspecified size specs, adds up their heights, then adds one
        // divider between each pair. Example: 3 rows of 100px with a 2px divider give 300 + 2·2 =
        // 304.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View item = listAdapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Store and screen are unregistered here and registered again in onResume, so store events
        // arriving while the screen is paused do not reach it.
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }
}
