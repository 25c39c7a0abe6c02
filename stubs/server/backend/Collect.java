package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer.Req;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Db.s;

/**
 * The backend stand-in's part for the collector's endpoints, answering from {@link Db}.
 * Tables: "collrecords" (collection records, keys as the app's CollRecord; "departmentid"/"userid" say whose,
 * "IsBigFarm" is the posting account's big-farm (batch) flag, "deathreportID" the death report it collects;
 * signatures and photos hold the bare file names the forms post; per-head ear tags in "eartaglist", and for
 * insured records also in insuranceRecords.InsuranceInfos), "farms", "deathreports", "deathreasons",
 * "animals", "animalchecks" (PigChange rows per department), "claimtasks" (insurers' claim tasks, PhotoData keys
 * plus farmid, animalid, InsuranceName).
 */
class Collect {
    static final String SESSION_INVALID = "登录信息已失效，请重新登录";

    private final Db db;

    Collect(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
        s.route("IndexNumber", this::indexNumber);
        s.route("LoadCollManage", this::loadCollManage);
        s.route("CollManagePublish", this::collManagePublish);
        s.route("CollManageEdit", this::collManageEdit);
        s.route("CollManageDel", this::collManageDel);
        s.route("getTasklist", this::getTasklist);
        s.route("InRecordDelete", this::inRecordDelete);
    }

