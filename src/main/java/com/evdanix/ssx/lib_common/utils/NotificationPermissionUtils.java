package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Notification permission: opens the system page where the user turns the app's notifications on.
 */
public class NotificationPermissionUtils {

    public static void openSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
