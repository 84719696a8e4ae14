/* Part of the replacement server (see YouShopServer): the seller's goods. */
package com.fenvolin.youshop.server;

import org.json.simple.JSONValue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GoodsRoutes {

    private final Store store;

    GoodsRoutes(YouShopServer server) {
        store = server.store;
        server.route("ushop_item_getItems", this::listItems);
        server.route("ushop_item_hide", this::hideItem);
        server.route("ushop_item_addItem", this::addItem);
        server.route("ushop_item_addSubImg", this::addImages);
        server.route("ushop_item_updateItem", this::updateItem);
        server.route("ushop_item_getInfo", this::getItem);
        server.route("ushop_item_checkVideo", p -> p.getOrDefault("url", "").matches("https?://\\S+")
                ? YouShopServer.ok("") : YouShopServer.fail(1, "invalid video url"));
    }

    /** The caller's item named by itemID; another shop's or an unknown one fails. */
    private Map<String, Object> ownItem(Map<String, String> p) throws Exception {
        Map<String, Object> item = store.items.get(p.getOrDefault("itemID", ""));
        if (item == null || !item.get("seller_id").equals(store.caller(p).get("user_id"))) {
            throw new YouShopServer.Fail(1, "no such item");
        }
        return item;
    }

    /** The seller's view of one item (GoodsDetail). */
    private Map<String, Object> getItem(Map<String, String> p) throws Exception {
        Map<String, Object> item = ownItem(p);
        item.putIfAbsent("video", video(""));
        return YouShopServer.ok(item);
    }

    /** The caller's listed items, top ones first, then by orderby; pageNum counts from 0. */
    private Map<String, Object> listItems(Map<String, String> p) throws Exception {
        Object id = store.shopOf(store.caller(p)).get("id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : store.items.values()) {
            if (id.equals(item.get("seller_id")) && "1".equals(item.get("status"))) list.add(item);
        }
        // 1 last edited, 2 newest, 3/4 listed earliest/latest, 5/6 fewest/most sold; ties by id.
        int orderby = Integer.parseInt(p.getOrDefault("orderby", "1"));
        String key = orderby == 1 ? "edittime" : orderby < 5 ? "add_time" : "sold";
        Comparator<Map<String, Object>> order = Comparator.comparingLong(item -> number(item, key));
        order = order.thenComparingLong(item -> number(item, "itemID"));
        if (orderby != 3 && orderby != 5) order = order.reversed();
        list.sort(Comparator.<Map<String, Object>>comparingInt(item -> "1".equals(item.get("isTop")) ? 0 : 1).thenComparing(order));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
        int from = Math.min(list.size(), Integer.parseInt(p.getOrDefault("pageNum", "0")) * size);
        return YouShopServer.ok(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static long number(Map<String, Object> item, String key) {
        return Long.parseLong(String.valueOf(item.get(key)));
    }

    /** Sets the item's status (2: deleted, no longer listed). */
    private Map<String, Object> hideItem(Map<String, String> p) throws Exception {
        ownItem(p).put("status", p.getOrDefault("status", "2"));
        return YouShopServer.ok("");
    }

    /** A new item in the caller's shop with its first images, SKUs (stock: their sum) and video. */
    private Map<String, Object> addItem(Map<String, String> p) throws Exception {
        Object id = store.shopOf(store.caller(p)).get("id");
        Map<String, Object> item = store.addItem((String) id, p.getOrDefault("itemName", ""),
                p.getOrDefault("price", "0"), Integer.parseInt(p.getOrDefault("stock", "0")));
        setFields(item, p);
        setImages(item, p.get("img"), p.get("img_tags"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("item_id", item.get("itemID"));
        result.put("url", item.get("h5url"));
        result.put("first_img", item.get("img"));
        result.put("img_tags", item.get("img_tags"));
        return YouShopServer.ok(result);
    }

    /** The item's images become the list sent (stored ones by url, new ones saved), with their tags. */
    private Map<String, Object> addImages(Map<String, String> p) throws Exception {
        Map<String, Object> item = ownItem(p);
        setImages(item, p.get("img"), p.get("tag"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("imgs", item.get("Imgs"));
        result.put("tags", item.get("img_tags"));
        return YouShopServer.ok(result);
    }

    /** Replaces the item's fields, SKUs and (when sent) images. */
    private Map<String, Object> updateItem(Map<String, String> p) throws Exception {
        Map<String, Object> item = ownItem(p);
        item.put("itemName", p.getOrDefault("itemName", ""));
        item.put("item_comment", p.getOrDefault("itemName", ""));
        item.put("price", p.getOrDefault("price", "0"));
        item.put("stock", p.getOrDefault("stock", "0"));
        setFields(item, p);
        if (p.containsKey("img")) setImages(item, p.get("img"), p.get("tag"));
        item.put("edittime", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("itemID", item.get("itemID"));
        result.put("imgs", item.get("Imgs"));
        result.put("tags", item.get("img_tags"));
        return YouShopServer.ok(result);
    }

    /** The SKUs sent (a new id for one without), the stock as their sum, and the video url. */
    private void setFields(Map<String, Object> item, Map<String, String> p) throws Exception {
        List<Map<String, Object>> skus = new ArrayList<>();
        String json = p.getOrDefault("sku", "");
        int stock = 0;
        for (Object o : json.isEmpty() ? List.of() : (List<?>) JSONValue.parseWithException(json)) {
            Map<String, Object> sku = new LinkedHashMap<>((Map<String, Object>) o);
            if (sku.get("id") == null || "".equals(sku.get("id"))) sku.put("id", store.newId());
            stock += Integer.parseInt(String.valueOf(sku.get("stock")));
            skus.add(sku);
        }
        item.put("sku", skus);
        if (!skus.isEmpty()) item.put("stock", String.valueOf(stock));
        String url = p.getOrDefault("url", "");
        item.put("video", video(url));
    }

    /** VideoInfo: the edit screen reads its url whether or not the item has a video. */
    private static Map<String, Object> video(String url) {
        return new LinkedHashMap<>(Map.of("url", url, "src", url, "img", "", "oembed", "", "type", ""));
    }

    /** img: ImgModels or the urls of stored images. */
    private void setImages(Map<String, Object> item, String imgs, String tags) throws Exception {
        List<Object> urls = new ArrayList<>();
        for (Object img : imgs == null || imgs.isEmpty() ? List.of() : (List<?>) JSONValue.parseWithException(imgs)) {
            urls.add(img instanceof String ? img : store.saveImage((Map<?, ?>) img));
        }
        item.put("Imgs", urls);
        item.put("thumbImgs", urls);
        item.put("img", urls.isEmpty() ? "" : urls.get(0));
        item.put("src_img", item.get("img"));
        item.put("img_tags", tags == null || tags.isEmpty() ? new ArrayList<>() : JSONValue.parseWithException(tags));
    }
}
