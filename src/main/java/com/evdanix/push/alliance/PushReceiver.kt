/*
 * A base broadcast receiver that takes a serialized push event from the Intent's "event" extra and
 * routes it to a callback. Routing happens in two steps: first by the event's origin, which
 * decides the event subclass, then by that brand's own type enum. Any origin or type without a
 * branch is silently ignored. Every callback is an empty open method, so subclasses override only
 * the ones they need. The Oppo and Huawei click callbacks get just the extras map, while every
 * other callback gets the whole event.
 */
package com.evdanix.push.alliance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.evdanix.push.alliance.dispatcher.AbsPushEvent
import com.evdanix.push.alliance.event.HuaweiPushEvent
import com.evdanix.push.alliance.event.HuaweiPushType
import com.evdanix.push.alliance.event.MeiZuPushEvent
import com.evdanix.push.alliance.event.MeiZuPushType
import com.evdanix.push.alliance.event.MiPushEvent
import com.evdanix.push.alliance.event.MiPushType
import com.evdanix.push.alliance.event.OppoPushEvent
import com.evdanix.push.alliance.event.OppoPushType
import com.evdanix.push.alliance.event.VivoPushEvent
import com.evdanix.push.alliance.event.VivoPushType

/**
 * Declared abstract, although it has no abstract members.
 */
abstract class PushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("PushAlliance", "PushReceiver context=$context")
        intent?.let {
            // A missing "event" extra, or a null Intent, makes onReceive do nothing beyond the
            // first log line.
            val eventExtra = it.getSerializableExtra("event")
            eventExtra?.let { event ->
                event as AbsPushEvent
                var tag = "PushReceiver event=$event\n"
                tag += "PushReceiver origin=${event.origin.alias}"
                Log.d("PushAlliance", tag)
                // The origin decides which subclass the event is cast to in each branch. An event
                // whose class does not match its origin throws ClassCastException at that cast.
                when (event.origin) {
                    Origin.XIAOMI -> {
                        event as MiPushEvent
                        // Xiaomi is the only origin handled here with three types: pass-through,
                        // clicked and arrived.
                        when (event.miPushType) {
                            MiPushType.MI_PASS_THROUGH -> {
                                onMiPassThroughMessage(context, event)
                            }
                            MiPushType.MI_NOTICE_CLICKED -> {
                                onMiNoticeMessageClicked(context, event)
                            }
                            MiPushType.MI_NOTICE_ARRIVED -> {
                                onMiNoticeMessageArrived(context, event)
                            }
                            else -> {

                            }
                        }
                    }
                    Origin.OPPO -> {
                        event as OppoPushEvent
                        when(event.oppoPushType){
                            OppoPushType.OP_PASS_THROUGH -> {
                                onOppoProcessMessage(context, event)
                            }
                            OppoPushType.OP_NOTICE_CLICKED -> {
                                // Passes only the event's extras, not the event itself, unlike
                                // onOppoProcessMessage.
                                onOppoNoticeMessageClicked(context, event.extras)
                            }
                            else -> {

                            }
                        }
                    }
                    Origin.VIVO -> {
                        event as VivoPushEvent
                        // Vivo has no arrived case here, so only pass-through and clicked reach a
                        // callback.
                        when (event.viPushType) {
                            VivoPushType.VI_PASS_THROUGH -> {
                                onVivoPassThroughMessage(context, event)
                            }
                            VivoPushType.VI_NOTICE_CLICKED -> {
                                onVivoNoticeMessageClicked(context, event)
                            }
                            else -> {

                            }
                        }
                    }
                    Origin.MEIZU -> {
                        event as MeiZuPushEvent
                        // Meizu has no pass-through case here. Only clicked and arrived events
                        // reach a callback.
                        when(event.meiZuPushType) {
                            MeiZuPushType.MZ_NOTICE_CLICKED -> {
                                onMeiZuNoticeMessageClicked(context, event)
                            }
                            MeiZuPushType.MZ_NOTICE_ARRIVED -> {
                                onMeiZuNoticeMessageArrived(context, event)
                            }
                            else -> {

                            }
                        }
                    }
                    Origin.HUAWEI -> {
                        event as HuaweiPushEvent
                        when(event.huaweiPushType){
                            // The Huawei type enum reuses OP_-prefixed names, so these cases are
                            // the Huawei pass-through and click types.
                            HuaweiPushType.OP_PASS_THROUGH -> {
                                onHuaweiMessageReceived(context, event)
                            }
                            HuaweiPushType.OP_NOTICE_CLICKED ->{
                                onHuaweiNoticeMessageClicked(context, event.extras)
                            }
                            else -> {

                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Default callbacks do nothing. Context is passed on exactly as onReceive got it and may be
     * null.
     */
    open fun onMiNoticeMessageArrived(context: Context?, event: MiPushEvent) {}

    open fun onMiNoticeMessageClicked(context: Context?, event: MiPushEvent) {}

    open fun onMiPassThroughMessage(context: Context?, event: MiPushEvent) {}

    /**
     * Extras may be null, as the parameter type allows.
     */
    open fun onOppoNoticeMessageClicked(context: Context?, extras: Map<String, String>?) {}

    open fun onOppoProcessMessage(context: Context?, event: OppoPushEvent) {}

    open fun onVivoPassThroughMessage(context: Context?, event: VivoPushEvent) {}

    open fun onVivoNoticeMessageClicked(context: Context?, event: VivoPushEvent) {}

    open fun onMeiZuNoticeMessageClicked(context: Context?, event: MeiZuPushEvent) {}

    open fun onMeiZuNoticeMessageArrived(context: Context?, event: MeiZuPushEvent) {}

    open fun onHuaweiMessageReceived(context: Context?, event: HuaweiPushEvent) {}

    /**
     * Like the Oppo click callback, this receives only the extras map.
     */
    open fun onHuaweiNoticeMessageClicked(context: Context?, extras: Map<String, String>?) {}
}
