/*
 * Sends a seller payment-info update to the DataManager proxy server under a fixed method name,
 * flagged as encrypted for the base class. The JSON reply becomes a ResultModel holding either the
 * result string or the failure reason. The base class performs the call and invokes parseResponse
 * with the raw reply.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class UpdatePaymentRequest extends AbsBusinessRequest {
	
	public UpdatePaymentRequest(Context context, Map<String, String> params,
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
                    // Only the exact string "0" counts as success.
                    rm.mStatusCode = jsonObject.getString("status_code");
                    if (rm.mStatusCode.equals("0")) {
                        // The result is stored as a string, not parsed further, so callers get the
                        // raw value.
                        rm.mObj = json.getString("result");
                    } else {
                        rm.mObj = jsonObject.getString("status_reason");
                    }
                }
            }
		} catch (Exception e) {
			// A parse error returns null, so callers can tell it apart from a server-side failure.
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
                "ushop_seller_updatepayinfo"};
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
    public boolean isEncrypted() {
        return true;
    }
}
