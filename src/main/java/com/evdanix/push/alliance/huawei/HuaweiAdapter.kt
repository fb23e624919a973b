/*
 * Connects the shared push adapter to Huawei's HMS push service: it turns HMS push on and off and
 * keeps the device's topic subscriptions in step with the tags requested through the base adapter.
 * Tag calls only queue names into a pending-add and a pending-delete set, then start a fetch of
 * the topics already registered on the server through the REST API. That fetch needs a push token
 * delivered by a PushTokenEvent. The response rebuilds the confirmed set and prunes both pending
 * sets, then hands work to a main-thread Handler. After a 500 ms debounce the Handler subscribes
 * the pending adds, then schedules the unsubscribes, dropping each tag from its pending set once
 * HMS confirms it. The three sets are shared by reference between the adapter and the Handler, so
 * init must run before any other call.
 */
package com.evdanix.push.alliance.huawei

import android.app.PendingIntent
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.evdanix.push.alliance.BasePushAdapter
import com.evdanix.push.alliance.huawei.beans.ReqPushToken
import com.evdanix.push.alliance.huawei.beans.TopicBean
import com.evdanix.push.alliance.huawei.beans.TopicResultBean
import com.evdanix.push.alliance.huawei.event.PushTokenEvent
import com.evdanix.push.alliance.huawei.netapi.HwPushApi
import com.evdanix.push.alliance.huawei.netapi.HwPushApiFactory
import com.evdanix.push.alliance.huawei.netapi.HwTokenHelper
import com.evdanix.push.alliance.huawei.utils.HwSpUtils
import com.evdanix.push.alliance.network.HttpObserver
import com.evdanix.push.alliance.network.SchedulerTransformer
import com.evdanix.push.alliance.utils.FilterTagUtils
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.push.HmsMessaging
import com.huawei.hms.support.log.HMSLog

import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

import retrofit2.HttpException

/**
 * oa2ClientId serves twice: it builds the HwTokenHelper, and it is the id passed to every
 * getAllTopic request.
 */
class HuaweiAdapter(private val context: Context, private val oa2ClientId: String, private val oa2ClientSecret: String) : BasePushAdapter() {

    /**
     * Tags waiting to be subscribed. They are created once in init and shared with mHandler, so
     * they may be cleared but never reassigned.
     */
    private lateinit var mNeedAddTags:HashSet<String>

    /**
     * Tags waiting to be unsubscribed, shared with mHandler in the same way as mNeedAddTags.
     */
    private lateinit var mNeedDelTags:HashSet<String>

    /**
     * Topics known to be on the server. syncTags rebuilds them from each successful fetch, and the
     * Handler updates them as single subscribe or unsubscribe calls succeed.
     */
    private lateinit var mAddSuccessTags:HashSet<String>

    private lateinit var mHandler: HuaweiHandler

    private lateinit var hwPushApi: HwPushApi
    /**
     * Set before HMS reports back, so a repeated call while the task is pending returns early. The
     * completion listener corrects it if HMS fails.
     */
    private var isTurnOn: Boolean = false
    /**
     * True while a getAllTopic request is in flight. Each of the observer's three callbacks resets
     * it.
     */
    private var isGetAllTags:Boolean = false
    private var isDelAllPending:Boolean = false
    /**
     * Stays null until onPushTokenEvent runs, and requestAllTags does nothing while it is empty.
     */
    private var pushToken:String? = null

    override fun init() {
        super.init()
        Log.d("PushAlliance", "HuaweiAdapter init")
        // Needed for onPushTokenEvent to be called. destroy unregisters, and calling init twice
        // without destroy would make EventBus reject the second registration.
        EventBus.getDefault().register(this)
        mNeedAddTags = HashSet()
        mNeedDelTags = HashSet()
        mAddSuccessTags = HashSet()

        // The Handler gets these same set instances, so its subscribe results are seen by syncTags
        // and the tag methods.
        mHandler = HuaweiHandler(context, mAddSuccessTags, mNeedAddTags, mNeedDelTags)
        val hwTokenHelper = HwTokenHelper(context, oa2ClientId, oa2ClientSecret)
        hwTokenHelper.requestToken()
        // hwPushApi is built from the helper whose token request starts just above, and
        // requestAllTags' server calls go through it.
        hwPushApi = HwPushApiFactory.create(hwTokenHelper)

        // 开启自动初始化
        HmsMessaging.getInstance(context).isAutoInitEnabled = true
    }

