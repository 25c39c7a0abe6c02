/*
 * Shows a paged, pull-to-refresh list of farms with three insurance counters. Each list request
 * goes through FarmsRegisterAction as a URL-encoded query of user key, page size (ps), page index
 * (pi), type string and optional name and insurance filters. Replies arrive on the Otto event bus
 * as a FarmsRegisterStore and are handled in reactToRecipeAction221, but only while the fragment
 * is resumed. The refresh and loadmore flags, set just before a request, tell that handler whether
 * to rebuild the adapter, replace the rows or append them. Returning from the register screen
 * reloads enough rows to scroll back to the edited farm.
 */
package com.solraren.saasyzjg.view.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.FarmsRegisterAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.stores.FarmsRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.FarmsRegisterActivity;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.adapter.FarmsListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as its own list item listener and as the empty-list listener handed to the adapter, so
 * click handling and the empty state both live here.
 */
public class YangZhiChangGuanLiFragment extends BaseFragment implements AdapterView.OnItemClickListener, ListEmptyListener {
    PullPushListView pullPushListView_farms_list;
    public LinearLayout textView_yangzhichang_list_empty;
    ImageView farm_search;
    ImageView farm_add;

    LinearLayout linearLayout_load_content;
    private TextView textView_farm_total;
    private TextView textView_farm_yitoubao;
    private TextView textView_farm_weitoubao;
    private RelativeLayout layout_toubao;
    private RelativeLayout layout_weitoubao;
    private RelativeLayout layout_total;
    /**
     * page and rows are sent as pi and ps. rows stays 10 except after refreshResult gets a
     * position above 10, when it grows so that one page covers that position.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Set just before a request and read when its reply arrives. Every setter turns at most one of
     * the two on, and the reply handler turns them off again.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    private FarmsRegisterAction.FarmsRegisterActionType type; //网络请求参数类型
    private FarmsListAdapter adapter;
    private FarmsRegisterAction maction;
    private ArrayList<Farms> farmsArrayList = new ArrayList<>(); //养殖场列表集合
    private FarmsRegisterStore mStore;
    /**
     * Cached instance reused by newInstance.
     */
    private static YangZhiChangGuanLiFragment yangZhiChangGuanLiFragment = null;
    /**
     * Set to 1 by a pull and back to 0 by a LIST or ERROR reply. Button taps, initData and
     * searches send requests without checking or setting it.
     */
    private int busy=0;
    /**
     * List row to scroll to after a widened refresh. Only refreshResult changes it, and only for
     * returned positions above 10.
     */
    private int position;
    /**
     * Search name taken from the search screen. Load-more sends it, so later pages stay within the
     * search, and refreshResult clears it.
     */
    private String name="";
    /**
     * Insurance filter sent as baoxian. The total row and pull-to-refresh set it to 2, and the
     * other two counter rows set it to 1 or 0.
     */
    private String baoxian="2";//投保的参数

    /**
     * Returns the cached fragment while it is still added and attached; otherwise it builds and
     * caches a fresh one.
     */
    public static YangZhiChangGuanLiFragment newInstance(){
        if(yangZhiChangGuanLiFragment==null||!yangZhiChangGuanLiFragment.isAdded()||yangZhiChangGuanLiFragment.isDetached()){
            yangZhiChangGuanLiFragment=new YangZhiChangGuanLiFragment();
        }
        return yangZhiChangGuanLiFragment;
    }

    @Override
    public void createView(View view, ViewGroup container, Bundle savedInstanceState) {
        pullPushListView_farms_list = (PullPushListView) view.findViewById(R.id.pullPushListView_farms_list);
        textView_yangzhichang_list_empty = (LinearLayout) view.findViewById(R.id.layout_no_data);
        textView_farm_total= (TextView) view.findViewById(R.id.textView_farm_total);
        textView_farm_yitoubao= (TextView) view.findViewById(R.id.textView_farm_yitoubao);
        textView_farm_weitoubao= (TextView) view.findViewById(R.id.textView_farm_weitoubao);
        // Kept hidden until the adapter reports an empty list through onListEmpty.
        textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);
        linearLayout_load_content = (LinearLayout) view.findViewById(R.id.linearLayout_load_content);

        pullPushListView_farms_list.setPullRefreshEnable(true);
        pullPushListView_farms_list.setPullLoadEnable(true);
        pullPushListView_farms_list.setOnItemClickListener(this);
        farm_search = (ImageView) view.findViewById(R.id.farm_search);

