/* Part of the replacement server (see YouShopServer): the buyer's cart, orders, order detail, tracking and profile. */
package com.fenvolin.youshop.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONValue;

/** The buyer's cart, orders, order detail, tracking and profile. */
class CartRoutes {

    private final Store store;
    private final BuyerRoutes buyer;

    CartRoutes(YouShopServer server, BuyerRoutes buyer) {
        store = server.store;
        this.buyer = buyer;
        server.route("ushop_cart_ModifyCart", this::modifyCart);
        server.route("ushop_cart_GetCartInfo", this::cart);
        server.route("ushop_buyer_payinfo", this::buyerInfo);
        server.route("ushop_order_Add210", this::placeOrder);
        server.route("ushop_order_getlistsnew", this::purchases);
        server.route("ushop_buyer_order_getdetail", this::orderInfo);
        server.route("ushop_report_track", this::track);
        server.route("ushop_buyer_UpdateBuyer", this::updateBuyer);
    }

    /** A shop as the buyer's screens read a seller (SellerInfo). */
    Map<String, Object> seller(Object shopId) {
        return buyer.sellerInfo(store.shops.get(String.valueOf(shopId)));
    }

    /** The cart row of that item and SKU, or null. */
    private static Map<String, Object> row(List<Map<String, Object>> cart, Object itemId, Object skuId) {
        for (Map<String, Object> row : cart) {
            if (row.get("item_id").equals(itemId) && row.get("item_sku_id").equals(skuId)) return row;
        }
        return null;
    }

    /** op=add adds the quantities, else sets them (0 removes); answers the cart's total. */
    private Map<String, Object> modifyCart(Map<String, String> p) throws Exception {
        Object buyerId = store.caller(p).get("buyer_id");
        List<Map<String, Object>> cart = store.cartOf(buyerId);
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
        return YouShopServer.ok(String.valueOf(store.cartTotal(buyerId)));
    }

    /** The SKU map of the item with that id, or null. */
    static Map<?, ?> sku(Map<String, Object> item, Object skuId) {
        for (Object sku : (List<?>) item.get("sku")) {
            if (String.valueOf(((Map<?, ?>) sku).get("id")).equals(String.valueOf(skuId))) return (Map<?, ?>) sku;
        }
        return null;
    }

    /** The buyer's cart rows (CartItem) grouped by seller (CartInfo), and the total. */
    private Map<String, Object> cart(Map<String, String> p) throws Exception {
        Object buyerId = store.caller(p).get("buyer_id");
        List<Map<String, Object>> cart = store.cartOf(buyerId);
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
        result.put("total", String.valueOf(store.cartTotal(buyerId)));
        return YouShopServer.ok(result);
    }