    override fun destroy() {
        super.destroy()
        Log.d("PushAlliance", "HuaweiAdapter destroy")
        EventBus.getDefault().unregister(this)
    }

    override fun turnOnPush() {
        super.turnOnPush()
        Log.d("PushAlliance", "HuaweiAdapter turnOnPush isTurnOn=$isTurnOn" )
        if(isTurnOn) {
            return
        }
        // Claims the "on" state first. If HMS fails, the listener below sets it back to false.
        isTurnOn = true
        //turnOnPush
        val future = HmsMessaging.getInstance(context).turnOnPush()
        future.addOnCompleteListener {
            if (it.isSuccessful) {
                this.isTurnOn = true
                Log.d("PushAlliance", "HuaweiAdapter turnOnPush is Successful task")
                // Once push is on, a fetch pushes out any tags queued earlier, provided a push
                // token has already arrived.
                requestAllTags()
            } else {
                Log.d("PushAlliance", "HuaweiAdapter turnOnPush is failure" + it.exception.message)
                this.isTurnOn = false
            }
        }
    }

    override fun turnOffPush() {
        super.turnOffPush()
        Log.d("PushAlliance", "HuaweiAdapter turnOffPush isTurnOn=$isTurnOn" )
        if(!isTurnOn) {
            return
        }
        // Set before the async result, like turnOnPush. The failure branch restores true.
        isTurnOn = false

        val future = HmsMessaging.getInstance(context).turnOffPush()
        future.addOnCompleteListener {
            if (it.isSuccessful) {
                this.isTurnOn = false
                Log.d("PushAlliance", "HuaweiAdapter turnOffPush is Successful，重新再同步一次！")
                // All local tag state is dropped. The fetch that follows rebuilds mAddSuccessTags
                // from the server, and new tags can't be queued while isTurnOn is false.
                mNeedAddTags.clear()
                mNeedDelTags.clear()
                mAddSuccessTags.clear()
                requestAllTags()
            } else {
                this.isTurnOn = true
                Log.d("PushAlliance", "HuaweiAdapter turnOffPush is failure" + it.exception.message)
            }
        }
    }

    override fun resumePush() {
        super.resumePush()
        Log.d("PushAlliance", "HuaweiAdapter resumePush")
        // Resume and pause only delegate, so they share the isTurnOn guards of turnOnPush and
        // turnOffPush.
        turnOnPush()
    }

    override fun pausePush() {
        super.pausePush()
        Log.d("PushAlliance", "HuaweiAdapter pausePush")
        turnOffPush()
    }

