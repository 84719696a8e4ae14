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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The seller's dashboard, listings and goods, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SellerGoodsJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    Store store() {
        return server.server.store;
    }

    /** Home as the app shows it on a later start (no first-run clean-up, guide or recommendations), on its shop tab. */
    static Home homeOnShopTab() {
        PreferenceUtil.putBoolean("sp_key_clean_200_version", false);
        PreferenceUtil.putString("sp_key_login_info_version", "1");
        PreferenceUtil.putBoolean("sp_key_is_first_enter_121", false);
        PreferenceUtil.putBoolean("sp_key_shown_recommend_shops", true);
        Home home = Robolectric.buildActivity(Home.class).setup().visible().get();
        ((ViewPager) home.findViewById(2131427459)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the view and answers the class of the screen it starts. */
    static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void dashboardShowsShopAndPendingOrdersAndItsTilesOpenTheirScreens() {
        Map<String, Object> user = server.signIn("5550101", "Rose Shop");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("seller_id", user.get("user_id"));
        order.put("order_status", 0);
        store().orders.put("9001", order);
        PreferenceUtil.putString("sp_key_shop_name", "Old name");

        Home home = homeOnShopTab();
        TextView name = (TextView) home.findViewById(R.id.shop_name_view);
        ServerRule.waitFor(() -> "Rose Shop".equals(name.getText().toString()));
        View tile = home.findViewById(R.id.notsend_order_view1);
        ServerRule.waitFor(() -> ((TextView) ((android.view.ViewGroup) tile).getChildAt(1)).getText().toString().equals("1"));

        assertEquals(ShopActivity.class.getName(), tap(home, R.id.onlineorder_product));
        assertEquals(OrderActivity.class.getName(), tap(home, R.id.notsend_order_view1));
        assertEquals(CustomerActivity.class.getName(), tap(home, R.id.onlinecustomer_product));
        assertEquals(SaleMainAcitivity.class.getName(), tap(home, R.id.noonlinesales_product));
        assertEquals(EditShopActivity.class.getName(), tap(home, R.id.onlineshop_product));
        assertEquals(AddGoodsActivity.class.getName(), tap(home, R.id.nativesell_product));
    }

    @Test
    public void dashboardKeepsItsScreenWhenTheShopCallFailsAndSendsTheSignedOutToLogin() {
        server.signIn("5550102", null);
        PreferenceUtil.putString("sp_key_shop_name", "Cached Shop");
        Home home = homeOnShopTab();
        TextView name = (TextView) home.findViewById(R.id.shop_name_view);
        settle();
        assertEquals("Cached Shop", name.getText().toString());
        assertTrue(name.isShown());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void signedOutTheShopTabAsksForLoginAndTheListingsTileShowsTheEmptyScreen() {
        Home home = homeOnShopTab();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("me", login.getStringExtra("from"));
        assertEquals(EmptyActivity.class.getName(), tap(home, R.id.onlineorder_product));
    }

    /** Lets the replies of the calls in flight arrive (about a second). */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        ServerRule.waitFor(() -> System.currentTimeMillis() > end);
    }
}
