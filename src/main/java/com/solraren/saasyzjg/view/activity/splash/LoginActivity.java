/*
 * Shows the login form, masks the password, and gates each login on a server version check. On
 * start it binds views, passes any update extras from the launch intent to AppUpdater, and on API
 * 23+ asks for the listed permissions that are not yet granted. A login click validates both
 * fields, checks the network, shows a loading dialog, and then posts the form through LoginAction
 * only when the version check reports that no update is needed. The reply comes back as a
 * LoginStore event on the bus, which this activity receives only between onResume and onPause.
 */
package com.solraren.saasyzjg.view.activity.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.action.LoginAction;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.base.LoginManager;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.dialog.LoadingDialog;
import com.solraren.saasyzjg.customviews.ClearEditText;
import com.solraren.saasyzjg.stores.LoginStore;
import com.solraren.saasyzjg.update.AppUpdater;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.VersionCheckTask;
import com.solraren.saasyzjg.util.VersionUtil;
import com.solraren.saasyzjg.view.activity.FindPasswordActivity;
import com.solraren.saasyzjg.view.activity.MainTabActivity;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen. On API 23+ it asks at runtime for any of the listed permissions not yet granted.
 * Login first runs a version check and only posts credentials when no update is needed. Results
 * arrive as a LoginStore event on the bus.
 */
