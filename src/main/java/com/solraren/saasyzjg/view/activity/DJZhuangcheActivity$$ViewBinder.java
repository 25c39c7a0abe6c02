/*
 * Connects DJZhuangcheActivity's annotated view fields and handlers to its inflated layout. bind
 * looks up each view by id in the source, casts it to the field's declared type and stores it on
 * the target. It also routes three view clicks and one grid item click to the target's methods.
 * unbind clears the same view fields afterwards, so bind must run before any of those fields is
 * read, and after unbind they are null again.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * Lives in the activity's package, so it can assign the activity's package-private fields and call
 * its non-private handler methods directly.
 */
public class DJZhuangcheActivity$$ViewBinder<T extends DJZhuangcheActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of lines below overwrites it before the
    // next cast reads it.
    View view;
    // findRequiredView throws with the quoted description when source has no view with this id, so
    // a layout missing any of these ids fails here rather than later through a null field.
    view = finder.findRequiredView(source, R.id.editText_trans, "field 'editText_trans'");
    // castView casts to the field's declared type, and a view of an incompatible class fails at
    // this point with the same description.
    target.editText_trans = finder.castView(view, R.id.editText_trans, "field 'editText_trans'");
    view = finder.findRequiredView(source, R.id.editText_yunshuzhongliang, "field 'editText_yunshuzhongliang'");
    target.editText_yunshuzhongliang = finder.castView(view, R.id.editText_yunshuzhongliang, "field 'editText_yunshuzhongliang'");
    view = finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'");
    target.textView_shouji_date = finder.castView(view, R.id.textView_shouji_date, "field 'textView_shouji_date'");
    view = finder.findRequiredView(source, R.id.textView_chepai, "field 'textView_chepai'");
    target.textView_chepai = finder.castView(view, R.id.textView_chepai, "field 'textView_chepai'");
    view = finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
    target.editText_remark = finder.castView(view, R.id.editText_remark, "field 'editText_remark'");
    view = finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_mingzi'");
    target.imageview_mingzi = finder.castView(view, R.id.imageview_mingzi, "field 'imageview_mingzi'");
    view = finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_farms'");
    target.imageview_farms = finder.castView(view, R.id.imageview_farms, "field 'imageview_farms'");
    // This view is both a field and a click target, so the description names both.
    view = finder.findRequiredView(source, R.id.imageview_shouyi, "field 'imageview_shouyi' and method 'veterinarian_qianming'");
    target.imageview_shouyi = finder.castView(view, R.id.imageview_shouyi, "field 'imageview_shouyi'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap does not start SignActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.veterinarian_qianming();
      }
    });
    view = finder.findRequiredView(source, R.id.linearlayout_content, "field 'linearlayout_content'");
    target.linearlayout_content = finder.castView(view, R.id.linearlayout_content, "field 'linearlayout_content'");
    view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    // The layout id is allPic while the field is gridView, and the messages use the field name.
    view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
    target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Forwards the adapter view, row view, position and row id unchanged to touchItemGridview,
      // which only uses the position.
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.touchItemGridview(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.zhuangche_listview, "field 'zhuangche_listview'");
    target.zhuangche_listview = finder.castView(view, R.id.zhuangche_listview, "field 'zhuangche_listview'");
    view = finder.findRequiredView(source, R.id.editText_trans_audit, "field 'editText_trans_audit'");
    target.editText_trans_audit = finder.castView(view, R.id.editText_trans_audit, "field 'editText_trans_audit'");
    view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
    target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
    // A click on the top-right text runs submitSign, which starts the signature upload and submit
    // chain.
    view = finder.findRequiredView(source, R.id.textView_top_right, "field 'textView_top_right' and method 'submitSign'");
    target.textView_top_right = finder.castView(view, R.id.textView_top_right, "field 'textView_top_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitSign();
      }
    });
    // Only a click handler is attached here, and no field keeps this view, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.zhuangche_dj_xiangxi, "method 'textView_shouji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.textView_shouji();
      }
    });
  }

  /**
   * Nulls the 16 view fields assigned in bind; the listeners set on the views are not removed and
   * still reference the target.
   */
  @Override public void unbind(T target) {
    target.editText_trans = null;
    target.editText_yunshuzhongliang = null;
    target.textView_shouji_date = null;
    target.textView_chepai = null;
    target.editText_remark = null;
    target.imageview_mingzi = null;
    target.imageview_farms = null;
    target.imageview_shouyi = null;
    target.linearlayout_content = null;
    target.linearLayout_load_content = null;
    target.gridView = null;
    target.zhuangche_listview = null;
    target.editText_trans_audit = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
    target.textView_top_right = null;
  }
}
