package com.fenvolin.youshop.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvolin.youshop.activity.WebViewActivity;

/**
 * Opens a link in the app's web screen or in the device browser.
 */
public class UITransfer {

    public static void toWebView(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public static void toBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
