/*
 * Part of the replacement server (see YouShopServer): its one in-memory store, which every area of
 * routes reads and writes. Routes run one at a time (YouShopServer locks the store around them).
 *
 * Records are JSON-shaped maps keyed as the app's models name their fields,
 * so a route can answer them as they are:
 * - users: user_id, telephone, country_code, country, password, user_true_name, user_name, avatar,
 *   facebook_uid, facebook_uname, buyer_id (= user_id), client_id;
 * - shops: ShopInfo keys; the shop id is its owner's user id;
 * - items: Goods / GoodsDetail keys (itemID, itemName, item_comment, price, stock, sold, img, Imgs,
 *   thumbImgs, img_tags, sku, sku_type, video, h5url, isTop, add_time, edittime, collect_num) plus
 *   seller_id and status ("1" listed, "2" deleted);
 * - orders: OrderInfo keys plus seller_id and buyer_id; order_status 0 unpaid, 2 paid, -1 closed
 *   (isClose 1); ship_status 0 or 1.
 * - carts: buyer id → rows {item_id, item_sku_id ("0" for none), quantity (int)};
 * - buyerInfo: buyer id → {address: {id, name, post, telephone, country_code, ad1, ad2, city,
 *   state}, cardinfo: {id, card_num, card_bank_name}} (the web host's address and card pages).
 */
