/*
 * Read-only list adapter with one row per AnimalInsurance entry, showing its tag number, length
 * and weight, all filled in getView from the list given at construction. The weight row is shown
 * only while insType, set through setInsType, equals "1". The empty default hides it, so
 * setInsType must come before the rows are drawn, or be followed by notifyDataSetChanged, for
 * weights to appear.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.AnimalInsurance;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.List;

/**
 * 
 *@功能：收集详情 耳标信息(耳标号/体长/体重) 只读适配器
 */
public class PigInsuranceDetailAdapter extends BaseAdapter {
	private Context context;
	private List<AnimalInsurance> mList;
	/**
	 * Clause type: the weight is shown only for "1" (A条款).
	 */
	private String insType = "";

	public PigInsuranceDetailAdapter(Context context, List<AnimalInsurance> list) {
		this.context = context;
		this.mList = list;
	}

	public void setInsType(String insType) {
		this.insType = insType;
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
			// A recycled row is reused as it is, which is why every field below is set again on
			// each call: otherwise a former position's values would stay.
			view = LayoutInflater.from(context).inflate(R.layout.item_pig_insurance_detail, null);
		}
		TextView numText = (TextView) ViewFinder.getInstance().findView(view, R.id.detail_num_content);
		TextView lengthText = (TextView) ViewFinder.getInstance().findView(view, R.id.detail_length_content);
		TextView weightText = (TextView) ViewFinder.getInstance().findView(view, R.id.detail_weight_content);
		View weightLayout = ViewFinder.getInstance().findView(view, R.id.detail_weight_layout);
		AnimalInsurance item = mList.get(position);
		numText.setText(item.getTagnumber());
		lengthText.setText(item.getLength());
		weightText.setText(item.getWeigh());
		// Visibility is set both ways on every call because a recycled row may carry the other
		// state; "1".equals also keeps a null insType from throwing.
		weightLayout.setVisibility("1".equals(insType) ? View.VISIBLE : View.GONE);
		return view;
	}
}
