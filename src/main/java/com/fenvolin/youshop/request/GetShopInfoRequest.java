/*
 * Fetches the shop's profile from the proxy server, maps it to ShopInfo and also saves its payout
 * way into preferences. On status_code "0" the top-level "result" object goes through Gson, the
 * payout way is written under "sp_key_payout_way", and the ShopInfo becomes mObj. Other codes give
 * status_reason instead, and any exception returns null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.Map;

import org.json.JSONObject;

public class GetShopInfoRequest extends AbsBusinessRequest {

    public GetShopInfoRequest(Context ctx,
                              Map<String, String> params, Message handle) {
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
            JSONObject shopJSONObj = new JSONObject(data.toString());
            if (shopJSONObj.has("status")) {
                shopJSONObj = shopJSONObj.getJSONObject("status");
                if (shopJSONObj.has("status_code")) {
                    String code = shopJSONObj.getString("status_code");
                    model.mStatusCode = code;
                    // The response is successful
                    if (code.equals("0")) {
                        // Re-read from the raw text because shopJSONObj now refers to the status
                        // object rather than the whole reply.
                        JSONObject infoJSONObj = new JSONObject(data.toString())
                                .getJSONObject("result");
                        GsonBuilder gsonb = new GsonBuilder();
                        gsonb.excludeFieldsWithoutExposeAnnotation();

                        ShopInfo shopInfo = gsonb.create().fromJson(infoJSONObj.toString(), ShopInfo.class);

                        // The preference is written before mObj is set, so if this step throws,
                        // the method returns null and mObj is never assigned. It runs only on
                        // success, so error replies leave the stored value unchanged.
                        PreferenceUtil.putString("sp_key_payout_way", shopInfo.getPayout_way());

                        model.mObj = shopInfo;
                    } else {
                        String status_reason = shopJSONObj.getString("status_reason");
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
        return "";
    }

    @Override
    protected String[] getApiParts()
    {
        return new String[]{ DataManager.getInstance().selectProxyServer(), "ushop_shop_getInfo" };
    }

    @Override
    public boolean isArrayResponse() {
        return false;
    }

    @Override
    protected int getRequestMode() {
        return 1;
    }

}
