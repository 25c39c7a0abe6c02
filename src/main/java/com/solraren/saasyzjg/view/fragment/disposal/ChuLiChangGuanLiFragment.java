/*
 * Shows a paged, pull-to-refresh list of disposal records with summary totals, and lets the user
 * add a record, filter by date range and audit state, or open a record's details. Every list load
 * builds URL-encoded query parameters from UserSession plus the paging and filter fields, then
 * hands them to ChulichangAction.getChuliList. The reply arrives later as a ChulichangStore event
 * on the Otto bus and reaches reactToRecipeAction221 only between onResume and onPause. The
 * refresh and loadmore flags, set before a request, tell that handler whether to rebuild the
 * adapter, replace its contents or append to it. The busy marker stops a second pull gesture from
 * starting a request while one is outstanding, and results from the add and search screens come
 * back through onActivityResult and trigger a reload.
 */
package com.solraren.saasyzjg.view.fragment.disposal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.ChulichangAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.ChuliRecord;
import com.solraren.saasyzjg.stores.ChulichangStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.ChulichangActivity;
import com.solraren.saasyzjg.view.activity.ChulichangDetailActivity;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.adapter.ChuliListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own item-click listener for the list and as the adapter's empty-list listener, so
 * both callbacks land in this class.
 */
public class ChuLiChangGuanLiFragment extends BaseFragment implements AdapterView.OnItemClickListener, ListEmptyListener {
    /**
     * Cached instance returned by newInstance; it is also the fragment handed to each new
     * ChuliListAdapter in the LIST handler.
     */
    private static ChuLiChangGuanLiFragment chuLiChangGuanLiFragment;
    /**
     * One-based page index sent as pi; initData, refreshResult and submit_search_option reset it
     * to 1, and only onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Page size sent as ps, and the threshold below which a first page stops load-more; it starts
     * at 17, and refreshResult sets it to 10 for every later request.
     */
    private int rows = 17;
    /**
     * Together with loadmore, picks which LIST branch handles the next reply; both false means a
     * full rebuild with a new adapter.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    private ChuliListAdapter adapter;
    private ArrayList<ChuliRecord> chuliArrayList = new ArrayList<>();
    // 1 while a list request is in flight; blocks further pull-to-refresh / load-more
    private int busy = 0;
    /**
     * Date filter from the search screen; it is empty until a search returns, is sent only by
     * onLoadMore and submit_search_option, and refreshResult clears it again.
     */
    private String timestart = "";
    private String timeend = "";
    /**
     * Audit filter sent as audit; it starts at the show-all value and refreshResult restores it to
     * that value.
     */
    String auditStr = "2";

    /**
     * Kind of the latest store event, assigned at the top of the handler before the switch.
     */
    private ChulichangAction.ChulichangActionType type;
    private ChulichangAction maction;
    private ChulichangStore mStore;
    PullPushListView pullPushListView_farms_list;
    public LinearLayout textView_yangzhichang_list_empty;
    ImageView chuli_search;
    ImageView chuli_add;
    LinearLayout linearLayout_load_content;

    private TextView textView_chuli_number;
    private TextView textView_chuli_weight;
    private TextView textView_kucun_number;
    private TextView textView_kucun_weight;

    /**
     * Reuses the cached fragment only while it is added and not detached; otherwise a new one is
     * made, so two calls made before the first instance is added return different objects.
     */
    public static ChuLiChangGuanLiFragment newInstance() {
        if (chuLiChangGuanLiFragment == null || chuLiChangGuanLiFragment.isAdded() == false
                || chuLiChangGuanLiFragment.isDetached() == true) {
            chuLiChangGuanLiFragment = new ChuLiChangGuanLiFragment();
        }
        return chuLiChangGuanLiFragment;
    }

