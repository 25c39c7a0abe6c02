/*
 * Connects ChulichangActivity's layout to its fields and handlers. bind looks up each view id
 * under source through the finder, casts it into the matching field of target, and attaches click
 * or item-click listeners that call back into target. unbind clears the same fields. bind must run
 * before the activity reads any bound field, and after unbind those fields are null again.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

public class ChulichangActivity$$ViewBinder<T extends ChulichangActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view serves both as a field and as a click target. The debouncing listener filters out
    // rapid repeated clicks before showStartDate runs; the end-date view below is wired the same
    // way.
    view = finder.findRequiredView(source, R.id.textView_date_start, "field 'textView_date_start' and method 'showStartDate'");
    target.textView_date_start = finder.castView(view, R.id.textView_date_start, "field 'textView_date_start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStartDate();
      }
    });
    view = finder.findRequiredView(source, R.id.textView_date_end, "field 'textView_date_end' and method 'showEndDate'");
    target.textView_date_end = finder.castView(view, R.id.textView_date_end, "field 'textView_date_end'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEndDate();
      }
    });
    view = finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
    target.editText_remark = finder.castView(view, R.id.editText_remark, "field 'editText_remark'");
    view = finder.findRequiredView(source, R.id.editText_feizhazhongliang, "field 'editText_feizhazhongliang'");
    target.editText_feizhazhongliang = finder.castView(view, R.id.editText_feizhazhongliang, "field 'editText_feizhazhongliang'");
    view = finder.findRequiredView(source, R.id.editText_youzhizhongliang, "field 'editText_youzhizhongliang'");
    target.editText_youzhizhongliang = finder.castView(view, R.id.editText_youzhizhongliang, "field 'editText_youzhizhongliang'");
    view = finder.findRequiredView(source, R.id.editText_qitachanchuwu, "field 'editText_qitachanchuwu'");
    target.editText_qitachanchuwu = finder.castView(view, R.id.editText_qitachanchuwu, "field 'editText_qitachanchuwu'");
    view = finder.findRequiredView(source, R.id.editText_chulishuliang, "field 'editText_chulishuliang'");
    target.editText_chulishuliang = finder.castView(view, R.id.editText_chulishuliang, "field 'editText_chulishuliang'");
    view = finder.findRequiredView(source, R.id.editText_chulizhongliang, "field 'editText_chulizhongliang'");
    target.editText_chulizhongliang = finder.castView(view, R.id.editText_chulizhongliang, "field 'editText_chulizhongliang'");
    // Here and on the next two pairs, the id and the field name differ: imageview_mingzi fills
    // imageview_chulichang, imageview_farms fills imageview_dongjianrenyuan1, and imageview_farms1
    // fills imageview_dongjianrenyuan2. A layout change must keep these pairings, because the
    // activity checks these fields' drawables to decide which signatures exist.
    view = finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_chulichang'");
    target.imageview_chulichang = finder.castView(view, R.id.imageview_mingzi, "field 'imageview_chulichang'");
    view = finder.findRequiredView(source, R.id.imageview_chulirenyuan, "field 'imageview_chulirenyuan'");
    target.imageview_chulirenyuan = finder.castView(view, R.id.imageview_chulirenyuan, "field 'imageview_chulirenyuan'");
    view = finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_dongjianrenyuan1'");
    target.imageview_dongjianrenyuan1 = finder.castView(view, R.id.imageview_farms, "field 'imageview_dongjianrenyuan1'");
    view = finder.findRequiredView(source, R.id.imageview_farms1, "field 'imageview_dongjianrenyuan2'");
    target.imageview_dongjianrenyuan2 = finder.castView(view, R.id.imageview_farms1, "field 'imageview_dongjianrenyuan2'");
    view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
    view = finder.findRequiredView(source, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
    target.linearLayout_init_content = finder.castView(view, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
    view = finder.findRequiredView(source, R.id.chulichang_listview, "field 'chulichang_listview'");
    target.chulichang_listview = finder.castView(view, R.id.chulichang_listview, "field 'chulichang_listview'");
    view = finder.findRequiredView(source, R.id.chulichang_hide1, "field 'chulichang_hide1'");
    target.chulichang_hide1 = finder.castView(view, R.id.chulichang_hide1, "field 'chulichang_hide1'");
    view = finder.findRequiredView(source, R.id.chulichang_hide2, "field 'chulichang_hide2'");
    target.chulichang_hide2 = finder.castView(view, R.id.chulichang_hide2, "field 'chulichang_hide2'");
    // The item listener is attached through AdapterView, so the view behind allPic must be an
    // AdapterView. The castView call narrows it further to the GridView type of the field.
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
          // All four arguments pass through unchanged. touchItemGridview compares the position
          // against the photo count to tell the trailing add tile from a photo.
          target.touchItemGridview(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_chanchuwu_feizha, "field 'layout_chanchuwu_feizha'");
    target.layout_chanchuwu_feizha = finder.castView(view, R.id.layout_chanchuwu_feizha, "field 'layout_chanchuwu_feizha'");
    view = finder.findRequiredView(source, R.id.layout_chanchuwu_youzhi, "field 'layout_chanchuwu_youzhi'");
    target.layout_chanchuwu_youzhi = finder.castView(view, R.id.layout_chanchuwu_youzhi, "field 'layout_chanchuwu_youzhi'");
    view = finder.findRequiredView(source, R.id.layout_chanchuwu_qita, "field 'layout_chanchuwu_qita'");
    target.layout_chanchuwu_qita = finder.castView(view, R.id.layout_chanchuwu_qita, "field 'layout_chanchuwu_qita'");
    view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
    view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
    target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
    // From here on the views get no field, only a click listener: the submit button and the four
    // signature areas. For that reason unbind has nothing to clear for these five views.
    view = finder.findRequiredView(source, R.id.button_submit_operate, "method 'submitpicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitpicture();
      }
    });
    view = finder.findRequiredView(source, R.id.chuli_chulichang, "method 'qianzi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qianzi();
      }
    });
    view = finder.findRequiredView(source, R.id.chuli_chulirenyuan, "method 'chulirenyuanqianzi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chulirenyuanqianzi();
      }
    });
    view = finder.findRequiredView(source, R.id.chuli_dongjian1, "method 'farm_qianming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.farm_qianming();
      }
    });
    view = finder.findRequiredView(source, R.id.chuli_dongjian2, "method 'dongjianrenyuan_qianming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dongjianrenyuan_qianming();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.textView_date_start = null;
    target.textView_date_end = null;
    target.editText_remark = null;
    target.editText_feizhazhongliang = null;
    target.editText_youzhizhongliang = null;
    target.editText_qitachanchuwu = null;
    target.editText_chulishuliang = null;
    target.editText_chulizhongliang = null;
    target.imageview_chulichang = null;
    target.imageview_chulirenyuan = null;
    target.imageview_dongjianrenyuan1 = null;
    target.imageview_dongjianrenyuan2 = null;
    target.linearLayout_load_content = null;
    target.linearLayout_init_content = null;
    target.chulichang_listview = null;
    target.chulichang_hide1 = null;
    target.chulichang_hide2 = null;
    target.gridView = null;
    target.layout_chanchuwu_feizha = null;
    target.layout_chanchuwu_youzhi = null;
    target.layout_chanchuwu_qita = null;
    target.rl_nav_logo = null;
    target.topMainTextView = null;
  }
}
