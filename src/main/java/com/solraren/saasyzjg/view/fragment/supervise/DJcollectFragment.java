/*
 * Shows a paged, pull-to-refresh list of collection records and opens one record in a detail
 * screen. Requests go out through a DongJianCollectAction as URL-encoded query strings built from
 * the session user key and type plus paging and filter fields. Replies come back as
 * DongJianCollectStore events on the bus, and reactToRecipeAction221 switches on the store's type
 * to fill the list, open the detail screen or show an error dialog. The page, loadmore and flag
 * fields are shared by the list listener and that handler: a load-more request moves them forward,
 * and the LIST or ERROR reply settles them. Results from the search and detail screens return
 * through onActivityResult.
 */
package com.solraren.saasyzjg.view.fragment.supervise;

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
import com.solraren.saasyzjg.action.DongJianCollectAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.AuditReason;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.Company;
import com.solraren.saasyzjg.stores.DongJianCollectStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.DJcollectActivity;
import com.solraren.saasyzjg.view.activity.DJcollectBatchActivity;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.adapter.DJSizhuListAdapter;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The adapter reports through onListEmpty whether the shown list is empty, which toggles the
 * empty-state layout and load-more.
 */
public class DJcollectFragment extends BaseFragment implements ListEmptyListener{
	PullPushListView pullPushListView_dead_zhu;
	DJSizhuListAdapter adapter;
	public LinearLayout bingsizhu_dengji_list_empty;
	LinearLayout linearlayout_cotent,linearLayout_load_content;
	TextView textView_shenhe_count,textView_hege_count,textView_death_count;
	ImageView dengji_search; 
	
	/**
	 * One-based page index sent as "pi"; rows is the page size sent as "ps".
	 */
	private  int page = 1;
	private  int rows = 10;
	private  boolean refresh = false; 
	// 1 while a load-more request is in flight
	private  int flag = 0;
	/**
	 * Tells the LIST reply whether to append to the shown list (true) or replace it (false).
	 */
	private boolean loadmore = false;
	
	/**
	 * Backing list handed to the adapter; replaced on a first-page reply and appended to on later
	 * pages.
	 */
	private  ArrayList<CollRecord> collegeArrayList = new ArrayList<CollRecord>();
	/**
	 * Audit reasons from the latest first-page reply, kept so DETAIL replies can fill in reason
	 * names.
	 */
	private ArrayList<AuditReason> reasonArrayList = new ArrayList<AuditReason>();
	
	/**
	 * Search filters, empty until a search returns; refreshResult clears them again.
	 */
	private String name = "";
	private String timestart = "";
	private String timeend = "";

	
	private String type;
	private String userkey;
	private String insurancenumber;
	private String auditnumber;
	private String deathnumber;
	private String isBigFarm = "";
	private DongJianCollectStore mStore;
	private DongJianCollectAction maction;
	/**
	 * Value of the "audit" parameter: "0" or "1" from the search screen's state, otherwise "2",
	 * which is also the default.
	 */
	String auditStr = "2";
	
	
	/**
	 * Reuses the static instance while it is still added and not detached, otherwise creates a new
	 * one.
	 */
	public static DJcollectFragment newInstance() {
		if (instance == null|| !instance.isAdded() || instance.isDetached()) {
			instance = new DJcollectFragment();
		}
		
		return instance;
	}
	
	private static DJcollectFragment instance = null;
	
