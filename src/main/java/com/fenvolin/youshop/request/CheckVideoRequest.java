/*
 * Sends a video check call for an item and records only the reply's status code in a ResultModel.
 * The endpoint parts are DataManager's proxy server and "ushop_item_checkVideo".
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * 校验视频
 *
 */
public class CheckVideoRequest extends AbsBusinessRequest {


    public CheckVideoRequest(Context context, Map<String, String> params, Message msg) {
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
                "ushop_item_checkVideo"
        };
        return parts;
    }


    @Override
    public boolean isArrayResponse() {
        return false;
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
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

}
