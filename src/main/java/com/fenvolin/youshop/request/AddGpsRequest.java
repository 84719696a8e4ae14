/*
 * Reports device location data to the "ushop_device_uploadGps" API with the caller's parameters
 * and reduces the reply to a ResultModel. A status code of "0" leaves mObj unset, another code
 * stores the status_reason text, and an unparsable reply yields null. isPostMethod is not
 * overridden, so this request keeps the base class's false value.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class AddGpsRequest extends AbsBusinessRequest {

    public static String gpsInfo = "";
    public Handler handler = null;

    public AddGpsRequest(Context context, Map<String, String> param, Message message) {
        super(context, param, message);
    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    /**
     * 解析
     * result：{"status":{"status_code":"0","status_reason":"成功"}}
     */
    @Override
    public Object parseResponse(Object orgRes) {

        ResultModel resultModel = new ResultModel();
        try {
            // A null response throws on toString, and the catch returns null.
            JSONObject json = new JSONObject(orgRes.toString());

            // A reply without "status" or "status_code" returns the model without a status code or
            // message set here.
            if (json.has("status")) {
                JSONObject status = json.getJSONObject("status");
                if (status.has("status_code")) {
                    resultModel.mStatusCode = status.getString("status_code");

                    if (!resultModel.mStatusCode.equals("0")) {
                        resultModel.mObj = status.getString("status_reason");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultModel = null;
        }

        return resultModel;

    }

    @Override
    protected String getUrl() {
        // The empty URL routes buildRequest to getApiParts.
        return "";
    }

    @Override
    protected String[] getApiParts() {
        return new String[]{DataManager.getInstance().getApiPrefix(), "ushop_device_uploadGps"};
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
