/*
 * Fetches the seller's social sharing settings and writes them into shared preferences rather than
 * into the returned model. On status_code "0", parseResponse walks five optional sections of
 * "result" ("bind", "account", "switch", "comment", "auth_url"). It stores each facebook or
 * twitter entry under its own preference key. On success mObj is left unset, so callers read the
 * values back through PreferenceUtil. Other codes give status_reason in mObj, and any failure
 * returns null. getUrl builds its address from Constants.loginUshopUrl.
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

public class GetShareConfigRequest extends AbsBusinessRequest {

    public GetShareConfigRequest(Context ctx, Map<String, String> params, Message handle) {
        super(ctx, params, handle);
    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    @Override
    public Object parseResponse(Object data) {
        ResultModel model = null;
        try {
            model = new ResultModel();
            JSONObject statusJSONObj = new JSONObject(data.toString());
            if (statusJSONObj.has("status")) {
                statusJSONObj = statusJSONObj.getJSONObject("status");
                if (statusJSONObj.has("status_code")) {
                    String code = statusJSONObj.getString("status_code");
                    model.mStatusCode = code;
                    // The response is successful
                    if (code.equals("0")) {
                        // Reparsed because statusJSONObj now holds only the status object. A
                        // missing "result" object throws here, before any preference is written.
                        JSONObject resultObj = new JSONObject(data.toString())
                                .getJSONObject("result");

                        // Each key is written only when present in the reply. An absent section or
                        // platform makes this method write nothing for that key, so a value stored
                        // by an earlier call is not cleared.
                        if (resultObj.has("bind")) {
                            JSONObject bindObj = resultObj.getJSONObject("bind");
                            if (bindObj.has("facebook")) {
                                // getInt accepts numbers and numeric strings. A non-numeric value
                                // throws and the method returns null, but writes already done in
                                // this pass stay in place.
                                PreferenceUtil.putInt("sp_key_facebook_like_state", bindObj.getInt("facebook"));
                            }
                            if (bindObj.has("twitter")) {
                                PreferenceUtil.putInt("sp_key_twitter_like_state", bindObj.getInt("twitter"));
                            }
                        }

                        if (resultObj.has("account")) {
                            JSONObject accountObj = resultObj.getJSONObject("account");
                            if (accountObj.has("facebook")) {
                                // Each platform entry under "account" must itself be an object; a
                                // plain value throws and ends the parse with null.
                                JSONObject authObj = accountObj.getJSONObject("facebook");
                                if (authObj.has("user_name")) {
                                    PreferenceUtil.putString("sp_key_facebook_user_name", authObj.getString("user_name"));
                                }
                            }
                            if (accountObj.has("twitter")) {
                                JSONObject authObj = accountObj.getJSONObject("twitter");
                                if (authObj.has("user_name")) {
                                    PreferenceUtil.putString("sp_key_twitter_user_name", authObj.getString("user_name"));
                                }
                            }
                        }

                        if (resultObj.has("switch")) {
                            JSONObject switchObj = resultObj.getJSONObject("switch");
                            if (switchObj.has("facebook")) {
                                PreferenceUtil.putInt("sp_key_facebook_like_switch_state", switchObj.getInt("facebook"));
                            }
                            if (switchObj.has("twitter")) {
                                PreferenceUtil.putInt("sp_key_twitter_follow_switch_state", switchObj.getInt("twitter"));
                            }
                        }

                        if (resultObj.has("comment")) {
                            // Only the facebook flag is read from "comment"; a twitter entry there
                            // is ignored.
                            JSONObject switchObj = resultObj.getJSONObject("comment");
                            if (switchObj.has("facebook")) {
                                PreferenceUtil.putInt("sp_key_facebook_comments_switch_state", switchObj.getInt("facebook"));
                            }
                        }

                        if (resultObj.has("auth_url")) {
                            // The OAuth URLs are stored as strings exactly as received, one
                            // preference per platform.
                            JSONObject authObj = resultObj.getJSONObject("auth_url");
                            if (authObj.has("facebook")) {
                                PreferenceUtil.putString("sp_key_facebook_oauth_url", authObj.getString("facebook"));
                            }
                            if (authObj.has("twitter")) {
                                PreferenceUtil.putString("sp_key_twitter_oauth_url", authObj.getString("twitter"));
                            }
                        }
                    } else {
                        // Read from the status object, not the top level; a missing status_reason
                        // throws and yields null.
                        String status_reason = statusJSONObj.getString("status_reason");
                        model.mObj = status_reason;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    @Override
    protected String getUrl() {
        // Appends the fixed path "/seller/share" to the base held in Constants.loginUshopUrl.
        return String.format("%s/seller/share", Constants.loginUshopUrl);
    }

    @Override
    protected String[] getApiParts()
    {
        return new String[]{ DataManager.getInstance().selectProxyServer(), "seller_share" };
    }

    @Override
    public boolean isEncrypted() {
        return false;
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
}
