/*
 * List adapter for loading and unloading totals per animal kind. Each row shows the name, the
 * count after 数量: and a weight after 重量: ending in kg. The list comes from the constructor or
 * setData, and getView reads it only when a row is drawn.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.util.ViewFinder;

import java.text.NumberFormat;
import java.util.List;

/**
 * 
 *@功能：装车/卸车 按动物种类汇总(数量/重量) 适配器
 */
public class ProcessAnimalListAdapter extends BaseAdapter {
	private Context context;
	private List<AnimalProcess> mList;

	/**
	 * Replaces the list without notifying anyone; the ListView shows the new rows only after the
	 * caller calls notifyDataSetChanged.
	 */
	public void setData(List<AnimalProcess> list) {
		this.mList = list;
	}

	public ProcessAnimalListAdapter(Context context, List<AnimalProcess> list) {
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
			view = LayoutInflater.from(context).inflate(R.layout.item_process_animal_list, null);
		}
		TextView animalText = (TextView) ViewFinder.getInstance().findView(view, R.id.process_animal_name);
		TextView numText = (TextView) ViewFinder.getInstance().findView(view, R.id.process_animal_num);
		TextView weightText = (TextView) ViewFinder.getInstance().findView(view, R.id.process_animal_weight);
		AnimalProcess animal = mList.get(position);
		animalText.setText(animal.getAnimalname());
		numText.setText("数量:" + animal.getDeathnumber());
		// Weight is preferred over the death weight, as for the plant's stock.
		double weight = animal.getWeight() > 0 ? animal.getWeight() : animal.getDeathweight();
		NumberFormat format = NumberFormat.getInstance();
		// Without grouping, 1250.5 prints as 1250.5 rather than 1,250.5; the default instance
		// keeps at most three decimals, so 12.3456 shows as 12.346.
		format.setGroupingUsed(false);
		weightText.setText("重量:" + format.format(weight) + "kg");
		return view;
	}
}
