/*
 * Sends the cancel-shop-collect call through the server DataManager selects and reduces the reply
 * to a status. The request reports true from isEncrypted. parseResponse keeps the status code, and
 * on failure it also keeps the status_reason text; a successful reply's body is ignored.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class ShopCancelCollectRequest extends AbsBusinessRequest {

    public ShopCancelCollectRequest(Context c, Map<String, String> bodyparams, Message response) {
        super(c, bodyparams, response);
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "ushop_collect_cancelshop"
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
                    // On code "0", only mStatusCode is set and mObj stays at its initial value;
                    // any other code stores the reason string in mObj.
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

    @Override
    public boolean isEncrypted() {
        return true;
    }

}
