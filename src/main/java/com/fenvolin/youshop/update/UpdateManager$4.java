/*
 * Posted to the main thread when a download attempt ends, whatever the outcome: it closes the
 * progress dialog if it is open and shows an error toast unless downloadSuccess is set.
 */
package com.fenvolin.youshop.update;

import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;

class UpdateManager$4 implements Runnable {

    final UpdateManager manager;

    UpdateManager$4(final UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (manager.loadingDialog.isShowing()) {
                manager.loadingDialog.dismiss();
            }
            if (!manager.downloadSuccess) {
                Toast.makeText(manager.context, AppUtil.getString2(R.string.update_download_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
