/*
 * Receives vivo push SDK callbacks and logs them. Pass-through messages and notification clicks
 * are forwarded to PushEventDispatcher as VivoPushEvent objects tagged Origin.VIVO.
 */
package com.evdanix.push.alliance.vivo

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.PushEventDispatcher
import com.evdanix.push.alliance.event.VivoPushEvent
import com.evdanix.push.alliance.event.VivoPushType
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoPushMessageReceiverImpl : OpenClientPushMessageReceiver() {


    /**
     * The registration id is only logged here; no event is dispatched for it.
     */
    override fun onReceiveRegId(context: Context?, regId: String?) {
        super.onReceiveRegId(context, regId)
        Log.d("PushAlliance","VivoPushMessage onReceiveRegId regId=$regId")
    }

    override fun onTransmissionMessage(context: Context?, msg: UnvarnishedMessage) {
        super.onTransmissionMessage(context, msg)
        Log.d("PushAlliance","VivoPushMessage onTransmissionMessage msg=${msg.message}")
        // The pass-through message fills the third argument and the notification slot is null. The
        // click event below uses the opposite layout.
        val event = VivoPushEvent(Origin.VIVO, VivoPushType.VI_PASS_THROUGH, msg, null)
        // The context is passed on as received, so it may be null.
        PushEventDispatcher.instance.dispatchPushEvent(context,event)
    }

    override fun onNotificationMessageClicked(context: Context?, msg: UPSNotificationMessage) {
        super.onNotificationMessageClicked(context, msg)
        Log.d("PushAlliance","VivoPushMessage onNotificationMessageClicked msg=$msg")
        // The clicked notification goes in the fourth argument, with the pass-through slot left
        // null.
        val event = VivoPushEvent(Origin.VIVO, VivoPushType.VI_NOTICE_CLICKED, null, msg)
        PushEventDispatcher.instance.dispatchPushEvent(context,event)
    }

    /**
     * Delegates unchanged to the base receiver; the override only adds logging.
     */
    override fun peekService(myContext: Context?, service: Intent?): IBinder? {
        Log.d("PushAlliance","VivoPushMessage peekService service=$service")
        return super.peekService(myContext, service)
    }

}
