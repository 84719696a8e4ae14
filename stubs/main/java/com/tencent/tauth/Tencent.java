// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served: starts the QQ app with
// the share bundle's fields as a mqqapi: link, or reports onError when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public class Tencent {

    /** Error code reported when no installed app takes the share. */
    private static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "to_fri", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "to_qzone", params, listener);
    }

    /** Runs on the activity's UI thread, so listeners may touch views. */
    private void share(final Activity activity, String target, Bundle params, final IUiListener listener) {
        Uri.Builder uri = new Uri.Builder().scheme("mqqapi").authority("share").appendPath(target)
                .appendQueryParameter("app_id", appId);
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof List) {
                value = TextUtils.join(";", (List<?>) value);
            }
            if (value != null) {
                uri.appendQueryParameter(key, value.toString());
            }
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage("com.tencent.mobileqq");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                    if (listener != null) {
                        listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
                    }
                    return;
                }
                activity.startActivity(intent);
            }
        });
    }
}
