/*
 * Shows a paged, pull-to-refresh list of records still waiting to be collected. Requests go out
 * through StatisticAction, and results arrive later as StatisticStore events on the Otto bus.
 * initializeBefore creates the action and store, createViews binds the views and wires the pull
 * listeners, and initializeAfter sets the title and back button before sending the first request.
 * reactToRecipeAction uses the refresh and loadmore flags to choose between replacing and
 * appending, then clears busy. Tapping a row opens a collect screen, and a non-cancelled return
 * from it reloads page one.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.StatisticAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.ToBeCollect;
import com.solraren.saasyzjg.stores.StatisticStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.adapter.ToBeCollectAdapter;
import com.solraren.saasyzjg.view.fragment.collect.StatisticFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ToBeCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener, ListEmptyListener {
    @Bind(R.id.pullPushListView_tobellect_list)
    PullPushListView pullPushListView_tobellect_list;
    private ToBeCollectAdapter adapter;
    /**
     * Set to 1 by onRefresh and onLoadMore and cleared when a TOBECOLLECTLIST or ERROR result arrives.
     * While it is 1, every later pull is ignored.
     */
    private int busy = 0;//1 while a list request is in progress
    /**
     * page is sent as "pi" and rows as "ps". rows starts at 17, but refreshResult resets it to 10
     * before every first-page request, so later pages also ask for 10.
     */
    private int page = 1, rows = 17;
    private boolean refresh = false;
    private boolean loadmore = false;
    @Bind(R.id.linearLayout_load_content)
    LinearLayout linearLayout_load_content;
    private StatisticAction maction;
    private StatisticStore mStore;
    private StatisticAction.StatisticActionType type;
    private List<ToBeCollect> list_tobecollect = new ArrayList<ToBeCollect>();
    public static ToBeCollectActivity instance;
    @Bind(R.id.layout_no_data)
    public LinearLayout list_empty;//空白页
    @Bind(R.id.rl_nav_logo)
    RelativeLayout rl_nav_logo;
    @Bind(R.id.topMainTextView)
    TextView topMainTextView;

    @Override
    public int setLayout() {
        return R.layout.activity_tobecollect;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        // The static instance points at the most recently created activity and is never cleared in
        // this class.
        instance = this;
        ButterKnife.bind(this);
        pullPushListView_tobellect_list.setPullRefreshEnable(true);
        pullPushListView_tobellect_list.setPullLoadEnable(true);
        pullPushListView_tobellect_list.setOnItemClickListener(this);
        // Both callbacks are ignored while busy is 1, so only one list request is in flight at a
        // time.
        pullPushListView_tobellect_list.setPullPushListViewListener(new PullPushListView.PullPushListener() {
            @Override
            public void onRefresh() {
                if (busy == 1) {
                    return;
                } else {
                    busy = 1;
                    refresh = true;
                    loadmore = false;
                    refreshResult();
                    // stopRefresh runs as soon as the request is sent, not when its result
                    // arrives.
                    pullPushListView_tobellect_list.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (busy == 1) {
                    return;
                } else {
                    busy = 1;
                    refresh = false;
                    loadmore = true;
                    // page is advanced before the request. Example: after refreshResult (page 1,
                    // rows 10), the first load-more sends ps=10, pi=2. If that page comes back
                    // empty, page stays at 2.
                    page++;
                    String str_userkey = UserSession.getInstance(ToBeCollectActivity.this).getUserKey();
                    String typestring = UserSession.getInstance(ToBeCollectActivity.this).getTypeString();
                    List<NameValuePair> params = new LinkedList<NameValuePair>();
                    params.add(new BasicNameValuePair("userkey", str_userkey));
                    params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                    params.add(new BasicNameValuePair("pi", String.valueOf(page)));
                    params.add(new BasicNameValuePair("typestring", typestring));
                    String paramsStr = URLEncodedUtils.format(params, "UTF-8");
                    maction.getToBeCollectList(paramsStr);
                }
            }
        });
    }


    @Override
    public void initializeAfter() {
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        topMainTextView.setText("待收集记录");

        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                // The statistics screen's initData runs before this activity closes with
                // RESULT_CANCELED.
                StatisticFragment.newInstance().initData();
                finish();
            }
        });

        // The first load goes through refreshResult without setting busy, so a pull made before it
        // answers is not blocked.
        refreshResult();
    }

    @Override
    public void initializeBefore() {
        maction = new StatisticAction();
        mStore = new StatisticStore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return leaves the list unchanged. Any other result with request code 6001,
        // the code used in onItemClick, reloads from page one.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else {
            switch (requestCode) {
                case 6001:
                    refreshResult();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent();
        // The batch flag is compared as the string "true", so any other value opens the normal
        // collect screen. If getIsBigFarm returns null, this line throws.
        if (UserSession.getInstance(this).getIsBigFarm().equals("true")) {//批次
            intent.setClass(ToBeCollectActivity.this, CollPigBatchActivity.class);
        } else {//普通
            intent.setClass(ToBeCollectActivity.this, CollPigActivity.class);
        }
        Bundle gundle = new Bundle();
        // Adapter positions are one higher than indexes in list_tobecollect, so row position 1
        // opens element 0.
        gundle.putSerializable("coll", list_tobecollect.get(position - 1));
        intent.putExtra("tobecoll", gundle);
        startActivityForResult(intent, 6001);
    }

    @Override
    public void onListEmpty(boolean empty) {
        if (empty) {
            pullPushListView_tobellect_list.setPullLoadEnable(false);
            list_empty.setVisibility(View.VISIBLE);
        } else {
            pullPushListView_tobellect_list.setPullLoadEnable(true);
            pullPushListView_tobellect_list.setVisibility(View.VISIBLE);
            list_empty.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Store and bus registration are paired across onResume and onPause, so results arriving
        // while paused are not delivered here.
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
        type = store.getType();
        switch (type) {
            case TOBECOLLECTLIST:
                // refreshResult clears both flags, so the initial load and a pull-to-refresh both
                // land here. The adapter is rebuilt around the same list.
                if (!refresh && !loadmore) {
                    list_tobecollect.clear();
                    list_tobecollect.addAll(store.getToBeCollectArrayList());
                    adapter = new ToBeCollectAdapter(this, list_tobecollect);
                    adapter.setOnlistsizeemptyListener(this);
                    pullPushListView_tobellect_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // A short first page means there is nothing more to load. Example: 7 items
                    // with rows 10 gives 7 < 10, so load-more is stopped.
                    if (store.getToBeCollectArrayList().size() < rows) {
                        pullPushListView_tobellect_list.stopLoadMore();
                    }

                    refresh = false;
                    loadmore = false;

                }
                if (refresh) {
                    list_tobecollect.clear();
                    list_tobecollect.addAll(store.getToBeCollectArrayList());
                    adapter.notifyDataSetChanged();
                    pullPushListView_tobellect_list.stopRefresh();
                    refresh = false;
                }
                if (loadmore) {
                    // An empty load-more page only shows a toast and leaves the list as it is. A
                    // non-empty page is appended after the rows already shown.
                    if (store.getToBeCollectArrayList().size() == 0) {
                        Toast.makeText(ToBeCollectActivity.this, "没有更多待收集记录了...", Toast.LENGTH_SHORT).show();
                    } else {
                        list_tobecollect.addAll(store.getToBeCollectArrayList());
                        adapter.notifyDataSetChanged();
                    }
                    pullPushListView_tobellect_list.stopLoadMore();
                    loadmore = false;
                }

                // The loading layout is hidden once any list result has been handled.
                linearLayout_load_content.setVisibility(View.INVISIBLE);

                busy = 0;
                break;
            case ERROR:
                // Shows the store's error message in a dialog, ends the load-more spinner and
                // clears busy so the next pull can send a request.
                new DialogUtil().showLoginSessionInvalidDialog(this, store.getErrMsg());
                pullPushListView_tobellect_list.stopLoadMore();
                busy = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Resets paging to the first page of 10 and clears both flags, so the response is handled as a
     * fresh load that replaces the whole list. It also turns load-more back on.
     */
    public void refreshResult() {
        rows = 10;
        page = 1;
        loadmore = false;
        refresh = false;
        pullPushListView_tobellect_list.setPullLoadEnable(true);
        String str_userkey = UserSession.getInstance(ToBeCollectActivity.this).getUserKey();
        String typestring = UserSession.getInstance(ToBeCollectActivity.this).getTypeString();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey", str_userkey));
        params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
        params.add(new BasicNameValuePair("pi", String.valueOf(page)));

        // The user key and type string come from UserSession, and all parameters are URL-encoded
        // as UTF-8 into one query string.
        params.add(new BasicNameValuePair("typestring", typestring));

        String paramsStr = URLEncodedUtils.format(params, "UTF-8");
        maction.getToBeCollectList(paramsStr);
    }

}
