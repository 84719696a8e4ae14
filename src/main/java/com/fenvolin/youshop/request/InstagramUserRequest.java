/*
 * Reads the signed-in user's own profile from Instagram's users/self endpoint using json-simple.
 * parseResponse places only the data object in mObj and maps meta.code 200 to status "0" and any
 * other code to "-1".
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.util.Timber;

import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class InstagramUserRequest extends AbsBusinessRequest {

	public InstagramUserRequest(Context context,
			Map<String, String> params, Message msg) {
		super(context, params, msg);
	}

	@Override
	protected String getUrl() {
		// With no arguments, String.format returns the literal unchanged.
		return String.format("https://api.instagram.com/v1/users/self/");
	}

	@Override
	protected String[] getApiParts() {
		return null;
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
    public Object parseResponse(Object response) {
    	ResultModel result = new ResultModel();
        try {
            JSONObject json = (JSONObject)JSONValue.parse(response.toString());  
        	Timber.log("parseResponse " + json.toString());
        	JSONObject meta = (JSONObject) json.get("meta");
        	// mObj is set before the status code. A reply whose meta lacks a code therefore keeps
        	// data in mObj but has no mStatusCode.
        	result.mObj = (JSONObject) json.get("data");
        	result.mStatusCode = ((Number) meta.get("code")).intValue() == 200 ? "0" : "-1";
        } catch (Exception e) {
            // Failures are logged and the partly filled ResultModel is returned, so callers get a
            // non-null result even for an unparseable body.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected int getRequestMode() {
        return 0;
    }
    
    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isJsonParam() {
        return false;
    }
}
