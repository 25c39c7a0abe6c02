/*
 * Drives the supervisor's dashboard end to end under Robolectric. Each test seeds the stub backend
 * through SuperviseData, logs in as dj through AppTestSupport, and polls with waitFor, because the
 * screens fill in from network answers after their views exist. The first test compares the top
 * counters and the week row with the seeded records, then follows two counters into the screens
 * they start, reading each started intent with nextStarted and opening it. The second test takes
 * the network away between two load-more gestures on the record list. After each test, close()
 * hands cleanup to AppTestSupport.closeAll.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.view.activity.SuperviseData.NOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

/** The inspector's dashboard counts what the collectors stored, and its counters open the lists they count. */
@RunWith(RobolectricTestRunner.class)
public class SuperviseDashboardTest {

    @After
    public void close() {
        AppTestSupport.closeAll();
    }

    @Test
    public void countersFollowStoredRecordsAndOpenTheirLists() {
        BackendServer server = SuperviseData.backend();
        // Both records are stamped NOW. Only CV1b gets audit fields: AuditTime goes through the
        // object that record returns, while auditnumber and isqualified are set by looking the row
        // up again in the collrecords table.
        SuperviseData.record(server, "CV1a", "F001", "育肥猪", 3, NOW);
        SuperviseData.record(server, "CV1b", "F002", "肉牛", 12, NOW).addProperty("AuditTime", NOW);
        AppTestSupport.row(server, "collrecords", "CV1b").addProperty("auditnumber", "12");
        AppTestSupport.row(server, "collrecords", "CV1b").addProperty("isqualified", true);

        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        TextView unauditedRecords = (TextView) main.findViewById(R.id.dj_sta_top_text2);
        // Only the second counter is polled. The other three counters and the week row are read
        // right after it, so they must be filled no later than it.
        AppTestSupport.waitFor("the dashboard's counters", () -> unauditedRecords.getText().length() > 0);
        assertEquals("1", ((TextView) main.findViewById(R.id.dj_sta_top_text1)).getText().toString()); // F002 未审核
        assertEquals("1", unauditedRecords.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.dj_sta_top_text3)).getText().toString()); // F002: 12 > 5% of 200
        assertEquals("1", ((TextView) main.findViewById(R.id.dj_sta_top_text4)).getText().toString()); // F003 no deaths
        // 15 is the head of both records this week (3 + 12, both stamped NOW); 12 equals CV1b's
        // head count and its auditnumber.
        assertEquals("本周 15 12", ((TextView) main.findViewById(R.id.tableRow2)).getText().toString());

        main.findViewById(R.id.dj_sta_top_2).performClick();
        // nextStarted gives the intent the click started on main, and open runs it as a
        // DJCollectListActivity whose list is expected to hold a single farm row.
        Intent collList = AppTestSupport.nextStarted(main);
        DJCollectListActivity records = AppTestSupport.open(DJCollectListActivity.class, collList);
        AppTestSupport.waitForRows((ListView) records.findViewById(R.id.pullPushListView_dead_zhu), R.id.textView_farm_name,
                Collections.singletonList("滦南县宏达养殖场"));

        AppTestSupport.uncover(records, collList);
        main.findViewById(R.id.dj_sta_top_3).performClick();
        Intent warned = AppTestSupport.nextStarted(main);
        // The third counter opens the farm list in its warning variant, which is told apart only
        // by the type extra.
        assertEquals("warning", warned.getStringExtra("type"));
        DJFarmsListActivity farms = AppTestSupport.open(DJFarmsListActivity.class, warned);
        AppTestSupport.waitForRows((ListView) farms.findViewById(R.id.pullPushListView_farms_list_ins), R.id.textView_farm_name,
                Arrays.asList("滦南县兴旺屠宰场"));
    }

    /** A load-more tried without network keeps its page: once connected, the next one brings page 2. */
    @Test
    public void recordsLoadMoreAfterTheNetworkReturns() {
        BackendServer server = SuperviseData.backend();
        // Eleven records are one more than the ten rows the first page is awaited to show, so
        // exactly one row is left for page 2; the ids run from CV1-01 to CV1-11.
        for (int i = 1; i <= 11; i++) {
            SuperviseData.record(server, String.format("CV1-%02d", i), "F001", "肉牛", 1, NOW);
        }
        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        main.findViewById(R.id.dj_sta_top_2).performClick();
        DJCollectListActivity records = AppTestSupport.open(DJCollectListActivity.class, AppTestSupport.nextStarted(main));
        ListView list = records.findViewById(R.id.pullPushListView_dead_zhu);
        AppTestSupport.waitFor("the first page", () -> AppTestSupport.column(list, R.id.textView_farm_name).size() == 10);

        ConnectivityManager manager = (ConnectivityManager) records.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the same object can be put back after the offline
        // attempt.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With a null active network the app sees no connection, and the load-more below is
        // expected to toast the not-connected message.
        network.setActiveNetworkInfo(null);
        AppTestSupport.loadMore(list);
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        network.setActiveNetworkInfo(connected);
        AppTestSupport.loadMore(list);
        // The ten rows from page 1 plus the single remaining record make 11.
        AppTestSupport.waitFor("the second page", () -> AppTestSupport.column(list, R.id.textView_farm_name).size() == 11);
        assertTrue(server.requests().stream().anyMatch(q -> q.contains("method=CollManageList") && q.contains("pi=2")));
    }
}
