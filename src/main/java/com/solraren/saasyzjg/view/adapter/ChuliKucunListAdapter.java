/*
 * Shows one row per Stocksource: a name, plus processed count and weight lines. The stock amount
 * goes into the count view as a hint. The hint is only visible when that view's text is empty, so
 * stock shows only for rows without a processed count. setData only replaces the list reference.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.Stocksource;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.List;

/**
 * 
 *@功能：处理记录 适配器
 */
public class ChuliKucunListAdapter extends BaseAdapter {
	private Context context;
	private List<Stocksource> mList;

	/**
	 * Replaces the list reference only; the adapter must still be notified before the list widget
	 * redraws.
	 */
	public void setData(List<Stocksource> list) {
		this.mList = list;
	}

	public ChuliKucunListAdapter(Context context,List<Stocksource> list) {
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.kucun_item, null);
		}
		TextView chuli_animaltype = (TextView) ViewFinder.getInstance()
				.findView(view, R.id.kucun_laiyuandi);
		TextView chuli_num = (TextView) ViewFinder.getInstance().findView(view,
				R.id.kucun_num);
		TextView chuli_weight = (TextView) ViewFinder.getInstance().findView(
				view, R.id.kucun_weight);
		chuli_animaltype.setText(mList.get(position).getName());
		// A hint is drawn only while the text is empty. It is set on every bind, so it stays
		// current on recycled rows.
		chuli_num.setHint("库存量:"+mList.get(position).getStock());
		// A null or empty count clears the text. This keeps a recycled row from showing an old
		// value and lets the stock hint appear.
		if(mList.get(position).getNum()!=null&&mList.get(position).getNum().length()>0){
			chuli_num.setText("处理数量:"+mList.get(position).getNum());
		} else {
			chuli_num.setText("");
		}
		// Same rule for weight: empty or null gives a blank line, otherwise the value is followed
		// by "kg".
		if(mList.get(position).getWeight()!=null&&mList.get(position).getWeight().length()>0){
			chuli_weight.setText("处理重量:"+mList.get(position).getWeight()+"kg");
		} else {
			chuli_weight.setText("");
		}

		return view;
	}

}
