/*
 * Callback that reports to the implementer, as a boolean, whether a list is empty.
 */
package com.solraren.saasyzjg.listener;

public interface ListEmptyListener {
	public void onListEmpty(boolean isEmpty);
}
