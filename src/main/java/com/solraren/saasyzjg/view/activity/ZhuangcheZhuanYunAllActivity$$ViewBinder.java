/*
 * Connects the views of the ZhuangcheZhuanYunAllActivity layout to that activity's fields and
 * click handlers. bind looks up each id in source through the finder, casts the view to the
 * field's type and stores it on target. For the three signature images, the photo grid, the plate
 * row, the detail row and the submit button, bind also installs listeners that call the matching
 * activity methods. unbind clears only the view fields, so it expects bind to have run first, and
 * the listeners stay on the views.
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
 * Binder for ZhuangcheZhuanYunAllActivity and its subclasses; every id listed here must exist in
 * the layout given as source.
 */
public class ZhuangcheZhuanYunAllActivity$$ViewBinder<T extends ZhuangcheZhuanYunAllActivity> implements  ButterKnife.ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and castView fails when the
        // view is not the field's type; the quoted text names the field in that failure.
        view = (View) finder.findRequiredView(source, R.id.textView_chepai, "field 'textView_chepai'");
        //noinspection unchecked
        target.textView_chepai = (TextView) finder.castView(view, R.id.textView_chepai, "field 'textView_chepai'");

        view = (View) finder.findRequiredView(source, R.id.textview_chepai_id, "field 'textview_chepai_id'");
        //noinspection unchecked
        target.textview_chepai_id = (TextView) finder.castView(view, R.id.textview_chepai_id, "field 'textview_chepai_id'");

        view = (View) finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'");
        //noinspection unchecked
        target.textView_shouji_date = (TextView) finder.castView(view, R.id.textView_shouji_date, "field 'textView_shouji_date'");

        view = (View) finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
        //noinspection unchecked
        target.editText_remark = (TextView) finder.castView(view, R.id.editText_remark, "field 'editText_remark'");

        view = (View) finder.findRequiredView(source, R.id.editText_trans, "field 'editText_trans'");
        //noinspection unchecked
        target.editText_trans = (TextView) finder.castView(view, R.id.editText_trans, "field 'editText_trans'");
        view = (View) finder.findRequiredView(source, R.id.editText_yunshuzhongliang, "field 'editText_yunshuzhongliang'");
        //noinspection unchecked
        target.editText_yunshuzhongliang = (TextView) finder.castView(view, R.id.editText_yunshuzhongliang, "field 'editText_yunshuzhongliang'");
        // This view carries both a field and a click handler, so one lookup serves both; the
        // description string names both for the failure message.
        view = (View) finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_mingzi' and method 'qianzi'");
        //noinspection unchecked
        target.imageview_mingzi = (ImageView) finder.castView(view, R.id.imageview_mingzi, "field 'imageview_mingzi'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap opens the signature screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.qianzi();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_farms' and method 'farm_qianming'");
        //noinspection unchecked
        target.imageview_farms = (ImageView) finder.castView(view, R.id.imageview_farms, "field 'imageview_farms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.farm_qianming();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.imageview_shouyi, "field 'imageview_shouyi' and method 'shouyi_qianming'");
        //noinspection unchecked
        target.imageview_shouyi = (ImageView) finder.castView(view, R.id.imageview_shouyi, "field 'imageview_shouyi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shouyi_qianming();
            }
        });

        // The grid's id is allPic while its field is gridView; item clicks pass all four
        // AdapterView arguments through to touchItemGridview unchanged.
        view = (View) finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
        //noinspection unchecked
        target.gridView = (GridView) finder.castView(view, R.id.allPic, "field 'gridView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.touchItemGridview(p0,p1,p2,p3);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
        //noinspection unchecked
        target.linearLayout_load_content = (LinearLayout) finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");

        view = (View) finder.findRequiredView(source, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
        //noinspection unchecked
        target.linearLayout_init_content = (LinearLayout) finder.castView(view, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");

        view = (View) finder.findRequiredView(source, R.id.zhuangche_listview, "field 'zhuangche_listview'");
        //noinspection unchecked
        target.zhuangche_listview = (ListView) finder.castView(view, R.id.zhuangche_listview, "field 'zhuangche_listview'");

        view = (View) finder.findRequiredView(source, R.id.editText_trans_audit, "field 'editText_trans_audit'");
        //noinspection unchecked
        target.editText_trans_audit = (EditText) finder.castView(view, R.id.editText_trans_audit, "field 'editText_trans_audit'");

        view = (View) finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
        //noinspection unchecked
        target.rl_nav_logo = (RelativeLayout) finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");

        view = (View) finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
        //noinspection unchecked
        target.topMainTextView = (TextView) finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");


        // The plate row, the detail row and the submit button are looked up only to attach click
        // handlers, so they have no fields and unbind leaves them alone.
        view = (View) finder.findRequiredView(source, R.id.zhuangche_chepai, "method 'showChePai'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showChePai();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.zhuangche_xiangxi, "method 'textView_shouji'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.textView_shouji();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.button_submit_operate, "method 'submitpicture'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitpicture();
            }
        });
    }

    /**
     * Sets the 16 view fields to null so the activity stops holding its views; calling a field
     * after this throws a NullPointerException.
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
    }
}
