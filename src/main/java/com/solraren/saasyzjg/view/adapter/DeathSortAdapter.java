/*
 * Lists Death records alphabetically with a letter header above each group, and answers
 * SectionIndexer queries using first-letter character codes as section numbers. getView gets its
 * row's section from getSectionForPosition, then asks getPositionForSection for the first row of
 * that section, and only that row shows the letter header. updateListView swaps in a whole new
 * list and refreshes the view.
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
import com.solraren.saasyzjg.model.Death;

import java.util.List;

public class DeathSortAdapter extends BaseAdapter implements SectionIndexer {
	private List<Death> list = null;
	private Context mContext;

	public DeathSortAdapter(Context mContext, List<Death> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<Death> list) {
		this.list = list;
		notifyDataSetChanged();// 更新ListView
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		// Uses the same position as getView.
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final Death death = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: with sort letters A, A, B, positions 0 and 2 are the first of their
			// sections and show A and B, while position 1 maps back to 0 and hides its header.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(death.getSortLetters());
		} else {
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
		// Returns the raw first char code of getSortLetters without case change, so every entry
		// needs a non-empty sort string.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan in list order that uppercases each first letter before comparing and returns
		// the earliest match, or -1 when no entry matches.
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
