/*
 * Loads one order's detail from the proxy server. parseResponse checks status.status_code as a
 * string and, on "0", maps the top-level "result" object into a single OrderInfo via Gson. Other
 * codes put status_reason into mObj. A null or malformed reply, or a missing key that a getter
 * needs, makes it return null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.OrderInfo;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GetOrderInfoByIdRequest extends AbsBusinessRequest {

	public GetOrderInfoByIdRequest(Context ctx,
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
						// The status checks replaced result with the status object, so the full
						// reply is parsed again to reach "result". If "result" is an array or
						// absent, getJSONObject throws and the method returns null.
						JSONObject orderInfo = new JSONObject(data.toString())
								.getJSONObject("result");
						GsonBuilder gsonb = new GsonBuilder();
						gsonb.excludeFieldsWithoutExposeAnnotation();

						model.mObj = gsonb
								.create()
								.fromJson(orderInfo.toString(),
										OrderInfo.class);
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
		return new String[]{DataManager.getInstance().selectProxyServer(), "ushop_order_getDetail"};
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
