/*
 * Sends a shop front-cover update to the DataManager proxy server under a fixed method name. On
 * success it keeps just the url field from the reply's result object as mObj; otherwise it keeps
 * the reason text. The base class drives the request and calls parseResponse with the raw reply.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class UpdateShopSignageRequest extends AbsBusinessRequest {

	public UpdateShopSignageRequest(Context context, Map<String, String> params,
			Message msg) {
		super(context, params, msg);
	}

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    @Override
	public Object parseResponse(Object resp) {
		ResultModel rm = new ResultModel();
		try {
			JSONObject json = new JSONObject(resp.toString());
            if(json.has("status")){
                JSONObject jsonObject = json.getJSONObject("status");
                if (jsonObject.has("status_code")) {
                    rm.mStatusCode = jsonObject.getString("status_code");
                    if (rm.mStatusCode.equals("0")) {
                        JSONObject resultJson = json.getJSONObject("result");
                        // Only result.url is kept, as a string. A result lacking url throws and
                        // leads to a null return.
                        rm.mObj = resultJson.getString("url");
                    } else {
                        rm.mObj = jsonObject.getString("status_reason");
                    }
                }
            }
		} catch (Exception e) {
			// Any parse exception replaces the model with null.
			rm = null;
			e.printStackTrace();
		}
		return rm;
	}

	@Override
	protected String getUrl() {
        return "";
	}

	@Override
	protected String[] getApiParts() {
		return new String[]{
				DataManager.getInstance().selectProxyServer(),
                "ushop_shop_frontCover"};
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
