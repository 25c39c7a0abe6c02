package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.submitAndConfirm;
import static com.solraren.saasyzjg.AppTestSupport.addPhotoAndSign;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.click;
import static com.solraren.saasyzjg.AppTestSupport.locate;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.sign;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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

import backend.BackendServer;

/** C5: registering a dead-animal collection in CollPigActivity, opened from a reported death (C4). */
@RunWith(RobolectricTestRunner.class)
public class CollectRegisterTest {

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** The collector opens the slaughterhouse's death report; the form comes up filled from it, with the phone's position. */
    private static CollPigActivity reportedDeathForm() {
        MainTabActivity main = AppTestSupport.login("col", "col123");
        click(main.findViewById(R.id.btm_layout7));
        ToBeCollectActivity reports = open(ToBeCollectActivity.class, nextStarted(main));
        ListView list = (ListView) reports.findViewById(R.id.pullPushListView_tobellect_list);
        waitFor("the reports", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        CollPigActivity form = open(CollPigActivity.class, nextStarted(reports));
        locate(form, form.mLocationClient);
        waitFor("the prefilled farm", () -> text(form, R.id.textView_farms).equals("滦南县兴旺屠宰场"));
        return form;
    }

    /** C5: photo and signatures go to OSS, the record is stored as posted, and the form offers loading. */
    @Test
    public void collectionIsUploadedAndStored() throws IOException {
        BackendServer server = AppTestSupport.backend();
        CollPigActivity form = reportedDeathForm();
        ((EditText) form.findViewById(R.id.editText_remark)).setText("圈舍内");
        addPhotoAndSign(form, R.id.coll_sign_coll, "coll", R.id.coll_sign_farm, "farm");
        submitAndConfirm(form);

        waitFor("the offer to load", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您已收集成功，是否进行装车操作？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("全部上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject record = null;
        for (JsonElement e : server.table("collrecords")) {
            record = "DR02".equals(e.getAsJsonObject().has("deathreportID") ? e.getAsJsonObject().get("deathreportID").getAsString() : "")
                    ? e.getAsJsonObject() : record;
        }
        assertNotNull(record);
        assertEquals("F002", record.get("farmid").getAsString());
        assertEquals("屠宰猪", record.get("AnimalInfo").getAsString());
        assertEquals("1", record.get("deathnumber").getAsString());
        assertEquals("95", record.get("weight").getAsString());
        assertEquals("1", record.get("isslaughterhouse").getAsString());
        assertEquals("圈舍内", record.get("remark").getAsString());
        assertTrue(record.get("Coordinates").getAsString().startsWith("116.873|38.219"));
        assertNotNull(server.object("tangshan-luannan", "luannan/@upload/collphoto/" + record.get("photo").getAsString()));
        assertNotNull(server.object("tangshan-luannan", "luannan/@upload/collsign/" + record.get("collectionsign").getAsString()));
        assertNotNull(server.object("tangshan-luannan", "luannan/@upload/farmsign/" + record.get("farmsign").getAsString()));

        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** C5 for the big-farm collector: a slaughterhouse's report opens CollPigBatchActivity, and the batch record is stored as posted. */
    @Test
    public void bigFarmCollectionIsStored() throws IOException {
        BackendServer server = AppTestSupport.backend();
        JsonObject farm = server.table("farms").get(1).getAsJsonObject().deepCopy();
        farm.addProperty("id", "F005");
        farm.addProperty("departmentid", "102");
        farm.addProperty("name", "沧县旧州屠宰场");
        server.table("farms").add(farm);
        JsonObject report = server.table("deathreports").get(1).getAsJsonObject().deepCopy();
        report.addProperty("ID", "DR05");
        report.addProperty("departmentid", "102");
        report.addProperty("farmid", "F005");
        report.addProperty("DeathNumber", "2");
        report.addProperty("Weight", "150");
        server.table("deathreports").add(report);
        MainTabActivity main = AppTestSupport.login("bigcol", "bigcol123");
        click(main.findViewById(R.id.btm_layout7));
        ToBeCollectActivity reports = open(ToBeCollectActivity.class, nextStarted(main));
        ListView list = (ListView) reports.findViewById(R.id.pullPushListView_tobellect_list);
        waitFor("the reports", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2 + 1);
        int row = "沧县旧州屠宰场".equals(((android.widget.TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.textView_farm_name)).getText().toString()) ? 1 : 2;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        android.content.Intent started = nextStarted(reports);
        assertEquals(CollPigBatchActivity.class.getName(), started.getComponent().getClassName());
        CollPigBatchActivity form = open(CollPigBatchActivity.class, started);
        locate(form, form.mLocationClient);
        waitFor("the prefilled farm", () -> text(form, R.id.textView_farms).equals("沧县旧州屠宰场"));
        addPhotoAndSign(form, R.id.coll_sign_coll, "coll", R.id.coll_sign_farm, "farm");
        submitAndConfirm(form);
        waitFor("the offer to load", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您已收集成功，是否进行装车操作？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        JsonObject record = null;
        for (JsonElement e : server.table("collrecords")) {
            record = "F005".equals(e.getAsJsonObject().get("farmid").getAsString()) ? e.getAsJsonObject() : record;
        }
        assertNotNull(record);
        assertEquals("true", record.get("IsBigFarm").getAsString());
        assertEquals("DR05", record.get("deathreportID").getAsString());
        assertEquals("150", record.get("weight").getAsString());
        assertEquals("102", record.get("departmentid").getAsString());
        assertNotNull(server.object("cangzhou-cangxian", "cangxian/@upload/collphoto/" + record.get("photo").getAsString()));
    }

    /** C5, a mistake the form checks: without a photo it says so and posts nothing. */
    @Test
    public void collectionWithoutPhotoIsRefused() throws IOException {
        BackendServer server = AppTestSupport.backend();
        CollPigActivity form = reportedDeathForm();
        sign(form, R.id.coll_sign_coll, "coll");
        sign(form, R.id.coll_sign_farm, "farm");
        click(form.findViewById(R.id.button_submit_operate));
        assertEquals("请照取照片！", ShadowToast.getTextOfLatestToast());
        for (String request : server.requests()) {
            assertFalse(request, request.contains("CollManagePublish"));
        }
    }
}
