/*
 * Posts sub-image data for an item to the "ushop_item_addSubImg" API and turns the reply into a
 * ResultModel. On status code "0", the top-level "result" object becomes an AddSubPicModel in
 * mObj. On any other code, mObj holds the status_reason string, and a reply that fails to parse
 * returns null.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.AddSubPicModel;
import com.fenvolin.youshop.model.ResultModel;

import java.util.Map;

import org.json.JSONObject;

public class AddGoodsSubImgRequest extends AbsBusinessRequest {

    public AddGoodsSubImgRequest(Context context, Map<String, String> param, Message message) {
        super(context, param, message);
    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    /**
     * 解析
     *
     * @param orgRes result：
     * {
     * 	"action": "ushop.item.addSubImg",
     * 	"common": {
     * 		"result": {
     * 			"item_id": 828956100
     * 		},
     * 		"status": {
     * 			"status_code": 0,
     * 			"status_reason": "成功"
     * 		}
     * 	}
     * }
     * <p/>
     * <p/>
     * result：{"status":{"status_code":"0","status_reason":"成功"}}
     */
    @Override
    public Object parseResponse(Object orgRes) {

        ResultModel resultModel = new ResultModel();
        try {
            JSONObject json = new JSONObject(orgRes.toString());

            if (json.has("status")) {
                JSONObject status = json.getJSONObject("status");
                if (status.has("status_code")) {
                    // A numeric status_code such as 0 is read as the string "0", so the equals
                    // check below matches it.
                    resultModel.mStatusCode = status.getString("status_code");

                    if (resultModel.mStatusCode.equals("0")) {
                        // A success reply without a "result" object throws here and ends in a null
                        // return.
                        JSONObject result = json.getJSONObject("result");

                        GsonBuilder gb = new GsonBuilder();
                        // Gson sets only the AddSubPicModel fields marked with @Expose.
                        gb.excludeFieldsWithoutExposeAnnotation();
                        Gson g = gb.create();
                        AddSubPicModel model = g.fromJson(result.toString(),AddSubPicModel.class);
                        resultModel.mObj = model;
                    } else {
                        resultModel.mObj = status.getString("status_reason");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultModel = null;
        }

        return resultModel;
    }

    @Override
    protected String getUrl() {
        // Empty, so buildRequest uses the prefix and API name from getApiParts.
        return "";
    }

    @Override
    protected String[] getApiParts() {
        return new String[]{DataManager.getInstance().getApiPrefix(), "ushop_item_addSubImg"};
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
    public boolean isPostMethod() {
        // Overrides the base false, so this call is sent with setPost(true).
        return true;
    }
}
