/*
 * Covers the special-processing tab the same way: totals, a new record with a chosen animal kind,
 * two refusals, an edit, by-products and the detail screen. specialTab waits for the tab's count,
 * and newForm opens the add form and waits until its init content is visible. The refusal tests
 * scan every request the server saw for "method=SpecialProcessing&". The trailing ampersand means
 * a method name that merely begins with SpecialProcessing does not count. The retry test
 * invalidates the server's sessions after filling the form, so the picture uploads fail and
 * nothing is posted.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.openRow;
import static com.solraren.saasyzjg.AppTestSupport.showsPictures;
import static com.solraren.saasyzjg.AppTestSupport.saveByProducts;
import static com.solraren.saasyzjg.AppTestSupport.addPhotoAndSign;
import static com.solraren.saasyzjg.AppTestSupport.back;
import static com.solraren.saasyzjg.AppTestSupport.click;
import static com.solraren.saasyzjg.AppTestSupport.closeAll;
import static com.solraren.saasyzjg.AppTestSupport.listRow;
import static com.solraren.saasyzjg.AppTestSupport.locate;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.rowChoice;
import static com.solraren.saasyzjg.AppTestSupport.saveChange;
import static com.solraren.saasyzjg.AppTestSupport.submitAndConfirm;
import static com.solraren.saasyzjg.AppTestSupport.tabPage;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.view.fragment.disposal.TeshuChuLiChanFragment;

import org.junit.After;
import org.junit.Test;
import android.view.ViewGroup;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;

/** The treatment plant's special processing (特殊处理) jobs. */
@RunWith(RobolectricTestRunner.class)
public class DisposalSpecialTest {

    @After
    public void closeScreens() {
        closeAll();
    }

    /** The 特殊处理 tab's view once its list shows the count. */
    private static View specialTab(MainTabActivity main, String count) {
        // Callers pass 2, the count shown with the seeded data.
        return tabPage(main, R.id.tab_rbo_chulichang_teshu, TeshuChuLiChanFragment.class, R.id.textView_chuli_number, count);
    }

    /** The tab's 新增: the form, once its animal kinds have come. */
    private static ChuliTeShuActivity newForm(MainTabActivity main, View tab) {
        click(tab.findViewById(R.id.chuli_add));
        ChuliTeShuActivity form = open(ChuliTeShuActivity.class, nextStarted(main));
        // The form counts as ready once linearLayout_init_content becomes VISIBLE.
        waitFor("the animal kinds", () -> form.findViewById(R.id.linearLayout_init_content).getVisibility() == View.VISIBLE);
        return form;
    }

    /** The special records' totals and rows. */
    @Test
    public void listShowsSpecialRecords() {
        AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = specialTab(main, "2");
        assertEquals("40.00", text(tab, R.id.textView_chuli_weight));
        View row = listRow(tab, 1);
        assertEquals("2026-12-04", text(row, R.id.textView_date).trim());
        assertEquals("2", text(row, R.id.textView_num));
        assertEquals("40.00", text(row, R.id.textView_weight));
    }

    /** A new special record with its animal kind, amounts and a by-product is stored and listed. */
    @Test
    public void registerSpecialProcessing() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = specialTab(main, "2");
        click(tab.findViewById(R.id.chuli_add));
        Intent request = nextStarted(main);
        ChuliTeShuActivity form = open(ChuliTeShuActivity.class, request);
        locate(form, form.mLocationClient);
        waitFor("the animal kinds", () -> form.findViewById(R.id.linearLayout_init_content).getVisibility() == View.VISIBLE);
        click(form.findViewById(R.id.chuli_teshu_animal));
        // Tapping the animal field opens a dialog whose notice_content holds 6 checkboxes.
        // Checking index 3 and confirming gives the kind that is shown in spinner_type and stored
        // as Animal 6.
        AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup tags = (ViewGroup) kinds.findViewById(R.id.notice_content);
        assertEquals(6, tags.getChildCount());
        ((CheckBox) tags.getChildAt(3)).setChecked(true);
        click(kinds.findViewById(R.id.text_ok));
        assertEquals("肉牛", text(form, R.id.spinner_type));
        ((EditText) form.findViewById(R.id.editText_chulishuliang)).setText("3");
        ((EditText) form.findViewById(R.id.editText_chulizhongliang)).setText("60");
        ((EditText) form.findViewById(R.id.editText_feizhazhongliang)).setText("5");
        ((EditText) form.findViewById(R.id.editText_remark)).setText("检疫不合格");
        addPhotoAndSign(form, R.id.chuli_teshu_chulichang, "plant", R.id.chuli_teshu_chulirenyuan, "staff");
        // The amounts typed are 3 head, 60 weight and 5 in the by-product field, which are stored
        // as 3, 60.00 and 5.00.
        submitAndConfirm(form);
        waitFor("the record saved", form::isFinishing);
        assertEquals("全部上传成功", ShadowToast.getTextOfLatestToast());
        JsonArray records = server.table("specials");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("6", record.get("Animal").getAsString());
        assertEquals("3", record.get("ProcessingNumber").getAsString());
        assertEquals("60.00", record.get("ProcessingWeight").getAsString());
        assertEquals("5.00", record.get("OffscumWeight").getAsString());
        assertEquals("检疫不合格", record.get("Remark").getAsString());

