/*
 * Shows a paged list of transport records for the current user, with totals for two groups and
 * pull-to-refresh, load-more and search. Each request is built as a URL-encoded query and sent
 * through TransRegisterAction, and the reply arrives later as a TransRegisterStore event on the
 * Otto bus. The refresh and loadmore flags, set before each request, decide how that event changes
 * the list. The flag field blocks a second pull gesture until a LIST or ERROR event clears it.
 * Events are only received between onResume and onPause, while the store and the fragment are
 * registered.
 */
package com.solraren.saasyzjg.view.fragment.supervise;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.TransRegisterAction;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.TransList;
import com.solraren.saasyzjg.stores.TransRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.DJZhuangcheActivity;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.adapter.DJTransListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class DJzhuangchListFragment extends BaseFragment implements ListEmptyListener {

    /**
     * Shared instance returned by newInstance; other screens reach this fragment through it.
     */
    private static DJzhuangchListFragment instance;
    private TransRegisterAction maction;
    private TransRegisterStore mStore;
    private TransRegisterAction.TransRegisterActionType type;

    PullPushListView pullPushListView_zhuangche_list;
    ImageView zhuangche_search;
    private DJTransListAdapter adapter;
    /**
     * One-based page index sent as "pi"; load-more increments it and every other request sets it
     * back to 1.
     */
    private int page = 1;
    /**
     * Page size sent as "ps"; it starts at 17, and refreshResult sets it to 10 for all later
     * requests.
     */
    private int rows = 17;
    /**
     * Together with loadmore, this records which request the next LIST event answers; both false
     * means a first load that rebuilds the adapter.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    private ArrayList<TransList> transArrayList = new ArrayList<TransList>();
    private ArrayList<BaseEntity> carList = new ArrayList<BaseEntity>();
    private TextView textView_zhuangche_count, textView_zhuangche_weight, textView_daizhuang_count, textView_daizhuang_weight;
    public LinearLayout textView_zhuangche_dengji_list_empty;
    LinearLayout linearLayout_load_content;
    /**
     * Search filters from the search screen; load-more requests resend them, and refreshResult
     * clears them.
     */
    private String name = "";
    private String timestart = "";
    private String timeend = "";
    private String zhuanyun = "";
    /**
     * Busy marker for the pull gestures: 1 while a refresh or load-more is pending, reset to 0 by
     * the LIST and ERROR events.
     */
    private int flag = 0;

    /**
     * Reuses the cached instance only while it is still added and not detached; otherwise it makes
     * and caches a new one.
     */
    public static DJzhuangchListFragment newInstance() {
        if (null == instance || !instance.isAdded() || instance.isDetached()) {
            instance = new DJzhuangchListFragment();
        }
        return instance;
    }

    @Override
    public void createView(View view, ViewGroup container, Bundle savedInstanceState) {
        pullPushListView_zhuangche_list = (PullPushListView) view.findViewById(R.id.pullPushListView_zhuangche_list);
        pullPushListView_zhuangche_list.setPullRefreshEnable(true);
        pullPushListView_zhuangche_list.setPullLoadEnable(true);

        pullPushListView_zhuangche_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), DJZhuangcheActivity.class);
                // The code reads entry position - 1, so row position 1 maps to the first record;
                // with an empty list it sends an empty id.
                intent.putExtra("transid", transArrayList.size() <= 0 ? "" : transArrayList.get(position - 1).getId());
                // Request code 1009 is handled in onActivityResult, which reloads this list and
                // the statistics fragment.
                startActivityForResult(intent, 1009);
            }
        });
        zhuangche_search = (ImageView) view.findViewById(R.id.zhuangche_search);
        zhuangche_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Search type 9 selects this screen's search form; its result comes back under
                // request code 2009.
                intent.putExtra("searchtype", 9);
                startActivityForResult(intent, 2009);
            }
        });

        pullPushListView_zhuangche_list.setPullPushListViewListener(new PullPushListView.PullPushListener() {

            @Override
            public void onRefresh() {
                // Ignores the gesture while an earlier pull is still pending, so two requests
                // never overlap.
                if (flag == 1) return;
                flag = 1;
                refresh = true;
                loadmore = false;
                // refreshResult sets refresh and loadmore back to false, so the reply is handled
                // by the first-load branch, which rebuilds the adapter, and not by the refresh
                // branch.
                refreshResult();
                // The refresh indicator is stopped as soon as the request is sent, without waiting
                // for the reply.
                pullPushListView_zhuangche_list.stopRefresh();
            }


            @Override
            public void onLoadMore() {
                if (flag == 1) return;
                flag = 1;
                refresh = false;
                loadmore = true;
                // The page is advanced before the request: with rows at 10, the second load-more
                // after a refresh asks for ps=10, pi=3.
                page += 1;
                String userkey = UserSession
                        .getInstance(getActivity()).getUserKey();
                String typestring = UserSession
                        .getInstance(getActivity()).getTypeString();
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("userkey", userkey));
                params.add(new BasicNameValuePair("typestring", typestring));
                params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                params.add(new BasicNameValuePair("pi", String.valueOf(page)));
                params.add(new BasicNameValuePair("Startdate", timestart));
                params.add(new BasicNameValuePair("Enddate", timeend));
                // The stored search filters go with every load-more request, so a filtered list
                // keeps its filter when paging; after a refresh they are empty strings.
                params.add(new BasicNameValuePair("carsnumber", name));
                params.add(new BasicNameValuePair("sportstate", zhuanyun));
                String param = URLEncodedUtils.format(params, "UTF-8");
                maction.getTransList(param);
            }

        });
        textView_zhuangche_dengji_list_empty = (LinearLayout) view.findViewById(R.id.layout_no_data);
        // Hidden until the adapter reports an empty list through onListEmpty.
        textView_zhuangche_dengji_list_empty.setVisibility(View.GONE);

        textView_zhuangche_count = (TextView) view.findViewById(R.id.textView_zhuangche_count);
        textView_zhuangche_weight = (TextView) view.findViewById(R.id.textView_zhuangche_weight);
        textView_daizhuang_count = (TextView) view.findViewById(R.id.textView_daizhuang_count);
        textView_daizhuang_weight = (TextView) view.findViewById(R.id.textView_daizhuang_weight);
        linearLayout_load_content = (LinearLayout) view.findViewById(R.id.linearLayout_load_content);

    }

    @Override
    public void initData() {
        // Without a network it only shows a toast and sends no request.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Resetting both mode flags makes the reply a first load, which rebuilds the adapter
            // and updates the four totals.
            page = 1;
            loadmore = false;
            refresh = false;
            String userkey = UserSession
                    .getInstance(getActivity()).getUserKey();
            String typestring = UserSession
                    .getInstance(getActivity()).getTypeString();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", userkey));
            params.add(new BasicNameValuePair("typestring", typestring));
            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            // This request sends no date, vehicle or state filter, though it leaves the stored
            // filter fields as they are.
            String param = URLEncodedUtils.format(params, "UTF-8");
            maction.getTransList(param);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_dongjian_zhuangche;
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        this.maction = new TransRegisterAction();
        this.mStore = new TransRegisterStore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED; returning here also avoids reading extras
        // from a null Intent.
        if (resultCode == 0) return;
        switch (requestCode) {
            case 1009:
                refreshResult();
                // Also reloads the statistics fragment through its shared instance, so its figures
                // match the changed record.
                DJstatisticFragment.newInstance().initData();
                break;
            case 2009:
                // The filters are stored in the fields first so that later load-more requests
                // reuse them.
                name = data.getStringExtra("car");
                timestart = data.getStringExtra("timestart");
                timeend = data.getStringExtra("timeend");
                zhuanyun = data.getStringExtra("zhuanyun");
                submit_search_option(timestart, timeend, name, zhuanyun);
                break;
        }
    }

    @Override
    public void onListEmpty(boolean isEmpty) {
        if (isEmpty) {
            textView_zhuangche_dengji_list_empty.setVisibility(View.VISIBLE);
            pullPushListView_zhuangche_list.setPullLoadEnable(false);
        } else {
            pullPushListView_zhuangche_list.setPullLoadEnable(true);
            pullPushListView_zhuangche_list.setVisibility(View.VISIBLE);
            textView_zhuangche_dengji_list_empty.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means replies that arrive while the fragment is paused are not
        // delivered to it.
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so the bus never holds the fragment twice.
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    @Subscribe
    public void reactToRecipeAction221(TransRegisterStore store) {
        this.type = store.getType();

        switch (type) {
            case LIST:
                // 没有刷新和加载更多 即首页加载
                if (!refresh && !loadmore) {
                    String data = store.getTransnumber();
                    String zhilinhe = store.getTransweight();
                    textView_zhuangche_count.setText(data);
                    textView_zhuangche_weight.setText(zhilinhe);
                    String dz_data = store.getDz_transnumber();
                    String dz_zhilinhe = store.getDz_transweight();
                    textView_daizhuang_count.setText(dz_data);
                    textView_daizhuang_weight.setText(dz_zhilinhe);

                    transArrayList.clear();
                    carList = store.getcarArrayList();
                    transArrayList.addAll(store.getTransArrayList());
                    adapter = new DJTransListAdapter(getActivity(), transArrayList, false);
                    adapter.setOnlistsizeemptyListener(this);
                    pullPushListView_zhuangche_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // A short page ends paging: with rows at 17 and 12 records returned, load-more
                    // is stopped.
                    if (store.getTransArrayList().size() < rows)
                        pullPushListView_zhuangche_list.stopLoadMore();
                    // Clearing both flags here keeps the refresh and load-more checks below from
                    // handling the same reply a second time.
                    refresh = false;
                    loadmore = false;
                }
                // 刷新
                if (refresh) {
                    String data = store.getTransnumber();
                    String zhilinhe = store.getTransweight();
                    textView_zhuangche_count.setText(data);
                    textView_zhuangche_weight.setText(zhilinhe);
                    String dz_data = store.getDz_transnumber();
                    String dz_zhilinhe = store.getDz_transweight();
                    textView_daizhuang_count.setText(dz_data);
                    textView_daizhuang_weight.setText(dz_zhilinhe);
                    // Refills the same list object in place, because the current adapter holds a
                    // reference to it.
                    transArrayList.clear();
                    transArrayList.addAll(store.getTransArrayList());
                    adapter.notifyDataSetChanged();
                    // 刷新完成
                    pullPushListView_zhuangche_list.stopRefresh();
                    refresh = false;
                }
                // 加载更多
                if (loadmore) {
                    // An empty page means the last page was already shown, so a short notice is
                    // shown and the list stays as it was.
                    if (store.getTransArrayList().size() == 0) {
                        Toast.makeText(getActivity(), "\u6ca1\u6709\u66f4\u591a\u8bb0\u5f55\u4e86...",
                                Toast.LENGTH_SHORT).show();
                        pullPushListView_zhuangche_list.stopLoadMore();
                    } else {
                        transArrayList.addAll(store.getTransArrayList());
                        adapter.notifyDataSetChanged();
                    }
                    // Runs in both cases, so the load-more indicator is always stopped once a page
                    // is handled.
                    pullPushListView_zhuangche_list.stopLoadMore();
                    loadmore = false;
                }
                // The loading panel is hidden only on a LIST result; the ERROR case leaves it as
                // it is.
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                // Clears the busy marker so the next pull gesture is accepted.
                flag = 0;
                break;
            case ERROR:
                // Clears the busy marker on failure too, so the list can still be pulled after an
                // error.
                flag = 0;
                // The store's message is passed to the session-invalid dialog for display.
                new DialogUtil().showLoginSessionInvalidDialog(getActivity(),
                        store.getMessage());
                break;
            default:
                break;
        }
    }

    public void refreshResult() {
        // Sets the page size to 10 for this request and for every later request that reads rows.
        rows = 10;
        page = 1;
        loadmore = false;
        refresh = false;
        // Clears the search filters, so this reload and later load-more pages are unfiltered.
        name = "";
        timestart = "";
        timeend = "";
        zhuanyun = "";
        // Turns load-more back on, in case an earlier empty result turned it off.
        pullPushListView_zhuangche_list.setPullLoadEnable(true);
        String userkey = UserSession
                .getInstance(getActivity()).getUserKey();
        String typestring = UserSession
                .getInstance(getActivity()).getTypeString();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey", userkey));
        params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
        params.add(new BasicNameValuePair("pi", String.valueOf(page)));
        params.add(new BasicNameValuePair("typestring", typestring));
        String param = URLEncodedUtils.format(params, "UTF-8");
        maction.getTransList(param);
    }

    /**
     * The parameters shadow the fields of the same name; the request uses the values passed in.
     */
    public void submit_search_option(String timestart, String timeend, String name, String zhuanyun) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Only the page is reset; since the mode flags normally stand at false here, the reply
            // is treated as a first load.
            page = 1;

            String userkey = UserSession
                    .getInstance(getActivity()).getUserKey();
            String typestring = UserSession
                    .getInstance(getActivity()).getTypeString();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey", userkey));
            params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi", String.valueOf(page)));
            params.add(new BasicNameValuePair("typestring", typestring));
            params.add(new BasicNameValuePair("Startdate", timestart));
            params.add(new BasicNameValuePair("Enddate", timeend));
            params.add(new BasicNameValuePair("carsnumber", name));
            params.add(new BasicNameValuePair("sportstate", zhuanyun));
            String param = URLEncodedUtils.format(params, "UTF-8");
            maction.getTransList(param);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    /**
     * A date picker dialog whose onStop has an empty body, so DatePickerDialog's own onStop
     * handling does not run.
     */
    private class AinuoDatePickerDialog extends DatePickerDialog {

        public AinuoDatePickerDialog(Context context,
                              OnDateSetListener callBack,
                              int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        /**
         * The empty override skips the superclass's stop handling.
         */
        @Override
        protected void onStop() {
        }

    }

}
