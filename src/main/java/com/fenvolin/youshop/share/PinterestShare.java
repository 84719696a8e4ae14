/*
 * Sends a product image, link and text to Pinterest through the PinIt SDK, but only when the
 * Pinterest app package is installed; otherwise it shows a toast and does nothing else. The
 * listener overrides only call super, so no result reaches the caller.
 */
package com.fenvolin.youshop.share;

import android.content.Context;
import android.widget.Toast;

import com.fenvolin.youshop.util.AppUtil;
import com.pinterest.pinit.PinIt;
import com.pinterest.pinit.PinItListener;
import com.fenvolin.youshop.R;

public class PinterestShare {


    public static void shareToPinterest(QQShareInfo shareInfo, Context context) {
        // The install check comes first, so the PinIt flow is started only when the app is
        // present.
        if (!AppUtil.isPackageInstalled("com.pinterest")) {
            Toast.makeText(context, AppUtil.getString(R.string.pinterest_not_installed), Toast.LENGTH_SHORT).show();
        } else {
            PinIt pinIt = new PinIt();
            pinIt.setImageUrl(shareInfo.imageUrl);
            pinIt.setUrl(shareInfo.url);
            pinIt.setDescription(shareInfo.text);
            // Every override here just delegates to the default listener, so completion and errors
            // are not surfaced.
            pinIt.setListener(new PinItListener() {
                @Override
                public void onComplete(boolean completed) {
                    super.onComplete(completed);
                }

                @Override
                public void onException(Exception e) {
                    super.onException(e);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
            pinIt.doPinIt(context);
        }
    }
}
