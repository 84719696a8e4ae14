/*
 * Loads the detail of a single goods item from the proxy server as a GoodsDetail. On status_code
 * "0" the top-level "result" object is mapped by Gson; on other codes mObj receives status_reason.
 * Missing "status" or "status_code" leaves an empty model, and any exception, such as one from a
 * null reply, returns null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.GoodsDetail;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GetShopGoodsByIdRequest extends AbsBusinessRequest {

	public GetShopGoodsByIdRequest(Context ctx,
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
						// Parsed afresh from the raw text because result was narrowed to the
						// status object. "result" must be an object, or this throws and the method
						// returns null.
						JSONObject info = new JSONObject(data.toString()).getJSONObject("result");

						GsonBuilder gsonb = new GsonBuilder();
						gsonb.excludeFieldsWithoutExposeAnnotation();

						model.mObj = gsonb
							.create()
							.fromJson(info.toString(), GoodsDetail.class);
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
		return new String[]{ DataManager.getInstance().selectProxyServer(), "ushop_item_getInfo" };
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
