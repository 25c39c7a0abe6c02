/*
 * Opens the collection form through AppTestSupport against the test backend and checks it from
 * outside. Reflection proves that every View field CollPigActivity declares was bound when the
 * screen opened. A simulated location fix is then checked to reach both the address view and the
 * form's latitude, longitude and address fields. The After hook closes all screens so that tests
 * do not share activities.
 */
package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The collector's collection form as the 病死猪登记 tab opens it: its views, and the device's location in it. */
@RunWith(RobolectricTestRunner.class)
public class CollectFormDeviceTest {

    @After
    public void closeScreens() {
        AppTestSupport.closeAll();
    }

    @Test
    public void formOpensWithEveryViewFound() throws Exception {
        AppTestSupport.backend();
        CollPigActivity form = AppTestSupport.openCollectForm();
        int views = 0;
        // getDeclaredFields lists only fields declared on CollPigActivity itself, not inherited
        // ones; a null View field fails with that field's name as the message.
        for (Field field : CollPigActivity.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(form));
                views++;
            }
        }
        // Keeps the loop from passing vacuously if hardly any View fields were found.
        assertTrue(views > 40);
        // The photo grid holds the four sample shots and the add cell.
        assertEquals(5, ((GridView) form.findViewById(R.id.allPic)).getCount());
    }

    @Test
    public void locationFixArrivesAsPositionAndAddress() {
        AppTestSupport.backend();
        CollPigActivity form = AppTestSupport.openCollectForm();
        AppTestSupport.locate(form, form.mLocationClient, 39.5, 118.68, "河北省唐山市滦南县倴城镇", "倴城镇政府");
        // Polls because the fix reaches the screen later; the expected text joins the address and
        // the place name passed to locate.
        AppTestSupport.waitFor("the address on the form", () -> ((TextView) form.findViewById(R.id.location_test))
                .getText().toString().equals("河北省唐山市滦南县倴城镇在倴城镇政府附近"));
        // Coordinates are kept as strings: 39.5 is stored as "39.5".
        assertEquals("39.5", form.latitude);
        assertEquals("118.68", form.longitude);
        assertEquals("河北省唐山市滦南县倴城镇在倴城镇政府附近", form.address);
    }
}
