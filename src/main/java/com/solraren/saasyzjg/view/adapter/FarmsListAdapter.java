/*
 * Renders a list of Farms as rows showing name, contacts, parent animal and area. getView reuses
 * the recycled row or inflates farms_list_item, then overwrites all four text views from the
 * record at that position, so no value is left over from a recycled row.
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

public class FarmsListAdapter extends DataListBaseAdapter {

	private Context context;
	/**
	 * Held by reference; getCount and getView read it on every call, so the caller's later changes
	 * appear once the adapter is notified.
	 */
	private ArrayList<Farms> mList;
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	private int single_choice_position = -1;
	
	public FarmsListAdapter(Context context,ArrayList<Farms> mList) {
		super();
		this.context = context;
		this.mList = mList;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView=null;
		if(convertView==null){
			rowView=LayoutInflater.from(context).inflate(R.layout.farms_list_item, null);
		}else{
			rowView=convertView;
		}
		TextView textView_farm_name=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_farm_name);
		TextView textView_farm_fuzeren=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_farm_fuzeren);
		TextView textView_zhongei=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_zhongei);
		TextView textView_address=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_address);
		textView_farm_name.setText(mList.get(position).getName());
		textView_farm_fuzeren.setText(mList.get(position).getContacts());
		textView_zhongei.setText(mList.get(position).getParentAnimal());
		// The address is the parent area name directly followed by the area name, with no
		// separator between them.
		textView_address.setText(mList.get(position).getAreaparentname()+mList.get(position).getAreaname());
		
		return rowView;
	}


}
