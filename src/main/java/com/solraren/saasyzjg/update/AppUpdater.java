/*
 * Compares the installed version code with one supplied by the caller and, when the installed one
 * is older, shows a modal dialog whose only button starts the download of a new APK. checkUpdate
 * stores the download URL first, then either opens the dialog through showUpdateDialog or may show
 * a toast. Pressing the button binds DownLoadNewApkService through the shared serviceConnection
 * field. Once bound, onServiceConnected receives the binder and starts the download with the
 * stored URL, so the URL must already be set before the bind.
 */
package com.solraren.saasyzjg.update;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.service.DownLoadNewApkService;
import com.solraren.saasyzjg.util.ProgressUtil;
import com.solraren.saasyzjg.util.VersionUtil;

public class AppUpdater {
    /**
     * Read from preferences in the constructor; it defaults to true when the status key has never
     * been written.
     */
    private boolean serviceEnabled;
    private SharedPreferences preferences;
    private Context context;
    private String downloadUrl;
    private DownLoadNewApkService.ApkDownloadBinder downloadBinder;
  /**
   * A single connection object is reused for each bind, and its callbacks set or clear
   * downloadBinder.
   */
  ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast works only if the service's onBind returns an ApkDownloadBinder; the
            // download begins as soon as the bind completes.
            downloadBinder = (DownLoadNewApkService.ApkDownloadBinder) binder;
            Toast.makeText(context,context.getResources().getString(R.string.downloading_new_app),Toast.LENGTH_SHORT).show();
            downloadBinder.startDownload(downloadUrl,context);
        }
    };

    public AppUpdater(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("serviceon", Context.MODE_PRIVATE);
        serviceEnabled = preferences.getBoolean("status", true);
    }

    private void showUpdateDialog(final String info, String versionCode, final String versionName) {
        final Dialog dialog = new Dialog(this.context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_update);
        TextView updateInfo = (TextView) dialog.findViewById(R.id.textview_update_info);
        // The update notes are rendered as HTML and made scrollable, so long notes stay inside the
        // dialog.
        updateInfo.setText(Html.fromHtml(info));
        updateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView textVersion = (TextView) dialog.findViewById(R.id.textView_version);
        textVersion.setText(versionName);
        Button btnDownLoadNewApk = (Button) dialog.findViewById(R.id.button_download_newapk);
        Button btnNotUpdate = (Button) dialog.findViewById(R.id.button_tellme_later);
        // Hiding the later button and blocking outside taps leaves the download button as the
        // dialog's only on-screen way out.
        btnNotUpdate.setVisibility(View.GONE);
        WindowManager d = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = d.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Integer division truncates before doubling: a 1080-pixel display gives 360 * 2 = 720,
        // and a 1000-pixel one gives 333 * 2 = 666.
        p.width = display.getWidth()/3*2;
        btnDownLoadNewApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ProgressUtil.showProgress(context,"下载进度",false);
                Intent intent = new Intent(context, DownLoadNewApkService.class);
                // BIND_AUTO_CREATE creates the service if it is not running; the download itself
                // starts only in onServiceConnected.
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * @param showTip 为false时提示暂无更新版本
     * @param info 更新说明
     * @param versionCode 最新版本编号
     * @param build 版本下载地址
     * @param versionName 版本名称
     */
    public void checkUpdate(boolean showTip, String info, String build, int versionCode, String versionName) {
        downloadUrl = build;
        // For example, installed code 5 with versionCode 6 opens the dialog, while installed code
        // 6 with versionCode 6 falls to the else branch.
        if (VersionUtil.getVersionCode(context) < versionCode) {
            showUpdateDialog(info, build, versionName);
        } else {
            if (!showTip) {
                Toast.makeText(context, "暂无更新版本！", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
