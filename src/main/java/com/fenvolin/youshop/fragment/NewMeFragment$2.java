/*
 * Button callback for the dialog that confirms dropping a favourite shop. A positive press stores
 * the captured position in cancelPosition, which onRequestSuccess later uses to remove that row,
 * and then sends the cancel request for the shop id.
 */
package com.fenvolin.youshop.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.model.SellerInfo;
import com.fenvolin.youshop.util.Timber;

class NewMeFragment$2 extends MaterialDialog.ButtonCallback {
    final NewMeFragment fragment;
    final int position;
    final SellerInfo info;

    NewMeFragment$2(NewMeFragment fragment, int i, SellerInfo sellerInfo) {
        this.fragment = fragment;
        this.position = i;
        this.info = sellerInfo;
    }

    // Confirmed: cancel collecting the shop
    @Override
    public void onPositive(MaterialDialog dialog) {
        this.fragment.cancelPosition = this.position;
        Timber.log("onPositive " + this.fragment.cancelPosition);
        this.fragment.cancelShopCollect(this.info.getId());
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        // Declining only closes the dialog, so no request is sent.
        materialDialog.cancel();
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
    }
}
