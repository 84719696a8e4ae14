/*
 * Places an order as a POST and parses the reply into a ResultModel whose mObj is the redirect_url
 * string taken from the top-level result object. The status code is recorded in mStatusCode, but
 * both branches read the same redirect_url, so the result object must be present whatever the
 * code. Any parse failure returns null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class PlaceOrderRequest extends AbsBusinessRequest{

    public PlaceOrderRequest(Context context, Map<String, String> params, Message msg) {
        super(context, params, msg);

    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }
    @Override
    public Object parseResponse(Object object) {
        // Starts non-null, so a reply lacking status or status_code returns an empty model.
        ResultModel resultModel = new ResultModel();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            if(jsonObject.has("status")){
                JSONObject statusObject =jsonObject.getJSONObject("status");
                if(statusObject.has("status_code")){
                    resultModel.mStatusCode= statusObject.getString("status_code");
                    // Read before the status check, so a reply with no result object throws here
                    // even on a non-zero code and the method returns null.
                    JSONObject resultObject=jsonObject.getJSONObject("result");

                    // Both branches store result.redirect_url; status_reason is not read, so
                    // mStatusCode is the only way to tell outcomes apart.
                    if(resultModel.mStatusCode.equals("0")){
                        resultModel.mObj= resultObject.getString("redirect_url");
                    }
                    else{
                        resultModel.mObj= resultObject.getString("redirect_url");
                    }
                }
            }
        } catch (Exception e) {
            // Missing result, missing redirect_url, a body that is not JSON, or a null object all
            // make the caller receive null.
            resultModel=null;
            e.printStackTrace();
        }
        return resultModel;
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    protected String[] getApiParts(){
        // The proxy server is picked by DataManager on every call.
        return new String[]{DataManager.getInstance().selectProxyServer(),"ushop_order_Add210"};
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
    public boolean isPostMethod(){
        return true;
    }


}
