/*
 * Runs when a Facebook share send finishes and hides the activity's share loading dialog. It first
 * checks that the dialog exists and is still showing.
 */
package com.fenvolin.youshop.activity;

import com.fenvolin.youshop.share.FacebookShare;

class ShopinfoActivity$2 implements FacebookShare.SendCallback
{
    final ShopinfoActivity activity;
    
    ShopinfoActivity$2(final ShopinfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSendComplete() {
        if (this.activity.shareLoading != null && this.activity.shareLoading.isShowing()) {
            this.activity.shareLoading.dismiss();
        }
    }
}
