/*
 * Shows a dashboard of counts and links to list screens. initialize creates a StatisticAction and
 * a StatisticStore, and initData sends the user key and type string through the action. A
 * StatisticStore event then reaches reactToStatisticStore over the shared Otto bus, which copies
 * the counts into the bound text views. The fragment and the store are registered only between
 * onResume and onPause, so a store posted outside that window is not delivered here. Each bottom
 * button opens a list activity, most of them with a "type" string extra.
 */
package com.solraren.saasyzjg.view.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.StatisticAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.model.StatisticNumber;
import com.solraren.saasyzjg.stores.StatisticStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.AuditListActivity;
import com.solraren.saasyzjg.view.activity.FarmsListInsActivity;
import com.solraren.saasyzjg.view.activity.ToBeCollectActivity;
import com.squareup.otto.Subscribe;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 数据统计
 */
public class StatisticFragment extends BaseFragment {
    /**
     * Static cache shared by newInstance, so it outlives any single call and holds the fragment
     * between them.
     */
    private static StatisticFragment statisticFragment;
    private StatisticAction.StatisticActionType type;

    /**
     * The first three top texts receive getYearDealth, getMonthDealth and getDayDealth, in that
     * order.
     */
    @Bind(R.id.statistic_top_text1)
    TextView statistic_top_text1;

    @Bind(R.id.statistic_top_text2)
    TextView statistic_top_text2;

    @Bind(R.id.statistic_top_text3)
    TextView statistic_top_text3;

    /**
     * These three receive getYearAudit, getMonthAudit and getDayAudit, matching the year/month/day
     * order above.
     */
    @Bind(R.id.statistic_top_text11)
    TextView statistic_top_text11;

    @Bind(R.id.statistic_top_text22)
    TextView statistic_top_text22;

    @Bind(R.id.statistic_top_text33)
    TextView statistic_top_text33;

    /**
     * The three farm texts receive getFarmCount, getFarmInsuranceCount and
     * getFarmNoInsuranceCount.
     */
    @Bind(R.id.statistic_farm1)
    TextView statistic_farm1;

    @Bind(R.id.statistic_farm2)
    TextView statistic_farm2;

    @Bind(R.id.statistic_farm3)
    TextView statistic_farm3;

    /**
     * The shenhe texts receive getIsAudit, getNoAudit and getIsNoAudit, in that order.
     */
    @Bind(R.id.statistic_shenhe1)
    TextView statistic_shenhe1;

    @Bind(R.id.statistic_shenhe2)
    TextView statistic_shenhe2;

    @Bind(R.id.statistic_shenhe3)
    TextView statistic_shenhe3;

    /**
     * Only an INDEX event hides this loading panel; an ERROR event leaves it as it was.
     */
    @Bind(R.id.linearLayout_load_content)
    LinearLayout dialog_loading_data;

    @Bind(R.id.layout_no_data)
    LinearLayout statistic_empty;

    @Bind(R.id.statistic_cotent)
    ScrollView statistic_cotent;

    @Bind(R.id.statistic_tobecollect)
    TextView statistic_tobecollect;

    /**
     * Both objects are created in initialize. initData calls maction, and onResume and onPause
     * call mStore, so each of these needs initialize to have run first.
     */
    private StatisticStore mStore;
    private StatisticAction maction;
    /**
     * Holds the latest result and is replaced on every INDEX event.
     */
    private StatisticNumber statisticNumber;

    /**
     * Returns the cached fragment only while it is added and not detached; otherwise a fresh
     * instance replaces the cache. For example, once the host has removed it, isAdded() is false
     * and the next call builds a new one.
     */
    public static StatisticFragment newInstance() {
        if (statisticFragment == null || !statisticFragment.isAdded() || statisticFragment.isDetached()) {
            statisticFragment = new StatisticFragment();
        }
        return statisticFragment;
    }

    @Override
    public void createView(View root, ViewGroup container, Bundle savedInstanceState) {
        // Fills the @Bind fields from the inflated root, which must happen before
        // reactToStatisticStore writes to them.
        ButterKnife.bind(this, root);
    }

    @Override
    public void initData() {
        // Without a network the request is skipped entirely. The loading panel then stays as the
        // layout left it, because only a store event changes it.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.network_not_connected));
            return;
        }

        //获取参数
        String userkey = UserSession.getInstance(getActivity()).getUserKey();
        String typeString = UserSession.getInstance(getActivity()).getTypeString();

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userkey", userkey));
        params.add(new BasicNameValuePair("typestring", typeString));

