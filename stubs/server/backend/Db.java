package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The server's in-memory data: every top-level array of seed.json is a table of JSON objects, plus
 * the version record, the issued userkeys, SMS codes, STS credentials and OSS objects (a plain grey picture
 * under each key that seed.json's "objects" names for its bucket, as the seeded records' photos and signatures). Callers
 * hold the lock (the server synchronizes on this object).
 */
public class Db {
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, JsonArray> tables = new HashMap<>();
    JsonObject version;
    /** userkey -> userid */
    final Map<String, String> sessions = new HashMap<>();
    final List<Sms> sms = new ArrayList<>();
    /** AccessKeyId -> credentials */
    final Map<String, Sts> sts = new HashMap<>();
    /** bucket/key -> object */
    final Map<String, Oss.Obj> objects = new HashMap<>();

    static final class Sms {
        String phone, key, code;
        long time;
        boolean used;
    }

    static final class Sts {
        String accessKeyId, accessKeySecret, securityToken, userid;
        long expires;
    }

    Db() {
        load();
    }

    /** (Re)seeds everything from seed.json. */
    void load() {
        JsonObject seed = readSeed();
        tables.clear();
        sessions.clear();
        sms.clear();
        sts.clear();
        objects.clear();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                tables.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        version = seed.getAsJsonObject("version");
        for (JsonObject bucket : rows("objects")) {
            for (JsonElement key : bucket.getAsJsonArray("keys")) {
                String type = key.getAsString().endsWith(".png") ? "png" : "jpeg";
                objects.put(s(bucket, "bucket") + "/" + key.getAsString(),
                        new Oss.Obj(PICTURES.computeIfAbsent(type, Db::plainPicture), "image/" + type));
            }
        }
    }

    /** The seeded picture per ImageIO format, encoded once. */
    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

    /** A grey 300x150 picture in the given ImageIO format. */
    private static byte[] plainPicture(String format) {
        BufferedImage image = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 300, 150);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** seed.json from -Dbackend.seed, the class path (backend/seed.json) or stubs/server/backend/seed.json. */
    static JsonObject readSeed() {
        try {
            String path = System.getProperty("backend.seed");
            String text;
            if (path != null) {
                text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
                    text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                            : new String(Files.readAllBytes(new File("stubs/server/backend/seed.json").toPath()),
                            StandardCharsets.UTF_8);
                }
            }
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend stub: cannot read seed.json", e);
        }
    }

    /** "/Departmentfile/@upload/" of a department. */
    static String folder(JsonObject department) {
        return "/" + s(department, "Departmentfile") + "/@upload/";
    }

    /** Comma-separated stored file names as the object paths file + folder + "/" + name; a name that is a path already stays. */
    static String paths(String file, String folder, String names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names.split(",")) {
            String n = name.trim();
            if (!n.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : ",").append(n.startsWith("/") ? n : file + folder + "/" + n);
            }
        }
        return sb.toString();
    }

    /** The OSS buckets: each department's bucketName. */
    static Set<String> buckets(JsonArray departments) {
        Set<String> buckets = new LinkedHashSet<>();
        for (JsonElement d : departments) {
            buckets.add(s(d.getAsJsonObject(), "bucketName"));
        }
        return buckets;
    }

    /** A table (created empty when missing). */
    JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The rows of a table as objects. */
    List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The first row whose field equals value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(s(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** The user whose issued userkey the request carries, or null. */
    JsonObject user(BackendServer.Req r) {
        String userid = r.p("userkey") == null ? null : sessions.get(r.p("userkey"));
        return userid == null ? null : find("users", "userid", userid);
    }

    /** Issues a new userkey for the user. */
    String login(JsonObject user) {
        String key = random(32);
        sessions.put(key, s(user, "userid"));
        return key;
    }

    /** The user's departments, in the order of its "departments" ids. */
    /**
     * The ids of the departments whose data the user sees: its own, and for an inspector (a type neither col nor
     * trea) those of every department sharing one of its OSS buckets.
     */
    Set<String> scope(JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        Set<String> buckets = new LinkedHashSet<>();
        for (JsonObject d : departments(user)) {
            ids.add(s(d, "ID"));
            buckets.add(s(d, "bucketName"));
        }
        String type = s(user, "type");
        if (!type.equals("col") && !type.equals("trea")) {
            for (JsonObject d : rows("departments")) {
                if (buckets.contains(s(d, "bucketName"))) {
                    ids.add(s(d, "ID"));
                }
            }
        }
        return ids;
    }

    /** The collection records a loading record carries (its "collids"). */
    List<JsonObject> collections(JsonObject transport) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : s(transport, "collids").split(",")) {
            JsonObject c = find("collrecords", "id", id.trim());
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    List<JsonObject> departments(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        if (user.has("departments")) {
            for (JsonElement id : user.getAsJsonArray("departments")) {
                JsonObject d = find("departments", "ID", id.getAsString());
                if (d != null) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    Sms lastSms(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).phone.equals(phone)) {
                return sms.get(i);
            }
        }
        return null;
    }

    /** A field as a string ("" when absent or null). */
    static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String random(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }

    static String digits(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
