/*
 * Lists insurance records, one row per entry, showing the insured period, an approval badge, the
 * farm name, the company and the insured head count. For a non-null entry, each label is either
 * filled or cleared on every bind, so a recycled row doesn't keep another record's values.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.Toubao;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.ArrayList;

public class ToubaoAdapter extends DataListBaseAdapter {

	private Context context;
	private ArrayList<Toubao> mList;
	
	public ToubaoAdapter(Context context, ArrayList<Toubao> mList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.toubao_list_item, null);
		}
		TextView date = (TextView)ViewFinder.getInstance().findView(convertView, R.id.date);
		TextView state = (TextView)ViewFinder.getInstance().findView(convertView, R.id.state);
		TextView farm_name = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_farm_name);
		TextView gongsi = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_gongsi);
		TextView toubao_count = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_toubao_count);
	    
		// For a null entry none of the labels are set, and the row view is returned as it was.
		if(mList.get(position)!=null){
			// The period shows only when both start and end are non-empty; otherwise the label
			// is cleared.
			if(mList.get(position).getInsurancetime()!=null&&mList.get(position).getInsurancetime().length()>0
					&&mList.get(position).getInsuranceendtime()!=null&&mList.get(position).getInsuranceendtime().length()>0){
				String startTime = mList.get(position).getInsurancetime();
				String endTime =mList.get(position).getInsuranceendtime();
				// Only the start time is tested for a space; when it has one, both times are cut
				// after their first space, so "A B" and "C D" show "A 至C ".
				if(startTime.contains(" ")){
					startTime =startTime.substring(0, startTime.indexOf(" ")+1);
					endTime =endTime.substring(0, endTime.indexOf(" ")+1);
				}
				date.setText(startTime+"至"+endTime);
			}else{
				date.setText("");
			}
			// Only "1" counts as in force and gets the yes drawable and colour; null, empty or any
			// other value shows the pending badge with the no styling.
			if(mList.get(position).getInsuranceaduit()!=null&&mList.get(position).getInsuranceaduit().length()>0&&mList.get(position).getInsuranceaduit().equals("1")){
				state.setText("已生效");
				// Background and text colour are set in both branches, so a recycled badge never
				// keeps the other state's styling.
				state.setBackground(context.getResources().getDrawable(R.drawable.shape_ins_bg_yes));
				state.setTextColor(context.getResources().getColor(R.color.insurance_state_yes));
			}else{
				state.setText("审核中");
				state.setBackground(context.getResources().getDrawable(R.drawable.shape_ins_bg_no));
				state.setTextColor(context.getResources().getColor(R.color.insurance_state_no));
			}
			
			// Farm name and company each show their value only when non-empty; otherwise the label
			// is cleared.
			if(mList.get(position).getFarmname()!=null&&mList.get(position).getFarmname().length()>0){
				farm_name.setText(mList.get(position).getFarmname());
			}else{
				farm_name.setText("");
			}
			if(mList.get(position).getCompany()!=null&&mList.get(position).getCompany().length()>0){
				gongsi.setText(mList.get(position).getCompany());
			}else{
				gongsi.setText("");
			}
			String animal ="";
			String count = "";
			if(mList.get(position).getAnimal()!=null&&mList.get(position).getAnimal().length()>0){
				animal = mList.get(position).getAnimal();
			}
			// The count label is set only when a count exists, else cleared; animal defaults to empty, e.g.
			// "猪"+"20" gives "猪20头".
			if(mList.get(position).getCount()!=null&&mList.get(position).getCount().length()>0){
				count = mList.get(position).getCount();
				toubao_count.setText(animal+count+"头");
			}else{
				toubao_count.setText("");
			}
			
		}
		return convertView;
	}
 
}
