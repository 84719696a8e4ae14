/*
 * Holds app-wide settings computed once when the class loads: debug flags and the login country
 * code from PreferenceUtil, plus endpoint bases that debugProxy switches between test and
 * production servers, from which page and callback addresses are built by concatenation. Because
 * these are static initializers, changed preferences take effect only after the process restarts
 * and the class loads again. Two methods derive values lazily and cache them: the status bar
 * height in preferences and the build channel in a static field.
 */
package com.fenvolin.youshop.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.File;
import com.fenvolin.youshop.R;

public class Constants {
	public static boolean debugMode = PreferenceUtil.loadBoolean("sp_key_debug_mod", false);
	/**
	 * Selects every test/production pair below; being static final, those choices are fixed at
	 * class load.
	 */
	public static boolean debugProxy = PreferenceUtil.loadBoolean("sp_key_debug_proxy", false);
    // login country code ("1", "62", "886") that shapes price input, read at start
    public static String PLATFROMZONE = PreferenceUtil.getString("sp_key_login_country_code", "1");

    private static String[] testRmethodHosts = new String[]{
            "http://10.5.15.10:2200/cxrouter.do?rmethod=",
    };

    private static String[] prodRmethodHosts = new String[]{
            "http://api.store.example/cxrouter.do?rmethod=",
    };

    public static final String loginUshopUrl = debugProxy?"http://web.test.store.example/ushop":"https://login.store.example/ushop";
    public static final String vshopUrl = debugProxy?"http://web.test.store.example/vshop":"https://web.store.example/vshop";
    public static final String ushopUrl = debugProxy?"http://web.test.store.example/ushop":"https://web.store.example/ushop";
    public static final String statsGifUrl = debugProxy?"http://web.test.store.example/ushop/h5/a.gif":"http://web.store.example/ushop/h5/a.gif";
    public static final String upgradeUrl = debugProxy?"http://web.test.store.example/ushop/udc/Upgrade":"http://web.store.example/ushop/udc/Upgrade";
    /**
     * Each entry ends in an empty rmethod query parameter, ready for a value to be appended.
     */
    public static final String[] rmethodUrls = debugProxy?testRmethodHosts:prodRmethodHosts;
    public static final String shopImportJsUrl = debugProxy?"http://test.mall.example:9001/shopappproxy/getShopImportJs.do":"http://api.store.example/getShopImportJs.do";
    public static final String staticUshopUrl = debugProxy?"http://203.0.113.10/ushop":"http://static.store.example/ushop";
    public static final String nearWeidianUrl = (debugProxy?"http://test.mall.example:9001":"http://co.mall.example")+"/glmi/v/near_weidian.do?from=vdian";

    /**
     * These inherit staticUshopUrl's debugProxy choice; static initializers run in textual order,
     * so each base must stay declared above the fields built from it.
     */
    public static final String termsOfServiceUrl = staticUshopUrl +"/termsOfService.html";
    public static final String privacyPolicyUrl = staticUshopUrl +"/privacyPolicy.html";
    public static final String paypalProtocolUrl = staticUshopUrl +"/paypalProtocol.html";
    public static final String myYoushopUrl = staticUshopUrl +"/myshopapp.html";
    public static final String securedTransactionsUrl = staticUshopUrl +"/securedTransactions.html";
    public static final String bankCardUrl = staticUshopUrl +"/bank_card.html";
    public static final String tbMoveUrl = staticUshopUrl +"/TB_move/";
    public static final String spreadUrl = staticUshopUrl +"/spread/";
    public static final String marketUrl = staticUshopUrl +"/market/";

    public static final String ushopWebUrl = Constants.debugProxy?"http://web.test.store.example/ushop":"http://web.store.example/ushop";
    public static final String facebookDoneUrl = ushopWebUrl+"/facebook/done";
    public static final String facebookErrorUrl = ushopWebUrl+"/facebook/error";
    public static final String twitterDoneUrl = ushopWebUrl+"/twitter/done";
    public static final String twitterErrorUrl = ushopWebUrl+"/twitter/error";

