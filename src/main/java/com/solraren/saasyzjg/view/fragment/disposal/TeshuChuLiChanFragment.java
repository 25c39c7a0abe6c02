/*
 * Shows a paged, pull-to-refresh list of processing records with count and weight totals above it,
 * and opens detail, add and search screens from it. Every request builds URL-encoded form pairs
 * from UserSession values plus page index ("pi"), page size ("ps"), an audit filter and sometimes
 * a date range, then hands them to ChulichangAction.getTeshuChuliList. The answer arrives later as
 * a ChulichangTeshuStore posted on the Otto bus and is handled in reactToRecipeAction221. The
 * store and this fragment are registered on the bus only between onResume and onPause, so replies
 * posted while paused are not delivered here. The refresh and loadmore flags, set before a
 * request, decide whether the handler rebuilds, replaces or appends to the list, and busy stops
 * gestures from overlapping.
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
import com.solraren.saasyzjg.stores.ChulichangTeshuStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.ChuliTeShuActivity;
import com.solraren.saasyzjg.view.activity.ChulichangDetailActivity;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.adapter.ChuliTeshuListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Receives row taps from the list and empty/non-empty notices from the adapter through
 * onListEmpty.
 */
public class TeshuChuLiChanFragment extends BaseFragment implements AdapterView.OnItemClickListener, ListEmptyListener{

    private ChuliTeshuListAdapter adapter;
    public LinearLayout textView_yangzhichang_list_empty;
    private TextView textView_chuli_number, textView_chuli_weight;
    PullPushListView pullPushListView_farms_list;
    LinearLayout linearLayout_load_content;

    /**
     * Single shared instance returned by newInstance; it is also the fragment handed to each new
     * adapter in the TSLIST handler.
     */
    private static TeshuChuLiChanFragment tschuLiChangGuanLiFragment;
    private ChulichangAction maction;
    private ChulichangAction.ChulichangActionType type;
    private ChulichangTeshuStore mStore;
    /**
     * One-based page index sent as "pi"; load-more raises it before sending, and releasePullGuard
     * lowers it again if that request is abandoned.
     */
    private int page = 1;
    /**
     * Page size sent as "ps", starting at 17; refreshResult sets it to 10 and nothing sets it
     * back. The TSLIST handler also compares a first-page reply with it: with rows 10 and a
     * 7-record reply, load-more is stopped.
     */
    private int rows = 17;
    /**
     * Marks a pending pull-to-refresh reply; together with loadmore it selects the TSLIST branch,
     * and with both false the reply rebuilds the adapter.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so
     * notifyDataSetChanged sees the new rows.
     */
    private ArrayList<ChuliRecord> chuliArrayList = new ArrayList<ChuliRecord>();
    ImageView chuli_search;
    ImageView chuli_add;

    /**
     * Set to 1 when a pull starts, and set back to 0 when a TSLIST or ERROR reply is handled or
     * the fragment pauses. Until then, further pull-to-refresh and load-more gestures are ignored.
     */
    private int busy = 0;
    /**
     * Date bounds stay empty until a search result sets them; only load-more and
     * submit_search_option send them, as Startdate and Enddate.
     */
    private String timestart="";
    private String timeend="";
    /**
     * Audit filter sent as "audit"; "2" is the default that initData, refreshResult and an
     * unmatched search state all use.
     */
    String auditStr = "2";

    /**
     * Returns the cached instance unless it was never made, is not added to an activity, or is
     * detached, in which case a new one replaces it.
     */
    public static TeshuChuLiChanFragment newInstance(){
        if (tschuLiChangGuanLiFragment == null || !tschuLiChangGuanLiFragment.isAdded() || tschuLiChangGuanLiFragment.isDetached()) {
            tschuLiChangGuanLiFragment = new TeshuChuLiChanFragment();
        }
        return tschuLiChangGuanLiFragment;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_teshuchuli;
    }

