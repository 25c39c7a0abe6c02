/*
 * Shows a paged list of farms with three count totals above it. Pages are requested through
 * DongJianFarmAction and the results arrive later as DongJianFarmStore events on an Otto bus.
 * Every request builds URL-encoded parameters (userkey, page size ps, page index pi, typestring
 * and optional filters) and passes the string to getFarmsList. The refresh and loadmore flags, set
 * before sending, decide when the reply arrives whether the list is rebuilt, replaced in place or
 * appended to. The fragment and store listen on the bus only between onResume and onPause, and
 * busy keeps pull gestures from stacking requests.
 */
package com.solraren.saasyzjg.view.fragment.supervise;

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
import com.solraren.saasyzjg.action.DongJianFarmAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.stores.DongJianFarmStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.DJfarmActivity;
import com.solraren.saasyzjg.view.activity.FarmsRegisterActivity;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.adapter.DJFarmsListAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class DJfarmsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ListEmptyListener {
	PullPushListView pullPushListView_farms_list;
	LinearLayout linearLayout_load_content;
	public LinearLayout textView_yangzhichang_list_empty;
	private TextView textView_farm_total, textView_farm_yitoubao,
			textView_farm_weitoubao;

	ImageView farm_search, farm_add;

	/**
	 * Cached fragment handed out by newInstance, so callers share one object and its paging and
	 * filter state.
	 */
	private static DJfarmsFragment instance;

	private RelativeLayout layout_toubao, layout_weitoubao,layout_total;

	/**
	 * maction and mStore are used by onResume and by every request builder, so they must exist
	 * before either runs.
	 */
	@Override
	public void initialize(Bundle savedInstanceState) {
		maction = new DongJianFarmAction();
		mStore = new DongJianFarmStore();
		ButterKnife.bind(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		mStore.register();
		BusProvider.getEventBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mStore.unregister();
		BusProvider.getEventBus().unregister(this);
		// A reply that arrives while paused is not delivered, so the in-flight marker is cleared.
		busy = 0;
	}

	public static DJfarmsFragment newInstance() {
		// A new fragment replaces the cached one when none exists yet or the cached one is not
		// added or is detached.
		if (instance == null || !instance.isAdded() || instance.isDetached()) {
			instance = new DJfarmsFragment();
		}
		return instance;
	}

	@Override
	public int initLayout() {
		return R.layout.fragment_dongjian_farm_list;
	}

	/**
	 * page is the 1-based index sent as "pi". rows is the page size sent as "ps", and it is also
	 * compared with the reply size to stop load-more. refreshResult sets it to 10 for all later
	 * requests.
	 */
	private int page = 1;
	private int rows = 17;

	/**
	 * Both false means the next LIST reply rebuilds the adapter; refresh true replaces the
	 * contents in place; loadmore true appends.
	 */
	private boolean refresh = false;
	private boolean loadmore = false;

	/**
	 * This one list is passed to every adapter created here, so clearing or appending to it and
	 * then calling notifyDataSetChanged updates the screen.
	 */
	private ArrayList<Farms> farmsArrayList = new ArrayList<Farms>();

	// 1 while a list request is in flight
	private int busy = 0;

	@Override
	public void createView(View rootView, ViewGroup container,
			Bundle savedInstanceState) {
		pullPushListView_farms_list = (PullPushListView) rootView
				.findViewById(R.id.pullPushListView_farms_list);
		textView_yangzhichang_list_empty = (LinearLayout) rootView
				.findViewById(R.id.layout_no_data);
		// Stays hidden until the adapter reports an empty list through onListEmpty.
		textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);

		textView_farm_total = (TextView) rootView
				.findViewById(R.id.textView_farm_total);
		textView_farm_yitoubao = (TextView) rootView
				.findViewById(R.id.textView_farm_yitoubao);
		textView_farm_weitoubao = (TextView) rootView
				.findViewById(R.id.textView_farm_weitoubao);

		linearLayout_load_content = (LinearLayout) rootView
				.findViewById(R.id.linearLayout_load_content);
		pullPushListView_farms_list.setPullRefreshEnable(true);
		pullPushListView_farms_list.setPullLoadEnable(true);
		pullPushListView_farms_list.setOnItemClickListener(this);
		farm_search = (ImageView) rootView.findViewById(R.id.farm_search);
		farm_add = (ImageView) rootView.findViewById(R.id.farm_add);

		layout_toubao = (RelativeLayout) rootView
				.findViewById(R.id.farm_list_toubao);
		layout_weitoubao = (RelativeLayout) rootView
				.findViewById(R.id.farm_list_weitoubao);
		layout_total = (RelativeLayout) rootView
				.findViewById(R.id.farm_list_total);
		// The three tiles set baoxian to "1", "0" or "2" and reload page 1 through refreshResult,
		// which sends baoxian but clears the name and audit filters.
		layout_toubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baoxian = "1";
				refreshResult();
			}
		});
		layout_weitoubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baoxian = "0";
				refreshResult();
			}
		});
		layout_total.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baoxian = "2";
				refreshResult();
			}
		});
		farm_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FarmsRegisterActivity.class);
				// Request code 1011 is matched in onActivityResult, which reloads the list and the
				// statistics after a registration.
				startActivityForResult(intent, 1011);
			}
		});

		farm_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// The search screen receives searchtype 10. Its result comes back under 2010 with
				// "farm" and "state" extras.
				intent.putExtra("searchtype", 10);
				startActivityForResult(intent, 2010);
			}
		});

		pullPushListView_farms_list
				.setPullPushListViewListener(new PullPushListView.PullPushListener() {
					@Override
					public void onRefresh() {
						// Ignored while a request is in flight; busy is cleared only by a LIST or
						// ERROR reply or by onPause.
						if (busy == 1)
							return;
						busy = 1;
						refresh = true;
						loadmore = false;
						baoxian = "2";
						// refreshResult sets refresh and loadmore back to false, so this reply is
						// handled as a first load that rebuilds the adapter. The refresh indicator
						// is stopped right after sending, not when the reply arrives.
						refreshResult();

						pullPushListView_farms_list.stopRefresh();
					}

					@Override
					public void onLoadMore() {
						if (busy == 1)
							return;
						busy = 1;
						refresh = false;
						loadmore = true;
						// page is incremented before sending. After a first load of page 1, the
						// first load-more asks for pi=2 with ps=rows (17, or 10 once refreshResult
						// has run). It also carries the current farmname, audit and baoxian so
						// that appended pages match the active filters.
						page = page + 1;
						List<NameValuePair> params = new LinkedList<NameValuePair>();
						params.add(new BasicNameValuePair("userkey", userkey));
						params.add(new BasicNameValuePair("ps", String
								.valueOf(rows)));
						params.add(new BasicNameValuePair("pi", String
								.valueOf(page)));
						params.add(new BasicNameValuePair("typestring", type));
						params.add(new BasicNameValuePair("farmname", name));
						params.add(new BasicNameValuePair("audit", auditStr));
						params.add(new BasicNameValuePair("baoxian", baoxian));

						// Joins the pairs as key=value&key=value and percent-encodes them in
						// UTF-8, so Chinese farm names and filter text are carried intact.
						String paramString = URLEncodedUtils.format(
								params, HTTP.UTF_8);
						maction.getFarmsList(paramString);
					}
				});
	}

	private DJFarmsListAdapter adapter;
	private DongJianFarmAction maction;
	private DongJianFarmStore mStore;
	private String userkey;
	private String type;

	@Override
	public void initData() {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			page = 1;
			loadmore = false;
			refresh = false;
			userkey = UserSession.getInstance(getActivity()).getUserKey();
			type = UserSession.getInstance(getActivity()).getTypeString();
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("userkey", userkey));
			params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
			params.add(new BasicNameValuePair("pi", String.valueOf(page)));
			params.add(new BasicNameValuePair("typestring", type));
			params.add(new BasicNameValuePair("audit", "2"));
			String paramString = URLEncodedUtils.format(params, HTTP.UTF_8);
			maction.getFarmsList(paramString);
		} else {
			showToast(getString(R.string.network_not_connected));
		}
	}

	/**
	 * name and auditStr hold the active search filter. auditStr is "0", "1" or "2", taken from the
	 * search result's state text. baoxian is set by the tiles.
	 */
	String name = "", auditStr = "2";
	private String baoxian = "2";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode 0 equals Activity.RESULT_CANCELED, so a cancelled child screen leaves the
		// list unchanged and data is only read after this check.
		if (resultCode == 0)
			return;
		switch (requestCode) {
		case 2010:
			name = data.getStringExtra("farm");
			String states=data.getStringExtra("state");
			// "未审核" maps to audit "0", "已审核" to "1", and any other text to "2".
			if (states.equals("未审核")){
				auditStr="0";
			}else if (states.equals("已审核")){
				auditStr="1";
			}else {
				auditStr="2";
			}
			submit_search_option(name,auditStr);
			break;
		// Returning from a farm's detail screen (1006) or from registration (1011) reloads both
		// this list and the DJstatisticFragment counts.
		case 1006:
			refreshResult();
			DJstatisticFragment.newInstance().initData();
			break;
		case 1011:
			refreshResult();
			DJstatisticFragment.newInstance().initData();
			break;
		}
	}

	/**
	 * Starts again at page 1 with rows set to 10 and clears the name and audit fields, so later
	 * load-more pages follow only baoxian. It turns load-more back on in case onListEmpty turned
	 * it off.
	 */
	public void refreshResult() {
		page = 1;
		rows = 10;
		loadmore = false;
		refresh = false;
		name = "";
		auditStr = "2";
		pullPushListView_farms_list.setPullLoadEnable(true);
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("userkey", userkey));
		params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
		params.add(new BasicNameValuePair("pi", String.valueOf(page)));
		params.add(new BasicNameValuePair("typestring", type));
		params.add(new BasicNameValuePair("baoxian", baoxian));
		String paramString = URLEncodedUtils.format(params, HTTP.UTF_8);
		maction.getFarmsList(paramString);
	}

	/**
	 * Otto calls this for each DongJianFarmStore posted while the fragment is registered; getType
	 * chooses between a list reply and an error.
	 */
	@Subscribe
	public void reactToRecipeAction221(DongJianFarmStore petPatientUserStore) {
		switch (petPatientUserStore.getType()) {
		case LIST:

			// First-load path: replaces the data, fills the three totals and builds a new adapter
			// that reports emptiness back through onListEmpty.
			if (refresh == false && loadmore == false) {
				farmsArrayList.clear();
				farmsArrayList
						.addAll(petPatientUserStore.getFarmsList());
				textView_farm_total.setText(petPatientUserStore.getAll_farm());
				textView_farm_yitoubao.setText(petPatientUserStore.getIns_farm());
				textView_farm_weitoubao.setText(petPatientUserStore.getNor_farm());
				adapter = new DJFarmsListAdapter(getActivity(),
						farmsArrayList);
				adapter.setOnlistsizeemptyListener(this);
				pullPushListView_farms_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// A short page means no more rows remain. For example, with rows 10 and 7 farms
				// returned, stopLoadMore is called at once.
				if (petPatientUserStore.getFarmsList().size() < rows) {
					pullPushListView_farms_list.stopLoadMore();
				}
				refresh = false;
				loadmore = false;
			}
			// The first-load branch resets both flags, so at most one of these three branches
			// handles a reply.
			if (refresh == true) {
				farmsArrayList.clear();
				farmsArrayList
						.addAll(petPatientUserStore.getFarmsList());
				adapter.notifyDataSetChanged();
				pullPushListView_farms_list.stopRefresh();
				refresh = false;
			}
			if (loadmore == true) {
				// An empty page only shows a toast, and page keeps its incremented value.
				if (petPatientUserStore.getFarmsList().size() == 0) {
					Toast.makeText(getActivity(), "没有更多养殖场了...",
							Toast.LENGTH_SHORT).show();
				} else {
					farmsArrayList
							.addAll(petPatientUserStore.getFarmsList());
					adapter.notifyDataSetChanged();
				}
				pullPushListView_farms_list.stopLoadMore();
				loadmore = false;
			}

			linearLayout_load_content.setVisibility(View.INVISIBLE);
			// Clearing the in-flight marker here, after a LIST reply, is what lets the next
			// pull-to-refresh or load-more through. An ERROR reply clears it as well.
			busy = 0;
			break;
		case ERROR:
			busy = 0;
			// The store's message is shown in the session-invalid dialog, and the list is left as
			// it was.
			new DialogUtil().showLoginSessionInvalidDialog(getActivity(),
					petPatientUserStore.getMessage());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The farm is looked up through the adapter the list view reports, not through
		// farmsArrayList, so that adapter decides what the clicked position means.
		final Farms anim = (Farms) arg0.getAdapter().getItem(arg2);
		Intent intent = new Intent();
		intent.setClass(getActivity(), DJfarmActivity.class);
		Bundle bundle = new Bundle();

		// The farm's fields are copied into a Bundle nested under "piginfo". The area name joins
		// the parent name and the area name, and animal defaults to "0" when it is null.
		bundle.putString("isupdate", "0");
		bundle.putString("IsSlaughterhouse", anim.getIsSlaughterhouse());
		bundle.putString("Farmtype", anim.getFarmtype());
		bundle.putString("id", anim.getId());
		bundle.putString("name", anim.getName());
		bundle.putString("bank", anim.getBank());
		bundle.putString("bankname", anim.getBankname());
		bundle.putString("cardnumber", anim.getCardnumber());
		bundle.putString("contacts", anim.getContacts());
		bundle.putString("idnumber", anim.getIdnumber());
		bundle.putString("mobile", anim.getMobile());
		bundle.putString("pigamount", anim.getPigamount());
		bundle.putString("remark", anim.getRemark());
		bundle.putString("sowamount", anim.getSowamount());
		bundle.putString("state", anim.getState());
		bundle.putString("areaname", anim.getAreaparentname() + anim.getAreaname());
		bundle.putString("areaid", anim.getAreaid());
		bundle.putString("areaparentid", anim.getAreaparentid());
		bundle.putString("areaparentname", anim.getAreaparentname());
		bundle.putString("collcount", anim.getCollcount());
		bundle.putString("animal", anim.getAnimal() == null ? "0" : anim.getAnimal());
		bundle.putString("mobile2", anim.getMobile2());
		bundle.putString("bank2", anim.getBank2());
		bundle.putString("isbuyinsurance", anim.getIsbuyinsurance());
		bundle.putString("siyangliang", anim.getRearingquantity());
		bundle.putString("nowamount", anim.getNowamount());
		bundle.putBoolean("iswechat", anim.iswechat());
		bundle.putString("collid", anim.getCollectionpointid());
		bundle.putString("collname", anim.getCollectionpointname());
		bundle.putString("fenzhanid", anim.getBaseStationID());
		bundle.putString("fenzhanname", anim.getBaseStationname());
		bundle.putString("n_cow", anim.getN_cow());
		bundle.putString("y_cow", anim.getY_cow());
		bundle.putString("d_cow", anim.getD_cow());
		// Only for farms marked "已投保" are the second bank card, the insurance fields and the whole
		// Farms object (as a Serializable) added.
		if (anim.getIsbuyinsurance().equals("已投保")) {
			bundle.putString("bank3", anim.getBank3());
			bundle.putString("bank4", anim.getBank4());
			bundle.putString("cardnumber2", anim.getCardnumber2());
			bundle.putString("bankname2", anim.getBank4name());
			bundle.putString("insurance", anim.getInsurance());
			bundle.putSerializable("insuranceanimalcounts", anim);
		}

		intent.putExtra("piginfo", bundle);
		startActivityForResult(intent, 1006);
	}

	@Override
	public void onListEmpty(boolean isemplyt) {
		if (isemplyt == true) {
			pullPushListView_farms_list.setPullLoadEnable(false);
			textView_yangzhichang_list_empty.setVisibility(View.VISIBLE);
		} else {
			pullPushListView_farms_list.setPullLoadEnable(true);
			pullPushListView_farms_list.setVisibility(View.VISIBLE);
			textView_yangzhichang_list_empty.setVisibility(View.INVISIBLE);
		}

	}


	/**
	 * Resets to page 1 and stores the filters so that later load-more pages reuse them. baoxian is
	 * reset to "2" but is not sent with this request, and rows keeps its current value.
	 */
	public void submit_search_option(String name, String audit) {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			page = 1;
			this.name = name;
			auditStr = audit;
			baoxian = "2";
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("userkey", userkey));
			params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
			params.add(new BasicNameValuePair("pi", String.valueOf(page)));
			params.add(new BasicNameValuePair("typestring", type));
			params.add(new BasicNameValuePair("farmname", name));
			params.add(new BasicNameValuePair("audit", audit));
			String paramString = URLEncodedUtils.format(params, HTTP.UTF_8);
			maction.getFarmsList(paramString);
		} else {
			showToast(getString(R.string.network_not_connected));
		}
	}

}
