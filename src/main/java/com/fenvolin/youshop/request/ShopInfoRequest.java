/*
 * Fetches shop information through the server DataManager selects and reports true from
 * isPostMethod. On status code "0", parseResponse maps the top-level "data" object into one
 * ShoInfoNewModel stored in mObj. This differs from the list-returning search requests, which read
 * "result". On any other code, mObj holds the status_reason text.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShoInfoNewModel;

import java.util.Map;

import org.json.JSONObject;

public class ShopInfoRequest extends AbsBusinessRequest {

    public ShopInfoRequest(Context c, Map<String, String> bodyparams, Message response) {
        super(c, bodyparams, response);
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "ushop_shop_getInfoNew"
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
                        // Despite its name, this variable holds a single JSONObject; its text is
                        // handed to Gson as one object, not a list.
                        JSONObject jsonArray = resultJson.getJSONObject("data");
                        GsonBuilder builder = new GsonBuilder();
                        builder.excludeFieldsWithoutExposeAnnotation();
                        res.mObj = builder.create().fromJson(jsonArray.toString(), ShoInfoNewModel.class);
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
    public boolean isPostMethod() {
        return true;
    }
}
