/*
 * Connects the statistics fragment to its inflated layout. bind looks up each required view by
 * resource id, casts it to the field's type and stores it on the target, then adds click listeners
 * to four top tiles that call the fragment's matching navigation methods. unbind clears those view
 * fields again so the fragment keeps no references to the old view hierarchy. bind must run after
 * the layout is inflated, and the fragment calls it from createView. The fields read in the
 * fragment's store handler are only non-null between bind and unbind.
 */
package com.solraren.saasyzjg.view.fragment.supervise;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.customviews.TableRowTextView;

public class DJstatisticFragment$$ViewBinder<T extends DJstatisticFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a string naming the field or method that needs the view. findRequiredView
   * fails with that text when the id is absent from source, and castView fails when the view is
   * not of the field's type. A layout missing any of these ids therefore breaks binding at once
   * instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.dj_sta_top_text1, "field 'dj_sta_top_text1'");
    target.dj_sta_top_text1 = (TextView) finder.castView(view, R.id.dj_sta_top_text1, "field 'dj_sta_top_text1'");
    view = (View) finder.findRequiredView(source, R.id.dj_sta_top_text2, "field 'dj_sta_top_text2'");
    target.dj_sta_top_text2 = (TextView) finder.castView(view, R.id.dj_sta_top_text2, "field 'dj_sta_top_text2'");
    view = (View) finder.findRequiredView(source, R.id.dj_sta_top_text3, "field 'dj_sta_top_text3'");
    target.dj_sta_top_text3 = (TextView) finder.castView(view, R.id.dj_sta_top_text3, "field 'dj_sta_top_text3'");
    view = (View) finder.findRequiredView(source, R.id.dj_sta_top_text4, "field 'dj_sta_top_text4'");
    target.dj_sta_top_text4 = (TextView) finder.castView(view, R.id.dj_sta_top_text4, "field 'dj_sta_top_text4'");

    // Field names differ from ids in this block: id tableRow1 feeds tableRowTextView1, and so on
    // up to tableRow5. The fragment fills these five as a header row plus four period rows with
    // two counts each.
    view = (View) finder.findRequiredView(source, R.id.tableRow1, "field 'tableRowTextView1'");
    target.tableRowTextView1 = (TableRowTextView) finder.castView(view, R.id.tableRow1, "field 'tableRowTextView1'");
    view = (View) finder.findRequiredView(source, R.id.tableRow2, "field 'tableRowTextView2'");
    target.tableRowTextView2 = (TableRowTextView) finder.castView(view, R.id.tableRow2, "field 'tableRowTextView2'");
    view = (View) finder.findRequiredView(source, R.id.tableRow3, "field 'tableRowTextView3'");
    target.tableRowTextView3 = (TableRowTextView) finder.castView(view, R.id.tableRow3, "field 'tableRowTextView3'");
    view = (View) finder.findRequiredView(source, R.id.tableRow4, "field 'tableRowTextView4'");
    target.tableRowTextView4 = (TableRowTextView) finder.castView(view, R.id.tableRow4, "field 'tableRowTextView4'");
    view = (View) finder.findRequiredView(source, R.id.tableRow5, "field 'tableRowTextView5'");
    target.tableRowTextView5 = (TableRowTextView) finder.castView(view, R.id.tableRow5, "field 'tableRowTextView5'");

    // Second table, ids tableRow11 to tableRow55, which the fragment fills with one value per
    // period row.
    view = (View) finder.findRequiredView(source, R.id.tableRow11, "field 'tableRowTextView11'");
    target.tableRowTextView11 = (TableRowTextView) finder.castView(view, R.id.tableRow11, "field 'tableRowTextView11'");
    view = (View) finder.findRequiredView(source, R.id.tableRow22, "field 'tableRowTextView22'");
    target.tableRowTextView22 = (TableRowTextView) finder.castView(view, R.id.tableRow22, "field 'tableRowTextView22'");
    view = (View) finder.findRequiredView(source, R.id.tableRow33, "field 'tableRowTextView33'");
    target.tableRowTextView33 = (TableRowTextView) finder.castView(view, R.id.tableRow33, "field 'tableRowTextView33'");
    view = (View) finder.findRequiredView(source, R.id.tableRow44, "field 'tableRowTextView44'");
    target.tableRowTextView44 = (TableRowTextView) finder.castView(view, R.id.tableRow44, "field 'tableRowTextView44'");
    view = (View) finder.findRequiredView(source, R.id.tableRow55, "field 'tableRowTextView55'");
    target.tableRowTextView55 = (TableRowTextView) finder.castView(view, R.id.tableRow55, "field 'tableRowTextView55'");

    // These three panels are toggled by the fragment's store handler: the loading indicator (id
    // linearLayout_load_content), the empty state and the scrolling content.
    view = (View) finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'dialog_loading_data'");
    target.dialog_loading_data = (LinearLayout) finder.castView(view, R.id.linearLayout_load_content, "field 'dialog_loading_data'");
    view = (View) finder.findRequiredView(source, R.id.layout_no_data, "field 'statistic_empty'");
    target.statistic_empty = (LinearLayout) finder.castView(view, R.id.layout_no_data, "field 'statistic_empty'");
    view = (View) finder.findRequiredView(source, R.id.statistic_cotent, "field 'statistic_cotent'");
    target.statistic_cotent = (ScrollView) finder.castView(view, R.id.statistic_cotent, "field 'statistic_cotent'");
    // The clickable tiles dj_sta_top_1 to dj_sta_top_4 are separate views from the dj_sta_top_text
    // views that show their counts. The tile is found but not stored in a field, so only its
    // listener refers to the target method.
    view = (View) finder.findRequiredView(source, R.id.dj_sta_top_1, "method 'getFarmNoAuditList'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap does not start the list screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getFarmNoAuditList();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dj_sta_top_2, "method 'getCollNoAuditList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getCollNoAuditList();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dj_sta_top_3, "method 'getFarmWarningList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getFarmWarningList();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dj_sta_top_4, "method 'getFarmNoDeathList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getFarmNoDeathList();
      }
    });
  }

  /**
   * Nulls the same seventeen fields that bind assigned; the four click listeners set in bind are
   * left on their views.
   */
  @Override public void unbind(T target) {
    target.dj_sta_top_text1 = null;
    target.dj_sta_top_text2 = null;
    target.dj_sta_top_text3 = null;
    target.dj_sta_top_text4 = null;
    target.tableRowTextView1 = null;
    target.tableRowTextView2 = null;
    target.tableRowTextView3 = null;
    target.tableRowTextView4 = null;
    target.tableRowTextView5 = null;
    target.tableRowTextView11 = null;
    target.tableRowTextView22 = null;
    target.tableRowTextView33 = null;
    target.tableRowTextView44 = null;
    target.tableRowTextView55 = null;
    target.dialog_loading_data = null;
    target.statistic_empty = null;
    target.statistic_cotent = null;
  }
}
