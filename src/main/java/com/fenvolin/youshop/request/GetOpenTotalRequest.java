/*
 * Asks the proxy server for an order count by state and keeps only the number. On status_code "0"
 * the count goes into ResultModel.total and mObj stays unset; otherwise mObj holds status_reason,
 * and any parse failure returns null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GetOpenTotalRequest extends AbsBusinessRequest {

	public GetOpenTotalRequest(Context ctx,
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
						result = new JSONObject(data.toString());
						result = result.getJSONObject("result");
						// optInt returns 0 when "total" is absent or not numeric, so {"result":{}}
						// gives total 0 rather than an error. A missing "result" object does throw
						// at the line above and yields null.
						model.total = result.optInt("total");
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
		return new String[]{ DataManager.getInstance().selectProxyServer(), "ushop_order_gettotalbystate" };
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
