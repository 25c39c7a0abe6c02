/*
 * Tests the inspector's audit flow, with SuperviseData seeding collection records and
 * AppTestSupport driving the screens. It covers paging, sums and search on the 登记 list, passing
 * and failing audits on DJcollectActivity, the batch screen DJcollectBatchActivity for big-farm
 * inspectors, and the audit dialog's input checks. openAudit waits for the 审核 text on a detail
 * screen, taps it and returns the dialog. sign presses the dialog's positive button, checks that
 * SignActivity was started and answers it with a jpg written to the temporary folder. The audit
 * tests then read the stored row and object from BackendServer and wait for the list to show the
 * new state.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.view.activity.SuperviseData.NOW;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

/** The inspector finds the collectors' records on the 登记 tab and audits them with the vet's signature. */
@RunWith(RobolectricTestRunner.class)
public class SuperviseCollectTest {
    /**
     * TemporaryFolder gives each test its own directory for signature files and deletes it after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        AppTestSupport.closeAll();
    }

    /** All records page by page, with the filtered set's sums, and a search by farm and audit state. */
    @Test
    public void findsRecordsBySearchAndPaging() {
        BackendServer server = SuperviseData.backend();
        // Eleven records with zero-padded ids, from CV2-01 to CV2-11, all on F001 with one head
        // each.
        for (int i = 1; i <= 11; i++) {
            SuperviseData.record(server, String.format("CV2-%02d", i), "F001", "肉牛", 1, String.format("2026-11-%02d 09:00:00", i));
        }
        // A twelfth record on F002 with two heads, marked as audited by setting AuditTime,
        // isqualified and auditnumber together.
        JsonObject audited = SuperviseData.record(server, "CV2-x", "F002", "肉牛", 2, "2026-11-20 09:00:00");
        audited.addProperty("AuditTime", "2026-11-21 10:00:00");
        audited.addProperty("isqualified", true);
        audited.addProperty("auditnumber", "2");

        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        main.findViewById(R.id.tab_dongjian_dengji).performClick();
        ListView list = AppTestSupport.list(main, R.id.pullPushListView_dead_zhu);
        // The first page holds 10 of the 12 rows.
        AppTestSupport.waitFor("the first page", () -> AppTestSupport.column(list, R.id.textView_farm_name).size() == 10);
        // The audited record, which has the latest date, is first, so its farm name and 合格 lead
        // the list.
        assertEquals("滦南县兴旺屠宰场", AppTestSupport.column(list, R.id.textView_farm_name).get(0));
        assertEquals("合格", AppTestSupport.column(list, R.id.edit).get(0));
        // The death count is 11 × 1 + 1 × 2 = 13 heads, and the audited count 2 matches that
        // record's auditnumber.
        assertEquals("13", ((TextView) main.findViewById(R.id.textView_death_count)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.textView_shenhe_count)).getText().toString());

        // loadMore fetches the second page, bringing the rows to 12.
        AppTestSupport.loadMore(list);
        AppTestSupport.waitFor("the second page", () -> AppTestSupport.column(list, R.id.textView_farm_name).size() == 12);

