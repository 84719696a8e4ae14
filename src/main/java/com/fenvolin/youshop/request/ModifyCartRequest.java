/*
 * Sends a cart change as a POST and turns the JSON reply into a ResultModel. parseResponse reads
 * status.status_code; on "0" the text of the top-level result field goes into mObj, otherwise
 * status.status_reason does, so callers check mStatusCode before reading mObj. Any parse failure
 * returns null instead of a model.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class ModifyCartRequest extends AbsBusinessRequest{

    public ModifyCartRequest(Context context, Map<String, String> params, Message msg) {
        super(context, params, msg);

    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }
    @Override
    public Object parseResponse(Object object) {
        // Created before parsing so that a reply without status or status_code still returns an
        // empty model rather than null.
        ResultModel resultModel = new ResultModel();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            if(jsonObject.has("status")){
                JSONObject statusObject =jsonObject.getJSONObject("status");
                if(statusObject.has("status_code")){
                    resultModel.mStatusCode= statusObject.getString("status_code");
                    // Example: {"status":{"status_code":"0"},"result":"ok"} gives mStatusCode "0"
                    // and mObj "ok"; a code of "5" would put status_reason into mObj instead.
                    if(resultModel.mStatusCode.equals("0")){
                        resultModel.mObj= jsonObject.getString("result");
                    }
                    else{
                        resultModel.mObj=statusObject
                                .getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            // A body that is not JSON, a missing result or status_reason, or a null object all end
            // up here, so the caller gets null and must handle it apart from a failed status code.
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
        // selectProxyServer is asked on every call, so the proxy used is whatever DataManager
        // picks at that moment.
        return new String[]{
                DataManager.getInstance().selectProxyServer(),"ushop_cart_ModifyCart"};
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
