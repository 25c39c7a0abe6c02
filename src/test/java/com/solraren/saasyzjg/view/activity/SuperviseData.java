/*
 * Seeds the backend's JSON tables directly for the inspector tests and drives a load sign-off.
 * backend empties the collection records and loads and keeps only farms F001 to F003 of department
 * 101. record and load then add rows shaped like the collector's forms, and load also marks each
 * listed record with the load's id. signOff runs the inspector's load screen, writing a jpg and
 * handing it back as the signature pad's result; signature builds that jpg.
 */
package com.solraren.saasyzjg.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;
import com.solraren.saasyzjg.R;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

/** What the inspector's tests share: collection records and loads as the collector's forms store them. */
final class SuperviseData {
    /**
     * Formatted once when the class loads, in the default time zone and the same pattern as the
     * seeded dates.
     */
    static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    private SuperviseData() {
    }

    /** The backend as seeded, with no collection records or loads, and of department 101 only farms F001 to F003, so counts are the test's own. */
    static BackendServer backend() {
        BackendServer server = AppTestSupport.backend();
        JsonArray records = server.table("collrecords");
        // Empties the array that table returns, one element at a time from the front.
        while (records.size() > 0) {
            records.remove(0);
        }
        JsonArray loads = server.table("transports");
        while (loads.size() > 0) {
            loads.remove(0);
        }
        JsonArray farms = server.table("farms");
        // Walks backwards so a removal does not shift indices still to be visited: removing index
        // 5 leaves 0 to 4 in place.
        for (int i = farms.size() - 1; i >= 0; i--) {
            JsonObject f = farms.get(i).getAsJsonObject();
            // matches needs the whole id to fit, so only F001, F002 and F003 survive; farms of
            // other departments are all kept.
            if (f.get("departmentid").getAsString().equals("101") && !f.get("id").getAsString().matches("F00[123]")) {
                farms.remove(i);
            }
        }
        return server;
    }

    /** Stores a collection record that collector "col" (department 101) made at the farm, with one ear tag per head for pigs. */
    static JsonObject record(BackendServer server, String id, String farmid, String animal, int dead, String when) {
        // Keeps the last farm with the id; an unknown farmid leaves null, and the name lookup
        // below throws NullPointerException.
        JsonObject farm = null;
        for (int i = 0; i < server.table("farms").size(); i++) {
            JsonObject f = server.table("farms").get(i).getAsJsonObject();
            farm = f.get("id").getAsString().equals(farmid) ? f : farm;
        }
        // Only these two animals count as pigs and get ear tags.
        boolean pig = animal.equals("育肥猪") || animal.equals("母猪");
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("departmentid", "101");
        c.addProperty("userid", "1");
        c.addProperty("farmid", farmid);
        c.addProperty("farmname", farm.get("name").getAsString());
        c.addProperty("farmtype", "1");
        c.addProperty("collectiondate", when);
        // 育肥猪 maps to "3", 母猪 to "4", and any other animal to "6".
        c.addProperty("AnimalId", animal.equals("育肥猪") ? "3" : animal.equals("母猪") ? "4" : "6");
        c.addProperty("AnimalInfo", animal);
        c.addProperty("deathnumber", String.valueOf(dead));
        // 50 per head, so 3 dead give "150".
        c.addProperty("deathweight", String.valueOf(dead * 50));
        c.addProperty("weight", "0");
        // Left empty for pigs; for other animals it holds the dead count, e.g. "2".
        c.addProperty("checkpig", pig ? "" : String.valueOf(dead));
        c.addProperty("deathreason", "难产");
        c.addProperty("deathreasonid", "2");
        c.addProperty("remark", "");
        // Copied from the farm row; a farm without these fields throws NullPointerException.
        c.addProperty("isslaughterhouse", farm.get("IsSlaughterhouse").getAsString());
        c.addProperty("isbuyinsurance", farm.get("isbuyinsurance").getAsString());
        c.addProperty("insuranceID", farm.get("insurance").getAsString());
        c.addProperty("insurancenum", "0");
        // File names are built from the id, so CV8a gives CV8acoll.jpg.
        c.addProperty("collectionsign", id + "coll.jpg");
        c.addProperty("farmsign", id + "farm.jpg");
        c.addProperty("VeterinarySign", "");
        c.addProperty("photo", id + "a.jpg");
        c.addProperty("cladress", "");
        c.addProperty("isCollectionTransport", "");
        JsonArray tags = new JsonArray();
        // Runs only for pigs, one tag per head from 1: for i = 2 the tag is id-2 with number
        // 130224000000102.
        for (int i = 1; pig && i <= dead; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("EarTagId", id + "-" + i);
            tag.addProperty("EarTagNumber", String.valueOf(130224000000100L + i));
            tag.addProperty("Length", 90);
            tag.addProperty("Weight", 50.0);
            tag.addProperty("state", false);
            tags.add(tag);
        }
        c.add("eartaglist", tags);
        server.table("collrecords").add(c);
        return c;
    }

