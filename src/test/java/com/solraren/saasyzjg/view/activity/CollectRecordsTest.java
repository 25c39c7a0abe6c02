/*
 * Logs in as the collector, opens the 病死猪登记 tab and drives its records list against the test
 * backend. Extra rows for the collrecords table are built as copies of its first seeded row. On
 * the list adapter, position 0 is not a record, position 1 is the first record, and the last view
 * is the load-more footer, hence counts written as 1 + n + 1. Screens started without a result are
 * opened via nextStarted and open, and their results are handed back with receiveResult. Deletions
 * and changes are checked both on screen and in the backend's stored rows.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.waitShown;
import static com.solraren.saasyzjg.AppTestSupport.click;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The collector's records tab (病死猪登记): list, search and paging, a record's detail, deleting and changing a record. */
@RunWith(RobolectricTestRunner.class)
public class CollectRecordsTest {

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** Eleven more records of the seeded farm, one of them from the slaughterhouse, all on earlier days. */
    private static void moreRecords(BackendServer server) {
        for (int i = 1; i <= 11; i++) {
            // deepCopy keeps the seeded row untouched; each copy keeps its farm unless changed
            // below.
            JsonObject c = server.table("collrecords").get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", "CRX" + i);
            // %02d pads the day, giving 2026-11-01 through 2026-11-11 for CRX1 to CRX11.
            c.addProperty("collectiondate", String.format("2026-11-%02d 09:00:00", i));
            c.addProperty("deathnumber", "1");
            // The fifth copy moves to F002, the only record the later 兴旺 search matches.
            if (i == 5) {
                c.addProperty("farmid", "F002");
                c.addProperty("farmname", "滦南县兴旺屠宰场");
            }
            server.table("collrecords").add(c);
        }
    }

    private static MainTabActivity recordsTab() {
        // Logs in with the collector's credentials; the tab click makes the records list load from
        // the backend.
        MainTabActivity main = AppTestSupport.login("col", "col123");
        click(main.findViewById(R.id.tab_rbo_bingsizhu_dengji));
        return main;
    }

