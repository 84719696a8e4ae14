/*
 * Turns incoming push messages into system notifications. onHandleIntent runs on the IntentService
 * worker thread and asks GoogleCloudMessaging for the message type. Only regular messages with
 * non-empty extras reach showNotification. showNotification reads string fields from the bundle,
 * picks a target screen from the "t" type code, wraps it in a PendingIntent and posts a
 * notification whose alert style follows the ringer mode. The static notificationId is shared by
 * every instance and advances after each posted notification, so successive pushes stack instead
 * of replacing one another.
 */
package com.fenvolin.youshop.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.GoodInfoActivity;
import com.fenvolin.youshop.activity.Home;
import com.fenvolin.youshop.activity.OrderInfoActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.util.Timber;

public class GcmIntentService extends IntentService {

    /**
     * Looked up again at the start of each showNotification call, so it is always set before
     * notify uses it.
     */
    private NotificationManager notificationManager;

    /**
     * Static, so one counter is shared by all instances in the process; it starts at 1 and grows
     * by one per posted notification.
     */
    public static int notificationId = 1;

    public GcmIntentService() {
        // The string is the name IntentService gives its worker thread.
        super("GcmIntentService");
    }

    private void showNotification(Bundle data) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Bundle.getString with a default returns that default when the key is missing or
            // null. Title and description fall back to fixed texts; every other field falls back
            // to an empty string.
            String type = data.getString("t", "");
            String version = data.getString("v", "");
            String title = data.getString("title", "YouShop");
            String description = data.getString("description", "YouShop Message");
            String orderId = data.getString("orderId", "");
            String itemId = data.getString("itemId", "");
            String isSeller = data.getString("isSeller", "");
            String url = data.getString("url", "");
            Log.d("GCM", "type=" + type + " version=" + version + " url=" + url);
            Log.d("GCM", "t=" + title + " c=" + description + " o=" + orderId + " i=" + itemId + " s=" + isSeller);
            Intent intent = null;
            // Type "1" needs an order id. A seller flag of "1" opens the native order screen,
            // while "0" opens the order web page only when a url was sent; any other flag leaves
            // intent null. Example: t=1, orderId=42, isSeller=0 and an empty url build nothing
            // here, so Home is opened.
            if (TextUtils.equals(type, "1") && !TextUtils.isEmpty(orderId)) {
                if (TextUtils.equals(isSeller, "1")) {
                    Log.d("GCM", "OrderInfoActivity");
                    intent = new Intent(this, OrderInfoActivity.class);
                    intent.putExtra("orderID", orderId);
                } else if (TextUtils.equals(isSeller, "0")) {
                    Log.d("GCM", "WebViewActivity " + url);
                    if (!TextUtils.isEmpty(url)) {
                        intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("title", getString(R.string.order_info));
                        intent.putExtra("url", url);
                    }
                }
            } else if (TextUtils.equals(type, "5") && !TextUtils.isEmpty(itemId)) {
                Log.d("GCM", "GoodInfoActivity");
                intent = new Intent(this, GoodInfoActivity.class);
                intent.putExtra("itemId", itemId);
            } else if (TextUtils.equals(type, "7") && !TextUtils.isEmpty(url)) {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
            }
            // Catches unknown types, missing ids and unmatched seller flags, so tapping any
            // notification opens at least Home.
            if (intent == null) {
                Log.d("GCM", "Home");
                intent = new Intent(this, Home.class);
            }

            // The notification id is used as the request code, so each notification keeps its
            // own PendingIntent and opens with its own ids.
            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Auto-cancel removes the notification once it is tapped. BigTextStyle lets a long
            // description expand beyond the single-line content text.
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(description))
                    .setContentText(description)
                    .setAutoCancel(true);

            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            AudioManager audiomanage = (AudioManager) getSystemService(
                    Context.AUDIO_SERVICE);
            int mode = audiomanage.getRingerMode();
            // 根据铃声模式选择提醒方式
            switch (mode) {
                // The flags are ORed onto defaults after build(), directly on the built
                // Notification. Normal mode adds sound, vibrate mode adds vibration, and every
                // other mode, such as silent, adds only the lights.
                case AudioManager.RINGER_MODE_NORMAL:
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    break;
                default:
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                    break;
            }

            // Posting with the current id before incrementing gives the first push id 1, the next
            // id 2, and so on. The same number also served as the PendingIntent request code
            // above.
            notificationManager.notify(notificationId, notification);

            // Skipped when anything above throws, so a failed notification does not use up an id.
            notificationId++;

        } catch (Exception e) {
            // Any exception while building or posting is printed, and that push then produces no
            // notification.
            e.printStackTrace();
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Classifies the intent as a send error, a deletion notice or a regular message.
        String messageType = gcm.getMessageType(intent);

        Timber.log("GCM type " + messageType);
        Log.d("GCM", messageType);

        // Empty extras carry nothing to show, so for them only the type logging above happens.
        if (!extras.isEmpty()) {
            /**
             * Filter messages based on message type and ignore any other
             * message types.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                Timber.log("GCM error " + extras.toString());
                Log.d("GCM", "error " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                Timber.log("GCM delete " + extras.toString());
                Log.d("GCM", "delete " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                Timber.log("GCM received: " + extras.toString());
                Log.d("GCM", "received " + extras.toString());
                // Only regular messages produce a notification; send errors and deletion notices
                // are only logged.
                showNotification(extras);
            }
        }

        // Runs after every branch, including empty extras and unrecognised types, so the
        // completion call on GcmBroadcastReceiver is made once for each handled intent.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

}
