/*
 * Signs a seller in through Facebook via the proxy-routed seller_login_facebook API, storing
 * profile and session data much as LoginRequest does. On status "0", parseResponse records whether
 * a phone is bound, writes contact, buyer and shop fields to PreferenceUtil and session values to
 * DataManager, then returns the status. Failure codes put status_reason in mObj.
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

public class LoginWithFBRequest extends AbsBusinessRequest {
    
	public LoginWithFBRequest(Context context, Map<String, String> params, Message msg) {
		super(context, params, msg);
	}
	
	@Override
	protected String getUrl() {
		// The login URL and the API parts both name the Facebook login path.
		return String.format("%s/seller/login/facebook", Constants.loginUshopUrl);
	}

	@Override
	protected String[] getApiParts() {
		return new String[]{DataManager.getInstance().selectProxyServer(), "seller_login_facebook"};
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
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isJsonParam() {
        // Sends JSON parameters without encryption, as LoginRequest does.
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
        				// bindTel defaults to 0, so only an explicit 1 sets the bound-phone flag;
        				// 0, 2 or a missing key all give false.
        				int n = resultJson.optInt("bindTel", 0);
        				PreferenceUtil.putString("sp_key_login_phone_num", resultJson.optString("telephone"));
        				PreferenceUtil.putString("sp_key_login_country_code", resultJson.optString("country_code"));
        				PreferenceUtil.putString("sp_key_login_country", resultJson.optString("country"));
        				DataManager.getInstance().setBindTel(n==1);
        				// The currency symbol is set before the preference writes and falls back
        				// to $ when absent.
        				DataManager.getInstance().setCurrencySymbol(resultJson.optString("currency", "$"));
        				PreferenceUtil.putInt("sp_key_has_offline_info", resultJson.optInt("has_offline_info", -1));
        				PreferenceUtil.putInt("sp_key_has_online_info", resultJson.optInt("has_online_info", -1));
        				PreferenceUtil.putString("sp_key_shop_payment_info", resultJson.optString("offline_pay_info", ""));
        				PreferenceUtil.putString("sp_key_buyer_icon_url", resultJson.optString("avatar", ""));
                		PreferenceUtil.putString("sp_key_buyer_name", resultJson.optString("user_name", ""));
                		PreferenceUtil.putInt("sp_key_cart_number", resultJson.optInt("cart_num", 0));
                		PreferenceUtil.putString("sp_key_buyer_id", resultJson.optString("buyer_id",""));
                		
        				// When shopinfo exists, its fields and raw JSON are saved. Unlike
        				// LoginRequest, no sp_key_shop_img value is written here, and a missing
        				// shopinfo leaves earlier shop keys as they were.
        				JSONObject shopinfoJson = resultJson.optJSONObject("shopinfo");
        				if (shopinfoJson != null) {
        					PreferenceUtil.putString("sp_key_shop_name",
        					        shopinfoJson.optString("shop_name"));
        					PreferenceUtil.putString("sp_key_shop_logo",
        					        shopinfoJson.optString("logo"));
        					PreferenceUtil.putString("sp_key_shop_url",
        					        shopinfoJson.optString("shopURL"));
        					PreferenceUtil.putString("sp_key_payout_way",
                                    shopinfoJson.optString("payout_way"));
        					PreferenceUtil.putString("sp_key_shop_info",
        					        shopinfoJson.toString());
        				}
        				
        				//account info
        				DataManager.getInstance().saveGuid(resultJson.optString("guid"));
        				// Every account value uses optString, so missing keys become empty strings
        				// instead of aborting the parse. A reply without guid or wduss still
        				// yields status "0".
        				DataManager.getInstance().setDeviceId(resultJson.optString("device_id"));
        				DataManager.getInstance().setUserId(resultJson.optString("user_id_raw"));
        				DataManager.getInstance().setWduss(resultJson.optString("wduss"));
        				DataManager.getInstance().setUss(resultJson.optString("uss"));
        				DataManager.getInstance().setEncryptedUserId(resultJson.optString("user_id_encrypted"));
        				DataManager.getInstance().setEncryptedDeviceId(resultJson.optString("device_id_encrypted"));
        				DataManager.getInstance().setUserTrueName(resultJson.optString("user_true_name"));
        				DataManager.getInstance().setHasShop(resultJson.optString("shop"));
        				DataManager.getInstance().setHasPaypal(resultJson.optString("paypal"));
        			}else{
        				// Failure codes skip every write and return the reason text in mObj.
        				result.mObj = statusJson.getString("status_reason");
        			}
        		}
        	}
        } catch (Exception e) {
            e.printStackTrace();
            // null comes from bad JSON, a success reply without result, or a failure code lacking
            // status_reason.
            result = null;
        }
        return result;
    }
}
