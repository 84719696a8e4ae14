/*
 * Requests shipment tracking details from the proxy server and maps them into one ShipTrack.
 * parseResponse first checks status.status_code as a string. On "0" it sends the top-level
 * "result" object through Gson; any other code places status_reason in mObj. A reply without
 * "status" or "status_code" returns a model with neither field set, and any exception returns
 * null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShipTrack;

import java.util.Map;

import org.json.JSONObject;

public class GetShipTrackingRequest extends AbsBusinessRequest {

    public GetShipTrackingRequest(Context ctx,
                                  Map<String, String> params, Message handle) {
        super(ctx, params, handle);
    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    @Override
    public Object parseResponse(Object data) {
        ResultModel model = null;
        try {
            model = new ResultModel();
            JSONObject statusJSONObj = new JSONObject(data.toString());
            if (statusJSONObj.has("status")) {
                statusJSONObj = statusJSONObj.getJSONObject("status");
                if (statusJSONObj.has("status_code")) {
                    String code = statusJSONObj.getString("status_code");
                    model.mStatusCode = code;
                    // The response is successful
                    if (code.equals("0")) {
                        // The raw reply is parsed a second time because statusJSONObj was
                        // reassigned to the nested status object and no longer reaches "result".
                        JSONObject goodsJSONObj = new JSONObject(data.toString())
                                .getJSONObject("result");
                        GsonBuilder gsonb = new GsonBuilder();
                        // With this setting Gson fills only ShipTrack fields annotated with
                        // Expose; unannotated fields keep their default values.
                        gsonb.excludeFieldsWithoutExposeAnnotation();

                        // A new Gson instance is built on every call and not kept between
                        // responses.
                        model.mObj = gsonb
                                .create()
                                .fromJson(goodsJSONObj.toString(), ShipTrack.class);
                    } else {
                        String status_reason = statusJSONObj.getString("status_reason");
                        model.mObj = status_reason;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    protected String[] getApiParts()
    {
        return new String[]{DataManager.getInstance().selectProxyServer(), "ushop_report_track"};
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
