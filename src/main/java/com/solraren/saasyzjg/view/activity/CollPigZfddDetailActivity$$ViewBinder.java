/*
 * Binds the views of the activity's layout to its fields and wires the photo grid's item clicks in
 * bind, then clears those fields in unbind. bind looks up each id in source, casts the view to the
 * field's declared type and stores it on target. unbind sets the same nineteen fields back to
 * null, so it only undoes a bind made on that same target.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.customviews.GridViewWithoutScroll;

/**
 * Typed on T so that subclasses of CollPigZfddDetailActivity bind through the same code; the
 * target fields have no access modifier, which is what lets this class in the same package assign
 * them directly.
 */
public class CollPigZfddDetailActivity$$ViewBinder<T extends CollPigZfddDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id cannot be found in source, and the description string names
   * the missing field in that error; castView then casts the view to the field's type. The lookups
   * are independent, so their order has no effect on the result.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_famo_date, "field 'textView_famo_date'");
    target.textView_famo_date = finder.castView(view, R.id.textView_famo_date, "field 'textView_famo_date'");
    view = finder.findRequiredView(source, R.id.textView_famo_farms, "field 'textView_famo_farms'");
    target.textView_famo_farms = finder.castView(view, R.id.textView_famo_farms, "field 'textView_famo_farms'");
    view = finder.findRequiredView(source, R.id.textView_famo_person, "field 'textView_famo_person'");
    target.textView_famo_person = finder.castView(view, R.id.textView_famo_person, "field 'textView_famo_person'");
    view = finder.findRequiredView(source, R.id.textView_famo_person_phone, "field 'textView_famo_person_phone'");
    target.textView_famo_person_phone = finder.castView(view, R.id.textView_famo_person_phone, "field 'textView_famo_person_phone'");
    view = finder.findRequiredView(source, R.id.textView_famo_person_idcard, "field 'textView_famo_person_idcard'");
    target.textView_famo_person_idcard = finder.castView(view, R.id.textView_famo_person_idcard, "field 'textView_famo_person_idcard'");
    view = finder.findRequiredView(source, R.id.textView_famo_address, "field 'textView_famo_address'");
    target.textView_famo_address = finder.castView(view, R.id.textView_famo_address, "field 'textView_famo_address'");
    view = finder.findRequiredView(source, R.id.textView_famo_address_content, "field 'textView_famo_address_content'");
    target.textView_famo_address_content = finder.castView(view, R.id.textView_famo_address_content, "field 'textView_famo_address_content'");
    view = finder.findRequiredView(source, R.id.textView_famoduixiang_address, "field 'textView_famoduixiang_address'");
    target.textView_famoduixiang_address = finder.castView(view, R.id.textView_famoduixiang_address, "field 'textView_famoduixiang_address'");
    view = finder.findRequiredView(source, R.id.textView_famoduixiang_address_content, "field 'textView_famoduixiang_address_content'");
    target.textView_famoduixiang_address_content = finder.castView(view, R.id.textView_famoduixiang_address_content, "field 'textView_famoduixiang_address_content'");
    view = finder.findRequiredView(source, R.id.textview_famo_animal_type, "field 'textview_famo_animal_type'");
    target.textview_famo_animal_type = finder.castView(view, R.id.textview_famo_animal_type, "field 'textview_famo_animal_type'");
    view = finder.findRequiredView(source, R.id.editText_famo_count, "field 'editText_famo_count'");
    target.editText_famo_count = finder.castView(view, R.id.editText_famo_count, "field 'editText_famo_count'");
    view = finder.findRequiredView(source, R.id.editText_famo_weight, "field 'editText_famo_weight'");
    target.editText_famo_weight = finder.castView(view, R.id.editText_famo_weight, "field 'editText_famo_weight'");
    // The allPic view serves two purposes: it is stored as gridView and it also receives the
    // item-click listener, which is why the lookup description names both the field and the
    // method.
    view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
    target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        // Forwards all four arguments unchanged, so position is the grid index that the activity
        // uses as the viewer's starting photo.
        target.touchItemGridview(parent, itemView, position, id);
      }
    });
    view = finder.findRequiredView(source, R.id.imageview_famoren, "field 'imageview_famoren'");
    target.imageview_famoren = finder.castView(view, R.id.imageview_famoren, "field 'imageview_famoren'");
    view = finder.findRequiredView(source, R.id.imageview_zhifadadui, "field 'imageview_zhifadadui'");
    target.imageview_zhifadadui = finder.castView(view, R.id.imageview_zhifadadui, "field 'imageview_zhifadadui'");
    view = finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
    target.editText_remark = finder.castView(view, R.id.editText_remark, "field 'editText_remark'");
    view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
    target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
  }

  /**
   * Only the fields are cleared; the listener set in bind stays attached to the grid view itself.
   */
  @Override public void unbind(T target) {
    target.textView_famo_date = null;
    target.textView_famo_farms = null;
    target.textView_famo_person = null;
    target.textView_famo_person_phone = null;
    target.textView_famo_person_idcard = null;
    target.textView_famo_address = null;
    target.textView_famo_address_content = null;
    target.textView_famoduixiang_address = null;
    target.textView_famoduixiang_address_content = null;
    target.textview_famo_animal_type = null;
    target.editText_famo_count = null;
    target.editText_famo_weight = null;
    target.gridView = null;
    target.imageview_famoren = null;
    target.imageview_zhifadadui = null;
    target.editText_remark = null;
    target.linearLayout_load_content = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
  }
}
