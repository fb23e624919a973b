/*
 * Connects the alliance push interface to the Meizu push SDK. Turning push on or off registers or
 * unregisters with the SDK, and the register, unregister and tag results come back as EventBus
 * events to the subscriber methods below. Tag calls never go straight to the server: they queue
 * tags in pending add and delete sets, then start a round. A round first asks the server for the
 * pushId's current tags, prunes the queues against that list, then sends one subscribe and after
 * it one unsubscribe through a main-looper handler. The handler's state tells which request each
 * tag event answers, and isGetTags keeps only one round in flight; init() must run first because
 * it creates the sets and the handler.
 */
package com.evdanix.push.alliance.meizu

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.evdanix.push.alliance.BasePushAdapter
import com.evdanix.push.alliance.meizu.event.RegisterStatusEvent
import com.evdanix.push.alliance.meizu.event.SubTagsStatusEvent
import com.evdanix.push.alliance.meizu.event.UnRegisterStatusEvent
import com.evdanix.push.alliance.meizu.utils.MeZuSpUtils
import com.evdanix.push.alliance.utils.FilterTagUtils
import com.meizu.cloud.pushsdk.PushManager
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus
import com.vivo.push.util.VivoPushException

import org.greenrobot.eventbus.EventBus

/**
 * context, appId and appKey are passed unchanged to every PushManager call and to the handler.
 */
