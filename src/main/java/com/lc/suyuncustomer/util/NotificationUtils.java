package com.lc.suyuncustomer.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification permission check for the app.
 */
public class NotificationUtils {

    /**
     * Whether the user allows this app to show notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
