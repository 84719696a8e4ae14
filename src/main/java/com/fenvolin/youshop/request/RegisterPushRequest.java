/*
 * Registers with the ushop_seller_registerpush API and parses the JSON reply into a ResultModel.
 * On status_code "0" the result object is only logged through Timber, and mObj is not assigned; on
 * any other code mObj holds status.status_reason. Parse failures return null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.util.Timber;

import java.util.Map;

import org.json.JSONObject;

public class RegisterPushRequest extends AbsBusinessRequest {
    public RegisterPushRequest(Context context, Map<String, String> params,
                             Message msg) {
        super(context, params, msg);

    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }
    @Override
    public Object parseResponse(Object object) {
        // Starts non-null, so a reply without status or status_code returns an empty model.
        ResultModel resultModel = new ResultModel();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            if(jsonObject.has("status")){
                JSONObject statusObject =jsonObject.getJSONObject("status");
                if(statusObject.has("status_code")){
                    resultModel.mStatusCode= statusObject.getString("status_code");
                    if(resultModel.mStatusCode.equals("0")){
                        // getJSONObject throws when result is missing or not an object, which
                        // makes even a "0" reply return null.
                        JSONObject resultObject=jsonObject.getJSONObject("result");
                        // Logging is the only use of the result; callers get nothing beyond
                        // mStatusCode on success.
                        Timber.log("RegisterPushRequest result "+resultObject);
                    }
                    else{
                        resultModel.mObj=statusObject
                                .getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            // A body that is not JSON, a missing or non-object result on success, or a failure
            // without status_reason all return null.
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
        // The proxy server is chosen by DataManager each time this is called.
        return new String[]{DataManager.getInstance().selectProxyServer(),
                "ushop_seller_registerpush"};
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
