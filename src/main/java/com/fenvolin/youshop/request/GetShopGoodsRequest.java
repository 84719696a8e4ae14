/*
 * Lists the shop's goods from the proxy server as an ArrayList of Goods. parseResponse compares
 * status.status_code with the string "0". On success the top-level "result" array is mapped
 * through Gson; otherwise status_reason goes into mObj. Any exception returns null, so a caller
 * must check for null before reading mStatusCode.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.model.ResultModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetShopGoodsRequest extends AbsBusinessRequest {

	public GetShopGoodsRequest(Context ctx,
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
						// "result" must be a plain array here; an object form throws and gives
						// null.
						JSONArray goodsArray = new JSONObject(data.toString())
								.getJSONArray("result");
						GsonBuilder gsonb = new GsonBuilder();
						gsonb.excludeFieldsWithoutExposeAnnotation();

						// The anonymous TypeToken subclass keeps the generic element type, so Gson
						// builds Goods objects rather than generic maps.
						model.mObj = (ArrayList<Goods>) gsonb
								.create()
								.fromJson(goodsArray.toString(),
										new TypeToken<ArrayList<Goods>>() {
										}.getType());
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
		return new String[]{ DataManager.getInstance().selectProxyServer(), "ushop_item_getItems" };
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
