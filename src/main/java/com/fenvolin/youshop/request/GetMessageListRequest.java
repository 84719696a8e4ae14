/*
 * Fetches the notice list through the proxy server and turns the JSON reply into a ResultModel.
 * parseResponse reads status.status_code as a string. On "0" it maps the top-level "result" array
 * into an ArrayList of MessageInfo with Gson; on any other code it stores status.status_reason as
 * the payload. Any parse failure, including a null reply or a missing key that a getter needs,
 * makes it return null instead of a model.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.MessageInfo;
import com.fenvolin.youshop.model.ResultModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMessageListRequest extends AbsBusinessRequest {

	public GetMessageListRequest(Context ctx,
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
						// The reply is parsed again because result now points at the status
						// object, while "result" sits at the top level beside "status".
						JSONArray msgArray = new JSONObject(data.toString())
								.getJSONArray("result");
						GsonBuilder gsonb = new GsonBuilder();
						// Only MessageInfo fields marked with Gson's Expose annotation are filled;
						// every other field keeps its default value.
						gsonb.excludeFieldsWithoutExposeAnnotation();

						model.mObj = (ArrayList<MessageInfo>) gsonb
								.create()
								.fromJson(msgArray.toString(),
										new TypeToken<ArrayList<MessageInfo>>() {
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
		return new String[]{ DataManager.getInstance().selectProxyServer(), "ushop_notice_getNoticeList" };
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