    private static String row(ListView list, int position, int id) {
        // getView builds a fresh row for the position, so rows that are not on screen can still be
        // read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Totals and the first page, the next page, and a search by farm name through SearchActivity. */
    @Test
    public void listPagesAndSearches() {
        BackendServer server = AppTestSupport.backend();
        moreRecords(server);
        MainTabActivity main = recordsTab();
        ListView list = (ListView) main.findViewById(R.id.pullPushListView_dead_zhu);
        // Twelve records are stored (the seed plus 11), but the first page shows 10.
        waitFor("the records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 10 + 1);
        // The total death count is the seed's 3 plus 11 copies of 1 each: 14.
        assertEquals("14", text(main, R.id.textView_death_count));
        assertEquals("滦南县宏达养殖场", row(list, 1, R.id.textView_farm_name));
        assertEquals("3", row(list, 1, R.id.textView_death_count));

        // Clicking the footer fetches the second page, bringing all 12 rows in.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor("the second page", () -> list.getAdapter().getCount() == 1 + 12 + 1);

        click(main.findViewById(R.id.dengji_search));
        Intent searchIntent = nextStarted(main);
        SearchActivity search = open(SearchActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.search_farm)).setText("兴旺");
        click(search.findViewById(R.id.textView_top_right));
        // Closes the search screen before its result is delivered to the tab by hand.
        AppTestSupport.back();
        shadowOf(main).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Only CRX5 matches, so one row remains and the total drops to its single death.
        waitFor("the search result", () -> list.getAdapter().getCount() == 1 + 1 + 1);
        assertEquals("滦南县兴旺屠宰场", row(list, 1, R.id.textView_farm_name));
        assertEquals("1", text(main, R.id.textView_death_count));
    }

    /** A row opens the record's detail with what was stored. */
    @Test
    public void rowOpensRecordDetail() {
        AppTestSupport.backend();
        MainTabActivity main = recordsTab();
        ListView list = (ListView) main.findViewById(R.id.pullPushListView_dead_zhu);
        waitFor("the records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1 + 1);
        // Position 1 is the only stored record, CR01.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detailIntent = nextStarted(main);
        assertEquals(CollPigDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        CollPigDetailActivity detail = open(CollPigDetailActivity.class, detailIntent);
        assertEquals("滦南县宏达养殖场", text(detail, R.id.textView_farms));
        assertEquals("育肥猪", text(detail, R.id.spinner_type));
        assertEquals("3", text(detail, R.id.editText_dead_count));
        assertEquals("难产", text(detail, R.id.editText_dead_reason));
        assertEquals("舍内发现", text(detail, R.id.editText_remark));
        assertEquals("中华联合", text(detail, R.id.editText_baoxiangongsi));
    }

    /** An unaudited, unloaded record is deleted from the list and the store; an audited one is refused. */
    @Test
    public void recordIsDeletedWhereRulesAllow() {
        BackendServer server = AppTestSupport.backend();
        // A copy marked as audited, with an audit time and an audited count of 2.
        JsonObject audited = server.table("collrecords").get(0).getAsJsonObject().deepCopy();
        audited.addProperty("id", "CRA");
        audited.addProperty("collectiondate", "2026-12-01 08:00:00");
        audited.addProperty("AuditTime", "2026-12-02 08:00:00");
        audited.addProperty("auditnumber", "2");
        server.table("collrecords").add(audited);
        MainTabActivity main = recordsTab();
        ListView list = (ListView) main.findViewById(R.id.pullPushListView_dead_zhu);
        waitFor("the records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2 + 1);

        // The row's edit control opens a dialog whose negative button deletes; at position 2, the
        // audited row, it is refused.
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.edit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("您的记录已经审核完毕，无法删除", ShadowToast.getTextOfLatestToast());

        // Deleting CR01 at position 1 succeeds; the audited copy then moves up to position 1 and
        // shows its count of 2.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.edit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        waitFor("the row to go", () -> list.getAdapter().getCount() == 1 + 1 + 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", row(list, 1, R.id.textView_shenhe_count));
        // The stored row is gone from the backend too, not just from the list.
        assertNull(AppTestSupport.row(server, "collrecords", "CR01"));
    }

    /** An unaudited record of an ordinary farm opens in the form with its stored pictures, and the change is saved. */
    @Test
    public void recordIsModified() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = recordsTab();
        ListView list = (ListView) main.findViewById(R.id.pullPushListView_dead_zhu);
        waitFor("the records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1 + 1);

        click(list.getAdapter().getView(1, null, list).findViewById(R.id.edit));
        // The neutral button opens the record in the form for changing.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        Intent formIntent = nextStarted(main);
        assertEquals(CollPigActivity.class.getName(), formIntent.getComponent().getClassName());
        CollPigActivity form = open(CollPigActivity.class, formIntent);
        assertEquals("滦南县宏达养殖场", text(form, R.id.textView_farms));
        assertEquals("舍内发现", text(form, R.id.editText_remark));
        // Waits until both stored signature images have loaded into the form.
        waitShown("the stored signatures", () -> ((android.widget.ImageView) form.findViewById(R.id.imageview_mingzi)).getDrawable() != null
                && ((android.widget.ImageView) form.findViewById(R.id.imageview_farms)).getDrawable() != null);
        ((EditText) form.findViewById(R.id.editText_remark)).setText("舍外发现");
        AppTestSupport.saveChange(form);
        // After saving, only the remark differs; the death count, photo list and signature keep
        // their stored values.
        JsonObject stored = AppTestSupport.row(server, "collrecords", "CR01");
        assertEquals("舍外发现", stored.get("remark").getAsString());
        assertEquals("3", stored.get("deathnumber").getAsString());
        assertEquals("cr01photo1.jpg,cr01photo2.jpg", stored.get("photo").getAsString());
        assertEquals("cr01coll.png", stored.get("collectionsign").getAsString());
    }
}
