/*
 * Exercises five screens shared between roles, each reached the way its caller reaches it: the
 * search filter, the pending-collection list, the invalid-session dialog, the car wheel on the
 * unload form and the OSS photo viewer. Each test logs in, moves through the app with the local
 * click helper, which idles the main looper before and after a tap, and then checks what the
 * screen shows, the Intent or result it hands back and the requests BackendServer recorded.
 * pickDate builds on click to fill a date field through its DatePickerDialog, and closeScreens
 * closes the screens after every test.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.choosephotos.photoviewer.photoviewerinterface.ViewPagerWatchActivity;
import com.solraren.saasyzjg.customviews.MyWheelView;
import com.solraren.saasyzjg.customviews.XCFlowLayout;
import com.solraren.saasyzjg.model.ChuliRecord;
import com.solraren.saasyzjg.model.ToBeCollect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The shared screens each opened from its caller: search filter, pending collections, session dialog, car wheel, OSS photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The collector's record list opens the filter; keyword and dates come back and go out with the list's request. */
    @Test
    public void searchFilterFeedsTheRecordList() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("col", "col123");
        click(main, R.id.tab_rbo_bingsizhu_dengji);
        click(main, R.id.dengji_search);
        // The filter is started for a result, and the record list passes searchtype 1.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.intent.getIntExtra("searchtype", 0));

        SearchActivity search = AppTestSupport.open(SearchActivity.class, request.intent);
        // With searchtype 1 the car section of the filter is expected to be GONE.
        assertEquals(View.GONE, search.findViewById(R.id.layout_search_car).getVisibility());
        ((EditText) search.findViewById(R.id.search_farm)).setText("宏达");
        // Only the start date is set at first, so submitting gives the incomplete-range toast.
        pickDate(search, R.id.search_time_start, 2026, 11, 10);
        click(search, R.id.textView_top_right);
        assertEquals("请填写完整时间段！", ShadowToast.getTextOfLatestToast());
        // An end date before the start date is refused with its own toast.
        pickDate(search, R.id.search_time_end, 2026, 11, 1);
        click(search, R.id.textView_top_right);
        assertEquals("结束日期不能小于开始日期！", ShadowToast.getTextOfLatestToast());
        // DatePickerDialog months are zero-based, so index 11 comes back as month 12 in both
        // timestart and timeend, in yyyy-MM-dd form.
        pickDate(search, R.id.search_time_end, 2026, 11, 12);
        click(search, R.id.textView_top_right);
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("2026-12-10", result.getStringExtra("timestart"));
        assertEquals("2026-12-12", result.getStringExtra("timeend"));

        // Once the result reaches the main screen, the list must ask CollManageList with the
        // percent-encoded farm name and both dates as query parameters.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        AppTestSupport.waitFor("the list asked with the filter", () -> server.requests().stream().anyMatch(q ->
                q.contains("method=CollManageList") && q.contains("farmname=%E5%AE%8F%E8%BE%BE")
                        && q.contains("Startdate=2026-12-10") && q.contains("Enddate=2026-12-12")));

        // The keyword is kept as a history chip the next time the filter opens.
        SearchActivity again = AppTestSupport.open(SearchActivity.class, request.intent);
        // Reopening the filter with the same Intent shows the history; exactly one chip means the
        // keyword was stored once.
        XCFlowLayout history = again.findViewById(R.id.history_flowlayout);
        assertEquals(1, history.getChildCount());
        ((CheckBox) history.getChildAt(0)).setChecked(true);
        // Checking the chip copies its keyword back into the farm field.
        assertEquals("宏达", ((EditText) again.findViewById(R.id.search_farm)).getText().toString());
    }

    /** 待收集 on the statistics tab lists the unrecorded death reports; a row opens the collect form with it. */
    @Test
    public void pendingCollectionsOpenTheCollectForm() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("col", "col123");
        main.findViewById(R.id.tab_rbo_statistic).performClick();
        click(main, R.id.btm_layout7);
        Intent started = AppTestSupport.nextStarted(main);
        ToBeCollectActivity pending = AppTestSupport.open(ToBeCollectActivity.class, started);
        ListView list = pending.findViewById(R.id.pullPushListView_tobellect_list);
        // More than two rows are needed because the list carries header and footer views besides
        // the two reports, as the next count shows.
        AppTestSupport.waitFor("the pending list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Data rows start after the headers, so position getHeaderViewsCount() is the first
        // report.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("滦南县宏达养殖场", ((TextView) row.findViewById(R.id.textView_farm_name)).getText().toString());
        assertEquals("育肥猪", ((TextView) row.findViewById(R.id.textView_death_animal)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.textView_death_num)).getText().toString());

        // The click must start CollPigActivity for a result with request code 6001 and the report
        // serialized in the tobecoll bundle under coll.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        ShadowActivity.IntentForResult collect = shadowOf(pending).getNextStartedActivityForResult();
        assertEquals(CollPigActivity.class.getName(), collect.intent.getComponent().getClassName());
        assertEquals(6001, collect.requestCode);
        ToBeCollect report = (ToBeCollect) collect.intent.getBundleExtra("tobecoll").getSerializable("coll");
        assertEquals("DR01", report.getID());
        assertEquals("F001", report.getFarmDetail().get(0).getId());

        // Counts the getDeathList requests before delivering the result, so the wait below proves
        // that RESULT_OK made the list ask again instead of matching the first load.
        int asked = (int) server.requests().stream().filter(q -> q.contains("method=getDeathList")).count();
        shadowOf(pending).receiveResult(collect.intent, Activity.RESULT_OK, new Intent());
        AppTestSupport.waitFor("the list reloaded", () ->
                server.requests().stream().filter(q -> q.contains("method=getDeathList")).count() > asked);
    }

    /** A userkey the server no longer knows: the list shows the session dialog, and 退出 goes back to login. */
    @Test
    public void invalidSessionShowsTheSessionDialog() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("col", "col123");
        // Sessions are invalidated after login, so login succeeds and only the later list request
        // is refused.
        server.invalidateSessions();
        main.findViewById(R.id.tab_rbo_statistic).performClick();
        click(main, R.id.btm_layout7);
        ToBeCollectActivity pending = AppTestSupport.open(ToBeCollectActivity.class, AppTestSupport.nextStarted(main));
        // Matching the session text view keeps some other latest dialog from being taken for the
        // session dialog.
        AppTestSupport.waitFor("the session dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textview_login_session_invalid) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录信息已失效，请重新登录",
                ((TextView) dialog.findViewById(R.id.textview_login_session_invalid)).getText().toString());
        // 退出 must finish the screen and start LoginActivity, checked by its class name.
        dialog.findViewById(R.id.button_logout).performClick();
        assertTrue(pending.isFinishing());
        assertEquals("com.solraren.saasyzjg.view.activity.splash.LoginActivity",
                shadowOf(pending).getNextStartedActivity().getComponent().getClassName());
    }

    /** 卸车登记's 车牌 wheel: it opens on the first car with a load waiting, and turning it writes the other car into the form. */
    @Test
    public void carWheelFillsTheUnloadForm() {
        BackendServer server = AppTestSupport.backend();
        // Clones the first seeded load as T90 on car C02 with one head and weight 80.00, so the
        // wheel has a second car with a load waiting.
        JsonObject load = server.table("transports").get(0).getAsJsonObject().deepCopy();
        load.addProperty("id", "T90");
        load.addProperty("carsid", "C02");
        load.addProperty("carsnumber", "冀B67890");
        load.addProperty("trannumber", "1");
        load.addProperty("transportweight", "80.00");
        server.table("transports").add(load);
        Intent started = AppTestSupport.startFromTab(AppTestSupport.login("trea", "trea123"),
                R.id.tab_rbo_xieche_dengji, R.id.xieche_add);
        TransRegisterActivity form = AppTestSupport.open(TransRegisterActivity.class, started);
        // Waits for the UnloadRecordInit request, then idles the looper so its response is applied
        // to the form before the wheel opens.
        AppTestSupport.waitFor("the cars", () -> server.requests().stream().anyMatch(q -> q.contains("method=UnloadRecordInit")));
        shadowOf(Looper.getMainLooper()).idle();

        // The form is filled as soon as the wheel opens, before any turn, with the first car C01
        // and its waiting loads.
        click(form, R.id.xieche_chepai);
        Dialog wheelDialog = ShadowDialog.getLatestDialog();
        MyWheelView wheel = wheelDialog.findViewById(R.id.wheel_view_wv);
        assertEquals("冀B12345", text(form, R.id.textView_chepai));
        assertEquals("C01", text(form, R.id.textview_chepai_id));
        assertEquals("5", text(form, R.id.editText_trans));
        assertEquals("410.00", text(form, R.id.trans_weight_shiji));
        assertEquals("3.50", text(form, R.id.trans_weight_car));

        // The finger turns the wheel one row down and lets go; the wheel settles on the second car.
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        // A zero height would mean the wheel is not laid out, and scrolling by it would not move a
        // row.
        assertTrue(row > 0);
        // Scrolling by exactly one row height puts the second item under the selection.
        wheel.scrollTo(0, row);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_UP is sent; the settling and the form update follow from it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // One second of looper time lets the wheel settle and its selection write the second car
        // into the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("冀B67890", text(form, R.id.textView_chepai));
        assertEquals("C02", text(form, R.id.textview_chepai_id));
        assertEquals("1", text(form, R.id.editText_trans));
        assertEquals("80.00", text(form, R.id.trans_weight_shiji));
        assertEquals("2.80", text(form, R.id.trans_weight_car));
        // OK must dismiss the wheel dialog.
        wheelDialog.findViewById(R.id.textView1_ok).performClick();
        assertTrue(!wheelDialog.isShowing());
    }

    /** A processing record's photo, tapped on its detail screen, is fetched from OSS through a presigned URL. */
    @Test
    public void recordPhotoLoadsFromOss() throws Exception {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        click(main, R.id.tab_rbo_chulichang_guanli);
        ListView records = null;
        // The processing list sits in a fragment; the visible fragment whose view holds
        // pullPushListView_farms_list supplies it.
        for (android.support.v4.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible() && page.getView().findViewById(R.id.pullPushListView_farms_list) != null) {
                records = page.getView().findViewById(R.id.pullPushListView_farms_list);
            }
        }
        // Copied into an effectively final local so the lambda below can use it.
        ListView list = records;
        // Waits for at least one data row besides headers and footers.
        AppTestSupport.waitFor("the processing records", () -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent started = AppTestSupport.nextStarted(main);
        // The seeded record's photo is in the plant's bucket under the path the list gave, less its leading "/".
        String path = ((ChuliRecord) started.getBundleExtra("chulirecord_bundle").getSerializable("chulirecord")).getPhoto();
        ChulichangDetailActivity detail = AppTestSupport.open(ChulichangDetailActivity.class, started);

        GridView photos = detail.findViewById(R.id.allPic);
        // A null view is passed for the grid's first item, which opens the photo viewer for a
        // result.
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ViewPagerWatchActivity.class.getName(), request.intent.getComponent().getClassName());
        // The viewer is opened with the same Intent the detail screen started for a result.
        ViewPagerWatchActivity viewer = AppTestSupport.open(ViewPagerWatchActivity.class, request.intent);
        ViewGroup pager = viewer.findViewById(R.id.view_pager);
        AppTestSupport.waitFor("the photo", () -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // The photo request must be a GET to the bucket's host whose URL holds the record's photo
        // path and a Signature parameter, as a presigned URL does.
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("GET https://cangzhou-cangxian.oss-cn-beijing.aliyuncs.com")
                && q.contains(path) && q.contains("Signature=")));
        Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
        // The bitmap is 300 pixels wide, which ties it to the image served for this request.
        assertEquals(300, shown.getWidth());
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes taps again only after that). */
    static void click(Activity activity, int id) {
        // Idling before the tap as well runs whatever earlier steps posted, so the screen is
        // settled when it is tapped.
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        // Clicking the field shows a DatePickerDialog, taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is passed zero-based, as DatePicker expects.
        picker.updateDate(year, month, day);
        // The positive button sets the field, and the idle that follows runs what the dialog's
        // listener posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }
}
