/*
 * Renders a list of TransList records as rows showing carsnumber, transnumber and tranweight under
 * fixed load labels, grouped by day. getView reuses the recycled row or inflates
 * dongjian_trans_list_item, then writes every field from the record at that position, so a
 * recycled row keeps no values from its previous position. A day header appears only on the first
 * of consecutive records sharing a day, so the grouping depends on the list being kept in date
 * order.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.TransList;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.ArrayList;

public class DJTransListAdapter extends DataListBaseAdapter {

	private Context context;
	private boolean isXieche=true;
	private ArrayList<TransList> mList;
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
	
	public DJTransListAdapter(Context context,ArrayList<TransList> mList,boolean isXieche) {
		super();
		this.context = context;
		this.mList = mList;
		this.isXieche=isXieche;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView=null;
		if(convertView==null){
			rowView=LayoutInflater.from(context).inflate(R.layout.dongjian_trans_list_item, null);
		}else{
			rowView=convertView;
		}
		TextView textView_farm_name=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_farm_name);
		TextView textView_date=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_date);
		TextView textView_count=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_count);
		TextView textView_shuliang_tip=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_shuliang_tip);
		TextView textView_zhongliang_count=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_zhongliang_count);
		TextView textView_zhongliang_tip=(TextView)ViewFinder.getInstance().findView(rowView, R.id.textView_zhongliang_tip);
		// The day is everything up to and including the first space of getTrandate, so a value "X
		// Y" gives "X " with its trailing space; with no space indexOf returns -1 and the day
		// becomes the empty string.
		String str=mList.get(position).getTrandate().substring(0, mList.get(position).getTrandate().indexOf(" ")+1);
		textView_date.setText(str);
		// Compares against the previous record's day, cut the same way; position 0 always shows
		// its header because there is no earlier row.
		if(position!=0&&str.equals(mList.get(position-1).getTrandate().substring(0, mList.get(position-1).getTrandate().indexOf(" ")+1))){
			textView_date.setVisibility(View.GONE);
		}else{
			textView_date.setVisibility(View.VISIBLE);
		}
		
		textView_shuliang_tip.setText("装车数量");
		textView_zhongliang_tip.setText("装车重量");
		textView_farm_name.setText(mList.get(position).getCarsnumber());
		textView_count.setText(mList.get(position).getTransnumber());
		textView_zhongliang_count.setText(mList.get(position).getTranweight());
		return rowView;
	}


}
