/*
 * Connects the activity's views and click handlers once its layout is in place. bind looks up each
 * required view by resource id and casts it into the matching field on the target. For clickable
 * views it also installs a listener that calls the target's handler method. unbind clears the same
 * view fields, so the target no longer holds those view references. bind must run before any code
 * on the target reads these fields; the activity triggers it through ButterKnife.bind in
 * createViews.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * The binder is generic over the activity and its subclasses. It writes each field directly on the
 * target, so every bound field must be accessible from this package and must not be private.
 */
public class ZhuangcheZhuanYunActivity$$ViewBinder<T extends ZhuangcheZhuanYunActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails at bind time when an id is missing from source, instead of leaving a
     * null field to fail later. The description string names the field or method in that error.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView's result type comes from the field's declared type. For example,
        // editText_remark is declared as a TextView in the activity, so any TextView subclass in
        // the layout fits.
        target.textView_chepai = finder.castView((View) finder.findRequiredView(source, R.id.textView_chepai, "field 'textView_chepai'"), R.id.textView_chepai, "field 'textView_chepai'");
        target.textview_chepai_id = finder.castView((View) finder.findRequiredView(source, R.id.textview_chepai_id, "field 'textview_chepai_id'"), R.id.textview_chepai_id, "field 'textview_chepai_id'");
        target.textView_shouji_date = finder.castView((View) finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'"), R.id.textView_shouji_date, "field 'textView_shouji_date'");
        target.editText_remark = finder.castView((View) finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'"), R.id.editText_remark, "field 'editText_remark'");
        target.editText_trans = finder.castView((View) finder.findRequiredView(source, R.id.editText_trans, "field 'editText_trans'"), R.id.editText_trans, "field 'editText_trans'");
        target.editText_yunshuzhongliang = finder.castView((View) finder.findRequiredView(source, R.id.editText_yunshuzhongliang, "field 'editText_yunshuzhongliang'"), R.id.editText_yunshuzhongliang, "field 'editText_yunshuzhongliang'");
        // One local view is reused for every view that needs both a field and a handler. This
        // keeps each listener attached to exactly the view just stored in the field.
        View view;
        view = finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_mingzi' and method 'qianzi'");
        target.imageview_mingzi = finder.castView(view, R.id.imageview_mingzi, "field 'imageview_mingzi'");
        // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap starts
        // the signing screen once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.qianzi();
            }
        });
        view = finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_farms' and method 'farm_qianming'");
        target.imageview_farms = finder.castView(view, R.id.imageview_farms, "field 'imageview_farms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.farm_qianming();
            }
        });
        view = finder.findRequiredView(source, R.id.imageview_shouyi, "field 'imageview_shouyi' and method 'shouyi_qianming'");
        target.imageview_shouyi = finder.castView(view, R.id.imageview_shouyi, "field 'imageview_shouyi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.shouyi_qianming();
            }
        });
        // The layout id is allPic, while the field is named gridView. The cast to AdapterView is
        // needed because this view reacts to item clicks rather than plain clicks.
        view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
        target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
                AdapterView<?> p0,
                View p1,
                int p2,
                long p3
            ) {
                // The four callback arguments are passed through unchanged, so touchItemGridview
                // receives the clicked grid position as p2.
                target.touchItemGridview(p0, p1, p2, p3);
            }
        });
        target.linearLayout_load_content = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'"), R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
        target.linearLayout_init_content = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_init_content, "field 'linearLayout_init_content'"), R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
        target.zhuangche_listview = finder.castView((View) finder.findRequiredView(source, R.id.zhuangche_listview, "field 'zhuangche_listview'"), R.id.zhuangche_listview, "field 'zhuangche_listview'");
        target.editText_trans_audit = finder.castView((View) finder.findRequiredView(source, R.id.editText_trans_audit, "field 'editText_trans_audit'"), R.id.editText_trans_audit, "field 'editText_trans_audit'");
        target.rl_nav_logo = finder.castView((View) finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'"), R.id.rl_nav_logo, "field 'rl_nav_logo'");
        target.topMainTextView = finder.castView((View) finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'"), R.id.topMainTextView, "field 'topMainTextView'");
        // The last three views get only a handler and no field, so unbind has nothing to clear for
        // them.
        view = finder.findRequiredView(source, R.id.zhuangche_chepai, "method 'showChePai'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showChePai();
            }
        });
        // The handler bound to zhuangche_xiangxi is the activity method textView_shouji; the name
        // comes from that method, not from this view.
        view = finder.findRequiredView(source, R.id.zhuangche_xiangxi, "method 'textView_shouji'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.textView_shouji();
            }
        });
        view = finder.findRequiredView(source, R.id.button_submit_operate, "method 'submitpicture'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submitpicture();
            }
        });
    }

    /**
     * Only the fields assigned in bind are cleared. The listeners set in bind are not removed
     * here.
     */
    @Override public void unbind(T target) {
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
    }
}
