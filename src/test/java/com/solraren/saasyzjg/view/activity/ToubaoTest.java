/*
 * Walks the collector's policy form from the 投保 tab under Robolectric. It opens ToubaoActivity
 * from the tab's add control, fills every field through AppTestSupport helpers and the shadow
 * dialogs, submits, and then reads the new row straight from the backend's insurancerecords table.
 * Next, main receives RESULT_OK for the same intent that started the form, the tab is shown again,
 * and the list is checked. pickDate drives the date picker, and policy finds the first Toubao item
 * among the list adapter's entries.
 */
package com.solraren.saasyzjg.view.activity;

import static com.solraren.saasyzjg.AppTestSupport.submitAndConfirm;
import static com.solraren.saasyzjg.AppTestSupport.addPhoto;
import static com.solraren.saasyzjg.AppTestSupport.waitFor;
import static com.solraren.saasyzjg.AppTestSupport.click;
import static com.solraren.saasyzjg.AppTestSupport.open;
import static com.solraren.saasyzjg.AppTestSupport.pickFromList;
import static com.solraren.saasyzjg.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.model.Toubao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

/** The collector adds a sow policy for a farm from the 投保 tab and finds it listed, pending audit. */
@RunWith(RobolectricTestRunner.class)
public class ToubaoTest {

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void policyIsAddedAndListed() throws Exception {
        BackendServer server = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.login("col", "col123");
        Intent add = AppTestSupport.startFromTab(main, R.id.tab_rbo_toubao, R.id.toubao_add);
        ToubaoActivity form = open(ToubaoActivity.class, add);
        // The form is filled only after its content layout is visible, which the wait labels as
        // the insurers having loaded.
        waitFor("the insurers", () -> form.findViewById(R.id.linearlayout_content).getVisibility() == View.VISIBLE);

        // The start is tomorrow and the end one year after it. day is changed in place, so the
        // second pickDate must come after the first one has read it.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        String start = pickDate(form, R.id.toubao_date_start, day);
        day.add(Calendar.YEAR, 1);
        String end = pickDate(form, R.id.toubao_date_end, day);

        // A slaughterhouse takes no insurance: the form refuses it.
        pickFromList(form, R.id.toubao_farm, SelectFarmsActivity.class, "滦南县兴旺屠宰场");
        assertEquals("屠宰场不参与投保功能", ShadowToast.getTextOfLatestToast());
        // After the refusal, the farm field stays empty.
        assertEquals("", text(form, R.id.textView_farms));

        pickFromList(form, R.id.toubao_farm, SelectFarmsActivity.class, "滦南县宏达养殖场");
        waitFor("the farm's insurers", () -> "滦南县宏达养殖场".equals(text(form, R.id.textView_farms)));
        click(form.findViewById(R.id.toubao_animal));
        // 母猪 is stored as animaltype 4 and 否 as Iscontract false, as the assertions on the saved
        // row check.
        AppTestSupport.pick(ShadowAlertDialog.getLatestAlertDialog(), "母猪");
        click(form.findViewById(R.id.toubao_hetongzhu));
        AppTestSupport.pick(ShadowAlertDialog.getLatestAlertDialog(), "否");
        ((EditText) form.findViewById(R.id.editText_toubao_count)).setText("40");
        // Only the insurers of the farm's county (滦南县: I01, I03) are offered.
        waitFor("the county's insurers", () -> ((List<?>) ReflectionHelpers.getField(form, "list")).size() == 2);
        click(form.findViewById(R.id.toubao_baoxiangongsi));
        Dialog wheel = ShadowDialog.getLatestDialog();
        // The wheel's first child holds one TextView per entry. Entries with empty text are
        // skipped, so only the named insurers are compared, in order.
        ViewGroup rows = (ViewGroup) ((ViewGroup) wheel.findViewById(R.id.wheel_view_wv)).getChildAt(0);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = ((TextView) rows.getChildAt(i)).getText().toString();
            if (!name.isEmpty()) {
                offered.add(name);
            }
        }
        assertEquals(Arrays.asList("中华联合", "人保财险"), offered);
        // Confirming without turning the wheel keeps its first entry, which the form shows and
        // later stores as companyid I01.
        click(wheel.findViewById(R.id.textView1_ok));
        assertEquals("中华联合", text(form, R.id.editText_baoxiangongsi));
        addPhoto(form, R.id.allPic);
        submitAndConfirm(form);
        // The stored row is read only once the form is finishing, which is the sign that the
        // submit went through.
        waitFor("the policy to be saved", form::isFinishing);

        // The new policy is taken as the last row of the live insurancerecords table.
        JsonArray policies = server.table("insurancerecords");
        JsonObject policy = policies.get(policies.size() - 1).getAsJsonObject();
        assertEquals("F001", policy.get("farmid").getAsString());
        assertEquals("4", policy.get("animaltype").getAsString());
        assertEquals("40", policy.get("count").getAsString());
        assertEquals("I01", policy.get("companyid").getAsString());
        // start and end are pickDate's unpadded year-month-day texts, compared as the form sent
        // them.
        assertEquals(start, policy.get("insurancetime").getAsString());
        assertEquals(end, policy.get("insuranceendtime").getAsString());
        assertEquals(false, policy.get("Iscontract").getAsBoolean());
        AppTestSupport.assertOverTls(server, "GetSTS", "aliyuncs.com");

        // The list, refreshed on the way back, shows the policy pending audit and counts its sows.
        AppTestSupport.back();
        // main is given RESULT_OK for the intent that started the form before the tab is clicked
        // to show the list again.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        main.findViewById(R.id.tab_rbo_toubao).performClick();
        ListView list = (ListView) AppTestSupport.page(main, R.id.pullPushListView_toubao_list);
        // The sow total must read 40, the count entered on the form, and the adapter must hold a
        // Toubao item before the row is checked.
        waitFor("the policy in the list", () -> "40".equals(text(main, R.id.textView_muzhu)) && policy(list) != null);
        assertEquals("滦南县宏达养殖场", policy(list).getFarmname());
        assertEquals("1", text(main, R.id.textView_farm));
        // Position getHeaderViewsCount() is the first data row after any headers; its state text
        // reads 审核中 for a policy pending audit.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("审核中", ((android.widget.TextView) row.findViewById(R.id.state)).getText().toString());
    }

    /** Taps a date row and sets the day in the date picker it shows; returns the text the form then holds. */
    private static String pickDate(ToubaoActivity form, int rowId, Calendar day) {
        // The picker is the latest dialog the tap opened, and its positive button applies the
        // date. The returned text adds 1 to the zero-based month and pads nothing, so month index
        // 2 and day 5 come out as -3-5 after the year.
        click(form.findViewById(rowId));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the first adapter item that is a Toubao, skipping items of other types. It returns
     * null while the adapter is unset or holds no Toubao, so waitFor can poll it until the list
     * has loaded.
     */
    private static Toubao policy(ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Toubao) {
                return (Toubao) list.getAdapter().getItem(i);
            }
        }
        return null;
    }
}
