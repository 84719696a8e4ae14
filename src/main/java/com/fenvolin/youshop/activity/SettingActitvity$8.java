/*
 * Button callback for the logout confirmation dialog built in SettingActitvity.
 */
package com.fenvolin.youshop.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

/**
 * onNegative cancels the dialog; onPositive blanks both stored access tokens, then logs out.
 */
class SettingActitvity$8 extends MaterialDialog.ButtonCallback {
	final SettingActitvity activity;

	SettingActitvity$8(SettingActitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
		dialog.cancel();
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		PreferenceUtil.putString("sp_key_facebook_access_token", "");
		PreferenceUtil.putString("sp_key_facebook_group_access_token", "");
		// Both preference writes finish before logout takes over.
		AppUtil.logout(this.activity);
	}
}
