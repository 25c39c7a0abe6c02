/*
 * Shows a paged list of collection records fetched with audit "0", lets the user pull to reload or
 * load the next page, and opens one record's detail screen. initializeAfter, refreshResult and
 * onLoadMore build URL-encoded parameters and pass them to DongJianCollectAction. Replies arrive
 * as DongJianCollectStore events in reactToRecipeAction221 while the activity is registered on the
 * Otto bus, between onResume and onPause. That method either fills or appends the list, resolves
 * names and starts a detail screen, or shows an error dialog. The fields page, loadmore and flag
 * carry paging state between the request side and the reply side.
 */
package com.solraren.saasyzjg.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.DongJianCollectAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.AuditReason;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.Company;
import com.solraren.saasyzjg.stores.DongJianCollectStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.adapter.DJSizhuListAdapter;
import com.solraren.saasyzjg.view.fragment.supervise.DJstatisticFragment;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements ListEmptyListener so the adapter can report when its list becomes empty or non-empty;
 * onListEmpty then switches the empty-state layout and load-more.
 */
public class DJCollectListActivity extends BaseActivity implements ListEmptyListener {


    /**
     * One-based page index sent as "pi"; rows is sent as "ps" and is also the size below which a
     * first page is treated as the last one.
     */
    private int page = 1;
    private int rows = 10;
    public LinearLayout bingsizhu_dengji_list_empty;

    private TextView topMainTextView;

