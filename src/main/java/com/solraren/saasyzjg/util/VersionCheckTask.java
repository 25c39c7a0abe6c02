/*
 * Fetches the server's latest version record on a background thread, then on the main thread acts
 * on it according to which screen created the task. The login screen gets an update flag through
 * UpdateCallback and then an update check; the splash screen, and a main tab screen with a
 * ResultCallback, get the raw JSON; any other context gets an update check with false as the first
 * flag. An empty or failed reply only dismisses the spinner, except that SplashActivity receives
 * null. Use the constructor that matches the callback the caller needs.
 */
package com.solraren.saasyzjg.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.solraren.saasyzjg.log.AppLogger;
import com.solraren.saasyzjg.update.AppUpdater;
import com.solraren.saasyzjg.view.activity.MainTabActivity;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;
import com.solraren.saasyzjg.view.activity.splash.SplashActivity;

import java.util.LinkedList;

public class VersionCheckTask extends
		AsyncTask<String, Void, JsonObject> {

    private Context context;
    private ProgressDialog progressDialog;
    private AppUpdater updater;
    private UpdateCallback updateCallback;
    private ResultCallback resultCallback;

    public interface UpdateCallback {
        void isUpate(Boolean isupdate);
    }

    public interface ResultCallback {
        void fillResult(JsonObject jsonObject);
    }

    public VersionCheckTask(Context context, UpdateCallback updateCallback) {
        this.context = context;
        this.updateCallback = updateCallback;
        updater = new AppUpdater(context);
        progressDialog = new ProgressDialog(context);
    }

    public VersionCheckTask(Context context, ResultCallback resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
        updater = new AppUpdater(context);
        progressDialog = new ProgressDialog(context);
    }

    /**
     * The spinner is shown here in the constructor, so it appears before execute is called;
     * handleVersionResult dismisses it.
     */
    public VersionCheckTask(Context context) {
        this.context = context;
        updater = new AppUpdater(context);
        progressDialog = new ProgressDialog(context);
        if (!(context instanceof LoginActivity)) {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在检测新版本...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    public JsonObject fetchJson(String url) {
        LinkedList params = new LinkedList<>();
        // The path is appended to a fixed base address, and params stays empty.
        url = "http://api.example/" + url;
        JsonObject ret = JsonHttpClient.requestJson(url, params);
        return ret;
    }

    /**
     * Any failure in the request becomes null, which handleVersionResult treats like an empty
     * reply.
     */
    protected JsonObject fetchVersion(String... params) {
        try {
            return fetchJson("Ajax/GetVersion");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void handleVersionResult(JsonObject result) {
        if (result != null && result.toString().length() != 0) {
            progressDialog.dismiss();
            AppLogger.info("result", result.toString());

            // The reply must hold path, versionInfo, versionName and versionCode.
            String path = result.get("path").getAsString();
            String versionInfo = result.get("versionInfo").getAsString();
            String versionName = result.get("versionName").getAsString();
            int versionCode = result.get("versionCode").getAsInt();
            if (context instanceof LoginActivity) {
              // Installed 3 against server 4 reports true; an equal or higher installed code
              // reports false; the update check runs either way.
              if (VersionUtil.getVersionCode(context) < versionCode) {
                  if (updateCallback != null) {
                      updateCallback.isUpate(true);
                  }
              } else {
                  if (updateCallback != null) {
                      updateCallback.isUpate(false);
                  }
              }
                updater.checkUpdate(true, versionInfo, path, versionCode, versionName);
            } else if (context instanceof SplashActivity ||
                           (context instanceof MainTabActivity && resultCallback != null)) {
                // For SplashActivity, resultCallback must be set, both here and in the empty-reply
                // branch below.
                resultCallback.fillResult(result);
            } else {
                updater.checkUpdate(false, versionInfo, path, versionCode, versionName);
            }
        } else {
            progressDialog.dismiss();
            if (context instanceof SplashActivity) {
                resultCallback.fillResult(null);
            }
        }
    }

    @Override
    protected JsonObject doInBackground(String... params) {
        return fetchVersion(params);
    }

    @Override
    protected void onPostExecute(JsonObject result) {
        handleVersionResult(result);
    }
}
