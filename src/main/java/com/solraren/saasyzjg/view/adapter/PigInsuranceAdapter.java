/*
 * Lists ear-tag records as editable rows of tag number, length and, for clause "1", weight, and
 * writes each edit back into the record for that row. A row's three inputs are wired once, when
 * the row is inflated. On every bind their tags are set to the row's position, and the listeners
 * look up the item through that tag. getClickPosition reports the row whose input most recently
 * gained focus.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.AnimalInsurance;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.List;

/**
 * 
 *@功能：收集登记 耳标信息(耳标号/体长/体重)录入 适配器
 */
public class PigInsuranceAdapter extends BaseAdapter {
	private Context context;
	private List<AnimalInsurance> mList;
	/**
	 * Clause type: the weight input is shown only for "1" (A条款).
	 */
	private String insType = "";
	/**
	 * When false, all three inputs in every row are disabled, so the records can be viewed but not
	 * edited.
	 */
	private boolean ismodify = true;
	/**
	 * Row whose input last got the focus.
	 */
	private int clickPosition = 0;

	public PigInsuranceAdapter(Context context, List<AnimalInsurance> list) {
		this.context = context;
		this.mList = list;
	}

	public void setInsType(String insType) {
		this.insType = insType;
	}

	public void setIsmodify(boolean ismodify) {
		this.ismodify = ismodify;
	}

	public int getClickPosition() {
		return clickPosition;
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
	 * Listeners are added only to newly inflated rows, because addTextChangedListener adds a
	 * watcher instead of replacing one; a recycled row keeps its watchers and only gets new tags
	 * and text.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_pig_insurance, null);
			// Typed text is written back to the row's item, so a refresh keeps it; each input's
			// tag holds the position it is bound to.
			bindInput((EditText) ViewFinder.getInstance().findView(view, R.id.add_num_content), 0);
			bindInput((EditText) ViewFinder.getInstance().findView(view, R.id.add_length_content), 1);
			bindInput((EditText) ViewFinder.getInstance().findView(view, R.id.add_weight_content), 2);
		}
		EditText numText = (EditText) ViewFinder.getInstance().findView(view, R.id.add_num_content);
		EditText lengthText = (EditText) ViewFinder.getInstance().findView(view, R.id.add_length_content);
		EditText weightText = (EditText) ViewFinder.getInstance().findView(view, R.id.add_weight_content);
		View weightLayout = ViewFinder.getInstance().findView(view, R.id.add_weight_layout);
		// The tags must be set before setText. setText fires afterTextChanged, which writes to the
		// item at the tag, so with the old tag a recycled row would copy this item's values into
		// its previous item.
		numText.setTag(position);
		lengthText.setTag(position);
		weightText.setTag(position);
		AnimalInsurance item = mList.get(position);
		numText.setText(item.getTagnumber());
		lengthText.setText(item.getLength());
		weightText.setText(item.getWeigh());
		weightLayout.setVisibility("1".equals(insType) ? View.VISIBLE : View.GONE);
		numText.setEnabled(ismodify);
		lengthText.setEnabled(ismodify);
		weightText.setEnabled(ismodify);
		return view;
	}

	/**
	 * field chooses the property an input writes: 0 for the tag number, 1 for the length, and 2
	 * for the weight.
	 */
	private void bindInput(final EditText editText, final int field) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Only gaining focus updates clickPosition; losing focus keeps the last row.
					clickPosition = (Integer) v.getTag();
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The item is looked up through the tag at the moment of the edit, so one watcher
				// serves whatever position the row is bound to at that time.
				AnimalInsurance item = mList.get((Integer) editText.getTag());
				if (field == 0) {
					item.setTagnumber(s.toString());
				} else if (field == 1) {
					item.setLength(s.toString());
				} else {
					item.setWeigh(s.toString());
				}
			}
		});
	}
}
