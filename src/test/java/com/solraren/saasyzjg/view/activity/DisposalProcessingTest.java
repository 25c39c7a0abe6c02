/*
 * Exercises the treatment-plant account's processing tab: its totals, a new record taken from
 * stock, a refusal when the count exceeds stock, an edit, by-products and the detail screen.
 * processingTab waits until the tab shows a given processed count and returns its view, so each
 * test starts from loaded numbers. enterKind drives the per-kind amount dialog that both the new
 * and the edit form use. After a new record is posted, the test delivers RESULT_OK to the main
 * screen and goes back, then waits for the counts to change.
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
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.view.fragment.disposal.ChuLiChangGuanLiFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;

/** The treatment plant's processing (处理场管理) jobs: records, stock, new and changed records, by-products. */
@RunWith(RobolectricTestRunner.class)
public class DisposalProcessingTest {

    @After
    public void closeScreens() {
        closeAll();
    }

    /** The 处理场管理 tab's view once its list shows the processed count. */
    private static View processingTab(MainTabActivity main, String processed) {
        // Passes the tab button, the fragment class and the processed-count field with its
        // expected text to tabPage. Every caller gives 1 for the seeded data.
        return tabPage(main, R.id.tab_rbo_chulichang_guanli, ChuLiChangGuanLiFragment.class, R.id.textView_chuli_number, processed);
    }

    /** The user taps a kind in the form's stock list and enters what is processed of it. */
    private static void enterKind(Activity form, int position, String number, String weight) {
        ListView kinds = (ListView) form.findViewById(R.id.chulichang_listview);
        // Position serves as both the list position and the row id.
        kinds.performItemClick(kinds.getAdapter().getView(position, null, kinds), position, position);
        // The latest dialog is taken as the one this tap opened, so no other dialog may appear in
        // between.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText_chulishuliang)).setText(number);
        ((EditText) dialog.findViewById(R.id.editText_chulizhongliang)).setText(weight);
        // The positive button puts the typed number and weight on that kind before the form is
        // submitted.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The processed totals, the stock left (unloaded less processed) and the rows. */
    @Test
    public void listShowsProcessedAndStock() {
        AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = processingTab(main, "1");
        // Stock is unloaded less processed. With 1 head and 75.00 processed, 3 head and 225.00
        // left means 4 head and 300.00 were unloaded.
        assertEquals("75.00", text(tab, R.id.textView_chuli_weight));
        assertEquals("3", text(tab, R.id.textView_kucun_number));
        assertEquals("225.00", text(tab, R.id.textView_kucun_weight));
        View row = listRow(tab, 1);
        // The date text is trimmed before comparing.
        assertEquals("2026-12-03", text(row, R.id.textView_date).trim());
        assertEquals("1", text(row, R.id.textView_num));
        assertEquals("75.00", text(row, R.id.textView_weight));
    }

    /** A new record by kind within stock is stored, and the tab then shows less stock. */
    @Test
    public void registerProcessingTakesFromStock() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = processingTab(main, "1");
        click(tab.findViewById(R.id.chuli_add));
        // The intent is kept so that a result can be delivered for it later.
        Intent request = nextStarted(main);
        ChulichangActivity form = open(ChulichangActivity.class, request);
        // Location is supplied before the wait for the stock list.
        locate(form, form.mLocationClient);
        waitFor("the stock by kind", () -> ((ListView) form.findViewById(R.id.chulichang_listview)).getAdapter() != null);
        // A null parent is enough here to render the first kind and read its animal type.
        View kind = ((ListView) form.findViewById(R.id.chulichang_listview)).getAdapter().getView(0, null, null);
        assertEquals("育肥猪", text(kind, R.id.chuli_animaltype));
        // 2 head and 150 of the first kind, within the 3 head in stock.
        enterKind(form, 0, "2", "150");
        ((EditText) form.findViewById(R.id.editText_remark)).setText("高温化制");
        addPhotoAndSign(form, R.id.chuli_chulichang, "plant", R.id.chuli_chulirenyuan, "staff");
        submitAndConfirm(form);
        waitFor("the record saved", form::isFinishing);
        assertEquals("全部上传成功", ShadowToast.getTextOfLatestToast());

        JsonArray records = server.table("processings");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("2", record.get("ProcessingNumber").getAsString());
        // Weights are stored with two decimals, so 150 is posted as 150.00. The detail carries the
        // kind's animalID.
        assertEquals("150.00", record.get("ProcessingWeight").getAsString());
        assertEquals("高温化制", record.get("Remark").getAsString());
        assertEquals("3", record.getAsJsonArray("ProcessingDetail").get(0).getAsJsonObject().get("animalID").getAsString());

        // Delivers RESULT_OK for the kept request to the main screen, then back returns to the
        // tab.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        back();
        // Processed goes from 1 to 3 and stock from 3 to 1, with the stock weight 225.00 less 150
        // giving 75.00.
        waitFor("the list again", () -> "3".equals(text(tab, R.id.textView_chuli_number)));
        assertEquals("1", text(tab, R.id.textView_kucun_number));
        assertEquals("75.00", text(tab, R.id.textView_kucun_weight));
    }

