package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.CartActivity;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.PlaceOrderActivity;
import com.fenvolin.youshop.model.CartItem;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.fragment.GoodInfoFragment;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.CartView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The buyer's cart, checkout, orders and profile against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** A seller's listed item with one image and, when given, SKUs of stock 5 ("title:price" each). */
    private Map<String, Object> item(String shopName, String price, String... skus) {
        synchronized (server.server.store) {
            Map<String, Object> seller = server.server.store.addUser("1", "555" + shopName.hashCode(), "secret1");
            server.server.store.addShop(seller, shopName).put("logo", server.server.getBaseUrl() + "/ushop/img/logo.jpg");
            Map<String, Object> item = server.server.store.addItem((String) seller.get("user_id"), "Mug", price, 9);
            item.put("img", server.server.getBaseUrl() + "/ushop/img/a.jpg");
            ((List<Object>) item.get("Imgs")).add(item.get("img"));
            ((List<Object>) item.get("img_tags")).add(new java.util.ArrayList<>());
            for (String sku : skus) {
                String[] s = sku.split(":");
                ((List<Object>) item.get("sku")).add(Map.of("id", server.server.store.newId(), "title", s[0], "price", s[1], "stock", "5"));
            }
            if (skus.length > 0) item.put("sku_type", "1");
            return item;
        }
    }

    /** A buyer signed in on an app that has run before (its first run clears any login). */
    private Map<String, Object> signIn(String phone) {
        PreferenceUtil.putString("sp_key_login_info_version", "1");
        return server.signIn(phone, null);
    }

    private GoodInfoActivity detail(Map<String, Object> item) {
        Intent intent = new Intent(AppUtil.getAppContext(), GoodInfoActivity.class);
        intent.putExtra("itemId", (String) item.get("itemID"));
        intent.putExtra("sellerId", (String) item.get("seller_id"));
        intent.putExtra("from", "browse");
        GoodInfoActivity activity = Robolectric.buildActivity(GoodInfoActivity.class, intent).setup().visible().get();
        ServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && ((GoodInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getGoodInfo() != null);
        return activity;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** A tap, then the main looper runs (the debounced buttons take the next tap only after that). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the SKU chip at that index in the detail's popup. */
    private static void chooseSku(GoodInfoActivity detail, int index) {
        ((ViewGroup) ((ViewGroup) detail.findViewById(2131428007)).getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void addToCartWithSkuAndQuantity() {
        Map<String, Object> user = signIn("5550001");
        Map<String, Object> item = item("Pots", "4.50", "Red:5.00", "Blue:6.00");
        GoodInfoActivity detail = detail(item);

        tap(detail.findViewById(2131428027));
        chooseSku(detail, 1);
        ((ViewGroup) detail.findViewById(2131428154)).getChildAt(4).performClick();
        tap(detail.findViewById(2131428027));
        ServerRule.waitFor(() -> AppUtil.getString(R.string.mission_success).equals(toast()));

        List<Map<String, Object>> cart = server.server.store.cartOf(user.get("buyer_id"));
        assertEquals(1, cart.size());
        assertEquals(((Map<?, ?>) ((List<?>) item.get("sku")).get(1)).get("id"), cart.get(0).get("item_sku_id"));
        assertEquals(2, cart.get(0).get("quantity"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", ((TextView) detail.findViewById(2131427962)).getText().toString());
    }

    @Test
    public void addToCartSignedOutLogsInAndAsksForTheSku() {
        Map<String, Object> item = item("Pots", "4.50", "Red:5.00");
        GoodInfoActivity detail = detail(item);
        tap(detail.findViewById(2131428027));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("addCart", intent.getStringExtra("from"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Map<String, Object> user = signIn("5550002");
        AppUtil.handleLoginRedirect(login, login.getIntent().getStringExtra("from"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((GoodInfoFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container)).isSkuPopupShowing());
        tap(detail.findViewById(2131428027));
        assertEquals(AppUtil.getString(R.string.select_sku), toast());
        assertTrue(server.server.store.cartOf(user.get("buyer_id")).isEmpty());

        chooseSku(detail, 0);
        tap(detail.findViewById(2131428027));
        ServerRule.waitFor(() -> AppUtil.getString(R.string.mission_success).equals(toast()));
        assertEquals(1, server.server.store.cartOf(user.get("buyer_id")).get(0).get("quantity"));
    }

    /** A row the server keeps in the buyer's cart. */
    private void inCart(Map<String, Object> user, Map<String, Object> item, int quantity) {
        synchronized (server.server.store) {
            server.server.store.cartOf(user.get("buyer_id")).add(new HashMap<>(Map.of("item_id", item.get("itemID"), "item_sku_id", "0", "quantity", quantity)));
        }
    }

    /** The cart opened from the detail's cart badge, loaded. */
    private CartActivity cart(Map<String, Object> item) {
        GoodInfoActivity detail = detail(item);
        View badge = detail.findViewById(2131427962);
        while (!(badge instanceof CartView)) badge = (View) badge.getParent();
        tap(badge);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().visible().get();
        ServerRule.waitFor(() -> cart.findViewById(R.id.check_out) != null);
        return cart;
    }

    @Test
    public void cartChangeDeleteAndCheckOut() {
        Map<String, Object> user = signIn("5550003");
        Map<String, Object> mug = item("Pots", "4.50");
        Map<String, Object> cup = server.server.store.addItem((String) mug.get("seller_id"), "Cup", "2.00", 9);
        cup.put("img", mug.get("img"));
        inCart(user, mug, 1);
        inCart(user, cup, 3);
        CartActivity cart = cart(mug);
        ViewGroup rows = (ViewGroup) cart.findViewById(R.id.item_goods);
        assertEquals(2, rows.getChildCount());

        rows.getChildAt(1).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ServerRule.waitFor(() -> rows.getChildAt(1).getVisibility() == View.GONE);
        assertEquals(1, server.server.store.cartOf(user.get("buyer_id")).size());

        tap(((ViewGroup) rows.getChildAt(0).findViewById(R.id.cv_goods_counter)).getChildAt(4));
        tap(cart.findViewById(R.id.check_out));
        ServerRule.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("is_cart", 0));
        CartItem line = ((List<CartItem>) order.getSerializableExtra("items")).get(0);
        assertEquals(mug.get("itemID"), line.getItem_id());
        assertEquals("2", line.getQuantity());
        assertEquals(2, server.server.store.cartOf(user.get("buyer_id")).get(0).get("quantity"));
    }

    @Test
    public void checkOutWithNothingSelectedOrBeyondStock() {
        Map<String, Object> user = signIn("5550004");
        Map<String, Object> mug = item("Pots", "4.50");
        mug.put("stock", "3");
        inCart(user, mug, 5);
        CartActivity cart = cart(mug);
        tap(cart.findViewById(R.id.goods_checked));
        tap(cart.findViewById(R.id.check_out));
        assertEquals(AppUtil.getString(R.string.toast_select_none_msg), toast());

        tap(cart.findViewById(R.id.goods_checked));
        tap(cart.findViewById(R.id.check_out));
        assertEquals(AppUtil.getString(R.string.beyond_stock), toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        assertEquals(5, server.server.store.cartOf(user.get("buyer_id")).get(0).get("quantity"));
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
