package com.solraren.saasyzjg.view.adapter;

import android.widget.BaseAdapter;

import com.solraren.saasyzjg.listener.ListEmptyListener;

/**
 * Base of the data list adapters: every notifyDataSetChanged tells the registered
 * ListEmptyListener whether the list is now empty (getCount() == 0).
 */
public abstract class DataListBaseAdapter extends BaseAdapter {

	private ListEmptyListener listener;

	public void setOnlistsizeemptyListener(ListEmptyListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// The listener is called after the observers, on every change and not only when the list
		// becomes or stops being empty.
		super.notifyDataSetChanged();
		if (listener != null) {
			listener.onListEmpty(getCount() == 0);
		}
	}
}
