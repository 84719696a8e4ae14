/*
 * Opens the in-app web view on the help page, passing the page address as the url extra and the
 * localized help label as the title extra.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.view.View;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.R;

class SettingActitvity$2 implements View.OnClickListener {
	final SettingActitvity activity;

	SettingActitvity$2(SettingActitvity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.activity.getApplicationContext(),
				WebViewActivity.class);
		intent.putExtra("url",
				"http://help.example/h5/help.php");
		intent.putExtra("title", AppUtil.getString2(R.string.setting_help));
		this.activity.startActivity(intent);
	}
}
