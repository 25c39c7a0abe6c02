/*
 * Shows a paged, pull-to-refresh list of collection records with summary counters, and opens
 * detail or edit screens for a tapped record. Requests (initData, refreshResult,
 * submit_search_option, load-more, getCollrecord) build URL-encoded parameters that always include
 * the user key and type string, then hand them to PigRegisterAction. Results come back
 * asynchronously as a PigRegisterStore event on the Otto bus, and reactToRecipeAction221 acts on
 * the store's type. The fields page, loadmore, flag, the search filters and the
 * fromModify/isModify/isZhifa flags carry state from the request side to the response handler. The
 * fragment subscribes to the bus and store only between onResume and onPause.
 */
package com.solraren.saasyzjg.view.fragment.collect;

import android.app.Activity;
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
import com.solraren.saasyzjg.action.PigRegisterAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.Company;
import com.solraren.saasyzjg.stores.PigRegisterStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.CollPigActivity;
import com.solraren.saasyzjg.view.activity.CollPigBatchActivity;
import com.solraren.saasyzjg.view.activity.CollPigBatchDetailActivity;
import com.solraren.saasyzjg.view.activity.CollPigDetailActivity;
import com.solraren.saasyzjg.view.activity.CollPigZfddActivity;
import com.solraren.saasyzjg.view.activity.CollPigZfddDetailActivity;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.adapter.SizhuListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives adapter callbacks through ListEmptyListener, so the empty-state placeholder and
 * load-more switch follow the adapter's list size.
 */
public class BingSiZhuDengJiListFragment extends BaseFragment implements ListEmptyListener {
    PullPushListView pullPushListView_dead_zhu;
    TextView textView_shenhe_count;
    TextView textView_hege_count;
    TextView textView_death_count;
    SizhuListAdapter adapter;
    LinearLayout linearlayout_cotent;
    LinearLayout linearLayout_load_content;
    ImageView dengji_search;
    ImageView dengji_add;

    private PigRegisterAction maction;
    private PigRegisterStore mStore;

    private PigRegisterAction.PigRegisterType type;

    /**
     * Counter texts copied from a LIST response and shown as-is in the three counter views.
     */
    private String auditnumber;
    private String insurancenumber;
    private String deathnumber;


    /**
     * One-based page index sent as "pi"; rows is the page size sent as "ps" and also the threshold
     * for detecting a short last page.
     */
    private int page = 1;
    private int rows = 10;
    private boolean refresh = false;
    /**
     * Set to 1 while a load-more request is outstanding so repeated pull-up gestures don't send
     * overlapping requests; LIST and ERROR responses reset it to 0.
     */
    private int  flag = 0;
    /**
     * Tells the LIST handler whether to append the incoming page (true) or replace the whole list
     * (false).
     */
    private boolean loadmore = false;
    /**
     * Backing list handed to the adapter; adding or removing here and then calling
     * notifyDataSetChanged updates the rows on screen.
     */
    private ArrayList<CollRecord> collegeArrayList = new ArrayList<CollRecord>();
    /**
     * Active search filters, empty when unfiltered; load-more resends them so later pages keep the
     * same filter, and refreshResult clears them.
     */
    private String name = "";
    private String timestart = "";
    private String timeend =  "";
    public LinearLayout bingsizhu_dengji_list_empty;

    /**
     * Session value compared with "true" to choose the batch activities over the single-record
     * ones.
     */
    private String isBigFarm = "";

    /**
     * Set by getCollrecord and read later by the DETAIL handler, because the detail response
     * arrives through the bus after the call returns.
     */
    private boolean fromModify = false;
    private boolean isModify = false;
    private boolean isZhifa = false;
    private static BingSiZhuDengJiListFragment bingSiZhuDengJiListFragment;

    /**
     * Returns the cached instance while it is still added and attached, otherwise creates a new
     * one; this lets other screens call into the live list.
     */
    public static BingSiZhuDengJiListFragment newInstance() {
        if (bingSiZhuDengJiListFragment == null
                || !bingSiZhuDengJiListFragment.isAdded()
                || bingSiZhuDengJiListFragment.isDetached()) {
            bingSiZhuDengJiListFragment = new BingSiZhuDengJiListFragment();
        }
        return bingSiZhuDengJiListFragment;
    }

