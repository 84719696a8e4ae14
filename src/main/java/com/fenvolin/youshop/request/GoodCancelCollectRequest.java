/*
 * Removes an item from the user's collection through the proxy-routed ushop_collect_cancelitem
 * API, with the request marked encrypted. parseResponse keeps only the outcome: status_code goes
 * to mStatusCode and, when it is not "0", status_reason goes to mObj.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GoodCancelCollectRequest extends AbsBusinessRequest {
    
	public GoodCancelCollectRequest(Context context, Map<String, String> params, Message msg) {
		super(context, params, msg);
	}

	@Override
	protected String getUrl() {
		return "";
	}

	@Override
	protected String[] getApiParts() {
		return new String[]{DataManager.getInstance().selectProxyServer(), "ushop_collect_cancelitem"};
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
        			// Success leaves mObj unset, so callers tell success from failure by
        			// mStatusCode. A body without status returns a ResultModel with no code at
        			// all.
        			if(!result.mStatusCode.equals("0")){
        				result.mObj = statusJson.getString("status_reason");
        			}
        		}
        	}
        } catch (Exception e) {
            // Invalid JSON, or a failure code without status_reason, yields null.
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    
    @Override
    public boolean isEncrypted() {
        return true;
    }
    
}
