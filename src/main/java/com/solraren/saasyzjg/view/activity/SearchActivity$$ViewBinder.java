/*
 * Connects SearchActivity to its layout. bind looks up twenty views by resource id in source and
 * casts each one into the matching field of target. On eight of those views it also installs a
 * click listener that calls a target method. unbind clears the same twenty fields and nothing
 * else, so the listeners stay attached to the views. bind must run before any code reads the
 * fields, and after unbind the fields are usable again only after another bind.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each binding pairs findRequiredView with castView. findRequiredView fails when the id is
   * absent from the layout, and castView checks the view against the field's declared type. Both
   * report the quoted description, which names the field and, where there is one, the click
   * method. A failure therefore points at the member that needs the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused by every binding that also needs a listener, so the same view reference
    // serves both the cast and setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo' and method 'activityfinish'");
    target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled and
    // the next frame has passed. A quick double tap on the back area therefore calls
    // activityfinish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activityfinish();
      }
    });
    // Views that have no click method are found and cast in a single expression, and no listener
    // is set on them.
    target.topMainTextView = finder.castView(finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'"), R.id.topMainTextView, "field 'topMainTextView'");
    view = finder.findRequiredView(source, R.id.textView_top_right, "field 'textView_top_right' and method 'search'");
    target.textView_top_right = finder.castView(view, R.id.textView_top_right, "field 'textView_top_right'");
    // Debouncing matters most here, because search can set a result and finish the activity; a
    // second tap in the same frame is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.layout_search_state = finder.castView(finder.findRequiredView(source, R.id.layout_search_state, "field 'layout_search_state'"), R.id.layout_search_state, "field 'layout_search_state'");
    target.layout_zhuanyun_state = finder.castView(finder.findRequiredView(source, R.id.layout_zhuanyun_state, "field 'layout_zhuanyun_state'"), R.id.layout_zhuanyun_state, "field 'layout_zhuanyun_state'");
    target.layout_search_farm = finder.castView(finder.findRequiredView(source, R.id.layout_search_farm, "field 'layout_search_farm'"), R.id.layout_search_farm, "field 'layout_search_farm'");
    target.layout_search_time_start = finder.castView(finder.findRequiredView(source, R.id.layout_search_time_start, "field 'layout_search_time_start'"), R.id.layout_search_time_start, "field 'layout_search_time_start'");
    target.layout_search_time_end = finder.castView(finder.findRequiredView(source, R.id.layout_search_time_end, "field 'layout_search_time_end'"), R.id.layout_search_time_end, "field 'layout_search_time_end'");
    target.layout_search_car = finder.castView(finder.findRequiredView(source, R.id.layout_search_car, "field 'layout_search_car'"), R.id.layout_search_car, "field 'layout_search_car'");
    target.layout_history = finder.castView(finder.findRequiredView(source, R.id.layout_history, "field 'layout_history'"), R.id.layout_history, "field 'layout_history'");
    // Both selection rows, search_state and zhuanyun_state, open a choice dialog through their
    // handlers, so each gets a listener besides its field.
    view = finder.findRequiredView(source, R.id.search_state, "field 'search_state' and method 'selectstate'");
    target.search_state = finder.castView(view, R.id.search_state, "field 'search_state'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectstate();
      }
    });
    view = finder.findRequiredView(source, R.id.zhuanyun_state, "field 'zhuanyun_state' and method 'selectzhuanyun'");
    target.zhuanyun_state = finder.castView(view, R.id.zhuanyun_state, "field 'zhuanyun_state'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectzhuanyun();
      }
    });
    target.search_farm = finder.castView(finder.findRequiredView(source, R.id.search_farm, "field 'search_farm'"), R.id.search_farm, "field 'search_farm'");
    view = finder.findRequiredView(source, R.id.search_car, "field 'search_car' and method 'selectcar'");
    target.search_car = finder.castView(view, R.id.search_car, "field 'search_car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectcar();
      }
    });
    view = finder.findRequiredView(source, R.id.search_time_start, "field 'search_time_start' and method 'timestart'");
    target.search_time_start = finder.castView(view, R.id.search_time_start, "field 'search_time_start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timestart();
      }
    });
    view = finder.findRequiredView(source, R.id.search_time_end, "field 'search_time_end' and method 'timeend'");
    target.search_time_end = finder.castView(view, R.id.search_time_end, "field 'search_time_end'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeend();
      }
    });
    target.history_flowlayout = finder.castView(finder.findRequiredView(source, R.id.history_flowlayout, "field 'history_flowlayout'"), R.id.history_flowlayout, "field 'history_flowlayout'");
    // history_clear is the last view that gets a listener; its handler delete_history shows a
    // confirmation dialog before anything is cleared.
    view = finder.findRequiredView(source, R.id.history_clear, "field 'history_clear' and method 'delete_history'");
    target.history_clear = finder.castView(view, R.id.history_clear, "field 'history_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete_history();
      }
    });
    target.search_time_start_tip = finder.castView(finder.findRequiredView(source, R.id.search_time_start_tip, "field 'search_time_start_tip'"), R.id.search_time_start_tip, "field 'search_time_start_tip'");
    target.search_time_end_tip = finder.castView(finder.findRequiredView(source, R.id.search_time_end_tip, "field 'search_time_end_tip'"), R.id.search_time_end_tip, "field 'search_time_end_tip'");
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the activity stops holding its
   * views. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.rl_nav_logo = null;
    target.topMainTextView = null;
    target.textView_top_right = null;
    target.layout_search_state = null;
    target.layout_zhuanyun_state = null;
    target.layout_search_farm = null;
    target.layout_search_time_start = null;
    target.layout_search_time_end = null;
    target.layout_search_car = null;
    target.layout_history = null;
    target.search_state = null;
    target.zhuanyun_state = null;
    target.search_farm = null;
    target.search_car = null;
    target.search_time_start = null;
    target.search_time_end = null;
    target.history_flowlayout = null;
    target.history_clear = null;
    target.search_time_start_tip = null;
    target.search_time_end_tip = null;
  }
}
