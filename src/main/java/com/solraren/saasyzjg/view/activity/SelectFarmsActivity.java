/*
 * Lets the user pick a farm from a server-supplied list and returns that farm's details.
 * initializeAfter shows a loading spinner, wires the side bar, list and filter box, then asks
 * FarmsRegisterAction for all farms. Replies arrive as FarmsRegisterStore events in
 * reactToRecipeAction221, which is on the bus only between onResume and onPause. An ALLLIST reply
 * fills nameList and creates the adapter. Tapping a farm sends a detail request by id, and a
 * DETAIL reply holding exactly one farm finishes with result 3024 and that farm's fields as
 * extras.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.PinyinHelper;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.FarmsRegisterAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.customviews.ClearEditText;
import com.solraren.saasyzjg.customviews.SideBar;
import com.solraren.saasyzjg.customviews.CharacterParser;
import com.solraren.saasyzjg.customviews.EasyFarmsPinyinComparator;
import com.solraren.saasyzjg.model.EasyFarms;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.StaFarms;
import com.solraren.saasyzjg.stores.FarmsRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.adapter.SortAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SelectFarmsActivity extends BaseActivity {

    private RelativeLayout rl_nav_logo;
    private TextView topMainTextView;

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;

    private CharacterParser characterParser;
    /**
     * Starts empty, so filtering before the list arrives finds nothing. It is replaced wholesale
     * on each ALLLIST reply.
     */
    private List<EasyFarms> nameList = new ArrayList<>();

    private EasyFarmsPinyinComparator pinyinComparator;


    private FarmsRegisterAction maction;
    private FarmsRegisterStore mStore;

    /**
     * Type of the last store event handled; it is only read inside the subscriber's switch.
     */
    private FarmsRegisterAction.FarmsRegisterActionType type;

    private ProgressDialog progressDialog;


    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initializeBefore() {
        // Created before the views are wired, so the request in initializeAfter and the
        // registration in onResume have objects to use.
        maction = new FarmsRegisterAction();
        mStore = new FarmsRegisterStore();
    }


    @Override
    public void createViews(Bundle savedInstanceState) {

    }

    @Override
    public void initializeAfter() {


        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        topMainTextView.setText("养殖场选择");
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                SelectFarmsActivity.this.finish();
            }
        });

        // Shown before the list request goes out and closed only in the ALLLIST case, after the
        // list has been rendered.
        showLoadingDialog();

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new EasyFarmsPinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 means no farm has that sort letter, so the list is only scrolled
                // when a match exists; before the list has arrived there is none.
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail request repeats the session's userkey and typestring and adds the
                // tapped farm's id, and its reply is handled in the DETAIL case. Without a network
                // only a toast is shown and the screen stays open.
                if (NetworkUtil.isNetworkAvailable(SelectFarmsActivity.this)) {
                    String userKey = UserSession.getInstance(SelectFarmsActivity.this).getUserKey();
                    String typeString = UserSession.getInstance(SelectFarmsActivity.this).getTypeString();


                    List<NameValuePair> pairList = new LinkedList<>();
                    NameValuePair nvp = new BasicNameValuePair("userkey", userKey);
                    pairList.add(nvp);
                    NameValuePair nvp1 = new BasicNameValuePair("typestring", typeString);
                    pairList.add(nvp1);
                    // This list has no header row, so the click position indexes the adapter
                    // directly.
                    NameValuePair nvp2 = new BasicNameValuePair("id", ((EasyFarms) adapter.getItem(position)).getId());

                    pairList.add(nvp2);
                    // URLEncodedUtils joins the pairs into one UTF-8 form string of the shape
                    // userkey=a&typestring=b&id=c.
                    String params = URLEncodedUtils.format(pairList, "UTF-8");
                    maction.getFarmsDetail(params);

                } else {
                    showToast(getString(R.string.network_not_connected));
                }

            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The list request carries only userkey and typestring, and its answer comes back as an
        // ALLLIST event.
        if (NetworkUtil.isNetworkAvailable(this)) {
            String userKey = UserSession.getInstance(this).getUserKey();
            String typeString = UserSession.getInstance(this).getTypeString();


            List<NameValuePair> pairList = new LinkedList<>();
            NameValuePair nvp = new BasicNameValuePair("userkey", userKey);
            pairList.add(nvp);
            NameValuePair nvp1 = new BasicNameValuePair("typestring", typeString);
            pairList.add(nvp1);
            String params = URLEncodedUtils.format(pairList, "UTF-8");
            maction.getAllFarmsList(params);

        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }


    // Converts the first character of the name to its pinyin initial; other characters pass through.
    public String ToFirstChar(String name) {
        // Only the first character of the name is examined. Characters above 128 go through PinyinHelper
        // with the format set above, and the first character of its first result is kept. If that
        // call throws, the character is left out and the result is empty.
        char[] chars = name.substring(0, 1).toCharArray();
        String firstchar = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c > 128) {
                try {
                    c = PinyinHelper.toHanyuPinyinStringArray(c, format)[0].charAt(0);
                    firstchar = firstchar + c;
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination ex) {
                    ex.printStackTrace();
                }
            } else {
                firstchar = firstchar + c;
            }
        }
        return firstchar;
    }

    /**
     * Copies each Farms into an EasyFarms with name, id and a sort letter. The letter comes from
     * ToFirstChar, while filterData matches on CharacterParser pinyin, so the index letters and
     * the search use different converters. A first character that maps to a–z becomes its
     * upper-case letter, and anything else becomes "#".
     */
    private List<EasyFarms> filledData(ArrayList<Farms> farmlist) {
        List<EasyFarms> namelist = new ArrayList<EasyFarms>();



        for (Farms data : farmlist) {

            EasyFarms data_ = new EasyFarms();
            data_.setName(data.getName());
            data_.setId(data.getId());


            String pinyin = ToFirstChar(data.getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                data_.setSortLetters(sortString.toUpperCase());
            } else {
                data_.setSortLetters("#");
            }

            namelist.add(data_);

        }


        return namelist;

    }


    /**
     * An empty query shows nameList itself. Otherwise a farm is kept when its name contains the
     * query or its pinyin starts with it. Typing before ALLLIST arrives has no list to filter.
     */
    private void filterData(String filterStr) {
        List<EasyFarms> filterList = new ArrayList<EasyFarms>();

        if (TextUtils.isEmpty(filterStr)) {
            filterList = nameList;
        } else {
            filterList.clear();
            for (EasyFarms data : nameList) {
                String name = data.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getPinyin(name).startsWith(filterStr.toString())) {
                    filterList.add(data);
                }
            }
        }

        Collections.sort(filterList, pinyinComparator);
        if (adapter != null) {
            adapter.updateListView(filterList);
        }
    }


    /**
     * Paired with onResume, so both the store and this subscriber are off the bus while the screen
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }


    /**
     * Dispatches on the store's type. ERROR shows the session-invalid dialog with the store's
     * message. ALLLIST rebuilds nameList, sorts it and creates a new adapter, which also gives the
     * side bar and filter something to act on. DETAIL returns only when the list holds exactly one
     * farm; with zero or several farms the screen stays open.
     */
    @Subscribe
    public void reactToRecipeAction221(FarmsRegisterStore farmsRegisterStore) {
        type = farmsRegisterStore.getType();
        switch (type) {

            case ERROR:
                new DialogUtil().showLoginSessionInvalidDialog(this, farmsRegisterStore.getMessage());
                break;
            case ALLLIST: {
                // Each ALLLIST reply replaces both the list and the adapter, so filter text typed
                // earlier is not reapplied until the text changes again.
                nameList = filledData(farmsRegisterStore.getAllfarmsArrayList());
                Collections.sort(nameList, pinyinComparator);
                adapter = new SortAdapter(this, nameList);
                sortListView.setAdapter(adapter);

                closeLoadingDialog();


            }
            break;
            case DETAIL: {

                ArrayList<Farms> farmsArrayList = farmsRegisterStore.getFarmsList();
                if (farmsArrayList.size() == 1) {
                    Farms fr = farmsArrayList.get(0);

                    // Extras the caller reads under code 3024: name, id, pig amount, insurance
                    // flag, animal id, sow count, slaughterhouse flag and rearing quantity.
                    Intent intent = new Intent();
                    intent.putExtra("textView_farms", fr.getName());
                    intent.putExtra("yangzhi_id", fr.getId());

                    intent.putExtra("pigamount", fr.getPigamount());

                    intent.putExtra("isbuyinsurance", fr.getIsbuyinsurance());

                    intent.putExtra("animalid", fr.getAnimal());

                    intent.putExtra("sowpig", fr.getSowpig());

                    intent.putExtra("IsSlaughterhouse", fr.getIsSlaughterhouse());
                    intent.putExtra("siyangliang", fr.getRearingquantity());
                    StaFarms st = new StaFarms();
                    st.setFarms(fr);
                    setResult(3024, intent);
                    SelectFarmsActivity.this.finish();
                }


            }
        }
    }


    /**
     * Spinner that cannot be dismissed by touching outside it. It is kept in progressDialog so
     * closeLoadingDialog can cancel it.
     */
    public void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("数据加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is no longer showing.
     */
    public void closeLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
