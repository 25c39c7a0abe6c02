/*
 * Binds the views of DJfarmActivity's layout to that activity's fields, wires five click handlers,
 * and later clears those fields. bind walks a fixed list of resource ids. For each id it asks the
 * Finder for the view within source, casts it to the field's declared type and stores it on
 * target. For five of those ids it also attaches a debouncing click listener that calls a
 * no-argument method on target. unbind assigns null to every field that bind set, so the fields
 * are usable only between bind and unbind; the class keeps no state of its own.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * Sits in the activity's package and assigns the target's fields directly, so those fields cannot
 * be private. T lets the same binder serve DJfarmActivity or any subclass of it.
 */
public class DJfarmActivity$$ViewBinder<T extends DJfarmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it. Views are looked up in the
   * listed order. If one is missing, the method stops there with an exception: fields assigned
   * above it stay set, and later ones stay untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. After each findRequiredView it holds the
    // view that the next castView and, where present, setOnClickListener act on.
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source, and the
    // quoted description is what its error message names. A layout without this id therefore fails
    // at bind time instead of later through a null field.
    view = finder.findRequiredView(source, R.id.editText_yangzhi, "field 'editText_yangzhi'");
    // castView infers the wanted type from the field being assigned and reports the same
    // description if the view is of another class. The id is passed only for that message.
    target.editText_yangzhi = finder.castView(view, R.id.editText_yangzhi, "field 'editText_yangzhi'");
    view = finder.findRequiredView(source, R.id.editText_fuzeren, "field 'editText_fuzeren'");
    target.editText_fuzeren = finder.castView(view, R.id.editText_fuzeren, "field 'editText_fuzeren'");
    view = finder.findRequiredView(source, R.id.editText_dianhua1, "field 'editText_dianhua1'");
    target.editText_dianhua1 = finder.castView(view, R.id.editText_dianhua1, "field 'editText_dianhua1'");
    view = finder.findRequiredView(source, R.id.editText_dianhua2, "field 'editText_dianhua2'");
    target.editText_dianhua2 = finder.castView(view, R.id.editText_dianhua2, "field 'editText_dianhua2'");
    view = finder.findRequiredView(source, R.id.editText_kaihu, "field 'editText_kaihu'");
    target.editText_kaihu = finder.castView(view, R.id.editText_kaihu, "field 'editText_kaihu'");
    view = finder.findRequiredView(source, R.id.editText_shenfen, "field 'editText_shenfen'");
    target.editText_shenfen = finder.castView(view, R.id.editText_shenfen, "field 'editText_shenfen'");
    view = finder.findRequiredView(source, R.id.editText_card, "field 'editText_card'");
    target.editText_card = finder.castView(view, R.id.editText_card, "field 'editText_card'");
    view = finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
    target.editText_remark = finder.castView(view, R.id.editText_remark, "field 'editText_remark'");
    view = finder.findRequiredView(source, R.id.textView_address, "field 'textView_address'");
    target.textView_address = finder.castView(view, R.id.textView_address, "field 'textView_address'");
    view = finder.findRequiredView(source, R.id.layout_insurance, "field 'layout_insurance'");
    target.layout_insurance = finder.castView(view, R.id.layout_insurance, "field 'layout_insurance'");
    view = finder.findRequiredView(source, R.id.textView_istoubao, "field 'textView_istoubao'");
    target.textView_istoubao = finder.castView(view, R.id.textView_istoubao, "field 'textView_istoubao'");
    // spinner_type gets no listener here, so any selection handling on it is not wired by this
    // binder.
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spinner_type'");
    target.spinner_type = finder.castView(view, R.id.spinner_type, "field 'spinner_type'");
    view = finder.findRequiredView(source, R.id.tablerow2_cunlan, "field 'tablerow2_cunlan'");
    target.tablerow2_cunlan = finder.castView(view, R.id.tablerow2_cunlan, "field 'tablerow2_cunlan'");
    view = finder.findRequiredView(source, R.id.tablerow1_cunlan, "field 'tablerow1_cunlan'");
    target.tablerow1_cunlan = finder.castView(view, R.id.tablerow1_cunlan, "field 'tablerow1_cunlan'");
    view = finder.findRequiredView(source, R.id.tablerow_animal, "field 'tablerow_animal'");
    target.tablerow_animal = finder.castView(view, R.id.tablerow_animal, "field 'tablerow_animal'");
    view = finder.findRequiredView(source, R.id.tablerow_siyang, "field 'tablerow_siyang'");
    target.tablerow_siyang = finder.castView(view, R.id.tablerow_siyang, "field 'tablerow_siyang'");
    view = finder.findRequiredView(source, R.id.name2_cunlan, "field 'name2_cunlan'");
    target.name2_cunlan = finder.castView(view, R.id.name2_cunlan, "field 'name2_cunlan'");
    view = finder.findRequiredView(source, R.id.editText_cunlan_count1, "field 'editText_cunlan_count1'");
    target.editText_cunlan_count1 = finder.castView(view, R.id.editText_cunlan_count1, "field 'editText_cunlan_count1'");
    view = finder.findRequiredView(source, R.id.editText_cunlan_count2, "field 'editText_cunlan_count2'");
    target.editText_cunlan_count2 = finder.castView(view, R.id.editText_cunlan_count2, "field 'editText_cunlan_count2'");
    // The description names both the field and the method yinhang, because this one view serves
    // both purposes; a failure here concerns either binding.
    view = finder.findRequiredView(source, R.id.textView_yinhang, "field 'textView_yinhang' and method 'yinhang'");
    target.textView_yinhang = finder.castView(view, R.id.textView_yinhang, "field 'textView_yinhang'");
    // The listener goes on the view found above rather than on the cast field, but both refer to
    // the same object. DebouncingOnClickListener ignores clicks until the main thread has run its
    // reset, so taps arriving before that reset do not call the method again.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The clicked view p0 is not forwarded; yinhang is called with no arguments, so it
          // cannot tell from its parameters which view triggered it.
          target.yinhang();
        }
      });
    view = finder.findRequiredView(source, R.id.textView_yinhangid, "field 'textView_yinhangid'");
    target.textView_yinhangid = finder.castView(view, R.id.textView_yinhangid, "field 'textView_yinhangid'");
    view = finder.findRequiredView(source, R.id.listview_insurance, "field 'listview_insurance'");
    target.listview_insurance = finder.castView(view, R.id.listview_insurance, "field 'listview_insurance'");
    view = finder.findRequiredView(source, R.id.textView_farm_type, "field 'textView_farm_type'");
    target.textView_farm_type = finder.castView(view, R.id.textView_farm_type, "field 'textView_farm_type'");
    // table_insurance is both a field and a click target; a tap on it calls isToubao. The
    // textView_istoubao field bound earlier is a plain field with no listener.
    view = finder.findRequiredView(source, R.id.table_insurance, "field 'table_insurance' and method 'isToubao'");
    target.table_insurance = finder.castView(view, R.id.table_insurance, "field 'table_insurance'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.isToubao();
        }
      });
    view = finder.findRequiredView(source, R.id.yinhang_tips, "field 'yinhang_tips'");
    target.yinhang_tips = finder.castView(view, R.id.yinhang_tips, "field 'yinhang_tips'");
    view = finder.findRequiredView(source, R.id.card_tips, "field 'card_tips'");
    target.card_tips = finder.castView(view, R.id.card_tips, "field 'card_tips'");
    view = finder.findRequiredView(source, R.id.editText_siyang_count, "field 'editText_siyang_count'");
    target.editText_siyang_count = finder.castView(view, R.id.editText_siyang_count, "field 'editText_siyang_count'");
    view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    view = finder.findRequiredView(source, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
    target.linearLayout_init_content = finder.castView(view, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
    // Same field-and-click pattern for layout_shoujidian, which calls shoujidian. The
    // textView_shoujidian_name and textView_shoujidian_id fields bound right after are plain
    // fields with no listener.
    view = finder.findRequiredView(source, R.id.layout_shoujidian, "field 'layout_shoujidian' and method 'shoujidian'");
    target.layout_shoujidian = finder.castView(view, R.id.layout_shoujidian, "field 'layout_shoujidian'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.shoujidian();
        }
      });
    view = finder.findRequiredView(source, R.id.textView_shoujidian_name, "field 'textView_shoujidian_name'");
    target.textView_shoujidian_name = finder.castView(view, R.id.textView_shoujidian_name, "field 'textView_shoujidian_name'");
    view = finder.findRequiredView(source, R.id.textView_shoujidian_id, "field 'textView_shoujidian_id'");
    target.textView_shoujidian_id = finder.castView(view, R.id.textView_shoujidian_id, "field 'textView_shoujidian_id'");
    view = finder.findRequiredView(source, R.id.textView_fenzhan_name, "field 'textView_fenzhan_name'");
    target.textView_fenzhan_name = finder.castView(view, R.id.textView_fenzhan_name, "field 'textView_fenzhan_name'");
    view = finder.findRequiredView(source, R.id.textView_fenzhan_id, "field 'textView_fenzhan_id'");
    target.textView_fenzhan_id = finder.castView(view, R.id.textView_fenzhan_id, "field 'textView_fenzhan_id'");
    view = finder.findRequiredView(source, R.id.tablerow1_dangqiancunlan, "field 'tablerow1_dangqiancunlan'");
    target.tablerow1_dangqiancunlan = finder.castView(view, R.id.tablerow1_dangqiancunlan, "field 'tablerow1_dangqiancunlan'");
    view = finder.findRequiredView(source, R.id.editText_dangqiancunlan_count1, "field 'editText_dangqiancunlan_count1'");
    target.editText_dangqiancunlan_count1 = finder.castView(view, R.id.editText_dangqiancunlan_count1, "field 'editText_dangqiancunlan_count1'");
    view = finder.findRequiredView(source, R.id.nainiu_cunlan, "field 'nainiu_cunlan'");
    target.nainiu_cunlan = finder.castView(view, R.id.nainiu_cunlan, "field 'nainiu_cunlan'");
    view = finder.findRequiredView(source, R.id.nainiu_cunlan_count, "field 'nainiu_cunlan_count'");
    target.nainiu_cunlan_count = finder.castView(view, R.id.nainiu_cunlan_count, "field 'nainiu_cunlan_count'");
    view = finder.findRequiredView(source, R.id.chengniu_cunlan, "field 'chengniu_cunlan'");
    target.chengniu_cunlan = finder.castView(view, R.id.chengniu_cunlan, "field 'chengniu_cunlan'");
    view = finder.findRequiredView(source, R.id.chengniu_cunlan_count, "field 'chengniu_cunlan_count'");
    target.chengniu_cunlan_count = finder.castView(view, R.id.chengniu_cunlan_count, "field 'chengniu_cunlan_count'");
    view = finder.findRequiredView(source, R.id.duniu_cunlan, "field 'duniu_cunlan'");
    target.duniu_cunlan = finder.castView(view, R.id.duniu_cunlan, "field 'duniu_cunlan'");
    view = finder.findRequiredView(source, R.id.duniu_cunlan_count, "field 'duniu_cunlan_count'");
    target.duniu_cunlan_count = finder.castView(view, R.id.duniu_cunlan_count, "field 'duniu_cunlan_count'");
    view = finder.findRequiredView(source, R.id.textView_zhuceleibie, "field 'textView_zhuceleibie'");
    target.textView_zhuceleibie = finder.castView(view, R.id.textView_zhuceleibie, "field 'textView_zhuceleibie'");
    view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
    target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
    view = finder.findRequiredView(source, R.id.textView_top_right, "field 'textView_top_right'");
    target.textView_top_right = finder.castView(view, R.id.textView_top_right, "field 'textView_top_right'");
    // farm_fenzhan calls fenzhan on click. textView_fenzhan_name and textView_fenzhan_id were
    // bound earlier as plain fields without listeners.
    view = finder.findRequiredView(source, R.id.farm_fenzhan, "field 'farm_fenzhan' and method 'fenzhan'");
    target.farm_fenzhan = finder.castView(view, R.id.farm_fenzhan, "field 'farm_fenzhan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.fenzhan();
        }
      });
    // Last lookup: farm_address calls set on click. Because it comes last, a missing farm_address
    // id makes bind throw after every other field has already been assigned.
    view = finder.findRequiredView(source, R.id.farm_address, "field 'farm_address' and method 'set'");
    target.farm_address = finder.castView(view, R.id.farm_address, "field 'farm_address'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.set();
        }
      });
  }

  /**
   * Only assigns null to the fields. It does not remove the click listeners set in bind or change
   * the views themselves. After it returns, activity code reading any of these fields sees null.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order bind assigned them, one line per field bound there.
    target.editText_yangzhi = null;
    target.editText_fuzeren = null;
    target.editText_dianhua1 = null;
    target.editText_dianhua2 = null;
    target.editText_kaihu = null;
    target.editText_shenfen = null;
    target.editText_card = null;
    target.editText_remark = null;
    target.textView_address = null;
    target.layout_insurance = null;
    target.textView_istoubao = null;
    target.spinner_type = null;
    target.tablerow2_cunlan = null;
    target.tablerow1_cunlan = null;
    target.tablerow_animal = null;
    target.tablerow_siyang = null;
    target.name2_cunlan = null;
    target.editText_cunlan_count1 = null;
    target.editText_cunlan_count2 = null;
    target.textView_yinhang = null;
    target.textView_yinhangid = null;
    target.listview_insurance = null;
    target.textView_farm_type = null;
    target.table_insurance = null;
    target.yinhang_tips = null;
    target.card_tips = null;
    target.editText_siyang_count = null;
    target.linearLayout_load_content = null;
    target.linearLayout_init_content = null;
    target.layout_shoujidian = null;
    target.textView_shoujidian_name = null;
    target.textView_shoujidian_id = null;
    target.textView_fenzhan_name = null;
    target.textView_fenzhan_id = null;
    target.tablerow1_dangqiancunlan = null;
    target.editText_dangqiancunlan_count1 = null;
    target.nainiu_cunlan = null;
    target.nainiu_cunlan_count = null;
    target.chengniu_cunlan = null;
    target.chengniu_cunlan_count = null;
    target.duniu_cunlan = null;
    target.duniu_cunlan_count = null;
    target.textView_zhuceleibie = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
    target.textView_top_right = null;
    target.farm_fenzhan = null;
    // Each field that bind assigns appears once in this list, so a field added to bind needs a
    // matching line here for unbind to release it.
    target.farm_address = null;
  }
}
