/*
 * Shows a paged, pull-to-refresh list of farms filtered by the "type" extra of the launching
 * Intent, and opens FarmsRegisterActivity with the details of a tapped farm. Every request goes
 * out through StatisticAction.getIndexFarmDetail as a URL-encoded form string. Results arrive
 * later as StatisticStore events on the Otto bus, and reactToRecipeAction uses the refresh and
 * loadmore flags to decide whether to rebuild, replace or append the list. A busy flag ignores
 * further pull gestures until a FARMLIST or ERROR event clears it, and the activity only receives
 * bus events between onResume and onPause.
 */
package com.solraren.saasyzjg.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.StatisticAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.stores.StatisticStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.adapter.FarmsListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class FarmsListInsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, ListEmptyListener {

    /**
     * Sends the farm-detail request; the result does not come back from this call but through the
     * bus into reactToRecipeAction.
     */
    private StatisticAction maction;

    @Override
    public int setLayout() {
        return R.layout.activity_farmlist_ins;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        // The empty-data layout starts hidden and is only shown when the adapter reports an empty
        // list through onListEmpty.
        pullPushListView_farms_list = (PullPushListView) findViewById(R.id.pullPushListView_farms_list_ins);
        textView_yangzhichang_list_empty = (LinearLayout) findViewById(R.id.layout_no_data);
        textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);


        linearLayout_load_content = (LinearLayout) this.findViewById(R.id.linearLayout_load_content);
        pullPushListView_farms_list.setPullRefreshEnable(true);
        pullPushListView_farms_list.setPullLoadEnable(true);
        pullPushListView_farms_list.setOnItemClickListener(this);
        pullPushListView_farms_list
                .setPullPushListViewListener(new PullPushListView.PullPushListener() {

                    @Override
                    public void onRefresh() {
                        // Only one request may be in flight: busy is set here and cleared only
                        // when reactToRecipeAction handles a FARMLIST or ERROR event, so pulls
                        // made meanwhile are dropped.
                        if (busy == 1) {
                            return;
                        }
                        busy = 1;
                        refresh = true;
                        loadmore = false;
                        // refreshResult sets refresh and loadmore back to false, so the response
                        // is handled by the initial-load branch, which builds a new adapter. The
                        // refresh header is stopped at once, before that response arrives.
                        refreshResult();
                        pullPushListView_farms_list.stopRefresh();// 停止刷新
                    }

                    @Override
                    public void onLoadMore() {
                        if (busy == 1) {
                            return;
                        }
                        busy = 1;
                        refresh = false;
                        loadmore = true;
                        // page advances before the request is sent, so the first load-more after
                        // the initial load asks for pi=2 with ps=17, or ps=10 once refreshResult
                        // has run.
                        page++;
                        String userkey = UserSession.getInstance(
                                FarmsListInsActivity.this).getUserKey();
                        String typestring = UserSession.getInstance(
                                FarmsListInsActivity.this).getTypeString();
                        List<NameValuePair> params = new LinkedList<NameValuePair>();
                        params.add(new BasicNameValuePair("userkey", userkey));
                        params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                        params.add(new BasicNameValuePair("pi", String.valueOf(page)));
                        params.add(new BasicNameValuePair("DetailType", farmtype));
                        params.add(new BasicNameValuePair("typestring", typestring));
                        // Only load-more sends a farmname filter, and it falls back to an empty
                        // name when there is no search field.
                        params.add(new BasicNameValuePair("farmname", editText_search_yangzhiname == null ? "" :
                                editText_search_yangzhiname.getText().toString()));
                        // Produces a query string such as "userkey=...&ps=17&pi=2&DetailType=...",
                        // with each value percent-encoded as UTF-8.
                        String temparam = URLEncodedUtils.format(params, HTTP.UTF_8);
                        maction.getIndexFarmDetail(temparam);
                    }
                });
    }

    @Override
    public void initializeBefore() {
        // The store must exist here because onResume registers it on the bus.
        maction = new StatisticAction();
        mStore = new StatisticStore();
        ButterKnife.bind(this);
    }

    @Override
    public void initializeAfter() {

        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        // The Intent must carry a "type" extra, or contains() is called on null and throws. The
        // title is picked by substring: uninsured farms, insured farms, or all farms for any other
        // value.
        farmtype = getIntent().getStringExtra("type");
        if (farmtype.contains("NoBuyInsuranceFarm")) {
            topMainTextView.setText("未投保养殖场");
        } else if (farmtype.contains("IsBuyInsuranceFarm")) {
            topMainTextView.setText("投保养殖场");
        } else {
            topMainTextView.setText("全部养殖场");
        }

        rl_nav_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The logo acts as a back button and reports RESULT_CANCELED to the caller.
                FarmsListInsActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The first load uses page 1 with the initial page size of 17 and clears both flags, so
        // its response takes the initial-load branch. When the network is unavailable, only a
        // toast is shown and no request is made.
        if (NetworkUtil.isNetworkAvailable(this)) {
            String userkey = UserSession.getInstance(this).getUserKey();
            String typestring = UserSession.getInstance(this).getTypeString();
            page = 1;
            loadmore = false;
            refresh = false;
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", userkey));
            params.add(new BasicNameValuePair("DetailType", farmtype));
            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            params.add(new BasicNameValuePair("typestring", typestring));
            String temparam = URLEncodedUtils.format(params, HTTP.UTF_8);
            maction.getIndexFarmDetail(temparam);

        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK, including one from the 1003 edit screen,
        // reloads the list from page 1 with page size 10.
        if (resultCode == RESULT_OK) {
            refreshResult();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped farm is read from the adapter and copied field by field into the "piginfo"
        // Bundle for the edit screen. isupdate is always "0" here.
        Farms farms = (Farms) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.setClass(this, FarmsRegisterActivity.class);
        Bundle piginfo = new Bundle();
        piginfo.putString("isupdate", "0");
        piginfo.putString("IsSlaughterhouse", farms.getIsSlaughterhouse());
        piginfo.putString("Farmtype", farms.getFarmtype());
        piginfo.putString("id", farms.getId());
        piginfo.putString("name", farms.getName());
        piginfo.putString("bank", farms.getBank());
        piginfo.putString("bankname", farms.getBankname());
        piginfo.putString("cardnumber", farms.getCardnumber());
        piginfo.putString("contacts", farms.getContacts());
        piginfo.putString("idnumber", farms.getIdnumber());
        piginfo.putString("mobile", farms.getMobile());
        piginfo.putString("pigamount", farms.getPigamount());
        piginfo.putString("remark", farms.getRemark());
        piginfo.putString("sowamount", farms.getSowamount());
        piginfo.putString("state", farms.getState());
        // areaname joins the parent area and area names with no separator, so a parent "North" and
        // an area "East" give "NorthEast".
        piginfo.putString("areaname", farms.getAreaparentname() + farms.getAreaname());
        piginfo.putString("areaid", farms.getAreaid());
        piginfo.putString("areaparentid", farms.getAreaparentid());
        piginfo.putString("areaparentname", farms.getAreaparentname());
        piginfo.putString("collcount", farms.getCollcount());
        // A null animal value is sent as "0".
        piginfo.putString("animal", farms.getAnimal() == null ? "0" : farms.getAnimal());
        piginfo.putString("mobile2", farms.getMobile2()); // 第二账号电话
        piginfo.putString("bank2", farms.getBank2());   // 第二账号银行
        piginfo.putString("nowamount", farms.getNowamount()); // 养殖量
        piginfo.putBoolean("iswechat", farms.iswechat());
        piginfo.putString("isbuyinsurance", farms.getIsbuyinsurance());
        piginfo.putString("siyangliang", farms.getRearingquantity());
        piginfo.putString("collid", farms.getCollectionpointid());
        piginfo.putString("collname", farms.getCollectionpointname());
        piginfo.putString("fenzhanid", farms.getBaseStationID());
        piginfo.putString("fenzhanname", farms.getBaseStationname());
        piginfo.putString("n_cow", farms.getN_cow());
        piginfo.putString("y_cow", farms.getY_cow());
        piginfo.putString("d_cow", farms.getD_cow());
        piginfo.putBoolean("isSpecial", farms.isSpecial());
        // getIsbuyinsurance must not be null, or equals throws. The extra bank and insurance
        // fields, and the whole Farms object as a Serializable, are only added for farms marked
        // insured ("已投保").
        if (farms.getIsbuyinsurance().equals("已投保")) {

            piginfo.putString("bank3", farms.getBank3());
            piginfo.putString("bank4", farms.getBank4());
            piginfo.putString("cardnumber2", farms.getCardnumber2());
            piginfo.putString("bankname2", farms.getBank4name());
            piginfo.putString("insurance", farms.getInsurance());
            piginfo.putSerializable("insuranceanimalcounts", farms);
        }
        intent.putExtra("piginfo", piginfo);
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onListEmpty(boolean isEmpty) {
        // An empty list turns off pull-to-load-more and shows the no-data layout. A non-empty list
        // turns load-more back on and makes the list visible.
        if (isEmpty) {
            pullPushListView_farms_list.setPullLoadEnable(false);
            textView_yangzhichang_list_empty.setVisibility(View.VISIBLE);

        } else {
            pullPushListView_farms_list.setPullLoadEnable(true);
            pullPushListView_farms_list.setVisibility(View.VISIBLE);
            textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the store and the activity are off the bus
        // while paused.
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    @Subscribe
    public void reactToRecipeAction(StatisticStore store) {
        // The flags set by the request identify what this response is for. When both are false it
        // is an initial load or a reload: the list contents are replaced and a new adapter is
        // attached. When refresh is true the contents are replaced in the existing adapter. When
        // loadmore is true the new page is appended. Any other event type leaves busy set.
        type = store.getType();
        switch (type) {
            case FARMLIST:

                if (!refresh && !loadmore) {
                    farmsArrayList.clear();
                    farmsArrayList.addAll(store.getFarmList());
                    adapter = new FarmsListAdapter(FarmsListInsActivity.this,
                            this.farmsArrayList);
                    adapter.setOnlistsizeemptyListener(FarmsListInsActivity.this);
                    pullPushListView_farms_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // A short first page means there is nothing more to load: for example, 12
                    // farms against rows=17 stops load-more at once.
                    if (store.getFarmList().size() < rows) {
                        pullPushListView_farms_list.stopLoadMore();
                    }
                    refresh = false;
                    loadmore = false;
                }
                if (refresh) {
                    farmsArrayList.clear();
                    farmsArrayList.addAll(store.getFarmList());
                    adapter.notifyDataSetChanged();
                    pullPushListView_farms_list.stopRefresh();
                    refresh = false;
                }
                if (loadmore) {

                    // An empty page shows a "no more farms" toast and leaves the list and page
                    // counter as they are.
                    if (store.getFarmList().size() == 0) {
                        Toast.makeText(FarmsListInsActivity.this, "没有更多养殖场了...",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        farmsArrayList.addAll(store.getFarmList());
                        adapter.notifyDataSetChanged();
                    }
                    pullPushListView_farms_list.stopLoadMore();
                    loadmore = false;
                }
                // The loading overlay is only hidden after a FARMLIST response. The ERROR branch
                // leaves it as it is but still clears busy, so the user can pull again.
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                busy = 0;
                break;
            case ERROR:
                new DialogUtil().showLoginSessionInvalidDialog(
                        FarmsListInsActivity.this, store.getErrMsg());
                busy = 0;
                break;
        }

    }

    LinearLayout linearLayout_load_content;
    public LinearLayout textView_yangzhichang_list_empty;
    PullPushListView pullPushListView_farms_list;
    EditText editText_search_yangzhiname;
    LinearLayout layout;
    /**
     * page is the 1-based "pi" parameter and rows is the "ps" page size. rows starts at 17,
     * becomes 10 once refreshResult runs, and nothing here sets it back.
     */
    private int page = 1;
    private int rows = 17;
    private StatisticStore mStore;
    /**
     * Both flags false means the next response is an initial load or a reload. Only one of them is
     * ever set true before a request.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    private StatisticAction.StatisticActionType type;
    private RelativeLayout rl_nav_logo;
    private TextView topMainTextView;
    private ArrayList<Farms> farmsArrayList = new ArrayList<Farms>();
    /**
     * 1 while a pull-triggered request is pending, 0 otherwise.
     */
    private int busy = 0;
    private String farmtype = "";
    private FarmsListAdapter adapter;

    /**
     * Reloads from page 1 with page size 10. It clears the search text and the flags, re-enables
     * load-more, and sends no farmname filter. Callers that need a load-more or refresh state must
     * set the flags after this call, not before.
     */
    public void refreshResult() {
        rows = 10;
        page = 1;
        loadmore = false;
        refresh = false;
        if (editText_search_yangzhiname != null)
            editText_search_yangzhiname.setText("");
        pullPushListView_farms_list.setPullLoadEnable(true);
        String userkey = UserSession.getInstance(FarmsListInsActivity.this)
                .getUserKey();
        String typestring = UserSession.getInstance(FarmsListInsActivity.this).getTypeString();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey", userkey));
        params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
        params.add(new BasicNameValuePair("DetailType", FarmsListInsActivity.this.farmtype));
        params.add(new BasicNameValuePair("pi", String.valueOf(page)));
        params.add(new BasicNameValuePair("typestring", typestring));
        String temparam = URLEncodedUtils.format(params, HTTP.UTF_8);
        maction.getIndexFarmDetail(temparam);
    }

}
