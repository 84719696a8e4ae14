/* Part of the replacement server (see YouShopServer): cart. */
package com.fenvolin.youshop.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONValue;

/** The buyer's cart, orders, order detail, tracking and profile. */
class CartRoutes {

    private final Store store;

    CartRoutes(YouShopServer server) {
        store = server.store;
        server.route("ushop_item_getInfoNew", this::goodInfo);
        server.route("ushop_cart_ModifyCart", this::modifyCart);
        server.route("ushop_cart_GetCartInfo", this::cart);
    }

    /** A shop as the buyer's screens read a seller (SellerInfo). */
    Map<String, Object> seller(Object shopId) {
        Map<String, Object> shop = store.shops.get(String.valueOf(shopId));
        Map<String, Object> user = store.users.get(String.valueOf(shopId));
        Map<String, Object> seller = new LinkedHashMap<>();
        seller.put("id", shop.get("id"));
        seller.put("shop_name", shop.get("shopName"));
        seller.put("shop_logo", shop.get("logo"));
        seller.put("shopurl", shop.get("shopURL"));
        seller.put("shopImg", shop.get("shopImg"));
        seller.put("note", shop.get("note"));
        seller.put("currency", shop.get("currency"));
        seller.put("currency_iso", shop.get("currency_iso"));
        seller.put("express_fee", shop.get("express_fee"));
        seller.put("payout_way", shop.get("payout_way"));
        seller.put("has_online_info", shop.get("has_online_info"));
        seller.put("country", user.getOrDefault("country", ""));
        seller.put("pay_way", new ArrayList<>());
        seller.put("ship_ment", shop.getOrDefault("ship_ment", new ArrayList<>()));
        return seller;
    }

    /** G2 (minimal, for the cart's start): the item with its seller. */
    private Map<String, Object> goodInfo(Map<String, String> p) throws Exception {
        Map<String, Object> item = store.items.get(p.getOrDefault("itemID", ""));
        if (item == null) return YouShopServer.fail(1, "No such item");
        Map<String, Object> info = new LinkedHashMap<>(item);
        info.put("h5_url", item.get("h5url"));
        info.put("is_collect", "0");
        info.put("seller", seller(item.get("seller_id")));
        return YouShopServer.ok(info);
    }

    /** The cart row of that item and SKU, or null. */
    private static Map<String, Object> row(List<Map<String, Object>> cart, Object itemId, Object skuId) {
        for (Map<String, Object> row : cart) {
            if (row.get("item_id").equals(itemId) && row.get("item_sku_id").equals(skuId)) return row;
        }
        return null;
    }

    private static int total(List<Map<String, Object>> cart) {
        int total = 0;
        for (Map<String, Object> row : cart) total += (Integer) row.get("quantity");
        return total;
    }

    /** G12: op=add adds the quantities, else sets them (0 removes); answers the cart's total. */
    private Map<String, Object> modifyCart(Map<String, String> p) throws Exception {
        List<Map<String, Object>> cart = store.cartOf(store.caller(p).get("buyer_id"));
        for (Object o : (List<?>) JSONValue.parseWithException(p.getOrDefault("items", "[]"))) {
            Map<?, ?> line = (Map<?, ?>) o;
            Object itemId = line.get("itemID");
            Object skuId = line.get("item_sku") == null ? "0" : line.get("item_sku");
            if (!store.items.containsKey(String.valueOf(itemId))) return YouShopServer.fail(1, "No such item");
            int num = Integer.parseInt(String.valueOf(line.get("itemNum")));
            Map<String, Object> row = row(cart, itemId, skuId);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("item_id", itemId);
                row.put("item_sku_id", skuId);
                row.put("quantity", 0);
                cart.add(row);
            }
            row.put("quantity", "add".equals(p.get("op")) ? (Integer) row.get("quantity") + num : num);
            if ((Integer) row.get("quantity") <= 0) cart.remove(row);
        }
        return YouShopServer.ok(String.valueOf(total(cart)));
    }

    /** The SKU map of the item with that id, or null. */
    static Map<?, ?> sku(Map<String, Object> item, Object skuId) {
        for (Object sku : (List<?>) item.get("sku")) {
            if (String.valueOf(((Map<?, ?>) sku).get("id")).equals(String.valueOf(skuId))) return (Map<?, ?>) sku;
        }
        return null;
    }

    /** G11: the buyer's cart rows (CartItem) grouped by seller (CartInfo), and the total. */
    private Map<String, Object> cart(Map<String, String> p) throws Exception {
        List<Map<String, Object>> cart = store.cartOf(store.caller(p).get("buyer_id"));
        Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> row : cart) {
            Map<String, Object> item = store.items.get(String.valueOf(row.get("item_id")));
            Map<String, Object> group = groups.computeIfAbsent(item.get("seller_id"), id -> {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("seller", seller(id));
                g.put("items", new ArrayList<Map<String, Object>>());
                return g;
            });
            Map<String, Object> line = new LinkedHashMap<>(row);
            line.put("quantity", String.valueOf(row.get("quantity")));
            line.put("seller_id", item.get("seller_id"));
            line.put("item_name", item.get("itemName"));
            line.put("item_comment", item.get("item_comment"));
            line.put("img_head", item.get("img"));
            line.put("price", item.get("price"));
            line.put("item_stock", item.get("stock"));
            line.put("item_sold_out", "0".equals(item.get("stock")) ? "1" : "0");
            line.put("status", item.get("status"));
            Map<?, ?> sku = sku(item, row.get("item_sku_id"));
            if (sku != null) {
                line.put("sku_title", sku.get("title"));
                line.put("sku_price", String.valueOf(sku.get("price")));
                line.put("sku_stock", String.valueOf(sku.get("stock")));
                line.put("sku_status", "1");
            }
            ((List<Map<String, Object>>) group.get("items")).add(line);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", new ArrayList<>(groups.values()));
        result.put("total", String.valueOf(total(cart)));
        return YouShopServer.ok(result);
    }
}