        // Delivers RESULT_OK for the kept request, then goes back to the tab.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        back();
        // The count goes from 2 to 5 and the weight from 40.00 to 100.00, both adding the 3 head
        // and 60 just stored.
        waitFor("the list again", () -> "5".equals(text(tab, R.id.textView_chuli_number)));
        assertEquals("100.00", text(tab, R.id.textView_chuli_weight));
    }

    /** A mistake the form checks: neither a count nor a weight. */
    @Test
    public void specialWithoutAmountsIsRefused() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = specialTab(main, "2");
        ChuliTeShuActivity form = newForm(main, tab);
        // Photo and signatures are present but no count or weight, so the amount check is what
        // refuses the form.
        addPhotoAndSign(form, R.id.chuli_teshu_chulichang, "plant", R.id.chuli_teshu_chulirenyuan, "staff");
        click(form.findViewById(R.id.button_submit_operate));
        assertEquals("请填写处理数量或处理重量！", ShadowToast.getTextOfLatestToast());
        for (String r : server.requests()) {
            // Matching with the ampersand means only the record post itself is forbidden.
            assertFalse(r, r.contains("method=SpecialProcessing&"));
        }
    }

    /** When the photo and signatures cannot be stored (the session ran out), the form offers to send them again. */
    @Test
    public void failedUploadOffersRetry() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = specialTab(main, "2");
        ChuliTeShuActivity form = newForm(main, tab);
        ((EditText) form.findViewById(R.id.editText_chulizhongliang)).setText("20");
        addPhotoAndSign(form, R.id.chuli_teshu_chulichang, "plant", R.id.chuli_teshu_chulirenyuan, "staff");
        // Sessions end after the form is filled and before the submit. All three pictures, the
        // photo and two signatures, then fail, and the prompt counts 3.
        server.invalidateSessions();
        submitAndConfirm(form);
        waitFor("the offer to send again", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "上传失败图片3张，请点击确认重新上传".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The record is not posted while its pictures failed.
        for (String r : server.requests()) {
            assertFalse(r, r.contains("method=SpecialProcessing&"));
        }
    }

    /** A change: the row's 修改 opens the record with its kind; the change is stored on it. */
    @Test
    public void editSpecialProcessing() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = specialTab(main, "2");
        rowChoice(tab, 1, AlertDialog.BUTTON_NEGATIVE);
        ChuliTeShuActivity form = open(ChuliTeShuActivity.class, nextStarted(main));
        // Waits until the stored kind and both pictures are shown before reading the fields.
        waitShown("the record, its kind, photo and signatures", () -> "肉牛".equals(text(form, R.id.spinner_type))
                && showsPictures(form, 2, R.id.imageview_mingzi, R.id.imageview_chulirenyuan));
        // The seeded count of 2 is changed to 1 and the weight to 25.
        assertEquals("2", text(form, R.id.editText_chulishuliang));
        ((EditText) form.findViewById(R.id.editText_chulishuliang)).setText("1");
        ((EditText) form.findViewById(R.id.editText_chulizhongliang)).setText("25");
        saveChange(form);
        JsonObject record = server.table("specials").get(0).getAsJsonObject();
        // Still one record: Animal and Photo keep their stored values.
        assertEquals(1, server.table("specials").size());
        assertEquals("1", record.get("ProcessingNumber").getAsString());
        assertEquals("25.00", record.get("ProcessingWeight").getAsString());
        assertEquals("6", record.get("Animal").getAsString());
        assertEquals("s01photo.jpg", record.get("Photo").getAsString());
    }

    /** 添加产出物 on a special row stores the by-product weights on that record. */
    @Test
    public void addByProductsToSpecial() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = specialTab(main, "2");
        // One field id with one value. 7.5 is stored as 7.50, the untouched by-product as 0.00,
        // and the count and kind stay as seeded.
        saveByProducts(tab, new int[]{R.id.editText_qita}, "7.5");
        JsonObject record = server.table("specials").get(0).getAsJsonObject();
        assertEquals("7.50", record.get("OtherWeight").getAsString());
        assertEquals("0.00", record.get("OffscumWeight").getAsString());
        assertEquals("2", record.get("ProcessingNumber").getAsString());
        assertEquals("6", record.get("Animal").getAsString());
    }

    /** Tapping a special row shows the record: dates, amounts, remark, photo and signatures. */
    @Test
    public void rowTapShowsTheSpecialRecord() {
        AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = specialTab(main, "2");
        ChulichangDetailActivity detail = openRow(main, tab, 1, ChulichangDetailActivity.class);
        assertEquals("2026-12-04 09:00", text(detail, R.id.textView_date_start));
        assertEquals("2", text(detail, R.id.editText_chulishuliang));
        assertEquals("40.00", text(detail, R.id.editText_chulizhongliang));
        assertEquals("罚没肉品", text(detail, R.id.editText_remark));
        // The special detail checks two picture views, where the processing detail checks three.
        waitShown("the photo and signatures", () -> showsPictures(detail, 1, R.id.imageview_mingzi, R.id.imageview_chulirenyuan));
    }
}
