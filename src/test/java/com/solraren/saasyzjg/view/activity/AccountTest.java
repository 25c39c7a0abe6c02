/*
 * Drives the account screens under Robolectric against the backend's replacement: each test
 * reseeds it with backend(), then reaches a screen through the login screen or the user-center
 * tab. Screens are built from the intents their callers start, as the system would build them.
 * Each test types into fields, taps, and waits for the toast or dialog that answers. It then
 * checks what the backend stored or was asked, and that those requests went over https. The main
 * screen a login opened is destroyed after each test, so it and its tabs leave the event bus
 * before the next test logs in.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.assertOverTls;
import static com.solraren.saasyzjg.AppTestSupport.backend;
import static com.solraren.saasyzjg.AppTestSupport.closeMainScreen;
import static com.solraren.saasyzjg.AppTestSupport.grantPermissions;
import static com.solraren.saasyzjg.AppTestSupport.login;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.userCenter;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import backend.BackendServer;

/** Password by SMS, password change, the monthly tip, about us, guide videos. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void close() {
        // Without this, the next test's login would find the previous main screen still registered
        // on the event bus.
        closeMainScreen();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        BackendServer server = backend();
        grantPermissions();
        // The login screen is built here directly rather than through login(), so this test owns
        // its controller and must destroy it at the end.
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
        loginController.get().findViewById(R.id.find_pwd).performClick();
        Intent toFind = nextStarted(loginController.get());
        // Builds the reset screen from the very intent the login screen started, so it gets the
        // same extras.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, toFind).setup().get();
        assertEquals("重置密码", ((TextView) find.findViewById(R.id.topMainTextView)).getText().toString());

        type(find, R.id.editText_phone, "13800000001");
        find.findViewById(R.id.button_get_vcode).performClick();
        waitFor("the code sent", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The backend keeps the last code it texted to each number, so the test can type what the
        // user would read.
        String code = server.lastSmsCode("13800000001");
        type(find, R.id.editText_new_password, "abc456");
        // Picks a code that can never match: if the texted code is 000000 the test types 111111,
        // otherwise 000000.
        type(find, R.id.editText_vcode, code.equals("000000") ? "111111" : "000000");
        find.findViewById(R.id.button_submit_reset_password).performClick();
        waitFor("the wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt must leave the stored password at its seeded value.
        assertEquals("col123", server.password("col"));

        type(find, R.id.editText_vcode, code);
        find.findViewById(R.id.button_submit_reset_password).performClick();
        // A good code resets the password, leads back to the login screen and toasts 修改成功.
        assertEquals(LoginActivity.class.getName(), nextStarted(find).getComponent().getClassName());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc456", server.password("col"));
        // Both the reset call and the SMS call must have reached the backend, and only over https.
        assertOverTls(server, "findpassword", "Sms_login");
        // Takes the directly built login screen off the event bus, since closeMainScreen does not
        // know about it.
        loginController.pause().stop().destroy();
    }

    @Test
    public void passwordChangeIsStoredAndLeadsToLogin() {
        BackendServer server = backend();
        // Logs in as the collector and shows the user-center tab, where the reset row lives.
        MainTabActivity main = userCenter("col", "col123");
        main.findViewById(R.id.relativeLayout_reset_pwd).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, nextStarted(main)).setup().get();
        type(reset, R.id.editText_old_password, "wrong1");
        type(reset, R.id.editText_new_password, "new789");
        type(reset, R.id.editText_confirm_new_password, "new789");
        reset.findViewById(R.id.button_submit_reset_password).performClick();
        waitFor("the wrong old password refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(reset, R.id.editText_old_password, "col123");
        reset.findViewById(R.id.button_submit_reset_password).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("new789", server.password("col"));
        // After the change the main screen finishes, so the user has to log in again with the new
        // password.
        assertTrue(main.isFinishing());
    }

    /** The main screen as it opens on the given day of the month: Calendar reads the default time zone. */
    private static MainTabActivity openOnDay(String user, String password, int day) {
        // Kept so that the finally block can restore the zone even if the login fails.
        TimeZone zone = TimeZone.getDefault();
        // Today's day of the month, read in GMT so the offset below starts from a known zone.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Shifts the default zone by whole days. For example, if today is the 18th and day is 21,
        // the offset is 3 × 86400000 = 259200000 ms, and Calendar then reads the 21st.
        TimeZone.setDefault(new SimpleTimeZone((day - now.get(Calendar.DAY_OF_MONTH)) * 86400000, "GMT"));
        try {
            // Confirms the shift landed on the wanted day before the app reads the date during
            // login.
            assertEquals(day, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            return login(user, password);
        } finally {
            // Only the login itself runs on the shifted date; the waits that follow in the test
            // run on the real zone again.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void monthlyTipShowsAfterThe20th() {
        BackendServer server = backend();
        // On the 20th no tip is expected.
        openOnDay("col", "col123", 20);
        // Lets anything the first main screen queued run before the second login replaces it.
        shadowOf(Looper.getMainLooper()).idle();
        // login() closes the day-20 main screen before opening this one.
        openOnDay("col", "col123", 21);
        waitFor("the tip", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.notice_content) != null);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", ((TextView) tip.findViewById(R.id.notice_tite)).getText().toString());
        assertEquals("请于本月25日前完成本月收集记录的核对与上报。",
                ((TextView) tip.findViewById(R.id.notice_content)).getText().toString().trim());
        // Across both openings, Indexts was asked exactly once, so only one of the two main
        // screens fetched the tip.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("Indexts")).count());
        assertOverTls(server, "Indexts");
        tip.findViewById(R.id.text_ok).performClick();
        // Tapping the dialog's OK dismisses it.
        assertTrue(!tip.isShowing());
    }

    @Test
    public void aboutUsShowsVersionAndChecksForUpdates() {
        BackendServer server = backend();
        MainTabActivity main = userCenter("col", "col123");
        main.findViewById(R.id.relativeLayout_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted(main)).setup().get();
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.textView_current_versionName)).getText().toString());
        about.findViewById(R.id.textView_check_update).performClick();
        // With the seeded version the check finds nothing newer and only toasts.
        waitFor("no update", () -> "暂无更新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // Raises the backend's version, so the same tap now yields the update dialog showing 2.0.
        server.setVersion(2, "2.0");
        about.findViewById(R.id.textView_check_update).performClick();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.textView_version) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((TextView) update.findViewById(R.id.textView_version)).getText().toString());
    }

    @Test
    public void guideVideoOpensThePlayer() throws Exception {
        backend();
        MainTabActivity main = userCenter("col", "col123");
        main.findViewById(R.id.relativeLayout_guide_video).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup videos = choose.findViewById(R.id.notice_content);
        // The guide dialog lists two videos, and the insurance video is the second check box.
        assertEquals(2, videos.getChildCount());
        CheckBox insured = (CheckBox) videos.getChildAt(1);
        assertEquals("APP收集端操作指导-保险", insured.getText().toString());
        // Only this box is checked, so OK plays this video.
        insured.setChecked(true);
        choose.findViewById(R.id.text_ok).performClick();
        Intent play = nextStarted(main);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("url");
        // The player receives the video's address as the url extra.
        assertEquals("http://videos.example/APP/videos/APP-BuyInsurance.mp4", url);

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals("APP收集端操作指导-保险", ((TextView) player.findViewById(R.id.topMainTextView)).getText().toString());
        VideoView video = player.findViewById(R.id.videoView);
        // The player's VideoView is given that same address.
        assertEquals(url, shadowOf(video).getVideoURIString());
        // The address must really answer with an MP4, not only appear in the intent.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("video/mp4", served.getContentType());
        // Opening the player starts no further screen.
        assertNull(shadowOf(player).getNextStartedActivity());
    }
}
