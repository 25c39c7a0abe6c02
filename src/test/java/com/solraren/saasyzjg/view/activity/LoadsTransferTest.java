/*
 * Drives the load-transfer screens end to end under Robolectric against the in-process
 * BackendServer, once for a single load and once for everything one car holds. Each test seeds a
 * transports row T90 tied to collection record CR01, logs in as the collector and reaches a
 * transfer form from the loading tab. completeAndSubmit then adds a photo, expects the
 * missing-signature refusal, signs twice and confirms. The assertions read the newest transports
 * row and the seeded source row; the server's table holds the same object the helper added, so the
 * source row's new plate shows on it.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.submitAndConfirm;
import static com.solraren.saasyzjg.AppTestSupport.addPhoto;
import static com.solraren.saasyzjg.AppTestSupport.sign;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.click;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.TransList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Loads on the collection point's car 冀B67890 move on to the plant's car 冀B12345. */
@RunWith(RobolectricTestRunner.class)
public class LoadsTransferTest {

    /**
     * JUnit runs this after every test, including one that fails, so screens opened by one test
     * are closed before the next starts.
     */
    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The seeded record CR01 (3 heads, 210 kg) loaded yesterday on the collection point's car as T90. */
    private static JsonObject loadedOnCollectionCar(BackendServer server) {
        // The row is built as the server stores it: car C02, three heads, weight 210, audit number
        // A-90, record CR01 in collids, and an empty newcarnumber that the transfer is expected to
        // fill.
        JsonObject load = JsonParser.parseString("{\"id\":\"T90\",\"departmentid\":\"101\",\"userid\":\"1\",\"username\":\"张收集\","
                + "\"carsid\":\"C02\",\"carsnumber\":\"冀B67890\",\"trandate\":\"2026-12-13 10:00:00\",\"trannumber\":\"3\","
                + "\"transportweight\":\"210\",\"auditnumber\":\"A-90\",\"remark\":\"\",\"tranphoto\":\"t90.jpg\",\"collsign\":\"t90c.jpg\","
                + "\"driversign\":\"t90d.jpg\",\"VeterinarySign\":\"\",\"collids\":\"CR01\",\"unloadid\":\"\",\"newcarnumber\":\"\"}").getAsJsonObject();
        // Added to the server's live transports table, so the returned object is the very row the
        // server later changes; the tests read newcarnumber from it after submitting.
        server.table("transports").add(load);
        JsonArray colls = server.table("collrecords");
        // Ties the first seeded collection record to T90 through isCollectionTransport, mirroring
        // collids on the load.
        colls.get(0).getAsJsonObject().addProperty("isCollectionTransport", "T90");
        return load;
    }

    /**
     * Returns the last element of the table; the tests rely on the transfer appending its new load
     * at the end, so after a submit this is the moved load.
     */
    private static JsonObject newest(BackendServer server) {
        JsonArray t = server.table("transports");
        return t.get(t.size() - 1).getAsJsonObject();
    }

