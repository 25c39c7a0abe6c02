/*
 * Shows farms one row each with name, contact, parent-animal value, combined area text and an
 * audit label, read directly from the Farms list with no state beyond the list and the context.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.ArrayList;

public class DJFarmsListAdapter extends DataListBaseAdapter{

	private Context context;
	private ArrayList<Farms> mList;
    private int single_choice_position = -1;
	
	
	public DJFarmsListAdapter(Context context,ArrayList<Farms> list) {
		this.context = context;
		this.mList = list;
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
			// Inflated only when no recycled view is given; every text below is overwritten for
			// the current farm.
			v = inflater.inflate(R.layout.dongjian_farms_list_item, null);
		}
		
		//农场名
		TextView farmNameText = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_farm_name);
		//负责人
		TextView fuzirenText = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_farm_fuzeren);
		//种猪
		TextView zhongzhuText = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_zhongei);
		//地址
		TextView addressText = (TextView)ViewFinder.getInstance().findView(v, R.id.textView_address);
		//审核
		TextView auditnumber = (TextView)ViewFinder.getInstance().findView(v, R.id.audit);
		
		//农场名
		farmNameText.setText(mList.get(position).getName());
		//负责人
		fuzirenText.setText(mList.get(position).getContacts());
		//种猪
		zhongzhuText.setText(mList.get(position).getParentAnimal());
		//地址
		addressText.setText(mList.get(position).getAreaparentname()+mList.get(position).getAreaname());
		//审核
		auditnumber.setText(mList.get(position).getState().equals("已审核")?"已审核":"未审核");
		
		return v;
	}

}
