/*
 * Shows a paged list of loading records with loaded and waiting count and weight totals, and opens
 * search, register, detail and transfer screens from it. Each request builds URL-encoded paging
 * and filter parameters and hands them to maction.getTransList. The reply comes back on the event
 * bus as a TransRegisterStore and is handled in reactToRecipeAction221. There the refresh and
 * loadmore flags decide whether rows rebuild the adapter, replace its rows or are appended. The
 * bus and store are registered only between onResume and onPause, and flag keeps pull gestures
 * from overlapping.
 */
package com.solraren.saasyzjg.view.fragment.collect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.TransList;
import com.solraren.saasyzjg.stores.TransRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheDetailActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheRegisterActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheZhuanYunAllActivity;
import com.solraren.saasyzjg.view.adapter.TransZhuangCheListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ZhuangCheDengJiListFragment extends BaseFragment implements ListEmptyListener {

    /**
     * Cached instance that newInstance hands out; onActivityResult uses the same pattern on
     * StatisticFragment to reach the live statistics screen.
     */
    private static ZhuangCheDengJiListFragment zhuangCheDengJiListFragment;

    private TransRegisterStore mStore;
    private TransRegisterAction maction;
    PullPushListView pullPushListView_zhuangche_list;

    private TransZhuangCheListAdapter adapter;
    private TextView textView_zhuangche_count;
    private TextView textView_zhuangche_weight;
    private TextView textView_daizhuang_count;
    private TextView textView_daizhuang_weight;
    private TransRegisterAction.TransRegisterActionType type;
    public LinearLayout textView_zhuangche_dengji_list_empty;

    /**
     * Page index sent as "pi", counted from 1; initData, search and both reset methods set it back
     * to 1, and each load-more adds one.
     */
    private int page = 1;
    /**
     * Page size sent as "ps": 17 for the first load, but initResult and refreshResult set it to
     * 10, and it stays 10 after that.
     */
    private int rows = 17;
    /**
     * refresh and loadmore tell the reply handler how to merge rows: refresh replaces them,
     * loadmore appends, and both false rebuilds the adapter.
     */
    private boolean refresh = false;
    private boolean loadmore = false;

    /**
     * The same list object is handed to the adapter, so the handler clears and refills it in place
     * and then calls notifyDataSetChanged.
     */
    private ArrayList<TransList> transArrayList = new ArrayList<>();
    LinearLayout linearLayout_load_content;

    ImageView zhuangche_search;
    ImageView zhuangche_add;
    ImageView zhuangche_zhuanyun;

    /**
     * Replaced from the store on each first-load reply; the search button casts every entry to
     * Cars to collect car numbers.
     */
    private ArrayList<BaseEntity> carList = new ArrayList<>();

    /**
     * Search filters set from the search screen's result; load-more sends them again so paging
     * keeps the search, and initResult and refreshResult clear them.
     */
    private String name = "";
    private String timestart = "";
    private String timeend = "";
    private String zhuanyun = "";

    /**
     * Set to 1 while a pull refresh or load-more is in flight so a second gesture is ignored;
     * reset by a LIST or ERROR reply and in onResume.
     */
    private int flag = 0;
    /**
     * Returns the cached instance while it is still added and attached, and builds a new one
     * otherwise.
     */
    public static ZhuangCheDengJiListFragment newInstance() {
        if (zhuangCheDengJiListFragment == null || !zhuangCheDengJiListFragment.isAdded() || zhuangCheDengJiListFragment.isDetached()) {
            zhuangCheDengJiListFragment = new ZhuangCheDengJiListFragment();
        }
        return zhuangCheDengJiListFragment;
    }

    @Override
    public void createView(View view, ViewGroup container, Bundle savedInstanceState) {

        pullPushListView_zhuangche_list = (PullPushListView) view.findViewById(R.id.pullPushListView_zhuangche_list);
        pullPushListView_zhuangche_list.setPullRefreshEnable(true);
        pullPushListView_zhuangche_list.setPullLoadEnable(true);

        pullPushListView_zhuangche_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                Intent i2 = new Intent(getActivity(), ZhuangcheDetailActivity.class);

                // Position is shifted down by one before indexing, so tapped position 1 opens the
                // first record; with no records an empty id is sent.
                i2.putExtra("transid", transArrayList.size()<=0?"":transArrayList.get(position-1).getId());
                startActivity(i2);
            }
        });

        pullPushListView_zhuangche_list.setPullPushListViewListener(new PullPushListView.PullPushListener() {
            @Override
            public void onLoadMore() {

                // Page is bumped before the request, so after the first page the request asks for
                // pi=2 with the current filters.
                if (flag==1) return;
                flag =1;
                refresh=false;
                loadmore=true;
                page++;
                String userKey = UserSession.getInstance(getActivity()).getUserKey();
                String typestring = UserSession.getInstance(getActivity()).getTypeString();

                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("userkey", userKey));
                params.add(new BasicNameValuePair("typestring", typestring));
                params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                params.add(new BasicNameValuePair("pi", String.valueOf(page)));

                params.add(new BasicNameValuePair("Startdate", timestart));
                params.add(new BasicNameValuePair("Enddate", timeend));
                params.add(new BasicNameValuePair("carsnumber", name));
                params.add(new BasicNameValuePair("sportstate", zhuanyun));

                String paramString = URLEncodedUtils.format(params, HTTP.UTF_8);
                maction.getTransList(paramString);
            }

            @Override
            public void onRefresh() {
                // initResult clears the filters and marks refresh, so a pulled refresh always
                // shows the unfiltered first page; the indicator is stopped here and again when
                // the reply arrives.
                if (flag==1) return;
                flag = 1;
                refresh = true;
                loadmore = false;
                initResult();
                pullPushListView_zhuangche_list.stopRefresh();
            }
        });

        textView_zhuangche_count = (TextView)view.findViewById(R.id.textView_zhuangche_count);
        textView_zhuangche_weight = (TextView)view.findViewById(R.id.textView_zhuangche_weight);

        textView_daizhuang_count = (TextView)view.findViewById(R.id.textView_daizhuang_count);
        textView_daizhuang_weight = (TextView)view.findViewById(R.id.textView_daizhuang_weight);

        textView_zhuangche_dengji_list_empty = (LinearLayout) view.findViewById(R.id.layout_no_data);
        textView_zhuangche_dengji_list_empty.setVisibility(View.GONE);

        linearLayout_load_content = (LinearLayout) view.findViewById(R.id.linearLayout_load_content);

        zhuangche_search = (ImageView) view.findViewById(R.id.zhuangche_search);
        zhuangche_add = (ImageView) view.findViewById(R.id.zhuangche_add);
        zhuangche_zhuanyun = (ImageView) view.findViewById(R.id.zhuangche_zhuanyun);

        zhuangche_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i2  = new Intent(getActivity(), ZhuangcheRegisterActivity.class);
                // Request code 1004 is handled in onActivityResult by reloading this list and the
                // statistics screen.
                startActivityForResult(i2, 1004);
            }
        });

        zhuangche_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i2 = new Intent(getActivity(), SearchActivity.class);
                // Search mode 2 plus the car numbers from the last first-load reply; the result
                // comes back under request code 2002.
                i2.putExtra("searchtype", 2);
                ArrayList<String> cartype = new ArrayList<String>();
                for (BaseEntity carsable : carList) {
                    cartype.add(((Cars) carsable).getCarnumber());

                }

                i2.putStringArrayListExtra("carslist", cartype);
                startActivityForResult(i2, 2002);
            }
        });
        zhuangche_zhuanyun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZhuanyunDialog();
            }
        });



    }
    /**
     * Asks before opening the transfer-all screen; the positive button carries the cancel label
     * and does nothing, the negative one carries the confirm label and opens the screen under
     * request code 1004.
     */
    private void showZhuanyunDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("全部转运");
        builder.setMessage("确定要对最近两个月收集点车辆相关记录进行转运吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            // 单击事件
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            // 单击事件
            public void onClick(DialogInterface dialog, int which) {
                Intent i2 = new Intent(getActivity(), ZhuangcheZhuanYunAllActivity.class);
                startActivityForResult(i2, 1004);
            }
        });


        builder.show();
    }
    @Override
    public void initData() {
        // First load: both flags false and no filters, so the reply takes the rebuild path and
        // also fills the count, weight and car data; with no network only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            loadmore=false;
            refresh=false;
            String userKey = UserSession.getInstance(getActivity()).getUserKey();
            String typestring = UserSession.getInstance(getActivity()).getTypeString();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey",userKey));

            params.add(new BasicNameValuePair("typestring", typestring));
            params.add(new BasicNameValuePair("ps",String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi",String.valueOf(page)));

            String paramString = URLEncodedUtils.format(params, HTTP.UTF_8);
            maction.getTransList(paramString);

        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_zhuangche_dengji_list;
    }

    /**
     * Reset for a pulled refresh: page size drops to 10, filters are cleared and refresh is set,
     * so the reply replaces rows in the existing adapter, or rebuilds it if none exists yet.
     */
    public void initResult()
    {
        rows = 10;
        page = 1;
        loadmore = false;
        refresh = true;
        name = "";
        timestart = "";
        timeend = "";
        zhuanyun = "";
        pullPushListView_zhuangche_list.setPullLoadEnable( true );

        String userKey = UserSession.getInstance(getActivity()).getUserKey();
        String typestring = UserSession.getInstance(getActivity()).getTypeString();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey",userKey));

        params.add(new BasicNameValuePair("ps",String.valueOf(rows)));
        params.add(new BasicNameValuePair("pi",String.valueOf(page)));
        params.add(new BasicNameValuePair("typestring", typestring));

        String paramString = URLEncodedUtils.format(params, HTTP.UTF_8);
        maction.getTransList(paramString);
    }
    @Override
    public void initialize(Bundle savedInstanceState) {
        maction = new TransRegisterAction();
        mStore = new TransRegisterStore();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel is handled; for 2002 the returned Intent is read without a
        // null check.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                return;
            default:
                switch (requestCode) {
                    case 2002:
                        // The four filters are stored in fields before searching, so later
                        // load-more requests repeat them.
                        name = data.getStringExtra("car");
                        timestart = data.getStringExtra("timestart");
                        timeend = data.getStringExtra("timeend");
                        zhuanyun = data.getStringExtra("zhuanyun");
                        submit_search_option(timestart, timeend, name, zhuanyun);
                        return;
                    case 1004:
                        refreshResult();
                        // A register or transfer result also changes the statistics screen's
                        // figures, so it reloads as well.
                        StatisticFragment.newInstance().initData();
                        return;
                }
        }
    }

    @Override
    public void onListEmpty(boolean isShow) {
        if (isShow==true){
            pullPushListView_zhuangche_list.setPullLoadEnable(false);
            this.textView_zhuangche_dengji_list_empty.setVisibility(View.VISIBLE);
          }
        else
        {
           pullPushListView_zhuangche_list.setPullLoadEnable(true);
            pullPushListView_zhuangche_list.setVisibility(View.VISIBLE);
            this.textView_zhuangche_dengji_list_empty.setVisibility(View.INVISIBLE);
        }

        }


    @Override
    public void onPause() {
        super.onPause();
           // Paired with the registrations in onResume, so replies arriving while paused are not
           // handled here.
           mStore.unregister();
         BusProvider.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
        // Replies that arrived while paused were not delivered, so the request state starts clean.
        flag = 0;
        refresh = false;
        loadmore = false;
    }

    @Subscribe
    public void reactToRecipeAction221(TransRegisterStore transRegisterStore) {

        type = transRegisterStore.getType();
        switch (type) {
            case LIST: {
                // Rebuild path, taken for the first reply or whenever neither flag is set, as
                // after initData, refreshResult or a search from the resumed state.
                if (adapter == null || (refresh==false && loadmore==false)) {
                    transArrayList.clear();
                    textView_zhuangche_count.setText(transRegisterStore.getTransnumber());
                    textView_zhuangche_weight.setText(transRegisterStore.getTransweight());

                    textView_daizhuang_count.setText(transRegisterStore.getDz_transnumber());
                    textView_daizhuang_weight.setText(transRegisterStore.getDz_transweight());
                    carList = transRegisterStore.getcarArrayList();
                    // The transfer button is shown if any returned car has the collection-car
                    // mark; this handler only ever makes it visible.
                    for (BaseEntity carsable : carList) {
                        if(((Cars) carsable).isIscollcar()) {
                             zhuangche_zhuanyun.setVisibility(View.VISIBLE);
                        }


                    }
                    transArrayList.addAll(transRegisterStore.getTransArrayList());

                    adapter = new TransZhuangCheListAdapter(this,transArrayList);
                    adapter.setOnlistsizeemptyListener(this);
                    pullPushListView_zhuangche_list.setAdapter(adapter);

                    adapter.notifyDataSetChanged();
                    // A short page means no further rows: for example 7 rows against a page size
                    // of 10 stops load-more at once.
                    if (transRegisterStore.getTransArrayList().size()<rows)
                    {
                        pullPushListView_zhuangche_list.stopLoadMore();
                    }

                    // Clearing both flags here keeps the refresh and append blocks below from
                    // running again on the same reply.
                    refresh=false;
                    loadmore=false;

                }

                // Refresh replaces the rows in the existing adapter. Without an adapter the reply
                // takes the first-load path above instead.
                if (refresh) {
                    textView_zhuangche_count.setText(transRegisterStore.getTransnumber());
                    textView_zhuangche_weight.setText(transRegisterStore.getTransweight());

                    textView_daizhuang_count.setText(transRegisterStore.getDz_transnumber());
                    textView_daizhuang_weight.setText(transRegisterStore.getDz_transweight());
                    transArrayList.clear();
                    transArrayList.addAll(transRegisterStore.getTransArrayList());
                    adapter.notifyDataSetChanged();
                    pullPushListView_zhuangche_list.stopRefresh();
                    refresh=false;
                }

                if (loadmore) {
                        // An empty page gives a "no more records" toast and leaves the list
                        // unchanged; a non-empty one is appended after the rows already shown.
                        if (transRegisterStore.getTransArrayList().size()==0)
                        {
                            Toast.makeText(getActivity(),"没有更多记录了...",Toast.LENGTH_SHORT).show();
                            pullPushListView_zhuangche_list.stopLoadMore();
                        }
                        else
                        {

                            transArrayList.addAll(transRegisterStore.getTransArrayList());
                            adapter.notifyDataSetChanged();
                        }
                      pullPushListView_zhuangche_list.stopLoadMore();
                        loadmore=false;
                    }


                // Reached for every LIST reply whichever block ran, so the loading overlay is
                // hidden and gestures are unblocked.
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                flag=0;
            }
            break;
            // Both pull indicators are stopped so neither stays spinning after the failure.
            case ERROR:

                // An error reply shows the session dialog with the store message and clears the
                // LIST state flags.
                flag = 0;
                refresh = false;
                loadmore = false;
                pullPushListView_zhuangche_list.stopRefresh();
                pullPushListView_zhuangche_list.stopLoadMore();
                DialogUtil dialogUtil = new DialogUtil();
                dialogUtil.showLoginSessionInvalidDialog(getActivity(), transRegisterStore.getMessage());

                break;

        }


    }


    /**
     * Same request as initResult but with refresh false, so the reply takes the rebuild path and
     * also replaces the counts, weights and car list; it runs without a network check.
     */
    public void refreshResult()
    {
        rows = 10;
        page = 1;
        loadmore=false;
        refresh=false;
        name = "";
        timestart = "";
        timeend = "";
        zhuanyun = "";
        pullPushListView_zhuangche_list.setPullLoadEnable( true );

        String userKey = UserSession.getInstance(getActivity()).getUserKey();
        String typestring = UserSession.getInstance(getActivity()).getTypeString();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey",userKey));

        params.add(new BasicNameValuePair("ps",String.valueOf(rows)));
        params.add(new BasicNameValuePair("pi",String.valueOf(page)));
        params.add(new BasicNameValuePair("typestring", typestring));

        String paramString = URLEncodedUtils.format(params, HTTP.UTF_8);
        maction.getTransList(paramString);
    }


    /**
     * Sends the first page with the given filters and leaves refresh and loadmore unchanged; when
     * both are false the reply rebuilds the list with only the matching rows.
     */
    public  void submit_search_option(String timestart, String timeend, String car,String zhuanyun)
    {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            String userKey = UserSession.getInstance(getActivity()).getUserKey();
            String typestring = UserSession.getInstance(getActivity()).getTypeString();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("userkey",userKey));

            params.add(new BasicNameValuePair("ps",String.valueOf(rows)));
            params.add(new BasicNameValuePair("pi",String.valueOf(page)));
            params.add(new BasicNameValuePair("typestring", typestring));

            params.add(new BasicNameValuePair("Startdate",timestart));
            params.add(new BasicNameValuePair("Enddate",timeend));
            params.add(new BasicNameValuePair("carsnumber",car));
            params.add(new BasicNameValuePair("sportstate",zhuanyun));

            String paramString = URLEncodedUtils.format(params, HTTP.UTF_8);
            maction.getTransList(paramString);

        } else {
            showToast(getString(R.string.network_not_connected));
        }

    }



}
