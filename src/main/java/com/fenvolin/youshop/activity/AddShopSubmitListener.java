/*
 * Sends the create-shop request. It checks that no request is pending, validates the trimmed name,
 * hides the keyboard and shows the loading overlay. It then passes the form data to AddShopRequest
 * along with a message whose what is 1, matching the flag-1 branch in
 * AddShopActivity.onRequestSuccess.
 */
package com.fenvolin.youshop.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.request.AddShopRequest;
import com.fenvolin.youshop.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

class AddShopSubmitListener implements View.OnClickListener {

    final AddShopActivity activity;

    AddShopSubmitListener(AddShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A visible overlay means an earlier request has not finished, so a second tap does not
        // send a second request.
        if (activity.panelLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        String shopName = activity.nameEdit.getText().toString().trim();
        // For example, "  " trims to "" and produces the empty-name toast with no request sent.
        if (TextUtils.isEmpty(shopName)) {
            Toast.makeText(activity.getApplicationContext(), AppUtil.getString2(R.string
                    .shop_name_empty), Toast.LENGTH_LONG).show();
            return;
        }

        AppUtil.hideSoftInput(activity, activity.nameEdit);
        activity.panelLayout.setVisibility(View.VISIBLE);

        Message msg = activity.requestHandler.obtainMessage(1);
        Map<String, String> data = new HashMap<String, String>();
        data.put("shopName", shopName);
        // The note and wechat fields are always sent as empty strings.
        data.put("note", "");
        data.put("wechat", "");

        // The image is attached once createImageFiles has run, even if no crop has filled in its
        // size yet.
        if (activity.imgInfo != null && activity.imgInfo.mFile!=null) {
            // 表示加载了图片
            data.put("img", AppUtil.encodeImageInfo(activity.imgInfo));
        }
        AddShopRequest request = new AddShopRequest(AppUtil.getAppContext(), data, msg);
        request.execute();
    }
}
