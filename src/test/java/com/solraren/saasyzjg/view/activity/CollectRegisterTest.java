/*
 * Drives the collection forms end to end under Robolectric against the backend returned by
 * AppTestSupport.backend. Each test logs in, reaches a form through the app's own screens, adds
 * photos and drawn signatures, submits, and then reads the server's stored tables and object store
 * to check what was posted. reportedDeathForm holds the shared path from login through the
 * pending-reports list into a prefilled CollPigActivity, and two of the three tests start from it.
 * The batch test enters instead through another account's records tab, and it counts the rows
 * before and after submitting to find the new record.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.submitAndConfirm;
import static com.solraren.saasyzjg.AppTestSupport.addPhoto;
import static com.solraren.saasyzjg.AppTestSupport.addPhotoAndSign;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.click;
import static com.solraren.saasyzjg.AppTestSupport.locate;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.pickFromList;
import static com.solraren.saasyzjg.AppTestSupport.sign;
import static com.solraren.saasyzjg.AppTestSupport.startFromTab;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Registering a dead-animal collection in CollPigActivity, opened from a reported death. */
@RunWith(RobolectricTestRunner.class)
public class CollectRegisterTest {

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The collector opens the slaughterhouse's death report; the form comes up filled from it, with the phone's position. */
    private static CollPigActivity reportedDeathForm() {
        // The report list is reached only through the bottom tile btm_layout7 of the collector
        // account's main screen.
        MainTabActivity main = AppTestSupport.login("col", "col123");
        click(main.findViewById(R.id.btm_layout7));
        // nextStarted takes the intent that the tile click started, and open builds the activity
        // from it, so the click has to come first.
        ToBeCollectActivity reports = open(ToBeCollectActivity.class, nextStarted(main));
        ListView list = (ListView) reports.findViewById(R.id.pullPushListView_tobellect_list);
        // The adapter can be null until the list loads. The count must exceed two because position
        // 2 is rendered and tapped next.
        waitFor("the reports", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Position 2 and id 2 pick the third row, which the statistics test shows is the
        // slaughterhouse report that the form is filled from.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        CollPigActivity form = open(CollPigActivity.class, nextStarted(reports));
        // The form's location client is handed to locate before anything is submitted; the
        // Coordinates checked in the first test come only from this step.
        locate(form, form.mLocationClient);
        // The prefill arrives after the form opens. Returning before the farm name appears would
        // let callers type into an empty form.
        waitFor("the prefilled farm", () -> text(form, R.id.textView_farms).equals("滦南县兴旺屠宰场"));
        return form;
    }

    /** Photo and signatures go to OSS, the record is stored as posted, and the form offers loading. */
    @Test
    public void collectionIsUploadedAndStored() throws IOException {
        // The server handle is taken before login, and its tables are read after the submit.
        BackendServer server = AppTestSupport.backend();
        CollPigActivity form = reportedDeathForm();
        ((EditText) form.findViewById(R.id.editText_remark)).setText("圈舍内");
        // This is one photo plus the collector's and the farm's signatures; the last test shows
        // that without the photo nothing is posted.
        addPhotoAndSign(form, R.id.coll_sign_coll, "coll", R.id.coll_sign_farm, "farm");
        submitAndConfirm(form);

        // The message is read only after the latest dialog exists, because getLatestAlertDialog is
        // null until a dialog is shown. The toast is checked after this wait.
        waitFor("the offer to load", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您已收集成功，是否进行装车操作？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("全部上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject record = null;
        // Scans the whole table and keeps the last record whose deathreportID is DR02. A record
        // without that field compares against an empty string and never matches, so record stays
        // null when no row matches.
        for (JsonElement e : server.table("collrecords")) {
            record = "DR02".equals(e.getAsJsonObject().has("deathreportID") ? e.getAsJsonObject().get("deathreportID").getAsString() : "")
                    ? e.getAsJsonObject() : record;
        }
        assertNotNull(record);
        // Farm, animal, count, weight and the slaughterhouse flag come from the prefilled report.
        // Only the remark was typed in this test.
        assertEquals("F002", record.get("farmid").getAsString());
        assertEquals("屠宰猪", record.get("AnimalInfo").getAsString());
        assertEquals("1", record.get("deathnumber").getAsString());
        assertEquals("95", record.get("weight").getAsString());
        assertEquals("1", record.get("isslaughterhouse").getAsString());
        assertEquals("圈舍内", record.get("remark").getAsString());
        // startsWith allows the stored value to carry more after the two coordinates, which are
        // joined by a bar.
        assertTrue(record.get("Coordinates").getAsString().startsWith("116.873|38.219"));
        // Each stored file name is appended to a per-kind upload folder in the department's
        // bucket. Non-null means that file reached the store.
        assertNotNull(server.object("tangshan-luannan", "luannan/@upload/collphoto/" + record.get("photo").getAsString()));
        assertNotNull(server.object("tangshan-luannan", "luannan/@upload/collsign/" + record.get("collectionsign").getAsString()));
        assertNotNull(server.object("tangshan-luannan", "luannan/@upload/farmsign/" + record.get("farmsign").getAsString()));

        // Declining the load offer with the negative button finishes the form with RESULT_OK.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /**
     * For the big-farm collector: the records tab's "+" opens the batch form; for the insured farm F004 the ear tags
     * issued to it, two photos and the three signatures an insured collection needs; the record is stored as posted.
     */
    @Test
    public void bigFarmCollectionIsStored() throws IOException {
        BackendServer server = AppTestSupport.backend();
        // The row count before the submit is the index of the new record. For example, with 5
        // seeded rows the table must hold 6 afterwards and the record is read at index 5.
        int stored = server.table("collrecords").size();
        // startFromTab returns the intent fired by the tab's add button, and the next line checks
        // that it targets the batch form.
        Intent add = startFromTab(AppTestSupport.login("bigcol", "bigcol123"), R.id.tab_rbo_bingsizhu_dengji, R.id.dengji_add);
        assertEquals(CollPigBatchActivity.class.getName(), add.getComponent().getClassName());
        CollPigBatchActivity form = open(CollPigBatchActivity.class, add);
        locate(form, form.mLocationClient);
        // A click listener on the animal field is used as the sign that the form's lists have
        // loaded.
        waitFor("the form's lists", () -> form.findViewById(R.id.coll_animal).hasOnClickListeners());

        // Picking the farm fills the animal type and the insurer, which are checked right after.
        pickFromList(form, R.id.coll_farm, SelectFarmsActivity.class, "沧县正大规模猪场");
        assertEquals("沧县正大规模猪场", text(form, R.id.textView_farms));
        assertEquals("育肥猪", text(form, R.id.textview_animal_type));
        assertEquals("太平洋财产保险", text(form, R.id.editText_baoxiangongsi));
        ((EditText) form.findViewById(R.id.et_coll_ins_a_code_start1)).setText("130921000000001");
        ((EditText) form.findViewById(R.id.et_coll_ins_a_num1)).setText("3");
        // A start tag with a count of 3 sets the death count to 3 without typing it. The stored
        // eartaglist later holds the three consecutive numbers from the start tag.
        assertEquals("3", text(form, R.id.editText_dead_count));
        pickFromList(form, R.id.layout_no_ins4, SelectDeathReasonActivity.class, "中暑");
        // allPic adds a second photo, so the record's photo field holds two comma-separated names.
        addPhoto(form, R.id.allPic);
        addPhotoAndSign(form, R.id.coll_sign_coll, "coll", R.id.coll_sign_farm, "farm");
        // The surveyor signature is the third one. It is stored under insuranceRecords as
        // SurveyorSign.
        sign(form, R.id.layout_no_ins5, "surveyor");
        submitAndConfirm(form);

        waitFor("the offer to load", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您已收集成功，是否进行装车操作？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(stored + 1, server.table("collrecords").size());
        JsonObject record = server.table("collrecords").get(stored).getAsJsonObject();
        assertEquals("F004", record.get("farmid").getAsString());
        assertEquals("true", record.get("IsBigFarm").getAsString());
        assertEquals("102", record.get("departmentid").getAsString());
        assertEquals("已投保", record.get("isbuyinsurance").getAsString());
        assertEquals("I02", record.get("insuranceID").getAsString());
        assertEquals("3", record.get("deathnumber").getAsString());
        List<String> tags = new ArrayList<>();
        for (JsonElement tag : record.getAsJsonArray("eartaglist")) {
            tags.add(tag.getAsJsonObject().get("EarTagNumber").getAsString());
        }
        assertEquals(Arrays.asList("130921000000001", "130921000000002", "130921000000003"), tags);
        // Each comma-separated name must exist in the collphoto folder, and the name serves as the
        // assertion message.
        for (String photo : record.get("photo").getAsString().split(",")) {
            assertNotNull(photo, server.object("cangzhou-cangxian", "cangxian/@upload/collphoto/" + photo));
        }
        assertNotNull(server.object("cangzhou-cangxian", "cangxian/@upload/surveyorsign/"
                + record.getAsJsonObject("insuranceRecords").get("SurveyorSign").getAsString()));
    }

    /** A mistake the form checks: without a photo it says so and posts nothing. */
    @Test
    public void collectionWithoutPhotoIsRefused() throws IOException {
        BackendServer server = AppTestSupport.backend();
        CollPigActivity form = reportedDeathForm();
        sign(form, R.id.coll_sign_coll, "coll");
        sign(form, R.id.coll_sign_farm, "farm");
        // The plain submit button is used, not submitAndConfirm, and the refusal toast is expected
        // straight after the click.
        click(form.findViewById(R.id.button_submit_operate));
        assertEquals("请照取照片！", ShadowToast.getTextOfLatestToast());
        // Every request the server saw is checked, and the request text is the failure message, so
        // a stray publish call shows what was sent.
        for (String request : server.requests()) {
            assertFalse(request, request.contains("CollManagePublish"));
        }
    }
}
