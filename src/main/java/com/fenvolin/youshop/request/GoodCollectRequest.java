/*
 * Adds an item to the user's collection via the proxy-routed ushop_collect_collectitem API and
 * reports only whether the server accepted it. The request is marked encrypted. parseResponse
 * stores status.status_code in mStatusCode, with status_reason in mObj for any code other than
 * "0".
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GoodCollectRequest extends AbsBusinessRequest {
    
	public GoodCollectRequest(Context context, Map<String, String> params, Message msg) {
		super(context, params, msg);
	}
	
	@Override
	protected String getUrl() {
		return "";
	}

	@Override
	protected String[] getApiParts() {
		return new String[]{DataManager.getInstance().selectProxyServer(), "ushop_collect_collectitem"};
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
        			// A code of "0" leaves mObj unset, so mStatusCode alone signals success. A
        			// reply lacking status or status_code leaves mStatusCode unset too.
        			if(!result.mStatusCode.equals("0")){
        				result.mObj = statusJson.getString("status_reason");
        			}
        		}
        	}
        } catch (Exception e) {
            // Unparseable JSON, or a non-zero code with no status_reason, returns null instead of
            // a partial result.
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