    /** The buyer's saved address and card (in "data"; either may be null). */
    private Map<String, Object> buyerInfo(Map<String, String> p) throws Exception {
        Map<String, Object> info = store.buyerInfo.getOrDefault(String.valueOf(store.caller(p).get("buyer_id")), Map.of());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("address", info.get("address"));
        data.put("cardinfo", info.get("cardinfo"));
        Map<String, Object> reply = YouShopServer.fail(0, "ok");
        reply.put("data", data);
        return reply;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * One order for the seller from the lines (price of the item or its SKU × quantity, plus
     * the chosen shipping rule's fee below its lower limit, else the shop's flat fee); lowers the
     * stock and takes the lines out of the buyer's cart. The app opens result.redirect_url.
     */
    private Map<String, Object> placeOrder(Map<String, String> p) throws Exception {
        Map<String, Object> buyer = store.caller(p);
        Map<String, Object> shop = store.shops.get(p.getOrDefault("seller_id", ""));
        List<Map<String, Object>> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        int quantity = 0;
        for (Object o : (List<?>) JSONValue.parseWithException(p.getOrDefault("items", "[]"))) {
            Map<?, ?> line = (Map<?, ?>) o;
            Map<String, Object> item = store.items.get(String.valueOf(line.get("itemID")));
            String skuId = line.get("item_sku") == null || "".equals(line.get("item_sku")) ? "0" : String.valueOf(line.get("item_sku"));
            Map<String, Object> sku = item == null ? null : (Map<String, Object>) sku(item, skuId);
            int num = Integer.parseInt(String.valueOf(line.get("itemNum")));
            Object stock = sku != null ? sku.get("stock") : item == null ? null : item.get("stock");
            if (shop == null || item == null || !item.get("seller_id").equals(shop.get("id")) || !"1".equals(item.get("status"))
                    || (sku == null && !"0".equals(skuId)) || num <= 0 || num > Integer.parseInt(String.valueOf(stock))) {
                Map<String, Object> reply = YouShopServer.fail(1, "Out of stock");
                reply.put("result", Map.of("redirect_url", store.url("/vshop/1/H5/pages/payResult/payFail.html")));
                return reply;
            }
            String price = String.valueOf(sku != null ? sku.get("price") : item.get("price"));
            BigDecimal lineTotal = new BigDecimal(price).multiply(BigDecimal.valueOf(num));
            total = total.add(lineTotal);
            quantity += num;
            Map<String, Object> orderItem = new LinkedHashMap<>();
            orderItem.put("id", store.newId());
            orderItem.put("item_id", item.get("itemID"));
            orderItem.put("item_sku_id", skuId);
            orderItem.put("item_name", item.get("itemName"));
            orderItem.put("name", item.get("itemName"));
            orderItem.put("img", item.get("img"));
            orderItem.put("img_head", item.get("img"));
            orderItem.put("url", item.get("h5url"));
            orderItem.put("price", price);
            orderItem.put("quantity", String.valueOf(num));
            orderItem.put("total_price", money(lineTotal));
            orderItem.put("item_sku_title", sku == null ? "" : sku.get("title"));
            orderItem.put("sku_title", sku == null ? "" : sku.get("title"));
            orderItem.put("sku_type", item.get("sku_type"));
            lines.add(orderItem);
        }
        if (lines.isEmpty()) return YouShopServer.fail(1, "No items");
        String fee = String.valueOf(shop.getOrDefault("express_fee", "0"));
        String shipping = "";
        for (Object o : (List<?>) shop.getOrDefault("ship_ment", List.of())) {
            Map<?, ?> rule = (Map<?, ?>) o;
            if (String.valueOf(rule.get("id")).equals(p.get("express_ment_id"))) {
                BigDecimal limit = new BigDecimal(String.valueOf(rule.get("lower_limit")));
                fee = limit.signum() > 0 && total.compareTo(limit) >= 0 ? "0" : String.valueOf(rule.get("fee"));
                shipping = String.valueOf(rule.get("title"));
            }
        }
        for (Map<String, Object> line : lines) {
            Map<String, Object> item = store.items.get(String.valueOf(line.get("item_id")));
            Map<String, Object> sku = (Map<String, Object>) sku(item, line.get("item_sku_id"));
            int num = Integer.parseInt((String) line.get("quantity"));
            if (sku != null) sku.put("stock", String.valueOf(Integer.parseInt(String.valueOf(sku.get("stock"))) - num));
            item.put("stock", String.valueOf(Integer.parseInt(String.valueOf(item.get("stock"))) - num));
            item.put("sold", String.valueOf(Integer.parseInt(String.valueOf(item.get("sold"))) + num));
            store.cartOf(buyer.get("buyer_id")).remove(row(store.cartOf(buyer.get("buyer_id")), line.get("item_id"), line.get("item_sku_id")));
        }
        String payType = p.getOrDefault("pay_type", "1");
        boolean paid = List.of("5", "9-0", "10-0").contains(payType);
        String id = store.newId();
        String now = SellerOrderRoutes.now();
        BigDecimal finalTotal = total.add(new BigDecimal(fee));
        Map<String, Object> buyerInfo = new LinkedHashMap<>();
        buyerInfo.put("name", p.getOrDefault("buyer_name", ""));
        buyerInfo.put("nick", buyer.get("user_name"));
        buyerInfo.put("head", buyer.getOrDefault("avatar", ""));
        buyerInfo.put("address", p.getOrDefault("buyer_address", ""));
        buyerInfo.put("post", p.getOrDefault("buyer_zipCode", ""));
        buyerInfo.put("telephone", p.getOrDefault("buyer_telephone", ""));
        buyerInfo.put("country_code", p.getOrDefault("buyer_country_code", ""));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderID", id);
        order.put("seller_id", shop.get("id"));
        order.put("buyer_id", buyer.get("buyer_id"));
        order.put("time", now);
        order.put("pay_time", paid ? now : "");
        order.put("send_time", "");
        order.put("img", lines.get(0).get("img"));
        order.put("itemName", lines.get(0).get("item_name"));
        order.put("sku_title", lines.get(0).get("sku_title"));
        order.put("quantity", String.valueOf(quantity));
        order.put("price", money(total));
        order.put("total", money(total));
        order.put("total_fee", money(finalTotal));
        order.put("finalTotal", money(finalTotal));
        order.put("express_fee", money(new BigDecimal(fee)));
        order.put("delivery_fee", money(new BigDecimal(fee)));
        order.put("discount_info", "");
        order.put("order_status", paid ? 2 : 0);
        order.put("state", paid ? 2 : 0);
        order.put("isClose", 0);
        order.put("pay_type", Integer.parseInt(payType.split("-")[0]));
        order.put("pay_setting", payType);
        order.put("express_setting", shipping);
        order.put("order_type", 0);
        order.put("order_type_des", "");
        order.put("ship_status", 0);
        order.put("has_ship", "0");
        order.put("express", "");
        order.put("express_type", "0");
        order.put("express_no", "");
        order.put("express_note", "");
        order.put("note", p.getOrDefault("buyer_note", ""));
        order.put("country_code", p.getOrDefault("buyer_country_code", ""));
        order.put("buyerInfo", buyerInfo);
        order.put("items", lines);
        store.orders.put(id, order);
        String page = paid ? "/vshop/1/H5/pages/payResult/paySuccess.html" : "/vshop/1/H5/pages/order/offlinePay.html";
        return YouShopServer.ok(Map.of("redirect_url", store.url(page + "?order_id=" + id)));
    }

    /** The buyer's orders, newest first, after the order last_id, each with its seller and lines (Item). */
    private Map<String, Object> purchases(Map<String, String> p) throws Exception {
        Object buyerId = store.caller(p).get("buyer_id");
        String lastId = p.getOrDefault("last_id", "");
        int size = Integer.parseInt(p.getOrDefault("pagesize", "20"));
        List<Map<String, Object>> orders = new ArrayList<>(store.orders.values());
        orders.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("orderID")), Long.parseLong((String) a.get("orderID"))));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (!buyerId.equals(order.get("buyer_id")) || list.size() == size
                    || (!lastId.isEmpty() && Long.parseLong((String) order.get("orderID")) >= Long.parseLong(lastId))) continue;
            Map<String, Object> seller = seller(order.get("seller_id"));
            List<Object> lines = new ArrayList<>();
            for (Object o : (List<?>) order.get("items")) {
                Map<?, ?> line = (Map<?, ?>) o;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", line.get("id"));
                item.put("order_id", order.get("orderID"));
                item.put("item_id", line.get("item_id"));
                item.put("item_sku_id", line.get("item_sku_id"));
                item.put("item_title", line.get("item_name"));
                item.put("item_sku_title", line.get("sku_title"));
                item.put("img", line.get("img"));
                item.put("img_head", line.get("img"));
                item.put("url", line.get("url"));
                item.put("price", line.get("price"));
                item.put("quantity", line.get("quantity"));
                item.put("total_price", order.getOrDefault("finalTotal", order.get("total")));
                item.put("currency", seller.get("currency"));
                item.put("add_time", order.get("time"));
                item.put("express_no", order.getOrDefault("express_no", ""));
                item.put("express_type", order.getOrDefault("express_type", ""));
                lines.add(item);
            }
            list.add(Map.of("seller", seller, "items", lines));
        }
        return YouShopServer.ok(Map.of("list", list));
    }

    /** One of the buyer's orders (OrderInfo) with its shop and state texts. */
    private Map<String, Object> orderInfo(Map<String, String> p) throws Exception {
        Map<String, Object> order = store.orders.get(p.getOrDefault("orderID", p.getOrDefault("order_id", "")));
        if (order == null || !store.caller(p).get("buyer_id").equals(order.get("buyer_id"))) return YouShopServer.fail(1, "No such order");
        Map<String, Object> info = new LinkedHashMap<>(order);
        boolean shipped = SellerOrderRoutes.shipped(order);
        info.put("seller_info", store.shops.get(String.valueOf(order.get("seller_id"))));
        info.put("order_status_desc", SellerOrderRoutes.closed(order) ? "Closed" : SellerOrderRoutes.num(order.get("order_status")) == 2 ? "Paid" : "Unpaid");
        info.put("ship_status_desc", shipped ? "Shipped" : "Not shipped");
        info.put("status_desc", SellerOrderRoutes.statusDesc(order));
        info.putIfAbsent("ship", Map.of("tag", shipped ? "InTransit" : ""));
        return YouShopServer.ok(info);
    }

    /** The tracking of the order shipped with that number: one checkpoint from its stored delivery. */
    private Map<String, Object> track(Map<String, String> p) {
        Map<String, Object> track = new LinkedHashMap<>();
        List<Object> checkpoints = new ArrayList<>();
        for (Map<String, Object> order : store.orders.values()) {
            if (!p.getOrDefault("trackno", "").equals(order.get("express_no")) || !SellerOrderRoutes.shipped(order)) continue;
            String carrier = String.valueOf(order.getOrDefault("express", ""));
            Map<?, ?> buyer = (Map<?, ?>) order.getOrDefault("buyerInfo", Map.of());
            track.put("slug", carrier);
            track.put("title", carrier);
            track.put("tag", "InTransit");
            Map<String, Object> checkpoint = new LinkedHashMap<>();
            checkpoint.put("checkpoint_time", order.get("send_time"));
            checkpoint.put("tag", "InTransit");
            checkpoint.put("message", "Shipped by " + carrier + " to " + buyer.get("name"));
            checkpoint.put("country_name", "");
            checkpoint.put("state", "");
            checkpoint.put("city", "");
            checkpoints.add(checkpoint);
        }
        track.put("checkpoints", checkpoints);
        return YouShopServer.ok(track);
    }

    /** The buyer's new nickname and avatar (the first image, stored and served); answers the Buyer. */
    private Map<String, Object> updateBuyer(Map<String, String> p) throws Exception {
        Map<String, Object> user = store.caller(p);
        List<?> imgs = (List<?>) JSONValue.parseWithException(p.getOrDefault("img", "[]"));
        if (!imgs.isEmpty()) user.put("avatar", store.saveImage((Map<?, ?>) imgs.get(0)));
        if (p.containsKey("username")) user.put("user_name", p.get("username"));
        Map<?, ?> address = (Map<?, ?>) store.buyerInfo.getOrDefault(String.valueOf(user.get("buyer_id")), Map.of()).get("address");
        Map<String, Object> buyer = new LinkedHashMap<>();
        buyer.put("name", user.get("user_true_name"));
        buyer.put("nick", user.get("user_name"));
        buyer.put("head", user.getOrDefault("avatar", ""));
        buyer.put("telephone", user.get("telephone"));
        buyer.put("country_code", user.get("country_code"));
        buyer.put("address", address == null ? "" : address.get("ad1"));
        buyer.put("post", address == null ? "" : address.get("post"));
        return YouShopServer.ok(buyer);
    }
}
