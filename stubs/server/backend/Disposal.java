/*
 * Answers the plant-side requests named in register by reading and changing rows of the shared Db
 * tables. The unload requests gather a car's pending transports, which belong to the same plant
 * and have neither unloadid nor newcarnumber set. Saving an unload first clears unloadid on the
 * loads it held, then stamps its id on the chosen ones. Processing saves check the posted count
 * against stock, which stock works out on each call as the department's unloaded totals less its
 * processing records; the per-kind sums come from the closed loads and the processing details. An
 * edited record's own amounts are added back before that check. List requests keep rows of the
 * department that pass matches' day range and audit filter, sort them newest first by date string
 * and cut one page (ps and pi, default 10 and 1). Numbers are read leniently, since dbl takes the
 * first non-empty of several fields and parse turns null, blank or unparseable text into 0.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's part for the treatment plant's endpoints, answering from {@link Db}.
 * Tables: "transports" (loads on a car, "carsid"; pending while "unloadid" and "newcarnumber" are empty;
 * the collector side writes them, with the kinds they carry in "collAnimalDetail"), "unloads" (卸车 records),
 * "processings" (处理 records) and "specials" (特殊处理 records).
 * A plant's stock per animal kind is what its unloads brought in less what its processing records took.
 */
class Disposal {
    private final Db db;

    Disposal(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
        s.route("UnloadRecordInit", this::unloadRecordInit);
        s.route("UnloadRecordList", this::unloadRecordList);
        s.route("UnloadRecordInfo", this::unloadRecordInfo);
        s.route("UnloadRecordEdit", this::unloadRecordEdit);
        s.route("ProcessingList", this::processingList);
        s.route("GetStockInfo", this::getStockInfo);
        s.route("InventoryProcessing", this::inventoryProcessing);
        s.route("SpecialProcessingList", this::specialProcessingList);
        s.route("SpecialProcessing", this::specialProcessing);
        s.route("FindAnimal", this::findAnimal);
    }

    // ---------------------------------------------------------------- unloading (卸车)

