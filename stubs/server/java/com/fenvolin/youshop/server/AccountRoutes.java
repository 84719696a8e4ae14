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
import java.util.UUID;

class AccountRoutes {

    private final Store store;

    AccountRoutes(YouShopServer server) {
        store = server.store;
        server.route("/ushop/seller/login", this::login);
        server.route("ushop_udc_code", p -> sendCode(p, p.getOrDefault("telephone", ""), true));
        server.route("/ushop/udc/register", this::register);
        server.route("/ushop/seller/observe", this::observe);
        server.route("ushop_user_sendMsgCode", p -> sendCode(p, p.getOrDefault("phone", ""), false));
        server.route("ushop_user_checkMsgCode", this::checkCode);
        server.route("/ushop/seller/password", this::setPassword);
        server.route("/ushop/seller/regist", this::registerVerified);
        server.route("/ushop/seller/login/facebook", this::loginWithFacebook);
        server.route("/ushop/udc/redirect2ins", this::instagramAuthorize);
        server.route("/v1/users/self/", this::instagramSelf);
        server.route("/ushop/udc/thirdAuth", this::thirdAuth);
        server.route("/ushop/udc/logout", this::logout);
        server.route("ushop_seller_registerpush", this::registerPush);
    }

    /** The app URL-encodes passwords before its own form encoding. */
    static String password(Map<String, String> p) {
        return URLDecoder.decode(p.getOrDefault("password", ""), StandardCharsets.UTF_8);
    }

    /** Phone and password; 43005 for a phone that has no account. */
    private Map<String, Object> login(Map<String, String> p) {
        Map<String, Object> user = store.findUser(p.getOrDefault("country_code", ""), p.getOrDefault("telephone", ""));
        if (user == null) return YouShopServer.fail(43005, "No account for this phone number");
        if (!user.get("password").equals(password(p))) return YouShopServer.fail(43001, "Wrong password");
        String facebookUid = p.getOrDefault("facebook_uid", "");
        if (!facebookUid.isEmpty()) {
            bind(user, "facebook_uid", facebookUid);
            user.put("facebook_uname", p.getOrDefault("facebook_uname", ""));
        }
        return YouShopServer.ok(store.login(user, p));
    }

    /**
     * Registration (keyed by telephone) and the password reset (keyed by phone): makes and keeps a
     * 6-digit code for the phone; 20024 for a phone already registered, 410 when asked again within 60 s.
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

    /**
     * A new user for that phone, bound to the Facebook account the app carries, if any, and to the
     * Instagram account that thirdAuth kept for the device, if any.
     */
    private Map<String, Object> newUser(Map<String, String> p) {
        Map<String, Object> user = store.addUser(p.getOrDefault("country_code", ""), p.getOrDefault("telephone", ""), password(p));
        user.put("country", p.getOrDefault("country", ""));
        String facebookUid = p.getOrDefault("facebook_uid", "");
        if (!facebookUid.isEmpty()) {
            bind(user, "facebook_uid", facebookUid);
            user.put("facebook_uname", p.getOrDefault("facebook_uname", ""));
        }
        Object instagramId = store.pendingInstagram.remove(device(p));
        if (instagramId != null) bind(user, "instagram_id", instagramId);
        return user;
    }

    /** Binds the Facebook or Instagram account to the user and takes it off any other (one user per account). */
    private void bind(Map<String, Object> user, String key, Object value) {
        for (Map<String, Object> other : store.users.values()) other.remove(key, value);
        user.put(key, value);
    }

    /** The device a request comes from, by the ids every request of the app carries. */
    private static String device(Map<String, String> p) {
        return p.getOrDefault("android_id", "") + "/" + p.getOrDefault("mac", "") + "/" + p.getOrDefault("imei", "") + "/" + p.getOrDefault("serialNo", "");
    }

    /** Checks the SMS code, then creates the user (also the buyer) and a session; 43012 if the phone has an account. */
    private Map<String, Object> register(Map<String, String> p) {
        String countryCode = p.getOrDefault("country_code", "");
        String phone = p.getOrDefault("telephone", "");
        if (store.findUser(countryCode, phone) != null) return YouShopServer.fail(43012, "This phone number is already registered");
        if (!codeMatches(countryCode, phone, p.get("code"))) return YouShopServer.fail(413, "Wrong verification code");
        store.codes.remove(countryCode + ":" + phone);
        return YouShopServer.ok(store.login(newUser(p), p));
    }

