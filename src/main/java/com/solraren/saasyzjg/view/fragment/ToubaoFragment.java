/*
 * A paged list of insurance records with add, search and detail screens. Every load goes through
 * ToubaoAction.getToubaoList with URL-encoded parameters. Results arrive as ToubaoStore events on
 * the Otto bus, and reactToRecipeAction uses the refresh and loadmore flags to rebuild, replace or
 * append the list. The flag field blocks a pull gesture while another load is pending and is
 * cleared when a result event arrives. The store and bus are registered only between onResume and
 * onPause, so results posted while paused are not handled here.
 */
package com.solraren.saasyzjg.view.fragment;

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
import com.solraren.saasyzjg.action.ToubaoAction;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.customviews.PullPushListView;
import com.solraren.saasyzjg.listener.ListEmptyListener;
import com.solraren.saasyzjg.model.Toubao;
import com.solraren.saasyzjg.stores.ToubaoStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.SearchActivity;
import com.solraren.saasyzjg.view.activity.ToubaoActivity;
import com.solraren.saasyzjg.view.adapter.ToubaoAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 投保模块---投保列表fragment
 */
public class ToubaoFragment extends BaseFragment implements
		ListEmptyListener {

	/** 投保列表fragment实例 */
	private static ToubaoFragment toubaoFragment;
	/** 投保请求 */
	private ToubaoAction maction;
	/**
	 * Created in initialize and registered only while the fragment is resumed.
	 */
	private ToubaoStore mStore;
	/** 投保搜索 */
	ImageView toubao_search;
	/** 新增投保 */
	ImageView toubao_add;
	/** 分页请求投保列表pullPushListView_toubao_list */
	PullPushListView pullPushListView_toubao_list;
	/**
	 * The type of the most recent store event, which selects the handling branch.
	 */
	private ToubaoAction.ToubaoActionType type;

	/**
	 * page is sent as "pi" and is 1-based. rows is sent as "ps" and starts at 17. refreshResult
	 * changes it to 10, and that size stays for later load-more and search requests.
	 */
	private int page = 1;
	private int rows = 17;
	/**
	 * When both are false, the next LIST result rebuilds the adapter; otherwise it replaces or
	 * appends.
	 */
	private boolean refresh = false;
	private boolean loadmore = false;
	/** 投保列表数据 */
	private ArrayList<Toubao> toubaoList = new ArrayList<Toubao>();
	private ToubaoAdapter adapter;
	/** 空数据 */
	public LinearLayout textView_toubao_list_empty;
	LinearLayout linearLayout_load_content;

	/** 搜索【养殖户名称】 */
	String name = "";
	/** 搜索【审核状态】 */
	String auditStr = "2";

	private TextView textView_yufei;
	private TextView textView_farm;
	private TextView textView_muzhu;

	/** 判断是否正在加载中 */
	private int flag = 0;

	public ToubaoFragment() {
	}

	public static ToubaoFragment newInstance() {
		// The cached static instance is reused while it is added and not detached; otherwise a new
		// one replaces it.
		if (toubaoFragment == null || !toubaoFragment.isAdded()
				|| toubaoFragment.isDetached()) {
			toubaoFragment = new ToubaoFragment();
		}
		return toubaoFragment;
	}

	@Override
	public void createView(View mainView, ViewGroup container,
			Bundle savedInstanceState) {
		pullPushListView_toubao_list = (PullPushListView) mainView
				.findViewById(R.id.pullPushListView_toubao_list);
		// Both pull directions start enabled; onListEmpty and the LIST handling switch load-more
		// off and on.
		pullPushListView_toubao_list.setPullRefreshEnable(true);
		pullPushListView_toubao_list.setPullLoadEnable(true);

		toubao_search = (ImageView) mainView.findViewById(R.id.toubao_search);
		toubao_add = (ImageView) mainView.findViewById(R.id.toubao_add);

		textView_farm = (TextView) mainView.findViewById(R.id.textView_farm);
		textView_yufei = (TextView) mainView.findViewById(R.id.textView_yufei);
		textView_muzhu = (TextView) mainView.findViewById(R.id.textView_muzhu);
		/** 新增投保 */
		toubao_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ToubaoActivity.class);
				// Request 1005 makes onActivityResult reload the list after an add.
				startActivityForResult(intent, 1005);

			}
		});

		/** 搜索投保界面 */
		toubao_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("searchtype", 7);
				// searchtype 7 selects the search form; its reply comes back under 2007 with
				// "farm" and "state" extras.
				startActivityForResult(intent, 2007);
			}
		});

		/** 列表的点击事件 */
		pullPushListView_toubao_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
						Toubao toubaolist = (Toubao) parent.getAdapter()
								.getItem(position);
						Intent intent = new Intent(getActivity(),
								ToubaoActivity.class);
						Bundle bundle = new Bundle();
						// The record travels serialized inside a bundle under "toubaoinfo".
						// startActivity is used, so viewing a record never triggers a reload.
						bundle.putSerializable("toubaorecord", toubaolist);
						intent.putExtra("toubaoinfo", bundle);
						startActivity(intent);

					}
				});

		// 设置列表分页请求
		pullPushListView_toubao_list
				.setPullPushListViewListener(new PullPushListView.PullPushListener() {

					@Override
					public void onRefresh() {
						/** 如果加载中则直接返回 */
						if (flag == 1) {
							return;
						}
						// The guard is cleared only in reactToRecipeAction, so a request that
						// produces no store event leaves pulls blocked.
						flag = 1;
						refresh = true;
						loadmore = false;

						// refreshResult clears both refresh and loadmore again, so this result is
						// handled by the rebuild branch. stopRefresh runs at once, before the
						// reply arrives.
						refreshResult();
						pullPushListView_toubao_list.stopRefresh();

					}

					@Override
					public void onLoadMore() {
						/** 如果加载中则直接返回 */
						if (flag == 1) {
							return;
						}
						flag = 1;
						refresh = false;
						loadmore = true;
						// The page is advanced before the request, so page 1 becomes 2. The stored
						// search filters are reused so further pages match the current search.
						page++;
						String userkey = UserSession.getInstance(getActivity())
								.getUserKey();
						String typestring = UserSession.getInstance(
								getActivity()).getTypeString();
						List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("userkey", userkey));
						params.add(new BasicNameValuePair("typestring",
								typestring));
						params.add(new BasicNameValuePair("ps", String
								.valueOf(rows)));
						params.add(new BasicNameValuePair("pi", String
								.valueOf(page)));
						params.add(new BasicNameValuePair("farmname", name));
						params.add(new BasicNameValuePair("insuranceaudit",
								auditStr));

						String paramsString = URLEncodedUtils.format(params,
								org.apache.http.protocol.HTTP.UTF_8);
						maction.getToubaoList(paramsString);

					}
				});

		// 设置空数据样式
		textView_toubao_list_empty = (LinearLayout) mainView
				.findViewById(R.id.layout_no_data);
		// Hidden until onListEmpty reports an empty adapter.
		textView_toubao_list_empty.setVisibility(View.GONE);

		linearLayout_load_content = (LinearLayout) mainView
				.findViewById(R.id.linearLayout_load_content);
	}

	@Override
	public void initData() {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			// The first load always starts at page 1 with audit state "2" and no farm name, and
			// both flags are cleared so its result rebuilds the adapter.
			page = 1;
			refresh = false;
			loadmore = false;
			String userkey = UserSession.getInstance(getActivity()).getUserKey();
			String typestring = UserSession.getInstance(getActivity())
					.getTypeString();
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userkey", userkey));
			params.add(new BasicNameValuePair("typestring", typestring));
			params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
			params.add(new BasicNameValuePair("pi", String.valueOf(page)));
			params.add(new BasicNameValuePair("insuranceaudit", "2"));

			String paramsString = URLEncodedUtils.format(params,
					org.apache.http.protocol.HTTP.UTF_8);
			maction.getToubaoList(paramsString);

		} else {
			showToast(getString(R.string.network_not_connected));
		}

	}

	@Override
	public int initLayout() {
		return R.layout.fragment_toubao_list;
	}

	@Override
	public void initialize(Bundle savedInstanceState) {
		maction = new ToubaoAction();
		mStore = new ToubaoStore();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 (RESULT_CANCELED) skips handling, so a cancelled search keeps the
		// current filters.
		if (resultCode == 0)
			return;
		switch (requestCode) {
			/** 新增之后刷新数据 */
			case 1005:
				refreshResult();
				break;
			/** 搜索投保列表 */
			case 2007:
				/** 养殖户 */
				name = data.getStringExtra("farm");
				/** 审核状态 */
				String state = data.getStringExtra("state");
				// The returned data and its "state" extra must be non-null here. "未审核" maps to
				// "0", "已审核" maps to "1", and any other value maps to "2".
				if (state.equals("未审核"))
					auditStr = "0";
				else if (state.equals("已审核"))
					auditStr = "1";
				else
					auditStr = "2";
				submit_search_option(name, auditStr);
				break;
		}
	}

	/** 列表为空的实现接口方法 */
	@Override
	public void onListEmpty(boolean isempty) {
		if (isempty) {
			// An empty list disables pull-to-load so no further pages are requested.
			pullPushListView_toubao_list.setPullLoadEnable(false);
			this.textView_toubao_list_empty.setVisibility(View.VISIBLE);
		} else {
			pullPushListView_toubao_list.setPullLoadEnable(true);
			pullPushListView_toubao_list.setVisibility(View.VISIBLE);
			this.textView_toubao_list_empty.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here pairs with the registration in onResume; unbalanced calls would
		// register twice or unregister an unregistered subscriber.
		mStore.unregister();
		BusProvider.getEventBus().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mStore.register();
		BusProvider.getEventBus().register(this);
	}

	/** 处理加载数据的结果 */
	@Subscribe
	public void reactToRecipeAction(ToubaoStore store) {
		type = store.getType();
		switch (type) {
			case LIST:/** 加载列表数据请求结果 */
				// This is the initial or search load. It clears the list, sets the three summary
				// counts, and builds a new adapter that reports emptiness back through
				// onListEmpty. With rows 17 and only 5 records returned, load-more is stopped
				// since no further page is expected.
				if (!refresh && !loadmore) {
					toubaoList.clear();
					textView_farm.setText(store.getFarmcount());
					textView_yufei.setText(store.getYufeicount());
					textView_muzhu.setText(store.getMuzhucount());
					toubaoList.addAll(store.getToubaoList());
					adapter = new ToubaoAdapter(getActivity(), toubaoList);
					adapter.setOnlistsizeemptyListener(this);
					pullPushListView_toubao_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if (store.getToubaoList().size() < rows) {
						pullPushListView_toubao_list.stopLoadMore();
					}
					refresh = false;
					loadmore = false;
				}
				// The refresh branch swaps the contents in place and needs an adapter created by
				// an earlier rebuild.
				if (refresh) {
					toubaoList.clear();
					toubaoList.addAll(store.getToubaoList());
					adapter.notifyDataSetChanged();
					pullPushListView_toubao_list.stopRefresh();
					refresh = false;
				}
				if (loadmore) {
					// An empty page shows a toast; otherwise its records are appended.
					// stopLoadMore runs in both cases.
					if (store.getToubaoList().size() == 0) {
						Toast.makeText(getActivity(), "没有更多记录了...",
								Toast.LENGTH_SHORT).show();
						pullPushListView_toubao_list.stopLoadMore();
					} else {
						toubaoList.addAll(store.getToubaoList());
						adapter.notifyDataSetChanged();
					}
					pullPushListView_toubao_list.stopLoadMore();
					loadmore = false;
				}
				// The loading overlay is hidden and the guard is cleared so the next pull can
				// start.
				linearLayout_load_content.setVisibility(View.INVISIBLE);
				flag = 0;
				break;
			case ERROR:
				// The ERROR branch shows the session dialog and clears the guard but leaves
				// refresh and loadmore as they were.
				new DialogUtil().showLoginSessionInvalidDialog(getActivity(),
						store.getMessage());
				flag = 0;
				break;
		}
	}

	/** 刷新列表 */
	public void refreshResult() {
		// This clears the search filters, sets the page size to 10, resets to page 1 and
		// re-enables load-more. Unlike initData and the search method, it does not check the
		// network before sending.
		rows=10;
		page = 1;
		loadmore = false;
		refresh = false;
		name = "";
		auditStr = "2";
		pullPushListView_toubao_list.setPullLoadEnable(true);
		String userkey = UserSession.getInstance(getActivity()).getUserKey();
		String typestring = UserSession.getInstance(getActivity())
				.getTypeString();

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userkey", userkey));
		params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
		params.add(new BasicNameValuePair("typestring", typestring));
		params.add(new BasicNameValuePair("pi", String.valueOf(page)));
		params.add(new BasicNameValuePair("insuranceaudit", auditStr));

		String paramsString = URLEncodedUtils.format(params,
				org.apache.http.protocol.HTTP.UTF_8);
		maction.getToubaoList(paramsString);
	}

	/** 提交搜索请求 */
	public void submit_search_option(String farm, String state) {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			// The page is reset, so a later load-more continues from page 2 with the filters that
			// onActivityResult stored in name and auditStr.
			page = 1;
			String userkey = UserSession.getInstance(getActivity()).getUserKey();
			String typestring = UserSession.getInstance(getActivity())
					.getTypeString();
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userkey", userkey));
			params.add(new BasicNameValuePair("ps", String.valueOf(rows)));
			params.add(new BasicNameValuePair("pi", String.valueOf(page)));
			params.add(new BasicNameValuePair("typestring", typestring));
			params.add(new BasicNameValuePair("farmname", farm));
			params.add(new BasicNameValuePair("insuranceaudit", state));

			String paramsString = URLEncodedUtils.format(params,
					org.apache.http.protocol.HTTP.UTF_8);
			maction.getToubaoList(paramsString);
		} else {
			showToast(getString(R.string.network_not_connected));
		}
	}

}
