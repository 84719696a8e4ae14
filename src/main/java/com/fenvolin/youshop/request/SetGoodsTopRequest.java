/*
 * Sends the set-top-item call through the server DataManager selects. The reply is reduced to its
 * status code, and the status_reason text is kept only when the call fails. Nothing from the reply
 * body is read.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class SetGoodsTopRequest extends AbsBusinessRequest {

    public SetGoodsTopRequest(Context c, Map<String, String> bodyparams, Message response) {
        super(c, bodyparams, response);
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "ushop_item_setTopItem"
        };
    }

    @Override
    protected int getRequestMode() {
        return 1;
    }

    @Override
    protected String getUrl() {
        return "";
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
                    // On code "0", mObj is left as ResultModel creates it, so a caller can only
                    // tell success from mStatusCode; only other codes attach the reason text.
                    if (res.mStatusCode.equals("0")) {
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
    public boolean isArrayResponse() {
        return false;
    }

}