        main.findViewById(R.id.dengji_search).performClick();
        Intent searchIntent = AppTestSupport.nextStarted(main);
        SearchActivity search = AppTestSupport.open(SearchActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.search_farm)).setText("宏达");
        // With the farm keyword and the 未审核 state, the eleven one-head unaudited records match, so
        // the sum drops to 11 and the first page shows ten 未审核 rows.
        AppTestSupport.searchByState(search, searchIntent, R.id.search_state, "未审核");
        AppTestSupport.waitFor("the search's sums",
                () -> ((TextView) main.findViewById(R.id.textView_death_count)).getText().toString().equals("11"));
        assertEquals(Collections.nCopies(10, "未审核"), AppTestSupport.column(list, R.id.edit));
        // The last request must carry audit=0 for the 未审核 state.
        assertTrue(server.requests().get(server.requests().size() - 1).contains("audit=0"));
    }

    /** A qualified audit, then a failed one with a reason and the failed ear tags; the list and dashboard follow. */
    @Test
    public void auditsQualifiedAndNotQualifiedWithTheVetsSignature() throws Exception {
        BackendServer server = SuperviseData.backend();
        SuperviseData.record(server, "CV3a", "F001", "育肥猪", 2, "2026-12-01 09:00:00");
        SuperviseData.record(server, "CV3b", "F001", "育肥猪", 3, "2026-12-02 09:00:00");
        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        main.findViewById(R.id.tab_dongjian_dengji).performClick();
        ListView list = AppTestSupport.list(main, R.id.pullPushListView_dead_zhu);
        // Both records are unaudited, and the newer CV3b sits at position 0, so CV3a is row 1.
        AppTestSupport.waitForRows(list, R.id.edit, Arrays.asList("未审核", "未审核"));

        byte[] signature = SuperviseData.signature();
        AppTestSupport.tapRow(list, 1);
        Intent first = AppTestSupport.nextStarted(main);
        DJcollectActivity qualified = AppTestSupport.open(DJcollectActivity.class, first);
        AlertDialog dialog = openAudit(qualified);
        ((EditText) dialog.findViewById(R.id.editText_audit_num)).setText("2");
        // A qualified count of 2 equals CV3a's two deaths, which the dialog requires, as
        // auditDialogRefusesBadInput shows.
        sign(qualified, dialog, signature);
        // The detail screen finishing is taken as the audit having been saved before the stored
        // row is read.
        AppTestSupport.waitFor("the audit to finish", qualified::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        JsonObject a = AppTestSupport.row(server, "collrecords", "CV3a");
        assertTrue(a.get("isqualified").getAsBoolean());
        assertEquals("2", a.get("auditnumber").getAsString());
        String vet = a.get("VeterinarySign").getAsString();
        // The stored sign path starts with '/', so substring(1) is the object key in the bucket,
        // and its bytes must equal the jpg handed back by the pad.
        assertTrue(vet, vet.startsWith("/luannan-dj/@upload/veterinarysign/") && vet.endsWith(".jpg"));
        assertArrayEquals(signature, server.object("tangshan-luannan", vet.substring(1)));
        AppTestSupport.assertOverTls(server, "GetSTS", "aliyuncs.com");
        AppTestSupport.uncover(qualified, first);
        // The row order stays CV3b then CV3a; only CV3a's state changes.
        AppTestSupport.waitForRows(list, R.id.edit, Arrays.asList("未审核", "合格"));

        AppTestSupport.tapRow(list, 0);
        Intent second = AppTestSupport.nextStarted(main);
        DJcollectActivity failed = AppTestSupport.open(DJcollectActivity.class, second);
        dialog = openAudit(failed);
        // The second radio button in rb_yes's group is the failing choice.
        RadioButton yes = (RadioButton) dialog.findViewById(R.id.rb_yes);
        ((RadioButton) ((RadioGroup) yes.getParent()).getChildAt(1)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.editText_audit_num)).setText("1");
        Spinner reasons = (Spinner) dialog.findViewById(R.id.spinner_type_reason);
        reasons.setSelection(2);
        // The selection listener is also called directly for position 2, so the reason choice is
        // registered before signing.
        reasons.getOnItemSelectedListener().onItemSelected(reasons, null, 2, 2);
        ((EditText) dialog.findViewById(R.id.editText_audit_reason)).setText("两头耳标不符");
        ListView tags = (ListView) failed.findViewById(R.id.listview_insurance);
        // Unchecking 合格 on rows 1 and 2 makes their stored state true while row 0 stays false, so
        // state true marks a failed tag.
        for (int row : new int[]{1, 2}) {
            ((CheckBox) tags.getAdapter().getView(row, null, tags).findViewById(R.id.audit_hege)).setChecked(false);
        }
        sign(failed, dialog, signature);
        AppTestSupport.waitFor("the failed audit to finish", failed::isFinishing);
        JsonObject b = AppTestSupport.row(server, "collrecords", "CV3b");
        assertFalse(b.get("isqualified").getAsBoolean());
        // Reason position 2 is stored as noconsentcauseid N2.
        assertEquals("N2", b.get("noconsentcauseid").getAsString());
        assertEquals("两头耳标不符", b.get("auditopinion").getAsString());
        boolean[] failedTags = new boolean[3];
        for (int i = 0; i < 3; i++) {
            failedTags[i] = b.getAsJsonArray("eartaglist").get(i).getAsJsonObject().get("state").getAsBoolean();
        }
        assertArrayEquals(new boolean[]{false, true, true}, failedTags);
        AppTestSupport.uncover(failed, second);
        // Both rows now show their results, with CV3b's 不合格 first.
        AppTestSupport.waitForRows(list, R.id.edit, Arrays.asList("不合格", "合格"));

        // The statistics tab must count no unaudited record once both are audited.
        main.findViewById(R.id.tab_dongjian_tongji).performClick();
        AppTestSupport.waitFor("no unaudited record counted",
                () -> ((TextView) main.findViewById(R.id.dj_sta_top_text2)).getText().toString().equals("0"));
    }

    /** An inspector of big farms audits a batch record (its ear tags in runs) on the batch screen. */
    @Test
    public void auditsABigFarmRecordOnTheBatchScreen() throws Exception {
        BackendServer server = SuperviseData.backend();
        // Setting IsBigFarm on user row 4 before login is what the next assertion expects to route
        // the tap to DJcollectBatchActivity.
        AppTestSupport.row(server, "users", "4").addProperty("IsBigFarm", "true");
        SuperviseData.record(server, "CV3d", "F001", "育肥猪", 5, NOW);
        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        main.findViewById(R.id.tab_dongjian_dengji).performClick();
        ListView list = AppTestSupport.list(main, R.id.pullPushListView_dead_zhu);
        AppTestSupport.waitForRows(list, R.id.edit, Collections.singletonList("未审核"));
        AppTestSupport.tapRow(list, 0);
        Intent opened = AppTestSupport.nextStarted(main);
        assertEquals(DJcollectBatchActivity.class.getName(), opened.getComponent().getClassName());
        DJcollectBatchActivity batch = AppTestSupport.open(DJcollectBatchActivity.class, opened);
        AlertDialog dialog = openAudit(batch);
        ((EditText) dialog.findViewById(R.id.editText_audit_num)).setText("5");
        byte[] signature = SuperviseData.signature();
        sign(batch, dialog, signature);
        AppTestSupport.waitFor("the batch audit to finish", batch::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        JsonObject d = AppTestSupport.row(server, "collrecords", "CV3d");
        assertTrue(d.get("isqualified").getAsBoolean());
        assertEquals("5", d.get("auditnumber").getAsString());
        // As with single records, the key is the stored path without its leading '/', and the
        // bytes must match the signature.
        assertArrayEquals(signature, server.object("tangshan-luannan", d.get("VeterinarySign").getAsString().substring(1)));
        AppTestSupport.uncover(batch, opened);
        AppTestSupport.waitForRows(list, R.id.edit, Collections.singletonList("合格"));
    }

    /**
     * The audit dialog refuses a qualified count other than the deaths, and a failure without reason;
     * reopened, it shows 合格 again and audits as qualified.
     */
    @Test
    public void auditDialogRefusesBadInput() throws Exception {
        BackendServer server = SuperviseData.backend();
        SuperviseData.record(server, "CV3c", "F002", "肉牛", 4, NOW);
        MainTabActivity main = AppTestSupport.login("dj", "dj1234");
        main.findViewById(R.id.tab_dongjian_dengji).performClick();
        ListView list = AppTestSupport.list(main, R.id.pullPushListView_dead_zhu);
        AppTestSupport.waitForRows(list, R.id.edit, Collections.singletonList("未审核"));
        AppTestSupport.tapRow(list, 0);
        DJcollectActivity detail = AppTestSupport.open(DJcollectActivity.class, AppTestSupport.nextStarted(main));
        AlertDialog dialog = openAudit(detail);
        ((EditText) dialog.findViewById(R.id.editText_audit_num)).setText("3");
        // A count of 3 against 4 deaths is refused.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("终审数量必须等于死亡数量", ShadowToast.getTextOfLatestToast());
        RadioButton yes = (RadioButton) dialog.findViewById(R.id.rb_yes);
        ((RadioButton) ((RadioGroup) yes.getParent()).getChildAt(1)).setChecked(true);
        // Failing without a reason or an opinion is refused.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请选择不合格原因或填写不合格说明", ShadowToast.getTextOfLatestToast());
        // Neither refusal started the signature pad, and the record still has no AuditTime.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertFalse(AppTestSupport.row(server, "collrecords", "CV3c").has("AuditTime"));

        // After a cancel the reopened dialog shows 合格 again, so only the count 4 is needed before
        // signing.
        dialog.cancel();
        dialog = openAudit(detail);
        ((EditText) dialog.findViewById(R.id.editText_audit_num)).setText("4");
        sign(detail, dialog, SuperviseData.signature());
        AppTestSupport.waitFor("the audit to finish", detail::isFinishing);
        assertTrue(AppTestSupport.row(server, "collrecords", "CV3c").get("isqualified").getAsBoolean());
    }

    /** Taps 审核 on the detail screen and returns the audit dialog. */
    static AlertDialog openAudit(Activity detail) {
        TextView audit = (TextView) detail.findViewById(R.id.textView_top_right);
        // Waits for the 审核 text before tapping it.
        AppTestSupport.waitFor("the 审核 button", () -> audit.getText().toString().contains("审核"));
        audit.performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Confirms the dialog; the device's signature pad returns a drawn jpg. */
    void sign(Activity detail, AlertDialog dialog, byte[] jpg) throws Exception {
        // The positive button confirms the dialog's choices, and SignActivity must be started
        // next.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent pad = AppTestSupport.nextStarted(detail);
        assertEquals(SignActivity.class.getName(), pad.getComponent().getClassName());
        // nanoTime keeps file names distinct when one test signs more than once.
        File file = new File(tmp.getRoot(), "sign" + System.nanoTime() + ".jpg");
        Files.write(file.toPath(), jpg);
        // The signature returns through the bitmap_path extra, pointing at the jpg just written.
        shadowOf(detail).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("bitmap_path", file.getPath()));
    }
}
