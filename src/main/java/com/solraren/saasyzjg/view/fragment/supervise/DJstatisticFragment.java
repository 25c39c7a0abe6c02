/*
 * Shows the supervision statistics screen: four headline counts whose tiles open list screens when
 * tapped, and two tables broken down by week, month, quarter and year. initData builds a
 * URL-encoded query from the session's userkey and typestring and asks StatisticAction for the
 * base index numbers. The result comes back over the Otto event bus as a StatisticStore event,
 * which reactToStatisticStore uses to fill the views and swap the loading panel for the content.
 * The fragment and its store listen on the bus only between onResume and onPause, so a result
 * posted while paused is not delivered here. initialize creates the action and store that
 * onResume, onPause and initData then use.
 */
package com.solraren.saasyzjg.view.fragment.supervise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.StatisticAction;
import com.solraren.saasyzjg.base.BaseFragment;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.customviews.TableRowTextView;
import com.solraren.saasyzjg.model.BaseStatisticNumber;
import com.solraren.saasyzjg.stores.StatisticStore;
import com.solraren.saasyzjg.util.DialogUtil;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.DJCollectListActivity;
import com.solraren.saasyzjg.view.activity.DJFarmsListActivity;
import com.squareup.otto.Subscribe;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class DJstatisticFragment extends BaseFragment {

	@Bind(R.id.layout_no_data)
	LinearLayout statistic_empty;
	@Bind(R.id.statistic_cotent)
	ScrollView statistic_cotent;
	/**
	 * Cached fragment returned by newInstance; being static, it outlives any single screen that
	 * shows it.
	 */
	private static DJstatisticFragment instance;
	@Bind(R.id.linearLayout_load_content)
	LinearLayout dialog_loading_data;
	/**
	 * Registered on the bus while the fragment is resumed; its type decides which branch of
	 * reactToStatisticStore runs.
	 */
	private StatisticStore mStore;
	private StatisticAction maction;
	private StatisticAction.StatisticActionType type;
	/**
	 * Last result taken from the store; written only in the BASEINDEX branch.
	 */
	private BaseStatisticNumber statisticNumber;

	@Bind(R.id.dj_sta_top_text1)
	TextView dj_sta_top_text1;
	@Bind(R.id.dj_sta_top_text2)
	TextView dj_sta_top_text2;
	@Bind(R.id.dj_sta_top_text3)
	TextView dj_sta_top_text3;
	@Bind(R.id.dj_sta_top_text4)
	TextView dj_sta_top_text4;

	@Bind(R.id.tableRow1)
	TableRowTextView tableRowTextView1;
	@Bind(R.id.tableRow2)
	TableRowTextView tableRowTextView2;
	@Bind(R.id.tableRow3)
	TableRowTextView tableRowTextView3;
	@Bind(R.id.tableRow4)
	TableRowTextView tableRowTextView4;
	@Bind(R.id.tableRow5)
	TableRowTextView tableRowTextView5;
	@Bind(R.id.tableRow11)
	TableRowTextView tableRowTextView11;
	@Bind(R.id.tableRow22)
	TableRowTextView tableRowTextView22;
	@Bind(R.id.tableRow33)
	TableRowTextView tableRowTextView33;
	@Bind(R.id.tableRow44)
	TableRowTextView tableRowTextView44;
	@Bind(R.id.tableRow55)
	TableRowTextView tableRowTextView55;


	/**
	 * Reuses the cached fragment while it is still added and attached. On the first call, when
	 * instance is null, or after the fragment was removed or detached, a new one is built and
	 * cached.
	 */
	public static DJstatisticFragment newInstance() {
		if (instance == null || !instance.isAdded() || instance.isDetached())
			instance = new DJstatisticFragment();
		return instance;
	}

	@Override
	public int initLayout() {
		return R.layout.fragment_dongjian_statistic;
	}

	@Override
	public void initialize(Bundle state) {
		maction = new StatisticAction();
		mStore = new StatisticStore();
	}

	@Override
	public void createView(View view, ViewGroup container, Bundle savedInstanceState) {
		// Fills the @Bind fields through the generated binder and hooks up the @OnClick tiles; the
		// view fields stay null until this runs.
		ButterKnife.bind(this, view);

	}

	/**
	 * Tiles 1, 3 and 4 open the same farm list screen, and a type extra of audit, warning or
	 * nodeath selects which list it shows. Tile 2 opens the collection list with no extra.
	 */
	@OnClick(R.id.dj_sta_top_1)
	public void getFarmNoAuditList(){
		Intent intent = new Intent(getActivity(), DJFarmsListActivity.class);
		intent.putExtra("type","audit");
		startActivity(intent);
	}
	@OnClick(R.id.dj_sta_top_2)
	public void getCollNoAuditList(){
		Intent intent = new Intent(getActivity(), DJCollectListActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.dj_sta_top_3)
	public void getFarmWarningList(){
		Intent intent = new Intent(getActivity(), DJFarmsListActivity.class);
		intent.putExtra("type","warning");
		startActivity(intent);
	}
	@OnClick(R.id.dj_sta_top_4)
	public void getFarmNoDeathList(){
		Intent intent = new Intent(getActivity(), DJFarmsListActivity.class);
		intent.putExtra("type","nodeath");
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		mStore.register();
		// Otto rejects unregistering an object that is not registered, so this registration and
		// the unregister calls in onPause must stay paired.
		BusProvider.getEventBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mStore.unregister();
		BusProvider.getEventBus().unregister(this);
	}

	@Override
	public void initData() {
		// With no network, only a toast is shown and no request starts, so the loading panel keeps
		// its current state.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			String userKey = UserSession.getInstance(getActivity()).getUserKey();
			String typeString = UserSession.getInstance(getActivity()).getTypeString();
			List<NameValuePair> parameters = new LinkedList<NameValuePair>();
			parameters.add(new BasicNameValuePair("userkey", userKey));
			parameters.add(new BasicNameValuePair("typestring", typeString));
			// For example, a userKey of abc and a typeString of 1 give userkey=abc&typestring=1;
			// values are percent-encoded as UTF-8.
			String paramString = URLEncodedUtils.format(parameters, "UTF-8");
			maction.getBaseIndexNumber(paramString);
		} else {
			showToast(getString(R.string.network_not_connected));
		}
	}

	/**
	 * Otto calls this for every StatisticStore posted while the fragment is registered. It updates
	 * views directly, so those posts have to arrive on the main thread.
	 */
	@Subscribe
	public void reactToStatisticStore(StatisticStore store) {
		// BASEINDEX carries fresh numbers. ERROR shows the session-invalid dialog with the store's
		// message and leaves the loading panel as it is. Any other type does nothing.
		switch (store.getType()) {
			case BASEINDEX:
				if (store != null) {
					statisticNumber = store.getBaseStatisticNumber();
					dj_sta_top_text1.setText(statisticNumber.getFarmcount());
					dj_sta_top_text2.setText(statisticNumber.getCollmanagecount());
					dj_sta_top_text3.setText(statisticNumber.getWarningcount());
					dj_sta_top_text4.setText(statisticNumber.getNocm());

					// Header labels read period, total count and audited count. The rows that
					// follow are this week, month, quarter and year, each pairing that period's
					// death number with its audit number.
					tableRowTextView1.setTextArray("时段","总数量","审核数量");
					tableRowTextView2.setTextArray("本周", statisticNumber.getDeathnumberweek(),statisticNumber.getAuditnumberweek());
					tableRowTextView3.setTextArray("本月", statisticNumber.getDeathnumbermonth(),statisticNumber.getAuditnumbermonth());
					tableRowTextView4.setTextArray("本季度", statisticNumber.getDeathnumberquarter(),statisticNumber.getAuditnumberquarter());
					tableRowTextView5.setTextArray("本年度", statisticNumber.getDeathnumberyear(),statisticNumber.getAuditnumberyear());

					// The second table's headers are period and processed count, with one
					// processing number per period row.
					tableRowTextView11.setTextArray("时段","处理数量");
					tableRowTextView22.setTextArray("本周",statisticNumber.getProcessingnumberweek());
					tableRowTextView33.setTextArray("本月",statisticNumber.getProcessingnumbermonth());
					tableRowTextView44.setTextArray("本季度",statisticNumber.getProcessingnumberquarter());
					tableRowTextView55.setTextArray("本年度",statisticNumber.getProcessingnumberyear());

					statistic_cotent.setVisibility(View.VISIBLE);
				} else {
					statistic_empty.setVisibility(View.VISIBLE);
				}
				// Runs after either side of the null test, but not on ERROR, where the loading
				// panel stays visible.
				dialog_loading_data.setVisibility(View.GONE);
				break;
			case ERROR:
				new DialogUtil().showLoginSessionInvalidDialog(getActivity(), store.getErrMsg());
				break;
		}
	}

}
