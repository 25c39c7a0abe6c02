/*
 * Shows one category of audit records, chosen by the "type" intent extra, in a pull-to-refresh
 * list that pages ten rows at a time. Each request is built as URL-encoded form parameters and
 * sent through StatisticAction.getIndexAuditDetail; the result comes back as a StatisticStore
 * event on the Otto bus and is handled by reactToRecipeAction221. The page, loadmore and flag
 * fields link a request to its response: loadmore decides whether the response replaces or extends
 * the list, and flag blocks a second load-more request while one is in flight. This activity only
 * receives store events between onResume and onPause.
 */
package com.solraren.saasyzjg.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.StatisticAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.Company;
import com.solraren.saasyzjg.stores.StatisticStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.adapter.SizhuListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查询
 */
public class AuditListActivity extends BaseActivity implements ListEmptyListener {

    /**
     * Requests are fire-and-forget here; their results arrive through the bus, not as return
     * values.
     */
    private StatisticAction maction;

    LinearLayout layout;
    private RelativeLayout rl_nav_logo;
    LinearLayout linearlayout_cotent;
    LinearLayout linearLayout_load_content;
    PullPushListView pullPushListView_dead_zhu;

    private TextView topMainTextView;

    /**
     * One-based page index sent as "pi". It is advanced before a load-more request and stepped
     * back when that request cannot be sent or fails.
     */
    private int page = 1;
    /**
     * Page size sent as "ps"; a first page shorter than this is treated as the end of the data.
     */
    private int rows = 10;

    private boolean refresh = false;
    /**
     * Set to 1 while a load-more request is outstanding and reset to 0 by every response,
     * including errors, and by the offline path.
     */
    private int flag = 0;
    /**
     * Tells the response handler to append rows instead of replacing them.
     */
    private boolean loadmore = false;

    /**
     * Rows shown by the adapter; cleared and refilled for a first page, extended for later pages.
     */
    private ArrayList<CollRecord> collegeArrayList = new ArrayList<CollRecord>();
    SizhuListAdapter adapter;

    public LinearLayout bingsizhu_dengji_list_empty;

    /**
     * The filter widgets may be null; every request builder uses an empty string in that case.
     */
    EditText editText_search_yangzhiname;
    RelativeLayout relativelayout_starttime;
    RelativeLayout relativelayout_endtime;
    TextView textView_starttime, textView_endtime;
    TextView textView_cancel, textView_ok;

    ImageView toInsFarmList;


    private StatisticAction.StatisticActionType type;

    private StatisticStore mStore;

    /**
     * Sent as "DetailType" with every request and also used to choose the screen title.
     */
    private String farmtype = "";

    @Override
    public int setLayout() {
        return R.layout.activity_auditlist;
    }


