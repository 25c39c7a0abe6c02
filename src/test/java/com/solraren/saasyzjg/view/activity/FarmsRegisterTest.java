/*
 * Logs in as the collector, opens the farm registration form from the farm tab and checks that the
 * form refuses to submit until an address has been picked in SelectAddressActivity. After the
 * save, the backend's farms table is searched for the stored fields. The main screen is then
 * handed the form's result by hand and must list the new farm. pickArea drives the picker one
 * level per name and passes its answer back to the form, while areaName and find read the picker's
 * and the farm list's adapter items.
 */
package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.Farms;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The collector registers a farm from the farm tab; the form refuses a farm without an address. */
@RunWith(RobolectricTestRunner.class)
public class FarmsRegisterTest {

    @Test
    public void registeredFarmIsStoredAndListed() {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("col", "col123");
        Intent open = AppTestSupport.startFromTab(main, R.id.tab_rbo_yangzhichang_guanli, R.id.farm_add);
        TextView total = (TextView) AppTestSupport.page(main, R.id.textView_farm_total);
        // The total label must equal the number of department 101 rows in the backend; the count
        // sits in a one-element array because the lambda may only change an element of an
        // effectively final array, so three matching rows mean the label must read "3".
        int[] farms = {0};
        server.table("farms").forEach(e -> farms[0] += "101".equals(e.getAsJsonObject().get("departmentid").getAsString()) ? 1 : 0);
        AppTestSupport.waitFor("the farm counts", () -> String.valueOf(farms[0]).equals(total.getText().toString()));
        FarmsRegisterActivity form = AppTestSupport.open(FarmsRegisterActivity.class, open);
        // Fields are filled only once the init content layout is visible, which the test treats as
        // the form's lookups having loaded.
        AppTestSupport.waitFor("the form's lookups", () -> form.findViewById(R.id.linearLayout_init_content).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.editText_yangzhi)).setText("滦南县新丰养殖场");
        ((EditText) form.findViewById(R.id.editText_fuzeren)).setText("王新丰");
        ((EditText) form.findViewById(R.id.editText_dianhua1)).setText("13900000009");
        // Tapping the animal row opens a list dialog; picking position 0 is stored below as animal
        // "1".
        form.findViewById(R.id.tablerow_animal).performClick();
        AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
        kinds.getListView().performItemClick(null, 0, 0); // 猪
        ((EditText) form.findViewById(R.id.editText_cunlan_count1)).setText("120");
        ((EditText) form.findViewById(R.id.editText_cunlan_count2)).setText("15");

        // No address is picked yet, so the submit stops at the address toast instead of saving.
        form.findViewById(R.id.button_submit_operate).performClick();
        assertEquals("请选择养殖场地址！", ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work so the form has settled before the picker is opened.
        shadowOf(Looper.getMainLooper()).idle();

        pickArea(form, "河北省", "唐山市", "滦南县", "胡各庄镇");
        // The address label joins the four picked names with no separator.
        assertEquals("河北省唐山市滦南县胡各庄镇", ((TextView) form.findViewById(R.id.textView_address)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.button_submit_operate).performClick();
        // The submit opens a confirm dialog whose button has this id; clicking it sends the farm.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_download_newapk).performClick();
        AppTestSupport.waitFor("the farm to be saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Keeps the last row with the new name; farm stays null if none matches, and the first
        // assertion then throws NullPointerException.
        JsonObject farm = null;
        for (com.google.gson.JsonElement e : server.table("farms")) {
            farm = "滦南县新丰养殖场".equals(e.getAsJsonObject().get("name").getAsString()) ? e.getAsJsonObject() : farm;
        }
        assertEquals("滦南县新丰养殖场", farm.get("name").getAsString());
        assertEquals("130224102", farm.get("areaid").getAsString());
        assertEquals("1", farm.get("animal").getAsString());
        assertEquals("120", farm.get("pigamount").getAsString());
        assertEquals("101", farm.get("departmentid").getAsString());

        AppTestSupport.back();
        // The result is delivered by hand with receiveResult against the same intent the tab
        // started, so the main screen can refresh its farm list.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ListView list = (ListView) AppTestSupport.page(main, R.id.pullPushListView_farms_list);
        AppTestSupport.waitFor("the new farm in the list", () -> find(list, "滦南县新丰养殖场") != null);
        assertEquals("王新丰", find(list, "滦南县新丰养殖场").getContacts());
        // A newly registered farm is listed as uninsured.
        assertEquals("未投保", find(list, "滦南县新丰养殖场").getIsbuyinsurance());
    }

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    /** Drives the address picker the form opens through the given area names, and hands its answer back. */
    static void pickArea(Activity form, String... names) {
        form.findViewById(R.id.farm_address).performClick();
        // The intent the address row started is opened as its own activity.
        Intent pick = AppTestSupport.nextStarted(form);
        SelectAddressActivity picker = AppTestSupport.open(SelectAddressActivity.class, pick);
        for (String name : names) {
            // Each name is awaited because every click refills the same list with the next level's
            // areas; the index is reset on each poll, and if a name appears twice the last
            // position wins.
            int[] at = {-1};
            AppTestSupport.waitFor("area " + name, () -> {
                ListView areas = (ListView) picker.findViewById(R.id.listView_sheng);
                at[0] = -1;
                for (int i = 0; areas != null && areas.getAdapter() != null && i < areas.getAdapter().getCount(); i++) {
                    if (name.equals(areaName(areas.getAdapter().getItem(i)))) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            });
            ListView areas = (ListView) picker.findViewById(R.id.listView_sheng);
            areas.performItemClick(null, at[0], at[0]);
            // Lets the click's work run before the next level is searched.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The top-right button confirms the choice; the picker's result code and intent are then
        // handed to the form against the intent it started.
        picker.findViewById(R.id.textView_top_right).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String areaName(Object area) {
        // An item that is not an AreaBean throws ClassCastException.
        return ((com.solraren.saasyzjg.model.AreaBean) area).getAreaName();
    }

    private static Farms find(ListView list, String name) {
        // Returns null when the list has no adapter or no Farms item with that name; other item
        // types are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Farms && name.equals(((Farms) item).getName())) {
                return (Farms) item;
            }
        }
        return null;
    }
}
