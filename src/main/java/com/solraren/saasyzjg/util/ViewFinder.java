/*
 * Finds child views by id and caches them in a SparseArray stored as the root view's tag, so
 * repeated lookups on the same root skip findViewById. The singleton itself holds no state.
 */
package com.solraren.saasyzjg.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
	private static ViewFinder instance;
	
	private ViewFinder() {	}
	
	public static ViewFinder getInstance() {
		if (instance == null) {
			instance = new ViewFinder();
		}
		return instance;
	}
	
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View rootView, int resId) {
    	
        // The root's tag must be unused or already this cache; any other tag object causes a
        // ClassCastException.
        SparseArray<View> viewCache = (SparseArray<View>) rootView.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray <View>();
            rootView.setTag(viewCache);
        }

        View result = viewCache.get(resId);
        if (result == null) {
            // A missing id yields null, which is cached, so the search is repeated on the next
            // call.
            result = rootView.findViewById(resId);
            viewCache.put(resId, result);
        }

        return (T) result;
    }

}
