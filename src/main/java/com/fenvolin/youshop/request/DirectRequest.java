/*
 * Sends a request to a URL formed by joining a caller-given base URL and path, instead of the
 * proxy-server API parts the other requests use. The whole reply is wrapped in a ResultModel. The
 * request mode starts at 0 and can be changed with setMode, and encryption and JSON parameters are
 * turned off.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.util.Timber;

import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class DirectRequest extends AbsBusinessRequest {

    protected String baseUrl;
    protected String path;
    protected int mode;

    public DirectRequest(Context context, Map<String,String> params, Message msg, String baseUrl, String path) {
        super(context,params,msg);
        this.baseUrl = baseUrl;
        this.path = path;
        this.mode = 0;
    }

    /**
     * getRequestMode reads this field on every call, so the new mode applies to any later query.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    @Override
    protected String getUrl(){
        // This is plain concatenation: base "a/" and path "b" give "a/b", and a null part prints
        // as "null".
        return String.format("%s%s", baseUrl, path);
    }

    @Override
    protected String[] getApiParts() {
        return null;
    }

    @Override
    public boolean isArrayResponse() {
        return false;
    }

    /**
     * The reply is parsed with json-simple and the whole object is stored in mObj with status code
     * "-1", without reading any status block. If parsing fails or the reply is not a JSON object,
     * the exception is caught and the ResultModel is still returned, with mObj not set here.
     */
    @Override
    public Object parseResponse(Object json) {
        ResultModel rm = new ResultModel();
        try {
            JSONObject parsedObj = (JSONObject) JSONValue.parse(json.toString());
            Timber.log("parseResponse " + parsedObj.toString());
            // entity would be 'JSONObject'
            rm.mObj = parsedObj;
            rm.mStatusCode = "-1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rm;
    }

    @Override
    protected int getRequestMode() {
        return mode;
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
