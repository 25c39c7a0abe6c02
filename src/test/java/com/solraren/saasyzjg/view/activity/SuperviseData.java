package com.solraren.saasyzjg.view.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solraren.saasyzjg.AppTestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

/** What the inspector's tests share: collection records and loads as the collector's forms store them. */
final class SuperviseData {
    static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    private SuperviseData() {
    }

    /** The backend as seeded, with no collection records or loads, and of department 101 only farms F001 to F003, so counts are the test's own. */
    static BackendServer backend() {
        BackendServer server = AppTestSupport.backend();
        JsonArray records = server.table("collrecords");
        while (records.size() > 0) {
            records.remove(0);
        }
        JsonArray loads = server.table("transports");
        while (loads.size() > 0) {
            loads.remove(0);
        }
        JsonArray farms = server.table("farms");
        for (int i = farms.size() - 1; i >= 0; i--) {
            JsonObject f = farms.get(i).getAsJsonObject();
            if (f.get("departmentid").getAsString().equals("101") && !f.get("id").getAsString().matches("F00[123]")) {
                farms.remove(i);
            }
        }
        return server;
    }

    /** Stores a collection record that collector "col" (department 101) made at the farm, with one ear tag per head for pigs. */
    static JsonObject record(BackendServer server, String id, String farmid, String animal, int dead, String when) {
        JsonObject farm = null;
        for (int i = 0; i < server.table("farms").size(); i++) {
            JsonObject f = server.table("farms").get(i).getAsJsonObject();
            farm = f.get("id").getAsString().equals(farmid) ? f : farm;
        }
        boolean pig = animal.equals("育肥猪") || animal.equals("母猪");
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("departmentid", "101");
        c.addProperty("userid", "1");
        c.addProperty("farmid", farmid);
        c.addProperty("farmname", farm.get("name").getAsString());
        c.addProperty("farmtype", "1");
        c.addProperty("collectiondate", when);
        c.addProperty("AnimalId", animal.equals("育肥猪") ? "3" : animal.equals("母猪") ? "4" : "6");
        c.addProperty("AnimalInfo", animal);
        c.addProperty("deathnumber", String.valueOf(dead));
        c.addProperty("deathweight", String.valueOf(dead * 50));
        c.addProperty("weight", "0");
        c.addProperty("checkpig", pig ? "" : String.valueOf(dead));
        c.addProperty("deathreason", "难产");
        c.addProperty("deathreasonid", "2");
        c.addProperty("remark", "");
        c.addProperty("isslaughterhouse", farm.get("IsSlaughterhouse").getAsString());
        c.addProperty("isbuyinsurance", farm.get("isbuyinsurance").getAsString());
        c.addProperty("insuranceID", farm.get("insurance").getAsString());
        c.addProperty("insurancenum", "0");
        c.addProperty("collectionsign", id + "coll.jpg");
        c.addProperty("farmsign", id + "farm.jpg");
        c.addProperty("VeterinarySign", "");
        c.addProperty("photo", id + "a.jpg");
        c.addProperty("cladress", "");
        c.addProperty("isCollectionTransport", "");
        JsonArray tags = new JsonArray();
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
        for (String c : collids.split(",")) {
            if (!c.isEmpty()) {
                AppTestSupport.row(server, "collrecords", c).addProperty("isCollectionTransport", id);
            }
        }
        return t;
    }

    /** A small drawn signature as the signature pad saves it (a jpg). */
    static byte[] signature() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
