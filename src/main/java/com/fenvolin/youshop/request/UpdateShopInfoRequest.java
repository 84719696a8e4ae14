/*
 * Sends a shop-info update to the DataManager proxy server under a fixed method name and maps a
 * successful reply's result object onto ShopInfo with Gson. Failure codes keep the server's reason
 * text instead. The base class runs the request and hands the raw reply to parseResponse.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;

import java.util.Map;

import org.json.JSONObject;

public class UpdateShopInfoRequest extends AbsBusinessRequest {
	
	public UpdateShopInfoRequest(Context context, Map<String, String> params,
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
                    // Only code "0" deserializes a result; other codes store status_reason as a
                    // string, so mObj's type depends on the code.
                    rm.mStatusCode = jsonObject.getString("status_code");
                    if (rm.mStatusCode.equals("0")) {
                        JSONObject resultJson = json.getJSONObject("result");
                        GsonBuilder gb = new GsonBuilder();
                        // Gson fills only the ShopInfo fields annotated with @Expose.
                        gb.excludeFieldsWithoutExposeAnnotation();
                        Gson gs = gb.create();
                        rm.mObj = gs.fromJson(resultJson.toString(), ShopInfo.class);
                    } else {
                        rm.mObj = jsonObject.getString("status_reason");
                    }
                }
            }
		} catch (Exception e) {
			// Bad JSON, or success without a result object, returns null instead of a model.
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
                "ushop_shop_update"};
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
