/*
 * Fetches cart information and maps a successful reply into a CartInfoModel held inside a
 * ResultModel. The endpoint parts are DataManager's proxy server and "ushop_cart_GetCartInfo", and
 * isPostMethod answers true. parseResponse reads "status" first. On code "0" it deserializes the
 * "result" object with Gson; on any other code it keeps status_reason.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.CartInfoModel;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class CartRequest extends AbsBusinessRequest {


    public CartRequest(Context context, Map<String, String> params, Message msg) {
        super(context, params, msg);
    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    @Override
    protected int getRequestMode() {
        return 1;
    }

    @Override
    protected String getUrl() {
        return  "" ;
    }

    @Override
    protected String[] getApiParts() {
        String[] parts = new String[]{
                DataManager.getInstance().selectProxyServer(),
                "ushop_cart_GetCartInfo"
        };
        return parts;
    }

    @Override
    public boolean isArrayResponse() {
        return false;
    }

    @Override
    public boolean isPostMethod() {
        return true;
    }
    @Override
    public Object parseResponse(Object obj) {
        ResultModel model = new ResultModel();
        try {
            JSONObject sourceResult = new JSONObject(obj.toString());
            if (sourceResult.has("status")) {
                JSONObject statusResult = sourceResult.getJSONObject("status");
                if (statusResult.has("status_code")) {
                    String statusCode = statusResult.getString("status_code");
                    model.mStatusCode = statusCode;
                    if (model.mStatusCode.equals("0")) {//成功
                        // getJSONObject requires "result" to be an object. A missing, string or
                        // array "result" throws and the method returns null.
                        JSONObject resultObj = sourceResult.getJSONObject("result");
                        final GsonBuilder builder = new GsonBuilder();
                        // Only CartInfoModel fields marked with @Expose are filled from the JSON;
                        // the rest keep their defaults.
                        builder.excludeFieldsWithoutExposeAnnotation();
                        model.mObj = builder.create().fromJson(resultObj.toString(), CartInfoModel.class);
                    } else {
                        String statusReason = statusResult.getString("status_reason");
                        model.mObj = statusReason;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }
}
