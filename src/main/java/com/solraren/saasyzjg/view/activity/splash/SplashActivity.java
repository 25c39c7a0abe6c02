/*
 * Shows the splash screen, waits for a network connection, and then picks the next screen.
 * filldata registers a connectivity receiver, and each connected broadcast hides the timeout text
 * and runs a server version check two seconds later. The check's JSON result feeds toNext, which
 * starts MainTabActivity or LoginActivity with the update details as extras and finishes the
 * splash. A null result shows the timeout text, and tapping that text opens the system settings.
 */
package com.solraren.saasyzjg.view.activity.splash;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.receiver.ConnectivityReceiver;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.base.LoginManager;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.VersionCheckTask;
import com.solraren.saasyzjg.util.VersionUtil;
import com.solraren.saasyzjg.view.activity.MainTabActivity;

public class SplashActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created in filldata and unregistered in onDestroy.
     */
    private ConnectivityReceiver netWorkConnectStateBroadcastReceiver;
    private TextView textView_connect_time_out;

    /**
     * 退出销毁广播接收器
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netWorkConnectStateBroadcastReceiver);
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        textView_connect_time_out = (TextView) findViewById(R.id.textView_connect_time_out);
        // Tapping the timeout text opens the system settings through onClick.
        textView_connect_time_out.setOnClickListener(this);
    }

    public void filldata() {
        IntentFilter filter = new IntentFilter();
        // Listens for the platform's connectivity change broadcast, and the receiver reports
        // whether a connection is up.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkConnectStateBroadcastReceiver = new ConnectivityReceiver(this, new ConnectivityReceiver.ConnectivityListener() {
            @Override
            public void onNetWorkConnectStateChange(boolean isConnected) {
                if(isConnected){
                    // Each connected broadcast posts its own delayed task, so several changes in a
                    // row each start a check.
                    Handler handler = new Handler();
                    //延迟读取程序(2 seconds)
                    handler.postDelayed(new  LoadMainTabTask(), 2000);
                    textView_connect_time_out.setVisibility(View.INVISIBLE);
                }else {
                    textView_connect_time_out.setVisibility(View.VISIBLE);
                }
            }
        });
        registerReceiver(netWorkConnectStateBroadcastReceiver, filter);
    }

    /**
     * Returns null on every path, and the result reaches toNext only through the asynchronous
     * callback. Without a network it shows a toast, and nothing more happens until another
     * connectivity broadcast.
     */
    private JsonObject checkupdate(){
        if (NetworkUtil.isNetworkAvailable(this)) {
            new VersionCheckTask(SplashActivity.this, new VersionCheckTask.ResultCallback() {
                @Override
                public void fillResult(JsonObject result) {
                    // On a null result the connect timeout text is shown. The four
                    // keys are expected to be present. A missing key makes get() return null, and
                    // the getAs call then fails.
                    if (result != null) {
                        String apkurl = result.get("path").getAsString();
                        String info = result.get("versionInfo").getAsString();
                        String versionName = result.get("versionName").getAsString();
                        int versionCode = result.get("versionCode").getAsInt();
                        toNext(info, apkurl, versionCode, versionName);
                    } else {
                        showConnectTimeOut();
                    }
                }
            }).execute(String.valueOf(VersionUtil.getVersionCode(SplashActivity.this)));
        } else {
            showToast(getString(R.string.network_not_connected));
        }
        return  null;
    }
    private void toNext(String info, String apkurl, int versionCode, String versionName) {
        Intent intent = new Intent();
        intent.putExtra("info",info);
        intent.putExtra("apkurl",apkurl);
        intent.putExtra("versionCode",versionCode);
        intent.putExtra("versionName",versionName);
        // Either flag being true counts as logged in.
        boolean a = LoginManager.getInstance().isLogin();
        boolean b = UserSession.getInstance(this).isLoggedIn();
        LoginManager.getInstance().setFlag(false);
        if (a||b){
            String appsoloVersionCode = VersionUtil.getVersionCode(this)+"";
            // A logged-in user goes straight to the main tab only when the installed version code
            // is at least the server's. For example, installed 12 against server 13 routes to
            // LoginActivity, which hands these extras to AppUpdater.
            if (Integer.valueOf(appsoloVersionCode)>=versionCode){
                intent.setClass(SplashActivity.this,MainTabActivity.class);
            }
            else {
                intent.setClass(SplashActivity.this,LoginActivity.class);
            }
        }else {
            intent.setClass(SplashActivity.this,LoginActivity.class);
        }

        startActivity(intent);
        // finish removes the splash from the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }
    private class LoadMainTabTask implements Runnable {
        @Override
        public void run() {
            // checkupdate returns null, so this test never returns early, and the call itself is
            // what starts the version check.
            if(null != checkupdate()){
                return;
            }

        }
    }

    @Override
    public void initializeAfter() {
        filldata();
    }

    @Override
    public void initializeBefore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView_connect_time_out:
                Intent intent = null;
                // Above API 10 the general settings screen opens, otherwise the wireless settings
                // screen.
                if ( Build.VERSION.SDK_INT > 10 ) {
                    intent = new Intent( Settings.ACTION_SETTINGS);
                } else {
                    intent = new Intent( Settings.ACTION_WIRELESS_SETTINGS);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    public int setLayout() {
        return R.layout.activity_splash;
    }

    public void showConnectTimeOut() {
        // Routes the view change through the handler, so it runs on the thread the handler was
        // built on, the one that created the activity.
        connectFildHandler.sendEmptyMessage(1);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, and the
     * message's what value is never read.
     */
    private Handler connectFildHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            textView_connect_time_out.setVisibility(View.VISIBLE);
        }
    };
}
