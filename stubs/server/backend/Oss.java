/*
 * handle takes the bucket from the host's first label, or from the path's first segment when the
 * host is the bare endpoint, and checks it against the departments' bucketName values. It then
 * checks the request's credentials against Db's STS records; PUT then stores a new Obj under
 * bucket/key in Db.objects, and GET or HEAD returns that object. Every refusal goes out as an
 * OSS-style XML error body.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

/**
 * Aliyun OSS stand-in (endpoint oss-cn-beijing.aliyuncs.com): PutObject stores the bytes under bucket
 * and key, GetObject and presigned GETs return them. Virtual-host style (bucket.oss-cn-beijing.aliyuncs.com/key)
 * and path style (oss-cn-beijing.aliyuncs.com/bucket/key). A request must carry an AccessKeyId and
 * security token that GetSTS issued and that have not expired (the signature itself is not checked).
 */
class Oss {
    static final String ENDPOINT_HOST = "oss-cn-beijing.aliyuncs.com";

    private final Db db;

    Oss(Db db) {
        this.db = db;
    }

    static final class Obj {
        final byte[] data;
        final String contentType;
        final String etag;
        final long crc64;
        final long lastModified = System.currentTimeMillis();

        Obj(byte[] data, String contentType) {
            this.data = data.clone();
            this.contentType = contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType;
            this.etag = hex(md5(data));
            this.crc64 = crc64(data);
        }
    }

    Reply handle(Req r) {
        String bucket;
        String key;
        if (r.host.equals(ENDPOINT_HOST)) {
            String p = r.path.startsWith("/") ? r.path.substring(1) : r.path;
            int slash = p.indexOf('/');
            bucket = slash < 0 ? p : p.substring(0, slash);
            key = slash < 0 ? "" : p.substring(slash + 1);
        } else {
            bucket = r.host.substring(0, r.host.length() - ENDPOINT_HOST.length() - 1);
            key = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        }
        String requestId = Db.random(24).toUpperCase(Locale.ROOT);
        if (!Db.buckets(db.table("departments")).contains(bucket)) {
            return error(404, "NoSuchBucket", "The specified bucket does not exist.", requestId, r.host, key);
        }
        String denied = checkAccess(r);
        if (denied != null) {
            return error(403, denied.substring(0, denied.indexOf(':')), denied.substring(denied.indexOf(':') + 1),
                    requestId, r.host, key);
        }
        if (key.isEmpty()) {
            return error(400, "InvalidObjectName", "The object name is empty.", requestId, r.host, key);
        }
        if ("PUT".equals(r.method)) {
            String md5 = r.header("Content-MD5");
            if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(md5(r.body)))) {
                return error(400, "InvalidDigest", "The Content-MD5 you specified is not valid.", requestId, r.host, key);
            }
            Obj o = new Obj(r.body, r.header("Content-Type"));
            db.objects.put(bucket + "/" + key, o);
            return headers(new Reply(200, "application/xml", null), o, requestId)
                    .header("Content-MD5", Base64.getEncoder().encodeToString(md5(o.data)));
        }
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
            Obj o = db.objects.get(bucket + "/" + key);
            if (o == null) {
                return error(404, "NoSuchKey", "The specified key does not exist.", requestId, r.host, key);
            }
            return headers(new Reply(200, o.contentType, o.data), o, requestId)
                    .header("Last-Modified", BackendServer.httpDate(o.lastModified))
                    .header("x-oss-object-type", "Normal");
        }
        return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.",
                requestId, r.host, key);
    }

    /** null when allowed, else "Code:Message". */
    private String checkAccess(Req r) {
        String accessKeyId = r.p("OSSAccessKeyId");
        String token = r.p("security-token", r.p("x-oss-security-token", r.header("x-oss-security-token")));
        String auth = r.header("Authorization");
        if (accessKeyId == null && auth != null && auth.startsWith("OSS ") && auth.contains(":")) {
            accessKeyId = auth.substring(4, auth.indexOf(':')).trim();
        } else if (accessKeyId == null && auth != null && auth.contains("Credential=")) {
            accessKeyId = auth.substring(auth.indexOf("Credential=") + 11).split("/")[0];
        } else if (accessKeyId == null && r.p("x-oss-credential") != null) {
            accessKeyId = r.p("x-oss-credential").split("/")[0];
        }
        if (accessKeyId == null) {
            return "AccessDenied:You have no right to access this object because of bucket acl.";
        }
        Db.Sts sts = db.sts.get(accessKeyId);
        if (sts == null) {
            return "InvalidAccessKeyId:The OSS Access Key Id you provided does not exist in our records.";
        }
        if (!sts.securityToken.equals(token)) {
            return "InvalidSecurityToken:The security token you provided is invalid.";
        }
        long now = System.currentTimeMillis();
        if (now > sts.expires) {
            return "SecurityTokenExpired:The security token you provided has expired.";
        }
        String expires = r.p("Expires");
        if (expires != null && now / 1000 > Long.parseLong(expires)) {
            return "AccessDenied:Request has expired.";
        }
        return null;
    }

    private static Reply headers(Reply reply, Obj o, String requestId) {
        return reply.header("Server", "AliyunOSS")
                .header("x-oss-request-id", requestId)
                .header("ETag", "\"" + o.etag + "\"")
                .header("x-oss-hash-crc64ecma", Long.toUnsignedString(o.crc64));
    }

    private static Reply error(int status, String code, String message, String requestId, String host, String key) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>" + host
                + "</HostId>\n  <Key>" + key.replace("&", "&amp;").replace("<", "&lt;") + "</Key>\n</Error>\n";
        return new Reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8))
                .header("Server", "AliyunOSS").header("x-oss-request-id", requestId);
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static final long[] CRC_TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long c = i;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC_TABLE[i] = c;
        }
    }

    /** CRC-64/ECMA-182 as the OSS SDK's CRC64 computes it (reflected, init and final xor all ones). */
    static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc = CRC_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return ~crc;
    }
}
