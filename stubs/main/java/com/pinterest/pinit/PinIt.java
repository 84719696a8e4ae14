// Stand-in for the Pinterest PinIt SDK, which is not served: starts the Pinterest app with the
// pin's page url, image url and description.
package com.pinterest.pinit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class PinIt {

    private static String partnerId;
    private static boolean debugMode;

    private String url;
    private String imageUrl;
    private String description;
    private PinItListener listener = new PinItListener();

    public static void setPartnerId(String id) {
        partnerId = id;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListener(PinItListener listener) {
        this.listener = listener;
    }

    public void doPinIt(Context context) {
        listener.onStart();
        Uri.Builder uri = new Uri.Builder().scheme("pinterest").authority("pin").appendPath("create");
        if (url != null) {
            uri.appendQueryParameter("url", url);
        }
        if (imageUrl != null) {
            uri.appendQueryParameter("media", imageUrl);
        }
        if (description != null) {
            uri.appendQueryParameter("description", description);
        }
        if (partnerId != null) {
            uri.appendQueryParameter("partner_id", partnerId);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage("com.pinterest");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (debugMode) {
            Log.d("PinIt", "pin " + intent.getData());
        }
        try {
            context.startActivity(intent);
            listener.onComplete(true);
        } catch (Exception e) {
            listener.onException(e);
            listener.onComplete(false);
        }
    }
}
