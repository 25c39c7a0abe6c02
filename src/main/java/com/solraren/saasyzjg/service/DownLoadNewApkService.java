/*
 * Downloads an APK from a URL given through the bound ApkDownloadBinder and shows its progress in
 * a custom notification. It offers the file for install only when its package name and signatures
 * match the running app. onCreate must run first, because it builds the notification manager,
 * builder and RemoteViews that every download callback updates. startDownload picks the save
 * directory and sets apkfile, which installApk and isSignedLikeThisApp later read. On success the
 * notification is replaced, the service is stopped and installApk runs; on failure a failure text
 * is shown and the service is stopped.
 */
package com.solraren.saasyzjg.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.log.AppLogger;
import com.solraren.saasyzjg.util.ProgressUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;

public class DownLoadNewApkService extends Service {
    private String mSavePath;//存放apk的路径
    private RemoteViews remoteViews;
    private static final int INSTALL_APK = 2;
    private ApkDownloadBinder myBinder;
    /**
     * Set by startDownload and read after the download finishes, so installApk is only meaningful
     * once a download has been started.
     */
    private File apkfile;
    private NotificationCompat.Builder notification = null;
    private NotificationManager notificationManager = null;


    /**
     * Handed to bound clients; startDownload is the only entry point that starts any work in this
     * service.
     */
    public class ApkDownloadBinder extends Binder {
        public void startDownload(String url, Context context) {
            HttpUtils httpUtils = new HttpUtils();
            // 判断是否有SD卡
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Without mounted external storage the APK goes to the app's internal files
                // directory.
                mSavePath = context.getFilesDir().getPath();
            } else {
                // With external storage mounted the APK is saved in its "download" folder.
                mSavePath = Environment.getExternalStorageDirectory() + "/" + "download";
            }
            /*******************创建文件名**************************/
            String fileName = url.split("/")[url.split("/").length - 1];
            // The file name is the last path segment of the URL, so a URL ending in /dl/app.apk
            // saves as app.apk. String.split drops trailing empty parts, so a URL ending in "/"
            // takes the segment before it.
            apkfile = new File(mSavePath, fileName);
            // The xUtils callbacks below drive notification id 1 through the download's lifecycle.
            httpUtils.download(url, apkfile.toString(), new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    // Posts the notification with the title, icon and ticker set in onCreate,
                    // before any progress is known.
                    notificationManager.notify(1, notification.build());
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    AppLogger.info("%%%%%%%", ((float) current / total * 100) + "%");
                    // For current = 512 and total = 2048 this gives 25.0, shown as "25.00" and
                    // drawn as 25 on a bar whose maximum is 100.
                    float downLoadNum = ((float) current * 100 / total);
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String progress = decimalFormat.format(downLoadNum);
                    remoteViews.setTextViewText(R.id.progressTv, "已下载" + progress + "%");
                    remoteViews.setProgressBar(R.id.progressBar, 100, (int) (downLoadNum), false);
                    notification.setContent(remoteViews);
                    notificationManager.notify(1, notification.build());
                    // The same percentage is rounded and passed to ProgressUtil, so 25.0 becomes
                    // 25.
                    ProgressUtil.setProgressValue(Math.round(((float) current * 100 / total)));
                }

                @Override
                public void onSuccess(ResponseInfo<File> response) {
                    // 隐藏通知栏中的进度条

                    Intent downloadintent = new Intent(Intent.ACTION_VIEW);
                    // 执行动作
                    downloadintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri fileUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.solraren.saasyzjg.filepicker.provider", apkfile);
                        downloadintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        fileUri = Uri.parse("file://" + apkfile.toString());
                    }
                    // 执行的数据类型
                    downloadintent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    // FLAG_UPDATE_CURRENT lets a later download replace the extras of an existing
                    // PendingIntent with request code 0.
                    PendingIntent pendingIntent = PendingIntent.getActivity(DownLoadNewApkService.this, 0, downloadintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setTextViewText(R.id.progressTv, "下载完成");
                    remoteViews.setProgressBar(R.id.progressBar, 100, 100, false);
                    notification.setContent(remoteViews);
                    notification.setContentIntent(pendingIntent).setProgress(0, 0, false);
                    notificationManager.notify(1, notification.build());
                    // cancelAll removes the completed notification right after it is posted, so
                    // the tap-to-install intent is not left on screen.
                    notificationManager.cancelAll();
                    // Stopping happens before installApk, which still works because the method
                    // only reads fields and starts an activity.
                    stopService(new Intent(getApplicationContext(), DownLoadNewApkService.class));//下载完成关闭服务
                    // Install runs only after the file is complete; installApk checks it again
                    // before launching the installer.
                    installApk();
                    AppLogger.info("download_over", "download_over");
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    AppLogger.info("download_failer", "download_failer");
                    remoteViews.setTextViewText(R.id.progressTv, "下载失败");
                    notification.setContent(remoteViews);
                    notificationManager.notify(1, notification.build());
                    stopService(new Intent(getApplicationContext(), DownLoadNewApkService.class));
                }
            });

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns whichever binder instance was created most recently, by onCreate or by
        // onStartCommand.
        return myBinder;
    }

    @Override
    public void onCreate() {
        // The builder and RemoteViews below must exist before any download callback fires, since
        // every callback writes to them.
        myBinder = new ApkDownloadBinder();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new NotificationCompat.Builder(this);
        notification.setContentTitle("客户端更新");
        notification.setSmallIcon(R.drawable.apk_loading, 1);
        notification.setTicker("正在下载新版养殖监管");
        remoteViews = new RemoteViews(this.getPackageName(), R.layout.down_notification);
        remoteViews.setImageViewResource(R.id.icon_download_newapk, R.drawable.login_logo);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces the binder, so a client bound earlier keeps the previous
        // instance.
        myBinder = new ApkDownloadBinder();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 安装apk
     */

    private void installApk() {
        try {
            // Mode 644 gives read access to all users and write access only to the owner; an
            // IOException from exec is only printed.
            String command = "chmod 644 " + apkfile.getAbsolutePath();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing or empty file means there is nothing to install, so the method returns without
        // feedback.
        if (!apkfile.exists()) {
            return;
        }
        if (apkfile.length() == 0) {
            return;
        }
        // A failed signature check is logged under the same tag as a failed download, and no
        // installer is shown.
        if (!isSignedLikeThisApp(apkfile)) {
            AppLogger.info("download_failer", "download_failer");
            return;
        }

        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.solraren.saasyzjg.filepicker.provider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.parse("file://" + apkfile.toString());
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // Launched from the service context; NEW_TASK is needed because there is no calling
        // activity task.
        startActivity(intent);
    }

    /**
     * Returns true only when the archive's package name equals this app's and its signature array
     * equals the installed one element by element, in the same order.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive that cannot be parsed, or either side with no signatures, counts as a
            // mismatch.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Only thrown if this app's own package cannot be looked up; it also counts as a
            // mismatch.
            return false;
        }
    }

}
