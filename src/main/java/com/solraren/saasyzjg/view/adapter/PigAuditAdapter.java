/*
 * Lists ear-tag records with tag number, length and, for clause "1", weight, plus a checkbox per
 * row. The checkbox state is written straight back to the record's hege flag.
 * getAnimalInsuranceList returns the same list the adapter edits, so callers read the audit result
 * from it.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.AnimalInsurance;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.List;

/**
 * 
 *@功能：审核 耳标信息适配器，逐头标记合格/不合格
 */
public class PigAuditAdapter extends BaseAdapter {
	private Context context;
	private List<AnimalInsurance> mList;
	/**
	 * Clause type: the weight is shown only for "1" (A条款).
	 */
	private String insType = "";
	/**
	 * While true the 合格 box of each row can be changed; an audited record is shown read-only.
	 */
	private boolean modify = true;

	/**
	 * The list is kept by reference, so changes made through the checkboxes are visible to whoever
	 * passed it in.
	 */
	public PigAuditAdapter(Context context, List<AnimalInsurance> list) {
		this.context = context;
		this.mList = list;
	}

	public void setInsType(String insType) {
		this.insType = insType;
	}

	public void setModify(boolean modify) {
		this.modify = modify;
	}

	public List<AnimalInsurance> getAnimalInsuranceList() {
		return mList;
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

	/**
	 * A recycled row may be passed in, so every field, the checkbox state and its listener are
	 * reset here for the new position.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_pig_audit, null);
		}
		TextView numText = (TextView) ViewFinder.getInstance().findView(view, R.id.audit_num_content);
		TextView lengthText = (TextView) ViewFinder.getInstance().findView(view, R.id.audit_length_content);
		TextView weightText = (TextView) ViewFinder.getInstance().findView(view, R.id.audit_weight_content);
		View weightLayout = ViewFinder.getInstance().findView(view, R.id.audit_weight_layout);
		CheckBox hegeBox = (CheckBox) ViewFinder.getInstance().findView(view, R.id.audit_hege);
		AnimalInsurance item = mList.get(position);
		numText.setText(item.getTagnumber());
		lengthText.setText(item.getLength());
		weightText.setText(item.getWeigh());
		weightLayout.setVisibility("1".equals(insType) ? View.VISIBLE : View.GONE);
		// The old listener is removed first, so showing the row's value does not write it to
		// another row.
		hegeBox.setOnCheckedChangeListener(null);
		hegeBox.setChecked(item.isHege());
		// With modify false the box still shows the state but cannot be changed.
		hegeBox.setEnabled(modify);
		hegeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The captured position is the one this row is bound to now; because the listener
				// is replaced on each bind, a recycled row writes only to its current item.
				mList.get(position).setHege(isChecked);
			}
		});
		return view;
	}
}
