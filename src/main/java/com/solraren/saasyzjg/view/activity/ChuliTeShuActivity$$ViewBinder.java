/*
 * Connects ChuliTeShuActivity to its layout. bind looks up each required view by resource id in
 * source, casts it into the matching target field, and attaches debounced click listeners, or a
 * grid item listener, that call back into the activity. unbind later clears the same fields on the
 * target. bind must run before the activity touches any of these fields, since they are null until
 * then, and unbind sets them back to null.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * The type parameter T lets the same binder serve ChuliTeShuActivity or a subclass, since every
 * access goes through target.
 */
public class ChuliTeShuActivity$$ViewBinder<T extends ChuliTeShuActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder resolves each id against source. findRequiredView fails with the quoted description
   * when the id is absent, so a missing view stops binding at that point rather than leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The start and end date labels are stored in fields and also made clickable, each click
    // opening the matching date method.
    view = finder.findRequiredView(source, R.id.textView_date_start, "field 'textView_date_start' and method 'showStartDate'");
    target.textView_date_start = finder.castView(view, R.id.textView_date_start, "field 'textView_date_start'");
    // DebouncingOnClickListener filters rapid repeated taps before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showStartDate();
      }
    });
    view = finder.findRequiredView(source, R.id.textView_date_end, "field 'textView_date_end' and method 'showEndDate'");
    target.textView_date_end = finder.castView(view, R.id.textView_date_end, "field 'textView_date_end'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showEndDate();
      }
    });
    // These are plain field bindings with no listeners here; the activity reads, fills and enables
    // these views itself.
    target.editText_remark = finder.castView(finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'"), R.id.editText_remark, "field 'editText_remark'");
    target.editText_feizhazhongliang = finder.castView(finder.findRequiredView(source, R.id.editText_feizhazhongliang, "field 'editText_feizhazhongliang'"), R.id.editText_feizhazhongliang, "field 'editText_feizhazhongliang'");
    target.editText_youzhizhongliang = finder.castView(finder.findRequiredView(source, R.id.editText_youzhizhongliang, "field 'editText_youzhizhongliang'"), R.id.editText_youzhizhongliang, "field 'editText_youzhizhongliang'");
    target.editText_qitachanchuwu = finder.castView(finder.findRequiredView(source, R.id.editText_qitachanchuwu, "field 'editText_qitachanchuwu'"), R.id.editText_qitachanchuwu, "field 'editText_qitachanchuwu'");
    target.editText_chulishuliang = finder.castView(finder.findRequiredView(source, R.id.editText_chulishuliang, "field 'editText_chulishuliang'"), R.id.editText_chulishuliang, "field 'editText_chulishuliang'");
    target.editText_chulizhongliang = finder.castView(finder.findRequiredView(source, R.id.editText_chulizhongliang, "field 'editText_chulizhongliang'"), R.id.editText_chulizhongliang, "field 'editText_chulizhongliang'");
    target.spinner_type = finder.castView(finder.findRequiredView(source, R.id.spinner_type, "field 'spinner_type'"), R.id.spinner_type, "field 'spinner_type'");
    // Field and id names differ here and in the next two bindings: imageview_chulichang comes from
    // imageview_mingzi, and the two dongjianrenyuan image views come from imageview_farms and
    // imageview_farms1.
    target.imageview_chulichang = finder.castView(finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_chulichang'"), R.id.imageview_mingzi, "field 'imageview_chulichang'");
    target.imageview_chulirenyuan = finder.castView(finder.findRequiredView(source, R.id.imageview_chulirenyuan, "field 'imageview_chulirenyuan'"), R.id.imageview_chulirenyuan, "field 'imageview_chulirenyuan'");
    target.imageview_dongjianrenyuan1 = finder.castView(finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_dongjianrenyuan1'"), R.id.imageview_farms, "field 'imageview_dongjianrenyuan1'");
    target.imageview_dongjianrenyuan2 = finder.castView(finder.findRequiredView(source, R.id.imageview_farms1, "field 'imageview_dongjianrenyuan2'"), R.id.imageview_farms1, "field 'imageview_dongjianrenyuan2'");
    target.linearLayout_load_content = finder.castView(finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'"), R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    target.linearLayout_init_content = finder.castView(finder.findRequiredView(source, R.id.linearLayout_init_content, "field 'linearLayout_init_content'"), R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
    // The photo grid gets an item-click listener rather than a click listener, which is why the
    // view is cast to AdapterView; a view with this id that is not an AdapterView would throw
    // ClassCastException here.
    view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
    target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // All four callback arguments are forwarded unchanged; touchItemGridview uses the position
        // to tell the trailing add cell from a photo cell.
        target.touchItemGridview(p0, p1, p2, p3);
      }
    });
    target.layout_chanchuwu_feizha = finder.castView(finder.findRequiredView(source, R.id.layout_chanchuwu_feizha, "field 'layout_chanchuwu_feizha'"), R.id.layout_chanchuwu_feizha, "field 'layout_chanchuwu_feizha'");
    target.layout_chanchuwu_youzhi = finder.castView(finder.findRequiredView(source, R.id.layout_chanchuwu_youzhi, "field 'layout_chanchuwu_youzhi'"), R.id.layout_chanchuwu_youzhi, "field 'layout_chanchuwu_youzhi'");
    target.layout_chanchuwu_qita = finder.castView(finder.findRequiredView(source, R.id.layout_chanchuwu_qita, "field 'layout_chanchuwu_qita'"), R.id.layout_chanchuwu_qita, "field 'layout_chanchuwu_qita'");
    target.rl_nav_logo = finder.castView(finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'"), R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.topMainTextView = finder.castView(finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'"), R.id.topMainTextView, "field 'topMainTextView'");
    target.chuli_teshu_animal = finder.castView(finder.findRequiredView(source, R.id.chuli_teshu_animal, "field 'chuli_teshu_animal'"), R.id.chuli_teshu_animal, "field 'chuli_teshu_animal'");
    // From here on, views are looked up only to attach click handlers and are not stored, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.button_submit_operate, "method 'submitpicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitpicture();
      }
    });
    // Each signature area opens the signature screen for one signer; the activity tells them apart
    // by request code.
    view = finder.findRequiredView(source, R.id.chuli_teshu_chulichang, "method 'qianzi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qianzi();
      }
    });
    view = finder.findRequiredView(source, R.id.chuli_teshu_chulirenyuan, "method 'chulirenyuanqianzi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chulirenyuanqianzi();
      }
    });
    view = finder.findRequiredView(source, R.id.chuli_teshu_dongjian1, "method 'farm_qianming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.farm_qianming();
      }
    });
    view = finder.findRequiredView(source, R.id.chuli_teshu_dongjian2, "method 'dongjianrenyuan_qianming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dongjianrenyuan_qianming();
      }
    });
  }

  /**
   * Clears only the stored fields, the same set that bind filled; the listeners attached in bind
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.textView_date_start = null;
    target.textView_date_end = null;
    target.editText_remark = null;
    target.editText_feizhazhongliang = null;
    target.editText_youzhizhongliang = null;
    target.editText_qitachanchuwu = null;
    target.editText_chulishuliang = null;
    target.editText_chulizhongliang = null;
    target.spinner_type = null;
    target.imageview_chulichang = null;
    target.imageview_chulirenyuan = null;
    target.imageview_dongjianrenyuan1 = null;
    target.imageview_dongjianrenyuan2 = null;
    target.linearLayout_load_content = null;
    target.linearLayout_init_content = null;
    target.gridView = null;
    target.layout_chanchuwu_feizha = null;
    target.layout_chanchuwu_youzhi = null;
    target.layout_chanchuwu_qita = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
    target.chuli_teshu_animal = null;
  }
}
