/*
 * Tests the treatment plant's unloading work for the trea user. This covers the main screen's
 * totals, paging and car search; registering a new unload on TransRegisterActivity with a photo
 * and two signatures, followed by the offer to process; refusal without a photo; viewing a stored
 * unload from a row; and editing it through the row's edit icon. Each test starts a fresh backend
 * and logs in, then checks the screens against the backend tables it read or seeded. closeAll
 * tears the screens down after each test.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.showsPictures;
import static com.solraren.saasyzjg.AppTestSupport.addPhoto;
import static com.solraren.saasyzjg.AppTestSupport.back;
import static com.solraren.saasyzjg.AppTestSupport.click;
import static com.solraren.saasyzjg.AppTestSupport.closeAll;
import static com.solraren.saasyzjg.AppTestSupport.locate;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.sign;
import static com.solraren.saasyzjg.AppTestSupport.submitAndConfirm;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;

/** The treatment plant's unloading (卸车) jobs, from the trea user's default tab. */
@RunWith(RobolectricTestRunner.class)
public class DisposalUnloadTest {

    /**
     * Runs after every test, so no screen outlives its test.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    /** The unloading list of the main screen, once it shows the seeded unloads. */
    private static ListView unloadingList(MainTabActivity main) {
        // The count reaching 4, the seeded unload's transnumber, signals that the list has loaded;
        // returning earlier could hand back a list with no adapter.
        waitFor("the unloading list", () -> "4".equals(text(main, R.id.textView_xieche_count)));
        return (ListView) main.findViewById(R.id.pullPushListView_zhuangche_list);
    }

