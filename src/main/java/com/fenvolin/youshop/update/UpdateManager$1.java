/*
 * Handles the update prompt's buttons. Confirming starts the background download and shows the
 * progress dialog; declining either records when the user declined or starts the app's services.
 */
package com.fenvolin.youshop.update;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.application.YouShopApp;
import com.fenvolin.youshop.util.PreferenceUtil;

/**
 * 升级提示弹框的按钮回调
 */
class UpdateManager$1 extends MaterialDialog.ButtonCallback {

    final BaseActivity activity;
    final UpdateManager manager;

    UpdateManager$1(final UpdateManager manager, final BaseActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        UpdateManager.access$3100(manager, manager.downloadUrl);
        manager.showLoadingDialog(this.activity);
        dialog.dismiss();
    }

    @Override
    public void onNegative(final MaterialDialog dialog) {
        // An optional update stores the decline time in seconds, which showUpdateDialog uses to
        // hide automatic prompts for 24 hours; any other type starts the services instead.
        if (UpdateManager.updateType.equalsIgnoreCase("select_update")) {
            PreferenceUtil.putLong("sp_key_update_time_cancel_key_121", System.currentTimeMillis() / 1000);
            dialog.dismiss();
        } else {
            dialog.dismiss();
            YouShopApp.initServices();
        }
    }
}
