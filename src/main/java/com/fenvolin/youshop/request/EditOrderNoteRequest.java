/*
 * Builds the request that updates an order note through the "ushop_order_updateNote" API on the
 * proxy server picked by DataManager, using request mode 1. The reply is reduced to a ResultModel
 * holding the status code, plus the reason text when the code is not "0".
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class EditOrderNoteRequest extends AbsBusinessRequest {
	
	
	public EditOrderNoteRequest(Context context,
			Map<String, String> params, Message msg) {
		super(context, params, msg);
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
				"ushop_order_updateNote" };
	}

	@Override
	public boolean isArrayResponse() {
		return false;
	}

	/**
	 * Parse failures and a non-zero code missing "status_reason" both reach the catch block and
	 * return null. A reply with no status block gives a ResultModel that this method leaves unset.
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
