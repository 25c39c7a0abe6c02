/*
 * Builds and shows the app's dialogs from a caller's Context: a submit confirmation that routes OK
 * to the calling screen's submit method, progress dialogs, a session-invalid dialog, a wheel
 * picker, an error notice, a logout confirmation and a toast. Each dialog is created, wired with
 * listeners and shown in one call, and the caller keeps only what is returned. The logout paths
 * finish the calling Activity and the main tab screen, then start LoginActivity. checkIsFisrtOpen
 * instead compares the installed version code with one kept in default shared preferences.
 */
package com.solraren.saasyzjg.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseApplication;
import com.solraren.saasyzjg.base.LoginManager;
import com.solraren.saasyzjg.customviews.MyWheelView;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.view.activity.ChuliTeShuActivity;
import com.solraren.saasyzjg.view.activity.ChulichangActivity;
import com.solraren.saasyzjg.view.activity.CollPigActivity;
import com.solraren.saasyzjg.view.activity.CollPigBatchActivity;
import com.solraren.saasyzjg.view.activity.CollPigZfddActivity;
import com.solraren.saasyzjg.view.activity.FarmsRegisterActivity;
import com.solraren.saasyzjg.view.activity.MainTabActivity;
import com.solraren.saasyzjg.view.activity.ToubaoActivity;
import com.solraren.saasyzjg.view.activity.TransRegisterActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheRegisterActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheZhuanYunActivity;
import com.solraren.saasyzjg.view.activity.ZhuangcheZhuanYunAllActivity;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;

import java.util.List;

/* 
 * 自定义对话框工具
 */
public class DialogUtil extends Activity implements OnClickListener {
	private static final String TAG = "DialogUtil";
	/**
	 * Preference key holding the last version code that checkIsFisrtOpen has recorded.
	 */
	private String VERSION_KEY = "version_key";

