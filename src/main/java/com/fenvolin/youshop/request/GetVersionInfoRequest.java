/*
 * Asks the upgrade endpoint whether a newer app build exists, and hands the answer to the caller's
 * Handler as an Android Message instead of returning it. The constructor marks the shared static
 * isIdle flag busy, and onError sets it back. parseResponse reads result.updateType, url and
 * description into a Bundle, maps them to a what code and posts the message. The returned
 * ResultModel carries no parsed data.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.util.Constants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionInfoRequest extends AbsBusinessRequest {
	
	/**
	 * Shared by every instance: false from construction onward, and set to true again only in
	 * onError.
	 */
	public static boolean isIdle = true;
	public Handler handler = null;
	
	public GetVersionInfoRequest(Context context, Map<String, String> params,
			Handler handler) {
		super(context, params);
		this.handler = handler;
		isIdle = false;
	}
	
    @Override
    public void onError(ResponseError error) {
        super.onError(error);
        isIdle = true;
    }

	
	@Override
	protected String getUrl() {
		return Constants.upgradeUrl;
	}

	@Override
	protected String[] getApiParts() {
		// No API parts are supplied; the address is the fixed Constants.upgradeUrl from getUrl.
		return null;
	}
	
    @Override
    public boolean isArrayResponse() {
        return false;
    }

    @Override
    public Object parseResponse(Object response) {
    	isIdle = false;
    	String json = null;
        ResultModel result = new ResultModel();
        try {
            json = response.toString();
            Bundle data = new Bundle();
            data.putString("updateType", "no_update");//初始化为无需更新
            Message msg = new Message();
            // If parsing fails midway, the keys already put stay. A bad updateType leaves
            // no_update, while a missing url after a valid updateType keeps the update type but
            // has no dowloadUrl or description.
            if (json != null && handler != null) {
                try {
                    JSONObject obj = new JSONObject(json.toString());
                    JSONObject obj2 = obj.getJSONObject("result"); 
                    // Values other than 0, 1 or 2 match no branch and keep the no_update default.
                    int updateType = obj2.getInt("updateType");
                    if(updateType==0){//无需更新
                    	data.putString("updateType", "no_update");
                    }else if(updateType==1){//可选择更新
                    	data.putString("updateType", "select_update");
                    }else if(updateType==2){//强制更新
                    	data.putString("updateType", "force_update");
                    }
                    data.putString("dowloadUrl",obj2.getString("url"));
                    data.putString("description",obj2.getString("description"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch(Exception e){
                	e.printStackTrace();
                }
            }
			// Any update case gives what 1, otherwise 2. For example, updateType 2 becomes
			// force_update with what 1, while 5 stays no_update and gives what 2.
			if(!data.getString("updateType").equals("no_update")){
				msg.what = 1;
			}else{
				msg.what = 2;
			}
			msg.setData(data);
			handler.sendMessage(msg);
            
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    protected int getRequestMode() {
        return 1;
    }
    
    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isJsonParam() {
        return true;
    }

    @Override
    public boolean isPostMethod() {
    	
        return false;
    }

	@Override
	public String getApiVersion() {
		return "2.2.0";
	}
}
