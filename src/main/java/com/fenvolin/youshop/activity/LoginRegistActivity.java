/*
 * Runs the phone number login and registration screen. onCreate reads the intent extras, binds the
 * views, loads the bundled calling-code list and lets initViews fill the form from preferences;
 * onResume then settles the zone. submit validates the form and, depending on isRegister, sends a
 * verification code as message type 1 or logs in as type 2. onRequestSuccess handles each type by
 * opening CheckCodeActivity, by offering the account dialog that flips the mode, or by moving on
 * after a login. isRegister decides the title, the button text and whether descView or resetPwView
 * shows.
 */
package com.fenvolin.youshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.push.GcmUtils;
import com.fenvolin.youshop.request.LoginRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.SendCodeRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.FileUtil;
import com.fenvolin.youshop.util.LocaleUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.widget.TextButton;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class LoginRegistActivity extends BaseActivity {

    /**
     * Request code for the forgot password screen; onActivityResult acts only on results that
     * carry it.
     */
    private static final int REQ_RESET_PASSWORD = 1;
    /**
     * Maps each calling code to a country name and keeps the first country read for each code.
     * submit accepts only codes found here, and getZoneName falls back to it.
     */
    private Map<Integer, String> zoneNames = new HashMap<Integer, String>();
    /**
     * Static, so every instance of the screen shares it; loadZoneList clears and refills it, and
     * onDestroy clears it.
     */
    public static List<LoginRegistActivity$ZoneInfo> zoneList = new ArrayList<LoginRegistActivity$ZoneInfo>();
    /**
     * Maps each country name to a calling code, and a later entry for the same country overwrites
     * an earlier one. The watchers test the shown zone name against its keys.
     */
    Map<String, Integer> zoneCodes = new HashMap<String, Integer>();
    private MaterialDialog loginDialog = null;

    /**
     * When true, submit sends a verification code for registration; when false, it logs in. Set
     * from the intent and flipped by the dialog callback and by onActivityResult.
     */
    boolean isRegister = false;
    /**
     * Set from the server answer just before showAccountDialog runs.
     */
    boolean accountExists = false;
    private InputMethodManager inputMethodManager;

    Toolbar actionBar;
    TextView descView;
    TextView zoneNameView;
    EditText zoneCodeView;
    EditText phoneNumView;
    EditText passwordView;
    TextView agreementView;
    TextButton regButton;
    TextView resetPwView;


    /**
     * Hold the values of the last submit that passed validation; login, sendVerificationCode and
     * goToCheckCode send these rather than the live field text.
     */
    private int countryCode = 1;
    private String countryName = "";
    private String phoneNum = "";
    /**
     * A non-empty value means a Facebook account is being bound. It comes from the intent and can
     * be null, which TextUtils.isEmpty treats as empty.
     */
    String facebookUid = "";
    private String facebookUname = "";
    /**
     * Intent extras passed on unchanged to the check code and forgot password screens; from also
     * selects the statistics event in onCreate.
     */
    private String from = "";
    private String title = "";
    private String url = "";

    String termsUrl;
    String buyerTermsUrl;
    String privacyUrl;

    /**
     * The urls take the language LocaleUtil returns when the activity object is constructed, not
     * when a link is clicked.
     */
    public LoginRegistActivity() {
        termsUrl = Constants.vshopUrl + "/1/H5/pages/learnMore/termsOfService.html?lang=" + LocaleUtil.getLanguage();
        buyerTermsUrl = Constants.vshopUrl+ "/1/H5/pages/learnMore/buyerTermsOfService.html?lang=" + LocaleUtil.getLanguage();
        privacyUrl = Constants.vshopUrl + "/1/H5/pages/learnMore/privacyPolicy.html?lang=" + LocaleUtil.getLanguage();
    }

    /**
     * Codes 1, 44, 39 and 64 get fixed strings before any lookup, and any negative code, such as
     * the -1 the zone watcher uses for an empty field, gets one more. Other codes come from
     * zoneNames, and an unlisted code such as 9999 gets the wrong-zone string.
     */
    private String getZoneName(int zoneCode) {
        if (zoneCode == 1) {
            return AppUtil.getString2(R.string.uschina);
        } else if (zoneCode == 44) {
            return AppUtil.getString2(R.string.ukchina);
        } else if (zoneCode == 39) {
            return AppUtil.getString2(R.string.itachina);
        } else if (zoneCode == 64) {
            return AppUtil.getString2(R.string.qichina);
        } else if (zoneCode < 0) {
            return AppUtil.getString2(R.string.uychina);
        } else {
            return zoneNames == null || !zoneNames.containsKey(zoneCode) ? AppUtil.getString2(R.string.wrinputzone) : zoneNames.get(zoneCode);
        }
    }

    // gives the zone code watcher access to the private lookup
    static String zoneNameOf(LoginRegistActivity activity, int zoneCode) {
        return activity.getZoneName(zoneCode);
    }

    /**
     * Message type 2 routes the server reply to the login branch of onRequestSuccess. The country
     * and phone come from the fields that submit has just set, so this must run after submit sets
     * them.
     */
    private void login(String pw) {
        Message message = requestHandler.obtainMessage(2);
        Map<String, String> p = new HashMap<String, String>();
        p.put("aguid", DataManager.getInstance().getGuid());
        p.put("client_type", "android");
        p.put("country_code", countryCode + "");
        p.put("country_name", countryName);
        p.put("telephone", phoneNum);
        try {
            // The password is URL-encoded as UTF-8; if encoding throws, the raw text is sent
            // instead.
            String pwEncode = URLEncoder.encode(pw, "UTF-8");
            p.put("password", pwEncode);
        } catch (Exception e) {
            p.put("password", pw);
        }
        p.put("objectID", "");
        p.put("android_id", AppUtil.getAndroidId(this));
        p.put("mac", AppUtil.getMacAddress2((Context)this));
        p.put("imei", AppUtil.getDeviceId2((Context)this));
        p.put("serialNo", AppUtil.getSerialNumber(this));
        p.put("facebook_uid", facebookUid);
        p.put("facebook_uname", facebookUname);
        String clientId = GcmUtils.getClientId(this);
        p.put("client_id", clientId);
        Timber.log("login client_id " + clientId);
        LoginRequest request = new LoginRequest(AppUtil.getAppContext(), p, message);
        request.execute();
    }

    /**
     * Fills the form from preferences, builds the clickable agreement text and sets the title,
     * button text and visibility for the current mode. It relies on the views already being
     * injected.
     */
    private void initViews() {
        loadingView = new DefLoading(this,0);
        zoneNameView.setText(PreferenceUtil.getString3("sp_key_zone_name", AppUtil.getString2(R.string.uschina)));
        // The saved code is set before the zone watcher is attached, so restoring it neither
        // renames the zone nor writes preferences.
        zoneCodeView.setText(PreferenceUtil.getInt("sp_key_login_country_code", 1) + "");
        zoneCodeView.addTextChangedListener(zoneCodeWatcher);
        passwordView.setOnEditorActionListener(editorListener);
        // Spaces are stripped from the saved number. Both branches focus the phone field, and
        // register mode also moves the caret to the end.
        String phoneNumStr = PreferenceUtil.getString3("sp_key_login_phone_num", "").replace(" ", "");
        if (!TextUtils.isEmpty(phoneNumStr)) {
            phoneNumView.setText(phoneNumStr);
            if (isRegister) {
                int textLen = phoneNumView.getText().length();
                phoneNumView.setSelection(textLen);
                phoneNumView.requestFocus();
            } else {
                phoneNumView.requestFocus();
            }
        } else {
            phoneNumView.requestFocus();
        }
        //splicing the address of agreement
        String str = AppUtil.getString2(R.string.ApplicationScenariosYourself)+" <a href='" + termsUrl +"'>"+ AppUtil.getString2(R.string.learnmore) + "</a>"
                + " , <a href='"+ buyerTermsUrl + "'>"+ AppUtil.getString2(R.string.termsofservice)+"</a> "
                + AppUtil.getString2(R.string.and) + " <a href='" + privacyUrl +  "'>" + AppUtil.getString2(R.string.privacy) + "</a>";
        // Html.fromHtml turns each anchor into a URLSpan, which on a click would open the link
        // through the system's default handler.
        agreementView.setText(Html.fromHtml(str));
        //makes the links in the TextView clickable
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        if (agreementView.getText() instanceof Spannable) {
            int end = str.length();
            Spannable sp = (Spannable) agreementView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // A fresh copy built from the same HTML has the same span positions. Clearing all its
            // spans and laying a MyUrlSpan over each old link range makes a click open
            // WebViewActivity instead.
            SpannableStringBuilder style = new SpannableStringBuilder(Html.fromHtml(str));
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                LoginRegistActivity$MyUrlSpan myURLSpan = new LoginRegistActivity$MyUrlSpan(this, url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            agreementView.setText(style);
        }

        // Register mode shows the description and hides reset password, and login mode does the
        // opposite. A Facebook binding overrides the title and button text in both modes.
        if (isRegister) {
            if (!TextUtils.isEmpty(this.facebookUid)) {
                getSupportActionBar().setTitle(R.string.bindingaccount);
                regButton.setText(R.string.bindingaccount);
            } else {
                getSupportActionBar().setTitle(R.string.newregist);
                regButton.setText(R.string.newregist);
            }
            resetPwView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(this.facebookUid)) {
                getSupportActionBar().setTitle(R.string.bindingaccount);
                regButton.setText(R.string.bindingaccount);
            } else {
                getSupportActionBar().setTitle(R.string.login);
                regButton.setText(R.string.login);
            }
            resetPwView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.GONE);
        }
    }

    private void sendVerificationCode() {
        Message message = requestHandler.obtainMessage(1);
        Map<String, String> p = new HashMap<String, String>();
        p.put("telephone", phoneNum);
        p.put("country_code", countryCode + "");

        // For example, brand "Brand A" with model "X1" gives "Brand_A/X1", and release 9 on SDK
        // level 28 gives "Android-9/28".
        String device = String.format("%s/%s", Build.BRAND.replaceAll(" ", "_"), Build.MODEL);
        int sdkInt = Build.VERSION.SDK_INT;
        String os = String.format("Android-%s/%d", Build.VERSION.RELEASE, sdkInt);
        String network = HttpUtil.getNetworkType();
        p.put("target", "1");
        p.put("network", network);
        p.put("device", device);
        p.put("os", os);
        p.put("app_version", AppUtil.getVersionName(this));
        p.put("apiv", "28");
        p.put("client_type", "android");
        SendCodeRequest request = new SendCodeRequest(AppUtil.getAppContext(), p, message);
        request.execute();
    }

    // reads the country calling codes bundled in the assets
    private void loadZoneList() {
        // zoneList is static and is cleared first, so a repeated load does not duplicate entries;
        // the maps belong to this instance and are only added to.
        zoneList.clear();
        InputStream in = null;
        try {
            Log.d("EEE", "lang "+Locale.getDefault().getLanguage());
            in = getAssets().open("en_zero_code.txt");
            String str = FileUtil.readStreamToString(in);
            if (!TextUtils.isEmpty(str)) {
                // Each array object needs code, index and country, while name defaults to an empty
                // string through optString. A bad object is skipped by the inner catch. A missing
                // asset or an unparsable file is logged, and the entries read so far are kept.
                JSONArray jArrayClass = new JSONArray(str);
                for (int i = 0; i < jArrayClass.length(); i++) {
                    try {
                        LoginRegistActivity$ZoneInfo info = new LoginRegistActivity$ZoneInfo(this);
                        info.code = jArrayClass.getJSONObject(i).getInt("code");
                        info.index = jArrayClass.getJSONObject(i).getString("index");
                        info.country = jArrayClass.getJSONObject(i).getString("country");
                        info.name = jArrayClass.getJSONObject(i).optString("name");
                        zoneList.add(info);
                        if (!zoneNames.containsKey(info.code)) {
                            zoneNames.put(info.code, info.country);
                        }
                        zoneCodes.put(info.country, info.code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            logger.error("load default category error", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

    }


    /**
     * Shows where the code was sent (code 44, for example, gives "+44 " followed by the number),
     * then opens CheckCodeActivity with what it needs to finish registration, including the
     * trimmed password. This screen stays open.
     */
    private void goToCheckCode() {
        Toast.makeText(this, AppUtil.formatString1(R.string.sendcode, "+" + countryCode + " " + phoneNum), Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, CheckCodeActivity.class);
        intent.putExtra("isResetPassword", false);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("countryName", countryName);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("passWord", passwordView.getText().toString().trim());
        intent.putExtra("facebook_uid", facebookUid);
        intent.putExtra("facebook_uname", facebookUname);
        intent.putExtra("from", from);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The choice comes back through the static SelectZoneActitvity.selectedZone, which onResume
     * reads, not through an activity result.
     */
    void toSelectZone() {
        Intent intent = new Intent(this, SelectZoneActitvity.class);
        startActivity(intent);
    }

    /**
     * The message defaults to the no-account warning. An existing account gets one of two
     * warnings, depending on whether a Facebook account is being bound.
     */
    private void showAccountDialog() {
        String msg = AppUtil.getString2(R.string.accountnotexistwarn);

        if (accountExists) {
            msg = TextUtils.isEmpty(this.facebookUid) ? AppUtil.getString2(R.string.accountexistwarn3) : AppUtil.getString2(R.string.accountexistwarn4);
        }

        // The dialog is rebuilt whenever it is not showing, so it carries the current message. The
        // isShowing check stops it being shown twice.
        if (loginDialog == null || !loginDialog.isShowing()) {
            //build dialog
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(msg);
            builder.negativeText(AppUtil.getString2(R.string.cancel));
            builder.positiveText(AppUtil.getString2(R.string.ok));
            builder.callback(new LoginRegistActivity$1(this));
            loginDialog = builder.build();

        }
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }

    }

    /**
     * Dismissing the loading view re-enables submit, which ignores taps while it shows.
     */
    @Override
    protected void onRequestError(int messageType, ResponseError error) {
        loadingView.dismiss();
        Toast.makeText(this, getString(R.string.loginfailguest), Toast.LENGTH_SHORT).show();
        super.onRequestError(messageType, error);
    }

    @Override
    protected void onRequestSuccess(int messageType, Object data) {
        try {
            ResultModel resultModel = (ResultModel) data;
            loadingView.dismiss();
            // Send-code reply: status 0 opens the code check, 410 warns the user to wait and opens
            // it anyway, and 20024 marks the account as existing and offers login through the
            // dialog. Other statuses only dismiss the loading view.
            if (messageType == 1) {
                if (TextUtils.equals(resultModel.mStatusCode, "0")) {
                    goToCheckCode();
                } else {
                    if (resultModel.mStatusCode.equals("410")) {
                        Toast.makeText(this, AppUtil.getString2(R.string.waitsendcode), Toast.LENGTH_SHORT).show();
                        goToCheckCode();
                    } else if (resultModel.mStatusCode.equals("20024")) {
                        String msg = (String) resultModel.mObj;
                        accountExists = true;
                        showAccountDialog();
                    }
                }
            } else if (messageType == 2) {
                // Login reply: 43005 marks the account as missing and offers registration, and any
                // other failure toasts the server message or the password-error string. Status 0
                // clears the Facebook-user flag and then goes on to payment or to the login
                // redirect; only the payment path calls finish here.
                if (!TextUtils.equals(resultModel.mStatusCode,"0")) {
                    if (TextUtils.equals(resultModel.mStatusCode, "43005")) {
                        accountExists = false;
                        showAccountDialog();
                    } else {
                        String msg = (String) resultModel.mObj;
                        if (TextUtils.isEmpty(msg)) {
                            msg = AppUtil.getString2(R.string.pwerror);
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    PreferenceUtil.putBoolean("sp_key_is_facebook_user", false);
                    if(AppUtil.checkOnlineInfo()){
                        AppUtil.startPaymentActivity(this, from);
                        finish();
                    } else {
                        AppUtil.handleLoginRedirect(this, from);
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions such as a failed cast are printed, and super.onRequestSuccess still runs
            // afterwards.
            e.printStackTrace();
        }

        super.onRequestSuccess(messageType, data);
    }

    TextWatcher zoneCodeWatcher = new LoginRegistActivity$2(this);


    TextWatcher phoneWatcher = new LoginRegistActivity$3(this);

    TextWatcher passwordWatcher = new LoginRegistActivity$4(this);

    void focusZoneCode() {
        zoneCodeView.requestFocus();
        zoneCodeView.setSelection(zoneCodeView.getText().length());
    }

    /**
     * Validates the form and starts a request. Any exception, such as a NumberFormatException from
     * an empty or non-numeric zone code, is printed and nothing is sent.
     */
    void submit() {
        try {
            AppUtil.hideSoftInput(LoginRegistActivity.this, passwordView);
            String zoneName = zoneNameView.getText().toString().trim();
            String no = phoneNumView.getText().toString().trim();
            String pw = passwordView.getText().toString().trim();
            int zoneCode = Integer.valueOf(zoneCodeView.getText().toString());
            // While the loading view shows, a request is pending, so repeated taps or Enter
            // presses are ignored until onRequestSuccess or onRequestError dismisses it.
            if (!loadingView.isShowing()) {
                // Checks run in order, and only the first failure is shown. The code must be in
                // the loaded list, so a code that getZoneName names by itself but that the asset
                // lacks is still rejected.
                if (!zoneNames.containsKey(zoneCode)) {
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.wrinputzone), Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(no)) {
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.inputphone), Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(pw)) {
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.inputpw), Toast.LENGTH_LONG).show();
                } else if (isRegister && (pw.length() < 6 || pw.length() > 16)) {
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.nummis), Toast.LENGTH_LONG).show();
                } else {
                    // The fields and preferences are written only after every check passes, so a
                    // rejected attempt leaves the last sent values and the saved form unchanged.
                    countryCode = zoneCode;
                    phoneNum = no;
                    countryName = zoneName;
                    PreferenceUtil.putInt("sp_key_login_country_code", zoneCode);
                    PreferenceUtil.putString("sp_key_zone_name", zoneName);
                    PreferenceUtil.putString("sp_key_login_phone_num", no);
                    loadingView.show();
                    if (isRegister) {
                        sendVerificationCode();
                    } else {
                        login(pw);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty code field is set to 1 before parsing, which also fires the zone watcher. The
     * locals shadow the fields, so the last submitted values stay as they were.
     */
    void toForgetPassword() {
        Intent intent = new Intent(this, LoginForgetPasswordActivity.class);
        if (TextUtils.isEmpty(zoneCodeView.getText().toString())) {
            zoneCodeView.setText("1");
        }
        int countryCode = Integer.valueOf(zoneCodeView.getText().toString());
        String countryName = zoneNameView.getText().toString().trim();
        String phoneNum = phoneNumView.getText().toString().trim();
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("countryName", countryName);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("from", from);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivityForResult(intent, REQ_RESET_PASSWORD);
    }

    private final TextView.OnEditorActionListener editorListener = new LoginRegistActivity$5(this);

    /**
     * On an OK result from the forgot password screen, switches to register mode and fills in the
     * returned code, country and number with an empty password. The name is set before the code,
     * so the zone watcher fired by the code change checks the returned name, which falls back to
     * the default zone string when the country is missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_RESET_PASSWORD && resultCode == RESULT_OK) {
            int code = data.getIntExtra("countryCode", 1);
            String country = data.getStringExtra("countryName");
            String phone = data.getStringExtra("phoneNum");
            String name =TextUtils.isEmpty(country) ? AppUtil.getString2(R.string.uschina) : country;
            zoneNameView.setText(name);
            zoneCodeView.setText(String.valueOf(code));
            isRegister = true;
            descView.setVisibility(View.VISIBLE);
            resetPwView.setVisibility(View.GONE);
            passwordView.setText(null);
            phoneNumView.requestFocus();
            phoneNumView.setText(phone);
            phoneNumView.setSelection(phoneNumView.getText().length());
            if (TextUtils.isEmpty(facebookUid)) {
                getSupportActionBar().setTitle(R.string.newregist);
                regButton.setText(R.string.newregist);
            } else {
                getSupportActionBar().setTitle(R.string.bindingaccount);
                regButton.setText(R.string.bindingaccount);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Announces a return home by broadcast before finishing; the toolbar's up button takes the
     * same path.
     */
    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent("com.fenvolin.youshop.action.gohome"));
        finish();
    }

    /**
     * ButterKnife.inject must follow setContentView and come before any view access. loadZoneList
     * runs before onResume sets the code text, whose watcher reads zoneCodes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_regist);
        ButterKnife.inject(this);
        // Any missing string extra becomes null; from is null-checked before the statistics event
        // is logged.
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        facebookUid = getIntent().getStringExtra("facebook_uid");
        facebookUname = getIntent().getStringExtra("facebook_uname");
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        if (from != null && from.equals("me")) {
            if (isRegister) {
                LoggerFactory.logEvent(R.string.stat_regist_me);
            } else {
                LoggerFactory.logEvent(R.string.stat_login_me);
            }
        }
        // Clears a zone picked on an earlier visit, so onResume falls back to preferences or the
        // device.
        SelectZoneActitvity.selectedZone = null;
        setSupportActionBar(actionBar);
        actionBar.setNavigationIcon(R.mipmap.back);
        getSupportActionBar().setTitle(R.string.newregist);
        loadZoneList();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViews();
    }

    @Override
    protected void onDestroy() {
        zoneList.clear();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button acts, but every item returns true, so none reaches the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    /**
     * Sets the zone from the first source available: a zone just picked, then the saved code and
     * name when the code is above zero, then the device's calling code. Each code change fires the
     * zone watcher, which saves the result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SelectZoneActitvity.selectedZone != null) {
            zoneNameView.setText(SelectZoneActitvity.selectedZone.country);
            zoneCodeView.setText(SelectZoneActitvity.selectedZone.code + "");
            zoneCodeView.setSelection(zoneCodeView.getEditableText().toString().length());
        } else {
            try {
                String country = AppUtil.getCountryCallingCode(this);
                // The device value is read as a name and a code separated by a colon. When
                // preferences are not used, a value without a colon throws, the exception is
                // swallowed, and the fields stay as they were.
                String[] info = country.split(":");
                int code = PreferenceUtil.getInt("sp_key_login_country_code",-1);
                String zoneName = PreferenceUtil.getString3("sp_key_zone_name",null);
                if (code > 0 && zoneName != null) {
                    zoneNameView.setText(zoneName);
                    zoneCodeView.setText(String.valueOf(code));
                } else {
                    zoneNameView.setText(info[0]);
                    zoneCodeView.setText(info[1]);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A touch that reaches the activity, outside views that consume it, hides the keyboard
        // when a focused view with a window token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null)
                return super.onTouchEvent(event);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }
}