    /** Stores a load that collector "col" put on a car (C01 冀B12345 or C02 冀B67890) with the given collection records. */
    static JsonObject load(BackendServer server, String id, String car, String when, int number, String weight, String collids, String unloadid) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("carsid", car);
        // The car number is read from the cars table row of the given car id.
        t.addProperty("carsnumber", AppTestSupport.row(server, "cars", car).get("carnumber").getAsString());
        t.addProperty("departmentid", "101");
        t.addProperty("userid", "1");
        t.addProperty("username", "张收集");
        t.addProperty("trandate", when);
        t.addProperty("trannumber", String.valueOf(number));
        t.addProperty("transportweight", weight);
        t.addProperty("collids", collids);
        t.addProperty("collsign", id + "coll.jpg");
        t.addProperty("driversign", id + "driver.jpg");
        t.addProperty("VeterinarySign", "");
        t.addProperty("tranphoto", id + "a.jpg");
        t.addProperty("auditnumber", "");
        t.addProperty("remark", "");
        t.addProperty("unloadid", unloadid);
        server.table("transports").add(t);
        // Empty pieces are skipped, so "" or a trailing comma marks nothing; each listed record
        // gets the load's id as isCollectionTransport.
        for (String c : collids.split(",")) {
            if (!c.isEmpty()) {
                AppTestSupport.row(server, "collrecords", c).addProperty("isCollectionTransport", id);
            }
        }
        return t;
    }

    /**
     * The inspector signs off a load: taps its row of the 装车 list, signs the vet's box (the pad hands back the jpg),
     * enters the tracking code and saves; DJZhuangcheActivity closes saying 保存成功 and is returned.
     */
    static DJZhuangcheActivity signOff(MainTabActivity main, ListView list, int row, byte[] jpg, String code) throws IOException {
        AppTestSupport.tapRow(list, row);
        DJZhuangcheActivity load = AppTestSupport.open(DJZhuangcheActivity.class, AppTestSupport.nextStarted(main));
        // The load's detail counts as loaded once its transport field is not empty.
        AppTestSupport.waitFor("the load's detail", () -> !AppTestSupport.text(load, R.id.editText_trans).isEmpty());

        // The signature pad is not run; the jpg is written under external storage with a nanoTime
        // name so repeated sign-offs do not overwrite each other, and its path is returned as the
        // pad's bitmap_path result.
        load.findViewById(R.id.imageview_shouyi).performClick();
        Intent pad = AppTestSupport.nextStarted(load);
        assertEquals(SignActivity.class.getName(), pad.getComponent().getClassName());
        File file = new File(Environment.getExternalStorageDirectory(), "Saitron/sign/vet" + System.nanoTime() + ".jpg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), jpg);
        shadowOf(load).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("bitmap_path", file.getPath()));
        ((EditText) load.findViewById(R.id.editText_trans_audit)).setText(code);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        load.findViewById(R.id.textView_top_right).performClick();
        // Saving finishes the screen, and the test then expects the success toast.
        AppTestSupport.waitFor("the sign-off to finish", load::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        return load;
    }

    /** A small drawn signature as the signature pad saves it (a jpg). */
    static byte[] signature() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // A new TYPE_INT_RGB image starts all black; it is encoded to jpg bytes in memory.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            // The checked exception is rethrown as AssertionError so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }
}
