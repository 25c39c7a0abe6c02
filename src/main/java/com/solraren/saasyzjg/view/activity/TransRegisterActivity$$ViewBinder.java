/*
 * Connects a TransRegisterActivity's layout views to its fields and handlers. bind looks up each
 * view by resource id in the source, casts it to the type of the field it fills, and attaches
 * click or item-click listeners that call back into the activity. The target and finder are final
 * so the anonymous listeners can capture them and send every event to the same activity instance.
 * unbind is meant to follow bind; it clears the 22 field references it set, while the listeners
 * set on the views are left in place.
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
 * Typed on T so any subclass of TransRegisterActivity can be bound; the fields are written
 * directly, so they must be visible from this package.
 */
public class TransRegisterActivity$$ViewBinder<T extends TransRegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; after each lookup it holds the view just found,
        // which is why the listener calls below go through view rather than the field.
        View view;
        // findRequiredView throws with the quoted description if the id is absent from the source,
        // so every view looked up here is mandatory in the layout; castView then fits the view to
        // the field's declared type and throws with a similar message on a mismatch.
        view = finder.findRequiredView(source, R.id.textView_chepai, "field 'textView_chepai'");
        target.textView_chepai = finder.castView(view, R.id.textView_chepai, "field 'textView_chepai'");
        view = finder.findRequiredView(source, R.id.textview_chepai_id, "field 'textview_chepai_id'");
        target.textview_chepai_id = finder.castView(view, R.id.textview_chepai_id, "field 'textview_chepai_id'");
        view = finder.findRequiredView(source, R.id.textView_address, "field 'textView_address'");
        target.textView_address = finder.castView(view, R.id.textView_address, "field 'textView_address'");
        view = finder.findRequiredView(source, R.id.textview_address_id, "field 'textview_address_id'");
        target.textview_address_id = finder.castView(view, R.id.textview_address_id, "field 'textview_address_id'");
        view = finder.findRequiredView(source, R.id.textView_shouji_date, "field 'textView_shouji_date'");
        target.textView_shouji_date = finder.castView(view, R.id.textView_shouji_date, "field 'textView_shouji_date'");
        view = finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
        target.editText_remark = finder.castView(view, R.id.editText_remark, "field 'editText_remark'");
        view = finder.findRequiredView(source, R.id.editText_trans, "field 'editText_trans'");
        target.editText_trans = finder.castView(view, R.id.editText_trans, "field 'editText_trans'");
        // Field names and ids differ here: imageview_chulichang takes the view with id
        // imageview_mingzi, and the next two fields take imageview_farms and imageview_farms1. The
        // descriptions quote the field names, so an error names the field rather than the id.
        view = finder.findRequiredView(source, R.id.imageview_mingzi, "field 'imageview_chulichang'");
        target.imageview_chulichang = finder.castView(view, R.id.imageview_mingzi, "field 'imageview_chulichang'");
        view = finder.findRequiredView(source, R.id.imageview_farms, "field 'imageview_dongjianrenyuan1'");
        target.imageview_dongjianrenyuan1 = finder.castView(view, R.id.imageview_farms, "field 'imageview_dongjianrenyuan1'");
        view = finder.findRequiredView(source, R.id.imageview_farms1, "field 'imageview_dongjianrenyuan2'");
        target.imageview_dongjianrenyuan2 = finder.castView(view, R.id.imageview_farms1, "field 'imageview_dongjianrenyuan2'");
        view = finder.findRequiredView(source, R.id.imageview_driver, "field 'imageview_driver'");
        target.imageview_driver = finder.castView(view, R.id.imageview_driver, "field 'imageview_driver'");
        // The description names both the field and the method because this one view feeds both;
        // the item listener is attached only after castView has succeeded.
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
                        // All four arguments pass through unchanged: p0 is the adapter view, p1
                        // the tapped item view, p2 its position and p3 its row id, so tapping the
                        // third cell gives p2 = 2.
                        target.touchItemGridview(p0, p1, p2, p3);
                    }
                });
        view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
        target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
        view = finder.findRequiredView(source, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
        target.linearLayout_init_content = finder.castView(view, R.id.linearLayout_init_content, "field 'linearLayout_init_content'");
        view = finder.findRequiredView(source, R.id.xieche_listview, "field 'xieche_listview'");
        target.xieche_listview = finder.castView(view, R.id.xieche_listview, "field 'xieche_listview'");
        view = finder.findRequiredView(source, R.id.trans_weight_yunshu, "field 'trans_weight_yunshu'");
        target.trans_weight_yunshu = finder.castView(view, R.id.trans_weight_yunshu, "field 'trans_weight_yunshu'");
        view = finder.findRequiredView(source, R.id.trans_weight_car, "field 'trans_weight_car'");
        target.trans_weight_car = finder.castView(view, R.id.trans_weight_car, "field 'trans_weight_car'");
        view = finder.findRequiredView(source, R.id.trans_weight_shiji, "field 'trans_weight_shiji'");
        target.trans_weight_shiji = finder.castView(view, R.id.trans_weight_shiji, "field 'trans_weight_shiji'");
        view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
        target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
        view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
        target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
        view = finder.findRequiredView(source, R.id.xieche_chepai, "field 'xieche_chepai' and method 'showChePai'");
        target.xieche_chepai = finder.castView(view, R.id.xieche_chepai, "field 'xieche_chepai'");
        // DebouncingOnClickListener ignores a click that arrives before an earlier debounced click
        // has been re-enabled on the main thread, and that guard is shared by every such listener,
        // so a quick tap on a second button here is dropped as well.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.showChePai();
                    }
                });
        view = finder.findRequiredView(source, R.id.xieche_address, "field 'xieche_address' and method 'showLaiyuandi'");
        target.xieche_address = finder.castView(view, R.id.xieche_address, "field 'xieche_address'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.showLaiyuandi();
                    }
                });
        // Views used only for a click have no field: the view is looked up, given a listener and
        // then left, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.xieche_xiangxi, "method 'textView_shouji'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.textView_shouji();
                    }
                });
        // Submission passes through the same shared debounce, so a fast double tap on the submit
        // button calls submitpicture once.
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
        view = finder.findRequiredView(source, R.id.xieche_chulichang, "method 'qianzi'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.qianzi();
                    }
                });
        // Ids and methods pair as written here: xieche_dongjian1 calls farm_qianming, while
        // xieche_dongjian2 further down calls dongjianrenyuan_qianming.
        view = finder.findRequiredView(source, R.id.xieche_dongjian1, "method 'farm_qianming'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.farm_qianming();
                    }
                });
        // xieche_driver is wired to farm_driver, and its image is held in imageview_driver above.
        view = finder.findRequiredView(source, R.id.xieche_driver, "method 'farm_driver'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.farm_driver();
                    }
                });
        view = finder.findRequiredView(source, R.id.xieche_dongjian2, "method 'dongjianrenyuan_qianming'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.dongjianrenyuan_qianming();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.textView_chepai = null;
        target.textview_chepai_id = null;
        target.textView_address = null;
        target.textview_address_id = null;
        target.textView_shouji_date = null;
        target.editText_remark = null;
        target.editText_trans = null;
        target.imageview_chulichang = null;
        target.imageview_dongjianrenyuan1 = null;
        target.imageview_dongjianrenyuan2 = null;
        target.imageview_driver = null;
        target.gridView = null;
        target.linearLayout_load_content = null;
        target.linearLayout_init_content = null;
        target.xieche_listview = null;
        target.trans_weight_yunshu = null;
        target.trans_weight_car = null;
        target.trans_weight_shiji = null;
        target.rl_nav_logo = null;
        target.topMainTextView = null;
        // xieche_chepai and xieche_address carry both a field and a click listener; only the field
        // is cleared here.
        target.xieche_chepai = null;
        target.xieche_address = null;
    }
}
