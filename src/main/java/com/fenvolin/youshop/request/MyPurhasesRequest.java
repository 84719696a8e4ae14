/*
 * Requests the ushop_order_getlistsnew API as a POST and maps the reply to a ResultModel. On
 * status.status_code "0" the list array nested inside the result object is deserialized with Gson
 * into an ArrayList of MyPurhasesItem stored in mObj. Any other code stores status.status_reason.
 * Parse errors make parseResponse return null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.MyPurhasesItem;
import com.fenvolin.youshop.model.ResultModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPurhasesRequest extends AbsBusinessRequest{

    public MyPurhasesRequest(Context context, Map<String, String> params, Message msg) {
        super(context, params, msg);

    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }
    @Override
    public Object parseResponse(Object object) {
        // Starts non-null, so a reply without status or status_code returns a model with nothing
        // set.
        ResultModel resultModel = new ResultModel();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            if(jsonObject.has("status")){
                JSONObject statusObject =jsonObject.getJSONObject("status");
                if(statusObject.has("status_code")){
                    resultModel.mStatusCode= statusObject.getString("status_code");
                    if(resultModel.mStatusCode.equals("0")){
                        // Unlike a flat array, the items sit one level down:
                        // {"status":{"status_code":"0"},"result":{"list":[...]}}. Other keys
                        // inside result are not read.
                        JSONObject resultObject=jsonObject.getJSONObject("result");
                        JSONArray resultArray=resultObject.getJSONArray("list");
                        GsonBuilder gsonb = new GsonBuilder();
                        // Only MyPurhasesItem fields annotated with @Expose are filled.
                        gsonb.excludeFieldsWithoutExposeAnnotation();
                        Gson gson = gsonb.create();
                        // The anonymous TypeToken subclass keeps the element type at runtime, so
                        // Gson creates MyPurhasesItem objects.
                        Type listType = new TypeToken<ArrayList<MyPurhasesItem>>() {
                        }.getType();
                        // An empty list array yields an empty ArrayList rather than null.
                        ArrayList<MyPurhasesItem> myPurhasesItems = (ArrayList<MyPurhasesItem>) gson.fromJson(resultArray.toString(), listType);
                        resultModel.mObj= myPurhasesItems;
                    }
                    else{
                        resultModel.mObj=statusObject
                                .getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            // A result that is not an object, a missing list, a body that is not JSON, or a
            // missing status_reason all return null.
            resultModel=null;
            e.printStackTrace();
        }
        return resultModel;
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    protected String[] getApiParts(){
        // The proxy server is picked by DataManager on each call.
        return new String[]{
                DataManager.getInstance().selectProxyServer(),"ushop_order_getlistsnew"};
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
    public boolean isPostMethod(){
        return true;
    }
}
