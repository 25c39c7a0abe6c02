/*
 * Shows a list of area entries as one text row each, using the area name. Each row's layout is
 * inflated once and then reused when the list hands back a recycled view, and ViewFinder looks up
 * the text view inside it.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.AreaBean;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.List;

/**
 * 
 *@功能：地区适配器
 */
public class AreaListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Held by reference, not copied. Every element must be an AreaBean, because getView casts each
	 * item to one.
	 */
	private List<BaseEntity> list_sheng;

	/**
	 * 
	 * @param context
	 * @param list_sheng
	 *            省
	 */
	public AreaListAdapter(Context context, List<BaseEntity> list_sheng) {
		this.context = context;
		this.list_sheng = list_sheng;

	}

	@Override
	public int getCount() {
		return list_sheng.size();
	}

	@Override
	public Object getItem(int position) {
		return list_sheng.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it is only meaningful while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Only inflate when the list has no recycled row to give back; a recycled row already
		// holds the same layout.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.select_address_list_item_sheng, null);
		}

		TextView textView = (TextView) ViewFinder.getInstance().findView(view,
				R.id.textView_select_address_sheng);

		// The cast throws ClassCastException if the list holds any BaseEntity that is not an
		// AreaBean.
		textView.setText(((AreaBean) list_sheng.get(position)).getAreaName());

		return view;
	}

}
