/*
 * Fetches one buyer order's details through the "ushop_buyer_order_getdetail" API on the proxy
 * server picked by DataManager, using request mode 1. On status code "0" the "result" object is
 * mapped by Gson into an OrderInfo. Any other code keeps the server's reason text, and parse
 * failures give null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.OrderInfo;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GetBuyerOrderInfoByIdRequest extends AbsBusinessRequest {

	public GetBuyerOrderInfoByIdRequest(Context context, Map<String, String> params, Message msg) {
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
		return new String[] { DataManager.getInstance().selectProxyServer(), "ushop_buyer_order_getdetail" };
	}

	@Override
	public boolean isArrayResponse() {
		return false;
	}

	@Override
	public Object parseResponse(final Object json) {
		ResultModel rm = new ResultModel();
		try {
			JSONObject jsonObject = new JSONObject(json.toString());
			if (jsonObject.has("status")) {
				JSONObject subObject = jsonObject.getJSONObject("status");
				if (subObject.has("status_code")) {
					rm.mStatusCode = subObject.getString("status_code");
					// Success needs a "result" object. If "result" is missing or is not an object,
					// getJSONObject throws and the method returns null.
					if (rm.mStatusCode.equals("0")) {
						JSONObject object = jsonObject.getJSONObject("result");
						GsonBuilder builder = new GsonBuilder();
						// Only OrderInfo fields annotated with @Expose are filled.
						builder.excludeFieldsWithoutExposeAnnotation();
						Gson gson = builder.create();
						rm.mObj = gson.fromJson(object.toString(), OrderInfo.class);
					} else {
						rm.mObj = subObject.getString("status_reason");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Invalid JSON, a missing "result" on success, or a missing "status_reason" on failure
			// all end here and yield null.
			rm = null;
		}
		return rm;
	}

	@Override
	protected int getRequestMode() {
		return 1;
	}
}
