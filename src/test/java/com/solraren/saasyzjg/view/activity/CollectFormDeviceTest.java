package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

/** The collector's collection form as the 病死猪登记 tab opens it: its views, and the device's location in it. */
@RunWith(RobolectricTestRunner.class)
public class CollectFormDeviceTest {

    @After
    public void closeMainScreen() {
        AppTestSupport.closeMainScreen();
    }

    /** Logs in as the collector and opens the new-record form from the 病死猪登记 tab's add button. */
    public static CollPigActivity openCollectForm() {
        AppTestSupport.backend();
        Intent form = AppTestSupport.startFromTab(AppTestSupport.login("col", "col123"),
                R.id.tab_rbo_bingsizhu_dengji, R.id.dengji_add);
        assertEquals(CollPigActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(CollPigActivity.class, form).setup().get();
    }

    /** The device reports a fix at the given place, and the geocoder names it. */
    public static void setLocation(CollPigActivity form, double latitude, double longitude, String line, String feature) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setFeatureName(feature);
        shadowOf(form.mLocationClient.geocoder).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
    }

    @Test
    public void formOpensWithEveryViewFound() throws Exception {
        CollPigActivity form = openCollectForm();
        int views = 0;
        for (Field field : CollPigActivity.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(form));
                views++;
            }
        }
        assertTrue(views > 40);
        // The photo grid holds the four sample shots and the add cell.
        assertEquals(5, ((GridView) form.findViewById(R.id.allPic)).getCount());
    }

    @Test
    public void locationFixArrivesAsPositionAndAddress() {
        CollPigActivity form = openCollectForm();
        setLocation(form, 39.5, 118.68, "河北省唐山市滦南县倴城镇", "倴城镇政府");
        AppTestSupport.waitFor("the address on the form", () -> ((TextView) form.findViewById(R.id.location_test))
                .getText().toString().equals("河北省唐山市滦南县倴城镇在倴城镇政府附近"));
        assertEquals("39.5", form.latitude);
        assertEquals("118.68", form.longitude);
        assertEquals("河北省唐山市滦南县倴城镇在倴城镇政府附近", form.address);
    }
}