    @Override
    public void createView(View view, ViewGroup container, Bundle savedInstanceState) {
        textView_chuli_number = (TextView) view.findViewById(R.id.textView_chuli_number);
        textView_chuli_weight = (TextView) view.findViewById(R.id.textView_chuli_weight);
        chuli_search = (ImageView) view.findViewById(R.id.chuli_search);
        chuli_add = (ImageView) view.findViewById(R.id.chuli_add);
        // Opens the add screen with request code 1008; a non-cancelled result reloads the first
        // page in onActivityResult.
        chuli_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChuliTeShuActivity.class);
                startActivityForResult(intent, 1008);
            }
        });
        // Opens the search screen with searchtype 6 and request code 2006; its result carries the
        // date range and state used for filtering.
        chuli_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("searchtype",6);
                startActivityForResult(intent, 2006);
            }
        });
        pullPushListView_farms_list = (PullPushListView) view.findViewById(R.id.pullPushListView_farms_list);
        textView_yangzhichang_list_empty = (LinearLayout) view.findViewById(R.id.layout_no_data);
        textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);
        linearLayout_load_content = (LinearLayout) view.findViewById(R.id.linearLayout_load_content);
        pullPushListView_farms_list.setPullRefreshEnable(true);
        pullPushListView_farms_list.setPullLoadEnable(true);
        pullPushListView_farms_list.setOnItemClickListener(this);
        pullPushListView_farms_list.setPullPushListViewListener(new PullPushListView.PullPushListener() {
            @Override
            public void onLoadMore() {
                // Ignores the gesture while an earlier pull is still waiting for its reply.
                if (busy==1) {
                    return;
                }
                busy = 1;

                refresh = false;
                loadmore = true;

                // The page is raised before sending. If the fragment pauses or an ERROR reply
                // comes first, releasePullGuard takes it back: page 3 becomes 4 here and returns
                // to 3.
                page += 1;
                String userkey = UserSession.getInstance(getActivity()).getUserKey();
                String typestring = UserSession.getInstance(getActivity()).getTypeString();
                String departmentid = UserSession.getInstance(getActivity()).getDepartmentId();
                String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();

                List<NameValuePair> params = new LinkedList<NameValuePair>();
                BasicNameValuePair databaseNameValuePair = new BasicNameValuePair("userkey",userkey);
                params.add(databaseNameValuePair);
                BasicNameValuePair departmentNameValuePair = new BasicNameValuePair("departmentid",departmentid);
                params.add(departmentNameValuePair);
                BasicNameValuePair departmentfileNameValuePair = new BasicNameValuePair("departmentfile",departmentfile);
                params.add(departmentfileNameValuePair);
                BasicNameValuePair ps = new BasicNameValuePair("ps",String.valueOf(rows));
                params.add(ps);
                BasicNameValuePair pi = new BasicNameValuePair("pi", String.valueOf(page));
                params.add(pi);
                BasicNameValuePair typestringnameValuePair = new BasicNameValuePair("typestring", typestring);
                params.add(typestringnameValuePair);
                // The current date and audit filters are sent so appended pages match the filtered
                // first page.
                BasicNameValuePair timestartnameValuePair = new BasicNameValuePair("Startdate", timestart);
                params.add(timestartnameValuePair);
                BasicNameValuePair timeendnameValuePair = new BasicNameValuePair("Enddate", timeend);
                params.add(timeendnameValuePair);
                BasicNameValuePair auditnameValuePair = new BasicNameValuePair("audit", auditStr);
                params.add(auditnameValuePair);
                // URLEncodedUtils.format joins the pairs as key=value separated by &,
                // percent-encoding values as UTF-8.
                String encodedParams = URLEncodedUtils.format(params, "UTF-8");

                maction.getTeshuChuliList(encodedParams);
            }

            @Override
            public void onRefresh() {
                if (busy==1) {
                    return;
                }
                busy = 1;

                // refreshResult clears both flags again, so the reply is handled by the first
                // TSLIST branch, which rebuilds the adapter.
                refresh = true;
                loadmore = false;
                refreshResult();
                // The refresh header is collapsed right after sending rather than when the reply
                // arrives.
                pullPushListView_farms_list.stopRefresh();

            }
        });
    }

    /**
     * Reloads the first page at 10 rows with the date and audit filters reset, so an active search
     * is dropped. It checks no network state and does not set busy; the TSLIST reply clears it.
     */
    public void refreshResult(){
        rows = 10;
        page = 1;
        loadmore = false;
        refresh = false;
        timestart = "";
        timeend="";
        auditStr = "2";
        // Re-enables load-more, which onListEmpty turns off when the list becomes empty.
        pullPushListView_farms_list.setPullLoadEnable(true);
        String userkey = UserSession.getInstance(getActivity()).getUserKey();
        String typestring = UserSession.getInstance(getActivity()).getTypeString();
        String departmentid = UserSession.getInstance(getActivity()).getDepartmentId();
        String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        BasicNameValuePair databaseNameValuePair = new BasicNameValuePair("userkey",userkey);
        params.add(databaseNameValuePair);
        BasicNameValuePair departmentNameValuePair = new BasicNameValuePair("departmentid",departmentid);
        params.add(departmentNameValuePair);
        BasicNameValuePair departmentfileNameValuePair = new BasicNameValuePair("departmentfile",departmentfile);
        params.add(departmentfileNameValuePair);
        BasicNameValuePair ps = new BasicNameValuePair("ps",String.valueOf(rows));
        params.add(ps);
        BasicNameValuePair pi = new BasicNameValuePair("pi", String.valueOf(page));
        params.add(pi);
        BasicNameValuePair typestringnameValuePair = new BasicNameValuePair("typestring", typestring);
        params.add(typestringnameValuePair);
        BasicNameValuePair auditnameValuePair = new BasicNameValuePair("audit", auditStr);
        params.add(auditnameValuePair);
        String encodedParams = URLEncodedUtils.format(params, "UTF-8");

        maction.getTeshuChuliList(encodedParams);
    }

    /**
     * Requests the first page with the given date range and audit value. The refresh and loadmore
     * flags are left as they are; with both false, the reply replaces the list through the first
     * TSLIST branch.
     */
    public void submit_search_option(String timestart, String timeen, String auditStr) {

        // Without a network the request is skipped and only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            String userkey = UserSession.getInstance(getActivity()).getUserKey();
            String typestring = UserSession.getInstance(getActivity()).getTypeString();
            String departmentid = UserSession.getInstance(getActivity()).getDepartmentId();
            String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            BasicNameValuePair databaseNameValuePair = new BasicNameValuePair("userkey",userkey);
            params.add(databaseNameValuePair);
            BasicNameValuePair departmentNameValuePair = new BasicNameValuePair("departmentid",departmentid);
            params.add(departmentNameValuePair);
            BasicNameValuePair departmentfileNameValuePair = new BasicNameValuePair("departmentfile",departmentfile);
            params.add(departmentfileNameValuePair);
            BasicNameValuePair ps = new BasicNameValuePair("ps",String.valueOf(rows));
            params.add(ps);
            BasicNameValuePair pi = new BasicNameValuePair("pi", String.valueOf(page));
            params.add(pi);
            BasicNameValuePair typestringnameValuePair = new BasicNameValuePair("typestring", typestring);
            params.add(typestringnameValuePair);
            BasicNameValuePair timestartnameValuePair = new BasicNameValuePair("Startdate", timestart);
            params.add(timestartnameValuePair);
            BasicNameValuePair timeendamevaluePair = new BasicNameValuePair("Enddate", timeen);
            params.add(timeendamevaluePair);
            BasicNameValuePair auditnameValuePair = new BasicNameValuePair("audit", auditStr);
            params.add(auditnameValuePair);
            String encodedParams = URLEncodedUtils.format(params, "UTF-8");

            maction.getTeshuChuliList(encodedParams);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }


    /**
     * Creates the action and store. Both must exist before any request is sent and before onResume
     * registers the store.
     */
    @Override
    public void initialize(Bundle savedInstanceState) {
        maction = new ChulichangAction();
        mStore = new ChulichangTeshuStore();
        ButterKnife.bind(getActivity());

    }

    /**
     * Loads the first page with the current rows and audit values and no date range; both flags
     * are cleared so the reply rebuilds the adapter.
     */
    @Override
    public void initData() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            loadmore = false;
            refresh = false;
            String userkey = UserSession.getInstance(getActivity()).getUserKey();
            String typestring = UserSession.getInstance(getActivity()).getTypeString();
            String departmentid = UserSession.getInstance(getActivity()).getDepartmentId();
            String departmentfile = UserSession.getInstance(getActivity()).getDepartmentFile();

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            BasicNameValuePair databaseNameValuePair = new BasicNameValuePair("userkey",userkey);
            params.add(databaseNameValuePair);
            BasicNameValuePair departmentNameValuePair = new BasicNameValuePair("departmentid",departmentid);
            params.add(departmentNameValuePair);
            BasicNameValuePair departmentfileNameValuePair = new BasicNameValuePair("departmentfile",departmentfile);
            params.add(departmentfileNameValuePair);
            BasicNameValuePair ps = new BasicNameValuePair("ps",String.valueOf(rows));
            params.add(ps);
            BasicNameValuePair pi = new BasicNameValuePair("pi", String.valueOf(page));
            params.add(pi);
            BasicNameValuePair typestringnameValuePair = new BasicNameValuePair("typestring", typestring);
            params.add(typestringnameValuePair);
            BasicNameValuePair auditnameValuePair = new BasicNameValuePair("audit", auditStr);
            params.add(auditnameValuePair);
            String encodedParams = URLEncodedUtils.format(params, "UTF-8");

            maction.getTeshuChuliList(encodedParams);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    /**
     * Registers the store and this fragment with the bus so TSLIST, TSMODIFY and ERROR replies
     * reach reactToRecipeAction221.
     */
    @Override
    public void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    /**
     * Unregisters in the reverse order of onResume, so replies sent while paused are not delivered
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
        // Clears a pending pull so gestures are not blocked when the fragment comes back, since
        // the reply may never be delivered.
        releasePullGuard();
    }

    /**
     * Ends an abandoned pull. For a load-more it restores the page index and stops the footer
     * spinner; in all cases busy goes back to 0. The refresh flag is left unchanged.
     */
    private void releasePullGuard() {
        if (busy == 1) {
            if (loadmore) {
                page -= 1;
                loadmore = false;
                pullPushListView_farms_list.stopLoadMore();
            }
            busy = 0;
        }
    }

    @Subscribe
    public void reactToRecipeAction221(ChulichangTeshuStore store) {
        type = store.getType();
        switch (type) {
            case TSLIST:
                // First-page case: the totals and list are replaced and a new adapter is attached,
                // which also hooks up the empty-list callback.
                if (refresh == false && loadmore == false) {
                    textView_chuli_number.setText(store.getCnumber());
                    textView_chuli_weight.setText(store.getCweight());
                    chuliArrayList.clear();
                    chuliArrayList.addAll(store.getChuliArrayList());
                    adapter = new ChuliTeshuListAdapter(tschuLiChangGuanLiFragment, chuliArrayList);
                    adapter.setOnlistsizeemptyListener(this);
                    pullPushListView_farms_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // A first page shorter than rows means no more pages, so the load-more footer
                    // is stopped.
                    if (store.getChuliArrayList().size() < rows) {
                        pullPushListView_farms_list.stopLoadMore();
                    }
                    refresh = false;
                    loadmore = false;
                }

                // Only runs if refresh is still true when the reply arrives; it reuses the adapter
                // created by an earlier first-page reply.
                if (refresh) {
                    textView_chuli_number.setText(store.getCnumber());
                    textView_chuli_weight.setText(store.getCweight());
                    chuliArrayList.clear();
                    chuliArrayList.addAll(store.getChuliArrayList());
                    adapter.notifyDataSetChanged();
                    pullPushListView_farms_list.stopRefresh();
                    refresh = false;
                }

                if (loadmore) {
                    // An empty page shows a short toast and adds nothing; page stays at the value
                    // load-more raised it to.
                    if (store.getChuliArrayList().size() == 0) {
                        Toast.makeText(getActivity(), "没有更多处理记录了...", Toast.LENGTH_SHORT).show();
                    } else {
                        chuliArrayList.addAll(store.getChuliArrayList());
                        adapter.notifyDataSetChanged();
                    }
                    pullPushListView_farms_list.stopLoadMore();
                    loadmore = false;
                }
                // Every TSLIST reply hides the loading overlay and releases the pull guard,
                // whichever branch ran.
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                busy = 0;
                break;
            case TSMODIFY:
                JsonParser parser = new JsonParser();
                // The store message is parsed as a JSON object, so a message that is not a JSON
                // object throws here.
                JsonObject jsonObject = parser.parse(store.getMessage()).getAsJsonObject();
                // The first page is reloaded before the toast, whether or not the change
                // succeeded.
                refreshResult();
                if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
                    Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                } else {
                    // When "success" is missing or false, a "message" field must be present, or
                    // get returns null and getAsString throws.
                    Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case ERROR:
                // Releases the pull guard before showing the session dialog so the list can be
                // pulled again afterward.
                releasePullGuard();
                DialogUtil dialogUtil2 = new DialogUtil();
                dialogUtil2.showLoginSessionInvalidDialog(getActivity(), store.getMessage());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1008:
                // A result code of 0 (RESULT_CANCELED) leaves the list as it is.
                if (resultCode != 0) {
                    refreshResult();
                }
                break;
            case 2006:
                if (resultCode != 0) {
                    // The search screen must return timestart, timeend and state; a missing state
                    // throws on equals.
                    timestart = data.getStringExtra("timestart");
                    timeend = data.getStringExtra("timeend");
                    String state = data.getStringExtra("state");
                    // One state label maps to "0", another to "1", and any other value keeps the
                    // default "2".
                    auditStr = "2";
                    if(state.equals("未审核")){
                        auditStr = "0";
                    }else if(state.equals("已审核")){
                        auditStr = "1";
                    }
                    // The filters are kept in fields so later load-more requests use them too,
                    // until refreshResult clears them.
                    submit_search_option(timestart,timeend,auditStr);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The record is taken from the adapter the list view reports, so the position is resolved
        // by that adapter.
        ChuliRecord chuliRecord = (ChuliRecord) adapterView.getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChulichangDetailActivity.class);
        Bundle dataBundle = new Bundle();
        // The record is put into a nested bundle under "chulirecord_bundle", and the detail screen
        // has to read it from there.
        dataBundle.putSerializable("chulirecord", chuliRecord);
        intent.putExtra("chulirecord_bundle", dataBundle);
        startActivity(intent);
    }


    @Override
    public void onListEmpty(boolean isEmpty) {
        if (isEmpty) {
            pullPushListView_farms_list.setPullLoadEnable(false);
            textView_yangzhichang_list_empty.setVisibility(View.VISIBLE);
        } else {
            pullPushListView_farms_list.setPullLoadEnable(true);
            pullPushListView_farms_list.setVisibility(View.VISIBLE);
            textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);
        }
    }
}
