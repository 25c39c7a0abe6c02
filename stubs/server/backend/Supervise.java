package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The backend stand-in's part for the inspector's endpoints, answering from {@link Db}.
 * Tables: "collrecords" (collection records, keys as the app's CollRecord, "departmentid"/"userid" say whose,
 * signatures and photos hold file names; an audit adds AuditTime, isqualified, auditnumber, auditweight,
 * auditopinion, noconsentcauseid and VeterinarySign as the full path "/Departmentfile/@upload/veterinarysign/name"
 * of the inspector's folder, and marks failed ear tags state=true), "farms", "transports" (keys as the
 * CollTranPublish form; CollTranEdit stores a posted VeterinarySign name as that path of the poster's folder),
 * "processings" (the plants' records), "noconsentcauses" (reasons an audit fails).
 * An inspector (a type other than col/trea) sees the data of every department sharing its OSS bucket,
 * anyone else that of its own departments.
 */
class Supervise {
    /** A farm is over the warning level when this year's collected deaths exceed this share of its stock. */
    static final double WARNING_RATE = 0.05;

    private final Db db;

    Supervise(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
        s.route("BaseIndexNumber", this::baseIndexNumber);
        s.route("CollManageList", this::collManageList);
        s.route("colllmanagedetail", this::collManageDetail);
        s.route("CollManageAudit", this::collManageAudit);
        s.route("IndexNumberDetail", this::indexNumberDetail);
        s.route("FarmList", this::farmList);
        s.route("CollTranList", this::collTranList);
        s.route("CollTranEdit", this::collTranEdit);
    }

    // ---------------------------------------------------------------- the inspector's dashboard

    /** The inspector's dashboard: unaudited farms and records, farms over the warning level or without deaths, period sums. */
    Object baseIndexNumber(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录信息已失效，请重新登录");
        }
        Set<String> scope = db.scope(user);
        List<JsonObject> farms = inScope("farms", scope);
        List<JsonObject> colls = inScope("collrecords", scope);
        int unauditedFarms = 0, warning = 0, nodeath = 0, unauditedColls = 0;
        for (JsonObject f : farms) {
            unauditedFarms += "已审核".equals(Db.s(f, "state")) ? 0 : 1;
            warning += overWarning(f, colls) ? 1 : 0;
            nodeath += deaths(f, colls) == 0 ? 1 : 0;
        }
        for (JsonObject c : colls) {
            unauditedColls += audited(c) ? 0 : 1;
        }
        JsonObject o = new JsonObject();
        o.addProperty("farmcount", String.valueOf(unauditedFarms));
        o.addProperty("collmanagecount", String.valueOf(unauditedColls));
        o.addProperty("warningcount", String.valueOf(warning));
        o.addProperty("nocm", String.valueOf(nodeath));
        Set<String> plants = new LinkedHashSet<>();
        for (JsonObject car : inScope("cars", scope)) {
            plants.add(Db.s(car, "plantid"));
        }
        String[] periods = {"week", "month", "quarter", "year"};
        for (int i = 0; i < periods.length; i++) {
            Date from = periodStart(i);
            long death = 0, audit = 0, processed = 0;
            for (JsonObject c : colls) {
                if (!before(Db.s(c, "collectiondate"), from)) {
                    death += (long) num(c, "deathnumber");
                    audit += audited(c) ? (long) num(c, "auditnumber") : 0;
                }
            }
            for (JsonObject p : db.rows("processings")) {
                if (plants.contains(Db.s(p, "departmentid")) && !before(Db.s(p, "ProcessingStartDate"), from)) {
                    processed += (long) num(p, "ProcessingNumber");
                }
            }
            o.addProperty("deathnumber" + periods[i], String.valueOf(death));
            o.addProperty("auditnumber" + periods[i], String.valueOf(audit));
            o.addProperty("processingnumber" + periods[i], String.valueOf(processed));
        }
        return o;
    }

    // ---------------------------------------------------------------- collection records and audits

    /** Collection records, newest first, filtered by audit state, date range and farm name, with the filtered set's sums. */
    Object collManageList(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录信息已失效，请重新登录");
        }
        String audit = r.p("audit", "2");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : filtered(user, r)) {
            if (audit.equals("2") || audit.isEmpty() || audit.equals("1") == audited(c)) {
                found.add(c);
            }
        }
        long death = 0, auditnumber = 0, insured = 0;
        for (JsonObject c : found) {
            death += (long) num(c, "deathnumber");
            auditnumber += audited(c) ? (long) num(c, "auditnumber") : 0;
            insured += "已投保".equals(Db.s(c, "isbuyinsurance")) ? (long) num(c, "deathnumber") : 0;
        }
        JsonObject o = new JsonObject();
        o.add("list", page(found, r));
        o.add("noconsentcauselist", db.table("noconsentcauses"));
        o.addProperty("deathnumber", String.valueOf(death));
        o.addProperty("auditnumber", String.valueOf(auditnumber));
        o.addProperty("InsuranceNumber", String.valueOf(insured));
        return o;
    }

    /** One collection record with its ear tags and insurance data, and the insurers. */
    Object collManageDetail(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录信息已失效，请重新登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : inScope("collrecords", db.scope(user))) {
            if (Db.s(c, "id").equals(r.p("id"))) {
                list.add(answer(c));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("companys", companies());
        return o;
    }

    /** The inspector's final audit of a collection record. */
    Object collManageAudit(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录信息已失效，请重新登录");
        }
        JsonObject c = null;
        for (JsonObject row : inScope("collrecords", db.scope(user))) {
            c = Db.s(row, "id").equals(r.p("id")) ? row : c;
        }
        if (c == null) {
            return BackendServer.result(false, "收集记录不存在");
        }
        if (audited(c)) {
            return BackendServer.result(false, "该记录已审核");
        }
        if (r.p("VeterinarySign", "").isEmpty()) {
            return BackendServer.result(false, "请兽医签字");
        }
        c.addProperty("AuditTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        c.addProperty("isqualified", "true".equals(r.p("isqualified")));
        c.addProperty("auditnumber", r.p("auditnumber", ""));
        c.addProperty("auditweight", r.p("auditweight", ""));
        c.addProperty("auditopinion", r.p("auditopinion", ""));
        c.addProperty("noconsentcauseid", r.p("noconsentcauseid", ""));
        c.addProperty("VeterinarySign", Db.folder(db.departments(user).get(0)) + "veterinarysign/" + r.p("VeterinarySign"));
        if (r.p("checkpig") != null) {
            c.addProperty("checkpig", r.p("checkpig"));
            c.addProperty("endcheckpig", r.p("checkpig"));
        }
        if (!r.p("notUpEarTagList", "").isEmpty()) {
            for (JsonElement failed : JsonParser.parseString(r.p("notUpEarTagList")).getAsJsonArray()) {
                String tagId = Db.s(failed.getAsJsonObject(), "EarTagId");
                for (JsonObject tag : earTags(c)) {
                    if (Db.s(tag, "EarTagId").equals(tagId)) {
                        tag.addProperty("state", true);
                    }
                }
            }
        }
        return BackendServer.result(true, "审核成功");
    }

    /** The collector's drill-downs: farms (AllFarm, IsBuyInsuranceFarm, NoBuyInsuranceFarm) or records by audit state (IsAudit passed, NoAudit pending, IsNoAudit failed). */
    Object indexNumberDetail(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录信息已失效，请重新登录");
        }
        String type = r.p("DetailType", "");
        List<JsonObject> found = new ArrayList<>();
        if (type.endsWith("Farm")) {
            for (JsonObject f : inScope("farms", db.scope(user))) {
                boolean insured = "已投保".equals(Db.s(f, "isbuyinsurance"));
                if (Db.s(f, "name").contains(r.p("farmname", "")) && (type.equals("AllFarm")
                        || type.equals("IsBuyInsuranceFarm") == insured)) {
                    found.add(f);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", page(found, r));
            return o;
        }
        for (JsonObject c : filtered(user, r)) {
            boolean audited = audited(c);
            boolean passed = audited && c.has("isqualified") && c.get("isqualified").getAsBoolean();
            if (type.equals("NoAudit") ? !audited : type.equals("IsAudit") ? passed : type.equals("IsNoAudit") && audited && !passed) {
                found.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", page(found, r));
        o.add("companys", companies());
        return o;
    }

    // ---------------------------------------------------------------- farms

    /** Farms filtered by audit state, insurance, name, warning level and deaths, with the counts before the insurance filter. */
    Object farmList(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录信息已失效，请重新登录");
        }
        Set<String> scope = db.scope(user);
        List<JsonObject> colls = inScope("collrecords", scope);
        String audit = r.p("audit", "");
        String baoxian = r.p("baoxian", "");
        List<JsonObject> found = new ArrayList<>();
        int insured = 0, uninsured = 0;
        for (JsonObject f : inScope("farms", scope)) {
            boolean ok = audit.equals("0") ? !"已审核".equals(Db.s(f, "state")) : !audit.equals("1") || "已审核".equals(Db.s(f, "state"));
            ok &= Db.s(f, "name").contains(r.p("farmname", ""));
            ok &= !"1".equals(r.p("warning")) || overWarning(f, colls);
            ok &= !"1".equals(r.p("nodeath")) || deaths(f, colls) == 0;
            if (!ok) {
                continue;
            }
            boolean isInsured = "已投保".equals(Db.s(f, "isbuyinsurance"));
            insured += isInsured ? 1 : 0;
            uninsured += isInsured ? 0 : 1;
            if (baoxian.equals("1") ? isInsured : !baoxian.equals("0") || !isInsured) {
                found.add(f);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", page(found, r));
        o.addProperty("FarmCount", String.valueOf(insured + uninsured));
        o.addProperty("FarmInsuranceCount", String.valueOf(insured));
        o.addProperty("FarmNoInsuranceCount", String.valueOf(uninsured));
        return o;
    }

    // ---------------------------------------------------------------- loads

    /** Loading records, newest first, with the loaded sums and the not yet loaded collections' sum. */
    Object collTranList(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录信息已失效，请重新登录");
        }
        Set<String> scope = db.scope(user);
        String state = r.p("sportstate", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : inScope("transports", scope)) {
            boolean unloaded = !Db.s(t, "unloadid").isEmpty();
            boolean ok = state.equals("1") ? !unloaded : state.equals("2") ? unloaded
                    : !state.equals("3") || !Db.s(t, "newcarnumber").isEmpty();
            if (ok && Db.s(t, "carsnumber").contains(r.p("carsnumber", ""))
                    && inRange(Db.s(t, "trandate"), r.p("Startdate", ""), r.p("Enddate", ""))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> Db.s(b, "trandate").compareTo(Db.s(a, "trandate")));
        long number = 0;
        double weight = 0;
        JsonArray list = new JsonArray();
        for (JsonObject t : found) {
            number += (long) num(t, "trannumber");
            weight += num(t, "transportweight");
        }
        for (JsonElement e : page(found, r)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject car = db.find("cars", "id", Db.s(t, "carsid"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.s(t, "id"));
            row.addProperty("carsnumber", Db.s(t, "carsnumber"));
            row.addProperty("trandate", Db.s(t, "trandate"));
            row.addProperty("transnumber", Db.s(t, "trannumber"));
            row.addProperty("tranweight", Db.s(t, "transportweight"));
            row.addProperty("issport", Db.s(t, "newcarnumber").isEmpty() ? "1" : "0");
            row.addProperty("iscollcar", car != null && car.get("iscollcar").getAsBoolean());
            row.add("UnloadRecordID", Db.s(t, "unloadid").isEmpty() ? JsonNull.INSTANCE : t.get("unloadid"));
            row.addProperty("username", Db.s(t, "username"));
            list.add(row);
        }
        int waiting = 0;
        double waitingWeight = 0, waitingDeathWeight = 0;
        for (JsonObject c : inScope("collrecords", scope)) {
            if (Db.s(c, "isCollectionTransport").isEmpty()) {
                waiting += (int) num(c, "deathnumber");
                waitingWeight += num(c, "weight");
                waitingDeathWeight += num(c, "deathweight");
            }
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("deathnumber", waiting);
        pending.addProperty("weight", waitingWeight);
        pending.addProperty("deathweight", waitingDeathWeight);
        JsonArray pendingList = new JsonArray();
        pendingList.add(pending);
        JsonArray cars = new JsonArray();
        inScope("cars", scope).forEach(cars::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("cars", cars);
        o.add("collmanagelist", pendingList);
        o.addProperty("transnumber", String.valueOf(number));
        o.addProperty("transweight", String.format(Locale.ROOT, "%.2f", weight));
        return o;
    }

    /** Changes a loading record: the fields the form posts (the collector's edit form, or the inspector's VeterinarySign and tracking code auditnumber). */
    Object collTranEdit(BackendServer.Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return BackendServer.error("登录信息已失效，请重新登录");
        }
        JsonObject t = null;
        for (JsonObject row : inScope("transports", db.scope(user))) {
            t = Db.s(row, "id").equals(r.p("id")) ? row : t;
        }
        if (t == null) {
            return BackendServer.result(false, "装车记录不存在");
        }
        for (String name : r.names()) {
            if (!name.equals("userkey") && !name.equals("typestring") && !name.equals("method") && !name.equals("id")) {
                t.addProperty(name, r.p(name));
            }
        }
        String vet = r.p("VeterinarySign", "");
        if (!vet.isEmpty() && !vet.startsWith("/")) {
            t.addProperty("VeterinarySign", Db.folder(db.departments(user).get(0)) + "veterinarysign/" + vet);
        }
        if (r.p("carsid") != null) {
            t.addProperty("carsnumber", Db.s(db.find("cars", "id", r.p("carsid")), "carnumber"));
        }
        return BackendServer.result(true, "保存成功");
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> inScope(String table, Set<String> scope) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.rows(table)) {
            if (scope.contains(Db.s(row, "departmentid"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user's collection records filtered by farmname, Startdate and Enddate, newest first. */
    private List<JsonObject> filtered(JsonObject user, BackendServer.Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : inScope("collrecords", db.scope(user))) {
            if (Db.s(c, "farmname").contains(r.p("farmname", ""))
                    && inRange(Db.s(c, "collectiondate"), r.p("Startdate", ""), r.p("Enddate", ""))) {
                found.add(c);
            }
        }
        found.sort((a, b) -> Db.s(b, "collectiondate").compareTo(Db.s(a, "collectiondate")));
        return found;
    }

    /** Page pi (1-based) of ps rows, each as the app reads it. */
    private JsonArray page(List<JsonObject> rows, BackendServer.Req r) {
        int ps = (int) Math.max(1, parse(r.p("ps", "10")));
        int pi = (int) Math.max(1, parse(r.p("pi", "1")));
        JsonArray list = new JsonArray();
        for (int i = (pi - 1) * ps; i < Math.min(rows.size(), pi * ps); i++) {
            list.add(rows.get(i).has("collectiondate") ? answer(rows.get(i)) : rows.get(i));
        }
        return list;
    }

    /** A collection record as the app reads it: file names as object paths, AuditTime null until audited, its farm's rearingquantity. */
    private JsonObject answer(JsonObject c) {
        JsonObject o = c.deepCopy();
        String file = Db.folder(db.find("departments", "ID", Db.s(c, "departmentid")));
        o.addProperty("collectionsign", Db.paths(file, "collsign", Db.s(c, "collectionsign")));
        o.addProperty("farmsign", Db.paths(file, "farmsign", Db.s(c, "farmsign")));
        o.addProperty("VeterinarySign", Db.paths(file, "veterinarysign", Db.s(c, "VeterinarySign")));
        o.addProperty("photo", Db.paths(file, "collphoto", Db.s(c, "photo")));
        if (o.has("insuranceRecords") && o.get("insuranceRecords").isJsonObject()) {
            JsonObject ins = o.getAsJsonObject("insuranceRecords");
            ins.addProperty("SurveyorSign", Db.paths(file, "surveyorsign", Db.s(ins, "SurveyorSign")));
        } else {
            o.add("insuranceRecords", JsonNull.INSTANCE);
        }
        if (!audited(c)) {
            o.add("AuditTime", JsonNull.INSTANCE);
        }
        if (!o.has("isslaughterhouse")) {
            o.addProperty("isslaughterhouse", "0");
        }
        o.addProperty("rearingquantity", Db.s(db.find("farms", "id", Db.s(c, "farmid")), "rearingquantity"));
        return o;
    }

    /** The per-head ear tags of a record: its eartaglist and its insurance record's InsuranceInfos. */
    private static List<JsonObject> earTags(JsonObject c) {
        List<JsonObject> tags = new ArrayList<>();
        JsonElement ins = c.get("insuranceRecords");
        for (JsonElement list : new JsonElement[]{c.get("eartaglist"),
                ins != null && ins.isJsonObject() ? ins.getAsJsonObject().get("InsuranceInfos") : null}) {
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    tags.add(e.getAsJsonObject());
                }
            }
        }
        return tags;
    }

    private JsonArray companies() {
        JsonArray list = new JsonArray();
        for (JsonObject i : db.rows("insurers")) {
            JsonObject c = new JsonObject();
            c.addProperty("id", Db.s(i, "ID"));
            c.addProperty("name", Db.s(i, "Name"));
            list.add(c);
        }
        return list;
    }

    private static boolean audited(JsonObject c) {
        String t = Db.s(c, "AuditTime");
        return !t.isEmpty() && !t.equals("null");
    }

    /** Animals collected from the farm this year. */
    private static double deaths(JsonObject farm, List<JsonObject> colls) {
        double n = 0;
        Date year = periodStart(3);
        for (JsonObject c : colls) {
            if (Db.s(c, "farmid").equals(Db.s(farm, "id")) && !before(Db.s(c, "collectiondate"), year)) {
                n += num(c, "deathnumber");
            }
        }
        return n;
    }

    private static boolean overWarning(JsonObject farm, List<JsonObject> colls) {
        return deaths(farm, colls) > num(farm, "rearingquantity") * WARNING_RATE;
    }

    /** Start of the current week (0, Monday), month (1), quarter (2) or year (3). */
    private static Date periodStart(int period) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (period == 0) {
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else {
            c.set(Calendar.DAY_OF_MONTH, 1);
            if (period == 2) {
                c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
            } else if (period == 3) {
                c.set(Calendar.MONTH, Calendar.JANUARY);
            }
        }
        return c.getTime();
    }

    /** A date "yyyy-M-d[ H:m[:s]]" as a Date, or null. */
    private static Date date(String s) {
        String[] p = s.trim().split("[- :]");
        if (p.length < 3) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]),
                    p.length > 3 ? Integer.parseInt(p[3]) : 0, p.length > 4 ? Integer.parseInt(p[4]) : 0,
                    p.length > 5 ? Integer.parseInt(p[5]) : 0);
            return c.getTime();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean before(String when, Date from) {
        Date d = date(when);
        return d == null || d.before(from);
    }

    /** Whether the day of "when" lies in [start, end] (days; an empty bound is open). */
    private static boolean inRange(String when, String start, String end) {
        Date d = date(when);
        Date from = date(start);
        Date to = date(end);
        if (d == null) {
            return from == null && to == null;
        }
        return (from == null || !d.before(from)) && (to == null || d.before(new Date(to.getTime() + 24L * 3600 * 1000)));
    }

    private static double num(JsonObject o, String field) {
        return parse(Db.s(o, field));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
