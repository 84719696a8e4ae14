/*
 * Runs the about screen: it shows version and website labels, opens in-app web pages or social
 * apps for each link, confirms and performs logout, and manages a few debug controls. onCreate
 * sets the layout, injects views through the generated injector, and then sets visibility from the
 * stored user id and the device locale. Each link handler logs an analytics event and starts
 * WebViewActivity with url and title extras built from Constants, preferences and the current
 * language. Debug mode and the proxy choice are toggled from the version label, written both to
 * Constants and to preferences, and resetDebugViews runs after each change.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.Session;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.request.DirectRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.LocaleUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseActivity {
    Toolbar toolbar;

    TextView aboutLink;

    TextView logoutButton;

    TextView webText;

    TextView versionText;

    TextView envSwitcher;

    /**
     * Logout confirmation dialog, built on the first logout tap and reused afterwards.
     */
    private MaterialDialog dialog2;

    TextView ipCopyText;

    /**
     * Counts taps on the version label since the last debug-mode toggle.
     */
    int debugClickCount = 0;

    /**
     * Taps one to five raise the counter from 0 to 5, and tap six toggles the mode and sets the
     * counter back to 0, so every sixth tap flips it. The direction of the flip comes from the
     * stored preference, not from Constants.debugMode.
     */
    void openDebugMode() {
        if (debugClickCount < 5) {
            ++debugClickCount;
        } else if (debugClickCount >= 5) {
            if (PreferenceUtil.getBoolean("sp_key_debug_mod", false)) {
                Constants.debugMode = false;
                Toast.makeText(getApplicationContext(), "close debug mode!", Toast.LENGTH_SHORT).show();
            } else {
                Constants.debugMode = true;
                Toast.makeText(getApplicationContext(), "open debug mode!", Toast.LENGTH_SHORT).show();
            }
            PreferenceUtil.putBoolean("sp_key_debug_mod", Constants.debugMode);
            debugClickCount = 0;
            resetDebugViews();
        }
    }

    /**
     * Both request callbacks only delegate to BaseActivity and add no behavior of their own.
     */
    @Override
    protected void onRequestError(int requestId, ResponseError error) {
        super.onRequestError(requestId, error);
    }

    @Override
    protected void onRequestSuccess(int requestId, Object data) {
        super.onRequestSuccess(requestId, data);
    }

    /**
     * Does nothing unless debug mode is on, yet it still returns true, so the long press is
     * consumed either way. The stored preference decides the direction of the toggle, and the
     * toasts say the new proxy applies only after a restart.
     */
    boolean switchProxy() {
        if (Constants.debugMode) {
            if (PreferenceUtil.getBoolean("sp_key_debug_proxy", false)) {
                Constants.debugProxy = false;
                Toast.makeText(getApplicationContext(), "switch to online proxy! NEED RESTART", Toast.LENGTH_LONG).show();
            } else {
                Constants.debugProxy = true;
                Toast.makeText(getApplicationContext(), "switch to debug proxy! NEED RESTART!", Toast.LENGTH_LONG).show();
            }
            PreferenceUtil.putBoolean("sp_key_debug_proxy", Constants.debugProxy);
            resetDebugViews();
        }
        return true;
    }

    public void toAbout() {
        LoggerFactory.logEvent(R.string.n055);
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        // The country code defaults to "1" when none was saved at login. It is appended directly
        // after aboutUrl and is followed by "&lang=".
        final String country_code = PreferenceUtil.getString3("sp_key_login_country_code", "1");
        intent.putExtra("url", Constants.aboutUrl + country_code + "&lang=" + LocaleUtil.getLanguage());
        intent.putExtra("title", AppUtil.getString2(R.string.s35));
        startActivity(intent);
    }

    public void toLikeFacebook() {
        try {
            LoggerFactory.logEvent(R.string.n056);
            // getPackageInfo throws when the Facebook app is not installed. That exception, and
            // any failure to start the chosen activity, lands in the catch below, which falls back
            // to the web page in WebViewActivity.
            PackageInfo pi = getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // Facewebmodal API
            if (pi.versionCode >= 3002850) {
                Uri uri = Uri.parse("fb://facewebmodal/f?href=http://www.facebook.com/examplestore");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else { // older versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/examplestore")));
            }
        } catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("url", "https://www.facebook.com/examplestore");
            intent.putExtra("title", AppUtil.getString2(R.string.s191));
            startActivity(intent);
        }
    }

    public void toLikeInstagram() {
        LoggerFactory.logEvent(R.string.n057);
        Uri uri = Uri.parse("http://instagram.com/_u/examplestore_intl");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the Instagram package makes startActivity throw
        // ActivityNotFoundException when that app is absent. The handler then opens the in-app web
        // page instead of letting another app take the link.
        intent.setPackage("com.instagram.android");
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("url", "http://instagram.com/examplestore_intl");
            intent.putExtra("title", AppUtil.getString2(R.string.s191));
            startActivity(intent);
        }
    }

    public void toHelp() {
        final String user_id = DataManager.getInstance().getWeidianUser();
        // Help needs a logged-in user: with no stored user id, only a toast is shown, and not even
        // the analytics event is logged.
        if (TextUtils.isEmpty(user_id)) {
            Toast.makeText(AppUtil.getAppContext(), R.string.w1, Toast.LENGTH_SHORT).show();
            return;
        }
        LoggerFactory.logEvent(R.string.n059);
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        // Spaces become underscores so brand and model stay single tokens; for example, brand "My
        // Brand" with model "Phone 4" gives the device value My_Brand-Phone_4.
        final String os_brand = Build.BRAND.replaceAll(" ", "_");
        final String device = Build.MODEL.replaceAll(" ", "_");
        final String os_model = String.format("%s-%s", os_brand, device);
        // Release "10" with SDK level 29 gives android-10-29.
        final String os_ver = String.format("android-%s-%s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        final String phone_num = PreferenceUtil.getString3("sp_key_login_phone_num", "");
        final String country_code = PreferenceUtil.getString3("sp_key_login_country_code", "1");
        // Placeholders are filled in order, so adding a parameter means adding a %s and its
        // argument at the same position.
        intent.putExtra("url", String.format("%s?country=%s&phone_number=%s&os=%s&app_version=%s&device=%s&user_id=%s&apiv=%s&lang=%s",
                Constants.feedbackUrl, country_code, phone_num, os_ver, AppUtil.getVersionName(this), os_model, user_id, "28", LocaleUtil.getLanguage()));
        intent.putExtra("title", AppUtil.getString2(R.string.s14));
        startActivity(intent);
    }

    public void toWeb() {
        LoggerFactory.logEvent(R.string.n058);
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        // The site address comes from preferences with a built-in default, and "?lang=" is
        // appended to it directly.
        intent.putExtra("url", PreferenceUtil.getString3("sp_key_websiteUrl", "http://www.examplestore.example") + "?lang=" + LocaleUtil.getLanguage());
        intent.putExtra("title", AppUtil.getString2(R.string.s191));
        startActivity(intent);
    }

    void toPolicy() {
        LoggerFactory.logEvent(R.string.n062);
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", Constants.vshopUrl + "/1/H5/pages/learnMore/privacyPolicy.html?lang=" + LocaleUtil.getLanguage());
        intent.putExtra("title", AppUtil.getString2(R.string.s80));
        startActivity(intent);
    }

    void toTermOfService() {
        LoggerFactory.logEvent(R.string.n060);
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", Constants.vshopUrl + "/1/H5/pages/learnMore/termsOfService.html?lang=" + LocaleUtil.getLanguage());
        intent.putExtra("title", AppUtil.getString2(R.string.s127));
        startActivity(intent);
    }

    void toBuyerTermOfService() {
        LoggerFactory.logEvent(R.string.n061);
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", Constants.vshopUrl + "/1/H5/pages/learnMore/buyerTermsOfService.html?lang=" + LocaleUtil.getLanguage());
        intent.putExtra("title", AppUtil.getString2(R.string.n010));
        startActivity(intent);
    }

    void toCopyright() {
        LoggerFactory.logEvent(R.string.n063);
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", Constants.vshopUrl + "/1/H5/pages/learnMore/ipPolicy.html?lang=" + LocaleUtil.getLanguage());
        intent.putExtra("title", AppUtil.getString2(R.string.n005));
        startActivity(intent);
    }

    /**
     * The dialog is created once and kept in dialog2, so later taps reuse the same instance and
     * its callback.
     */
    void onLogout() {
        if (dialog2 == null) {
            dialog2 = new MaterialDialog.Builder(this).title(AppUtil.getString2(R.string.s169))
                    .content(AppUtil.getString2(R.string.s166)).positiveText(AppUtil.getString2(R.string.s198))
                    .negativeText(AppUtil.getString2(R.string.cancel))
                    .iconRes(android.R.drawable.ic_dialog_info).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // After execute, the code goes straight on to clear local state
                            // without checking the server's reply here.
                            Map<String, String> params = new HashMap<>();
                            params.put("client_type", "android");

                            Message msg = requestHandler.obtainMessage(1);
                            DirectRequest request = new DirectRequest(AppUtil.getAppContext(), params, msg, Constants.loginUshopUrl, "/udc/logout");
                            request.setMode(1);
                            request.execute();

                            // Saved social tokens are blanked for every user, but the active
                            // Facebook session is closed only when the user was flagged as a
                            // Facebook login, and that flag is then cleared.
                            PreferenceUtil.putString("sp_key_facebook_access_token", "");
                            PreferenceUtil.putString("sp_key_facebook_group_access_token", "");
                            if (PreferenceUtil.getBoolean("sp_key_is_facebook_user", false)) {
                                Session session = Session.getActiveSession();
                                if (session != null) {
                                    session.closeAndClearTokenInformation();
                                }
                                PreferenceUtil.putBoolean("sp_key_is_facebook_user", false);
                            }
                            // The cart count is zeroed before logoutWithExit leaves the screen,
                            // and the logout event is logged last.
                            PreferenceUtil.putInt("sp_key_cart_number", 0);

                            AppUtil.logoutWithExit(AboutActivity.this, true);
                            LoggerFactory.logEvent(R.string.n064);
                        }


                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.cancel();
                        }


                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                        }
                    }).build();
        }
        if (!dialog2.isShowing() && dialog2 != null) {
            dialog2.show();
        }

    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids 0 to 5 match those added in onCreateContextMenu and map to environment names;
        // any other id keeps the first name as the default.
        String env = "youshop";
        switch (item.getItemId()) {
            case 0:
                env = "youshop";
                break;
            case 1:
                env = "zhangsan";
                break;
            case 2:
                env = "lisi";
                break;
            case 3:
                env = "wangwu";
                break;
            case 4:
                env = "zhaoliu";
                break;
            case 5:
                env = "sunqi";
                break;
        }
        PreferenceUtil.putString("sp_key_debug_env", env);
        resetDebugViews();
        Toast.makeText(getApplicationContext(), "swtich debug evn!", Toast.LENGTH_SHORT).show();
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection must come before any field access below, because until then toolbar and the
        // text views are null.
        ButterKnife.inject(this);
        webText.setText(getString(R.string.s33) + " " + PreferenceUtil.getString3("sp_key_websiteUrl", "http://www.examplestore.example"));
        final String user_id = DataManager.getInstance().getWeidianUser();
        // The logout link shows only when a user id is stored, matching the check in toHelp.
        if (TextUtils.isEmpty(user_id)) {
            logoutButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setTitle(R.string.s51);
        aboutLink.setText(getString(R.string.s35) + " " + AppUtil.getVersionName(this));

        resetDebugViews();
        LoggerFactory.logEvent(R.string.n053);
        if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
            ipCopyText.setVisibility(View.GONE);
        } else {
            ipCopyText.setVisibility(View.VISIBLE);
        }

        // Long-pressing the environment label opens the menu built in onCreateContextMenu.
        registerForContextMenu(envSwitcher);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // onContextItemSelected switches on these item ids, so the ids here and the cases there
        // must stay aligned.
        menu.setHeaderTitle("Swtich Debug Env");
        menu.add(0, 0, 0, "youshop");
        menu.add(0, 1, 0, "zhangsan");
        menu.add(0, 2, 0, "lisi");
        menu.add(0, 3, 0, "wangwu");
        menu.add(0, 4, 0, "zhaoliu");
        menu.add(0, 5, 0, "sunqi");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Returns true for every item, including ids it does not handle, and the home item closes this
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_bbm:
                try {
                    Intent bbmIntent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse("pin://1A2B3C4D");
                    bbmIntent.setPackage("com.bbm");
                    bbmIntent.setData(uri);
                    bbmIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(bbmIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    /**
     * Blanks the version label and hides the environment label; it runs once at creation and again
     * after each debug, proxy or environment change.
     */
    void resetDebugViews() {
        versionText.setText("");
        envSwitcher.setVisibility(View.GONE);
    }
}
