/*
 * Robolectric tests that drive the buyer screens against the in-process server held by the
 * ServerRule rule. Each test seeds users, shops and items in that rule's Store and signs a buyer
 * in. It then builds the activity under test and polls with ServerRule.waitFor until the screen or
 * the store shows the result. Helpers build shared fixtures (sellers with numbered items,
 * pictures, launches of Home and the goods detail), read list rows after idling the main looper,
 * and fake a pull-to-refresh gesture. Assertions cover both what is shown and what the store
 * records: favourites, collect counts, page views, started intents and broadcasts. The preference
 * flags written before Home is built decide which first-run screen it opens, so they are always
 * set before a launch.
 */
package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.GoodDetailActivity;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.activity.RecommendActivity;
import com.fenvolin.youshop.activity.SearchActivity;
import com.fenvolin.youshop.activity.ShopinfoActivity;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.server.Store;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Buyer jobs: timeline, recommended shops, goods detail, collecting, shop page, favourites, search. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class BuyerJobsTest {

    /**
     * JUnit makes a new rule per test, so each test starts from its own store; every helper
     * reaches that store through store().
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The app as a launch before this one leaves it (the first activity of a process clears an older login). */
    @Before
    public void launchedBefore() {
        // @Before runs ahead of the test body, so this flag is in place before any server.signIn
        // call and before the first activity is built.
        PreferenceUtil.putString("sp_key_login_info_version", "1");
    }

    /**
     * Seeding and checks go through this one store, so data added mid-test (the new item before a
     * pull, for instance) is what the app gets on its next request.
     */
    private Store store() {
        return server.server.store;
    }

    /** A seller with a shop and n listed items named prefix1..n (the last one newest). */
    private Map<String, Object> seller(String phone, String shop, String prefix, int n) {
        // The returned map's "user_id" is used everywhere below as the seller id, both in intents
        // and in store lookups.
        Map<String, Object> user = store().addUser("1", phone, "secret1");
        store().addShop(user, shop);
        // Prices follow the index: k = 1 gives "1.50", k = 25 gives "25.50". With n = 0 only the
        // user and shop are made, as the recommendation tests need.
        for (int k = 1; k <= n; k++) store().addItem((String) user.get("user_id"), prefix + k, k + ".50", 5);
        return user;
    }

    /** Gives the item pictures, as the seller's upload leaves them. */
    private void pictures(Map<String, Object> item, int n) {
        // Each picture also appends an empty list to "img_tags", keeping that list as long as the
        // url list. This relies on addItem having put a list under that key.
        List<Object> urls = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            urls.add(store().saveImage(Map.of("is_new", "1", "content", "AAAA")));
            ((List<Object>) item.get("img_tags")).add(new ArrayList<>());
        }
        // One url list serves as both full and thumb images; "img" takes the first url, so n must
        // be at least 1 or urls.get(0) throws.
        item.put("Imgs", urls);
        item.put("thumbImgs", urls);
        item.put("img", urls.get(0));
    }

    /** The goods detail as a timeline row opens it. */
    private GoodInfoActivity detail(Map<String, Object> item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodInfoActivity.class);
        // These extras match what a timeline row click starts, which the first test checks for
        // "from" and "sellerId".
        intent.putExtra("from", "browse");
        intent.putExtra("itemId", (String) item.get("itemID"));
        intent.putExtra("sellerId", (String) item.get("seller_id"));
        intent.putExtra("skuType", (String) item.get("sku_type"));
        return start(intent);
    }

    /** Home as the launcher leaves it after the guide, for a buyer already signed in. */
    private Home home() {
        // With this flag true Home does not start RecommendActivity on launch; the recommendation
        // tests set it false to get that screen with "regist".
        PreferenceUtil.putBoolean("sp_key_shown_recommend_shops", true);
        return firstHome();
    }

    /** Home right after the first sign-in. */
    private Home firstHome() {
        // Both flags are written before Home is built, so its launch reads these values rather
        // than ones left by an earlier launch in the same test.
        PreferenceUtil.putBoolean("sp_key_is_first_enter_121", false);
        PreferenceUtil.putBoolean("sp_key_clean_200_version", false);
        // setup() runs create, start and resume; visible() attaches the window so views are laid
        // out and list children exist for clicks.
        return Robolectric.buildActivity(Home.class).setup().visible().get();
    }

    /** The view with that id in the shown row at that position of the list (header rows counted). */
    private static View shown(ListView list, int position, int id) {
        // Idling first lets posted layout and adapter updates run. The child index is offset by
        // the first visible position, so the row must be on screen: position 3 with first visible
        // 2 reads child 1, and an off-screen row gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    /**
     * The class named by a started intent is loaded, so a test can launch whatever screen the app
     * asked for. T is inferred from the caller's variable, and a mismatch fails there with a
     * ClassCastException.
     */
    private <T extends android.app.Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) ReflectionHelpers.loadClass(getClass().getClassLoader(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * Returns the ids of the sellers this buyer follows, as the store holds them; tests compare
     * these with a seller's "user_id".
     */
    private Set<String> followed(Map<String, Object> buyer) {
        return store().favs(store().favShops, buyer);
    }

    /** A finger pulling down the view from its top. */
    private static void pull(View view) {
        // Down at y = 10, then 20 moves every 30 px up to 600, then up at 600, all at x = 100.
        // Event times rise with distance, so the gesture reads as a steady drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // The spinner's settling animation, whose end starts the refresh, is not run by the host: end it.
        ViewGroup swipe = (ViewGroup) view;
        ReflectionHelpers.callInstanceMethod(swipe.getChildAt(swipe.getChildCount() - 1), "onAnimationEnd");
        // Idling lets the work posted by the refresh listener run before the caller starts
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row is built fresh from the adapter with no recycled view, so this works for rows off
     * screen, such as position 24 after paging.
     */
    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void timelineShowsNewestItemsPagesRefreshesAndOpensDetailAndShop() {
        // 25 items; "Tea 25" is newest, so it leads the timeline.
        Map<String, Object> seller = seller("200", "Tea House", "Tea ", 25);
        server.signIn("100", null);
        Home home = home();
        ListView list = (ListView) home.findViewById(R.id.list);
        // The first page holds 20 of the 25 items.
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 20);
        assertEquals("Tea 25", title(list, 0));

        // Selecting the last loaded row is what asks for the next page, bringing the count to 20 +
        // 5 = 25 with the oldest, "Tea 1", last.
        list.setSelection(19);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 25);
        assertEquals("Tea 1", title(list, 24));

        // Back at the top and idle, the swipe layout is enabled again; the next test shows it is
        // disabled while scrolled down.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        store().addItem((String) seller.get("user_id"), "Green tea", "9.00", 1);
        // The item is added before the pull, so the reload must fetch it as the new first row.
        pull(home.findViewById(R.id.swipe_container));
        ServerRule.waitFor(() -> "Green tea".equals(title(list, 0)));
        // The refresh replaces the list with a first page: 20 rows, not the 25 shown before plus
        // one.
        assertEquals(20, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        // The row comes from getView, so the click goes through the list's item listener with
        // position 0 and id 0.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("browse", detail.getStringExtra("from"));
        assertEquals(seller.get("user_id"), detail.getStringExtra("sellerId"));
        assertEquals("Green tea", store().items.get(detail.getStringExtra("itemId")).get("itemName"));

        // The same row view's icon opens the seller's shop, tagged "goods", rather than the goods
        // detail.
        row.findViewById(R.id.icon).performClick();
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopinfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(seller.get("user_id"), shop.getStringExtra("seller_id"));
        assertEquals("goods", shop.getStringExtra("from"));
    }

    @Test
    public void timelinePullWhileScrolledDownDoesNotReload() {
        // Exactly one page of 20, so selecting row 10 moves the list off its top without loading
        // more.
        Map<String, Object> seller = seller("200", "Tea House", "Tea ", 20);
        server.signIn("100", null);
        Home home = home();
        ListView list = (ListView) home.findViewById(R.id.list);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 20);
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        store().addItem((String) seller.get("user_id"), "Green tea", "9.00", 1);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        // Scrolled away from the top, the swipe layout is disabled, so the pull below cannot start
        // a refresh.
        assertFalse(swipe.isEnabled());
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        // The first row is still the old newest item even though "Green tea" now exists in the
        // store.
        assertEquals("Tea 20", title(list, 0));
    }

    @Test
    public void recommendedShopsFollowFromTimelineAndBatchAfterFirstSignIn() {
        // The seller has no items, so the timeline is empty and shows its empty view with the link
        // to recommended shops.
        Map<String, Object> tea = seller("200", "Tea House", "Tea ", 0);
        Map<String, Object> buyer = server.signIn("100", null);
        Home home = home();
        ServerRule.waitFor(() -> home.findViewById(R.id.swipe_empty).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.mTextView).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
        // Opened from the timeline, the recommendation screen gets "browse"; launched by Home
        // after first sign-in it gets "regist".
        assertEquals("browse", next.getStringExtra("from"));
        RecommendActivity recommend = start(next);
        ListView list = (ListView) recommend.findViewById(R.id.listview);
        // One shop row besides headers and footers: the only seller, Tea House.
        ServerRule.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
        TextView follow = (TextView) shown(list, list.getHeaderViewsCount(), R.id.recommend_collect);
        assertEquals("Tea House", ((TextView) shown(list, list.getHeaderViewsCount(), R.id.name_view)).getText().toString());
        // In "browse" mode each click follows or unfollows straight away, so the store changes
        // without any batch step.
        follow.performClick();
        ServerRule.waitFor(() -> followed(buyer).contains(tea.get("user_id")));
        follow.performClick();
        ServerRule.waitFor(() -> followed(buyer).isEmpty());

        seller("300", "Cake Shop", "Cake ", 0);
        home.finish();
        PreferenceUtil.putBoolean("sp_key_shown_recommend_shops", false);
        // With the flag false, building Home starts RecommendActivity on its own, tagged "regist".
        next = shadowOf(firstHome()).getNextStartedActivity();
        assertEquals("regist", next.getStringExtra("from"));
        recommend = start(next);
        ListView shops = (ListView) recommend.findViewById(R.id.listview);
        // Two shop rows now: Tea House and the newly added Cake Shop.
        ServerRule.waitFor(() -> shops.getAdapter().getCount() == shops.getHeaderViewsCount() + shops.getFooterViewsCount() + 2);
        // In "regist" mode a click only changes the row's choice, which is why the store is still
        // empty right after it.
        shown(shops, shops.getHeaderViewsCount() + 1, R.id.recommend_collect).performClick();
        assertTrue(followed(buyer).isEmpty());
        // The batch action follows the chosen shops and then finishes. Only Tea House ends up
        // followed, so the clicked second row was Cake Shop and rows start out chosen.
        shadowOf(recommend).clickMenuItem(R.id.action_batch);
        RecommendActivity batch = recommend;
        ServerRule.waitFor(batch::isFinishing);
        assertEquals(Set.of(tea.get("user_id")), followed(buyer));
        // The batch also broadcasts the timeline refresh action, which the shadow application
        // records.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.fenvolin.youshop.action.refresh_timeline".equals(i.getAction())));
    }

    @Test
    public void recommendedShopsBatchWithNoneSelectedClosesWithoutRequest() {
        seller("200", "Tea House", "Tea ", 0);
        Map<String, Object> buyer = server.signIn("100", null);
        RecommendActivity recommend = start(shadowOf(firstHome()).getNextStartedActivity());
        ListView list = (ListView) recommend.findViewById(R.id.listview);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
        shown(list, list.getHeaderViewsCount(), R.id.recommend_collect).performClick();
        shadowOf(recommend).clickMenuItem(R.id.action_batch);
        assertTrue(recommend.isFinishing());
        assertTrue(followed(buyer).isEmpty());
    }

    @Test
    public void goodsDetailShowsItemAndSellerOpensDetailPageAndCountsTheView() {
        seller("200", "Tea House", "Tea ", 1);
        // The store holds exactly one item, so the first value is that item.
        Map<String, Object> item = store().items.values().iterator().next();
        pictures(item, 2);
        item.put("item_comment", "Oolong from the hills");
        Map<String, Object> buyer = server.signIn("100", null);
        GoodInfoActivity activity = detail(item);
        TextView price = (TextView) activity.findViewById(R.id.tv_price);
        ServerRule.waitFor(() -> price.getText().length() > 0);
        // Only the end is compared, so any prefix in the price text is left unchecked; "1.50" is
        // item 1's price.
        assertTrue(price.getText().toString().endsWith("1.50"));
        assertEquals("Tea House", ((TextView) activity.findViewById(R.id.shop_name_text)).getText().toString());
        // One pager page per picture: two pictures, two pages.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_images)).getAdapter().getCount());
        // The view is recorded only after the detail loads, so the test waits for it. The day is
        // today's ISO date string from LocalDate.
        ServerRule.waitFor(() -> !store().pageViews.isEmpty());
        assertEquals(Map.of("seller", item.get("seller_id"), "item", item.get("itemID"), "visitor", buyer.get("buyer_id"),
                "day", java.time.LocalDate.now().toString()), store().pageViews.get(0));

        activity.findViewById(R.id.check_product_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), next.getComponent().getClassName());
        GoodDetailActivity page = start(next);
        assertEquals("Tea 1", ((TextView) page.findViewById(R.id.good_detail_name)).getText().toString());
        assertEquals("Oolong from the hills", ((TextView) page.findViewById(R.id.good_detail_comment)).getText().toString());
        // The detail page lists one child per picture, matching the two added above.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.good_detail_images)).getChildCount());
    }

    @Test
    public void goodsDetailPagesFromItsVideoToItsLastPicture() {
        seller("200", "Tea House", "Tea ", 1);
        Map<String, Object> item = store().items.values().iterator().next();
        pictures(item, 3);
        // The video reuses the first picture's url as its cover.
        item.put("video", Map.of("url", "https://video.example/tea", "img", item.get("img")));
        server.signIn("100", null);
        ViewPager pager = (ViewPager) detail(item).findViewById(R.id.vp_images);
        // Three picture pages plus one page for the video give 4.
        ServerRule.waitFor(() -> pager.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(2, false); // its video page goes out of the pager's reach
        pager.setCurrentItem(3, false);
        // The jump to the last picture must stick even after the video page has left the pager's
        // kept range.
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void goodsDetailOfUnknownItemCloses() {
        server.signIn("100", null);
        // Ids absent from the store; only the keys detail() reads are given.
        Map<String, Object> item = new java.util.HashMap<>(Map.of("itemID", "999", "seller_id", "998", "sku_type", "0"));
        GoodInfoActivity activity = detail(item);
        ServerRule.waitFor(activity::isFinishing);
        // A detail that closes for an unknown item records no page view.
        assertTrue(store().pageViews.isEmpty());
    }

    /**
     * Reads the counter text inside a heart or follow group; used for both goods and shops.
     */
    private static String count(View collect) {
        return ((TextView) collect.findViewById(R.id.collect_count)).getText().toString();
    }

    @Test
    public void collectGoodsFromDetailChangesHeartCountAndFavourites() {
        seller("200", "Tea House", "Tea ", 1);
        Map<String, Object> item = store().items.values().iterator().next();
        pictures(item, 1);
        Map<String, Object> buyer = server.signIn("100", null);
        GoodInfoActivity activity = detail(item);
        View heart = activity.findViewById(R.id.collect_group);
        // "0" means the detail has loaded its collect state.
        ServerRule.waitFor(() -> "0".equals(count(heart)));
        heart.performClick();
        // Count and selection change at the click, ahead of the store, so they are checked with no
        // wait.
        assertEquals("1", count(heart));
        assertTrue(heart.findViewById(R.id.collect_image).isSelected());
        ServerRule.waitFor(() -> store().favs(store().favItems, buyer).contains(item.get("itemID")));
        // The item's collect count is kept as a string and rises with the favourite.
        assertEquals("1", item.get("collect_num"));
        // The second click waits for the heart to be enabled again after the first request.
        ServerRule.waitFor(heart::isEnabled);
        heart.performClick();
        assertEquals("0", count(heart));
        ServerRule.waitFor(() -> store().favs(store().favItems, buyer).isEmpty());
        assertEquals("0", item.get("collect_num"));
    }

    @Test
    public void collectOwnGoodsToastsAndSignedOutCollectAsksToSignInFirst() {
        // This signs in a seller who owns "Tea House", so the item below is their own.
        Map<String, Object> seller = server.signIn("200", "Tea House");
        Map<String, Object> item = store().addItem((String) seller.get("user_id"), "Tea 1", "1.50", 5);
        pictures(item, 1);
        GoodInfoActivity own = detail(item);
        View heart = own.findViewById(R.id.collect_group);
        ServerRule.waitFor(() -> "0".equals(count(heart)));
        heart.performClick();
        // Collecting one's own item shows a toast and leaves the count at "0".
        assertEquals(own.getString(R.string.cannot_collect_self), ShadowToast.getTextOfLatestToast());
        assertEquals("0", item.get("collect_num"));

        // Clears the login, so the detail rebuilt below runs as a guest.
        com.fenvolin.youshop.manager.DataManager.getInstance().clearLoginInfo();
        ActivityController<GoodInfoActivity> controller = Robolectric.buildActivity(GoodInfoActivity.class, own.getIntent()).setup().visible();
        View guestHeart = controller.get().findViewById(R.id.collect_group);
        ServerRule.waitFor(() -> "0".equals(count(guestHeart)));
        guestHeart.performClick();
        // A guest's click starts LoginActivity tagged "collect_to_login" instead of collecting.
        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("collect_to_login", login.getStringExtra("from"));
        // Every user's favourite set is checked, so no one collected anything.
        assertTrue(store().favItems.values().stream().allMatch(Set::isEmpty));

        Map<String, Object> buyer = server.signIn("100", null);
        // The login broadcast arrives while the screen is paused, then the screen resumes; the
        // heart is enabled once it reloads with the new login.
        controller.pause();
        controller.get().sendBroadcast(new Intent("com.fenvolin.youshop.action.collecttologin"));
        controller.resume();
        ServerRule.waitFor(guestHeart::isEnabled);
        guestHeart.performClick();
        ServerRule.waitFor(() -> store().favs(store().favItems, buyer).contains(item.get("itemID")));
    }

    private ShopinfoActivity shop(Object sellerId) {
        // Returns just the activity from shopPage, for tests that need no lifecycle calls.
        return shopPage(sellerId).get();
    }

    /** The same, with its lifecycle. */
    private ActivityController<ShopinfoActivity> shopPage(Object sellerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopinfoActivity.class);
        intent.putExtra("seller_id", (String) sellerId);
        // "goods" is the same tag a timeline row's shop icon sends.
        intent.putExtra("from", "goods");
        return Robolectric.buildActivity(ShopinfoActivity.class, intent).setup().visible();
    }

    @Test
    public void shopPageShowsHeaderAndPagedItemsAndFollows() {
        // Twelve items, each given one picture below so its row has an image.
        Map<String, Object> tea = seller("200", "Tea House", "Tea ", 12);
        for (Map<String, Object> item : store().items.values()) pictures(item, 1);
        Map<String, Object> buyer = server.signIn("100", null);
        ActivityController<ShopinfoActivity> page = shopPage(tea.get("user_id"));
        ShopinfoActivity activity = page.get();
        TextView name = (TextView) activity.findViewById(R.id.shop_name);
        ServerRule.waitFor(() -> "Tea House".equals(name.getText().toString()));
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The first page fills 5 rows once headers and footers are left out.
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Back twice, then a login's reload: the first page once, not once per return.
        page.pause().resume().pause().resume();
        activity.sendBroadcast(new Intent("com.fenvolin.youshop.action.collecttologin"));
        // waitFor is used here as a one-second pause, giving any extra reload time to land before
        // the recount.
        long end = System.currentTimeMillis() + 1000;
        ServerRule.waitFor(() -> System.currentTimeMillis() > end);
        // Still 5 rows: the returns and the broadcast did not add a second copy of the first page.
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.setSelection(list.getAdapter().getCount() - 1);
        // Scrolling to the last row loads more, going from 5 rows to 6.
        ServerRule.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6);

        View follow = activity.findViewById(R.id.v_shop_collect);
        assertEquals("0", count(follow));
        follow.performClick();
        // The follow count changes at the click, before the store's count does.
        assertEquals("1", count(follow));
        ServerRule.waitFor(() -> followed(buyer).contains(tea.get("user_id")));
        // The shop's collect count is a string in the store and follows each follow or unfollow.
        assertEquals("1", store().shops.get(tea.get("user_id")).get("collect_num"));
        ServerRule.waitFor(follow::isEnabled);
        follow.performClick();
        assertEquals("0", count(follow));
        ServerRule.waitFor(() -> followed(buyer).isEmpty());
        assertEquals("0", store().shops.get(tea.get("user_id")).get("collect_num"));
    }

    @Test
    public void followingOwnShopToasts() {
        // The signed-in user owns the shop that the page shows.
        Map<String, Object> seller = server.signIn("200", "Tea House");
        ShopinfoActivity activity = shop(seller.get("user_id"));
        TextView name = (TextView) activity.findViewById(R.id.shop_name);
        ServerRule.waitFor(() -> "Tea House".equals(name.getText().toString()));
        activity.findViewById(R.id.v_shop_collect).performClick();
        assertEquals(activity.getString(R.string.donot_allow_collect_your_shop), ShadowToast.getTextOfLatestToast());
        // Following one's own shop shows a toast and leaves the count at "0".
        assertEquals("0", store().shops.get(seller.get("user_id")).get("collect_num"));
    }

    /** Home's tab 1 ("me") with its list on the favourites tab (1 saved items, 2 followed shops). */
    private ListView favourites(Home home, int tab) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        // Home's private fragment field is read by reflection, after the pager has moved to the
        // "me" tab.
        View me = ((android.support.v4.app.Fragment) ReflectionHelpers.getField(home, "meFragment")).getView();
        // Idling lets the fragment's view settle before its header tabs are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) me.findViewById(R.id.header_tabs)).getChildAt(tab).performClick();
        // Both tabs use the same list view, which the tab click refills; callers wait for its
        // count.
        return (ListView) me.findViewById(R.id.list);
    }

    /** A buyer who collected the item and follows its shop. */
    private Map<String, Object> fan(Map<String, Object> item) {
        Map<String, Object> buyer = server.signIn("100", null);
        // The favourites are written straight into the store's sets after sign-in, so Home loads
        // them as existing data when it launches.
        store().favs(store().favItems, buyer).add((String) item.get("itemID"));
        store().favs(store().favShops, buyer).add((String) item.get("seller_id"));
        return buyer;
    }

    @Test
    public void favouritesListSavedItemsAndFollowedShopsAndUnfollowAfterConfirm() {
        Map<String, Object> tea = seller("200", "Tea House", "Tea ", 2);
        for (Map<String, Object> item : store().items.values()) pictures(item, 1);
        Map<String, Object> buyer = fan(store().items.values().iterator().next());
        Home home = home();
        // Tab 1 shows saved items; the single saved item is "Tea 1".
        ListView items = favourites(home, 1);
        ServerRule.waitFor(() -> items.getAdapter().getCount() == items.getHeaderViewsCount() + 1);
        View row = items.getAdapter().getView(items.getHeaderViewsCount(), null, items);
        // The text is trimmed, so whitespace around the name is ignored.
        assertEquals("Tea 1", ((TextView) row.findViewById(R.id.comment0)).getText().toString().trim());

        ListView shops = favourites(home, 2);
        ServerRule.waitFor(() -> shops.getAdapter().getCount() == shops.getHeaderViewsCount() + 1);
        row = shown(shops, shops.getHeaderViewsCount(), R.id.name);
        assertEquals("Tea House", ((TextView) row).getText().toString());
        // The long-press goes to the visible child for the first data row, at header count minus
        // the first visible position.
        shops.getChildAt(shops.getHeaderViewsCount() - shops.getFirstVisiblePosition()).performLongClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming unfollows; the list drops to its headers only and Home shows its empty view.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ServerRule.waitFor(() -> shops.getAdapter().getCount() == shops.getHeaderViewsCount());
        assertTrue(followed(buyer).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void favouritesCancelInConfirmKeepsTheShop() {
        Map<String, Object> tea = seller("200", "Tea House", "Tea ", 1);
        Map<String, Object> buyer = fan(store().items.values().iterator().next());
        Home home = home();
        ListView shops = favourites(home, 2);
        ServerRule.waitFor(() -> shops.getAdapter().getCount() == shops.getHeaderViewsCount() + 1);
        shown(shops, shops.getHeaderViewsCount(), R.id.name);
        shops.getChildAt(shops.getHeaderViewsCount() - shops.getFirstVisiblePosition()).performLongClick();
        // Cancelling the dialog without confirming leaves both the row and the follow in place.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shops.getHeaderViewsCount() + 1, shops.getAdapter().getCount());
        assertEquals(Set.of(tea.get("user_id")), followed(buyer));
    }

    private SearchActivity search(String keyword) {
        Home home = home();
        // Search opens from Home's menu, and the started intent is launched to get the search
        // screen.
        shadowOf(home).clickMenuItem(R.id.action_search);
        SearchActivity search = start(shadowOf(home).getNextStartedActivity());
        EditText input = (EditText) search.findViewById(R.id.search_keyword);
        input.setText(keyword);
        // The keyboard search action submits the keyword; idling runs the work it posts.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void searchFindsGoodsAndShopsByNameAndOpensThem() {
        // Item names hold lowercase "tea", and the shop name "Tea", while the other seller's names
        // match neither.
        Map<String, Object> tea = seller("200", "Tea House", "Green tea ", 1);
        seller("300", "Coffee Bar", "Black coffee ", 1);
        for (Map<String, Object> item : store().items.values()) pictures(item, 1);
        server.signIn("100", null);
        // The uppercase keyword must still find "Green tea 1" and "Tea House", so the search
        // ignores case.
        SearchActivity search = search("TEA");
        ListView goods = (ListView) search.findViewById(R.id.item_list);
        // The goods list has no adapter until results arrive, so the wait checks for null first.
        ServerRule.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == goods.getHeaderViewsCount() + goods.getFooterViewsCount() + 1);
        View row = shown(goods, goods.getHeaderViewsCount(), R.id.view_layout0);
        assertEquals("Green tea 1", ((TextView) row.findViewById(R.id.comment0)).getText().toString().trim());
        row.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tea.get("user_id"), detail.getStringExtra("sellerId"));

        // The shops tab shows its own list inside the results container.
        search.findViewById(R.id.search_tab_shops).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView shops = (ListView) search.findViewById(R.id.search_results).findViewById(R.id.list);
        ServerRule.waitFor(() -> shops.getAdapter().getCount() == shops.getHeaderViewsCount() + shops.getFooterViewsCount() + 1);
        assertEquals("Tea House", ((TextView) shown(shops, shops.getHeaderViewsCount(), R.id.name)).getText().toString());
        shops.getChildAt(shops.getHeaderViewsCount() - shops.getFirstVisiblePosition()).performClick();
        Intent shop = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopinfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(tea.get("user_id"), shop.getStringExtra("seller_id"));
        // Shops opened from search are tagged "search", not "goods".
        assertEquals("search", shop.getStringExtra("from"));
    }

    @Test
    public void searchWithEmptyKeywordSendsNothing() {
        seller("200", "Tea House", "Green tea ", 1);
        server.signIn("100", null);
        // A keyword of two spaces must send nothing.
        SearchActivity search = search("  ");
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.search_results)).getChildCount());
        // The fragment list may be null or empty, and either means no results fragment was added.
        assertTrue(search.getSupportFragmentManager().getFragments() == null || search.getSupportFragmentManager().getFragments().isEmpty());
    }
}
