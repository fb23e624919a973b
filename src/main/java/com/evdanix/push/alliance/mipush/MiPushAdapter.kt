/*
 * Adapts a push service client to BasePushAdapter and keeps topic subscriptions ("tags") in three
 * sets: tags waiting to be subscribed, tags waiting to be unsubscribed, and a local copy of the
 * topics the server reports. init must run first, because it creates those sets and registers the
 * adapter on the default EventBus; destroy unregisters it. The tag methods do work only while
 * isRegister is true. They add to the pending sets and call requestAllTags, which reads the
 * server's topic list, trims the pending sets against it in syncTags, then sends one subscribe or
 * unsubscribe call per tag. Confirmations arrive as EventBus events that move single tags between
 * the sets.
 */
package com.evdanix.push.alliance.mipush

import android.content.Context
import android.util.Log

import com.evdanix.push.alliance.BasePushAdapter
import com.evdanix.push.alliance.mipush.event.RegisterEvent
import com.evdanix.push.alliance.mipush.event.SubscribeTopicEvent
import com.evdanix.push.alliance.mipush.event.UnRegisterEvent
import com.evdanix.push.alliance.mipush.event.UnSubscribeTopicEvent
import com.evdanix.push.alliance.utils.FilterTagUtils
import com.vivo.push.util.VivoPushException
import com.xiaomi.mipush.sdk.MiPushClient

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

/**
 * context goes to every MiPushClient call, while appId and appKey are sent only by register.
 */
