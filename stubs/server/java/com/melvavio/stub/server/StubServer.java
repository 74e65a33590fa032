// Stand-in for the app's backend: a small HTTP(S) server (JDK com.sun.net.httpserver) that the
// app's hosts reach through -Djdk.net.hosts.file=stubs/server/hosts. It listens on port 80 and,
// with the self-signed stubs/server/server.p12, on 443. POST requests carry the app's envelope
// {id, client:{caller}, data, encrypt, sessionId, versionCode, sign}; they are checked, the session
// is checked, and the endpoint does its work on the in-memory Store seeded from seed.json.
// GET serves the placeholder picture (/img/...), plain pages (/page/...) and files (/download/...).
package com.melvavio.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** The salt PostRequestBuilder appends to the signed string. */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";

    static final String DIR = "stubs/server";

    private static StubServer instance;

    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private byte[] placeholder;
    private HttpServer http;
    private HttpsServer https;

    /** How much an endpoint asks of the request's session. */
    enum Access {
        /** no session needed and none checked (setup, logins, bootstrap) */
        OPEN,
        /** works without a session; a session that is sent must be valid */
        CONTENT,
        /** acts for a user: needs a valid session */
        USER
    }

    interface Handler {
        JsonElement handle(Req r);
    }

    static final class Endpoint {
        final Access access;
        final Handler handler;

        Endpoint(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    private StubServer(Store store) {
        this.store = store;
    }

    /** JVM-wide mark of the class loader whose copy of this class runs the stand-in. */
    private static final String OWNER = "com.melvavio.stub.server.owner";

    /** Starts the stand-in once per JVM (tests and the app's start call it). */
    public static synchronized void ensureStarted() {
        if (instance != null) {
            return;
        }
        synchronized (System.class) {
            if (System.getProperty(OWNER) != null) {
                // Another class loader's copy of this class (a second Robolectric sandbox) already
                // serves the ports; the app's requests reach that one.
                return;
            }
            try {
                StubServer server = new StubServer(Store.load(new File(DIR, "seed.json")));
                server.start();
                instance = server;
                System.setProperty(OWNER, String.valueOf(StubServer.class.getClassLoader()));
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start: " + e, e);
            }
        }
    }

    /** The server's state, for tests to read. */
    public static synchronized Store store() {
        ensureStarted();
        if (instance == null) {
            throw new IllegalStateException("the backend stand-in runs in this JVM under another class loader ("
                    + System.getProperty(OWNER) + "); load com.melvavio.stub.server outside the Robolectric sandboxes"
                    + " to read its state from every test");
        }
        return instance.store;
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("jdk.net.hosts.file") == null) {
            System.setProperty("jdk.net.hosts.file", DIR + "/hosts");
        }
        ensureStarted();
        System.out.println("backend stand-in listening on " + InetAddress.getByName("api.example").getHostAddress()
                + " ports 80 and 443");
        Thread.currentThread().join();
    }

    private void start() throws Exception {
        placeholder = Files.readAllBytes(new File(DIR, "placeholder.png").toPath());
        Endpoints.register(this);

        InetAddress address = InetAddress.getByName("api.example");
        final ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        HttpHandler handler = this::serve;

        http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", handler);
        http.setExecutor(executor);

        https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(executor);

        // The dispatcher threads take the daemon flag of the thread that starts them, so that
        // the stand-in never keeps a JVM alive.
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    void add(String path, Access access, Handler handler) {
        endpoints.put(path, new Endpoint(access, handler));
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(method)) {
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null) {
                    send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] body = readAll(exchange.getRequestBody());
                JsonObject reply = call(path, endpoint, new String(body, StandardCharsets.UTF_8));
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                serveStatic(exchange, path);
            } else {
                send(exchange, 405, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Checks the envelope, the sign and the session, then runs the endpoint. */
    private JsonObject call(String path, Endpoint endpoint, String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            return reply(500, "bad request: not a JSON object", JsonNull.INSTANCE);
        }
        JsonObject client = request.has("client") && request.get("client").isJsonObject()
                ? request.getAsJsonObject("client") : null;
        if (client == null || !"android".equals(Json.str(client, "caller"))
                || !"md5".equals(Json.str(request, "encrypt"))
                || !request.has("data") || !request.get("data").isJsonObject()
                || Json.str(request, "sign") == null || !request.has("id")) {
            return reply(500, "bad request: envelope", JsonNull.INSTANCE);
        }
        JsonObject data = request.getAsJsonObject("data");
        if (!sign(data).equalsIgnoreCase(Json.str(request, "sign"))) {
            return reply(500, "bad sign", JsonNull.INSTANCE);
        }
        String sessionId = Json.str(request, "sessionId");
        int versionCode = request.has("versionCode") ? request.get("versionCode").getAsInt() : 0;

        synchronized (store) {
            Req r = new Req(store, path, data, sessionId, versionCode);
            try {
                // A user that does not exist is told first: re-login by userId could not mend its session.
                if (endpoint.access == Access.USER && r.has("userId") && store.user(r.lng("userId", -1)) == null) {
                    throw new ApiError(Store.CODE_USER_MISSING, "用户不存在");
                }
                if (endpoint.access != Access.OPEN) {
                    if (sessionId != null) {
                        r.session = store.checkSession(sessionId);
                    } else if (endpoint.access == Access.USER) {
                        throw new ApiError(Store.CODE_RELOGIN_ON_MISSING_SESSION, "缺少会话");
                    }
                }
                JsonElement result = endpoint.handler.handle(r);
                store.log(path, 200);
                return reply(200, "ok", result);
            } catch (ApiError e) {
                store.log(path, e.code);
                return reply(e.code, e.getMessage(), e.data);
            }
        }
    }

    /** md5 of "android" + the sorted key=value pairs of data + the salt, as PostRequestBuilder signs. */
    static String sign(JsonObject data) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            sorted.put(entry.getKey(), Json.text(entry.getValue()));
        }
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            pairs.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5("android" + pairs.toString().trim() + SIGN_SALT);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("state", state);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    // ------------------------------------------------------------------ static files

    private void serveStatic(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", placeholder);
        } else if (path.startsWith("/page/")) {
            String name = path.substring("/page/".length());
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h1>" + name + "</h1></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
            sendRange(exchange, apk(path.substring("/download/".length())));
        } else {
            send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An APK-shaped zip made once per name, of the size the seed gives for it. */
    private synchronized byte[] apk(String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            int size = store.apkSize(name);
            java.util.Random random = new java.util.Random(name.hashCode());
            byte[] payload = new byte[size];
            random.nextBytes(payload);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"" + name.replace(".apk", "") + "\"/>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                ZipEntry entry = new ZipEntry("assets/game.bin");
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(size);
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(payload);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(payload);
                zip.closeEntry();
            }
            bytes = out.toByteArray();
            files.put(name, bytes);
        }
        return bytes;
    }

    /** Sends the bytes whole, or from the offset a "Range: bytes=N-" header asks for. */
    private static void sendRange(HttpExchange exchange, byte[] bytes) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            try {
                from = Integer.parseInt(range.substring(6, range.length() - 1).trim());
            } catch (NumberFormatException ignored) {
                from = 0;
            }
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from > 0 && from < bytes.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            byte[] rest = new byte[bytes.length - from];
            System.arraycopy(bytes, from, rest, 0, rest.length);
            writeBody(exchange, 206, rest);
        } else {
            writeBody(exchange, 200, bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        writeBody(exchange, status, bytes);
    }

    private static void writeBody(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : (bytes.length == 0 ? -1 : bytes.length));
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
