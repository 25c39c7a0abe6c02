package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The password reset's xUtils form POST: its answer, or a refused connection, comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Test
    public void resetFormPostAnswersOnTheMainThread() {
        BackendServer server = AppTestSupport.backend();
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText_phone)).setText("13800000001");
        screen.findViewById(R.id.button_get_vcode).performClick();
        AppTestSupport.waitFor("the SMS code", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.lastSmsCode("13800000001");
        Thread[] answered = new Thread[2];

        // Nothing listens on port 1: the failure reaches onFailure on the main thread and the screen says so.
        screen.postResetPassword("http://127.0.0.18:1/Ajax/Sms_login", "13800000001", "abc12345", code,
                screen.new SubmitRequestCall() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        answered[0] = Thread.currentThread();
                        super.onFailure(error, msg);
                    }
                });
        AppTestSupport.waitFor("the refused connection", () -> answered[0] != null);
        assertSame(Looper.getMainLooper().getThread(), answered[0]);
        assertEquals("请求超时", ShadowToast.getTextOfLatestToast());

        // An answer that is not JSON (here the tips route's plain text) closes the spinner and says so.
        screen.postResetPassword("https://api.example/Ajax/EntryAction?method=Indexts", "13800000001", "abc12345", code,
                screen.new SubmitRequestCall());
        AppTestSupport.waitFor("the plain answer", () -> "重置失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The form's fields reach the server, which sets the password; the answer reaches onSuccess
        // (what the screen then shows is AccountTest's).
        screen.postResetPassword("https://service.example/Ajax/Sms_login", "13800000001", "abc12345", code,
                screen.new SubmitRequestCall() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        answered[1] = Thread.currentThread();
                        super.onSuccess(responseInfo);
                    }
                });
        AppTestSupport.waitFor("the server's answer", () -> answered[1] != null);
        assertSame(Looper.getMainLooper().getThread(), answered[1]);
        assertTrue(server.requests().contains("POST https://service.example/Ajax/Sms_login"));
        assertEquals("abc12345", server.password("col"));
    }
}
