/*
 * Connects a ToubaoActivity to its inflated layout. bind looks up each required view by resource
 * id in source through the Finder, casts it to the field's declared type and stores it on the
 * target. It also attaches listeners that forward grid-item taps and row clicks to methods on the
 * target. The Finder decides how source is searched, so bind must run after the layout exists on
 * that source. unbind nulls the same 23 fields bind fills but leaves the listeners on the views.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * The bound T may be ToubaoActivity or any subclass, since only fields and methods declared on
 * ToubaoActivity are touched.
 */
public class ToubaoActivity$$ViewBinder<T extends ToubaoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Steps run in this fixed order, and each lookup or cast throws as soon as an id is absent or a
   * view has the wrong type. A failure partway therefore leaves earlier fields set and later ones
   * null. The quoted text in each call only names the field or method for that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every id. Listeners are attached through this uncast reference,
    // while the target field receives the cast one.
    View view;
    view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
    target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Passes on the parent, the tapped cell view, its adapter position and its row id
          // unchanged.
          target.touchItemGridview(
            p0,
            p1,
            p2,
            p3
          );
        }
      });
    // The start-date field comes from id textView_toubao_date and the end-date field from
    // textView_toubao_date1. Field names and ids differ here, so renaming either side means
    // updating both arguments of each pair.
    view = finder.findRequiredView(source, R.id.textView_toubao_date, "field 'textView_toubao_startdate'");
    target.textView_toubao_startdate = finder.castView(view, R.id.textView_toubao_date, "field 'textView_toubao_startdate'");
    view = finder.findRequiredView(source, R.id.textView_toubao_date1, "field 'textView_toubao_enddate'");
    target.textView_toubao_enddate = finder.castView(view, R.id.textView_toubao_date1, "field 'textView_toubao_enddate'");
    view = finder.findRequiredView(source, R.id.textView_farms, "field 'textView_farms'");
    target.textView_farms = finder.castView(view, R.id.textView_farms, "field 'textView_farms'");
    view = finder.findRequiredView(source, R.id.yangzhi_id, "field 'yangzhi_id'");
    target.yangzhi_id = finder.castView(view, R.id.yangzhi_id, "field 'yangzhi_id'");
    view = finder.findRequiredView(source, R.id.editText_toubao_count, "field 'editText_toubao_count'");
    target.editText_toubao_count = finder.castView(view, R.id.editText_toubao_count, "field 'editText_toubao_count'");
    view = finder.findRequiredView(source, R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'");
    target.editText_baoxiangongsi = finder.castView(view, R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'");
    view = finder.findRequiredView(source, R.id.gongsi_id, "field 'gongsi_id'");
    target.gongsi_id = finder.castView(view, R.id.gongsi_id, "field 'gongsi_id'");
    view = finder.findRequiredView(source, R.id.textView_toubao_state, "field 'textView_toubao_state'");
    target.textView_toubao_state = finder.castView(view, R.id.textView_toubao_state, "field 'textView_toubao_state'");
    view = finder.findRequiredView(source, R.id.tablerow_toubao_state, "field 'tablerow_toubao_state'");
    target.tablerow_toubao_state = finder.castView(view, R.id.tablerow_toubao_state, "field 'tablerow_toubao_state'");
    view = finder.findRequiredView(source, R.id.textView_animal, "field 'textView_animal'");
    target.textView_animal = finder.castView(view, R.id.textView_animal, "field 'textView_animal'");
    // The ids from here up to layout_xianzhong get fields only, with no handler.
    view = finder.findRequiredView(source, R.id.layout_submit, "field 'layout_submit'");
    target.layout_submit = finder.castView(view, R.id.layout_submit, "field 'layout_submit'");
    view = finder.findRequiredView(source, R.id.layout_xianzhong, "field 'layout_xianzhong' and method 'showTiaokuanSelect'");
    target.layout_xianzhong = finder.castView(view, R.id.layout_xianzhong, "field 'layout_xianzhong'");
    // Butter Knife's debouncing listener ignores a click that arrives before the previous click's
    // handling is re-enabled on the next main-thread post. A quick double tap therefore calls
    // showTiaokuanSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showTiaokuanSelect();
      }
    });
    // Navigation logo and title view are bound as fields only; any behaviour for them is set up by
    // the activity itself.
    view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
    target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
    view = finder.findRequiredView(source, R.id.text_is_hetongzhu, "field 'text_is_hetongzhu'");
    target.text_is_hetongzhu = finder.castView(view, R.id.text_is_hetongzhu, "field 'text_is_hetongzhu'");
    view = finder.findRequiredView(source, R.id.text_baoxiantiaokuan, "field 'text_baoxiantiaokuan'");
    target.text_baoxiantiaokuan = finder.castView(view, R.id.text_baoxiantiaokuan, "field 'text_baoxiantiaokuan'");
    // The next six rows follow one pattern: the row is stored in its field and a debounced click
    // calls a no-argument method on the target. Its date text is shown in
    // textView_toubao_startdate bound above.
    view = finder.findRequiredView(source, R.id.toubao_date_start, "field 'toubao_date_start' and method 'showStratDate'");
    target.toubao_date_start = finder.castView(view, R.id.toubao_date_start, "field 'toubao_date_start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showStratDate();
      }
    });
    view = finder.findRequiredView(source, R.id.toubao_date_end, "field 'toubao_date_end' and method 'showEndDate'");
    target.toubao_date_end = finder.castView(view, R.id.toubao_date_end, "field 'toubao_date_end'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showEndDate();
      }
    });
    view = finder.findRequiredView(source, R.id.toubao_farm, "field 'toubao_farm' and method 'showFarms'");
    target.toubao_farm = finder.castView(view, R.id.toubao_farm, "field 'toubao_farm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showFarms();
      }
    });
    view = finder.findRequiredView(source, R.id.toubao_animal, "field 'toubao_animal' and method 'showAnimalSelect'");
    target.toubao_animal = finder.castView(view, R.id.toubao_animal, "field 'toubao_animal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showAnimalSelect();
      }
    });
    // Paired with text_is_hetongzhu above, which holds the displayed choice for this row.
    view = finder.findRequiredView(source, R.id.toubao_hetongzhu, "field 'toubao_hetongzhu' and method 'showIsHetongzhu'");
    target.toubao_hetongzhu = finder.castView(view, R.id.toubao_hetongzhu, "field 'toubao_hetongzhu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showIsHetongzhu();
      }
    });
    view = finder.findRequiredView(source, R.id.toubao_baoxiangongsi, "field 'toubao_baoxiangongsi' and method 'baoxiangongsi'");
    target.toubao_baoxiangongsi = finder.castView(view, R.id.toubao_baoxiangongsi, "field 'toubao_baoxiangongsi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.baoxiangongsi();
      }
    });
    // The submit button gets a listener but no field, which is why it has no entry in unbind. Its
    // click handling goes through the same debouncing as the rows.
    view = finder.findRequiredView(source, R.id.button_submit_operate, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.submit();
      }
    });
  }

  /**
   * Only clears references held by the target. Views keep their listeners, which still point at
   * the target, so clicks after unbind still reach its methods.
   */
  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.textView_toubao_startdate = null;
    target.textView_toubao_enddate = null;
    target.textView_farms = null;
    target.yangzhi_id = null;
    target.editText_toubao_count = null;
    target.editText_baoxiangongsi = null;
    target.gongsi_id = null;
    target.textView_toubao_state = null;
    target.tablerow_toubao_state = null;
    target.textView_animal = null;
    target.layout_submit = null;
    target.layout_xianzhong = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
    target.text_is_hetongzhu = null;
    target.text_baoxiantiaokuan = null;
    target.toubao_date_start = null;
    target.toubao_date_end = null;
    target.toubao_farm = null;
    target.toubao_animal = null;
    target.toubao_hetongzhu = null;
    target.toubao_baoxiangongsi = null;
  }
}
