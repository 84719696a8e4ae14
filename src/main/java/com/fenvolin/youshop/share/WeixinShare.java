/*
 * Sends a share request to the WeChat app through its open SDK: a bare image when imgFlag is 2,
 * otherwise a web page link with title and description. shareToWeixin registers the app, builds
 * the message and a thumbnail of at most 150 pixels per side, then chooses the chat or timeline
 * scene from shareScene. If the SDK refuses the request and an image exists, compressBitmap
 * re-encodes the image as JPEG at falling quality through a temporary file on external storage,
 * and the request is resent until accepted or quality runs out. Failures end in a toast rather
 * than a thrown exception.
 */
package com.fenvolin.youshop.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class WeixinShare {

    // Re-encodes the bitmap as JPEG with the given quality via a temporary file
    private static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        // Returns the input bitmap unchanged when external storage is not mounted or when any step
        // throws.
        try {
            if (Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory() + File.separator
                        + "kd_youshop";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdir();
                }

                File f = new File(path, "wxshare.jpg");
                // Any file left from an earlier call is removed first, so the new JPEG goes into a
                // fresh file.
                f.delete();
                if (!f.exists()) {
                    f.createNewFile();
                }

                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(f));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }

                // Decoding the file back yields the lossy result. Drawing it onto a new ARGB_8888
                // bitmap of the drawable's intrinsic size gives a mutable copy, and then the
                // temporary file is deleted.
                Drawable d = Drawable.createFromPath(path + File.separator + "wxshare.jpg");
                if (d instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) d).getBitmap();
                }

                if (bitmap != null) {
                    bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
                            d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    d.draw(canvas);
                }

                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private static String buildTransaction(final String type) {
        // For example, type "a" at millisecond 1234 gives "a1234", and a null type gives only the
        // millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    public static void shareToWeixin(WeixinShareInfo shareInfo, Context context, int imgFlag) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", false);
            api.registerApp("WX_APP_ID_PLACEHOLDER");
            // When WeChat is not installed, the method shows a toast and returns before any
            // message is built.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context, AppUtil.getString2(R.string.haveno_wxApp), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            WXMediaMessage msg = null;
            if (imgFlag == 2) {
                WXImageObject imgObj = new WXImageObject(shareInfo.image);
                msg = new WXMediaMessage(imgObj);
                msg.title = "";
                msg.description = "";
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.url;
                msg = new WXMediaMessage(webpage);
                // Title and description go through truncateString with limits of 200 and 500.
                msg.title = AppUtil.truncateString(shareInfo.title, 200, true);
                msg.description = AppUtil.truncateString(shareInfo.description, 500, true);
            }

            int scaledWidth = 150;
            int scaledHeight = 150;
            if (shareInfo.image != null) {
                try {
                    int w = shareInfo.image.getWidth();
                    int h = shareInfo.image.getHeight();
                    // Keeps the aspect ratio with the longer side at 150: 600x300 becomes 150x75
                    // and 200x800 becomes 37x150. Math.max keeps a thin side from reaching 0, so
                    // 1000x5 gives 150x1. Zero or negative sizes keep the 150x150 default.
                    if (w > 0 && h > 0) {
                        if (w >= h) {
                            scaledWidth = 150;
                            scaledHeight = Math.max(1, h * 150 / w);
                        } else {
                            scaledHeight = 150;
                            scaledWidth = Math.max(1, w * 150 / h);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Fall back to a square thumbnail when the computed size is too large
                if (scaledWidth > 150 || scaledHeight > 150) {
                    scaledWidth = 150;
                    scaledHeight = 150;
                }
                Bitmap thumbBmp = Bitmap.createScaledBitmap(shareInfo.image, scaledWidth,
                        scaledHeight, true);
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("com.fenvolin.youshop");
            req.message = msg;
            // shareScene 2 selects scene 1, the SDK's timeline scene, but only if the installed
            // app reports an API level of at least 553779201; otherwise a toast is shown and
            // nothing is sent. Any other value sends to scene 0, a chat session.
            if (shareInfo.shareScene == 2) {
                int wxSdkVersion = api.getWXAppSupportAPI();
                if (wxSdkVersion < 553779201) {
                    Toast.makeText(context.getApplicationContext(), AppUtil.getString2(R.string.haveno_wxAppsquareApi),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                req.scene = 1;
            } else {
                req.scene = 0;
            }
            // A failed first send is retried only when there is an image to shrink.
            if (!api.sendReq(req) && shareInfo.image != null) {
                // Retry with decreasing JPEG quality until the request is accepted
                int quality = 100;
                boolean isOk;
                // Quality drops by 30 while above 50, by 10 while above 20, then by 5, so attempts
                // run at 100, 70, 40, 30, 20, 15, 10 and 5, eight in all. Each pass recompresses
                // the previous result, so the losses add up, and each pass replaces
                // shareInfo.image. The thumbnail keeps the size computed above.
                do {
                    shareInfo.image = compressBitmap(shareInfo.image, quality);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(shareInfo.image, scaledWidth,
                            scaledHeight, true);
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    isOk = api.sendReq(req);
                    if (quality > 50) {
                        quality -= 30;
                    } else if (quality > 20) {
                        quality -= 10;
                    } else {
                        quality -= 5;
                    }
                } while (!isOk && quality > 0);
                if (!isOk) {
                    Toast.makeText(context.getApplicationContext(),
                            AppUtil.getString2(R.string.share_error4),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the SDK, is logged and reported with the same
            // toast as a failed retry.
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), AppUtil.getString2(R.string.share_error4),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
