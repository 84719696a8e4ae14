/*
 * Part of the replacement server (see YouShopServer): the seller's own shop.
 */
package com.fenvolin.youshop.server;

import java.util.Map;

class ShopRoutes {

    private final Store store;

    ShopRoutes(YouShopServer server) {
        store = server.store;
        server.route("ushop_seller_shop_add", this::addShop);
        server.route("ushop_shop_getInfo", p -> YouShopServer.ok(store.shopOf(store.caller(p))));
        server.route("ushop_order_gettotalbystate", this::countOrders);
    }

    /** C1: the caller's shop, once per user; answers its id. */
    private Map<String, Object> addShop(Map<String, String> p) throws Exception {
        Map<String, Object> user = store.caller(p);
        if (store.shops.containsKey((String) user.get("user_id"))) return YouShopServer.fail(1, "You already have a shop");
        return YouShopServer.ok(store.addShop(user, p.getOrDefault("shopName", "")).get("id"));
    }

    /** E4: how many of the shop's open orders are in that order_status (0: awaiting payment). */
    private Map<String, Object> countOrders(Map<String, String> p) throws Exception {
        Object id = store.shopOf(store.caller(p)).get("id");
        String state = p.getOrDefault("state", "0");
        int total = 0;
        for (Map<String, Object> order : store.orders.values()) {
            if (id.equals(order.get("seller_id")) && !Integer.valueOf(1).equals(order.get("isClose"))
                    && state.equals(String.valueOf(order.get("order_status")))) total++;
        }
        return YouShopServer.ok(Map.of("total", total));
    }
}