    /** Whether the phone has an account, with its shop and payout flags. */
    private Map<String, Object> observe(Map<String, String> p) {
        Map<String, Object> user = store.findUser(p.getOrDefault("country_code", ""), p.getOrDefault("telephone", ""));
        Map<String, Object> shop = user == null ? null : store.shops.get((String) user.get("user_id"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("registed", String.valueOf(user != null));
        result.put("shop", String.valueOf(shop != null));
        result.put("paypal", String.valueOf(shop != null && Integer.valueOf(1).equals(shop.get("has_online_info"))));
        result.put("telephone", p.getOrDefault("telephone", ""));
        result.put("country_code", p.getOrDefault("country_code", ""));
        result.put("password", "");
        return YouShopServer.ok(result);
    }

    /**
     * err_code 411 no code, 412 none sent, 413 wrong; a right code gives 200 with the user's id
     * and a fresh session for an account, else 415 and the phone counts as verified (for registerVerified).
     */
    private Map<String, Object> checkCode(Map<String, String> p) {
        String countryCode = p.getOrDefault("country_code", "");
        String phone = p.getOrDefault("phone", "");
        String code = p.getOrDefault("code", "");
        Map<String, Object> result = new LinkedHashMap<>();
        Map<String, Object> sent = store.codes.get(countryCode + ":" + phone);
        Map<String, Object> user = store.findUser(countryCode, phone);
        if (code.isEmpty()) result.put("err_code", "411");
        else if (sent == null) result.put("err_code", "412");
        else if (!codeMatches(countryCode, phone, code)) result.put("err_code", "413");
        else if (user == null) {
            sent.put("verified", true);
            result.put("err_code", "415");
        } else {
            store.codes.remove(countryCode + ":" + phone);
            String wduss = UUID.randomUUID().toString().replace("-", "");
            store.sessions.put(wduss, (String) user.get("user_id"));
            result.put("err_code", "200");
            result.put("id", user.get("user_id"));
            result.put("wduss", wduss);
        }
        return YouShopServer.ok(result);
    }

    /** The caller (user_id with the wduss from checkCode) gets the new password and a session. */
    private Map<String, Object> setPassword(Map<String, String> p) throws Exception {
        Map<String, Object> user = store.caller(p);
        user.put("password", password(p));
        return YouShopServer.ok(store.login(user, p));
    }

    /** Creates the user for a phone whose code checkCode found right; 43012 if it has an account. */
    private Map<String, Object> registerVerified(Map<String, String> p) {
        String key = p.getOrDefault("country_code", "") + ":" + p.getOrDefault("telephone", "");
        if (store.findUser(p.getOrDefault("country_code", ""), p.getOrDefault("telephone", "")) != null) {
            return YouShopServer.fail(43012, "This phone number is already registered");
        }
        if (!store.codes.containsKey(key) || store.codes.get(key).get("verified") == null) {
            return YouShopServer.fail(412, "Verify the phone number first");
        }
        store.codes.remove(key);
        return YouShopServer.ok(store.login(newUser(p), p));
    }

    /** Finds or creates the user of that facebook_uid and opens a session; bindTel 1 once a phone is bound. */
    private Map<String, Object> loginWithFacebook(Map<String, String> p) {
        String facebookUid = p.getOrDefault("facebook_uid", "");
        if (facebookUid.isEmpty()) return YouShopServer.fail(43010, "No Facebook account given");
        Map<String, Object> user = store.findUser("facebook_uid", (Object) facebookUid);
        if (user == null) {
            user = store.addUser("", "", "");
            user.put("facebook_uid", facebookUid);
            user.put("user_true_name", p.getOrDefault("facebook_uname", ""));
            user.put("user_name", p.getOrDefault("facebook_uname", ""));
        }
        user.put("facebook_uname", p.getOrDefault("facebook_uname", ""));
        Map<String, Object> result = store.login(user, p);
        result.put("bindTel", "".equals(user.get("telephone")) ? 0 : 1);
        return YouShopServer.ok(result);
    }

    /**
     * Stands in for Instagram's sign-in page: a new Instagram account signs in and the page
     * redirects to the app's scheme with its access token.
     */
    private Map<String, Object> instagramAuthorize(Map<String, String> p) throws Exception {
        String id = store.newId();
        String token = UUID.randomUUID().toString().replace("-", "");
        store.instagramTokens.put(token, new LinkedHashMap<>(Map.of("id", id, "username", "ig" + id, "full_name", "Instagram " + id)));
        throw new YouShopServer.HttpStatus(302, "youshop://login/instagram#access_token=" + token);
    }

    /** Instagram's /v1/users/self/ (same setting as the app's other hosts): the token's account. */
    private Map<String, Object> instagramSelf(Map<String, String> p) {
        Map<String, Object> account = store.instagramTokens.get(p.getOrDefault("access_token", ""));
        if (account == null) return Map.of("meta", Map.of("code", 400, "error_type", "OAuthAccessTokenException"));
        return Map.of("meta", Map.of("code", 200), "data", account);
    }

    /**
     * Finds or creates the user of the token's Instagram account; bindTel 1 once a phone is
     * bound, else the account waits for a registration from the asking device (newUser).
     */
    private Map<String, Object> thirdAuth(Map<String, String> p) {
        Map<String, Object> account = store.instagramTokens.get(p.getOrDefault("instagram_token", ""));
        if (account == null) return YouShopServer.fail(400, "Instagram did not accept the sign-in");
        Map<String, Object> user = store.findUser("instagram_id", account.get("id"));
        if (user == null) {
            user = store.addUser("", "", "");
            user.put("instagram_id", account.get("id"));
            user.put("user_true_name", account.get("full_name"));
            user.put("user_name", account.get("username"));
        }
        Map<String, Object> result = store.login(user, p);
        result.put("bindTel", "".equals(user.get("telephone")) ? 0 : 1);
        if ("".equals(user.get("telephone"))) store.pendingInstagram.put(device(p), account.get("id"));
        return YouShopServer.ok(result);
    }

    /** The caller's session ends, so later calls with it get 403. */
    private Map<String, Object> logout(Map<String, String> p) throws Exception {
        store.caller(p);
        store.sessions.remove(p.get("wduss"));
        return YouShopServer.ok(new LinkedHashMap<>());
    }

    /** Keeps the device's push client id, and the signed-in caller's too. */
    private Map<String, Object> registerPush(Map<String, String> p) {
        String clientId = p.getOrDefault("client_id", "");
        Map<String, String> device = new LinkedHashMap<>();
        for (String key : new String[] {"aguid", "android_id", "mac", "imei", "serialNo"}) device.put(key, p.getOrDefault(key, ""));
        store.pushClients.put(clientId, device);
        Map<String, Object> user = store.callerOrNull(p);
        if (user != null) user.put("client_id", clientId);
        return YouShopServer.ok(new LinkedHashMap<>());
    }
}
