/*
 * Handles the picker's camera button. It prepares the temporary files, then asks a camera app to
 * write its photo to cameraUri under REQUEST_CAMERA, which onActivityResult sends on to the crop.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;

class AddShopCameraListener implements View.OnClickListener {

    final AddShopActivity activity;

    AddShopCameraListener(AddShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If the files cannot be created, it shows the sdcard-not-found toast instead; the dialog
        // is dismissed in both cases.
        if (activity.createImageFiles()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
            activity.startActivityForResult(intent, activity.REQUEST_CAMERA);
        } else {
            Toast.makeText(activity, AppUtil.getString2(R.string.sdcard_not_found)
                    , Toast.LENGTH_LONG).show();
        }
        activity.pickerDialog.dismiss();
    }
}