	@Override
	public void createView(View rootView, ViewGroup container,Bundle savedInstanceState) {
		// Decides later whether a tapped record opens the batch or the single detail activity.
		isBigFarm = UserSession.getInstance(getActivity()).getIsBigFarm();
		
		pullPushListView_dead_zhu = (PullPushListView) rootView.findViewById(R.id.pullPushListView_dead_zhu);
		linearlayout_cotent = (LinearLayout) rootView.findViewById(R.id.linearlayout_cotent);
		linearLayout_load_content  = (LinearLayout) rootView.findViewById(R.id.linearLayout_load_content);
		
		textView_shenhe_count = (TextView) rootView.findViewById(R.id.textView_shenhe_count);
		textView_hege_count = (TextView) rootView.findViewById(R.id.textView_hege_count);
		textView_death_count = (TextView) rootView.findViewById(R.id.textView_death_count);
		dengji_search = (ImageView) rootView.findViewById(R.id.dengji_search);
		dengji_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SearchActivity.class);
				intent.putExtra("searchtype", 8);
				// Request code 2008 is handled in onActivityResult, which reads the chosen filters
				// and reruns the list request.
				startActivityForResult(intent, 2008);
			}
		});
		
		pullPushListView_dead_zhu.setPullRefreshEnable(true);
		pullPushListView_dead_zhu.setPullLoadEnable(true);
		pullPushListView_dead_zhu.setDivider(null);
		pullPushListView_dead_zhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the record id is used; the full record comes back later as a DETAIL reply.
				CollRecord item = (CollRecord) parent.getAdapter().getItem(position);
				getCollrecord(item.getId());
			}
		});
		
		pullPushListView_dead_zhu.setPullPushListViewListener(new PullPushListView.PullPushListener() {
			
			@Override
			public void onRefresh() {
				// Pulling down reloads page one through refreshResult, which also drops any search
				// filters; stopRefresh runs once the request is sent, not when the reply arrives.
				page  = 1;
				refresh = true;
				loadmore = false;
				refreshResult();
				pullPushListView_dead_zhu.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				refresh = false;
				// Drops repeated load-more gestures while one request is still waiting for its
				// LIST or ERROR reply, which resets flag.
				if(flag == 1){
					return;
				}
				flag = 1;
				loadmore = true;
				// The page is advanced before the request; it is rolled back here without network,
				// or in the ERROR branch.
				page++;
				if(NetworkUtil.isNetworkAvailable(getActivity())){
					List<NameValuePair> params = new LinkedList<NameValuePair>();
					params.add(new BasicNameValuePair("userkey", userkey));
					params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
					params.add(new BasicNameValuePair("pi", String.valueOf(page)));
					// Sends the current filters so that later pages match the active search.
					params.add(new BasicNameValuePair("typestring", type));
					params.add(new BasicNameValuePair("Startdate", timestart));
					params.add(new BasicNameValuePair("Enddate", timeend));
					params.add(new BasicNameValuePair("farmname", name));
					params.add(new BasicNameValuePair("audit", auditStr));
					String param = URLEncodedUtils.format(params, "UTF-8");
					maction.getSiZhuList(param);
				}else  {
					flag = 0;
					page--;
					loadmore = false;
					showToast(getString(R.string.network_not_connected));
				}
				
			}
		});
			
		bingsizhu_dengji_list_empty = (LinearLayout) rootView.findViewById(R.id.layout_no_data);
	}

	public void getCollrecord(String id)
	{
		if(NetworkUtil.isNetworkAvailable(getActivity())){
			// Reads the user key and type from the session into locals instead of using the fields
			// set by initData.
			String userkey = UserSession.getInstance(getActivity()).getUserKey();
			String type = UserSession.getInstance(getActivity()).getTypeString();
			
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("userkey", userkey));
			params.add(new BasicNameValuePair("id", id));
			params.add(new BasicNameValuePair("typestring", type));
			
			String param = URLEncodedUtils.format(params, "UTF-8");
			maction.getSiZhuListDetail(param);
		}else{
			showToast(getString(R.string.network_not_connected));
		}
		
		
	}
	@Override
	public void initData() {
		
		if(NetworkUtil.isNetworkAvailable(getActivity())){
			
			page = 1;
			loadmore = false;
			// The other list requests read these fields, so they stay null until initData has run
			// with the network available.
			userkey = UserSession.getInstance(getActivity()).getUserKey();
			type = UserSession.getInstance(getActivity()).getTypeString();
			
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("userkey", userkey));
			params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
			params.add(new BasicNameValuePair("pi", String.valueOf(page)));
			params.add(new BasicNameValuePair("typestring", type));
			// The first load sends no date or farm filters and the default audit value "2".
			params.add(new BasicNameValuePair("audit", "2"));
			String param = URLEncodedUtils.format(params, "UTF-8");
			maction.getSiZhuList(param);
		}else{
			showToast(getString(R.string.network_not_connected));
		}
	}

	@Override
	public int initLayout() {
		return R.layout.fragment_dongjian_collect_list;
	}

	@Override
	public void initialize(Bundle savedInstanceState) {
		// The store must exist here because onResume registers it.
		maction = new DongJianCollectAction();
		mStore = new DongJianCollectStore(getActivity());
	}
	
	
	/**
	 * Receives every store update while resumed and dispatches on the store's type.
	 */
	@Subscribe public void reactToRecipeAction221(DongJianCollectStore store) {
		
		switch (store.getType()) {
		
		case LIST:

 			insurancenumber = store.getInsurancenumber();
 			auditnumber  = store.getAuditnumber();
 			deathnumber  = store.getDeathnumber();
 			
 			textView_hege_count.setText(insurancenumber);
 			textView_shenhe_count.setText(auditnumber);
 			textView_death_count.setText(deathnumber);
 			
			// First-page reply: replace both lists and attach a new adapter; for example, 7
			// records with rows 10 means no further page, so load-more is stopped.
			if(loadmore==false){
				collegeArrayList.clear();
				reasonArrayList.clear();
				collegeArrayList.addAll(store.getcollegeArrayList());
				reasonArrayList.addAll(store.getReasonList());
				adapter = new DJSizhuListAdapter(getActivity(), collegeArrayList,false);
				adapter.setOnlistsizeemptyListener(DJcollectFragment.this);
				pullPushListView_dead_zhu.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if(store.getcollegeArrayList().size()<rows)
				{
					pullPushListView_dead_zhu.stopLoadMore();
				}
			}if (loadmore==true) {
				  // A later page with no records only shows a toast; otherwise its records are
				  // appended to the shown list.
				  if(store.getcollegeArrayList().size()==0)
		            	Toast.makeText(getActivity(), "\u6ca1\u6709\u66f4\u591a\u8bb0\u5f55...", Toast.LENGTH_SHORT).show();
		            else{
		            	collegeArrayList.addAll(store.getcollegeArrayList());
		            	adapter.notifyDataSetChanged();
		            }
				pullPushListView_dead_zhu.stopLoadMore();
				loadmore =false;
				}
			// Clearing flag lets the next load-more gesture send a request.
			flag = 0;		
			linearlayout_cotent.setVisibility(View.VISIBLE);
			linearLayout_load_content.setVisibility(View.INVISIBLE);
			break;
			
		case DETAIL:
			
			List<CollRecord> current = store.getPigcolllist();
			if(current != null){
				List<CollRecord> pigcolllist = current;
				// Only the first returned record is opened, after its related names are filled in.
				if(pigcolllist.size()>0){
					ArrayList<Company> companyArray = new ArrayList<Company>();
					// Sets each record's insurance company name from the company whose id equals
					// its insurance id; with duplicate ids the last match wins.
					if(store.getCompanyList() != null)
					{
						companyArray.addAll(store.getCompanyList());
						for(CollRecord collFarmlist:pigcolllist)
						{
							if(collFarmlist.getInsuranceID() != null && collFarmlist.getInsuranceID().length() != 0)
							{
								for(Company company:companyArray)
								{
									if(collFarmlist.getInsuranceID().equals(company.getId()))
									{
										collFarmlist.setInscompanyname(company.getName());
									}
								}
							}
						}
					}
					// Reason names come from the reasons cached by the last first-page LIST reply,
					// not from this DETAIL reply.
					ArrayList<AuditReason> reasonArray = new ArrayList<AuditReason>();
					if(reasonArrayList != null)
					{
						reasonArray.addAll(reasonArrayList);
						for(CollRecord collFarmlist:pigcolllist)
						{
							if(collFarmlist.getNoconsentcauseid() != null && collFarmlist.getNoconsentcauseid().length() != 0)
							{
								for(AuditReason reason:reasonArray)
								{
									if(collFarmlist.getNoconsentcauseid().equals(reason.getId()))
									{
										collFarmlist.setNoconsentcausename(reason.getName());
									}
								}
							}
						}
					}
					// The cached reason list travels with the record so the detail screen receives
					// it too.
					pigcolllist.get(0).setReasonlist(reasonArrayList);
					Intent intent =new Intent();
					if(isBigFarm.equals("true")){
						intent.setClass(getActivity(), DJcollectBatchActivity.class);
					}else{
						intent.setClass(getActivity(), DJcollectActivity.class);
					}
					
					Bundle bundle =new Bundle();
					
					// The record is passed serialized under "collrecord" inside a bundle stored as
					// the "farminfo" extra; request code 1007 is handled on return.
					bundle.putSerializable("collrecord", (Serializable) pigcolllist.get(0));
					intent.putExtra("farminfo", bundle);
					startActivityForResult(intent, 1007);
				}
			}
			
			break;
			
		case ERROR:
			// Undoes the page advance of a failed load-more so the next attempt asks for the same
			// page again.
			if(loadmore){
				page--;
				loadmore = false;
			}
			flag = 0;
			DialogUtil dialogUtil = new DialogUtil();
			dialogUtil.showLoginSessionInvalidDialog(getActivity(), store.getMessage());
			break;
	
		default:
			break;
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 (cancelled) is ignored, so a closed detail or search screen without a
		// result changes nothing.
		if(resultCode==0)return;
		switch (requestCode) {
		case 1007:
			refreshResult();
			// After a detail screen returns, the statistics fragment's data is reloaded along with
			// this list.
			DJstatisticFragment.newInstance().initData();
			break;

		case 2008:
			name = data.getStringExtra("farm");
			timestart = data.getStringExtra("timestart");
			timeend = data.getStringExtra("timeend");
			String state = data.getStringExtra("state");
			// map the selected audit state to the "audit" request value
			if(state.equals("\u672a\u5ba1\u6838")){
				auditStr="0";
			}else if(state.equals("\u5df2\u5ba1\u6838")){
				auditStr="1";
			}else{
				auditStr="2";
			}
			
			// The same filter values are also kept in the fields so later load-more requests reuse
			// them.
			submit_search_option(timestart, timeend, name, auditStr);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Resets paging and clears all filters back to defaults; the request it sends carries only the
	 * user key, paging and type.
	 */
	public void refreshResult(){
		if(NetworkUtil.isNetworkAvailable(getActivity())){
			rows = 10;
			page  = 1;
			loadmore = false;
			refresh = false;
			name = "";
			timestart = "";
			timeend = "";
			auditStr = "2";
			// Load-more is re-enabled because onListEmpty or a short page may have turned it off.
			pullPushListView_dead_zhu.setPullLoadEnable(true);
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("userkey", userkey));
			params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
			params.add(new BasicNameValuePair("pi", String.valueOf(page)));
			params.add(new BasicNameValuePair("typestring", type));
			String param = URLEncodedUtils.format(params, "UTF-8");
			maction.getSiZhuList(param);
		}else{
			showToast(getString(R.string.network_not_connected));
		}
	}

	/**
	 * Starts a filtered list from page one using the given values; the reply is handled in the
	 * LIST branch.
	 */
	public void submit_search_option(String timestart,String timeend,String name,String auditStr){
		if(NetworkUtil.isNetworkAvailable(getActivity())){
			page =1;
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("userkey",userkey));
			params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
			params.add(new BasicNameValuePair("pi", String.valueOf(page)));
			params.add(new BasicNameValuePair("typestring", type));
			params.add(new BasicNameValuePair("Startdate", timestart));
			params.add(new BasicNameValuePair("Enddate", timeend));
			params.add(new BasicNameValuePair("farmname", name));
			params.add(new BasicNameValuePair("audit", auditStr));
			String param = URLEncodedUtils.format(params, "UTF-8");
			maction.getSiZhuList(param);
		}else{
			Toast.makeText(getActivity(), getString(R.string.network_not_connected), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override public void onResume() { 
		// Store and handler are registered only while resumed, so replies that arrive while paused
		// are not handled here.
		super.onResume(); mStore.register(); 
		BusProvider.getEventBus().register(this); 
	} 
	
	
	@Override 
	public void onPause() { 
		super.onPause(); 
		mStore.unregister(); 
		BusProvider.getEventBus().unregister(this); 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onListEmpty(boolean empty) {
		// Empty list: show the empty-state layout and disable load-more, since no further page
		// could follow.
		if(empty){
			pullPushListView_dead_zhu.setPullLoadEnable(false);
			bingsizhu_dengji_list_empty.setVisibility(View.VISIBLE);
		}else{
			pullPushListView_dead_zhu.setPullLoadEnable(true);
			bingsizhu_dengji_list_empty.setVisibility(View.INVISIBLE);
		}
	}
	

}
