/*
 * Wires a StatisticFragment to its layout: bind looks up sixteen views by resource id into the
 * fragment's fields and attaches seven click listeners that forward to the fragment's navigation
 * methods, and unbind clears those fields again. The source is the root the Finder searches, so
 * bind must run after the layout exists and before any field is read. The fragment's update code
 * relies on every field being non-null between the bind and unbind calls.
 */
package com.solraren.saasyzjg.view.fragment.collect;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * The bound on T lets one binder serve StatisticFragment or any subclass, writing straight into
 * its package-visible fields.
 */
public class StatisticFragment$$ViewBinder<T extends com.solraren.saasyzjg.view.fragment.collect.StatisticFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView on the same id. If a view is missing, the
   * quoted description (for example "field 'statistic_farm1'") names it in the error that is
   * raised. A layout change that drops an id therefore fails here at bind time rather than later
   * as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's declared type, here a TextView, and reuses
    // the same id and description in its error if the types do not match.
    view = finder.findRequiredView(source, R.id.statistic_top_text1, "field 'statistic_top_text1'");
    target.statistic_top_text1 = finder.castView(view, R.id.statistic_top_text1, "field 'statistic_top_text1'");
    view = finder.findRequiredView(source, R.id.statistic_top_text2, "field 'statistic_top_text2'");
    target.statistic_top_text2 = finder.castView(view, R.id.statistic_top_text2, "field 'statistic_top_text2'");
    view = finder.findRequiredView(source, R.id.statistic_top_text3, "field 'statistic_top_text3'");
    target.statistic_top_text3 = finder.castView(view, R.id.statistic_top_text3, "field 'statistic_top_text3'");
    view = finder.findRequiredView(source, R.id.statistic_top_text11, "field 'statistic_top_text11'");
    target.statistic_top_text11 = finder.castView(view, R.id.statistic_top_text11, "field 'statistic_top_text11'");
    view = finder.findRequiredView(source, R.id.statistic_top_text22, "field 'statistic_top_text22'");
    target.statistic_top_text22 = finder.castView(view, R.id.statistic_top_text22, "field 'statistic_top_text22'");
    view = finder.findRequiredView(source, R.id.statistic_top_text33, "field 'statistic_top_text33'");
    target.statistic_top_text33 = finder.castView(view, R.id.statistic_top_text33, "field 'statistic_top_text33'");
    view = finder.findRequiredView(source, R.id.statistic_farm1, "field 'statistic_farm1'");
    target.statistic_farm1 = finder.castView(view, R.id.statistic_farm1, "field 'statistic_farm1'");
    view = finder.findRequiredView(source, R.id.statistic_farm2, "field 'statistic_farm2'");
    target.statistic_farm2 = finder.castView(view, R.id.statistic_farm2, "field 'statistic_farm2'");
    view = finder.findRequiredView(source, R.id.statistic_farm3, "field 'statistic_farm3'");
    target.statistic_farm3 = finder.castView(view, R.id.statistic_farm3, "field 'statistic_farm3'");
    view = finder.findRequiredView(source, R.id.statistic_shenhe1, "field 'statistic_shenhe1'");
    target.statistic_shenhe1 = finder.castView(view, R.id.statistic_shenhe1, "field 'statistic_shenhe1'");
    view = finder.findRequiredView(source, R.id.statistic_shenhe2, "field 'statistic_shenhe2'");
    target.statistic_shenhe2 = finder.castView(view, R.id.statistic_shenhe2, "field 'statistic_shenhe2'");
    view = finder.findRequiredView(source, R.id.statistic_shenhe3, "field 'statistic_shenhe3'");
    target.statistic_shenhe3 = finder.castView(view, R.id.statistic_shenhe3, "field 'statistic_shenhe3'");
    // Field and id names differ here: dialog_loading_data comes from linearLayout_load_content,
    // and below, statistic_empty comes from layout_no_data. Renaming either layout id means
    // changing this binder and the fragment's @Bind annotation together.
    view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'dialog_loading_data'");
    target.dialog_loading_data = finder.castView(view, R.id.linearLayout_load_content, "field 'dialog_loading_data'");
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'statistic_empty'");
    target.statistic_empty = finder.castView(view, R.id.layout_no_data, "field 'statistic_empty'");
    // statistic_cotent is cast to the ScrollView type declared in the fragment, which shows this
    // container once data arrives.
    view = finder.findRequiredView(source, R.id.statistic_cotent, "field 'statistic_cotent'");
    target.statistic_cotent = finder.castView(view, R.id.statistic_cotent, "field 'statistic_cotent'");
    view = finder.findRequiredView(source, R.id.statistic_tobecollect, "field 'statistic_tobecollect'");
    target.statistic_tobecollect = finder.castView(view, R.id.statistic_tobecollect, "field 'statistic_tobecollect'");
    // Click targets are only looked up, not stored in fields. Each listener keeps a reference to
    // target and calls one method; for example, a tap on btm_layout1 runs showAllFarms.
    // DebouncingOnClickListener drops taps that land in quick succession, so a fast double tap
    // starts one activity rather than two.
    view = finder.findRequiredView(source, R.id.btm_layout1, "method 'showAllFarms'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showAllFarms(); }});
    view = finder.findRequiredView(source, R.id.btm_layout2, "method 'showInsFarms'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showInsFarms(); }});
    view = finder.findRequiredView(source, R.id.btm_layout3, "method 'showNoInsFarms'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showNoInsFarms(); }});
    view = finder.findRequiredView(source, R.id.btm_layout4, "method 'showIsAudit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showIsAudit(); }});
    view = finder.findRequiredView(source, R.id.btm_layout5, "method 'showAudit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showAudit(); }});
    view = finder.findRequiredView(source, R.id.btm_layout6, "method 'showNoAudit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showNoAudit(); }});
    view = finder.findRequiredView(source, R.id.btm_layout7, "method 'showToBeCollect'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View v) { target.showToBeCollect(); }});
  }

  /**
   * Only the sixteen view fields are cleared. The click listeners stay attached to their views and
   * keep referencing target until those views are discarded. After unbind, every bound field on
   * the fragment reads as null.
   */
  @Override public void unbind(T target) {
    target.statistic_top_text1 = null;
    target.statistic_top_text2 = null;
    target.statistic_top_text3 = null;
    target.statistic_top_text11 = null;
    target.statistic_top_text22 = null;
    target.statistic_top_text33 = null;
    target.statistic_farm1 = null;
    target.statistic_farm2 = null;
    target.statistic_farm3 = null;
    target.statistic_shenhe1 = null;
    target.statistic_shenhe2 = null;
    target.statistic_shenhe3 = null;
    target.dialog_loading_data = null;
    target.statistic_empty = null;
    target.statistic_cotent = null;
    target.statistic_tobecollect = null;
  }
}
