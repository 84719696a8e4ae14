/*
 * Fetches the item index through the proxy server and parses it with json-simple rather than
 * org.json. status_code is read as a number into ResultModel.code, not into mStatusCode. On 0 the
 * raw "result" value is returned untouched for the caller to walk; otherwise status_reason becomes
 * mObj.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class GetTimelineRequest extends AbsBusinessRequest {

    public GetTimelineRequest(Context ctx,
	    Map<String, String> params, Message handle) {
	super(ctx, params, handle);
    }

    @Override
    public void onError(ResponseError error) {
	super.onError(error);
    }

    @Override
    public Object parseResponse(Object data) {
		ResultModel model = null;
		try {
			model = new ResultModel();
			JSONObject outResult = (JSONObject) JSONValue.parse(data.toString());
			if (outResult.containsKey("status")) {
				JSONObject s = (JSONObject) outResult.get("status");
				if (s.containsKey("status_code")) {
					// json-simple yields integers as Long, so a quoted code such as "0" fails this
					// cast and the method returns null.
					model.code = (Long) s.get("status_code");
					if (model.code == 0L) {
						model.mObj = outResult.get("result");
					} else {
						model.mObj = (String) s.get("status_reason");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

    @Override
    protected String getUrl() {
	return "";
    }

        @Override
        protected String[] getApiParts()
        {
                return new String[]{ DataManager.getInstance().selectProxyServer(), "ushop_item_index240" };
        }

    /**
     * Static and public, so one map is shared across all instances and callers; it starts as null.
     */
    public static Map<String, String> cachedParams = null;

}
