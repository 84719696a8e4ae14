/*
 * Sends an express-delivery change as a POST and parses the JSON reply into a ResultModel. Only a
 * failure carries data: a status_code other than "0" puts status.status_reason in mObj. A success
 * records the code and assigns nothing to mObj. Input that cannot be parsed makes parseResponse
 * return null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class ModifyExpressRequest extends AbsBusinessRequest{

    public ModifyExpressRequest(Context context, Map<String, String> params, Message msg) {
        super(context, params, msg);

    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }
    @Override
    public Object parseResponse(Object object) {
        ResultModel resultModel = new ResultModel();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            if(jsonObject.has("status")){
                JSONObject statusObject =jsonObject.getJSONObject("status");
                if(statusObject.has("status_code")){
                    resultModel.mStatusCode= statusObject.getString("status_code");
                    // On "0" this method assigns nothing to mObj, so callers learn the outcome
                    // from mStatusCode alone.
                    if(!resultModel.mStatusCode.equals("0")){
                        resultModel.mObj=statusObject
                                .getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            // A reply that is not JSON, a status that is not an object, or a failure without
            // status_reason all make the method return null.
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
        // The proxy is chosen by DataManager on every call; the second element is the API name.
        return new String[]{
                DataManager.getInstance().selectProxyServer(),"ushop_shop_ModifyExpress"};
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
