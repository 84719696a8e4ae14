/*
 * Share-completion callback handed to GoodOperateDialog. It dismisses the activity's shareLoading
 * dialog only when it exists and is showing, so a repeated completion does nothing.
 */
package com.fenvolin.youshop.activity;

import com.fenvolin.youshop.share.FacebookShare;

class SearchGoodsActivity$2 implements FacebookShare.SendCallback {
    final SearchGoodsActivity activity;

    SearchGoodsActivity$2(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendComplete() {
        if (activity.shareLoading != null && activity.shareLoading.isShowing()) {
            activity.shareLoading.dismiss();
        }
    }
}
