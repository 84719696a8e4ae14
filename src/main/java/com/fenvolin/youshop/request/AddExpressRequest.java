/*
 * Posts an express-adding call to the "ushop_shop_AddExpress" API with the caller's parameters and
 * turns the reply into a ResultModel. A status code of "0" leaves mObj unset, any other code puts
 * the server's status_reason text in mObj, and a reply that cannot be parsed yields null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class AddExpressRequest extends AbsBusinessRequest {

	public AddExpressRequest(Context context,Map<String,String> param,Message message) {
		super(context,param,message);
	}

	@Override
	public void onError(ResponseError error) {
		super.onError(error);
	}

	/**
	 * 解析
	 * result：{"status":{"status_code":"0","status_reason":"成功"}}
	 */
	@Override
	public Object parseResponse(Object orgRes) {

		ResultModel resultModel = new ResultModel();
		try {
			// A null response throws on toString, and the catch then returns null.
			JSONObject json = new JSONObject(orgRes.toString());

			// When "status" or "status_code" is missing, the model is returned without a status
			// code or message set here.
			if (json.has("status")) {
				JSONObject status = json.getJSONObject("status");
				if (status.has("status_code")) {
					resultModel.mStatusCode = status.getString("status_code");
					if (!resultModel.mStatusCode.equals("0")) {
						resultModel.mObj = status.getString("status_reason");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultModel = null;
		}

		return resultModel;

	}

	@Override
	protected String getUrl() {
		// The empty URL makes buildRequest fall back to getApiParts.
		return "";
	}

	@Override
	protected String[] getApiParts() {
		return new String[] { DataManager.getInstance().getApiPrefix(), "ushop_shop_AddExpress" };
	}

	@Override
	public boolean isArrayResponse() {
		return false;
	}

    @Override
    protected int getRequestMode() {
        return 1;
    }

    @Override
    public boolean isPostMethod() {
        // Overrides the base false, so this call is sent with setPost(true).
        return true;
    }
}
