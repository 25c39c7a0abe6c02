/*
 * Shows one row per ChuliByAnimal: the animal name, a count line and a weight line. A row where
 * either the processed count or the processed weight is nonzero shows both processed values in
 * black. Otherwise it shows stock values in light gray, except that names matching certain texts
 * get a blank line instead. setData only replaces the list reference and does not notify the list
 * widget itself.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.ChuliByAnimal;
import com.solraren.saasyzjg.util.ViewFinder;

import java.text.NumberFormat;
import java.util.List;

/**
 * 
 *@功能：处理记录 适配器
 */
public class ChuliByAnimalListAdapter extends BaseAdapter {
	private Context context;
	private List<ChuliByAnimal> mList;

	/**
	 * Only swaps the list reference; the list widget shows the new rows after the adapter is
	 * notified of the change.
	 */
	public void setData(List<ChuliByAnimal> mList) {
		this.mList = mList;
	}

	public ChuliByAnimalListAdapter(Context context,
			List<ChuliByAnimal> mList) {
		this.context = context;
		this.mList = mList;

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
			view = LayoutInflater.from(context)
					.inflate(R.layout.chuli_item, null);
		}
		TextView chuli_animaltype = (TextView) ViewFinder.getInstance()
				.findView(view, R.id.chuli_animaltype);
		TextView chuli_num = (TextView) ViewFinder.getInstance().findView(view,
				R.id.chuli_num);
		TextView chuli_weight = (TextView) ViewFinder.getInstance().findView(
				view, R.id.chuli_weight);
		chuli_animaltype.setText(mList.get(position).getAnimalname());
		// This test uses the same two conditions as the weight test further down, so the count
		// line and the weight line always take the same branch for a row.
		if (mList.get(position).getAnimalnumber() != 0
				|| mList.get(position).getAnimalweight() != 0) {

			chuli_num.setText("处理数量:" + mList.get(position).getAnimalnumber());
			// Colors are set explicitly in each branch because a recycled row keeps whatever color
			// its previous row left on it.
			chuli_weight.setTextColor(Color.BLACK);
			chuli_num.setTextColor(Color.BLACK);
		} else {
			// Rows with nothing processed show stock in light gray instead; names containing "产品"
			// get an empty stock-number text.
			if (!mList.get(position).getAnimalname().contains("产品")) {
				chuli_num.setText("库存数量:" + mList.get(position).getKucunnumber());
				chuli_num.setTextColor(Color.LTGRAY);
				chuli_weight.setTextColor(Color.LTGRAY);
			} else {
				chuli_num.setText("");
			}

		}
		// Grouping is turned off, so a value of 12345 is written as 12345 rather than 12,345.
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		if (mList.get(position).getAnimalweight() != 0
				|| mList.get(position).getAnimalnumber() != 0) {
			chuli_weight.setText("处理重量:"
					+ format.format(mList.get(position).getAnimalweight())
					+ "kg");
			chuli_weight.setTextColor(Color.BLACK);
			chuli_num.setTextColor(Color.BLACK);
		} else {
			// "育肥猪" and "母猪" rows get an empty stock-weight text when nothing is processed.
			if (!(mList.get(position).getAnimalname().equals("育肥猪") || mList
					.get(position).getAnimalname().equals("母猪"))) {
				chuli_weight.setText("库存重量:" + format.format(mList.get(position).getKucunweight()) + "kg");
				chuli_weight.setTextColor(Color.LTGRAY);
				chuli_num.setTextColor(Color.LTGRAY);
			} else {
				chuli_weight.setText("");
			}
		}

		return view;
	}

}
