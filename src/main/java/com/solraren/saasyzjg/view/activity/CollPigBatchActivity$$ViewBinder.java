/*
 * Connects the views of a CollPigBatchActivity layout to the activity's fields and click handlers,
 * and clears those fields again. bind looks up each resource id in source through finder, casts
 * the view to the widget type the field expects and stores it on target. For ids tied to a handler
 * it also attaches a listener that forwards the event to a method on target. unbind is bind's
 * counterpart: it clears the fields bind filled but leaves the listeners on the views.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * Because T only has to extend CollPigBatchActivity, the same binder fills the fields of a
 * subclass instance. Every field written here must be reachable from this package, since the
 * assignments go straight to target.
 */
public class CollPigBatchActivity$$ViewBinder<T extends CollPigBatchActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The binder keeps no state, so one instance can bind and unbind any number of targets;
     * everything it needs comes in through the arguments of bind and unbind.
     */
    public CollPigBatchActivity$$ViewBinder() {
    }

    /**
     * finder decides how an id is resolved against source, for example inside an Activity's
     * content or inside a View's subtree. Fields are assigned one at a time in the order below. If
     * a lookup or cast throws, the fields before that point are already set on target and the rest
     * keep their old values.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws instead of returning null when the id is absent, and puts the
        // quoted description in the message. castView then checks the widget type and reports a
        // mismatch with the same description, so a wrong layout fails here and not later as a
        // NullPointerException.
        target.editText_remark = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'"), R.id.editText_remark, "field 'editText_remark'");
        // The field name suggests an input field, but the cast only demands a TextView. Any
        // TextView subclass in the layout, an EditText included, satisfies it. Changing the cast
        // to EditText would reject a plain TextView with this id.
        target.editText_dead_count = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.editText_dead_count, "field 'editText_dead_count'"), R.id.editText_dead_count, "field 'editText_dead_count'");
        target.textView_shouji_date = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'"), R.id.textView_shouji_date, "field 'textView_shouji_date'");
        // A view that backs both a field and a handler is looked up once into a local. The
        // description names the field and the method, so a missing id reports both things that
        // depend on it.
        View view = (View)finder.findRequiredView(source, R.id.button_submit_operate, "field 'button_submit_operate' and method 'submitpicture'");
        // The cast runs before the listener is attached, so a type mismatch is reported with the
        // descriptive message before any listener exists.
        target.button_submit_operate = (TextView)finder.castView(view, R.id.button_submit_operate, "field 'button_submit_operate'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier click from any
        // debouncing listener is still pending its reset on the main thread. For example, two taps
        // in the same frame, one here and one on coll_farm, run only submitpicture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // The listener holds target itself and never re-reads the field. Clicks after
                // unbind still reach submitpicture, even though button_submit_operate is null by
                // then.
                target.submitpicture();
            }
        });
        // Bound as a read-only TextView; the activity sets its text, and nothing here reads it.
        target.death_reasonid = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.death_reasonid, "field 'death_reasonid'"), R.id.death_reasonid, "field 'death_reasonid'");
        target.editText_dead_reason = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.editText_dead_reason, "field 'editText_dead_reason'"), R.id.editText_dead_reason, "field 'editText_dead_reason'");
        target.textView_farms = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.textView_farms, "field 'textView_farms'"), R.id.textView_farms, "field 'textView_farms'");
        target.yangzhi_id = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.yangzhi_id, "field 'yangzhi_id'"), R.id.yangzhi_id, "field 'yangzhi_id'");
        // Only ImageView is required here, so any ImageView subclass placed under this id also
        // binds.
        target.imageview_mingzi = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_mingzi'"), R.id.imageview_mingzi, "field 'imageview_mingzi'");
        target.imageview_farms = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_farms'"), R.id.imageview_farms, "field 'imageview_farms'");
        target.imageview_veterinarian = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageview_veterinarian, "field 'imageview_veterinarian'"), R.id.imageview_veterinarian, "field 'imageview_veterinarian'");
        target.imageview_insurance = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageview_insurance, "field 'imageview_insurance'"), R.id.imageview_insurance, "field 'imageview_insurance'");
        // The allPic id is stored in a field named gridView, and the description quotes that field
        // name, so error messages mention gridView and not allPic.
        View view1 = (View)finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
        // The GridView cast has to succeed before the raw AdapterView cast below runs. Because of
        // that order, a non-grid view under allPic fails here with the descriptive message instead
        // of a bare ClassCastException.
        target.gridView = (GridView)finder.castView(view1, R.id.allPic, "field 'gridView'");
        ((AdapterView)view1).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Item clicks use the platform listener, not a debouncing one, so fast repeated taps
            // on grid cells each reach touchItemGridview. All four arguments are passed through
            // unchanged, including the position and row id the adapter supplies.
            public void onItemClick(AdapterView<?> p_parent, View p_view, int p_position, long p_id) {
                target.touchItemGridview(p_parent, p_view, p_position, p_id);
            }
        });
        // Plain field bindings like this one have no handler, so the activity must drive the
        // container's visibility and content itself.
        target.layout_xianzhong = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_xianzhong, "field 'layout_xianzhong'"), R.id.layout_xianzhong, "field 'layout_xianzhong'");
        // The layout_no_ins4 container is both stored and made clickable. A tap anywhere inside it
        // that a child view does not consume calls showYuanyin.
        View view2 = (View)finder.findRequiredView(source, R.id.layout_no_ins4, "field 'layout_no_ins4' and method 'showYuanyin'");
        target.layout_no_ins4 = (LinearLayout)finder.castView(view2, R.id.layout_no_ins4, "field 'layout_no_ins4'");
        // Because of the shared debounce flag, this handler can be skipped when another debounced
        // click, such as kancha_qianming, fired in the same frame.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                target.showYuanyin();
            }
        });
        // Same pattern as layout_no_ins4: the stored container doubles as the tap target for
        // kancha_qianming.
        View view3 = (View)finder.findRequiredView(source, R.id.layout_no_ins5, "field 'layout_no_ins5' and method 'kancha_qianming'");
        target.layout_no_ins5 = (LinearLayout)finder.castView(view3, R.id.layout_no_ins5, "field 'layout_no_ins5'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                target.kancha_qianming();
            }
        });
        // From here the binder alternates containers with the inputs inside them. Each one is
        // still a separate lookup against source, not a search inside the container.
        target.layout_toubao = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_toubao, "field 'layout_toubao'"), R.id.layout_toubao, "field 'layout_toubao'");
        target.layout_shoujizhongliang = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'"), R.id.layout_shoujizhongliang, "field 'layout_shoujizhongliang'");
        // This one and editText_shoujizhongliang1 below are cast to EditText, so a plain TextView
        // under either id fails binding.
        target.editText_shoujizhongliang = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'"), R.id.editText_shoujizhongliang, "field 'editText_shoujizhongliang'");
        target.test_yangzhihu_tip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'"), R.id.test_yangzhihu_tip, "field 'test_yangzhihu_tip'");
        target.location_test = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.location_test, "field 'location_test'"), R.id.location_test, "field 'location_test'");
        target.layout_baoxiangongsi = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'"), R.id.layout_baoxiangongsi, "field 'layout_baoxiangongsi'");
        target.editText_baoxiangongsi = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'"), R.id.editText_baoxiangongsi, "field 'editText_baoxiangongsi'");
        target.layout_hesuanshuliang = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'"), R.id.layout_hesuanshuliang, "field 'layout_hesuanshuliang'");
        target.editText_hesuanshuliang = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'"), R.id.editText_hesuanshuliang, "field 'editText_hesuanshuliang'");
        target.layout_shoujizhongliang1 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'"), R.id.layout_shoujizhongliang1, "field 'layout_shoujizhongliang1'");
        target.editText_shoujizhongliang1 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'"), R.id.editText_shoujizhongliang1, "field 'editText_shoujizhongliang1'");
        // rl_nav_logo and topMainTextView look like shared header ids. The field assignment below
        // only needs the header to be present somewhere in source.
        target.rl_nav_logo = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'"), R.id.rl_nav_logo, "field 'rl_nav_logo'");
        target.topMainTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'"), R.id.topMainTextView, "field 'topMainTextView'");
        target.textview_animal_type = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.textview_animal_type, "field 'textview_animal_type'"), R.id.textview_animal_type, "field 'textview_animal_type'");
        target.is_toubao = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.is_toubao, "field 'is_toubao'"), R.id.is_toubao, "field 'is_toubao'");
        target.textview_xianzhong = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.textview_xianzhong, "field 'textview_xianzhong'"), R.id.textview_xianzhong, "field 'textview_xianzhong'");
        target.layout_coll_ins_a = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_a, "field 'layout_coll_ins_a'"), R.id.layout_coll_ins_a, "field 'layout_coll_ins_a'");
        target.layout_coll_ins_b = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_b, "field 'layout_coll_ins_b'"), R.id.layout_coll_ins_b, "field 'layout_coll_ins_b'");
        target.layout_coll_muzhu = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_muzhu, "field 'layout_coll_muzhu'"), R.id.layout_coll_muzhu, "field 'layout_coll_muzhu'");
        // The a-group rows are bound one row at a time as start, end and num for indices 1 to 5.
        // The starts must be EditText, while the matching ends below only need TextView.
        target.et_coll_ins_a_code_start1 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_start1, "field 'et_coll_ins_a_code_start1'"), R.id.et_coll_ins_a_code_start1, "field 'et_coll_ins_a_code_start1'");
        target.et_coll_ins_a_code_start2 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_start2, "field 'et_coll_ins_a_code_start2'"), R.id.et_coll_ins_a_code_start2, "field 'et_coll_ins_a_code_start2'");
        target.et_coll_ins_a_code_start3 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_start3, "field 'et_coll_ins_a_code_start3'"), R.id.et_coll_ins_a_code_start3, "field 'et_coll_ins_a_code_start3'");
        target.et_coll_ins_a_code_start4 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_start4, "field 'et_coll_ins_a_code_start4'"), R.id.et_coll_ins_a_code_start4, "field 'et_coll_ins_a_code_start4'");
        target.et_coll_ins_a_code_start5 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_start5, "field 'et_coll_ins_a_code_start5'"), R.id.et_coll_ins_a_code_start5, "field 'et_coll_ins_a_code_start5'");
        // The end fields accept any TextView, so a non-editable view can sit at the end position.
        // A row's start and end widgets need not share a type.
        target.et_coll_ins_a_code_end1 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_end1, "field 'et_coll_ins_a_code_end1'"), R.id.et_coll_ins_a_code_end1, "field 'et_coll_ins_a_code_end1'");
        target.et_coll_ins_a_code_end2 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_end2, "field 'et_coll_ins_a_code_end2'"), R.id.et_coll_ins_a_code_end2, "field 'et_coll_ins_a_code_end2'");
        target.et_coll_ins_a_code_end3 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_end3, "field 'et_coll_ins_a_code_end3'"), R.id.et_coll_ins_a_code_end3, "field 'et_coll_ins_a_code_end3'");
        target.et_coll_ins_a_code_end4 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_end4, "field 'et_coll_ins_a_code_end4'"), R.id.et_coll_ins_a_code_end4, "field 'et_coll_ins_a_code_end4'");
        target.et_coll_ins_a_code_end5 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_code_end5, "field 'et_coll_ins_a_code_end5'"), R.id.et_coll_ins_a_code_end5, "field 'et_coll_ins_a_code_end5'");
        // The num fields of the a group are EditText, like the starts. Each of the five rows
        // therefore holds two EditText views and one TextView.
        target.et_coll_ins_a_num1 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_num1, "field 'et_coll_ins_a_num1'"), R.id.et_coll_ins_a_num1, "field 'et_coll_ins_a_num1'");
        target.et_coll_ins_a_num2 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_num2, "field 'et_coll_ins_a_num2'"), R.id.et_coll_ins_a_num2, "field 'et_coll_ins_a_num2'");
        target.et_coll_ins_a_num3 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_num3, "field 'et_coll_ins_a_num3'"), R.id.et_coll_ins_a_num3, "field 'et_coll_ins_a_num3'");
        target.et_coll_ins_a_num4 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_num4, "field 'et_coll_ins_a_num4'"), R.id.et_coll_ins_a_num4, "field 'et_coll_ins_a_num4'");
        target.et_coll_ins_a_num5 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_a_num5, "field 'et_coll_ins_a_num5'"), R.id.et_coll_ins_a_num5, "field 'et_coll_ins_a_num5'");
        // The b group repeats the a group's five-row layout with the same type split, so changes
        // to one row type should be mirrored across both groups and all indices.
        target.et_coll_ins_b_code_start1 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_start1, "field 'et_coll_ins_b_code_start1'"), R.id.et_coll_ins_b_code_start1, "field 'et_coll_ins_b_code_start1'");
        target.et_coll_ins_b_code_start2 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_start2, "field 'et_coll_ins_b_code_start2'"), R.id.et_coll_ins_b_code_start2, "field 'et_coll_ins_b_code_start2'");
        target.et_coll_ins_b_code_start3 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_start3, "field 'et_coll_ins_b_code_start3'"), R.id.et_coll_ins_b_code_start3, "field 'et_coll_ins_b_code_start3'");
        target.et_coll_ins_b_code_start4 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_start4, "field 'et_coll_ins_b_code_start4'"), R.id.et_coll_ins_b_code_start4, "field 'et_coll_ins_b_code_start4'");
        target.et_coll_ins_b_code_start5 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_start5, "field 'et_coll_ins_b_code_start5'"), R.id.et_coll_ins_b_code_start5, "field 'et_coll_ins_b_code_start5'");
        target.et_coll_ins_b_code_end1 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_end1, "field 'et_coll_ins_b_code_end1'"), R.id.et_coll_ins_b_code_end1, "field 'et_coll_ins_b_code_end1'");
        target.et_coll_ins_b_code_end2 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_end2, "field 'et_coll_ins_b_code_end2'"), R.id.et_coll_ins_b_code_end2, "field 'et_coll_ins_b_code_end2'");
        target.et_coll_ins_b_code_end3 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_end3, "field 'et_coll_ins_b_code_end3'"), R.id.et_coll_ins_b_code_end3, "field 'et_coll_ins_b_code_end3'");
        target.et_coll_ins_b_code_end4 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_end4, "field 'et_coll_ins_b_code_end4'"), R.id.et_coll_ins_b_code_end4, "field 'et_coll_ins_b_code_end4'");
        target.et_coll_ins_b_code_end5 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_code_end5, "field 'et_coll_ins_b_code_end5'"), R.id.et_coll_ins_b_code_end5, "field 'et_coll_ins_b_code_end5'");
        target.et_coll_ins_b_num1 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_num1, "field 'et_coll_ins_b_num1'"), R.id.et_coll_ins_b_num1, "field 'et_coll_ins_b_num1'");
        target.et_coll_ins_b_num2 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_num2, "field 'et_coll_ins_b_num2'"), R.id.et_coll_ins_b_num2, "field 'et_coll_ins_b_num2'");
        target.et_coll_ins_b_num3 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_num3, "field 'et_coll_ins_b_num3'"), R.id.et_coll_ins_b_num3, "field 'et_coll_ins_b_num3'");
        target.et_coll_ins_b_num4 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_num4, "field 'et_coll_ins_b_num4'"), R.id.et_coll_ins_b_num4, "field 'et_coll_ins_b_num4'");
        target.et_coll_ins_b_num5 = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_b_num5, "field 'et_coll_ins_b_num5'"), R.id.et_coll_ins_b_num5, "field 'et_coll_ins_b_num5'");
        // The c group has a single row with no numeric suffix, matching the single
        // layout_coll_ins_c_tip handler bound further down.
        target.et_coll_ins_c_code_start = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_c_code_start, "field 'et_coll_ins_c_code_start'"), R.id.et_coll_ins_c_code_start, "field 'et_coll_ins_c_code_start'");
        // Like the other end fields, this one only needs to be a TextView.
        target.et_coll_ins_c_code_end = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_c_code_end, "field 'et_coll_ins_c_code_end'"), R.id.et_coll_ins_c_code_end, "field 'et_coll_ins_c_code_end'");
        target.et_coll_ins_c_num = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_coll_ins_c_num, "field 'et_coll_ins_c_num'"), R.id.et_coll_ins_c_num, "field 'et_coll_ins_c_num'");
        // coll_farm is stored as a LinearLayout and tapping it calls showFarms. The click covers
        // the whole container, not just a child view.
        View view4 = (View)finder.findRequiredView(source, R.id.coll_farm, "field 'coll_farm' and method 'showFarms'");
        target.coll_farm = (LinearLayout)finder.castView(view4, R.id.coll_farm, "field 'coll_farm'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                target.showFarms();
            }
        });
        // coll_animal is only stored; it gets no handler here, unlike coll_farm just above.
        target.coll_animal = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.coll_animal, "field 'coll_animal'"), R.id.coll_animal, "field 'coll_animal'");
        // layout_coll_teshu is clickable and calls selectCollAddress. Its sibling
        // layout_coll_teshu1 below is stored only.
        View view5 = (View)finder.findRequiredView(source, R.id.layout_coll_teshu, "field 'layout_coll_teshu' and method 'selectCollAddress'");
        target.layout_coll_teshu = (LinearLayout)finder.castView(view5, R.id.layout_coll_teshu, "field 'layout_coll_teshu'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                target.selectCollAddress();
            }
        });
        // Only the field is set here, so any behaviour of this container has to come from the
        // activity.
        target.layout_coll_teshu1 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'"), R.id.layout_coll_teshu1, "field 'layout_coll_teshu1'");
        target.textView_address = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.textView_address, "field 'textView_address'"), R.id.textView_address, "field 'textView_address'");
        // The field is named like a TextView but is cast to EditText, so the view under this id
        // must be editable or binding stops here.
        target.textView_address_content = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.textView_address_content, "field 'textView_address_content'"), R.id.textView_address_content, "field 'textView_address_content'");
        // These add-view containers line up with the a-group and b-group rows by index. The
        // matching tip views bound at the end of this method carry the handlers.
        target.layout_coll_ins_a_addview1 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_addview1, "field 'layout_coll_ins_a_addview1'"), R.id.layout_coll_ins_a_addview1, "field 'layout_coll_ins_a_addview1'");
        target.layout_coll_ins_a_addview2 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_addview2, "field 'layout_coll_ins_a_addview2'"), R.id.layout_coll_ins_a_addview2, "field 'layout_coll_ins_a_addview2'");
        target.layout_coll_ins_a_addview3 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_addview3, "field 'layout_coll_ins_a_addview3'"), R.id.layout_coll_ins_a_addview3, "field 'layout_coll_ins_a_addview3'");
        target.layout_coll_ins_a_addview4 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_addview4, "field 'layout_coll_ins_a_addview4'"), R.id.layout_coll_ins_a_addview4, "field 'layout_coll_ins_a_addview4'");
        target.layout_coll_ins_a_addview5 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_addview5, "field 'layout_coll_ins_a_addview5'"), R.id.layout_coll_ins_a_addview5, "field 'layout_coll_ins_a_addview5'");
        target.layout_coll_ins_b_addview1 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_addview1, "field 'layout_coll_ins_b_addview1'"), R.id.layout_coll_ins_b_addview1, "field 'layout_coll_ins_b_addview1'");
        target.layout_coll_ins_b_addview2 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_addview2, "field 'layout_coll_ins_b_addview2'"), R.id.layout_coll_ins_b_addview2, "field 'layout_coll_ins_b_addview2'");
        target.layout_coll_ins_b_addview3 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_addview3, "field 'layout_coll_ins_b_addview3'"), R.id.layout_coll_ins_b_addview3, "field 'layout_coll_ins_b_addview3'");
        target.layout_coll_ins_b_addview4 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_addview4, "field 'layout_coll_ins_b_addview4'"), R.id.layout_coll_ins_b_addview4, "field 'layout_coll_ins_b_addview4'");
        target.layout_coll_ins_b_addview5 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_addview5, "field 'layout_coll_ins_b_addview5'"), R.id.layout_coll_ins_b_addview5, "field 'layout_coll_ins_b_addview5'");
        // The single c-group container, paired with layout_coll_ins_c_tip and insAaddviewc below.
        target.layout_coll_ins_c_addview = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_coll_ins_c_addview, "field 'layout_coll_ins_c_addview'"), R.id.layout_coll_ins_c_addview, "field 'layout_coll_ins_c_addview'");
        // Container and count input are bound as a pair. editText_ln_ins_count requires an
        // EditText.
        target.layout_ln_ins_num = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'"), R.id.layout_ln_ins_num, "field 'layout_ln_ins_num'");
        target.editText_ln_ins_count = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'"), R.id.editText_ln_ins_count, "field 'editText_ln_ins_count'");
        // The top-right header view is stored and also calls famo on click. This is the last view
        // that is both a field and a click target.
        View view6 = (View)finder.findRequiredView(source, R.id.textView_top_right, "field 'textView_top_right' and method 'famo'");
        target.textView_top_right = (TextView)finder.castView(view6, R.id.textView_top_right, "field 'textView_top_right'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                target.famo();
            }
        });
        ((View)finder.findRequiredView(source, R.id.coll_sign_coll, "method 'qianzi'")).setOnClickListener(new DebouncingOnClickListener() {
            // The views from here on are bound for clicks only. Nothing is stored on target, so
            // unbind has nothing to clear for them and their listeners keep calling target.
            public void doClick(View p_view) {
                target.qianzi();
            }
        });
        ((View)finder.findRequiredView(source, R.id.coll_sign_farm, "method 'farm_qianming'")).setOnClickListener(new DebouncingOnClickListener() {
            // farm_qianming goes through the same shared debounce, so it can be dropped if another
            // debounced click landed in the same frame.
            public void doClick(View p_view) {
                target.farm_qianming();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_shouyi, "method 'veterinarian_qianming'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // The layout_shouyi view calls veterinarian_qianming. The id and method names
                // differ, so search by either name when tracing this handler.
                target.veterinarian_qianming();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_tip1, "method 'insAaddviewa1'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // Each a-group tip from 1 to 5 gets its own listener and calls its own method.
                // Adding a sixth row needs a new id, a new method and a new block here.
                target.insAaddviewa1();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_tip2, "method 'insAaddviewa2'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // Tip 2 of the a group calls insAaddviewa2, keeping the one-to-one index pairing.
                target.insAaddviewa2();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_tip3, "method 'insAaddviewa3'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // Tip 3 of the a group calls insAaddviewa3.
                target.insAaddviewa3();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_tip4, "method 'insAaddviewa4'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // Tip 4 of the a group calls insAaddviewa4.
                target.insAaddviewa4();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_a_tip5, "method 'insAaddviewa5'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // Tip 5 of the a group calls insAaddviewa5, the last a-group row.
                target.insAaddviewa5();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_tip1, "method 'insAaddviewb1'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // The b-group tips call methods named insAaddviewb1 to insAaddviewb5, keeping the
                // insA prefix. Search for that exact spelling when tracing them.
                target.insAaddviewb1();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_tip2, "method 'insAaddviewb2'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // Tip 2 of the b group calls insAaddviewb2.
                target.insAaddviewb2();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_tip3, "method 'insAaddviewb3'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // Tip 3 of the b group calls insAaddviewb3.
                target.insAaddviewb3();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_tip4, "method 'insAaddviewb4'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // Tip 4 of the b group calls insAaddviewb4.
                target.insAaddviewb4();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_b_tip5, "method 'insAaddviewb5'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // Tip 5 of the b group calls insAaddviewb5, the last b-group row.
                target.insAaddviewb5();
            }
        });
        ((View)finder.findRequiredView(source, R.id.layout_coll_ins_c_tip, "method 'insAaddviewc'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p_view) {
                // The c group's single tip calls insAaddviewc, the last listener bind attaches.
                target.insAaddviewc();
            }
        });
    }

    /**
     * Clears, in bind's order, each field bind assigned, dropping target's references to the
     * views. Listeners stay on the views and still point at target, and views bound only for
     * clicks are not touched.
     */
    public void unbind(T target) {
        // After this runs, the activity code must treat each cleared field as null. Any access
        // before a new bind throws a NullPointerException.
        target.editText_remark = null;
        target.editText_dead_count = null;
        target.textView_shouji_date = null;
        // Clearing the field does not detach submitpicture; the view's listener still refers to
        // target.
        target.button_submit_operate = null;
        target.death_reasonid = null;
        target.editText_dead_reason = null;
        target.textView_farms = null;
        target.yangzhi_id = null;
        target.imageview_mingzi = null;
        target.imageview_farms = null;
        target.imageview_veterinarian = null;
        target.imageview_insurance = null;
        // Only the gridView field is cleared. The item-click listener stays set on the grid view.
        target.gridView = null;
        target.layout_xianzhong = null;
        target.layout_no_ins4 = null;
        target.layout_no_ins5 = null;
        target.layout_toubao = null;
        target.layout_shoujizhongliang = null;
        target.editText_shoujizhongliang = null;
        target.test_yangzhihu_tip = null;
        target.location_test = null;
        target.layout_baoxiangongsi = null;
        target.editText_baoxiangongsi = null;
        target.layout_hesuanshuliang = null;
        target.editText_hesuanshuliang = null;
        target.layout_shoujizhongliang1 = null;
        target.editText_shoujizhongliang1 = null;
        target.rl_nav_logo = null;
        target.topMainTextView = null;
        target.textview_animal_type = null;
        target.is_toubao = null;
        target.textview_xianzhong = null;
        target.layout_coll_ins_a = null;
        target.layout_coll_ins_b = null;
        target.layout_coll_muzhu = null;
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
        target.et_coll_ins_c_code_start = null;
        target.et_coll_ins_c_code_end = null;
        target.et_coll_ins_c_num = null;
        // coll_farm loses its field, but its showFarms listener remains on the view.
        target.coll_farm = null;
        target.coll_animal = null;
        target.layout_coll_teshu = null;
        target.layout_coll_teshu1 = null;
        target.textView_address = null;
        target.textView_address_content = null;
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
        target.editText_ln_ins_count = null;
        // This is the last field set in bind, so the two methods cover the same set of fields. A
        // field added to bind needs a matching line here, or it keeps its view after unbind.
        target.textView_top_right = null;
    }
}
