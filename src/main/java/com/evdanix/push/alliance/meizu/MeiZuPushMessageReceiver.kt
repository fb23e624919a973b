/*
 * Receives Meizu push SDK callbacks and forwards them by two routes. Registration, unregistration
 * and tag-subscription results are wrapped in event objects and posted on the default EventBus.
 * Notification arrivals and clicks become MeiZuPushEvent objects tagged with Origin.MEIZU and are
 * handed, with the context, to PushEventDispatcher. Push-switch and alias results are only logged.
 * The receiver keeps no fields, so each callback is handled on its own.
 */
package com.evdanix.push.alliance.meizu

import android.content.Context
import android.util.Log

import com.evdanix.push.alliance.Origin
import com.evdanix.push.alliance.dispatcher.PushEventDispatcher
import com.evdanix.push.alliance.event.MeiZuPushEvent
import com.evdanix.push.alliance.event.MeiZuPushType
import com.evdanix.push.alliance.meizu.event.RegisterStatusEvent
import com.evdanix.push.alliance.meizu.event.SubTagsStatusEvent
import com.evdanix.push.alliance.meizu.event.UnRegisterStatusEvent
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus

import org.greenrobot.eventbus.EventBus

class MeiZuPushMessageReceiver : MzPushMessageReceiver() {

    //接收服务器返回的注册状态
    override fun onRegisterStatus(context: Context, registerStatus: RegisterStatus) {
        // The raw RegisterStatus goes to EventBus subscribers only; registration results never
        // reach PushEventDispatcher.
        EventBus.getDefault().post(RegisterStatusEvent(registerStatus))
    }

    //接收服务器返回的反注册状态
    override fun onUnRegisterStatus(context: Context, unRegisterStatus: UnRegisterStatus) {
        EventBus.getDefault().post(UnRegisterStatusEvent(unRegisterStatus))
    }

    //通知栏的开关状态
    override fun onPushStatus(context: Context, pushSwitchStatus: PushSwitchStatus) {
        // Only logged; no event is posted or dispatched for the notification switch state.
        Log.d("PushAlliance", "MeiZuPushMessageReceiver onPushStatus $pushSwitchStatus ${context.packageName}")
    }

    //接收标签的回调
    override fun onSubTagsStatus(context: Context, subTagsStatus: SubTagsStatus) {
        EventBus.getDefault().post(SubTagsStatusEvent(subTagsStatus))
    }

    //接收别名的回调
    override fun onSubAliasStatus(context: Context, subAliasStatus: SubAliasStatus) {
        Log.d("PushAlliance", "MeiZuPushMessageReceiver onSubAliasStatus $subAliasStatus ${context.packageName}")
    }

    //接收通知栏点击事件
    override fun onNotificationClicked(context: Context, mzPushMessage: MzPushMessage) {
        Log.d("PushAlliance", "MeiZuPushMessageReceiver onNotificationClicked title " + mzPushMessage.title + "content " + mzPushMessage.content + " selfDefineContentString " + mzPushMessage.selfDefineContentString + " notifyId " + mzPushMessage.notifyId)
        // The comparison is case-insensitive against the literal "{}", so an empty JSON object
        // counts as no custom content and is not logged again. Any other value, null included, is
        // logged.
        if (!"{}".equals(mzPushMessage.selfDefineContentString, ignoreCase = true)) {
            Log.d("PushAlliance", "MeiZuPushMessageReceiver 点击自定义消息为：" + mzPushMessage.selfDefineContentString)
        }
        // The click is dispatched whether or not custom content exists. MZ_NOTICE_CLICKED is what
        // lets the dispatcher tell it apart from an arrival, which uses the same event class and
        // origin.
        val event = MeiZuPushEvent(Origin.MEIZU, MeiZuPushType.MZ_NOTICE_CLICKED, mzPushMessage)
        PushEventDispatcher.instance.dispatchPushEvent(context,event)
    }

    //接收通知到达事件
    override fun onNotificationArrived(context: Context, mzPushMessage: MzPushMessage) {
        Log.d("PushAlliance", "MeiZuPushMessageReceiver onNotificationArrived title " + mzPushMessage.title + "content " + mzPushMessage.content + " selfDefineContentString " + mzPushMessage.selfDefineContentString + " notifyId " + mzPushMessage.notifyId)
        // Built the same way as the click event; only the type MZ_NOTICE_ARRIVED differs.
        val event = MeiZuPushEvent(Origin.MEIZU, MeiZuPushType.MZ_NOTICE_ARRIVED, mzPushMessage)
        PushEventDispatcher.instance.dispatchPushEvent(context,event)
    }
}
