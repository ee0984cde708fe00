package com.bramevan.evaluationsystem.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import java.util.List;

/**
 * Tells whether the user lets this app show notifications.
 */
public class NotificationsUtils {

    /**
     * For devices before Android 7.1: the app-wide switch (read through the app-ops check on old
     * systems).
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * For Android 7.1 and later: the app-wide switch, and from Android 8 on also no notification
     * channel of the app may be turned off.
     */
    public static boolean isNotificationEnabledV26(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system service, the compat check answers instead.
        if (manager == null) {
            return isNotificationEnabled(context);
        }
        // NotificationManager.areNotificationsEnabled exists only from API 24, so older devices
        // reach the compat check at the end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = manager.getNotificationChannels();
            // A null or empty channel list counts as enabled.
            if (channels != null) {
                for (NotificationChannel channel : channels) {
                    // One blocked channel is enough to report notifications as off, even if all
                    // others are on.
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return false;
                    }
                }
            }
            return true;
        }
        return isNotificationEnabled(context);
    }
}
