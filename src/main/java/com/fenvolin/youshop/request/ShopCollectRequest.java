/*
 * Sends the shop-collect call through the server DataManager selects and reports true from
 * isEncrypted, like the cancel request. parseResponse records the status code and adds
 * status_reason only when the code is not "0". No data from a successful reply's body is kept.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class ShopCollectRequest extends AbsBusinessRequest {

    public ShopCollectRequest(Context c, Map<String, String> bodyparams, Message response) {
        super(c, bodyparams, response);
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "ushop_collect_collectshop"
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
                    // A success sets only mStatusCode; callers must not expect mObj to hold
                    // anything then, while a failure puts the reason string there.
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
