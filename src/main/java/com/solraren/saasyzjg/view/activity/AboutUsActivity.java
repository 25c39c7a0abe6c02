/*
 * Shows the about screen with the installed version name, a back control and a text view that
 * starts a remote version check. The version label is filled in initializeAfter, which relies on
 * createViews having already bound both text views. Both the back control and the update text send
 * their clicks to the single onClick handler, which tells them apart by view id.
 */
package com.solraren.saasyzjg.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.util.VersionCheckTask;
import com.solraren.saasyzjg.util.VersionUtil;

/**
 * 关于页面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_nav_logo;
    private TextView textView_check_update;
    private TextView textView_current_versionName;

    private TextView topMainTextView;

    @Override
    public int setLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {

        textView_check_update = (TextView) findViewById(R.id.textView_check_update);
        textView_current_versionName = (TextView) findViewById(R.id.textView_current_versionName);
    }

    @Override
    public void initializeBefore() {

    }

    @Override
    public void initializeAfter() {

        // The version name is read from the installed package and shown after a fixed Chinese
        // label.
        String versionName = VersionUtil.getVersionName(AboutUsActivity.this);

        textView_current_versionName.setText("当前版本：" + versionName);

        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        topMainTextView.setText("关于我们");

        // The activity is the listener for both controls, so any click reaches onClick.
        rl_nav_logo.setOnClickListener(this);

        textView_check_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_nav_logo:

                finish();
                break;
            case R.id.textView_check_update:

                // The installed version code is passed to the task as its only string argument,
                // presumably for comparison with the latest published version.
                int versionCode = VersionUtil.getVersionCode(this);

                VersionCheckTask task = new VersionCheckTask(AboutUsActivity.this);

                task.execute(String.valueOf(versionCode));

                break;
        }
    }
}
