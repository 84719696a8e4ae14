/*
 * Click handler for the GPS dialog's negative button. It stores the inverse of the don't-remind
 * box under "sp_key_gps_open_tip" and opens location settings with request code 1 for
 * onActivityResult. It then starts the update check without waiting for that result.
 */
package com.fenvolin.youshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.fenvolin.youshop.util.PreferenceUtil;

class MainNewActivity$2 implements DialogInterface.OnClickListener {
    final MainNewActivity activity;
    final CheckBox checkBox;

    MainNewActivity$2(MainNewActivity activity,CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checkBox.isChecked()) {
            PreferenceUtil.putBoolean("sp_key_gps_open_tip", false);
        } else {
            PreferenceUtil.putBoolean("sp_key_gps_open_tip", true);
        }
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivityForResult(intent, 1);
        activity.checkUpdate();
    }
}
