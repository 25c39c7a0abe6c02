/*
 * Checks the farm picker SelectFarmsActivity against the test backend. One test adds three farms
 * whose names begin with different kinds of characters, then checks the list order, the sort
 * letters, the section headings and a touch on the SideBar. The other turns the network off and
 * checks that typing and touching the bar leave the list with no adapter. The farm helper clones
 * the first seeded farm, so added rows keep all of its other fields and change only id and name.
 */
package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.customviews.SideBar;
import com.solraren.saasyzjg.model.EasyFarms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The farm picker sorts the collector's farms by pinyin initial and its letter bar jumps to a letter. */
@RunWith(RobolectricTestRunner.class)
public class SelectFarmsActivityTest {

    @Test
    public void farmsSortByPinyinAndLetterBarJumps() {
        BackendServer server = AppTestSupport.backend();
        JsonArray farms = server.table("farms");
        JsonObject model = farms.get(0).getAsJsonObject();
        // Three added names: one sorting under A, one under B, and one starting with a digit,
        // which has no letter and is expected last under '#'.
        farms.add(farm(model, "F901", "北河养殖场"));
        farms.add(farm(model, "F902", "8号猪场"));
        farms.add(farm(model, "F903", "安平养殖场"));
        // The picker is built after login, since it loads the logged-in collector's farms.
        AppTestSupport.login("col", "col123");

        // setup() takes the activity through create, start and resume, so its views and first
        // request exist when it returns.
        SelectFarmsActivity picker = Robolectric.buildActivity(SelectFarmsActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
        // More than three rows means the three added farms plus at least one seeded farm have
        // arrived.
        AppTestSupport.waitFor("the farm list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);

        // A, B, then the 滦南县 farms (L) in the order served, and the name without a letter last under "#".
        List<String> names = new ArrayList<>();
        // Joins each row's sort letter so the whole order can be checked with one regular
        // expression.
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            EasyFarms f = (EasyFarms) list.getAdapter().getItem(i);
            names.add(f.getName());
            letters.append(f.getSortLetters());
        }
        assertEquals("安平养殖场", names.get(0));
        assertEquals("北河养殖场", names.get(1));
        assertEquals("8号猪场", names.get(names.size() - 1));
        // 'ABL+#' means exactly one A, one B, one or more L rows, then a single '#' at the end; on
        // failure the message shows the actual letters.
        assertTrue(letters.toString(), letters.toString().matches("ABL+#"));
        // The letter heading shows on the first farm of each letter only.
        View row = list.getAdapter().getView(2, null, list);
        // Position 2 is the first L farm, so its heading reads 'L'; the next check needs position
        // 3 to be another L farm, whose heading is GONE.
        assertEquals("L", ((TextView) row.findViewById(R.id.catalog)).getText().toString());
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.catalog).getVisibility());

        // Touching "#" on the letter bar shows the letter and moves the list to the farm under it.
        SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
        // y is (b.length − 0.5)/b.length of the bar's height, the middle of the last of b.length
        // equal slices; with a length of 27 and a height of 540 that is 540 × 26.5 / 27 = 530.
        float y = bar.getHeight() * (SideBar.b.length - 0.5f) / SideBar.b.length;
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN alone must both show the overlay letter and move the list, since ACTION_UP
        // is sent only after these checks.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView shown = (TextView) picker.findViewById(R.id.dialog);
        assertEquals("#", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The selected position is the last row, the farm under '#'.
        assertEquals(names.size() - 1, list.getSelectedItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Lifting the finger hides the overlay as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, shown.getVisibility());
    }

    /** Without network no list arrives; typing a search and touching the letter bar then change nothing. */
    @Test
    public void searchBeforeTheListArrives() {
        AppTestSupport.backend();
        AppTestSupport.login("col", "col123");
        // The active network is cleared after login but before the picker is built, so the picker
        // starts with no farm list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SelectFarmsActivity picker = Robolectric.buildActivity(SelectFarmsActivity.class).setup().get();
        ((EditText) picker.findViewById(R.id.filter_edit)).setText("安");
        SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
        long now = SystemClock.uptimeMillis();
        // Touches the middle of the bar; the test only needs this not to throw and the list to
        // stay without an adapter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
        assertNull(((ListView) picker.findViewById(R.id.country_lvcountry)).getAdapter());
    }

    private static JsonObject farm(JsonObject model, String id, String name) {
        // deepCopy leaves the seeded row untouched, so each added farm is independent of it and of
        // the others.
        JsonObject f = model.deepCopy();
        f.addProperty("id", id);
        f.addProperty("name", name);
        return f;
    }
}
