/*
 * Wraps a BusinessCallable as an interruptible task and, when it finishes, routes the outcome to
 * an IResponseHandle through onSuccess or onError. done reads the ResponseResult. Result code 1000
 * sends the body to parseResponse; any other code, a null result or an exception becomes an error.
 * parseResponse first checks for a top-level "code" error, then for the "120" status broadcast.
 * Otherwise it lets the handler parse and wraps the value in a ResponseEntity with the response's
 * "path" param. An interrupted task, or a reply with status_code "120", reaches neither callback.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvolin.youshop.cache.InterruptExceuteTask;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.net.Request;
import com.fenvolin.youshop.net.Response;
import com.fenvolin.youshop.util.AppUtil;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTask extends InterruptExceuteTask<Response.ResponseResult> {

    /**
     * Receives this task's single success or error callback and also does the per-request parsing.
     */
    private IResponseHandle responseHandle;
    private BusinessCallable callable;

    public BusinessTask(Context context, String callableKey, String taskName, BusinessCallable callable, IResponseHandle resultHandle){
        super(context, callableKey, taskName, callable);
        this.responseHandle = resultHandle;
        this.callable = callable;
    }


    /**
     * Failures while assembling the request details are caught, so the handler's onError is still
     * reached. error may be null.
     */
    private void handleError(ResponseError error){
        try {
            Request request = callable.getRequest();
            String errMsg = "{\"url\":\"" + URLEncoder.encode(request.getUrl(),"UTF-8") + "\"" ;
            errMsg += "," + "\"headParams\":{" + HttpUtil.toJsonMembers(HttpUtil.getHeaders(AppUtil.getAppContext()))+ "}";
            errMsg += "," + "\"params\":{" + HttpUtil.toJsonMembers(request.getParams())+ "}";
            if(error!=null) {
                errMsg += "," + "\"errorCode\":\"" + error.getCode() + "\"";
                if(!TextUtils.isEmpty(error.getMessage())) {
                    errMsg += "," + "\"errorString\":" + JSONObject.quote(error.getMessage());
                }
            }
            errMsg += "}";
        }catch(Exception e) {
            e.printStackTrace();
        }
        this.responseHandle.onError(error);
    }

    private void handleResult(Object entity){
        this.responseHandle.onSuccess(entity);
    }

    /**
     * Returns false only for the top-level "code" error and the unformattable case. Every other
     * path returns true, including errors reported through handleError. done ignores the value.
     */
    private boolean parseResponse(String data, Map<String,String> params){
        JSONObject responseEntity = null;
        JSONArray responseArray = null;
        int errorCode = 0;
        String errorString = null;
        try{
            // For array replies only the first element is checked for a "code" error. An empty
            // array throws JSONException and becomes error 1003.
            if(this.responseHandle.isArrayResponse()) {
                responseArray = new JSONArray(data);
                responseEntity = responseArray.getJSONObject(0);
            }else {
                responseEntity = new JSONObject(data);
            }
            // Example: {"code":401,"message":"denied"} becomes ResponseError(401,"denied"), and
            // the handler's parseResponse never runs. A "code" without "message", or a non-numeric
            // code, throws and takes the 1003 path instead.
            if(responseEntity.has("code")) {
                errorCode = responseEntity.getInt("code");
                errorString = responseEntity.getString("message");
                ResponseError error = new ResponseError(errorCode, errorString);
                handleError(error);
                return false;
            }

            // the status code is read here but not used further
            if(!this.responseHandle.isArrayResponse()) {
                if(responseEntity != null) {
                    if (responseEntity.has("status")) {
                        JSONObject statusResult = responseEntity.getJSONObject("status");
                        String statusCode = "0";
                        if (statusResult.has("status_code")) {
                            statusCode = statusResult.getInt("status_code") + "";
                        } else if (statusResult.has("code")) {
                            statusCode = statusResult.getString("code");
                        }
                    }
                }
            }

            if(responseEntity == null && responseArray == null) {
                handleError(null);
                logger.severe("can't format response data");
                return false;
            }

            Object result = null;
            if(this.responseHandle.isArrayResponse()) {
                result = this.responseHandle.parseResponse(responseArray);
            }else {
                //此处检查用户是否已登出
                if(responseEntity != null) {
                    // The entity is copied by reparsing its text. A "status" without status_code
                    // makes getString throw here. That exception is caught, so control still
                    // reaches the handler's parseResponse.
                    try {
                        JSONObject jsonObject = new JSONObject(responseEntity.toString());
                        if (jsonObject != null && jsonObject.has("status")) {
                            JSONObject object = jsonObject.getJSONObject("status");
                            if (object != null) {
                                String statusCode = object.getString("status_code");
                                if (!TextUtils.isEmpty(statusCode)) {
                                    // getString coerces a numeric 120 to "120". That value
                                    // broadcasts the logoutexit action with the default category
                                    // and returns without calling onSuccess or onError.
                                    if (statusCode.equals("120")){
                                        Intent intent = new Intent();
                                        intent.setAction("com.fenvolin.youshop.action.logoutexit");
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        AppUtil.getAppContext().sendBroadcast(intent);
                                        return true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                result = this.responseHandle.parseResponse(responseEntity);
            }
            // A null from the handler is reported as error 1003 carrying the raw reply text. The
            // request classes' parseResponse returns null after any exception.
            if(result != null) {
                ResponseEntity responseResult = new ResponseEntity();
                responseResult.data = result;
                // path comes from the params the callable copied from the Response, not from the
                // request's own parameters.
                if(params != null && params.containsKey("path")){
                    responseResult.path = params.get("path");
                }
                this.handleResult(responseResult);
            }else {
                ResponseError error = new ResponseError(1003, data);
                handleError(error);
            }
        }catch(JSONException e) {
            logger.error("parse response error", e);
            ResponseError error = new ResponseError(1003, data);
            handleError(error);
        } catch(Exception e) {
            logger.severe("request error："+e);
            ResponseError error = new ResponseError(1003, data);
            handleError(error);
        }
        return true;
    }

    @Override
    public int getTaskType(){
        return 3;
    }

    @Override
    protected void done() {
        // super.done() runs first; an interrupted task then returns with no callback at all.
        super.done();
        if(isInterrupted()) {
            logger.severe("task is interrupted");
            return;
        }
        try {
            Response.ResponseResult result = get();
            if (result == null) {
                // A null result means no response was produced. It is reported with the same code
                // 1003 used for parse failures.
                handleError(new ResponseError(1003));
            }else {
                int rcode = result.resultCode;
                // Only 1000 leads to parsing. Any other code is forwarded unchanged, so rcode 500
                // becomes ResponseError(500).
                if (rcode == 1000) {
                    this.parseResponse(result.body,result.params);
                } else {
                    ResponseError error = new ResponseError(rcode);
                    handleError(error);
                }
            }
        } catch (Exception e) {
            logger.error("execute business task error", e);
            handleError(new ResponseError(1003));
        }
    }

    /**
     * Contract for request handlers: parseResponse receives a JSONArray or a JSONObject according
     * to isArrayResponse, and returning null makes the task report error 1003.
     */
    public static interface IResponseHandle {
        public Object parseResponse(Object response);
        public boolean isArrayResponse();
        public void onSuccess(Object result);
        public void onError(ResponseError error);
    }

    /**
     * Passed to onSuccess. data holds the handler's parsed object; path stays null unless the
     * response params contain a "path" key.
     */
    public static class ResponseEntity {

        public Object data;
        public String path;

    }
}
