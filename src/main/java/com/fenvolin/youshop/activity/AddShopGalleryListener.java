/*
 * Handles the picker's gallery button. It prepares the temporary files first so that outputUri
 * exists for the later crop. It then opens SelectImageActivity with mode 0 under REQUEST_GALLERY,
 * and onActivityResult crops the path that comes back. If the files fail, it shows the sdcard
 * toast; the dialog is always dismissed.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;

class AddShopGalleryListener implements View.OnClickListener {

    final AddShopActivity activity;

    AddShopGalleryListener(AddShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.createImageFiles()) {
            Intent intent = new Intent(activity.getApplicationContext(),
                    SelectImageActivity.class);
            intent.putExtra("mode", 0);
            activity.startActivityForResult(intent, activity.REQUEST_GALLERY);
        } else {
            Toast.makeText(activity, AppUtil.getString2(R.string.sdcard_not_found), Toast
                    .LENGTH_LONG).show();
        }
        activity.pickerDialog.dismiss();
    }

}
