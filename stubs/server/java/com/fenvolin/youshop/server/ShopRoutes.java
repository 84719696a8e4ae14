/*
 * Part of the replacement server (see YouShopServer): the seller's own shop.
 */
package com.fenvolin.youshop.server;

import org.json.simple.JSONValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopRoutes {

    private final Store store;

    ShopRoutes(YouShopServer server) {
        store = server.store;
        server.route("ushop_seller_shop_add", this::addShop);
        server.route("ushop_shop_getInfo", p -> YouShopServer.ok(store.shopOf(store.caller(p))));
        server.route("ushop_order_gettotalbystate", this::countOrders);
        server.route("ushop_shop_update", this::updateShop);
        server.route("ushop_shop_frontCover", this::updateSignage);
        server.route("ushop_facebook_reset", p -> unbind(p, "fb"));
        server.route("ushop_twitter_reset", p -> unbind(p, "tw"));
        server.route("/ushop/facebook/auth", p -> bind(p, "fb", "facebook"));
        server.route("/ushop/twitter/auth", p -> bind(p, "tw", "twitter"));
        server.route("ushop_shop_GetExpress", this::getExpress);
        server.route("ushop_shop_AddExpress", this::addExpress);
        server.route("ushop_shop_ModifyExpress", this::modifyExpress);
        server.route("ushop_shop_DelExpress", this::delExpress);
    }

    /** The caller's shop, once per user; answers its id. */
    private Map<String, Object> addShop(Map<String, String> p) throws Exception {
        Map<String, Object> user = store.caller(p);
        if (store.shops.containsKey((String) user.get("user_id"))) return YouShopServer.fail(1, "You already have a shop");
        return YouShopServer.ok(store.addShop(user, p.getOrDefault("shopName", "")).get("id"));
    }

    /** How many of the shop's orders are in that state (0: open and not shipped, as the order list's pending tab). */
    private Map<String, Object> countOrders(Map<String, String> p) throws Exception {
        Object id = store.shopOf(store.caller(p)).get("id");
        String state = p.getOrDefault("state", "0");
        int total = 0;
        for (Map<String, Object> order : store.orders.values()) {
            if (id.equals(order.get("seller_id")) && state.equals("0")
                    && !SellerOrderRoutes.closed(order) && !SellerOrderRoutes.shipped(order)) total++;
        }
        return YouShopServer.ok(Map.of("total", total));
    }

    /** The shipping methods a shop may offer (their id is the shipment_type of a rule). */
    static final String[][] SHIPPING_METHODS = {
        {"1", "Post office parcel", "Post"}, {"2", "Home delivery", "Home"}, {"3", "Convenience store pickup", "Store"}};

    /** Sets only the keys sent and answers the shop. */
    private Map<String, Object> updateShop(Map<String, String> p) throws Exception {
        Map<String, Object> shop = store.shopOf(store.caller(p));
        if (p.containsKey("note")) shop.put("note", p.get("note"));
        if (p.containsKey("express_fee")) shop.put("express_fee", String.valueOf(new java.math.BigDecimal(p.get("express_fee"))));
        for (String key : new String[] {"isShowFB", "isShowFBComment", "isShowTW"}) {
            if (p.containsKey(key)) shop.put(key, Integer.parseInt(p.get(key)));
        }
        if (p.containsKey("contact")) shop.put("contact", JSONValue.parseWithException(p.get("contact")));
        return YouShopServer.ok(shop);
    }

    /** Keeps the one image sent as the shop's signage and answers its URL. */
    private Map<String, Object> updateSignage(Map<String, String> p) throws Exception {
        Map<String, Object> shop = store.shopOf(store.caller(p));
        List<?> imgs = (List<?>) JSONValue.parseWithException(p.get("img"));
        shop.put("shopImg", store.saveImage((Map<?, ?>) imgs.get(0)));
        return YouShopServer.ok(Map.of("url", shop.get("shopImg")));
    }

    /** Unlinks the shop's Facebook ("fb") or Twitter ("tw") account and its switches. */
    private Map<String, Object> unbind(Map<String, String> p, String site) throws Exception {
        Map<String, Object> shop = store.shopOf(store.caller(p));
        shop.put(site + "_bind", "0");
        shop.put(site + "_name", "");
        shop.put(site.equals("fb") ? "isShowFB" : "isShowTW", 0);
        if (site.equals("fb")) shop.put("isShowFBComment", 0);
        return YouShopServer.ok(null);
    }

    /**
     * The OAuth page of the web host: Facebook's or Twitter's answer (account_name, which the site
     * itself would give) links that account to the seller's shop, and the page goes on to the done
     * page that WebViewActivity reads.
     */
    private Map<String, Object> bind(Map<String, String> p, String site, String path) throws Exception {
        Map<String, Object> shop = store.shops.get(p.get("seller_id"));
        if (shop == null || !p.containsKey("account_name")) throw new YouShopServer.HttpStatus(302, "/ushop/" + path + "/error");
        shop.put(site + "_bind", "1");
        shop.put(site + "_name", p.get("account_name"));
        throw new YouShopServer.HttpStatus(302, "/ushop/" + path + "/done?account_name="
                + java.net.URLEncoder.encode(p.get("account_name"), "UTF-8"));
    }

    /** The shop's shipping rules (ExpressItemModel maps), kept as its ship_ment. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rules(Map<String, Object> shop) {
        return (List<Map<String, Object>>) shop.computeIfAbsent("ship_ment", k -> new ArrayList<Map<String, Object>>());
    }

    /** The shop's rules and the methods it has no rule for yet. */
    private Map<String, Object> getExpress(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rules = rules(store.shopOf(store.caller(p)));
        List<Map<String, Object>> unused = new ArrayList<>();
        for (String[] method : SHIPPING_METHODS) {
            if (rules.stream().noneMatch(r -> method[0].equals(r.get("shipment_type")))) {
                unused.add(new LinkedHashMap<>(Map.of("id", method[0], "shipment_type", method[0], "title", method[1],
                        "title_abb", method[2], "fee", "0", "lower_limit", "0")));
            }
        }
        return YouShopServer.ok(Map.of("express_setting", rules, "express_setting_empty", unused));
    }

    /** A rule for one more method: fee below lower_limit, free from it on (0: no limit). */
    private Map<String, Object> addExpress(Map<String, String> p) throws Exception {
        Map<String, Object> shop = store.shopOf(store.caller(p));
        String type = p.get("shipment_type");
        for (String[] method : SHIPPING_METHODS) {
            if (method[0].equals(type) && rules(shop).stream().noneMatch(r -> type.equals(r.get("shipment_type")))) {
                Map<String, Object> rule = new LinkedHashMap<>();
                rule.put("id", store.newId());
                rule.put("seller_id", shop.get("id"));
                rule.put("shipment_type", type);
                rule.put("title", method[1]);
                rule.put("title_abb", method[2]);
                rule.put("fee", String.valueOf(new java.math.BigDecimal(p.get("fee"))));
                rule.put("lower_limit", String.valueOf(new java.math.BigDecimal(p.get("lower_limit"))));
                rules(shop).add(rule);
                return YouShopServer.ok(null);
            }
        }
        return YouShopServer.fail(1, "no such shipping method");
    }

    /** New fee and limit for the shop's rule of that method. */
    private Map<String, Object> modifyExpress(Map<String, String> p) throws Exception {
        for (Map<String, Object> rule : rules(store.shopOf(store.caller(p)))) {
            if (rule.get("shipment_type").equals(p.get("shipment_type"))) {
                rule.put("fee", String.valueOf(new java.math.BigDecimal(p.get("fee"))));
                rule.put("lower_limit", String.valueOf(new java.math.BigDecimal(p.get("lower_limit"))));
                return YouShopServer.ok(null);
            }
        }
        return YouShopServer.fail(1, "no such rule");
    }

    /** Drops the rule with that id. */
    private Map<String, Object> delExpress(Map<String, String> p) throws Exception {
        boolean gone = rules(store.shopOf(store.caller(p))).removeIf(r -> r.get("id").equals(p.get("express_ment_id")));
        return gone ? YouShopServer.ok(null) : YouShopServer.fail(1, "no such rule");
    }
}
