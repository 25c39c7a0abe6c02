/*
 * Shows loading records in a list for ZhuangCheDengJiListFragment. Each row shows the car number,
 * the load count and the load weight. The date is shown only when it differs from the previous
 * row's date. The list reference passed to the constructor is kept as is and read on every bind.
 * Tapping a row's edit icon opens a dialog. Through the fragment, the dialog can start either the
 * register activity or the transfer activity with the record's id, and both return under request
 * code 1004.
 */
package com.solraren.saasyzjg.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.TransList;
import com.solraren.saasyzjg.util.ViewFinder;
import com.solraren.saasyzjg.view.activity.ZhuangcheRegisterActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheZhuanYunActivity;
import com.solraren.saasyzjg.view.fragment.collect.ZhuangCheDengJiListFragment;

import java.util.ArrayList;

public class TransZhuangCheListAdapter extends DataListBaseAdapter {

	private ZhuangCheDengJiListFragment zhuangCheDengJiListFragment;
	private ArrayList<TransList> mList;
	private Context context;

	public TransZhuangCheListAdapter(
			ZhuangCheDengJiListFragment zhuangCheDengJiListFragment,
			ArrayList<TransList> mList) {
		this.zhuangCheDengJiListFragment = zhuangCheDengJiListFragment;
		this.mList = mList;
		// The context comes from the fragment at construction, so the fragment should already be
		// attached; a detached fragment has no context.
		context = zhuangCheDengJiListFragment.getContext();
	}

	/**
	 * The "确定" label sits on the negative button, and that button opens the register activity for
	 * editing. The positive button carries "取消" and only closes the dialog.
	 */
	private void showEditDialog(final String id, TransList transList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("装车记录");
		builder.setMessage("点击确定对此条记录进行修改");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});

		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(context,
						ZhuangcheRegisterActivity.class);
				intent.putExtra("transid", id);
				zhuangCheDengJiListFragment.startActivityForResult(intent,
						1004);
			}
		});
		// The third "转运" button appears only when iscollcar is true, issport is non-null and not
		// "0", and no unload record id is set. For example, issport "1" with a null unload id
		// shows it, while issport "0" hides it.
		if (transList.isIscollcar()
				&& transList.getIssport() != null
				&& !transList.getIssport().equals("0")
				&& null == transList.getUnloadRecordID()) {
			builder.setNeutralButton("转运", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Intent intent = new Intent(context,
							ZhuangcheZhuanYunActivity.class);
					intent.putExtra("transid", id);
					zhuangCheDengJiListFragment.startActivityForResult(intent,
							1004);
				}
			});
		}
		builder.show();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their inflated layout; a new row is inflated without a parent, so it
		// takes no layout params from the list.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.trans_list_item, null);
		TextView farmName = (TextView) ViewFinder.getInstance().findView(convertView,
				R.id.textView_farm_name);
		TextView date = (TextView) ViewFinder.getInstance().findView(convertView,
				R.id.textView_date);
		TextView count = (TextView) ViewFinder.getInstance().findView(convertView,
				R.id.textView_count);
		TextView shuliangTip = (TextView) ViewFinder.getInstance().findView(convertView,
				R.id.textView_shuliang_tip);

		TextView zhongliangCount = (TextView) ViewFinder.getInstance().findView(
				convertView, R.id.textView_zhongliang_count);
		TextView zhongliangTip = (TextView) ViewFinder.getInstance().findView(convertView,
				R.id.textView_zhongliang_tip);

		ImageView edit = (ImageView) ViewFinder.getInstance().findView(convertView,
				R.id.edit);
		// The listener is replaced on every bind, so it always captures the position this view
		// currently shows.
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty list gives an empty id instead of calling get on it.
				String id = mList.size() <= 0 ? "" : mList.get(position).getId();
				showEditDialog(id, mList.get(position));
			}
		});

		// Keeps the date text up to and including the first space. "yyyy-MM-dd HH:mm" becomes
		// "yyyy-MM-dd " with its trailing space. With no space, indexOf gives -1, so the result is
		// the empty string.
		String currentDate = mList.get(position).getTrandate()
				.substring(0, mList.get(position).getTrandate().indexOf(" ") + 1);
		date.setText(currentDate);

		// 同一日期的记录只显示一次日期
		if (position != 0) {
			// Only the adjacent previous row is compared, so equal dates separated by another date
			// each show their header.
			if (currentDate.equals(mList
					.get(position - 1).getTrandate()
					.substring(0, mList.get(position - 1).getTrandate()
							.indexOf(" ") + 1))) {
				date.setVisibility(View.GONE);
			} else {
				// Visibility is set in both branches because a recycled view may carry GONE from
				// an earlier row.
				date.setVisibility(View.VISIBLE);
			}
		} else {
			date.setVisibility(View.VISIBLE);
		}

		shuliangTip.setText("装车数量");
		zhongliangTip.setText("装车重量");

		// The farm-name view is filled with the car number.
		farmName.setText(mList.get(position).getCarsnumber());
		count.setText(mList.get(position).getTransnumber());
		zhongliangCount.setText(mList.get(position).getTranweight());
		return convertView;
	}
}