    /**
     *  需在打开推送时调用
     */
    override fun addTags(tags: Set<String>) {
        synchronized(this){

            super.addTags(tags)
            // With push off, the request is only logged and not kept. It must be made again after
            // turnOnPush succeeds.
            if(isTurnOn){
                Log.d("PushAlliance", "HuaweiAdapter addTags，start mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(tags)
                Log.d("PushAlliance", "HuaweiAdapter addTags，end mNeedAddTags=$mNeedAddTags")
                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    override fun cleanTags(tags: Set<String>) {
        synchronized(this){
            super.cleanTags(tags)
            if(isTurnOn){
                Log.d("PushAlliance", "HuaweiAdapter addTags，start mNeedDelTags=$mNeedDelTags")
                // Deletions are only queued here. syncTags later prunes them against the server
                // list and against pending adds before the Handler acts.
                mNeedDelTags.addAll(tags)
                Log.d("PushAlliance", "HuaweiAdapter addTags，end mNeedDelTags=$mNeedDelTags")
                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    override fun addAndDelTags(addTags: Set<String>, delTags: Set<String>) {
        synchronized(this){
            super.addAndDelTags(addTags, delTags)
            // Adds and deletes are queued under the same lock, so one fetch sees both. If a tag is
            // in both sets, the second prune in syncTags may drop it from the deletes.
            if(isTurnOn){
                Log.d("PushAlliance", "HuaweiAdapter addAndDelTags，start mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(addTags)
                Log.d("PushAlliance", "HuaweiAdapter addAndDelTags，end mNeedAddTags=$mNeedAddTags")

                Log.d("PushAlliance", "HuaweiAdapter addAndDelTags，start mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(delTags)
                Log.d("PushAlliance", "HuaweiAdapter addAndDelTags，end mNeedDelTags=$mNeedDelTags")
                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    override fun cleanAllTags() {
        synchronized(this){
            super.cleanAllTags()
            if(isTurnOn) {
                Log.d("PushAlliance", "HuaweiAdapter cleanAllTags")
                // Passing true makes the response replace both pending sets with every topic on
                // the server, as delAllTags does.
                requestAllTags(true)
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    @Subscribe
    fun onPushTokenEvent(event: PushTokenEvent){
        Log.d("PushAlliance", "HuaweiAdapter onPushTokenEvent event=$event")
        // A new token replaces the old one and starts a fetch at once, which sends any tags queued
        // while no token existed.
        pushToken = event.pushToken
        requestAllTags()
    }

    /**
     * isDelAllTag is true only when called from cleanAllTags. Every other caller uses the default
     * false.
     */
    private fun requestAllTags(isDelAllTag:Boolean = false){
        Log.d("PushAlliance", "HuaweiAdapter requestAllTags PushToken=$pushToken")
        if(TextUtils.isEmpty(pushToken)){
            return
        }
        // Only one fetch runs at a time, and calls made meanwhile are dropped, but a delete-all
        // request is remembered. Tags they queued are still in the sets when the running fetch's
        // response is processed, so they are not lost.
        if(isGetAllTags){
            if(isDelAllTag){ isDelAllPending = true }
            Log.d("PushAlliance", "HuaweiAdapter 正在获取服务器中的标签！")
            return
        }
        Log.d("PushAlliance", "HuaweiAdapter 开始获取服务器中已添加的标签！")
        isGetAllTags = true

        // pushToken!! holds here because the empty check above returned on null.
        hwPushApi.getAllTopic(oa2ClientId, ReqPushToken(pushToken!!))
                .compose(SchedulerTransformer())
                .subscribe(HttpObserver(Consumer{
                    Log.e("PushAlliance", "HuaweiAdapter requestAllTags bean=$it")
                    // A response counts as success only when its code equals 80000000. Any other
                    // code, or a null body, calls HwSpUtils.cleanToken and changes no tag state.
                    if(it != null && it.code == 80000000){
                        // A delete-all can come from this call's argument or from a call dropped
                        // during an earlier fetch. The pending flag is cleared once it is acted
                        // on.
                        if(isDelAllTag || isDelAllPending){
                            isDelAllPending = false
                            delAllTags(it)
                        }
                        // Must run after delAllTags, so the delete set it just filled is pruned
                        // against the freshly built server set.
                        syncTags(it)
                        // Posts the debounced subscribe pass, which also schedules the unsubscribe
                        // pass.
                        mHandler.sendAddTags()
                    } else {
                        HwSpUtils.cleanToken(context)
                    }
                    isGetAllTags = false
                }, Consumer{
                    Log.e("PushAlliance", "HuaweiAdapter requestAllTags onError=$it")
                    // Only an HTTP error status clears the token. Network or parsing errors just
                    // release the fetch guard, so the next trigger retries.
                    if(it is HttpException){
                        if(it.code() != 200){
                            HwSpUtils.cleanToken(context)
                        }
                    }
                    isGetAllTags = false
                }, Action {
                    Log.e("PushAlliance", "HuaweiAdapter requestAllTags onComplete！")
                    isGetAllTags = false
                }))
    }

    private fun requestAllTags1(){
        if(isGetAllTags){
            Log.e("PushAlliance", "HuaweiAdapter 正在获取服务器中的标签！")
            return
        }
        Log.e("PushAlliance", "HuaweiAdapter 开始获取服务器中已添加的标签！")
        isGetAllTags = true
        Observable.just(1)
                .flatMap {
                    try {
                        val pushToken = HmsInstanceId.getInstance(context).getToken(oa2ClientId, "HCM")
                        Log.e("PushAlliance", "HuaweiAdapter requestAllTags PushToken=$pushToken")
                        if(TextUtils.isEmpty(pushToken)){
                            throw Exception("PushToken=null")
                        } else {
                            return@flatMap hwPushApi.getAllTopic(oa2ClientId, ReqPushToken(pushToken))
                        }
                    } catch (e: Exception) {
                        return@flatMap Observable.error<TopicResultBean>(e)
                    }
                }
                .compose(SchedulerTransformer())
                .subscribe(HttpObserver(Consumer<TopicResultBean>{
                    Log.e("PushAlliance", "HuaweiAdapter requestAllTags bean=$it")
                    if(it != null && it.code == 80000000){
                        syncTags(it)
                        mHandler.sendAddTags()
                    }
                    isGetAllTags = false
                }, Consumer<Throwable>{
                    Log.e("PushAlliance", "HuaweiAdapter requestAllTags onError=$it")
                    isGetAllTags = false
                }, Action {
                    Log.e("PushAlliance", "HuaweiAdapter requestAllTags onComplete！")
                    isGetAllTags = false
                }))
    }

    private fun updateHMSCoreApk(e: ApiException) {
        if (e is ResolvableApiException) {
            val resolution = e.resolution
            if (resolution != null) {
                try {
                    HMSLog.e("PushAlliance", "HuaweiAdapter has resolution by pendingIntent")
                    resolution.send()
                } catch (e1: PendingIntent.CanceledException) {
                    Log.i("PushAlliance", "HuaweiAdapter Failed to resolve, " + e.message)
                }
            }
        }
    }

    /**
     * Rebuilds mAddSuccessTags from the topic names in the response, leaving it empty when the
     * bean or its topics are null. The pending sets are then pruned in order.
     */
    private fun syncTags(bean:TopicResultBean? ){
        Log.e("PushAlliance", "HuaweiAdapter start successTags=$mAddSuccessTags")
        mAddSuccessTags.clear()
        bean?.topics?.let {
            for(tag in it){
                mAddSuccessTags.add(tag.name)
            }
        }
        Log.e("PushAlliance", "HuaweiAdapter end successTags=$mAddSuccessTags")

        Log.e("PushAlliance", "HuaweiAdapter start needAddTags=$mNeedAddTags")
        mNeedAddTags.removeAll(FilterTagUtils.filterTags(mAddSuccessTags, mNeedAddTags))
        Log.e("PushAlliance", "HuaweiAdapter end needAddTags=$mNeedAddTags")

        Log.e("PushAlliance", "HuaweiAdapter start1 needDelTags=$mNeedDelTags")
        // The delete set is pruned twice, and the order matters: the second removeAll uses
        // mNeedAddTags after the first step has pruned it.
        mNeedDelTags.removeAll(FilterTagUtils.nonFilterTags(mAddSuccessTags, mNeedDelTags))
        Log.e("PushAlliance", "HuaweiAdapter end1 needDelTags=$mNeedDelTags")

        Log.e("PushAlliance", "HuaweiAdapter start2 needDelTags=$mNeedDelTags")
        mNeedDelTags.removeAll(FilterTagUtils.filterTags(mNeedAddTags, mNeedDelTags))
        Log.e("PushAlliance", "HuaweiAdapter end2 needDelTags=$mNeedDelTags")
    }

    /**
     * Any adds queued before the delete-all are discarded, and every topic on the server is queued
     * for unsubscription.
     */
    private fun delAllTags(bean:TopicResultBean?){
        mNeedDelTags.clear()
        mNeedAddTags.clear()
        bean?.topics?.let {
            for(tag in it){
                mNeedDelTags.add(tag.name)
            }
        }
    }

    override fun isSupport(): Boolean {
        return true
    }

    /**
     * Bound to the main looper, so handleMessage and the debounced passes always run on the main
     * thread.
     */
    private class HuaweiHandler(private val context: Context, private val mAddSuccessTags:HashSet<String>, private val mNeedAddTags:HashSet<String>, private val mNeedDelTags:HashSet<String>) : Handler(Looper.getMainLooper()) {

        companion object {
            private const val ADD_TAGS = 1
            private const val DEL_TAGS = 2
        }

        /**
         * Debounce: any ADD_TAGS not yet delivered is replaced. Fetches answered at 0 ms and 300
         * ms lead to a single pass at 800 ms.
         */
        fun sendAddTags(){
            if(hasMessages(ADD_TAGS)){
                removeMessages(ADD_TAGS)
            }
            // The delay also lets several tag calls' results settle before one subscribe pass
            // runs.
            sendEmptyMessageDelayed(ADD_TAGS, 500)
        }

        fun sendDelTags(){
            if(hasMessages(DEL_TAGS)){
                removeMessages(DEL_TAGS)
            }
            sendEmptyMessageDelayed(DEL_TAGS, 500)
        }


        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == ADD_TAGS){
                if(!mNeedAddTags.isEmpty()){
                    callTags(mNeedAddTags, true)
                }
                // DEL_TAGS is scheduled even when there was nothing to add. Unsubscribes start 500
                // ms later and do not wait for subscribe results.
                sendDelTags()
            } else if(msg.what == DEL_TAGS){
                if(!mNeedDelTags.isEmpty()){
                    callTags(mNeedDelTags, false)
                }
            }
        }

        /**
         * Makes one HMS call per tag. A failed tag stays in its pending set and is retried only on
         * a later pass after another fetch.
         */
        private fun callTags(tags:HashSet<String>, isSubscribe:Boolean){
            if(tags.isEmpty()){
                Log.e("PushAlliance", "HuaweiAdapter callTags tags is null！")
                return
            }
            Log.e("PushAlliance", "MeiZuPushAdapter callTags state=${if (isSubscribe) "订阅标签" else "取消标签"}")
            for(s in tags){
                if(isSubscribe){
                    // 订阅一个Topic
                    HmsMessaging.getInstance(context).subscribe(s).addOnCompleteListener {
                        if(it.isSuccessful){
                            Log.e("PushAlliance", "HuaweiAdapter subscribe successfully,tag=$s")
                            // On success the tag moves from pending-add to the confirmed set, so
                            // the next syncTags sees it even before the server list shows it.
                            mAddSuccessTags.add(s)
                            mNeedAddTags.remove(s)
                        } else {
                            Log.e("PushAlliance", "HuaweiAdapter subscribe failed,tag=$s,err=$it")
                        }
                    }
                } else {
                    // 退订一个Topic
                    HmsMessaging.getInstance(context).unsubscribe(s).addOnCompleteListener {
                        if(it.isSuccessful){
                            Log.e("PushAlliance", "HuaweiAdapter unsubscribe successfully,tag=$s")
                            // On success the tag leaves both the confirmed set and the
                            // pending-delete set.
                            mAddSuccessTags.remove(s)
                            mNeedDelTags.remove(s)
                        } else {
                            Log.e("PushAlliance", "HuaweiAdapter unsubscribe failed,tag=$s,err=$it")
                        }
                    }
                }
            }
        }
    }
}
