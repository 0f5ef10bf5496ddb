package com.braranor.standin;

/*
 * Stand-in for the app's backend, which can't be had (test and run only; not built into the app).
 * One HTTPS server on the JDK's own com.sun.net.httpserver answers every host the app names (the
 * JVM's hosts file, stubs/server/hosts, maps them to this machine; its certificate is
 * stubs/server/standin.p12, trusted through stubs/server/standin-trust.p12), and a websocket server
 * pushes new orders and QR-code payments. All requests go to one generic Store; the envelope of each answer
 * comes from the calling Retrofit method (Contracts), which also tells whether its records read createTime as text.
 *
 * Run: see main(). Tests: BackendServer.shared(), one server per test JVM (port 443), through
 * src/test/java/com/braranor/standin/StandInSupport.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    static final String STORE_PASSWORD = "standin";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Store store = new Store();
    final CardGate cardGate = new CardGate(store);
    private final Contracts contracts;
    private final HttpsServer https;
    private final PushServer push;
    private final ExecutorService executor;

    private BackendServer(InetSocketAddress httpsAddress, InetSocketAddress pushAddress) throws Exception {
        File dir = serverDir();
        SSLContext ssl = sslContext(new File(dir, "standin.p12"));
        contracts = new Contracts(BackendServer.class.getClassLoader());
        File seed = new File(dir, "seed.json");
        if (seed.isFile()) {
            JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (JsonElement u : s.getAsJsonArray("users")) store.addUser(u.getAsJsonObject());
            if (s.has("pointPrice")) store.pointPrice = s.get("pointPrice").getAsDouble();
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-https");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(httpsAddress, 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(executor);
        https.createContext("/", this::handle);
        push = new PushServer(pushAddress, ssl);
        store.onOrderCreated(push::pushOrder);
        store.onQrcodeOrderPaid(push::pushPayment);
        store.listsAt(contracts::listedAt);
        store.namesIdsBy(contracts::idNames);
        https.start();
        push.startAndWait();
    }

    /** Starts on free ports: HTTPS on 127.0.0.1, the push on 127.0.0.2 (where the hosts file puts push.example). */
    public static BackendServer start() throws Exception {
        return start(new InetSocketAddress("127.0.0.1", 0), new InetSocketAddress("127.0.0.2", 0));
    }

    /** Starts HTTPS and the push on the given addresses (port 0: a free one). */
    public static BackendServer start(InetSocketAddress httpsAddress, InetSocketAddress pushAddress) throws Exception {
        return new BackendServer(httpsAddress, pushAddress);
    }

    private static BackendServer shared;

    /**
     * One server for the whole test JVM (per Robolectric sandbox), so that every test, and the ApiClient
     * the first of them builds, sees the same port. Its records outlive a test: tests use fresh values.
     * It takes port 443 (HTTPS on 127.0.0.1, the push on 127.0.0.2, as the hosts file maps the app's
     * hosts), so that the absolute https hosts the code names reach it too (tests run as root). While
     * another test JVM on this machine holds 443, it waits for it (-Dstandin.wait seconds, 300 unless
     * set); where 443 stays taken or is not allowed, free ports: then only the hosts set with a port
     * reach it.
     */
    public static synchronized BackendServer shared() throws Exception {
        if (shared == null) {
            long until = System.currentTimeMillis() + 1000L * Long.getLong("standin.wait", 300);
            while (shared == null) {
                try {
                    shared = start(new InetSocketAddress("127.0.0.1", 443), new InetSocketAddress("127.0.0.2", 443));
                } catch (java.net.SocketException e) {
                    boolean taken = String.valueOf(e.getMessage()).contains("in use");
                    if (taken && System.currentTimeMillis() < until) {
                        System.out.println("[stand-in] port 443 is held by another test run; waiting for it");
                        Thread.sleep(5000);
                        continue;
                    }
                    System.out.println("[stand-in] port 443 not available (" + e + "): free ports, absolute hosts won't reach it");
                    shared = start();
                }
            }
        }
        return shared;
    }

    public int port() {
        return https.getAddress().getPort();
    }

    public int pushPort() {
        return push.getPort();
    }

    /** A user that can log in, besides the seeded ones and the staff the app creates. */
    public void addUser(Map<String, ?> fields) {
        store.addUser(GSON.toJsonTree(fields).getAsJsonObject());
    }

    public void stop() {
        https.stop(0);
        try {
            push.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        executor.shutdownNow();
    }

    /**
     * One command for runs (as root, for port 443):
     * java -cp ... com.braranor.standin.BackendServer [httpsHost:port] [pushHost:port]
     * defaults 127.0.0.1:443 and 127.0.0.2:443. The app's JVM takes
     * -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=stubs/server/standin-trust.p12
     * -Djavax.net.ssl.trustStorePassword=standin
     */
    public static void main(String[] args) throws Exception {
        InetSocketAddress h = address(args.length > 0 ? args[0] : "127.0.0.1:443");
        InetSocketAddress p = address(args.length > 1 ? args[1] : "127.0.0.2:443");
        BackendServer server = new BackendServer(h, p);
        System.out.println("[stand-in] backend on https://" + h.getHostString() + ":" + server.port()
                + ", push on wss://" + p.getHostString() + ":" + server.pushPort());
        Thread.currentThread().join();
    }

    private static InetSocketAddress address(String hostPort) {
        int colon = hostPort.lastIndexOf(':');
        return new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
    }

    /** stubs/server, from -Dstandin.dir or the working directory (the project's folder under Maven). */
    static File serverDir() {
        String d = System.getProperty("standin.dir");
        return d != null ? new File(d) : new File("stubs/server");
    }

    static SSLContext sslContext(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        // the first provider's TLS: under Robolectric that is Conscrypt, which the JDK's own TLS can't run beside
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- one request --------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String verb = ex.getRequestMethod().toUpperCase();
            String path = Contracts.pathOf(ex.getRequestURI().getPath());
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject input = input(body, type == null ? "" : type);
            String token = ex.getRequestHeaders().getFirst("Token");

            if ("POST".equals(verb) && CardGate.serves(path)) {
                reply(ex, cardGate.answer(path, input));
                return;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            Contracts.Endpoint endpoint = contracts.find(verb, Contracts.segments(path), vars);
            Contracts.Shape shape = endpoint != null ? endpoint.shape : defaultShape(verb, path);
            if (path.contains("paygate/")) {
                // the payment gateway answers {return_code, return_message}; ApiClient turns some into BaseResp
                shape = shape.copy();
                shape.status = "return_code";
                shape.message = "return_message";
                shape.data = "data";
                shape.success = "0000";
            }
            Store.Result r = store.handle(verb, path, endpoint == null ? null : endpoint.segments, vars, query,
                    input, token, shape);
            if (!shape.numericTimes && r.data != null) textTimes(r.data, shape.pageListField);
            System.out.println("[stand-in] " + verb + " /" + path + " -> " + r.code
                    + (endpoint == null ? " (no contract)" : " (" + endpoint.source + ")"));
            reply(ex, envelope(shape, r));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("message", String.valueOf(e.getMessage()));
            err.add("data", null);
            reply(ex, err);
        }
    }

    /** No contract (OkGo posts and the like): BaseResp, a list for GET without id, else one record. */
    private static Contracts.Shape defaultShape(String verb, String path) {
        Contracts.Shape s = new Contracts.Shape();
        boolean hasId = false;
        for (String seg : Contracts.segments(path)) hasId |= seg.matches(".*\\d.*") && !seg.matches("v\\d+");
        s.kind = "GET".equals(verb) && !hasId ? Contracts.Kind.LIST : Contracts.Kind.OBJECT;
        return s;
    }

    /**
     * The time the store keeps of a record it made (createTime, epoch millis), on the answer's records in the app's text form
     * "yyyy-MM-dd HH:mm:ss" (where the records' class reads it as a number, it stays one).
     */
    private static void textTimes(JsonElement data, String listField) {
        JsonArray rows = new JsonArray();
        if (data.isJsonArray()) rows.addAll(data.getAsJsonArray());
        if (data.isJsonObject()) {
            rows.add(data);
            JsonElement list = listField == null ? null : data.getAsJsonObject().get(listField);
            if (list != null && list.isJsonArray()) rows.addAll(list.getAsJsonArray());
        }
        for (JsonElement row : rows) {
            JsonElement time = row.isJsonObject() ? row.getAsJsonObject().get("createTime") : null;
            if (time != null && time.isJsonPrimitive() && time.getAsJsonPrimitive().isNumber()) {
                row.getAsJsonObject().addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time.getAsLong())));
            }
        }
    }

    private static JsonElement envelope(Contracts.Shape shape, Store.Result r) {
        if (shape.status == null) {
            // a method that returns its data bare
            return r.ok ? r.data : GSON.toJsonTree(r.message);
        }
        JsonObject out = new JsonObject();
        Object code = r.ok ? shape.success
                : shape.success instanceof String ? (Object) String.valueOf(r.code) : (Object) r.code;
        out.add(shape.status, GSON.toJsonTree(code));
        out.addProperty(shape.message, r.message);
        if (shape.data != null) out.add(shape.data, r.data);
        return out;
    }

    private static void reply(HttpExchange ex, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body as fields: JSON (an array is kept under "items"), a form, or a multipart upload's file names and text fields. */
    private static JsonObject input(byte[] body, String type) {
        JsonObject o = new JsonObject();
        if (body.length == 0) return o;
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            // a file part gives its file name, a text part its value
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n")
                    .matcher(text);
            while (m.find()) {
                if (m.group(3) != null) o.addProperty(m.group(1), m.group(3));
                else if (text.indexOf("\r\n--", m.end()) > 0) o.addProperty(m.group(1), text.substring(m.end(), text.indexOf("\r\n--", m.end())));
            }
            o.addProperty("size", body.length);
            return o;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : parseForm(text).entrySet()) o.addProperty(e.getKey(), e.getValue());
            return o;
        }
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonObject()) return json.getAsJsonObject();
        if (json.isJsonArray()) o.add("items", json.getAsJsonArray());
        else if (!json.isJsonNull()) o.add("value", json);
        return o;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
