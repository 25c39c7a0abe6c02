/*
 * Connects the detail screen's fields to the views of its layout and wires two of those views to
 * callbacks on the screen. bind looks up each view by resource id through the ButterKnife finder,
 * casts it to the type of the matching field on target, and stores it. The views at R.id.allPic
 * and R.id.textView_top_right also get listeners that forward to target.touchItemGridview and
 * target.dayin. unbind undoes only the field half, setting each field that bind assigned back to
 * null. bind needs a source that already contains these ids, and the target's fields stay null
 * until it has run.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * Typed on T so the same binder works for the activity and any subclass of it. It reads and writes
 * the target's fields and calls its two handler methods directly from this package, so those
 * members cannot be private or the class will not compile.
 */
public class CollPigBatchDetailActivity$$ViewBinder<T extends CollPigBatchDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent of the others, so the order of lines only matters when a lookup
   * throws: the fields above that point are already set and the ones below stay untouched. target
   * is final because the two anonymous listeners below capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The third argument is only a label for the error raised when the id is absent from source.
    // findRequiredView does not hand back null, so the field either ends up holding a real view or
    // bind stops at this line.
    target.editText_remark = finder.castView((View) finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'"), R.id.editText_remark, "field 'editText_remark'");
    target.editText_dead_count = finder.castView((View) finder.findRequiredView(source, R.id.editText_dead_count, "field 'editText_dead_count'"), R.id.editText_dead_count, "field 'editText_dead_count'");
    target.textView_shouji_date = finder.castView((View) finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'"), R.id.textView_shouji_date, "field 'textView_shouji_date'");
    target.editText_dead_reason = finder.castView((View) finder.findRequiredView(source, R.id.editText_dead_reason, "field 'editText_dead_reason'"), R.id.editText_dead_reason, "field 'editText_dead_reason'");
    target.textView_farms = finder.castView((View) finder.findRequiredView(source, R.id.textView_farms, "field 'textView_farms'"), R.id.textView_farms, "field 'textView_farms'");
    // The three image views and the content layouts are only stored. This binder sets no images,
    // visibility or listeners on them.
    target.imageview_mingzi = finder.castView((View) finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_mingzi'"), R.id.imageview_mingzi, "field 'imageview_mingzi'");
    target.imageview_farms = finder.castView((View) finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_farms'"), R.id.imageview_farms, "field 'imageview_farms'");
    target.imageview_vet = finder.castView((View) finder.findRequiredView(source, R.id.imageview_vet, "field 'imageview_vet'"), R.id.imageview_vet, "field 'imageview_vet'");
    target.linearlayout_content = finder.castView((View) finder.findRequiredView(source, R.id.linearlayout_content, "field 'linearlayout_content'"), R.id.linearlayout_content, "field 'linearlayout_content'");
    target.linearLayout_load_content = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'"), R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    // Shared holder for the two views that need both a field and a listener. It is reassigned for
    // the second of them, so it does not keep referring to the grid after that point.
    View view;
    // The label names both the field and touchItemGridview, so a missing R.id.allPic is reported
    // as breaking the field and the click handler together.
    view = (View) finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
    // The field is assigned before the listener is attached. The same raw view is then cast to
    // AdapterView with a plain Java cast, so a view of the wrong kind fails there with an ordinary
    // ClassCastException rather than the labelled binder error.
    target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // The AdapterView calls this once per item click, on the main thread, with the grid, the
        // tapped child view, its position and its id.
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // All four arguments pass straight through unchanged. For example, tapping the third
          // cell of the grid gives position 2, and id is whatever the adapter's getItemId returns
          // for index 2.
          target.touchItemGridview(parent, itemView, position, id);
        }
      });
    // The plain pattern resumes here: look up by id, cast to the field's declared type, assign. A
    // layout view whose type is not assignable to that field's type makes bind fail on that line.
    target.layout_no_ins4 = finder.castView((View) finder.findRequiredView(source, R.id.layout_no_ins4, "field 'layout_no_ins4'"), R.id.layout_no_ins4, "field 'layout_no_ins4'");
    target.layout_no_ins5 = finder.castView((View) finder.findRequiredView(source, R.id.layout_no_ins5, "field 'layout_no_ins5'"), R.id.layout_no_ins5, "field 'layout_no_ins5'");
    target.imageview_insurance = finder.castView((View) finder.findRequiredView(source, R.id.imageview_insurance, "field 'imageview_insurance'"), R.id.imageview_insurance, "field 'imageview_insurance'");
    // The spinner is bound as a view only. No selection listener is attached to it in this binder.
    target.spinner_type = finder.castView((View) finder.findRequiredView(source, R.id.spinner_type, "field 'spinner_type'"), R.id.spinner_type, "field 'spinner_type'");
    target.layout_xianzhong = finder.castView((View) finder.findRequiredView(source, R.id.layout_xianzhong, "field 'layout_xianzhong'"), R.id.layout_xianzhong, "field 'layout_xianzhong'");
    target.layout_shoujizhongliang = finder.castView((View) finder.findRequiredView(source, R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'"), R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'");
    target.editText_shoujizhongliang = finder.castView((View) finder.findRequiredView(source, R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'"), R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'");
    // Tip text view and the input layouts around it are only stored here. Their text and
    // visibility are not touched by the binder.
    target.test_yangzhihu_tip = finder.castView((View) finder.findRequiredView(source, R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'"), R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'");
    target.layout_baoxiangongsi = finder.castView((View) finder.findRequiredView(source, R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'"), R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'");
    target.editText_baoxiangongsi = finder.castView((View) finder.findRequiredView(source, R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'"), R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'");
    target.layout_hesuanshuliang = finder.castView((View) finder.findRequiredView(source, R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'"), R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'");
    target.editText_hesuanshuliang = finder.castView((View) finder.findRequiredView(source, R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'"), R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'");
    target.layout_shoujizhongliang1 = finder.castView((View) finder.findRequiredView(source, R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'"), R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'");
    target.editText_shoujizhongliang1 = finder.castView((View) finder.findRequiredView(source, R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'"), R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'");
    target.textview_xianzhong = finder.castView((View) finder.findRequiredView(source, R.id.textview_xianzhong, "field 'textview_xianzhong'"), R.id.textview_xianzhong, "field 'textview_xianzhong'");
    // Second view that needs both a field and a callback. Its label names dayin, so a missing id
    // also identifies that handler as affected.
    view = (View) finder.findRequiredView(source, R.id.textView_top_right, "field 'textView_top_right' and method 'dayin'");
    // The field is set before the listener, matching the grid case, so target.textView_top_right
    // refers to the same view that dayin is triggered from.
    target.textView_top_right = finder.castView(view, R.id.textView_top_right, "field 'textView_top_right'");
    // ButterKnife's DebouncingOnClickListener is used instead of a plain OnClickListener. A second
    // click that arrives before the debouncer re-enables clicks on the main thread is dropped, so
    // a quick double tap runs dayin once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view passed in is the one stored in textView_top_right. It is not used,
        // because dayin takes no arguments.
        @Override public void doClick(
          View clicked
        ) {
          // Runs on the main thread, where click events are delivered. A long-running call here
          // stalls the screen until it returns.
          target.dayin();
        }
      });
    // Navigation logo and title views are stored for the target to use. No text or click handling
    // is set on them here.
    target.rl_nav_logo = finder.castView((View) finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'"), R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.topMainTextView = finder.castView((View) finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'"), R.id.topMainTextView, "field 'topMainTextView'");
    // Container layouts for the groups bound below. This binder stores them but never changes
    // their visibility.
    target.layout_coll_ins_a = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a, "field 'layout_coll_ins_a'"), R.id.layout_coll_ins_a, "field 'layout_coll_ins_a'");
    target.layout_coll_ins_b = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b, "field 'layout_coll_ins_b'"), R.id.layout_coll_ins_b, "field 'layout_coll_ins_b'");
    target.layout_coll_muzhu = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_muzhu, "field 'layout_coll_muzhu'"), R.id.layout_coll_muzhu, "field 'layout_coll_muzhu'");
    // The a group has five numbered rows. Each row has a code_start, a code_end and a num field,
    // and all three share a suffix from 1 to 5. The parts of one row are spread across three runs
    // of lines, so adding a sixth row needs a line in each run, a layout_coll_ins_a_addview6
    // binding and matching null assignments in unbind.
    target.et_coll_ins_a_code_start1 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start1, "field 'et_coll_ins_a_code_start1'"), R.id.et_coll_ins_a_code_start1, "field 'et_coll_ins_a_code_start1'");
    target.et_coll_ins_a_code_start2 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start2, "field 'et_coll_ins_a_code_start2'"), R.id.et_coll_ins_a_code_start2, "field 'et_coll_ins_a_code_start2'");
    target.et_coll_ins_a_code_start3 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start3, "field 'et_coll_ins_a_code_start3'"), R.id.et_coll_ins_a_code_start3, "field 'et_coll_ins_a_code_start3'");
    target.et_coll_ins_a_code_start4 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start4, "field 'et_coll_ins_a_code_start4'"), R.id.et_coll_ins_a_code_start4, "field 'et_coll_ins_a_code_start4'");
    target.et_coll_ins_a_code_start5 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start5, "field 'et_coll_ins_a_code_start5'"), R.id.et_coll_ins_a_code_start5, "field 'et_coll_ins_a_code_start5'");
    // End-code fields for a rows 1 to 5. They carry the same suffixes as the start-code fields
    // just above.
    target.et_coll_ins_a_code_end1 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end1, "field 'et_coll_ins_a_code_end1'"), R.id.et_coll_ins_a_code_end1, "field 'et_coll_ins_a_code_end1'");
    target.et_coll_ins_a_code_end2 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end2, "field 'et_coll_ins_a_code_end2'"), R.id.et_coll_ins_a_code_end2, "field 'et_coll_ins_a_code_end2'");
    target.et_coll_ins_a_code_end3 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end3, "field 'et_coll_ins_a_code_end3'"), R.id.et_coll_ins_a_code_end3, "field 'et_coll_ins_a_code_end3'");
    target.et_coll_ins_a_code_end4 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end4, "field 'et_coll_ins_a_code_end4'"), R.id.et_coll_ins_a_code_end4, "field 'et_coll_ins_a_code_end4'");
    target.et_coll_ins_a_code_end5 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end5, "field 'et_coll_ins_a_code_end5'"), R.id.et_coll_ins_a_code_end5, "field 'et_coll_ins_a_code_end5'");
    // Count fields for the same five a rows, again with suffixes 1 to 5.
    target.et_coll_ins_a_num1 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num1, "field 'et_coll_ins_a_num1'"), R.id.et_coll_ins_a_num1, "field 'et_coll_ins_a_num1'");
    target.et_coll_ins_a_num2 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num2, "field 'et_coll_ins_a_num2'"), R.id.et_coll_ins_a_num2, "field 'et_coll_ins_a_num2'");
    target.et_coll_ins_a_num3 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num3, "field 'et_coll_ins_a_num3'"), R.id.et_coll_ins_a_num3, "field 'et_coll_ins_a_num3'");
    target.et_coll_ins_a_num4 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num4, "field 'et_coll_ins_a_num4'"), R.id.et_coll_ins_a_num4, "field 'et_coll_ins_a_num4'");
    target.et_coll_ins_a_num5 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num5, "field 'et_coll_ins_a_num5'"), R.id.et_coll_ins_a_num5, "field 'et_coll_ins_a_num5'");
    // The b group repeats the a group's shape with its own ids: five rows, each with code_start,
    // code_end and num fields suffixed 1 to 5.
    target.et_coll_ins_b_code_start1 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start1, "field 'et_coll_ins_b_code_start1'"), R.id.et_coll_ins_b_code_start1, "field 'et_coll_ins_b_code_start1'");
    target.et_coll_ins_b_code_start2 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start2, "field 'et_coll_ins_b_code_start2'"), R.id.et_coll_ins_b_code_start2, "field 'et_coll_ins_b_code_start2'");
    target.et_coll_ins_b_code_start3 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start3, "field 'et_coll_ins_b_code_start3'"), R.id.et_coll_ins_b_code_start3, "field 'et_coll_ins_b_code_start3'");
    target.et_coll_ins_b_code_start4 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start4, "field 'et_coll_ins_b_code_start4'"), R.id.et_coll_ins_b_code_start4, "field 'et_coll_ins_b_code_start4'");
    target.et_coll_ins_b_code_start5 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start5, "field 'et_coll_ins_b_code_start5'"), R.id.et_coll_ins_b_code_start5, "field 'et_coll_ins_b_code_start5'");
    // End-code fields for b rows 1 to 5, with the same suffixes as the b start-code fields.
    target.et_coll_ins_b_code_end1 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end1, "field 'et_coll_ins_b_code_end1'"), R.id.et_coll_ins_b_code_end1, "field 'et_coll_ins_b_code_end1'");
    target.et_coll_ins_b_code_end2 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end2, "field 'et_coll_ins_b_code_end2'"), R.id.et_coll_ins_b_code_end2, "field 'et_coll_ins_b_code_end2'");
    target.et_coll_ins_b_code_end3 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end3, "field 'et_coll_ins_b_code_end3'"), R.id.et_coll_ins_b_code_end3, "field 'et_coll_ins_b_code_end3'");
    target.et_coll_ins_b_code_end4 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end4, "field 'et_coll_ins_b_code_end4'"), R.id.et_coll_ins_b_code_end4, "field 'et_coll_ins_b_code_end4'");
    target.et_coll_ins_b_code_end5 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end5, "field 'et_coll_ins_b_code_end5'"), R.id.et_coll_ins_b_code_end5, "field 'et_coll_ins_b_code_end5'");
    // Count fields for the five b rows.
    target.et_coll_ins_b_num1 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num1, "field 'et_coll_ins_b_num1'"), R.id.et_coll_ins_b_num1, "field 'et_coll_ins_b_num1'");
    target.et_coll_ins_b_num2 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num2, "field 'et_coll_ins_b_num2'"), R.id.et_coll_ins_b_num2, "field 'et_coll_ins_b_num2'");
    target.et_coll_ins_b_num3 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num3, "field 'et_coll_ins_b_num3'"), R.id.et_coll_ins_b_num3, "field 'et_coll_ins_b_num3'");
    target.et_coll_ins_b_num4 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num4, "field 'et_coll_ins_b_num4'"), R.id.et_coll_ins_b_num4, "field 'et_coll_ins_b_num4'");
    target.et_coll_ins_b_num5 = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num5, "field 'et_coll_ins_b_num5'"), R.id.et_coll_ins_b_num5, "field 'et_coll_ins_b_num5'");
    // The c group has a single row instead of five, so its three ids carry no numeric suffix.
    target.et_coll_ins_c_code_start = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_c_code_start, "field 'et_coll_ins_c_code_start'"), R.id.et_coll_ins_c_code_start, "field 'et_coll_ins_c_code_start'");
    target.et_coll_ins_c_code_end = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_c_code_end, "field 'et_coll_ins_c_code_end'"), R.id.et_coll_ins_c_code_end, "field 'et_coll_ins_c_code_end'");
    target.et_coll_ins_c_num = finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_c_num, "field 'et_coll_ins_c_num'"), R.id.et_coll_ins_c_num, "field 'et_coll_ins_c_num'");
    // Two more container layouts, stored only.
    target.layout_coll_teshu = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_teshu, "field 'layout_coll_teshu'"), R.id.layout_coll_teshu, "field 'layout_coll_teshu'");
    target.layout_coll_teshu1 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'"), R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'");
    // The address label and its content view are bound as separate fields. The binder does not set
    // text on either one.
    target.textView_address = finder.castView((View) finder.findRequiredView(source, R.id.textView_address, "field 'textView_address'"), R.id.textView_address, "field 'textView_address'");
    target.textView_address_content = finder.castView((View) finder.findRequiredView(source, R.id.textView_address_content, "field 'textView_address_content'"), R.id.textView_address_content, "field 'textView_address_content'");
    // Row layouts for the a group. Each has the same suffix as the input fields bound earlier; for
    // example, layout_coll_ins_a_addview3 shares suffix 3 with et_coll_ins_a_code_start3,
    // et_coll_ins_a_code_end3 and et_coll_ins_a_num3.
    target.layout_coll_ins_a_addview1 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview1, "field 'layout_coll_ins_a_addview1'"), R.id.layout_coll_ins_a_addview1, "field 'layout_coll_ins_a_addview1'");
    target.layout_coll_ins_a_addview2 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview2, "field 'layout_coll_ins_a_addview2'"), R.id.layout_coll_ins_a_addview2, "field 'layout_coll_ins_a_addview2'");
    target.layout_coll_ins_a_addview3 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview3, "field 'layout_coll_ins_a_addview3'"), R.id.layout_coll_ins_a_addview3, "field 'layout_coll_ins_a_addview3'");
    target.layout_coll_ins_a_addview4 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview4, "field 'layout_coll_ins_a_addview4'"), R.id.layout_coll_ins_a_addview4, "field 'layout_coll_ins_a_addview4'");
    target.layout_coll_ins_a_addview5 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview5, "field 'layout_coll_ins_a_addview5'"), R.id.layout_coll_ins_a_addview5, "field 'layout_coll_ins_a_addview5'");
    // Row layouts for the b group, suffixed 1 to 5 like the b input fields.
    target.layout_coll_ins_b_addview1 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview1, "field 'layout_coll_ins_b_addview1'"), R.id.layout_coll_ins_b_addview1, "field 'layout_coll_ins_b_addview1'");
    target.layout_coll_ins_b_addview2 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview2, "field 'layout_coll_ins_b_addview2'"), R.id.layout_coll_ins_b_addview2, "field 'layout_coll_ins_b_addview2'");
    target.layout_coll_ins_b_addview3 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview3, "field 'layout_coll_ins_b_addview3'"), R.id.layout_coll_ins_b_addview3, "field 'layout_coll_ins_b_addview3'");
    target.layout_coll_ins_b_addview4 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview4, "field 'layout_coll_ins_b_addview4'"), R.id.layout_coll_ins_b_addview4, "field 'layout_coll_ins_b_addview4'");
    target.layout_coll_ins_b_addview5 = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview5, "field 'layout_coll_ins_b_addview5'"), R.id.layout_coll_ins_b_addview5, "field 'layout_coll_ins_b_addview5'");
    // Single row layout for the c group, unsuffixed like its inputs.
    target.layout_coll_ins_c_addview = finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_c_addview, "field 'layout_coll_ins_c_addview'"), R.id.layout_coll_ins_c_addview, "field 'layout_coll_ins_c_addview'");
    // Last two lookups. Once bind returns without throwing, every field that unbind clears holds a
    // view.
    target.layout_ln_ins_num = finder.castView((View) finder.findRequiredView(source, R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'"), R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'");
    target.editText_ln_ins_count = finder.castView((View) finder.findRequiredView(source, R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'"), R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'");
  }

  /**
   * Clears the same fields that bind set, in the same order, so the target stops holding its views
   * once the screen is torn down. It does not detach the two listeners attached in bind; those
   * stay on their views and keep a reference to target for as long as the views exist. Calling it
   * before bind, or twice, only writes nulls again.
   */
  @Override public void unbind(T target) {
    // Each line here mirrors one assignment in bind. A field added to bind without a matching line
    // here keeps pointing at its view after unbind.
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
    // gridView is cleared like any other field, but its item-click listener remains set on the
    // view itself.
    target.gridView = null;
    target.layout_no_ins4 = null;
    target.layout_no_ins5 = null;
    target.imageview_insurance = null;
    target.spinner_type = null;
    target.layout_xianzhong = null;
    target.layout_shoujizhongliang = null;
    target.editText_shoujizhongliang = null;
    target.test_yangzhihu_tip = null;
    target.layout_baoxiangongsi = null;
    target.editText_baoxiangongsi = null;
    target.layout_hesuanshuliang = null;
    target.editText_hesuanshuliang = null;
    target.layout_shoujizhongliang1 = null;
    target.editText_shoujizhongliang1 = null;
    target.textview_xianzhong = null;
    // Only the reference is cleared. The debouncing click listener that calls dayin stays attached
    // to the view.
    target.textView_top_right = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
    target.layout_coll_ins_a = null;
    target.layout_coll_ins_b = null;
    target.layout_coll_muzhu = null;
    // a group fields, in the order they were bound: start codes, end codes, then counts for rows 1
    // to 5.
    target.et_coll_ins_a_code_start1 = null;
    target.et_coll_ins_a_code_start2 = null;
    target.et_coll_ins_a_code_start3 = null;
    target.et_coll_ins_a_code_start4 = null;
    target.et_coll_ins_a_code_start5 = null;
    target.et_coll_ins_a_code_end1 = null;
    target.et_coll_ins_a_code_end2 = null;
    target.et_coll_ins_a_code_end3 = null;
    target.et_coll_ins_a_code_end4 = null;
    target.et_coll_ins_a_code_end5 = null;
    target.et_coll_ins_a_num1 = null;
    target.et_coll_ins_a_num2 = null;
    target.et_coll_ins_a_num3 = null;
    target.et_coll_ins_a_num4 = null;
    target.et_coll_ins_a_num5 = null;
    // b group fields, in the same order as the a group.
    target.et_coll_ins_b_code_start1 = null;
    target.et_coll_ins_b_code_start2 = null;
    target.et_coll_ins_b_code_start3 = null;
    target.et_coll_ins_b_code_start4 = null;
    target.et_coll_ins_b_code_start5 = null;
    target.et_coll_ins_b_code_end1 = null;
    target.et_coll_ins_b_code_end2 = null;
    target.et_coll_ins_b_code_end3 = null;
    target.et_coll_ins_b_code_end4 = null;
    target.et_coll_ins_b_code_end5 = null;
    target.et_coll_ins_b_num1 = null;
    target.et_coll_ins_b_num2 = null;
    target.et_coll_ins_b_num3 = null;
    target.et_coll_ins_b_num4 = null;
    target.et_coll_ins_b_num5 = null;
    // The single-row c group.
    target.et_coll_ins_c_code_start = null;
    target.et_coll_ins_c_code_end = null;
    target.et_coll_ins_c_num = null;
    target.layout_coll_teshu = null;
    target.layout_coll_teshu1 = null;
    target.textView_address = null;
    target.textView_address_content = null;
    // Row layouts for the a and b groups, then the c group.
    target.layout_coll_ins_a_addview1 = null;
    target.layout_coll_ins_a_addview2 = null;
    target.layout_coll_ins_a_addview3 = null;
    target.layout_coll_ins_a_addview4 = null;
    target.layout_coll_ins_a_addview5 = null;
    target.layout_coll_ins_b_addview1 = null;
    target.layout_coll_ins_b_addview2 = null;
    target.layout_coll_ins_b_addview3 = null;
    target.layout_coll_ins_b_addview4 = null;
    target.layout_coll_ins_b_addview5 = null;
    target.layout_coll_ins_c_addview = null;
    target.layout_ln_ins_num = null;
    // Last field cleared. From here until bind runs again, any read of these fields through target
    // returns null.
    target.editText_ln_ins_count = null;
  }
}
