/*
 * Lets a user reset a forgotten password by phone in two steps. get_vcode checks the phone number,
 * starts a 180-second countdown on the code button and posts the number with OkHttp; a successful
 * reply's key is stored in a field. submit_reset_password checks the new password and posts phone,
 * code, password and that key through xUtils, with SubmitRequestCall showing a spinner and
 * handling the reply. A successful reset logs the session out, finishes the login, main tab and
 * reset screens if they are open, and reopens the login screen. Both requests are asynchronous,
 * and the buttons only get listeners in initializeAfter, after the countdown exists.
 */
package com.solraren.saasyzjg.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.solraren.saasyzjg.base.LoginManager;
import com.solraren.saasyzjg.log.AppLogger;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.ObjectKeyUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.net.AsyncHttp;
import com.solraren.saasyzjg.util.net.HttpCallback;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button button_submit_reset_password;
    private Button button_get_vcode;
    private EditText editText_phone;
    private EditText editText_new_password;
    private EditText editText_vcode;
    private RelativeLayout rl_nav_logo;
    private TextView topMainTextView;
    /**
     * Countdown that locks the code button; it is built in initializeAfter and stopped early when
     * sending fails.
     */
    private TimeCount time;
    /**
     * Token from a successful code request, sent with the reset; it stays empty if no code request
     * has succeeded.
     */
    private String key = "";
    /**
     * Created anew in each SubmitRequestCall.onStart and dismissed by its success or failure
     * handler.
     */
    private ProgressDialog progressdialog;


    @Override
    public int setLayout() {
        return R.layout.activity_find_password;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initializeBefore() {

    }

    @Override
    public void initializeAfter() {
        // 180000 ms in total with 1000 ms ticks gives a 180-second wait between code requests.
        time = new TimeCount(180000, 1000);
        button_submit_reset_password = (Button) findViewById(R.id.button_submit_reset_password);
        button_get_vcode = (Button) findViewById(R.id.button_get_vcode);
        editText_phone = (EditText) findViewById(R.id.editText_phone);
        editText_new_password = (EditText) findViewById(R.id.editText_new_password);
        editText_vcode = (EditText) findViewById(R.id.editText_vcode);
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        rl_nav_logo.setOnClickListener(this);
        topMainTextView.setText("重置密码");
        button_submit_reset_password.setOnClickListener(this);
        button_get_vcode.setOnClickListener(this);

    }

    /**
     * Drives the code button label; CountDownTimer.cancel does not call onFinish, so callers that
     * stop it early call onFinish themselves to restore the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            button_get_vcode.setText("获取验证码");
            button_get_vcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            button_get_vcode.setClickable(false);
            // Whole seconds left, truncated: 179400 ms shows as 179秒.
            button_get_vcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Returns true only when phone and password are non-empty and the password matches the
     * pattern; otherwise it shows the first failing message and returns false.
     */
    private boolean judgeEmpty(String phone, String password, String vcode) {
        Pattern passwordpattern = null;
        Matcher match = null;
        String result = "";

        if ("".equals(phone)) {
            result = "手机号不能为空";
        } else if ("".equals(password)) {
            result = "新密码不能为空";
        } else {
            // The password must be 6 to 100 letters or digits and neither all digits nor all
            // letters: abc123 passes, while 123456 and abcdef fail.
            passwordpattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,100}");
            match = passwordpattern.matcher(password);
            if (match.matches() == false) {
                result = "新密码必须包含字母数字且6位以上！";
            } else {
                return true;
            }
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Checks emptiness, then format, then connectivity, so a bad number or no network never starts
     * the countdown.
     */
    private void get_vcode() {
        String phone = editText_phone.getText().toString();

        if ("".equals(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
            return;
        } else {
            if (ObjectKeyUtil.isValidPhone(phone)) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // The countdown starts before the request so the button locks at once; the
                    // timeout and unknown-user paths unlock it.
                    time.start();//开始计时
                    //获取验证码
                    postGetVcode(phone);
                } else {
                    showToast(getString(R.string.network_not_connected));
                }
            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                return;
            }
        }

    }

    private void submit_reset_password() {
        String phone = editText_phone.getText().toString();
        String password = editText_new_password.getText().toString();
        String vcode = editText_vcode.getText().toString();
        if (judgeEmpty(phone, password, vcode)) {

            if (NetworkUtil.isNetworkAvailable(this)) {
                String url = "https://service.example/Ajax/Sms_login";
                // This SubmitRequestCall instance owns the progress dialog and the outcome of this
                // one request.
                postResetPassword(url, phone, password, vcode, new SubmitRequestCall());
            } else {
                showToast(getString(R.string.network_not_connected));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_get_vcode://获取验证码
                get_vcode();
                break;
            case R.id.button_submit_reset_password://提交重置
                submit_reset_password();
                break;
            case R.id.rl_nav_logo://返回箭头
                finish();
                break;
        }
    }

    public void postGetVcode(String phone) {
        // Form-encoded POST carrying only the phone number.
        RequestBody data = new FormEncodingBuilder()
                .add("phone", phone)
                .build();
        String url = "https://service.example/Ajax/findpassword";
        Request request = new Request.Builder()
                .url(url)
                .post(data)
                .build();

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onError(Request request, Exception e) {

                AppLogger.info("getvcode", e.getMessage());
                // Only an error whose message is exactly timeout shows a message and releases the
                // button; other errors are only logged and the countdown keeps running.
                if ("timeout".equals(e.getMessage())) {
                    Toast.makeText(FindPasswordActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                    time.cancel();
                    time.onFinish();
                }
            }

            @Override
            public void onResponse(Response response) {
                try {
                    Toast toast = null;
                    try {
                        String json = response.body().string();
                        AppLogger.info("getvcode", json);
                        // A literal timeout body releases the button, then still falls through to
                        // JSON parsing, whose failure is caught below.
                        if (json.equals("timeout")) {
                            Toast.makeText(FindPasswordActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                            time.cancel();
                            time.onFinish();
                        }
                        JsonObject result = new JsonParser().parse(json).getAsJsonObject();// 使用Gson解析
                        if (result != null) {
                            // state 1 means the code was sent and its key is kept for the reset; a
                            // no-such-user message also releases the countdown so the number can
                            // be corrected.
                            if (result.get("state").getAsString().equals("1")) {
                                key = result.get("key").getAsString();
                                toast = Toast.makeText(FindPasswordActivity.this, result.get("msg").getAsString(), Toast.LENGTH_LONG);

                            } else if (result.get("msg").getAsString().contains("没有此手机号用户")) {
                                time.cancel();
                                time.onFinish();
                                toast = Toast.makeText(FindPasswordActivity.this, result.get("msg").getAsString(), Toast.LENGTH_LONG);
                            } else {
                                toast = Toast.makeText(FindPasswordActivity.this, result.get("msg").getAsString(), Toast.LENGTH_LONG);
                            }
                        } else if (result.get("msg") != null) {
                            toast = Toast.makeText(FindPasswordActivity.this, "发送失败", Toast.LENGTH_LONG);
                        } else {
                            toast = Toast.makeText(FindPasswordActivity.this, "发送失败", Toast.LENGTH_LONG);
                        }
                        toast.show();

                    } catch (Exception e) {
                        // Any parse or missing-field error is printed and the reply otherwise
                        // ignored, leaving the countdown running.
                        e.printStackTrace();
                        return;
                    }

                } finally {
                }


            }

        };
        AsyncHttp.enqueue2(request, callback);
    }

    /**
     * Copies key, smscode, phone and password into a UTF-8 form body and sends it with xUtils; the
     * callback's onStart runs before the reply, then onSuccess or onFailure.
     */
    public void postResetPassword(String url, String phone, String pasword, String smscode, SubmitRequestCall submitRequestCall) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();

        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("smscode", smscode));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("password", pasword));
        RequestParams requestParams = new RequestParams(HTTP.UTF_8);
        for (NameValuePair param : params) {
            requestParams.addBodyParameter(param.getName(), param.getValue());
        }
        HttpUtils httpUtils = new HttpUtils();
        AppLogger.info("reset_password_url", url);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, submitRequestCall);
    }

    /**
     * Shows a blocking spinner while the reset request runs and reads the server's JSON reply.
     */
    public class SubmitRequestCall extends RequestCallBack<String> {

        @Override
        public void onStart() {
            progressdialog = new ProgressDialog(FindPasswordActivity.this);

            // Not cancelable, so the user cannot dismiss the spinner until a result arrives.
            progressdialog.setCancelable(false);

            progressdialog.setMessage("正在重置密码");
            progressdialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressdialog.show();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Toast toast;
            progressdialog.dismiss();
            JsonObject result;
            try {
                result = new JsonParser().parse(responseInfo.result).getAsJsonObject();// 使用Gson解析
            } catch (RuntimeException e) {
                Toast.makeText(FindPasswordActivity.this, "重置失败", Toast.LENGTH_LONG).show();
                return;
            }
            if (result != null) {
                AppLogger.info("reset_password", result.toString());
                // Success needs both a reponseinfo field and a non-empty userkey; with reponseinfo
                // alone its text is shown as the reason.
                if (result.get("reponseinfo") != null) {
                    if (result.get("userkey") != null && !result.get("userkey").getAsString().equals("")) {
                        Toast.makeText(FindPasswordActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                        // Clears the login state so the user must sign in again with the new
                        // password.
                        LoginManager.getInstance().setLogout();
                        LoginManager.getInstance().setFlag(true);
                        UserSession.getInstance(FindPasswordActivity.this).setLoggedIn(false);
                        Intent intent = new Intent();
                        // Each static instance is finished if set, so after the reset only the
                        // freshly started login screen remains.
                        if (LoginActivity.instance != null) {
                            LoginActivity.instance.finish();
                        }
                        if (MainTabActivity.instance != null) {
                            MainTabActivity.instance.finish();

                        }
                        if (ResetPasswordActivity.instance != null) {
                            ResetPasswordActivity.instance.finish();
                        }
                        FindPasswordActivity.this.finish();

                        intent.setClass(FindPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);

                        return;
                    }
                    toast = Toast.makeText(FindPasswordActivity.this, result.get("reponseinfo").getAsString(), Toast.LENGTH_LONG);


                } else {
                    toast = Toast.makeText(FindPasswordActivity.this, "重置失败", Toast.LENGTH_LONG);
                }


                toast.show();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // Dismissed first so the non-cancelable dialog does not stay on screen after a network
            // failure.
            progressdialog.dismiss();
            AppLogger.info("msg", msg);
            Toast.makeText(FindPasswordActivity.this, getString(R.string.request_time_out), Toast.LENGTH_LONG).show();

        }
    }
}