    /** Totals of unloaded and waiting loads, search by car, and paging (17 rows, then more). */
    @Test
    public void listShowsTotalsSearchesAndPages() {
        BackendServer server = AppTestSupport.backend();
        // The extras copy the first seeded unload, so they carry every field the app reads; only
        // id, car, date, count and weight are changed.
        JsonObject seeded = server.table("unloads").get(0).getAsJsonObject();
        for (int i = 1; i <= 17; i++) {
            JsonObject u = seeded.deepCopy();
            u.addProperty("id", "UX" + i);
            u.addProperty("carid", "C01");
            u.addProperty("carsnumber", "冀B12345");
            // %02d pads the day to two digits, so day 3 gives 03 and each date has the seeded
            // format.
            u.addProperty("trandate", String.format("2026-11-%02d 10:00:00", i));
            u.addProperty("transnumber", "1");
            u.addProperty("TransportActualWeight", "10.00");
            server.table("unloads").add(u);
        }
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        // Totals add up per load, not per row: the seeded 4 plus 17 extras of 1 gives 21, and
        // 300.00 plus 17 × 10.00 gives 470.00.
        waitFor("the unloading totals", () -> "21".equals(text(main, R.id.textView_xieche_count)));
        assertEquals("470.00", text(main, R.id.textView_xieche_weight));
        // The waiting figures come from seeded transports not yet unloaded, which the register
        // test meets as 5 loads and 410.00; this label formats the weight with one decimal.
        assertEquals("5", text(main, R.id.textView_daixie_count));
        assertEquals("410.0", text(main, R.id.textView_daixie_weight));
        ListView list = (ListView) main.findViewById(R.id.pullPushListView_zhuangche_list);
        ListAdapter adapter = list.getAdapter();
        // The first page holds 17 of the 18 unloads, between one leading and one trailing entry.
        assertEquals(1 + 17 + 1, adapter.getCount());
        View row = adapter.getView(1, null, list);
        // Position 1 is the seeded unload of 冀B67890 with 300.00, not one of the copies.
        assertEquals("冀B67890", ((TextView) row.findViewById(R.id.textView_farm_name)).getText().toString());
        assertEquals("300.00", ((TextView) row.findViewById(R.id.textView_zhongliang_count)).getText().toString());

        // Clicking the trailing entry asks for the next page, which brings the 18th unload and
        // gives 1 + 18 + 1.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor("the second page", () -> list.getAdapter().getCount() == 1 + 18 + 1);

        click(main.findViewById(R.id.xieche_search));
        Intent searchIntent = nextStarted(main);
        SearchActivity search = open(SearchActivity.class, searchIntent);
        click(search.findViewById(R.id.search_car));
        AlertDialog cars = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) ((ViewGroup) cars.findViewById(R.id.notice_content)).getChildAt(1)).setChecked(true);
        click(cars.findViewById(R.id.text_ok));
        // Runs the work the dialog posted to the main looper before the search is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        click(search.findViewById(R.id.textView_top_right));
        // Robolectric does not pass a finished screen's result back by itself, so the search's
        // result intent is handed to main here.
        shadowOf(main).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        back();
        // Filtering by that car leaves only the seeded unload: count 4 and a single row between
        // the two extra entries.
        waitFor("the search result", () -> "4".equals(text(main, R.id.textView_xieche_count)));
        assertEquals(1 + 1 + 1, list.getAdapter().getCount());
    }

    /** A new unload of the only waiting car closes its loads, stores photo and signatures, then offers processing. */
    @Test
    public void registerUnloadClosesLoadsAndOffersProcessing() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        click(main.findViewById(R.id.xieche_add));
        TransRegisterActivity form = open(TransRegisterActivity.class, nextStarted(main));
        // The position passed to the location client resolves to the address string asserted next.
        locate(form, form.mLocationClient);
        assertEquals("河北省沧州市沧县在旧州镇政府附近", form.address);
        waitFor("the waiting car", () -> "冀B12345".equals(text(form, R.id.textView_chepai)));
        // The waiting car's loads total 5 with 410.00 actual weight, spread over two transports in
        // the kinds list.
        assertEquals("5", text(form, R.id.editText_trans));
        assertEquals("410.00", text(form, R.id.trans_weight_shiji));
        assertEquals(2, ((ListView) form.findViewById(R.id.xieche_listview)).getAdapter().getCount());
        ((EditText) form.findViewById(R.id.trans_weight_yunshu)).setText("415.50");
        // The asserted figures fit actual = transport − car weight: 415.50 − 3.50 = 412.00, the
        // same subtraction as 302.80 − 2.80 = 300.00 when an unload is viewed.
        assertEquals("412.00", text(form, R.id.trans_weight_shiji));
        click(form.findViewById(R.id.xieche_address));
        // Confirming the address dialog sets 滦南县, which is stored as sourceid 130224.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.textView1_ok));
        assertEquals("滦南县", text(form, R.id.textView_address));
        ((EditText) form.findViewById(R.id.editText_remark)).setText("两车合卸");

        addPhoto(form, R.id.allPic);
        // Item 0 of the photo grid's adapter is the Bitmap that was taken.
        Bitmap photo = (Bitmap) ((GridView) form.findViewById(R.id.allPic)).getAdapter().getItem(0);
        // Robolectric's shadow bitmap records drawing calls in its description, so a drawn logo
        // shows up as picture_logo.
        assertTrue("the logo watermark is drawn on the photo", shadowOf(photo).getDescription().contains("picture_logo"));
        sign(form, R.id.xieche_chulichang, "plant");
        sign(form, R.id.xieche_driver, "driver");
        submitAndConfirm(form);

        // The null check is needed because no alert may exist until the uploads finish.
        waitFor("the offer to process", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您已卸车成功，是否进行处理操作？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("全部上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject unload = null;
        // Keeps the last unload whose carid is C01, which after submission is the record just
        // stored.
        for (JsonElement e : server.table("unloads")) {
            if ("C01".equals(e.getAsJsonObject().get("carid").getAsString())) {
                unload = e.getAsJsonObject();
            }
        }
        assertNotNull(unload);
        assertEquals("5", unload.get("transnumber").getAsString());
        assertEquals("412.00", unload.get("TransportActualWeight").getAsString());
        assertEquals("130224", unload.get("sourceid").getAsString());
        assertEquals("两车合卸", unload.get("remark").getAsString());
        assertEquals("T01,T02", unload.get("ctids").getAsString());
        // Every transport of car C01 must now point at the new unload through unloadid.
        for (JsonElement t : server.table("transports")) {
            if (t.getAsJsonObject().get("carsid").getAsString().equals("C01")) {
                assertEquals(unload.get("id").getAsString(), t.getAsJsonObject().get("unloadid").getAsString());
            }
        }
        // The photo and the driver's signature are stored under separate prefixes in the object
        // store, looked up by the file names the record holds.
        assertNotNull(server.object("cangzhou-cangxian", "cangxian-clc/@upload/tranphoto/" + unload.get("transphoto").getAsString()));
        assertNotNull(server.object("cangzhou-cangxian", "cangxian-clc/@upload/driversign/" + unload.get("driversign").getAsString()));
        AppTestSupport.assertOverTls(server, "GetSTS", "aliyuncs.com");

        // Accepting the offer must start ChulichangActivity with a chulichang extra.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent processing = nextStarted(form);
        assertEquals(ChulichangActivity.class.getName(), processing.getComponent().getClassName());
        assertNotNull(processing.getStringExtra("chulichang"));
    }

    /** A mistake the form checks: without a photo nothing is sent. */
    @Test
    public void unloadWithoutPhotoIsRefused() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        click(main.findViewById(R.id.xieche_add));
        TransRegisterActivity form = open(TransRegisterActivity.class, nextStarted(main));
        // Waiting for the car first ensures that the refusal comes from the photo check and not
        // from missing data.
        waitFor("the waiting car", () -> "冀B12345".equals(text(form, R.id.textView_chepai)));
        click(form.findViewById(R.id.xieche_address));
        sign(form, R.id.xieche_chulichang, "plant");
        sign(form, R.id.xieche_driver, "driver");
        click(form.findViewById(R.id.button_submit_operate));
        assertEquals("请照取照片！", ShadowToast.getTextOfLatestToast());
        // UnloadRecordEdit is the request that stores an unload, and none may have been sent.
        for (String request : server.requests()) {
            assertFalse(request, request.contains("UnloadRecordEdit"));
        }
    }

    /** Tapping a row shows that unload as stored: car, source, count, weights, kinds, photo and signatures. */
    @Test
    public void rowTapShowsTheUnload() {
        AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        ListView list = unloadingList(main);
        // Position 1 is the first data row, the seeded unload U01, whose id travels in the transid
        // extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = nextStarted(main);
        assertEquals("U01", intent.getStringExtra("transid"));
        TransRegisterActivity view = open(TransRegisterActivity.class, intent);
        waitFor("the unload", () -> "冀B67890".equals(text(view, R.id.textView_chepai)));
        assertEquals("4", text(view, R.id.editText_trans));
        assertEquals("滦南县", text(view, R.id.textView_address));
        assertEquals("2026-12-02", text(view, R.id.textView_shouji_date));
        // 302.80 transport weight − 2.80 car weight gives the 300.00 actual weight.
        assertEquals("302.80", text(view, R.id.trans_weight_yunshu));
        assertEquals("2.80", text(view, R.id.trans_weight_car));
        assertEquals("300.00", text(view, R.id.trans_weight_shiji));
        assertEquals("首车", text(view, R.id.editText_remark));
        ListView kinds = (ListView) view.findViewById(R.id.xieche_listview);
        assertEquals(1, kinds.getAdapter().getCount());
        // Images load asynchronously, so waitShown polls until both signature views and the photo
        // are shown.
        waitShown("the photo and signatures", () -> showsPictures(view, 2, R.id.imageview_mingzi, R.id.imageview_driver));
    }

    /** The row's edit icon opens the unload for change; the change is stored on the same record. */
    @Test
    public void editIconChangesTheUnload() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        ListView list = unloadingList(main);
        // The edit icon first opens an alert dialog; its negative button leads to the edit form.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.edit));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TransRegisterActivity form = open(TransRegisterActivity.class, nextStarted(main));
        // The title 卸车登记修改 shows that the form opened in edit mode, not for a new unload.
        assertEquals("卸车登记修改", text(form, R.id.topMainTextView));
        waitShown("the unload and its images", () -> "首车".equals(text(form, R.id.editText_remark))
                && showsPictures(form, 2, R.id.imageview_mingzi, R.id.imageview_driver));
        ((EditText) form.findViewById(R.id.trans_weight_yunshu)).setText("303.30");
        ((EditText) form.findViewById(R.id.editText_remark)).setText("复核后修改");
        submitAndConfirm(form);
        // The form finishes once the change is saved, so the toast and table are read after this
        // wait.
        waitFor("the change saved", () -> form.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject unload = server.table("unloads").get(0).getAsJsonObject();
        assertEquals("U01", unload.get("id").getAsString());
        assertEquals("复核后修改", unload.get("remark").getAsString());
        assertEquals("303.30", unload.get("weight").getAsString());
        // Actual weight is recomputed from the new transport weight: 303.30 − 2.80 = 300.50.
        assertEquals("300.50", unload.get("TransportActualWeight").getAsString());
        // The photo name and ctids stay as seeded, because the edit changed neither.
        assertEquals("u01photo.jpg", unload.get("transphoto").getAsString());
        assertEquals("T03", unload.get("ctids").getAsString());
        // The table still holds one unload, so the edit updated U01 rather than adding a record.
        assertEquals(1, server.table("unloads").size());
    }
}
