/*
 * Lets a signed-in user change their password by entering the old one, a new one and a
 * confirmation. submit_reset_password validates the input with judgeEmpty, checks the network, and
 * then postResetPassword sends a POST with the session's user key and type string.
 * SubmitRequestCall shows a spinner while the request runs. On a JSON reply with "success" true,
 * it closes this screen and the main tab screen and opens the login screen. Otherwise it shows the
 * server's message or a timeout toast. The progressdialog field is created in onStart and
 * dismissed in onFailure or onSuccess.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.log.AppLogger;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: ResetPasswordActivity
 * @Description: 修改密码界面
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button button_submit_reset_password;
    private EditText editText_confirm_new_password;
    private EditText editText_new_password;
    private EditText editText_old_password;
    private RelativeLayout rl_nav_logo;
    private TextView topMainTextView;
    private TextView find_pwd;
    private ProgressDialog progressdialog;

    /**
     * Holds the most recently initialised instance. It is set in initializeAfter and never cleared
     * here.
     */
    public static ResetPasswordActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {

    }

    @Override
    public void initializeBefore() {

    }

    /**
     * All view lookups and listeners are set in this hook, so the views are usable only after it
     * has run.
     */
    @Override
    public void initializeAfter() {
        instance = this;
        button_submit_reset_password = (Button) findViewById(R.id.button_submit_reset_password);
        editText_confirm_new_password = (EditText) findViewById(R.id.editText_confirm_new_password);
        editText_new_password = (EditText) findViewById(R.id.editText_new_password);
        editText_old_password = (EditText) findViewById(R.id.editText_old_password);
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        find_pwd = (TextView) findViewById(R.id.find_pwd);

        //添加监听
        rl_nav_logo.setOnClickListener(this);
        //标题
        topMainTextView.setText("设置密码");

        //监听提交按钮
        button_submit_reset_password.setOnClickListener(this);
        find_pwd.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nav_logo: //导航
                this.finish();
                break;
            case R.id.button_submit_reset_password: //提交
                submit_reset_password();
                break;
            case R.id.find_pwd:
                //忘记密码
                Intent intent = new Intent(this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * @Description: 提交
     */
    private void submit_reset_password() {
        //确认新密码
        String confirm_new_password = editText_confirm_new_password.getText().toString();
        //新密码
        String new_password = editText_new_password.getText().toString();
        //原始密码
        String old_password = editText_old_password.getText().toString();

        //首先判断
        boolean flag = judgeEmpty(old_password, new_password, confirm_new_password);
        // judgeEmpty shows its own toast on failure, so nothing further happens here when flag is
        // false.
        if (flag) {
            //判断是否能建立网络连接
            boolean networkStatus = NetworkUtil.isNetworkAvailable(this);
            if (networkStatus) {
                String url = "http://api.example/Ajax/EntryAction?method=UpdatePwd";
                // The confirmation is passed as repassword and the new password as password. Both
                // come from the session for this context, together with the user key and type
                // string.
                postResetPassword(url, UserSession.getInstance(ResetPasswordActivity.this).getUserKey(), UserSession.getInstance(ResetPasswordActivity.this).getTypeString(), confirm_new_password, new_password, old_password, new SubmitRequestCall());
            } else {
                //网络未链接
                showToast(getString(R.string.network_not_connected));
            }
        }
    }


    /**
     * @Description: 提交修改密码的请求
     */
    public void postResetPassword(String url, String UserKey, String TypeString, String repassword, String password, String oldpassword, SubmitRequestCall callback) {
        // The pairs are collected in order and then copied one by one into form body parameters,
        // so the request body carries five fields.
        List<BasicNameValuePair> mRequestParam = new LinkedList<BasicNameValuePair>();
        mRequestParam.add(new BasicNameValuePair("userkey", UserKey));
        mRequestParam.add(new BasicNameValuePair("typestring", TypeString));
        mRequestParam.add(new BasicNameValuePair("password", password));
        mRequestParam.add(new BasicNameValuePair("repassword", repassword));
        mRequestParam.add(new BasicNameValuePair("oldpassword", oldpassword));

        RequestParams params = new RequestParams();
        for (BasicNameValuePair pair : mRequestParam) {
            params.addBodyParameter(pair.getName(), pair.getValue());
        }

        HttpUtils utils = new HttpUtils();
        //输出request地址（不含参数，参数中带有密码）
        AppLogger.info("reset_password_url", url);
        // send returns at once. The callback's onStart, onFailure and onSuccess drive the dialog
        // and the result handling.
        utils.send(HttpRequest.HttpMethod.POST, url, params, callback);
    }


    /**
     * @return boolean
     * @Description: 判断输入是否合法
     */
    private boolean judgeEmpty(String old_password, String new_password, String confirm_new_password) {
//		长度为6-100位，只能是数字和字母，
//		不能是纯数字，也不能是纯字母
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,100}");
        Matcher m = p.matcher(new_password);
        String error_message = "";
        //判断旧密码
        if (("").equals(old_password)) {
            error_message = "原始密码不能为空";
            //判断密码是否合格格式
        } else if (("").equals(new_password)) {
            error_message = "新密码不能为空";
        } else if (!m.matches()) {
            error_message = "新密码必须包含字母数字且6位以上！";
        } else if (old_password.equals(confirm_new_password)) {
            error_message = "旧密码和新密码无需一样！";
        } else if (("").equals(confirm_new_password)) {
            error_message = "确认新密码不能为空";
        } else if (!new_password.equals(confirm_new_password)) {
            error_message = "新密码和确认密码不一致";
        } else {
            return true;
        }
        Toast.makeText(ResetPasswordActivity.this, error_message, Toast.LENGTH_LONG).show();
        return false;
    }


    /**
     * @ClassName: SubmitRequestCall
     * @Description: 修改密码网络请求回调
     */
    public class SubmitRequestCall extends RequestCallBack<String> {
        @Override
        public void onStart() {
            // A new non-cancelable dialog is made for each request, so the field always points to
            // the one for the current request.
            progressdialog = new ProgressDialog(ResetPasswordActivity.this);
            progressdialog.setCancelable(false);
            progressdialog.setMessage(getString(R.string.reset_password));
            progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressdialog.show();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            progressdialog.dismiss();
            AppLogger.info("msg", msg);
            // Every failure shows the same timeout text. The library's message only goes to the
            // log.
            Toast.makeText(ResetPasswordActivity.this, getString(R.string.request_time_out), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            progressdialog.dismiss();
            JsonParser parser = new JsonParser();
            JsonObject json;
            try {
                // Non-JSON or non-object replies throw and are logged raw. The dialog has already
                // been dismissed, so the user sees no message.
                json = parser.parse(arg0.result).getAsJsonObject();
            } catch (RuntimeException e) {
                AppLogger.info("reset_password", String.valueOf(arg0.result));
                return;
            }
            if (null != json) {
                AppLogger.info("reset_password", json.toString());
                if (null != json.get("success")) {
                    Boolean success = json.get("success").getAsBoolean();
                    // On success, this screen and the main tab screen are finished before login is
                    // started, so the user must sign in again with the new password.
                    if (success) {
                        Toast.makeText(ResetPasswordActivity.this, json.get("message").getAsString(), Toast.LENGTH_LONG).show();
                        //跳转界面
                        Intent intent = new Intent();
                        //关闭当前界面
                        ResetPasswordActivity.this.finish();
                        MainTabActivity.instance.finish();
                        intent.setClass(ResetPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                } else {
                    json.get("error");
                }
                // Reached when "success" is false or absent, and it shows the server's "message"
                // field.
                Toast.makeText(ResetPasswordActivity.this, json.get("message").getAsString(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
