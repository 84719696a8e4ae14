/*
 * Pulls the seller's order list from the proxy server and converts it into OrderItem objects plus
 * a total count, both held in one ResultModel. Only Expose-annotated OrderItem fields are filled.
 * A non-zero status code carries status_reason in mObj instead, and any exception returns null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.OrderItem;
import com.fenvolin.youshop.model.ResultModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOrderRequest extends AbsBusinessRequest {

	public GetOrderRequest(Context ctx, Map<String, String> params, Message handle) {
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
			// Stays 0 unless the object form supplies a total, so the bare-array form always
			// reports total 0.
			int total = 0;
			model = new ResultModel();
			JSONObject result = new JSONObject(data.toString());
			if (result.has("status")) {
				result = result.getJSONObject("status");
				if (result.has("status_code")) {
					String code = result.getString("status_code");
					model.mStatusCode = code;
					if (code.equals("0")) {

						JSONObject resultObj = new JSONObject(data.toString())
								.optJSONObject("result");

						JSONArray goodsArray = null;

						// "result" is either an object with items and total, or the array itself
						if (resultObj != null) {
							goodsArray = resultObj.getJSONArray("items");
							total = resultObj.optInt("total", 0);
						} else {
							// When "result" is neither an object nor an array, optJSONArray gives
							// null. goodsArray.toString() below then throws, and the method
							// returns null.
							goodsArray = new JSONObject(data.toString())
									.optJSONArray("result");
						}

						GsonBuilder gsonb = new GsonBuilder();
						gsonb.excludeFieldsWithoutExposeAnnotation();

						model.mObj = (ArrayList<OrderItem>) gsonb
								.create()
								.fromJson(goodsArray.toString(),
										new TypeToken<ArrayList<OrderItem>>() {
										}.getType());
						// Example:
						// {"status":{"status_code":"0"},"result":{"items":[{},{}],"total":25}}
						// gives mObj with two OrderItems and total 25.
						model.total = total;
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
	protected String[] getApiParts() {
		return new String[]{DataManager.getInstance().selectProxyServer(), "ushop_seller_order_getList"};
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
