/*
 * Requests the seller's income summary from the proxy server and wraps the reply in a ResultModel.
 * With status_code "0" the payload is the raw "data" JSONObject, left unmapped for the caller to
 * read. Any other code yields status_reason as a String, and a failed parse yields null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GetMyIncomesRequest extends AbsBusinessRequest {

	public GetMyIncomesRequest(Context ctx,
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
			JSONObject result = new JSONObject(data.toString());
			if (result.has("status")) {
				result = result.getJSONObject("status");
				if (result.has("status_code")) {
					String code = result.getString("status_code");
					model.mStatusCode = code;
					if (code.equals("0")) {
						// Reparsed from the raw text since result was narrowed to the status
						// object; here the success payload sits under "data", not under "result".
						result = new JSONObject(data.toString());
						model.mObj = result.getJSONObject("data");
					} else {
						String status_reason = result.getString("status_reason");
						model.mObj = status_reason;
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
		return new String[]{ DataManager.getInstance().selectProxyServer(), "ushop_myincome_getsellerinfo" };
	}

	@Override
	public boolean isArrayResponse() {
		return false;
	}

	@Override
	protected int getRequestMode() {
		return 1;
	}

}
