/* Part of the replacement server (see YouShopServer): app update downloads. */
package com.fenvolin.youshop.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ShareRoutes {

    /** Published APKs are served under this path. */
    static final String DOWNLOAD = "/ushop/download/";

    private final YouShopServer server;
    private final Map<String, byte[]> apks = new HashMap<>();

    ShareRoutes(YouShopServer server) {
        this.server = server;
    }

    /** Publishes a newer app: its APK is served under DOWNLOAD and the upgrade check offers its URL. */
    public synchronized void publishApk(String version, byte[] apk, String description, boolean force) {
        String name = "shopApp-" + version + ".apk";
        apks.put(name, apk);
        server.setLatestVersion(version, server.store.url(DOWNLOAD + name), description, force);
    }

    /** The APK file as it was published (404 for a name never published). */
    synchronized void serveApk(HttpExchange ex, String path) throws IOException {
        byte[] bytes = apks.get(path.substring(DOWNLOAD.length()));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }
}
