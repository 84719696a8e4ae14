/*
 * Manages the device's push client id. When no valid id is cached, registerGcm registers with
 * GoogleCloudMessaging on a background AsyncTask. It then reports the new id and device
 * identifiers to the server through RegisterPushRequest and caches the id. The cache lives in the
 * "gcm" SharedPreferences next to the app version code, and readStoredClientId treats an id saved
 * under another version as absent, which forces a fresh registration after an app update.
 * getClientId prefers that cached id and otherwise falls back to a second stored client id
 * preference.
 */
package com.fenvolin.youshop.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.request.RegisterPushRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;

import java.util.HashMap;
import java.util.Map;

public class GcmUtils {

    /**
     * Check the device to make sure it has the Google Play Services APK.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        Timber.log("GCM isPlayServicesAvailable " + resultCode);
        // Only SUCCESS counts; every other status code returns false, including ones the user
        // could resolve.
        return (ConnectionResult.SUCCESS == resultCode);
    }

    public static void registerGcm(final Context context) {
        final GoogleCloudMessaging messaging = GoogleCloudMessaging
                .getInstance(context);
        // Empty when nothing is stored or when the stored id was saved under a different version
        // code.
        String clientID = readStoredClientId(context);
        Timber.log("GCM get gcm client id " + clientID);

        // A non-empty id means a valid registration is already cached, so no background work
        // starts.
        if (TextUtils.isEmpty(clientID)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Timber.log("GCM register gcm sender id YOUR_GCM_SENDER_ID");
                        // register blocks on network I/O, which is why it runs inside
                        // doInBackground.
                        String clientId = messaging
                                .register("YOUR_GCM_SENDER_ID");

                        Timber.log("GCM register gcm client id " + clientId);

                        // 向服务器返回id
                        String aguid = DataManager.getInstance().getAguid();
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("aguid", aguid);
                        param.put("client_type", "android");
                        param.put("android_id", AppUtil.getAndroidId(context));
                        param.put("mac", AppUtil.getMacAddress2(context));
                        param.put("imei", AppUtil.getImei(context));
                        param.put("serialNo", AppUtil.getSerialNumber(context));
                        param.put("client_id", clientId);

                        // The null Message means no result is posted back; sendMessage ignores a
                        // null message.
                        RegisterPushRequest registerPush = new RegisterPushRequest(
                                context, param, null);
                        // execute only queues the request on the thread pool. The id is therefore
                        // saved right after, before the server answers, and a server-side failure
                        // does not stop it from being cached.
                        registerPush.execute();

                        // 自己记录保存id
                        saveClientId(context, clientId);
                    } catch (Exception e) {
                        // If register or anything before the save throws, nothing is saved, so the
                        // next registerGcm call tries again.
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute(null, null, null);
        }
    }

    /**
     * Stores the id together with the current version code so readStoredClientId can reject it
     * after an upgrade. commit writes synchronously; from registerGcm it runs on the AsyncTask
     * thread.
     */
    static void saveClientId(Context context, String clientID) {
        final SharedPreferences prefs = context.getSharedPreferences("gcm",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gcm_client_id", clientID);
        editor.putInt("app_version", Constants.versionCode);
        editor.commit();

        Timber.log("GCM save gcm client id " + clientID + " version " + Constants.versionCode);
    }

    /**
     * 优先返回gcm id, 其次返回个推客户端id
     */
    public static String getClientId(Context context) {
        String gcmId = readStoredClientId(context);
        // The result can still be empty when neither a valid GCM id nor the fallback preference
        // exists.
        if (TextUtils.isEmpty(gcmId)) {
            gcmId = PreferenceUtil
                    .getString3("sp_key_getui_client_id", "");
        }
        return gcmId;
    }

    private static String readStoredClientId(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("gcm",
                Context.MODE_PRIVATE);

        // An empty stored value short-circuits, so the version check below runs only for a real
        // id.
        String clientID = prefs.getString("gcm_client_id", "");
        if (TextUtils.isEmpty(clientID)) {
            clientID = "";
        } else {
            // With Integer.MIN_VALUE as the default, a missing version entry does not match a
            // normal version code. Example: an id saved under version 12, read by version 13,
            // returns "".
            final int appVersion = prefs.getInt("app_version", Integer.MIN_VALUE);
            if (appVersion != Constants.versionCode) {
                clientID = "";
            }
        }

        return clientID;
    }
}
