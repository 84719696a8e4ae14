/*
 * Starts an import task on the proxy-routed ushop_move_AddMoveTask API and returns only its
 * status. Unlike the collect requests, it does not override isEncrypted, so it keeps whatever the
 * base class decides. parseResponse stores status.status_code, plus status_reason in mObj when the
 * code is not "0".
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class ImportInstagramRequest extends AbsBusinessRequest {
    
	public ImportInstagramRequest(Context context, Map<String, String> params, Message msg) {
		super(context, params, msg);
	}
	
	@Override
	protected String getUrl() {
		return "";
	}

	@Override
	protected String[] getApiParts() {
		return new String[]{DataManager.getInstance().selectProxyServer(), "ushop_move_AddMoveTask"};
	}

	@Override
	public void onError(ResponseError error) {
		super.onError(error);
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
    public Object parseResponse(Object response) {
        ResultModel result = new ResultModel();
        try {
        	JSONObject json = new JSONObject(response.toString());
        	if(json.has("status")){
        		JSONObject statusJson = json.getJSONObject("status");
        		if(statusJson.has("status_code")){
        			result.mStatusCode = statusJson.getString("status_code");
        			// On code "0" mObj stays unset; the parsed result says nothing about the task
        			// itself.
        			if(!result.mStatusCode.equals("0")){
        				result.mObj = statusJson.getString("status_reason");
        			}
        		}
        	}
        } catch (Exception e) {
            // Bad JSON, or a missing status_reason on failure, returns null.
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
