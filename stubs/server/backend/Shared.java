package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import backend.BackendServer.Req;

import static backend.BackendServer.error;
import static backend.Db.s;

/**
 * The backend stand-in's part for the shared screens' endpoints (areas, farm picker, pending death reports), answering
 * from {@link Db}. Tables: "areas" (tree by ParentID, "" = root), "farms" (by departmentid), "deathreports" (farmers'
 * death reports; pending until a row of "collrecords" carries its ID as deathreportID).
 */
class Shared {
    static final String SESSION_INVALID = "登录信息已失效，请重新登录";

    private final Db db;

    Shared(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
        s.route("GetArea", this::getArea);
        s.route("EasyFarmList", this::easyFarmList);
        s.route("EasyFarmDetail", this::easyFarmDetail);
        s.route("getDeathList", this::getDeathList);
    }

    /**
     * GetArea [id|ID = parent]: the children of that area, the provinces without one; a bare array ([] = leaf).
     * The API host (api.example) answers every area when asked with no parent, so a farm's area is found in it.
     */
    Object getArea(Req r) {
        if (db.user(r) == null) {
            return error(SESSION_INVALID);
        }
        String parent = r.p("id", r.p("ID", ""));
        JsonArray list = new JsonArray();
        for (JsonObject a : db.rows("areas")) {
            if (s(a, "ParentID").equals(parent) || parent.isEmpty() && r.host.equals("api.example")) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", s(a, "ID"));
                o.addProperty("AreaName", s(a, "AreaName"));
                o.addProperty("InsuranceIDs", s(a, "InsuranceIDs"));
                list.add(o);
            }
        }
        return list;
    }

    /** EasyFarmList: id, name and farmtype of the user's farms. */
    Object easyFarmList(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : farms(user)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(f, "id"));
            o.addProperty("name", s(f, "name"));
            o.addProperty("farmtype", s(f, "farmtype"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** EasyFarmDetail id: the whole farm record, when it is one of the user's farms (an empty list otherwise). */
    Object easyFarmDetail(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : farms(user)) {
            if (s(f, "id").equals(r.p("id"))) {
                list.add(f.deepCopy());
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** getDeathList ps, pi: the pending death reports of the user's departments, newest first, with their farm. */
    Object getDeathList(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error(SESSION_INVALID);
        }
        List<String> departments = departmentIds(user);
        List<JsonObject> pending = new ArrayList<>();
        for (JsonObject d : db.rows("deathreports")) {
            if (departments.contains(s(d, "departmentid")) && db.find("collrecords", "deathreportID", s(d, "ID")) == null) {
                pending.add(d);
            }
        }
        pending.sort((a, b) -> s(b, "DeathTime").compareTo(s(a, "DeathTime")));
        int ps = Integer.parseInt(r.p("ps", "10"));
        int pi = Integer.parseInt(r.p("pi", "1"));
        JsonArray list = new JsonArray();
        for (int i = (pi - 1) * ps; i >= 0 && i < pending.size() && i < pi * ps; i++) {
            JsonObject d = pending.get(i);
            JsonObject o = new JsonObject();
            for (String field : new String[]{"ID", "AnimalID", "AnimalName", "DeathNumber", "DeathReasonID",
                    "DeathReasonName", "DeathTime", "Weight"}) {
                o.addProperty(field, s(d, field));
            }
            JsonArray farm = new JsonArray();
            JsonObject f = db.find("farms", "id", s(d, "farmid"));
            if (f != null) {
                farm.add(f.deepCopy());
            }
            o.add("FarmDetail", farm);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("Deathlist", list);
        return o;
    }

    private List<String> departmentIds(JsonObject user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : user.has("departments") ? user.getAsJsonArray("departments") : new JsonArray()) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** The farms of the user's departments; an inspector (type neither col nor trea) sees those of every department sharing its OSS bucket. */
    private List<JsonObject> farms(JsonObject user) {
        Set<String> departments = db.scope(user);
        List<JsonObject> farms = new ArrayList<>();
        for (JsonObject f : db.rows("farms")) {
            if (departments.contains(s(f, "departmentid"))) {
                farms.add(f);
            }
        }
        return farms;
    }
}
