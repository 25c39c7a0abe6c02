/*
 * Drives the farm supervision screens under Robolectric as the account dj, against a backend each
 * test builds afresh. The first test reads the list and its header counts, then narrows the list
 * by the two insurance headers and by the search screen that the list's search button starts. The
 * second audits one farm through a confirm dialog, then checks the stored row, the list and the
 * statistics tab.
 */
package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

/** The inspector browses the farms by insurance and audit state, and audits one. */
@RunWith(RobolectricTestRunner.class)
public class SuperviseFarmsTest {

    /**
     * JUnit calls this after every test, whether it passed or failed.
     */
    @After
    public void close() {
        AppTestSupport.closeAll();
    }

    /** The insurance headers and a search by name and audit state filter the farms. */
    @Test
    public void browsesFarmsByInsuranceAndState() {
        SuperviseData.backend();
        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        main.findViewById(R.id.tab_dongjian_yangzhichang).performClick();
        ListView list = AppTestSupport.list(main, R.id.pullPushListView_farms_list);
        // The rows come from the backend, so the test waits for these three names in this order
        // rather than reading the list at once.
        AppTestSupport.waitForRows(list, R.id.textView_farm_name, Arrays.asList("滦南县宏达养殖场", "滦南县兴旺屠宰场", "滦南县罚没物品"));
        assertEquals(Arrays.asList("已审核", "未审核", "已审核"), AppTestSupport.column(list, R.id.audit));
        // The header counts add up: 1 farm under textView_farm_yitoubao plus 2 under
        // textView_farm_weitoubao gives the total of 3.
        assertEquals("3", ((TextView) main.findViewById(R.id.textView_farm_total)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.textView_farm_yitoubao)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.textView_farm_weitoubao)).getText().toString());

        // Each header click reloads the list with one group, and the two groups split the three
        // farms as 1 and 2, matching the counts above.
        main.findViewById(R.id.farm_list_toubao).performClick();
        AppTestSupport.waitForRows(list, R.id.textView_farm_name, Collections.singletonList("滦南县宏达养殖场"));
        main.findViewById(R.id.farm_list_weitoubao).performClick();
        AppTestSupport.waitForRows(list, R.id.textView_farm_name, Arrays.asList("滦南县兴旺屠宰场", "滦南县罚没物品"));

        main.findViewById(R.id.farm_search).performClick();
        Intent searchIntent = AppTestSupport.nextStarted(main);
        // The intent must carry searchtype 10; the default 0 would mean the extra was missing.
        assertEquals(10, searchIntent.getIntExtra("searchtype", 0));
        // Robolectric only records a started activity, so the search screen is built here from the
        // captured intent.
        SearchActivity search = AppTestSupport.open(SearchActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.search_farm)).setText("滦南");
        // All three names contain 滦南, so the text alone keeps every farm; the state 未审核, which
        // only the second farm has, leaves that one row.
        AppTestSupport.searchByState(search, searchIntent, R.id.search_state, "未审核");
        AppTestSupport.waitForRows(list, R.id.textView_farm_name, Collections.singletonList("滦南县兴旺屠宰场"));
    }

    /** The farm's screen shows the stored farm; auditing it is what the list and the dashboard show afterwards. */
    @Test
    public void auditsOneFarm() {
        BackendServer server = SuperviseData.backend();
        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        main.findViewById(R.id.tab_dongjian_yangzhichang).performClick();
        ListView list = AppTestSupport.list(main, R.id.pullPushListView_farms_list);
        AppTestSupport.waitForRows(list, R.id.textView_farm_name, Arrays.asList("滦南县宏达养殖场", "滦南县兴旺屠宰场", "滦南县罚没物品"));
        // Row index 1 is the second farm, stored as F002 and the only one whose state is 未审核.
        AppTestSupport.tapRow(list, 1);
        Intent opened = AppTestSupport.nextStarted(main);
        DJfarmActivity farm = AppTestSupport.open(DJfarmActivity.class, opened);
        TextView audit = (TextView) farm.findViewById(R.id.textView_top_right);
        // The form fills from the backend, so the test waits for the audit button to show before
        // it reads the button's label.
        AppTestSupport.waitFor("the farm's form", () -> audit.isShown());
        assertEquals("审核", audit.getText().toString());
        assertEquals("陈兴旺", ((TextView) farm.findViewById(R.id.editText_fuzeren)).getText().toString());
        ((EditText) farm.findViewById(R.id.editText_remark)).setText("已核实");
        audit.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the audit to finish", farm::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // The backend row itself must now hold the new state and the remark typed before the
        // audit.
        assertEquals("已审核", AppTestSupport.row(server, "farms", "F002").get("state").getAsString());
        assertEquals("已核实", AppTestSupport.row(server, "farms", "F002").get("remark").getAsString());
        // With the farm screen finished, the main screen comes back into view, and its list must
        // then show all three farms as audited.
        AppTestSupport.uncover(farm, opened);
        AppTestSupport.waitFor("the list's audit states",
                () -> AppTestSupport.column(list, R.id.audit).equals(Arrays.asList("已审核", "已审核", "已审核")));
        // With F002 audited, none of the three farms is left unaudited, so the first figure on the
        // statistics tab must reach 0.
        main.findViewById(R.id.tab_dongjian_tongji).performClick();
        AppTestSupport.waitFor("no unaudited farm counted",
                () -> ((TextView) main.findViewById(R.id.dj_sta_top_text1)).getText().toString().equals("0"));
    }
}
