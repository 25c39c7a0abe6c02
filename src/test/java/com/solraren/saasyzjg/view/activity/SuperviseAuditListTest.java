/*
 * Seeds three cattle collection records, one audited and qualified, one audited and not qualified
 * and one never audited. As the collector, the test then taps the three statistics tiles in turn.
 * Each tile must start AuditListActivity with its type extra, and the screen's title and single
 * row are checked before the screen is uncovered for the next tile.
 */
package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.BackendServer;

/** The collector's statistics open the records by the state the inspector's audit left them in. */
@RunWith(RobolectricTestRunner.class)
public class SuperviseAuditListTest {

    @After
    public void close() {
        AppTestSupport.closeAll();
    }

    @Test
    public void collectorSeesRecordsByAuditState() {
        BackendServer server = SuperviseData.backend();
        // An AuditTime marks a record as audited, and isqualified splits those records into passed
        // and failed; CV8c has neither and stays pending.
        SuperviseData.record(server, "CV8a", "F001", "肉牛", 1, "2026-12-01 08:00:00").addProperty("AuditTime", "2026-12-02 09:00:00");
        AppTestSupport.row(server, "collrecords", "CV8a").addProperty("isqualified", true);
        SuperviseData.record(server, "CV8b", "F002", "肉牛", 2, "2026-12-03 08:00:00").addProperty("AuditTime", "2026-12-04 09:00:00");
        AppTestSupport.row(server, "collrecords", "CV8b").addProperty("isqualified", false);
        SuperviseData.record(server, "CV8c", "F003", "肉牛", 3, "2026-12-05 08:00:00");

        MainTabActivity main = AppTestSupport.login("col", "col123");
        // The tiles exist only once the statistics page is shown.
        AppTestSupport.waitFor("the collector's statistics", () -> main.findViewById(R.id.btm_layout6) != null);
        // Each entry holds the expected type extra, list title and farm name, in the order of the
        // tiles below; each farm is the farm of the record in that audit state.
        String[][] lists = {{"IsNoAudit", "审核未通过记录", "滦南县兴旺屠宰场"}, {"IsAudit", "已审核记录", "滦南县宏达养殖场"},
                {"NoAudit", "待审核记录", "滦南县罚没物品"}};
        int[] tiles = {R.id.btm_layout6, R.id.btm_layout4, R.id.btm_layout5};
        for (int i = 0; i < tiles.length; i++) {
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
            main.findViewById(tiles[i]).performClick();
            Intent opened = AppTestSupport.nextStarted(main);
            assertEquals(lists[i][0], opened.getStringExtra("type"));
            AuditListActivity list = AppTestSupport.open(AuditListActivity.class, opened);
            assertEquals(lists[i][1], ((TextView) list.findViewById(R.id.topMainTextView)).getText().toString());
            AppTestSupport.waitForRows((ListView) list.findViewById(R.id.pullPushListView_dead_zhu), R.id.textView_farm_name,
                    Collections.singletonList(lists[i][2]));
            AppTestSupport.uncover(list, opened);
        }
    }
}
