/*
 * Opens the web view on the move page. It first clears the red-dot preference and hides the dot,
 * takes the stored URL or the Constants default when that is empty, then appends the shared base
 * parameters and sends a taobao_move flag with the title.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fenvolin.youshop.manager.InterfaceManager;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.R;

class SettingActitvity$3 implements View.OnClickListener {
	final SettingActitvity activity;

	SettingActitvity$3(SettingActitvity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		PreferenceUtil.putBoolean("sp_key_show_move_taobao_red_icon", false);
		this.activity.findViewById(R.id.taobao_move_red).setVisibility(View.GONE);
		String url = PreferenceUtil.getString3("sp_key_moveTaobaoUrl", "");
		if (TextUtils.isEmpty(url))
			url = Constants.tbMoveUrl;
		String baseParams = InterfaceManager.getInstance().getBaseParams();
		// With params P: "a?x=1" gives "a?x=1&P", "a?" or "a?x=1&" are appended to directly, and
		// "a" gives "a?P".
		if (url.contains("?")) {
			if ((!url.endsWith("?")) && (!url.endsWith("&")))
				url = url + "&" + baseParams;
			else
				url = url + baseParams;
		} else
			url = url + "?" + baseParams;
		Intent intent = new Intent(this.activity.getApplicationContext(),
				WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("taobao_move", "true");
		intent.putExtra("title", AppUtil.getString2(R.string.setting_move_taobao));
		this.activity.startActivity(intent);
	}
}