    /** IndexNumber: the collector's counters over the records, farms and death reports of the user's departments. */
    Object indexNumber(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        String[] prefixes = {"yyyy", "yyyy-MM", "yyyy-MM-dd"};
        long[] dealth = new long[3];
        long[] audit = new long[3];
        int isAudit = 0, noAudit = 0, isNoAudit = 0;
        for (JsonObject c : mine("collrecords", user)) {
            for (int i = 0; i < prefixes.length; i++) {
                String now = new SimpleDateFormat(prefixes[i], Locale.CHINA).format(new Date());
                dealth[i] += s(c, "collectiondate").startsWith(now) ? num(s(c, "deathnumber")) : 0;
                audit[i] += audited(c) && s(c, "AuditTime").startsWith(now) ? num(s(c, "auditnumber")) : 0;
            }
            boolean passed = audited(c) && c.has("isqualified") && c.get("isqualified").getAsBoolean();
            isAudit += passed ? 1 : 0;
            noAudit += audited(c) ? 0 : 1;
            isNoAudit += audited(c) && !passed ? 1 : 0;
        }
        int farms = 0, insured = 0;
        for (JsonObject f : mine("farms", user)) {
            farms++;
            insured += "已投保".equals(s(f, "isbuyinsurance")) ? 1 : 0;
        }
        int pending = 0;
        for (JsonObject d : mine("deathreports", user)) {
            pending += db.find("collrecords", "deathreportID", s(d, "ID")) == null ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("YearDealth", String.valueOf(dealth[0]));
        o.addProperty("MonthDealth", String.valueOf(dealth[1]));
        o.addProperty("DayDealth", String.valueOf(dealth[2]));
        o.addProperty("YearAudit", String.valueOf(audit[0]));
        o.addProperty("MonthAudit", String.valueOf(audit[1]));
        o.addProperty("DayAudit", String.valueOf(audit[2]));
        o.addProperty("FarmCount", String.valueOf(farms));
        o.addProperty("FarmInsuranceCount", String.valueOf(insured));
        o.addProperty("FarmNoInsuranceCount", String.valueOf(farms - insured));
        o.addProperty("IsAudit", String.valueOf(isAudit));
        o.addProperty("NoAudit", String.valueOf(noAudit));
        o.addProperty("IsNoAudit", String.valueOf(isNoAudit));
        o.addProperty("DeathlistCount", String.valueOf(pending));
        return o;
    }

    /** LoadCollManage: death reasons, the department's conversion rules, its farms, and whether the account is a collection point. */
    Object loadCollManage(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        JsonArray farms = new JsonArray();
        for (JsonObject f : mine("farms", user)) {
            farms.add(f.deepCopy());
        }
        JsonArray checks = new JsonArray();
        for (JsonObject c : mine("animalchecks", user)) {
            checks.add(c.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("death", db.table("deathreasons").deepCopy());
        o.add("animalcheck", checks);
        o.add("farms", farms);
        o.addProperty("iscollectiontransport", "true".equals(s(user, "iscollectiontransport")));
        return o;
    }

    /** CollManagePublish: a new collection record (ordinary or confiscation form) for one of the user's farms. */
    Object collManagePublish(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        JsonObject farm = farm(user, r.p("farmid"));
        if (farm == null) {
            return result(false, "请选择养殖场(屠宰场)！");
        }
        String failure = check(r);
        if (failure != null) {
            return result(false, failure);
        }
        int n = db.table("collrecords").size() + 1;
        while (db.find("collrecords", "id", "CR" + String.format("%02d", n)) != null) {
            n++;
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", "CR" + String.format("%02d", n));
        c.addProperty("departmentid", s(farm, "departmentid"));
        c.addProperty("userid", s(user, "userid"));
        c.addProperty("IsBigFarm", s(user, "IsBigFarm"));
        c.addProperty("isCollectionTransport", "");
        c.addProperty("auditnumber", "");
        c.addProperty("issueid", r.p("issueid", "0"));
        if (r.p("deathreportID") != null) {
            c.addProperty("deathreportID", r.p("deathreportID"));
        }
        c.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        fill(c, farm, r);
        db.table("collrecords").add(c);
        return result(true, "提交成功");
    }

    /** CollManageEdit: changes a record of the user's departments that is neither audited nor loaded. */
    Object collManageEdit(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        JsonObject c = record(user, r.p("id"));
        if (c == null) {
            return result(false, "收集记录不存在");
        }
        if (audited(c) || !s(c, "auditnumber").isEmpty()) {
            return result(false, "您的记录已经审核完毕，无法修改");
        }
        if (!s(c, "isCollectionTransport").isEmpty()) {
            return result(false, "您的记录已经进入运输程序，无法修改");
        }
        JsonObject farm = farm(user, r.p("farmid", s(c, "farmid")));
        if (farm == null) {
            return result(false, "请选择养殖场(屠宰场)！");
        }
        String failure = check(r);
        if (failure != null) {
            return result(false, failure);
        }
        fill(c, farm, r);
        return result(true, "修改成功");
    }

    /** CollManageDel id: removes a record of the user's departments that is neither audited nor loaded. */
    Object collManageDel(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        JsonObject c = record(user, r.p("id"));
        String message = c == null ? "收集记录不存在"
                : audited(c) || !s(c, "auditnumber").isEmpty() ? "您的记录已经审核完毕，无法删除"
                : !s(c, "isCollectionTransport").isEmpty() ? "您的记录已经进入运输程序，无法删除" : null;
        if (message == null) {
            db.table("collrecords").remove(c);
            message = "删除成功";
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    /** getTasklist farmid, animalid, InsuranceName: the insurer's claim tasks for that farm and animal. */
    Object getTasklist(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        JsonArray list = new JsonArray();
        for (JsonObject t : db.rows("claimtasks")) {
            if (s(t, "farmid").equals(r.p("farmid")) && s(t, "animalid").equals(r.p("animalid"))
                    && r.p("InsuranceName", "").contains(s(t, "InsuranceName")) && farm(user, s(t, "farmid")) != null) {
                JsonObject o = new JsonObject();
                for (String field : new String[]{"ID", "CreateBy", "CreateName", "ProductName", "OrderNo"}) {
                    o.addProperty(field, s(t, field));
                }
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** InRecordDelete farmid, Animal: the farm's expired insurance for that animal is cleared. */
    Object inRecordDelete(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        JsonObject farm = farm(user, r.p("farmid"));
        if (farm == null) {
            return result(false, "养殖场不存在");
        }
        String animal = r.p("Animal", "");
        remove(farm, "insuranceanimal", "animalid", animal);
        remove(farm, "insuranceanimalcounts", "ID", animal);
        if (farm.getAsJsonArray("insuranceanimal").size() == 0 && farm.getAsJsonArray("insuranceanimalcounts").size() == 0) {
            farm.addProperty("isbuyinsurance", "未投保");
            farm.addProperty("insurance", "");
        }
        return result(true, "上报成功");
    }

    // ---------------------------------------------------------------- helpers

    /** What the server refuses in a posted form, or null. */
    private static String check(Req r) {
        if (r.p("collectionsign", r.p("PunishManSign", "")).isEmpty() || r.p("farmsign", r.p("LawSign", "")).isEmpty()) {
            return "请签字！";
        }
        if (r.p("photo", "").isEmpty()) {
            return "请照取照片！";
        }
        return null;
    }

    /** Copies the posted form to the record (the ordinary form's keys, or the confiscation form's capitalised ones). */
    private void fill(JsonObject c, JsonObject farm, Req r) {
        c.addProperty("farmid", s(farm, "id"));
        c.addProperty("farmname", s(farm, "name"));
        c.addProperty("farmtype", s(farm, "farmtype"));
        c.addProperty("isslaughterhouse", s(farm, "IsSlaughterhouse").equals("1") ? "1" : "0");
        c.addProperty("collectiondate", dateTime(r.p("collectiondate", "")));
        JsonObject animal = db.find("animals", "ID", r.p("Animal", ""));
        c.addProperty("AnimalId", r.p("Animal", ""));
        c.addProperty("AnimalInfo", s(animal, "Name"));
        c.addProperty("deathnumber", r.p("deathnumber", r.p("DeathNumber", "")));
        c.addProperty("deathweight", r.p("deathweight", r.p("DeathWeight", "")));
        c.addProperty("weight", r.p("weight", ""));
        c.addProperty("checkpig", r.p("checkpig", ""));
        c.addProperty("deathreasonid", r.p("deathreasonid", ""));
        c.addProperty("deathreason", s(db.find("deathreasons", "id", r.p("deathreasonid", "")), "name"));
        c.addProperty("remark", r.p("remark", r.p("Remark", "")));
        c.addProperty("photo", r.p("photo", ""));
        c.addProperty("collectionsign", r.p("collectionsign", ""));
        c.addProperty("farmsign", r.p("farmsign", ""));
        c.addProperty("VeterinarySign", r.p("VeterinarySign", ""));
        c.addProperty("cladress", r.p("ClAddress", ""));
        c.addProperty("insurancenum", r.p("InsuranceNum", ""));
        c.addProperty("Coordinates", r.p("Coordinates", ""));
        for (String field : new String[]{"LittleNum", "BetweenNum", "MaxNum", "PunishAddress", "PunishObject",
                "ObjectAddress", "PunishMan", "Mobile", "IDNumber", "PunishManSign", "LawSign"}) {
            if (r.p(field) != null) {
                c.addProperty(field, r.p(field));
            }
        }
        boolean insured = "1".equals(r.p("isInsurance"));
        c.addProperty("isbuyinsurance", insured ? "已投保" : "未投保");
        String insurer = "";
        for (JsonElement e : farm.has("insuranceanimal") ? farm.getAsJsonArray("insuranceanimal") : new JsonArray()) {
            insurer = insured && s(e.getAsJsonObject(), "animalid").equals(r.p("Animal")) ? s(e.getAsJsonObject(), "insuranceid") : insurer;
        }
        c.addProperty("insuranceID", insurer);
        JsonArray tags = new JsonArray();
        for (int i = 0; r.p("AIO" + i + "EarTagNumber") != null; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("EarTagId", s(c, "id") + "-" + (i + 1));
            t.addProperty("EarTagNumber", r.p("AIO" + i + "EarTagNumber"));
            t.addProperty("Length", (int) num(r.p("AIO" + i + "Length", "0")));
            t.addProperty("Weight", Double.parseDouble(r.p("AIO" + i + "Weight", "0").isEmpty() ? "0" : r.p("AIO" + i + "Weight", "0")));
            t.addProperty("Animal", r.p("Animal", ""));
            t.addProperty("DeathReason", r.p("deathreasonid", ""));
            t.addProperty("DeathReasonName", s(c, "deathreason"));
            t.addProperty("Coordinates", r.p("Coordinates", ""));
            t.addProperty("state", false);
            tags.add(t);
        }
        c.add("eartaglist", tags);
        if (insured) {
            JsonObject ins = new JsonObject();
            ins.addProperty("SurveyorSign", r.p("surveyorsign", ""));
            ins.addProperty("Type", r.p("Type", ""));
            ins.addProperty("DeathNumber", r.p("innumber", ""));
            ins.addProperty("taskid", r.p("taskid", ""));
            ins.add("InsuranceInfos", tags.deepCopy());
            c.add("insuranceRecords", ins);
        } else {
            c.remove("insuranceRecords");
        }
    }

    /** The form's date "yyyy-M-d" as "yyyy-MM-dd HH:mm:ss" (with the time of posting). */
    private static String dateTime(String date) {
        String[] p = date.trim().split("[- :]");
        Calendar now = Calendar.getInstance();
        if (p.length < 3) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now.getTime());
        }
        return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                Integer.parseInt(p[2]), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    /** Rows of a table belonging to the user's departments. */
    private List<JsonObject> mine(String table, JsonObject user) {
        List<String> departments = new ArrayList<>();
        for (JsonObject d : db.departments(user)) {
            departments.add(s(d, "ID"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.rows(table)) {
            if (departments.contains(s(row, "departmentid"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject farm(JsonObject user, String id) {
        for (JsonObject f : mine("farms", user)) {
            if (s(f, "id").equals(id)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject record(JsonObject user, String id) {
        for (JsonObject c : mine("collrecords", user)) {
            if (s(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static void remove(JsonObject farm, String list, String field, String value) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : farm.has(list) ? farm.getAsJsonArray(list) : new JsonArray()) {
            if (!s(e.getAsJsonObject(), field).equals(value)) {
                kept.add(e);
            }
        }
        farm.add(list, kept);
    }

    private static boolean audited(JsonObject c) {
        String t = s(c, "AuditTime");
        return !t.isEmpty() && !t.equals("null");
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