package com.fenvolin.youshop.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** Session token (wduss or uss) → user id. */
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Uploaded images by file name, served at /ushop/img/<name>. */
    public final Map<String, byte[]> images = new HashMap<>();

    private final String baseUrl;
    private long lastId = 10000;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        images.put("default_logo.png", placeholder(96, 96, 0x3f51b5, new java.awt.geom.Ellipse2D.Double(12, 12, 72, 72)));
        images.put("default_shop.png", placeholder(320, 180, 0xff9800, new java.awt.Rectangle(40, 40, 240, 100)));
    }

    public String newId() {
        return String.valueOf(++lastId);
    }

    public String url(String path) {
        return baseUrl + path;
    }

    /**
     * Keeps an uploaded image (an ImgModel: Base64 content when is_new is "1", else the url it
     * already has) and answers its URL.
     */
    public String saveImage(Map<?, ?> img) {
        if (!"1".equals(img.get("is_new"))) return String.valueOf(img.get("url"));
        String name = newId() + ".jpg";
        images.put(name, Base64.getMimeDecoder().decode(String.valueOf(img.get("content"))));
        return url("/ushop/img/" + name);
    }

    public Map<String, Object> addUser(String countryCode, String telephone, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        String id = newId();
        user.put("user_id", id);
        user.put("buyer_id", id);
        user.put("country_code", countryCode);
        user.put("telephone", telephone);
        user.put("password", password);
        user.put("user_true_name", telephone);
        user.put("user_name", telephone);
        users.put(id, user);
        return user;
    }

    public Map<String, Object> findUser(String key, Object value) {
        for (Map<String, Object> user : users.values()) {
            if (value != null && value.equals(user.get(key))) return user;
        }
        return null;
    }

    public Map<String, Object> findUser(String countryCode, String telephone) {
        for (Map<String, Object> user : users.values()) {
            if (telephone.equals(user.get("telephone")) && countryCode.equals(user.get("country_code"))) return user;
        }
        return null;
    }

    /**
     * The signed-in caller (user_id with its wduss); a session the server doesn't hold gets HTTP 403,
     * a guest (neither sent) the failed status "not signed in".
     */
    public Map<String, Object> caller(Map<String, String> p) throws YouShopServer.HttpStatus, YouShopServer.Fail {
        Map<String, Object> user = callerOrNull(p);
        if (user == null && p.getOrDefault("user_id", "").isEmpty() && p.getOrDefault("wduss", "").isEmpty()) {
            throw new YouShopServer.Fail(1, "not signed in");
        }
        if (user == null) throw new YouShopServer.HttpStatus(403);
        return user;
    }

    /** The signed-in caller, or null for a guest. */
    public Map<String, Object> callerOrNull(Map<String, String> p) {
        String id = sessions.get(p.getOrDefault("wduss", ""));
        return id != null && id.equals(p.get("user_id")) ? users.get(id) : null;
    }

    /** The caller's shop; a caller without one gets the status "no shop". */
    public Map<String, Object> shopOf(Map<String, Object> user) throws YouShopServer.Fail {
        Map<String, Object> shop = shops.get((String) user.get("user_id"));
        if (shop == null) throw new YouShopServer.Fail(1, "no shop");
        return shop;
    }

    public Map<String, Object> addShop(Map<String, Object> user, String name) {
        String id = (String) user.get("user_id");
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("id", id);
        shop.put("shopName", name);
        shop.put("shopURL", url("/ushop/shop/" + id));
        shop.put("logo", url("/ushop/img/default_logo.png"));
        shop.put("shopImg", url("/ushop/img/default_shop.png"));
        shop.put("note", "");
        shop.put("telephone", user.get("telephone"));
        shop.put("weixin", "");
        shop.put("qrcode", qrcode((String) shop.get("shopURL")));
        String[] currency = currency(user.get("country_code"));
        shop.put("currency", currency[0]);
        shop.put("currency_iso", currency[1]);
        shop.put("express_fee", "0");
        shop.put("payout_way", "1");
        shop.put("offline_pay_info", "");
        shop.put("has_offline_info", 0);
        shop.put("has_online_info", 0);
        shop.put("collect_num", "0");
        shop.put("is_collect", "0");
        shop.put("fb_bind", "0");
        shop.put("tw_bind", "0");
        shop.put("isShowFB", 0);
        shop.put("isShowTW", 0);
        shop.put("isShowFBComment", 0);
        shop.put("contact", new LinkedHashMap<String, Object>(Map.of("line", "", "kakao_talk", "", "weixin", "", "whatsapp", "", "email", "")));
        shops.put(id, shop);
        return shop;
    }

    /** The currency of a shop whose owner has that country code: {symbol, ISO code}. */
    static String[] currency(Object countryCode) {
        return "886".equals(countryCode) ? new String[] {"NT$", "TWD"} : "62".equals(countryCode) ? new String[] {"Rp", "IDR"} : new String[] {"$", "USD"};
    }

    /** Opens a session for the user and answers the login result. */
    public Map<String, Object> login(Map<String, Object> user, Map<String, String> p) {
        String id = (String) user.get("user_id");
        String wduss = UUID.randomUUID().toString().replace("-", "");
        String uss = UUID.randomUUID().toString().replace("-", "");
        sessions.put(wduss, id);
        sessions.put(uss, id);
        if (p.containsKey("client_id")) user.put("client_id", p.get("client_id"));
        Map<String, Object> shop = shops.get(id);
        Map<String, Object> result = new LinkedHashMap<>();
        String guid = p.getOrDefault("aguid", "");
        result.put("guid", guid.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : guid);
        String device = p.getOrDefault("device_id", "");
        result.put("device_id", device.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : device);
        result.put("user_id_raw", id);
        result.put("wduss", wduss);
        result.put("uss", uss);
        result.put("user_id_encrypted", Integer.toHexString(id.hashCode()));
        result.put("device_id_encrypted", Integer.toHexString(p.getOrDefault("device_id", "").hashCode()));
        result.put("user_true_name", user.get("user_true_name"));
        result.put("shop", String.valueOf(shop != null));
        result.put("paypal", "false");
        result.put("currency", shop == null ? currency(user.get("country_code"))[0] : shop.get("currency"));
        for (String key : new String[] {"telephone", "country_code", "country", "avatar", "user_name", "buyer_id"}) {
            result.put(key, user.getOrDefault(key, ""));
        }
        result.put("has_offline_info", shop == null ? 0 : shop.get("has_offline_info"));
        result.put("has_online_info", shop == null ? 0 : shop.get("has_online_info"));
        result.put("offline_pay_info", shop == null ? "" : shop.get("offline_pay_info"));
        result.put("cart_num", cartTotal(id));
        if (shop != null) {
            Map<String, Object> shopinfo = new LinkedHashMap<>(shop);
            shopinfo.put("shop_name", shop.get("shopName"));
            result.put("shopinfo", shopinfo);
        }
        return result;
    }

    /** A listed item of the seller's shop, with no images or SKUs yet. */
    public Map<String, Object> addItem(String sellerId, String name, String price, int stock) {
        Map<String, Object> item = new LinkedHashMap<>();
        String id = newId();
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        item.put("itemID", id);
        item.put("itemName", name);
        item.put("item_comment", name);
        item.put("price", price);
        item.put("stock", String.valueOf(stock));
        item.put("sold", "0");
        item.put("img", "");
        item.put("src_img", "");
        item.put("Imgs", new ArrayList<Object>());
        item.put("thumbImgs", new ArrayList<Object>());
        item.put("img_tags", new ArrayList<Object>());
        item.put("sku", new ArrayList<Object>());
        item.put("sku_type", "0");
        item.put("h5url", url("/ushop/item/" + id));
        item.put("isTop", "0");
        item.put("add_time", now);
        item.put("edittime", now);
        item.put("collect_num", "0");
        item.put("seller_id", sellerId);
        item.put("status", "1");
        items.put(id, item);
        return item;
    }

    /** A QR code image (ZXing) of the text, kept and served like an upload; answers its URL. */
    public String qrcode(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
            String name = "qr" + Integer.toHexString(text.hashCode()) + ".png";
            images.put(name, png(image));
            return url("/ushop/img/" + name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain placeholder picture (PNG): one solid shape in that colour on white. */
    private static byte[] placeholder(int width, int height, int rgb, java.awt.Shape shape) {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, width, height);
            g.setColor(new java.awt.Color(rgb));
            g.fill(shape);
            g.dispose();
            return png(image);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The image as PNG bytes, as the server keeps and serves its own pictures. */
    private static byte[] png(java.awt.image.BufferedImage image) throws java.io.IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** SMS codes the server "sent", by country_code + ":" + phone: {code, time (ms)}. */
    public final Map<String, Map<String, Object>> codes = new HashMap<>();

    /** The code last sent to that phone, as the phone would receive it; null if none. */
    public String codeFor(String countryCode, String telephone) {
        Map<String, Object> sent = codes.get(countryCode + ":" + telephone);
        return sent == null ? null : (String) sent.get("code");
    }

    /** Favourites: user id → collected item ids, and → followed shop ids (in the order added). */
    public final Map<String, Set<String>> favItems = new HashMap<>();
    public final Map<String, Set<String>> favShops = new HashMap<>();
    /** Page views: seller, item, visitor, day (yyyy-MM-dd). */
    public final List<Map<String, String>> pageViews = new ArrayList<>();

    public Set<String> favs(Map<String, Set<String>> favs, Map<String, Object> user) {
        return favs.computeIfAbsent(user == null ? "" : (String) user.get("user_id"), k -> new LinkedHashSet<>());
    }

    public final Map<String, List<Map<String, Object>>> carts = new HashMap<>();
    public final Map<String, Map<String, Object>> buyerInfo = new HashMap<>();

    /** The buyer's cart rows (a new empty cart for a buyer without one). */
    public List<Map<String, Object>> cartOf(Object buyerId) {
        return carts.computeIfAbsent(String.valueOf(buyerId), k -> new ArrayList<>());
    }

    /** How many pieces the buyer's cart holds. */
    public int cartTotal(Object buyerId) {
        int total = 0;
        for (Map<String, Object> row : cartOf(buyerId)) total += (Integer) row.get("quantity");
        return total;
    }

    /** The seller's notes on customers: shop id + "/" + buyer id → note. */
    public final Map<String, String> customerNotes = new HashMap<>();
    /** Instagram's part (its API is retired): accounts {id, username, full_name} by access token. */
    public final Map<String, Map<String, Object>> instagramTokens = new HashMap<>();
    /** Instagram account ids that thirdAuth answered without a phone, by the asking device (AccountRoutes.device). */
    public final Map<String, Object> pendingInstagram = new HashMap<>();

    /** Push client ids (GCM registration ids), each with its device: aguid, android_id, mac, imei, serialNo. */
    public final Map<String, Map<String, String>> pushClients = new HashMap<>();
}
