/*
 * Lists transport records as unloading or loading entries depending on isXieche, which picks the
 * row labels, the dialog title and which registration activity the edit action opens. Each row
 * shows the car number, quantity and weight, with a date header that is merged for consecutive
 * rows of the same date. Tapping the edit icon opens a confirm dialog; confirming starts the
 * matching activity with the record id in the "transid" extra.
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
import com.solraren.saasyzjg.view.activity.TransRegisterActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheRegisterActivity;

import java.util.ArrayList;

public class TransListAdapter extends DataListBaseAdapter {

	private Context context;
	private ArrayList<TransList> mList;
	/**
	 * Fixed for the adapter's lifetime: true means unloading and opens TransRegisterActivity,
	 * false means loading and opens ZhuangcheRegisterActivity.
	 */
	private boolean isXieche = true;
	private int single_choice_position = -1;
	
	public TransListAdapter(Context context, ArrayList<TransList> mList,boolean isXieche) {
		this.context = context;
		this.mList = mList;
		this.isXieche = isXieche;
	}

	private void showEditDialog(final String id,final boolean isXieche) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(isXieche? "卸车记录":"装车记录");
		builder.setMessage("点击确定对此条记录进行修改");
		// The positive button is the cancel action and only dismisses the dialog; the negative
		// button carries the confirm action.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				if(isXieche){
					intent = new Intent(context, TransRegisterActivity.class);
				}else{
					intent = new Intent(context, ZhuangcheRegisterActivity.class);
				}
				// The target activity receives the record id under the key "transid"; the id is
				// empty when the list was empty at click time.
				intent.putExtra("transid", id);
				context.startActivity(intent);
			}
		});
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
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.trans_list_item, null);
		}
		TextView mPigNum = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_farm_name);
		TextView date = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_date);
		TextView mCarNum = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_count);
		TextView mCarTip = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_shuliang_tip);
		TextView mWeight = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_zhongliang_count);
		TextView mWeightTip = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_zhongliang_tip);
		ImageView mEidt = (ImageView)ViewFinder.getInstance().findView(convertView, R.id.edit);
		
		// The listener is replaced on every bind and captures the final position, so a recycled
		// icon opens the record it currently displays.
		mEidt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is looked up when the icon is clicked, not at bind time; an empty list
				// gives an empty id instead of a lookup.
				String transId = mList.size()>0?mList.get(position).getId():"";
				showEditDialog(transId, isXieche);
			}
		});
		
		// The date part runs up to and including the first space; a time without a space gives an
		// empty header, because indexOf returns -1.
		String currentDateString = mList.get(position).getTrandate().substring(0, mList.get(position).getTrandate().indexOf(" ")+1);
		date.setText(currentDateString);
		// The header shows on the first row and wherever the date differs from the row above; only
		// adjacent rows with equal dates collapse.
		if(position != 0){
			String lastDateString = mList.get(position -1).getTrandate().substring(0,mList.get(position -1).getTrandate().indexOf(" ")+1);
			if(currentDateString.equals(lastDateString)){
				date.setVisibility(View.GONE);
			}else{
				date.setVisibility(View.VISIBLE);
			}
		}else{
			date.setVisibility(View.VISIBLE);
		}
		
		// Both tip labels are rewritten on every bind from the adapter-wide flag.
		if(isXieche){
			mCarTip.setText("卸车数量");
			mWeightTip.setText("卸车重量");
		}else{
			mCarTip.setText("装车数量");
			mWeightTip.setText("装车重量");
		}
		
		mPigNum.setText(mList.get(position).getCarsnumber());
		mCarNum.setText(mList.get(position).getTransnumber());
		mWeight.setText(mList.get(position).getTranweight());
		
		return convertView;
	}

}
