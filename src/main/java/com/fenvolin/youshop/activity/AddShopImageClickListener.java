/*
 * Opens the picker dialog built in initDialog; one instance is attached to both the shop image and
 * its edit icon.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class AddShopImageClickListener implements View.OnClickListener {

    final AddShopActivity activity;

    AddShopImageClickListener(AddShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pickerDialog.show();
    }
}