    Object unloadRecordInit(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        String dept = r.p("departmentid", "");
        JsonArray cars = new JsonArray();
        JsonArray animals = new JsonArray();
        for (JsonObject car : db.rows("cars")) {
            List<JsonObject> pending = pending(car, dept);
            if (pending.isEmpty()) {
                continue;
            }
            int number = 0;
            double weight = 0;
            JsonArray loads = new JsonArray();
            for (JsonObject t : pending) {
                number += num(t, "trannumber", "transnumber");
                weight += dbl(t, "transportweight", "tranweight", "weight");
                loads.add(collmanage(t));
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", Db.s(car, "id"));
            c.addProperty("carnumber", Db.s(car, "carnumber"));
            c.addProperty("weight", Db.s(car, "weight"));
            c.addProperty("NonTransportNumber", String.valueOf(number));
            c.addProperty("NonTransportWeight", fmt(weight));
            c.add("iscollcar", car.get("iscollcar"));
            c.add("CollectionTransportslist", loads);
            cars.add(c);
            JsonObject a = new JsonObject();
            a.addProperty("Carid", Db.s(car, "id"));
            a.addProperty("carname", Db.s(car, "carnumber"));
            a.add("animallist", animals(pending));
            animals.add(a);
        }
        JsonArray areas = new JsonArray();
        for (JsonObject area : db.rows("areas")) {
            String id = Db.s(area, "ID");
            if (id.length() == 6 && !id.endsWith("00")) {
                JsonObject a = new JsonObject();
                a.addProperty("ID", id);
                a.addProperty("Name", Db.s(area, "AreaName"));
                areas.add(a);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Cars", cars);
        o.add("SourceArea", areas);
        o.add("trananimallist", animals);
        JsonObject d = db.find("departments", "ID", dept);
        o.addProperty("isProcessing", d != null && "true".equals(Db.s(d, "isProcessing")));
        return o;
    }

    Object unloadRecordList(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        String dept = r.p("departmentid", "");
        String car = r.p("carsnumber", "");
        List<JsonObject> rows = new ArrayList<>();
        int number = 0;
        double weight = 0;
        for (JsonObject u : db.rows("unloads")) {
            if (dept.equals(Db.s(u, "departmentid")) && (car.isEmpty() || car.equals(Db.s(u, "carsnumber")))
                    && matches(r, Db.s(u, "trandate"), Db.s(u, "auditnumber"))) {
                rows.add(u);
                number += num(u, "transnumber");
                weight += dbl(u, "TransportActualWeight");
            }
        }
        rows.sort((a, b) -> Db.s(b, "trandate").compareTo(Db.s(a, "trandate")));
        JsonArray list = new JsonArray();
        for (JsonObject u : page(r, rows)) {
            JsonObject t = new JsonObject();
            t.addProperty("id", Db.s(u, "id"));
            t.addProperty("UnloadRecordID", Db.s(u, "id"));
            t.addProperty("carsnumber", Db.s(u, "carsnumber"));
            t.addProperty("trandate", Db.s(u, "trandate"));
            t.addProperty("transnumber", Db.s(u, "transnumber"));
            t.addProperty("tranweight", Db.s(u, "TransportActualWeight"));
            t.addProperty("username", Db.s(u, "username"));
            t.addProperty("issport", "1");
            t.addProperty("iscollcar", "true".equals(Db.s(db.find("cars", "id", Db.s(u, "carid")), "iscollcar")));
            list.add(t);
        }
        JsonArray cars = new JsonArray();
        int pendingNumber = 0;
        double pendingWeight = 0;
        for (JsonObject c : db.rows("cars")) {
            if (dept.equals(Db.s(c, "plantid"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Db.s(c, "id"));
                o.addProperty("carnumber", Db.s(c, "carnumber"));
                o.addProperty("weight", Db.s(c, "weight"));
                cars.add(o);
            }
            for (JsonObject t : pending(c, dept)) {
                pendingNumber += num(t, "trannumber", "transnumber");
                pendingWeight += dbl(t, "transportweight", "tranweight", "weight");
            }
        }
        JsonObject waiting = new JsonObject();
        waiting.addProperty("deathnumber", pendingNumber);
        waiting.addProperty("weight", round(pendingWeight));
        waiting.addProperty("deathweight", 0);
        JsonArray tranlist = new JsonArray();
        tranlist.add(waiting);
        JsonObject o = new JsonObject();
        o.add("cars", cars);
        o.add("list", list);
        o.addProperty("transnumber", String.valueOf(number));
        o.addProperty("transweight", fmt(weight));
        o.add("tranlist", tranlist);
        return o;
    }

    Object unloadRecordInfo(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonObject u = db.find("unloads", "id", r.p("id"));
        if (u == null) {
            return BackendServer.error("卸车记录不存在");
        }
        String file = "/" + Db.s(u, "departmentfile") + "/@upload/";
        JsonObject mo = new JsonObject();
        for (String f : new String[]{"carid", "carsnumber", "trandate", "transnumber", "weight", "TransportCarWeight",
                "TransportActualWeight", "sourceid", "sourcename", "remark", "auditnumber", "username", "createtime", "ctids"}) {
            mo.addProperty(f, Db.s(u, f));
        }
        mo.addProperty("transportweight", Db.s(u, "weight"));
        mo.addProperty("transphoto", Db.paths(file, "tranphoto", Db.s(u, "transphoto")));
        mo.addProperty("treatmentplantsign", Db.paths(file, "disposesign", Db.s(u, "treatmentplantsign")));
        mo.addProperty("driversign", Db.paths(file, "driversign", Db.s(u, "driversign")));
        mo.addProperty("supervisesign", nullIfEmpty(Db.paths(file, "superintendentsign", Db.s(u, "supervisesign"))));
        mo.addProperty("supervisesign2", nullIfEmpty(Db.paths(file, "superintendentsign", Db.s(u, "supervisesign2"))));
        JsonArray loads = new JsonArray();
        List<JsonObject> closed = new ArrayList<>();
        for (JsonObject t : db.rows("transports")) {
            if (Db.s(u, "id").equals(Db.s(t, "unloadid"))) {
                loads.add(collmanage(t));
                closed.add(t);
            }
        }
        mo.add("collmanagelist", loads);
        JsonObject o = new JsonObject();
        o.add("mo", mo);
        o.add("unlist", animals(closed));
        return o;
    }

    Object unloadRecordEdit(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonObject u = r.p("id") == null ? null : db.find("unloads", "id", r.p("id"));
        if (r.p("id") != null && u == null) {
            return BackendServer.result(false, "卸车记录不存在");
        }
        String dept = r.p("departmentid", "");
        String carid = r.p("carid", "");
        JsonObject car = db.find("cars", "id", carid);
        if (car == null) {
            return BackendServer.result(false, "请选择车辆");
        }
        List<JsonObject> loads = new ArrayList<>();
        for (String id : r.p("ctids", "").split(",")) {
            JsonObject t = db.find("transports", "id", id.trim());
            if (t == null) {
                continue;
            }
            boolean mine = u != null && Db.s(u, "id").equals(Db.s(t, "unloadid"));
            if (!mine && !pending(car, dept).contains(t)) {
                return BackendServer.result(false, "该车辆没有待卸车的运输记录");
            }
            loads.add(t);
        }
        if (loads.isEmpty()) {
            return BackendServer.result(false, "该车辆没有待卸车的运输记录");
        }
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", "U" + System.nanoTime());
            u.addProperty("departmentid", dept);
            u.addProperty("departmentfile", r.p("departmentfile", ""));
            u.addProperty("username", Db.s(user, "name"));
            u.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
            u.addProperty("auditnumber", "");
            db.table("unloads").add(u);
        } else {
            for (JsonObject t : db.rows("transports")) {
                if (Db.s(u, "id").equals(Db.s(t, "unloadid"))) {
                    t.addProperty("unloadid", "");
                }
            }
        }
        StringBuilder ctids = new StringBuilder();
        for (JsonObject t : loads) {
            t.addProperty("unloadid", Db.s(u, "id"));
            ctids.append(ctids.length() == 0 ? "" : ",").append(Db.s(t, "id"));
        }
        JsonObject area = db.find("areas", "ID", r.p("Source"));
        u.addProperty("carid", carid);
        u.addProperty("carsnumber", Db.s(car, "carnumber"));
        u.addProperty("sourceid", r.p("Source", ""));
        u.addProperty("sourcename", Db.s(area, "AreaName"));
        u.addProperty("trandate", day(r.p("TransportData", "")) + " " + now("HH:mm:ss"));
        u.addProperty("transnumber", r.p("TransportNumber", "0"));
        u.addProperty("weight", r.p("weight", ""));
        u.addProperty("TransportCarWeight", r.p("TransportCarWeight", ""));
        u.addProperty("TransportActualWeight", r.p("TransportActualWeight", ""));
        u.addProperty("transphoto", r.p("TransportPhoto", ""));
        u.addProperty("treatmentplantsign", r.p("TreatmentPlantSign", ""));
        u.addProperty("driversign", r.p("DriverSign", ""));
        u.addProperty("supervisesign", r.p("SuperviseSign", ""));
        u.addProperty("supervisesign2", r.p("SuperviseSign2", ""));
        u.addProperty("remark", r.p("Remark", ""));
        u.addProperty("ctids", ctids.toString());
        return BackendServer.result(true, "保存成功");
    }

    // ---------------------------------------------------------------- processing (处理) and stock

    Object processingList(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonObject o = records(r, "processings");
        double[] stock = stock(r.p("departmentid", ""), null);
        o.addProperty("stocknumber", String.valueOf((int) stock[0]));
        o.addProperty("stockweight", fmt(stock[1]));
        return o;
    }

    Object getStockInfo(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        String dept = r.p("departmentid", "");
        Map<String, JsonObject> in = new LinkedHashMap<>();
        Map<String, JsonObject> out = new LinkedHashMap<>();
        double[] stock = stock(dept, new Map[]{in, out});
        JsonObject o = new JsonObject();
        o.addProperty("stocknumber", (int) stock[0]);
        o.addProperty("stockweight", round(stock[1]));
        JsonArray a = new JsonArray();
        in.values().forEach(a::add);
        o.add("AnimalStock", a);
        JsonArray p = new JsonArray();
        out.values().forEach(p::add);
        o.add("AnimalProcessing", p);
        return o;
    }

    Object inventoryProcessing(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonObject rec = r.p("id") == null ? null : db.find("processings", "ID", r.p("id"));
        if (r.p("id") != null && rec == null) {
            return BackendServer.result(false, "处理记录不存在");
        }
        if (rec != null && "1".equals(r.p("output"))) {
            for (String f : new String[]{"OffscumWeight", "OilWeight", "OtherWeight"}) {
                rec.addProperty(f, fmt(parse(r.p(f))));
            }
            return BackendServer.result(true, "添加成功");
        }
        String dept = r.p("departmentid", "");
        JsonArray detail = new JsonArray();
        for (String name : r.names()) {
            if (!name.startsWith("ProcessAnimalnumber")) {
                continue;
            }
            String id = name.substring("ProcessAnimalnumber".length());
            int n = (int) parse(r.p(name));
            double w = parse(r.p("ProcessAnimalweight" + id));
            if (n == 0 && w == 0) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.addProperty("animalID", id);
            d.addProperty("animalname", Db.s(db.find("animals", "ID", id), "Name"));
            d.addProperty("animalnumber", n);
            d.addProperty("animalweight", w);
            detail.add(d);
        }
        // what is left in stock for each kind, with this record's own amounts given back
        Map<String, JsonObject> in = new LinkedHashMap<>();
        Map<String, JsonObject> out = new LinkedHashMap<>();
        double[] stock = stock(dept, new Map[]{in, out});
        int number = (int) parse(r.p("ProcessingNumber"));
        if (rec != null) {
            stock[0] += parse(Db.s(rec, "ProcessingNumber"));
            for (JsonElement e : rec.getAsJsonArray("ProcessingDetail")) {
                add(out, e.getAsJsonObject().get("animalID").getAsString(), "", -e.getAsJsonObject().get("animalnumber").getAsInt(), 0);
            }
        }
        if (number > stock[0]) {
            return BackendServer.result(false, "处理数量超过库存" + (int) stock[0]);
        }
        for (JsonElement e : detail) {
            String id = e.getAsJsonObject().get("animalID").getAsString();
            int left = Db.s(in.get(id), "deathnumber").isEmpty() ? 0 : in.get(id).get("deathnumber").getAsInt()
                    - (out.containsKey(id) ? out.get(id).get("deathnumber").getAsInt() : 0);
            if (e.getAsJsonObject().get("animalnumber").getAsInt() > left) {
                return BackendServer.result(false, e.getAsJsonObject().get("animalname").getAsString() + "处理数量超过库存" + left);
            }
        }
        boolean create = rec == null;
        if (create) {
            rec = new JsonObject();
            rec.addProperty("ID", "P" + System.nanoTime());
            rec.addProperty("departmentid", dept);
            rec.addProperty("auditnumber", "");
            db.table("processings").add(rec);
        }
        fill(rec, r, "processingphoto");
        rec.addProperty("Animal", r.p("Animal", ""));
        rec.add("ProcessingDetail", detail);
        return BackendServer.result(true, create ? "保存成功" : "修改成功");
    }

    // ---------------------------------------------------------------- special processing (特殊处理)

    Object specialProcessingList(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        return records(r, "specials");
    }

    Object specialProcessing(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonObject rec = r.p("id") == null ? null : db.find("specials", "ID", r.p("id"));
        if (r.p("id") != null && rec == null) {
            return BackendServer.result(false, "特殊处理记录不存在");
        }
        boolean create = rec == null;
        if (create) {
            rec = new JsonObject();
            rec.addProperty("ID", "S" + System.nanoTime());
            rec.addProperty("departmentid", r.p("departmentid", ""));
            rec.addProperty("auditnumber", "");
            db.table("specials").add(rec);
        }
        fill(rec, r, "processingphoto");
        rec.addProperty("Animal", r.p("Animal", ""));
        rec.addProperty("Name", Db.s(db.find("animals", "ID", r.p("Animal", "")), "Name"));
        rec.add("ProcessingDetail", new JsonArray());
        return BackendServer.result(true, create ? "保存成功" : "修改成功");
    }

    /** The animal kinds under ParentID (-1: the top kinds, each with its children). */
    Object findAnimal(BackendServer.Req r) {
        String parent = r.p("ParentID", "-1");
        JsonArray a = new JsonArray();
        for (JsonObject kind : db.rows("animals")) {
            if (parent.equals(Db.s(kind, "ParentID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", Db.s(kind, "ID"));
                o.addProperty("Name", Db.s(kind, "Name"));
                o.addProperty("ParentID", parent);
                JsonArray children = new JsonArray();
                for (JsonObject c : db.rows("animals")) {
                    if (Db.s(kind, "ID").equals(Db.s(c, "ParentID"))) {
                        JsonObject k = new JsonObject();
                        k.addProperty("ID", Db.s(c, "ID"));
                        k.addProperty("Name", Db.s(c, "Name"));
                        k.addProperty("ParentID", Db.s(c, "ParentID"));
                        children.add(k);
                    }
                }
                o.add("Childrens", children);
                a.add(o);
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- helpers

    /** The car's loads headed for the plant that no unload has closed yet (a load moved on to another car is not). */
    private List<JsonObject> pending(JsonObject car, String dept) {
        List<JsonObject> list = new ArrayList<>();
        if (!dept.equals(Db.s(car, "plantid"))) {
            return list;
        }
        for (JsonObject t : db.rows("transports")) {
            if (Db.s(car, "id").equals(Db.s(t, "carsid")) && Db.s(t, "unloadid").isEmpty() && Db.s(t, "newcarnumber").isEmpty()) {
                list.add(t);
            }
        }
        return list;
    }

    /** One load as the app's collmanage row. */
    private JsonObject collmanage(JsonObject t) {
        JsonObject c = new JsonObject();
        c.addProperty("id", Db.s(t, "id"));
        c.addProperty("colldate", Db.s(t, "trandate"));
        c.addProperty("collname", Db.s(t, "username"));
        c.addProperty("farmname", Db.s(t, "farmname"));
        c.addProperty("number", String.valueOf(num(t, "trannumber", "transnumber")));
        c.addProperty("deathnumber", String.valueOf(num(t, "trannumber", "transnumber")));
        c.addProperty("weight", fmt(dbl(t, "transportweight", "tranweight", "weight")));
        return c;
    }

    /** The loads' animals summed per kind. */
    private JsonArray animals(List<JsonObject> loads) {
        Map<String, JsonObject> kinds = new LinkedHashMap<>();
        for (JsonObject t : loads) {
            for (JsonElement e : kindsOf(t)) {
                JsonObject a = e.getAsJsonObject();
                add(kinds, Db.s(a, "AnimalID"), Db.s(a, "Animalname"), num(a, "deathnumber"), dbl(a, "weight") + dbl(a, "deathweight"));
            }
        }
        JsonArray a = new JsonArray();
        kinds.values().forEach(a::add);
        return a;
    }

    private static JsonArray kindsOf(JsonObject t) {
        for (String f : new String[]{"collAnimalDetail", "animallist", "animals"}) {
            if (t.has(f) && t.get(f).isJsonArray()) {
                return t.getAsJsonArray(f);
            }
        }
        return new JsonArray();
    }

    private static void add(Map<String, JsonObject> kinds, String id, String name, int number, double weight) {
        JsonObject k = kinds.get(id);
        if (k == null) {
            k = new JsonObject();
            k.addProperty("AnimalID", id);
            k.addProperty("Animalname", name);
            k.addProperty("deathnumber", 0);
            k.addProperty("weight", 0.0);
            k.addProperty("deathweight", 0.0);
            kinds.put(id, k);
        }
        k.addProperty("deathnumber", k.get("deathnumber").getAsInt() + number);
        k.addProperty("weight", round(k.get("weight").getAsDouble() + weight));
    }

    /**
     * The plant's stock {count, weight}: unloaded less processed. kinds, when given, receive
     * [0] the unloaded and [1] the processed amounts per animal kind.
     */
    private double[] stock(String dept, Map<String, JsonObject>[] kinds) {
        double number = 0;
        double weight = 0;
        List<JsonObject> closed = new ArrayList<>();
        for (JsonObject u : db.rows("unloads")) {
            if (dept.equals(Db.s(u, "departmentid"))) {
                number += num(u, "transnumber");
                weight += dbl(u, "TransportActualWeight");
                for (JsonObject t : db.rows("transports")) {
                    if (Db.s(u, "id").equals(Db.s(t, "unloadid"))) {
                        closed.add(t);
                    }
                }
            }
        }
        if (kinds != null) {
            for (JsonElement e : animals(closed)) {
                kinds[0].put(Db.s(e.getAsJsonObject(), "AnimalID"), e.getAsJsonObject());
            }
        }
        for (JsonObject p : db.rows("processings")) {
            if (dept.equals(Db.s(p, "departmentid"))) {
                number -= num(p, "ProcessingNumber");
                weight -= dbl(p, "ProcessingWeight");
                if (kinds != null) {
                    for (JsonElement e : p.getAsJsonArray("ProcessingDetail")) {
                        JsonObject d = e.getAsJsonObject();
                        add(kinds[1], Db.s(d, "animalID"), Db.s(d, "animalname"), num(d, "animalnumber"), dbl(d, "animalweight"));
                    }
                }
            }
        }
        return new double[]{number, weight};
    }

    /** A processing or special list: the department's records, filtered, newest first, one page, with totals. */
    private JsonObject records(BackendServer.Req r, String table) {
        String dept = r.p("departmentid", "");
        List<JsonObject> rows = new ArrayList<>();
        int number = 0;
        double weight = 0;
        for (JsonObject p : db.rows(table)) {
            if (dept.equals(Db.s(p, "departmentid")) && matches(r, Db.s(p, "ProcessingStartDate"), Db.s(p, "auditnumber"))) {
                rows.add(p);
                number += num(p, "ProcessingNumber");
                weight += dbl(p, "ProcessingWeight");
            }
        }
        rows.sort((a, b) -> Db.s(b, "ProcessingStartDate").compareTo(Db.s(a, "ProcessingStartDate")));
        JsonArray list = new JsonArray();
        for (JsonObject p : page(r, rows)) {
            JsonObject c = p.deepCopy();
            String file = "/" + Db.s(p, "departmentfile") + "/@upload/";
            c.addProperty("Photo", Db.paths(file, "processingphoto", Db.s(p, "Photo")));
            c.addProperty("ChuLiChangSign", Db.paths(file, "disposesign", Db.s(p, "ChuLiChangSign")));
            c.addProperty("ChuLiSign", Db.paths(file, "chulisign", Db.s(p, "ChuLiSign")));
            c.addProperty("DongJianSign1", Db.paths(file, "superintendentsign", Db.s(p, "DongJianSign1")));
            c.addProperty("DongJianSign2", Db.paths(file, "superintendentsign", Db.s(p, "DongJianSign2")));
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("number", String.valueOf(number));
        o.addProperty("weight", fmt(weight));
        return o;
    }

    /** The fields a processing or special form posts. */
    private static void fill(JsonObject rec, BackendServer.Req r, String folder) {
        rec.addProperty("departmentfile", r.p("departmentfile", ""));
        rec.addProperty("ProcessingStartDate", r.p("ProcessingStartDate", ""));
        rec.addProperty("ProcessingEndDate", r.p("ProcessingEndDate", ""));
        rec.addProperty("ProcessingNumber", String.valueOf((int) parse(r.p("ProcessingNumber"))));
        rec.addProperty("ProcessingWeight", fmt(parse(r.p("ProcessingWeight"))));
        rec.addProperty("OffscumWeight", fmt(parse(r.p("OffscumWeight"))));
        rec.addProperty("OilWeight", fmt(parse(r.p("OilWeight"))));
        rec.addProperty("OtherWeight", fmt(parse(r.p("OtherWeight"))));
        rec.addProperty("Photo", r.p("ProcessingPhoto", ""));
        rec.addProperty("ChuLiChangSign", r.p("chulichangsign", ""));
        rec.addProperty("ChuLiSign", r.p("ChuLiSign", ""));
        rec.addProperty("DongJianSign1", r.p("dongjiansign1", ""));
        rec.addProperty("DongJianSign2", r.p("dongjiansign2", ""));
        rec.addProperty("Remark", r.p("Remark", ""));
    }

    /** Date range (Startdate/Enddate, days) and audit (0 unreviewed, 1 reviewed, 2 all) of a list request. */
    private static boolean matches(BackendServer.Req r, String date, String audit) {
        String d = day(date.split(" ")[0]);
        String start = r.p("Startdate", "");
        String end = r.p("Enddate", "");
        if (!start.isEmpty() && d.compareTo(day(start)) < 0 || !end.isEmpty() && d.compareTo(day(end)) > 0) {
            return false;
        }
        String a = r.p("audit", "2");
        boolean reviewed = !audit.isEmpty() && !"0".equals(audit);
        return "2".equals(a) || "1".equals(a) == reviewed;
    }

    private static <T> List<T> page(BackendServer.Req r, List<T> rows) {
        int ps = (int) Math.max(1, parse(r.p("ps", "10")));
        int pi = (int) Math.max(1, parse(r.p("pi", "1")));
        int from = Math.min(rows.size(), (pi - 1) * ps);
        return rows.subList(from, Math.min(rows.size(), from + ps));
    }

    /** "2026-1-5" to "2026-01-05". */
    private static String day(String date) {
        String[] f = date.trim().split("-");
        if (f.length != 3) {
            return date.trim();
        }
        return String.format(Locale.ROOT, "%s-%02d-%02d", f[0], (int) parse(f[1]), (int) parse(f[2]));
    }

    private static String nullIfEmpty(String s) {
        return s.isEmpty() ? null : s;
    }

    private static int num(JsonObject o, String... fields) {
        return (int) Math.round(dbl(o, fields));
    }

    private static double dbl(JsonObject o, String... fields) {
        for (String f : fields) {
            if (!Db.s(o, f).isEmpty()) {
                return parse(Db.s(o, f));
            }
        }
        return 0;
    }

    private static double parse(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String fmt(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }
}
