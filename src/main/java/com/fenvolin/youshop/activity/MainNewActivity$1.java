/*
 * Startup task posted by onCreate. If the pending-tip flag is set, it clears it and shows the GPS
 * dialog when the tip preference (default true) is on and GPS is off. Every other path runs the
 * update check directly.
 */
package com.fenvolin.youshop.activity;

import com.fenvolin.youshop.util.GPSUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

class MainNewActivity$1 implements Runnable {
    final MainNewActivity activity;

    MainNewActivity$1(MainNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MainNewActivity.gpsTipPending) {
            MainNewActivity.gpsTipPending = false;
            if (PreferenceUtil.getBoolean("sp_key_gps_open_tip", true) && !GPSUtil.getInstance().isGpsEnabled()) {
                activity.showGpsDialog();
            } else {
                activity.checkUpdate();
            }
        } else {
            activity.checkUpdate();
        }
    }
}
