package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.fragment.GoodInfoFragment;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
