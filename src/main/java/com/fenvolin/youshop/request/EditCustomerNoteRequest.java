/*
 * Builds the request that updates a customer note through the "ushop_custom_updateNote" API on the
 * proxy server picked by DataManager, using request mode 1. The reply's status code is copied into
 * a ResultModel, and a non-zero code adds the server's reason text.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class EditCustomerNoteRequest extends AbsBusinessRequest {
	public EditCustomerNoteRequest(Context context, Map<String, String> params,
			Message msg) {
		super(context, params, msg);
		// The inherited params field is given the same map that was passed to super.
		this.params = params;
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
	protected String[] getApiParts() {
		return new String[] { DataManager.getInstance().selectProxyServer(),
				"ushop_custom_updateNote" };
	}

	@Override
	public boolean isArrayResponse() {
		return false;
	}

	/**
	 * The result is null when the reply is not valid JSON or when a non-zero code has no
	 * "status_reason". With no status block, the ResultModel is returned without being filled in.
	 */
	@Override
	public Object parseResponse(Object json) {
		ResultModel rm = new ResultModel();
		try {
			JSONObject object = new JSONObject(json.toString());
			if (object.has("status")) {
				JSONObject subObj = object.getJSONObject("status");
				if (subObj.has("status_code")) {
					rm.mStatusCode = subObj.getString("status_code");
					if (!rm.mStatusCode.equals("0")) {
						rm.mObj = subObj.getString("status_reason");
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rm = null;
		}
		return rm;
	}

	@Override
	protected int getRequestMode() {
		return 1;
	}

}
