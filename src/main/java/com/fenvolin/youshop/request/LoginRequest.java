/*
 * Signs a seller in through the proxy-routed seller_login API and, on success, stores the returned
 * profile and session for the rest of the app. parseResponse writes buyer, contact and shop fields
 * to PreferenceUtil, then session identifiers, flags and the currency symbol to DataManager. It
 * returns a ResultModel holding only the status code, or status_reason on failure. These writes
 * happen during parsing, before the result is returned.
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

public class LoginRequest extends AbsBusinessRequest {
    
	public LoginRequest(Context context, Map<String, String> params, Message msg) {
		super(context, params, msg);
	}

	@Override
	protected String getUrl() {
		// Both a full login URL and API parts are supplied. The request sends JSON parameters
		// unencrypted.
		return String.format("%s/seller/login", Constants.loginUshopUrl);
	}

	@Override
	protected String[] getApiParts() {
		return new String[]{DataManager.getInstance().selectProxyServer(), "seller_login"};
	}

	@Override
	public void onError(ResponseError error) {
		super.onError(error);
	}

	@Override
	public boolean isArrayResponse() {
		return false;
	}

    @Override
    protected int getRequestMode() {
        return 1;
    }
    
	@Override
    public boolean isJsonParam() {
        return true;
    }
    
    @Override
    public Object parseResponse(Object response) {
        ResultModel result = new ResultModel();
        try {
        	JSONObject json = new JSONObject(response.toString());
        	if(json.has("status")){
        		JSONObject statusJson = json.getJSONObject("status");
        		if(statusJson.has("status_code")){
        			result.mStatusCode = statusJson.getString("status_code");
        			if(result.mStatusCode.equals("0")){
        				JSONObject resultJson = json.getJSONObject("result");
        				// Preference writes use defaults for absent keys: empty strings for text,
        				// -1 for the two info flags and 0 for the cart count.
        				PreferenceUtil.putString("sp_key_login_phone_num", resultJson.optString("telephone"));
        				PreferenceUtil.putString("sp_key_login_country_code", resultJson.optString("country_code"));
        				PreferenceUtil.putString("sp_key_login_country", resultJson.optString("country"));
        				PreferenceUtil.putInt("sp_key_has_offline_info", resultJson.optInt("has_offline_info", -1));
        				PreferenceUtil.putInt("sp_key_has_online_info", resultJson.optInt("has_online_info", -1));
        				PreferenceUtil.putString("sp_key_shop_payment_info", resultJson.optString("offline_pay_info", ""));
        				PreferenceUtil.putString("sp_key_buyer_icon_url", resultJson.optString("avatar", ""));
                		PreferenceUtil.putString("sp_key_buyer_name", resultJson.optString("user_name", ""));
                		PreferenceUtil.putInt("sp_key_cart_number", resultJson.optInt("cart_num", 0));
                		PreferenceUtil.putString("sp_key_buyer_id", resultJson.optString("buyer_id",""));
                		
        				// shopinfo is optional. When it is absent, the stored shop keys keep their
        				// earlier values; when present, sp_key_shop_info also gets its raw JSON.
        				JSONObject shopinfoJson = resultJson.optJSONObject("shopinfo");
        				if (shopinfoJson != null) {
        					PreferenceUtil.putString("sp_key_shop_name",
        					        shopinfoJson.optString("shop_name"));
        					PreferenceUtil.putString("sp_key_shop_logo",
        					        shopinfoJson.optString("logo"));
        					PreferenceUtil.putString("sp_key_shop_url",
        					        shopinfoJson.optString("shopURL"));
        					PreferenceUtil.putString("sp_key_shop_img",
        					        shopinfoJson.optString("shopImg"));
        					PreferenceUtil.putString("sp_key_payout_way",
                                    shopinfoJson.optString("payout_way"));
        					PreferenceUtil.putString("sp_key_shop_info",
        					        shopinfoJson.toString());
        				}
        				
        				//account info
        				DataManager.getInstance().saveGuid(resultJson.getString("guid"));
        				// These reads use getString, so each key is required. A missing one throws
        				// and the result becomes null, yet the preferences and any DataManager
        				// values set before it stay written.
        				DataManager.getInstance().setDeviceId(resultJson.getString("device_id"));
        				DataManager.getInstance().setUserId(resultJson.getString("user_id_raw"));
        				DataManager.getInstance().setWduss(resultJson.getString("wduss"));
        				DataManager.getInstance().setUss(resultJson.getString("uss"));
        				// currency is the one optional account key in this block, falling back to
        				// $.
        				DataManager.getInstance().setCurrencySymbol(resultJson.optString("currency", "$"));
        				DataManager.getInstance().setEncryptedUserId(resultJson.getString("user_id_encrypted"));
        				DataManager.getInstance().setEncryptedDeviceId(resultJson.getString("device_id_encrypted"));
        				DataManager.getInstance().setUserTrueName(resultJson.getString("user_true_name"));
        				DataManager.getInstance().setHasShop(resultJson.getString("shop"));
        				DataManager.getInstance().setHasPaypal(resultJson.getString("paypal"));
        			}else{
        				// On a non-zero code nothing is stored, and mObj carries the server's
        				// reason text.
        				result.mObj = statusJson.getString("status_reason");
        			}
        		}
        	}
        } catch (Exception e) {
            e.printStackTrace();
            // null also covers a success reply without a result object.
            result = null;
        }
        return result;
    }

	@Override
	public boolean isEncrypted() {
		return false;
	}
}
