/*
 * Robolectric tests that drive the share grids on several screens and check what each channel
 * hands off: clipboard text, the intent started for another app, or the Facebook Graph request
 * built. ServerRule supplies the fake backend for each test. Its store is read directly to learn
 * the links and ids the app should share. Helpers install fake packages, tap a tile found by its
 * tag, and poll for the next started activity, because some channels download an image first.
 * Facebook posting is checked by shadowing the SDK's Request so requests are only recorded in a
 * static list, which the test then answers with JSON.
 */
package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.AddGoodsSuccessActivity;
import com.fenvolin.youshop.activity.FacebookGroupShareActivity;
import com.fenvolin.youshop.activity.FacebookPageShareActivity;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.QRCodeActivity;
import com.fenvolin.youshop.activity.ShareNoteActivity;
import com.fenvolin.youshop.activity.ShopActivity;
import com.fenvolin.youshop.activity.ShopinfoActivity;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.request.AddGoodsSubImgRequest;
import com.fenvolin.youshop.request.GetShopInfoRequest;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing goods and the shop to other apps: the hand-off each channel makes. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Recreated for each test; signIn, run, result and the store behind server.server are all
     * reached through it.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * Set by addedGoods or by the listings test; its "itemID" and "h5url" entries are what
     * assertions compare shared links against.
     */
    private Map<String, Object> item;
    /**
     * Whatever saveImage returned; the Facebook group tests expect it back unchanged as the
     * "picture" value.
     */
    private String image;
    /**
     * Only set by shopShareDialog, whose test then taps and reads intents through it.
     */
    private Home home;

    /** The other apps: installed packages (Moments needs WeChat's API level, KakaoStory a posting screen). */
    static void install(String... packages) {
        // Every listed package gets the same metaData entry, not only WeChat's, so whichever
        // package the app reads the entry from finds it.
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ResolveInfo story = new ResolveInfo();
        story.activityInfo = new android.content.pm.ActivityInfo();
        story.activityInfo.packageName = "com.kakao.story";
        story.activityInfo.name = "Posting";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("storylink://posting")), story);
    }

    /** The seller's new item with a served image, on the screen AddGoodsActivity opens after saving it. */
    private AddGoodsSuccessActivity addedGoods() {
        Map<String, Object> user = server.signIn("5550001", "Corner Shop");
        // The content is Base64 of three arbitrary bytes; only the returned value matters later.
        image = server.server.store.saveImage(Map.of("is_new", "1", "content", Base64.getEncoder().encodeToString(new byte[] {1, 2, 3})));
        // The returned map carries the server-made "itemID" and "h5url" used for the extras below.
        item = server.server.store.addItem((String) user.get("user_id"), "Red Mug", "12.5", 3);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddGoodsSuccessActivity.class);
        start.putExtra("item_id", (String) item.get("itemID"));
        start.putExtra("url", (String) item.get("h5url"));
        start.putExtra("first_img", image);
        start.putExtra("goods_name", "Red Mug");
        start.putExtra("price", "12.5");
        // setup() runs the activity through create, start and resume, so the share grid exists
        // when this returns.
        return Robolectric.buildActivity(AddGoodsSuccessActivity.class, start).setup().get();
    }

    /** Taps the channel's tile in the share grid (rows are laid out from the list's own adapter). */
    static void tap(Activity screen, ListView grid, int channel) {
        View tile = null;
        // getView with a null convertView inflates a fresh row each time; the loop stops at the
        // first row holding a view tagged with the channel id.
        for (int row = 0; tile == null && row < grid.getAdapter().getCount(); row++) {
            tile = grid.getAdapter().getView(row, null, grid).findViewWithTag(channel);
        }
        // If no row carries the tag, tile is still null here and the test fails with a
        // NullPointerException.
        tile.performClick();
        // Runs work the click posted to the main thread, such as toasts and clipboard writes,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the channel hands to the other app (image channels first download the image). */
    static String handOff(Activity screen) {
        // A one-slot array lets the lambda store the intent it polled, since lambdas can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so each call waits for a new hand-off rather
        // than returning the previous one.
        ServerRule.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // A chooser carries the real share intent in EXTRA_INTENT; unwrapping it lets the "other"
        // channel's SEND action show up in the string.
        Intent sent = next[0].hasExtra(Intent.EXTRA_INTENT) ? next[0].getParcelableExtra(Intent.EXTRA_INTENT) : next[0];
        // toUri(0) flattens action, data, package and extras into one string; decoding it lets an
        // unescaped link be matched with contains.
        return Uri.decode(sent.toUri(0));
    }

    @Test
    public void eachGoodsChannelHandsTheItemLinkToItsApp() {
        // Every channel's app is installed so none falls back to the missing-app toast that
        // channelWhoseAppIsMissingSaysSo checks.
        install("com.whatsapp", "jp.naver.line.android", "com.twitter.android", "com.instagram.android",
                "com.kakao.talk", "com.kakao.story", "com.pinterest", "com.tencent.mm", "com.facebook.katana");
        AddGoodsSuccessActivity screen = addedGoods();
        ListView grid = (ListView) screen.findViewById(R.id.goods_grid);
        String link = (String) item.get("h5url");

        tap(screen, grid, R.id.menu_share_copy_link);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying adds the ?wfr=c marker to the item's link.
        assertEquals(link + "?wfr=c", clipboard.getText().toString());
        assertEquals(screen.getString(R.string.good_will_save_clip_borad), ShadowToast.getTextOfLatestToast());

        int[] channels = {R.id.menu_share_email, R.id.menu_share_bysms, R.id.menu_share_whatsapp, R.id.menu_share_line,
                R.id.menu_share_twitter, R.id.menu_share_instagram, R.id.menu_share_kakao_talk, R.id.menu_share_kakao_story,
                R.id.menu_share_pinterest, R.id.menu_share_weixin, R.id.menu_share_moments, R.id.menu_share_other};
        // Paired with channels by index; WeChat and Moments both go through WXEntryActivity, so
        // they expect the same fragment.
        String[] expected = {"mailto:", "action.SEND", "package=com.whatsapp", "line://msg/text/", "package=com.twitter.android",
                "package=com.instagram.android", "kakaolink://send", "storylink://posting", "pinterest://", "WXEntryActivity",
                "WXEntryActivity", "action.SEND"};
        for (int k = 0; k < channels.length; k++) {
            tap(screen, grid, channels[k]);
            // These two channels first show a mask asking for text or image; share_text picks
            // text, so the link lands in the intent.
            if (channels[k] == R.id.menu_share_line || channels[k] == R.id.menu_share_instagram) { // text or image first
                assertEquals(View.VISIBLE, screen.findViewById(R.id.mask).getVisibility());
                screen.findViewById(R.id.share_text).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            String sent = handOff(screen);
            // The whole flattened intent is the failure message, and it must hold both the
            // channel's fragment and the item link.
            assertTrue(sent, sent.contains(expected[k]) && sent.contains(link));
        }
        // WeChat gets the image the app's image cache downloaded from the server as its thumbnail.
        tap(screen, grid, R.id.menu_share_weixin);
        // peek waits without consuming, so the following get still returns this WeChat intent.
        ServerRule.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // A non-empty byte array shows the thumbnail bytes were produced before the intent
        // started.
        assertTrue(shadowOf(screen).getNextStartedActivity().getByteArrayExtra("_wxobject_thumbdata").length > 0);

        tap(screen, grid, R.id.menu_share_facebook_group);
        // Read without waiting, so the group screen's intent must already be started by the time
        // tap returns.
        Intent group = shadowOf(screen).getNextStartedActivity();
        // The group channel marks its link with ?wfr=group.
        assertEquals(link + "?wfr=group", group.getStringExtra("link"));
        assertEquals(image, group.getStringExtra("picture"));
    }

    /** The seller's dashboard (Home's shop tab) once it shows the shop; its share tile opens the shop's share dialog. */
    private Dialog shopShareDialog() {
        ServerRule.notFirstLaunch();
        server.signIn("5550002", "Corner Shop"); // a shop without a logo of its own shares the server's default one
        home = Robolectric.buildActivity(Home.class).setup().visible().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        View tile = home.findViewById(R.id.shop_share_view);
        // Each poll taps again; the wait ends only when a tap has produced a showing dialog.
        ServerRule.waitFor(() -> { // a tap does nothing until the shop info has come
            tile.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        shadowOf(home).clearNextStartedActivities(); // Home's own start (recommended shops)
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shopChannelsHandTheShopLinkToTheirApps() {
        install("com.whatsapp", "com.tencent.mm");
        Dialog dialog = shopShareDialog();
        ListView grid = (ListView) dialog.findViewById(R.id.listView);
        // The first shop in the store's map is taken as this seller's, and its "shopURL" is the
        // link every channel must carry.
        String link = (String) server.server.store.shops.values().iterator().next().get("shopURL");
        tap(home, grid, R.id.menu_share_whatsapp);
        String sent = handOff(home);
        // WhatsApp gets the shop name, a comma and space, then the link with ?wfr=whaw.
        assertTrue(sent, sent.contains("Corner Shop, " + link + "?wfr=whaw"));
        tap(home, grid, R.id.menu_share_weixin);
        sent = handOff(home);
        assertTrue(sent, sent.contains(link));
        tap(home, grid, R.id.menu_share_copy_link);
        // The shop's copied link uses the same ?wfr=c marker as an item's.
        assertEquals(link + "?wfr=c", ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    /** Taps the copy-link tile of the share dialog the tap opened; returns what went to the clipboard. */
    private static String copiedFrom(Activity screen, int grid) {
        // Callers may have just tapped, so this waits for the dialog instead of assuming it is up.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(screen, (ListView) ShadowDialog.getLatestDialog().findViewById(grid), R.id.menu_share_copy_link);
        // Dismissing matters because callers wait on isShowing(): a later wait then holds out for
        // a new dialog instead of passing on this one.
        ShadowDialog.getLatestDialog().dismiss();
        return ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void listingsRowAndGoodsDetailShareTheItemLink() {
        ServerRule.notFirstLaunch();
        Map<String, Object> user = server.signIn("5550003", "Corner Shop");
        item = server.server.store.addItem((String) user.get("user_id"), "Red Mug", "12.5", 3);
        // The img value is a JSON list with one new image; tag is a list holding one empty list.
        Map<String, String> picture = new HashMap<>(Map.of("itemID", (String) item.get("itemID"), "img", "[{\"is_new\":\"1\",\"content\":\"AAAA\"}]", "tag", "[[]]"));
        server.run(new AddGoodsSubImgRequest(RuntimeEnvironment.getApplication(), picture, server.message())); // as the edit screen adds it
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().visible().get();
        // Waits until the listing shows exactly one title, the item just added.
        ServerRule.waitFor(() -> SellerGoodsJobsTest.titles(shop).size() == 1);
        SellerGoodsJobsTest.row(shop, "Red Mug").findViewById(R.id.item_share).performClick();
        assertEquals(item.get("h5url") + "?wfr=c", copiedFrom(shop, R.id.chooselist));
        // The dialog is opened a second time because copiedFrom dismissed the first one.
        SellerGoodsJobsTest.row(shop, "Red Mug").findViewById(R.id.item_share).performClick(); // e-mail goes once the item's picture is downloaded
        tap(shop, (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.chooselist), R.id.menu_share_email);
        assertTrue(handOff(shop).contains("mailto:"));
        ShadowDialog.getLatestDialog().dismiss();

        // The row's checkout view starts GoodInfoActivity; its intent is reused below to build the
        // detail screen.
        SellerGoodsJobsTest.row(shop, "Red Mug").findViewById(R.id.item_ckeckout).performClick();
        GoodInfoActivity detail = Robolectric.buildActivity(GoodInfoActivity.class, shadowOf(shop).getNextStartedActivity()).setup().visible().get();
        ServerRule.waitFor(() -> { // the item shares once the detail has come
            // Each poll clicks the share menu item again until a dialog is showing.
            shadowOf(detail).clickMenuItem(R.id.action_share);
            return ShadowDialog.getLatestDialog().isShowing();
        });
        ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        assertEquals(item.get("h5url") + "?wfr=c", copiedFrom(detail, R.id.chooselist));
    }

    @Test
    public void listingsAndShopPageShareTheShopLink() {
        ServerRule.notFirstLaunch();
        Map<String, Object> user = server.signIn("5550004", "Corner Shop");
        // The store's shops map is keyed by the seller's user id.
        String link = (String) server.server.store.shops.get(user.get("user_id")).get("shopURL");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().visible().get();
        ServerRule.waitFor(() -> { // a tap does nothing until the shop info has come
            // Idling after each tap lets queued main-thread work show the dialog before isShowing
            // is checked.
            shop.findViewById(R.id.share_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        assertEquals(link + "?wfr=c", copiedFrom(shop, R.id.listView));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShopinfoActivity.class);
        // Started with seller_id and from=goods, the extras this page is read with.
        ShopinfoActivity page = Robolectric.buildActivity(ShopinfoActivity.class, start.putExtra("seller_id", (String) user.get("user_id"))
                .putExtra("from", "goods")).setup().visible().get();
        ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        ServerRule.waitFor(() -> {
            page.findViewById(R.id.shopinfo_right_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog().isShowing();
        });
        assertEquals(link + "?wfr=c", copiedFrom(page, R.id.listView));
    }

    @Test
    public void qrCodeShareHandsTheShopsQrImageToWeChat() {
        install("com.tencent.mm");
        ServerRule.notFirstLaunch();
        server.signIn("5550005", "Corner Shop");
        // Runs the shop info request against the fake server so server.result holds the
        // ResultModel whose mObj is the ShopInfo passed below.
        server.run(new GetShopInfoRequest(RuntimeEnvironment.getApplication(), new java.util.HashMap<>(), server.message()));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class); // as EditShopActivity starts it
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class,
                start.putExtra("shopInfo", (ShopInfo) ((ResultModel) server.result).mObj)).setup().visible().get();
        // Reads the private qrBitmap field by reflection; sharing waits until the QR image exists.
        ServerRule.waitFor(() -> ReflectionHelpers.getField(qr, "qrBitmap") != null);
        shadowOf(qr).clickMenuItem(R.id.action_share);
        tap(qr, (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list_view), R.id.menu_share_weixin);
        Intent sent = shadowOf(qr).getNextStartedActivity();
        // WeChat's webpage object carries the shop URL marked with ?wfr=we.
        assertEquals(((ShopInfo) start.getSerializableExtra("shopInfo")).getShopURL() + "?wfr=we", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0); // the QR bitmap, scaled down
    }

    @Test
    public void channelWhoseAppIsMissingSaysSo() {
        // This test installs nothing, so the WhatsApp package is absent.
        AddGoodsSuccessActivity screen = addedGoods();
        tap(screen, (ListView) screen.findViewById(R.id.goods_grid), R.id.menu_share_whatsapp);
        assertEquals(screen.getString(R.string.no_installed_whatsapp), ShadowToast.getTextOfLatestToast());
        // Null shows the channel stopped at the toast and started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Facebook's servers can't be had: the SDK's Graph requests are kept here, and the test answers them as Facebook would. */
    @Implements(com.facebook.Request.class)
    public static class GraphRequests {
        /**
         * Static so the shadow and the test share it; every Facebook test clears it before the
         * screen sends anything.
         */
        static final List<com.facebook.Request> sent = new ArrayList<>();
        /**
         * The Request this shadow stands over, stored so the test can read its path, parameters
         * and session.
         */
        @RealObject com.facebook.Request request;

        @Implementation
        protected com.facebook.RequestAsyncTask executeAsync() {
            // Recording and returning null means no task runs and nothing goes over the network;
            // the request waits in sent until answer is called.
            sent.add(request);
            return null;
        }

        /** Facebook's answer to the request, handed to its callback as the SDK does. */
        static void answer(com.facebook.Request request, String json) throws Exception {
            com.facebook.model.GraphObject body = com.facebook.model.GraphObject.Factory.create(new org.json.JSONObject(json));
            // Builds a Response through its non-public constructor with the request, no
            // connection, the raw JSON, its parsed GraphObject and a false flag, then calls the
            // callback directly on the test's thread.
            request.getCallback().onCompleted(ReflectionHelpers.callConstructor(com.facebook.Response.class,
                    ClassParameter.from(com.facebook.Request.class, request), ClassParameter.from(java.net.HttpURLConnection.class, null),
                    ClassParameter.from(String.class, json), ClassParameter.from(com.facebook.model.GraphObject.class, body),
                    ClassParameter.from(boolean.class, false)));
        }
    }

    /** The group share screen as the added item's share grid opens it, with the Facebook sign-in the app keeps. */
    private FacebookGroupShareActivity groupShare() {
        GraphRequests.sent.clear();
        // Saved before the screens are built so the group screen finds them already present.
        PreferenceUtil.putString("sp_key_facebook_group_access_token", "fb-token");
        PreferenceUtil.putString("sp_key_facebook_group_permissions", "[user_groups, publish_actions]");
        install("com.facebook.katana");
        AddGoodsSuccessActivity added = addedGoods();
        tap(added, (ListView) added.findViewById(R.id.goods_grid), R.id.menu_share_facebook_group);
        Intent start = shadowOf(added).getNextStartedActivity();
        FacebookGroupShareActivity screen = Robolectric.buildActivity(FacebookGroupShareActivity.class, start).setup().visible().get();
        // Waits for the screen's first Graph call; the leading slash is stripped so "/me/groups"
        // and "me/groups" both match.
        ServerRule.waitFor(() -> !GraphRequests.sent.isEmpty());
        assertEquals("me/groups", GraphRequests.sent.get(0).getGraphPath().replaceFirst("^/", ""));
        return screen;
    }

    /** The note written on ShareNoteActivity, which the group screen opens from its edit item. */
    private static void post(Activity screen, int editItem, String note) {
        // The edit item starts ShareNoteActivity for a result; its intent is taken from the shadow
        // and used to build that screen.
        shadowOf(screen).clickMenuItem(editItem);
        Intent noteIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ShareNoteActivity noteScreen = Robolectric.buildActivity(ShareNoteActivity.class, noteIntent).setup().get();
        ((EditText) noteScreen.findViewById(R.id.note_edit)).setText(note);
        shadowOf(noteScreen).clickMenuItem(R.id.done);
        // Passing the note screen's result code and intent back delivers them to the group or page
        // screen as its activity result.
        shadowOf(screen).receiveResult(noteIntent, shadowOf(noteScreen).getResultCode(), shadowOf(noteScreen).getResultIntent());
    }

    @Test
    @Config(shadows = GraphRequests.class, instrumentedPackages = "com.facebook")
    public void groupPostGoesToTheChosenGroupWithLinkPictureAndNote() throws Exception {
        FacebookGroupShareActivity screen = groupShare();
        // Two groups, g1 and g2, come back from me/groups.
        GraphRequests.answer(GraphRequests.sent.get(0), "{\"data\":[{\"id\":\"g1\",\"name\":\"Mug lovers\"},{\"id\":\"g2\",\"name\":\"Kitchen\"}]}");
        ListView list = (ListView) screen.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the one that, as the feed path checks below, selects the second group, g2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The spaces around the note are dropped before posting, as the message assertion shows.
        post(screen, R.id.action_edit, "  New in the shop ");

        // Exactly two requests: the group list and the feed post.
        assertEquals(2, GraphRequests.sent.size());
        com.facebook.Request feed = GraphRequests.sent.get(1);
        assertEquals("g2/feed", feed.getGraphPath().replaceFirst("^/", ""));
        assertEquals(item.get("h5url") + "?wfr=group", feed.getParameters().getString("link"));
        assertEquals(image, feed.getParameters().getString("picture"));
        // The post's name is the price with "$ " in front.
        assertEquals("$ 12.5", feed.getParameters().getString("name"));
        assertEquals("New in the shop", feed.getParameters().getString("message"));
        // Answering the feed post with an id brings the success toast and finishes the screen.
        GraphRequests.answer(feed, "{\"id\":\"g2_1\"}");
        assertEquals(screen.getString(R.string.fb_group_share_sucess), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = GraphRequests.class, instrumentedPackages = "com.facebook")
    public void groupPostWithNoGroupChosenSaysSo() throws Exception {
        FacebookGroupShareActivity screen = groupShare();
        // No group is clicked before posting.
        GraphRequests.answer(GraphRequests.sent.get(0), "{\"data\":[{\"id\":\"g1\",\"name\":\"Mug lovers\"}]}");
        post(screen, R.id.action_edit, "Hi");
        assertEquals(screen.getString(R.string.pinss_notice), ShadowToast.getTextOfLatestToast());
        // Only the group-list request exists, so no feed post was sent.
        assertEquals(1, GraphRequests.sent.size());
    }

    @Test
    @Config(shadows = GraphRequests.class, instrumentedPackages = "com.facebook")
    public void pagePostGoesToTheChosenPageWithItsToken() throws Exception {
        GraphRequests.sent.clear();
        // The page screen reads its own keys, separate from the group ones set in groupShare.
        PreferenceUtil.putString("sp_key_facebook_access_token", "fb-token");
        PreferenceUtil.putString("sp_key_facebook_permissions", "[manage_pages, publish_actions]");
        AddGoodsSuccessActivity added = addedGoods();
        tap(added, (ListView) added.findViewById(R.id.goods_grid), R.id.menu_share_facebook_page);
        Activity screen = Robolectric.buildActivity(FacebookPageShareActivity.class, shadowOf(added).getNextStartedActivity()).setup().visible().get();
        ServerRule.waitFor(() -> !GraphRequests.sent.isEmpty());
        assertEquals("me/accounts", GraphRequests.sent.get(0).getGraphPath().replaceFirst("^/", ""));
        // The answered page carries its own access token.
        GraphRequests.answer(GraphRequests.sent.get(0), "{\"data\":[{\"id\":\"p1\",\"name\":\"Corner Shop\",\"access_token\":\"page-token\"}]}");
        ListView list = (ListView) screen.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 selects p1, as the feed path below confirms.
        list.performItemClick(list.getChildAt(1), 1, 1);
        post(screen, R.id.menu_share_group, "Sale");
        // Polled because the feed post may be sent after post() returns.
        ServerRule.waitFor(() -> GraphRequests.sent.size() > 1);

        com.facebook.Request feed = GraphRequests.sent.get(1);
        assertEquals("p1/feed", feed.getGraphPath().replaceFirst("^/", ""));
        // The feed request's session holds the page's token, not the one saved for the user.
        assertEquals("page-token", feed.getSession().getAccessToken());
        // Page posts mark their link with ?wfr=fbp.
        assertEquals(item.get("h5url") + "?wfr=fbp", feed.getParameters().getString("link"));
        assertEquals("Sale", feed.getParameters().getString("message"));
        GraphRequests.answer(feed, "{\"id\":\"p1_1\"}");
        assertEquals(screen.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }
}
