/*
 * Looks up five views in the activity's layout, stores each in a field of the target activity, and
 * clears those fields again. bind resolves every id through the Finder against source and casts
 * the view to the field's type; unbind sets the same five fields back to null.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.customviews.PullPushListView;

public class ToBeCollectActivity$$ViewBinder<T extends com.solraren.saasyzjg.view.activity.ToBeCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field, so a lookup that fails reports which field could not
    // be bound. Every view here is required, so none of these fields is left null after bind
    // returns.
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'list_empty'");
    target.list_empty = (LinearLayout) finder.castView(view, R.id.layout_no_data, "field 'list_empty'");
    view = finder.findRequiredView(source, R.id.pullPushListView_tobellect_list, "field 'pullPushListView_tobellect_list'");
    target.pullPushListView_tobellect_list = (PullPushListView) finder.castView(view, R.id.pullPushListView_tobellect_list, "field 'pullPushListView_tobellect_list'");
    view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    target.linearLayout_load_content = (LinearLayout) finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.rl_nav_logo = (RelativeLayout) finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
    target.topMainTextView = (TextView) finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
  }

  @Override public void unbind(T target) {
    // After unbind the activity no longer references any of these views, and code that reads them
    // afterwards sees null.
    target.list_empty = null;
    target.pullPushListView_tobellect_list = null;
    target.linearLayout_load_content = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
  }
}
