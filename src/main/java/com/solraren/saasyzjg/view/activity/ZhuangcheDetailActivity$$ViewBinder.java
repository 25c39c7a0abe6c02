/*
 * Attaches the views of ZhuangcheDetailActivity to its fields and wires three of them to its
 * handler methods. bind looks up each view by resource id in source, casts it to the field's type
 * and stores it on the target. A tap on a grid item calls touchItemGridview, the top-right text
 * calls dayin and the zhuangche_xiangxi view calls textView_shouji. unbind clears every field that
 * bind set, so the activity no longer holds its views.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * T may be ZhuangcheDetailActivity or a subclass of it, so the same binder also serves subclasses
 * that keep these fields.
 */
public class ZhuangcheDetailActivity$$ViewBinder<T extends ZhuangcheDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in a fixed order. The first view whose id is missing from source stops the
     * whole bind, so the fields after it stay unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if source has no view with this id. The quoted text names the
        // member in that error, and castView uses it again if the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.editText_trans, "field 'editText_trans'");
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
        view = finder.findRequiredView(source, R.id.imageview_shouyi, "field 'imageview_shouyi'");
        target.imageview_shouyi = finder.castView(view, R.id.imageview_shouyi, "field 'imageview_shouyi'");
        view = finder.findRequiredView(source, R.id.linearlayout_content, "field 'linearlayout_content'");
        target.linearlayout_content = finder.castView(view, R.id.linearlayout_content, "field 'linearlayout_content'");
        view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
        target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
        // The description names both the field and the method because this one grid view fills
        // gridView and also carries the item-click handler.
        view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
        target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
        ((AdapterView<?>) view).setOnItemClickListener(
          new AdapterView.OnItemClickListener() {
            // The cast to AdapterView only works because allPic is a GridView. The listener passes
            // its four arguments straight through, so position is the index in the grid's adapter.
            @Override public void onItemClick(
              AdapterView<?> parent,
              View itemView,
              int position,
              long id
            ) {
              target.touchItemGridview(parent, itemView, position, id);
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
        // The description names both a field and a method. The top-right text is stored in
        // textView_top_right and also starts printing through dayin.
        view = finder.findRequiredView(source, R.id.textView_top_right, "field 'textView_top_right' and method 'dayin'");
        target.textView_top_right = finder.castView(view, R.id.textView_top_right, "field 'textView_top_right'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one. This stops a quick double tap from starting two print prompts.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View clicked
            ) {
              target.dayin();
            }
          });
        view = finder.findRequiredView(source, R.id.zhuangche_zhuanyun, "field 'zhuangche_zhuanyun'");
        target.zhuangche_zhuanyun = finder.castView(view, R.id.zhuangche_zhuanyun, "field 'zhuangche_zhuanyun'");
        view = finder.findRequiredView(source, R.id.textView_zhuanyun, "field 'textView_zhuanyun'");
        target.textView_zhuanyun = finder.castView(view, R.id.textView_zhuanyun, "field 'textView_zhuanyun'");
        // This view gets only a click listener and no field. For that reason unbind has nothing of
        // it to clear.
        view = finder.findRequiredView(source, R.id.zhuangche_xiangxi, "method 'textView_shouji'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View clicked
            ) {
              target.textView_shouji();
            }
          });
      }

    /**
     * Sets to null each field that bind assigned, one line per field. The listeners that bind set
     * on the views are not removed here.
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
      target.zhuangche_zhuanyun = null;
      target.textView_zhuanyun = null;
    }
  }
