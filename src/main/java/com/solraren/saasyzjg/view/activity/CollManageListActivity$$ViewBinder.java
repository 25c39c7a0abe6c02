/*
 * Looks up the four views that CollManageListActivity uses by resource id and assigns them to its
 * fields for ButterKnife. unbind drops the same four references.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;

import com.solraren.saasyzjg.R;

/**
 * T is bounded to CollManageListActivity so that bind can write the activity's fields directly,
 * which requires those fields to be non-private.
 */
public class CollManageListActivity$$ViewBinder<T extends com.solraren.saasyzjg.view.activity.CollManageListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // and castView fails when the view's class does not match the field type. The layout must
        // therefore contain all four ids.
        view = finder.findRequiredView(source, R.id.pullPushListView_collmange_list, "field 'pullPushListView_collmange_list'");
        target.pullPushListView_collmange_list = finder.castView(view, R.id.pullPushListView_collmange_list, "field 'pullPushListView_collmange_list'");
        view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
        target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
        view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
        target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
        view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
        target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the activity's hold on the views; the views themselves are
        // left untouched.
        target.pullPushListView_collmange_list = null;
        target.linearLayout_load_content = null;
        target.rl_nav_logo = null;
        target.topMainTextView = null;
    }
}
