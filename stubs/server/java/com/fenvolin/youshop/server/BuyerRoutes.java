/* Part of the replacement server (see YouShopServer): buyer browsing (timeline, goods, shops, search, favourites, page views). */
package com.fenvolin.youshop.server;

import org.json.simple.JSONValue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BuyerRoutes {

    private final Store store;

    BuyerRoutes(YouShopServer server) {
        store = server.store;
        server.route("ushop_item_index240", this::timeline);
        server.route("ushop_item_getInfoNew", this::goodInfo);
        server.route("ushop_shop_getInfoNew", this::shopInfo);
        server.route("ushop_item_simpleSearch", this::search);
        server.route("ushop_shop_recommends", this::recommends);
        server.route("ushop_collect_collectitem", p -> collectItem(p, true));
        server.route("ushop_collect_cancelitem", p -> collectItem(p, false));
        server.route("ushop_collect_collectshop", p -> followShops(p, List.of(p.getOrDefault("seller_id", "")), true));
        server.route("ushop_collect_cancelshop", p -> followShops(p, List.of(p.getOrDefault("seller_id", "")), false));
        server.route("ushop_collect_batchCollect", p -> followShops(p, (List<?>) JSONValue.parse(p.getOrDefault("seller_ids", "[]")), true));
        server.route("ushop_collect_itemlist", p -> YouShopServer.ok(favourites(p, store.favItems, store.items, true)));
        server.route("ushop_collect_shoplist", p -> YouShopServer.ok(favourites(p, store.favShops, store.shops, false)));
        server.route("/ushop/h5/a.gif", this::pageView);
    }

    // ---- shapes

    /** SellerInfo of a shop. */
    Map<String, Object> sellerInfo(Map<String, Object> shop) {
        Map<String, Object> seller = new LinkedHashMap<>();
        seller.put("id", shop.get("id"));
        seller.put("shop_name", shop.get("shopName"));
        seller.put("shop_logo", shop.get("logo"));
        seller.put("shopImg", shop.get("shopImg"));
        seller.put("shopurl", shop.get("shopURL"));
        seller.put("note", shop.get("note"));
        seller.put("country", country(shop));
        seller.put("currency", shop.get("currency"));
        seller.put("currency_iso", shop.get("currency_iso"));
        seller.put("express_fee", shop.get("express_fee"));
        seller.put("has_online_info", shop.get("has_online_info"));
        seller.put("payout_way", shop.get("payout_way"));
        seller.put("pay_way", shop.getOrDefault("pay_way", List.of(Integer.valueOf(1).equals(shop.get("has_online_info")) ? "5" : "1")));
        seller.put("ship_ment", shop.getOrDefault("ship_ment", new ArrayList<>()));
        return seller;
    }

    /** ShopInfoItem of a listed item, for this caller (add_time a number: the timeline reads a long). */
    private Map<String, Object> shopInfoItem(Map<String, Object> item, Map<String, Object> caller) {
        Map<String, Object> row = new LinkedHashMap<>();
        Object id = item.get("itemID");
        row.put("item_id", id);
        row.put("item_name", item.get("itemName"));
        row.put("item_comment", item.get("item_comment"));
        row.put("price", item.get("price"));
        row.put("imgs", item.get("Imgs"));
        row.put("img", item.get("img"));
        row.put("src_img", item.get("src_img"));
        row.put("h5_url", item.get("h5url"));
        row.put("add_time", Long.valueOf(String.valueOf(item.get("add_time"))));
        row.put("collect_num", item.get("collect_num"));
        row.put("collect_num_des", item.get("collect_num"));
        String collected = store.favs(store.favItems, caller).contains(id) ? "1" : "0";
        row.put("is_collect", collected);
        row.put("is_favorite", collected);
        row.put("seller_id", item.get("seller_id"));
        row.put("seller_info", sellerInfo(store.shops.get((String) item.get("seller_id"))));
        row.put("sku_type", item.get("sku_type"));
        row.put("status", item.get("status"));
        return row;
    }

    private String country(Map<String, Object> shop) {
        Map<String, Object> owner = store.users.get((String) shop.get("id"));
        return owner == null ? "" : String.valueOf(owner.getOrDefault("country", ""));
    }

    /** Listed items of shops that are in that country (or have none set), newest first. */
    private List<Map<String, Object>> listed(String country) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : store.items.values()) {
            Map<String, Object> shop = store.shops.get((String) item.get("seller_id"));
            String c = shop == null ? "" : country(shop);
            if ("1".equals(item.get("status")) && shop != null && (country.isEmpty() || c.isEmpty() || c.equals(country))) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> i) -> Long.valueOf(String.valueOf(i.get("add_time"))))
                .thenComparing(i -> Long.valueOf((String) i.get("itemID"))).reversed());
        return list;
    }

    /** The rows after the one with the cursor id (all for an empty cursor), at most size of them. */
    private static <T extends Map<String, Object>> List<T> after(List<T> list, String key, String lastId, int size) {
        int from = 0;
        for (int k = 0; k < list.size() && !lastId.isEmpty(); k++) {
            if (lastId.equals(list.get(k).get(key))) from = k + 1;
        }
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /** Page pagenum (1-based) of size rows. */
    private static <T> List<T> page(List<T> list, String num, String size) {
        int n = Integer.parseInt(size);
        int from = (Integer.parseInt(num) - 1) * n;
        return list.subList(Math.min(from, list.size()), Math.min(from + n, list.size()));
    }

    // ---- routes

    /** Newest listed items of all shops, after last_id, pagesize of them. */
    private Map<String, Object> timeline(Map<String, String> p) {
        Map<String, Object> caller = store.callerOrNull(p);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> item : after(listed(p.getOrDefault("country", "")), "itemID", p.getOrDefault("last_id", ""),
                Integer.parseInt(p.getOrDefault("pagesize", "20")))) {
            rows.add(shopInfoItem(item, caller));
        }
        return YouShopServer.ok(rows);
    }

    /** The item as the buyer sees it, with its seller and whether the caller collected it. */
    private Map<String, Object> goodInfo(Map<String, String> p) throws YouShopServer.Fail {
        Map<String, Object> item = store.items.get(p.getOrDefault("itemID", ""));
        if (item == null || "2".equals(item.get("status"))) throw new YouShopServer.Fail(1, "This item is no longer available");
        Map<String, Object> info = new LinkedHashMap<>(item);
        info.put("seller", sellerInfo(store.shops.get((String) item.get("seller_id"))));
        info.put("h5_url", item.get("h5url"));
        info.put("collect_num_des", item.get("collect_num"));
        info.put("is_collect", store.favs(store.favItems, store.callerOrNull(p)).contains(item.get("itemID")) ? "1" : "0");
        return YouShopServer.ok(info);
    }

    /** A shop's header (is_collect for the caller) and its newest listed items after last_id. */
    private Map<String, Object> shopInfo(Map<String, String> p) throws YouShopServer.Fail {
        Map<String, Object> shop = store.shops.get(p.getOrDefault("shop_id", ""));
        if (shop == null) throw new YouShopServer.Fail(1, "no such shop");
        Map<String, Object> caller = store.callerOrNull(p);
        Map<String, Object> header = new LinkedHashMap<>(shop);
        header.put("is_collect", store.favs(store.favShops, caller).contains(shop.get("id")) ? "1" : "0");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> item : listed("")) {
            if (shop.get("id").equals(item.get("seller_id"))) mine.add(item);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> item : after(mine, "itemID", p.getOrDefault("last_id", ""), Integer.parseInt(p.getOrDefault("pagesize", "20")))) {
            rows.add(shopInfoItem(item, caller));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serller_info", header);
        data.put("items", rows);
        Map<String, Object> reply = YouShopServer.fail(0, "ok");
        reply.put("data", data);
        return reply;
    }

    /** Items (type 1) or shops (type 2) whose name holds the key, ignoring case. */
    private Map<String, Object> search(Map<String, String> p) {
        String key = p.getOrDefault("key", "").toLowerCase();
        Map<String, Object> caller = store.callerOrNull(p);
        List<Object> rows = new ArrayList<>();
        if ("1".equals(p.get("type"))) {
            for (Map<String, Object> item : listed(p.getOrDefault("country", ""))) {
                if (String.valueOf(item.get("itemName")).toLowerCase().contains(key)) rows.add(shopInfoItem(item, caller));
            }
        } else {
            for (Map<String, Object> shop : store.shops.values()) {
                if (String.valueOf(shop.get("shopName")).toLowerCase().contains(key)) rows.add(sellerInfo(shop));
            }
        }
        return YouShopServer.ok(page(rows, p.getOrDefault("pagenum", "1"), p.getOrDefault("pagesize", "20")));
    }

    /** Shops other than the caller's own, with up to three of their newest items. */
    private Map<String, Object> recommends(Map<String, String> p) {
        Map<String, Object> caller = store.callerOrNull(p);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> shop : store.shops.values()) {
            if (caller != null && caller.get("user_id").equals(shop.get("id"))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[] {"id", "shopName", "shopURL", "shopImg", "note"}) row.put(key, shop.get(key));
            row.put("shop_logo", shop.get("logo"));
            row.put("country", country(shop));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> item : listed("")) {
                if (items.size() < 3 && shop.get("id").equals(item.get("seller_id"))) {
                    items.add(Map.of("id", item.get("itemID"), "item_name", item.get("itemName"), "price", item.get("price"), "imgs", item.get("Imgs")));
                }
            }
            row.put("items", items);
            rows.add(row);
        }
        return YouShopServer.ok(page(rows, p.getOrDefault("pagenum", "1"), p.getOrDefault("pagesize", "20")));
    }

    /** Adds or removes the item in the caller's favourites; collect_num counts the buyers. */
    private Map<String, Object> collectItem(Map<String, String> p, boolean collect) throws Exception {
        Map<String, Object> item = store.items.get(p.getOrDefault("item_id", ""));
        if (item == null) throw new YouShopServer.Fail(1, "no such item");
        Set<String> favs = store.favs(store.favItems, store.caller(p));
        if (collect) favs.add((String) item.get("itemID")); else favs.remove(item.get("itemID"));
        item.put("collect_num", String.valueOf(count(store.favItems, item.get("itemID"))));
        return YouShopServer.ok(null);
    }

    /** Follows or unfollows the shops; the shop's collect_num counts its followers. */
    private Map<String, Object> followShops(Map<String, String> p, List<?> ids, boolean follow) throws Exception {
        Set<String> favs = store.favs(store.favShops, store.caller(p));
        for (Object id : ids) {
            Map<String, Object> shop = store.shops.get(String.valueOf(id));
            if (shop == null) throw new YouShopServer.Fail(1, "no such shop");
            if (follow) favs.add(String.valueOf(id)); else favs.remove(String.valueOf(id));
            shop.put("collect_num", String.valueOf(count(store.favShops, id)));
        }
        return YouShopServer.ok(null);
    }

    private int count(Map<String, Set<String>> favs, Object id) {
        int n = 0;
        for (Set<String> set : favs.values()) {
            if (set.contains(String.valueOf(id))) n++;
        }
        return n;
    }

    /** The caller's collected items (ShopInfoItem) or followed shops (SellerInfo), latest first. */
    private List<Object> favourites(Map<String, String> p, Map<String, Set<String>> favs, Map<String, Map<String, Object>> records,
            boolean items) throws Exception {
        Map<String, Object> caller = store.caller(p);
        List<Object> rows = new ArrayList<>();
        for (String id : store.favs(favs, caller)) {
            Map<String, Object> record = records.get(id);
            if (record != null && !"2".equals(record.get("status"))) rows.add(0, items ? shopInfoItem(record, caller) : sellerInfo(record));
        }
        return page(rows, p.getOrDefault("pageNum", "1"), p.getOrDefault("pageSize", "20"));
    }

    /** Counts a view of the seller's item by the visitor (buyer or guest id) today. */
    private Map<String, Object> pageView(Map<String, String> p) {
        store.pageViews.add(Map.of("seller", p.getOrDefault("s", ""), "item", p.getOrDefault("i", ""),
                "visitor", p.getOrDefault("g", ""), "day", LocalDate.now().toString()));
        return YouShopServer.ok(null);
    }
}
