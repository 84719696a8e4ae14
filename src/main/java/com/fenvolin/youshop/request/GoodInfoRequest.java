/*
 * Loads one item's details from the proxy-routed ushop_item_getInfoNew API, sent as a POST.
 * parseResponse copies status.status_code and, on "0", maps the whole result object to a
 * GoodInfoModel with Gson, reading only @Expose fields. Other codes leave status_reason in mObj as
 * a String.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.GoodInfoModel;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GoodInfoRequest extends AbsBusinessRequest {
    
	public GoodInfoRequest(Context context, Map<String, String> params, Message msg) {
		super(context, params, msg);
	}
	
	@Override
	protected String getUrl() {
		return "";
	}

	@Override
	protected String[] getApiParts() {
		return new String[]{DataManager.getInstance().selectProxyServer(), "ushop_item_getInfoNew"};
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
        			// Callers must check mStatusCode before casting mObj, because it holds a
        			// GoodInfoModel on success and a String otherwise.
        			if(result.mStatusCode.equals("0")){
        				// getJSONObject throws when result is missing on a success code, which
        				// sends control to the catch and returns null.
        				JSONObject resultJson = json.getJSONObject("result");
        				GsonBuilder gsonb = new GsonBuilder();
        				gsonb.excludeFieldsWithoutExposeAnnotation();  
        				result.mObj =  gsonb.create().fromJson(resultJson.toString(), GoodInfoModel.class);
        			}else{
        				result.mObj = statusJson.getString("status_reason");
        			}
        		}
        	}
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    
    @Override
    public boolean isPostMethod() {
        return true;
    }

}
