/*
 * Exercises the supervisor's loads tab against the backend that seed() fills; both tests call it
 * before logging in as dj and switching to the tab. browsesLoads checks the row order, the head
 * count of each load and the two sums, then runs a transport-state search through SearchActivity
 * and waits for the tab's own list to narrow. signsOffALoad signs the newest load off through
 * SuperviseData.signOff and checks the stored transport row and the uploaded signature bytes. It
 * then reopens the load after the list reloads and finds its tracking code shown but no longer
 * editable.
 */
package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

/** The inspector browses the collectors' loads and signs one off with the vet's signature and a tracking code. */
@RunWith(RobolectricTestRunner.class)
public class SuperviseLoadsTest {
    @After
    public void close() {
        AppTestSupport.closeAll();
    }

    /** Two loads, one already unloaded at the plant, and one collection record still waiting for a car. */
    static BackendServer seed() {
        BackendServer server = SuperviseData.backend();
        // Three records on successive days hold 2, 3 and 4 head. The first two are put on loads
        // below; CV6c stays off every load.
        SuperviseData.record(server, "CV6a", "F001", "肉牛", 2, "2026-12-01 08:00:00");
        SuperviseData.record(server, "CV6b", "F002", "肉牛", 3, "2026-12-02 08:00:00");
        SuperviseData.record(server, "CV6c", "F002", "肉牛", 4, "2026-12-03 08:00:00");
        // TV6a (car C02) carries CV6a's 2 head with U01 as its last argument; TV6b (car C01)
        // carries CV6b's 3 head with that argument empty.
        SuperviseData.load(server, "TV6a", "C02", "2026-12-01 15:00:00", 2, "100.00", "CV6a", "U01");
        SuperviseData.load(server, "TV6b", "C01", "2026-12-02 16:00:00", 3, "150.00", "CV6b", "");
        return server;
    }

    /** The loads newest first with the loaded and waiting sums, and a search by transport state. */
    @Test
    public void browsesLoads() {
        seed();
        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        main.findViewById(R.id.tab_dongjian_zhuangche).performClick();
        ListView list = AppTestSupport.list(main, R.id.pullPushListView_zhuangche_list);
        // TV6b has the later load time, so it comes first: 冀B12345 is its car and 冀B67890 is
        // TV6a's, and the count column reads 3, 2.
        AppTestSupport.waitForRows(list, R.id.textView_farm_name, Arrays.asList("冀B12345", "冀B67890"));
        assertEquals(Arrays.asList("3", "2"), AppTestSupport.column(list, R.id.textView_count));
        // 5 is the head on loads (2 + 3); 4 is the head of CV6c, the only record on no load.
        assertEquals("5", ((TextView) main.findViewById(R.id.textView_zhuangche_count)).getText().toString());
        assertEquals("4", ((TextView) main.findViewById(R.id.textView_daizhuang_count)).getText().toString());

        main.findViewById(R.id.zhuangche_search).performClick();
        Intent searchIntent = AppTestSupport.nextStarted(main);
        SearchActivity search = AppTestSupport.open(SearchActivity.class, searchIntent);
        // Only TV6a, the load with U01 set, is expected under 已转运, and the result shows in the
        // tab's list rather than on the search screen.
        AppTestSupport.searchByState(search, searchIntent, R.id.zhuanyun_state, "已转运");
        AppTestSupport.waitForRows(list, R.id.textView_farm_name, Collections.singletonList("冀B67890"));
    }

    /** The vet signs a load off; the signature goes to OSS, the load stores it with the tracking code and is locked. */
    @Test
    public void signsOffALoad() throws Exception {
        BackendServer server = seed();
        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        main.findViewById(R.id.tab_dongjian_zhuangche).performClick();
        ListView list = AppTestSupport.list(main, R.id.pullPushListView_zhuangche_list);
        AppTestSupport.waitForRows(list, R.id.textView_farm_name, Arrays.asList("冀B12345", "冀B67890"));
        byte[] jpg = SuperviseData.signature();
        // Row 0 is TV6b, the newest load, so its transport row is the one read back.
        DJZhuangcheActivity load = SuperviseData.signOff(main, list, 0, jpg, "GZ20261202001");
        JsonObject stored = AppTestSupport.row(server, "transports", "TV6b");
        assertEquals("GZ20261202001", stored.get("auditnumber").getAsString());
        String path = stored.get("VeterinarySign").getAsString();
        assertTrue(path, path.matches("/luannan-dj/@upload/veterinarysign/[^/]+\\.jpg"));
        // The stored path starts with a slash; the object key in bucket tangshan-luannan is the
        // same path without it, hence substring(1).
        assertArrayEquals(jpg, server.object("tangshan-luannan", path.substring(1)));
        AppTestSupport.assertOverTls(server, "GetSTS", "aliyuncs.com");

        // The request count before returning marks where to start looking, so the reload check
        // ignores the CollTranList call of the first listing.
        int listed = server.requests().size();
        AppTestSupport.uncover(load, load.getIntent());
        AppTestSupport.waitFor("the list to reload", () -> server.requests().subList(listed, server.requests().size())
                .stream().anyMatch(q -> q.contains("method=CollTranList")));
        // Row 0 is still TV6b, now opened a second time from the reloaded list.
        AppTestSupport.tapRow(list, 0);
        DJZhuangcheActivity again = AppTestSupport.open(DJZhuangcheActivity.class, AppTestSupport.nextStarted(main));
        EditText code = (EditText) again.findViewById(R.id.editText_trans_audit);
        AppTestSupport.waitFor("the signed load", () -> code.getText().toString().equals("GZ20261202001"));
        // The signed load keeps its tracking code, but the field is disabled and the top-right
        // action is hidden.
        assertFalse(code.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.textView_top_right).getVisibility());
    }
}
