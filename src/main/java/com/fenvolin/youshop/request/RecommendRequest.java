/*
 * Requests the ushop_shop_recommends API as a POST and maps the JSON reply to a ResultModel. On
 * status.status_code "0" Gson turns the top-level result array into an ArrayList of RecommendModel
 * placed in mObj; any other code places status.status_reason there instead. Any exception during
 * parsing, such as a result that is not an array, makes parseResponse return null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.RecommendModel;
import com.fenvolin.youshop.model.ResultModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendRequest extends AbsBusinessRequest{

    public RecommendRequest(Context context, Map<String, String> params, Message msg) {
        super(context, params, msg);

    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }
    @Override
    public Object parseResponse(Object object) {
        // Starts non-null so that a reply lacking status or status_code still returns a model with
        // nothing set.
        ResultModel resultModel = new ResultModel();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            if(jsonObject.has("status")){
                JSONObject statusObject =jsonObject.getJSONObject("status");
                if(statusObject.has("status_code")){
                    resultModel.mStatusCode= statusObject.getString("status_code");
                    if(resultModel.mStatusCode.equals("0")){
                        // Example: {"status":{"status_code":"0"},"result":[{...},{...}]} yields a
                        // list of two RecommendModel objects in array order.
                        JSONArray resultArray=jsonObject.getJSONArray("result");
                        GsonBuilder gsonb = new GsonBuilder();
                        // Gson fills only the RecommendModel fields marked with @Expose; other
                        // fields keep their defaults.
                        gsonb.excludeFieldsWithoutExposeAnnotation();
                        Gson gson = gsonb.create();
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, which Gson needs to build RecommendModel objects.
                        Type listType = new TypeToken<ArrayList<RecommendModel>>() {
                        }.getType();
                        ArrayList<RecommendModel> recommendModels = (ArrayList<RecommendModel>) gson.fromJson(resultArray.toString(), listType);
                        resultModel.mObj= recommendModels;
                    }
                    else{
                        resultModel.mObj=statusObject
                                .getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            // A body that is not JSON, a result that is not an array, or a failure with no
            // status_reason all return null.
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
        // The proxy server comes from DataManager on each call.
        return new String[]{DataManager.getInstance().selectProxyServer(),"ushop_shop_recommends"};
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