class MiPushAdapter(
    var context: Context,
    var appId: String,
    var appKey: String
) : BasePushAdapter() {

    /**
     * Topics queued for subscribe; they leave this set through syncTags, a SubscribeTopicEvent,
     * delAllTags or onUnRegisterEvent.
     */
    private lateinit var mNeedAddTags: HashSet<String>
    /**
     * Topics queued for unsubscribe; they leave this set through syncTags, an
     * UnSubscribeTopicEvent, delAllTags or onUnRegisterEvent.
     */
    private lateinit var mNeedDelTags: HashSet<String>
    /**
     * Replaced as a whole by each syncTags from the server list, then changed one tag at a time by
     * the subscribe and unsubscribe events.
     */
    private lateinit var mAddSuccessTags: HashSet<String>

    /**
     * Set as soon as registerPush is requested, not when registration finishes; each tag method
     * checks it and only logs an error when it is false.
     */
    private var isRegister = false

    /**
     * The sets are lateinit, so a tag method or event that reaches this object before init throws
     * UninitializedPropertyAccessException.
     */
    @Throws(VivoPushException::class)
    override fun init(){
        super.init()
        // This registration lets the @Subscribe methods below receive events.
        EventBus.getDefault().register(this)
        mNeedAddTags = HashSet()
        mNeedDelTags = HashSet()
        mAddSuccessTags = HashSet()

        Log.d("PushAlliance", "MiPushAdapter init isShould=" + shouldInit(context))
    }

    override fun destroy() {
        super.destroy()
        Log.d("PushAlliance", "MiPushAdapter destroy")
        EventBus.getDefault().unregister(this)
    }

    override fun turnOnPush() {
        super.turnOnPush()
        Log.d("PushAlliance", "MiPushAdapter turnOnPush")
        // register runs before enablePush; a second turnOnPush skips registerPush because
        // isRegister is already true.
        register()
        MiPushClient.enablePush(context)
    }
    override fun turnOffPush() {
        super.turnOffPush()
        Log.d("PushAlliance", "MiPushAdapter turnOffPush")
        MiPushClient.disablePush(context)
        // unRegister comes after disablePush and also clears all local tag state through
        // onUnRegisterEvent.
        unRegister()
    }
    override fun resumePush() {
        super.resumePush()
        Log.d("PushAlliance", "MiPushAdapter resumePush")
        MiPushClient.resumePush(context,null)
    }
    override fun pausePush() {
        super.pausePush()
        Log.d("PushAlliance", "MiPushAdapter pausePush")
        MiPushClient.pausePush(context,null)
    }

    override fun isSupport(): Boolean {
        return MiPushClient.shouldUseMIUIPush(context)
    }

    override fun addTags(tags: Set<String>) {
        // Locks on the adapter, so concurrent tag calls cannot interleave their updates to the
        // pending sets with the server fetch.
        synchronized(this){
            super.addTags(tags)
            if(isRegister){
                Log.d("PushAlliance", "MiPushAdapter addTags\uff0cstart mNeedAddTags=$mNeedAddTags")
                // Tags accumulate here: earlier adds that have not been confirmed stay queued
                // alongside the new ones.
                mNeedAddTags.addAll(tags)
                Log.d("PushAlliance", "MiPushAdapter addTags\uff0cend mNeedAddTags=$mNeedAddTags")
                requestAllTags()
            }else{
                Log.e("PushAlliance", "\u8bf7\u8c03\u7528turnOnPush()\u6253\u5f00\u63a8\u9001\u529f\u80fd\uff01")
            }
        }
    }

    override fun cleanTags(tags: Set<String>) {
        synchronized(this) {
            super.cleanTags(tags)
            if (isRegister) {
                Log.d("PushAlliance", "MiPushAdapter cleanTags\uff0cstart mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(tags)
                Log.d("PushAlliance", "MiPushAdapter cleanTags\uff0cend mNeedDelTags=$mNeedDelTags")
                requestAllTags()
            } else {
                Log.e("PushAlliance", "\u8bf7\u8c03\u7528turnOnPush()\u6253\u5f00\u63a8\u9001\u529f\u80fd\uff01")
            }
        }
    }

    override fun addAndDelTags(addTags: Set<String>, delTags: Set<String>) {
        synchronized(this) {
            // Both sets are filled before a single requestAllTags, so the server list is fetched
            // once and adds and deletes are reconciled in the same pass.
            super.addAndDelTags(addTags, delTags)
            if (isRegister) {
                Log.d("PushAlliance", "MiPushAdapter addAndDelTags\uff0cstart mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(addTags)
                Log.d("PushAlliance", "MiPushAdapter addAndDelTags\uff0cend mNeedAddTags=$mNeedAddTags")
                Log.d("PushAlliance", "MiPushAdapter addAndDelTags\uff0cstart mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(delTags)
                Log.d("PushAlliance", "MiPushAdapter addAndDelTags\uff0cend mNeedDelTags=$mNeedDelTags")
                requestAllTags()
            } else {
                Log.e("PushAlliance", "\u8bf7\u8c03\u7528turnOnPush()\u6253\u5f00\u63a8\u9001\u529f\u80fd\uff01")
            }
        }
    }

    override fun cleanAllTags() {
        synchronized(this) {
            super.cleanAllTags()
            if (isRegister) {
                Log.d("PushAlliance", "MiPushAdapter cleanAllTags")
                // Passing true makes requestAllTags drop all queued adds and deletes and queue a
                // delete for each topic the server reports.
                requestAllTags(true)
            } else {
                Log.e("PushAlliance", "\u8bf7\u8c03\u7528turnOnPush()\u6253\u5f00\u63a8\u9001\u529f\u80fd\uff01")
            }
        }
    }

    private fun register() {
        val regId = MiPushClient.getRegId(context)
        Log.d("PushAlliance", "MiPushAdapter register appId=$appId,appKey=***,isRegister=$isRegister,regId=$regId")
        if (isRegister) {
            return
        }
        isRegister = true
        MiPushClient.registerPush(context, appId, appKey)
    }

    private fun unRegister() {
        val regId = MiPushClient.getRegId(context)
        Log.d("PushAlliance", "MiPushAdapter unRegister isRegister=$isRegister,regId=$regId")
        if (!isRegister) {
            return
        }
        isRegister = false
        MiPushClient.unregisterPush(context)

        // Called directly rather than posted, so the sets are cleared and the server list is read
        // again synchronously inside turnOffPush.
        onUnRegisterEvent(UnRegisterEvent(regId));
    }

    /**
     * Order matters: delAllTags must seed the delete set before syncTags runs, and syncTags must
     * trim both sets before callTags sends anything. Example for cleanAllTags with server topics
     * [a, b] and a queued add {c}: delAllTags leaves add {} and delete {a, b}, so only unsubscribe
     * calls can follow.
     */
    private fun requestAllTags(isDelAllTags: Boolean = false) {
        Log.e("PushAlliance", "MiPushAdapter \u5f00\u59cb\u83b7\u53d6\u670d\u52a1\u5668\u4e2d\u5df2\u6dfb\u52a0\u7684\u6807\u7b7e\uff01")
        val tags = MiPushClient.getAllTopic(context)
        if (isDelAllTags) {
            delAllTags(tags)
        }
        syncTags(tags)
        if (mNeedAddTags.isNotEmpty()) {
            callTags(mNeedAddTags, true)
        }
        if (mNeedDelTags.isNotEmpty()) {
            callTags(mNeedDelTags, false)
        }
    }

    private fun syncTags(tags: List<String>) {
        Log.e("PushAlliance", "MiPushAdapter start successTags=$mAddSuccessTags")
        // Any confirmations recorded from earlier events are overwritten by what the server
        // returns now.
        mAddSuccessTags.clear()
        if (tags.isNotEmpty()) {
            mAddSuccessTags.addAll(tags)
        }
        Log.e("PushAlliance", "MiPushAdapter end successTags=$mAddSuccessTags")
        // Tags already present on the server need not be added again
        Log.e("PushAlliance", "MiPushAdapter start needAddTags=$mNeedAddTags")
        // Each of the three steps below only removes from a pending set, so syncTags can shrink
        // the work callTags will do but never grow it.
        val needRemoveAddSet = FilterTagUtils.filterTags(mAddSuccessTags, mNeedAddTags)
        mNeedAddTags.removeAll(needRemoveAddSet)
        Log.e("PushAlliance", "MiPushAdapter end needAddTags=$mNeedAddTags")

        // Tags missing on the server need not be deleted
        Log.e("PushAlliance", "MiPushAdapter start1 needDelTags=$mNeedDelTags")
        val needRemoveDelSet = FilterTagUtils.nonFilterTags(mAddSuccessTags, mNeedDelTags)
        mNeedDelTags.removeAll(needRemoveDelSet)
        Log.e("PushAlliance", "MiPushAdapter end1 needDelTags=$mNeedDelTags")

        // Tags that are to be added again are not deleted
        Log.e("PushAlliance", "MiPushAdapter start2 needDelTags=$mNeedDelTags")
        val needRemoveSet = FilterTagUtils.filterTags(mNeedAddTags, mNeedDelTags)
        mNeedDelTags.removeAll(needRemoveSet)
        Log.e("PushAlliance", "MiPushAdapter end2 needDelTags=$mNeedDelTags")
    }

    /**
     * Makes one SDK call per tag and removes nothing, so a tag stays pending until its matching
     * event arrives or a later syncTags drops it.
     */
    private fun callTags(tags: HashSet<String>, isSubscribe: Boolean) {
        Log.e("PushAlliance", "MiPushAdapter callTags state=" + (if (isSubscribe) "\u8ba2\u9605\u6807\u7b7e" else "\u53d6\u6d88\u6807\u7b7e"))
        for (tag in tags) {
            if (isSubscribe) {
                MiPushClient.subscribe(context, tag, null)
            } else {
                MiPushClient.unsubscribe(context, tag, null)
            }
        }
    }

    /**
     * Drops pending changes and marks every tag from the server for removal.
     */
    private fun delAllTags(tags: List<String>) {
        mNeedDelTags.clear()
        mNeedAddTags.clear()
        if (tags.isNotEmpty()) {
            mNeedDelTags.addAll(tags)
        }
    }

    @Subscribe
    fun onRegisterEvent(event: RegisterEvent ){
        // Sends the queued work once registration is reported, covering tags queued between
        // register() and the result.
        requestAllTags()
    }

    @Subscribe
    fun onUnRegisterEvent(event : UnRegisterEvent){
        Log.d("PushAlliance", "MiPushAdapter onUnRegisterEvent \u91cd\u65b0\u518d\u540c\u6b65\u4e00\u6b21\uff01")
        mNeedAddTags.clear()
        mNeedDelTags.clear()
        mAddSuccessTags.clear()
        requestAllTags()
    }

    @Subscribe
    fun onSubscribeTopicEvent(event: SubscribeTopicEvent ){
        Log.e("PushAlliance", "MiPushAdapter SubTopic start successTags=$mAddSuccessTags")
        // Records the confirmed tag in the server copy even when it was not pending, and ends its
        // pending add.
        mAddSuccessTags.add(event.tag)
        mNeedAddTags.remove(event.tag)
        Log.e("PushAlliance", "MiPushAdapter SubTopic end successTags=$mAddSuccessTags")
    }

    @Subscribe
    fun onUnSubscribeTopicEvent(event: UnSubscribeTopicEvent){
        Log.e("PushAlliance", "MiPushAdapter UnSubTopic start successTags=$mAddSuccessTags")
        // Drops the tag from the server copy and ends any pending delete for it; an unknown tag
        // leaves both sets unchanged.
        mAddSuccessTags.remove(event.tag)
        mNeedDelTags.remove(event.tag)
        Log.e("PushAlliance", "MiPushAdapter UnSubTopic end successTags=$mAddSuccessTags")
    }
}
