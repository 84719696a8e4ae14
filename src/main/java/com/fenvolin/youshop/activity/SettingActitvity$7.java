/*
 * Runs an update check. The activity's UpdateManager is created with its message handler on the
 * first click and reused on later clicks.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import com.fenvolin.youshop.update.UpdateManager;

class SettingActitvity$7 implements View.OnClickListener {
	final SettingActitvity activity;

	SettingActitvity$7(SettingActitvity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (this.activity.updateManager == null)
			this.activity.updateManager = new UpdateManager(this.activity,
					this.activity.messageHandler);
		this.activity.updateManager.checkUpdate(true);
	}
}
