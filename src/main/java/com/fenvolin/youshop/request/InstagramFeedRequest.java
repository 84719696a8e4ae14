/*
 * Fetches a user's recent media directly from the Instagram API, parsing with json-simple rather
 * than org.json. The user id comes from the user_id entry in params. parseResponse keeps the whole
 * reply in mObj and turns meta.code into the app's status convention.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.util.Timber;

import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class InstagramFeedRequest extends AbsBusinessRequest {

	public InstagramFeedRequest(Context context,
			Map<String, String> params, Message msg) {
		super(context, params, msg);
	}

	@Override
	protected String getUrl() {
		// A missing user_id is formatted as the text null in the path.
		return String.format("https://api.instagram.com/v1/users/%s/media/recent", params.get("user_id"));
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
        	result.mObj = json;
        	// meta.code 200 becomes "0", and any other code, such as 400, becomes "-1".
        	result.mStatusCode = ((Number) meta.get("code")).intValue() == 200 ? "0" : "-1";
        } catch (Exception e) {
            // Errors are only logged. The ResultModel is still returned with whatever was set
            // before the failure, and is never null.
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
