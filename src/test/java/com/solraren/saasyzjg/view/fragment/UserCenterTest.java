/*
 * Tests the user-center page of the main screen under Robolectric. Each test calls backend() for
 * the stub server and userCenter to log in and reach the page, and closeMainScreen runs after
 * each. The logout test confirms the dialog and idles the main looper before checking the started
 * login screen and the session. The cache test writes files under Saitron on shadow external
 * storage and follows the confirm tap until the deletion ends. The department test checks the
 * second entry in the choice dialog and reads the session fields that change with it.
 */
package com.solraren.saasyzjg.view.fragment;

import static com.solraren.saasyzjg.AppTestSupport.backend;
import static com.solraren.saasyzjg.AppTestSupport.closeMainScreen;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static com.solraren.saasyzjg.AppTestSupport.userCenter;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.view.activity.MainTabActivity;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Account info and logout, clearing cached photos, switching department. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @After
    public void close() {
        closeMainScreen();
    }

    @Test
    public void accountInfoAndLogout() {
        backend();
        MainTabActivity main = userCenter("col", "col123");
        assertEquals("col", text(main, R.id.textView_loginname));
        assertEquals("13800000001", text(main, R.id.textView_telephone));
        assertEquals("张收集", text(main, R.id.user_name));
        // A collector sees no change-department row, while the treatment-plant user in the last
        // test does.
        assertEquals(View.GONE, main.findViewById(R.id.relativeLayout_change_department).getVisibility());

        main.findViewById(R.id.relativeLayout_quit).performClick();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要注销当前帐号么？", shadowOf(quit).getMessage().toString());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the tap posted to it; only then are the start of
        // LoginActivity, the finish and the logged-out session checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserSession.getInstance(main).isLoggedIn());
    }

    @Test
    public void clearingCachedPhotosEmptiesPhotoAndSignFolders() throws Exception {
        backend();
        // Shadow external storage is marked mounted, so Environment reports a usable card under
        // which the Saitron folder is made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saitron = new File(Environment.getExternalStorageDirectory(), "Saitron");
        File photo = new File(saitron, "photo/20260101_101010.jpg");
        File sign = new File(saitron, "sign/1767225600000.jpg");
        File kept = new File(saitron, "other.txt");
        // Two images go inside photo and sign, and one file sits at the Saitron top level, each of
        // three bytes; only that last file must survive the clear.
        for (File f : new File[]{photo, sign, kept}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[]{1, 2, 3});
        }
        MainTabActivity main = userCenter("col", "col123");
        main.findViewById(R.id.relativeLayout_clean_photo).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除所有的缓存照片吗？", shadowOf(confirm).getMessage().toString());
        // Pending main-looper work is run before the tap, so the single task run below belongs to
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the dialog hands the tap to its listener
        // The deletion runs off the UI thread, so the spinner is still up when the listener returns.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // The wait covers both the files being gone and the spinner being dismissed, so the
        // asserts below see the finished state.
        waitFor("the folders cleared", () -> !photo.exists() && !sign.exists() && !spinner.isShowing());
        assertFalse(photo.exists());
        assertFalse(sign.exists());
        assertTrue(kept.exists());
        // Only the folders' contents go; the photo folder itself still exists.
        assertTrue(photo.getParentFile().isDirectory());
    }

    @Test
    public void treatmentPlantSwitchesDepartment() {
        backend();
        MainTabActivity main = userCenter("trea", "trea123");
        // The trea user gets the department row, showing the current department as the first of
        // its two.
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout_change_department).getVisibility());
        assertEquals("沧县无害化处理厂", text(main, R.id.depart_name));

        main.findViewById(R.id.relativeLayout_change_department).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择区域名称", ((TextView) choose.findViewById(R.id.notice_tite)).getText().toString());
        ViewGroup departments = choose.findViewById(R.id.notice_content);
        // The two departments are offered as checkboxes, and index 1 is the second.
        assertEquals(2, departments.getChildCount());
        CheckBox haixing = (CheckBox) departments.getChildAt(1);
        assertEquals("海兴县无害化处理厂", haixing.getText().toString());
        haixing.setChecked(true);
        choose.findViewById(R.id.text_ok).performClick();

        // The ok button closes the dialog and applies the choice at once: the page name and the
        // session's department id, bucket and folder all follow the checked entry.
        assertFalse(choose.isShowing());
        assertEquals("海兴县无害化处理厂", text(main, R.id.depart_name));
        UserSession session = UserSession.getInstance(main);
        assertEquals("202", session.getDepartmentId());
        assertEquals("cangzhou-haixing", session.getBucketName());
        assertEquals("haixing-clc", session.getDepartmentFile());
    }
}
