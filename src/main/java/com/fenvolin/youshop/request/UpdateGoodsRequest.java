/*
 * Builds a goods-update call whose API path is the DataManager proxy server followed by a fixed
 * item-update method name, and parses the reply into a ResultModel carrying an EditGoodModel. The
 * HTTP method is left to the base class because isPostMethod is not overridden here. The base
 * class drives the request and calls this class for the path, flags and parsing.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.EditGoodModel;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class UpdateGoodsRequest extends AbsBusinessRequest{

    public UpdateGoodsRequest(Context context, Map<String, String> params,
                    Message msg) {
        super(context, params, msg);
    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    @Override
    public Object parseResponse(Object resp) {
        // Code "0" deserializes the result object into an EditGoodModel. Any other code stores the
        // status_reason string. A reply lacking status or status_code returns the model untouched.
        ResultModel rm = new ResultModel();
        try {
            JSONObject json = new JSONObject(resp.toString());
            if(json.has("status")){
                JSONObject jsonObject = json.getJSONObject("status");
                if (jsonObject.has("status_code")) {
                    rm.mStatusCode = jsonObject.getString("status_code");
                    if (rm.mStatusCode.equals("0")) {
                        JSONObject resultJson = json.getJSONObject("result");
                        GsonBuilder gb = new GsonBuilder();
                        // Fields of EditGoodModel without @Expose are skipped and keep their
                        // defaults.
                        gb.excludeFieldsWithoutExposeAnnotation();
                        Gson gs = gb.create();
                        rm.mObj = gs.fromJson(resultJson.toString(), EditGoodModel.class);
                    } else {
                        rm.mObj = jsonObject.getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while parsing, including a missing result on success, returns null.
            rm = null;
            e.printStackTrace();
        }
        return rm;
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    protected String[] getApiParts() {
        return new String[]{
                DataManager.getInstance().selectProxyServer(),
                "ushop_item_updateItem"};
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
