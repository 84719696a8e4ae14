/*
 * Sends the code request through the server DataManager selects. It reduces the reply to its
 * status code and reason, and reports true from isPostMethod.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class SendCodeRequest extends AbsBusinessRequest {

    public SendCodeRequest(Context c, Map<String, String> bodyparams, Message response) {
        super(c, bodyparams, response);
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "ushop_udc_code"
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

                res.mStatusCode = tempJson.getString("status_code");
                res.mObj = tempJson.getString("status_reason");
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

    @Override
    public boolean isPostMethod() {
        return true;
    }
}
