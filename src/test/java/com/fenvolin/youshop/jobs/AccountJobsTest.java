/*
 * Runs the account jobs through the real screens under Robolectric: phone login, registration with
 * an SMS code, password reset, Facebook and Instagram sign-in, logout and push registration.
 * ServerRule's server answers the app's requests, and its Store holds users, shops, codes,
 * sessions and push clients. Tests move from screen to screen with next and started, which take
 * the intent the last screen started, check its target class and set that screen up. click idles
 * the main looper after each tap. Outcomes are read in the app (DataManager, toasts, dialogs) and
 * in the store alike.
 */
package com.fenvolin.youshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.model.GraphObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.AboutActivity;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.activity.CheckCodeActivity;
import com.fenvolin.youshop.activity.CheckMsgCodeActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.activity.LoginForgetPasswordActivity;
import com.fenvolin.youshop.activity.LoginRegistActivity;
import com.fenvolin.youshop.activity.LoginRegisterInputActivity;
import com.fenvolin.youshop.activity.SelectZoneActitvity;
import com.fenvolin.youshop.activity.SetPasswordActivity;
import com.fenvolin.youshop.activity.SplashScreenActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.push.GcmUtils;
import com.fenvolin.youshop.request.LoginRequest;
import com.fenvolin.youshop.request.ServerRule;
import com.fenvolin.youshop.server.Store;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from their screens through the app to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The server's store; tests seed users and shops in it and read back the codes, sessions and
     * push clients it records.
     */
    private Store store() {
        return server.server.store;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** The screen that the last one started, set up as the app starts it. */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once; waits that must leave it in place use peekNextStartedActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume, as the app would start it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Sets the field's text directly, in place of typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view; ButterKnife's debouncing listeners take taps again once the main looper runs. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's shop tab while signed out, its login screen and the sign-in form. */
    private ActivityController<LoginRegistActivity> loginForm(ActivityController<Home> home) {
        // Marks the guide as done, as the guide itself does in StartTest, before Home is set up.
        PreferenceUtil.putBoolean("sp_key_is_first_enter_121", false);
        ((ViewPager) home.setup().get().findViewById(R.id.pager)).setCurrentItem(2);
        // Selecting tab 2 while signed out must have started LoginActivity, or next fails on the
        // class check.
        LoginActivity login = next(home.get(), LoginActivity.class);
        click(login, R.id.login_signin);
        return started(login, LoginRegistActivity.class);
    }

    @Test
    public void phoneLoginFromTheShopTab() {
        Map<String, Object> user;
        // The store is shared with the server that answers the app, so the test changes it only
        // while holding the store's monitor.
        synchronized (store()) {
            // addUser takes the zone code, the phone and the password, and returns the user map
            // that addShop and the later checks use.
            user = store().addUser("1", "5550001", "secret1");
            store().addShop(user, "Ann's Corner");
        }
        ActivityController<Home> home = Robolectric.buildActivity(Home.class);
        ActivityController<LoginRegistActivity> controller = loginForm(home);
        LoginRegistActivity form = controller.get();
        click(form, R.id.zone_name_view);
        SelectZoneActitvity zones = next(form, SelectZoneActitvity.class);
        ListView list = (ListView) zones.findViewById(R.id.zone_list);
        // Clicks every entry whose text starts with United States; choosing one closes the zone
        // screen.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().startsWith("United States")) list.performItemClick(null, i, i);
        }
        assertTrue(zones.isFinishing());
        // The form shows the chosen zone only after a pause and resume, as when the zone screen
        // closes over it; the code must then read 1.
        controller.pause().resume();
        assertEquals("1", ((TextView) form.findViewById(R.id.zone_code_edit)).getText().toString());
        type(form, R.id.phone_num_edit, "5550001");
        type(form, R.id.pass_word_view, "secret1");
        click(form, R.id.btn_regist);
        // The form finishes only once the server has answered the login.
        ServerRule.waitFor(form::isFinishing);

        assertEquals(user.get("user_id"), DataManager.getInstance().getUserId());
        // The wduss the app holds must be a key of the store's sessions, so it was issued by this
        // server.
        assertTrue(store().sessions.containsKey(DataManager.getInstance().getWduss()));
        // Paused and resumed as on return from the form; the shop tab must then show the seeded
        // shop name and be visible.
        home.pause().resume();
        TextView shopName = (TextView) home.get().findViewById(R.id.shop_name_view);
        ServerRule.waitFor(() -> "Ann's Corner".equals(shopName.getText().toString()) && shopName.isShown());
    }

    @Test
    public void loginWithoutAPhoneSendsNothing() {
        LoginRegistActivity form = loginForm(Robolectric.buildActivity(Home.class)).get();
        // Any request to the login path now throws instead of being answered, so the form's own
        // check must stop the tap before anything is sent.
        server.server.route("/ushop/seller/login", p -> { throw new AssertionError("sent"); });
        type(form, R.id.pass_word_view, "secret1");
        // The phone field is emptied explicitly, so only the password is set.
        type(form, R.id.phone_num_edit, "");
        click(form, R.id.btn_regist);
        // Checked right after the tap with no wait, since the refusal comes before any request; no
        // session exists afterwards.
        assertEquals(AppUtil.getString2(R.string.inputphone), ShadowToast.getTextOfLatestToast());
        assertTrue(store().sessions.isEmpty());
    }

    @Test
    public void loginWithAWrongPasswordOrAnUnknownPhone() {
        synchronized (store()) {
            store().addUser("1", "5550012", "secret1");
        }
        LoginRegistActivity form = loginForm(Robolectric.buildActivity(Home.class)).get();
        type(form, R.id.phone_num_edit, "5550012");
        type(form, R.id.pass_word_view, "wrong1");
        click(form, R.id.btn_regist);
        // A wrong password is reported with a toast.
        ServerRule.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // Only the phone changes, to one the store does not know; the wrong password stays typed.
        type(form, R.id.phone_num_edit, "5550013");
        click(form, R.id.btn_regist);
        // An unknown phone is reported in a MaterialDialog, whose content is the
        // accountnotexistwarn string.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(AppUtil.getString2(R.string.accountnotexistwarn),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertTrue(store().sessions.isEmpty());
    }

    /** LoginActivity as Home's me tab opens it for a signed-out user, and its register form. */
    private LoginRegistActivity registerForm(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "me");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The login screen's register button leads to the same LoginRegistActivity as sign-in; the
        // fields and the button are then filled and tapped alike.
        click(login, R.id.login_register);
        LoginRegistActivity form = next(login, LoginRegistActivity.class);
        type(form, R.id.phone_num_edit, phone);
        type(form, R.id.pass_word_view, password);
        click(form, R.id.btn_regist);
        return form;
    }

    @Test
    public void registrationWithTheSmsCode() {
        LoginRegistActivity form = registerForm("5550002", "secret2");
        // The code screen starts only once the server has answered the request for a code, hence
        // the peek before next.
        ServerRule.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        CheckCodeActivity check = next(form, CheckCodeActivity.class);
        // The code screen shows the zone code and the phone together, here +1 5550002.
        assertEquals("+1 5550002", ((TextView) check.findViewById(R.id.code_phone_view)).getText().toString());
        // codeFor reads the code the store recorded for zone 1 and this phone.
        type(check, R.id.check_code_view, store().codeFor("1", "5550002"));
        click(check, R.id.btn_commit);
        ServerRule.waitFor(check::isFinishing);

        Map<String, Object> user = store().findUser("1", "5550002");
        // The stored user gets the password typed on the form.
        assertEquals("secret2", user.get("password"));
        assertEquals(user.get("user_id"), DataManager.getInstance().getUserId());
        // The session the app holds belongs to the new user in the store.
        assertEquals(user.get("user_id"), store().sessions.get(DataManager.getInstance().getWduss()));
    }

    @Test
    public void registrationWithAShortPasswordOrAWrongCode() {
        // abc is too short: the form shows nummis and asks for no code, so the store's codes stay
        // empty.
        registerForm("5550003", "abc");
        assertEquals(AppUtil.getString2(R.string.nummis), ShadowToast.getTextOfLatestToast());
        assertTrue(store().codes.isEmpty());

        LoginRegistActivity form = registerForm("5550003", "secret3");
        ServerRule.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        CheckCodeActivity check = next(form, CheckCodeActivity.class);
        // Types a code sure to differ from the issued one: 000000, unless that was issued, then
        // 111111.
        type(check, R.id.check_code_view, "000000".equals(store().codeFor("1", "5550003")) ? "111111" : "000000");
        click(check, R.id.btn_commit);
        ServerRule.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code clears the field and creates no user.
        assertEquals("", ((TextView) check.findViewById(R.id.check_code_view)).getText().toString());
        assertNull(store().findUser("1", "5550003"));
    }

    /** The status LoginRequest gets for that phone and password. */
    private String loginStatus(String phone, String password) {
        // Sends LoginRequest through server.run, outside any screen, and reads the status code of
        // the ResultModel it leaves in server.result.
        Map<String, String> p = new HashMap<>();
        p.put("country_code", "1");
        p.put("telephone", phone);
        p.put("password", password);
        server.run(new LoginRequest(AppUtil.getAppContext(), p, server.message()));
        return ((ResultModel) server.result).mStatusCode;
    }

    /** The sign-in form's "forgot password" with the phone typed, and the code screen it leads to. */
    private SetPasswordActivity resetPassword(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("from", "me")).setup().get();
        click(login, R.id.login_signin);
        LoginRegistActivity form = next(login, LoginRegistActivity.class);
        type(form, R.id.phone_num_edit, phone);
        click(form, R.id.btn_reset_pw);
        LoginForgetPasswordActivity forget = next(form, LoginForgetPasswordActivity.class);
        // Submitting on the forgot-password screen asks for a code for the phone carried over from
        // the form.
        click(forget, R.id.btn_submit);
        ServerRule.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        CheckCodeActivity check = next(forget, CheckCodeActivity.class);
        // The code screen may be up before the store has the code, so the test waits for it.
        ServerRule.waitFor(() -> store().codeFor("1", phone) != null);
        type(check, R.id.check_code_view, "000000".equals(store().codeFor("1", phone)) ? "111111" : "000000");
        click(check, R.id.btn_commit); // a wrong code says so, as CheckMsgCodeActivity does
        ServerRule.waitFor(() -> AppUtil.getString2(R.string.login_verification_code_error).equals(ShadowToast.getTextOfLatestToast()));
        // Then the issued code, which must lead on to SetPasswordActivity.
        type(check, R.id.check_code_view, store().codeFor("1", phone));
        click(check, R.id.btn_commit);
        ServerRule.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        return next(check, SetPasswordActivity.class);
    }

    @Test
    public void passwordReset() {
        synchronized (store()) {
            // addUser returns the user map that addShop takes.
            store().addShop(store().addUser("1", "5550004", "secret1"), "Bo's");
        }
        SetPasswordActivity set = resetPassword("5550004");
        type(set, R.id.password_edit, "newpass4");
        type(set, R.id.password_confirm_edit, "newpass4");
        click(set, R.id.btn_commit);
        ServerRule.waitFor(set::isFinishing);
        // The reset shows reset_password_success and leaves the user signed in.
        assertEquals(AppUtil.getString2(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(store().findUser("1", "5550004").get("user_id"), DataManager.getInstance().getUserId());
        // Direct logins show the change: the old password now gets status 43001, the new one 0.
        assertEquals("43001", loginStatus("5550004", "secret1"));
        assertEquals("0", loginStatus("5550004", "newpass4"));
    }

    @Test
    public void passwordResetWithPasswordsThatDiffer() {
        synchronized (store()) {
            store().addUser("1", "5550005", "secret1");
        }
        SetPasswordActivity set = resetPassword("5550005");
        // A request to the password path would throw from here on, so the mismatch must be caught
        // on the screen; the stored password stays secret1.
        server.server.route("/ushop/seller/password", p -> { throw new AssertionError("sent"); });
        type(set, R.id.password_edit, "newpass5");
        type(set, R.id.password_confirm_edit, "newpass6");
        click(set, R.id.btn_commit);
        assertEquals(AppUtil.getString2(R.string.wd_pwd_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", store().findUser("1", "5550005").get("password"));
    }

    /** LoginRegisterInputActivity as the splash opens it for a Facebook user without a phone. */
    private LoginRegisterInputActivity inputScreen(boolean isRegister, String phone) {
        // isRegister picks the screen's mode. The Facebook uid and name come as extras, and the
        // tests find them later on the user and the shop.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterInputActivity.class)
                .putExtra("isRegister", isRegister).putExtra("facebook_uid", "fb77").putExtra("facebook_uname", "Cam Lee").putExtra("from", "");
        LoginRegisterInputActivity input = Robolectric.buildActivity(LoginRegisterInputActivity.class, intent).setup().get();
        type(input, R.id.input_phone_edittext, phone);
        return input;
    }

    /**
     * The latest dialog must be a MaterialDialog; its positive button is pressed.
     */
    private static void tapPositive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void bindAPhoneOnTheInputScreen() {
        LoginRegisterInputActivity input = inputScreen(true, "5550006");
        // Submit is a menu item, clicked through the activity's shadow.
        shadowOf(input).clickMenuItem(R.id.action_submit_menu_default);
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // Confirming the dialog starts CheckMsgCodeActivity for the typed phone.
        tapPositive();
        CheckMsgCodeActivity check = next(input, CheckMsgCodeActivity.class);
        ServerRule.waitFor(() -> store().codeFor("1", "5550006") != null);
        type(check, R.id.edt_code, store().codeFor("1", "5550006"));
        // Next is a menu item here as well; a right code leads to SetPasswordActivity.
        shadowOf(check).clickMenuItem(R.id.action_next);
        ServerRule.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        SetPasswordActivity set = next(check, SetPasswordActivity.class);
        type(set, R.id.password_edit, "secret6");
        type(set, R.id.password_confirm_edit, "secret6");
        click(set, R.id.btn_commit);
        ServerRule.waitFor(set::isFinishing);

        Map<String, Object> user = store().findUser("1", "5550006");
        // The new user carries the Facebook uid, and its shop is named after the Facebook name.
        assertEquals("fb77", user.get("facebook_uid"));
        assertEquals("Cam Lee", store().shops.get(user.get("user_id")).get("shopName"));
        assertEquals(user.get("user_id"), DataManager.getInstance().getUserId());
    }

    @Test
    public void inputScreenWithoutAPhoneThenItsLoginMode() {
        LoginRegisterInputActivity input = inputScreen(false, "");
        shadowOf(input).clickMenuItem(R.id.action_submit_menu_default);
        // An empty phone is refused with phone_code_input_empty_tips and no session.
        assertEquals(AppUtil.getString(R.string.phone_code_input_empty_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(store().sessions.isEmpty());

        synchronized (store()) {
            store().addUser("1", "5550007", "secret7");
        }
        // In login mode the screen binds the Facebook uid to an existing account, given its phone
        // and password.
        type(input, R.id.input_phone_edittext, "5550007");
        type(input, R.id.password_edittext, "secret7");
        shadowOf(input).clickMenuItem(R.id.action_submit_menu_default);
        ServerRule.waitFor(input::isFinishing);
        Map<String, Object> user = store().findUser("1", "5550007");
        assertEquals("fb77", user.get("facebook_uid"));
        assertEquals("Cam Lee", store().shops.get(user.get("user_id")).get("shopName"));
    }

    /** The registration form as the app opened it, completed with a phone and its SMS code. */
    private void registerOn(Intent form, String phone) {
        // Built from the intent the app started, so extras such as facebook_uid or instagram_token
        // come along to the registration.
        LoginRegistActivity regist = Robolectric.buildActivity(LoginRegistActivity.class, form).setup().get();
        type(regist, R.id.phone_num_edit, phone);
        type(regist, R.id.pass_word_view, "secret8");
        click(regist, R.id.btn_regist);
        ServerRule.waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
        CheckCodeActivity check = next(regist, CheckCodeActivity.class);
        type(check, R.id.check_code_view, store().codeFor("1", phone));
        click(check, R.id.btn_commit);
        ServerRule.waitFor(check::isFinishing);
    }

    /** LoginActivity as Home opens it; the test plays Facebook's SDK handing the button its user. */
    private LoginActivity facebookLogin(String json) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("from", "me")).setup().get();
        LoginButton button = (LoginButton) login.findViewById(R.id.facebook_login);
        // Hands the button a GraphUser made from the JSON, as the SDK would after a sign-in.
        button.getUserInfoChangedCallback().onUserInfoFetched(GraphObject.Factory.create(new JSONObject(json), GraphUser.class));
        // The button is disabled while the app's request is under way.
        assertFalse(button.isEnabled());
        return login;
    }

    @Test
    public void facebookSignIn() throws Exception {
        LoginActivity first = facebookLogin("{\"id\":\"fb88\",\"name\":\"Dee Fox\"}");
        // An unknown uid finishes the login screen and starts the registration form with the uid
        // and name as extras.
        ServerRule.waitFor(first::isFinishing);
        Intent bind = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginRegistActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("fb88", bind.getStringExtra("facebook_uid"));
        assertEquals("Dee Fox", bind.getStringExtra("facebook_uname"));

        registerOn(bind, "5550008");
        // The same uid again, now bound to a phone, signs in directly and the login screen
        // finishes.
        LoginActivity again = facebookLogin("{\"id\":\"fb88\",\"name\":\"Dee Fox\"}");
        ServerRule.waitFor(again::isFinishing);
        Map<String, Object> user = store().findUser("1", "5550008");
        assertEquals(user.get("user_id"), DataManager.getInstance().getUserId());
        // The shop made at registration takes the Facebook name as its name.
        assertEquals("Dee Fox", store().shops.get(user.get("user_id")).get("shopName"));
    }

    @Test
    public void facebookSignInThatTheServerRefuses() throws Exception {
        // JSON without an id: the server refuses it, the toast shows that refusal, and the button
        // is enabled again.
        LoginActivity login = facebookLogin("{\"name\":\"No Id\"}");
        ServerRule.waitFor(() -> "No Facebook account given".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.facebook_login).isEnabled());
        assertTrue(store().users.isEmpty());
    }

    /**
     * LoginActivity's Instagram button opens the web page; the test plays the WebView loading it
     * (from the replacement server) and following its redirect, and hands the page's result back.
     */
    private LoginActivity instagramLogin(String redirect) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("from", "me")).setup().get();
        click(login, R.id.insta_login);
        Intent intent = shadowOf(login).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Without a given redirect, the page is fetched from the replacement server. Only the path
        // and query of the url extra are kept and put on the server's base url, with redirects
        // off, so the 302's Location header is the redirect.
        if (redirect == null) {
            URL page = new URL(intent.getStringExtra("url"));
            HttpURLConnection http = (HttpURLConnection) new URL(server.server.getBaseUrl() + page.getFile()).openConnection();
            http.setInstanceFollowRedirects(false);
            assertEquals(302, http.getResponseCode());
            redirect = http.getHeaderField("Location");
        }
        WebView view = (WebView) web.findViewById(R.id.webView);
        // The WebViewClient must take the redirect itself and finish the web screen; its result is
        // then delivered to the login screen as an activity result.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect));
        assertTrue(web.isFinishing());
        shadowOf(login).receiveResult(intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return login;
    }

    @Test
    public void instagramSignIn() throws Exception {
        LoginActivity login = instagramLogin(null);
        // A token the app has not seen leads to the registration form, with the token in the
        // instagram_token extra.
        ServerRule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginRegistActivity.class.getName(), register.getComponent().getClassName());
        String token = register.getStringExtra("instagram_token");

        registerOn(register, "5550010");
        Map<String, Object> user = store().findUser("1", "5550010");
        // After registering with that token, the same token in the fragment of the redirect signs
        // in directly.
        LoginActivity again = instagramLogin("youshop://login/instagram#access_token=" + token);
        ServerRule.waitFor(again::isFinishing);
        assertEquals(user.get("user_id"), DataManager.getInstance().getUserId());
        assertEquals(user.get("user_id"), store().sessions.get(DataManager.getInstance().getWduss()));
    }

    @Test
    public void instagramPageEndingWithAnError() throws Exception {
        // An error redirect shows instagram_auth_notice, and no user is created.
        instagramLogin("youshop://login/instagram?error=access_denied&error_reason=user_denied&error_description=denied");
        assertEquals(AppUtil.getString(R.string.instagram_auth_notice), ShadowToast.getTextOfLatestToast());
        assertTrue(store().users.isEmpty());
    }

    /** Home on its shop tab for a signed-in user, its menu's about screen and the logout dialog. */
    private AboutActivity logoutDialog(ActivityController<Home> home) {
        // Both preference flags are set before Home is set up.
        PreferenceUtil.putBoolean("sp_key_is_first_enter_121", false);
        PreferenceUtil.putBoolean("sp_key_shown_recommend_shops", true);
        home.setup();
        // The sign-in comes after Home is set up; the about screen must then offer the logout
        // link.
        server.signIn("5550011", "Eve's");
        ((ViewPager) home.get().findViewById(R.id.pager)).setCurrentItem(2);
        // About is a menu item of Home, clicked through its shadow.
        shadowOf(home.get()).clickMenuItem(R.id.action_about);
        AboutActivity about = next(home.get(), AboutActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.logout_link).getVisibility());
        click(about, R.id.logout_link);
        return about;
    }

    @Test
    public void logout() {
        ActivityController<Home> home = Robolectric.buildActivity(Home.class);
        logoutDialog(home);
        // The session key is read before the tap, because the store must then drop exactly this
        // key.
        String wduss = DataManager.getInstance().getWduss();
        tapPositive();
        ServerRule.waitFor(() -> !store().sessions.containsKey(wduss));
        // The user id becomes empty, and Home goes back to tab 0.
        assertEquals("", DataManager.getInstance().getUserId());
        ServerRule.waitFor(() -> ((ViewPager) home.get().findViewById(R.id.pager)).getCurrentItem() == 0);
    }

    @Test
    public void logoutCancelled() {
        ActivityController<Home> home = Robolectric.buildActivity(Home.class);
        logoutDialog(home);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Cancelling keeps the user signed in, its session in the store and Home on tab 2.
        assertEquals(store().findUser("1", "5550011").get("user_id"), DataManager.getInstance().getUserId());
        assertTrue(store().sessions.containsKey(DataManager.getInstance().getWduss()));
        assertEquals(2, ((ViewPager) home.get().findViewById(R.id.pager)).getCurrentItem());
    }

    /** The host's part: a device that has Play Services. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesPresent {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void pushRegistrationOnStart() {
        // Set through ReflectionHelpers on the static field before the splash is built.
        ReflectionHelpers.setStaticField(BaseActivity.class, "firstLaunch", true); // a fresh start of the app
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash registers for push: first the client id lands in the gcm preferences, then
        // the store records a push client.
        ServerRule.waitFor(() -> !splash.getSharedPreferences("gcm", 0).getString("gcm_client_id", "").isEmpty());
        ServerRule.waitFor(() -> !store().pushClients.isEmpty());
        // The first key the store lists must equal the client id the app keeps.
        assertEquals(store().pushClients.keySet().iterator().next(), GcmUtils.getClientId(splash));
    }
}
