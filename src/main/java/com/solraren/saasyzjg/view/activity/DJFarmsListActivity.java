/*
 * Shows a paged, pull-to-refresh list of farms filtered by one condition taken from the launching
 * intent, and opens a farm's detail screen when a row is tapped. initializeAfter sends the first
 * page request, the pull listeners send later pages or a reload, and every reply comes back as a
 * FarmsRegisterStore event to reactToRecipeAction. That handler merges the reply into
 * farmsArrayList according to the refresh and loadmore flags set before the request. The busy
 * flag, page counter and flags are shared between the request side and the reply handler, so a
 * request and its reply must pair up one at a time.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.FarmsRegisterAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.stores.FarmsRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.adapter.DJFarmsListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Also listens to the list adapter's empty callback, so the empty-state layout and the load-more
 * gesture follow the adapter's contents.
 */
public class DJFarmsListActivity extends BaseActivity implements AdapterView.OnItemClickListener,ListEmptyListener {

    @Bind(R.id.pullPushListView_farms_list_ins)
    PullPushListView pullPushListView_farms_list;
    private FarmsRegisterAction maction;
    private FarmsRegisterStore mStore;
    public LinearLayout textView_yangzhichang_list_empty;
    private FarmsRegisterAction.FarmsRegisterActionType type;
    /**
     * page is the 1-based page index sent as "pi", and rows is the page size sent as "ps"; rows
     * starts at 17 and refreshResult sets it to 10 for every later request.
     */
    private int page = 1, rows = 17;
    /**
     * Mode flags that tell the reply handler how to merge the next LIST reply: both false rebuilds
     * the adapter, refresh replaces the contents, loadmore appends.
     */
    private boolean refresh = false, loadmore = false;
    private ArrayList<Farms> farmsArrayList = new ArrayList<Farms>();
    private DJFarmsListAdapter adapter;
    @Bind(R.id.editText_search_yangzhiname)
    EditText editText_search_yangzhiname;
    LinearLayout layout;
    // 1 while a list request is in progress, blocks further pull actions
    private int busy = 0;
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    private String farmtype = "";
    private TextView topMainTextView;
    /**
     * Server filters; initializeAfter sets exactly one of these three, and the other two are sent
     * as empty strings.
     */
    private String audit="";
    private String waring="";
    private String nodeath="";
    private RelativeLayout rl_nav_logo;

