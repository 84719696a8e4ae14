/*
 * Robolectric tests of the seller's order, customer, statistics, income and message screens,
 * together with the shop-tab tiles that open them, each run against the ServerRule's server. The
 * seller helper signs in and marks a later launch. The order helper puts an unpaid order, with one
 * line item, into the store, and tests change its fields to reach other states. Lists are read
 * through their adapters with row, column and tapRow instead of laid-out children, and each
 * started screen is checked and built from its real intent. Several tests replace a server route
 * to count calls or throw HTTP 500, which checks error views, retries and cases that must send no
 * request.
 */
package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.CaptureActivity;
import com.fenvolin.youshop.activity.CustomerActivity;
import com.fenvolin.youshop.activity.CustomerInfoActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.IncomeActivity;
import com.fenvolin.youshop.activity.IncomeInfoActivity;
import com.fenvolin.youshop.activity.MessageActitvity;
import com.fenvolin.youshop.activity.NoteActivity;
import com.fenvolin.youshop.activity.OrderActivity;
import com.fenvolin.youshop.activity.OrderInfoActivity;
import com.fenvolin.youshop.activity.OrderNoteActivity;
import com.fenvolin.youshop.activity.SaleMainAcitivity;
import com.fenvolin.youshop.activity.SaleOrderActivity;
import com.fenvolin.youshop.activity.SearchOrderActivity;
import com.fenvolin.youshop.activity.SendActivity;
import com.fenvolin.youshop.activity.ShipTrackingActivity;
import com.fenvolin.youshop.activity.WebJumpActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.server.YouShopServer;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The seller's orders, customers, statistics, income and messages against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SellerOrderJobsTest {

    /**
     * JUnit builds a new ServerRule with each test instance, so routes a test replaces apply
     * within that test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A seller signed in with a shop, on an app that has run before (its first screen and Home
     * would otherwise clear the stored login of an older version); answers the seller's id.
     */
    private String seller(String phone) {
        // The answered user_id is the seller id that seeded orders and items must carry to count
        // as this shop's.
        String id = (String) server.signIn(phone, "Tea shop").get("user_id");
        ServerRule.notFirstLaunch();
        return id;
    }

    /** An unpaid order of the shop, in the shape the buyer's place-order route stores. */
    private Map<String, Object> order(Object sellerId, String buyer, String phone, Map<String, Object> item, int quantity) {
        // The total is quantity times the parsed price as a double turned into text; for example,
        // 2 × "5.00" gives "10.0".
        String total = String.valueOf(quantity * Double.parseDouble((String) item.get("price")));
        // One line item per order, with the item's id, name and price, a fixed image URL and an
        // empty SKU title.
        Map<String, Object> line = Map.of("item_id", item.get("itemID"), "item_name", item.get("itemName"), "img",
                server.server.store.url("/ushop/img/1.jpg"), "price", item.get("price"), "quantity", String.valueOf(quantity),
                "total_price", total, "sku_title", "");
        Map<String, Object> order = new LinkedHashMap<>();
        // The store's newId is used both as the map key and as orderID, so looking up by the id a
        // screen shows finds this map.
        String id = server.server.store.newId();
        order.put("orderID", id);
        order.put("seller_id", sellerId);
        // The buyer id is "b" plus the phone, so customer tests can name a buyer as "b5550201"
        // without looking it up.
        order.put("buyer_id", "b" + phone);
        // Status fields start at 0, with isClose 0 and pay type 0; tests change these to make
        // paid, shipped or closed orders.
        order.put("order_status", 0);
        order.put("ship_status", 0);
        order.put("express_type", "0");
        order.put("isClose", 0);
        order.put("items", List.of(line));
        order.put("buyerInfo", Map.of("name", buyer, "telephone", phone, "country_code", "1", "address", "1 Main St"));
        order.put("total", total);
        order.put("express_fee", "0");
        order.put("note", "");
        // The order is stamped with the current time in the server's format, so it falls on
        // today's date.
        order.put("time", time(0));
        order.put("pay_type", 0);
        server.server.store.orders.put(id, order);
        return order;
    }

    /** The time that many days ago, as the server writes times. */
    private static String time(int daysAgo) {
        // daysAgo times the long 86400000L is computed in long arithmetic, and the US locale keeps
        // the digits ASCII; substring(0, 10) of the result gives the yyyy-MM-dd day.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /** The buyer names the list's rows show. */
    private static List<String> names(ListView list) {
        return column(list, R.id.buyer_name_view);
    }

    /** The screen the activity started, which must be that one. */
    private static Intent started(Activity from, Class<?> screen) {
        // The intent is taken off the shadow's queue; if nothing started, next is null and the
        // test fails with a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static View row(ListView list, int k) {
        // The position is shifted past the list's headers, and getView with a null convert view
        // builds a fresh row, so a click on it reaches only listeners the adapter set on the row
        // itself.
        return list.getAdapter().getView(k + list.getHeaderViewsCount(), null, list);
    }

    private static Intent orderList() {
        // Both extras are what the order list needs when opened from the management side.
        return new Intent().putExtra("from", "manage").putExtra("order_by", "0");
    }

    /**
     * The seller has Ann unshipped and Bob shipped; Eve's order belongs to another seller and must
     * not be listed.
     */
    @Test
    public void orderListShowsTheShopsOrdersByTabAndOpensOne() {
        String seller = seller("5550101");
        Map<String, Object> tea = server.server.store.addItem(seller, "Green tea", "5.00", 10);
        Map<String, Object> ann = order(seller, "Ann", "5550201", tea, 1);
        order(seller, "Bob", "5550202", tea, 2).put("ship_status", 1);
        order("other", "Eve", "5550203", tea, 1);

        Activity activity = Robolectric.buildActivity(OrderActivity.class, orderList()).setup().visible().get();
        ListView list = activity.findViewById(R.id.orders);
        ServerRule.waitFor(() -> names(list).size() == 2);
        // Both orders carry the same time, and Bob, added after Ann, is listed first.
        assertEquals(List.of("Bob", "Ann"), names(list));
        // Only Ann's order is unshipped, so the open count reads 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.open_count)).getText().toString());

        // Each tab reloads from the server, so each check waits for the new rows.
        activity.findViewById(R.id.tab_pending).performClick();
        ServerRule.waitFor(() -> names(list).equals(List.of("Ann")));
        activity.findViewById(R.id.tab_completed).performClick();
        ServerRule.waitFor(() -> names(list).equals(List.of("Bob")));
        activity.findViewById(R.id.tab_all).performClick();
        ServerRule.waitFor(() -> names(list).size() == 2);

        // In the all tab, index 1 is Ann's order, whose id must reach the detail screen.
        row(list, 1).performClick();
        Intent next = started(activity, OrderInfoActivity.class);
        assertEquals(ann.get("orderID"), next.getStringExtra("orderID"));
    }

    @Test
    public void failedOrderListShowsTheRetryView() {
        seller("5550102");
        AtomicInteger calls = new AtomicInteger();
        // The replaced route counts each call before failing, so the retry can be shown to send a
        // second request.
        server.server.route("ushop_seller_order_getList", p -> {
            calls.incrementAndGet();
            throw new YouShopServer.HttpStatus(500);
        });
        Activity activity = Robolectric.buildActivity(OrderActivity.class, orderList()).setup().visible().get();
        View retry = activity.findViewById(R.id.error_view);
        ServerRule.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.netcannotuse),
                ((TextView) activity.findViewById(R.id.retry_text)).getText().toString());
        // On failure the content view is GONE and the error view is VISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.content_view).getVisibility());
        retry.performClick();
        // One call at load plus one from the retry tap makes 2.
        ServerRule.waitFor(() -> calls.get() == 2);
    }

    @Test
    public void orderSearchFindsByItemOrPhoneAndOpensTheOrder() {
        String seller = seller("5550103");
        Map<String, Object> ann = order(seller, "Ann", "5550201", server.server.store.addItem(seller, "Green tea", "5.00", 10), 1);
        order(seller, "Bob", "5550202", server.server.store.addItem(seller, "Mug", "9.00", 10), 1);
        // The search screen is reached through the order list's search bar, so its intent is the
        // one the app builds.
        Activity orders = Robolectric.buildActivity(OrderActivity.class, orderList()).setup().get();
        orders.findViewById(R.id.search_bar).performClick();
        Intent next = started(orders, SearchOrderActivity.class);

        Activity search = Robolectric.buildActivity(SearchOrderActivity.class, next).setup().visible().get();
        ListView list = search.findViewById(R.id.ios_list_view);
        // "TEA" in capitals still finds the item "Green tea", so the item match ignores case.
        type(search, R.id.search_input, "TEA");
        search.findViewById(R.id.search_text_button).performClick();
        ServerRule.waitFor(() -> names(list).equals(List.of("Ann")));
        // A buyer's phone number finds that buyer's order.
        type(search, R.id.search_input, "5550202");
        search.findViewById(R.id.search_text_button).performClick();
        ServerRule.waitFor(() -> names(list).equals(List.of("Bob")));
        // The order id finds its own order.
        type(search, R.id.search_input, ann.get("orderID").toString());
        search.findViewById(R.id.search_text_button).performClick();
        ServerRule.waitFor(() -> names(list).equals(List.of("Ann")));

        row(list, 0).performClick();
        next = started(search, OrderInfoActivity.class);
        assertEquals(ann.get("orderID"), next.getStringExtra("orderID"));
    }

    @Test
    public void emptyOrderSearchSendsNothing() {
        seller("5550104");
        AtomicInteger calls = new AtomicInteger();
        server.server.route("ushop_seller_order_search", p -> {
            calls.incrementAndGet();
            return YouShopServer.ok(List.of());
        });
        Activity search = Robolectric.buildActivity(SearchOrderActivity.class).setup().visible().get();
        View button = search.findViewById(R.id.search_text_button);
        // The button is not clickable while the input is empty, and it follows the text as it is
        // typed and cleared.
        assertFalse(button.isClickable());
        type(search, R.id.search_input, "x");
        assertTrue(button.isClickable());
        type(search, R.id.search_input, "");
        assertFalse(button.isClickable());
        // performClick calls the listener whatever the clickable state, so the zero count shows
        // that the empty query itself is not sent.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.get());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps one of the order's actions in the dialog its edit menu opens. */
    private static void act(Activity info, int action) {
        // The edit menu item opens the actions dialog, and the action view is looked up inside
        // that dialog.
        shadowOf(info).clickMenuItem(R.id.action_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(action).performClick();
    }

    /**
     * The detail screen reads the order id from the "orderID" extra.
     */
    private static Activity orderInfo(Object orderId) {
        Intent intent = new Intent().putExtra("orderID", (String) orderId);
        Activity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        // The screen has loaded once order_num shows the requested id.
        ServerRule.waitFor(() -> text(info, R.id.order_num).equals(orderId));
        return info;
    }

    /**
     * One order goes through paid and then shipped, gets a seller note, and a second order is
     * cancelled.
     */
    @Test
    public void orderDetailMarksPaidAndShippedCancelsAndTakesANote() {
        String seller = seller("5550105");
        Map<String, Object> tea = server.server.store.addItem(seller, "Green tea", "5.00", 10);
        Map<String, Object> ann = order(seller, "Ann", "5550201", tea, 2);
        Map<String, Object> bob = order(seller, "Bob", "5550202", tea, 3);

        Activity info = orderInfo(ann.get("orderID"));
        assertEquals("Ann", text(info, R.id.order_ship_name));
        assertEquals("Unpaid & Not shipped", text(info, R.id.order_status));
        act(info, R.id.order_operate_mark_paid);
        ServerRule.waitFor(() -> text(info, R.id.order_status).equals("Paid & Not shipped"));
        assertEquals(info.getString(R.string.order_check_paid_success), ShadowToast.getTextOfLatestToast());
        // Marking paid sets the stored order_status to 2.
        assertEquals(2, ann.get("order_status"));
        // The static needRefresh flag tells the order list to reload when it is next shown.
        assertTrue(OrderActivity.needRefresh);
        act(info, R.id.order_operate_mark_shipped);
        ServerRule.waitFor(() -> text(info, R.id.order_status).equals("Paid & Shipped"));
        assertEquals(info.getString(R.string.buyer_ship_info), text(info, R.id.buyer_order_ship_status));
        assertEquals(info.getString(R.string.order_check_shipped_success), ShadowToast.getTextOfLatestToast());
        shadowOf(info).clickMenuItem(R.id.action_edit);
        // Once the order is shipped, the cancel action is hidden in the dialog.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.order_operate_cancel_transaction).getVisibility());

        info.findViewById(R.id.seller_mark).performClick();
        Intent next = started(info, OrderNoteActivity.class);
        Activity note = Robolectric.buildActivity(OrderNoteActivity.class, next).setup().visible().get();
        // The trailing space is trimmed: the stored note and the shown mark are both "Ship with
        // care".
        type(note, R.id.note_edit, "Ship with care ");
        shadowOf(note).clickMenuItem(R.id.submit_order_note);
        ServerRule.waitFor(note::isFinishing);
        assertEquals("Ship with care", ann.get("express_note"));
        // The note screen's result is delivered to the detail screen by hand, which then shows the
        // new note.
        shadowOf(info).receiveResult(next, Activity.RESULT_OK, shadowOf(note).getResultIntent());
        assertEquals("Ship with care", text(info, R.id.seller_mark));

        Activity other = orderInfo(bob.get("orderID"));
        // Cancelling closes Bob's order and finishes its detail screen.
        act(other, R.id.order_operate_cancel_transaction);
        ServerRule.waitFor(other::isFinishing);
        assertEquals(info.getString(R.string.order_note_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bob.get("isClose"));
        // Cancelling returns Bob's 3 units to the item, so stock 10 becomes 13.
        assertEquals("13", tea.get("stock"));
    }

    @Test
    public void unchangedOrderNoteLeavesWithoutARequest() {
        String seller = seller("5550106");
        Map<String, Object> ann = order(seller, "Ann", "5550201", server.server.store.addItem(seller, "Green tea", "5.00", 10), 1);
        // The note is set before the detail loads, so the note screen opens already holding
        // "Fragile".
        ann.put("express_note", "Fragile");
        AtomicInteger calls = new AtomicInteger();
        server.server.route("ushop_order_updateNote", p -> {
            calls.incrementAndGet();
            return YouShopServer.ok(null);
        });
        Activity info = orderInfo(ann.get("orderID"));
        assertEquals("Fragile", text(info, R.id.seller_mark));
        info.findViewById(R.id.seller_mark).performClick();
        Activity note = Robolectric.buildActivity(OrderNoteActivity.class, started(info, OrderNoteActivity.class)).setup().get();
        assertEquals("Fragile", text(note, R.id.note_edit));
        // Leaving an unchanged note finishes at once and sends no update, so the count stays 0.
        shadowOf(note).clickMenuItem(android.R.id.home);
        assertTrue(note.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.get());
    }

    /** SendActivity as the order detail starts it, with the carrier catalogue loaded. */
    private static Activity send(Intent next) {
        // The screen has loaded the carrier catalogue once five carrier views are present.
        Activity send = Robolectric.buildActivity(SendActivity.class, next).setup().visible().get();
        ServerRule.waitFor(() -> ((ViewGroup) send.findViewById(R.id.expresses)).getChildCount() == 5);
        return send;
    }

    /**
     * The seller ships with a chosen carrier and a scanned number; the buyer then sees both in
     * tracking.
     */
    @Test
    public void shippingWithACarrierAndAScannedNumberReachesTheBuyersTracking() {
        String seller = seller("5550116");
        Map<String, Object> ann = order(seller, "Ann", "5550201", server.server.store.addItem(seller, "Green tea", "5.00", 10), 1);
        Activity info = orderInfo(ann.get("orderID"));
        act(info, R.id.order_operate_send);
        Intent next = started(info, SendActivity.class);
        assertEquals(ann.get("orderID"), next.getStringExtra("orderID"));
        Activity send = send(next);
        ((ViewGroup) send.findViewById(R.id.expresses)).getChildAt(2).performClick();
        // The scan button starts the capture screen, and its "barcode" result fills the tracking
        // number.
        send.findViewById(R.id.scan).performClick();
        shadowOf(send).receiveResult(started(send, CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("barcode", "1Z999"));
        shadowOf(send).clickMenuItem(R.id.submit);
        ServerRule.waitFor(send::isFinishing);
        // The send screen's result code is passed to the detail screen, which then reloads the
        // order.
        shadowOf(info).receiveResult(next, shadowOf(send).getResultCode(), null);
        // The order was never paid, so shipping yields "Unpaid & Shipped".
        ServerRule.waitFor(() -> text(info, R.id.order_status).equals("Unpaid & Shipped"));

        // Signing in as the buyer and writing that buyer id into the order lets the buyer's view
        // load the order as theirs.
        ann.put("buyer_id", server.signIn("5550201", null).get("buyer_id"));
        // isSeller false opens the detail in buyer mode, where the ship status leads to tracking.
        Intent intent = new Intent().putExtra("orderID", (String) ann.get("orderID")).putExtra("isSeller", false);
        Activity bought = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().visible().get();
        ServerRule.waitFor(() -> text(bought, R.id.order_num).equals(ann.get("orderID")));
        bought.findViewById(R.id.buyer_order_ship_status).performClick();
        Activity tracking = Robolectric.buildActivity(ShipTrackingActivity.class, started(bought, ShipTrackingActivity.class)).setup().visible().get();
        // The carrier picked at index 2 reaches tracking as the name this check expects, together
        // with the scanned number.
        ServerRule.waitFor(() -> text(tracking, R.id.track_slug).equals("UPS"));
        assertEquals("1Z999", text(tracking, R.id.track_no));
    }

    @Test
    public void shippingWithoutATrackingNumberSendsNothing() {
        String seller = seller("5550117");
        Map<String, Object> ann = order(seller, "Ann", "5550201", server.server.store.addItem(seller, "Green tea", "5.00", 10), 1);
        AtomicInteger calls = new AtomicInteger();
        server.server.route("ushop_order_deliver", p -> {
            calls.incrementAndGet();
            return YouShopServer.ok(200);
        });
        // The carrier type "3" comes in the intent, so only the tracking number is missing.
        Activity send = send(new Intent().putExtra("orderID", (String) ann.get("orderID")).putExtra("express_type", "3"));
        shadowOf(send).clickMenuItem(R.id.submit);
        // A missing number is refused with the express_no_hint toast before any request is sent.
        assertEquals(send.getString(R.string.express_no_hint), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(send.isFinishing());
        assertEquals(0, calls.get());
    }

    /** The texts of that view in each of the list's rows. */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only positions between the headers and the footers are read, and each row is built from
        // the adapter, so all rows count, not just the laid-out ones.
        for (int k = list.getHeaderViewsCount(); k < list.getAdapter().getCount() - list.getFooterViewsCount(); k++) {
            texts.add(((TextView) list.getAdapter().getView(k, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Ann has two orders and Bob one, so the customer list groups orders by buyer.
     */
    @Test
    public void customersFromTheOrdersWithTheirOrdersAndANote() {
        String seller = seller("5550107");
        Map<String, Object> tea = server.server.store.addItem(seller, "Green tea", "5.00", 10);
        order(seller, "Ann", "5550201", tea, 1);
        order(seller, "Bob", "5550202", tea, 1);
        order(seller, "Ann", "5550201", tea, 3);

        Activity customers = Robolectric.buildActivity(CustomerActivity.class).setup().visible().get();
        ListView list = customers.findViewById(R.id.listView);
        ServerRule.waitFor(() -> column(list, R.id.customer_name).equals(List.of("Ann", "Bob")));
        // Order counts per customer: Ann 2, Bob 1.
        assertEquals(List.of("2", "1"), column(list, R.id.order_num));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent next = started(customers, CustomerInfoActivity.class);

        // The controller is kept so the screen can be paused and resumed after the note is saved.
        ActivityController<CustomerInfoActivity> controller = Robolectric.buildActivity(CustomerInfoActivity.class, next).setup().visible();
        Activity info = controller.get();
        ServerRule.waitFor(() -> text(info, R.id.buyer_name).equals("Ann"));
        assertEquals("5550201", text(info, R.id.telephone));
        // Each of the contact dialog's buttons does what its caption says.
        info.findViewById(R.id.telephone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMakeCall).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        // Action and data are joined into one string, so a single comparison checks both: a call
        // to tel:5550201.
        assertEquals(Intent.ACTION_CALL + " tel:5550201", call.getAction() + " " + call.getData());
        info.findViewById(R.id.telephone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmSendSnapAndCopy).performClick();
        Intent message = shadowOf(info).getNextStartedActivity();
        // The message button sends to smsto: with the same number.
        assertEquals(Intent.ACTION_SENDTO + " smsto:5550201", message.getAction() + " " + message.getData());
        info.findViewById(R.id.telephone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCopyTel).performClick();
        assertEquals("5550201", ((ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Both of Ann's orders are listed on her page.
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.customer_orders_container)).getChildCount());
        info.findViewById(R.id.note).performClick();
        next = started(info, NoteActivity.class);

        Activity note = Robolectric.buildActivity(NoteActivity.class, next).setup().visible().get();
        // Spaces around the note are trimmed before it is shown.
        type(note, R.id.note_edit, " Likes green tea ");
        shadowOf(note).clickMenuItem(R.id.submit);
        ServerRule.waitFor(note::isFinishing);
        // Pausing and resuming makes the customer page reload, so the saved note shows up without
        // a result being passed.
        controller.pause().resume();
        ServerRule.waitFor(() -> text(info, R.id.note).equals("Likes green tea"));
    }

    @Test
    public void leavingAChangedCustomerNoteAsksFirst() {
        seller("5550108");
        AtomicInteger calls = new AtomicInteger();
        server.server.route("ushop_custom_updateNote", p -> {
            calls.incrementAndGet();
            return YouShopServer.ok(null);
        });
        // The customer id follows the "b" plus phone pattern of seeded buyers, and "VIP" is the
        // note shown at start.
        Intent intent = new Intent().putExtra("customerId", "b5550201").putExtra("note", "VIP");
        Activity note = Robolectric.buildActivity(NoteActivity.class, intent).setup().visible().get();
        type(note, R.id.note_edit, "VIP2");
        // Leaving a changed note asks with a dialog and sends no update.
        shadowOf(note).clickMenuItem(android.R.id.home);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(note.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.get());
    }

    private void pageView(String seller, String visitor, int daysAgo) {
        // Each view records a seller, a visitor and the day as yyyy-MM-dd, taken from time().
        server.server.store.pageViews.add(Map.of("seller", seller, "item", "1", "visitor", visitor, "day", time(daysAgo).substring(0, 10)));
    }

    /**
     * Seeded data: today Ann buys 1 and Bob 3, Cid's 9 is closed, and Ann's order of 2 is a day
     * old.
     */
    @Test
    public void salesStatisticsCountTheLast30DaysAndOpenTheirList() {
        String seller = seller("5550109");
        Map<String, Object> tea = server.server.store.addItem(seller, "Green tea", "5.00", 10);
        order(seller, "Ann", "5550201", tea, 1);
        order(seller, "Bob", "5550202", tea, 3);
        order(seller, "Cid", "5550203", tea, 9).put("isClose", 1);
        order(seller, "Ann", "5550201", tea, 2).put("time", time(1));
        pageView(seller, "g1", 0);
        pageView(seller, "g2", 0);
        pageView(seller, "g1", 0);
        pageView(seller, "g3", 1);
        pageView("other", "g4", 0);

        Activity sales = Robolectric.buildActivity(SaleMainAcitivity.class).setup().visible().get();
        // Today's open orders are 2, totalling 5 + 15 = 20; the closed order of 9 is not counted.
        ServerRule.waitFor(() -> text(sales, R.id.uvText).equals("2") && text(sales, R.id.priceText).equals("20")
                && text(sales, R.id.orderCountText).equals("2"));
        // The day-old order makes the second figures: one order, 2 × 5 = 10.
        assertEquals("1", text(sales, R.id.orderCountSubText));
        assertEquals("10", text(sales, R.id.priceSubText));
        // Visitors today are g1 and g2, so 2, with g1's repeat counted once; g3 a day ago gives 1,
        // and the other seller's g4 is left out.
        assertEquals("1", text(sales, R.id.uvSubText));
        assertEquals("Today", text(sales, R.id.uvSubTitle));
        // The visitors' list formats counts under the title it shares with Market_Visitor_Count.
        assertEquals(sales.getString(R.string.Market_Visitor_Count), text(sales, R.id.uvPanelTitle));
        // One chart view is added into the order chart frame.
        assertEquals(1, ((ViewGroup) sales.findViewById(R.id.orderChartFrame)).getChildCount());

        sales.findViewById(R.id.orderPanel).performClick();
        Intent next = started(sales, SaleOrderActivity.class);
        Activity detail = Robolectric.buildActivity(SaleOrderActivity.class, next).setup().visible().get();
        // Idling for 300 ms lets the detail's delayed posts run before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup rows = detail.findViewById(R.id.order_ric_layout);
        // One row per day of the last 30 days.
        assertEquals(30, rows.getChildCount());
        assertEquals(time(0).substring(0, 10), ((TextView) rows.getChildAt(0).findViewById(R.id.sale_order_time)).getText().toString());
        // Today's row counts two orders and yesterday's one; the closed order is left out.
        assertEquals("2", ((TextView) rows.getChildAt(0).findViewById(R.id.sale_order_amount)).getText().toString());
        assertEquals("1", ((TextView) rows.getChildAt(1).findViewById(R.id.sale_order_amount)).getText().toString());
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.chart_view)).getChildCount());
    }

    @Test
    public void failedStatisticsShowTheErrorViewWhoseTapRetries() {
        seller("5550110");
        AtomicInteger calls = new AtomicInteger();
        // All three report routes fail and are counted, so the error view comes from the whole set
        // of calls.
        for (String report : new String[] {"ushop_report_get30SellOrder", "ushop_report_getSellPrice", "ushop_report_get30UV"}) {
            server.server.route(report, p -> {
                calls.incrementAndGet();
                throw new YouShopServer.HttpStatus(500);
            });
        }
        Activity sales = Robolectric.buildActivity(SaleMainAcitivity.class).setup().visible().get();
        View error = sales.findViewById(R.id.error_layout);
        // The screen makes three calls on load; the error view shows once those have failed.
        ServerRule.waitFor(() -> error.getVisibility() == View.VISIBLE && calls.get() == 3);
        assertEquals(View.GONE, sales.findViewById(R.id.content_layout).getVisibility());
        error.performClick();
        // A tap on the error view repeats all three calls, which brings the count to 6.
        ServerRule.waitFor(() -> calls.get() == 6);
    }

    /** The screen a link of the app's web pages opens (as WebJumpActivity starts it). */
    private static Intent link(String link, Class<?> screen) {
        // create() alone is enough: the jump screen starts its target while being created, and
        // that intent is returned after its class is checked.
        Activity jump = Robolectric.buildActivity(WebJumpActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        return started(jump, screen);
    }

    private static void tapRow(ListView list, int position) {
        // The position includes headers and reaches the list's OnItemClickListener; in the income
        // list, positions 1 and 2 are its two order rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /**
     * Ann is paid normally and Bob is paid with pay type 5 and a pay time; Cid is unpaid and must
     * not count.
     */
    @Test
    public void incomeListsThePaidOrdersAndOpensAPayoutOrAnOrder() {
        String seller = seller("5550111");
        Map<String, Object> ann = order(seller, "Ann", "5550201", server.server.store.addItem(seller, "Green tea", "5.00", 10), 1);
        ann.put("order_status", 2);
        Map<String, Object> bob = order(seller, "Bob", "5550202", server.server.store.addItem(seller, "Mug", "9.00", 10), 1);
        bob.put("order_status", 2);
        bob.put("pay_type", 5);
        bob.put("pay_setting", "5");
        bob.put("pay_time", time(0));
        order(seller, "Cid", "5550203", server.server.store.addItem(seller, "Pot", "20.00", 10), 1);

        Intent next = link("youshop://?type=8", IncomeActivity.class);
        Activity income = Robolectric.buildActivity(IncomeActivity.class, next).setup().visible().get();
        ListView list = income.findViewById(R.id.incomeListView);
        ServerRule.waitFor(() -> column(list, R.id.name).equals(List.of("Mug", "Green tea")));
        // The total is 5.00 + 9.00 = 14.00, while the balance counts only Bob's 9.00.
        assertEquals("14.00", text(income, R.id.incomeTotal));
        assertEquals("9.00", text(income, R.id.incomeBalance));
        assertEquals(View.GONE, income.findViewById(R.id.top_ll).getVisibility());

        // Bob's row opens a payout detail and not the order.
        tapRow(list, 1);
        next = started(income, IncomeInfoActivity.class);
        Activity payout = Robolectric.buildActivity(IncomeInfoActivity.class, next).setup().visible().get();
        ServerRule.waitFor(() -> text(payout, R.id.status).equals("Paid out: 9.00"));
        assertEquals(bob.get("pay_time"), text(payout, R.id.addTime));

        // Ann's row opens the order detail with her order id.
        tapRow(list, 2);
        next = started(income, OrderInfoActivity.class);
        assertEquals(ann.get("orderID"), next.getStringExtra("orderID"));
    }

    @Test
    public void emptyIncomeShowsTheEmptyView() {
        String seller = seller("5550112");
        // Only an unpaid order exists, so the income list has no rows.
        order(seller, "Cid", "5550203", server.server.store.addItem(seller, "Pot", "20.00", 10), 1);
        Activity income = Robolectric.buildActivity(IncomeActivity.class, link("youshop://?type=8", IncomeActivity.class)).setup().visible().get();
        View empty = income.findViewById(R.id.top_ll);
        ServerRule.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(income.getString(R.string.no_income_record), text(income, R.id.top_ll));
        // With nothing paid, the total reads 0.00.
        assertEquals("0.00", text(income, R.id.incomeTotal));
    }

    /**
     * The seller's two orders become messages, and the other seller's order does not.
     */
    @Test
    public void messagesTellOfNewOrdersAndOpenTheirPage() {
        String seller = seller("5550113");
        Map<String, Object> tea = server.server.store.addItem(seller, "Green tea", "5.00", 10);
        order(seller, "Ann", "5550201", tea, 1);
        Map<String, Object> bob = order(seller, "Bob", "5550202", tea, 1);
        order("other", "Eve", "5550203", tea, 1);

        Intent next = link("youshop://?type=5", MessageActitvity.class);
        Activity messages = Robolectric.buildActivity(MessageActitvity.class, next).setup().visible().get();
        ListView list = messages.findViewById(R.id.list_view);
        ServerRule.waitFor(() -> column(list, R.id.tv_title).size() == 2);
        // The newest message, Bob's, comes first, with a title built from the order id and the
        // buyer's name.
        assertEquals("New order " + bob.get("orderID") + " from Bob", column(list, R.id.tv_title).get(0));
        assertEquals(bob.get("time"), column(list, R.id.tv_time).get(0));

        row(list, 0).performClick();
        next = started(messages, WebViewActivity.class);
        // A message opens the web page of its order in the store.
        assertEquals(server.server.store.url("/ushop/order/" + bob.get("orderID")), next.getStringExtra("url"));
    }

    @Test
    public void failedMessagePageToastsAndKeepsTheRows() {
        String seller = seller("5550114");
        Map<String, Object> tea = server.server.store.addItem(seller, "Green tea", "5.00", 10);
        // Twenty orders make twenty message rows, which fill the list before the route is
        // replaced.
        for (int k = 0; k < 20; k++) order(seller, "Ann", "5550201", tea, 1);
        Activity messages = Robolectric.buildActivity(MessageActitvity.class, link("youshop://?type=5", MessageActitvity.class)).setup().visible().get();
        ListView list = messages.findViewById(R.id.list_view);
        ServerRule.waitFor(() -> column(list, R.id.tv_title).size() == 20);
        // Only the next request fails; the rows already shown must stay.
        server.server.route("ushop_notice_getNoticeList", p -> {
            throw new YouShopServer.HttpStatus(500);
        });
        // A click on the last adapter position asks for the next page, and that request now fails.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        ServerRule.waitFor(() -> messages.getString(R.string.hint_error_retry).equals(ShadowToast.getTextOfLatestToast()));
        // After the failed page the list still holds its 20 rows.
        assertEquals(20, column(list, R.id.tv_title).size());
    }

    /** Taps a tile of Home's shop tab; answers the screen it starts, which must be that one. */
    private static Intent tile(Activity home, int id, Class<?> screen) {
        // Idling lets a posted start take effect before the started intent is read.
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return started(home, screen);
    }

    @Test
    public void dashboardTilesOpenOrdersCustomersStatisticsAndThePaymentManagerPage() {
        String seller = seller("5550115");
        Activity home = Robolectric.buildActivity(Home.class).setup().visible().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tile(home, R.id.notsend_order_view, OrderActivity.class);
        tile(home, R.id.nativecustomer_product, CustomerActivity.class);
        tile(home, R.id.nonativesales_product, SaleMainAcitivity.class);

        Intent page = tile(home, R.id.nativeorder_product, WebViewActivity.class);
        DataManager data = DataManager.getInstance();
        // The URL is built from the base, the seller id, wduss, device id, app version, apiv=28
        // and an os value beginning android-.
        assertTrue(page.getStringExtra("url").startsWith(Constants.PAYMENT_MANAGER_URL + "?userId=" + seller
                + "&wduss=" + data.getWduss() + "&deviceId=" + data.getDeviceId() + "&app_version=" + Constants.APP_VERSION + "&apiv=28&os=android-"));
        // Both session values must be non-empty, so the URL carries a real session.
        assertFalse(data.getWduss().isEmpty() || data.getDeviceId().isEmpty());
        // The page gets the session, so it loads over https.
        assertTrue(page.getStringExtra("url").startsWith("https://"));
    }
}
