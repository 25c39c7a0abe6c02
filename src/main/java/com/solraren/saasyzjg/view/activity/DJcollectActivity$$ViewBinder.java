/*
 * Wires the views of DJcollectActivity's layout into its fields, attaches two click handlers, and
 * clears the fields again on unbind. bind looks up each id in the source, casts the view to the
 * matching field's type and stores it on the target. The photo grid and the layout_shouyi row also
 * get listeners that call back into the activity. unbind is meant to follow bind on the same
 * target, and nulls every field bind set, in the same order.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * Generic over T, so the same binder serves DJcollectActivity and any subclass. Every field and
 * method is reached through the target, which is why the activity's bound fields and handler
 * methods are not private.
 */
public class DJcollectActivity$$ViewBinder<T extends DJcollectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup takes the same two steps. findRequiredView finds the view by id in the source and
   * throws, with the given description, if it is absent. castView then casts the view to the
   * field's declared type and throws on a mismatch. A missing or wrongly typed view therefore
   * stops binding part way, and every later field stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; after each pair of lines it holds the view just assigned, which the
    // listener setup below relies on.
    View view;
    // The third argument appears only in the error message when the id is not found in the source.
    view = finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
    // The cast target is inferred from the field's type, here TextView, not from the widget the
    // layout declares at this id.
    target.editText_remark = finder.castView(view, R.id.editText_remark, "field 'editText_remark'");
    view = finder.findRequiredView(source, R.id.editText_dead_count, "field 'editText_dead_count'");
    target.editText_dead_count = finder.castView(view, R.id.editText_dead_count, "field 'editText_dead_count'");
    view = finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'");
    target.textView_shouji_date = finder.castView(view, R.id.textView_shouji_date, "field 'textView_shouji_date'");
    view = finder.findRequiredView(source, R.id.editText_dead_reason, "field 'editText_dead_reason'");
    target.editText_dead_reason = finder.castView(view, R.id.editText_dead_reason, "field 'editText_dead_reason'");
    view = finder.findRequiredView(source, R.id.textView_farms, "field 'textView_farms'");
    target.textView_farms = finder.castView(view, R.id.textView_farms, "field 'textView_farms'");
    view = finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_mingzi'");
    target.imageview_mingzi = finder.castView(view, R.id.imageview_mingzi, "field 'imageview_mingzi'");
    view = finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_farms'");
    target.imageview_farms = finder.castView(view, R.id.imageview_farms, "field 'imageview_farms'");
    view = finder.findRequiredView(source, R.id.imageview_vet, "field 'imageview_vet'");
    target.imageview_vet = finder.castView(view, R.id.imageview_vet, "field 'imageview_vet'");
    view = finder.findRequiredView(source, R.id.linearlayout_content, "field 'linearlayout_content'");
    target.linearlayout_content = finder.castView(view, R.id.linearlayout_content, "field 'linearlayout_content'");
    view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    // This description names both the field and the handler method, because one view serves both.
    // The item listener is attached to view right after the cast, before view is reassigned.
    view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
    target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Forwards all four arguments unchanged, so touchItemGridview receives the grid, the
        // tapped cell, its position and its row id.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.touchItemGridview(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_no_ins4, "field 'layout_no_ins4'");
    target.layout_no_ins4 = finder.castView(view, R.id.layout_no_ins4, "field 'layout_no_ins4'");
    view = finder.findRequiredView(source, R.id.layout_no_ins5, "field 'layout_no_ins5'");
    target.layout_no_ins5 = finder.castView(view, R.id.layout_no_ins5, "field 'layout_no_ins5'");
    view = finder.findRequiredView(source, R.id.listview_insurance, "field 'listview_insurance'");
    target.listview_insurance = finder.castView(view, R.id.listview_insurance, "field 'listview_insurance'");
    view = finder.findRequiredView(source, R.id.imageview_insurance, "field 'imageview_insurance'");
    target.imageview_insurance = finder.castView(view, R.id.imageview_insurance, "field 'imageview_insurance'");
    // spinner_type is declared as a TextView in the activity, so castView casts whatever widget
    // sits at this id to TextView.
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spinner_type'");
    target.spinner_type = finder.castView(view, R.id.spinner_type, "field 'spinner_type'");
    view = finder.findRequiredView(source, R.id.layout_xianzhong, "field 'layout_xianzhong'");
    target.layout_xianzhong = finder.castView(view, R.id.layout_xianzhong, "field 'layout_xianzhong'");
    view = finder.findRequiredView(source, R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'");
    target.layout_shoujizhongliang = finder.castView(view, R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'");
    // layout_shouyi is the second view with a handler: after the cast it gets a click listener
    // that calls veterinarian_qianming.
    view = finder.findRequiredView(source, R.id.layout_shouyi, "field 'layout_shouyi' and method 'veterinarian_qianming'");
    target.layout_shouyi = finder.castView(view, R.id.layout_shouyi, "field 'layout_shouyi'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before it re-enables itself
    // on the next main-thread post, so a quick double tap on the row calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view is ignored, because the target method takes no arguments.
        @Override public void doClick(
          View p0
        ) {
          target.veterinarian_qianming();
        }
      });
    view = finder.findRequiredView(source, R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'");
    target.editText_shoujizhongliang = finder.castView(view, R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'");
    view = finder.findRequiredView(source, R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'");
    target.test_yangzhihu_tip = finder.castView(view, R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'");
    view = finder.findRequiredView(source, R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'");
    target.layout_baoxiangongsi = finder.castView(view, R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'");
    view = finder.findRequiredView(source, R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'");
    target.editText_baoxiangongsi = finder.castView(view, R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'");
    view = finder.findRequiredView(source, R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'");
    target.layout_hesuanshuliang = finder.castView(view, R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'");
    view = finder.findRequiredView(source, R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'");
    target.editText_hesuanshuliang = finder.castView(view, R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'");
    view = finder.findRequiredView(source, R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'");
    target.layout_shoujizhongliang1 = finder.castView(view, R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'");
    view = finder.findRequiredView(source, R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'");
    target.editText_shoujizhongliang1 = finder.castView(view, R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'");
    view = finder.findRequiredView(source, R.id.textView_audit, "field 'textView_audit'");
    target.textView_audit = finder.castView(view, R.id.textView_audit, "field 'textView_audit'");
    view = finder.findRequiredView(source, R.id.textView_audit_content, "field 'textView_audit_content'");
    target.textView_audit_content = finder.castView(view, R.id.textView_audit_content, "field 'textView_audit_content'");
    view = finder.findRequiredView(source, R.id.textView_audit_num, "field 'textView_audit_num'");
    target.textView_audit_num = finder.castView(view, R.id.textView_audit_num, "field 'textView_audit_num'");
    view = finder.findRequiredView(source, R.id.textView_audit_weight, "field 'textView_audit_weight'");
    target.textView_audit_weight = finder.castView(view, R.id.textView_audit_weight, "field 'textView_audit_weight'");
    view = finder.findRequiredView(source, R.id.textView_audit_reason, "field 'textView_audit_reason'");
    target.textView_audit_reason = finder.castView(view, R.id.textView_audit_reason, "field 'textView_audit_reason'");
    view = finder.findRequiredView(source, R.id.layout_audit_content, "field 'layout_audit_content'");
    target.layout_audit_content = finder.castView(view, R.id.layout_audit_content, "field 'layout_audit_content'");
    view = finder.findRequiredView(source, R.id.layout_audit_num, "field 'layout_audit_num'");
    target.layout_audit_num = finder.castView(view, R.id.layout_audit_num, "field 'layout_audit_num'");
    view = finder.findRequiredView(source, R.id.layout_audit_weight, "field 'layout_audit_weight'");
    target.layout_audit_weight = finder.castView(view, R.id.layout_audit_weight, "field 'layout_audit_weight'");
    view = finder.findRequiredView(source, R.id.layout_audit_reason, "field 'layout_audit_reason'");
    target.layout_audit_reason = finder.castView(view, R.id.layout_audit_reason, "field 'layout_audit_reason'");
    // These three are looked up like the rest; the activity sets their text and click handling
    // itself.
    view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
    target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
    view = finder.findRequiredView(source, R.id.textView_top_right, "field 'textView_top_right'");
    target.textView_top_right = finder.castView(view, R.id.textView_top_right, "field 'textView_top_right'");
    view = finder.findRequiredView(source, R.id.textview_xianzhong, "field 'textview_xianzhong'");
    target.textview_xianzhong = finder.castView(view, R.id.textview_xianzhong, "field 'textview_xianzhong'");
    view = finder.findRequiredView(source, R.id.layout_coll_teshu, "field 'layout_coll_teshu'");
    target.layout_coll_teshu = finder.castView(view, R.id.layout_coll_teshu, "field 'layout_coll_teshu'");
    view = finder.findRequiredView(source, R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'");
    target.layout_coll_teshu1 = finder.castView(view, R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'");
    view = finder.findRequiredView(source, R.id.textView_address, "field 'textView_address'");
    target.textView_address = finder.castView(view, R.id.textView_address, "field 'textView_address'");
    view = finder.findRequiredView(source, R.id.textView_address_content, "field 'textView_address_content'");
    target.textView_address_content = finder.castView(view, R.id.textView_address_content, "field 'textView_address_content'");
    view = finder.findRequiredView(source, R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'");
    target.layout_ln_ins_num = finder.castView(view, R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'");
    view = finder.findRequiredView(source, R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'");
    target.editText_ln_ins_count = finder.castView(view, R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'");
  }

  /**
   * Sets every field that bind assigned back to null, so the activity no longer refers to the
   * views. The listeners set in bind stay on the views, and nothing here checks that bind ran
   * first.
   */
  @Override public void unbind(T target) {
    // The order mirrors bind. A field added to bind needs a matching line here, or it keeps its
    // view after unbind.
    target.editText_remark = null;
    target.editText_dead_count = null;
    target.textView_shouji_date = null;
    target.editText_dead_reason = null;
    target.textView_farms = null;
    target.imageview_mingzi = null;
    target.imageview_farms = null;
    target.imageview_vet = null;
    target.linearlayout_content = null;
    target.linearLayout_load_content = null;
    // Clearing gridView leaves its item listener attached to the grid itself.
    target.gridView = null;
    target.layout_no_ins4 = null;
    target.layout_no_ins5 = null;
    target.listview_insurance = null;
    target.imageview_insurance = null;
    target.spinner_type = null;
    target.layout_xianzhong = null;
    target.layout_shoujizhongliang = null;
    target.layout_shouyi = null;
    target.editText_shoujizhongliang = null;
    target.test_yangzhihu_tip = null;
    target.layout_baoxiangongsi = null;
    target.editText_baoxiangongsi = null;
    target.layout_hesuanshuliang = null;
    target.editText_hesuanshuliang = null;
    target.layout_shoujizhongliang1 = null;
    target.editText_shoujizhongliang1 = null;
    target.textView_audit = null;
    target.textView_audit_content = null;
    target.textView_audit_num = null;
    target.textView_audit_weight = null;
    target.textView_audit_reason = null;
    target.layout_audit_content = null;
    target.layout_audit_num = null;
    target.layout_audit_weight = null;
    target.layout_audit_reason = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
    target.textView_top_right = null;
    target.textview_xianzhong = null;
    target.layout_coll_teshu = null;
    target.layout_coll_teshu1 = null;
    target.textView_address = null;
    target.textView_address_content = null;
    target.layout_ln_ins_num = null;
    target.editText_ln_ins_count = null;
  }
}