class MeiZuPushAdapter(var context: Context, var appId: String, var appKey: String) :
    BasePushAdapter() {

    /**
     * Set before the SDK result arrives, so a second turnOnPush() calls register again only after
     * a failed result has cleared it (and turnOffPush() likewise, after a failed unregister has set
     * it again). Tag methods check only this flag, not whether a pushId exists yet.
     */
    private var isRegister = false
    /**
     * Set by cleanAllTags() and consumed by the next tag-status event, whichever request that
     * event answers, which then queues every server tag for deletion.
     */
    private var isDelAllTags = false
    /**
     * True from the tag check that opens a round until the round ends in onSubTagsStatusEvent;
     * while it is true, requestAllTags() starts nothing, so tags queued meanwhile wait for the
     * restart at the end of the round.
     */
    private var isGetTags = false

    /**
     * Pending subscribe and unsubscribe sets; the same instances are handed to the handler in
     * init(), so tags added here are seen by the delayed send, and sent tags removed there are
     * seen here.
     */
    private lateinit var mNeedAddTags: HashSet<String>
    private lateinit var mNeedDelTags: HashSet<String>
    /**
     * Rebuilt from the server's tag list on every tag-status event, and used only for pruning the
     * pending sets in syncTags().
     */
    private lateinit var mAddSuccessTags: HashSet<String>
    private lateinit var mHandler: MeiZuHandler

    @Throws(VivoPushException::class)
    override fun init() {
        super.init()
        Log.d("PushAlliance", "MeiZuPushAdapter init")
        // The status events below are delivered only between this registration and destroy().
        EventBus.getDefault().register(this)
        // The sets are created before the handler because it keeps these exact references.
        mNeedAddTags = HashSet()
        mNeedDelTags = HashSet()
        mAddSuccessTags = HashSet()
        mHandler = MeiZuHandler(context, appId, appKey, mNeedAddTags, mNeedDelTags)
    }

    override fun destroy() {
        super.destroy()
        Log.d("PushAlliance", "MeiZuPushAdapter destroy")
        EventBus.getDefault().unregister(this)
    }

    /**
     * 注册推送服务
     */
    override fun turnOnPush() {
        super.turnOnPush()
        Log.d("PushAlliance", "MeiZuPushAdapter turnOnPush")
        register()
    }

    /**
     * 注销推送服务
     */
    override fun turnOffPush() {
        super.turnOffPush()
        Log.d("PushAlliance", "MeiZuPushAdapter turnOffPush")
        unRegister()
    }

    override fun resumePush() {
        super.resumePush()
        Log.d("PushAlliance", "MeiZuPushAdapter resumePush")
        val pushId = PushManager.getPushId(context)
        // Uses the same arguments as the successful-registration handler, with the pushId the SDK
        // currently reports.
        PushManager.switchPush(context, appId, appKey, pushId, 0, true)
    }

    override fun pausePush() {
        super.pausePush()
        Log.d("PushAlliance", "MeiZuPushAdapter pausePush")
        val pushId = PushManager.getPushId(context)
        PushManager.switchPush(context, appId, appKey, pushId, 0, false)
    }

    /**
     * 单设备增加多个tag
     */
    override fun addTags(tags: Set<String>) {
        // The lock orders the public tag calls among themselves; the event handlers below take no
        // lock.
        synchronized(this@MeiZuPushAdapter) {
            super.addTags(tags)
            // Only the local flag is checked. If register has been called but the pushId has not
            // arrived yet, tags are still queued, requestAllTags() returns early on the empty
            // pushId, and onRegisterStatusEvent starts the round on success.
            if (isRegister) {
                Log.d("PushAlliance", "MeiZuPushAdapter addTags，start mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(tags)
                Log.d("PushAlliance", "MeiZuPushAdapter addTags，end mNeedAddTags=$mNeedAddTags")

                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }


    /**
     * 单设备清理多个tag
     */
    override fun cleanTags(tags: Set<String>) {
        synchronized(this@MeiZuPushAdapter) {
            super.cleanTags(tags)
            if (isRegister) {
                Log.d("PushAlliance", "MeiZuPushAdapter cleanTags，start mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(tags)
                Log.d("PushAlliance", "MeiZuPushAdapter cleanTags，end mNeedDelTags=$mNeedDelTags")

                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    /**
     * 单设备同时进行添加多个tag、删除多个tag
     */
    override fun addAndDelTags(addTags: Set<String>, delTags: Set<String>) {
        synchronized(this@MeiZuPushAdapter) {
            super.addAndDelTags(addTags, delTags)
            if (isRegister) {
                Log.d("PushAlliance", "MeiZuPushAdapter addAndDelTags，start mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(addTags)
                Log.d("PushAlliance", "MeiZuPushAdapter addAndDelTags，end mNeedAddTags=$mNeedAddTags")

                Log.d("PushAlliance", "MeiZuPushAdapter addAndDelTags，start mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(delTags)
                Log.d("PushAlliance", "MeiZuPushAdapter addAndDelTags，end mNeedDelTags=$mNeedDelTags")
                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    /**
     * 单设备清理所有tag。
     */
    override fun cleanAllTags() {
        synchronized(this@MeiZuPushAdapter) {
            super.cleanAllTags()
            if (isRegister) {
                Log.d("PushAlliance", "MeiZuPushAdapter cleanAllTags")
                // The flag does the work: when the check result arrives, onSubTagsStatusEvent
                // replaces both pending sets with the server's tags before pruning.
                isDelAllTags = true
                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    private fun register() {
        // The pushId is read only for the log line.
        val pushId = PushManager.getPushId(context)
        Log.d("PushAlliance", "MeiZuPushAdapter register，isRegister=$isRegister,PushId=$pushId")
        if (isRegister) return

        isRegister = true
        PushManager.register(context, appId, appKey)
    }

    private fun unRegister() {
        val pushId = PushManager.getPushId(context)
        Log.d("PushAlliance", "MeiZuPushAdapter unRegister，isRegister=$isRegister,PushId=$pushId")
        if (!isRegister) return

        isRegister = false
        PushManager.unRegister(context, appId, appKey)
    }

    /**
     * 请求获取该pushId对应的所有标签。如果获取了标签，则根据新标签重新对该pushId进行标签化。
     */
    private fun requestAllTags() {
        val pushId = PushManager.getPushId(context)
        Log.d("PushAlliance", "MeiZuPushAdapter requestAllTags PushId=$pushId")
        // With no pushId yet, nothing is requested; the queued tags stay pending until
        // onRegisterStatusEvent calls this again.
        if (TextUtils.isEmpty(pushId)) {
            return
        }
        if (isGetTags) {

            Log.e("PushAlliance", "MeiZuPushAdapter 正在获取服务器中的标签！")
            return
        }
        Log.e("PushAlliance", "MeiZuPushAdapter 开始获取服务器中已添加的标签！")
        // Set before the request, so any tag call made until the round ends only queues its tags.
        isGetTags = true
        //同步获取该pushId的标签
        mHandler.resetState()
        PushManager.checkSubScribeTags(context, appId, appKey, pushId)
    }

    /**
     * 与服务器同步标签。
     *
     * @param tags 获取到的标签
     */
    private fun syncTags(tags: List<SubTagsStatus.Tag>) {
        Log.e("PushAlliance", "MeiZuPushAdapter start successTags=$mAddSuccessTags")
        // The server list fully replaces the previous one, so an empty list leaves the set empty.
        mAddSuccessTags.clear()
        if (!tags.isEmpty()) {
            for (tag in tags) {
                mAddSuccessTags.add(tag.tagName)
            }
        }
        Log.e("PushAlliance", "MeiZuPushAdapter end successTags=$mAddSuccessTags")

        //needAddTags=缓存中待添加的标签（needAddTags）-获取到的标签（successTags）
        Log.e("PushAlliance", "MeiZuPushAdapter start needAddTags=$mNeedAddTags")
        // Each of the three steps removes from a pending set whatever FilterTagUtils returns for
        // it. The order matters, because the last step compares the deletes with the adds already
        // pruned by the first step.
        val needRemoveAddSet = FilterTagUtils.filterTags(mAddSuccessTags, mNeedAddTags)
        mNeedAddTags.removeAll(needRemoveAddSet)
        Log.e("PushAlliance", "MeiZuPushAdapter end needAddTags=$mNeedAddTags")

        //needDelTags=A∩B  A=缓存中待删除的标签（needDelTags）,B=获取到的标签（successTags）
        Log.e("PushAlliance", "MeiZuPushAdapter start1 needDelTags=$mNeedDelTags")
        val needRemoveDelSet = FilterTagUtils.nonFilterTags(mAddSuccessTags, mNeedDelTags)
        mNeedDelTags.removeAll(needRemoveDelSet)
        Log.e("PushAlliance", "MeiZuPushAdapter end1 needDelTags=$mNeedDelTags")

        //needDelTags=A-B  A=缓存中待删除的标签（needDelTags）,B=缓存中待添加的标签（needAddTags）
        Log.e("PushAlliance", "MeiZuPushAdapter start2 needDelTags=$mNeedDelTags")
        val needRemoveSet = FilterTagUtils.filterTags(mNeedAddTags, mNeedDelTags)
        mNeedDelTags.removeAll(needRemoveSet)
        Log.e("PushAlliance", "MeiZuPushAdapter end2 needDelTags=$mNeedDelTags")
    }

    /**
     * 删除获取到的所有标签
     */
    private fun delAllTags(tags: List<SubTagsStatus.Tag>) {
        // Pending adds are dropped too, so cleanAllTags() discards any add queued before it;
        // syncTags() then runs on these sets. Example: server tags a and b give pending deletes
        // {a, b} and no adds.
        mNeedDelTags.clear()
        mNeedAddTags.clear()
        for (tag in tags) {
            mNeedDelTags.add(tag.tagName)
        }
    }

    /**
     * 注册状态 EventBus
     */
    @org.greenrobot.eventbus.Subscribe
    fun onRegisterStatusEvent(registerStatusEvent: RegisterStatusEvent) {
        val status = registerStatusEvent.registerStatus
        Log.d("PushAlliance", "MeiZuPushAdapter onRegisterStatusEvent status=$status")
        // Only code "200" counts as success. On success, switchPush enables delivery for the new
        // pushId, and any tags queued while registering are applied.
        if ("200" == status.code) {
            MeZuSpUtils.savePushIdExpireTime(context, status.expireTime)
            PushManager.switchPush(context, appId, appKey, status.pushId, 0, true)
            requestAllTags()
        } else {
            // Clearing the flag lets the next turnOnPush() try again, and makes tag calls log an
            // error instead of queueing.
            isRegister = false
        }
    }

    /**
     * 注销状态 EventBus
     */
    @org.greenrobot.eventbus.Subscribe
    fun onUnRegisterStatusEvent(unRegisterStatusEvent: UnRegisterStatusEvent) {
        val status = unRegisterStatusEvent.unRegisterStatus
        Log.d("PushAlliance", "MeiZuPushAdapter onUnRegisterStatusEvent status=$status")
        if (status.isUnRegisterSuccess) {
            Log.d("PushAlliance", "MeiZuPushAdapter onUnRegisterStatusEvent success！pushId=${PushManager.getPushId(context)}")
            Log.d("PushAlliance", "MeiZuPushAdapter 重新再同步一次！")
            // All pending and known tags are forgotten; the following requestAllTags() returns
            // early if the SDK no longer reports a pushId.
            mNeedAddTags.clear()
            mNeedDelTags.clear()
            mAddSuccessTags.clear()
            requestAllTags()
        } else {
            // Restores the flag cleared in unRegister(), so the adapter counts as registered
            // again.
            isRegister = true
        }
    }

    /**
     * 订阅，取消订阅 EventBus
     */
    @org.greenrobot.eventbus.Subscribe
    fun onSubTagsStatusEvent(subTagsStatusEvent: SubTagsStatusEvent) {
        val status = subTagsStatusEvent.subTagsStatus
        Log.d("PushAlliance", "MeiZuPushAdapter onSubTagsStatusEvent status=$status")
        var tags: List<SubTagsStatus.Tag>
        if (isDelAllTags) {
            //删除获取到的所有标签
            tags = status.tagList
            delAllTags(tags)
            isDelAllTags = false
        }

        tags = status.tagList
        // Runs on every tag event, including subscribe and unsubscribe results, with the tag list
        // that event carries.
        syncTags(tags)

        // The handler state says which request this event answers: 0 for the tag check, 1
        // (TAGS_ADD) for a subscribe, 2 (TAGS_DEL) for an unsubscribe.
        val state = mHandler.state
        Log.d("PushAlliance", "MeiZuPushAdapter onSubTagsStatusEvent state=$state")
        if (state == 0) {
            // Adds go first, and deletes are sent only after the subscribe result. With nothing
            // left to send, the round ends here.
            if (!mNeedAddTags.isEmpty()) {
                mHandler.sendAddTags()
            } else if (!mNeedDelTags.isEmpty()) {
                mHandler.sendDelTags()
            } else {
                isGetTags = false
                mHandler.resetState()
            }


        } else if (state == 1) {
            // After a subscribe round, the sent adds are dropped whatever the result, and deletes
            // follow before any adds queued meanwhile.
            mNeedAddTags.removeAll(mHandler.sentTags)
            if (!mNeedDelTags.isEmpty()) {
                mHandler.sendDelTags()
            } else {
                isGetTags = false
                mHandler.resetState()
                if (!mNeedAddTags.isEmpty()) {
                    // Adds queued while the subscribe was in flight start a fresh round with a new
                    // tag check.
                    requestAllTags()
                }
            }
        } else if (state == 2) {
            // The unsubscribe round is the last step. The sent deletes are dropped, and anything
            // queued meanwhile starts a new round.
            mNeedDelTags.removeAll(mHandler.sentTags)
            isGetTags = false
            mHandler.resetState()
            if (!mNeedAddTags.isEmpty() || !mNeedDelTags.isEmpty()) {
                requestAllTags()
            }
        }
    }

    override fun isSupport(): Boolean {
        return true
    }

    /**
     * Delays each subscribe or unsubscribe by 500 ms on the main thread and records what it sent.
     * It reads the pending sets only when the message fires, so tags added during the delay go out
     * in the same call.
     */
    private class MeiZuHandler(
        private val context: Context,
        private val appId: String,
        private val appKey: String,
        private val mNeedAddTags: HashSet<String>,
        private val mNeedDelTags: HashSet<String>
    ) : Handler(Looper.getMainLooper()) {

        companion object {
            /**
             * The message codes double as state values, matching the 1 and 2 branches in
             * onSubTagsStatusEvent.
             */
            private const val TAGS_ADD = 1
            private const val TAGS_DEL = 2
        }

        /**
         * 0 while idle or checking, TAGS_ADD or TAGS_DEL once that send is scheduled; it is set
         * when the send is scheduled, not when the SDK call runs.
         */
        var state = 0
            private set

        /**
         * The tags sent by the last callTags.
         */
        val sentTags = HashSet<String>()

        fun resetState() {
            this.state = 0
        }

        fun sendAddTags() {
            // Removing a queued message first keeps at most one pending send of each kind and
            // restarts its 500 ms delay.
            if (this.hasMessages(TAGS_ADD)) {
                this.removeMessages(TAGS_ADD)
            }
            this.state = TAGS_ADD
            this.sendEmptyMessageDelayed(TAGS_ADD, 500)
        }

        fun sendDelTags() {
            if (this.hasMessages(TAGS_DEL)) {
                this.removeMessages(TAGS_DEL)
            }
            this.state = TAGS_DEL
            this.sendEmptyMessageDelayed(TAGS_DEL, 500)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The pushId is read when the message fires, not when the send was scheduled.
            val pushId = PushManager.getPushId(context)
            if (msg.what == TAGS_ADD) {
                callTags(pushId, mNeedAddTags, true)
            } else if (msg.what == TAGS_DEL) {
                callTags(pushId, mNeedDelTags, false)
            }
        }

        private fun callTags(pushId: String, tags: HashSet<String>, isSubscribe: Boolean) {
            // Cleared first, so a result never removes tags sent in an earlier round. With an
            // empty set, nothing is sent and sentTags stays empty.
            sentTags.clear()
            if (tags.isEmpty()) {
                return
            }
            sentTags.addAll(tags)
            val builder = StringBuilder()
            for (s in tags) {
                builder.append(s)
                builder.append(",")
            }
            // Drops the trailing comma. Example: tags a and b build "a,b," and then "a,b", in set
            // iteration order.
            val strTags = builder.substring(0, builder.length - 1)
            // This label is used only in the log line.
            val state = if (isSubscribe) "订阅标签" else "取消标签"
            Log.e("PushAlliance", "MeiZuPushAdapter callTags strTags=$strTags;state=$state")
            if (isSubscribe) {
                PushManager.subScribeTags(context, appId, appKey, pushId, strTags)
            } else {
                PushManager.unSubScribeTags(context, appId, appKey, pushId, strTags)
            }
        }
    }


}
