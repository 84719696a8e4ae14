/*
 * Sends the user to the app store details page for this app's own package.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.R;

class SettingActitvity$6 implements View.OnClickListener {
	final SettingActitvity activity;

	SettingActitvity$6(SettingActitvity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		try {
			Uri uri = Uri.parse("market://details?id="
					+ this.activity.getPackageName());
			Intent intent = new Intent("android.intent.action.VIEW",
					uri);
			// NEW_TASK starts the store activity in a task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.activity.getApplicationContext(),
					AppUtil.getString2(R.string.no_market_app), Toast.LENGTH_SHORT).show();
		}
	}
}