    @Override
    public void createView(View view, ViewGroup viewgroup, Bundle bundle) {
        // Read once per view creation, so the add button and detail routing use the farm kind that
        // was current when the view was built.
        isBigFarm = UserSession.getInstance(getActivity()).getIsBigFarm();
        pullPushListView_dead_zhu =(PullPushListView)view.findViewById(R.id.pullPushListView_dead_zhu);
        textView_shenhe_count =(TextView)view.findViewById(R.id.textView_shenhe_count);
        textView_hege_count =(TextView)view.findViewById(R.id.textView_hege_count);
        textView_death_count =(TextView)view.findViewById(R.id.textView_death_count);
        linearlayout_cotent =(LinearLayout)view.findViewById(R.id.linearlayout_cotent);
        linearLayout_load_content =(LinearLayout)view.findViewById(R.id.linearLayout_load_content);

        dengji_search = (ImageView)view.findViewById(R.id. dengji_search);
        dengji_add = (ImageView)view.findViewById(R.id. dengji_add);

        // Opens the add screen with request code 1000; a non-cancelled result reloads the list and
        // the statistics in onActivityResult.
        dengji_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                if (isBigFarm.equals("true")) {
                    intent.setClass(getActivity(), CollPigBatchActivity.class);
                } else {
                    intent.setClass(getActivity(), CollPigActivity.class);
                }
                startActivityForResult(intent, 1000);
            }
        });

        // Search screen with request code 2001 returns "farm", "timestart" and "timeend" extras,
        // which become the active filters.
        dengji_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("searchtype",1);
                startActivityForResult(intent,2001);
            }
        });

        pullPushListView_dead_zhu.setPullRefreshEnable(true);
        pullPushListView_dead_zhu.setPullLoadEnable(true);
        // A record whose farmtype is "2" takes the Zfdd route; a null farmtype counts as not "2".
        // Passing fromModify false opens a read-only detail screen.
        pullPushListView_dead_zhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                CollRecord item = (CollRecord) parent.getAdapter().getItem(position);
                if (item.getFarmtype()!=null&&item.getFarmtype().equals("2")){
                    isZhifa = true;
                }else{
                    isZhifa = false;
                }

                getCollrecord(item.getId(),false,false,isZhifa);
            }
        });

        pullPushListView_dead_zhu.setPullPushListViewListener(new PullPushListView.PullPushListener() {

            // Stops the refresh indicator as soon as the request is sent, not when the response
            // arrives; refreshResult also drops any search filters.
            @Override
            public void onRefresh() {
                page = 1;
                refresh = true;
                loadmore = false;
                refreshResult();
                pullPushListView_dead_zhu.stopRefresh();

            }
            @Override
            public void onLoadMore() {
                refresh = false;
                // Ignores the gesture while a previous load-more is still pending.
                if (flag == 1) {
                    return;
                } else {
                    flag = 1;
                    loadmore = true;
                    // Advances the page before the request, e.g. page 1 becomes 2 and is sent as
                    // pi=2, so the response is appended after the first ten rows.
                    page = page + 1;
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        String userkey = UserSession.getInstance(getActivity()).getUserKey();
                        String loginaccname = UserSession.getInstance(getActivity()).getTypeString();

                        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("userkey",userkey));
                        nameValuePairs.add(new BasicNameValuePair("ps",String.valueOf(rows)));
                        nameValuePairs.add(new BasicNameValuePair("pi",String.valueOf(page)));
                        nameValuePairs.add(new BasicNameValuePair("typestring",loginaccname));
                        // Reuses the filters from the last search so the next page matches what is
                        // already shown.
                        nameValuePairs.add(new BasicNameValuePair("Startdate",timestart));
                        nameValuePairs.add(new BasicNameValuePair("Enddate",timeend));
                        nameValuePairs.add(new BasicNameValuePair("farmname",name));

                        // Produces a query string such as userkey=...&ps=10&pi=2&..., with values
                        // percent-encoded as UTF-8.
                        String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
                        maction.getSiZhuList(paramString);
                    }else{
                        showToast(getString(R.string.network_not_connected));
                    }


                }
            }
        });

        // Placeholder layout toggled by onListEmpty.
        bingsizhu_dengji_list_empty = (LinearLayout) view.findViewById(R.id.layout_no_data);
    }



    /**
     * Requests one record by id and remembers how its response should be routed: fromModify
     * chooses the edit screen over the detail screen, isModify is forwarded to the edit screen,
     * and isZhifa picks the Zfdd activities.
     */
    public void getCollrecord(String id,boolean fromModify ,boolean isModify,boolean isZhifa) {
        this.fromModify = fromModify;
        this.isModify = isModify;
        this.isZhifa = isZhifa;
        if(NetworkUtil.isNetworkAvailable(getActivity()))  {
            String userkey = UserSession.getInstance(getActivity()).getUserKey();
            String loginaccname = UserSession.getInstance(getActivity()).getTypeString();

            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userkey",userkey));
            nameValuePairs.add(new BasicNameValuePair("id",id));
            nameValuePairs.add(new BasicNameValuePair("typestring",loginaccname));
            String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");

            maction.getSiZhuListDetail(paramString);

        }else{
            showToast(getString(R.string.network_not_connected));
        }
    }


    /**
     * Loads the first page without filters; loadmore false makes the LIST handler replace the list
     * rather than append.
     */
    @Override
    public void initData() {
        if(NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            loadmore = false;
            String userkey = UserSession.getInstance(getActivity()).getUserKey();
            String loginaccname = UserSession.getInstance(getActivity()).getTypeString();

            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userkey",userkey));
            nameValuePairs.add(new BasicNameValuePair("ps",String.valueOf(rows)));
            nameValuePairs.add(new BasicNameValuePair("pi",String.valueOf(page)));
            nameValuePairs.add(new BasicNameValuePair("typestring",loginaccname));

            String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");

            maction.getSiZhuList(paramString);
        }else{
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_bingsizhu_dengji_list;
    }

    /**
     * Creates the action and store; the store only starts listening when onResume registers it.
     */
    @Override
    public void initialize(Bundle bundle) {
        maction = new PigRegisterAction();
        mStore = new PigRegisterStore(getActivity());
    }

    /**
     * Cancelled results are ignored. Any other result for 1000 (add or edit screen) reloads the
     * unfiltered list and refreshes the statistics fragment. For 2001 the returned values are
     * stored as the active filters before searching, so later load-more pages use them too.
     * Request code 23 from the detail screens falls through to default.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 1000:
                refreshResult();
                StatisticFragment.newInstance().initData();
                break;
            case 2001:
                name = data.getStringExtra("farm");
                timestart = data.getStringExtra("timestart");
                timeend = data.getStringExtra("timeend");
                submit_search_option(timestart, timeend, name);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the adapter with its current emptiness: an empty list disables pull-up loading and
     * shows the placeholder. INVISIBLE rather than GONE keeps the placeholder's layout space.
     */
    @Override
    public void onListEmpty(boolean isEmpty) {
        if(isEmpty) {
            pullPushListView_dead_zhu.setPullLoadEnable(false);
            bingsizhu_dengji_list_empty.setVisibility(View.VISIBLE);

        }else {
            pullPushListView_dead_zhu.setPullLoadEnable(true);
            bingsizhu_dengji_list_empty.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * Unregisters from the store and bus so no responses are handled while paused; onResume
     * registers again.
     */
    @Override
    public void onPause() {
        super.onPause();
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
     * Single entry point for every PigRegisterStore event; the store's type selects the list,
     * delete, detail or error handling.
     */
    @Subscribe
    public void reactToRecipeAction221(PigRegisterStore store) {
        type = store.getType();
        switch (type) {
            case LIST:
                auditnumber = store.getAuditnumber();
                deathnumber = store.getDeathnumber();
                insurancenumber = store.getInsurancenumber();
                textView_hege_count.setText(insurancenumber);
                textView_shenhe_count.setText(auditnumber);
                textView_death_count.setText(deathnumber);
                // Replace path: copies the fresh page into the shared list and installs a new
                // adapter built over it.
                if (!loadmore) {
                    collegeArrayList.clear();
                    collegeArrayList.addAll(store.getcollegeArrayList());
                    adapter = new SizhuListAdapter(this,collegeArrayList,true);
                    adapter.setOnlistsizeemptyListener(this);
                    pullPushListView_dead_zhu.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // A page shorter than rows, e.g. 7 records with rows 10, calls stopLoadMore
                    // because no further page is expected.
                    if (store.getcollegeArrayList().size() < rows) {
                        pullPushListView_dead_zhu.stopLoadMore();
                    }
                }
                // Append path: an empty page only shows a "no more records" toast; otherwise rows
                // are appended to the existing adapter's list. loadmore is cleared so the next
                // LIST response replaces again unless another load-more starts.
                if (loadmore) {
                    if(store.getcollegeArrayList().size() == 0 ) {
                        Toast.makeText(getActivity(),"没有更多记录...",Toast.LENGTH_SHORT).show();
                    }else {
                        collegeArrayList.addAll(store.getcollegeArrayList());
                        adapter.notifyDataSetChanged();
                    }
                    pullPushListView_dead_zhu.stopLoadMore();
                    loadmore = false;
                }
                // Releases the load-more guard and swaps the loading layout for the content.
                flag = 0;
                linearlayout_cotent.setVisibility(View.VISIBLE);
                linearLayout_load_content.setVisibility(View.INVISIBLE);
                break;
            case DELETE:
                try {
                    // getDelPosition returns -1 when no row deletion is pending. Otherwise the
                    // response JSON's "message" is shown, and the row is removed only if that text
                    // contains "成功".
                    if (adapter.getDelPosition()!= -1) {
                        JSONObject jsonObject = new JSONObject(store.getMessage());
                        String msg = jsonObject.getString("message");
                        showToast(msg);
                        if (msg.contains("成功")) {
                            collegeArrayList.remove(adapter.getDelPosition());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case DETAIL:
                // Uses only the first returned record; the checks skip routing entirely when the
                // list is null or empty.
                if(store.getPigcolllist() != null){
                    List<CollRecord> collList3 = store.getPigcolllist();
                    if (collList3 != null && collList3.size() > 0) {

                        // Fills in the insurance company name by matching each record's
                        // insuranceID against company ids. If several companies share an id, the
                        // last match wins; records with a null or empty insuranceID are left
                        // unchanged.
                        ArrayList<Company> Companylist = new ArrayList<Company>();
                        if(store.getCompanyList() != null){
                            Companylist.addAll(store.getCompanyList());
                            for (CollRecord collRecord : collList3){
                                if(collRecord.getInsuranceID()!=null && collRecord.getInsuranceID().length()!=0){
                                    for (Company company : Companylist) {
                                        if(collRecord.getInsuranceID().equals(company.getId())){
                                            collRecord.setInscompanyname(company.getName());
                                        }
                                    }
                                }
                            }
                        }

                        Intent intent = new Intent();
                        // Edit route uses request code 1000, so saving reloads the list; the
                        // detail route uses 23, which onActivityResult ignores.
                        if(fromModify){
                            if(isZhifa){
                                intent.setClass(getActivity(), CollPigZfddActivity.class);
                            }else{
                                if (isBigFarm.equals("true")) {
                                    intent.setClass(getActivity(), CollPigBatchActivity.class);
                                } else {
                                    intent.setClass(getActivity(), CollPigActivity.class);
                                }
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("collrecord",collList3.get(0));
                            intent.putExtra("farminfo",bundle);
                            intent.putExtra("ismodify",isModify);
                            startActivityForResult(intent,1000);
                        }else {
                            if(isZhifa){
                                intent.setClass(getActivity(), CollPigZfddDetailActivity.class);
                            }else{
                                if (isBigFarm.equals("true")) {
                                    intent.setClass(getActivity(), CollPigBatchDetailActivity.class);
                                } else {
                                    intent.setClass(getActivity(), CollPigDetailActivity.class);
                                }
                            }


                            Bundle bundle = new Bundle();
                            bundle.putSerializable("collrecord",collList3.get(0));
                            intent.putExtra("farminfo",bundle);
                            startActivityForResult(intent,23);
                        }
                    }
                }
                break;
            // Resets the load-more guard so the user can retry, then shows the session-invalid
            // dialog with the store's message.
            case ERROR:
                flag = 0;
                new DialogUtil().showLoginSessionInvalidDialog(getActivity(), store.getMessage());
                break;
        }
    }


    /**
     * Full reset to the first unfiltered page: restores rows to 10, clears the search filters and
     * re-enables pull-up loading before requesting.
     */
    public void refreshResult(){
        if(NetworkUtil.isNetworkAvailable(getActivity())) {
            rows = 10;
            page = 1;
            loadmore = false;
            refresh = false;
            name = "";
            timestart = "";
            timeend =  "";
            pullPushListView_dead_zhu.setPullLoadEnable(true);
            String userkey = UserSession.getInstance(getActivity()).getUserKey();
            String loginaccname = UserSession.getInstance(getActivity()).getTypeString();

            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userkey",userkey));
            nameValuePairs.add(new BasicNameValuePair("ps",String.valueOf(rows)));
            nameValuePairs.add(new BasicNameValuePair("pi",String.valueOf(page)));
            nameValuePairs.add(new BasicNameValuePair("typestring",loginaccname));

            String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
            maction.getSiZhuList(paramString);
        }else{
            showToast(getString(R.string.network_not_connected));
        }
    }

    /**
     * Starts a filtered search at page 1 using the given values; onActivityResult has already
     * saved them into the filter fields that load-more reuses.
     */
    public void submit_search_option(String starttime, String endtime, String search_name) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            page = 1;
            String userkey = UserSession.getInstance(getActivity()).getUserKey();
            String loginaccname = UserSession.getInstance(getActivity()).getTypeString();

            List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userkey",userkey));
            nameValuePairs.add(new BasicNameValuePair("ps",String.valueOf(rows)));
            nameValuePairs.add(new BasicNameValuePair("pi",String.valueOf(page)));
            nameValuePairs.add(new BasicNameValuePair("typestring",loginaccname));
            nameValuePairs.add(new BasicNameValuePair("Startdate",starttime));
            nameValuePairs.add(new BasicNameValuePair("Enddate",endtime));
            nameValuePairs.add(new BasicNameValuePair("farmname",search_name));

            String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
            maction.getSiZhuList(paramString);
        } else {
            Toast.makeText(getActivity(), getString(R.string.network_not_connected),Toast.LENGTH_SHORT).show();
        }
    }
}
