/*
 * Builds a buyer-update call: the API path is the proxy server picked by DataManager followed by a
 * fixed method name, sent as POST, and the JSON reply is turned into a ResultModel. The base class
 * runs the request and calls back into this class for the endpoint parts, request flags and
 * parsing. The reply is expected as one JSON object, not an array.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Buyer;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class UpdateBuyerRequest  extends AbsBusinessRequest{

    public UpdateBuyerRequest(Context context, Map<String, String> params,
                              Message msg) {
        super(context, params, msg);
    }
    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    @Override
    public Object parseResponse(Object resp) {
        // Status code "0" means success and maps the result object to a Buyer; any other code puts
        // the server's status_reason text in mObj. If the status or status_code key is missing,
        // the model is returned as ResultModel left it.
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
                        // Only fields marked @Expose in Buyer are filled from the result.
                        gb.excludeFieldsWithoutExposeAnnotation();
                        Gson gs = gb.create();
                        rm.mObj = gs.fromJson(resultJson.toString(), Buyer.class);
                    } else {
                        rm.mObj = jsonObject.getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON, or a success reply without a result object, gives null rather than a
            // partly filled model.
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
                "ushop_buyer_UpdateBuyer"};
    }

    @Override
    public boolean isArrayResponse() {
        return false;
    }
    @Override
    protected int getRequestMode() {
        return 1;
    }
    @Override
    public boolean isPostMethod() {
        return true;
    }
}