        farm_add = (ImageView) view.findViewById(R.id.farm_add);

        layout_toubao= (RelativeLayout) view.findViewById(R.id.farm_list_toubao);
        layout_weitoubao= (RelativeLayout) view.findViewById(R.id.farm_list_weitoubao);
        layout_total= (RelativeLayout) view.findViewById(R.id.farm_list_total);
        // Each counter row sets the filter and reloads from the first page of ten, since
        // refreshResult(0) resets rows and page and drops any search name.
        layout_toubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baoxian="1";
                refreshResult(0);
            }
        });
        layout_weitoubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baoxian="0";
                refreshResult(0);
            }
        });
        layout_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baoxian="2";
                refreshResult(0);
            }
        });
        // The request codes 1002 and 2003 are the ones onActivityResult switches on.
        farm_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FarmsRegisterActivity.class);
                startActivityForResult(intent, 1002);

            }
        });

        farm_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("searchtype", 3);
                // A 2003 result carries the chosen name in the "farm" extra, which
                // onActivityResult sends as a search.
                startActivityForResult(intent, 2003);
            }
        });
        pullPushListView_farms_list.setPullPushListViewListener(new PullPushListView.PullPushListener() {
            @Override
            public void onLoadMore() {
                // busy is 1 while a pull request is in flight, and this check drops repeated
                // pulls until the reply clears it.
                if (busy==1){
                    return;
                }
                busy=1;
                refresh = false;
                loadmore = true;
                // Load-more always uses pages of ten. The next page is counted from the rows
                // already loaded, so a widened reload is not fetched again.
                page = page * rows / 10 + 1;
                rows=10;
                String userid = UserSession.getInstance(getActivity()).getUserKey();
                String typestring = UserSession.getInstance(getActivity()).getTypeString();
                List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userkey", userid));
                nameValuePairs.add(new BasicNameValuePair("ps", String.valueOf(rows)));
                nameValuePairs.add(new BasicNameValuePair("pi", String.valueOf(page)));
                nameValuePairs.add(new BasicNameValuePair("typestring", typestring));
                // Carries the current search name, so paging after a search keeps fetching
                // matching farms only.
                nameValuePairs.add(new BasicNameValuePair("farmname", name));
                nameValuePairs.add(new BasicNameValuePair("baoxian", baoxian));//是否投保参数
                String paramsString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
                maction.getFarmsList(paramsString);
            }

            @Override
            public void onRefresh() {
                if (busy==1){
                    return;
                }
                busy=1;
                refresh = true;
                loadmore = false;
                // Pull-to-refresh drops the filter back to 2. stopRefresh runs here at once and
                // again in the reply handler, while busy stays 1 until the reply arrives.
                baoxian="2";//刷新结果
                refreshResult(0);
                pullPushListView_farms_list.stopRefresh();
            }
        });
    }

    @Override
    public void initData() {
        // First load sends neither name nor baoxian. Both flags are false, so the reply rebuilds
        // the adapter and the counters.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            loadmore = false;
            refresh = false;

            String userid = UserSession.getInstance(getActivity()).getUserKey();
            String typestring =UserSession.getInstance(getActivity()).getTypeString();
            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userkey", userid));
            nameValuePairs.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            nameValuePairs.add(new BasicNameValuePair("pi", String.valueOf(page)));
            nameValuePairs.add(new BasicNameValuePair("typestring", typestring));
            String paramsString = URLEncodedUtils.format(nameValuePairs, "UTF-8");

            maction.getFarmsList(paramsString);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_yangzhichang_guanli;
    }

    @Override
    public void initialize(Bundle bundle) {
        maction=new FarmsRegisterAction();
        mStore=new FarmsRegisterStore();
        ButterKnife.bind(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is RESULT_CANCELED, so a cancelled screen changes nothing and its data
        // Intent is never read.
        if (resultCode == 0) {
            return;
        } else {
            switch (requestCode) {
                case 2003://搜索界面跳转返回
                    // The returned name is also stored in the field, so later load-more pages keep
                    // using it until a refresh clears it.
                    name = data.getStringExtra("farm");
                    submit_search_option(name);
                    break;
                case 1002://养殖场登记页面返回
                    // The returned position drives the widened reload. For example, 25 reloads 30
                    // rows and then scrolls to row 25.
                    refreshResult(data.getIntExtra("position",0));
                    StatisticFragment.newInstance().initData();//刷新数据
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Farms farms = (Farms) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), FarmsRegisterActivity.class);
        Bundle bundle = new Bundle();
        // The farm's fields travel as one Bundle under the "piginfo" extra, with isupdate set to
        // "0". Request code 1002 brings the reply back to the reload branch of onActivityResult.
        bundle.putString("isupdate", "0");
        bundle.putString("IsSlaughterhouse", farms.getIsSlaughterhouse());

        bundle.putString("Farmtype", farms.getFarmtype());

        bundle.putString("id", farms.getId());
        bundle.putString("name", farms.getName());
        bundle.putString("bank", farms.getBank());
        bundle.putString("bankname", farms.getBankname());
        bundle.putString("cardnumber", farms.getCardnumber());
        bundle.putString("contacts", farms.getContacts());
        bundle.putString("idnumber", farms.getIdnumber());
        bundle.putString("mobile", farms.getMobile());
        bundle.putString("pigamount", farms.getPigamount());
        bundle.putString("remark", farms.getRemark());
        bundle.putString("sowamount", farms.getSowamount());
        bundle.putString("state", farms.getState());
        // The area name shown on the edit screen is the parent area name followed directly by the
        // area name.
        bundle.putString("areaname", farms.getAreaparentname() + farms.getAreaname());
        bundle.putString("areaid", farms.getAreaid());
        bundle.putString("areaparentid", farms.getAreaparentid());
        bundle.putString("areaparentname", farms.getAreaparentname());

        bundle.putString("collcount",farms.getCollcount());
        // A missing animal value is sent as "0" instead of null.
        bundle.putString("animal", (farms.getAnimal() == null) ? "0" : farms.getAnimal());

        bundle.putString("mobile2", farms.getMobile2());
        bundle.putString("bank2", farms.getBank2());
        bundle.putString("isbuyinsurance", farms.getIsbuyinsurance());
        bundle.putString("siyangliang", farms.getRearingquantity());

        bundle.putString("nowamount", farms.getNowamount());
        bundle.putBoolean("iswechat", farms.iswechat());

        bundle.putString("collid", farms.getCollectionpointid());
        bundle.putString("collname", farms.getCollectionpointname());

        bundle.putString("fenzhanid", farms.getBaseStationID());
        bundle.putString("fenzhanname", farms.getBaseStationname());

        bundle.putString("n_cow", farms.getN_cow());
        bundle.putString("y_cow", farms.getY_cow());
        bundle.putString("d_cow", farms.getD_cow());

        bundle.putBoolean("isSpecial",farms.isSpecial());


        // Extras only a farm marked "已投保" carries. The whole Farms object also goes in as a
        // Serializable for its insured animal counts.
        if (farms.getIsbuyinsurance().equals("已投保")) {
            bundle.putString("bank3", farms.getBank3());
            bundle.putString("bank4", farms.getBank4());
            bundle.putString("cardnumber2", farms.getCardnumber2());
            bundle.putString("bankname2", farms.getBank4name());
            bundle.putString("insurance", farms.getInsurance());
            bundle.putSerializable("insuranceanimalcounts",farms);
        }

        // The clicked position is passed along so the register screen can return it in the
        // "position" extra that refreshResult uses.
        bundle.putInt("position", position);
        intent.putExtra("piginfo", bundle);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onListEmpty(boolean flag) {
        // An empty list turns off load-more and shows the no-data layout. A non-empty list turns
        // load-more back on and hides that layout.
        if (flag){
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
        super.onPause();
        // The store and this fragment are registered only between onResume and onPause. Replies
        // that arrive while the fragment is paused are never handled here.
        mStore.unregister();
        BusProvider.getEventBus().unregister(YangZhiChangGuanLiFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStore.register();
        BusProvider.getEventBus().register(YangZhiChangGuanLiFragment.this);
    }

    @Subscribe
    public void reactToRecipeAction221(FarmsRegisterStore store){
        // Only the LIST and ERROR types are acted on here.
        type=store.getType();
        switch (type){
            case LIST:
                // Neither flag set means a first load or search: the adapter is rebuilt and the
                // three counters are taken from the store. Refresh and load-more instead reuse the
                // existing adapter, and take this branch while no adapter exists yet.
                if (adapter == null || (refresh == false && loadmore == false)) {
                    farmsArrayList.clear();
                    farmsArrayList.addAll(store.getFarmsList());
                    textView_farm_total.setText(store.getAll_farm());
                    textView_farm_yitoubao.setText(store.getIns_farm());
                    textView_farm_weitoubao.setText(store.getNor_farm());
                    adapter = new FarmsListAdapter(getActivity(), farmsArrayList);
                    adapter.setOnlistsizeemptyListener(YangZhiChangGuanLiFragment.this);
                    pullPushListView_farms_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // A short first page means there is nothing more to fetch. For example, 7
                    // farms returned for rows 10 stops load-more right away.
                    if (store.getFarmsList().size() < rows) {
                        pullPushListView_farms_list.stopLoadMore();
                    }
                    // Turning both flags off here keeps the refresh and load-more branches below
                    // from running again on the same reply.
                    refresh = false;
                    loadmore = false;
                }
                if (refresh == true) {
                    farmsArrayList.clear();
                    farmsArrayList.addAll(store.getFarmsList());
                    adapter.notifyDataSetChanged();
                    pullPushListView_farms_list.stopRefresh();
                    //回到返回时的条目位置
                    if (rows!=10){
                        pullPushListView_farms_list.setSelection(position);
                    }
                    refresh = false;
                }
                if (loadmore == true) {
                    // An empty page leaves the list as it is and only shows a toast. Load-more is
                    // stopped in both cases.
                    if (store.getFarmsList().size() == 0) {
                        Toast.makeText(getActivity(), "没有更多养殖场了...", Toast.LENGTH_SHORT).show();
                    } else {
                        farmsArrayList.addAll(store.getFarmsList());
                        adapter.notifyDataSetChanged();
                    }
                    pullPushListView_farms_list.stopLoadMore();
                    loadmore = false;
                }
                // The loading view is hidden and busy is cleared after any LIST reply, whichever
                // branch handled it.
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                busy=0;

                break;
            case ERROR:
                busy=0;
                // An error also clears busy, so pulls work again once the dialog built from the
                // store's message is shown.
                new DialogUtil().showLoginSessionInvalidDialog(getActivity(), store.getMessage());
                break;
        }
    }

    /**
     * 刷新
     *
     * @param flag 返回的列表位置
     */
    public void refreshResult(int flag) {
        // Works out how many rows to reload from the returned position. A flag of 0 to 10 keeps
        // pages of ten. A flag above 10 rounds up past the next multiple of ten: 25 gives (2 + 1)
        // * 10 = 30 rows and 20 also gives 30. Only flags above 10 store the position for
        // scrolling back.
        if (flag != 0) {
            if (flag > 10) {
                rows = (flag / 10 + 1) * 10;
                position=flag;
            } else {
                rows = 10;
            }
        } else {
            rows = 10;
        }
        page = 1;
        loadmore = false;
        refresh = true;
        name="";
        // Load-more is turned back on because an earlier empty list may have turned it off through
        // onListEmpty.
        pullPushListView_farms_list.setPullLoadEnable(true);
        String userid = UserSession.getInstance(getActivity()).getUserKey();
        String typestring = UserSession.getInstance(getActivity()).getTypeString();
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("userkey", userid));
        nameValuePairs.add(new BasicNameValuePair("ps", String.valueOf(rows)));
        nameValuePairs.add(new BasicNameValuePair("pi", String.valueOf(page)));
        nameValuePairs.add(new BasicNameValuePair("typestring", typestring));
        // The reload sends the filter but no farmname, matching the name it has just cleared.
        nameValuePairs.add(new BasicNameValuePair("baoxian", baoxian));//是否投保参数
        String paramsString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
        maction.getFarmsList(paramsString);

    }


    /**
     * Runs a name search from page 1 with the current rows. It leaves refresh and loadmore as they
     * are, so those flags decide how the reply is merged. It sends no baoxian filter.
     */
    public void submit_search_option(String name) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            String userid = UserSession.getInstance(getActivity()).getUserKey();
            String typestring = UserSession.getInstance(getActivity()).getTypeString();
            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userkey", userid));
            nameValuePairs.add(new BasicNameValuePair("ps", String.valueOf(rows)));
            nameValuePairs.add(new BasicNameValuePair("pi", String.valueOf(page)));
            nameValuePairs.add(new BasicNameValuePair("typestring", typestring));
            nameValuePairs.add(new BasicNameValuePair("farmname", name));// 养殖场名称
            String paramsString = URLEncodedUtils.format(nameValuePairs, "UTF-8");

            maction.getFarmsList(paramsString);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }
}
