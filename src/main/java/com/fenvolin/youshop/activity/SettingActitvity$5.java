/*
 * Click listener that asks the settings activity to show its logout confirmation dialog.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class SettingActitvity$5 implements View.OnClickListener {
	final SettingActitvity activity;

	SettingActitvity$5(SettingActitvity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.showLogoutDialog();
	}
}
