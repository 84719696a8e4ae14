/*
 * Fetches a list of express entries through ushop_custom_getExpressList and turns the result array
 * into an ArrayList of Crop in ResultModel.mObj. On a non-"0" status code, mObj carries the
 * status_reason String instead. Any JSON or Gson error returns null rather than a model.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Crop;
import com.fenvolin.youshop.model.ResultModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetExpressListRequest extends AbsBusinessRequest {

	public static Map<String, String> extraParams2 = null;

	public GetExpressListRequest(Context context, Map<String, String> params, Message reqMsg) {
		super(context, params, reqMsg);
	}

	/**
	 * Passes failures straight to the base class, with no request-specific handling.
	 */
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
						// result must be an array. An object or missing value throws and returns
						// null, while an empty array yields an empty list.
						final JSONArray result = json.getJSONArray("result");
						final GsonBuilder builder = new GsonBuilder();
						builder.excludeFieldsWithoutExposeAnnotation();
						// The TypeToken keeps Crop as the element type at runtime. Only Crop
						// fields marked with Expose are filled.
						createResult.mObj = builder.create().fromJson(result.toString(), new TypeToken<ArrayList<Crop>>() {
						}.getType());
					} else {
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
		return new String[] { DataManager.getInstance().selectProxyServer(), "ushop_custom_getExpressList" };
	}
}
