/*
 * Part of the replacement server (see YouShopServer): accounts and sessions on the login host
 * (/ushop/seller/..., /ushop/udc/...).
 */
package com.fenvolin.youshop.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class AccountRoutes {

    private final Store store;

    AccountRoutes(YouShopServer server) {
        store = server.store;
        server.route("/ushop/seller/login", this::login);
        server.route("ushop_udc_code", p -> sendCode(p, p.getOrDefault("telephone", ""), true));
        server.route("/ushop/udc/register", this::register);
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

    /**
     * A4 (registration, keyed by telephone) and A5 (keyed by phone): makes and keeps a 6-digit code
     * for the phone; 20024 for a phone already registered (A4), 410 when asked again within 60 s.
     */
    private Map<String, Object> sendCode(Map<String, String> p, String phone, boolean register) {
        String countryCode = p.getOrDefault("country_code", "");
        if (register && store.findUser(countryCode, phone) != null) {
            return YouShopServer.fail(20024, "This phone number is already registered");
        }
        Map<String, Object> sent = store.codes.get(countryCode + ":" + phone);
        if (sent != null && System.currentTimeMillis() - (Long) sent.get("time") < 60000) {
            return YouShopServer.fail(410, "A code was sent a moment ago");
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        store.codes.put(countryCode + ":" + phone, new HashMap<>(Map.of("code", code, "time", System.currentTimeMillis())));
        System.out.println("SMS to +" + countryCode + " " + phone + ": " + code);
        return YouShopServer.ok(new LinkedHashMap<>());
    }

    /** Whether the code is the one last sent to that phone. */
    private boolean codeMatches(String countryCode, String phone, String code) {
        return code != null && code.equals(store.codeFor(countryCode, phone));
    }

    /** A new user for that phone, bound to the Facebook account the app carries, if any. */
    private Map<String, Object> newUser(Map<String, String> p) {
        Map<String, Object> user = store.addUser(p.getOrDefault("country_code", ""), p.getOrDefault("telephone", ""), password(p));
        user.put("country", p.getOrDefault("country", ""));
        String facebookUid = p.getOrDefault("facebook_uid", "");
        if (!facebookUid.isEmpty()) {
            user.put("facebook_uid", facebookUid);
            user.put("facebook_uname", p.getOrDefault("facebook_uname", ""));
        }
        return user;
    }

    /** A7: checks the SMS code, then creates the user (also the buyer) and a session; 43012 if the phone has an account. */
    private Map<String, Object> register(Map<String, String> p) {
        String countryCode = p.getOrDefault("country_code", "");
        String phone = p.getOrDefault("telephone", "");
        if (store.findUser(countryCode, phone) != null) return YouShopServer.fail(43012, "This phone number is already registered");
        if (!codeMatches(countryCode, phone, p.get("code"))) return YouShopServer.fail(413, "Wrong verification code");
        store.codes.remove(countryCode + ":" + phone);
        return YouShopServer.ok(store.login(newUser(p), p));
    }
}
