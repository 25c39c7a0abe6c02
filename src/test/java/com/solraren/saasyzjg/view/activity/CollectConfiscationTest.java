/*
 * Drives the confiscation form end to end under Robolectric. filledForm goes from the main tab
 * through the collection form into the confiscation form, gives the phone a position and fills
 * every field. Each test then submits that form, either completely or with a malformed ID number.
 * The full test checks the stored backend row, the uploaded signature objects and the token
 * request over TLS, then logs in again to find the record in the list and open its detail. Opened
 * screens are tracked in AppTestSupport.OPENED, which closeFinished prunes during a test and
 * closeAll clears after each test.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.addPhoto;
import static com.solraren.saasyzjg.AppTestSupport.click;
import static com.solraren.saasyzjg.AppTestSupport.locate;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.sign;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** The confiscation (罚没) form, reached from the collection form's top-right, and its detail. */
@RunWith(RobolectricTestRunner.class)
public class CollectConfiscationTest {

    /**
     * Runs after every test, so screens left open by one test cannot react to events in the next.
     */
    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The system closes the screens that finished (the collection form hands over to this one), taking them off the event bus. */
    private static void closeFinished() {
        // Walks from the end, so removing entry i does not shift the entries still to be visited.
        for (int i = AppTestSupport.OPENED.size() - 1; i >= 0; i--) {
            if (AppTestSupport.OPENED.get(i).get().isFinishing()) {
                // Takes the finished screen through pause, stop and destroy in lifecycle order
                // before it is dropped from the list.
                AppTestSupport.OPENED.remove(i).pause().stop().destroy();
            }
        }
    }

    private static void type(CollPigZfddActivity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /** The records tab's "+", then 罚没收集: the confiscation form with the phone's position, filled in. */
    private static CollPigZfddActivity filledForm(MainTabActivity main, String idNumber) {
        click(main.findViewById(R.id.tab_rbo_bingsizhu_dengji));
        click(main.findViewById(R.id.dengji_add));
        // nextStarted reads the intent that main has just started, so each click must come before
        // the open that consumes its intent.
        CollPigActivity coll = open(CollPigActivity.class, nextStarted(main));
        click(coll.findViewById(R.id.textView_top_right));
        CollPigZfddActivity form = open(CollPigZfddActivity.class, nextStarted(coll));
        // Must run after the confiscation form is opened, because only then is the collection form
        // finishing.
        closeFinished();
        locate(form, form.mLocationClient);
        // The animal-kind picker gets its listener only once the form has loaded its data;
        // clicking it earlier would open nothing.
        waitFor("the kinds of animal", () -> form.findViewById(R.id.textview_famo_animal_type).hasOnClickListeners());
        type(form, R.id.textView_famo_address_content, "倴城镇集市");
        type(form, R.id.textView_famo_farms, "无证运输车辆");
        type(form, R.id.textView_famo_person, "王某");
        type(form, R.id.textView_famo_person_phone, "13700000009");
        type(form, R.id.textView_famo_person_idcard, idNumber);
        type(form, R.id.textView_famoduixiang_address_content, "滦南县倴城镇");
        click(form.findViewById(R.id.textview_famo_animal_type));
        // The picker is an alert dialog whose notice_content holds one checkbox per kind; ticking
        // child 3 must give 肉牛, as the full test asserts.
        AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) ((ViewGroup) kinds.findViewById(R.id.notice_content)).getChildAt(3)).setChecked(true);
        click(kinds.findViewById(R.id.text_ok));
        type(form, R.id.editText_famo_count, "2");
        type(form, R.id.editText_famo_weight, "310");
        return form;
    }

    /** Two photos and both signatures upload, the record is stored under the brigade, the list and the detail show it. */
    @Test
    public void confiscationIsStoredAndShown() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("col", "col123");
        // An 18-digit number, the form that passes the ID check; wrongIdNumberIsRefused passes 14
        // digits instead.
        CollPigZfddActivity form = filledForm(main, "130224198505050015");
        assertEquals("肉牛", text(form, R.id.textview_famo_animal_type));
        addPhoto(form, R.id.allPic);
        addPhoto(form, R.id.allPic);
        sign(form, R.id.imageview_famoren, "punished");
        sign(form, R.id.imageview_zhifadadui, "law");
        click(form.findViewById(R.id.button_submit));
        // Submitting first opens a confirmation dialog, and uploads start only after its button is
        // clicked.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_download_newapk));
        // Uploads run asynchronously, and the form finishes only after every part is stored, so
        // the toast is read after this wait.
        waitFor("the form to close", form::isFinishing);
        assertEquals("全部上传成功", ShadowToast.getTextOfLatestToast());

        // The new record is looked up by id CR03 in the backend's collrecords table.
        JsonObject record = AppTestSupport.row(server, "collrecords", "CR03");
        assertNotNull(record);
        assertEquals("F003", record.get("farmid").getAsString());
        assertEquals("2", record.get("farmtype").getAsString());
        assertEquals("无证运输车辆", record.get("PunishObject").getAsString());
        assertEquals("310", record.get("deathweight").getAsString());
        // The photo field is a comma-separated list of names, so two addPhoto calls give two
        // parts.
        assertEquals(2, record.get("photo").getAsString().split(",").length);
        // Each signature field stores only a file name; the two kinds live under different
        // prefixes (farmsign, veterinarysign), so swapping the signatures would fail these
        // lookups.
        assertNotNull(server.object("tangshan-luannan", "luannan/@upload/farmsign/" + record.get("PunishManSign").getAsString()));
        assertNotNull(server.object("tangshan-luannan", "luannan/@upload/veterinarysign/" + record.get("LawSign").getAsString()));
        AppTestSupport.assertOverTls(server, "GetSTS", "aliyuncs.com");

        // A fresh login gives a new main screen that fetches the records list again, including the
        // new row.
        MainTabActivity again = AppTestSupport.login("col", "col123");
        click(again.findViewById(R.id.tab_rbo_bingsizhu_dengji));
        ListView list = (ListView) again.findViewById(R.id.pullPushListView_dead_zhu);
        // The count is two data entries between one leading and one trailing entry, so position 1
        // is the first data row.
        waitFor("the new row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2 + 1);
        // The row's name is a fixed label, 滦南县罚没物品, not the place typed into the form.
        assertEquals("滦南县罚没物品", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView_farm_name)).getText().toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detailIntent = nextStarted(again);
        assertEquals(CollPigZfddDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        CollPigZfddDetailActivity detail = open(CollPigZfddDetailActivity.class, detailIntent);
        assertEquals("无证运输车辆", text(detail, R.id.textView_famo_farms));
        assertEquals("王某", text(detail, R.id.textView_famo_person));
        assertEquals("肉牛", text(detail, R.id.textview_famo_animal_type));
        assertEquals("2", text(detail, R.id.editText_famo_count));
    }

    /** A mistake the form checks: a wrong ID card number is refused and nothing is posted. */
    @Test
    public void wrongIdNumberIsRefused() {
        // Each test starts its own backend, so requests from other tests never appear in
        // server.requests().
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("col", "col123");
        CollPigZfddActivity form = filledForm(main, "13022419850505");
        click(form.findViewById(R.id.button_submit));
        assertEquals("请输入正确的身份证号!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // CollManagePublish is the request that submits the form, and none may have been sent.
        for (String request : server.requests()) {
            assertFalse(request, request.contains("CollManagePublish"));
        }
        // EasyFarmList was requested while the form loaded, which shows the backend was reached,
        // so the missing publish request is a real refusal.
        assertTrue(server.requests().toString().contains("EasyFarmList"));
    }
}
