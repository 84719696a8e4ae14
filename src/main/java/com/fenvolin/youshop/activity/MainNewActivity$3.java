/*
 * Click handler for the GPS dialog's positive, "not now" button. It records the inverse of the
 * don't-remind box under "sp_key_gps_open_tip" and continues with the update check, without
 * opening settings.
 */
package com.fenvolin.youshop.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.fenvolin.youshop.util.PreferenceUtil;

class MainNewActivity$3 implements DialogInterface.OnClickListener {
    final MainNewActivity activity;
    final CheckBox checkBox;

    MainNewActivity$3(MainNewActivity activity,CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (checkBox.isChecked()) {
            PreferenceUtil.putBoolean("sp_key_gps_open_tip", false);
        } else {
            PreferenceUtil.putBoolean("sp_key_gps_open_tip", true);
        }
        activity.checkUpdate();
    }
}
