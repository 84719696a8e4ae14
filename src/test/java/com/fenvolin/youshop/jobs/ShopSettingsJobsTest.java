/*
 * Drives the seller's shop-settings screens end to end in Robolectric against the in-process
 * server from ServerRule. Each test signs a seller in, loads the shop through GetShopInfoRequest
 * and starts EditShopActivity with it. It then taps a row to open a sub-screen, edits and submits,
 * and checks the server's stored shop, the toast and what the hub hands back when it is left. The
 * helpers keep the chain of screens linked: open records the intent that started each screen, and
 * back replays a finished screen's result into its starter. So back must follow the screen
 * finishing, and it works only for screens made by open.
 */
package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.ChangeSignageActivity;
import com.fenvolin.youshop.activity.EditShopActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.ShopActivity;
import com.fenvolin.youshop.activity.ShopinfoActivity;
import com.fenvolin.youshop.activity.QRCodeActivity;
import com.fenvolin.youshop.activity.ShopAnnouncementActivity;
import com.fenvolin.youshop.activity.ShopContactActivity;
import com.fenvolin.youshop.activity.ShopContactFBTwiterActivity;
import com.fenvolin.youshop.activity.ShopContactSubActivity;
import com.fenvolin.youshop.activity.ShopShipActivity;
import com.fenvolin.youshop.activity.ShopShipTWActivity;
import com.fenvolin.youshop.activity.ShopShipTWEditActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.fragment.MyShopFragment;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.request.GetShopInfoRequest;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** Shop settings: the hub EditShopActivity with the loaded shop, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsJobsTest {

    /**
     * Supplies the server, sign-in, a runner for requests and the waitFor polling used by every
     * asynchronous check here.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The server store's map for the current seller, set by hub or directly by the last test.
     * Assertions read it after requests finish and see the server's changes without refetching, so
     * it is the store's live entry.
     */
    private Map<String, Object> shop;
    /** The intent that started each open screen. */
    private final Map<Activity, Intent> started = new HashMap<>();

    /** Signs a seller in and opens the hub with the shop as the dashboard has loaded it. */
    private EditShopActivity hub(String phone) {
        // Uses country code "1" when a test does not care about currency.
        return hub(phone, "1");
    }

    /** The same for a seller of that country code, whose currency the shop takes. */
    private EditShopActivity hub(String phone, String countryCode) {
        PreferenceUtil.putString("sp_key_login_info_version", "1"); // the app has started before
        // signIn answers a map whose user_id keys this seller's shop in the store.
        shop = server.server.store.shops.get((String) server.signIn(countryCode, phone, "Shop name").get("user_id"));
        // server.run executes the request and leaves its outcome in server.result; the
        // ResultModel's mObj is the ShopInfo the hub expects as its extra.
        server.run(new GetShopInfoRequest(AppUtil.getAppContext(), new HashMap<>(), server.message()));
        Intent intent = new Intent().putExtra("shopInfo", (ShopInfo) ((ResultModel) server.result).mObj);
        // setup runs create, start and resume, so the hub's rows exist and can be clicked.
        return Robolectric.buildActivity(EditShopActivity.class, intent.setClass(AppUtil.getAppContext(), EditShopActivity.class)).setup().get();
    }

    /** Taps the hub's row and opens the screen it starts. */
    private <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        return open(from.findViewById(row), from, screen);
    }

    /**
     * getNextStartedActivity takes the queued intent off the shadow, so each click is read only
     * once. The class-name check fails at once if the row opened another screen, and building from
     * that same intent gives the screen the extras the starter put in.
     */
    private <T extends Activity> T open(android.view.View row, Activity from, Class<T> screen) {
        row.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        started.put(opened, intent);
        return opened;
    }

    /** The finished screen's result goes back to the screen that started it. */
    private void back(Activity from, Activity screen) {
        // Requires the screen to have finished before its result is replayed, so a screen that
        // never set a result fails here rather than later.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(started.get(screen), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /** Leaves the hub; answers the shop it hands back, or null. */
    private static ShopInfo leave(EditShopActivity hub) {
        // Uses the back key rather than finish so the hub's own onKeyDown path decides the result
        // it sets.
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(hub.isFinishing());
        Intent result = shadowOf(hub).getResultIntent();
        // A RESULT_OK with a shopInfo extra means the shop changed; any other code yields null, as
        // the no-picture test expects.
        return shadowOf(hub).getResultCode() == Activity.RESULT_OK ? (ShopInfo) result.getSerializableExtra("shopInfo") : null;
    }

    /** The shop as its page (the buyer's side) shows it. */
    private ShopInfo shopPage() {
        // Opens the buyer-side page by seller id; its fragment loads the shop asynchronously, so
        // the private shopInfo field is polled until it is non-null.
        Intent intent = new Intent(AppUtil.getAppContext(), ShopinfoActivity.class).putExtra("seller_id", (String) shop.get("id"));
        Object page = ReflectionHelpers.getField(Robolectric.buildActivity(ShopinfoActivity.class, intent).setup().get(), "shopInfoFragment");
        ServerRule.waitFor(() -> ReflectionHelpers.getField(page, "shopInfo") != null);
        return ReflectionHelpers.getField(page, "shopInfo");
    }

    private static void writeJpeg(Uri uri) throws Exception {
        // Writes a 64×33 RGB JPEG to the file the uri names, so the path the screen asked for
        // holds a real decodable image.
        ImageIO.write(new BufferedImage(64, 33, BufferedImage.TYPE_INT_RGB), "jpg", new File(uri.getPath()));
    }

    private static void waitForToast(int text) {
        // Toasts follow asynchronous responses, so this polls until the latest toast equals the
        // resource text.
        ServerRule.waitFor(() -> AppUtil.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signageFromTheCameraIsUploadedAndBackInTheHub() throws Exception {
        EditShopActivity hub = hub("5550101");
        ChangeSignageActivity signage = open(hub, R.id.edit_shop_signage, ChangeSignageActivity.class);
        // External storage is reported mounted before the camera button is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signage.findViewById(R.id.camera_btn).performClick();
        Intent camera = shadowOf(signage).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent carries EXTRA_OUTPUT, the file the screen later reads; filling it
        // before replaying RESULT_OK makes the next step see a picture.
        writeJpeg(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(signage).receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera result, the screen chains straight to a crop request whose "output"
        // extra is another file to fill.
        Intent crop = shadowOf(signage).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writeJpeg(crop.getParcelableExtra("output"));
        shadowOf(signage).receiveResult(crop, Activity.RESULT_OK, null);

        // OK uploads the cropped file; the success toast marks completion.
        signage.findViewById(R.id.ok_btn).performClick();
        waitForToast(R.string.signage_modified);
        String url = (String) shop.get("shopImg");
        // The stored shopImg points under /ushop/img/ on the test server, and the image is kept
        // under its last path segment.
        assertTrue(url.startsWith(server.server.getBaseUrl() + "/ushop/img/"));
        assertNotNull(server.server.store.images.get(url.substring(url.lastIndexOf('/') + 1)));
        signage.findViewById(R.id.btn_navi).performClick();
        back(hub, signage);
        // The new URL must reach both the hub's returned ShopInfo and the buyer's page.
        assertEquals(url, leave(hub).getShopImg());
        assertEquals(url, shopPage().getShopImg());
    }

    @Test
    public void leavingTheSignageWithoutAPictureChangesNothing() {
        EditShopActivity hub = hub("5550102");
        ChangeSignageActivity signage = open(hub, R.id.edit_shop_signage, ChangeSignageActivity.class);
        // With no picture taken, the empty-signage toast is already shown when the click returns,
        // so no wait is needed.
        signage.findViewById(R.id.ok_btn).performClick();
        assertEquals(AppUtil.getString(R.string.signage_is_empty), ShadowToast.getTextOfLatestToast());
        signage.findViewById(R.id.btn_navi).performClick();
        back(hub, signage);
        // The hub hands back nothing, and the store keeps its default image.
        assertEquals(null, leave(hub));
        assertEquals(server.server.store.url("/ushop/img/default_shop.png"), shop.get("shopImg"));
    }

    @Test
    public void announcementIsSavedAndBackInTheHub() {
        EditShopActivity hub = hub("5550201");
        ShopAnnouncementActivity note = open(hub, R.id.edit_shop_announcement, ShopAnnouncementActivity.class);
        ((EditText) note.findViewById(R.id.edit_announcement)).setText("Closed on Sundays");
        // The announcement screen submits from its menu; finishing is the sign the update
        // succeeded, and only then is the toast checked.
        shadowOf(note).clickMenuItem(R.id.submit);
        ServerRule.waitFor(note::isFinishing);
        assertEquals(AppUtil.getString(R.string.update_shop_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Closed on Sundays", shop.get("note"));
        back(hub, note);
        assertEquals("Closed on Sundays", leave(hub).getNote());
        assertEquals("Closed on Sundays", shopPage().getNote());
    }

    @Test
    public void anAnnouncementOverTheLimitIsCutTo1000() {
        EditShopActivity hub = hub("5550202");
        ShopAnnouncementActivity note = open(hub, R.id.edit_shop_announcement, ShopAnnouncementActivity.class);
        EditText edit = (EditText) note.findViewById(R.id.edit_announcement);
        // 1001 characters go in, but the field keeps 1000 and the counter reads 1000 of 1000.
        edit.setText("x".repeat(1001));
        assertEquals(1000, edit.length());
        assertEquals(note.getString(R.string.announcement_count, 1000, 1000),
                ((TextView) note.findViewById(R.id.announcement_count)).getText().toString());
        // Nothing was submitted, so the stored note stays empty.
        assertEquals("", shop.get("note"));
    }

    @Test
    public void aLineContactIsSavedAndShown() {
        EditShopActivity hub = hub("5550301");
        ShopContactActivity contacts = open(hub, R.id.edit_shop_contact, ShopContactActivity.class);
        // Contacts are two levels deep: hub to contact list to the single-contact editor.
        ShopContactSubActivity line = open(contacts, R.id.contact_line, ShopContactSubActivity.class);
        ((EditText) line.findViewById(R.id.contact_other_view)).setText("shop.line");
        shadowOf(line).clickMenuItem(R.id.action_submit);
        ServerRule.waitFor(line::isFinishing);
        assertEquals("shop.line", ((Map<?, ?>) shop.get("contact")).get("line"));
        // The inner result is replayed first so the contact list shows the new LINE name before it
        // is itself left with the back key.
        back(contacts, line);
        assertEquals("shop.line", ((TextView) contacts.findViewById(R.id.line_name)).getText().toString());
        contacts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(hub, contacts);
        assertEquals("shop.line", leave(hub).getContact().getLine());
    }

    @Test
    public void aBadEmailIsRefusedWithTheCodesToast() {
        EditShopActivity hub = hub("5550302");
        ShopContactActivity contacts = open(hub, R.id.edit_shop_contact, ShopContactActivity.class);
        ShopContactSubActivity email = open(contacts, R.id.contact_email, ShopContactSubActivity.class);
        ((EditText) email.findViewById(R.id.contact_other_view)).setText("not an address");
        shadowOf(email).clickMenuItem(R.id.action_submit);
        // The invalid-email toast is checked right after the click, and the stored email stays
        // empty.
        assertEquals(email.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((Map<?, ?>) shop.get("contact")).get("email"));
    }

    @Test
    public void facebookIsLinkedThroughTheOAuthPageShownOnThePageAndUnlinked() throws Exception {
        EditShopActivity hub = hub("5550303");
        ShopContactActivity contacts = open(hub, R.id.edit_shop_contact, ShopContactActivity.class);
        ShopContactFBTwiterActivity facebook = open(contacts, R.id.contact_facebook, ShopContactFBTwiterActivity.class);
        WebViewActivity page = open(facebook, R.id.btn_link, WebViewActivity.class);
        String authUrl = page.getIntent().getStringExtra("url");
        // The link page opens the OAuth URL made from the constant plus this shop's id.
        assertEquals(Constants.DEFAULT_FACEBOOK_OAUTH_URL + shop.get("id"), authUrl);
        // Facebook's part: the account it signed in; the page then goes on where the server sends it.
        URL url = new URL(authUrl);
        // The same path and query are sent to the test server with account_name appended, and
        // redirects are not followed so the 302's Location can be read.
        HttpURLConnection auth = (HttpURLConnection) new URL(server.server.getBaseUrl() + url.getFile()
                + "&account_name=Ann%20Shop").openConnection();
        auth.setInstanceFollowRedirects(false);
        assertEquals(302, auth.getResponseCode());
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The redirect target, resolved against the auth URL, is fed to the page's WebViewClient
        // as a page start, and the page then finishes with its result.
        shadowOf(web).getWebViewClient().onPageStarted(web, new URL(url, auth.getHeaderField("Location")).toString(), null);
        back(facebook, page);
        assertEquals("Ann Shop", ((TextView) facebook.findViewById(R.id.shop_contact_name)).getText().toString());
        // Linking sets fb_bind to "1" and shows the account name on the contact screen.
        assertEquals("1", shop.get("fb_bind"));

        // Tapping show-on-page is confirmed by the checkbox becoming checked, after which isShowFB
        // is 1.
        facebook.findViewById(R.id.facebook_like_checkbox).performClick();
        ServerRule.waitFor(((CheckBox) facebook.findViewById(R.id.facebook_like_checkbox))::isChecked);
        assertEquals(1, shop.get("isShowFB"));
        // Unlinking resets fb_bind to "0", shows the link button again and clears isShowFB to 0.
        facebook.findViewById(R.id.btn_unlink).performClick();
        ServerRule.waitFor(() -> "0".equals(shop.get("fb_bind")));
        ServerRule.waitFor(() -> facebook.findViewById(R.id.btn_link).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, shop.get("isShowFB"));
    }

    @Test
    public void theExpressFeeOutsideTaiwanIsSavedAndBackInTheHub() {
        // With country code "62" the ship row opens ShopShipActivity, and the currency symbol
        // comes from the login.
        EditShopActivity hub = hub("5550401", "62");
        ShopShipActivity ship = open(hub, R.id.edit_shop_ship, ShopShipActivity.class);
        assertEquals("Rp", ((TextView) ship.findViewById(R.id.textView_ship_symbol)).getText().toString()); // login's currency
        ((EditText) ship.findViewById(R.id.editText_ship_price)).setText("12500");
        shadowOf(ship).clickMenuItem(R.id.action_save);
        ServerRule.waitFor(ship::isFinishing);
        // The fee is stored as the string typed in.
        assertEquals("12500", shop.get("express_fee"));
        back(hub, ship);
        assertEquals("12500", leave(hub).getExpress_fee());
    }

    /** Picks the first method the editor's chooser offers. */
    private static void chooseFirstMethod(ShopShipTWEditActivity edit) {
        // Add opens a chooser dialog, and the first child of choose_view is the method picked.
        edit.findViewById(R.id.btn_add_ship).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.choose_view)).getChildAt(0).performClick();
    }

    private static void save(ShopShipTWEditActivity edit, String fee, String limit) {
        ((EditText) edit.findViewById(R.id.edit_ship_price)).setText(fee);
        ((EditText) edit.findViewById(R.id.edit_ship_limit)).setText(limit);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        edit.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void taiwanShippingRulesAreAddedChangedAndDeleted() {
        // With country code "886" the same row opens the rules list ShopShipTWActivity instead.
        EditShopActivity hub = hub("5550402", "886");
        ShopShipTWActivity rules = open(hub, R.id.edit_shop_ship, ShopShipTWActivity.class);
        LinearLayout list = (LinearLayout) rules.findViewById(R.id.listView);
        // The hidden progress bar means the rule list has loaded, so adding starts from a known
        // state.
        ServerRule.waitFor(() -> rules.findViewById(R.id.progress_bar).getVisibility() == android.view.View.GONE);

        ShopShipTWEditActivity edit = open(rules, R.id.btn_add_ship, ShopShipTWEditActivity.class);
        chooseFirstMethod(edit);
        save(edit, "60", "1000");
        ServerRule.waitFor(edit::isFinishing);
        back(rules, edit);
        // After the editor's result, the list reloads to one row whose text joins the fee and the
        // below-limit resource strings with prices formatted by country.
        ServerRule.waitFor(() -> list.getChildCount() == 1);
        assertEquals(rules.getString(R.string.express_content_ship_fee, AppUtil.formatPriceByCountry("60"))
                        + rules.getString(R.string.express_content_below, AppUtil.formatPriceByCountry("1000")),
                ((TextView) list.getChildAt(0).findViewById(R.id.textView_express_content)).getText().toString());
        // Holds the store's first rule map, so a later edit can be seen changing it in place.
        Map<?, ?> rule = (Map<?, ?>) ((java.util.List<?>) shop.get("ship_ment")).get(0);
        assertEquals("60", rule.get("fee"));

        // Tapping the row opens the editor on that rule, and saving updates the same entry rather
        // than adding a new one.
        edit = open(list.getChildAt(0), rules, ShopShipTWEditActivity.class);
        save(edit, "80", "1000");
        ServerRule.waitFor(edit::isFinishing);
        assertEquals("80", rule.get("fee"));
        back(rules, edit);

        // A long press asks for confirmation; the positive action deletes the rule, leaving
        // ship_ment empty.
        list.getChildAt(0).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ServerRule.waitFor(() -> ((java.util.List<?>) shop.get("ship_ment")).isEmpty());
    }

    @Test
    public void aFeeThatIsNotANumberIsRefusedWithTheCodesToast() {
        EditShopActivity hub = hub("5550403", "886");
        ShopShipTWActivity rules = open(hub, R.id.edit_shop_ship, ShopShipTWActivity.class);
        ServerRule.waitFor(() -> rules.findViewById(R.id.progress_bar).getVisibility() == android.view.View.GONE);
        ShopShipTWEditActivity edit = open(rules, R.id.btn_add_ship, ShopShipTWEditActivity.class);
        chooseFirstMethod(edit);
        // A non-numeric fee produces the network-error toast; the editor stays open and no rule is
        // stored.
        save(edit, "sixty", "0");
        waitForToast(R.string.error_network);
        assertTrue(!edit.isFinishing() && ((java.util.List<?>) shop.get("ship_ment")).isEmpty());
    }

    /** Opens the QR screen's share dialog and taps its save entry. */
    private static void saveQrcode(QRCodeActivity qr) {
        // The share menu opens a dialog listing entries; the save entry is found by its tag rather
        // than its position.
        shadowOf(qr).clickMenuItem(R.id.action_share);
        ListView grid = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list_view);
        for (int row = 0; row < grid.getAdapter().getCount(); row++) {
            // Each adapter row is built fresh, and the entry is the view tagged with
            // menu_share_save_qrcode.
            android.view.View entry = grid.getAdapter().getView(row, null, grid).findViewWithTag(R.id.menu_share_save_qrcode);
            if (entry != null) {
                entry.performClick();
                return;
            }
        }
        // Fails the test when no row carries the save tag.
        throw new AssertionError("no save entry");
    }

    private static File qrcodeDir() {
        // Saved QR images go to a folder named by Constants.qrCodeDir inside the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.qrCodeDir);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the media store decodes the saved file
    public void theShopsQrCodeIsShownAndSavedToPictures() throws Exception {
        EditShopActivity hub = hub("5550501");
        String qrcode = (String) shop.get("qrcode");
        // Reads the server's QR image from the store by the last segment of the shop's qrcode URL.
        BufferedImage served = ImageIO.read(new java.io.ByteArrayInputStream(
                server.server.store.images.get(qrcode.substring(qrcode.lastIndexOf('/') + 1))));
        int[] pixels = served.getRGB(0, 0, served.getWidth(), served.getHeight(), null, 0, served.getWidth());
        // Decodes it with the PURE_BARCODE hint, and the decoded text must equal the shop's
        // shopURL.
        assertEquals(shop.get("shopURL"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(served.getWidth(), served.getHeight(), pixels))),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QRCodeActivity qr = open(hub, R.id.edit_shop_qrcode, QRCodeActivity.class);
        // The bitmap loads asynchronously, so the test waits for qrBitmap before saving.
        ServerRule.waitFor(() -> ReflectionHelpers.getField(qr, "qrBitmap") != null);
        saveQrcode(qr);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(AppUtil.getString2(R.string.save_in_directory)));
        // Exactly one file lands in the QR folder.
        assertEquals(1, qrcodeDir().list().length);
    }

    @Test
    public void aQrCodeThatCannotBeLoadedIsNotSaved() {
        EditShopActivity hub = hub("5550502");
        // Emptying the stored images means the QR screen cannot load its picture.
        server.server.store.images.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QRCodeActivity qr = open(hub, R.id.edit_shop_qrcode, QRCodeActivity.class);
        // No field signals a failed load, so the test simply lets two seconds pass before tapping
        // save.
        long end = System.currentTimeMillis() + 2000;
        ServerRule.waitFor(() -> System.currentTimeMillis() > end);
        saveQrcode(qr);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Saving shows no toast and writes no file; the folder may not even exist.
        assertTrue(!qrcodeDir().exists() || qrcodeDir().list().length == 0);
    }

    /** The hub that the screen started for a result: the note changed there, and the hub left. */
    private void changeNoteInTheHub(Activity starter, String note) {
        // The starter must have just started the hub; the hub is built from that same intent, so
        // it receives the starter's extras.
        Intent toHub = shadowOf(starter).getNextStartedActivity();
        EditShopActivity hub = Robolectric.buildActivity(EditShopActivity.class, toHub).setup().get();
        ShopAnnouncementActivity edit = open(hub, R.id.edit_shop_announcement, ShopAnnouncementActivity.class);
        ((EditText) edit.findViewById(R.id.edit_announcement)).setText(note);
        shadowOf(edit).clickMenuItem(R.id.submit);
        ServerRule.waitFor(edit::isFinishing);
        back(hub, edit);
        leave(hub);
        // The hub's code and intent go back through toHub so the starter's pending request
        // matches.
        shadowOf(starter).receiveResult(toHub, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    private static String note(Object screen) {
        // Reads the screen's private shopInfo, which is null until its load completes.
        ShopInfo info = ReflectionHelpers.getField(screen, "shopInfo");
        return info == null ? null : info.getNote();
    }

    @Test
    public void backFromTheHubTheDashboardAndTheListingsShowTheChangedShop() {
        ServerRule.notFirstLaunch();
        // Signs in without a country code, and Home then loads the shop itself.
        shop = server.server.store.shops.get((String) server.signIn("5550601", "Shop name").get("user_id"));
        PreferenceUtil.putBoolean("sp_key_is_first_enter_121", false);
        PreferenceUtil.putBoolean("sp_key_shown_recommend_shops", true);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        MyShopFragment dashboard = ReflectionHelpers.getField(home, "shopFragment");
        // The new seller's note starts empty, which also shows the dashboard has loaded.
        ServerRule.waitFor(() -> "".equals(note(dashboard)));
        home.findViewById(R.id.onlineshop_product).performClick();
        // Home is paused while the hub runs and resumed after its result, and the test then waits
        // for the changed note to reach the dashboard.
        controller.pause();
        changeNoteInTheHub(home, "Back on Monday");
        controller.resume();
        ServerRule.waitFor(() -> "Back on Monday".equals(note(dashboard)));

        // The listings screen loads the shop on its own and must already show the note set through
        // the dashboard.
        ShopActivity listings = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ServerRule.waitFor(() -> "Back on Monday".equals(note(listings)));
        // Its modify button starts the hub for a result, and the second note must show up on
        // return.
        listings.findViewById(R.id.modify_btn).performClick();
        changeNoteInTheHub(listings, "Open daily");
        ServerRule.waitFor(() -> "Open daily".equals(note(listings)));
    }
}
