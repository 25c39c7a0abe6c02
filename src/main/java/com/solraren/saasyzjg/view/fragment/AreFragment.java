/*
 * A single level of an area picker hosted by SelectAddressActivity. It posts "GetArea" requests
 * through xUtils and parses the JSON array reply with Gson into AreaBean items for the ListView.
 * Tapping an item hands its id, name and insurance ids to the host activity. The tap also requests
 * that area's children with the same callback, so a non-empty reply replaces the list in this same
 * fragment. An empty or null reply calls the host's finishAndBack to end the selection.
 */
package com.solraren.saasyzjg.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.FarmsRegisterAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.AreaBean;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.stores.FarmsRegisterStore;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.SelectAddressActivity;
import com.solraren.saasyzjg.view.adapter.AreaListAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AreFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private static final String ARG_PARAM1 = "areid";
	List<BaseEntity> addresslist;
	ListView listView_sheng;// 省市区的listview
	private String areid;
	private Context context;
	private android.view.View view;

	/**
	 * These initializers run when the instance is constructed, before onCreate, so they read the
	 * session before the fragment is attached.
	 */
	String userkey = UserSession.getInstance(getActivity()).getUserKey();
	String type = UserSession.getInstance(getActivity()).getTypeString();

	public FarmsRegisterAction action;
	public FarmsRegisterStore mstore;

	public AreFragment() {

	}

	/**
	 * 添加地址fragment
	 */
	private void addFragmentToStack(String areaid) {

		AreFragment fragment = newInstance(areaid, null);

		// The replacement goes on the back stack, so Back restores the previous level with the
		// reverse slide animations.
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_right_enter,
				R.anim.fragment_slide_left_exit,
				R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_right_exit);
		transaction.replace(R.id.simple_fragment, fragment);

		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 新建实例
	 */
	public static AreFragment newInstance(String param1, Context context) {
		AreFragment fragment = new AreFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	public void filldata() {
		// When offline, a toast is shown and the list stays empty; the first request carries no id
		// parameter.
		if (NetworkUtil.isNetworkAvailable(context)) {
			getYangzhiAddressMessageByIdData("GetArea", userkey, "",
					new RequestCall());

		} else {
			Toast.makeText(context, R.string.network_not_connected,
					Toast.LENGTH_SHORT).show();
		}

	}

	public void filldata(JsonArray jsonArray) {
		// Each non-empty reply builds a new adapter, so the previous level's items are fully
		// replaced rather than merged.
		if (jsonArray != null && jsonArray.size() > 0) {
			JsonArray arrJson = (JsonArray) jsonArray.getAsJsonArray();
			Type typeOfCache = new TypeToken<ArrayList<AreaBean>>() {
			}.getType();
			addresslist = new Gson().fromJson(arrJson, typeOfCache);
			AreaListAdapter adapter = new AreaListAdapter(context, addresslist);
			listView_sheng.setAdapter(adapter);
		} else {
			((SelectAddressActivity) context).finishAndBack();
		}
	}

	// 获取地址数据
	public void getYangzhiAddressMessageByIdData(String method, String userkey,
			String id, RequestCall call) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// The id is added only when non-empty, while the two auth fields are always sent.
		if (!TextUtils.isEmpty(id)) {
			params.add(new BasicNameValuePair("id", id));
		}
		// 添加认证的两个字段
		params.add(new BasicNameValuePair("userkey", userkey));
		params.add(new BasicNameValuePair("typestring", type));
		// The URL already holds "?method=", so the parameters start with "&". For method GetArea
		// and id 12, this gives "...?method=GetArea&id=12&userkey=...&typestring=...". The POST
		// carries everything in the query string and sends no body.
		String paramsString = "&"
				+ URLEncodedUtils.format(params, org.apache.http.protocol.HTTP.UTF_8);
		String u = "http://server.example/Ajax/EntryAction?method=" + method;
		HttpUtils utils = new HttpUtils();
		// A cache expiry of 0 keeps repeated requests for the same URL from being answered out of
		// the xUtils cache.
		utils.configCurrentHttpCacheExpiry(0L);
		utils.send(HttpRequest.HttpMethod.POST, u + paramsString, call);
	}

	public void initView() {
		listView_sheng = (ListView) view.findViewById(R.id.listView_sheng);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is stored here and reused by both filldata methods and onItemClick.
		context=getActivity();
		BusProvider.getEventBus().register(this);
		ButterKnife.bind(getActivity());
		if (getArguments() != null) {
			areid = getArguments().getString(ARG_PARAM1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sheng, container, false);
		// initView must run first because filldata's reply and setlistener both use
		// listView_sheng.
		initView();
		filldata();
		setlistener();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AreaBean t = (AreaBean) parent.getItemAtPosition(position);
		String areaid = t.getID();
		String area = t.getAreaName();
		String inscuranceid = "";
		// A null or empty insurance-id string is passed on as "".
		if (t.getInsuranceIDs() != null && t.getInsuranceIDs().length() > 0) {
			inscuranceid = t.getInsuranceIDs();
		}
		((SelectAddressActivity) context).appendAddress(areaid, area,
				inscuranceid);

		// The child level loads into this fragment instead of a new stacked one.
		getYangzhiAddressMessageByIdData("GetArea", userkey, areaid,
				new RequestCall());

	}

	public void setlistener() {
		listView_sheng.setOnItemClickListener(this);
	}

	public class RequestCall extends RequestCallBack<String> {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			JsonParser parser = new JsonParser();
			// The reply must be a top-level JSON array; any other shape makes getAsJsonArray
			// throw. onFailure is empty, so a failed request leaves the list unchanged.
			JsonArray jsonArray = parser.parse(responseInfo.result).getAsJsonArray();
			filldata(jsonArray);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	}
}
