/*
 * Click listener that opens the about screen from settings, building the intent with the
 * application context.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.view.View;

class SettingActitvity$4 implements View.OnClickListener {
	final SettingActitvity activity;

	SettingActitvity$4(SettingActitvity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.activity.getApplicationContext(),
				AboutActivity.class);
		this.activity.startActivity(intent);
	}
}
