/*
 * Handles the picker's cancel button; it only closes the dialog and leaves any earlier image and
 * temporary files as they are.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class AddShopCancelListener implements View.OnClickListener {

    final AddShopActivity activity;

    AddShopCancelListener(AddShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pickerDialog.dismiss();
    }
}
