/*
 * Connects the loading-registration layout to its activity. bind looks up each required view by
 * resource id in the given source, casts it to the field's declared type and stores it on the
 * target. It also attaches click handlers that call back into the target's methods. unbind clears
 * the view fields afterwards. bind must run after the layout is in place, because every lookup
 * here is required and none tolerates a missing view.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * The type parameter lets one binder serve ZhuangcheRegisterActivity or a subclass, and typing
 * target this way reaches its fields and methods directly without casts.
 */
public class ZhuangcheRegisterActivity$$ViewBinder<T extends com.solraren.saasyzjg.view.activity.ZhuangcheRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this) in createViews, with the activity as both target and
   * source. Each lookup passes a description that ButterKnife uses only in the error it raises
   * when the id is absent from the layout. A removed or renamed view therefore fails here at bind
   * time, not later as a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_chepai, "field 'textView_chepai'");
    target.textView_chepai = finder.castView(view, R.id.textView_chepai, "field 'textView_chepai'");
    view = finder.findRequiredView(source, R.id.textview_chepai_id, "field 'textview_chepai_id'");
    target.textview_chepai_id = finder.castView(view, R.id.textview_chepai_id, "field 'textview_chepai_id'");
    view = finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'");
    target.textView_shouji_date = finder.castView(view, R.id.textView_shouji_date, "field 'textView_shouji_date'");
    view = finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
    target.editText_remark = finder.castView(view, R.id.editText_remark, "field 'editText_remark'");
    view = finder.findRequiredView(source, R.id.editText_trans, "field 'editText_trans'");
    target.editText_trans = finder.castView(view, R.id.editText_trans, "field 'editText_trans'");
    view = finder.findRequiredView(source, R.id.editText_yunshuzhongliang, "field 'editText_yunshuzhongliang'");
    target.editText_yunshuzhongliang = finder.castView(view, R.id.editText_yunshuzhongliang, "field 'editText_yunshuzhongliang'");
    // This image is both a field and a click target, so the one lookup feeds both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_mingzi' and method 'qianzi'");
    target.imageview_mingzi = finder.castView(view, R.id.imageview_mingzi, "field 'imageview_mingzi'");
    // DebouncingOnClickListener drops further clicks until the main thread has processed the
    // current one, so a quick double tap on a signature image opens the signature screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.qianzi();
        }
      });
    view = finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_farms' and method 'farm_qianming'");
    target.imageview_farms = finder.castView(view, R.id.imageview_farms, "field 'imageview_farms'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.farm_qianming();
        }
      });
    view = finder.findRequiredView(source, R.id.imageview_shouyi, "field 'imageview_shouyi' and method 'shouyi_qianming'");
    target.imageview_shouyi = finder.castView(view, R.id.imageview_shouyi, "field 'imageview_shouyi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.shouyi_qianming();
        }
      });
    // The grid's id is allPic but it is stored in gridView. Item clicks pass the adapter view, the
    // item view, the position and the row id unchanged to touchItemGridview, which treats position
    // photoList.size() as the add-photo tile.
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
          target.touchItemGridview(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    view = finder.findRequiredView(source, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
    target.linearLayout_init_content = finder.castView(view, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
    view = finder.findRequiredView(source, R.id.zhuangche_listview, "field 'zhuangche_listview'");
    target.zhuangche_listview = finder.castView(view, R.id.zhuangche_listview, "field 'zhuangche_listview'");
    view = finder.findRequiredView(source, R.id.editText_trans_audit, "field 'editText_trans_audit'");
    target.editText_trans_audit = finder.castView(view, R.id.editText_trans_audit, "field 'editText_trans_audit'");
    view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
    target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
    view = finder.findRequiredView(source, R.id.zhuangche_zhuanyun, "field 'zhuangche_zhuanyun'");
    target.zhuangche_zhuanyun = finder.castView(view, R.id.zhuangche_zhuanyun, "field 'zhuangche_zhuanyun'");
    view = finder.findRequiredView(source, R.id.textView_zhuanyun, "field 'textView_zhuanyun'");
    target.textView_zhuanyun = finder.castView(view, R.id.textView_zhuanyun, "field 'textView_zhuanyun'");
    // The last three views are looked up only to attach click handlers. No field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.zhuangche_chepai, "method 'showChePai'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.showChePai();
        }
      });
    view = finder.findRequiredView(source, R.id.zhuangche_xiangxi, "method 'textView_shouji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.textView_shouji();
        }
      });
    view = finder.findRequiredView(source, R.id.button_submit_operate, "method 'submitpicture'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.submitpicture();
        }
      });
  }

  /**
   * Nulls each field that bind assigned. The listeners set in bind are not removed here, so they
   * stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.textView_chepai = null;
    target.textview_chepai_id = null;
    target.textView_shouji_date = null;
    target.editText_remark = null;
    target.editText_trans = null;
    target.editText_yunshuzhongliang = null;
    target.imageview_mingzi = null;
    target.imageview_farms = null;
    target.imageview_shouyi = null;
    target.gridView = null;
    target.linearLayout_load_content = null;
    target.linearLayout_init_content = null;
    target.zhuangche_listview = null;
    target.editText_trans_audit = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
    target.zhuangche_zhuanyun = null;
    target.textView_zhuanyun = null;
  }
}
