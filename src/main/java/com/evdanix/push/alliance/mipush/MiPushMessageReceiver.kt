/*
 * Receives Xiaomi push SDK callbacks and routes them two ways. Arrivals, clicks and pass-through
 * messages become MiPushEvent objects tagged Origin.XIAOMI and go to PushEventDispatcher.
 * Successful register, unregister and topic subscribe or unsubscribe results are posted on the
 * default EventBus. Each handler also records the latest registration id, alias, account, topic or
 * accept-time window in instance fields, and only onReceiveRegisterResult reads one of them back,
 * for its log line. Because the fields belong to this receiver instance, values stored in one
 * callback are seen in another only when both run on the same instance.
 */
package com.evdanix.push.alliance.mipush

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.PushEventDispatcher
import com.evdanix.push.alliance.event.MiPushEvent
import com.evdanix.push.alliance.event.MiPushType
import com.evdanix.push.alliance.mipush.event.RegisterEvent
import com.evdanix.push.alliance.mipush.event.SubscribeTopicEvent
import com.evdanix.push.alliance.mipush.event.UnRegisterEvent
import com.evdanix.push.alliance.mipush.event.UnSubscribeTopicEvent
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

class MiPushMessageReceiver : PushMessageReceiver() {
    /**
     * Set by successful register and unregister results, both in onCommandResult and in
     * onReceiveRegisterResult.
     */
    private var mRegId: String? = null
    private var mAlias: String? = null

    companion object {
        /**
         * Formats the current time as month-day plus 12-hour clock time with no AM/PM marker. For
         * example, both 2:15:09 AM and 2:15:09 PM on March 7 give 03-07 02:15:09. A new formatter
         * is made on each call, using the default locale.
         */
        private fun getSimpleDate(): String {
            val format = SimpleDateFormat("MM-dd hh:mm:ss")
            return format.format(Date())
        }
    }

    private var mTopic: String? = null
    private var mAccount: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null

    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        val log: String = message.toString()
        Log.d("PushAlliance", "MiPushMessageReceiver onReceivePassThroughMessage=$log")
        // Topic takes precedence over alias. When a message carries both, only mTopic is updated.
        // When it carries neither, both fields keep their earlier values.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        }

        // Dispatched whichever field was updated, or if neither was.
        val event = MiPushEvent(Origin.XIAOMI, MiPushType.MI_PASS_THROUGH, message)
        PushEventDispatcher.instance.dispatchPushEvent(context,event)
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        val log: String = message.toString()
        Log.d("PushAlliance", "MiPushMessageReceiver onNotificationMessageClicked=$log")
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        }

        val event = MiPushEvent(Origin.XIAOMI, MiPushType.MI_NOTICE_CLICKED, message)
        PushEventDispatcher.instance.dispatchPushEvent(context,event)
    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        val log: String = message.toString()
        Log.d("PushAlliance", "MiPushMessageReceiver onNotificationMessageArrived=$log")
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        }

        val event = MiPushEvent(Origin.XIAOMI, MiPushType.MI_NOTICE_ARRIVED, message)
        PushEventDispatcher.instance.dispatchPushEvent(context,event)
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        val log: String = message.toString()
        Log.d("PushAlliance", "MiPushMessageReceiver onCommandResult=$log")

        val command: String? = message.command
        val arguments: List<String>? = message.commandArguments
        // Arguments are read by position behind size checks, so a null or short list yields null
        // instead of throwing. For example, a register result with [regId] gives cmdArg1 = regId
        // and cmdArg2 = null.
        val cmdArg1: String? = if (arguments != null && arguments.size > 0) {
            arguments[0]
        } else {
            null
        }
        val cmdArg2: String? = if (arguments != null && arguments.size > 1) {
            arguments[1]
        } else {
            null
        }
        // Each branch acts only when resultCode is 0. A failing code, an unknown command name or a
        // null command leaves every field unchanged and posts nothing.
        when (command) {
            "register" -> if (message.resultCode == 0L) {
                mRegId = cmdArg1
                // If a successful register result carries no argument, cmdArg1 is null and the !!
                // throws.
                EventBus.getDefault().post(RegisterEvent(mRegId!!))
            }
            "unregister" -> if (message.resultCode == 0L) {
                mRegId = cmdArg1
                // Unlike register, a missing argument here posts an empty string instead of
                // throwing.
                EventBus.getDefault().post(UnRegisterEvent(mRegId ?: ""))
            }
            "set-alias" -> if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
            "unset-alias" -> if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
            "set-account" -> if (message.resultCode == 0L) {
                mAccount = cmdArg1
            }
            "unset-account" -> if (message.resultCode == 0L) {
                mAccount = cmdArg1
            }
            "subscribe-topic" -> if (message.resultCode == 0L) {
                mTopic = cmdArg1
                // As with register, the !! throws when a successful result carries no topic
                // argument.
                EventBus.getDefault().post(SubscribeTopicEvent(mTopic!!))
            }
            "unsubscibe-topic" -> if (message.resultCode == 0L) {
                mTopic = cmdArg1
                EventBus.getDefault().post(UnSubscribeTopicEvent(mTopic!!))
            }
            "accept-time" -> if (message.resultCode == 0L) {
                // The start and end of the accepted time window arrive as the first and second
                // arguments.
                mStartTime = cmdArg1
                mEndTime = cmdArg2
            }
        }
    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        // This logs mRegId before the result below is applied. It therefore shows the previously
        // stored id, or null on a fresh instance, not the id in this message.
        Log.d("PushAlliance", "MiPushMessageReceiver onReceiveRegisterResult regId=$mRegId")
        val command: String? = message.command
        val arguments: List<String>? = message.commandArguments
        val cmdArg1: String? = if (arguments != null && arguments.size > 0) {
            arguments[0]
        } else {
            null
        }
        // Only register is handled here. Unlike onCommandResult, this method posts no event and
        // only stores the id when resultCode is 0.
        when (command) {
            "register" -> if (message.resultCode == 0L) {
                mRegId = cmdArg1
            }
        }
    }
}
