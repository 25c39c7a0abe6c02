package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens the code starts open from their callers with the extras those pass. The treatment plant's two
 * (TransRegisterActivity for a record, ChulichangDetailActivity) open from their lists in DisposalUnloadTest
 * and DisposalSpecialTest.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenedScreensTest {

    @After
    public void closeMainScreen() {
        AppTestSupport.closeMainScreen();
    }

    @Test
    public void screensOpenFromTheirCallers() {
        AppTestSupport.backend();
        // Big-farm collector: 病死猪登记's add button opens the batch form.
        open(AppTestSupport.startFromTab(AppTestSupport.login("bigcol", "bigcol123"),
                R.id.tab_rbo_bingsizhu_dengji, R.id.dengji_add), CollPigBatchActivity.class, "病死畜禽收集");
        // Each role logs in to a fresh main screen, so the previous one is closed first.
        AppTestSupport.closeMainScreen();

        // Collector: a farm of 养殖场管理, and a guide video of 用户中心.
        MainTabActivity main = AppTestSupport.login("col", "col123");
        open(fromList(main, R.id.tab_rbo_yangzhichang_guanli, R.id.pullPushListView_farms_list),
                FarmsRegisterActivity.class, "滦南县宏达养殖场");
        main.findViewById(R.id.tab_rbo_usercenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.relativeLayout_guide_video).performClick();
        Dialog videos = ShadowDialog.getLatestDialog();
        ((CheckBox) ((ViewGroup) videos.findViewById(R.id.notice_content)).getChildAt(0)).setChecked(true);
        videos.findViewById(R.id.text_ok).performClick();
        open(AppTestSupport.nextStarted(main), VideoPlayActivity.class, "APP收集端操作指导-非保险");
        AppTestSupport.closeMainScreen();

        // Inspector: a farm of the 养殖场 tab.
        open(fromList(AppTestSupport.login("dj", "dj1234"), R.id.tab_dongjian_yangzhichang, R.id.pullPushListView_farms_list),
                DJfarmActivity.class, "滦南县宏达养殖场");
    }

    /** Shows the tab's page, waits for its list and taps its first record; returns the intent that starts. */
    private static Intent fromList(MainTabActivity main, int tabId, int listId) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView[] list = new ListView[1];
        // Several tab pages can be attached at once, so the list is taken only from the visible
        // page that holds that id.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible() && page.getView().findViewById(listId) != null) {
                list[0] = (ListView) page.getView().findViewById(listId);
            }
        }
        // Waits until the list has at least one record beyond its header and footer views.
        AppTestSupport.waitFor("the records of tab " + tabId, () -> list[0].getAdapter() != null
                && list[0].getAdapter().getCount() > list[0].getHeaderViewsCount() + list[0].getFooterViewsCount());
        int first = list[0].getHeaderViewsCount();
        list[0].performItemClick(list[0].getAdapter().getView(first, null, list[0]), first, first);
        return AppTestSupport.nextStarted(main);
    }

    /** Opens the started screen and waits until it shows the text its extras lead to. */
    private static void open(Intent intent, Class<? extends Activity> screen, String shows) {
        // Checks that the caller's intent targets the expected screen before building it with that
        // intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppTestSupport.waitFor(screen.getSimpleName() + " showing " + shows,
                () -> showing(activity.getWindow().getDecorView(), shows));
        // A screen that finished on missing or wrong extras fails here, even if its text showed.
        assertFalse(activity.isFinishing());
    }

    /**
     * Depth-first search of the view tree for any TextView whose text contains the given string.
     */
    private static boolean showing(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showing(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
