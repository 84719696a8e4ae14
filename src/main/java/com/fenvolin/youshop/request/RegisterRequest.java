/*
 * Registers an account and, on success, saves the returned profile and session values on the
 * device. parseResponse writes profile fields to PreferenceUtil first and then hands guid, device
 * and user ids, wduss, uss and currency to DataManager. On a non-zero status_code only
 * status.status_reason goes into mObj; on success mObj is not assigned. isEncrypted returns false
 * and isJsonParam returns true.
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

public class RegisterRequest extends AbsBusinessRequest {

    public RegisterRequest(Context context, Map<String, String> params, Message msg) {
        super(context, params, msg);

    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }
    @Override
    public Object parseResponse(Object object) {
        // Starts non-null, so a reply lacking status or status_code returns an empty model and
        // nothing is saved.
        ResultModel resultModel = new ResultModel();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            if(jsonObject.has("status")){
                JSONObject statusObject =jsonObject.getJSONObject("status");
                if(statusObject.has("status_code")){
                    resultModel.mStatusCode= statusObject.getString("status_code");
                    if(resultModel.mStatusCode.equals("0")){
                        JSONObject resultObject=jsonObject.getJSONObject("result");
                        // optString with no default gives an empty string for a missing key, so
                        // absent telephone, country_code or country are saved as empty strings.
                        PreferenceUtil.putString("sp_key_login_phone_num",resultObject.optString("telephone"));
                        PreferenceUtil.putString("sp_key_login_country_code",resultObject.optString("country_code"));
                        PreferenceUtil.putString("sp_key_login_country",resultObject.optString("country"));
                        // Missing has_offline_info or has_online_info is saved as -1, which stays
                        // apart from 0 and 1 values.
                        PreferenceUtil.putInt("sp_key_has_offline_info",resultObject.optInt("has_offline_info",-1));
                        PreferenceUtil.putInt("sp_key_has_online_info",resultObject.optInt("has_online_info",-1));
                        PreferenceUtil.putString("sp_key_shop_payment_info", resultObject.optString("offline_pay_info",""));
                        PreferenceUtil.putString("sp_key_buyer_icon_url", resultObject.optString("avatar",""));
                        PreferenceUtil.putString("sp_key_buyer_name", resultObject.optString("user_name",""));
                        // Missing cart_num is saved as 0; buyer_id, avatar and user_name default
                        // to empty strings.
                        PreferenceUtil.putInt("sp_key_cart_number", resultObject.optInt("cart_num",0));
                        PreferenceUtil.putString("sp_key_buyer_id", resultObject.optString("buyer_id",""));
                        // If shopinfo is absent or not an object, the shop keys below are left
                        // with their earlier stored values.
                        JSONObject shopInfo=resultObject.optJSONObject("shopinfo");
                        if(shopInfo!=null){
                            PreferenceUtil.putString("sp_key_shop_name", shopInfo.optString("shop_name"));
                            PreferenceUtil.putString("sp_key_shop_logo", shopInfo.optString("logo"));
                            PreferenceUtil.putString("sp_key_shop_url", shopInfo.optString("shopURL"));
                            PreferenceUtil.putString("sp_key_payout_way", shopInfo.optString("payout_way"));
                            // Keeps the full shopinfo object as JSON text in addition to the four
                            // fields taken from it.
                            PreferenceUtil.putString("sp_key_shop_info", shopInfo.toString());
                        }

                        // getString makes each of these keys required: if guid, device_id,
                        // user_id_raw, wduss, uss, user_id_encrypted or device_id_encrypted is
                        // missing, an exception is thrown, the method returns null, and all writes
                        // before that point stay saved.
                        DataManager.getInstance().saveGuid(resultObject.getString("guid"));
                        DataManager.getInstance().setWeidianDevice(resultObject.getString("device_id"));
                        DataManager.getInstance().setWeidianUser(resultObject.getString("user_id_raw"));
                        DataManager.getInstance().setWduss(resultObject.getString("wduss"));
                        DataManager.getInstance().setUss(resultObject.getString("uss"));
                        // currency is optional here and defaults to "$" when missing.
                        DataManager.getInstance().setCurrencySymbol(resultObject.optString("currency","$"));

                        // Because these two run last, a missing encrypted id still leaves every
                        // earlier preference and DataManager value already stored.
                        DataManager.getInstance().setOldWeidianUser(resultObject.getString("user_id_encrypted"));
                        DataManager.getInstance().setOldWeidianDevice(resultObject.getString("device_id_encrypted"));
                    }
                    else{
                        // On failure only the reason is kept; no preferences or DataManager values
                        // are written.
                        resultModel.mObj=statusObject
                                .getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            // A body that is not JSON, a missing result object, any missing required key, or a
            // null object all return null.
            resultModel=null;
            e.printStackTrace();
        }
        return resultModel;
    }

    @Override
    protected String getUrl() {
        // Joins Constants.loginUshopUrl with "/seller/regist"; for a base of X the URL is
        // X/seller/regist.
        return String.format("%s/seller/regist", Constants.loginUshopUrl);
    }

    @Override
    protected String[] getApiParts(){
        // The proxy server is picked by DataManager on each call; the API name here is
        // seller_regist.
        return new String[]{DataManager.getInstance().selectProxyServer(),"seller_regist"};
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
        return true;
    }

}
