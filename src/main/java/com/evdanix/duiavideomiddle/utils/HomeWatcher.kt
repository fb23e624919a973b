/*
 * Listens for the system close-system-dialogs broadcast and maps its "reason" extra to the
 * listener: "homekey" calls onHomePressed, "recentapps" calls onHomeLongPressed, and any other
 * reason is ignored. startWatch registers the receiver and stopWatch removes it. The listener is
 * read each time a broadcast arrives, so it can be set before or after starting.
 */
package com.evdanix.duiavideomiddle.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Tells when the user presses the home key (or holds it for the recent apps), from the system's
 * close-system-dialogs broadcast and its reason.
 */
class HomeWatcher(private val context: Context) {

    interface OnHomePressedListener {
        fun onHomePressed()
        fun onHomeLongPressed()
    }

    private var listener: OnHomePressedListener? = null
    private var receiver: BroadcastReceiver? = null

    fun setOnHomePressedListener(listener: OnHomePressedListener) {
        this.listener = listener
    }

    fun startWatch() {
        // This guard keeps a second startWatch from registering a second receiver.
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing reason extra is read as null and matches neither case.
                when (intent.getStringExtra("reason")) {
                    "homekey" -> listener?.onHomePressed()
                    "recentapps" -> listener?.onHomeLongPressed()
                }
            }
        }
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    fun stopWatch() {
        // Calling it without an earlier startWatch does nothing. Clearing the field lets
        // startWatch register again.
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }
}
