/*
 * Handles push broadcasts. When a notification-opened intent carries an extra string containing
 * the punch-card notice marker, it calls the listener held in ClockModuleServiceImpl's companion
 * object and then opens ClockInActivity. Broadcasts with any other action, or with no usable
 * extra, are ignored.
 */
package com.evdanix.clockin.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.evdanix.clockin.service.ClockModuleServiceImpl
import com.evdanix.clockin.view.ClockInActivity

class ClockJPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val bundle = intent?.extras
        val inputExtra = bundle?.getString("cn.jpush.android.EXTRA")
        // TextUtils.isEmpty treats null as empty, so a missing intent, bundle or extra also
        // returns here.
        if (TextUtils.isEmpty(inputExtra)) {
            return
        }

        if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent?.action) {
            if (inputExtra == null)
                throw NullPointerException()

            // Only notices whose extra contains this marker notify the listener, and this happens
            // before ActivityUtils.startActivity is called with the clock-in screen.
            if (inputExtra.contains("punch_card_notice")) {
                ClockModuleServiceImpl.OnClickJpushNotificationListener?.onJpushNotificationOpened()
                ActivityUtils.startActivity(ClockInActivity::class.java)
            }
        }
    }
}
