/*
 * Sends the item search call to the server DataManager selects and turns the JSON reply into a
 * ResultModel. The base request runs the call and passes the raw reply to parseResponse. That
 * method reads the "status" object first. When status_code is "0", it converts the top-level
 * "result" array into an ArrayList of Goods stored in mObj. Any other code stores the server's
 * status_reason text in mObj.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.model.ResultModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchGoodsRequest extends AbsBusinessRequest {

    public SearchGoodsRequest(Context c, Map<String, String> bodyparams, Message response) {
        super(c, bodyparams, response);
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "ushop_item_search"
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
                    // Codes are compared as text, so the number 0 read through getString still
                    // matches "0".
                    if (res.mStatusCode.equals("0")) {
                        JSONArray jsonArray = resultJson.getJSONArray("result");
                        GsonBuilder builder = new GsonBuilder();
                        builder.excludeFieldsWithoutExposeAnnotation();
                        res.mObj = builder.create().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Goods>>(){}.getType());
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
