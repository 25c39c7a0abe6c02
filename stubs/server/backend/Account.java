package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import static backend.BackendServer.error;
import static backend.BackendServer.result;
import static backend.Db.s;

/** Start-up and account endpoints: version and APK, login, SMS password reset, password change, tip, STS; static files. */
class Account {
    static final String LOGIN_OK = "1025";
    static final long SMS_VALID_MILLIS = 10 * 60 * 1000L;
    static final long STS_VALID_MILLIS = 60 * 60 * 1000L;

    private final Db db;

    Account(Db db) {
        this.db = db;
    }

    /** GET /Ajax/GetVersion: the version record. */
    Object getVersion(Req r) {
        return db.version.deepCopy();
    }

    /** GET of the APK the version record names, and of the seeded files (guide videos); null when not one of them. */
    Reply file(Req r) {
        if (!"GET".equals(r.method) && !"HEAD".equals(r.method)) {
            return null;
        }
        if (r.path.equals(URI.create(s(db.version, "path")).getPath())) {
            // The body is a short text naming the version, not a real package archive, so
            // StartTest tells the package manager itself what the archive at the downloaded path
            // holds.
            String apk = "placeholder APK of com.solraren.saasyzjg " + s(db.version, "versionName")
                    + " (versionCode " + s(db.version, "versionCode") + ")";
            return new Reply(200, "application/vnd.android.package-archive", apk.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject f = db.find("files", "path", r.path);
        return f == null ? null
                : new Reply(200, s(f, "contentType"), s(f, "text").getBytes(StandardCharsets.UTF_8));
    }

    /** POST /Ajax/AppLogin form username, password (mobile, systemmanage): the UserInfo with a new userkey. */
    Object appLogin(Req r) {
        JsonObject user = db.find("users", "username", r.p("username"));
        if (user == null || !s(user, "password").equals(r.p("password"))) {
            JsonObject o = new JsonObject();
            o.addProperty("state", "0");
            o.addProperty("reponseinfo", "用户名或密码错误");
            return o;
        }
        return userInfo(user, db.login(user), "登录成功");
    }

    /** The login answer (model UserInfo): user fields, first department's bucket and folder, all departments. */
    JsonObject userInfo(JsonObject user, String userkey, String message) {
        List<JsonObject> departments = db.departments(user);
        JsonObject first = departments.isEmpty() ? new JsonObject() : departments.get(0);
        JsonObject o = new JsonObject();
        o.addProperty("state", LOGIN_OK);
        o.addProperty("reponseinfo", message);
        o.addProperty("userid", s(user, "userid"));
        o.addProperty("username", s(user, "username"));
        o.addProperty("userkey", userkey);
        o.addProperty("name", s(user, "name"));
        o.addProperty("phone", s(user, "phone"));
        o.addProperty("type", s(user, "type"));
        o.addProperty("bucketName", s(first, "bucketName"));
        o.addProperty("departmentfile", s(first, "Departmentfile"));
        o.addProperty("insuranceshow", s(user, "insuranceshow"));
        o.addProperty("IsBigFarm", s(user, "IsBigFarm"));
        JsonArray list = new JsonArray();
        for (JsonObject d : departments) {
            JsonObject dep = new JsonObject();
            for (String field : new String[]{"Name", "ID", "bucketName", "Departmentfile"}) {
                dep.addProperty(field, s(d, field));
            }
            list.add(dep);
        }
        o.add("departmentlist", list);
        return o;
    }

    /** POST /Ajax/findpassword form phone: keeps a 6-digit code for that phone and answers the key tying them. */
    Object findPassword(Req r) {
        String phone = r.p("phone", "");
        JsonObject o = new JsonObject();
        if (phone.isEmpty() || db.find("users", "phone", phone) == null) {
            o.addProperty("state", "0");
            o.addProperty("msg", "没有此手机号用户");
            return o;
        }
        // No text message is sent from this stub; the code is only kept in db.sms under its key.
        Db.Sms sms = new Db.Sms();
        sms.phone = phone;
        sms.key = Db.random(24);
        sms.code = Db.digits(6);
        sms.time = System.currentTimeMillis();
        db.sms.add(sms);
        o.addProperty("state", "1");
        o.addProperty("key", sms.key);
        o.addProperty("msg", "验证码已发送，请注意查收");
        return o;
    }

    /** POST /Ajax/Sms_login form key, smscode, phone, password: sets the new password; the UserInfo with a userkey, or reponseinfo and an empty userkey. */
    Object smsLogin(Req r) {
        Db.Sms sms = null;
        for (Db.Sms s : db.sms) {
            if (s.key.equals(r.p("key"))) {
                sms = s;
            }
        }
        String failure = null;
        if (sms == null || !sms.phone.equals(r.p("phone"))) {
            failure = "请先获取验证码";
        } else if (sms.used || System.currentTimeMillis() - sms.time > SMS_VALID_MILLIS) {
            failure = "验证码已失效，请重新获取";
        } else if (!sms.code.equals(r.p("smscode"))) {
            failure = "验证码错误";
        } else if (r.p("password", "").isEmpty()) {
            failure = "新密码不能为空";
        }
        JsonObject user = sms == null ? null : db.find("users", "phone", sms.phone);
        if (failure == null && user == null) {
            failure = "没有此手机号用户";
        }
        if (failure != null) {
            JsonObject o = new JsonObject();
            o.addProperty("reponseinfo", failure);
            o.addProperty("userkey", "");
            return o;
        }
        sms.used = true;
        user.addProperty("password", r.p("password"));
        return userInfo(user, db.login(user), "密码重置成功");
    }

    /** POST /Ajax/EntryAction?method=UpdatePwd form userkey, typestring, password, repassword, oldpassword. */
    Object updatePwd(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error("登录信息已失效，请重新登录");
        }
        if (!s(user, "password").equals(r.p("oldpassword"))) {
            return result(false, "原密码错误");
        }
        String password = r.p("password", "");
        if (password.isEmpty() || !password.equals(r.p("repassword"))) {
            return result(false, "新密码和确认密码不一致");
        }
        user.addProperty("password", password);
        return result(true, "密码修改成功，请重新登录");
    }

    /** POST /Ajax/EntryAction?method=Indexts&typestring= form userkey, departmentid: the department's tip as plain text ("" = none). */
    Object indexts(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return "用户信息不正确";
        }
        for (JsonObject d : db.departments(user)) {
            if (s(d, "ID").equals(r.p("departmentid"))) {
                return s(d, "tip");
            }
        }
        return "部门信息不正确";
    }

    /** GET /Ajax/EntryAction?method=GetSTS&userkey=&typestring=: new temporary OSS credentials for the user. */
    Object getSts(Req r) {
        JsonObject user = db.user(r);
        if (user == null) {
            return error("登录信息已失效，请重新登录");
        }
        Db.Sts sts = new Db.Sts();
        // These keys are random strings kept in db.sts, not credentials issued by a cloud token
        // service.
        sts.accessKeyId = "STS." + Db.random(20);
        sts.accessKeySecret = Db.random(40);
        sts.securityToken = Db.random(64);
        sts.userid = s(user, "userid");
        sts.expires = System.currentTimeMillis() + STS_VALID_MILLIS;
        db.sts.put(sts.accessKeyId, sts);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("AccessKeyId", sts.accessKeyId);
        o.addProperty("AccessKeySecret", sts.accessKeySecret);
        o.addProperty("SecurityToken", sts.securityToken);
        o.addProperty("Expiration", iso.format(new Date(sts.expires)));
        return o;
    }
}
