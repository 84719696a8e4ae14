/*
 * Holds one pending share request in a static field and routes it for two network types.
 * startShare first shortens any title or content of 136 bytes or more. It then asks isTokenValid
 * whether a saved login token is still within its lifetime, and that check also copies the token
 * into the shared request. With no valid token, openLoginPage opens the network's login page in
 * WebViewActivity; otherwise ShareActivity starts with the type as the "shareType" extra.
 * setShareInfo must be called first, because startShare does nothing while the field is null.
 */
package com.fenvolin.youshop.share;

import android.content.Intent;
import android.text.TextUtils;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.ShareActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

public class ShareExcute {
    /**
     * Shared by every method here; startShare and isTokenValid change its content, title and token
     * in place, so the caller's object changes too.
     */
    public static ShareInfo shareInfo = null;

    public static void startShare() {
        if (shareInfo != null) {
            // Only the "Qzone_type" and "weibo_type" literals lead anywhere; any other type leaves
            // the call without effect.
            if (shareInfo.type == "Qzone_type" || shareInfo.type == "weibo_type") {
                // Shorten over-long content and title before sharing
                try {
                    // Length is measured in bytes of the default charset, so multibyte text
                    // reaches the 136 limit with fewer characters. The value is checked again
                    // after the first cut, and if it is still at or over the limit it is cut
                    // harder, with 45.
                    if (!TextUtils.isEmpty(shareInfo.content) && shareInfo.content.getBytes().length >= 136) {
                        shareInfo.content = AppUtil.truncateString(shareInfo.content, 68, false);
                        if (shareInfo.content.getBytes().length >= 136) {
                            shareInfo.content = AppUtil.truncateString(shareInfo.content, 45, false);
                        }
                    }
                    if (!TextUtils.isEmpty(shareInfo.title) && shareInfo.title.getBytes().length >= 136) {
                        shareInfo.title = AppUtil.truncateString(shareInfo.title, 68, false);
                        if (shareInfo.title.getBytes().length >= 136) {
                            shareInfo.title = AppUtil.truncateString(shareInfo.title, 45, false);
                        }
                    }
                } catch (Exception e) {
                    // A failure here is only logged, and sharing goes on with the text as it
                    // stood.
                    e.printStackTrace();
                }

                if (!isTokenValid()) {
                    openLoginPage();
                } else {
                    if (!isTokenValid()) {
                        openLoginPage();
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName(AppUtil.getAppContext().getPackageName(), ShareActivity.class.getName());
                        intent.putExtra("shareType", shareInfo.type);
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than from an activity; CLEAR_TOP brings an existing
                        // ShareActivity forward by closing the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppUtil.getAppContext().startActivity(intent);
                    }
                }
            }
        }
    }

    public static void setShareInfo(ShareInfo info) {
        shareInfo = info;
    }

    // Loads the stored token into shareInfo when it has not expired yet (default lifetime 3600 s)
    public static boolean isTokenValid() {
        // Requires a non-null shareInfo. Example: a token saved 600 s ago with no stored expiry
        // gives a duration of 600, which is under 3600, so the token is read and the result is
        // true if it is non-empty. With no saved start time (0), the duration counts seconds since
        // the epoch, far past any expiry, so the result is false.
        boolean ret = false;
        if (shareInfo.type == "Qzone_type") {
            long oldTime = PreferenceUtil.getLong("QzoneTokenStartTime", 0L);
            int expire = PreferenceUtil.getInt("QzoneTokenExpire", 0);
            if (expire <= 0) expire = 3600;
            int duration = (int) ((System.currentTimeMillis() - oldTime) / 1000);
            if (duration < expire) {
                shareInfo.token = PreferenceUtil.getString3("QzoneToken", "");
                if (!TextUtils.isEmpty(shareInfo.token)) {
                    ret = true;
                }
            }
        } else if (shareInfo.type == "weibo_type") {
            long oldTime = PreferenceUtil.getLong("WeiboTokenStartTime", 0L);
            int expire = PreferenceUtil.getInt("WeiboTokenExpire", 0);
            if (expire <= 0) expire = 3600;
            int duration = (int) ((System.currentTimeMillis() - oldTime) / 1000);
            if (duration < expire) {
                shareInfo.token = PreferenceUtil.getString3("WeiboToken", "");
                if (!TextUtils.isEmpty(shareInfo.token)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    public static void openLoginPage() {
        // Each type gets its own login URL and a localized page title, and WebViewActivity
        // receives them as the "url" and "title" extras.
        if (shareInfo != null) {
            if (shareInfo.type == "Qzone_type" || shareInfo.type == "weibo_type") {
                String url = null;
                String title = null;
                if (shareInfo.type.equalsIgnoreCase("Qzone_type")) {
                    url = "https://login.shopapp.example/shop/loginQQ.html";
                    title = AppUtil.getString2(R.string.share_qq);
                } else if (shareInfo.type.equalsIgnoreCase("weibo_type")) {
                    url = "https://login.shopapp.example/shop/loginSinaWeibo.html";
                    title = AppUtil.getString2(R.string.share_sina);
                } else {
                    return;
                }

                Intent intent = new Intent();
                intent.setClassName(AppUtil.getAppContext().getPackageName(),
                        WebViewActivity.class.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                AppUtil.getAppContext().startActivity(intent);
            }
        }
    }
}