    public static final String bindCardUrl = vshopUrl +"/1/H5/pages/bindcard/index.html";
    /**
     * Ends with an open country query parameter for the caller to complete.
     */
    public static final String knowMoreUrl = vshopUrl +"/1/H5/pages/knowMore/index.html?country=";
    public static final String feedbackUrl = vshopUrl +"/1/H5/pages/knowMore/feedback.html";
    public static final String aboutUrl = vshopUrl +"/1/H5/pages/knowMore/about.html?country=";
    public static final String addressUsUrl = vshopUrl +"/1/H5/pages/bindAddress/address_us.html";
    public static final String addressTwUrl = vshopUrl +"/1/H5/pages/bindAddress/address_tw.html";
    public static final String bindCreditUrl = vshopUrl +"/1/H5/pages/bindCredit/index.html";
    public static final String videoPlayUrl = vshopUrl +"/1/H5/pages/videoplay/index.html?url=";
    public static final String payBindCardUrl = ushopUrl +"/pay/bindcard";
    public static final String PAYMENT_MANAGER_URL = ushopUrl +"/pay/manager";
    public static final String H5_HOST = vshopUrl;
    public static final String BASE_URL = vshopUrl;

    private static String channel = "";
	/**
	 * Evaluated once at class load, from whatever context AppUtil returns at that moment.
	 */
	public static final String versionName = AppUtil.getVersionName(AppUtil.getAppContext());
    public static final int versionCode = AppUtil.getVersionCode(AppUtil.getAppContext());
    public static final String APP_VERSION = versionName;
    public static final String versionCheckPath = debugProxy?"/test/version_wei.txt":"/latest/version_wei.txt";
    public static final String apkPath = debugProxy?"/test/shopApp.apk":"/latest/shopApp.apk";

    public static final String DEFAULT_FACEBOOK_OAUTH_URL = ushopWebUrl+"/facebook/auth?seller_id=";
    public static final String DEFAULT_TWITTER_OAUTH_URL = ushopWebUrl+"/twitter/auth?seller_id=";

    /**
     * Relative paths; FileUtil joins them onto a storage root.
     */
    public final static String tmpPicDir = "kd_shopapp"+File.separator+"tmpPic";
    public final static String downloadDir = "kd_shopapp"+File.separator+"download";
    public final static String qrCodeDir = "kd_shopapp"+File.separator+"QrCode";
    public final static String commonDir = "kd_shopapp"+File.separator+"common";

    // image alignment in a pager: first page, last page, pages between
    public static final int ORIENTATION_LEFT = 1;
    public static final int ORIENTATION_RIGHT = 2;
    public static final int ORIENTATION_BOTH = 3;

    /**
     * Only an in-memory copy; getStatusBarHeight reloads it from preferences on every call.
     */
    private static int statusBarHeight = 0;
    public static int getStatusBarHeight(Activity activity) {
    	int height = 0;
    	// A height saved by an earlier measurement wins over measuring again.
    	statusBarHeight = PreferenceUtil.loadInt("StatusBarHeight", 0);
    	if (statusBarHeight>0){
    		height = statusBarHeight;
    	} else if (activity!=null){
    		try{
                Rect frame = new Rect();
                // A zero or failed measurement falls through to the dimension resource below.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                height = frame.top;
    		} catch (Exception e){
    			e.printStackTrace();
    		}

			// Only a positive measurement is saved, so a failed one is retried on the next call.
			if (height>0){
				statusBarHeight = height;
				PreferenceUtil.saveInt("StatusBarHeight", height);
			} else {
				// fall back to the default status bar dimension resource
				int statusBarHeightPx = (int) (AppUtil.getAppContext().getResources().getDimension(R.dimen.status_bar_height));
                height = statusBarHeightPx;
			}
    	}
    	return height;
	}
    
    /**
     * Reads the CHANNEL manifest meta-data once and keeps it in channel; an empty value, an absent
     * meta-data bundle (its exception is caught) or a lookup failure all yield "1000h".
     */
    public static String getChannel(){
		if (!TextUtils.isEmpty(channel)){
			return channel;
		} else {

			try {
				Context context = AppUtil.getAppContext();
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				channel = ai.metaData.getString("CHANNEL");
				if (TextUtils.isEmpty(channel)) channel = "1000h";
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Covers the exception path, where the default inside the try was skipped.
			if (TextUtils.isEmpty(channel)) channel = "1000h";
			
			return channel;
		}
	}
}
