/*
 * Fetches one customer's details through the ushop_custom_getDetail API, on the proxy server that
 * DataManager selects. A successful response becomes a CustomerInfo in ResultModel.mObj. On a
 * non-"0" code, mObj holds the server's status_reason text instead, and any parse error returns
 * null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.CustomerInfo;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GetCustomerByIdRequest extends AbsBusinessRequest {
	public GetCustomerByIdRequest(Context context, Map<String, String> params, Message reqMsg) {
		super(context, params, reqMsg);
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
						// result is read as JSON text and handed to Gson. If result is missing,
						// getString throws and the method returns null.
						final String result = json.getString("result");
						final GsonBuilder builder = new GsonBuilder();
						// Only CustomerInfo fields marked with Gson's Expose annotation are filled
						// from the JSON; all other fields keep their defaults.
						builder.excludeFieldsWithoutExposeAnnotation();
						createResult.mObj = builder.create().fromJson(result, CustomerInfo.class);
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
		return new String[] { DataManager.getInstance().selectProxyServer(), "ushop_custom_getDetail" };
	}

}
