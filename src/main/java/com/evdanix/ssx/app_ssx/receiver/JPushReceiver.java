/*
 * Receives push broadcasts, logs each incoming action, and on the first broadcast fetches the
 * system NotificationManager into a field that is reused afterwards. No notification is posted
 * here.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.ssx.lib_common.utils.LogUtils;

/**
 * 接收jpush的广播。
 */
public class JPushReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;
    private int notifyId = 1;
    String tag = JPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent data) {
        data.getExtras();
        LogUtils.log("[MyReceiver] onReceive - " + data.getAction());

        // Fetched lazily, so the system service is requested only once per receiver instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

}