public class LoginActivity extends BaseActivity implements
		ViewTreeObserver.OnGlobalLayoutListener {
	@Bind(R.id.login_username)
	ClearEditText editText_username;
	@Bind(R.id.password)
	ClearEditText editText_password;
	@Bind(R.id.login_button)
	Button login_button;
	private LoginAction action;
	private LoginStore store;
	/**
	 * Set in initializeAfter to the latest instance so other code can reach this activity
	 * statically, and never cleared here.
	 */
	public static LoginActivity instance;
	/**
	 * Created anew on each login click, and reactToLoginStore dismisses the one from the latest
	 * click.
	 */
	private LoadingDialog progressDialog;

	/**
	 * Requested together in initializeAfter, where only the entries not yet granted are passed to
	 * requestPermissions.
	 */
	private static final String[] permissions = new String[] {
			Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_LOGS };

	/**
	 * True when checkSelfPermission reports PERMISSION_DENIED for this one permission.
	 */
	private static boolean lacksPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
	}

	/**
	 * Returns true as soon as any entry is denied, and an empty array yields false.
	 */
	public static boolean lacksPermissions(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (lacksPermission(context, permission)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void createViews(Bundle savedInstanceState) {

	}

	@OnClick(R.id.find_pwd)
	public void findpwd() {
		startActivity(new Intent(LoginActivity.this,
				FindPasswordActivity.class));
	}

	@Override
	public void initializeAfter() {
		// Binding fills the @Bind fields that the lines below use, so it must come first.
		ButterKnife.bind(this);
		instance = this;
		AppUpdater appUpdater = new AppUpdater(this);
		// These four extras are the ones SplashActivity.toNext puts. When the activity starts
		// without them, the strings are null and versionCode falls back to 0.
		String info = this.getIntent().getStringExtra("info");
		String path = this.getIntent().getStringExtra("apkurl");
		int versionCode = this.getIntent().getIntExtra("versionCode", 0);
		String versionName = this.getIntent().getStringExtra("versionName");
		// 直接获取更新信息，显示更新提示对话框
		appUpdater.checkUpdate(true, info, path, versionCode, versionName);
		editText_password.getViewTreeObserver().addOnGlobalLayoutListener(this);
		//显示星号
		AsteriskPasswordTransformationMethod aptw = new AsteriskPasswordTransformationMethod();
		editText_password.setTransformationMethod(aptw);
		// 版本检测
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Collects only the permissions not yet granted. For example, with camera granted and
			// the other three not, three names go into the request.
			List<String> permissionList = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++) {
				int result = ContextCompat.checkSelfPermission(this, permissions[i]);
				if (result != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(permissions[i]);
				}
			}
			if (!permissionList.isEmpty()) {
				if (!lacksPermissions(this, permissions)) {
				} else {
					// Request code 3 identifies this request in any permission result callback.
					ActivityCompat.requestPermissions(this,
							permissionList.toArray(new String[permissionList.size()]),
							3);
				}
			}
		}
	}

	@Override
	public void initializeBefore() {
		action = new LoginAction();
		store = new LoginStore();
		// The store registers here and unregisters in onDestroy, so it lives for the whole
		// activity.
		store.register();
	}

	@OnClick(R.id.login_button)
	public void login_button() {
		// validateForm has already shown its own toast, so this only returns.
		if (!validateForm()) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
			return;
		}
		progressDialog = new LoadingDialog(LoginActivity.this,
				R.style.style_login_dialog);
		// The back key or an outside touch can close the dialog, but the version check and any
		// login request still carry on.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.show();

		int versionCode = VersionUtil.getVersionCode(this);
		// The check runs with the installed version code, and credentials are sent only when it
		// reports that no update is needed.
		VersionCheckTask checkTask = new VersionCheckTask(this, new VersionCheckTask.UpdateCallback() {
			@Override
			public void isUpate(Boolean needUpdate) {
				if (!needUpdate) {
					// Build.BOARD goes into the mobile field and the Android release string into
					// systemmanage.
					String model = android.os.Build.BOARD;
					String systemManage = android.os.Build.VERSION.RELEASE;
					// 请求参数
					RequestBody body = new FormEncodingBuilder()
							.add("username", editText_username.getText().toString())
							.add("password", editText_password.getText().toString())
							.add("mobile", model).add("systemmanage", systemManage)
							.build();
					action.getLoginData(body);
				} else {
					// With an update pending, no login request is sent and only the dialog closes.
					progressDialog.dismiss();
				}
			}
		});
		checkTask.execute(String.valueOf(versionCode));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		store.unregister();
	}

	@Override
	public void onGlobalLayout() {

	}

	/**
	 * 密码显示成星号
	 */
	public class AsteriskPasswordTransformationMethod extends
			PasswordTransformationMethod {
		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			// Each call wraps the current text, so the view renders one asterisk per character.
			return new PasswordCharSequence(source);
		}

		private class PasswordCharSequence implements CharSequence {
			private CharSequence mSource;

			public PasswordCharSequence(CharSequence source) {
				mSource = source;
			}

			@Override
			public char charAt(int index) {
				// Every position renders as an asterisk, whatever the source character is.
				return '*'; // 修改成*
			}

			@Override
			public int length() {
				// Length follows the source so the cursor and selection line up with the real
				// text.
				return mSource.length();
			}

			@Override
			public CharSequence subSequence(int start, int end) {
				// Subsequences come from the wrapped source itself, not from the masked form.
				return mSource.subSequence(start, end);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because the bus is left here and joined again in onResume, LoginStore events posted
		// while paused do not reach reactToLoginStore.
		BusProvider.getEventBus().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BusProvider.getEventBus().register(this);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_login;
	}

	@Subscribe
	public void reactToLoginStore(LoginStore store) {
		// Dismissing first means every outcome (success, refusal or error) closes the loading
		// dialog.
		progressDialog.dismiss();
		switch (store.getType()) {

			case LOGIN:
				// Only state "1025" takes the success path. The user info is saved, LoginManager
				// and UserSession are both marked logged in, and the main tab screen replaces this
				// one. Any other state only shows the server's response text.
				if (TextUtils.equals("1025", store.getUserinfo().getState())) {
					LoginStore.saveUserinfo(this, store.getUserinfo());
					LoginManager.getInstance().setLogin();
					UserSession.getInstance(this).setLoggedIn(true);
					Toast.makeText(LoginActivity.this, store.getUserinfo().getReponseinfo(), Toast.LENGTH_SHORT).show();
					startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
					finish();
				} else {
					Toast.makeText(LoginActivity.this, store.getUserinfo().getReponseinfo(), Toast.LENGTH_SHORT).show();
				}
				break;
			case ERROR:
				// Errors go only to standard output, so the user sees nothing beyond the dialog
				// closing.
				System.out.println("----------error-------------" + store.getErrMsg());
				break;
		}
	}

	/**
	 * 判断文本是否为空
	 */
	public boolean validateForm() {
		// Username is checked before password, so with both fields empty only the username message
		// appears. The method returns true only when both fields have text.
		boolean flag = false;

		// Both fields empty gives the same message as an empty username alone.
		if (TextUtils.isEmpty(editText_username.getText().toString())
				&& TextUtils.isEmpty(editText_password.getText().toString())) {
			Toast.makeText(LoginActivity.this, "请填写用户名！", Toast.LENGTH_LONG)
					.show();
			flag = false;
		} else {
			if (TextUtils.isEmpty(editText_username.getText().toString())) {
				Toast.makeText(LoginActivity.this, "请填写用户名！", Toast.LENGTH_LONG)
						.show();
				flag = false;
			} else if (TextUtils.isEmpty(editText_password.getText().toString())) {
				Toast.makeText(LoginActivity.this, "请填写密码！", Toast.LENGTH_LONG)
						.show();
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

}
