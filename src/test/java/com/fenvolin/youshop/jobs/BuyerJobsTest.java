package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.ShopinfoActivity;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.server.Store;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Buyer jobs (issue 12): timeline, recommended shops, goods detail, collecting, shop page, favourites, search. */
@RunWith(RobolectricTestRunner.class)
public class BuyerJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Store store() {
        return server.server.store;
    }

    /** A seller with a shop and n listed items named prefix1..n (the last one newest). */
    private Map<String, Object> seller(String phone, String shop, String prefix, int n) {
        Map<String, Object> user = store().addUser("1", phone, "secret1");
        store().addShop(user, shop);
        for (int k = 1; k <= n; k++) store().addItem((String) user.get("user_id"), prefix + k, k + ".50", 5);
        return user;
    }

    /** Home as the launcher leaves it after the guide, for a buyer already signed in. */
    private Home home() {
        PreferenceUtil.putBoolean("sp_key_is_first_enter_121", false);
        PreferenceUtil.putBoolean("sp_key_clean_200_version", false);
        PreferenceUtil.putBoolean("sp_key_shown_recommend_shops", true);
        return Robolectric.buildActivity(Home.class).setup().visible().get();
    }

    /** A finger pulling down the view from its top. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // The spinner's settling animation, whose end starts the refresh, is not run by the host: end it.
        ViewGroup swipe = (ViewGroup) view;
        ReflectionHelpers.callInstanceMethod(swipe.getChildAt(swipe.getChildCount() - 1), "onAnimationEnd");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void timelineShowsNewestItemsPagesRefreshesAndOpensDetailAndShop() {
        Map<String, Object> seller = seller("200", "Tea House", "Tea ", 25);
        server.signIn("100", null);
        Home home = home();
        ListView list = (ListView) home.findViewById(R.id.list);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 20);
        assertEquals("Tea 25", title(list, 0));

        list.setSelection(19);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 25);
        assertEquals("Tea 1", title(list, 24));

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        store().addItem((String) seller.get("user_id"), "Green tea", "9.00", 1);
        pull(home.findViewById(R.id.swipe_container));
        ServerRule.waitFor(() -> "Green tea".equals(title(list, 0)));
        assertEquals(20, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("browse", detail.getStringExtra("from"));
        assertEquals(seller.get("user_id"), detail.getStringExtra("sellerId"));
        assertEquals("Green tea", store().items.get(detail.getStringExtra("itemId")).get("itemName"));

        row.findViewById(R.id.icon).performClick();
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopinfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(seller.get("user_id"), shop.getStringExtra("seller_id"));
        assertEquals("goods", shop.getStringExtra("from"));
    }

    @Test
    public void timelinePullWhileScrolledDownDoesNotReload() {
        Map<String, Object> seller = seller("200", "Tea House", "Tea ", 20);
        server.signIn("100", null);
        Home home = home();
        ListView list = (ListView) home.findViewById(R.id.list);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 20);
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        store().addItem((String) seller.get("user_id"), "Green tea", "9.00", 1);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        assertFalse(swipe.isEnabled());
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals("Tea 20", title(list, 0));
    }
}
