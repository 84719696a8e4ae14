/*
 * Click listener that closes the settings screen by finishing its activity.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class SettingActitvity$1 implements View.OnClickListener {
	final SettingActitvity activity;

	SettingActitvity$1(SettingActitvity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.finish();
	}
}
