/*
 * Fetches one income record through ushop_pay_getDetail and parses the result object into an
 * IncomeInfo in ResultModel.mObj. On a non-"0" code, mObj holds the status_reason text instead.
 * Any JSON or Gson error returns null, so callers must check for null before reading mStatusCode.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.IncomeInfo;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class GetIncomeByIdRequest extends AbsBusinessRequest {
	public GetIncomeByIdRequest(Context context, Map<String, String> params, Message reqMsg) {
		super(context, params, reqMsg);
		// Assigns the given map to the inherited params field after the super call. The instance
		// therefore holds that same map reference, not a copy, and later changes to the map are
		// visible here.
		this.params = params;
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
						// result must be an object. A missing value or an array throws and yields
						// null.
						final JSONObject result = json.getJSONObject("result");
						final GsonBuilder builder = new GsonBuilder();
						builder.excludeFieldsWithoutExposeAnnotation();
						// Only IncomeInfo fields marked with Expose are filled from the JSON.
						createResult.mObj = builder.create().fromJson(result.toString(), IncomeInfo.class);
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
		return new String[] { DataManager.getInstance().selectProxyServer(), "ushop_pay_getDetail" };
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
