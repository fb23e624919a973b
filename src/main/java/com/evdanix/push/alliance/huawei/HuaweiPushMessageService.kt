/*
 * The push SDK calls both overridden callbacks on this service. A new token is posted to
 * EventBus's default bus as a PushTokenEvent, and any subscriber registered there receives it. A
 * received message is wrapped in a HuaweiPushEvent and handed to PushEventDispatcher, with this
 * service passed as the context.
 */
package com.evdanix.push.alliance.huawei

import android.util.Log
import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.PushEventDispatcher
import com.evdanix.push.alliance.event.HuaweiPushEvent
import com.evdanix.push.alliance.event.HuaweiPushType
import com.evdanix.push.alliance.huawei.event.PushTokenEvent
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import org.greenrobot.eventbus.EventBus

/**
 * 华为推送回调：新的 PushToken 交给 HuaweiAdapter 同步标签，透传消息分发到本应用
 */
class HuaweiPushMessageService : HmsMessageService() {

    override fun onNewToken(token: String) {
        Log.d("PushAlliance", "HuaweiPushMessageService onNewToken")
        EventBus.getDefault().post(PushTokenEvent(token))
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Log.d("PushAlliance", "HuaweiPushMessageService onMessageReceived message=$message")
        // Every message is typed OP_PASS_THROUGH here, with null as the last argument.
        PushEventDispatcher.instance
            .dispatchPushEvent(this, HuaweiPushEvent(Origin.HUAWEI, HuaweiPushType.OP_PASS_THROUGH, message, null))
    }
}
