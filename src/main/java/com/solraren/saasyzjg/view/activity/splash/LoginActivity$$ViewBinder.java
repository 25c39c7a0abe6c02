/*
 * Wires LoginActivity's annotated fields and click handlers to the views of its inflated layout,
 * as ButterKnife's generated binders do. bind looks up each id in source, casts it into the
 * matching field on target and attaches debounced click listeners, while unbind only nulls the
 * three fields again.
 */
package com.solraren.saasyzjg.view.activity.splash;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.customviews.ClearEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.login_username, "field 'editText_username'");
    target.editText_username = finder.castView(view, R.id.login_username, "field 'editText_username'");
    view = finder.findRequiredView(source, R.id.password, "field 'editText_password'");
    target.editText_password = finder.castView(view, R.id.password, "field 'editText_password'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'login_button' and method 'login_button'");
    target.login_button = finder.castView(view, R.id.login_button, "field 'login_button'");
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.login_button();
      }
    });
    // find_pwd has no field, so only a listener is set and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.find_pwd, "method 'findpwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.findpwd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.editText_username = null;
    target.editText_password = null;
    target.login_button = null;
  }
}
