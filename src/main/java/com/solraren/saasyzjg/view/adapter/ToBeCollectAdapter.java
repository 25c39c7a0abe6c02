/*
 * Shows deaths waiting to be collected, one row each with the farm name, the date part of the
 * death time, the animal name and the death count. A row view is inflated once and then reused,
 * and all four labels are set on every bind so no text carries over between records.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.ToBeCollect;
import com.solraren.saasyzjg.util.ViewFinder;

import java.util.List;

public class ToBeCollectAdapter extends DataListBaseAdapter {

	private Context context;
	private List<ToBeCollect> list_tobecollect;
	
	public ToBeCollectAdapter(Context context, List<ToBeCollect> list_tobecollect) {
		this.context = context;
		this.list_tobecollect = list_tobecollect;
	}

	@Override
	public int getCount() {
		return list_tobecollect.size();
	}

	@Override
	public Object getItem(int position) {
		return list_tobecollect.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.tobecollect_list_item, null);
		}
		
		TextView farmName = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_farm_name);
		TextView dateView = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_date);
		TextView animalView = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_death_animal);
		TextView deathNumView = (TextView)ViewFinder.getInstance().findView(convertView, R.id.textView_death_num);
		
		// The farm name is set only when exactly one farm detail exists; otherwise it is
		// cleared.
		if(list_tobecollect.get(position).getFarmDetail()!=null&&list_tobecollect.get(position).getFarmDetail().size()==1){
			// The single detail entry is cast to Farms to read its name.
			farmName.setText(((Farms) list_tobecollect.get(position).getFarmDetail().get(0)).getName());
		} else {
			farmName.setText("");
		}
		// Keeps the death time up to and including the first space; a value without a space shows
		// empty, because indexOf gives -1 and substring(0, 0) is empty.
		dateView.setText(list_tobecollect.get(position).getDeathTime().substring(0, list_tobecollect.get(position).getDeathTime().indexOf(" ")+1));
		animalView.setText(list_tobecollect.get(position).getAnimalName());
		deathNumView.setText(list_tobecollect.get(position).getDeathNumber());
		return convertView;
	}

}
