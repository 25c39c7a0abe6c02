/*
 * Covers the collector's loading flow. collected adds two waiting collection records, and the test
 * computes from the tables what the screens should show. It then registers a load on
 * ZhuangcheRegisterActivity, checks the stored transport and the marked collection record, and
 * opens the load from the list. Expected figures are derived from the backend tables rather than
 * written out, so they follow the seeded data. row returns the first TransList item of a list's
 * adapter, which the list checks poll until the data arrives.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.submitAndConfirm;
import static com.solraren.saasyzjg.AppTestSupport.addPhotoAndSign;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.click;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.TransList;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The collector loads its collected animals onto a car, finds the load in the list and opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoadsTest {

    /**
     * Runs after every test, so screens from this test do not linger.
     */
    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** Two more collection records of col's department waiting to be loaded (3 and 2 heads, 150.5 and 80 kg), besides the seeded CR01 (3, 210). */
    static void collected(BackendServer server) {
        // Appends to the backend's table itself, so it must run after backend() and before the
        // login that reads it.
        JsonArray colls = server.table("collrecords");
        colls.add(record("LC1", "F001", "滦南县宏达养殖场", "3", "150.5"));
        colls.add(record("LC2", "F002", "滦南县兴旺屠宰场", "2", "80"));
    }

    /**
     * An empty isCollectionTransport marks a record as not yet loaded; the test's own loop treats
     * a missing field the same way.
     */
    private static JsonObject record(String id, String farmid, String farm, String number, String weight) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("departmentid", "101");
        c.addProperty("userid", "1");
        c.addProperty("farmid", farmid);
        c.addProperty("farmname", farm);
        c.addProperty("collectiondate", "2026-12-10 09:00:00");
        c.addProperty("AnimalId", "3");
        c.addProperty("AnimalInfo", "育肥猪");
        c.addProperty("deathnumber", number);
        c.addProperty("weight", weight);
        c.addProperty("deathweight", "0");
        c.addProperty("isCollectionTransport", "");
        return c;
    }

    @Test
    public void loadIsRegisteredListedAndOpened() throws Exception {
        BackendServer server = AppTestSupport.backend();
        collected(server);
        // What waits (the seeded CR01 and the two above) and what is loaded already, as the tables hold them.
        int count = 0;
        float weight = 0;
        StringBuilder ids = new StringBuilder();
        for (com.google.gson.JsonElement e : server.table("collrecords")) {
            JsonObject c = e.getAsJsonObject();
            // Only department 101 records that are not yet loaded count, e.g. CR01 3 + LC1 3 + LC2
            // 2 = 8 heads and 210 + 150.5 + 80 = 440.5 kg.
            if ("101".equals(c.get("departmentid").getAsString()) && (!c.has("isCollectionTransport") || c.get("isCollectionTransport").getAsString().isEmpty())) {
                count += c.get("deathnumber").getAsInt();
                weight += c.get("weight").getAsFloat();
                // Ids are joined with commas in table order, with no leading comma, giving e.g.
                // CR01,LC1,LC2; the stored collids must match exactly.
                ids.append(ids.length() == 0 ? "" : ",").append(c.get("id").getAsString());
            }
        }
        int loaded = 0;
        for (com.google.gson.JsonElement e : server.table("transports")) {
            // Sums the heads already loaded for department 101 before this load, which the total
            // is later checked against.
            loaded += e.getAsJsonObject().get("departmentid").getAsString().equals("101") ? e.getAsJsonObject().get("trannumber").getAsInt() : 0;
        }
        String waiting = String.valueOf(count);
        // String.valueOf on the float gives 440.5, not 440.50, which is the text the form is
        // expected to show.
        String kg = String.valueOf(weight);
        MainTabActivity main = AppTestSupport.login("col", "col123");
        Intent add = AppTestSupport.startFromTab(main, R.id.tab_rbo_zhuangche_dengji, R.id.zhuangche_add);
        // The main screen's waiting count must show the computed total before the form opens.
        waitFor("the waiting count", () -> waiting.equals(text(main, R.id.textView_daizhuang_count)));

        // The form sums what waits; the user picks the car, but forgets the photo.
        ZhuangcheRegisterActivity form = open(ZhuangcheRegisterActivity.class, add);
        waitFor("the waiting records", () -> waiting.equals(text(form, R.id.editText_trans)));
        assertEquals(kg, text(form, R.id.editText_yunshuzhongliang));
        // Clicking the car field fills in 冀B12345 directly, with no picker dialog.
        click(form.findViewById(R.id.zhuangche_chepai));
        assertEquals("冀B12345", text(form, R.id.textView_chepai));
        ((EditText) form.findViewById(R.id.editText_remark)).setText("当日装车");
        // The first submit has no photo and must be refused with a toast.
        click(form.findViewById(R.id.button_submit_operate));
        assertEquals("请照取照片！", ShadowToast.getTextOfLatestToast());

        addPhotoAndSign(form, R.id.imageview_mingzi, "coll", R.id.imageview_farms, "driver");
        submitAndConfirm(form);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the form waits 100 ms before uploading
        waitFor("the load to be saved", form::isFinishing);
        // The form returns RESULT_OK, which main needs to refresh its list.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new load is the last row of the transports table.
        JsonObject load = server.table("transports").get(server.table("transports").size() - 1).getAsJsonObject();
        assertEquals("C01", load.get("carsid").getAsString());
        assertEquals(waiting, load.get("trannumber").getAsString());
        assertEquals(ids.toString(), load.get("collids").getAsString());
        assertTrue(load.get("tranphoto").getAsString().endsWith(".jpg"));
        AppTestSupport.assertOverTls(server, "GetSTS", "aliyuncs.com");
        // The last collection record, LC2 here, now carries the new load's id, which marks it as
        // loaded.
        assertEquals(load.get("id").getAsString(), server.table("collrecords").get(server.table("collrecords").size() - 1)
                .getAsJsonObject().get("isCollectionTransport").getAsString());

        // Back on the list the load shows, and nothing waits any more.
        AppTestSupport.back();
        // Passes the form's result to main by hand, because Robolectric does not deliver it.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        ListView list = (ListView) AppTestSupport.page(main, R.id.pullPushListView_zhuangche_list);
        waitFor("the load in the list", () -> "0".equals(text(main, R.id.textView_daizhuang_count)) && row(list) != null);
        assertEquals("冀B12345", row(list).getCarsnumber());
        // The loaded total is the earlier loaded heads plus the heads in this load.
        assertEquals(String.valueOf(loaded + count), text(main, R.id.textView_zhuangche_count));

        // Tapping the row opens the load's detail.
        int position = list.getHeaderViewsCount();
        // The first data row sits after the list's header views, so its position equals the header
        // count.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ZhuangcheDetailActivity detail = open(ZhuangcheDetailActivity.class, nextStarted(main));
        // The detail loads asynchronously; its head count is the signal that the load has arrived.
        waitFor("the load's detail", () -> waiting.equals(text(detail, R.id.editText_trans)));
        assertEquals("冀B12345", text(detail, R.id.textView_chepai));
        assertEquals(kg, text(detail, R.id.editText_yunshuzhongliang));
        assertEquals("当日装车", text(detail, R.id.editText_remark));
    }

    static TransList row(ListView list) {
        // The adapter is checked again on each pass, so a list with no adapter yet returns null
        // instead of throwing; the first TransList item wins, which skips entries of other types.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TransList) {
                return (TransList) list.getAdapter().getItem(i);
            }
        }
        return null;
    }
}
