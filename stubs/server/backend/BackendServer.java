package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * In-memory stand-in for the app's backend: plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443.
 * The app's host names reach it through -Djdk.net.hosts.file=stubs/hosts; the HTTPS side uses a
 * self-signed certificate that the test JVM trusts through -Djavax.net.ssl.trustStore (see
 * {@link #makeKeyStores()}). Data is seeded from seed.json at start and lives in memory only.
 * HTTP/1.1 is served over plain sockets rather than com.sun.net.httpserver, whose Headers rewrite
 * header names ("ETag" to "Etag"), while the OSS SDK looks up ETag and x-oss-* with their exact case.
 */
public class BackendServer {

    /** Handles one request. Return a {@link Reply}, a String (text/plain), or anything else (sent as JSON). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String STORE_PASSWORD = "changeit";

    private static BackendServer running;
    private static SSLContext serverSsl;

    final Db db = new Db();
    final Oss oss = new Oss(db);
    final Account account = new Account(db);
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private ExecutorService pool;

    private BackendServer() {
        // The one place that maps a request to its handler. The key is the last path segment
        // (/Ajax/AppLogin -> AppLogin), or for /Ajax/EntryAction the "method" parameter; both case-insensitive.
        route("GetVersion", account::getVersion);
        route("AppLogin", account::appLogin);
        route("findpassword", account::findPassword);
        route("Sms_login", account::smsLogin);
        route("UpdatePwd", account::updatePwd);
        route("Indexts", account::indexts);
        route("GetSTS", account::getSts);
        new Shared(db).register(this);
        new Collect(db).register(this);
        new CollectLoads(db).register(this);
        new Disposal(db).register(this);
        new Supervise(db).register(this);
        new Printing(db).register(this);
    }

    void route(String name, Handler handler) {
        routes.put(name.toLowerCase(Locale.ROOT), handler);
    }

    // ---------------------------------------------------------------- lifecycle

    /**
     * Starts the server once (later calls return the running instance). The instance is per class
     * loader: Robolectric tests of one sandbox (one SDK/config) share it; a second sandbox in the same
     * JVM would find ports 80/443 taken.
     */
    public static synchronized BackendServer start() {
        if (running != null) {
            return running;
        }
        makeKeyStores();
        BackendServer s = new BackendServer();
        try {
            InetAddress loopback = InetAddress.getByName(System.getProperty("backend.bind", "127.0.0.1"));
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            s.listen(new ServerSocket(), new InetSocketAddress(loopback, 80));
            s.listen(serverSsl.getServerSocketFactory().createServerSocket(), new InetSocketAddress(loopback, 443));
        } catch (Exception e) {
            s.close();
            throw new IllegalStateException("backend stub could not start on 127.0.0.1:80/443", e);
        }
        running = s;
        return s;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /** The running server (started if needed). */
    public static BackendServer get() {
        return start();
    }

    private void close() {
        for (ServerSocket l : listeners) {
            closeQuietly(l);
        }
        for (Socket c : connections) {
            closeQuietly(c);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- methods for tests

    /** Puts the data back as seeded: tables, version, sessions, SMS codes, STS credentials, OSS objects. */
    public synchronized void reset() {
        synchronized (db) {
            db.load();
            requests.clear();
        }
    }

    /** Changes the server-side version record that GetVersion reports. */
    public void setVersion(int versionCode, String versionName) {
        synchronized (db) {
            db.version.addProperty("versionCode", versionCode);
            db.version.addProperty("versionName", versionName);
        }
    }

    /** The last SMS code findpassword "texted" to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (db) {
            Db.Sms sms = db.lastSms(phone);
            return sms == null ? null : sms.code;
        }
    }

    /** The stored password of a user (to check a change). */
    public String password(String username) {
        synchronized (db) {
            JsonObject u = db.find("users", "username", username);
            return u == null ? null : Db.s(u, "password");
        }
    }

    /** Makes every issued userkey invalid (the next call gets the error envelope). */
    public void invalidateSessions() {
        synchronized (db) {
            db.sessions.clear();
        }
    }

    /** The bytes stored in OSS under bucket/key, or null. */
    public byte[] object(String bucket, String key) {
        synchronized (db) {
            Oss.Obj o = db.objects.get(bucket + "/" + key);
            return o == null ? null : o.data.clone();
        }
    }

    /** A data table as seeded and changed since (e.g. "users", "farms"); the live list. */
    public JsonArray table(String name) {
        return db.table(name);
    }

    /** "METHOD scheme://host path?query" of each request served so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---------------------------------------------------------------- answers for handlers

    /** The error envelope the app's Stores check for. */
    public static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", -1);
        o.addProperty("message", message);
        return o;
    }

    /** The answer of a write: {"success":..,"message":..}. */
    public static JsonObject result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    /** A raw answer: status, content type, body and extra headers. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body == null ? new byte[0] : body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One request: method, host (no port), decoded path, parameters of the query string and form body. */
    public static final class Req {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final byte[] body;
        private final Map<String, String> headers;
        private final Map<String, List<String>> params = new LinkedHashMap<>();

        Req(String method, String target, Map<String, String> headers, byte[] body) {
            this.method = method.toUpperCase(Locale.ROOT);
            this.headers = headers;
            this.body = body;
            String h = header("Host");
            h = h == null ? "" : h.toLowerCase(Locale.ROOT);
            host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
            int q = target.indexOf('?');
            path = decode(q < 0 ? target : target.substring(0, q), false);
            query = q < 0 ? null : target.substring(q + 1);
            addForm(query);
            String type = header("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
                addForm(new String(body, StandardCharsets.ISO_8859_1));
            }
        }

        /** A request header (name case-insensitive), or null. */
        public String header(String name) {
            return headers.get(name);
        }

        /** First value of a parameter, or null. */
        public String p(String name) {
            List<String> v = params.get(name);
            return v == null ? null : v.get(0);
        }

        /** First value of a parameter, or def when absent. */
        public String p(String name, String def) {
            String v = p(name);
            return v == null ? def : v;
        }

        /** All values of a parameter. */
        public List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        public Set<String> names() {
            return params.keySet();
        }

        private void addForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq), true);
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        /** Percent-decoding as UTF-8; raw non-ASCII bytes (read by the server as ISO-8859-1) are kept as UTF-8 too. */
        static String decode(String s, boolean plusIsSpace) {
            byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
            ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
            for (int i = 0; i < in.length; i++) {
                int c = in[i];
                if (c == '+' && plusIsSpace) {
                    out.write(' ');
                } else if (c == '%' && i + 2 < in.length
                        && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
                    out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                    i += 2;
                } else {
                    out.write(c);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void listen(ServerSocket listener, InetSocketAddress address) throws IOException {
        listener.setReuseAddress(true);
        listener.bind(address, 50);
        listeners.add(listener);
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    connections.add(socket);
                    pool.execute(() -> serve(socket));
                } catch (Exception e) {
                    if (!listener.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "backend-stub-" + address.getPort());
        t.setDaemon(true);
        t.start();
    }

    /** HTTP/1.1 on one connection: requests with Content-Length or chunked bodies, keep-alive. */
    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            while (true) {
                String line = readLine(in);
                while (line != null && line.isEmpty()) {
                    line = readLine(in);
                }
                if (line == null) {
                    return;
                }
                String[] request = line.split(" ");
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        headers.merge(h.substring(0, colon).trim(), h.substring(colon + 1).trim(), (a, b) -> a + "," + b);
                    }
                }
                if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                Reply reply;
                try {
                    Req r = new Req(request[0], request.length > 1 ? request[1] : "/", headers, body);
                    requests.add(r.method + (socket instanceof SSLSocket ? " https://" : " http://") + r.host + r.path + (r.query == null ? "" : "?" + r.query));
                    reply = toReply(dispatch(r));
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                boolean close = "close".equalsIgnoreCase(headers.get("Connection"))
                        || (request.length > 2 && request[2].equals("HTTP/1.0"));
                StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ')
                        .append(reply.status < 300 ? "OK" : reply.status < 500 ? "Client Error" : "Server Error").append("\r\n");
                head.append("Date: ").append(httpDate(System.currentTimeMillis())).append("\r\n");
                head.append("Content-Type: ").append(reply.type).append("\r\n");
                head.append("Content-Length: ").append(reply.body.length).append("\r\n");
                head.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n");
                for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                    head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
                }
                out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (!"HEAD".equalsIgnoreCase(request[0])) {
                    out.write(reply.body);
                }
                out.flush();
                if (close) {
                    return;
                }
            }
        } catch (Exception e) {
            // the client went away or stayed idle
        } finally {
            connections.remove(socket);
            closeQuietly(socket);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(in.readNBytes(size));
            }
            for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
                // trailers are ignored
            }
            return body.toByteArray();
        }
        String length = headers.get("Content-Length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    static String httpDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    private Object dispatch(Req r) throws Exception {
        synchronized (db) {
            if (r.host.endsWith(".aliyuncs.com")) {
                return oss.handle(r);
            }
            Reply file = account.file(r);
            if (file != null) {
                return file;
            }
            String[] segments = r.path.split("/");
            String key = segments.length == 0 ? "" : segments[segments.length - 1].toLowerCase(Locale.ROOT);
            if ("entryaction".equals(key) && r.p("method") != null) {
                key = r.p("method").toLowerCase(Locale.ROOT);
            }
            Handler handler = routes.get(key);
            if (handler == null) {
                System.err.println("[backend] no handler for " + r.method + " " + r.host + r.path + " (" + key + ")");
                return new Reply(404, "text/plain; charset=utf-8", ("no handler: " + key).getBytes(StandardCharsets.UTF_8));
            }
            return handler.handle(r);
        }
    }

    private static Reply toReply(Object out) {
        if (out instanceof Reply) {
            return (Reply) out;
        }
        if (out instanceof String) {
            return new Reply(200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
        }
        String json = out instanceof JsonElement ? GSON.toJson((JsonElement) out) : GSON.toJson(out);
        return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- TLS

    /**
     * Makes (once) target/stub-keystore.p12, a self-signed certificate naming every host of the hosts
     * file and each seeded bucket's OSS host, and the trust store holding it as a trustedCertEntry
     * (at -Djavax.net.ssl.trustStore, default target/stub-truststore.p12). Call it before anything
     * touches SSL in the test JVM. The folder is -Dbackend.dir (default target).
     */
    public static synchronized void makeKeyStores() {
        if (serverSsl != null) {
            return;
        }
        try {
            File dir = new File(System.getProperty("backend.dir", "target"));
            dir.mkdirs();
            File keyStoreFile = new File(dir, "stub-keystore.p12");
            File trustStoreFile = new File(System.getProperty("javax.net.ssl.trustStore",
                    new File(dir, "stub-truststore.p12").getPath()));
            char[] trustPassword = System.getProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD).toCharArray();
            Set<String> names = tlsNames();

            KeyStore keyStore = keyStoreFile.exists() ? load(keyStoreFile, STORE_PASSWORD.toCharArray()) : null;
            X509Certificate cert = keyStore == null ? null : (X509Certificate) keyStore.getCertificate("backend");
            if (cert == null || !dnsNames(cert).containsAll(names)
                    || cert.getNotAfter().getTime() < System.currentTimeMillis() + 86400000L) {
                keyStore = keytool(keyStoreFile, names);
                cert = (X509Certificate) keyStore.getCertificate("backend");
            }
            KeyStore trustStore = trustStoreFile.exists() ? load(trustStoreFile, trustPassword) : null;
            if (trustStore == null || !cert.equals(trustStore.getCertificate("backend"))) {
                trustStore = KeyStore.getInstance("PKCS12");
                trustStore.load(null, null);
                trustStore.setCertificateEntry("backend", cert);
                File parent = trustStoreFile.getAbsoluteFile().getParentFile();
                parent.mkdirs();
                File tmp = File.createTempFile("stub-truststore", ".tmp", parent);
                try (OutputStream out = new FileOutputStream(tmp)) {
                    trustStore.store(out, trustPassword);
                }
                Files.move(tmp.toPath(), trustStoreFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, STORE_PASSWORD.toCharArray());
            SSLContext ssl;
            try {
                // Robolectric puts Conscrypt first among the providers, after which the JDK's own TLS
                // classes fail to initialize (Conscrypt's EC parameters reject the binary curves); so
                // the server uses Conscrypt when it is on the class path, else the JDK's TLS.
                Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
                ssl = SSLContext.getInstance("TLS", conscrypt);
            } catch (ReflectiveOperationException | LinkageError e) {
                ssl = SSLContext.getInstance("TLS", "SunJSSE");
            }
            ssl.init(kmf.getKeyManagers(), null, null);
            serverSsl = ssl;
        } catch (Exception e) {
            throw new IllegalStateException("backend stub: could not make the key stores", e);
        }
    }

    /** Names of the hosts file (-Djdk.net.hosts.file, default stubs/hosts) and the seeded buckets' OSS hosts. */
    static Set<String> tlsNames() throws Exception {
        Set<String> names = new LinkedHashSet<>();
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        if (hosts.exists()) {
            for (String line : Files.readAllLines(hosts.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
                names.addAll(Arrays.asList(f).subList(Math.min(1, f.length), f.length));
            }
        } else {
            System.err.println("[backend] hosts file not found: " + hosts.getAbsolutePath());
        }
        for (String bucket : Db.buckets(Db.readSeed().getAsJsonArray("departments"))) {
            String host = bucket + "." + Oss.ENDPOINT_HOST;
            if (!names.contains(host)) {
                System.err.println("[backend] " + host + " is not in " + hosts.getPath());
            }
            names.add(host);
        }
        names.add(Oss.ENDPOINT_HOST);
        return names;
    }

    private static Set<String> dnsNames(X509Certificate cert) throws Exception {
        Set<String> names = new LinkedHashSet<>();
        Collection<List<?>> san = cert.getSubjectAlternativeNames();
        if (san != null) {
            for (List<?> entry : san) {
                if (Integer.valueOf(2).equals(entry.get(0))) {
                    names.add(String.valueOf(entry.get(1)));
                }
            }
        }
        return names;
    }

    private static KeyStore keytool(File keyStoreFile, Set<String> names) throws Exception {
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String n : names) {
            san.append(",dns:").append(n);
        }
        File tmp = new File(keyStoreFile.getPath() + "." + ProcessHandle.current().pid() + ".tmp");
        tmp.delete();
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=backend stub, O=test",
                "-ext", san.toString(), "-ext", "EKU=serverAuth", "-keystore", tmp.getPath(),
                "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + output);
        }
        Files.move(tmp.toPath(), keyStoreFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return load(keyStoreFile, STORE_PASSWORD.toCharArray());
    }

    private static KeyStore load(File file, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password);
        } catch (Exception e) {
            return null;
        }
        return ks;
    }
}
