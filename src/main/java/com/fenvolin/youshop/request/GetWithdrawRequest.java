/*
 * Fetches a page of payout orders from the proxy-routed ushop_myincome_getpayoutorderlist API and
 * parses the reply into a ResultModel. parseResponse copies status.status_code. On code "0" it
 * fills total, message and a list of WithdrawItem; any other code puts status_reason in mObj.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.WithdrawItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetWithdrawRequest extends AbsBusinessRequest {

	public GetWithdrawRequest(Context context, Map<String, String> params, Message msg) {
		super(context, params, msg);
	}

	@Override
	protected String getUrl() {
		return "";
	}

	@Override
	protected String[] getApiParts() {
		// The proxy server is taken from DataManager each time the parts are built, so the target
		// can change between requests.
		return new String[]{DataManager.getInstance().selectProxyServer(), "ushop_myincome_getpayoutorderlist"};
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
        			if(result.mStatusCode.equals("0")){
        				// optJSONObject and optJSONArray tolerate a missing result or items: the
        				// list is then left unset, and total falls back to 0.
        				JSONObject resultJson = json.optJSONObject("result");
        				if(resultJson != null){
        					JSONArray itemsJson = resultJson.optJSONArray("items");               	           	            
        					result.total = resultJson.optInt("total",0);
        					result.message = resultJson.optString("msg");
        					if(itemsJson != null){
        						GsonBuilder gsonb = new GsonBuilder();
        						// Only fields marked @Expose in WithdrawItem are filled from each
        						// item.
        						gsonb.excludeFieldsWithoutExposeAnnotation();  
        						result.mObj =  (ArrayList<WithdrawItem>) gsonb.create().fromJson(itemsJson.toString(), new TypeToken<ArrayList<WithdrawItem>>() {}.getType());
        					}
        				}
        			}else{
        				result.mObj = statusJson.getString("status_reason");
        			}
        		}
        	}
        } catch (Exception e) {
            // A malformed body or a missing status_reason makes the whole result null. A reply
            // without status is different: it comes back as an empty ResultModel.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
