/*
 * Shows a paged, pull-to-refresh list of TransList records with totals, and lets the user add a
 * record, open one, or filter the list by car number, date range and audit state. Each load path
 * (initData, refreshResult, submit_search_option and onLoadMore) builds a URL-encoded query from
 * UserSession values plus paging and filter fields and passes it to
 * TransXCRegisterAction.getTransList. The reply arrives as a TransXCRegisterStore event on the
 * Otto bus and is applied in reactToRecipeAction221. The refresh and loadmore fields, set before a
 * request, choose how that reply changes the list, and flag blocks a second pull gesture until a
 * reply arrives. The fragment is on the bus only between onResume and onPause.
 */
package com.solraren.saasyzjg.view.fragment.disposal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.TransXCRegisterAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.TransList;
import com.solraren.saasyzjg.stores.TransXCRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.activity.TransRegisterActivity;
import com.solraren.saasyzjg.view.adapter.TransListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class XieCheDengJiListFragment extends BaseFragment implements ListEmptyListener {
    /**
     * Cached instance that newInstance returns while it is still added and not detached.
     */
    private static XieCheDengJiListFragment xieCheDengJiListFragment;


    ImageView xieche_search, xieche_add;

    /**
     * Rebuilt on every full reload over transArrayList; the refresh and load-more branches reuse
     * whichever adapter was built last.
     */
    private TransListAdapter adapter;
    private TransXCRegisterAction maction;
    private TransXCRegisterStore mStore;
    /**
     * Type of the last store event; only LIST and ERROR are handled.
     */
    private TransXCRegisterAction.TransXCRegisterActionType type;

    /**
     * Totals from the store, updated on full reloads and refreshes but not on load-more pages.
     */
    private TextView textView_xieche_count, textView_xieche_weight, textView_daixie_count, textView_daixie_weight;
    PullPushListView pullPushListView_zhuangche_list;
    LinearLayout linearLayout_load_content;

    public LinearLayout textView_zhuangche_dengji_list_empty;

    /**
     * One-based page index sent as "pi"; initData, refreshResult and submit_search_option reset it
     * to 1, and onLoadMore increments it.
     */
    private int page = 1;

    /**
     * Page size sent as "ps". It starts at 17, but refreshResult sets it to 10 and nothing sets it
     * back, so after the first refresh or add, every later request asks for 10 rows.
     */
    private int rows = 17;

    /**
     * When both are false a LIST reply rebuilds the whole list; refresh replaces the rows in
     * place; loadmore appends a page.
     */
    private boolean refresh = false;
    private boolean loadmore = false;

    /**
     * The adapter is built on this same list, so clearing or appending here and then notifying the
     * adapter updates the rows; item clicks also index into it.
     */
    private ArrayList<TransList> transArrayList = new ArrayList<>();
    /**
     * Replaced from the store only on a full reload; the search button casts each entry to Cars to
     * collect car numbers.
     */
    private ArrayList<BaseEntity> carList = new ArrayList<>();

    /**
     * Current filter; onLoadMore sends these so appended pages match the search. refreshResult
     * resets them to empty strings and "2".
     */
    private String name = "";
    private String timestart = "";
    private String timeend = "";
    String auditStr = "2";

    @Override
    public void createView(View view, ViewGroup container, Bundle savedInstanceState) {
        xieche_search = (ImageView) view.findViewById(R.id.xieche_search);
        xieche_add = (ImageView) view.findViewById(R.id.xieche_add);

        // Request code 1001: any result other than cancelled reloads the list through
        // refreshResult, which also drops the filter.
        xieche_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TransRegisterActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

        // Request code 2004: the search screen gets the known car numbers and returns the filter
        // values that onActivityResult applies.
        xieche_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("searchtype", 4);
                ArrayList<String> carArrayList = new ArrayList<String>();
                for (BaseEntity car : carList) {
                    carArrayList.add(((Cars) car).getCarnumber());
                }
                intent.putStringArrayListExtra("carslist", carArrayList);
                startActivityForResult(intent, 2004);
            }
        });

        pullPushListView_zhuangche_list = (PullPushListView) view
                .findViewById(R.id.pullPushListView_zhuangche_list);
        pullPushListView_zhuangche_list.setPullRefreshEnable(true);
        pullPushListView_zhuangche_list.setPullLoadEnable(true);

        pullPushListView_zhuangche_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(getActivity(), TransRegisterActivity.class);
                // position 0 is the list header
                intent.putExtra("transid", transArrayList.size() <= 0 ? "" : transArrayList.get(position - 1).getId());
                startActivity(intent);
            }
        });

        pullPushListView_zhuangche_list.setPullPushListViewListener(new PullPushListView.PullPushListener() {
            @Override
            public void onLoadMore() {
                // flag is 1 while a refresh or load-more request is outstanding; it is cleared
                // only when a LIST or ERROR reply arrives.
                if (flag == 1) {
                    return;
                }
                flag = 1;
                refresh = false;
                loadmore = true;
                // The page advances before the request is sent, so with page 1 and rows 17 the
                // query asks for pi=2, ps=17.
                page++;

                String usertoken = UserSession.getInstance(getActivity()).getUserKey();
                String typeString = UserSession.getInstance(getActivity()).getTypeString();
                String departmentId = UserSession.getInstance(getActivity()).getDepartmentId();
                String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("userkey", usertoken));
                params.add(new BasicNameValuePair("typestring", typeString));
                params.add(new BasicNameValuePair("departmentid", departmentId));
                params.add(new BasicNameValuePair("departmentfile", departmentfile));
                params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                params.add(new BasicNameValuePair("pi", String.valueOf(page)));
                params.add(new BasicNameValuePair("Startdate", timestart));
                params.add(new BasicNameValuePair("Enddate", timeend));
                params.add(new BasicNameValuePair("carsnumber", name));
                params.add(new BasicNameValuePair("audit", auditStr));
                String paramsUrl = URLEncodedUtils.format(params, HTTP.UTF_8);
                maction.getTransList(paramsUrl);
            }

            @Override
            public void onRefresh() {
                if (flag == 1) {
                    return;
                }
                flag = 1;
                // refreshResult sets refresh back to false, so the reply to this pull takes the
                // full-reload branch in reactToRecipeAction221, not the refresh branch.
                refresh = true;
                loadmore = false;
                refreshResult();
                // The refresh indicator stops as soon as the request is sent, not when the reply
                // arrives.
                pullPushListView_zhuangche_list.stopRefresh();
            }

        });

        textView_zhuangche_dengji_list_empty = (LinearLayout) view.findViewById(R.id.layout_no_data);
        // Stays hidden until the adapter reports an empty list through onListEmpty.
        textView_zhuangche_dengji_list_empty.setVisibility(View.GONE);

        textView_xieche_count = (TextView) view.findViewById(R.id.textView_xieche_count);
        textView_xieche_weight = (TextView) view.findViewById(R.id.textView_xieche_weight);
        textView_daixie_count = (TextView) view.findViewById(R.id.textView_daixie_count);
        textView_daixie_weight = (TextView) view.findViewById(R.id.textView_daixie_weight);
        linearLayout_load_content = (LinearLayout) view.findViewById(R.id.linearLayout_load_content);
    }

    @Override
    public void initData() {
        // Sends only paging, session values and audit "2", without the date or car fields. Neither
        // sets flag, and both leave refresh and loadmore false, so the reply rebuilds the list.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            loadmore = false;
            refresh = false;

            String usertoken = UserSession.getInstance(getActivity()).getUserKey();
            String typeString = UserSession.getInstance(getActivity()).getTypeString();
            String departmentId = UserSession.getInstance(getActivity()).getDepartmentId();
            String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", usertoken));
            params.add(new BasicNameValuePair("typestring", typeString));
            params.add(new BasicNameValuePair("departmentid", departmentId));
            params.add(new BasicNameValuePair("departmentfile", departmentfile));

            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            params.add(new BasicNameValuePair("audit", "2"));

            String paramsUrl = URLEncodedUtils.format(params, HTTP.UTF_8);
            maction.getTransList(paramsUrl);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_xieche_dengji_list;
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        maction = new TransXCRegisterAction();
        // Created once per fragment instance and registered on the bus in onResume.
        mStore = new TransXCRegisterStore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen changes nothing, so the current filter and list stay as they were.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1001:
                refreshResult();
                break;
            case 2004:
                // The returned values are kept in the fields, so later load-more pages use the
                // same filter.
                name = data.getStringExtra("car");
                timestart = data.getStringExtra("timestart");
                timeend = data.getStringExtra("timeend");
                String state = data.getStringExtra("state");
                // The first literal maps to audit "0", the second to "1", and any other state to
                // "2".
                auditStr = state.equals("未审核") ? "0" : state.equals("已审核") ? "1" : "2";
                submit_search_option(timestart, timeend, name, auditStr);
                break;
        }

    }

    @Override
    public void onListEmpty(boolean isEmpty) {
        if (isEmpty) {
            pullPushListView_zhuangche_list.setPullLoadEnable(false);
            textView_zhuangche_dengji_list_empty.setVisibility(View.VISIBLE);
        } else {
            pullPushListView_zhuangche_list.setPullLoadEnable(true);
            pullPushListView_zhuangche_list.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the empty-state layout's space in the layout, unlike the GONE used
            // at creation.
            textView_zhuangche_dengji_list_empty.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here, and registering again in onResume, keeps register and unregister
        // calls paired across pause and resume cycles.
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
    public void reactToRecipeAction221(TransXCRegisterStore store) {
        this.type = store.getType();
        switch (type) {
            case LIST:
                // Full reload: used by initData, refreshResult, search and pull-to-refresh,
                // because each of them leaves refresh and loadmore false.
                if (refresh || loadmore) {
                } else {
                    textView_xieche_count.setText(store.getTransnumber());
                    textView_xieche_weight.setText(store.getTransweight());
                    textView_daixie_count.setText(store.getDx_transnumber());
                    textView_daixie_weight.setText(store.getDx_transweight());
                    transArrayList.clear();
                    // Takes the store's list object itself rather than copying its entries.
                    carList = store.getcarArrayList();
                    transArrayList.addAll(store.getTransArrayList());
                    adapter = new TransListAdapter(getActivity(), transArrayList, true);
                    adapter.setOnlistsizeemptyListener(this);
                    pullPushListView_zhuangche_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // A short first page means there is nothing more to load. For example, 6
                    // records with rows 10 stops load-more at once.
                    if (store.getTransArrayList().size() < rows) {
                        pullPushListView_zhuangche_list.stopLoadMore();
                    }
                    refresh = false;
                    loadmore = false;
                }

                // Uses the adapter from an earlier full reload.
                if (refresh) {
                    textView_xieche_count.setText(store.getTransnumber());
                    textView_xieche_weight.setText(store.getTransweight());
                    textView_daixie_count.setText(store.getDx_transnumber());
                    textView_daixie_weight.setText(store.getDx_transweight());
                    transArrayList.clear();
                    transArrayList.addAll(store.getTransArrayList());
                    adapter.notifyDataSetChanged();
                    pullPushListView_zhuangche_list.stopRefresh();
                    refresh = false;
                }

                if (loadmore) {
                    // An empty page leaves page already advanced, so the next pull asks for the
                    // page after it.
                    if (store.getTransArrayList().size() == 0) {
                        Toast.makeText(getActivity(), "没有更多记录了...", Toast.LENGTH_SHORT).show();
                        pullPushListView_zhuangche_list.stopLoadMore();
                    } else {
                        transArrayList.addAll(store.getTransArrayList());
                        adapter.notifyDataSetChanged();
                    }
                    // Stops the load-more footer whether or not rows were added.
                    pullPushListView_zhuangche_list.stopLoadMore();
                    loadmore = false;
                }
                // Hides the loading overlay on every LIST reply, whichever branch ran.
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                // Clearing flag here lets a new refresh or load-more start after a list result.
                // An ERROR result clears it as well.
                flag = 0;
                break;
            case ERROR:
                // Clearing flag lets the user pull again after a failed request. The dialog shows
                // the store's message.
                flag = 0;
                DialogUtil dialogUtil = new DialogUtil();
                dialogUtil.showLoginSessionInvalidDialog(getActivity(), store.getMessage());
                break;
        }

    }

    /**
     * Guard shared by onRefresh and onLoadMore: 1 while one of their requests is pending, 0
     * otherwise.
     */
    private int flag = 0; //刷新加载状态

    /**
     * Returns the cached fragment unless it is null, not added or detached, in which case a new
     * one replaces it.
     */
    public static XieCheDengJiListFragment newInstance() {
        if (xieCheDengJiListFragment == null || !xieCheDengJiListFragment.isAdded()
                || xieCheDengJiListFragment.isDetached()) {
            xieCheDengJiListFragment = new XieCheDengJiListFragment();
        }
        return xieCheDengJiListFragment;
    }

    public void refreshResult() { //刷新搜索栏
        // Replaces the initial page size of 17 for all later requests from this instance.
        rows = 10;
        page = 1;
        loadmore = false;
        refresh = false;
        name = "";
        timestart = "";
        timeend = "";
        auditStr = "2";
        // Turns load-more back on in case an earlier empty result switched it off in onListEmpty.
        pullPushListView_zhuangche_list.setPullLoadEnable(true);
        String usertoken = UserSession.getInstance(getActivity()).getUserKey();
        String typeString = UserSession.getInstance(getActivity()).getTypeString();
        String departmentId = UserSession.getInstance(getActivity()).getDepartmentId();
        String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey", usertoken));
        // Sends no date or car parameters, so the reply is the unfiltered list with audit "2".
        params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
        params.add(new BasicNameValuePair("typestring", typeString));
        params.add(new BasicNameValuePair("departmentid", departmentId));
        params.add(new BasicNameValuePair("departmentfile", departmentfile));
        params.add(new BasicNameValuePair("pi", String.valueOf(page)));
        params.add(new BasicNameValuePair("audit", auditStr));
        String paramsUrl = URLEncodedUtils.format(params, HTTP.UTF_8);
        maction.getTransList(paramsUrl);
    }

    /**
     * Loads page 1 with the given filter. It leaves refresh, loadmore and flag unchanged, so when
     * they are false the reply rebuilds the whole list. The caller keeps the filter in the fields
     * so later pages use it too.
     */
    public void submit_search_option(String start, String end, String carnumber, String audit) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            String usertoken = UserSession.getInstance(getActivity()).getUserKey();
            String typeString = UserSession.getInstance(getActivity()).getTypeString();
            String departmentId = UserSession.getInstance(getActivity()).getDepartmentId();
            String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", usertoken));
            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            params.add(new BasicNameValuePair("typestring", typeString));
            params.add(new BasicNameValuePair("departmentid", departmentId));
            params.add(new BasicNameValuePair("departmentfile", departmentfile));
            params.add(new BasicNameValuePair("Startdate", start));
            params.add(new BasicNameValuePair("Enddate", end));
            params.add(new BasicNameValuePair("carsnumber", carnumber));
            params.add(new BasicNameValuePair("audit", audit));
            String paramsUrl = URLEncodedUtils.format(params, HTTP.UTF_8);
            maction.getTransList(paramsUrl);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

}