	/**
	 * OK dismisses, then calls the submit method of whichever listed Activity type the context is;
	 * a context of any other type only closes the dialog, as does Cancel.
	 */
	public static void showSubmitDialog(final Context context,
			String showMessage) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_submit_message);
		TextView tv_showMessage = (TextView) dialog
				.findViewById(R.id.textview_update_info);
		tv_showMessage.setText(Html.fromHtml(showMessage));
		tv_showMessage.setMovementMethod(ScrollingMovementMethod
				.getInstance());

		Button ok_btn = (Button) dialog
				.findViewById(R.id.button_download_newapk);
		Button cancel_btn = (Button) dialog
				.findViewById(R.id.button_tellme_later);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Four fifths of screen width, with integer division first: 1080 / 5 * 4 = 864, and 1082
		// also gives 216 * 4 = 864.
		lp.width = d.getWidth() / 5 * 4;
		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first means the dialog is closed before the screen's submit logic
				// runs.
				dialog.dismiss();
				// CollPigZfddActivity is the only branch that calls submitFamo rather than
				// submitForm.
				if (context instanceof TransRegisterActivity)
					((TransRegisterActivity) context).submitForm();
				else if (context instanceof FarmsRegisterActivity) {
					((FarmsRegisterActivity) context).submitForm();
				} else if (context instanceof ChulichangActivity) {
					((ChulichangActivity) context).submitForm();
				} else if (context instanceof ZhuangcheRegisterActivity) {
					((ZhuangcheRegisterActivity) context).submitForm();
				} else if (context instanceof ToubaoActivity) {
					((ToubaoActivity) context).submitForm();
				} else if (context instanceof CollPigActivity) {
					((CollPigActivity) context).submitForm();
				} else if (context instanceof ChuliTeShuActivity) {
					((ChuliTeShuActivity) context).submitForm();
				} else if (context instanceof ZhuangcheZhuanYunActivity) {
					((ZhuangcheZhuanYunActivity) context).submitForm();
				} else if (context instanceof ZhuangcheZhuanYunAllActivity) {
					((ZhuangcheZhuanYunAllActivity) context).submitForm();
				} else if (context instanceof CollPigBatchActivity) {
					((CollPigBatchActivity) context).submitForm();
				} else if (context instanceof CollPigZfddActivity) {
					((CollPigZfddActivity) context).submitFamo();
				}

			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 判断是否是首次打开
	 * 
	 * @return
	 */
	public boolean checkIsFisrtOpen() {
		// Returns true only when the installed versionCode exceeds the stored one, and saves the
		// new code at once, so later calls return false until an upgrade. Nothing stored reads as
		// 0, so version 5 returns true on the first call.
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			int lastVersionCode = sp.getInt(VERSION_KEY, 0);
			if (versionCode > lastVersionCode) {
				// commit writes synchronously, so the code is stored before true is returned.
				sp.edit().putInt(VERSION_KEY, versionCode).commit();
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup ends in false.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Indeterminate dialog with message as the title and an empty body; the last true lets the
	 * back key cancel it. The caller must dismiss the returned dialog.
	 */
	public ProgressDialog closeDialog(Context context, String message) {
		ProgressDialog dialog = ProgressDialog.show(context, message, "", true,
				true);
		return dialog;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Same as closeDialog but not cancelable, so only the caller's dismiss closes it.
	 */
	public ProgressDialog showDialog(Context context, String message) {
		ProgressDialog dialog = ProgressDialog.show(context, message, "", true,
				false);
		return dialog;
	}

	/**
	 * 登录会话异常
	 * 
	 * @param context
	 * @param errorMsg
	 */
	public void showLoginSessionInvalidDialog(final Context context,
			String errorMsg) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_login_session_invalid, null);
		Button btn_logout = (Button) layout.findViewById(R.id.button_logout);
		Button btn_rellogin = (Button) layout.findViewById(R.id.button_relogin);
		TextView tv_errorMsg = (TextView) layout
				.findViewById(R.id.textview_login_session_invalid);

		// Messages that mention a timeout are replaced by a short timeout text, and others are
		// shown as given; errorMsg must be non-null.
		tv_errorMsg.setText(errorMsg
				.contains("timed out")
				|| errorMsg.contains("timeout")
				|| errorMsg.contains("ConnectTimeoutException") ? "请求超时"
				: errorMsg);

		btn_rellogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});

		btn_logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Closes the calling Activity and the main tab screen, then opens LoginActivity;
				// context must be an Activity and MainTabActivity.instance must be set.
				Intent intent = new Intent();
				((Activity) context).finish();
				MainTabActivity.instance.finish();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);

			}
		});

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Back key and outside touches are both disabled, so the dialog stays until a button acts.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Shows a wheel picker over contentList, starting at index seletion, with listener attached to
	 * the wheel; the OK text only closes the dialog, and isEditableDialogWhenNoSelect decides
	 * whether an outside touch may close it.
	 */
	public void showSelectDialog(final Context context,
			List<BaseEntity> contentList,
			boolean isEditableDialogWhenNoSelect,
			MyWheelView.WheelItemListener listener,int seletion) {
		final Dialog dialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_select_dialog, null);
		// A very large minimum width makes the layout ask for as much width as the dialog window
		// gives it.
		layout.setMinimumWidth(10000);
		MyWheelView mwv = (MyWheelView) layout.findViewById(R.id.wheel_view_wv);
		TextView tv_ok = (TextView) layout.findViewById(R.id.textView1_ok);
		mwv.setOffset(2);
		mwv.setItems(contentList);
		mwv.setSeletion(seletion);
		mwv.setOnWheelViewListener(listener);

		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(isEditableDialogWhenNoSelect);
		dialog.setContentView(layout);
		dialog.show();

	}

	/**
	 * Single-button notice whose OK only dismisses it.
	 */
	public void showServerErrorDialog(Context context) {
		AlertDialog NoticeDialog = new AlertDialog.Builder(context).setMessage(
				"请求数据发生错误！").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		NoticeDialog.show();
	}

	/**
	 * Confirm clears login state in LoginManager and UserSession, closes screens and opens
	 * LoginActivity; Cancel only dismisses.
	 */
	public void showquitdialog(final Context context) {
		AlertDialog NoticeDialog = new AlertDialog.Builder(context).setMessage(
				"确定要注销当前帐号么？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Login state is cleared before any screen is closed or login is started.
						LoginManager.getInstance().setLogout();
						LoginManager.getInstance().setFlag(true);
						UserSession.getInstance(context).setLoggedIn(false);
						Intent intent = new Intent();
						((Activity) context).finish();
						// Closes every activity the application tracks, this object and, when set,
						// the main tab screen; context must be an Activity for the cast above.
						BaseApplication.getInstance().finishAllActivities();
						DialogUtil.this.finish();
						if(MainTabActivity.instance!=null){
							MainTabActivity.instance.finish();
						}
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		NoticeDialog.show();
	}

	/**
	 * Short toast on the given context.
	 */
	public void toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
