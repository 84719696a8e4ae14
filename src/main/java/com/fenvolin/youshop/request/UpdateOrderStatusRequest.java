/*
 * Sends an order-status update to the DataManager proxy server under a fixed method name, flagged
 * as encrypted for the base class. It reads a plain string result from the JSON reply into a
 * ResultModel. The reply is treated as a single object.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class UpdateOrderStatusRequest extends AbsBusinessRequest {
	
	public UpdateOrderStatusRequest(Context context, Map<String, String> params,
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
                    // Android's getString turns a numeric code such as 0 into "0", so the
                    // comparison below also works for numeric codes.
                    rm.mStatusCode = jsonObject.getString("status_code");
                    if (rm.mStatusCode.equals("0")) {
                        // The result is kept as text; a success reply without result throws and
                        // makes the method return null.
                        rm.mObj = json.getString("result");
                    } else {
                        // On failure mObj holds the server's reason string instead of a result.
                        rm.mObj = jsonObject.getString("status_reason");
                    }
                }
            }
		} catch (Exception e) {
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
                "ushop_order_updateorderstatus"};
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
