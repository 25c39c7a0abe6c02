/*
 * Hosts an area-selection fragment and gathers the choice into three text views, which are
 * returned to the caller as a result. filldata loads an AreFragment with id "0" into the
 * container, and appendAddress updates the area id, name and institution id as a selection is
 * made. The top-right button returns them with RESULT_OK. The nav button and the back key finish
 * the activity, without passing the selection back.
 */
package com.solraren.saasyzjg.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.view.fragment.AreFragment;

/**
 * @ClassName: SelectAddressActivity
 * @Description: 选择地址
 */
public class SelectAddressActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_topimg;

    private RelativeLayout rl_nav_logo;
    private TextView topMainTextView;
    private TextView tv_are_address_name;
    private TextView tv_are_address_id;
    private TextView tv_are_ins_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        //初始化控件
        initView();
        filldata();
        setlistener();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        tv_topimg = (TextView) findViewById(R.id.textView_top_right);
        tv_topimg.setText("确定");
        //选择的城市标题
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        topMainTextView.setText(getResources().getString(R.string.title_activity_address_operate));
        //选择的之前填入的数据
        tv_are_address_name = (TextView) findViewById(R.id.textView_select_are_address);
        tv_are_address_id = (TextView) findViewById(R.id.textView_areaid);
        tv_are_ins_id = (TextView) findViewById(R.id.textView_insid);
    }

    /**
     * 设置监听器
     */
    public void setlistener() {
        rl_nav_logo.setOnClickListener(this);
        tv_topimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nav_logo:
                // An explicit cancel, so the caller can tell that no area was chosen.
                setResult(RESULT_CANCELED);
                this.finish();
                break;
            case R.id.textView_top_right://右上角确定按钮
                finishAndBack();
                break;
            default:
                break;
        }
    }

    public void filldata() {

        // The fragment goes on the back stack, but onKeyDown finishes the activity on back instead
        // of popping it.
        AreFragment fragment = AreFragment.newInstance("0", null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.simple_fragment, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    public void appendAddress(String aid, String aname, String insid) {
        // The id is replaced while the name and institution id are appended. Calls with
        // ("1","A","x") and then ("2","B","y") leave id "2", name "…AB" and institution "…xy".
        tv_are_address_id.setText(aid);
        tv_are_address_name.append(aname);
        tv_are_ins_id.append(insid);
    }

    /**
     * 将选择的地址返回给上一个界面。
     */
    public void finishAndBack() {
        // The launching intent is reused as the result. AreaId is put as the CharSequence from
        // getText, and the other two as Strings.
        Intent backIntent = getIntent();
        backIntent.putExtra("AreaId", tv_are_address_id.getText());
        backIntent.putExtra("AreaName", tv_are_address_name.getText()
                .toString());
        backIntent.putExtra("InsId", tv_are_ins_id.getText().toString());
        setResult(RESULT_OK, backIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing without setResult returns the default RESULT_CANCELED. The key is still
            // passed to super.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
