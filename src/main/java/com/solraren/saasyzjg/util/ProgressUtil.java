/*
 * Keeps one shared horizontal progress dialog in a static field: showProgress replaces any current
 * one, setProgressValue updates it and closes it once progress reaches the maximum, and cancel
 * closes it early.
 */
package com.solraren.saasyzjg.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

public class ProgressUtil {

    private static ProgressDialog progressDialog;

    public static void setProgressValue(int progressValue) {
        if (progressDialog==null) return;
        // With the default maximum of 100, a value of 100 or more closes the dialog and clears the
        // field, so later calls do nothing.
        progressDialog.setProgress(progressValue);
        // 获得进度
        if (progressDialog.getProgress() >= progressDialog.getMax()) {
            // 关闭Dialog
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @SuppressLint("NewApi")
    public static void showProgress(Context context, String msg, boolean isDiff) {
        // Closing the previous dialog first means a fresh dialog is always built for the new
        // context below.
        cancel();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            if (isDiff){
                // The counter text then reads current and maximum values, each with an MB suffix.
                progressDialog.setProgressNumberFormat("%2dMB/%1dMB");
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    public static void cancel() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
