/*
 * Sends the seller order search to the server DataManager selects and parses the reply into a
 * ResultModel. The base request passes the raw reply to parseResponse. On status code "0", the
 * "result" array becomes an ArrayList of OrderItem in mObj. On any other code, mObj carries the
 * status_reason string, so callers must check mStatusCode before casting mObj.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.OrderItem;
import com.fenvolin.youshop.model.ResultModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchOrderRequest extends AbsBusinessRequest {

    public SearchOrderRequest(Context c, Map<String, String> bodyparams, Message response) {
        super(c, bodyparams, response);
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "ushop_seller_order_search"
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
                        JSONArray jsonArray = resultJson.getJSONArray("result");
                        GsonBuilder builder = new GsonBuilder();
                        builder.excludeFieldsWithoutExposeAnnotation();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds OrderItem objects rather than plain maps.
                        res.mObj = builder.create().fromJson(jsonArray.toString(), new TypeToken<ArrayList<OrderItem>>(){}.getType());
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
