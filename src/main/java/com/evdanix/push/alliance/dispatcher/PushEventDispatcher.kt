/*
 * Turns a push event into a broadcast within this app. dispatchPushEvent logs the context, process
 * id, thread and event. It then puts the event into the "event" extra of a RECEIVE intent limited
 * to the caller's own package. Callers reach it through the shared lazy instance.
 */
package com.evdanix.push.alliance.dispatcher

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.ArrayMap
import android.util.Log
import java.io.Serializable
import kotlin.LazyThreadSafetyMode

/**
 * 推送事件的分发器
 */

class PushEventDispatcher private constructor() {
    private val handlers: ArrayMap<String, AbsPushHandler> = ArrayMap()

    private val osHandler: Handler = Handler(Looper.getMainLooper())

    companion object {
        // Built on first access under a lock, so concurrent first callers get the same dispatcher.
        val instance: PushEventDispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PushEventDispatcher()
        }
    }

    fun register(handler: AbsPushHandler) {
    }

    fun unRegister(handler: AbsPushHandler) {
    }

    /**
     * 分发事件，这里不直接分发，而是通过 sendBroadcast() 方法把事件以 Broadcast 发送到本应用
     *
     * @param event
     */
    fun dispatchPushEvent(context: Context?, event: AbsPushEvent) {
        val pid = Process.myPid()
        Log.e("PushAlliance", "PushEventDispatcher context=$context")
        Log.e("PushAlliance", "PushEventDispatcher CurrentPid[${pid}]")
        Log.e("PushAlliance", "PushEventDispatcher CurrentThread[${Thread.currentThread().name}]")
        Log.e("PushAlliance", "PushEventDispatcher event=$event")
        // With a null context nothing is sent; only the logging above runs.
        context?.let {
            Log.e("PushAlliance", "PushEventDispatcher it=$it")
            val broadcast = Intent("com.alliance.push.RECEIVE")
            // The cast throws if the event's class is not Serializable.
            broadcast.putExtra("event", event as Serializable)
            // Setting the package keeps the broadcast inside this app, so other apps never receive
            // it.
            broadcast.setPackage(it.packageName) //指定传递广播的包名
            it.sendBroadcast(broadcast)
        }
    }

}