    private boolean refresh = false;
    /**
     * Set to 1 while a load-more request is outstanding so a second pull is ignored; cleared by a
     * LIST or ERROR reply or when there is no network.
     */
    private int flag = 0;
    /**
     * Decides in the LIST branch whether the reply replaces the list (false) or is appended to it
     * (true).
     */
    private boolean loadmore = false;
    PullPushListView pullPushListView_dead_zhu;
    LinearLayout linearlayout_cotent, linearLayout_load_content;
    DJSizhuListAdapter adapter;
    private RelativeLayout rl_nav_logo;
    private DongJianCollectAction maction;
    private DongJianCollectStore mStore;
    private String userkey, type;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private ArrayList<CollRecord> collegeArrayList = new ArrayList<CollRecord>();
    /**
     * Audit reasons from the last replacing LIST reply, reused by the DETAIL branch to fill in
     * reason names.
     */
    private ArrayList<AuditReason> reasonArrayList = new ArrayList<AuditReason>();
    private String isBigFarm ="";

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intentResult) {
        super.onActivityResult(requestCode, resultCode, intentResult);
        // A result code of 0 is Activity.RESULT_CANCELED, so nothing is reloaded when the detail
        // screen is cancelled.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            // 1007 is the request code used when the detail screen is started below; any other
            // result reloads page 1 and calls initData on the instance returned by
            // DJstatisticFragment.newInstance().
            case 1007:
                refreshResult();

                DJstatisticFragment.newInstance().initData();
                break;
        }
    }

    @Override
    public void initializeBefore() {
        // The action sends requests and the store is bound to this activity; both must exist
        // before onResume registers the store.
        maction = new DongJianCollectAction();
        mStore = new DongJianCollectStore(this);

    }

    @Override
    public int setLayout() {
        return R.layout.activity_dongjian_collect_list;
    }


    @Override
    public void createViews(Bundle savedInstanceState) {
        // Read once here; the DETAIL branch compares it with "true" to pick the detail screen.
        isBigFarm = UserSession.getInstance(this).getIsBigFarm();
        pullPushListView_dead_zhu = (PullPushListView) findViewById(R.id.pullPushListView_dead_zhu);
        linearlayout_cotent = (LinearLayout) findViewById(R.id.linearlayout_cotent);
        linearLayout_load_content = (LinearLayout) findViewById(R.id.linearLayout_load_content);
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        topMainTextView.setText("未审核收集记录");

        rl_nav_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load-more starts enabled and is later switched by onListEmpty and refreshResult.
        pullPushListView_dead_zhu.setPullRefreshEnable(true);
        pullPushListView_dead_zhu.setPullLoadEnable(true);
        pullPushListView_dead_zhu.setDivider(null);
        pullPushListView_dead_zhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The record comes from the AdapterView's own adapter at the clicked position;
                // only its id is sent, and the screen opens later when the DETAIL reply arrives.
                CollRecord collRecord = (CollRecord) arg0.getAdapter().getItem(arg2);
                // 根据条目获取这一项的ID
                getCollrecord(collRecord.getId());


            }
        });
        pullPushListView_dead_zhu.setPullPushListViewListener(new PullPushListView.PullPushListener() {

            @Override
            public void onRefresh() {
                // stopRefresh is called right after the request is sent, so the header closes
                // without waiting for the reply.
                page = 1;
                refresh = true;
                loadmore = false;
                refreshResult();
                pullPushListView_dead_zhu.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                refresh = false;
                // Guards against overlapping load-more requests while flag is 1.
                if (flag == 1) {
                    return;
                }
                flag = 1;
                loadmore = true;
                // page is advanced before the network check; with no network it is taken back and
                // flag and the footer are cleared, so a later load-more asks for the same page.
                page++;
                if (NetworkUtil.isNetworkAvailable(DJCollectListActivity.this)) {
                    // Same parameters as the first-page request, except that "pi" carries the
                    // advanced page.
                    List<NameValuePair> params = new LinkedList<NameValuePair>();
                    params.add(new BasicNameValuePair("userkey", userkey));
                    params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                    params.add(new BasicNameValuePair("pi", String.valueOf(page)));
                    params.add(new BasicNameValuePair("typestring", type));
                    params.add(new BasicNameValuePair("audit", "0"));
                    String param = URLEncodedUtils.format(params, "UTF-8");
                    maction.getSiZhuList(param);
                } else {
                    page--;
                    flag = 0;
                    loadmore = false;
                    pullPushListView_dead_zhu.stopLoadMore();
                    showToast(getString(R.string.network_not_connected));
                }
            }

        });
        bingsizhu_dengji_list_empty = (LinearLayout) findViewById(R.id.layout_no_data);

    }

    /**
     * Requests one record's detail; userkey and type are read fresh from the session into locals
     * rather than taken from the fields.
     */
    public void getCollrecord(String id) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            String userkey = UserSession.getInstance(this).getUserKey();

            String type = UserSession.getInstance(this).getTypeString();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", userkey));
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("typestring", type));
            String param = URLEncodedUtils.format(params, "UTF-8");
            maction.getSiZhuListDetail(param);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    /**
     * Loads page 1 and stores userkey and type in fields, which refreshResult and onLoadMore
     * reuse. The fields are set only when the network is available at this point.
     */
    @Override
    public void initializeAfter() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            page = 1;
            loadmore = false;
            userkey = UserSession.getInstance(this).getUserKey();
            type = UserSession.getInstance(this).getTypeString();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", userkey));
            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            params.add(new BasicNameValuePair("typestring", type));
            params.add(new BasicNameValuePair("audit", "0"));
            String param = URLEncodedUtils.format(params, "UTF-8");
            maction.getSiZhuList(param);

        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here and registered again in onResume, so replies posted while paused are
        // not delivered to this activity.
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
    public void reactToRecipeAction221(DongJianCollectStore store) {
        // The store's type tells which request the reply belongs to: LIST, DETAIL or ERROR.
        switch (store.getType()) {
            case LIST:

                // Replace path: both lists are cleared and refilled, and a new adapter is
                // attached. For example, with rows 10 a reply of 7 records is shorter than a page,
                // so the load-more footer is stopped at once.
                if (loadmore == false) {
                    collegeArrayList.clear();
                    reasonArrayList.clear();
                    collegeArrayList.addAll(store.getcollegeArrayList());
                    reasonArrayList.addAll(store.getReasonList());
                    adapter = new DJSizhuListAdapter(this,
                            collegeArrayList,
                            false);
                    adapter.setOnlistsizeemptyListener(this);
                    pullPushListView_dead_zhu
                            .setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (store.getcollegeArrayList().size() < rows) {
                        pullPushListView_dead_zhu.stopLoadMore();
                    }
                }
                // Append path: an empty page only shows a toast and page stays advanced, so if
                // page was 3 the next pull asks for 4; otherwise the records are added to the
                // adapter's list.
                if (loadmore == true) {
                    if (store.getcollegeArrayList().size() == 0) {
                        Toast.makeText(DJCollectListActivity.this, "没有更多记录...",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        collegeArrayList.addAll(store.getcollegeArrayList());
                        adapter.notifyDataSetChanged();
                    }

                    pullPushListView_dead_zhu.stopLoadMore();
                    loadmore = false;
                }

                // Each LIST reply clears flag and swaps the loading layout for the content layout.
                flag = 0;
                linearlayout_cotent.setVisibility(View.VISIBLE);
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                break;
            // Only the first record of the detail reply is opened. A null list falls through to
            // break, and an empty list returns without opening anything.
            case DETAIL:
                if (store.getPigcolllist() != null) {
                    List<CollRecord> collecllist = store.getPigcolllist();
                    if (collecllist.size() > 0) {

                        ArrayList<Company> companyList = new ArrayList<Company>();

                        // Each record whose InsuranceID is non-blank gets the name of every
                        // company whose id matches; if several match, the last one wins.
                        if (store.getCompanyList() != null) {
                            companyList.addAll(store.getCompanyList());
                            for(CollRecord coll : collecllist){
                                if (!(coll.getInsuranceID() == null || coll.getInsuranceID().length() == 0)) {
                                    for (Company company : companyList) {
                                        if (coll.getInsuranceID().equals(company.getId())) {
                                            coll.setInscompanyname(company.getName());
                                        }
                                    }
                                }
                            }
                        }

                        ArrayList<AuditReason> reasonlists = new ArrayList<AuditReason>();

                        // Same lookup for audit reasons: a non-blank Noconsentcauseid is matched
                        // against reason ids taken from the last LIST reply.
                        if (reasonArrayList != null) {
                            reasonlists.addAll(reasonArrayList);
                            for(CollRecord coll : collecllist){
                                if (!(coll.getNoconsentcauseid() == null || coll.getNoconsentcauseid().length() == 0)) {
                                    for (AuditReason auditreason : reasonlists) {
                                        if (coll.getNoconsentcauseid().equals(auditreason.getId())) {
                                            coll.setNoconsentcausename(auditreason.getName());
                                        }
                                    }
                                }
                            }
                        }

                        // The first record carries the reason list and is passed as a Serializable
                        // under "collrecord", inside the bundle stored as "farminfo".
                        collecllist.get(0).setReasonlist(reasonArrayList);
                        Intent intent = new Intent();
                        boolean isPiggerFarm ;
                        // The match is exact and case-sensitive: only "true" opens
                        // DJcollectBatchActivity, and any other value opens DJcollectActivity.
                        if (isBigFarm.equals("true")) {
                            isPiggerFarm = true;
                        } else {
                            isPiggerFarm = false;
                        }
                        if (isPiggerFarm == true) {
                            intent.setClass(this, DJcollectBatchActivity.class);
                        } else {
                            intent.setClass(this, DJcollectActivity.class);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("collrecord", (Serializable) collecllist.get(0));
                        intent.putExtra("farminfo", bundle);

                        startActivityForResult(intent,
                                1007);

                    }
                    return;
                }
                break;
            // Clears flag so load-more can be tried again, then shows the session-invalid dialog
            // with the store's message.
            case ERROR:
                flag = 0;
                new DialogUtil().showLoginSessionInvalidDialog(this,
                        store.getMessage());
                return;
            default:
                break;
        }
    }

    /**
     * Reloads from page 1: rows is reset to 10, both paging flags are cleared, and load-more is
     * enabled again before the request is sent.
     */
    public void refreshResult() {

        if (NetworkUtil.isNetworkAvailable(this)) {
            rows = 10;
            page = 1;
            loadmore = false;
            refresh = false;
            pullPushListView_dead_zhu.setPullLoadEnable(true);
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", userkey));
            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            params.add(new BasicNameValuePair("typestring", type));
            params.add(new BasicNameValuePair("audit", "0"));
            String param = URLEncodedUtils.format(params, "UTF-8");
            maction.getSiZhuList(param);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    /**
     * Called by the adapter: true shows the no-data layout and turns off load-more, and false
     * hides that layout and turns load-more back on.
     */
    @Override
    public void onListEmpty(boolean succeeded) {
        if (succeeded == true) {
            pullPushListView_dead_zhu.setPullLoadEnable(false);
            bingsizhu_dengji_list_empty.setVisibility(View.VISIBLE);
        } else {
            pullPushListView_dead_zhu.setPullLoadEnable(true);
            bingsizhu_dengji_list_empty.setVisibility(View.INVISIBLE);
        }

    }
}
