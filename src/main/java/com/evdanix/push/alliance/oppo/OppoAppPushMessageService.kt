/*
 * Handles data messages delivered to the heytap DataMessageCallbackService. It lets the base class
 * process each message first, logs it, then passes it on to the shared PushEventDispatcher as an
 * OppoPushEvent tagged with origin OPPO and the pass-through type.
 */
package com.evdanix.push.alliance.oppo

import android.content.Context
import android.util.Log
import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.PushEventDispatcher
import com.evdanix.push.alliance.event.OppoPushEvent
import com.evdanix.push.alliance.event.OppoPushType
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class OppoAppPushMessageService : DataMessageCallbackService() {

    override fun processMessage(context: Context?, dataMessage: DataMessage) {
        // Base handling runs before logging and dispatch.
        super.processMessage(context, dataMessage)
        Log.d("PushAlliance", "DataMessageCallback processMessage dataMessage=$dataMessage")
        // The context may be null and is handed to the dispatcher unchanged.
        PushEventDispatcher
            .instance
            .dispatchPushEvent(context, OppoPushEvent(Origin.OPPO, OppoPushType.OP_PASS_THROUGH, dataMessage))
    }
}