    @Override
    public void createView(View view, ViewGroup container, Bundle savedInstanceState) {
        chuli_search = (ImageView) view.findViewById(R.id.chuli_search);
        chuli_add = (ImageView) view.findViewById(R.id.chuli_add);
        textView_chuli_number = (TextView) view.findViewById(R.id.textView_chuli_number);
        textView_chuli_weight = (TextView) view.findViewById(R.id.textView_chuli_weight);
        textView_kucun_number = (TextView) view.findViewById(R.id.textView_kucun_number);
        textView_kucun_weight = (TextView) view.findViewById(R.id.textView_kucun_weight);
        chuli_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChulichangActivity.class);
                // Request code 1003 routes the add screen's result to a full reload in
                // onActivityResult.
                startActivityForResult(intent, 1003);
            }
        });
        chuli_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("searchtype", 5);
                // Request code 2005 routes the returned date and state extras to onActivityResult.
                startActivityForResult(intent, 2005);
            }
        });
        pullPushListView_farms_list = (PullPushListView) view.findViewById(R.id.pullPushListView_farms_list);
        textView_yangzhichang_list_empty = (LinearLayout) view.findViewById(R.id.layout_no_data);
        // The empty-state layout starts hidden and is shown only through onListEmpty.
        textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);
        linearLayout_load_content = (LinearLayout) view.findViewById(R.id.linearLayout_load_content);
        pullPushListView_farms_list.setPullRefreshEnable(true);
        pullPushListView_farms_list.setPullLoadEnable(true);
        pullPushListView_farms_list.setOnItemClickListener(this);
        pullPushListView_farms_list.setPullPushListViewListener(new PullPushListView.PullPushListener() {
            @Override
            public void onLoadMore() {
                String url_list;
                // Ignores the gesture while a request is outstanding; otherwise marks busy and
                // sets loadmore so the reply is appended.
                if (busy == 1) {
                    return;
                }
                busy = 1;
                refresh = false;
                loadmore = true;
                String userkey;
                String typestring;
                String departmentid;
                String departmentfile;
                // The page is advanced before the query is built, so the first load-more after
                // initData asks for pi=2 with ps=17 and keeps the current date and audit filter.
                page++;
                userkey = UserSession.getInstance(getActivity()).getUserKey();
                typestring = UserSession.getInstance(getActivity()).getTypeString();
                departmentid = UserSession.getInstance(getActivity()).getDepartmentId();
                departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("userkey", userkey));
                params.add(new BasicNameValuePair("departmentid", departmentid));
                params.add(new BasicNameValuePair("departmentfile", departmentfile));
                params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                params.add(new BasicNameValuePair("pi", String.valueOf(page)));
                params.add(new BasicNameValuePair("typestring", typestring));
                params.add(new BasicNameValuePair("Startdate", timestart));
                params.add(new BasicNameValuePair("Enddate", timeend));
                params.add(new BasicNameValuePair("audit", auditStr));
                // Joins the pairs as key=value separated by '&', percent-encoded as UTF-8, which
                // getChuliList receives as the query string.
                url_list = URLEncodedUtils.format(params, "UTF-8");
                maction.getChuliList(url_list);
            }

            @Override
            public void onRefresh() {
                // refreshResult resets refresh and loadmore to false right after they are set
                // here, so the refresh reply is handled by the full-rebuild LIST branch, not the
                // refresh branch.
                if (busy == 1) {
                    return;
                }
                busy = 1;
                refresh = true;
                loadmore = false;
                refreshResult();
                // The spinner stops as soon as the request is sent, without waiting for the reply.
                pullPushListView_farms_list.stopRefresh();
            }
        });


    }

    @Override
    public void initData() {
        // Loads page 1 with no date filter; with no network only a toast is shown, and neither a
        // request nor the busy marker is set.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            loadmore = false;
            refresh = false;
            String userkey = UserSession.getInstance(getActivity()).getUserKey();
            String typestring = UserSession.getInstance(getActivity()).getTypeString();
            String departmentid = UserSession.getInstance(getActivity()).getDepartmentId();
            String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", userkey));
            params.add(new BasicNameValuePair("departmentid", departmentid));
            params.add(new BasicNameValuePair("departmentfile", departmentfile));
            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            params.add(new BasicNameValuePair("typestring", typestring));
            params.add(new BasicNameValuePair("audit", auditStr));
            String url_list = URLEncodedUtils.format(params, "UTF-8");
            maction.getChuliList(url_list);

        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_chuli;
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        maction = new ChulichangAction();
        mStore = new ChulichangStore();
        ButterKnife.bind(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the record from the adapter at the tapped position and sends it as a Serializable
        // inside a nested bundle, so the detail screen gets it under chulirecord_bundle and then
        // chulirecord.
        ChuliRecord chuliRecord = (ChuliRecord) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChulichangDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chulirecord", chuliRecord);
        intent.putExtra("chulirecord_bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onListEmpty(boolean empty) {
        if (empty) {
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
        // Unregistering the store and this fragment from the bus means store events are not
        // delivered while paused.
        super.onPause();
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reply posted while paused was not delivered, so no request is still awaited here.
        busy = 0;
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    @Subscribe
    public void reactToRecipeAction221(ChulichangStore EventChulichang) {
        type = EventChulichang.getType();
        switch (type) {
            case LIST:
                // Initial load or search: the totals are shown, the rows replaced and a new
                // adapter attached. For example, with rows 17 and 12 records returned, 12 < 17, so
                // load-more stops at once.
                if (refresh == false && loadmore == false) {
                    textView_chuli_number.setText(EventChulichang.getCnumber());
                    textView_chuli_weight.setText(EventChulichang.getCweight());
                    textView_kucun_number.setText(EventChulichang.getKucunnumber());
                    textView_kucun_weight.setText(EventChulichang.getKuncunweight());
                    chuliArrayList.clear();
                    chuliArrayList.addAll(EventChulichang.getChuliArrayList());
                    adapter = new ChuliListAdapter(chuLiChangGuanLiFragment, chuliArrayList);
                    adapter.setOnlistsizeemptyListener(this);
                    pullPushListView_farms_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (EventChulichang.getChuliArrayList().size() < rows) {
                        pullPushListView_farms_list.stopLoadMore();
                    }
                    refresh = false;
                    loadmore = false;
                }
                // Replaces the rows in place and reuses the existing adapter, so it depends on an
                // earlier full load having created one.
                if (refresh) {
                    textView_chuli_number.setText(EventChulichang.getCnumber());
                    textView_chuli_weight.setText(EventChulichang.getCweight());
                    textView_kucun_number.setText(EventChulichang.getKucunnumber());
                    textView_kucun_weight.setText(EventChulichang.getKuncunweight());
                    chuliArrayList.clear();
                    chuliArrayList.addAll(EventChulichang.getChuliArrayList());
                    adapter.notifyDataSetChanged();
                    pullPushListView_farms_list.stopRefresh();
                    refresh = false;

                }
                // Appends the returned page; an empty page leaves the rows unchanged and shows a
                // short toast saying there are no more records.
                if (loadmore) {
                    int size = EventChulichang.getChuliArrayList().size();
                    if (size == 0) {
                        Toast.makeText(getActivity(), "没有更多处理记录了...", Toast.LENGTH_SHORT).show();
                    } else {
                        chuliArrayList.addAll(EventChulichang.getChuliArrayList());
                        adapter.notifyDataSetChanged();
                    }
                    pullPushListView_farms_list.stopLoadMore();
                    loadmore = false;
                }
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                // Clearing the busy marker here, or on an error reply, ends the in-flight request.
                busy = 0;
                break;
            case MODIFY:
                JsonParser jsonParser = new JsonParser();
                // The message must parse as a JSON object; the list is reloaded from page 1
                // whatever the outcome, then success shows a confirmation toast and failure shows
                // the reply's message field.
                JsonObject resultobj = jsonParser.parse(EventChulichang.getMessage()).getAsJsonObject();
                refreshResult();
                if (resultobj.has("success") && resultobj.get("success").getAsBoolean()) {
                    Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), resultobj.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }

                break;
            case ERROR:
                // The store's message is shown in the session-invalid dialog.
                busy = 0;
                DialogUtil dialogUtil = new DialogUtil();
                dialogUtil.showLoginSessionInvalidDialog(getActivity(), EventChulichang.getMessage());
                break;
        }
    }

    /**
     * Resets paging, flags and filters to their defaults and requests page 1 with ps 10; it
     * neither checks connectivity nor sets busy, and it sends no Startdate or Enddate.
     */
    public void refreshResult() {
        rows = 10;
        page = 1;
        loadmore = false;
        refresh = false;
        timestart = "";
        timeend = "";
        auditStr = "2";
        // Re-enabling load-more undoes a disable left by onListEmpty on an earlier empty list.
        pullPushListView_farms_list.setPullLoadEnable(true);
        String userkey = UserSession.getInstance(getActivity()).getUserKey();
        String typestring = UserSession.getInstance(getActivity()).getTypeString();
        String departmentid = UserSession.getInstance(getActivity()).getDepartmentId();
        String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey", userkey));
        params.add(new BasicNameValuePair("departmentid", departmentid));
        params.add(new BasicNameValuePair("departmentfile", departmentfile));
        params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
        params.add(new BasicNameValuePair("pi", String.valueOf(page)));
        params.add(new BasicNameValuePair("typestring", typestring));
        params.add(new BasicNameValuePair("audit", auditStr));
        String url_list = URLEncodedUtils.format(params, "UTF-8");
        maction.getChuliList(url_list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 is Activity.RESULT_CANCELED, so the extras are read only when the add or
        // search screen reports a result.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 1003:
                refreshResult();
                break;
            case 2005:
                // The filter is stored in fields before the request so that later load-more pages
                // keep sending it.
                timestart = data.getStringExtra("timestart");
                timeend = data.getStringExtra("timeend");
                String state = data.getStringExtra("state");
                // audit filter: 0 = not reviewed, 1 = reviewed, 2 = all
                if (state.equals("未审核")) {
                    auditStr = "0";
                } else if (state.equals("已审核")) {
                    auditStr = "1";
                } else {
                    auditStr = "2";
                }
                submit_search_option(timestart, timeend, auditStr);
                break;
        }

    }


    public void submit_search_option(String timestart, String timeend, String auditStr) {
        // Requests page 1 with the given filter; it resets page but leaves refresh and loadmore
        // unchanged, so with both false the reply rebuilds the list.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            String userkey = UserSession.getInstance(getActivity()).getUserKey();
            String typestring = UserSession.getInstance(getActivity()).getTypeString();
            String departmentid = UserSession.getInstance(getActivity()).getDepartmentId();
            String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", userkey));
            params.add(new BasicNameValuePair("departmentid", departmentid));
            params.add(new BasicNameValuePair("departmentfile", departmentfile));
            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            params.add(new BasicNameValuePair("typestring", typestring));
            params.add(new BasicNameValuePair("Startdate", timestart));
            params.add(new BasicNameValuePair("Enddate", timeend));
            params.add(new BasicNameValuePair("audit", auditStr));
            String url_list = URLEncodedUtils.format(params, "UTF-8");
            maction.getChuliList(url_list);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }


}