    /** A mistake the form checks: more head than the stock holds is refused before anything is sent. */
    @Test
    public void processingMoreThanStockIsRefused() throws IOException {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = processingTab(main, "1");
        click(tab.findViewById(R.id.chuli_add));
        ChulichangActivity form = open(ChulichangActivity.class, nextStarted(main));
        waitFor("the stock by kind", () -> ((ListView) form.findViewById(R.id.chulichang_listview)).getAdapter() != null);
        // 4 head against the 3 in stock; the refusal message names the stock of 3.
        enterKind(form, 0, "4", "300");
        addPhotoAndSign(form, R.id.chuli_chulichang, "plant", R.id.chuli_chulirenyuan, "staff");
        // The plain submit is used, so the refusal comes before any confirmation and no
        // InventoryProcessing request may appear.
        click(form.findViewById(R.id.button_submit_operate));
        assertEquals("处理数量必须小于库存量3！", ShadowToast.getTextOfLatestToast());
        for (String r : server.requests()) {
            assertFalse(r, r.contains("InventoryProcessing"));
        }
    }

    /** A change: the row's 修改 opens the record; more of its kind, within stock plus its own, is stored on it. */
    @Test
    public void editProcessingWithinStock() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = processingTab(main, "1");
        // On row 1, the choice dialog's negative button is the one that opens the edit form.
        rowChoice(tab, 1, AlertDialog.BUTTON_NEGATIVE);
        ChulichangActivity form = open(ChulichangActivity.class, nextStarted(main));
        assertEquals("处理记录修改", text(form, R.id.topMainTextView));
        // Waits for the kind list and for the stored photo and signatures to show in the named
        // image views.
        waitShown("the record, its photo and signatures", () -> ((ListView) form.findViewById(R.id.chulichang_listview)).getAdapter() != null
                && showsPictures(form, 2, R.id.imageview_mingzi, R.id.imageview_chulirenyuan));
        // Again 4 head, which the new form refused. Here it passes because the record's own 1 head
        // adds to the 3 in stock.
        enterKind(form, 0, "4", "300");
        saveChange(form);
        JsonObject record = server.table("processings").get(0).getAsJsonObject();
        // Still one record: the edit updates row 0 in place, and its stored photo name is kept.
        assertEquals(1, server.table("processings").size());
        assertEquals("4", record.get("ProcessingNumber").getAsString());
        assertEquals("300.00", record.get("ProcessingWeight").getAsString());
        assertEquals("p01photo.jpg", record.get("Photo").getAsString());
    }

    /** 添加产出物 on a row stores the by-product weights on that record. */
    @Test
    public void addByProducts() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = processingTab(main, "1");
        // The two given fields receive 12.5 and 3. They are stored as 12.50 and 3.00, the
        // untouched other weight as 0.00, and the count stays at 1.
        saveByProducts(tab, new int[]{R.id.editText_feizha, R.id.editText_youzhi}, "12.5", "3");
        JsonObject record = server.table("processings").get(0).getAsJsonObject();
        assertEquals("12.50", record.get("OffscumWeight").getAsString());
        assertEquals("3.00", record.get("OilWeight").getAsString());
        assertEquals("0.00", record.get("OtherWeight").getAsString());
        assertEquals("1", record.get("ProcessingNumber").getAsString());
    }

    /** Tapping a row shows the record: dates, kinds, remark, photo and signatures. */
    @Test
    public void rowTapShowsTheRecord() {
        AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("trea", "trea123");
        View tab = processingTab(main, "1");
        // openRow taps row 1 and opens the ChulichangDetailActivity that the main screen started.
        ChulichangDetailActivity detail = openRow(main, tab, 1, ChulichangDetailActivity.class);
        assertEquals("2026-12-03 08:00", text(detail, R.id.textView_date_start));
        assertEquals("2026-12-03 12:00", text(detail, R.id.textView_date_end));
        ListView kinds = (ListView) detail.findViewById(R.id.chulichang_listview);
        assertEquals(1, kinds.getAdapter().getCount());
        assertEquals("育肥猪", text(kinds.getAdapter().getView(0, null, kinds), R.id.chuli_animaltype));
        // The by-product row is expected to stay hidden for this record.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_chanchuwu_feizha).getVisibility());
        // The detail screen checks three picture views, one more than the edit form.
        waitShown("the photo and signatures", () -> showsPictures(detail, 1, R.id.imageview_mingzi, R.id.imageview_chulirenyuan,
                R.id.imageview_farms));
    }
}
