/*
 * Robolectric tests that drive the app's screens and services against a ServerRule backend,
 * covering About links and debug-mode taps, the update offer and APK download, the in-app
 * browser's link routing, push notifications, the crash handler and logger, and app-scheme deep
 * links. The helpers tap, opens, follow, pushed, notice and link each feed in one input and return
 * what the app started, so each test asserts on the resulting Intent. Background work is awaited
 * with ServerRule.waitFor polling. Tests share JVM-wide static state (Constants.debugMode,
 * BaseActivity.firstLaunch, Home's updateChecked, the default uncaught-exception handler), and
 * several of them put that state back when they finish.
 */
package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.AboutActivity;
import com.fenvolin.youshop.application.CrashHandler;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.activity.EditGoodsActivity;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.IncomeActivity;
import com.fenvolin.youshop.activity.ShopActivity;
import com.fenvolin.youshop.activity.SplashScreenActivity;
import com.fenvolin.youshop.activity.WebJumpActivity;
import com.fenvolin.youshop.activity.MessageActitvity;
import com.fenvolin.youshop.activity.OrderInfoActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.manager.InterfaceManager;
import com.fenvolin.youshop.push.GcmIntentService;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.util.AESUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** About and legal pages, app update, in-app browser, deep links, push, crash log. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Per-test backend the app talks to; tests publish APKs, sign users in and read stored
     * sessions through server.server and signIn.
     */
    @Rule public ServerRule server = new ServerRule();

    /** Taps once the last tap's debounce is over. */
    static void tap(Activity screen, int view) {
        // Runs the queued main-looper work first, so the previous tap's delayed debounce reset has
        // already fired and back-to-back taps are not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(view).performClick();
    }

    /** The page the tapped view opens in the in-app browser. */
    private static String opens(Activity screen, int view) {
        tap(screen, view);
        // getNextStartedActivity consumes the intent it returns, so each call sees only what this
        // tap started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The browser gets its target through the url extra; callers match a prefix or fragment
        // because the full URL can carry query parameters such as lang.
        return next.getStringExtra("url");
    }

    @Test
    public void aboutOpensItsPagesAndTheVersionTapsTurnDebugOn() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Drops whatever Home started during setup, so the next started activity is the one the
        // About menu item opens.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.action_about);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        // About is built from the exact intent Home sent, so any extras Home adds reach it.
        Activity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();

        assertTrue(opens(about, R.id.about_link).startsWith(Constants.aboutUrl));
        assertTrue(opens(about, R.id.web_text).startsWith("http://www.examplestore.example?lang="));
        assertTrue(opens(about, R.id.terms_privacy).startsWith(Constants.vshopUrl + "/1/H5/pages/learnMore/privacyPolicy.html"));
        assertTrue(opens(about, R.id.terms_service).contains("/termsOfService.html"));
        assertTrue(opens(about, R.id.terms_buyer).contains("/buyerTermsOfService.html"));
        assertTrue(opens(about, R.id.ip_copyright_link).contains("/ipPolicy.html"));
        assertEquals("https://www.facebook.com/examplestore", opens(about, R.id.facebook));
        tap(about, R.id.instagram);
        Intent instagram = shadowOf(about).getNextStartedActivity();
        // This link targets the social app's package directly instead of going through the in-app
        // browser.
        assertEquals("com.instagram.android", instagram.getPackage());

        tap(about, R.id.help);
        // Help only shows a toast; the null check below also proves no earlier intent was left
        // unconsumed.
        assertEquals(about.getString(R.string.w1), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());

        // Six debounced taps on the version text are enough to turn debug mode on, both in
        // preferences and in the static flag.
        for (int tap = 0; tap < 6; tap++) tap(about, R.id.version_text);
        assertTrue(PreferenceUtil.getBoolean("sp_key_debug_mod", false));
        assertTrue(Constants.debugMode);
        // Constants.debugMode is static and outlives the test, so it is reset to keep later tests
        // in normal mode.
        Constants.debugMode = false;
    }

    /** Home as the app starts it; its update check runs 300 ms after the first create. */
    private static Home homeOffering() {
        // Home's static updateChecked flag is forced to true before each build; the later test
        // that builds Home again sets it the same way first.
        ReflectionHelpers.setStaticField(Home.class, "updateChecked", true);
        Home home = Robolectric.buildActivity(Home.class).setup().visible().get();
        // Advances the main looper by the 300 ms delay so the posted check runs; the server reply
        // arrives off the looper, hence the wait for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return home;
    }

    @Test
    public void updateDownloadsTheServedApkAndOpensTheInstaller() throws Exception {
        // Only the bytes are compared after download, so any content serves as the published APK.
        byte[] apk = "PK-new-youshop".getBytes();
        // Version 99.0 makes Home offer an update; the last argument false keeps it optional,
        // unlike the forced one in the next test.
        server.server.share.publishApk("99.0", apk, "A newer YouShop", false);
        homeOffering();
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting replaces the offer with a separate progress dialog that stays up during the
        // download.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != offer && progress.isShowing());

        // A one-element array lets the waitFor lambda store the intent it found, since a lambda
        // may only capture effectively final locals.
        Intent[] install = new Intent[1];
        // Screens Home started before are passed over: the installer's intent comes once the file is in.
        ServerRule.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The download lands at a fixed path under external storage, and its bytes must equal the
        // published APK exactly.
        File file = new File(Environment.getExternalStorageDirectory(), "kd_shopapp/download/shopApp.apk");
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The installer reads the file through the app's provider: a file: Uri may not leave the app.
        assertEquals("content://com.fenvolin.youshop.fileprovider/download/shopApp.apk", install[0].getData().toString());
        // Without the read grant the installer could not open the content Uri.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The progress dialog closes only after work finished off the main thread, so the test
        // polls for it.
        ServerRule.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void declinedForcedUpdateEndsTheApp() {
        // true makes the update forced: declining it kills the process instead of just closing the
        // offer.
        server.server.share.publishApk("99.0", new byte[] {1}, "", true);
        homeOffering();
        // Saved before the kill so the static value can be put back after it.
        boolean firstLaunch = BaseActivity.firstLaunch;
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Robolectric records the kill instead of ending the JVM, which lets the test check it.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        BaseActivity.firstLaunch = firstLaunch; // the test JVM's process lives on
        // Clears the recorded kill so later wasKilled checks start from an empty record.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void laterOnAnOptionalUpdateAsksNoMoreThatDay() {
        server.server.share.publishApk("99.0", new byte[] {1}, "", false);
        homeOffering();
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        offer.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(offer.isShowing());
        // Forgets the first offer, so getLatestDialog below reports only what the second Home
        // opens.
        ShadowDialog.reset();
        ReflectionHelpers.setStaticField(Home.class, "updateChecked", true);
        Robolectric.buildActivity(Home.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waiting for has_new_version shows the second check's reply has arrived, so a missing
        // dialog means it was held back, not just late.
        ServerRule.waitFor(() -> PreferenceUtil.getBoolean("has_new_version", false));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** What the browser starts for a link the page follows (the page's part: WebView asks its client). */
    private static Intent follow(Activity browser, String link) {
        WebView view = (WebView) browser.findViewById(R.id.webView);
        // Calls the client as WebView would on navigation; true means the app took over the link,
        // and the link doubles as the failure message.
        assertTrue(link, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        // Null when the client handled the link without starting a screen, as with the
        // bind-success page.
        return shadowOf(browser).getNextStartedActivity();
    }

    @Test
    public void browserHandsItsLinksToTheAppsAndScreensTheyName() {
        DataManager.getInstance().setUserId("u1");
        DataManager.getInstance().setDeviceId("d1");
        String page = server.server.getBaseUrl() + "/ushop/item/1";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        start.putExtra("url", page);
        start.putExtra("title", "Red Mug");
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        // The browser loads exactly the url extra and shows the title extra in its action bar.
        assertEquals(page, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Red Mug", browser.getSupportActionBar().getTitle());

        // tel: links start a call directly, keeping the same Uri.
        Intent call = follow(browser, "tel:5550100");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
        // The sms link's body query becomes the text extra of the message intent.
        Intent sms = follow(browser, "sms:5550100?body=Hi there");
        assertEquals("Hi there", sms.getStringExtra(Intent.EXTRA_TEXT));
        // Store web links are rewritten to the market: scheme with the same id.
        assertEquals("market://details?id=com.fenvolin.youshop",
                follow(browser, "https://play.google.com/store/apps/details?id=com.fenvolin.youshop").getDataString());
        // Other app schemes are passed on with the Uri unchanged.
        assertEquals("kdapp://open?x=1", follow(browser, "kdapp://open?x=1").getDataString());

        // Links with kdssgtb=1 name an app screen by type: 11 edits goods with title as goods_id,
        // 9 opens an order with title as orderID, 5 opens messages.
        Intent edit = follow(browser, page + "?kdssgtb=1&type=11&title=10042");
        assertEquals(EditGoodsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("10042", edit.getStringExtra("goods_id"));
        Intent order = follow(browser, page + "?kdssgtb=1&type=9&title=order7");
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("order7", order.getStringExtra("orderID"));
        assertEquals(MessageActitvity.class.getName(), follow(browser, page + "?kdssgtb=1&type=5").getComponent().getClassName());

        // The bind-success page starts nothing and finishes the browser.
        assertNull(follow(browser, page + "/ushop/pay/twq/bindsucc"));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void browserWithoutUrlCloses() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        start.putExtra("url", "");
        // An empty url makes the browser finish during setup.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, start).setup().get().isFinishing());
    }

    /** GCM delivers a message (the host's part); what the notification it leaves opens. */
    private static Intent pushed(String... extras) {
        // Robolectric keeps the intent a PendingIntent wraps, so the screen a tap would open can
        // be read without tapping.
        return shadowOf(notice(extras)).getSavedIntent();
    }

    /** The same message; the notification's pending intent. */
    private static PendingIntent notice(String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // Extras come as key, value pairs; an odd count would run past the array's end.
        for (int k = 0; k < extras.length; k += 2) message.putExtra(extras[k], extras[k + 1]);
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the app's receiver run; it hands the message on to GcmIntentService, which
        // Robolectric records but does not start.
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        // The service is built and run by hand with the recorded intent; its notification is
        // awaited, not assumed to be posted at once.
        Robolectric.buildService(GcmIntentService.class, work).create().startCommand(0, 1);
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ServerRule.waitFor(() -> notices.size() > 0);
        return notices.getAllNotifications().get(0).contentIntent;
    }

    @Test
    public void pushesOpenTheOrderTheGoodsOrThePage() {
        // t is the push type: 1 is an order for a seller, 5 goods, 7 a web page.
        Intent order = pushed("t", "1", "orderId", "order7", "isSeller", "1", "title", "New order");
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("order7", order.getStringExtra("orderID"));
        Intent goods = pushed("t", "5", "itemId", "10042");
        assertEquals(GoodInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("10042", goods.getStringExtra("itemId"));
        Intent page = pushed("t", "7", "url", "http://shop.example/sale", "title", "Sale");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://shop.example/sale", page.getStringExtra("url"));

        // Each order's notification keeps its own order after a later one.
        PendingIntent first = notice("t", "1", "orderId", "order8", "isSeller", "1", "title", "New order");
        pushed("t", "1", "orderId", "order9", "isSeller", "1", "title", "New order");
        // If both notifications shared one PendingIntent identity, order9's extras could replace
        // order8's and this would fail.
        assertEquals("order8", shadowOf(first).getSavedIntent().getStringExtra("orderID"));
    }

    @Test
    public void pushWithoutTypeOpensHome() {
        assertEquals(Home.class.getName(), pushed("title", "Hello").getComponent().getClassName());
        // A buyer's order push without a page opens Home too.
        assertEquals(Home.class.getName(), pushed("t", "1", "orderId", "order7", "isSeller", "0").getComponent().getClassName());
    }

    @Test
    public void crashInDebugModeIsLoggedToTheCrashLogAndPassedOn() throws Exception {
        // Saved so the finally block can restore the JVM-wide default handler.
        Thread.UncaughtExceptionHandler runtime = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        try {
            // The runtime's own handler, then the app starting in debug mode (About's version taps).
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
            Constants.debugMode = true;
            // Re-running Application.onCreate with debug mode on installs CrashHandler as the
            // default handler, in front of the lambda set just before.
            RuntimeEnvironment.getApplication().onCreate();
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(installed instanceof CrashHandler);

            RuntimeException boom = new IllegalStateException("boom in the shop");
            // Called directly rather than by throwing, so the crash never leaves the test thread.
            installed.uncaughtException(Thread.currentThread(), boom);
            File log = new File(Environment.getExternalStorageDirectory(), Constants.commonDir + "/crash.log");
            // The crash text goes to crash.log under the common directory on mounted storage, then
            // reaches the previous handler exactly once.
            assertTrue(new String(Files.readAllBytes(log.toPath())).contains("IllegalStateException: boom in the shop"));
            assertEquals(List.of(boom), passedOn);

            LoggerFactory.getLogger("cache").debug("logged in debug mode");
            LoggerFactory.logEvent(R.string.abt_share_copy);
            List<String> logged = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) logged.add(item.tag + ": " + item.msg);
            // In debug mode log lines carry the youshop tag with the logger name in brackets, and
            // logEvent logs the text of the given string resource.
            assertTrue(logged.toString(), logged.contains("youshop: [cache]logged in debug mode"));
            assertTrue(logged.toString(), logged.stream().anyMatch(line -> line.endsWith("event " + RuntimeEnvironment.getApplication().getString(R.string.abt_share_copy))));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(runtime);
            Constants.debugMode = false;
            // The logger switch is static as well and is reset with the other shared state.
            LoggerFactory.enabled = false;
        }
    }

    /** The screen a VIEW link with the app's scheme opens through WebJumpActivity. */
    private static Intent link(String uri) {
        // Only create() runs; the screen WebJumpActivity starts is read from the application's
        // started-activity queue.
        Robolectric.buildActivity(WebJumpActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void deepLinksOpenTheShopIncomeMessagesAndGoods() throws Exception {
        // A signed-in user is needed here; the same shop link while signed out opens the start
        // screen instead.
        Map<String, Object> user = server.signIn("5550003", "Corner Shop");
        DataManager.getInstance().setDeviceId("d1");
        // type picks the screen: 7 shop, 8 income, 5 messages, 11 goods editing with title as
        // goods_id, 6 the splash screen, 4 a web page.
        assertEquals(ShopActivity.class.getName(), link("youshop://?type=7").getComponent().getClassName());
        assertEquals(IncomeActivity.class.getName(), link("youshop://?type=8").getComponent().getClassName());
        assertEquals(MessageActitvity.class.getName(), link("youshop://?type=5").getComponent().getClassName());
        Intent edit = link("youshop://?type=11&title=10042");
        assertEquals(EditGoodsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("10042", edit.getStringExtra("goods_id"));
        assertEquals(SplashScreenActivity.class.getName(), link("youshop://?type=6").getComponent().getClassName());
        // The auto-login page: its URL with the user's id and session, encrypted with the app's key.
        Intent page = link("youshop://?type=4&url=" + Uri.encode("http://shop.example/promo?a=1"));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("1", url.getQueryParameter("a"));
        // The private aesKey is read to decrypt the userid and wduss parameters; wduss must
        // decrypt to a session the server holds for this user.
        String key = ReflectionHelpers.getField(InterfaceManager.getInstance(), "aesKey");
        assertEquals(DataManager.getInstance().getOldWeidianUser(), AESUtil.decrypt(key, url.getQueryParameter("userid")));
        assertEquals(user.get("user_id"), server.server.store.sessions.get(AESUtil.decrypt(key, url.getQueryParameter("wduss"))));
    }

    @Test
    public void signedInLinkWhenSignedOutOpensTheStart() {
        // With no one signed in, the shop link falls back to SplashScreenActivity.
        assertEquals(SplashScreenActivity.class.getName(), link("youshop://?type=7").getComponent().getClassName());
    }
}
