/*
 * Tests Bluetooth printing against a StandInPrinter that is paired as a device and records each
 * receipt it receives as bytes. setUp clears the app's static printer state and grants the
 * Bluetooth permissions, so every test starts with no printer set. The settings test connects by
 * tapping the paired list, first while the printer does not answer. The three receipt tests reach
 * a detail screen through rowTap and call printFrom. printFrom goes through print settings,
 * confirms the print, waits for one receipt and checks its byte framing before returning the
 * receipt's text.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.nextStarted;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.waitShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseApplication;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.PrintColl;
import com.solraren.saasyzjg.model.TransList;
import com.solraren.saasyzjg.printer.PrinterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import backend.BackendServer;
import printerstub.StandInPrinter;

/** Printing jobs: connecting the paired Bluetooth printer and printing the receipts of the detail screens. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    /**
     * Byte sequences searched for in a receipt: ESC_STAR_24 must occur after the point where
     * FS_DOT is found.
     */
    private static final byte[] FS_DOT = {0x1C, 0x2E};
    private static final byte[] ESC_STAR_24 = {0x1B, 0x2A, 0x27};
    /**
     * Must be the receipt's last three bytes.
     */
    private static final byte[] FF_ESC_AT = {0x0C, 0x1B, 0x40};

    /**
     * Both are replaced in setUp for each test.
     */
    private BackendServer server;
    private StandInPrinter printer;

    @Before
    public void setUp() {
        server = AppTestSupport.backend();
        // A fresh process: the app keeps its printer choice in these statics for the life of the process.
        ReflectionHelpers.setStaticField(PrinterManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BaseApplication.class, "helper", null);
        // Granted on the shadow application so the app's Bluetooth connect and scan calls are not
        // refused for missing runtime permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        // The name and address given here are what the paired list and the connected label must
        // show.
        printer = new StandInPrinter("BTP-P32", "00:11:22:AA:BB:CC", StandInPrinter.TYPE_DOT24).pairAndStart();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
        printer.stop();
    }

    /** The search button looks for printers; the paired printer is listed; one that does not answer shows the failure, then it connects. */
    @Test
    public void printSettingsConnectsThePairedPrinter() {
        AppTestSupport.login("col", "col123");
        // The detail screens open print settings with a plain intent when no printer is set.
        PrintSettingActivity settings = open(PrintSettingActivity.class, new Intent());
        settings.findViewById(R.id.btn_bluetooth_search).performClick();
        // The search button must start discovery on the default adapter.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // With the printer not answering, the tap fails, shows the failure toast and leaves the
        // label at no connected device.
        printer.setAnswering(false);
        tapPairedPrinter(settings);
        waitFor("the failure toast", () -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未连接设备", text(settings, R.id.tv_connected_dev));

        printer.setAnswering(true);
        tapPairedPrinter(settings);
        waitFor("the connected toast", () -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once connected, the label shows the name and address on two lines.
        assertEquals("已连接设备：Name：BTP-P32\nMac：00:11:22:AA:BB:CC", text(settings, R.id.tv_connected_dev));
        settings.findViewById(R.id.iv_printsetting_back).performClick();
        assertTrue(settings.isFinishing());

        // A new settings screen still shows the connection because the choice lives in the statics
        // that only setUp clears.
        PrintSettingActivity again = open(PrintSettingActivity.class, new Intent());
        assertEquals("已连接设备：Name：BTP-P32\nMac：00:11:22:AA:BB:CC", text(again, R.id.tv_connected_dev));
    }

    /** A collection record's receipt from CollPigDetailActivity, after print settings when no printer is set. */
    @Test
    public void collectionDetailPrintsItsReceipt() {
        MainTabActivity main = AppTestSupport.login("col", "col123");
        CollPigDetailActivity detail = rowTap(main, R.id.tab_rbo_bingsizhu_dengji, R.id.pullPushListView_dead_zhu, "CR01",
                CollPigDetailActivity.class);

        // 4 makes printFrom also wait for the fourth signature picture, which the transport
        // receipt (3) does not need.
        String text = printFrom(detail, () -> detail.printColl, 4);
        assertTrue(text, text.contains("滦南县宏达养殖场"));
        // The spaces-plus patterns allow any padding between the receipt's columns.
        assertTrue(text, Pattern.compile("育肥猪 +3 +难产").matcher(text).find());
        assertTrue(text, text.contains("130224000000001,130224000000002,130224000000003"));
    }

    /** A big-farm batch record's receipt from CollPigBatchDetailActivity. */
    @Test
    public void batchDetailPrintsItsReceipt() {
        MainTabActivity main = AppTestSupport.login("bigcol", "bigcol123");
        CollPigBatchDetailActivity detail = rowTap(main, R.id.tab_rbo_bingsizhu_dengji, R.id.pullPushListView_dead_zhu, "CR02",
                CollPigBatchDetailActivity.class);

        String text = printFrom(detail, () -> detail.printColl, 4);
        assertTrue(text, text.contains("沧县正大规模猪场"));
        assertTrue(text, Pattern.compile("育肥猪 +12 +中暑").matcher(text).find());
    }

    /** A load the inspector signed off through the app: its detail shows the vet's signature and prints the transport receipt. */
    @Test
    public void loadingDetailPrintsItsTransportReceipt() throws IOException {
        MainTabActivity inspector = AppTestSupport.login("dj", "dj1234");
        inspector.findViewById(R.id.tab_dongjian_zhuangche).performClick();
        ListView loads = AppTestSupport.list(inspector, R.id.pullPushListView_zhuangche_list);
        AppTestSupport.waitForRows(loads, R.id.textView_farm_name, Arrays.asList("冀B12345", "冀B12345", "冀B67890"));
        // The inspector signs off the first load so that a vet signature exists when the collector
        // later opens a load's detail.
        SuperviseData.signOff(inspector, loads, 0, SuperviseData.signature(), "GZ20261211001");
        // Screens are closed before logging in again as the collector.
        AppTestSupport.closeAll();

        MainTabActivity main = AppTestSupport.login("col", "col123");
        ZhuangcheDetailActivity detail = rowTap(main, R.id.tab_rbo_zhuangche_dengji, R.id.pullPushListView_zhuangche_list, "T02",
                ZhuangcheDetailActivity.class);
        waitShown("the vet signature on screen", () -> ((ImageView) detail.findViewById(R.id.imageview_shouyi)).getDrawable() != null);

        String text = printFrom(detail, () -> detail.printColl, 3);
        assertTrue(text, text.contains("滦南县倴城收集点"));
        // The load's 2 head, put on the car on 2026-12-11.
        assertTrue(text, Pattern.compile(" 2 +2026 +12 +11 +2026 +12 +11 +2026 +12 +11\\s").matcher(text).find());
    }

    /**
     * Taps 打印 once the screen has its print data: with no printer set it sends the user to print
     * settings, where the paired printer is connected; back on the screen the receipt is printed.
     * Returns the receipt's text after checking its signature strip and closing form feed.
     */
    private String printFrom(Activity detail, Supplier<PrintColl> data, int signatures) {
        // Printing is tried only after the screen has loaded its print data and signature
        // pictures; pic4 is required only when four signatures are asked for.
        waitShown("the print data and its signatures", () -> data.get() != null && data.get().getPic1() != null
                && data.get().getPic2() != null && data.get().getPic3() != null
                && (signatures < 4 || data.get().getPic4() != null));
        // With no printer set, the first tap only toasts and starts print settings.
        detail.findViewById(R.id.textView_top_right).performClick();
        assertEquals("请首先设置打印机", ShadowToast.getTextOfLatestToast());
        Intent settingsIntent = nextStarted(detail);
        assertEquals(PrintSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        PrintSettingActivity settings = open(PrintSettingActivity.class, settingsIntent);
        tapPairedPrinter(settings);
        waitFor("the printer connected", () -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        settings.findViewById(R.id.iv_printsetting_back).performClick();

        // The second tap, now with a printer set, asks for confirmation, and the positive button
        // starts the print.
        detail.findViewById(R.id.textView_top_right).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要进行打印操作吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The spinner must show while printing and be gone after the single receipt has arrived.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        waitFor("the receipt at the printer", () -> printer.receipts().size() == 1);
        waitFor("the spinner closed", () -> !spinner.isShowing());

        byte[] receipt = printer.receipts().get(0);
        // Searches for ESC_STAR_24 starting from where FS_DOT is found, so the check fails if the
        // strip sequence only occurs before it.
        int strip = StandInPrinter.indexOf(receipt, ESC_STAR_24, StandInPrinter.indexOf(receipt, FS_DOT, 0));
        assertTrue("the signature strip follows the text", strip > 0);
        // Copies the last three bytes; a receipt shorter than three bytes throws here.
        assertArrayEquals("the closing form feed", FF_ESC_AT, Arrays.copyOfRange(receipt, receipt.length - 3, receipt.length));
        return StandInPrinter.text(receipt);
    }

    private void tapPairedPrinter(PrintSettingActivity settings) {
        ListView paired = (ListView) settings.findViewById(R.id.lv_paired_devices);
        // Makes the ListView build its rows so a Robolectric item click reaches the adapter's
        // item.
        shadowOf(paired).populateItems();
        assertEquals("Name：BTP-P32\nMac：00:11:22:AA:BB:CC", paired.getAdapter().getItem(0));
        shadowOf(paired).performItemClick(0);
    }

    /** Shows a tab of the main screen, taps the row of the record on its list and opens the screen the row starts. */
    private <T extends Activity> T rowTap(MainTabActivity main, int tabId, int listId, String id, Class<T> screen) {
        main.findViewById(tabId).performClick();
        ListView[] shown = {null};
        int[] row = {-1};
        // Polls until the list holds a CollRecord or TransList with the id and records its
        // position; && binds before ||, so either type can match.
        waitFor("the row of " + id, () -> {
            ListView list = shown[0] = (ListView) main.findViewById(listId);
            for (int p = 0; list != null && list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
                Object item = list.getAdapter().getItem(p);
                if (item instanceof CollRecord && id.equals(((CollRecord) item).getId())
                        || item instanceof TransList && id.equals(((TransList) item).getId())) {
                    row[0] = p;
                    return true;
                }
            }
            return false;
        });
        ListView list = shown[0];
        // Pops every intent already queued so that nextStarted below returns only the one the row
        // click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Only what the row starts counts.
        }
        // The row's own view from getView is passed as the clicked view.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        Intent started = nextStarted(main);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return open(screen, started);
    }
}
