/*
 * Fetches forwarding data through ushop_seller_forwardingInto_getList and parses the result into
 * one ForwardingInto object in ResultModel.mObj. On a non-"0" status code, mObj is the
 * status_reason String, and any parse error returns null. It declares a non-array response and
 * request mode 1.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ForwardingInto;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GetForwardGoodsRequest extends AbsBusinessRequest {
	public GetForwardGoodsRequest(Context context, Map<String, String> params, Message reqMsg) {
		super(context, params, reqMsg);
	}

	@Override
	public void onError(ResponseError error) {
		super.onError(error);
	}

	@Override
	public Object parseResponse(Object response) {
		ResultModel createResult = new ResultModel();

		try {
			final JSONObject json = new JSONObject(response.toString());
			if (json.has("status")) {
				
				final JSONObject status = json.getJSONObject("status");
				if (status.has("status_code")) {
					
					createResult.mStatusCode = status.getString("status_code");
					
					if (createResult.mStatusCode.equals("0")) {
						// result is read as a single object even though the API name ends in
						// getList. A JSON array here throws, and the method returns null.
						final JSONObject result = json.getJSONObject("result");
						final GsonBuilder builder = new GsonBuilder();
						builder.excludeFieldsWithoutExposeAnnotation();
						// Only ForwardingInto fields marked with Expose are filled; the others
						// keep their defaults.
						createResult.mObj = builder.create().fromJson(result.toString(), ForwardingInto.class);
					}else {
						createResult.mObj = status.getString("status_reason");
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
			createResult = null;
		}

		return createResult;
	}
	
	@Override
	protected String getUrl() {
		return "";
	}

	@Override
	protected String[] getApiParts() {
		return new String[] { DataManager.getInstance().selectProxyServer(), "ushop_seller_forwardingInto_getList" };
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