        // Form-encodes the pairs as UTF-8 and joins them with "&"; for example, key "ab c" and
        // type "x" give "userkey=ab+c&typestring=x".
        String param = URLEncodedUtils.format(params, "UTF-8");
        // Any return value is ignored; the fragment updates only when a StatisticStore event
        // reaches reactToStatisticStore.
        maction.getIndexNumber(param);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_statistic;
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        maction = new StatisticAction();
        mStore = new StatisticStore();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registrations in onResume so they stay balanced across repeated pause and
        // resume cycles. Otto rejects unregistering an object that is not registered, so these
        // calls must stay paired.
        mStore.unregister();
        BusProvider.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(this);
    }

    /**
     * Otto calls this for each StatisticStore posted while the fragment is registered, and the
     * store's type picks the branch. INDEX fills every counter, reveals the content and hides the
     * loader. ERROR shows the session-invalid dialog with the store's message. Any other type is
     * ignored.
     */
    @Subscribe
    public void reactToStatisticStore(StatisticStore statisticStore) {

        switch (statisticStore.getType()) {
            case INDEX:
                if (statisticStore != null) {
                    statisticNumber = statisticStore.getStatisticNumber();
                    statistic_top_text1.setText(statisticNumber.getYearDealth());
                    statistic_top_text2.setText(statisticNumber.getMonthDealth());
                    statistic_top_text3.setText(statisticNumber.getDayDealth());

                    statistic_top_text11.setText(statisticNumber.getYearAudit());
                    statistic_top_text22.setText(statisticNumber.getMonthAudit());
                    statistic_top_text33.setText(statisticNumber.getDayAudit());

                    statistic_farm1.setText(statisticNumber.getFarmCount());
                    statistic_farm2.setText(statisticNumber.getFarmInsuranceCount());
                    statistic_farm3.setText(statisticNumber.getFarmNoInsuranceCount());

                    statistic_shenhe1.setText(statisticNumber.getIsAudit());
                    statistic_shenhe2.setText(statisticNumber.getNoAudit());
                    statistic_shenhe3.setText(statisticNumber.getIsNoAudit());

                    statistic_tobecollect.setText(statisticNumber.getDeathlistCount());

                    statistic_cotent.setVisibility(View.VISIBLE);
                } else {
                    statistic_empty.setVisibility(View.VISIBLE);
                }
                // Sits outside the inner if, so the loader is hidden for every INDEX event.
                dialog_loading_data.setVisibility(View.GONE);
                break;
            case ERROR:
                new DialogUtil().showLoginSessionInvalidDialog(getActivity(), statisticStore.getErrMsg());
                break;

        }
    }


    /**
     * [计算listview的高度]
     *
     * @param listView 需要计算高度的ListView
     */
    public void setListViewHeight(ListView listView) {
        // Sets the list's height to the sum of its row heights plus dividers, so every row fits
        // without the list scrolling on its own.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Each row is built fresh, with no recycled view, and measured with 0,0, which is
        // MeasureSpec UNSPECIFIED in both directions. Rows therefore report their natural height
        // whatever the list's width.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // Example: three rows of 40px with a 2px divider give 120 + 2*2 = 124px, since only
        // count-1 dividers sit between rows.
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Setting the params again makes the list request a new layout with the computed height.
        listView.setLayoutParams(params);
    }

    /**
     * The three farm buttons (btm_layout1 to btm_layout3) all open FarmsListInsActivity, with
     * "type" set to AllFarm, IsBuyInsuranceFarm or NoBuyInsuranceFarm.
     */
    @OnClick(R.id.btm_layout1)
    protected void showAllFarms() {
        Intent i = new Intent(getActivity(), FarmsListInsActivity.class);
        i.putExtra("type", "AllFarm");
        startActivity(i);
    }

    @OnClick(R.id.btm_layout2)
    protected void showInsFarms() {
        Intent i = new Intent(getActivity(), FarmsListInsActivity.class);
        i.putExtra("type", "IsBuyInsuranceFarm");
        startActivity(i);
    }

    @OnClick(R.id.btm_layout3)
    protected void showNoInsFarms() {
        Intent i = new Intent(getActivity(), FarmsListInsActivity.class);
        i.putExtra("type", "NoBuyInsuranceFarm");
        startActivity(i);
    }

    /**
     * The three audit buttons (btm_layout4 to btm_layout6) open AuditListActivity. The extra does
     * not follow the method name: showAudit sends "NoAudit" and showNoAudit sends "IsNoAudit".
     */
    @OnClick(R.id.btm_layout4)
    protected void showIsAudit() {
        Intent i = new Intent(getActivity(), AuditListActivity.class);
        i.putExtra("type", "IsAudit");
        startActivity(i);
    }

    @OnClick(R.id.btm_layout5)
    protected void showAudit() {
        Intent i = new Intent(getActivity(), AuditListActivity.class);
        i.putExtra("type", "NoAudit");
        startActivity(i);
    }

    @OnClick(R.id.btm_layout6)
    protected void showNoAudit() {
        Intent i = new Intent(getActivity(), AuditListActivity.class);
        i.putExtra("type", "IsNoAudit");
        startActivity(i);
    }

    /**
     * The only button that passes no "type" extra.
     */
    @OnClick(R.id.btm_layout7)
    protected void showToBeCollect() {
        Intent i = new Intent(getActivity(), ToBeCollectActivity.class);
        startActivity(i);
    }
}
