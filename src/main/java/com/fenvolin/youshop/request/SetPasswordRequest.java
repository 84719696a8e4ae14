/*
 * Sends the seller password call and handles a success by storing the returned login profile.
 * getUrl builds a full address under Constants.loginUshopUrl, while the other requests return an
 * empty string. On status code "0", parseResponse writes profile, shop and session fields into
 * PreferenceUtil and DataManager and puts nothing in mObj. On any other code, mObj carries
 * status_reason. isJsonParam reports true and isEncrypted reports false, unlike the defaults the
 * other requests keep.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.Map;

import org.json.JSONObject;

public class SetPasswordRequest extends AbsBusinessRequest {

    public SetPasswordRequest(Context c, Map<String, String> bodyparams, Message response) {
        super(c, bodyparams, response);
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "seller_password"
        };
    }

    @Override
    protected int getRequestMode() {
        return 1;
    }

    @Override
    protected String getUrl() {
        // Appends the fixed path "/seller/password" to Constants.loginUshopUrl; the base value is
        // used exactly as stored.
        return String.format("%s/seller/password", Constants.loginUshopUrl);
    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    @Override
    public Object parseResponse(Object result) {
        ResultModel res = new ResultModel();
        try {
            JSONObject resultJson = new JSONObject(result.toString());

            if (resultJson.has("status")) {
                JSONObject tempJson = resultJson.getJSONObject("status");

                if (tempJson.has("status_code")) {
                    res.mStatusCode = tempJson.getString("status_code");

                    // Success leaves mObj unset; callers read the stored preferences and
                    // DataManager values instead.
                    if (res.mStatusCode.equals("0")) {
                        JSONObject dataJson = resultJson.getJSONObject("result");

                        // optString turns a missing key into an empty string. The has_offline_info
                        // and has_online_info flags default to -1 rather than 0 when absent, while
                        // cart_num defaults to 0.
                        PreferenceUtil.putString("sp_key_login_phone_num", dataJson.optString("telephone"));
                        PreferenceUtil.putString("sp_key_login_country_code", dataJson.optString("country_code"));
                        PreferenceUtil.putString("sp_key_login_country", dataJson.optString("country"));
                        PreferenceUtil.putInt("sp_key_has_offline_info", dataJson.optInt("has_offline_info", -1));
                        PreferenceUtil.putInt("sp_key_has_online_info", dataJson.optInt("has_online_info", -1));
                        PreferenceUtil.putString("sp_key_shop_payment_info", dataJson.optString("offline_pay_info", ""));
                        PreferenceUtil.putString("sp_key_buyer_icon_url", dataJson.optString("avatar", ""));
                        PreferenceUtil.putString("sp_key_buyer_name", dataJson.optString("user_name", ""));
                        PreferenceUtil.putInt("sp_key_cart_number", dataJson.optInt("cart_num", 0));
                        PreferenceUtil.putString("sp_key_buyer_id", dataJson.optString("buyer_id", ""));

                        // shopinfo is optional: when it is absent, none of the shop keys are
                        // written, and any values stored by an earlier call stay in place.
                        JSONObject obj = dataJson.optJSONObject("shopinfo");
                        if (obj != null) {
                            PreferenceUtil.putString("sp_key_shop_name", obj.optString("shop_name"));
                            PreferenceUtil.putString("sp_key_shop_logo", obj.optString("logo"));
                            PreferenceUtil.putString("sp_key_shop_url", obj.optString("shopURL"));
                            PreferenceUtil.putString("sp_key_shop_img", obj.optString("shopImg"));
                            PreferenceUtil.putString("sp_key_payout_way", obj.optString("payout_way"));

                            // Besides the single fields above, the whole shopinfo object is stored
                            // as one JSON string.
                            PreferenceUtil.putString("sp_key_shop_info", obj.toString());
                        }

                        // These fields use getString and are required. If any one is missing, the
                        // catch returns null, and everything written before it, including the
                        // preferences above, stays stored. The one exception is currency, which
                        // falls back to "$".
                        DataManager.getInstance().saveGuid(dataJson.getString("guid"));
                        DataManager.getInstance().setWeidianDevice(dataJson.getString("device_id"));
                        DataManager.getInstance().setWeidianUser(dataJson.getString("user_id_raw"));
                        DataManager.getInstance().setWduss(dataJson.getString("wduss"));
                        DataManager.getInstance().setUss(dataJson.getString("uss"));
                        DataManager.getInstance().setCurrencySymbol(dataJson.optString("currency", "$"));
                        DataManager.getInstance().setOldWeidianUser(dataJson.getString("user_id_encrypted"));
                        DataManager.getInstance().setOldWeidianDevice(dataJson.getString("device_id_encrypted"));
                        DataManager.getInstance().setWeidianUserName(dataJson.getString("user_true_name"));
                        DataManager.getInstance().setHasShop(dataJson.getString("shop"));
                        DataManager.getInstance().setHasPaypal(dataJson.getString("paypal"));
                    } else {
                        res.mObj = tempJson.getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    @Override
    public boolean isJsonParam() {
        return true;
    }

    @Override
    public boolean isArrayResponse() {
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }
}
