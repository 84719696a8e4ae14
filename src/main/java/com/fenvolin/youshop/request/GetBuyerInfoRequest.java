/*
 * Fetches buyer payment information through the "ushop_buyer_payinfo" API on the proxy server
 * picked by DataManager. The reply is parsed with json-simple into a ResultModel. On code 0 the
 * "data" object is kept, and on any other code the reason text is kept.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class GetBuyerInfoRequest extends AbsBusinessRequest {
	
	public static Map<String, String> defaultParams = null;

	public GetBuyerInfoRequest(Context context,Map<String,String> params,Message msg){
		super(context,params,msg);
		
	}
	
	@Override
	public void onError(ResponseError error) {
		super.onError(error);
	}

	@Override
	protected String getUrl() {
		return "";
	}

	@Override
	protected String[]  getApiParts() {
		return new String[]{DataManager.getInstance().selectProxyServer(),"ushop_buyer_payinfo"};
	}

	@Override
	public Object parseResponse(Object json) {
		ResultModel rm = new ResultModel();
		try {
			JSONObject object =  (JSONObject) JSONValue.parse(json.toString());
			if(object.containsKey("status")){	
				JSONObject subObj = (JSONObject) object.get("status");
				if(subObj.containsKey("status_code")){
					// json-simple reads JSON integers as Long. A code sent as a string or a
					// decimal fails this cast, and the catch block returns null.
					rm.code = (Long) subObj.get("status_code");
					// The string form is also stored, so callers that compare mStatusCode with "0"
					// work the same as with the other requests.
					rm.mStatusCode = String.valueOf(rm.code);
					if(rm.code==0){
						// The payload comes from "data", not "result". If "data" is missing, mObj
						// is null but the result is still returned.
						rm.mObj = (JSONObject) object.get("data");
					}else{
						rm.mObj = (String) subObj.get("status_reason");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rm = null;		
		}
		return rm;
	}


}