    @Override
    public void createViews(Bundle savedInstanceState) {

        pullPushListView_dead_zhu = (PullPushListView) findViewById(R.id.pullPushListView_dead_zhu);
        linearLayout_load_content = (LinearLayout) findViewById(R.id.linearLayout_load_content);
        linearlayout_cotent = (LinearLayout) findViewById(R.id.linearlayout_cotent);
        linearLayout_load_content = (LinearLayout) findViewById(R.id.linearLayout_load_content);
        pullPushListView_dead_zhu.setPullRefreshEnable(true);
        pullPushListView_dead_zhu.setPullLoadEnable(true);
        pullPushListView_dead_zhu.setDivider(null);
        // Opens the detail screen for the tapped row, passing the record under "collrecord" inside
        // a bundle stored in the "farminfo" extra, with request code 23.
        pullPushListView_dead_zhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the item up through the adapter the list reports, so the position is
                // resolved against the same adapter that built the rows.
                CollRecord collRecord = (CollRecord) parent.getAdapter().getItem(position);

                Intent intent = new Intent();
                intent.setClass(AuditListActivity.this, CollPigDetailActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("collrecord", collRecord);
                intent.putExtra("farminfo", bundle);
                startActivityForResult(intent, 23);
            }
        });

        pullPushListView_dead_zhu.setPullPushListViewListener(new PullPushListView.PullPushListener() {
            @Override
            public void onLoadMore() {

                refresh = false;

                // 避免重复加载
                if (flag == 1) {
                    return;
                }

                // The flag is set before the network check so that a second pull arriving now
                // returns early.
                flag = 1;

                loadmore = true;
                // For example, after the first page (page 1) a load-more asks for pi=2 with the
                // current date and farm-name filters.
                page++;
                if (NetworkUtil.isNetworkAvailable(AuditListActivity.this)) {
                    String userKey = UserSession.getInstance(AuditListActivity.this).getUserKey();
                    String typestring = UserSession.getInstance(AuditListActivity.this).getTypeString();
                    List<NameValuePair> list = new LinkedList<NameValuePair>();
                    list.add(new BasicNameValuePair("userkey", userKey));
                    list.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                    list.add(new BasicNameValuePair("pi", String.valueOf(page)));
                    list.add(new BasicNameValuePair("DetailType", farmtype));
                    list.add(new BasicNameValuePair("typestring", typestring));
                    list.add(new BasicNameValuePair("Startdate", textView_starttime == null ? "" : textView_starttime.getText().toString()));
                    list.add(new BasicNameValuePair("Enddate", textView_endtime == null ? "" : textView_endtime.getText().toString()));
                    list.add(new BasicNameValuePair("farmname", editText_search_yangzhiname == null ? "" : editText_search_yangzhiname.getText().toString()));
                    // Joins the pairs into a form-encoded string such as
                    // userkey=...&ps=10&pi=2&..., percent-encoding each value as UTF-8.
                    String params = URLEncodedUtils.format(list, "UTF-8");
                    maction.getIndexAuditDetail(params);
                } else {
                    // Offline: this undoes the increment and clears both flags, so the next pull
                    // asks for the same page again.
                    page--;
                    loadmore = false;
                    flag = 0;
                    pullPushListView_dead_zhu.stopLoadMore();
                    showToast(getString(R.string.network_not_connected));
                }
            }

            @Override
            public void onRefresh() {

                // refreshResult resets the same fields itself. stopRefresh is called right after
                // the request is sent, not when its response arrives.
                page = 1;
                refresh = true;
                loadmore = false;
                refreshResult();
                // 通知刷新完成
                pullPushListView_dead_zhu.stopRefresh();
            }
        });
        bingsizhu_dengji_list_empty = (LinearLayout) findViewById(R.id.layout_no_data);
    }

    @Override
    public void initializeBefore() {
        // Both must exist before initializeAfter sends the first request and before onResume
        // registers the store.
        maction = new StatisticAction();
        mStore = new StatisticStore();

    }

    @Override
    public void initializeAfter() {
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        this.topMainTextView = (TextView) findViewById(R.id.topMainTextView);

        // Callers must supply the "type" extra, because contains is called on it directly.
        farmtype = getIntent().getStringExtra("type");

        if (farmtype.contains("IsAudit")) {
            this.topMainTextView.setText("已审核记录");
        } else if (farmtype.contains("IsNoAudit")) {
            this.topMainTextView.setText("审核未通过记录");
        } else {
            // Any type that matches neither marker gets the pending-audit title.
            this.topMainTextView.setText("待审核记录");
        }

        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The initial load requests page 1 without date or farm-name filters.
        if (NetworkUtil.isNetworkAvailable(this)) {
            page = 1;
            loadmore = false;

            String userKey = UserSession.getInstance(this).getUserKey();
            String typestring = UserSession.getInstance(this).getTypeString();
            List<NameValuePair> list = new LinkedList<NameValuePair>();
            list.add(new BasicNameValuePair("userkey", userKey));
            list.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            list.add(new BasicNameValuePair("pi", String.valueOf(page)));
            list.add(new BasicNameValuePair("DetailType", farmtype));
            list.add(new BasicNameValuePair("typestring", typestring));

            String params = URLEncodedUtils.format(list, "UTF-8");

            maction.getIndexAuditDetail(params);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onListEmpty(boolean isEmpty) {
        if (isEmpty) {
            pullPushListView_dead_zhu.setPullLoadEnable(false);
            bingsizhu_dengji_list_empty.setVisibility(View.VISIBLE);
        } else {
            pullPushListView_dead_zhu.setPullLoadEnable(true);
            bingsizhu_dengji_list_empty.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister for events
        mStore.unregister();
        // Unregister EventBus
        BusProvider.getEventBus().unregister(AuditListActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register for those events depending on which requests you've placed
        mStore.register();
        // Register with the EventBus object
        BusProvider.getEventBus().register(AuditListActivity.this);
    }

    @Subscribe
    public void reactToRecipeAction221(StatisticStore store) {
        type = store.getType();
        switch (type) {
            case AUDITLIST:

                // First page or refresh: the rows are replaced and a new adapter is attached,
                // which also resets the list's scroll position.
                if (!loadmore) {
                    collegeArrayList.clear();
                    collegeArrayList.addAll(store.getCollList());

                    ArrayList<Company> companyList = new ArrayList<Company>();
                    // Each record's insurance ID is matched against the company ids to fill in the
                    // company name. Records with an empty ID are skipped, and if several companies
                    // share an id the last one wins.
                    if (store.getCompanyList() != null) {
                        companyList.addAll(store.getCompanyList());

                        for (CollRecord collecord : collegeArrayList) {
                            if (collecord.getInsuranceID() == null || collecord.getInsuranceID().length() == 0) {
                                continue;
                            }
                            for (Company com : companyList) {
                                if (collecord.getInsuranceID().equals(com.getId())) {
                                    collecord.setInscompanyname(com.getName());
                                }
                            }
                        }
                    }

                    adapter = new SizhuListAdapter(AuditListActivity.this, collegeArrayList, false);
                    adapter.setOnlistsizeemptyListener(this);
                    // 为列表设置数据

                    pullPushListView_dead_zhu.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // For example, 7 rows when 10 were asked for means nothing is left, so the
                    // footer's loading state is ended.
                    if (store.getCollList().size() < rows) {
                        pullPushListView_dead_zhu.stopLoadMore();
                    }
                }

                if (loadmore) {
                    // An empty page only shows a toast, and the page counter stays where it is.
                    if (store.getCollList().size() == 0) {
                        Toast.makeText(AuditListActivity.this, "没有更多记录...", Toast.LENGTH_SHORT).show();
                    } else {
                        collegeArrayList.addAll(store.getCollList());

                        ArrayList<Company> companyList = new ArrayList<Company>();
                        if (store.getCompanyList() != null) {
                            companyList.addAll(store.getCompanyList());

                            // The name lookup runs again over the whole list, including rows from
                            // earlier pages.
                            for (CollRecord collecord : collegeArrayList) {
                                if (collecord.getInsuranceID() == null || collecord.getInsuranceID().length() == 0) {
                                    continue;
                                }
                                for (Company com : companyList) {
                                    if (collecord.getInsuranceID().equals(com.getId())) {
                                        collecord.setInscompanyname(com.getName());
                                    }
                                }
                            }
                        }
                        // 为列表设置数据
                        adapter.notifyDataSetChanged();
                    }
                    pullPushListView_dead_zhu.stopLoadMore();
                    loadmore = false;
                }

                // Cleared for every audit-list response so that a later pull can load again.
                flag = 0;

                // The loading view is swapped for the list once the first data arrives.
                linearlayout_cotent.setVisibility(View.VISIBLE);
                linearLayout_load_content.setVisibility(View.INVISIBLE);

                break;
            case ERROR:
                // Only a load-more that was in flight is undone, so that the next pull retries the
                // same page.
                if (loadmore) {
                    page--;
                    loadmore = false;
                    pullPushListView_dead_zhu.stopLoadMore();
                }
                flag = 0;
                DialogUtil dialogUtil = new DialogUtil();
                // The server's error message is shown in the session-invalid dialog.
                dialogUtil.showLoginSessionInvalidDialog(this, store.getErrMsg());
                break;
        }
    }

    /**
     * Resets the paging, clears any filter text and turns load-more back on, then requests page 1
     * of the same type. The response replaces the list, because loadmore is false.
     */
    public void refreshResult() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            rows = 10;
            page = 1;
            loadmore = false;
            refresh = false;
            if (textView_starttime != null) {
                textView_starttime.setText("");
            }
            if (textView_starttime != null) {
                textView_endtime.setText("");
            }
            if (editText_search_yangzhiname != null) {
                editText_search_yangzhiname.setText("");
            }
            pullPushListView_dead_zhu.setPullLoadEnable(true);
            String userKey = UserSession.getInstance(this).getUserKey();
            String typestring = UserSession.getInstance(this).getTypeString();
            List<NameValuePair> list = new LinkedList<NameValuePair>();
            list.add(new BasicNameValuePair("userkey", userKey));
            list.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            list.add(new BasicNameValuePair("pi", String.valueOf(page)));
            list.add(new BasicNameValuePair("typestring", typestring));
            list.add(new BasicNameValuePair("DetailType", farmtype));
            String params = URLEncodedUtils.format(list, "UTF-8");
            maction.getIndexAuditDetail(params);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }
}
