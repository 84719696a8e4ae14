/*
 * Runs the simple search through the server DataManager selects. The reply's "result" array
 * becomes either a list of ShopInfoItem or a list of SellerInfo. The constructor fixes searchType
 * once, and parseResponse uses it to choose the element type. On a non-"0" status code, mObj holds
 * status_reason instead.
 */
package com.fenvolin.youshop.request;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.SellerInfo;
import com.fenvolin.youshop.model.ShopInfoItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleSearchRequest extends AbsBusinessRequest {
    /**
     * Set only in the constructor and read only in parseResponse to choose the list element type.
     */
    private int searchType;
    /**
     * searchType is compared against TYPE_SHOP alone, so any other value, TYPE_SELLER or not, gets
     * the SellerInfo path.
     */
    public static int TYPE_SHOP = 1;
    public static int TYPE_SELLER = 2;

    public SimpleSearchRequest(Context c, Map<String, String> bodyparams, Message response, int searchType) {
        super(c, bodyparams, response);
        this.searchType = searchType;
    }

    @Override
    protected String[] getApiParts() {
        return new String[] {
                DataManager.getInstance().selectProxyServer(), "ushop_item_simpleSearch"
        };
    }

    @Override
    protected int getRequestMode() {
        return 1;
    }

    @Override
    protected String getUrl() {
        return "";
    }

    @Override
    public void onError(ResponseError error) {
        super.onError(error);
    }

    @Override
    public Object parseResponse(Object result) {
        ResultModel res = new ResultModel();
        try {
            JSONObject resultJson = new JSONObject(result.toString());

            if (resultJson.has("status")) {
                JSONObject tempJson = resultJson.getJSONObject("status");

                if (tempJson.has("status_code")) {
                    res.mStatusCode = tempJson.getString("status_code");
                    if (res.mStatusCode.equals("0")) {
                        JSONArray jsonArray = resultJson.getJSONArray("result");
                        GsonBuilder builder = new GsonBuilder();
                        builder.excludeFieldsWithoutExposeAnnotation();
                        Gson gson = builder.create();
                        // Example: searchType 1 yields ArrayList<ShopInfoItem>, while 2, or any
                        // other number such as 0, yields ArrayList<SellerInfo>. The same JSON text
                        // is parsed either way.
                        if (searchType == TYPE_SHOP) {
                            res.mObj = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ShopInfoItem>>(){}.getType());
                        } else {
                            res.mObj = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<SellerInfo>>(){}.getType());
                        }
                    } else {
                        res.mObj = tempJson.getString("status_reason");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    @Override
    public boolean isArrayResponse() {
        return false;
    }

}
