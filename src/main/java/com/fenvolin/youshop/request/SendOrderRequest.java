/*
 * Sends the order deliver call through the server DataManager selects. parseResponse keeps the
 * status code, and on success stores the top-level "result" as an Integer in mObj. On any other
 * code, mObj holds the status_reason text instead.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class SendOrderRequest extends AbsBusinessRequest {

    public SendOrderRequest(Context c, Map<String, String> bodyparams, Message response) {
        super(c, bodyparams, response);
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "ushop_order_deliver"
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
                    if (res.mStatusCode.equals("0")) {
                        // getInt accepts a JSON number or a numeric string; a missing or
                        // non-numeric "result" throws, so the whole parse returns null.
                        res.mObj = resultJson.getInt("result");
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
