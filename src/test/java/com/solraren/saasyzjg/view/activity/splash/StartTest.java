/*
 * Starts the app from its splash screen under Robolectric and checks where each start leads. A
 * logged-out start goes to login and a stored session goes to the main screen. With the network
 * off or an unanswered version check, the splash shows a notice, and a newer version on the server
 * forces an update. startSplash mimics a cold start: it clears the in-memory login state, builds
 * the splash and advances the main looper 2 seconds to run its delayed work. Other tests log in
 * directly and read each role's tabs through tabs and collectTabs, or check the login screen's
 * prompts for bad input.
 */
package com.solraren.saasyzjg.view.activity.splash;

import static com.solraren.saasyzjg.AppTestSupport.backend;
import static com.solraren.saasyzjg.AppTestSupport.closeMainScreen;
import static com.solraren.saasyzjg.AppTestSupport.freshSession;
import static com.solraren.saasyzjg.AppTestSupport.grantPermissions;
import static com.solraren.saasyzjg.AppTestSupport.login;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.LoginManager;
import com.solraren.saasyzjg.service.DownLoadNewApkService;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Start and routing from SplashActivity, the forced update, login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void close() {
        closeMainScreen();
    }

    /** Opens the splash as the launcher would, sends the connectivity broadcast the system sends, waits the splash's 2 s. */
    private static SplashActivity startSplash() {
        grantPermissions();
        // A new process: the in-memory login flag and the session singleton start afresh; the stored session stays.
        LoginManager.getInstance().setLogout();
        freshSession();
        // setup() takes the splash through create, start and resume, as a launch from the launcher
        // would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The broadcast is sent after setup(), so any receiver the splash registers while starting
        // is already in place to get it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idleFor moves the main looper's clock on 2 seconds and runs every message due in that
        // time, so work the splash posts with a delay of up to 2 s has run when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void loggedOutStartGoesToLogin() {
        backend();
        // nextStarted gives the intent the splash tried to start; Robolectric records it without
        // opening that screen.
        Intent next = nextStarted(startSplash());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen gets a versionCode extra of 1 here, below the 2 that the forced-update
        // test puts on the server.
        assertEquals(1, next.getIntExtra("versionCode", 0));
    }

    @Test
    public void loggedInStartGoesToMainScreen() {
        backend();
        // Logging in first leaves a stored session, which startSplash keeps while it resets the
        // in-memory state, so this start counts as logged in.
        login("col", "col123");
        Intent next = nextStarted(startSplash());
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsNotice() {
        backend();
        // A null active network is what ConnectivityManager reports when there is no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = startSplash();
        TextView notice = splash.findViewById(R.id.textView_connect_time_out);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("网络连接已经断开，请重新设置网络连接", ShadowToast.getTextOfLatestToast());
        // With no network the splash stays put instead of moving on to another screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        notice.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void unansweredVersionCheckShowsNotice() {
        // No server answers, so the version check fails, and the notice appears only after that
        // failure; hence the wait rather than a direct check.
        BackendServer.stop();
        SplashActivity splash = startSplash();
        TextView notice = splash.findViewById(R.id.textView_connect_time_out);
        waitFor("the notice", () -> notice.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerVersionForcesUpdateDownloadAndInstall() throws Exception {
        BackendServer server = backend();
        // Version 2 is above the versionCode 1 seen in loggedOutStartGoesToLogin, so the splash
        // still goes to login, but the login screen opens with the update dialog.
        server.setVersion(2, "2.0");
        Intent toLogin = nextStarted(startSplash());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        LoginActivity login = controller.get();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("2.0", ((TextView) update.findViewById(R.id.textView_version)).getText().toString());
        // The later button is gone, so the update cannot be put off.
        assertEquals(View.GONE, update.findViewById(R.id.button_tellme_later).getVisibility());

        // The device's part: an SD card, the system binding the service, and the package manager reading the archive.
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownLoadNewApkService service = Robolectric.buildService(DownLoadNewApkService.class).create().get();
        // Robolectric does not bind real services, so the binder of a service built here is
        // registered to answer bindService for DownLoadNewApkService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadNewApkService.class),
                service.onBind(new Intent(app, DownLoadNewApkService.class)));
        String apkUrl = toLogin.getStringExtra("apkurl");
        // The expected file is the URL's last path segment under download/ on external storage: a
        // URL ending in /app.apk gives download/app.apk.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/" + apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
        Signature[] signatures = {new Signature("0a1b2c3d")};
        // The installed package and the archive at the file's path get the same signature list, so
        // comparing the two finds them equal.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        update.findViewById(R.id.button_download_newapk).performClick();
        // A one-element array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable.
        Intent[] installer = new Intent[1];
        waitFor("the installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The installer gets a content URI under the file provider's authority, not a file path.
        assertEquals("content://com.solraren.saasyzjg.filepicker.provider/download/" + apk.getName(),
                installer[0].getData().toString());
        // The file on disk must hold exactly the bytes that the server serves at the APK URL.
        try (InputStream served = new URL(apkUrl).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }

        // While the update is pending, login does not post the credentials.
        ((EditText) login.findViewById(R.id.login_username)).setText("col");
        ((EditText) login.findViewById(R.id.password)).setText("col123");
        login.findViewById(R.id.login_button).performClick();
        // Instead of logging in, the click brings up a new update dialog; the version field tells
        // that dialog apart from any other.
        waitFor("the update dialog again", () -> ShadowDialog.getLatestDialog() != update
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_version) != null);
        assertFalse(server.requests().toString().contains("AppLogin"));
        // The login screen is taken through to destroyed so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /** The labels of the main screen's visible tabs, in order, and the checked one first. */
    private static List<String> tabs(MainTabActivity main) {
        // Labels come in layout order, because collectTabs walks the radio group depth first.
        List<String> labels = new ArrayList<>();
        collectTabs(main.findViewById(R.id.main_radiogroup), labels);
        return labels;
    }

    /**
     * Only visible RadioButtons count, and a checked one is wrapped in brackets, so a checked 统计
     * gives [统计]. Any other ViewGroup is searched through its children, and other views are
     * ignored.
     */
    private static void collectTabs(View view, List<String> labels) {
        if (view instanceof RadioButton) {
            if (view.getVisibility() == View.VISIBLE) {
                String text = ((RadioButton) view).getText().toString();
                labels.add(((RadioButton) view).isChecked() ? "[" + text + "]" : text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }

    @Test
    public void loginOpensEachRolesTabs() {
        backend();
        // The three accounts log in one after another within one test, and in each list the first
        // tab is the checked one.
        assertEquals(Arrays.asList("[统计]", "病死猪登记", "装车登记", "养殖场管理", "投保", "用户中心"),
                tabs(login("col", "col123")));
        assertEquals(Arrays.asList("[卸车登记]", "处理厂管理", "特殊处理", "用户中心"), tabs(login("trea", "trea123")));
        assertEquals(Arrays.asList("[统计]", "登记", "装车", "养殖场", "用户中心"), tabs(login("dj", "dj1234")));
        assertTrue(UserSession.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void loginMistakesShowTheirPrompts() {
        BackendServer server = backend();
        grantPermissions();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        EditText username = login.findViewById(R.id.login_username);
        EditText password = login.findViewById(R.id.password);
        // With both fields empty, the first prompt is the one for the username.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请填写用户名！", ShadowToast.getTextOfLatestToast());
        username.setText("col");
        shadowOf(Looper.getMainLooper()).idle(); // the button takes clicks again
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请填写密码！", ShadowToast.getTextOfLatestToast());
        password.setText("wrong1");
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_button).performClick();
        waitFor("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Only the third click reaches the server, because the first two stop at the local checks;
        // so exactly one AppLogin request is logged.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("AppLogin")).count());
        controller.pause().stop().destroy();
    }
}
