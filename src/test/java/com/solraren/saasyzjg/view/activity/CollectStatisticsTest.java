/*
 * Checks the collector's dashboard counters and the lists its tiles open, all computed from the
 * backend's seeded tables. auditedToday copies the first seeded collection record and stamps it
 * collected and audited now, which gives today's counters and the passed-audit list one known
 * record with four head. The tests that need that record add it before login, since the counters
 * are read afterwards. rowText renders one adapter row so that a list test can read a single field
 * from it.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.text;
import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

/** The collector's dashboard (统计) and what its tiles open: counters, farms, records by audit state, death reports. */
@RunWith(RobolectricTestRunner.class)
public class CollectStatisticsTest {

    @After
    public void closeMain() {
        AppTestSupport.closeAll();
    }

    /**
     * The row view is built through the adapter with no recycled view, so the text is what the
     * adapter binds for that position, whether or not the row is on screen.
     */
    static String rowText(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** A record collected and passed audit today, added beside the seeded unaudited one. */
    private static void auditedToday(BackendServer server) {
        // The current time goes into both collectiondate and AuditTime, so the copy falls on today
        // whenever the test runs.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // deepCopy leaves the seeded row unchanged. Setting fields on the original object would
        // alter row 0 as well.
        JsonObject c = server.table("collrecords").get(0).getAsJsonObject().deepCopy();
        // The new id keeps the copy a separate record.
        c.addProperty("id", "CRT1");
        c.addProperty("collectiondate", now);
        c.addProperty("deathnumber", "4");
        c.addProperty("AuditTime", now);
        c.addProperty("auditnumber", "4");
        // With auditnumber 4 and isqualified set to true, the copy is the passed record that the
        // audit tile lists.
        c.addProperty("isqualified", true);
        server.table("collrecords").add(c);
    }

    /** Today's counts, farms by insurance, records by audit state and pending reports come from the stored data. */
    @Test
    public void dashboardCountsStoredRecords() {
        BackendServer server = AppTestSupport.backend();
        auditedToday(server);
        MainTabActivity main = AppTestSupport.login("col", "col123");
        // The counters arrive after login, so the test waits for a non-empty value first.
        waitFor("the counters", () -> !text(main, R.id.statistic_top_text3).isEmpty());
        // Both of today's counters read 4, matching the copy's deathnumber and auditnumber of 4.
        assertEquals("4", text(main, R.id.statistic_top_text3));
        assertEquals("4", text(main, R.id.statistic_top_text33));
        assertEquals("3", text(main, R.id.statistic_farm1));
        assertEquals("1", text(main, R.id.statistic_farm2));
        assertEquals("2", text(main, R.id.statistic_farm3));
        // With the seeded record and the copy present, the three audit-state counters read 1, 1
        // and 0.
        assertEquals("1", text(main, R.id.statistic_shenhe1));
        assertEquals("1", text(main, R.id.statistic_shenhe2));
        assertEquals("0", text(main, R.id.statistic_shenhe3));
        assertEquals("2", text(main, R.id.statistic_tobecollect));
    }

    /** The insured-farms tile lists the department's insured farms. */
    @Test
    public void insuredFarmsTileListsInsuredFarms() {
        AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("col", "col123");
        main.findViewById(R.id.btm_layout2).performClick();
        FarmsListInsActivity farms = AppTestSupport.open(FarmsListInsActivity.class, nextStarted(main));
        ListView list = (ListView) farms.findViewById(R.id.pullPushListView_farms_list_ins);
        waitFor("the farms", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Three rows are expected in all, and the name is read from row 1.
        assertEquals(1 + 1 + 1, list.getAdapter().getCount());
        assertEquals("滦南县宏达养殖场", rowText(list, 1, R.id.textView_farm_name));
    }

    /** The passed-audit tile lists only the record that passed. */
    @Test
    public void auditTileListsPassedRecords() {
        BackendServer server = AppTestSupport.backend();
        auditedToday(server);
        MainTabActivity main = AppTestSupport.login("col", "col123");
        main.findViewById(R.id.btm_layout4).performClick();
        AuditListActivity audit = AppTestSupport.open(AuditListActivity.class, nextStarted(main));
        ListView list = (ListView) audit.findViewById(R.id.pullPushListView_dead_zhu);
        waitFor("the records", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("已审核记录", text(audit, R.id.topMainTextView));
        // Row 1's audit count of 4 comes from the copy made by auditedToday.
        assertEquals(1 + 1 + 1, list.getAdapter().getCount());
        assertEquals("4", rowText(list, 1, R.id.textView_shenhe_count));
    }

    /** A reported death opens the collection form filled with its farm, animal, count and reason. */
    @Test
    public void deathReportOpensPrefilledForm() {
        AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("col", "col123");
        main.findViewById(R.id.btm_layout7).performClick();
        ToBeCollectActivity reports = AppTestSupport.open(ToBeCollectActivity.class, nextStarted(main));
        ListView list = (ListView) reports.findViewById(R.id.pullPushListView_tobellect_list);
        waitFor("the reports", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Four rows in all. The slaughterhouse report sits at position 2, which is then tapped.
        assertEquals(1 + 2 + 1, list.getAdapter().getCount());
        assertEquals("滦南县兴旺屠宰场", rowText(list, 2, R.id.textView_farm_name));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent form = nextStarted(reports);
        assertEquals(CollPigActivity.class.getName(), form.getComponent().getClassName());
        CollPigActivity coll = AppTestSupport.open(CollPigActivity.class, form);
        // The farm is awaited first because the prefill comes after the form opens. The count of 1
        // and weight of 95 are the values the register test later finds stored.
        waitFor("the prefilled farm", () -> text(coll, R.id.textView_farms).equals("滦南县兴旺屠宰场"));
        assertEquals("屠宰猪", text(coll, R.id.textview_animal_type));
        assertEquals("1", text(coll, R.id.editText_dead_count));
        assertEquals("中暑", text(coll, R.id.editText_dead_reason));
        assertEquals("95", text(coll, R.id.editText_shoujizhongliang));
    }
}
