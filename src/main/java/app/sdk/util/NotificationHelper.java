/*
 * Registers one high-importance notification channel with lights and vibration, which
 * notifications need in order to appear on Android 8.0 and later.
 */
package app.sdk.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {

    public static void createChannel(Context context) {
        // Channels exist only from API 26, so older versions return without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel channel = new NotificationChannel("channel_xm", "Game", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Game Notification");
        channel.enableLights(true);
        channel.enableVibration(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); manager.createNotificationChannel(channel);
    }
}
