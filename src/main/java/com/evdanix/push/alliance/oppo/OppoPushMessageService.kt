/*
 * Follows the same flow as OppoAppPushMessageService, but through the heytap
 * CompatibleDataMessageCallbackService base. Each message is processed by the base class, logged,
 * and then dispatched as an OppoPushEvent with origin OPPO and the pass-through type.
 */
package com.evdanix.push.alliance.oppo

import android.content.Context
import android.util.Log
import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.PushEventDispatcher
import com.evdanix.push.alliance.event.OppoPushEvent
import com.evdanix.push.alliance.event.OppoPushType
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class OppoPushMessageService : CompatibleDataMessageCallbackService() {

    override fun processMessage(context: Context?, dataMessage: DataMessage) {
        super.processMessage(context, dataMessage)
        Log.d("PushAlliance", "CompatibleDataMessageCallback processMessage dataMessage=$dataMessage")
        // The dispatched event is the same as the other service's, so only the log text shows
        // which callback delivered the message.
        PushEventDispatcher
            .instance
            .dispatchPushEvent(context, OppoPushEvent(Origin.OPPO, OppoPushType.OP_PASS_THROUGH, dataMessage))
    }
}
