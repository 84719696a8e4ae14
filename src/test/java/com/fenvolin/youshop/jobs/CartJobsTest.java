/*
 * Runs the buyer-side screens end to end under Robolectric against an in-process server that
 * ServerRule supplies. Each test seeds the rule's store with users, shops, items, cart rows, buyer
 * info or orders. It then builds each activity from the intent the previous screen started, taps
 * views, and checks both the UI and what the store recorded. The helpers item and inCart seed
 * data, and signIn stores a login. The helpers detailScreen, cart, buyNow, me, purchases and
 * profile each open a screen and wait until it has loaded. Wherever a server round trip must
 * finish before an assertion, the test polls with ServerRule.waitFor. The home field is written
 * only by me, so me must run before profile or any test reads home.
 */
package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.CartActivity;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.activity.LoginRegistActivity;
import com.fenvolin.youshop.activity.MeInfoActivity;
import com.fenvolin.youshop.activity.OrderInfoActivity;
import com.fenvolin.youshop.activity.PlaceOrderActivity;
import com.fenvolin.youshop.activity.ShipTrackingActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.fragment.GoodInfoFragment;
import com.fenvolin.youshop.fragment.NewMeFragment;
import com.fenvolin.youshop.model.CartItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.PlaceOrderRequest;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.CartView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The buyer's cart, checkout, orders and profile against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * JUnit makes a new instance of the class for each test, so every test gets its own ServerRule
     * and store. Every helper reaches the store through server.server.store.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** A seller's listed item with one image and, when given, SKUs of stock 5 ("title:price" each). */
    private Map<String, Object> item(String shopName, String price, String... skus) {
        // Holding the store's monitor makes the seller, shop, item and SKU writes one step for any
        // other thread that locks the same store, such as request handling that runs while a test
        // waits.
        synchronized (server.server.store) {
            // The phone is "555" plus the shop name's hash code, so the same shop name always
            // gives the same phone. Each call still adds a new user, and the tests call item at
            // most once each.
            Map<String, Object> seller = server.server.store.addUser("1", "555" + shopName.hashCode(), "secret1");
            server.server.store.addShop(seller, shopName);
            // The item's stock is 9, which is why placeOrderWithoutAddress expects "9" unchanged
            // and buyNowWithShippingNoteAndPayType expects "8" after one unit is ordered.
            Map<String, Object> item = server.server.store.addItem((String) seller.get("user_id"), "Mug", price, 9);
            // The image URL points at the rule's own server, so the app's image loads go there.
            // The same URL goes into Imgs, and img_tags gets one empty list, keeping the two lists
            // the same length.
            item.put("img", server.server.getBaseUrl() + "/ushop/img/a.jpg");
            ((List<Object>) item.get("Imgs")).add(item.get("img"));
            ((List<Object>) item.get("img_tags")).add(new ArrayList<>());
            // Each spec is split on ':', so "Red:5.00" gives title Red and price 5.00, with a
            // fresh id from newId and stock "5". A spec with no colon leaves s[1] missing and
            // throws.
            for (String sku : skus) {
                String[] s = sku.split(":");
                ((List<Object>) item.get("sku")).add(new HashMap<>(Map.of("id", server.server.store.newId(), "title", s[0], "price", s[1], "stock", "5")));
            }
            // The item is marked with sku_type "1" only when it has options; an item without them
            // is put in the cart with sku id "0".
            if (skus.length > 0) item.put("sku_type", "1");
            return item;
        }
    }

    /** A buyer signed in on an app that has run before (its first run clears any login). */
    private Map<String, Object> signIn(String phone) {
        PreferenceUtil.putString("sp_key_login_info_version", "1");
        // The returned map is the store's user record. Its buyer_id is the key for cartOf and
        // buyerInfo in the tests below.
        return server.signIn(phone, null);
    }

    /**
     * Used where a test needs no lifecycle calls; it waits for the item to load just as
     * detailScreen does.
     */
    private GoodInfoActivity detail(Map<String, Object> item) {
        return detailScreen(item).get();
    }

    /** The same, with its lifecycle. */
    private ActivityController<GoodInfoActivity> detailScreen(Map<String, Object> item) {
        // The item and seller ids come from the seeded item map; the screen reads them as the
        // extras itemId and sellerId.
        Intent intent = new Intent(AppUtil.getAppContext(), GoodInfoActivity.class);
        intent.putExtra("itemId", (String) item.get("itemID"));
        intent.putExtra("sellerId", (String) item.get("seller_id"));
        intent.putExtra("from", "browse");
        // setup runs create, start and resume, and visible attaches the window, so clicks, isShown
        // and dialogs behave as on a device.
        ActivityController<GoodInfoActivity> controller = Robolectric.buildActivity(GoodInfoActivity.class, intent).setup().visible();
        GoodInfoActivity activity = controller.get();
        // The wait ends only when the fragment sits in R.id.container and getGoodInfo() has
        // returned data, so the taps that follow act on a loaded item rather than an empty screen.
        ServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && ((GoodInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getGoodInfo() != null);
        return controller;
    }

    private static String toast() {
        // Returns null when no toast has been shown yet. Callers write expected.equals(toast())
        // with no null check, and the CharSequence is turned into a String for assertEquals.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** A tap, then the main looper runs (the debounced buttons take the next tap only after that). */
    static void tap(View view) {
        view.performClick();
        // idle runs only work that is due now; tests that need delayed work call idleFor with a
        // duration instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the SKU chip at that index in the detail's popup. */
    private static void chooseSku(GoodInfoActivity detail, int index) {
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.sku_view)).getChildAt(0)).getChildAt(index).performClick();
    }

    /**
     * The first tap on add_cart_view opens the SKU popup, and chooseSku 1 picks Blue. Child 4 of
     * the counter raises the count from 1 to 2, and the second tap submits.
     */
    @Test
    public void addToCartWithSkuAndQuantity() {
        Map<String, Object> user = signIn("5550001");
        Map<String, Object> item = item("Pots", "4.50", "Red:5.00", "Blue:6.00");
        GoodInfoActivity detail = detail(item);

        tap(detail.findViewById(R.id.add_cart_view));
        chooseSku(detail, 1);
        ((ViewGroup) detail.findViewById(R.id.counter_view)).getChildAt(4).performClick();
        // The same button is tapped again after the popup choice; this time it sends the add
        // request.
        tap(detail.findViewById(R.id.add_cart_view));
        ServerRule.waitFor(() -> AppUtil.getString(R.string.mission_success).equals(toast()));

        List<Map<String, Object>> cart = server.server.store.cartOf(user.get("buyer_id"));
        assertEquals(1, cart.size());
        // The cart row must carry the id of the second SKU (Blue), not the first, and not the "0"
        // used for an item without options.
        assertEquals(((Map<?, ?>) ((List<?>) item.get("sku")).get(1)).get("id"), cart.get(0).get("item_sku_id"));
        assertEquals(2, cart.get(0).get("quantity"));
        // The badge is read only after two seconds of main-looper time, so its update must have
        // run by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", ((TextView) detail.findViewById(R.id.cart_count)).getText().toString());
    }

    /**
     * Signed out, the add tap starts LoginActivity with from "addCart". The user then signs in
     * through LoginRegistActivity, and the test checks that the detail reopens its SKU popup
     * instead of adding straight away.
     */
    @Test
    public void addToCartSignedOutLogsInAndAsksForTheSku() {
        Map<String, Object> item = item("Pots", "4.50", "Red:5.00");
        GoodInfoActivity detail = detail(item);
        tap(detail.findViewById(R.id.add_cart_view));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("addCart", intent.getStringExtra("from"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        tap(login.findViewById(R.id.login_signin));
        LoginRegistActivity form = Robolectric.buildActivity(LoginRegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The account is created in the store only now, before the form is submitted, so the login
        // request can find it.
        Map<String, Object> user = server.server.store.addUser("1", "5550002", "secret1");
        ((TextView) form.findViewById(R.id.zone_code_edit)).setText("1");
        ((TextView) form.findViewById(R.id.phone_num_edit)).setText("5550002");
        ((TextView) form.findViewById(R.id.pass_word_view)).setText("secret1");
        tap(form.findViewById(R.id.btn_regist));
        // The form finishing marks a completed login; the popup check depends on it.
        ServerRule.waitFor(form::isFinishing);
        assertTrue(((GoodInfoFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container)).isSkuPopupShowing());
        tap(detail.findViewById(R.id.add_cart_view));
        // An add with no SKU chosen only shows the select_sku toast, and the cart stays empty.
        assertEquals(AppUtil.getString(R.string.select_sku), toast());
        assertTrue(server.server.store.cartOf(user.get("buyer_id")).isEmpty());

        chooseSku(detail, 0);
        tap(detail.findViewById(R.id.add_cart_view));
        ServerRule.waitFor(() -> AppUtil.getString(R.string.mission_success).equals(toast()));
        assertEquals(1, server.server.store.cartOf(user.get("buyer_id")).get(0).get("quantity"));
    }

    /**
     * The pause and resume before the broadcast cover a detail screen that has been resumed more
     * than once. The test checks that the addcarttologin broadcast still yields one add, with
     * quantity 1.
     */
    @Test
    public void addToCartAfterLoginAddsOnceWhenTheDetailWasResumedBefore() {
        Map<String, Object> user = signIn("5550011");
        ActivityController<GoodInfoActivity> detail = detailScreen(item("Pots", "4.50"));
        detail.pause().resume();
        detail.get().sendBroadcast(new Intent("com.fenvolin.youshop.action.addcarttologin"));
        ServerRule.waitFor(() -> AppUtil.getString(R.string.mission_success).equals(toast()));
        // The add goes to the server asynchronously, so the test waits one second of wall time for
        // any second request before it reads the quantity.
        long end = System.currentTimeMillis() + 1000; // a second add would be in by then
        ServerRule.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, server.server.store.cartOf(user.get("buyer_id")).get(0).get("quantity"));
    }

    /** A row the server keeps in the buyer's cart ("0": the item without an option). */
    private void inCart(Map<String, Object> user, Map<String, Object> item, Object skuId, int quantity) {
        // Map.of rejects null values, so skuId and the item's itemID must both be set. The
        // quantity is stored as an Integer, which the assertions compare with int literals.
        synchronized (server.server.store) {
            server.server.store.cartOf(user.get("buyer_id")).add(new HashMap<>(Map.of("item_id", item.get("itemID"), "item_sku_id", skuId, "quantity", quantity)));
        }
    }

    /** The cart opened from the detail's cart badge, loaded. */
    private CartActivity cart(Map<String, Object> item) {
        // The cart is reached the way a user reaches it: open the item's detail, then tap its cart
        // badge.
        GoodInfoActivity detail = detail(item);
        View badge = detail.findViewById(R.id.cart_count);
        while (!(badge instanceof CartView)) badge = (View) badge.getParent();
        tap(badge);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().visible().get();
        // check_out is looked up again on each poll until findViewById finds it; after that the
        // helper returns the cart as loaded.
        ServerRule.waitFor(() -> cart.findViewById(R.id.check_out) != null);
        return cart;
    }

    /**
     * The mug has stock 2 and the cup stock 9, and each is in the cart with quantity 3. Lowering
     * the mug's row to 2 reaches its stock, so beyond_stock hides. A long press and a dialog
     * confirm delete the cup's row. Checking out then carries the mug at quantity 2 to
     * PlaceOrderActivity, and the store row reads 2 as well.
     */
    @Test
    public void cartChangeDeleteAndCheckOut() {
        Map<String, Object> user = signIn("5550003");
        Map<String, Object> mug = item("Pots", "4.50");
        mug.put("stock", "2");
        // The cup belongs to the mug's seller, so both rows are from one shop. It reuses the mug's
        // image URL, which the rule's server serves.
        Map<String, Object> cup = server.server.store.addItem((String) mug.get("seller_id"), "Cup", "2.00", 9);
        cup.put("img", mug.get("img"));
        inCart(user, mug, "0", 3);
        inCart(user, cup, "0", 3);
        CartActivity cart = cart(mug);
        ViewGroup rows = (ViewGroup) cart.findViewById(R.id.item_goods);
        assertEquals(2, rows.getChildCount());

        // Child 0 of the counter is the minus: 3 becomes 2, equal to the stock of 2.
        tap(((ViewGroup) rows.getChildAt(0).findViewById(R.id.cv_goods_counter)).getChildAt(0)); // down to the stock
        rows.getChildAt(1).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The deleted row is hidden rather than removed, so the test waits on its visibility and
        // then checks the store.
        ServerRule.waitFor(() -> rows.getChildAt(1).getVisibility() == View.GONE);
        assertEquals(1, server.server.store.cartOf(user.get("buyer_id")).size());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.beyond_stock).getVisibility());

        tap(cart.findViewById(R.id.check_out));
        // peek leaves the intent in place while polling; getNextStartedActivity then takes it.
        ServerRule.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        // is_cart is 1 on this path; buyNow checks that the detail's buy button sends 0.
        assertEquals(1, order.getIntExtra("is_cart", 0));
        CartItem line = ((List<CartItem>) order.getSerializableExtra("items")).get(0);
        assertEquals(mug.get("itemID"), line.getItem_id());
        assertEquals("2", line.getQuantity());
        assertEquals(2, server.server.store.cartOf(user.get("buyer_id")).get(0).get("quantity"));
    }

    /**
     * Grey has stock 2 and Sand stock 1, with cart quantities 1 and 3. Grey is raised to 2, which
     * is within its stock. Sand is lowered from 3 to 2, which is still over 1. Check-out then
     * refuses twice: first because nothing is selected, then because a row is beyond stock.
     */
    @Test
    public void checkOutWithNothingSelectedOrBeyondStock() {
        Map<String, Object> user = signIn("5550004");
        Map<String, Object> mug = item("Pots", "4.50", "Grey:5.00", "Sand:5.00");
        List<Map<String, Object>> skus = (List<Map<String, Object>>) mug.get("sku");
        skus.get(0).put("stock", "2");
        skus.get(1).put("stock", "1");
        inCart(user, mug, skus.get(0).get("id"), 1);
        inCart(user, mug, skus.get(1).get("id"), 3);
        CartActivity cart = cart(mug);
        ViewGroup rows = (ViewGroup) cart.findViewById(R.id.item_goods);
        // Child 4 of the counter is the plus: 1 becomes 2, equal to Grey's stock of 2.
        tap(((ViewGroup) rows.getChildAt(0).findViewById(R.id.cv_goods_counter)).getChildAt(4)); // Grey up to its stock
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.beyond_stock).getVisibility());
        tap(((ViewGroup) rows.getChildAt(1).findViewById(R.id.cv_goods_counter)).getChildAt(0)); // Sand down, still beyond
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.beyond_stock).getVisibility());

        // parent_checked toggles every row: this tap clears them all, and the tap before the
        // second check-out selects them again.
        tap(cart.findViewById(R.id.parent_checked));
        tap(cart.findViewById(R.id.check_out));
        assertEquals(AppUtil.getString(R.string.toast_select_none_msg), toast());

        tap(cart.findViewById(R.id.parent_checked));
        tap(cart.findViewById(R.id.check_out));
        assertEquals(AppUtil.getString(R.string.beyond_stock), toast());
        // One second of looper time passes, and still no activity may have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        // The store still holds 3 for Sand's row, although the counter showed 2.
        assertEquals(3, server.server.store.cartOf(user.get("buyer_id")).get(1).get("quantity"));
    }

    @Test
    public void cartShowsItsRowsAgainAfterItWasEmpty() {
        Map<String, Object> user = signIn("5550012");
        // The cart is built with no intent extras and no seeded rows, so it first loads empty and
        // hides the list.
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup().visible();
        View list = cart.get().findViewById(R.id.cart_list_view);
        ServerRule.waitFor(() -> list.getVisibility() == View.GONE);
        inCart(user, item("Pots", "4.50"), "0", 1);
        // pause and resume make the cart load again and pick up the row added after its first
        // load.
        cart.pause().resume();
        ServerRule.waitFor(() -> cart.get().findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** The order page opened by the detail's buy button, with the buyer's info loaded. */
    private ActivityController<PlaceOrderActivity> buyNow(Map<String, Object> item) {
        // The order page is reached from the item's detail screen through its buy button.
        GoodInfoActivity detail = detail(item);
        tap(detail.findViewById(R.id.buy_button));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 means a missing extra fails the check instead of reading as 0.
        assertEquals(0, intent.getIntExtra("is_cart", -1));
        ActivityController<PlaceOrderActivity> order = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup().visible();
        // The progress view hides once the buyer info has loaded, so the address fields are filled
        // before the helper returns.
        ServerRule.waitFor(() -> order.get().findViewById(R.id.progress).getVisibility() == View.GONE);
        return order;
    }

    @Test
    public void buyNowWithShippingNoteAndPayType() {
        // The seller's country, the two pay_way entries, one shipment rule with a fee of 3, and a
        // stored address are all seeded before the page opens.
        Map<String, Object> user = signIn("5550005");
        Map<String, Object> item = item("Pots", "4.50");
        Map<String, Object> shop = server.server.store.shops.get(item.get("seller_id"));
        server.server.store.users.get(item.get("seller_id")).put("country", "TW");
        shop.put("pay_way", List.of("9-0", "9-1"));
        shop.put("ship_ment", List.of(Map.of("id", "71", "shipment_type", "1", "title", "Post", "title_abb", "Post", "fee", "3", "lower_limit", "100")));
        server.server.store.buyerInfo.put((String) user.get("buyer_id"), Map.of("address", Map.of("id", "1", "name", "Ann Lee",
                "post", "100", "telephone", "5550005", "country_code", "886", "ad1", "1 Road", "ad2", "", "city", "Taipei", "state", "TP")));
        PlaceOrderActivity order = buyNow(item).get();
        assertEquals("Ann Lee", ((TextView) order.findViewById(R.id.address_name)).getText().toString());

        tap(order.findViewById(R.id.layout_shipping));
        // The rule dialog lists one row per shipment rule in choose_view; child 0 is the only
        // rule, titled "Post".
        ViewGroup rules = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.choose_view);
        tap(rules.getChildAt(0));
        ((TextView) order.findViewById(R.id.order_note_view)).setText("Ring twice");
        // Choosing tw_atm stores pay_setting "9-1", the second pay_way entry, and leads to the
        // offlinePay page.
        tap(order.findViewById(R.id.tw_atm));
        tap(order.findViewById(R.id.place_order));
        ServerRule.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent page = shadowOf(order).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Map<String, Object> stored = server.server.store.orders.values().iterator().next();
        assertTrue(page.getStringExtra("url").endsWith("/vshop/1/H5/pages/order/offlinePay.html?order_id=" + stored.get("orderID")));
        assertEquals(item.get("seller_id"), stored.get("seller_id"));
        assertEquals(user.get("buyer_id"), stored.get("buyer_id"));
        // Item 4.50 plus the rule's fee of 3 gives 7.50.
        assertEquals("7.50", stored.get("finalTotal"));
        assertEquals("Post", stored.get("express_setting"));
        assertEquals("9-1", stored.get("pay_setting"));
        assertEquals("Ring twice", stored.get("note"));
        assertEquals(0, stored.get("order_status"));
        // The stored stock drops from 9 to 8 for the one unit ordered.
        assertEquals("8", item.get("stock"));
    }

    /**
     * With no address on file, the place tap only warns: no order is stored and stock stays at 9.
     * After an address is stored and the page resumes, the same tap places the order. With no pay
     * option chosen, the stored pay_setting is "1".
     */
    @Test
    public void placeOrderWithoutAddress() {
        Map<String, Object> user = signIn("5550006");
        Map<String, Object> item = item("Pots", "4.50");
        ActivityController<PlaceOrderActivity> order = buyNow(item);
        tap(order.get().findViewById(R.id.place_order));
        assertEquals(AppUtil.getString(R.string.payment_warn_set_address), toast());
        assertTrue(server.server.store.orders.isEmpty());
        assertEquals("9", item.get("stock"));

        server.server.store.buyerInfo.put((String) user.get("buyer_id"), Map.of("address", Map.of("id", "2", "name", "Bo", "country_code", "1")));
        // The pause and resume make the page load the buyer info again and show the new address.
        order.pause().resume();
        ServerRule.waitFor(() -> order.get().findViewById(R.id.address_box).isShown());
        tap(order.get().findViewById(R.id.place_order));
        ServerRule.waitFor(() -> !server.server.store.orders.isEmpty());
        assertEquals("1", server.server.store.orders.values().iterator().next().get("pay_setting"));
    }

    /** An order the buyer placed through the app's own PlaceOrderRequest. */
    private Map<String, Object> ordered(Map<String, Object> item, int quantity) {
        // These are the parameters PlaceOrderRequest is given: the seller, pay type "1", a buyer
        // name and address, and an items array in JSON.
        Map<String, String> p = new HashMap<>();
        p.put("seller_id", (String) item.get("seller_id"));
        p.put("pay_type", "1");
        p.put("buyer_name", "Ann Lee");
        p.put("buyer_address", "1 Road");
        // Builds a one-element JSON array, with the item id, the quantity as a string and an empty
        // item_sku.
        p.put("items", "[{\"itemID\":\"" + item.get("itemID") + "\",\"itemNum\":\"" + quantity + "\",\"item_sku\":\"\"}]");
        // server.run runs the request with the rule's message as its callback and leaves the reply
        // in server.result.
        server.run(new PlaceOrderRequest(AppUtil.getAppContext(), p, server.message()));
        // The greedy ".*=" removes everything up to the last '=', so text ending in "?order_id=42"
        // yields "42", the key into the store's orders.
        return server.server.store.orders.get(((String) ((ResultModel) server.result).mObj).replaceAll(".*=", ""));
    }

    /**
     * Set by me and read afterwards to inspect Home's started activities and to pause and resume
     * it.
     */
    private ActivityController<Home> home;

    /** Home's "me" page as the launcher leaves it after the guide, for the signed-in buyer. */
    private NewMeFragment me() {
        // All three flags are written before Home is built, so its start-up reads them and goes
        // straight to its pages.
        PreferenceUtil.putBoolean("sp_key_is_first_enter_121", false);
        PreferenceUtil.putBoolean("sp_key_clean_200_version", false);
        PreferenceUtil.putBoolean("sp_key_shown_recommend_shops", true);
        // Home is built with no intent, as a launch would build it.
        home = Robolectric.buildActivity(Home.class).setup().visible();
        ((ViewPager) home.get().findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 of the pager is the "me" page; idling lets its fragment be created before the
        // search below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) if (f instanceof NewMeFragment) return (NewMeFragment) f;
        // Returns null if no NewMeFragment was attached; callers then fail when they call getView
        // on it.
        return null;
    }

    /** The purchases tab of Home's "me" page, loaded. */
    private ListView purchases() {
        ListView list = (ListView) me().getView().findViewById(R.id.list);
        // The adapter has one more entry than there are orders: with two orders the test below
        // sees 3, so a count over 1 means at least one order has arrived.
        ServerRule.waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    @Test
    public void purchasesOrderDetailAndTracking() {
        Map<String, Object> user = signIn("5550007");
        Map<String, Object> mug = item("Pots", "4.50");
        ordered(mug, 1);
        Map<String, Object> order = ordered(mug, 2);
        order.putAll(Map.of("ship_status", 1, "express", "UPS", "express_type", "3", "express_no", "1Z999", "send_time", "2026-12-16 12:00:00"));
        ListView list = purchases();
        assertEquals(3, list.getAdapter().getCount());

        // The row view is made directly from the adapter, and its order_layout is clicked; Home is
        // where the resulting intent is recorded.
        list.getAdapter().getView(1, null, list).findViewById(R.id.order_layout).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(order.get("orderID"), intent.getStringExtra("orderID"));
        // The default of true means the check fails unless the buyer's path sets isSeller to
        // false.
        assertFalse(intent.getBooleanExtra("isSeller", true));
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        // The screen is loaded once the shipping name shows the buyer name given in ordered.
        ServerRule.waitFor(() -> "Ann Lee".equals(((TextView) info.findViewById(R.id.order_ship_name)).getText().toString()));
        assertEquals(order.get("orderID"), ((TextView) info.findViewById(R.id.order_num)).getText().toString());

        tap(info.findViewById(R.id.buyer_order_ship_status));
        intent = shadowOf(info).getNextStartedActivity();
        assertEquals(ShipTrackingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShipTrackingActivity> controller = Robolectric.buildActivity(ShipTrackingActivity.class, intent).setup().visible();
        ShipTrackingActivity tracking = controller.get();
        // The slug text is set only after the tracking data has loaded.
        ServerRule.waitFor(() -> ((TextView) tracking.findViewById(R.id.track_slug)).length() > 0);
        assertEquals("UPS", ((TextView) tracking.findViewById(R.id.track_slug)).getText().toString());
        assertTrue(texts(tracking.findViewById(R.id.listview)).contains("Shipped by UPS to Ann Lee"));
        ListView track = (ListView) tracking.findViewById(R.id.listview);
        // Adapter positions count the list's headers, so the header count is the index of the
        // first checkpoint.
        View checkpoint = track.getAdapter().getView(track.getHeaderViewsCount(), null, track); // the only one: no line on, no tail
        assertEquals(View.INVISIBLE, checkpoint.findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, checkpoint.findViewById(R.id.tail).getVisibility());

        order.put("express", "DHL"); // coming back reloads: the rows are replaced, not added to
        // The full stop and restart sequence sends tracking through onRestart and onResume, as
        // returning to it does.
        controller.pause().stop().restart().start().resume();
        ServerRule.waitFor(() -> "DHL".equals(((TextView) tracking.findViewById(R.id.track_slug)).getText().toString()));
        ListView rows = (ListView) tracking.findViewById(R.id.listview);
        // Exactly one checkpoint row is left after the reload.
        assertEquals(1, rows.getCount() - rows.getHeaderViewsCount());
        assertFalse(texts(rows).contains("Shipped by UPS"));
    }

    /**
     * An order that was placed but never shipped only gets the wait_seller_ship_hint toast when
     * its ship status is tapped, and no tracking screen starts.
     */
    @Test
    public void trackingAnOrderNotYetShipped() {
        signIn("5550008");
        Map<String, Object> order = ordered(item("Pots", "4.50"), 1);
        Intent intent = new Intent(AppUtil.getAppContext(), OrderInfoActivity.class);
        intent.putExtra("orderID", (String) order.get("orderID"));
        intent.putExtra("isSeller", false);
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        ServerRule.waitFor(() -> order.get("orderID").equals(((TextView) info.findViewById(R.id.order_num)).getText().toString()));
        tap(info.findViewById(R.id.buyer_order_ship_status));
        assertEquals(AppUtil.getString(R.string.wait_seller_ship_hint), toast());
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    /** A JPEG of that size, written where the camera or the crop app was asked to put it. */
    private static void jpeg(Uri uri, int size) throws Exception {
        // getPath is used as a file path, so the helper expects a file URI.
        try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
            // Writes a square ARGB bitmap of size × size pixels, encoded as a JPEG at quality 90.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The profile opened from the header of Home's "me" page. */
    private MeInfoActivity profile() {
        ((ListView) me().getView().findViewById(R.id.list)).getChildAt(0).performClick();
        // Row 0 of the list is the header, and its click leads to MeInfoActivity.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MeInfoActivity.class.getName(), intent.getComponent().getClassName());
        // Home is paused while the profile is in front, so a later home.resume() runs its resume
        // path again.
        home.pause();
        MeInfoActivity info = Robolectric.buildActivity(MeInfoActivity.class, intent).setup().visible().get();
        // name_view is looked up again on each poll until the inflated layout is found.
        ServerRule.waitFor(() -> info.findViewById(R.id.name_view) != null);
        // One second of looper time lets delayed start-up work finish before the test taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return info;
    }

    @Test
    public void profileNameAndAvatar() throws Exception {
        // A name longer than the edit field's limit is stored first. The rename dialog must show
        // only 20 characters of it, and a rename to "Ann" must reach the store. The avatar is
        // changed with a 600-pixel camera shot cropped to 320 pixels, which must arrive among the
        // store's images. Home's header must show the new name after it resumes.
        Map<String, Object> user = signIn("5550009");
        PreferenceUtil.putString("sp_key_buyer_name", "Annabelle Lee of Tea Hill"); // as the login left a name over the field's 20
        MeInfoActivity info = profile();

        tap(info.findViewById(R.id.change_name));
        assertEquals(20, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit)).length());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit)).setText("Ann");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The name label and the store both change only after the rename request returns.
        ServerRule.waitFor(() -> "Ann".equals(((TextView) info.findViewById(R.id.name_view)).getText().toString()));
        assertEquals("Ann", user.get("user_name"));

        tap(info.findViewById(R.id.change_header));
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_choose_camera).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's output URI is read from EXTRA_OUTPUT, and the image is written there before
        // the result is delivered.
        jpeg((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 600);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // An OK camera result makes the screen start the crop intent next.
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        jpeg((Uri) crop.getParcelableExtra("output"), 320);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The wait needs both the success toast and the avatar key in the store, since either can
        // come first.
        ServerRule.waitFor(() -> AppUtil.getString(R.string.change_pic_success).equals(toast()) && user.containsKey("avatar"));
        String avatar = (String) user.get("avatar");
        // The avatar URL's last path segment names the stored image file.
        assertTrue(server.server.store.images.containsKey(avatar.substring(avatar.lastIndexOf('/') + 1)));

        info.finish();
        home.resume();
        // After the profile finishes and Home resumes, Home's header shows the new name.
        assertEquals("Ann", ((TextView) home.get().findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void profileEmptyName() {
        Map<String, Object> user = signIn("5550010");
        MeInfoActivity info = profile();
        tap(info.findViewById(R.id.change_name));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit)).setText("  ");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // A name of only spaces gives the info_null_name_warn toast.
        assertEquals(AppUtil.getString(R.string.info_null_name_warn), toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one more second the store still holds the original name, which for this user
        // equals the phone number.
        assertEquals("5550010", user.get("user_name"));
    }

    /**
     * Walks the tree depth first and appends the text of each shown TextView, followed by '|'. A
     * layout holding shown TextViews "A" and "B" gives "A|B|". Views that are hidden themselves or
     * sit under a hidden parent are skipped.
     */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) sb.append(((TextView) view).getText()).append('|');
        // Children are visited in index order, so the result follows the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
