/*
 * Connects each view field of the processing-record detail screen to its layout view by id, and
 * routes item taps on the photo grid to the activity's click handler. bind looks up each view in
 * the source, fails with the given description if the view is absent, then casts it into the
 * matching field of the target. unbind sets to null the same 21 fields that bind fills, so the
 * activity no longer holds its views. bind has to run before any of these fields is read, and
 * after unbind every field reads as null.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.solraren.saasyzjg.R;

/**
 * T is any ChulichangDetailActivity or subclass. The fields are assigned directly from this class,
 * so they must stay reachable from this package and must not become private.
 */
public class ChulichangDetailActivity$$ViewBinder<T extends com.solraren.saasyzjg.view.activity.ChulichangDetailActivity> implements ButterKnife.ViewBinder<T> { 
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) { 
      // A single holder is reused for every lookup, and each value is written over by the next
      // findRequiredView call.
      View view;
      view = finder.findRequiredView(source, R.id.textView_date_start, "field 'textView_date_start'");
      target.textView_date_start = finder.castView(view, R.id.textView_date_start, "field 'textView_date_start'");
      view = finder.findRequiredView(source, R.id.textView_date_end, "field 'textView_date_end'");
      target.textView_date_end = finder.castView(view, R.id.textView_date_end, "field 'textView_date_end'");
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
      // The field imageview_chulichang is filled from the view id imageview_mingzi, so its field
      // name and id differ. Renaming either one means updating both lines and the @Bind in the
      // activity.
      view = finder.findRequiredView(source, R.id. imageview_mingzi, "field 'imageview_chulichang'");
      target. imageview_chulichang = finder.castView(view,  R.id. imageview_mingzi, "field 'imageview_chulichang'");
      view = finder.findRequiredView(source, R.id. imageview_chulirenyuan, "field 'imageview_chulirenyuan'");
      target. imageview_chulirenyuan = finder.castView(view,  R.id. imageview_chulirenyuan, "field 'imageview_chulirenyuan'");
      // The two dongjianrenyuan image fields come from the ids imageview_farms and
      // imageview_farms1, in that order.
      view = finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_dongjianrenyuan1'");
      target.imageview_dongjianrenyuan1 = finder.castView(view, R.id.imageview_farms, "field 'imageview_dongjianrenyuan1'");
      view = finder.findRequiredView(source, R.id.imageview_farms1, "field 'imageview_dongjianrenyuan2'");
      target.imageview_dongjianrenyuan2 = finder.castView(view, R.id.imageview_farms1, "field 'imageview_dongjianrenyuan2'");
      view = finder.findRequiredView(source, R.id.layout_chulizhongliang, "field 'layout_chulizhongliang'");
      target.layout_chulizhongliang = finder.castView(view, R.id.layout_chulizhongliang, "field 'layout_chulizhongliang'");
      view = finder.findRequiredView(source, R.id.layout_chulishuliang, "field 'layout_chulishuliang'");
      target.layout_chulishuliang = finder.castView(view, R.id.layout_chulishuliang, "field 'layout_chulishuliang'");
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
      // The description names both the field and the method because this one view backs the
      // gridView field and also the touchItemGridview listener.
      view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
      target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
      ((AdapterView<?>) view).setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // All four arguments are passed on unchanged. The activity uses position as the start
            // index of the photo viewer.
            target.touchItemGridview(parent, itemView, position, id);
          }
        });
      view = finder.findRequiredView(source, R.id.chulichang_listview, "field 'chulichang_listview'");
      target.chulichang_listview = finder.castView(view, R.id.chulichang_listview, "field 'chulichang_listview'");
    } 
  
    @Override 
    public void unbind(T target)  { 
      target.textView_date_start = null;
      target.textView_date_end = null;
      target.editText_remark = null;
      target.editText_feizhazhongliang = null;
      target.editText_youzhizhongliang = null;
      target.editText_qitachanchuwu = null;
      target.editText_chulishuliang = null;
      target.editText_chulizhongliang = null;
      target. imageview_chulichang = null;
      target. imageview_chulirenyuan = null;
      target.imageview_dongjianrenyuan1 = null;
      target.imageview_dongjianrenyuan2 = null;
      target.layout_chulizhongliang = null;
      target.layout_chulishuliang = null;
      target.layout_chanchuwu_feizha = null;
      target.layout_chanchuwu_youzhi = null;
      target.layout_chanchuwu_qita = null;
      target.rl_nav_logo = null;
      target.topMainTextView = null;
      target.gridView = null;
      target.chulichang_listview = null;
    } 
  }
