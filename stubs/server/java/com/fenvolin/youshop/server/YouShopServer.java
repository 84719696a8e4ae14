/*
 * Stand-in for the shop's backend, which can't be had: one small HTTP server on loopback (JDK
 * com.sun.net.httpserver, in-memory store) answering for the app's API host
 * ("/cxrouter.do?rmethod=<method>"), its login host and its web host ("/ushop/..." paths). Run the
 * app with the system property youshop.server=<getBaseUrl()> to send every call here.
 *
 * Wire format (the app's net layer, com.fenvolin.youshop.net):
 * - parameters come in the query and/or as a form body; a "param" field holds a JSON object of
 *   more parameters;
 * - an encrypted call is a POST "ekey=<16-char key>&edata=<AESUtil.encrypt(key, form)>"; its
 *   route gets the decrypted parameters and ekey; its reply is AESUtil's cipher over the reply
 *   bytes with header X-Encrypted: 1;
 * - with gzip set, the reply is gzipped before that, with header X-Gzip: 1;
 * - the reply is {"status":{"status_code":0,"status_reason":"ok"},"result":...} with HTTP 200;
 *   an unknown method gets HTTP 404, a broken request HTTP 400, a route may answer another status
 *   by throwing HttpStatus, or a failed status by throwing Fail;
 * - /ushop/img/<name> serves the images the app uploaded and the default shop pictures,
 *   /ushop/download/<name> the published APKs.
 *
 * The routes live in one class per area (AccountRoutes, ShopRoutes, ...), which share the Store.
 */
package com.fenvolin.youshop.server;

import com.fenvolin.youshop.util.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;


public class YouShopServer {

    /** A route turns the call's parameters into the whole reply (see ok and fail). */
    public interface Route {
        Map<String, Object> handle(Map<String, String> params) throws Exception;
    }

    /**
     * Thrown by a route to answer with this HTTP status, e.g. 403 for a session it no longer knows,
     * or 302 with the Location a web page redirects to.
     */
    public static class HttpStatus extends Exception {
        final int code;
        /** Where a redirect (302) sends the caller. */
        final String location;

        public HttpStatus(int code) {
            this(code, null);
        }

        public HttpStatus(int code, String location) {
            super("HTTP " + code);
            this.code = code;
            this.location = location;
        }
    }

    /** Thrown by a route to answer a failed status (HTTP 200, status_code and status_reason). */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** Gzip the replies (before encrypting them). */
    public volatile boolean gzip;

    private final HttpServer http;
    /** By rmethod for /cxrouter.do, else by path. */
    private final Map<String, Route> routes = new HashMap<>();

    public final Store store;
    public final ShareRoutes share;
    /** Static part of the config, besides guid and serverTime. */
    public final Map<String, Object> systemParam = new LinkedHashMap<>();
    private final Set<String> guids = new HashSet<>();
    private String latestVersion = "0";
    private String apkUrl = "";
    private String updateDescription = "";
    private boolean forceUpdate;

