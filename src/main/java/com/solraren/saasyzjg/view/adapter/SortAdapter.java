/*
 * Displays farms by name, with a letter header shown only above the first farm of each sort
 * letter. Implements SectionIndexer with a section number equal to the character code of a farm's
 * sort letter. getView asks getSectionForPosition for the row's section and getPositionForSection
 * for where that section first appears; when the two are equal, the row opens a group.
 */
package com.solraren.saasyzjg.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.EasyFarms;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer{
	
	private List<EasyFarms> list = null;
	private Context mContext;
	
	public SortAdapter(Context mContext, List<EasyFarms> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<EasyFarms> list){
		// The new list replaces the old reference, and notifyDataSetChanged makes the ListView
		// rebind its visible rows from it.
		this.list = list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final EasyFarms mContent = list.get(position);
		// A freshly inflated row stores its two TextViews in a ViewHolder tag, so recycled rows
		// skip the findViewById lookups.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// For example, with sort letters A, A, B, rows 0 and 2 show a header and row 1 hides
			// its own.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(this.list.get(position).getName());
		
		return view;

	}
	
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans linearly from the top, so each call costs one pass over the list and returns the
		// earliest match, or -1 when no farm has that first letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		
		return -1;
	}


	@Override
	public Object[] getSections() {
		return null;
	}
}
