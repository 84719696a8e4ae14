/*
 * Sends an item page-view hit to Constants.statsGifUrl rather than through proxy API parts.
 * Nothing is parsed: parseResponse hands the raw response back unchanged. The request is neither
 * encrypted nor sent with JSON parameters.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.util.Constants;

import java.util.Map;

public class ItemPageViewRequest extends AbsBusinessRequest {

	public ItemPageViewRequest(Context context, Map<String, String> params,
			Message msg) {
		super(context, params, msg);
	}

	@Override
	protected String getUrl() {
		return Constants.statsGifUrl;
	}

	@Override
	protected String[] getApiParts() {
		return null;
	}

	@Override
	public void onError(ResponseError error) {
		super.onError(error);
	}

	@Override
	public boolean isArrayResponse() {
		return false;
	}

    @Override
    protected int getRequestMode() {
        return 0;
    }
    
    @Override
    public Object parseResponse(Object response) {
    	return response;
    }
    
    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isJsonParam() {
        return false;
    }
}
