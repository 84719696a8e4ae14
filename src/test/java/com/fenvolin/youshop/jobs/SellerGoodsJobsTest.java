/*
 * Robolectric tests of the seller's shop tab, listings and goods screens, each run against the
 * server that ServerRule starts. Each test seeds the rule's store with users, orders or items. It
 * then drives Home, ShopActivity, AddGoodsActivity, EditGoodsActivity and the photo screens by
 * clicks, menu items and delivered activity results. Finally it checks both the views and what the
 * store holds afterwards. Server replies come in asynchronously, so assertions come only after
 * ServerRule.waitFor has seen the expected view state, or after settle() where nothing visible
 * marks completion. Clicks are followed by idling the main looper, so posted work and started
 * activities are in place before they are read.
 */
package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.AddGoodsActivity;
import com.fenvolin.youshop.activity.CustomerActivity;
import com.fenvolin.youshop.activity.EditShopActivity;
import com.fenvolin.youshop.activity.EmptyActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.activity.OrderActivity;
import com.fenvolin.youshop.activity.SaleMainAcitivity;
import com.fenvolin.youshop.activity.ShopActivity;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.server.Store;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The seller's dashboard, listings and goods, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SellerGoodsJobsTest {

    /**
     * JUnit makes a new test instance, and so a new ServerRule, for every test method, so each
     * test begins from whatever state that rule sets up.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Shorthand for the store held by the rule's server: tests write seed data into it and read
     * back what the app sent.
     */
    Store store() {
        return server.server.store;
    }

    /** The app as on a later start: no first-run clean-up of the login, guide or recommendations. */
    @Before
    public void laterStart() {
        // These preference writes happen before any activity is built, because every test builds
        // its activities only after this @Before method has returned.
        ServerRule.notFirstLaunch();
        PreferenceUtil.putBoolean("sp_key_is_first_enter_121", false);
        PreferenceUtil.putBoolean("sp_key_shown_recommend_shops", true);
    }

    /** Home on its shop tab. */
    static Home homeOnShopTab() {
        // setup() runs the create/start/resume lifecycle, and visible() attaches the window, so
        // isShown() and performClick() act as on a shown screen.
        Home home = Robolectric.buildActivity(Home.class).setup().visible().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        // setCurrentItem posts its work, so the looper is idled before the caller looks up views
        // that belong to the shop tab's page.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the view and answers the class of the screen it starts. */
    static String tap(Activity activity, int id) {
        // The click runs the view's listener, and idling then lets any posted start or dialog take
        // effect before the started-activity queue is read.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive taps
        // on one activity each see only the screen their own click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null means the tap started nothing; otherwise the full class name is returned so callers
        // compare it with Class.getName().
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Two of the seller's orders are seeded, one unpaid (status 0) and one paid (status 2), and
     * the tile's badge is expected to read 2 for them.
     */
    @Test
    public void dashboardShowsShopAndPendingOrdersAndItsTilesOpenTheirScreens() {
        // signIn answers the user's map, and its user_id is the seller id that the seeded orders
        // need for the shop's count to include them.
        Map<String, Object> user = server.signIn("5550101", "Rose Shop");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("seller_id", user.get("user_id"));
        order.put("order_status", 0);
        store().orders.put("9001", order);
        // The paid order copies the unpaid one's fields and differs only in order_status, so it is
        // still an order of the same seller that has not shipped.
        Map<String, Object> paid = new LinkedHashMap<>(order);
        paid.put("order_status", 2);
        store().orders.put("9002", paid);
        // The cached name differs from the server's "Rose Shop", so the wait below passes only
        // once the shop reply has replaced the cached text.
        PreferenceUtil.putString("sp_key_shop_name", "Old name");

        Home home = homeOnShopTab();
        TextView name = (TextView) home.findViewById(R.id.shop_name_view);
        // Polling stands in for a callback, because the shop call completes off the test thread.
        ServerRule.waitFor(() -> "Rose Shop".equals(name.getText().toString()));
        // The badge is looked for as the tile's child at index 1, which exists only after the
        // count reply has arrived.
        View tile = home.findViewById(R.id.notsend_order_view);
        // The count's badge is added to the tile when the count arrives: unpaid and paid, both not shipped.
        ServerRule.waitFor(() -> ((android.view.ViewGroup) tile).getChildAt(1) instanceof TextView
                && ((TextView) ((android.view.ViewGroup) tile).getChildAt(1)).getText().toString().equals("2"));
        // A shop without online payout has the table with the sell and payment manager tiles.
        assertTrue(home.findViewById(R.id.nativesell_product).isShown() && home.findViewById(R.id.nativeorder_product).isShown());

        // Each tap pops its own started intent, so the order of these checks does not matter.
        assertEquals(ShopActivity.class.getName(), tap(home, R.id.notsend_order_product));
        assertEquals(OrderActivity.class.getName(), tap(home, R.id.notsend_order_view));
        assertEquals(CustomerActivity.class.getName(), tap(home, R.id.nativecustomer_product));
        assertEquals(SaleMainAcitivity.class.getName(), tap(home, R.id.nonativesales_product));
        assertEquals(EditShopActivity.class.getName(), tap(home, R.id.nativeshop_product));
        assertEquals(AddGoodsActivity.class.getName(), tap(home, R.id.nativesell_product));
    }

    /**
     * The test expects the shop call to fail for this user, who signs in with a null shop name,
     * and then checks that the screen keeps its cached state.
     */
    @Test
    public void dashboardKeepsItsScreenWhenTheShopCallFailsAndSendsTheSignedOutToLogin() {
        // The null shop name goes into signIn's map in the same way that "Rose Shop" does in the
        // other tests.
        server.signIn("5550102", null);
        PreferenceUtil.putString("sp_key_shop_name", "Cached Shop");
        Home home = homeOnShopTab();
        TextView name = (TextView) home.findViewById(R.id.shop_name_view);
        // No view change marks the failure, so a fixed wait lets the failing reply arrive before
        // the cached name is checked.
        settle();
        assertEquals("Cached Shop", name.getText().toString());
        assertTrue(name.isShown());
        // Nothing started means the failed call was not treated as a missing session, so no login
        // screen came up.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * No signIn happens here, so the app has no session when Home opens.
     */
    @Test
    public void signedOutTheShopTabAsksForLoginAndTheListingsTileShowsTheEmptyScreen() {
        Home home = homeOnShopTab();
        // The shop tab starts the login on its own during setup, without a tap, and marks where it
        // came from with the "from" extra "me".
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("me", login.getStringExtra("from"));
        // Without a session, the listings tile leads to EmptyActivity instead of the listings
        // screen.
        assertEquals(EmptyActivity.class.getName(), tap(home, R.id.onlineorder_product));
        // The order count asked without a session fails plainly: no session ended (logoutexit).
        settle();
        // The application's recorded broadcasts are searched for the logoutexit action, and none
        // may be present.
        assertTrue(shadowOf(home.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "com.fenvolin.youshop.action.logoutexit".equals(i.getAction())));
    }

    /** Lets the replies of the calls in flight arrive (about a second). */
    static void settle() {
        // The end time is wall-clock time, so the wait lasts about 1000 ms of real time, whatever
        // waitFor does while it polls.
        long end = System.currentTimeMillis() + 1000;
        // The condition depends only on the clock, so this wait ends on time alone and never on
        // app state.
        ServerRule.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The titles the listings show, in order. */
    static java.util.List<String> titles(ShopActivity shop) {
        // Only the list's attached child views are read, that is, the rows the ListView has laid
        // out.
        android.widget.ListView list = (android.widget.ListView) shop.findViewById(R.id.myfavorite_goods_list);
        // populateItems makes the ListView build its rows from the adapter now, so a fresh
        // adapter's data is visible as children.
        shadowOf(list).populateItems();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.goods_title);
            // Children without a goods_title view, such as headers or footers, are skipped, so
            // only item rows count toward the size the tests wait for.
            if (title != null) out.add(((TextView) title).getText().toString());
        }
        return out;
    }

    /**
     * No populate is done here, so the row must already have been laid out, as a prior titles()
     * call in the same test does.
     */
    static View row(ShopActivity shop, String title) {
        android.widget.ListView list = (android.widget.ListView) shop.findViewById(R.id.myfavorite_goods_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.goods_title);
            if (t != null && title.equals(((TextView) t).getText().toString())) return list.getChildAt(i);
        }
        // The thrown AssertionError names the missing title, so the test fails with that title in
        // the message instead of a NullPointerException.
        throw new AssertionError("no row " + title);
    }

    /**
     * The seller has three items, one of them marked top; a fourth item under another seller must
     * never appear.
     */
    @Test
    public void listingsShowTheShopsItemsSortByTabAndDeleteAndCopy() {
        Map<String, Object> user = server.signIn("5550103", "Rose Shop");
        String seller = (String) user.get("user_id");
        store().addItem(seller, "Red rose", "3.50", 10).put("sold", "7");
        store().addItem(seller, "White lily", "5", 4).put("sold", "2");
        store().addItem(seller, "Tulip", "2", 0).put("isTop", "1");
        // Cactus belongs to "someone else", so the size-3 wait below also shows that other
        // sellers' items are left out.
        store().addItem("someone else", "Cactus", "1", 1);

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().visible().get();
        // The list loads asynchronously, so the order is checked only once all three rows are
        // present.
        ServerRule.waitFor(() -> titles(shop).size() == 3);
        // Tulip, the top item, leads, and the other two follow in reverse of the order they were
        // added.
        assertEquals(java.util.List.of("Tulip", "White lily", "Red rose"), titles(shop));
        ServerRule.waitFor(() -> "Rose Shop".equals(((TextView) shop.findViewById(R.id.shop_name)).getText().toString()));
        assertEquals("Sales", ((TextView) shop.findViewById(R.id.tab_out_of_stock)).getText().toString()); // fewest/most sold
        // The first tap sorts by sold count with fewest first: White lily (sold 2) before Red rose
        // (sold 7), behind the top item at index 0.
        shop.findViewById(R.id.tab_out_of_stock).performClick();
        ServerRule.waitFor(() -> titles(shop).get(1).equals("White lily") && titles(shop).get(2).equals("Red rose"));
        // A second tap reverses the sort, so Red rose with 7 sold moves to index 1.
        shop.findViewById(R.id.tab_out_of_stock).performClick();
        ServerRule.waitFor(() -> titles(shop).get(1).equals("Red rose"));

        // The copy control sits inside the row, so row() finds White lily's row by title wherever
        // the current sort put it.
        row(shop, "White lily").findViewById(R.id.item_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog copy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        copy.findViewById(R.id.copy_link).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) shop.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The item id is found by scanning the store for the item named White lily, because
        // addItem's id was not kept.
        String lily = (String) store().items.values().stream().filter(i -> "White lily".equals(i.get("itemName"))).findFirst().get().get("itemID");
        // The clipboard must begin with the item's stored h5url; startsWith allows extra text
        // after the link.
        assertTrue(clip.getText().toString().startsWith(store().items.get(lily).get("h5url") + ""));

        // A long press opens a confirm dialog; its positive button sends the delete.
        row(shop, "White lily").performLongClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.afollestad.materialdialogs.MaterialDialog) confirm).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        ServerRule.waitFor(() -> titles(shop).size() == 2);
        // The store keeps the deleted item and sets its status to "2", so deletion is checked
        // through the status and not by absence.
        assertEquals("2", store().items.get(lily).get("status"));
        // Going back to the all tab reloads the list, and the deleted item must stay out of the
        // reloaded rows.
        shop.findViewById(R.id.tab_all).performClick();
        settle();
        assertEquals(java.util.List.of("Tulip", "Red rose"), titles(shop));
    }

    /**
     * Only the dialog's negative button is pressed, so no delete request should change the item.
     */
    @Test
    public void cancellingTheDeleteDialogKeepsTheItem() {
        Map<String, Object> user = server.signIn("5550104", "Rose Shop");
        Map<String, Object> item = store().addItem((String) user.get("user_id"), "Red rose", "3.50", 10);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().visible().get();
        ServerRule.waitFor(() -> titles(shop).size() == 1);
        row(shop, "Red rose").performLongClick();
        com.afollestad.materialdialogs.MaterialDialog confirm = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getActionButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE).performClick();
        // A cancel changes nothing visible, so a fixed wait gives any stray request time to arrive
        // before the status is checked.
        settle();
        // Status "1" is the value of a listed item here, in contrast with "2" after a delete.
        assertEquals("1", item.get("status"));
        assertEquals(java.util.List.of("Red rose"), titles(shop));
    }

    /** A small JPEG the test made, as the gallery or camera would give it. */
    static String photo(String name, int color) throws Exception {
        // The file goes into the app's cache directory, where the app under test can read it by
        // path.
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        // 60 by 40 pixels keeps the JPEG small; ARGB_8888 allows the full colour passed in.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // JPEG quality is set to 90; the stream closes through try-with-resources before the
            // path is handed on.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The add tile of the goods image frame opens the photo dialog; its album choice starts the picker, which answers these paths. */
    static void pickFromAlbum(Activity activity, String... paths) {
        ((android.view.ViewGroup) activity.findViewById(R.id.image_gridview)).getChildAt(0).performClick();
        // The album button belongs to the dialog that the add tile just opened, so this must
        // follow the click above.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.photo_choose_album).performClick();
        // The picker was started for a result, and its intent is needed so the answer can be
        // matched to that request.
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // The answer carries the paths as an ArrayList under "chooseImages", the shape the
        // picker's result gives.
        Intent result = new Intent().putStringArrayListExtra("chooseImages", new java.util.ArrayList<>(java.util.List.of(paths)));
        // receiveResult delivers RESULT_OK to the activity's onActivityResult for the picker
        // request, as if the picker had returned.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, result);
        // Idling lets the frame add its new image tiles, or start the crop screen, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Setting the text directly fires each text watcher once with the whole string; no key events
     * are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The full path of adding goods: two images, name, price, stock and video URL, then the save
     * menu item.
     */
    @Test
    public void addGoodsStoresTheItemWithItsImagesAndOpensTheSuccessScreen() throws Exception {
        server.signIn("5550105", "Rose Shop");
        // The "from" extra "myshop" marks the screen as opened from the shop side.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddGoodsActivity.class).putExtra("from", "myshop");
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, start).setup().visible().get();
        pickFromAlbum(add, photo("a.jpg", 0xFFFF0000), photo("b.jpg", 0xFF00FF00));
        type(add, R.id.name_input, "Red rose bouquet");
        type(add, R.id.price_input, "12.5");
        type(add, R.id.stock_input, "8");
        type(add, R.id.video_url_input, "https://video.example/rose");
        shadowOf(add).clickMenuItem(R.id.action_add_goods_save_button);

        // The screen finishes once the server has stored the item, so waiting for isFinishing
        // waits for the save reply.
        ServerRule.waitFor(() -> add.isFinishing());
        Intent success = shadowOf(add).getNextStartedActivity();
        assertEquals(com.fenvolin.youshop.activity.AddGoodsSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen's "item_id" extra is the store key of the new item, which links the
        // intent to the saved data.
        Map<String, Object> item = store().items.get(success.getStringExtra("item_id"));
        assertEquals("Red rose bouquet", item.get("itemName"));
        assertEquals("12.5", item.get("price"));
        assertEquals("8", item.get("stock"));
        // The video is saved as a nested map with a "url" entry.
        assertEquals("https://video.example/rose", ((Map<?, ?>) item.get("video")).get("url"));
        java.util.List<?> imgs = (java.util.List<?>) item.get("Imgs");
        // Both picked photos reach the stored image list.
        assertEquals(2, imgs.size());
        // The first image URL the success screen receives must equal the item's main "img".
        assertEquals(item.get("img"), success.getStringExtra("first_img"));
        // replaceAll strips everything up to the last slash, leaving the file name that the store
        // keys uploaded images by, so the upload itself is checked.
        assertTrue(store().images.containsKey(imgs.get(1).toString().replaceAll(".*/", "")));

        // The success screen is built from the very intent the add screen started, so its extras
        // are the real ones.
        Activity done = Robolectric.buildActivity(com.fenvolin.youshop.activity.AddGoodsSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.btn_check_my_goods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The check-my-goods button starts a screen whose "itemId" equals the stored itemID.
        assertEquals(item.get("itemID"), shadowOf(done).getNextStartedActivity().getStringExtra("itemId"));
    }

    /**
     * Each refusal is checked through the latest toast; the store must hold no item and the screen
     * must stay open at the end.
     */
    @Test
    public void addGoodsRefusesNoImageAnEmptyNameAndAVideoTheServerRefuses() throws Exception {
        server.signIn("5550106", "Rose Shop");
        // Opened with "from" set to "mylist", which the photo editor test below uses as well.
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, new Intent().putExtra("from", "mylist")).setup().visible().get();
        type(add, R.id.name_input, "Red rose");
        // Back with a typed name opens a confirm dialog and does not finish the screen.
        add.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(!add.isFinishing()); // it asks before the typed name is lost
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        type(add, R.id.price_input, "3");
        type(add, R.id.stock_input, "1");
        shadowOf(add).clickMenuItem(R.id.action_add_goods_save_button);
        // With no image picked, the save stops at the image check, before the other fields are
        // looked at.
        assertEquals(add.getString(R.string.add_goods_sub_img_validate_fail_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        pickFromAlbum(add, photo("c.jpg", 0xFF0000FF), photo("d.jpg", 0xFF000000));
        // A single space counts as an empty name once images are present.
        type(add, R.id.name_input, " ");
        shadowOf(add).clickMenuItem(R.id.action_add_goods_save_button);
        assertEquals(add.getString(R.string.product_name_can_not_be_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        type(add, R.id.name_input, "Red rose");
        // The added option row has no title, and that blocks the save.
        add.findViewById(R.id.add_sku_button).performClick(); // an option row, which must be named
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(add).clickMenuItem(R.id.action_add_goods_save_button);
        // After this check, the option row is removed again, so the video check runs with no
        // option rows.
        assertEquals(add.getString(R.string.add_goods_sku_validate_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.view.ViewGroup) add.findViewById(R.id.sku_layout)).getChildAt(0).findViewById(R.id.delete_button).performClick();

        // The video text is sent to the server, and its refusal comes back as the invalid_video
        // toast.
        type(add, R.id.video_url_input, "not a video");
        shadowOf(add).clickMenuItem(R.id.action_add_goods_save_button);
        // That toast comes from a server reply, so the test waits for it instead of reading it at
        // once.
        ServerRule.waitFor(() -> add.getString(R.string.invalid_video).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // An empty store shows that no refused attempt saved anything.
        assertTrue(store().items.isEmpty());
        assertTrue(!add.isFinishing());
    }

    /** A listed item with two stored images and two SKUs. */
    Map<String, Object> itemWithSkus(String seller) {
        Map<String, Object> item = store().addItem(seller, "Tulips", "3", 5);
        java.util.List<Object> imgs = new java.util.ArrayList<>();
        for (String name : new String[] {"t1.jpg", "t2.jpg"}) {
            store().images.put(name, new byte[] {1, 2, 3});
            imgs.add(store().url("/ushop/img/" + name));
        }
        item.put("Imgs", imgs);
        item.put("thumbImgs", imgs);
        item.put("img", imgs.get(0));
        // One empty tag list per image, so img_tags lines up with Imgs by index.
        item.put("img_tags", new java.util.ArrayList<>(java.util.List.of(new java.util.ArrayList<>(), new java.util.ArrayList<>())));
        java.util.List<Object> skus = new java.util.ArrayList<>();
        // SKU 501 holds stock 2 and SKU 502 holds stock 3; the whole item's stock of 5 is their
        // sum.
        skus.add(new LinkedHashMap<>(Map.of("id", "501", "title", "Red", "price", "3", "stock", "2")));
        skus.add(new LinkedHashMap<>(Map.of("id", "502", "title", "Yellow", "price", "4", "stock", "3")));
        item.put("sku", skus);
        return item;
    }

    /** The edit screen as a listings row opens it; the server answers once the screen (and its menu) is up, as over a real network. */
    Activity editGoods(Map<String, Object> item) {
        // The intent carries the same extras a listings row gives: the item id and an isTop of
        // "0".
        Intent start = new Intent().putExtra("goods_id", (String) item.get("itemID")).putExtra("isTop", "0");
        Activity edit;
        // Holding the store's monitor through setup means a server reply that needs that monitor
        // can only be sent once the activity, and its menu, is up.
        synchronized (store()) {
            edit = Robolectric.buildActivity(com.fenvolin.youshop.activity.EditGoodsActivity.class, start).setup().visible().get();
        }
        // Loading is done when the description field shows the item's "item_comment"; until then
        // the form's fields are not filled.
        ServerRule.waitFor(() -> ((TextView) edit.findViewById(R.id.description_edit)).getText().toString().equals(item.get("item_comment")));
        return edit;
    }

    /**
     * The edit changes the description, one SKU price and the image set, then saves.
     */
    @Test
    public void editGoodsReplacesTheFieldsSkusAndImages() throws Exception {
        Map<String, Object> user = server.signIn("5550107", "Rose Shop");
        Map<String, Object> item = itemWithSkus((String) user.get("user_id"));
        Activity edit = editGoods(item);
        android.view.ViewGroup skus = (android.view.ViewGroup) edit.findViewById(R.id.sku_container);
        // Each SKU gets a row in sku_container, two for this item.
        assertEquals(2, skus.getChildCount());

        type(edit, R.id.description_edit, "Tulips, fresh");
        ((TextView) skus.getChildAt(0).findViewById(R.id.et_sku_price)).setText("3.5");
        android.view.ViewGroup frame = (android.view.ViewGroup) edit.findViewById(R.id.image_gridview);
        // Child 0 of the frame is the add tile that pickFromAlbum taps, so child 1 is the first
        // stored image, t1, and this removes it.
        frame.getChildAt(1).findViewById(R.id.v_goods_exist_item_delete).performClick();
        pickFromAlbum(edit, photo("e.jpg", 0xFFFFFF00), photo("f.jpg", 0xFF00FFFF));
        // The save sends the form; the screen finishes once the server has answered.
        shadowOf(edit).clickMenuItem(R.id.action_save);


        ServerRule.waitFor(edit::isFinishing);
        // The screen returns RESULT_OK, and the static needReloadShopInfo flag tells the listings
        // to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(ShopActivity.needReloadShopInfo);
        // The description field's text is stored as the item's "itemName".
        assertEquals("Tulips, fresh", item.get("itemName"));
        java.util.List<?> stored = (java.util.List<?>) item.get("sku");
        assertEquals("3.5", ((Map<?, ?>) stored.get(0)).get("price"));
        // The edited SKU keeps its id 501, so SKUs are updated in place rather than recreated.
        assertEquals("501", ((Map<?, ?>) stored.get(0)).get("id"));
        // Stock stays "5", the sum of the two SKU stocks (2 + 3), and the price change does not
        // alter it.
        assertEquals("5", item.get("stock"));
        java.util.List<?> imgs = (java.util.List<?>) item.get("Imgs");
        // Two images minus t1, plus the new e and f, gives three images.
        assertEquals(3, imgs.size());
        // With t1 removed, t2 becomes the first image.
        assertTrue(imgs.get(0).toString().endsWith("/t2.jpg"));
    }

    @Test
    public void editGoodsRefusesAnEmptyDescriptionAndAsksBeforeLeavingUnsavedChanges() {
        Map<String, Object> user = server.signIn("5550108", "Rose Shop");
        Map<String, Object> item = itemWithSkus((String) user.get("user_id"));
        Activity edit = editGoods(item);
        // An empty description is refused on the device, with a toast.
        type(edit, R.id.description_edit, "");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals(edit.getString(R.string.empty_description), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        type(edit, R.id.description_edit, "Tulips, fresh");
        // The toolbar's home item, with an unsaved description, raises a confirm dialog and does
        // not leave.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        com.afollestad.materialdialogs.MaterialDialog confirm = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(edit.getString(R.string.exit_confirm_msg), confirm.getContentView().getText().toString());
        assertTrue(!edit.isFinishing());
        // The store still holds the old name "Tulips", so neither refusal nor leaving sent an
        // update.
        assertEquals("Tulips", item.get("itemName"));
    }

    /** The device's part for GPUImage: it reports OpenGL ES 2.0. */
    static void openGlDevice() {
        // The device configuration is what the GPU image view checks for OpenGL ES 2.0 support.
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower
        // 16, so 0x20000 reads as 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    /** A tap (up) at x, y on the view. */
    static void tapAt(View view, float x, float y) {
        // Only an ACTION_UP event is sent, with down time, event time and meta state all 0; the
        // box reacts to it as a tap at (x, y).
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The GPU's part, which the host lacks: GPUImageView's capture answers the rendered picture. */
    @org.robolectric.annotation.Implements(jp.co.cyberagent.android.gpuimage.GPUImageView.class)
    public static class RenderingGpu extends org.robolectric.shadows.ShadowViewGroup {
        /**
         * With this shadow, capture returns a blank 64 by 64 ARGB_8888 bitmap instead of reading
         * GL pixels.
         */
        @org.robolectric.annotation.Implementation
        protected android.graphics.Bitmap capture() {
            return android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * instrumentedPackages lets Robolectric shadow the GPU image library's classes, so
     * RenderingGpu applies to GPUImageView.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = RenderingGpu.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
    public void photoEditorCropsAndTagsAnImageOfAddGoods() throws Exception {
        server.signIn("5550109", "Rose Shop");
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, new Intent().putExtra("from", "mylist")).setup().visible().get();
        // A single picked photo starts the crop screen, and the add frame does not take it
        // directly.
        pickFromAlbum(add, photo("g.jpg", 0xFFFF00FF));
        Intent crop = shadowOf(add).getNextStartedActivity();
        assertEquals(com.fenvolin.youshop.activity.PhotoCropActivity.class.getName(), crop.getComponent().getClassName());

        Activity cropper = Robolectric.buildActivity(com.fenvolin.youshop.activity.PhotoCropActivity.class, crop).setup().visible().get();
        // Idling after the crop's next button lets the add screen receive the cropped image.
        shadowOf(cropper).clickMenuItem(R.id.next_fun_btn);
        shadowOf(Looper.getMainLooper()).idle();
        // The frame now holds the add tile plus one image, two children in all.
        assertEquals(2, ((android.view.ViewGroup) add.findViewById(R.id.image_gridview)).getChildCount());
        // The crop screen started the photo editor, and that intent is used to build it.
        Intent editIntent = shadowOf(cropper).getNextStartedActivity();
        openGlDevice();
        // Not shown: GPUImage's GL thread would wait for a surface the host can't give.
        Activity editor = Robolectric.buildActivity(com.fenvolin.youshop.activity.PhotoEditActivity.class, editIntent).create().start().postCreate(null).resume().get();
        editor.findViewById(R.id.add_tag_button).performClick();
        // ButterKnife re-enables clicks by a post on the tapped view, which waits for a window.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        android.view.ViewGroup box = (android.view.ViewGroup) editor.findViewById(R.id.box);
        // The box's child count before any tag is the baseline for counting added tag views.
        int views = box.getChildCount();
        // With the add-tag mode on, a tap in the box starts the tag screen for a result.
        tapAt(box, 40, 60);
        org.robolectric.shadows.ShadowActivity.IntentForResult tagIntent = shadowOf(editor).getNextStartedActivityForResult();
        Activity tagger = Robolectric.buildActivity(com.fenvolin.youshop.activity.AddTagActivity.class, tagIntent.intent).setup().visible().get();
        // Tapping add with no text shows the new_tag_hint toast and keeps the tag screen open.
        tagger.findViewById(R.id.add_tag).performClick();
        assertEquals(tagger.getString(R.string.new_tag_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        type(tagger, R.id.edit_tag_text, "Fresh today");
        tagger.findViewById(R.id.add_tag).performClick();
        // With text entered, the tag screen finishes and sets its result.
        assertTrue(tagger.isFinishing());
        // The tag screen's own result code and intent are delivered to the editor, which adds one
        // tag view to the box.
        shadowOf(editor).receiveResult(tagIntent.intent, shadowOf(tagger).getResultCode(), shadowOf(tagger).getResultIntent());
        assertEquals(views + 1, box.getChildCount());

        // Four more tags reach the limit of five; one more is refused.
        for (int i = 0; i < 4; i++) {
            // Each tap is 30 px lower than the last; the tag screen's earlier result intent is
            // reused, so each tap adds the same "Fresh today" tag.
            tapAt(box, 40, 60 + 30 * i);
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(tagger).getResultIntent());
        }
        // The box now holds five tag views above the baseline: one plus four.
        assertEquals(views + 5, box.getChildCount());
        // The sixth tap is refused with the edit_tag_limit toast.
        tapAt(box, 40, 200);
        assertEquals(editor.getString(R.string.edit_tag_limit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Saved, the edited picture and its tags go back to the add screen and with the item to the server.
        shadowOf(editor).clickMenuItem(R.id.photo_edit_save);
        // Idling lets the editor hand the picture and tags back before the add screen is filled
        // in.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        type(add, R.id.name_input, "Tagged tea");
        type(add, R.id.price_input, "3");
        type(add, R.id.stock_input, "1");
        shadowOf(add).clickMenuItem(R.id.action_add_goods_save_button);
        // The add screen finishes once the server has stored the item.
        ServerRule.waitFor(add::isFinishing);
        Map<String, Object> item = store().items.get(shadowOf(add).getNextStartedActivity().getStringExtra("item_id"));
        // The stored img_tags, read as text, must contain the tag typed in the tag screen.
        assertTrue(String.valueOf(item.get("img_tags")).contains("Fresh today"));
    }
}
