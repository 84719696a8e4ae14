/*
 * Fetches the "ushop_report_get30UV" report from the proxy server picked by DataManager and wraps
 * the reply in a ResultModel. A status code of "0" makes Gson map the "result" array into a list
 * of OrderRic. Other codes store the server's reason text.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.OrderRic;
import com.fenvolin.youshop.model.ResultModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get30SellUVRequest extends AbsBusinessRequest {

    public Get30SellUVRequest(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    protected String[] getApiParts() {
        return new String[]{DataManager.getInstance().selectProxyServer(), "ushop_report_get30UV"};
    }

    @Override
    public Object parseResponse(Object json) {
        ResultModel rm = new ResultModel();
        try {
            JSONObject object = new JSONObject(json.toString());
            if (object.has("status")) {
                JSONObject subObj = object.getJSONObject("status");
                if (subObj.has("status_code")) {
                    rm.mStatusCode = subObj.getString("status_code");
                    // A success reply must carry a "result" array, or getJSONArray throws and null
                    // is returned.
                    if (rm.mStatusCode.equals("0")) {
                        JSONArray array = object.getJSONArray("result");
                        GsonBuilder builder = new GsonBuilder();
                        // Only fields marked @Expose on OrderRic are read from the JSON.
                        builder.excludeFieldsWithoutExposeAnnotation();
                        Gson gson = builder.create();
                        // The anonymous TypeToken keeps the list's element type, so Gson creates
                        // OrderRic objects.
                        Type type = new TypeToken<ArrayList<OrderRic>>() {
                        }.getType();
                        rm.mObj = (ArrayList<OrderRic>) gson.fromJson(array.toString(), type);
                    } else {
                        // A non-zero code with no "status_reason" throws, so null is returned.
                        rm.mObj = subObj.getString("status_reason");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rm = null;
        }
        return rm;
    }
}
