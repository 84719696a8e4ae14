/*
 * Login screen with three routes: account sign-in or registration through LoginRegistActivity,
 * Facebook through the SDK LoginButton, and Instagram through a WebView redirect. Each server call
 * is sent with a handler message tagged with a what code, and onRequestSuccess and onRequestError
 * branch on it. The codes are 1 for Facebook login, 2 for shop creation, 3 for the Instagram
 * profile and 4 for the shop's Instagram auth. The Facebook route runs from the button's user-info
 * callback to code 1, and then to payment, a redirect, shop creation (code 2) or registration. The
 * Instagram route runs from onActivityResult through code 3 to code 4. The from, title and url
 * extras are passed on to whichever screen comes next.
 */
package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.push.GcmUtils;
import com.fenvolin.youshop.request.AbsBusinessRequest;
import com.fenvolin.youshop.request.AddShopRequest;
import com.fenvolin.youshop.request.DirectRequest;
import com.fenvolin.youshop.request.LoginWithFBRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * The Facebook SDK helper. It is handed onCreate, onResume, onPause, onDestroy and
     * onActivityResult below.
     */
    private UiLifecycleHelper uiHelper;
    /**
     * Set in requestFacebookLogin so the code 1 handler can store the id and name and forward them
     * to registration.
     */
    private String facebookId = "";
    private String facebookName = "";
    /**
     * Replaced in onCreate by the launching intent's extras and forwarded unchanged to
     * LoginRegistActivity. The from value also picks the destination after login ("sell", "me").
     */
    private String from = "";
    private String title = "";
    private String url = "";
    /**
     * Taken from the WebView result in onActivityResult and reused for both the profile request
     * (code 3) and the auth request (code 4).
     */
    private String instagramToken;

    LoginButton facebookLoginButton;

    private void requestFacebookLogin(GraphUser user) {
        // Only the brand has its spaces replaced: a brand of "My Brand" and a model of "M 1" give
        // "My_Brand/M 1".
        String brand = String.format("%s/%s", Build.BRAND.replaceAll(" ", "_"),
                Build.MODEL);
        int sdkVer = Build.VERSION.SDK_INT;
        // For example, release "4.4" with SDK level 19 gives "Android-4.4/19".
        String os = String.format("Android-%s/%d", Build.VERSION.RELEASE, sdkVer);
        facebookId = user.getId();
        facebookName = user.getName();
        // Tagged with code 1, so the reply is handled by the Facebook login branch and a failure
        // re-enables the Facebook button.
        final Message message = requestHandler.obtainMessage(1);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("network", HttpUtil.getNetworkType());
        requestParams.put("device", brand);
        requestParams.put("os", os);
        requestParams.put("app_version", AppUtil.getVersionName(this));
        requestParams.put("apiv", "28");
        requestParams.put("aguid", DataManager.getInstance().getGuid());
        requestParams.put("client_type", "android");
        requestParams.put("facebook_uid", user.getId());
        requestParams.put("facebook_uname", user.getName());
        requestParams.put("objectID", "");
        requestParams.put("android_id", AppUtil.getAndroidId(this));
        requestParams.put("mac", AppUtil.getMacAddress2(this));
        requestParams.put("imei", AppUtil.getDeviceId2(this));
        requestParams.put("serialNo", AppUtil.getSerialNumber(this));
        String client_id = GcmUtils.getClientId(this);
        requestParams.put("client_id", client_id);

        Timber.log("login client_id " + client_id);
        // Dismissed either in onRequestError or in the code 1 branch of onRequestSuccess.
        loadingView.show();
        new LoginWithFBRequest(AppUtil.getAppContext(), requestParams,
                message).execute();
    }

    /**
     * Shows the raw result as a toast only when it is a non-empty String. Anything else, such as a
     * JSONObject or null, shows the generic unknown-server-error text.
     */
    private void showError(Object rawResult) {
        String error = "";
        if (rawResult instanceof String)
            error = (String) rawResult;
        if (TextUtils.isEmpty(error))
            error = AppUtil.getString2(R.string.server_error_unknown);
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.login_signin)
    void toLogin() {
        // Differs from toRegister only in sending isRegister as false.
        Intent intent = new Intent(getApplicationContext(), LoginRegistActivity.class);
        intent.putExtra("isRegister", false);
        intent.putExtra("from", from);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

	@Override
	protected void onRequestError(int what, ResponseError errorObj) {
		// The button is re-enabled only for code 1, because only the Facebook route disabled it in
		// the user-info callback.
		loadingView.dismiss();
		if (what == 1)
			facebookLoginButton.setEnabled(true);
		Toast.makeText(getApplicationContext(),
						AppUtil.getString2(R.string.server_error_unknown),
					Toast.LENGTH_LONG).show();
		super.onRequestError(what, errorObj);
	}

    @Override
    protected void onRequestSuccess(int what, Object rawResult) {
        ResultModel resultModel = (ResultModel) rawResult;
        try {
            // 3: Instagram profile loaded, continue with the shop's own auth
            if (what == 3) {
                // Stores the profile's "data" object under "instagram_user", then sends the
                // third-party auth request tagged with code 4, passing the same token.
                loadingView.dismiss();
                JSONObject user = (JSONObject) resultModel.mObj;
                PreferenceUtil.putJsonObject("instagram_user", (JSONObject) user.get("data"));

                Map<String, String> requestParams = new HashMap<String, String>();
                final Message message = requestHandler.obtainMessage(4);
                requestParams.put("instagram_token", instagramToken);
                requestParams.put("auth_type", "instagram");
                requestParams.put("client_type", "android");

                DirectRequest request = new DirectRequest(AppUtil.getAppContext(), requestParams,
                        message, Constants.loginUshopUrl, "/udc/thirdAuth");
                request.setMode(1);
                request.execute();
            }
            // 2: shop created, 1: Facebook login, 4: Instagram auth
            if (what == 2) {
                if (!resultModel.mStatusCode.equals("0")) {
                    loadingView.dismiss();
                    showError(resultModel.mObj);
                } else {
                    // From the "sell" entry with online info present, the user goes straight to
                    // payment and this screen closes. Otherwise the shared login redirect decides
                    // where to go.
                    if (from.equals("sell") && AppUtil.checkOnlineInfo()) {
                        AppUtil.startPaymentActivity(this, from);
                        finish();
                    } else {
                        AppUtil.handleLoginRedirect(this, from);
                    }
                }
            } else if (what == 1) {
                if (!resultModel.mStatusCode.equals("0")) {
                    loadingView.dismiss();
                    facebookLoginButton.setEnabled(true);
                    showError(resultModel.mObj);
                } else {
                    // Reached on a successful Facebook login. The Facebook identity is saved first
                    // so later screens can read it.
                    PreferenceUtil.putBoolean("sp_key_is_facebook_user", true);
                    PreferenceUtil.putString("sp_key_facebook_id", facebookId);
                    PreferenceUtil.putString("sp_key_facebook_name", facebookName);

                    boolean has_shop = Boolean.valueOf(DataManager.getInstance()
                            .getHasShop());
                    boolean isBindPhone = DataManager.getInstance().isBindTel();
                    Timber.log("hasShop " + has_shop + " isBindTel " + isBindPhone);
                    loadingView.dismiss();
                    // Phone bound with a shop: go to payment if online info exists, otherwise
                    // redirect. Phone bound without a shop: create one named after the Facebook
                    // user (code 2). Phone not bound: open registration with the Facebook id and
                    // name.
                    if (isBindPhone) {
                        if (has_shop) {
                            if (AppUtil.checkOnlineInfo()) {
                                AppUtil.startPaymentActivity(this, from);
                                finish();
                            } else {
                                AppUtil.handleLoginRedirect(this, from);
                            }
                        } else {
                            // Shown again because it was dismissed just above; the code 2 branch
                            // or onRequestError dismisses it.
                            loadingView.show();
                            final Message message = requestHandler
                                    .obtainMessage(2);

                            Map<String, String> requestParams = new HashMap<String, String>();
                            requestParams.put("shopName", facebookName);
                            new AddShopRequest(AppUtil.getAppContext(), requestParams, message)
                                    .execute();
                        }
                    } else {
                        finish();
                        Intent intent = new Intent(getApplicationContext(),
                                LoginRegistActivity.class);
                        intent.putExtra("isRegister", true);
                        intent.putExtra("from", from);
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        intent.putExtra("facebook_uid", facebookId);
                        intent.putExtra("facebook_uname", facebookName);
                        startActivity(intent);
                    }
                }
            } else if (what == 4) {
                // The reply must hold a "result" object, and its "bindTel" value is read as a
                // Long, which is how json-simple returns whole numbers. A value of 0 sends the
                // user to registration with the Instagram token. Any other value saves the session
                // and redirects using "ins_login".
                JSONObject result = (JSONObject) ((JSONObject) resultModel.mObj).get("result");
                if ((Long) result.get("bindTel") == 0L) {
                    Intent intent = new Intent(this, LoginRegistActivity.class);
                    intent.putExtra("from", "ins_login");
                    intent.putExtra("title", "");
                    intent.putExtra("url", "");
                    intent.putExtra("isRegister", true);
                    intent.putExtra("instagram_token", instagramToken);
                    startActivity(intent);
                } else {
                    saveUserInfo(result);
                    AppUtil.handleLoginRedirect(this, "ins_login");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only an Instagram auth failure gets a toast; the null check covers a reply that
            // produced no ResultModel.
            if (what == 4)
                showError(resultModel != null ? resultModel.mObj : null);
        }

        // Runs even when a branch above threw, since the catch does not rethrow.
        super.onRequestSuccess(what, rawResult);
    }

    /**
     * Copies the auth result into DataManager and preferences. Missing keys fall back as follows:
     * currency becomes "$", both info flags become -1, and cart_num becomes 0. Other missing keys
     * are stored as null.
     */
    void saveUserInfo(JSONObject result) {
        DataManager.getInstance().saveGuid((String) result.get("guid"));
        DataManager.getInstance().setWeidianDevice((String) result.get("device_id"));
        DataManager.getInstance().setWeidianUser((String) result.get("user_id_raw"));
        DataManager.getInstance().setWduss((String) result.get("wduss"));
        DataManager.getInstance().setUss((String) result.get("uss"));
        DataManager.getInstance().setCurrencySymbol(result.get("currency") != null ? (String) result.get("currency") : "$");
        DataManager.getInstance().setOldWeidianUser((String) result.get("user_id_encrypted"));
        DataManager.getInstance().setOldWeidianDevice((String) result.get("device_id_encrypted"));
        JSONObject shopinfo = (JSONObject) result.get("shopinfo");
        if (shopinfo != null) {
            PreferenceUtil.putString("sp_key_shop_name", (String) shopinfo.get("shop_name"));
            PreferenceUtil.putString("sp_key_shop_logo", (String) shopinfo.get("logo"));
            PreferenceUtil.putString("sp_key_shop_url", (String) shopinfo.get("shopURL"));
            PreferenceUtil.putString("sp_key_payout_way",
                    (String) shopinfo.get("payout_way"));
            PreferenceUtil.putString("sp_key_shop_info", shopinfo.toString());
        }

        PreferenceUtil.putString("sp_key_login_phone_num",
                (String) result.get("telephone"));
        PreferenceUtil.putString("sp_key_login_country_code",
                (String) result.get("country_code"));
        PreferenceUtil.putString("sp_key_login_country", (String) result.get("country"));
        PreferenceUtil.putLong("sp_key_has_offline_info", result.get("has_offline_info") != null ? (Long) result.get("has_offline_info") : -1L);
        PreferenceUtil.putLong("sp_key_has_online_info", result.get("has_online_info") != null ? (Long) result.get("has_online_info") : -1L);
        PreferenceUtil.putString("sp_key_shop_payment_info", (String) result.get("offline_pay_info"));

        PreferenceUtil.putString("sp_key_buyer_id", (String) result.get("buyer_id"));
        PreferenceUtil.putString("sp_key_buyer_icon_url", (String) result.get("avatar"));
        PreferenceUtil.putString("sp_key_buyer_name", (String) result.get("user_name"));
        // The Long from the JSON is narrowed to int.
        PreferenceUtil.putInt("sp_key_cart_number", (int) (result.get("cart_num") != null ? (Long) result.get("cart_num") : 0L));
    }

    @OnClick(R.id.login_register)
    void toRegister() {
        Intent intent = new Intent(getApplicationContext(), LoginRegistActivity.class);
        intent.putExtra("isRegister", true);
        intent.putExtra("from", from);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @OnClick(R.id.insta_login)
    void instaLogin() {
        // With no debug setting stored, the URL ends in "/udc/redirect2ins?_debug_env=youshop".
        String debugEnv = PreferenceUtil.getString3("sp_key_debug_env",
                "youshop");
        String instaUrl = String.format("%s/udc/redirect2ins?_debug_env=%s", Constants.ushopUrl, debugEnv);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", instaUrl);
        intent.putExtra("title", "");
        // The 1001 request code is matched in onActivityResult to pick up the token.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected boolean isLogoutExitEnabled(){
        return false;
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Facebook helper, whatever its request code.
        uiHelper.onActivityResult(requestCode, resultCode, data);
        Timber.log("ononActivityResult " + requestCode + " " + resultCode);
        // For 1001, RESULT_OK reads the "token" extra, stores it and requests the Instagram
        // profile (code 3). Any other result code shows the authorization notice.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_OK) {
                    instagramToken = data.getStringExtra("token");
                    Timber.log("instagram token received");
                    PreferenceUtil.putString("instagram_token", instagramToken);
                    Map<String, String> requestParams = new HashMap<String, String>();
                    final Message message = requestHandler.obtainMessage(3);
                    AbsBusinessRequest request = new DirectRequest(AppUtil.getAppContext(), requestParams,
                            message, "https://api.instagram.com", "/v1/users/self/");
                    requestParams.put("access_token", instagramToken);
                    loadingView.show();
                    request.execute();
                }
            } else {
                Toast.makeText(this.getApplicationContext(), R.string.instagram_auth_notice, Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.login_back)
    @Override
    public void onBackPressed() {
        if (from.equals("me"))
            sendBroadcast(new Intent("com.fenvolin.youshop.action.gohome"));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        setStaticTexts();
        // Must follow setContentView so the @OnClick targets exist when they are bound.
        ButterKnife.inject(this);

        loadingView = new DefLoading(this, 0);

        uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
            }
        });
        uiHelper.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);

        // Closes any active Facebook session and clears its token, so an earlier Facebook login is
        // not reused here.
        Session session = Session.getActiveSession();
        if(session != null){
            session.closeAndClearTokenInformation();
        }
        facebookLoginButton = (LoginButton) findViewById(R.id.facebook_login);
        facebookLoginButton
                .setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {

                    @Override
                    public void onUserInfoFetched(GraphUser user) {
                        // A fetched user disables the button until the code 1 reply or error
                        // re-enables it, which blocks duplicate login requests. A null user
                        // re-enables it.
                        if (user != null) {
                            facebookLoginButton.setEnabled(false);
                            requestFacebookLogin(user);
                        } else {
                            facebookLoginButton.setEnabled(true);
                        }
                    }
                });
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // setAllCaps is available only from API level 14.
        if (Build.VERSION.SDK_INT >= 14)
            facebookLoginButton.setAllCaps(false);
    }

    @Override
    protected void setStaticTexts() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Like onPause and onResume, this passes the lifecycle event on to the Facebook helper.
        uiHelper.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
    }
}
