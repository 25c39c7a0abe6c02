/*
 * Connects CollPigActivity's view fields and click handlers to the views of a layout for
 * ButterKnife. bind fetches each required view from source by resource id, casts it to the field's
 * declared type and stores it on target. For nine ids it also attaches a debouncing click listener
 * that forwards to an activity method, and the allPic grid gets an item-click listener. Three ids
 * (coll_sign_coll, coll_sign_farm, layout_shouyi) receive only listeners and are kept in no field.
 * unbind nulls every field that bind set, but the listeners stay on the views.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;

import com.solraren.saasyzjg.R;

/**
 * T is bounded to CollPigActivity so that every field write and handler call type-checks. Each
 * bound field and each handler method must be non-private for this class to reach it.
 */
public class CollPigActivity$$ViewBinder<T extends com.solraren.saasyzjg.view.activity.CollPigActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup. Each listener is attached right after its own
        // findRequiredView and before view is reassigned, so it lands on the intended view.
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // so the layout must contain every id listed here. The quoted string only feeds that
        // failure message.
        view = finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
        // castView fails when the found view's class does not fit the field's type, naming the
        // field in the message.
        target.editText_remark = finder.castView(view, R.id.editText_remark, "field 'editText_remark'");
        view = finder.findRequiredView(source, R.id.editText_dead_count, "field 'editText_dead_count'");
        target.editText_dead_count = finder.castView(view, R.id.editText_dead_count, "field 'editText_dead_count'");
        view = finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'");
        target.textView_shouji_date = finder.castView(view, R.id.textView_shouji_date, "field 'textView_shouji_date'");
        // The description names both the field and the method, so a missing id is reported against
        // both uses of button_submit_operate.
        view = finder.findRequiredView(source, R.id.button_submit_operate, "field 'button_submit_operate' and method 'submitpicture'");
        target.button_submit_operate = finder.castView(view, R.id.button_submit_operate, "field 'button_submit_operate'");
        // DebouncingOnClickListener lets one click through and then drops clicks on any debounced
        // view until its re-enable runs on the main thread. A quick double tap therefore calls
        // submitpicture once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                // target is the final parameter captured here, so the click always reaches the
                // activity passed to bind, even after unbind has nulled its fields.
                target.submitpicture();
            }
        });
        view = finder.findRequiredView(source, R.id.death_reasonid, "field 'death_reasonid'");
        target.death_reasonid = finder.castView(view, R.id.death_reasonid, "field 'death_reasonid'");
        view = finder.findRequiredView(source, R.id.editText_dead_reason, "field 'editText_dead_reason'");
        target.editText_dead_reason = finder.castView(view, R.id.editText_dead_reason, "field 'editText_dead_reason'");
        view = finder.findRequiredView(source, R.id.textView_farms, "field 'textView_farms'");
        target.textView_farms = finder.castView(view, R.id.textView_farms, "field 'textView_farms'");
        view = finder.findRequiredView(source, R.id.yangzhi_id, "field 'yangzhi_id'");
        target.yangzhi_id = finder.castView(view, R.id.yangzhi_id, "field 'yangzhi_id'");
        view = finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_mingzi'");
        target.imageview_mingzi = finder.castView(view, R.id.imageview_mingzi, "field 'imageview_mingzi'");
        view = finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_farms'");
        target.imageview_farms = finder.castView(view, R.id.imageview_farms, "field 'imageview_farms'");
        view = finder.findRequiredView(source, R.id.imageview_veterinarian, "field 'imageview_veterinarian'");
        target.imageview_veterinarian = finder.castView(view, R.id.imageview_veterinarian, "field 'imageview_veterinarian'");
        view = finder.findRequiredView(source, R.id.imageview_insurance, "field 'imageview_insurance'");
        target.imageview_insurance = finder.castView(view, R.id.imageview_insurance, "field 'imageview_insurance'");
        view = finder.findRequiredView(source, R.id.listview_insurance, "field 'listview_insurance'");
        target.listview_insurance = finder.castView(view, R.id.listview_insurance, "field 'listview_insurance'");
        // The view with id allPic is stored in the field gridView; the description uses the field
        // name, so failure messages mention gridView, not allPic.
        view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
        // The listener below is set after an explicit cast to AdapterView, so the allPic view must
        // be an AdapterView or binding throws ClassCastException.
        target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
        ((android.widget.AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> p0, android.view.View p1, int p2, long p3) {
                // All four arguments are forwarded unchanged: the parent adapter view, the tapped
                // item view, its position and its row id.
                target.touchItemGridview(p0, p1, p2, p3);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_xianzhong, "field 'layout_xianzhong'");
        target.layout_xianzhong = finder.castView(view, R.id.layout_xianzhong, "field 'layout_xianzhong'");
        // layout_no_ins4 is both a field and a click target; a tap calls showYuanyin, under the
        // same shared debounce as every other click here.
        view = finder.findRequiredView(source, R.id.layout_no_ins4, "field 'layout_no_ins4' and method 'showYuanyin'");
        target.layout_no_ins4 = finder.castView(view, R.id.layout_no_ins4, "field 'layout_no_ins4'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.showYuanyin();
            }
        });
        // layout_no_ins5 is kept as a field, and a tap on it calls kancha_qianming.
        view = finder.findRequiredView(source, R.id.layout_no_ins5, "field 'layout_no_ins5' and method 'kancha_qianming'");
        target.layout_no_ins5 = finder.castView(view, R.id.layout_no_ins5, "field 'layout_no_ins5'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.kancha_qianming();
            }
        });
        // The layout_ and editText_ views from here to editText_shoujizhongliang1 are bound as
        // fields only, with no listeners attached.
        view = finder.findRequiredView(source, R.id.layout_toubao, "field 'layout_toubao'");
        target.layout_toubao = finder.castView(view, R.id.layout_toubao, "field 'layout_toubao'");
        view = finder.findRequiredView(source, R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'");
        target.layout_shoujizhongliang = finder.castView(view, R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'");
        view = finder.findRequiredView(source, R.id.layout_siwangshuliang, "field 'layout_siwangshuliang'");
        target.layout_siwangshuliang = finder.castView(view, R.id.layout_siwangshuliang, "field 'layout_siwangshuliang'");
        view = finder.findRequiredView(source, R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'");
        target.editText_shoujizhongliang = finder.castView(view, R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'");
        view = finder.findRequiredView(source, R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'");
        target.test_yangzhihu_tip = finder.castView(view, R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'");
        view = finder.findRequiredView(source, R.id.location_test, "field 'location_test'");
        target.location_test = finder.castView(view, R.id.location_test, "field 'location_test'");
        view = finder.findRequiredView(source, R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'");
        target.layout_baoxiangongsi = finder.castView(view, R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'");
        view = finder.findRequiredView(source, R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'");
        target.editText_baoxiangongsi = finder.castView(view, R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'");
        view = finder.findRequiredView(source, R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'");
        target.layout_hesuanshuliang = finder.castView(view, R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'");
        view = finder.findRequiredView(source, R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'");
        target.editText_hesuanshuliang = finder.castView(view, R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'");
        view = finder.findRequiredView(source, R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'");
        target.layout_shoujizhongliang1 = finder.castView(view, R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'");
        view = finder.findRequiredView(source, R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'");
        target.editText_shoujizhongliang1 = finder.castView(view, R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'");
        // Title bar views. Unlike in CollManageListActivity, no click handling is wired to
        // rl_nav_logo here.
        view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
        target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
        view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
        target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
        view = finder.findRequiredView(source, R.id.textview_animal_type, "field 'textview_animal_type'");
        target.textview_animal_type = finder.castView(view, R.id.textview_animal_type, "field 'textview_animal_type'");
        view = finder.findRequiredView(source, R.id.is_toubao, "field 'is_toubao'");
        target.is_toubao = finder.castView(view, R.id.is_toubao, "field 'is_toubao'");
        view = finder.findRequiredView(source, R.id.textview_xianzhong, "field 'textview_xianzhong'");
        target.textview_xianzhong = finder.castView(view, R.id.textview_xianzhong, "field 'textview_xianzhong'");
        // coll_farm is stored as a field, and a tap on it calls showFarms.
        view = finder.findRequiredView(source, R.id.coll_farm, "field 'coll_farm' and method 'showFarms'");
        target.coll_farm = finder.castView(view, R.id.coll_farm, "field 'coll_farm'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.showFarms();
            }
        });
        // coll_animal is a field only; it has no listener.
        view = finder.findRequiredView(source, R.id.coll_animal, "field 'coll_animal'");
        target.coll_animal = finder.castView(view, R.id.coll_animal, "field 'coll_animal'");
        // Only layout_coll_teshu is clickable, calling selectCollAddress. layout_coll_teshu1 and
        // the two address text views below are plain fields.
        view = finder.findRequiredView(source, R.id.layout_coll_teshu, "field 'layout_coll_teshu' and method 'selectCollAddress'");
        target.layout_coll_teshu = finder.castView(view, R.id.layout_coll_teshu, "field 'layout_coll_teshu'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.selectCollAddress();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'");
        target.layout_coll_teshu1 = finder.castView(view, R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'");
        view = finder.findRequiredView(source, R.id.textView_address, "field 'textView_address'");
        target.textView_address = finder.castView(view, R.id.textView_address, "field 'textView_address'");
        view = finder.findRequiredView(source, R.id.textView_address_content, "field 'textView_address_content'");
        target.textView_address_content = finder.castView(view, R.id.textView_address_content, "field 'textView_address_content'");
        view = finder.findRequiredView(source, R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'");
        target.layout_ln_ins_num = finder.castView(view, R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'");
        view = finder.findRequiredView(source, R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'");
        target.editText_ln_ins_count = finder.castView(view, R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'");
        // textView_top_right is stored as a field, and a tap on it calls famo.
        view = finder.findRequiredView(source, R.id.textView_top_right, "field 'textView_top_right' and method 'famo'");
        target.textView_top_right = finder.castView(view, R.id.textView_top_right, "field 'textView_top_right'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.famo();
            }
        });;
        (view = finder.findRequiredView(source, R.id.coll_sign_coll, "method 'qianzi'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // coll_sign_coll is looked up only to attach this listener. Its description names just
            // the method qianzi, and no field holds the view.
            @Override
            public void doClick(android.view.View p0) {
                target.qianzi();
            }
        });;
        (view = finder.findRequiredView(source, R.id.coll_sign_farm, "method 'farm_qianming'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // Like coll_sign_coll, coll_sign_farm has no field; its click calls farm_qianming.
            @Override
            public void doClick(android.view.View p0) {
                target.farm_qianming();
            }
        });;
        (view = finder.findRequiredView(source, R.id.layout_shouyi, "method 'veterinarian_qianming'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // layout_shouyi is bound only for its click, which calls veterinarian_qianming.
            @Override
            public void doClick(android.view.View p0) {
                target.veterinarian_qianming();
            }
        });;
    }

    /**
     * Clears all 43 fields set in bind, in the same order. The listeners attached in bind stay on
     * their views and keep a reference to target.
     */
    @Override
    public void unbind(T target) {
        // Every field must be nulled here. A field skipped in this list would keep pointing at a
        // view after unbind.
        target.editText_remark = null;
        target.editText_dead_count = null;
        target.textView_shouji_date = null;
        target.button_submit_operate = null;
        target.death_reasonid = null;
        target.editText_dead_reason = null;
        target.textView_farms = null;
        target.yangzhi_id = null;
        target.imageview_mingzi = null;
        target.imageview_farms = null;
        target.imageview_veterinarian = null;
        target.imageview_insurance = null;
        // listview_insurance and gridView are nulled, but the item-click listener stays on the
        // allPic view itself.
        target.listview_insurance = null;
        target.gridView = null;
        target.layout_xianzhong = null;
        target.layout_no_ins4 = null;
        target.layout_no_ins5 = null;
        target.layout_toubao = null;
        target.layout_shoujizhongliang = null;
        target.layout_siwangshuliang = null;
        target.editText_shoujizhongliang = null;
        target.test_yangzhihu_tip = null;
        target.location_test = null;
        target.layout_baoxiangongsi = null;
        target.editText_baoxiangongsi = null;
        target.layout_hesuanshuliang = null;
        target.editText_hesuanshuliang = null;
        target.layout_shoujizhongliang1 = null;
        target.editText_shoujizhongliang1 = null;
        // rl_nav_logo and topMainTextView are the title bar views shared in name with
        // CollManageListActivity's binder.
        target.rl_nav_logo = null;
        target.topMainTextView = null;
        target.textview_animal_type = null;
        target.is_toubao = null;
        target.textview_xianzhong = null;
        target.coll_farm = null;
        target.coll_animal = null;
        target.layout_coll_teshu = null;
        target.layout_coll_teshu1 = null;
        target.textView_address = null;
        target.textView_address_content = null;
        target.layout_ln_ins_num = null;
        target.editText_ln_ins_count = null;
        target.textView_top_right = null;
    }
}
