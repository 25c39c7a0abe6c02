/*
 * register binds three route names to handlers that each first reject a request whose userkey does
 * not resolve to a user. Each handler then looks up the loading or collection record by its id
 * parameter and builds the JSON the screens read. Stored signature and photo names become object
 * paths under the record's department folder. A missing record gives an empty list, except in
 * CollTranDetail, which answers with an error.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The backend stand-in's part for the endpoints the receipt screens call, answering from {@link Db}.
 * Tables: "collrecords" (collection records, keys as the app's CollRecord; "departmentid" and
 * "userid" say whose; signatures and photos hold the file names the forms post) and "transports"
 * (loading records, keys as the CollTranPublish form: carsid, trandate, trannumber, transportweight,
 * collids, collsign, driversign, VeterinarySign, tranphoto, ...). File names are answered as the
 * object paths "/Departmentfile/@upload/folder/name" the screens presign.
 */
class Printing {
    private final Db db;

    Printing(Db db) {
        this.db = db;
    }

    void register(BackendServer s) {
        s.route("CollManagePrint", this::collManagePrint);
        s.route("CollTranPrint", this::collTranPrint);
        s.route("CollTranDetail", this::collTranDetail);
    }

    /** The collection receipt's data for one collection record: {list:[PrintColl]}. */
    Object collManagePrint(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonArray list = new JsonArray();
        JsonObject c = db.find("collrecords", "id", r.p("id"));
        if (c != null) {
            String file = folder(c);
            JsonObject farm = db.find("farms", "id", Db.s(c, "farmid"));
            JsonObject ins = c.has("insuranceRecords") && c.get("insuranceRecords").isJsonObject()
                    ? c.getAsJsonObject("insuranceRecords") : null;
            JsonObject p = new JsonObject();
            p.addProperty("farm", Db.s(c, "farmname"));
            p.addProperty("contacts", Db.s(farm, "contacts"));
            p.addProperty("idnumber", Db.s(farm, "idnumber"));
            p.addProperty("mobile", Db.s(farm, "mobile"));
            p.addProperty("areaname", Db.s(farm, "areaparentname"));
            p.addProperty("village", Db.s(farm, "areaname"));
            p.addProperty("animal", Db.s(c, "AnimalInfo"));
            p.addProperty("deathnumber", Db.s(c, "deathnumber"));
            p.addProperty("deathreason", Db.s(c, "deathreason"));
            p.addProperty("eartag", earTags(ins != null ? ins.get("InsuranceInfos") : c.get("eartaglist")));
            p.addProperty("insurancenumber", Db.s(c, "insurancenumber"));
            p.addProperty("collectiondate", Db.s(c, "collectiondate"));
            p.addProperty("farmsign", Db.paths(file, "farmsign", Db.s(c, "farmsign")));
            p.addProperty("surveyorsign", Db.paths(file, "surveyorsign", Db.s(ins, "SurveyorSign")));
            p.addProperty("veterinarysign", Db.paths(file, "veterinarysign", Db.s(c, "VeterinarySign")));
            p.addProperty("collectionsign", Db.paths(file, "collsign", Db.s(c, "collectionsign")));
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** The transport receipt's data for one loading record: {list:[PrintColl]}. */
    Object collTranPrint(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonArray list = new JsonArray();
        JsonObject t = db.find("transports", "id", r.p("id"));
        if (t != null) {
            String file = folder(t);
            List<JsonObject> colls = db.collections(t);
            // The receipt's collection period: first and last collection date of the load.
            String start = Db.s(t, "trandate");
            String end = start;
            for (int i = 0; i < colls.size(); i++) {
                String d = Db.s(colls.get(i), "collectiondate");
                start = i == 0 || d.compareTo(start) < 0 ? d : start;
                end = i == 0 || d.compareTo(end) > 0 ? d : end;
            }
            JsonObject p = new JsonObject();
            p.addProperty("collectionpointname", collectionPoint(t, colls));
            p.addProperty("starttime", start);
            p.addProperty("endtime", end);
            p.addProperty("transportdate", Db.s(t, "trandate"));
            p.addProperty("transportnumber", Db.s(t, "trannumber"));
            p.addProperty("collectionsign", Db.paths(file, "collsign", Db.s(t, "collsign")));
            p.addProperty("driversign", Db.paths(file, "driversign", Db.s(t, "driversign")));
            p.addProperty("veterinarysign", Db.paths(file, "veterinarysign", Db.s(t, "VeterinarySign")));
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /**
     * One loading record: {mo:{TransDetail..., collmanagelist:[collmanage], collAnimalDetail:[AnimalProcess]},
     * carnumber:[{carnumber}]}, the cars a transferred load came from (its oldcarnumber).
     */
    Object collTranDetail(BackendServer.Req r) {
        if (db.user(r) == null) {
            return BackendServer.error("登录已失效，请重新登录");
        }
        JsonObject t = db.find("transports", "id", r.p("id"));
        if (t == null) {
            return BackendServer.error("装车记录不存在");
        }
        String file = folder(t);
        JsonObject mo = new JsonObject();
        mo.addProperty("id", Db.s(t, "id"));
        mo.addProperty("carid", Db.s(t, "carsid"));
        mo.addProperty("carsnumber", Db.s(t, "carsnumber"));
        mo.addProperty("trandate", Db.s(t, "trandate"));
        mo.addProperty("transnumber", Db.s(t, "trannumber"));
        mo.addProperty("transportweight", Db.s(t, "transportweight"));
        mo.addProperty("auditnumber", Db.s(t, "auditnumber"));
        mo.addProperty("remark", Db.s(t, "remark"));
        mo.addProperty("username", Db.s(t, "username"));
        mo.addProperty("newcarnumber", Db.s(t, "newcarnumber"));
        mo.addProperty("collsign", Db.paths(file, "collsign", Db.s(t, "collsign")));
        mo.addProperty("driversign", Db.paths(file, "driversign", Db.s(t, "driversign")));
        String vet = Db.paths(file, "veterinarysign", Db.s(t, "VeterinarySign"));
        mo.addProperty("veterinarysign", vet.isEmpty() ? null : vet);
        mo.addProperty("transphoto", Db.paths(file, "tranphoto", Db.s(t, "tranphoto")));
        List<JsonObject> colls = db.collections(t);
        JsonArray loads = new JsonArray();
        for (JsonObject c : colls) {
            JsonObject m = new JsonObject();
            m.addProperty("id", Db.s(c, "id"));
            m.addProperty("farmname", Db.s(c, "farmname"));
            m.addProperty("collname", Db.s(db.find("users", "userid", Db.s(c, "userid")), "name"));
            m.addProperty("colldate", Db.s(c, "collectiondate"));
            m.addProperty("deathnumber", Db.s(c, "deathnumber"));
            m.addProperty("number", Db.s(c, "deathnumber"));
            m.addProperty("weight", Db.s(c, "weight"));
            loads.add(m);
        }
        mo.add("collmanagelist", loads);
        mo.add("collAnimalDetail", colls.isEmpty() && t.has("collAnimalDetail") ? t.get("collAnimalDetail") : CollectLoads.animals(colls));
        JsonArray from = new JsonArray();
        for (String n : Db.s(t, "oldcarnumber").split(",")) {
            if (!n.isEmpty()) {
                JsonObject car = new JsonObject();
                car.addProperty("carnumber", n);
                from.add(car);
            }
        }
        JsonObject o = new JsonObject();
        o.add("mo", mo);
        o.add("carnumber", from);
        return o;
    }


    /** The collection point the load came from: that of its first collection's farm, else its department's first. */
    private String collectionPoint(JsonObject t, List<JsonObject> colls) {
        JsonObject point = null;
        if (!colls.isEmpty()) {
            JsonObject farm = db.find("farms", "id", Db.s(colls.get(0), "farmid"));
            point = db.find("collpoints", "ID", Db.s(farm, "collectionpointid"));
        }
        if (point == null) {
            point = db.find("collpoints", "departmentid", Db.s(t, "departmentid"));
        }
        return Db.s(point, "Name");
    }

    /** "/Departmentfile/@upload/" of the record's department. */
    private String folder(JsonObject record) {
        return Db.folder(db.find("departments", "ID", Db.s(record, "departmentid")));
    }

    /** The ear tags of the per-head rows, comma-separated ("" when none). */
    private static String earTags(JsonElement rows) {
        StringBuilder sb = new StringBuilder();
        if (rows != null && rows.isJsonArray()) {
            for (JsonElement e : rows.getAsJsonArray()) {
                String tag = Db.s(e.getAsJsonObject(), "EarTagNumber");
                if (!tag.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : ",").append(tag);
                }
            }
        }
        return sb.toString();
    }
}
