/* Part of the replacement server (see YouShopServer): the seller's orders, shipping, customers, income and sales statistics. */
package com.fenvolin.youshop.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The seller's side of the orders buyers place (store.orders): list, search, detail, mark paid or
 * shipped, ship with a carrier and tracking number, cancel, the seller's note (kept as OrderInfo's
 * express_note, which the app shows as the seller's mark).
 */
class SellerOrderRoutes {

    private final Store store;

    SellerOrderRoutes(YouShopServer server) {
        store = server.store;
        server.route("ushop_seller_order_getList", this::list);
        server.route("ushop_seller_order_search", this::search);
        server.route("ushop_order_getDetail", p -> YouShopServer.ok(detail(order(p, "orderID"))));
        server.route("ushop_order_updateorderstatus", this::markPaid);
        server.route("ushop_order_updateshipstatus", this::markShipped);
        server.route("ushop_order_cancel", this::cancel);
        server.route("ushop_custom_getExpressList", p -> YouShopServer.ok(CARRIERS));
        server.route("ushop_order_deliver", this::deliver);
        server.route("ushop_order_updateNote", p -> {
            order(p, "orderID").put("express_note", p.getOrDefault("note", ""));
            return YouShopServer.ok(null);
        });
        server.route("ushop_report_get30SellOrder", p -> report(p, false));
        server.route("ushop_report_getSellPrice", p -> report(p, true));
        server.route("ushop_report_get30UV", this::visitors);
        server.route("ushop_fee_getTotal", this::incomes);
        server.route("ushop_pay_getDetail", this::income);
        server.route("ushop_notice_getNoticeList", this::notices);
        server.route("ushop_custom_getList", this::customers);
        server.route("ushop_custom_getDetail", this::customer);
        server.route("ushop_custom_updateNote", p -> {
            store.customerNotes.put(store.shopOf(store.caller(p)).get("id") + "/" + p.get("customid"), p.getOrDefault("note", ""));
            return YouShopServer.ok(null);
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static int num(Object value) {
        return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
    }

    static boolean closed(Map<String, Object> order) {
        return num(order.get("isClose")) == 1;
    }

    static boolean shipped(Map<String, Object> order) {
        return num(order.get("ship_status")) == 1;
    }

    /** The caller's shop's orders, newest first. */
    List<Map<String, Object>> shopOrders(Map<String, String> p) throws Exception {
        Object id = store.shopOf(store.caller(p)).get("id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : store.orders.values()) {
            if (id.equals(order.get("seller_id"))) list.add(order);
        }
        Collections.reverse(list);
        return list;
    }

    /** One of the caller's shop's orders, by the id under that key (or order_id). */
    Map<String, Object> order(Map<String, String> p, String key) throws Exception {
        Map<String, Object> order = store.orders.get(p.getOrDefault(key, p.get("order_id")));
        if (order == null || !store.shopOf(store.caller(p)).get("id").equals(order.get("seller_id"))) {
            throw new YouShopServer.Fail(1, "No such order");
        }
        return order;
    }

    static String statusDesc(Map<String, Object> order) {
        if (closed(order)) return "Closed";
        return (num(order.get("order_status")) == 2 ? "Paid" : "Unpaid") + (shipped(order) ? ", shipped" : "");
    }

    /** The OrderItem row of an order. */
    static Map<String, Object> row(Map<String, Object> order) {
        Map<String, Object> row = new LinkedHashMap<>();
        List<?> items = (List<?>) order.get("items");
        row.put("orderID", order.get("orderID"));
        row.put("status", String.valueOf(order.get("order_status")));
        row.put("status_desc", statusDesc(order));
        row.put("img", items == null || items.isEmpty() ? null : ((Map<?, ?>) items.get(0)).get("img"));
        row.put("buyerInfo", order.get("buyerInfo"));
        row.put("argue_flag", 0);
        return row;
    }

    /** A page (pageNum counts from 0, as the app sends it) of rows. */
    static List<Object> page(List<Map<String, Object>> orders, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
        int from = Integer.parseInt(p.getOrDefault("pageNum", "0")) * size;
        List<Object> rows = new ArrayList<>();
        for (int k = from; k < Math.min(orders.size(), from + size); k++) rows.add(row(orders.get(k)));
        return rows;
    }

    /** By ordertype 0 all, 1 pending (open, not shipped), 2 completed; total = pending ones. */
    private Map<String, Object> list(Map<String, String> p) throws Exception {
        String type = p.getOrDefault("ordertype", "0");
        List<Map<String, Object>> orders = new ArrayList<>();
        int pending = 0;
        for (Map<String, Object> order : shopOrders(p)) {
            boolean done = closed(order) || shipped(order);
            if (!done) pending++;
            if (type.equals("0") || type.equals("1") != done) orders.add(order);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", page(orders, p));
        result.put("total", pending);
        return YouShopServer.ok(result);
    }

    /** keyWord in the order id, the buyer's name or phone, or an item's name. */
    private Map<String, Object> search(Map<String, String> p) throws Exception {
        String key = p.getOrDefault("keyWord", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> order : shopOrders(p)) {
            Map<?, ?> buyer = (Map<?, ?>) order.getOrDefault("buyerInfo", Map.of());
            StringBuilder text = new StringBuilder(order.get("orderID") + "\n" + buyer.get("name") + "\n" + buyer.get("telephone"));
            for (Object item : (List<?>) order.getOrDefault("items", List.of())) text.append("\n").append(((Map<?, ?>) item).get("item_name"));
            if (text.toString().toLowerCase(Locale.ROOT).contains(key)) orders.add(order);
        }
        return YouShopServer.ok(page(orders, p));
    }

    /** The order with its shop, state texts and the actions its state allows. */
    Map<String, Object> detail(Map<String, Object> order) {
        Map<String, Object> info = new LinkedHashMap<>(order);
        boolean open = !closed(order);
        info.put("seller_info", store.shops.get((String) order.get("seller_id")));
        info.put("order_status_desc", closed(order) ? "Closed" : num(order.get("order_status")) == 2 ? "Paid" : "Unpaid");
        info.put("ship_status_desc", shipped(order) ? "Shipped" : "Not shipped");
        info.put("status_desc", statusDesc(order));
        info.putIfAbsent("finalTotal", order.get("total"));
        Map<String, Object> actions = new LinkedHashMap<>();
        actions.put("mark_paid", open && num(order.get("order_status")) == 0 ? 1 : 0);
        actions.put("cancel_transaction", open && !shipped(order) ? 1 : 0);
        actions.put("mark_shipped", open && !shipped(order) ? 1 : 0);
        info.put("actions", actions);
        List<Object> items = new ArrayList<>();
        for (Object item : (List<?>) order.getOrDefault("items", List.of())) {
            Map<String, Object> line = new LinkedHashMap<>((Map<String, Object>) item);
            line.putIfAbsent("name", line.get("item_name"));
            items.add(line);
        }
        info.put("items", items);
        return info;
    }

    /** order_status 2 marks an open order paid. */
    private Map<String, Object> markPaid(Map<String, String> p) throws Exception {
        Map<String, Object> order = order(p, "order_id");
        if (closed(order)) throw new YouShopServer.Fail(1, "The order is closed");
        order.put("order_status", num(p.get("order_status")));
        order.put("pay_time", now());
        return YouShopServer.ok(order.get("orderID"));
    }

    /** ship_status 1 marks an open order shipped, without a carrier (express_type 4294967295: no tracking). */
    private Map<String, Object> markShipped(Map<String, String> p) throws Exception {
        Map<String, Object> order = order(p, "order_id");
        if (closed(order)) throw new YouShopServer.Fail(1, "The order is closed");
        order.put("ship_status", num(p.get("ship_status")));
        if (shipped(order)) order.put("express_type", "4294967295");
        order.put("send_time", now());
        return YouShopServer.ok(order.get("orderID"));
    }

    /** The carrier catalogue (the app adds its own custom entry, id "0"). */
    static final List<Map<String, String>> CARRIERS = List.of(Map.of("id", "1", "title", "USPS"),
            Map.of("id", "2", "title", "FedEx"), Map.of("id", "3", "title", "UPS"), Map.of("id", "4", "title", "DHL"));

    /**
     * Ships an open order: express_type (a catalogue id, "0" the custom carrier express_custom,
     * "4294967295" no tracking), the carrier's name, express_no and a note sent (an empty one keeps
     * the seller's mark, the same express_note), kept for the order's detail and its tracking;
     * answers 200, which SendActivity takes as sent.
     */
    private Map<String, Object> deliver(Map<String, String> p) throws Exception {
        Map<String, Object> order = order(p, "orderid");
        if (closed(order)) throw new YouShopServer.Fail(1, "The order is closed");
        String type = p.getOrDefault("express_type", "");
        String carrier = p.getOrDefault("express_custom", "");
        for (Map<String, String> c : CARRIERS) if (c.get("id").equals(type)) carrier = c.get("title");
        order.put("ship_status", 1);
        order.put("send_time", now());
        order.put("express_type", type);
        order.put("express", carrier);
        order.put("express_custom", p.getOrDefault("express_custom", ""));
        order.put("express_no", p.getOrDefault("express_no", ""));
        if (!p.getOrDefault("express_note", "").isEmpty()) order.put("express_note", p.get("express_note"));
        order.put("ship", Map.of("tag", "InTransit"));
        return YouShopServer.ok(200);
    }

    /** Closes an order not yet shipped and gives its items' stock back. */
    private Map<String, Object> cancel(Map<String, String> p) throws Exception {
        Map<String, Object> order = order(p, "order_id");
        if (closed(order) || shipped(order)) throw new YouShopServer.Fail(1, "The order can't be cancelled");
        order.put("order_status", -1);
        order.put("isClose", 1);
        for (Object o : (List<?>) order.getOrDefault("items", List.of())) {
            Map<?, ?> line = (Map<?, ?>) o;
            Map<String, Object> item = store.items.get(String.valueOf(line.get("item_id")));
            if (item == null) continue;
            int quantity = num(line.get("quantity"));
            item.put("stock", String.valueOf(num(item.get("stock")) + quantity));
            item.put("sold", String.valueOf(Math.max(0, num(item.get("sold")) - quantity)));
            for (Object s : (List<?>) item.getOrDefault("sku", List.of())) {
                Map<String, Object> sku = (Map<String, Object>) s;
                if (String.valueOf(sku.get("id")).equals(String.valueOf(line.get("item_sku_id")))) {
                    sku.put("stock", String.valueOf(num(sku.get("stock")) + quantity));
                }
            }
        }
        return YouShopServer.ok(order.get("orderID"));
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    static double total(Map<String, Object> order) {
        return Double.parseDouble(String.valueOf(order.getOrDefault("total", "0")));
    }

    /** The shop's orders by buyer, newest first within each and by each buyer's newest order. */
    Map<String, List<Map<String, Object>>> byBuyer(Map<String, String> p) throws Exception {
        Map<String, List<Map<String, Object>>> buyers = new LinkedHashMap<>();
        for (Map<String, Object> order : shopOrders(p)) {
            buyers.computeIfAbsent(String.valueOf(order.get("buyer_id")), k -> new ArrayList<>()).add(order);
        }
        return buyers;
    }

    /** A customer's name, phone, order count and the total of the orders not closed. */
    static Map<String, Object> customer(String buyerId, List<Map<String, Object>> orders) {
        Map<?, ?> buyer = (Map<?, ?>) orders.get(0).getOrDefault("buyerInfo", Map.of());
        double sum = 0;
        for (Map<String, Object> order : orders) {
            if (!closed(order)) sum += total(order);
        }
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("custom_id", buyerId);
        customer.put("buyer_name", buyer.get("name"));
        customer.put("buyer_telephone", buyer.get("telephone"));
        customer.put("buyer_address", buyer.get("address"));
        customer.put("group_title", "");
        customer.put("order_num", String.valueOf(orders.size()));
        customer.put("total_price", money(sum));
        return customer;
    }

    /** The buyers of the shop's orders, a page (pageNum from 0) at a time. */
    private Map<String, Object> customers(Map<String, String> p) throws Exception {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
        int from = Integer.parseInt(p.getOrDefault("pageNum", "0")) * size;
        List<Object> page = new ArrayList<>();
        int k = 0;
        for (Map.Entry<String, List<Map<String, Object>>> e : byBuyer(p).entrySet()) {
            if (k >= from && k < from + size) page.add(customer(e.getKey(), e.getValue()));
            k++;
        }
        return YouShopServer.ok(page);
    }

    /** One customer with the seller's note on them and their orders. */
    private Map<String, Object> customer(Map<String, String> p) throws Exception {
        String buyerId = p.getOrDefault("customid", "");
        List<Map<String, Object>> orders = byBuyer(p).get(buyerId);
        if (orders == null) throw new YouShopServer.Fail(1, "No such customer");
        Map<String, Object> info = customer(buyerId, orders);
        info.put("note", store.customerNotes.getOrDefault(store.shopOf(store.caller(p)).get("id") + "/" + buyerId, ""));
        info.put("weixin", "");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            Map<String, Object> row = new LinkedHashMap<>();
            List<Object> lines = new ArrayList<>();
            for (Object o : (List<?>) order.getOrDefault("items", List.of())) {
                Map<?, ?> item = (Map<?, ?>) o;
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("detail", item.get("item_name") + " x" + item.get("quantity"));
                line.put("img", item.get("img"));
                line.put("total_price", String.valueOf(item.get("total_price")));
                lines.add(line);
            }
            row.put("id", order.get("orderID"));
            row.put("add_time", order.get("time"));
            row.put("note", order.get("note"));
            row.put("order_status", String.valueOf(order.get("order_status")));
            row.put("state_desc", statusDesc(order));
            row.put("total_price", money(total(order)));
            row.put("items", lines);
            rows.add(row);
        }
        info.put("orders", rows);
        return YouShopServer.ok(info);
    }

    /** The day ("yyyy-MM-dd") of an order time or page view time ("yyyy-MM-dd HH:mm:ss"). */
    static String day(Object time) {
        return String.valueOf(time).substring(0, 10);
    }

    /** The last 30 days, today first. */
    static List<String> days() {
        List<String> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long today = System.currentTimeMillis();
        for (int k = 0; k < 30; k++) days.add(format.format(new Date(today - k * 86400000L)));
        return days;
    }

    /** OrderRic rows: one {date, value} a day for the last 30 days, today first. */
    static Map<String, Object> rics(Map<String, Double> values) {
        List<Object> rics = new ArrayList<>();
        for (String day : days()) {
            Map<String, Object> ric = new LinkedHashMap<>();
            ric.put("date", day);
            ric.put("value", values.getOrDefault(day, 0.0));
            rics.add(ric);
        }
        return YouShopServer.ok(rics);
    }

    /** The shop's orders not closed, counted or summed (amount) a day. */
    private Map<String, Object> report(Map<String, String> p, boolean amount) throws Exception {
        Map<String, Double> values = new LinkedHashMap<>();
        for (Map<String, Object> order : shopOrders(p)) {
            if (!closed(order)) values.merge(day(order.get("time")), amount ? total(order) : 1.0, Double::sum);
        }
        return rics(values);
    }

    /** The distinct visitors of the shop's goods pages a day (the page views in store.pageViews). */
    private Map<String, Object> visitors(Map<String, String> p) throws Exception {
        Object id = store.shopOf(store.caller(p)).get("id");
        Map<String, Set<Object>> visitors = new LinkedHashMap<>();
        for (Map<String, String> view : store.pageViews) {
            if (id.equals(view.get("seller"))) visitors.computeIfAbsent(view.get("day"), k -> new HashSet<>()).add(view.get("visitor"));
        }
        Map<String, Double> values = new LinkedHashMap<>();
        visitors.forEach((day, set) -> values.put(day, (double) set.size()));
        return rics(values);
    }

    /** A card payment (pay_setting, else pay_type: 5, or the TW / IDR card options 9-0 and 10-0) reaches the shop as a payout. */
    static boolean byCard(Map<String, Object> order) {
        return List.of("5", "9-0", "10-0").contains(String.valueOf(order.getOrDefault("pay_setting", order.get("pay_type"))));
    }

    /**
     * One ledger line a paid order, newest first: type "2" (a payout, with its own detail) for a
     * card payment, else type "1" (the order itself); total2 sums them all, total the payouts.
     */
    private Map<String, Object> incomes(Map<String, String> p) throws Exception {
        List<Map<String, Object>> paid = new ArrayList<>();
        double all = 0;
        double payouts = 0;
        for (Map<String, Object> order : shopOrders(p)) {
            if (closed(order) || num(order.get("order_status")) != 2) continue;
            paid.add(order);
            all += total(order);
            if (byCard(order)) payouts += total(order);
        }
        int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
        int from = Integer.parseInt(p.getOrDefault("pageNum", "0")) * size;
        List<Object> items = new ArrayList<>();
        for (int k = from; k < Math.min(paid.size(), from + size); k++) {
            Map<String, Object> order = paid.get(k);
            Map<?, ?> first = (Map<?, ?>) ((List<?>) order.get("items")).get(0);
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("id", order.get("orderID"));
            line.put("type", byCard(order) ? "2" : "1");
            line.put("title", first.get("item_name"));
            line.put("img", first.get("img"));
            line.put("add_time", order.getOrDefault("pay_time", order.get("time")));
            line.put("msg", "+" + money(total(order)));
            line.put("status", byCard(order) ? "Paid out" : "Paid");
            items.add(line);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", items);
        result.put("total", money(payouts));
        result.put("total2", money(all));
        result.put("total_frozen", "");
        return YouShopServer.ok(result);
    }

    /** The payout of a card-paid order (noteID = its order id). */
    private Map<String, Object> income(Map<String, String> p) throws Exception {
        Map<String, Object> order = order(p, "noteID");
        if (num(order.get("order_status")) != 2 || !byCard(order)) throw new YouShopServer.Fail(1, "No such income");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("add_time", order.getOrDefault("pay_time", order.get("time")));
        info.put("status", "Paid out: " + money(total(order)));
        info.put("true_name", store.caller(p).get("user_true_name"));
        info.put("bank_no", "");
        info.put("bank_type", "");
        info.put("reason", "");
        return YouShopServer.ok(info);
    }

    /** The caller's notices, newest first: one a new order of their shop, linking its page. */
    private Map<String, Object> notices(Map<String, String> p) throws Exception {
        Object id = store.caller(p).get("user_id");
        List<Object> notices = new ArrayList<>();
        for (Map<String, Object> order : store.orders.values()) {
            if (!id.equals(order.get("seller_id"))) continue;
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("title", "New order " + order.get("orderID") + " from " + ((Map<?, ?>) order.get("buyerInfo")).get("name"));
            notice.put("add_time", order.get("time"));
            notice.put("url", store.url("/ushop/order/" + order.get("orderID")));
            notices.add(0, notice);
        }
        int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
        int from = Integer.parseInt(p.getOrDefault("pageNum", "0")) * size;
        return YouShopServer.ok(notices.subList(Math.min(from, notices.size()), Math.min(from + size, notices.size())));
    }
}
