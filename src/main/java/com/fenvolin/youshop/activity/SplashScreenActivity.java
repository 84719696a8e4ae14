/*
 * Shows the launch screen and then routes the user onward. onCreate passes a matching Facebook
 * deep link on to a browsable VIEW intent, sizes the start layout, shows the version, fires a
 * config request and may install a home screen shortcut. onResume posts the delayed runnable and
 * onPause removes it, so the jump happens only after the screen has stayed in front for the whole
 * delay. jumpToNextPage picks the guide, home or register page from saved flags and then finishes
 * the splash.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.request.GetConfigRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动画面
 */
public class SplashScreenActivity extends BaseActivity {

	private Handler handler = new Handler();
	/**
	 * Delay in milliseconds before jumpToNextPage runs; it starts again from zero on each resume.
	 */
	private final int delayMillis = 1290;
	private Runnable runnable = new SplashScreenActivity$1(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		// Only an intent that has data and this exact action is passed on. NEW_TASK starts the
		// viewer in its own task.
		if (data != null && getIntent().getAction().equals("com.facebook.application.YOUR_FACEBOOK_APP_ID")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.finish();
		}
		DataManager.getInstance().cleanLoginInfoIfNeeded();
		setContentView(R.layout.activity_splash_screen);
		LinearLayout layout = (LinearLayout) findViewById(R.id.getStartLayout);
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		// The start layout takes four fifths of the screen height minus the status bar. For
		// example, a 1920 pixel screen with a 75 pixel bar gives (1920-75)*4/5 = 1476 pixels, with
		// integer division dropping any remainder.
		layoutParams.height = (AppUtil.getScreenHeight(AppUtil.getAppContext()) - Constants.getStatusBarHeight(this)) * 4 / 5;
		layout.setLayoutParams(layoutParams);
		TextView versionName = (TextView) findViewById(R.id.splash_screen_version_name);
		versionName.setText("V " + AppUtil.getVersionName(this));
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		versionName.startAnimation(animation);
		// The config request reports back through a message from requestHandler; obtainMessage
		// with no arguments leaves its what code at 0.
		Message msg = requestHandler.obtainMessage();
		Map<String, String> params = new HashMap<String, String>();
		GetConfigRequest configRequest = new GetConfigRequest(AppUtil.getAppContext(), params, msg);
		configRequest.execute();
		createShortcut();
	}
	
	private void createShortcut() {
		try {
			// Once the broadcast is sent the flag is stored, so later launches skip this block. If
			// anything throws first, the next launch tries again. Xiaomi devices never get the
			// broadcast.
			boolean showShort = PreferenceUtil.getBoolean("never_check_shortCut", false);
			if (!showShort && !isXiaomiDevice()) {
				Intent addShortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT" ); //创建Intent  
		        // 获取应用程序的名称  
				addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppUtil.getString(R.string.app_name));
				// The shortcut relaunches this splash screen as a MAIN and LAUNCHER entry, the
				// same way the app icon does.
				Intent shortCutIntent = new Intent(this, SplashScreenActivity.class);
				shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shortCutIntent.setAction(Intent.ACTION_MAIN);
				addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
		        //设置快捷方式的图标  
				addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
				// Asks the launcher not to add a second copy if this shortcut already exists.
				addShortCut.putExtra("duplicate", false);
				sendBroadcast(addShortCut);
				PreferenceUtil.putBoolean("never_check_shortCut", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isXiaomiDevice() {
		boolean isXiaomi = false;
		try {
			String BRAND = Build.BRAND;
			// A brand that fails to read is logged and treated as not Xiaomi.
			if (BRAND.toLowerCase().equalsIgnoreCase("xiaomi")) {
				isXiaomi = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isXiaomi;
	}

	public void jumpToNextPage() {
		// The key defaults to true, so the guide is shown whenever it was never written.
		if (PreferenceUtil.getBoolean("sp_key_is_first_enter_121", true)) {
			Intent intent = new Intent();
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
		} else {
			String userId = DataManager.getInstance().getWeidianUser();
		    String weidianDevice = DataManager.getInstance().getWeidianDevice();
		    String hasShop = DataManager.getInstance().getHasShop();
		    String hasPaypal = DataManager.getInstance().getHasPaypal();
		    boolean isLogin = !TextUtils.isEmpty(userId);
		    boolean isDevice = !TextUtils.isEmpty(weidianDevice);
		    // Boolean.valueOf(String) is true only for the text "true" in any case, so null or any
		    // other value counts as false.
		    boolean isShop = Boolean.valueOf(hasShop);
		    boolean isPaypal = Boolean.valueOf(hasPaypal);
		    // A missing user id, a missing device id or no shop all lead to Home.
		    if (!isLogin || !isDevice || !isShop) {
		    	Intent intent = new Intent();
				intent.setClass(this, Home.class);
				startActivity(intent);
		    } else {
		    	boolean is_facebook_user = PreferenceUtil.getBoolean("sp_key_is_facebook_user", false);
		        boolean isBindTel = DataManager.getInstance().isBindTel();
				// A Facebook user without a bound phone goes to the register form, prefilled with
				// the stored Facebook id and name. Empty strings are sent if those keys were never
				// saved.
				if (is_facebook_user && !isBindTel) {
					String facebook_uid = PreferenceUtil.getString("sp_key_facebook_id", "");
					String facebook_uname = PreferenceUtil.getString("sp_key_facebook_name", "");
					Intent intent = new Intent(getApplicationContext(), LoginRegisterInputActivity.class);
					intent.putExtra("isRegister", true);
					intent.putExtra("facebook_uid", facebook_uid);
					intent.putExtra("facebook_uname", facebook_uname);
					intent.putExtra("from", "");
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, Home.class);
					startActivity(intent);
				}
		    }
		}
		// The splash finishes on every path, so pressing back never returns to it.
		finish();
	}
	
	@Override
	protected void onPause() {
		// Removing the runnable on pause keeps the jump from firing while the screen is not in
		// front.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The runnable is removed first so that repeated resumes never queue two jumps.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, delayMillis);
	}
}
