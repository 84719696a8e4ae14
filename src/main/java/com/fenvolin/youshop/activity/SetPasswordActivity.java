/*
 * Screen where a user sets a password, either to finish phone registration or to reset a forgotten
 * one, chosen by the isResetPassword intent extra. Submitting, from the commit button or the
 * toolbar done action, validates the two fields, shows the loading view and sends a reset request
 * (message id 1) or a register request (id 2) with device details. Replies come back through
 * onRequestSuccess, where ids 1 and 2 may chain an add-shop request (id 3), and the loading view
 * stays up until the last step dismisses it. Intent extras read in onCreate supply the values
 * these requests send.
 */
package com.fenvolin.youshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.push.GcmUtils;
import com.fenvolin.youshop.request.AddShopRequest;
import com.fenvolin.youshop.request.RegisterRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.SetPasswordRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.widget.TextButton;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetPasswordActivity extends BaseActivity {

    // 由 SetPasswordActivity$$ViewInjector 注入
    Toolbar toolbar;
    EditText passwordEdit;

    EditText passwordConfirmEdit;

    /**
     * Its enabled state is driven by the two text watchers.
     */
    TextButton commitButton;

    /**
     * Set in onCreate and used by onTouchEvent to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Both are sent with registration; facebookUname is also the shop name in the add-shop
     * request.
     */
    private String facebookUid, facebookUname;

    private boolean isResetPassword = false; //是否是重设密码

    private int countryCode = 1; //国家区号

    private String countryName = ""; //国家名称

    private String phoneNum = ""; //手机号码

    /**
     * Where the screen was opened from; compared with "sell" after the add-shop step and passed to
     * the payment and redirect helpers.
     */
    private String from = "";

    private String title = "";

    private String url = "";

    /**
     * userId and wduss are sent only with the reset request, userId under both user_id and userID.
     */
    private String userId = "";

    private String wduss = "";


    /**
     * Watchers that toggle the commit button, each rechecking both fields on every edit.
     */
    TextWatcher confirmTextWatcher = new SetPasswordActivity$1(this);

    TextWatcher passwordTextWatcher = new SetPasswordActivity$2(this);

    /**
     * Shows o as a long toast when it is a non-empty String; any other value, null included, falls
     * back to the generic request-failed text.
     */
    private void showToast(Object o) {
        String msg = "";
        if (o instanceof String) {
            msg = (String) o;
        }
        if (TextUtils.isEmpty(msg)) {
            msg = AppUtil.getString2(R.string.common_tip_request_failed);
        }
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }


    /**
     * 根据是否从重设密码界面跳转来的，显示不同的标题
     */
    private void setupLoadingAndTitle() {

        // Created here, before any submit path calls isShowing or show on it.
        loadingView = new DefLoading(this, 0);

        // getSupportActionBar is non-null because onCreate calls setSupportActionBar before this
        // method.
        if (isResetPassword) {
            getSupportActionBar().setTitle(R.string.reset_password);
        }else{
            getSupportActionBar().setTitle(R.string.wd_set_password);
        }

    }

    /**
     * Submit path for the commit button: logs an event, ignores the tap while a request is
     * pending, then requires both fields to be non-empty and equal, with a length of 6 to 16,
     * before sending.
     */
    void showExitDialog() {
        try {
            if (isResetPassword){
                LoggerFactory.logEvent(R.string.loggerevent_reset_confirmreset_id);
            }else{
                LoggerFactory.logEvent(R.string.loggerevent_reg_confirmpwd_id);
            }


            // A visible loading view means a request is in flight, so a second tap sends nothing.
            if (loadingView.isShowing()) {
                return;
            }
            String password = passwordEdit.getText().toString();

            String passwordConfirm = passwordConfirmEdit.getText().toString();

            // Empty or differing fields fall through to the mismatch toast.
            if (!TextUtils.isEmpty(password)
                    && !TextUtils.isEmpty(passwordConfirm)
                    && password.equals(passwordConfirm)) {
                // Example: matching 5- or 17-character entries get the format-error toast, while 6
                // to 16 characters pass.
                if (password.length() < 6
                        || password.length() > 16) {
                    Toast.makeText(getApplicationContext(),
                            AppUtil.getString2(R.string.pwd_format_error),
                            Toast.LENGTH_SHORT).show();
                } else {
                    AppUtil.hideSoftInput(this, passwordEdit);
                    // Loading is shown before the request so the guard above blocks repeat taps.
                    loadingView.show();
                    requestSetPassword(password);
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        AppUtil.getString2(R.string.wd_pwd_not_match),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }


    /**
     * Any failed request, whatever its id, clears the loading view and shows the generic failure
     * toast before the base class handles it.
     */
    @Override
    protected void onRequestError(int msgId, ResponseError error) {
        loadingView.dismiss();
        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.common_tip_request_failed), Toast.LENGTH_LONG).show();
        super.onRequestError(msgId, error);
    }

    @Override
    protected void onRequestSuccess(int msgId, Object result) {
        try {
            boolean shopExist, paypalValid;
            ResultModel resultModel = (ResultModel) result;
            // A status code other than "0" ends the flow: loading is dismissed and the server's
            // mObj is shown through showToast.
            if (!resultModel.mStatusCode.equals("0")) {
                loadingView.dismiss();
                showToast(resultModel.mObj);
            } else {
                // shopExist decides whether a successful reset must chain an add-shop request.
                shopExist = Boolean.valueOf(DataManager.getInstance()
                        .getHasShop());
                paypalValid = Boolean.valueOf(DataManager.getInstance().getHasPaypal());

                // Id 3 is the add-shop reply, the last step of both flows, so loading is dismissed
                // here.
                if (msgId == 3) { //注册店铺成功后登陆
                    loadingView.dismiss();

                    // from must equal "sell" and the online check must pass to go straight to
                    // payment; otherwise handleLoginRedirect picks the next screen.
                    if (from.equals("sell") && AppUtil.checkOnlineInfo()) {
                        AppUtil.startPaymentActivity(this, from);
                        finish();
                    } else {

                        AppUtil.handleLoginRedirect(this, from);

                    }
                } else if (msgId == 1) {
                    // Id 1, the reset reply: with a shop the flow ends here; without one, loading
                    // stays visible and an add-shop request follows.
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
                    if (shopExist) {
                        loadingView.dismiss();
                        if (AppUtil.checkOnlineInfo()) {
                            AppUtil.startPaymentActivity(this, from);
                            finish();
                        } else {
                            AppUtil.handleLoginRedirect(this, from);
                        }
                    } else {
                        //add shop
                        Message msg = requestHandler.obtainMessage(3);
                        Map<String, String> map = new HashMap<>();
                        map.put("shopName", facebookUname);
                        // The message built above carries id 3, so this reply returns to the first
                        // branch of this method.
                        AddShopRequest request = new AddShopRequest(
                                AppUtil.getAppContext(), map, msg);
                        request.execute();
                    }
                } else if (msgId == 2) {
                    // Id 2, the register reply: an add-shop request with id 3 follows whatever
                    // facebookUid holds, so loading stays up until that reply.
                    if (TextUtils.isEmpty(facebookUid)) {

                    }
                    //add shop
                    Message msg = requestHandler.obtainMessage(3);
                    Map<String, String> map = new HashMap<>();
                    map.put("shopName", facebookUname);
                    AddShopRequest request = new AddShopRequest(
                            AppUtil.getAppContext(), map, msg);
                    request.execute();
                }
            }
            // The base class sees each successful reply after the handling above, whatever its
            // status code.
            super.onRequestSuccess(msgId, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends one request: a reset (id 1) when isResetPassword is set, else a
     * registration (id 2). Both carry the encoded password and device identifiers; only
     * registration adds the locale country, guid, country name, social ids and client id, and only
     * reset adds userId and wduss.
     */
    public void requestSetPassword(String password) {
        String androidId = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);
        // Spaces in the brand become underscores: brand "My Brand" and model "X1" give
        // "My_Brand/X1".
        String deviceName = String.format("%s/%s", Build.BRAND.replaceAll(
                " ", "_"), Build.MODEL);
        int osVersionCode = Build.VERSION.SDK_INT;
        String osVersionName = Build.VERSION.RELEASE;
        // A release name R and SDK level N give "Android-R/N".
        String os = String.format("Android-%s/%d", osVersionName,
                osVersionCode);

        if (isResetPassword) {
            // Id 1 tells onRequestSuccess that the reply came from a reset.
            Message msg = requestHandler.obtainMessage(1);
            Map<String, String> map = new HashMap<String, String>();
            map.put("client_type", "android");
            // Example: the default country code 1 is sent as "1".
            map.put("country_code", countryCode + "");
            map.put("telephone", phoneNum);
            String passwordtrue = password;
            try {
                // URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c"; if encoding throws, the raw
                // password is sent.
                passwordtrue = URLEncoder.encode(password, "UTF-8");
                map.put("password", passwordtrue);
            } catch (Exception e) {
                map.put("password", password);
            }
            map.put("objectID", "");
            map.put("android_id", AppUtil.getAndroidId(this));
            map.put("mac", AppUtil.getMacAddress2(this));
            map.put("imei", AppUtil.getDeviceId2(this));
            map.put("serialNo", AppUtil.getSerialNumber(this));
            map.put("network", HttpUtil.getNetworkType());
            map.put("device", deviceName);
            map.put("os", os);
            map.put("app_version", AppUtil.getVersionName(this));
            map.put("apiv", "28");

            map.put("user_id", userId);
            map.put("userID", userId);
            map.put("wduss", wduss);

            SetPasswordRequest request = new SetPasswordRequest(
                    AppUtil.getAppContext(), map, msg);
            request.execute();
        } else {
            // Id 2 marks a registration reply.
            Message msg = requestHandler.obtainMessage(2);
            Map<String, String> map = new HashMap<String, String>();
            // The country comes from the device locale, apart from the country code and name taken
            // from the intent.
            Locale locale = getResources().getConfiguration().locale;
            String country = locale.getCountry();
            map.put("country", country);
            map.put("aguid", DataManager.getInstance().getGuid());
            map.put("client_type", "android");
            map.put("country_code", countryCode + "");
            map.put("country_name", countryName);
            map.put("telephone", phoneNum);

            String passwordtrue = password;
            try {
                passwordtrue = URLEncoder.encode(password, "UTF-8");
                map.put("password", passwordtrue);
            } catch (Exception e) {
                map.put("password", password);
            }

            map.put("objectID", "");
            map.put("android_id", AppUtil.getAndroidId(this));
            map.put("mac", AppUtil.getMacAddress2(this));
            map.put("imei", AppUtil.getDeviceId2(this));
            map.put("serialNo", AppUtil.getSerialNumber(this));

            map.put("facebook_uid", facebookUid);
            map.put("facebook_uname", facebookUname);
            map.put("client_id", GcmUtils.getClientId(this));
            map.put("network", HttpUtil.getNetworkType());
            map.put("device", deviceName);
            map.put("os", os);
            map.put("app_version", AppUtil.getVersionName(this));
            map.put("apiv", "28");

            RegisterRequest request = new RegisterRequest(
                    AppUtil.getAppContext(), map, msg);
            request.execute();
        }
    }

    /**
     * Reads every intent extra before inflating the layout; getIntExtra falls back to country code
     * 1 when the extra is absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isResetPassword = intent.getBooleanExtra("isResetPassword", false);
        facebookUid = getIntent().getStringExtra("facebook_uid");
        facebookUname = getIntent().getStringExtra("facebook_uname");
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        userId = getIntent().getStringExtra("userId");
        wduss = getIntent().getStringExtra("wduss");

        countryCode = intent.getIntExtra("countryCode", 1);
        countryName = intent.getStringExtra("countryName");
        phoneNum = intent.getStringExtra("phoneNum");
        // An empty or missing phone number falls back to the one stored under the login preference
        // key, or to "".
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = PreferenceUtil.getString3("sp_key_login_phone_num", "");
        }

        setContentView(R.layout.activity_set_password);
        // Injection must follow setContentView, since it looks views up in the inflated layout,
        // and must precede setSupportActionBar, which needs toolbar.
        ButterKnife.inject(this);
        setStaticTexts();
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_toolbar_back_nomal);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs last because it needs the action bar set above; it also creates the loading view
        // that the submit paths check.
        setupLoadingAndTitle();

    }


    /**
     * Home finishes the screen and the done action repeats the commit button's validation; every
     * item, handled or not, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_setpass_done:
                if (isResetPassword){
                    LoggerFactory.logEvent(R.string.loggerevent_reset_confirmreset_id);
                }else{
                    LoggerFactory.logEvent(R.string.loggerevent_reg_confirmpwd_id);
                }


                if (loadingView.isShowing()) {
                    return true;
                }
                String password = passwordEdit.getText().toString();

                String passwordConfirm = passwordConfirmEdit.getText().toString();

                if (!TextUtils.isEmpty(password)
                        && !TextUtils.isEmpty(passwordConfirm)
                        && password.equals(passwordConfirm)) {
                    // This path checks only the six-character minimum, so a matching 20-character
                    // entry is sent.
                    if (password.length() < 6) {
                        Toast.makeText(getApplicationContext(),
                                AppUtil.getString2(R.string.pwd_format_error),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtil.hideSoftInput(this, passwordEdit);
                        loadingView.show();
                        requestSetPassword(password);
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            AppUtil.getString2(R.string.wd_pwd_not_match),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return true;
    }

    /**
     * Activity touches are those no view consumed, such as taps on empty space; a press there
     * hides the keyboard when the focused view has a window token, and the event still reaches the
     * base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null
                    && this.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(this
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
        return super.onTouchEvent(event);
    }
}
