/*
 * Builds Tencent share parameter bundles for QQ and Qzone from a QQShareInfo and hands them to one
 * static Tencent instance on a new background thread. Both public entry points create that
 * instance lazily on first use, so the context of whichever call runs first is the one it is
 * created with. The context passed in must be an Activity, because the worker thread casts it
 * before calling the SDK.
 */
package com.fenvolin.youshop.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到QQ和Qzone
 */
public class QQShareManager {

    /**分享到QQ的请求类型*/
    private static int shareRequestType = 1;
    /**分享到QQ空间的请求类型*/
    private static int qzoneRequestType = 1;
    /**分享到QQ时附加的标志位（cflag），默认为0值*/
    private static int shareFlags = 0;
    /**tencent对象*/
    static Tencent tencentInstance;

    /**
     * 在后台线程中分享到QQ
     */
    private static void shareToQQAsync(final Bundle params, final Context context,
                                       final IUiListener listener){
        // Each call starts its own thread and nothing waits for it, so the public method returns
        // before the SDK is invoked; the listener is the only way to learn the outcome.
        new Thread( new Runnable(){
            @Override
            public void run() {
                // The static instance is checked again inside the thread; if it is null there, the
                // share is skipped and the listener is never called.
                if(tencentInstance != null){
                    tencentInstance.shareToQQ((Activity) context, params, listener);
                }
            }}).start();
    }

    /**
     * shareInfo must be non-null, since its fields are read directly into the bundle.
     */
    public static void shareToQQ(QQShareInfo shareInfo, Context context, IUiListener listener){
        if(tencentInstance == null){
            tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        // OR-ing in 2 gives the same result on every call: the static flags go from 0 to 2 on the
        // first share and stay 2, and any other bits already set are kept.
        shareFlags =  shareFlags | 2;
        final Bundle params = new Bundle();
        params.putString("title", shareInfo.title);
        params.putString("targetUrl", shareInfo.url);
        params.putString("summary", shareInfo.text);
        params.putString("imageUrl", shareInfo.imageUrl);
        // The app name comes from the app_name resource here, while the Qzone path sends a fixed
        // literal.
        params.putString("appName", AppUtil.getString2(R.string.app_name));
        params.putInt("req_type", shareRequestType);
        params.putInt("cflag", shareFlags);
        shareToQQAsync(params, context, listener);
    }

    /**
     * 在后台线程中分享到QQ空间
     */
    private static void shareToQzoneAsync(final Bundle params, final Context context,
                                          final IUiListener listener){
        new Thread( new Runnable(){

            @Override
            public void run() {
                if(tencentInstance != null){
                    tencentInstance.shareToQzone((Activity) context, params, listener);
                }
            }}).start();
    }

    /**
     * Unlike the QQ path, this leaves the shared cflag value untouched and sends none.
     */
    public static void shareToQzone(QQShareInfo shareInfo, Context context, IUiListener listener){
        if(tencentInstance == null){
            tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", qzoneRequestType);
        params.putString("appName", "storeapp");

        params.putString("title", shareInfo.title);
        params.putString("summary", shareInfo.text);
        params.putString("targetUrl", shareInfo.url);

        // 已安装的QQ版本号不低于90时以列表形式传入图片url，否则只传单个url
        boolean qqInstalled = AppUtil.isPackageInstalled("com.tencent.mobileqq");
        // The image key changes type with the installed QQ version. For example, version code 95
        // sends imageUrl as a one-item ArrayList, while 89, or QQ not installed, sends it as a
        // plain string.
        if (qqInstalled) {
            int qqVersion = AppUtil.getPackageVersionCode("com.tencent.mobileqq");
            if (qqVersion >= 0x5A) {//版本90
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(shareInfo.imageUrl);
                params.putStringArrayList("imageUrl",arrayList);
            } else {
                params.putString("imageUrl", shareInfo.imageUrl);//单个图片字符串
            }
        } else {
            params.putString("imageUrl", shareInfo.imageUrl);//单个图片字符串
        }
        shareToQzoneAsync(params, context, listener);
    }
}
