/*
 * Shows collection or loading records, one row each with farm, collector name, trimmed date and a
 * single figure labelled either as a head count or as a weight. The flag given at construction
 * decides whether the head count is read from getNumber or from getDeathnumber. When that count is
 * exactly "0", the row shows the weight instead.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.collmanage;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.ArrayList;

public class CollManageListAdapter extends DataListBaseAdapter{

	private Context context;
	private ArrayList<collmanage> mList;
	/**
	 * true reads the head count from getNumber; false reads it from getDeathnumber.
	 */
	private boolean isXieche = false;
    private int single_choice_position = -1;
	
	
	public CollManageListAdapter(Context context,ArrayList<collmanage> list, boolean isXie) {
		this.context = context;
		this.mList = list;
		this.isXieche = isXie;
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
		View v = convertView;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Recycled rows are reused as they are; the label and all texts are set again below
			// for the current record.
			v = inflater.inflate(R.layout.coll_list_item, null);
		}
		
		TextView farm = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_farm);
		TextView count = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_count);
		TextView date = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_colldate);
		TextView type = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_type);
		TextView name = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_collname);
		
		//收集时间
		String time = mList.get(position).getColldate();
		// The time is cut to the text up to and including the first space, so "A B" becomes "A ".
		if (time.contains(" ")) {
			int start = time.indexOf(" ");
			time = time.substring(0, start+1);
		}
		
		if (isXieche) {
			// Only an exact "0" switches the row to weight: "3" shows 3 under the head-count
			// label, while "0" shows the weight under the weight label.
			if (!mList.get(position).getNumber().equals("0")) {
				type.setText("装车头数");
				String countAudit = mList.get(position).getNumber();
				count.setText(countAudit);
			}else {
				type.setText("装车重量");
				String countAudit = mList.get(position).getWeight();
				count.setText(countAudit);
			}
		}else {
			if (!mList.get(position).getDeathnumber().equals("0")) {
				type.setText("装车头数");
				String countAudit = mList.get(position).getDeathnumber();
				count.setText(countAudit);
			}else {
				type.setText("装车重量");
				String countAudit = mList.get(position).getWeight();
				count.setText(countAudit);
			}
		}
		name.setText(mList.get(position).getCollname());
		date.setText(time);
		farm.setText(mList.get(position).getFarmname());
		
		return v;
	}
	
}