    /** Port 0 takes a free port. */
    public YouShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        store = new Store(getBaseUrl());
        systemParam.put("picParam", Map.of("w", 1080, "h", 1080, "precision", 85));
        route("proxy_ushop_getconfig", this::getConfig);
        route("/ushop/udc/Upgrade", this::upgrade);
        new AccountRoutes(this);
        new ShopRoutes(this);
        new SellerOrderRoutes(this);
        new GoodsRoutes(this);
        new CartRoutes(this, new BuyerRoutes(this));
        share = new ShareRoutes(this);
    }

    public static void main(String[] args) throws IOException {
        YouShopServer server = new YouShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println(server.getPort());
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    public YouShopServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The version the upgrade check offers; force makes older apps update. */
    public synchronized void setLatestVersion(String version, String url, String description, boolean force) {
        latestVersion = version;
        apkUrl = url;
        updateDescription = description;
        forceUpdate = force;
    }

    public static Map<String, Object> fail(int code, String reason) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status_code", code);
        status.put("status_reason", reason);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        return reply;
    }

    public static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = fail(0, "ok");
        reply.put("result", result);
        return reply;
    }

    // ---- wire format

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null) return map;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String key = null;
        Map<String, Object> reply;
        try {
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> body = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            key = body.get("ekey");
            if (key != null) {
                body = parseForm(AESUtil.decrypt(key, body.getOrDefault("edata", "")));
                body.put("ekey", key);
            }
            params.putAll(body);
            String json = params.remove("param");
            if (json != null) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) JSONValue.parseWithException(json)).entrySet()) {
                    if (e.getValue() != null) {
                        params.put((String) e.getKey(), e.getValue() instanceof String s ? s : JSONValue.toJSONString(e.getValue()));
                    }
                }
            }
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/ushop/img/")) {
                serveImage(ex, path.substring("/ushop/img/".length()));
                return;
            }
            if (path.startsWith(ShareRoutes.DOWNLOAD)) {
                share.serveApk(ex, path);
                return;
            }
            String name = path.endsWith("/cxrouter.do") ? params.get("rmethod") : path;
            Route route = routes.get(name);
            if (route == null) {
                code = 404;
                reply = fail(404, "no such method: " + name);
            } else {
                synchronized (store) {
                    reply = route.handle(params);
                }
            }
        } catch (Fail e) {
            reply = fail(e.code, e.getMessage());
        } catch (HttpStatus e) {
            code = e.code;
            if (e.location != null) ex.getResponseHeaders().set("Location", e.location);
            reply = fail(e.code, e.getMessage());
        } catch (Exception e) {
            code = 400;
            reply = fail(400, String.valueOf(e));
        }
        byte[] bytes = ascii(JSONValue.toJSONString(reply)).getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(bytes);
            }
            bytes = zipped.toByteArray();
            ex.getResponseHeaders().set("X-Gzip", "1");
        }
        if (key != null && code != 400) {
            try {
                bytes = AESUtil.encrypt(key, bytes).getBytes(StandardCharsets.US_ASCII);
                ex.getResponseHeaders().set("X-Encrypted", "1");
            } catch (Exception e) {
                code = 500;
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.images.get(name);
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    /** JSON text as ASCII: other characters go out as \\uXXXX, so no charset can spoil it. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    // ---- routes

    /** The config, with the server's time in seconds and a guid (a new one when the caller has none). */
    private Map<String, Object> getConfig(Map<String, String> p) {
        String guid = p.getOrDefault("aguid", p.getOrDefault("guid", ""));
        synchronized (guids) {
            if (guid.isEmpty()) {
                guid = UUID.randomUUID().toString().replace("-", "");
            }
            guids.add(guid);
        }
        Map<String, Object> system = new LinkedHashMap<>(systemParam);
        system.put("guid", guid);
        system.put("serverTime", System.currentTimeMillis() / 1000);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("systemParam", system);
        result.put("controlSwitch", Map.of("openOrderViewBtn", false, "orderViewUrl", ""));
        return ok(result);
    }

    /** 0 when app_version is the latest or newer, else 1 (may update) or 2 (must update). */
    private synchronized Map<String, Object> upgrade(Map<String, String> p) {
        boolean older = compareVersions(p.getOrDefault("app_version", ""), latestVersion) < 0;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("updateType", !older ? 0 : forceUpdate ? 2 : 1);
        result.put("url", apkUrl);
        result.put("description", updateDescription);
        return ok(result);
    }

    /** Compares dotted versions number by number: "1.10" is newer than "1.9"; missing parts are 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long u = k < x.length && !x[k].isEmpty() ? Long.parseLong(x[k]) : 0;
            long v = k < y.length && !y[k].isEmpty() ? Long.parseLong(y[k]) : 0;
            if (u != v) return Long.compare(u, v);
        }
        return 0;
    }
}