    /**
     * The photo, then 提交 without signatures (refused), the collector's and driver's signatures, then 提交 and 确定;
     * the form posts once the uploads are in.
     */
    private static void completeAndSubmit(Activity form) throws Exception {
        // The photo goes in before the first 提交, so the refusal asserted next is about the
        // collector's signature.
        addPhoto(form, R.id.allPic);
        click(form.findViewById(R.id.button_submit_operate));
        assertEquals("请收集人签字！", ShadowToast.getTextOfLatestToast());
        // The collector signs on imageview_mingzi and the driver on imageview_farms, which
        // together clear the refusal seen above.
        sign(form, R.id.imageview_mingzi, "coll");
        sign(form, R.id.imageview_farms, "driver");
        submitAndConfirm(form);
        // Gives posted work 100 ms of looper time so the uploads and the post can run before the
        // wait on isFinishing starts polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("the transfer to be saved", form::isFinishing);
        // RESULT_OK is what the caller gets back; oneLoadIsTransferred later hands this result to
        // the main screen so its list refreshes.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** The list row's 转运 opens the load's transfer screen, which moves T90 onto the plant's car; the new load's detail names the car it came from. */
    @Test
    public void oneLoadIsTransferred() throws Exception {
        BackendServer server = AppTestSupport.backend();
        JsonObject source = loadedOnCollectionCar(server);
        MainTabActivity main = AppTestSupport.login("col", "col123");
        click(main.findViewById(R.id.tab_rbo_zhuangche_dengji));
        ListView list = (ListView) AppTestSupport.page(main, R.id.pullPushListView_zhuangche_list);
        // The wait needs more than two adapter rows and reads position 1, so the first data row is
        // at adapter position 1, not 0.
        waitFor("the load T90 listed first", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2
                && text(list.getAdapter().getView(1, null, list), R.id.textView_date).startsWith("2026-12-13"));
        // The row's edit control opens an AlertDialog of actions, and the neutral button is the
        // transfer choice.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.edit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL)); // 转运

        // The transfer screen is opened from the Intent the main screen started, and transid must
        // carry the source load's id.
        Intent started = nextStarted(main);
        assertEquals("T90", started.getStringExtra("transid"));
        ZhuangcheZhuanYunActivity form = open(ZhuangcheZhuanYunActivity.class, started);
        // The head count 3 appears only after the load's detail has been fetched, so the other
        // fields are checked after this wait.
        waitFor("the load's detail", () -> "3".equals(text(form, R.id.editText_trans)));
        assertEquals("A-90", text(form, R.id.editText_trans_audit));
        assertEquals("冀B12345", text(form, R.id.textView_chepai)); // the one car that is no collection point's
        completeAndSubmit(form);

        // The new load carries CR01 and the head count 3 onto car C01 and records the old plate in
        // oldcarnumber, while the source row gains the new plate in newcarnumber.
        JsonObject moved = newest(server);
        assertEquals("C01", moved.get("carsid").getAsString());
        assertEquals("CR01", moved.get("collids").getAsString());
        assertEquals("3", moved.get("trannumber").getAsString());
        assertEquals("冀B67890", moved.get("oldcarnumber").getAsString());
        assertEquals("冀B12345", source.get("newcarnumber").getAsString());
        // Checks through assertOverTls that the GetSTS request reached aliyuncs.com over TLS.
        AppTestSupport.assertOverTls(server, "GetSTS", "aliyuncs.com");

        // Back on the list, the moved load's detail says which car it came from.
        AppTestSupport.back();
        // Delivers RESULT_OK for the transfer Intent to the main screen; the wait below relies on
        // the list reloading and listing the new load.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        // A one-element array, because the lambda can only capture effectively final locals; -1
        // means not found yet.
        int[] at = {-1};
        waitFor("the moved load listed", () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Keeps the position of the last matching row; items that are not TransList, such
                // as headers or footers, fail the instanceof check and leave the value unchanged.
                at[0] = item instanceof TransList && ((TransList) item).getId().equals(moved.get("id").getAsString()) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // performItemClick with the position also used as id; the Intent it starts is the detail
        // screen's.
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        ZhuangcheDetailActivity detail = open(ZhuangcheDetailActivity.class, nextStarted(main));
        waitFor("the moved load's detail", () -> "3".equals(text(detail, R.id.editText_trans)));
        // The transfer block must be visible and give the source plate after the label and three
        // spaces.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.zhuangche_zhuanyun).getVisibility());
        assertEquals("转运自   冀B67890", text(detail, R.id.textView_zhuanyun));
    }

    /** 全部转运 on the loading list gathers what the collection point's car holds and moves it onto the plant's car. */
    @Test
    public void allLoadsAreTransferred() throws Exception {
        BackendServer server = AppTestSupport.backend();
        JsonObject source = loadedOnCollectionCar(server);
        MainTabActivity main = AppTestSupport.login("col", "col123");
        // Goes through the loading tab and its add button before the page view zhuangche_zhuanyun
        // is looked up.
        AppTestSupport.startFromTab(main, R.id.tab_rbo_zhuangche_dengji, R.id.zhuangche_add);
        View all = AppTestSupport.page(main, R.id.zhuangche_zhuanyun);
        // Waits for the icon to become VISIBLE before clicking it.
        waitFor("the 全部转运 icon", () -> all.getVisibility() == View.VISIBLE);
        click(all);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE)); // 确定

        ZhuangcheZhuanYunAllActivity form = open(ZhuangcheZhuanYunAllActivity.class, nextStarted(main));
        waitFor("what the car holds", () -> "3".equals(text(form, R.id.editText_trans)));
        // The stored weight string 210 shows as 210.0, so this form turns the weight into a
        // floating-point value, unlike the single-load form.
        assertEquals("210.0", text(form, R.id.editText_yunshuzhongliang));
        assertEquals("冀B12345", text(form, R.id.textView_chepai));
        completeAndSubmit(form);

        // Only the car, the record and the source's new plate are checked here; head count and old
        // plate are covered by the single-load test.
        JsonObject moved = newest(server);
        assertEquals("C01", moved.get("carsid").getAsString());
        assertEquals("CR01", moved.get("collids").getAsString());
        assertEquals("冀B12345", source.get("newcarnumber").getAsString());
    }
}
