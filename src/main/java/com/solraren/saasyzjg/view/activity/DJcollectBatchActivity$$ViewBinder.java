/*
 * Binds the DJcollectBatchActivity screen's layout views to fields on the activity, and unbinds
 * them. The bind method runs one required lookup per id, casts each view to the field's widget
 * type and stores it. It also wires two listeners: item taps on the allPic grid go to
 * touchItemGridview, and clicks on layout_shouyi go to veterinarian_qianming. The unbind method
 * sets the same fields back to null. Every field read by the activity's own code is filled only
 * after bind returns, and reading one after unbind gives null.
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
 * The bound type T is DJcollectBatchActivity or a subclass. The class writes straight into the
 * target's fields, so each field named here must stay visible from this package and keep a type
 * that the cast widget can be assigned to. Renaming or removing a field, or an id in R, breaks
 * this class at compile time rather than at runtime.
 */
public class DJcollectBatchActivity$$ViewBinder<T extends DJcollectBatchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in source order and stops at the first failure: findRequiredView throws
   * IllegalStateException when an id is absent from the hierarchy the finder searches in source,
   * and castView throws IllegalStateException when the view found is not of the expected class.
   * Fields assigned before the failing line stay set and later ones stay untouched, so a
   * half-bound target is possible if an exception is caught higher up. Callers must therefore
   * invoke bind only after the layout holding all these ids is in place.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each line uses the same two-step pattern: a required lookup by id, then a checked cast. The
    // quoted description, here "field 'editText_remark'", only feeds the exception message so a
    // missing or wrong-typed view can be traced to its field. Several editText_ fields are typed
    // as TextView, not EditText, so the cast accepts any TextView subclass, an EditText included.
    target.editText_remark = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'"), R.id.editText_remark, "field 'editText_remark'");
    target.editText_dead_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editText_dead_count, "field 'editText_dead_count'"), R.id.editText_dead_count, "field 'editText_dead_count'");
    target.textView_shouji_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'"), R.id.textView_shouji_date, "field 'textView_shouji_date'");
    target.editText_dead_reason = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editText_dead_reason, "field 'editText_dead_reason'"), R.id.editText_dead_reason, "field 'editText_dead_reason'");
    target.textView_farms = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_farms, "field 'textView_farms'"), R.id.textView_farms, "field 'textView_farms'");
    // The three ImageView fields are cast to ImageView. A layout entry with one of these ids that
    // is a plain View or a TextView would fail the cast with IllegalStateException, not bind
    // silently.
    target.imageview_mingzi = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_mingzi'"), R.id.imageview_mingzi, "field 'imageview_mingzi'");
    target.imageview_farms = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_farms'"), R.id.imageview_farms, "field 'imageview_farms'");
    target.imageview_vet = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_vet, "field 'imageview_vet'"), R.id.imageview_vet, "field 'imageview_vet'");
    // Both containers are cast to LinearLayout, so the layout must declare these ids on
    // LinearLayout or a subclass. Other layout types such as RelativeLayout or FrameLayout fail
    // the cast.
    target.linearlayout_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearlayout_content, "field 'linearlayout_content'"), R.id.linearlayout_content, "field 'linearlayout_content'");
    target.linearLayout_load_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'"), R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    // The grid is looked up once and kept in a local so the same View object serves both the field
    // and the item listener. Its description names the field and the method together, so a missing
    // allPic id reports both. The field name gridView does not match the id allPic, so the id must
    // be used when searching layouts for this view.
    View view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
    // The cast checks only that allPic is a GridView. The listener wiring below then casts the
    // same view again, to AdapterView<?>, which a GridView always satisfies.
    target.gridView = (GridView) finder.castView(view, R.id.allPic, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Runs once per tap on a grid item. Nothing here filters by position or checks the
        // adapter's size, so touchItemGridview receives every tap, including one on the last item
        // or on the only item of a one-item grid.
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id
        ) {
          // Forwards all four arguments unchanged. The listener captures the final target, so the
          // activity stays reachable from the grid view for as long as the view keeps this
          // listener.
          target.touchItemGridview(parent, itemView, position, id);
        }
      });
    // Binding resumes with plain field lookups after the grid. Their order only sets which missing
    // id is reported first, since each line is independent of the others.
    target.layout_no_ins4 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_no_ins4, "field 'layout_no_ins4'"), R.id.layout_no_ins4, "field 'layout_no_ins4'");
    target.layout_no_ins5 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_no_ins5, "field 'layout_no_ins5'"), R.id.layout_no_ins5, "field 'layout_no_ins5'");
    target.imageview_insurance = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_insurance, "field 'imageview_insurance'"), R.id.imageview_insurance, "field 'imageview_insurance'");
    // spinner_type is cast to TextView, so despite its name the layout entry only needs to be a
    // TextView. A real Spinner is not a TextView and would fail this cast.
    target.spinner_type = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.spinner_type, "field 'spinner_type'"), R.id.spinner_type, "field 'spinner_type'");
    target.layout_xianzhong = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_xianzhong, "field 'layout_xianzhong'"), R.id.layout_xianzhong, "field 'layout_xianzhong'");
    target.layout_shoujizhongliang = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'"), R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'");
    target.editText_shoujizhongliang = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'"), R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'");
    // test_yangzhihu_tip is bound like the other fields. Its only link to the rest of this class
    // is its own required lookup, so removing its id from the layout breaks bind at this line.
    target.test_yangzhihu_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'"), R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'");
    target.layout_baoxiangongsi = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'"), R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'");
    target.editText_baoxiangongsi = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'"), R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'");
    target.layout_hesuanshuliang = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'"), R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'");
    target.editText_hesuanshuliang = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'"), R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'");
    target.layout_shoujizhongliang1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'"), R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'");
    target.editText_shoujizhongliang1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'"), R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'");
    // The audit group binds five TextViews and then four LinearLayouts. The activity code can then
    // reach each row's label and its enclosing container separately, for example to change a text
    // or a row's visibility.
    target.textView_audit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_audit, "field 'textView_audit'"), R.id.textView_audit, "field 'textView_audit'");
    target.textView_audit_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_audit_content, "field 'textView_audit_content'"), R.id.textView_audit_content, "field 'textView_audit_content'");
    target.textView_audit_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_audit_num, "field 'textView_audit_num'"), R.id.textView_audit_num, "field 'textView_audit_num'");
    target.textView_audit_weight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_audit_weight, "field 'textView_audit_weight'"), R.id.textView_audit_weight, "field 'textView_audit_weight'");
    target.textView_audit_reason = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_audit_reason, "field 'textView_audit_reason'"), R.id.textView_audit_reason, "field 'textView_audit_reason'");
    target.layout_audit_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_audit_content, "field 'layout_audit_content'"), R.id.layout_audit_content, "field 'layout_audit_content'");
    target.layout_audit_num = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_audit_num, "field 'layout_audit_num'"), R.id.layout_audit_num, "field 'layout_audit_num'");
    target.layout_audit_weight = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_audit_weight, "field 'layout_audit_weight'"), R.id.layout_audit_weight, "field 'layout_audit_weight'");
    target.layout_audit_reason = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_audit_reason, "field 'layout_audit_reason'"), R.id.layout_audit_reason, "field 'layout_audit_reason'");
    // rl_nav_logo is the single RelativeLayout cast in this class. A layout change that turns it
    // into another container type must be matched by changing the field's type, or the cast fails
    // at runtime.
    target.rl_nav_logo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'"), R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.topMainTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'"), R.id.topMainTextView, "field 'topMainTextView'");
    target.textView_top_right = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_top_right, "field 'textView_top_right'"), R.id.textView_top_right, "field 'textView_top_right'");
    target.textview_xianzhong = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_xianzhong, "field 'textview_xianzhong'"), R.id.textview_xianzhong, "field 'textview_xianzhong'");
    target.layout_coll_ins_a = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a, "field 'layout_coll_ins_a'"), R.id.layout_coll_ins_a, "field 'layout_coll_ins_a'");
    target.layout_coll_ins_b = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b, "field 'layout_coll_ins_b'"), R.id.layout_coll_ins_b, "field 'layout_coll_ins_b'");
    target.layout_coll_muzhu = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_muzhu, "field 'layout_coll_muzhu'"), R.id.layout_coll_muzhu, "field 'layout_coll_muzhu'");
    // The a group binds five indexed sets of start code, end code and count fields, 1 through 5,
    // as fifteen TextViews. Adding a sixth set means a new id, a new field, a new line here and a
    // matching null in unbind.
    target.et_coll_ins_a_code_start1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start1, "field 'et_coll_ins_a_code_start1'"), R.id.et_coll_ins_a_code_start1, "field 'et_coll_ins_a_code_start1'");
    target.et_coll_ins_a_code_start2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start2, "field 'et_coll_ins_a_code_start2'"), R.id.et_coll_ins_a_code_start2, "field 'et_coll_ins_a_code_start2'");
    target.et_coll_ins_a_code_start3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start3, "field 'et_coll_ins_a_code_start3'"), R.id.et_coll_ins_a_code_start3, "field 'et_coll_ins_a_code_start3'");
    target.et_coll_ins_a_code_start4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start4, "field 'et_coll_ins_a_code_start4'"), R.id.et_coll_ins_a_code_start4, "field 'et_coll_ins_a_code_start4'");
    target.et_coll_ins_a_code_start5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_start5, "field 'et_coll_ins_a_code_start5'"), R.id.et_coll_ins_a_code_start5, "field 'et_coll_ins_a_code_start5'");
    target.et_coll_ins_a_code_end1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end1, "field 'et_coll_ins_a_code_end1'"), R.id.et_coll_ins_a_code_end1, "field 'et_coll_ins_a_code_end1'");
    target.et_coll_ins_a_code_end2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end2, "field 'et_coll_ins_a_code_end2'"), R.id.et_coll_ins_a_code_end2, "field 'et_coll_ins_a_code_end2'");
    target.et_coll_ins_a_code_end3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end3, "field 'et_coll_ins_a_code_end3'"), R.id.et_coll_ins_a_code_end3, "field 'et_coll_ins_a_code_end3'");
    target.et_coll_ins_a_code_end4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end4, "field 'et_coll_ins_a_code_end4'"), R.id.et_coll_ins_a_code_end4, "field 'et_coll_ins_a_code_end4'");
    target.et_coll_ins_a_code_end5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_code_end5, "field 'et_coll_ins_a_code_end5'"), R.id.et_coll_ins_a_code_end5, "field 'et_coll_ins_a_code_end5'");
    target.et_coll_ins_a_num1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num1, "field 'et_coll_ins_a_num1'"), R.id.et_coll_ins_a_num1, "field 'et_coll_ins_a_num1'");
    target.et_coll_ins_a_num2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num2, "field 'et_coll_ins_a_num2'"), R.id.et_coll_ins_a_num2, "field 'et_coll_ins_a_num2'");
    target.et_coll_ins_a_num3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num3, "field 'et_coll_ins_a_num3'"), R.id.et_coll_ins_a_num3, "field 'et_coll_ins_a_num3'");
    target.et_coll_ins_a_num4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num4, "field 'et_coll_ins_a_num4'"), R.id.et_coll_ins_a_num4, "field 'et_coll_ins_a_num4'");
    target.et_coll_ins_a_num5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_a_num5, "field 'et_coll_ins_a_num5'"), R.id.et_coll_ins_a_num5, "field 'et_coll_ins_a_num5'");
    // The b group repeats the a group's shape exactly: five start fields, five end fields and five
    // count fields, indexed 1 through 5. Each field is still bound to its own id.
    target.et_coll_ins_b_code_start1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start1, "field 'et_coll_ins_b_code_start1'"), R.id.et_coll_ins_b_code_start1, "field 'et_coll_ins_b_code_start1'");
    target.et_coll_ins_b_code_start2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start2, "field 'et_coll_ins_b_code_start2'"), R.id.et_coll_ins_b_code_start2, "field 'et_coll_ins_b_code_start2'");
    target.et_coll_ins_b_code_start3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start3, "field 'et_coll_ins_b_code_start3'"), R.id.et_coll_ins_b_code_start3, "field 'et_coll_ins_b_code_start3'");
    target.et_coll_ins_b_code_start4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start4, "field 'et_coll_ins_b_code_start4'"), R.id.et_coll_ins_b_code_start4, "field 'et_coll_ins_b_code_start4'");
    target.et_coll_ins_b_code_start5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_start5, "field 'et_coll_ins_b_code_start5'"), R.id.et_coll_ins_b_code_start5, "field 'et_coll_ins_b_code_start5'");
    target.et_coll_ins_b_code_end1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end1, "field 'et_coll_ins_b_code_end1'"), R.id.et_coll_ins_b_code_end1, "field 'et_coll_ins_b_code_end1'");
    target.et_coll_ins_b_code_end2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end2, "field 'et_coll_ins_b_code_end2'"), R.id.et_coll_ins_b_code_end2, "field 'et_coll_ins_b_code_end2'");
    target.et_coll_ins_b_code_end3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end3, "field 'et_coll_ins_b_code_end3'"), R.id.et_coll_ins_b_code_end3, "field 'et_coll_ins_b_code_end3'");
    target.et_coll_ins_b_code_end4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end4, "field 'et_coll_ins_b_code_end4'"), R.id.et_coll_ins_b_code_end4, "field 'et_coll_ins_b_code_end4'");
    target.et_coll_ins_b_code_end5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_code_end5, "field 'et_coll_ins_b_code_end5'"), R.id.et_coll_ins_b_code_end5, "field 'et_coll_ins_b_code_end5'");
    target.et_coll_ins_b_num1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num1, "field 'et_coll_ins_b_num1'"), R.id.et_coll_ins_b_num1, "field 'et_coll_ins_b_num1'");
    target.et_coll_ins_b_num2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num2, "field 'et_coll_ins_b_num2'"), R.id.et_coll_ins_b_num2, "field 'et_coll_ins_b_num2'");
    target.et_coll_ins_b_num3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num3, "field 'et_coll_ins_b_num3'"), R.id.et_coll_ins_b_num3, "field 'et_coll_ins_b_num3'");
    target.et_coll_ins_b_num4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num4, "field 'et_coll_ins_b_num4'"), R.id.et_coll_ins_b_num4, "field 'et_coll_ins_b_num4'");
    target.et_coll_ins_b_num5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_b_num5, "field 'et_coll_ins_b_num5'"), R.id.et_coll_ins_b_num5, "field 'et_coll_ins_b_num5'");
    // The c group has a single start, end and count, with no index suffix, unlike the five-slot a
    // and b groups.
    target.et_coll_ins_c_code_start = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_c_code_start, "field 'et_coll_ins_c_code_start'"), R.id.et_coll_ins_c_code_start, "field 'et_coll_ins_c_code_start'");
    target.et_coll_ins_c_code_end = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_c_code_end, "field 'et_coll_ins_c_code_end'"), R.id.et_coll_ins_c_code_end, "field 'et_coll_ins_c_code_end'");
    target.et_coll_ins_c_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_coll_ins_c_num, "field 'et_coll_ins_c_num'"), R.id.et_coll_ins_c_num, "field 'et_coll_ins_c_num'");
    // Both containers are required, so the layout must keep layout_coll_teshu1 alongside
    // layout_coll_teshu even when one of them is hidden at runtime.
    target.layout_coll_teshu = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_teshu, "field 'layout_coll_teshu'"), R.id.layout_coll_teshu, "field 'layout_coll_teshu'");
    target.layout_coll_teshu1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'"), R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'");
    // Both address views are required TextViews, even though the activity's code may show or hide
    // them at runtime.
    target.textView_address = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_address, "field 'textView_address'"), R.id.textView_address, "field 'textView_address'");
    target.textView_address_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_address_content, "field 'textView_address_content'"), R.id.textView_address_content, "field 'textView_address_content'");
    // These are the containers that match the a, b and c groups, five each for a and b and one for
    // c, in the same index order as the start, end and count fields above.
    target.layout_coll_ins_a_addview1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview1, "field 'layout_coll_ins_a_addview1'"), R.id.layout_coll_ins_a_addview1, "field 'layout_coll_ins_a_addview1'");
    target.layout_coll_ins_a_addview2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview2, "field 'layout_coll_ins_a_addview2'"), R.id.layout_coll_ins_a_addview2, "field 'layout_coll_ins_a_addview2'");
    target.layout_coll_ins_a_addview3 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview3, "field 'layout_coll_ins_a_addview3'"), R.id.layout_coll_ins_a_addview3, "field 'layout_coll_ins_a_addview3'");
    target.layout_coll_ins_a_addview4 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview4, "field 'layout_coll_ins_a_addview4'"), R.id.layout_coll_ins_a_addview4, "field 'layout_coll_ins_a_addview4'");
    target.layout_coll_ins_a_addview5 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_a_addview5, "field 'layout_coll_ins_a_addview5'"), R.id.layout_coll_ins_a_addview5, "field 'layout_coll_ins_a_addview5'");
    target.layout_coll_ins_b_addview1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview1, "field 'layout_coll_ins_b_addview1'"), R.id.layout_coll_ins_b_addview1, "field 'layout_coll_ins_b_addview1'");
    target.layout_coll_ins_b_addview2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview2, "field 'layout_coll_ins_b_addview2'"), R.id.layout_coll_ins_b_addview2, "field 'layout_coll_ins_b_addview2'");
    target.layout_coll_ins_b_addview3 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview3, "field 'layout_coll_ins_b_addview3'"), R.id.layout_coll_ins_b_addview3, "field 'layout_coll_ins_b_addview3'");
    target.layout_coll_ins_b_addview4 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview4, "field 'layout_coll_ins_b_addview4'"), R.id.layout_coll_ins_b_addview4, "field 'layout_coll_ins_b_addview4'");
    target.layout_coll_ins_b_addview5 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_b_addview5, "field 'layout_coll_ins_b_addview5'"), R.id.layout_coll_ins_b_addview5, "field 'layout_coll_ins_b_addview5'");
    target.layout_coll_ins_c_addview = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_coll_ins_c_addview, "field 'layout_coll_ins_c_addview'"), R.id.layout_coll_ins_c_addview, "field 'layout_coll_ins_c_addview'");
    // The last two plain fields are a container and its count TextView. Like every other lookup
    // here, they are required, not optional.
    target.layout_ln_ins_num = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'"), R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'");
    target.editText_ln_ins_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'"), R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'");
    // The view local is reused for layout_shouyi. This view is not stored in any field: it is
    // looked up only to attach a click handler, and its description names only the method. Because
    // no field holds it, unbind leaves nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layout_shouyi, "method 'veterinarian_qianming'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener calls doClick only while its shared enabled flag is set. It
        // clears the flag on a click and posts a task to set it again. A second click arriving
        // before that task runs is dropped, and because the flag is shared, so is a click on any
        // other debounced view in that window.
        @Override
        public void doClick(
          View clicked
        ) {
          // Takes no arguments, so the handler cannot tell which view was clicked. Here that can
          // only be layout_shouyi, since it is the only view given this listener.
          target.veterinarian_qianming();
        }
      });
  }

  /**
   * Clears exactly the fields bind assigned, in the same order, so they no longer point at the
   * views. It does not remove the grid's item listener or the click listener, and both still
   * capture the target. Calling unbind twice just assigns null again, and calling it before bind
   * leaves the fields null.
   */
  @Override
  public void unbind(T target) {
    // After unbind, any activity code that reads one of these fields gets null. Such code has to
    // check for null, or run only between bind and unbind.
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
    // Setting gridView to null drops only the field. The grid view still holds the item listener
    // that calls touchItemGridview, so taps delivered after unbind still reach the target.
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
    target.layout_coll_ins_a = null;
    target.layout_coll_ins_b = null;
    target.layout_coll_muzhu = null;
    // The fifteen a-group input fields are cleared in the same start, end and count order they
    // were bound in. Keeping the two lists in step makes a field added to bind but not here easier
    // to spot.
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
    // The c group's three fields are cleared here as a block, matching their three lookups in
    // bind.
    target.et_coll_ins_c_code_start = null;
    target.et_coll_ins_c_code_end = null;
    target.et_coll_ins_c_num = null;
    target.layout_coll_teshu = null;
    target.layout_coll_teshu1 = null;
    target.textView_address = null;
    target.textView_address_content = null;
    // The eleven addview containers, five for a, five for b and one for c, are cleared in bind
    // order. Any child views the activity added to them stay attached to those containers.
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
    // editText_ln_ins_count is the last field cleared. No null is needed for layout_shouyi,
    // because bind never stored it in a field.
    target.editText_ln_ins_count = null;
  }
}
