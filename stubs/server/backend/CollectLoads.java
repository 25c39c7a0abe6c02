package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's part for the collector's farms, loads, transfers and insurance, answering from {@link Db}.
 * Tables: "farms" (FarmPublish writes rows as the app's Farms, "departmentid" says whose), "transports" (loads,
 * keys as the CollTranPublish form plus departmentid, userid, username, carsnumber, collAnimalDetail, "unloadid"
 * (empty while pending at the plant) and "newcarnumber"/"oldcarnumber" after a transfer), "collrecords" (a record
 * is loaded once its "isCollectionTransport" holds the load's id) and "insurancerecords" (policies, keys as the
 * app's Toubao plus departmentid, farmid, animaltype, companyid). FarmList, CollTranList, CollTranEdit and
 * CollTranDetail are answered by Supervise and Printing from the same tables.
 */
class CollectLoads {
    private final Db db;

    CollectLoads(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
        s.route("LoadFarmManage", this::loadFarmManage);
        s.route("LoadInsuranceCompanys", this::loadInsuranceCompanys);
        s.route("FarmPublish", this::farmPublish);
        s.route("LoadCollTran", this::loadCollTran);
        s.route("CollTranAll", this::collTranAll);
        s.route("CollTranPublish", this::collTranPublish);
        s.route("ALLCollTranPublish", this::allCollTranPublish);
        s.route("insurancerecordlist", this::insuranceRecordList);
        s.route("insurancerecordadd", this::insuranceRecordAdd);
    }

    // ---------------------------------------------------------------- farms

    /** The farm form's lookups: banks, the user's collection points, the base stations of departments sharing its bucket. */
    Object loadFarmManage(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        Set<String> own = db.scope(user);
        Set<String> buckets = new LinkedHashSet<>();
        for (JsonObject d : db.departments(user)) {
            buckets.add(Db.s(d, "bucketName"));
        }
        JsonArray banks = new JsonArray();
        for (JsonObject b : db.rows("banks")) {
            banks.add(pick(b, "ID", "BankName"));
        }
        JsonArray points = new JsonArray();
        for (JsonObject p : db.rows("collpoints")) {
            if (own.contains(Db.s(p, "departmentid"))) {
                points.add(pick(p, "ID", "Name"));
            }
        }
        JsonArray stations = new JsonArray();
        for (JsonObject b : db.rows("basestations")) {
            if (buckets.contains(Db.s(db.find("departments", "ID", Db.s(b, "departmentid")), "bucketName"))) {
                stations.add(pick(b, "ID", "Name"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("banklist", banks);
        o.add("colllist", points);
        o.add("baselist", stations);
        return o;
    }

    Object loadInsuranceCompanys(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject i : db.rows("insurers")) {
            list.add(pick(i, "ID", "Name"));
        }
        JsonObject o = new JsonObject();
        o.add("InsuranceCompanyslist", list);
        return o;
    }

    /** Registers a farm, or with "id" changes one of the user's farms, from the form's fields. */
    Object farmPublish(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        String id = r.p("id", "");
        JsonObject farm = id.isEmpty() ? null : db.find("farms", "id", id);
        if (!id.isEmpty() && (farm == null || !db.scope(user).contains(Db.s(farm, "departmentid")))) {
            return BackendServer.result(false, "养殖场不存在");
        }
        JsonObject area = db.find("areas", "ID", r.p("areaid", ""));
        if (r.p("name", "").trim().isEmpty() || area == null) {
            return BackendServer.result(false, "养殖场名称和地址不能为空");
        }
        for (JsonObject f : db.rows("farms")) {
            if (f != farm && Db.s(f, "name").equals(r.p("name").trim()) && db.scope(user).contains(Db.s(f, "departmentid"))) {
                return BackendServer.result(false, "养殖场名称已存在");
            }
        }
        if (farm == null) {
            farm = new JsonObject();
            farm.addProperty("id", "F" + Db.digits(8));
            farm.addProperty("departmentid", db.departments(user).isEmpty() ? "" : Db.s(db.departments(user).get(0), "ID"));
            farm.addProperty("state", "未审核");
            farm.addProperty("iswechat", false);
            farm.addProperty("Special", false);
            farm.addProperty("collcount", "0");
            farm.add("eartagissue", new JsonArray());
            db.table("farms").add(farm);
        }
        for (String f : new String[]{"name", "contacts", "mobile", "mobile2", "idnumber", "bank", "bankname", "cardnumber",
                "areaid", "animal", "pigamount", "sowamount", "rearingquantity", "nowamount", "n_cow", "y_cow", "d_cow",
                "collectionpointid", "BaseStationID", "IsSlaughterhouse", "farmtype", "isbuyinsurance", "remark"}) {
            farm.addProperty(f, r.p(f, "").trim());
        }
        if ("1".equals(r.p("audit", ""))) {
            farm.addProperty("state", "已审核");
        }
        if (Db.s(farm, "farmtype").isEmpty()) {
            farm.addProperty("farmtype", "1");
        }
        JsonObject parent = db.find("areas", "ID", Db.s(area, "ParentID"));
        farm.addProperty("areaname", Db.s(area, "AreaName"));
        farm.addProperty("areaparentid", Db.s(area, "ParentID"));
        farm.addProperty("areaparentname", Db.s(parent, "AreaName"));
        farm.addProperty("collectionpointname", Db.s(db.find("collpoints", "ID", r.p("collectionpointid", "")), "Name"));
        farm.addProperty("BaseStationname", Db.s(db.find("basestations", "ID", r.p("BaseStationID", "")), "Name"));
        JsonArray insured = new JsonArray();
        JsonArray counts = new JsonArray();
        String insurance = "";
        if ("已投保".equals(r.p("isbuyinsurance")) && !r.p("insuranceanimal", "").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.p("insuranceanimal")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                JsonObject animal = db.find("animals", "ID", Db.s(a, "animalid"));
                String company = Db.s(db.find("insurers", "ID", Db.s(a, "insuranceid")), "Name");
                JsonObject row = new JsonObject();
                row.addProperty("insuranceid", Db.s(a, "insuranceid"));
                row.addProperty("insurancename", company);
                row.addProperty("animalid", Db.s(a, "animalid"));
                row.addProperty("animalname", Db.s(animal, "Name"));
                row.addProperty("count", Db.s(a, "count"));
                insured.add(row);
                JsonObject c = new JsonObject();
                c.addProperty("ID", Db.s(a, "animalid"));
                c.addProperty("ParentID", Db.s(animal, "ParentID"));
                c.addProperty("Name", Db.s(animal, "Name"));
                c.addProperty("Count", Db.s(a, "count"));
                c.addProperty("Iscontract", a.has("Iscontract") && a.get("Iscontract").getAsBoolean());
                c.addProperty("Insurance", Db.s(a, "insuranceid"));
                c.addProperty("InsuranceName", company);
                c.addProperty("InsuranceType", Db.s(a, "insurancetype"));
                c.addProperty("insuranceid", Db.s(a, "insuranceid"));
                counts.add(c);
                insurance = Db.s(a, "insuranceid");
            }
        }
        farm.add("insuranceanimal", insured);
        farm.add("insuranceanimalcounts", counts);
        farm.addProperty("insurance", insurance);
        return BackendServer.result(true, id.isEmpty() ? "登记成功" : "修改成功");
    }

    // ---------------------------------------------------------------- loads

    /** The loading form: the user's cars, its collection records not yet loaded, and their sums per animal. */
    Object loadCollTran(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        List<JsonObject> colls = new ArrayList<>();
        for (JsonObject c : db.rows("collrecords")) {
            if (db.scope(user).contains(Db.s(c, "departmentid")) && Db.s(c, "isCollectionTransport").isEmpty()) {
                colls.add(c);
            }
        }
        return loadForm(user, colls);
    }

    /** The collection records on the user's collection-point cars of the last two months, not yet transferred or unloaded. */
    Object collTranAll(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        List<JsonObject> colls = new ArrayList<>();
        for (JsonObject t : transferable(user, null)) {
            colls.addAll(db.collections(t));
        }
        return loadForm(user, colls);
    }

    /** A new load of the posted collection records; with "id", the transfer of that load to the posted car. */
    Object collTranPublish(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonObject car = db.find("cars", "id", r.p("carsid", ""));
        if (car == null || !db.scope(user).contains(Db.s(car, "departmentid"))) {
            return BackendServer.result(false, "请选择车辆");
        }
        String id = r.p("id", "");
        if (!id.isEmpty()) {
            List<JsonObject> source = transferable(user, id);
            if (source.isEmpty()) {
                return BackendServer.result(false, "此装车记录不能转运");
            }
            return transfer(user, car, source, r);
        }
        List<JsonObject> colls = new ArrayList<>();
        for (String cid : r.p("collids", "").split(",")) {
            JsonObject c = db.find("collrecords", "id", cid.trim());
            if (c == null || !db.scope(user).contains(Db.s(c, "departmentid")) || !Db.s(c, "isCollectionTransport").isEmpty()) {
                return BackendServer.result(false, "收集记录不存在或已装车");
            }
            colls.add(c);
        }
        store(user, car, colls, r);
        return BackendServer.result(true, "装车成功");
    }

    /** Transfers every load of the user's collection-point cars (those CollTranAll listed) to the posted car. */
    Object allCollTranPublish(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonObject car = db.find("cars", "id", r.p("carsid", ""));
        if (car == null || !db.scope(user).contains(Db.s(car, "departmentid"))) {
            return BackendServer.result(false, "请选择车辆");
        }
        List<JsonObject> source = new ArrayList<>();
        for (String cid : r.p("collids", "").split(",")) {
            for (JsonObject t : transferable(user, null)) {
                if (!source.contains(t) && db.collections(t).contains(db.find("collrecords", "id", cid.trim()))) {
                    source.add(t);
                }
            }
        }
        if (source.isEmpty()) {
            return BackendServer.result(false, "没有可转运的装车记录");
        }
        return transfer(user, car, source, r);
    }

    private Object transfer(JsonObject user, JsonObject car, List<JsonObject> source, BackendServer.Req r) {
        if (Db.s(car, "iscollcar").equals("true")) {
            return BackendServer.result(false, "不能转运到收集点车辆");
        }
        List<JsonObject> colls = new ArrayList<>();
        StringBuilder from = new StringBuilder();
        for (JsonObject t : source) {
            colls.addAll(db.collections(t));
            from.append(from.length() == 0 ? "" : ",").append(Db.s(t, "carsnumber"));
        }
        JsonObject load = store(user, car, colls, r);
        load.addProperty("oldcarnumber", from.toString());
        for (JsonObject t : source) {
            t.addProperty("newcarnumber", Db.s(car, "carnumber"));
            t.addProperty("newtransportid", Db.s(load, "id"));
        }
        return BackendServer.result(true, "转运成功");
    }

    /** Stores a load of these collection records on the car from the form's fields, and marks the records loaded. */
    private JsonObject store(JsonObject user, JsonObject car, List<JsonObject> colls, BackendServer.Req r) {
        JsonObject t = new JsonObject();
        t.addProperty("id", "T" + Db.digits(8));
        t.addProperty("departmentid", Db.s(car, "departmentid"));
        t.addProperty("userid", Db.s(user, "userid"));
        t.addProperty("username", Db.s(user, "name"));
        t.addProperty("carsid", Db.s(car, "id"));
        t.addProperty("carsnumber", Db.s(car, "carnumber"));
        for (String f : new String[]{"trannumber", "transportweight", "auditnumber", "tranphoto", "VeterinarySign",
                "collsign", "driversign", "remark"}) {
            t.addProperty(f, r.p(f, ""));
        }
        t.addProperty("trandate", dateTime(r.p("trandate", "")));
        StringBuilder ids = new StringBuilder();
        for (JsonObject c : colls) {
            ids.append(ids.length() == 0 ? "" : ",").append(Db.s(c, "id"));
            c.addProperty("isCollectionTransport", Db.s(t, "id"));
        }
        t.addProperty("collids", ids.toString());
        t.add("collAnimalDetail", animals(colls));
        t.addProperty("unloadid", "");
        t.addProperty("newcarnumber", "");
        db.table("transports").add(t);
        return t;
    }

    /** The user's loads on collection-point cars of the last two months not yet transferred or unloaded (only id's, when given). */
    private List<JsonObject> transferable(JsonObject user, String id) {
        Calendar since = Calendar.getInstance();
        since.add(Calendar.MONTH, -2);
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(since.getTime());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : db.rows("transports")) {
            JsonObject car = db.find("cars", "id", Db.s(t, "carsid"));
            if (db.scope(user).contains(Db.s(t, "departmentid")) && Db.s(car, "iscollcar").equals("true")
                    && Db.s(t, "unloadid").isEmpty() && Db.s(t, "newcarnumber").isEmpty()
                    && Db.s(t, "trandate").compareTo(from) >= 0 && (id == null || id.equals(Db.s(t, "id")))) {
                list.add(t);
            }
        }
        return list;
    }

    private Object loadForm(JsonObject user, List<JsonObject> colls) {
        JsonArray cars = new JsonArray();
        for (JsonObject c : db.rows("cars")) {
            if (db.scope(user).contains(Db.s(c, "departmentid"))) {
                JsonObject o = pick(c, "id", "carnumber", "weight");
                o.add("iscollcar", c.get("iscollcar"));
                cars.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : colls) {
            JsonObject m = new JsonObject();
            m.addProperty("id", Db.s(c, "id"));
            m.addProperty("farmname", Db.s(c, "farmname"));
            m.addProperty("collname", Db.s(db.find("users", "userid", Db.s(c, "userid")), "name"));
            m.addProperty("colldate", Db.s(c, "collectiondate"));
            m.addProperty("deathnumber", Db.s(c, "deathnumber"));
            m.addProperty("number", Db.s(c, "deathnumber"));
            m.addProperty("weight", Db.s(c, "weight").isEmpty() ? "0" : Db.s(c, "weight"));
            list.add(m);
        }
        JsonObject o = new JsonObject();
        o.add("cars", cars);
        o.add("collmanagelist", list);
        o.add("collAnimalDetail", animals(colls));
        return o;
    }

    /** The collection records summed per animal kind, as the app's AnimalProcess. */
    static JsonArray animals(List<JsonObject> colls) {
        Map<String, JsonObject> kinds = new LinkedHashMap<>();
        for (JsonObject c : colls) {
            JsonObject k = kinds.computeIfAbsent(Db.s(c, "AnimalId"), id -> {
                JsonObject a = new JsonObject();
                a.addProperty("AnimalID", id);
                a.addProperty("Animalname", Db.s(c, "AnimalInfo"));
                a.addProperty("deathnumber", 0);
                a.addProperty("deathweight", 0.0);
                a.addProperty("weight", 0.0);
                return a;
            });
            k.addProperty("deathnumber", k.get("deathnumber").getAsInt() + (int) number(Db.s(c, "deathnumber")));
            k.addProperty("deathweight", k.get("deathweight").getAsDouble() + number(Db.s(c, "deathweight")));
            k.addProperty("weight", k.get("weight").getAsDouble() + number(Db.s(c, "weight")));
        }
        JsonArray a = new JsonArray();
        kinds.values().forEach(a::add);
        return a;
    }


    // ---------------------------------------------------------------- insurance

    /** The user's policies filtered by audit state (0, 1, 2 all) and farm name, with the insured heads per animal. */
    Object insuranceRecordList(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        String audit = r.p("insuranceaudit", "2");
        List<JsonObject> found = new ArrayList<>();
        Set<String> farms = new LinkedHashSet<>();
        long fattening = 0, sows = 0;
        for (JsonObject p : db.rows("insurancerecords")) {
            if (db.scope(user).contains(Db.s(p, "departmentid")) && (audit.equals("2") || audit.equals(Db.s(p, "insuranceaduit")))
                    && Db.s(p, "farmname").contains(r.p("farmname", ""))) {
                found.add(p);
                farms.add(Db.s(p, "farmid"));
                fattening += "育肥猪".equals(Db.s(p, "animal")) ? (long) number(Db.s(p, "count")) : 0;
                sows += "母猪".equals(Db.s(p, "animal")) ? (long) number(Db.s(p, "count")) : 0;
            }
        }
        found.sort((a, b) -> Db.s(b, "createtime").compareTo(Db.s(a, "createtime")));
        int ps = (int) Math.max(1, number(r.p("ps", "10")));
        int pi = (int) Math.max(1, number(r.p("pi", "1")));
        JsonArray list = new JsonArray();
        for (int i = (pi - 1) * ps; i < Math.min(found.size(), pi * ps); i++) {
            list.add(found.get(i));
        }
        JsonArray counts = new JsonArray();
        counts.add(count("育肥猪", fattening));
        counts.add(count("母猪", sows));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("animalcount", counts);
        o.addProperty("farmcount", String.valueOf(farms.size()));
        return o;
    }

    /** A new policy from the form, pending audit. */
    Object insuranceRecordAdd(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonObject farm = db.find("farms", "id", r.p("farmid", ""));
        JsonObject animal = db.find("animals", "ID", r.p("animaltype", ""));
        JsonObject company = db.find("insurers", "ID", r.p("company", ""));
        if (farm == null || !db.scope(user).contains(Db.s(farm, "departmentid")) || animal == null || company == null) {
            return BackendServer.result(false, "养殖场、投保动物和保险公司不能为空");
        }
        if ("1".equals(Db.s(farm, "IsSlaughterhouse"))) {
            return BackendServer.result(false, "屠宰场不参与投保功能");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", "P" + Db.digits(8));
        p.addProperty("departmentid", Db.s(farm, "departmentid"));
        p.addProperty("userid", Db.s(user, "userid"));
        p.addProperty("farmid", Db.s(farm, "id"));
        p.addProperty("farmname", Db.s(farm, "name"));
        p.addProperty("animaltype", Db.s(animal, "ID"));
        p.addProperty("animal", Db.s(animal, "Name"));
        p.addProperty("count", r.p("count", ""));
        p.addProperty("companyid", Db.s(company, "ID"));
        p.addProperty("company", Db.s(company, "Name"));
        p.addProperty("insurancetime", r.p("insurancetime", ""));
        p.addProperty("insuranceendtime", r.p("insuranceendtime", ""));
        p.addProperty("insurancetype", r.p("insurancetype", ""));
        p.addProperty("insuranceaduit", "0");
        p.addProperty("insurancephoto", r.p("insurancephoto", ""));
        p.addProperty("Iscontract", "true".equals(r.p("Iscontract")));
        p.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date()));
        db.table("insurancerecords").add(p);
        return BackendServer.result(true, "提交成功");
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, Db.s(row, f));
        }
        return o;
    }

    private static JsonObject count(String animal, long count) {
        JsonObject o = new JsonObject();
        o.addProperty("Animal", animal);
        o.addProperty("count", String.valueOf(count));
        return o;
    }

    /** The form's "yyyy-M-d" as "yyyy-MM-dd HH:mm:ss" (the time of posting); other text as posted. */
    private static String dateTime(String date) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.ROOT);
            in.setLenient(false);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(in.parse(date));
            return day + new SimpleDateFormat(" HH:mm:ss", Locale.ROOT).format(new java.util.Date());
        } catch (java.text.ParseException e) {
            return date;
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
