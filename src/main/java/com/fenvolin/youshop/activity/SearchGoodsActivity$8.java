/*
 * Positive button of the delete confirmation. It shows the loading view and sends a
 * DelGoodsRequest carrying the goods' itemID and status "2". The request gets a requestHandler
 * message with code 3, which onRequestSuccess handles by removing the row at pendingPosition.
 */
package com.fenvolin.youshop.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.request.DelGoodsRequest;
import com.fenvolin.youshop.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

class SearchGoodsActivity$8 implements DialogInterface.OnClickListener {
    final Goods goods;
    final SearchGoodsActivity activity;

    SearchGoodsActivity$8(SearchGoodsActivity activity, Goods goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.loadingView.show();
        String itemId = goods.getItemID();
        Message msg = activity.requestHandler.obtainMessage(3);
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemID", itemId + "");
        params.put("status", "2");
        new DelGoodsRequest(AppUtil.getAppContext(), params, msg).execute();
    }
}
