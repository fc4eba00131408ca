/*
 * Handles Firebase Cloud Messaging callbacks. An incoming message with a notification payload is
 * shown as a local notification that opens the app's launch activity, and a message whose data
 * holds the af-uinstall-tracking key is dropped. Each new registration token is forwarded to
 * AppsFlyer.
 */
package com.sdk.game.sdk.notify;

import app.sdk.util.ResourceUtils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds the notification from the payload's title and body; tapping it starts the app's
     * launch intent with NEW_TASK and CLEAR_TOP, so a running instance is reused with the
     * activities above it cleared.
     */
    private void sendNotification(RemoteMessage.Notification notification) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; FLAG_ONE_SHOT
        // lets this intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_xm")
                .setSmallIcon(ResourceUtils.getMipmapId(this, "wc_logo"))
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new notification replaces the one shown before instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("aaa", "你删除了消息哦");
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Logging is wrapped so any exception while building the debug string is swallowed and
            // the message is still handled.
            Log.e("aaa", "onMessageReceived: " + remoteMessage.toString()
                    + "来自：" + remoteMessage.getFrom() + "消息的id:" + remoteMessage.getMessageId()
                    + "消息的发送时间：" + remoteMessage.getSentTime() + "消息的内容：" +
                    remoteMessage.getData() + "消息发送给：" + remoteMessage.getTo()
                    + "消息的通知" + remoteMessage.getNotification());
        }catch (Exception e){

        }
        // Messages whose data holds this key stop here, so no notification is shown for them even
        // when a notification payload is present.
        if(remoteMessage.getData().containsKey("af-uinstall-tracking")){
            return;
        }
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("aaa", "onNewToken: " + s);
        // Hands each refreshed token to AppsFlyer's uninstall-token update.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(),s);
    }


}