    @Override
    public void createViews(Bundle savedInstanceState) {
        pullPushListView_farms_list = (PullPushListView) findViewById(R.id.pullPushListView_farms_list_ins);
        textView_yangzhichang_list_empty = (LinearLayout) findViewById(R.id.layout_no_data);
        textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);
        linearLayout_load_content = (LinearLayout) findViewById(R.id.linearLayout_load_content);
        pullPushListView_farms_list.setPullRefreshEnable(true);
        pullPushListView_farms_list.setPullLoadEnable(true);
        pullPushListView_farms_list.setOnItemClickListener(this);
        // Each callback returns at once while busy is 1, so a second pull cannot send a request
        // before the first reply is handled.
        pullPushListView_farms_list.setPullPushListViewListener(new PullPushListView.PullPushListener() {
            @Override
            public void onLoadMore() {
                if (busy==1){
                    return;
                }
                busy=1;
                refresh = false;
                loadmore = true;
                // The page is advanced before the request; if the reply is an ERROR, the handler
                // steps it back so the same page is asked for again.
                page++;
                String userKey = UserSession.getInstance(DJFarmsListActivity.this).getUserKey();
                String typeString=UserSession.getInstance(DJFarmsListActivity.this).getTypeString();
                List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("userkey", userKey));
                params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                params.add(new BasicNameValuePair("pi", String.valueOf(page)));
                params.add(new BasicNameValuePair("typestring", typeString));
                params.add(new BasicNameValuePair("audit", audit));
                params.add(new BasicNameValuePair("nodeath", nodeath));
                params.add(new BasicNameValuePair("warning", waring));
                // The pairs are encoded as an application/x-www-form-urlencoded UTF-8 string,
                // which is the form getFarmsList receives here and in the other two request
                // builders.
                String param = URLEncodedUtils.format(params, "UTF-8");
                maction.getFarmsList(param);
            }

            @Override
            public void onRefresh() {
                if (busy==1){
                    return;
                }
                busy=1;
                refresh = true;
                loadmore = false;
                // refreshResult sets refresh back to false, so this reload's reply goes through
                // the handler's first-load branch, which rebuilds the adapter.
                refreshResult();
                pullPushListView_farms_list.stopRefresh();
            }
        });
    }

    @Override
    public void initializeAfter() {
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        // The "type" extra must be present, since contains is called on it. Example: "warning"
        // fails the audit test and passes the warning test, so waring becomes "1" while audit and
        // nodeath stay "".
        farmtype = getIntent().getStringExtra("type");
        if (farmtype.contains("audit")) {
            topMainTextView.setText("未审核养殖场");
            audit="0";
        } else if (farmtype.contains("warning")) {
            topMainTextView.setText("超出预警养殖场");
            waring="1";
        }else{
            topMainTextView.setText("无死亡猪只养殖场");
            nodeath="1";
        }

        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without a network this only shows a toast, so the list stays empty until a pull gesture
        // sends a request.
        if (NetworkUtil.isNetworkAvailable(this)) {
            page = 1;
            loadmore = false;
            refresh = false;
            String userKey = UserSession.getInstance(this).getUserKey();
            String typeString=UserSession.getInstance(this).getTypeString();
            List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("userkey", userKey));
            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            params.add(new BasicNameValuePair("typestring", typeString));
            params.add(new BasicNameValuePair("audit", audit));
            params.add(new BasicNameValuePair("nodeath", nodeath));
            params.add(new BasicNameValuePair("warning", waring));
            String param = URLEncodedUtils.format(params, "UTF-8");
            maction.getFarmsList(param);
        } else {
            showToast(getString(R.string.network_not_connected));
        }

    }

    @Override
    public void initializeBefore() {
        // The action and store must exist before initializeAfter and the pull listeners call
        // getFarmsList, so they are created here.
        maction = new FarmsRegisterAction();
        mStore = new FarmsRegisterStore();
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen opened from onItemClick with request code 1003 that returns RESULT_OK
        // causes the list to reload from page 1.
        if (resultCode == RESULT_OK) {
            refreshResult();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_farmlist_ins;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is taken from the adapter rather than farmsArrayList, so the position the list
        // view reports is resolved by the adapter itself.
        Farms farms = (Farms) adapterView.getAdapter().getItem(i);
        Intent intent = new Intent();
        intent.setClass(this, DJfarmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("isupdate", "0");
        bundle.putString("IsSlaughterhouse", farms.getIsSlaughterhouse());
        bundle.putString("Farmtype", farms.getFarmtype());
        bundle.putString("id", farms.getId());
        bundle.putString("name", farms.getName());
        bundle.putString("bank", farms.getBank());
        bundle.putString("bankname", farms.getBankname());// 开户银行名称
        bundle.putString("cardnumber", farms.getCardnumber());
        bundle.putString("contacts", farms.getContacts());
        bundle.putString("idnumber", farms.getIdnumber());
        bundle.putString("mobile", farms.getMobile());
        bundle.putString("pigamount", farms.getPigamount());
        bundle.putString("remark", farms.getRemark());
        bundle.putString("sowamount", farms.getSowamount());
        bundle.putString("state", farms.getState());
        // The area shown is the parent area name followed directly by the area name, with no
        // separator.
        bundle.putString("areaname",
                farms.getAreaparentname() + farms.getAreaname());
        bundle.putString("areaid", farms.getAreaid());
        bundle.putString("areaparentid", farms.getAreaparentid());
        bundle.putString("areaparentname", farms.getAreaparentname());
        bundle.putString("collcount", farms.getCollcount());
        // A missing animal value is sent as "0" so the detail screen always receives a string.
        bundle.putString("animal", farms.getAnimal() == null ? "0" : farms.getAnimal());
        bundle.putString("mobile2", farms.getMobile2());
        bundle.putString("bank2", farms.getBank2());
        bundle.putString("nowamount", farms.getNowamount());
        bundle.putBoolean("iswechat", farms.iswechat());
        bundle.putString("isbuyinsurance", farms.getIsbuyinsurance());
        bundle.putString("siyangliang", farms.getRearingquantity());
        bundle.putString("collid", farms.getCollectionpointid());
        bundle.putString("collname", farms.getCollectionpointname());
        bundle.putString("fenzhanid", farms.getBaseStationID());
        bundle.putString("fenzhanname", farms.getBaseStationname());
        bundle.putString("n_cow", farms.getN_cow());
        bundle.putString("y_cow", farms.getY_cow());
        bundle.putString("d_cow",farms.getD_cow());
        bundle.putBoolean("isSpecial",farms.isSpecial());
        // getIsbuyinsurance must not be null here. Only farms whose value equals this literal get
        // the second bank, card, insurance fields and the whole Farms object as a serializable
        // extra.
        if (farms.getIsbuyinsurance().
                equals("已投保")) {
            bundle.putString("bank3", farms.getBank3());
            bundle.putString("bank4", farms.getBank4());
            bundle.putString("cardnumber2", farms.getCardnumber2());
            bundle.putString("bankname2", farms.getBank4name());// 保险银行名称
            bundle.putString("insurance", farms.getInsurance());
            bundle.putSerializable("insuranceanimalcounts", farms);
        }
        intent.putExtra("piginfo", bundle);

        // The whole bundle travels under the single "piginfo" extra, and 1003 is the request code
        // that onActivityResult sees.
        startActivityForResult(intent, 1003);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The store and the event bus are registered only while the activity is resumed, so
        // reactToRecipeAction receives events only between onResume and onPause.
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
    public void reactToRecipeAction(FarmsRegisterStore store) {
        // The store carries both the reply type and its data; LIST and ERROR are handled, and
        // every other type is ignored.
        type = store.getType();
        switch (type) {
            case LIST:
                // First-load branch: builds a new adapter over farmsArrayList and registers this
                // activity as its empty listener. Example: with rows 17 and a reply of 12 farms,
                // 12 < 17, so load-more is stopped at once.
                if (!refresh && !loadmore) {
                    farmsArrayList.clear();
                    farmsArrayList.addAll(store.getFarmsList());
                    adapter = new DJFarmsListAdapter(this, farmsArrayList);
                    adapter.setOnlistsizeemptyListener(this);
                    pullPushListView_farms_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (store.getFarmsList().size() < rows) {
                        pullPushListView_farms_list.stopLoadMore();
                    }
                    refresh = false;
                    loadmore = false;
                }
                // Reload branch: replaces the contents in place and keeps the existing adapter,
                // which must already have been created by a first load.
                if (refresh) {
                    farmsArrayList.clear();
                    farmsArrayList.addAll(store.getFarmsList());
                    adapter.notifyDataSetChanged();
                    pullPushListView_farms_list.stopRefresh();
                    refresh = false;
                }
                if (loadmore) {
                    // An empty page leaves the list unchanged and only shows a short toast; a
                    // non-empty page is appended to what is already shown.
                    if (store.getFarmsList().size() == 0) {
                        Toast.makeText(this, "没有更多养殖场了...", Toast.LENGTH_SHORT).show();
                    } else {
                        farmsArrayList.addAll(store.getFarmsList());
                        adapter.notifyDataSetChanged();
                    }
                    pullPushListView_farms_list.stopLoadMore();
                    loadmore = false;
                }
                // The loading indicator is hidden after any LIST reply, whichever branch handled
                // it.
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                // A LIST or ERROR reply clears the busy flag. Until one arrives, both pull listeners
                // return without sending anything.
                busy=0;
                break;
            case ERROR:
                // Example: a load-more request for page 3 fails, page goes back to 2, and the next
                // pull asks for page 3 again.
                if (loadmore) {
                    page--;
                }
                pullPushListView_farms_list.stopRefresh();
                pullPushListView_farms_list.stopLoadMore();
                refresh = false;
                loadmore = false;
                busy=0;
                // Every ERROR reply, for any request, shows the store's error message in the
                // session-invalid dialog.
                new DialogUtil().showLoginSessionInvalidDialog(this,
                        store.getErrMsg());
                break;
            default:
                break;

        }

    }

    /**
     * Restarts the list at page 1 and clears the search box. It also sets rows to 10, so this and
     * all later requests ask for 10 rows, and it re-enables load-more, which onListEmpty may have
     * turned off.
     */
    public void refreshResult() {
        rows = 10;
        page = 1;
        loadmore = false;
        refresh = false;
        if (editText_search_yangzhiname != null) {
            editText_search_yangzhiname.setText("");
        }
        pullPushListView_farms_list.setPullLoadEnable(true);
        String userKey = UserSession.getInstance(this).getUserKey();
        String typeString=UserSession.getInstance(this).getTypeString();
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userkey", userKey));
        params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
        params.add(new BasicNameValuePair("pi", String.valueOf(page)));
        params.add(new BasicNameValuePair("typestring", typeString));
        params.add(new BasicNameValuePair("audit", audit));
        params.add(new BasicNameValuePair("nodeath", nodeath));
        params.add(new BasicNameValuePair("warning", waring));
        String param = URLEncodedUtils.format(params, "UTF-8");
        maction.getFarmsList(param);
    }

    @Override
    public void onListEmpty(boolean isempty) {
        // Called by the adapter: an empty list turns off the load-more gesture and shows the
        // no-data layout, while a non-empty list restores both.
        if (isempty) {
            pullPushListView_farms_list.setPullLoadEnable(false);
            textView_yangzhichang_list_empty.setVisibility(View.VISIBLE);
        } else {
            pullPushListView_farms_list.setPullLoadEnable(true);
            pullPushListView_farms_list.setVisibility(View.VISIBLE);
            textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);
        }
    }
}
