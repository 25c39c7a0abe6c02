/*
 * Connects views in the farm registration layout to fields of a FarmsRegisterActivity, and sends
 * clicks on six of those views to methods of that activity. The ButterKnife runtime calls bind
 * once the views exist, passing a Finder that searches the given source, and calls unbind later to
 * drop the references. Every lookup uses findRequiredView, so if the layout lacks any of these
 * ids, binding fails at once instead of leaving a null field behind. The binder and the activity
 * share state only through the activity's fields, which bind writes and unbind clears.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * The binder is generic over T, bounded by FarmsRegisterActivity, so subclasses type-check against
 * it too. It reads and writes the activity's fields and methods directly from this package, so
 * none of them may be private.
 */
public class FarmsRegisterActivity$$ViewBinder<T extends com.solraren.saasyzjg.view.activity.FarmsRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it. The Finder resolves every id
   * against source, so all of these ids must be present in the hierarchy that source leads to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds every lookup in turn, so each listener has to be attached before the next
    // lookup overwrites it.
    View view;
    // The quoted text is used only in the error raised when the id is missing, so that the error
    // names the field that could not be bound.
    view = finder.findRequiredView(source, R.id.editText_yangzhi, "field 'editText_yangzhi'");
    // castView infers its result type from the field being assigned. If the widget in the layout
    // is not an instance of that field's declared type, binding fails here with the same
    // description rather than at some later use.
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
    // The spinner is bound just like the text fields: castView only checks the type, and no item
    // listener is attached here.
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
    // This description names both the field and the click method, because one view feeds both
    // bindings, so an error here points at each of them.
    view = finder.findRequiredView(source, R.id.textView_yinhang, "field 'textView_yinhang' and method 'yinhang'");
    target.textView_yinhang = finder.castView(view, R.id.textView_yinhang, "field 'textView_yinhang'");
    // DebouncingOnClickListener keeps one enable flag shared by all such listeners. A click turns
    // the flag off and posts a task to turn it back on, so a second tap on any bound view before
    // that task runs is dropped. A quick double tap therefore calls yinhang only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs on the main thread with the activity as receiver. The clicked view is not passed
        // on, so yinhang cannot tell which view triggered it.
        target.yinhang();
      }
    });
    // The local is reassigned only after the listener above is set, so that listener stays on the
    // textView_yinhangid view's predecessor, textView_yinhang.
    view = finder.findRequiredView(source, R.id.textView_yinhangid, "field 'textView_yinhangid'");
    target.textView_yinhangid = finder.castView(view, R.id.textView_yinhangid, "field 'textView_yinhangid'");
    view = finder.findRequiredView(source, R.id.listview_insurance, "field 'listview_insurance'");
    target.listview_insurance = finder.castView(view, R.id.listview_insurance, "field 'listview_insurance'");
    view = finder.findRequiredView(source, R.id.textView_farm_type, "field 'textView_farm_type'");
    target.textView_farm_type = finder.castView(view, R.id.textView_farm_type, "field 'textView_farm_type'");
    // table_insurance is both stored and made clickable, with its clicks going to isToubao. The
    // textView_istoubao and layout_insurance fields bound earlier get no listener here.
    view = finder.findRequiredView(source, R.id.table_insurance, "field 'table_insurance' and method 'isToubao'");
    target.table_insurance = finder.castView(view, R.id.table_insurance, "field 'table_insurance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Like every method bound in this binder, isToubao is called with no argument, so any
        // state it needs must come from the activity's fields.
        target.isToubao();
      }
    });
    view = finder.findRequiredView(source, R.id.yinhang_tips, "field 'yinhang_tips'");
    target.yinhang_tips = finder.castView(view, R.id.yinhang_tips, "field 'yinhang_tips'");
    view = finder.findRequiredView(source, R.id.card_tips, "field 'card_tips'");
    target.card_tips = finder.castView(view, R.id.card_tips, "field 'card_tips'");
    view = finder.findRequiredView(source, R.id.editText_siyang_count, "field 'editText_siyang_count'");
    target.editText_siyang_count = finder.castView(view, R.id.editText_siyang_count, "field 'editText_siyang_count'");
    // The submit button is bound like the others, and because of the shared debounce a fast double
    // tap calls submitform once rather than twice.
    view = finder.findRequiredView(source, R.id.button_submit_operate, "field 'button_submit_operate' and method 'submitform'");
    target.button_submit_operate = finder.castView(view, R.id.button_submit_operate, "field 'button_submit_operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitform();
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    view = finder.findRequiredView(source, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
    target.linearLayout_init_content = finder.castView(view, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
    // Here the container view itself, not a child text view, takes the click for shoujidian. A tap
    // anywhere inside it that no child consumes reaches that method.
    view = finder.findRequiredView(source, R.id.layout_shoujidian, "field 'layout_shoujidian' and method 'shoujidian'");
    target.layout_shoujidian = finder.castView(view, R.id.layout_shoujidian, "field 'layout_shoujidian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shoujidian();
      }
    });
    // The name and id text views for shoujidian and fenzhan are plain bindings with no listeners;
    // only their container views react to clicks.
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
    // Each count field is bound separately from the view next to it, so the activity reaches the
    // label and the count through different fields.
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
    view = finder.findRequiredView(source, R.id.farm_zhuceleibie, "field 'farm_zhuceleibie'");
    target.farm_zhuceleibie = finder.castView(view, R.id.farm_zhuceleibie, "field 'farm_zhuceleibie'");
    // Clicks on farm_address call set. The description records that pairing for the error message,
    // exactly as for the other clickable views.
    view = finder.findRequiredView(source, R.id.farm_address, "field 'farm_address' and method 'set'");
    target.farm_address = finder.castView(view, R.id.farm_address, "field 'farm_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
    // This is the last binding, and it runs only if every earlier lookup succeeded, because a
    // failed lookup throws and leaves the remaining fields unassigned.
    view = finder.findRequiredView(source, R.id.farm_fenzhan, "field 'farm_fenzhan' and method 'fenzhan'");
    target.farm_fenzhan = finder.castView(view, R.id.farm_fenzhan, "field 'farm_fenzhan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fenzhan();
      }
    });
  }

  /**
   * Releases the binding by setting every field written in bind back to null. After this runs,
   * activity code that reads these fields gets null, so any such code must run before unbind or
   * check for null.
   */
  @Override public void unbind(T target) {
    // The order mirrors bind. A field added to bind must also be cleared here, or it keeps
    // pointing at the old view.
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
    target.button_submit_operate = null;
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
    target.farm_zhuceleibie = null;
    target.farm_address = null;
    target.farm_fenzhan = null;
  }
}
