/*
 * Connects an activity's layout views to its fields and user actions through ButterKnife's Finder.
 * bind looks up each required view in source by id, casts it into the matching field of target,
 * and for some views attaches a listener that forwards clicks to a method on target. unbind later
 * sets every field that bind assigned back to null. bind must therefore run before any of these
 * fields are read, and unbind only once the views are no longer needed.
 */
package com.solraren.saasyzjg.view.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;

/**
 * T may be CollPigZfddActivity or any subclass; the fields and methods used below are accessed
 * directly on target, so they must be visible from this package.
 */
public class CollPigZfddActivity$$ViewBinder<T extends com.solraren.saasyzjg.view.activity.CollPigZfddActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each findRequiredView call fails instead of returning null when the id is missing from
	 * source, and its description string names the field or method in that failure message.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup; each listener captures target rather than view, so
		// reassigning view does not affect listeners already attached.
		View view;
		view = finder.findRequiredView(source, R.id.textView_famo_date, "field 'textView_famo_date' and method 'famoDate'");
		target.textView_famo_date = finder.castView(view, R.id.textView_famo_date, "field 'textView_famo_date'");
		// DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
		// quick double tap calls famoDate only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.famoDate();
			}
		});
		view = finder.findRequiredView(source, R.id.textView_famo_farms, "field 'textView_famo_farms'");
		target.textView_famo_farms = finder.castView(view, R.id.textView_famo_farms, "field 'textView_famo_farms'");
		view = finder.findRequiredView(source, R.id.textView_famo_person, "field 'textView_famo_person'");
		target.textView_famo_person = finder.castView(view, R.id.textView_famo_person, "field 'textView_famo_person'");
		view = finder.findRequiredView(source, R.id.textView_famo_person_phone, "field 'textView_famo_person_phone'");
		target.textView_famo_person_phone = finder.castView(view, R.id.textView_famo_person_phone, "field 'textView_famo_person_phone'");
		view = finder.findRequiredView(source, R.id.textView_famo_person_idcard, "field 'textView_famo_person_idcard'");
		target.textView_famo_person_idcard = finder.castView(view, R.id.textView_famo_person_idcard, "field 'textView_famo_person_idcard'");
		// textView_famo_address is both stored and clickable, while the neighbouring
		// address_content views are stored only and get no handler.
		view = finder.findRequiredView(source, R.id.textView_famo_address, "field 'textView_famo_address' and method 'selectFamoAddress'");
		target.textView_famo_address = finder.castView(view, R.id.textView_famo_address, "field 'textView_famo_address'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectFamoAddress();
			}
		});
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
		// The id is allPic but the field is gridView, so any failure message refers to gridView
		// and touchItemGridview rather than to the id.
		view = finder.findRequiredView(source, R.id.allPic, "field 'gridView' and method 'touchItemGridview'");
		target.gridView = finder.castView(view, R.id.allPic, "field 'gridView'");
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
				// All four arguments pass through unchanged: p0 is the adapter view, p1 the tapped
				// item view, p2 its position and p3 its row id.
				target.touchItemGridview(p0, p1, p2, p3);
			}
		});
		// The two image views below each carry their own debounced handler, famorenqianzi and
		// zhifadaduiqianzi, so taps on them are handled independently.
		view = finder.findRequiredView(source, R.id.imageview_famoren, "field 'imageview_famoren' and method 'famorenqianzi'");
		target.imageview_famoren = finder.castView(view, R.id.imageview_famoren, "field 'imageview_famoren'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.famorenqianzi();
			}
		});
		view = finder.findRequiredView(source, R.id.imageview_zhifadadui, "field 'imageview_zhifadadui' and method 'zhifadaduiqianzi'");
		target.imageview_zhifadadui = finder.castView(view, R.id.imageview_zhifadadui, "field 'imageview_zhifadadui'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.zhifadaduiqianzi();
			}
		});
		view = finder.findRequiredView(source, R.id.editText_remark, "field 'editText_remark'");
		target.editText_remark = finder.castView(view, R.id.editText_remark, "field 'editText_remark'");
		view = finder.findRequiredView(source, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
		target.linearLayout_load_content = finder.castView(view, R.id.linearLayout_load_content, "field 'linearLayout_load_content'");
		view = finder.findRequiredView(source, R.id.rl_nav_logo, "field 'rl_nav_logo'");
		target.rl_nav_logo = finder.castView(view, R.id.rl_nav_logo, "field 'rl_nav_logo'");
		view = finder.findRequiredView(source, R.id.topMainTextView, "field 'topMainTextView'");
		target.topMainTextView = finder.castView(view, R.id.topMainTextView, "field 'topMainTextView'");
		view = finder.findRequiredView(source, R.id.location_test, "field 'location_test'");
		target.location_test = finder.castView(view, R.id.location_test, "field 'location_test'");
		// button_submit is looked up only to attach its click handler; no field receives it, so
		// unbind has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.button_submit, "method 'submitpicture'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.submitpicture();
			}
		});
	}

	/**
	 * unbind nulls the twenty fields that bind assigned, dropping the activity's references to its
	 * views; it does not remove the listeners, which stay attached to the views themselves.
	 */
	@Override
	public void unbind(T target) {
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
		target.location_test = null;
	}
}
