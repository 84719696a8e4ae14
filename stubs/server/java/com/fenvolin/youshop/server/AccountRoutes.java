/*
 * Part of the replacement server (see YouShopServer): accounts and sessions on the login host
 * (/ushop/seller/..., /ushop/udc/...).
 */
package com.fenvolin.youshop.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class AccountRoutes {

    private final Store store;

    AccountRoutes(YouShopServer server) {
        store = server.store;
        server.route("/ushop/seller/login", this::login);
    }

    /** The app URL-encodes passwords before its own form encoding. */
    static String password(Map<String, String> p) {
        return URLDecoder.decode(p.getOrDefault("password", ""), StandardCharsets.UTF_8);
    }

    /** A2: phone and password; 43005 for a phone that has no account. */
    private Map<String, Object> login(Map<String, String> p) {
        Map<String, Object> user = store.findUser(p.getOrDefault("country_code", ""), p.getOrDefault("telephone", ""));
        if (user == null) return YouShopServer.fail(43005, "No account for this phone number");
        if (!user.get("password").equals(password(p))) return YouShopServer.fail(43001, "Wrong password");
        String facebookUid = p.getOrDefault("facebook_uid", "");
        if (!facebookUid.isEmpty()) {
            user.put("facebook_uid", facebookUid);
            user.put("facebook_uname", p.getOrDefault("facebook_uname", ""));
        }
        return YouShopServer.ok(store.login(user, p));
    }
}
