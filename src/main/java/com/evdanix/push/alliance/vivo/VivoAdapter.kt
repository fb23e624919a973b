/*
 * Adapts the vivo PushClient to BasePushAdapter by switching push on or off and keeping a local
 * record of subscribed topics (tags) in step with the server. Callers queue tags through addTags,
 * cleanTags, addAndDelTags or cleanAllTags. Each of these calls requestAllTags, which reads the
 * server's topics, prunes the pending sets against them, and issues setTopic or delTopic for every
 * tag left. Every request carries a TagAddListener or TagDelListener that updates the shared sets
 * on success, or records itself in a failure map that MyHandler retries on the main looper. init
 * must run first, because it creates the lateinit collections and the handler.
 */
package com.evdanix.push.alliance.vivo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.evdanix.push.alliance.BasePushAdapter
import com.evdanix.push.alliance.utils.FilterTagUtils
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.vivo.push.util.VivoPushException

/**
 * vivo推送适配类
 */
class VivoAdapter(var context: Context) : BasePushAdapter() {

    //是否打开推送功能
    //true 打开推送功能；false 关闭推送功能；默认false
    private var isTurnOn: Boolean = false

    //当前渠道是否已经申请了推送功能
    private var isTurnOnPush: Boolean = false

    //准备添加的标签
    private lateinit var mNeedAddTags: HashSet<String>
    //准备取消的标签
    private lateinit var mNeedDelTags: HashSet<String>

    //已添加成功的标签
    private lateinit var mAddSuccessTags: HashSet<String>
    //添加失败的标签
    private lateinit var mAddFailTags: HashMap<String, IPushActionListener>
    //删除失败的标签
    private lateinit var mDelFailTags: HashMap<String, IPushActionListener>
    /**
     * Shares mAddFailTags and mDelFailTags with every listener, so a failure recorded by a
     * listener is what the handler later retries.
     */
    private lateinit var mHandler: MyHandler

    /**
     * Tags queued before the turn-on callback reports success stay pending here, because isTurnOn
     * is set at once but isTurnOnPush only inside that callback, whose own requestAllTags call
     * then flushes them.
     */
    private fun requestAllTags(isDelAllTags: Boolean = false) {
        if (!isTurnOnPush) {
            Log.e("PushAlliance","VivoAdapter vivo推送功能还未打开（注：检查下Vivo推送功能是否申请）！")
            return
        }
        Log.e("PushAlliance","VivoAdapter 开始获取服务器中已添加的标签！")
        val tags = PushClient.getInstance(context).topics
        // With isDelAllTags, the pending sets are rebuilt so that every topic the server reports
        // is queued for deletion, and syncTags then prunes that list.
        if (isDelAllTags) {
            delAllTags(tags)
        }

        //同步服务器中已添加的标签
        syncTags(tags)

        //添加需要新增的标签
        if (!mNeedAddTags.isEmpty()) {
            // The sets passed here are the same objects the listeners remove tags from on success.
            callTags(mNeedAddTags, true)
        }
        //删除需要取消的标签
        if (!mNeedDelTags.isEmpty()) {
            callTags(mNeedDelTags, false)
        }
    }

    /**
     * The server list is the reference: pending adds and deletes are pruned with FilterTagUtils
     * against it, and then against each other.
     */
    private fun syncTags(tags: MutableList<String>) {
        //    刷新服务器中已添加的标签
        Log.e("PushAlliance","VivoAdapter start successTags=$mAddSuccessTags")
        // The success set is replaced, not merged, so after each request it mirrors only what the
        // server reported.
        mAddSuccessTags.clear()
        if (!tags.isEmpty()){
            mAddSuccessTags.addAll(tags)
        }
        Log.e("PushAlliance","VivoAdapter end successTags=$mAddSuccessTags")

        //过滤已添加的任务标签
        //当前已添加的标签
        Log.e("PushAlliance","VivoAdapter start needAddTags=$mNeedAddTags")
        val filterTags = FilterTagUtils.filterTags(mAddSuccessTags, mNeedAddTags)
        // Whatever filterTags returns for the server set against the pending adds is dropped, so
        // those tags get no setTopic call.
        mNeedAddTags.removeAll(filterTags)
        Log.e("PushAlliance","VivoAdapter end needAddTags=$mNeedAddTags")

        //过滤未添加的任务标签
        Log.e("PushAlliance","VivoAdapter start1 needDelTags=$mNeedDelTags")
        val nonFilterTags = FilterTagUtils.nonFilterTags(mAddSuccessTags, mNeedDelTags)
        // nonFilterTags is checked against the pending deletes, and its result is removed from
        // mNeedDelTags before any delTopic is issued.
        mNeedDelTags.removeAll(nonFilterTags)
        Log.e("PushAlliance","VivoAdapter end1 needDelTags=$mNeedDelTags")

        //过滤同时准备添加的标签
        Log.e("PushAlliance","VivoAdapter start2 needDelTags=$mNeedDelTags")
        // The add set has already been pruned at this point, so this comparison uses only the adds
        // that will actually be sent.
        val filterTags2 = FilterTagUtils.filterTags(mNeedAddTags, mNeedDelTags)
        mNeedDelTags.removeAll(filterTags2)
        Log.e("PushAlliance","VivoAdapter end2 needDelTags=$mNeedDelTags")
    }

    /**
     * Clearing mNeedAddTags and mAddFailTags discards any subscription that was queued or being
     * retried. mDelFailTags is left as it is.
     */
    private fun delAllTags(tags: MutableList<String>) {
        mNeedDelTags.clear()
        mNeedAddTags.clear()
        mAddFailTags.clear()
        for (tag in tags){
            mNeedDelTags.add(tag)
        }
    }

    /**
     * 添加或取消标签
     *
     * isSubscribe true 订阅标签
     *
     * isSubscribe false 取消标签
     */
    private fun callTags(tags: HashSet<String>, isSubscribe: Boolean) {
        // Each tag gets a fresh listener, so that listener's numFail counts failures of this one
        // tag from this one request.
        Log.e("PushAlliance","VivoAdapter callTags state=${if (isSubscribe) "订阅标签" else "取消标签"}")
        for (s in tags) {
            if (isSubscribe) {
                PushClient.getInstance(context).setTopic(s,TagAddListener(mHandler,s, mNeedAddTags, mAddSuccessTags, mAddFailTags))
            }else {
                PushClient.getInstance(context).delTopic(s,TagDelListener(mHandler, s, mNeedDelTags, mAddSuccessTags, mDelFailTags))
            }
        }
    }

    /**
     * Until this runs, touching any lateinit collection or mHandler throws
     * UninitializedPropertyAccessException. The collections are created before
     * PushClient.initialize, so the handler can hold the same maps.
     */
    @Throws(VivoPushException::class)
    override fun init() {
        super.init()
        Log.d("PushAlliance","VivoAdapter init")
        mNeedAddTags = HashSet()
        mNeedDelTags = HashSet()
        mAddSuccessTags = HashSet()
        mAddFailTags = HashMap()
        mDelFailTags = HashMap()
        mHandler = MyHandler(context, mAddFailTags, mDelFailTags)
        PushClient.getInstance(context).initialize()
    }

    /**
     * 打开推送功能
     */
    override fun turnOnPush() {
        super.turnOnPush()
        Log.d("PushAlliance","VivoAdapter turnOnPush isTurnOn=$isTurnOn")
        // isTurnOn is set before the asynchronous callback, so a second call made meanwhile
        // returns here. The callback clears it again if the state is neither 0 nor 1.
        if (isTurnOn) {
            return
        }
        isTurnOn = true
        PushClient.getInstance(context).turnOnPush { state ->
            Log.d("PushAlliance","VivoAdapter turnOnPush state=$state")
            Log.d("PushAlliance","VivoAdapter turnOnPush regId=" + PushClient.getInstance(context).regId)
            // States 0 and 1 count as success. Only then does isTurnOnPush open requestAllTags.
            if (state == 0 || state == 1) {
                isTurnOnPush = true
                isTurnOn = true
                requestAllTags()
            } else {
                isTurnOn = false
            }
        }
    }

    /**
     * 关闭推送功能
     */
    override fun turnOffPush() {
        super.turnOffPush()
        Log.d("PushAlliance","VivoAdapter turnOffPush isTurnOn=$isTurnOn")
        // The flag is cleared before the asynchronous call, so a repeated call returns early. A
        // failing state restores it.
        if (!isTurnOn) {
            return
        }
        isTurnOn = false
        PushClient.getInstance(context).turnOffPush { state ->
            Log.d("PushAlliance","VivoAdapter turnOffPush state=$state")
            if (state == 0 || state == 1) {
                // isTurnOnPush is false before requestAllTags runs below, so that call logs and
                // returns without reading the server.
                isTurnOnPush = false
                isTurnOn = false
                Log.d("PushAlliance","VivoAdapter turnOffPush 重新再同步一次！")
                mNeedAddTags.clear()
                mNeedDelTags.clear()
                mAddSuccessTags.clear()
                mAddFailTags.clear()
                requestAllTags()
            } else {
                // Restoring isTurnOn keeps tag calls working after a failed turn-off.
                isTurnOn = true
            }
        }
    }

    /**
     * 恢复推送
     */
    override fun resumePush() {
        // Resuming is the same as turning push on, including the early return when isTurnOn is
        // already set.
        turnOnPush()
    }

    /**
     * 停止推送
     */
    override fun pausePush() {
        // Pausing is the same as turning push off.
        turnOffPush()
    }

    /**
     * 添加标签，未打开推送功能时只打印提示
     */
    override fun addTags(tags: Set<String>) {
        // The lock serializes caller-side tag requests on this adapter instance.
        synchronized(this) {
            super.addTags(tags)
            if (isTurnOn) {
                Log.d("PushAlliance","VivoAdapter addTags，start mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(tags)
                Log.d("PushAlliance","VivoAdapter addTags，end mNeedAddTags=$mNeedAddTags")
                requestAllTags()
            } else {
                // Tags passed while push is off are not stored, so they are lost rather than sent
                // later.
                Log.e("PushAlliance","请调用turnOnPush()打开推送功能！")
            }
        }
    }

    /**
     * 取消标签，未打开推送功能时只打印提示
     */
    override fun cleanTags(tags: Set<String>) {
        synchronized(this) {
            super.cleanTags(tags)
            if (isTurnOn) {
                Log.d("PushAlliance","VivoAdapter cleanTags，start mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(tags)
                Log.d("PushAlliance","VivoAdapter cleanTags，end mNeedDelTags=$mNeedDelTags")
                requestAllTags()
            } else {
                Log.e("PushAlliance","请调用turnOnPush()打开推送功能！")
            }
        }
    }

    /**
     * 添加标签并取消之前已添加成功的标签
     */
    override fun addAndDelTags(addTags: Set<String>, delTags: Set<String>) {
        synchronized(this) {
            super.addAndDelTags(addTags, delTags)
            if (isTurnOn) {
                Log.d("PushAlliance","VivoAdapter addAndDelTags，start mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(addTags)
                Log.d("PushAlliance","VivoAdapter addAndDelTags，end mNeedAddTags=$mNeedAddTags")
                Log.d("PushAlliance","VivoAdapter addAndDelTags，start mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(delTags)
                Log.d("PushAlliance","VivoAdapter addAndDelTags，end mNeedDelTags=$mNeedDelTags")
                requestAllTags()
            } else {
                Log.e("PushAlliance","请调用turnOnPush()打开推送功能！")
            }
        }
    }

    /**
     * 取消所有标签
     */
    override fun cleanAllTags() {
        synchronized(this) {
            super.cleanAllTags()
            if (isTurnOn) {
                Log.d("PushAlliance","VivoAdapter cleanAllTags")
                // Passing true makes requestAllTags queue every current server topic for deletion.
                requestAllTags(true)
            } else {
                Log.e("PushAlliance","请调用turnOnPush()打开推送功能！")
            }
        }
    }

    override fun isSupport(): Boolean {
        // Answers from PushClient directly and does not need init to have run.
        return PushClient.getInstance(context).isSupport
    }

    /**
     * Retries failed topic calls on the main looper. Message what 1 retries adds and what 2
     * retries deletes.
     */
    class MyHandler(
            private val context: Context,
            private val mAddFailTags: HashMap<String, IPushActionListener>,
            private val mDelFailTags: HashMap<String, IPushActionListener>
    ) : Handler(Looper.getMainLooper()) {

        fun sendAddFail(delayTime: Long) {
            // The hasMessages check keeps at most one pending retry of each kind, so when several
            // listeners fail at once, the delay of the first wins.
            if (!mAddFailTags.isEmpty() && !hasMessages(1)){
                sendEmptyMessageDelayed(1, delayTime)
            }
        }

        fun sendDelFail(delayTime: Long) {
            if (!mDelFailTags.isEmpty() && !hasMessages(2)){
                sendEmptyMessageDelayed(2, delayTime)
            }
        }

        /**
         * Runs normal dispatch first, then re-issues every failed call with its stored listener
         * and schedules itself again in 1000 ms. This repeats until the map is empty. When a
         * listener's failure arrives while that next message is already queued, its sendAddFail or
         * sendDelFail adds nothing.
         */
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            if (msg.what == 1) {
                if (mAddFailTags.isEmpty()) {
                    removeMessages(1)
                } else {
                    for ((key, value) in mAddFailTags) {
                        // The stored listener is reused, so its numFail keeps counting across
                        // every retry of the tag.
                        PushClient.getInstance(context).setTopic(key, value)
                    }
                    removeMessages(1)
                    sendEmptyMessageDelayed(1, 1000)
                }
            } else if (msg.what == 2) {
                if (mDelFailTags.isEmpty()){
                    removeMessages(2)
                } else {
                    for ((key, value) in mDelFailTags) {
                        PushClient.getInstance(context).delTopic(key, value)
                    }
                    removeMessages(2)
                    sendEmptyMessageDelayed(2, 1000)
                }
            }
        }
    }

    /**
     * Handles the result of delTopic for one tag. It shares the pending-delete set, the success
     * set and the delete-failure map with the adapter.
     */
    class TagDelListener(
            private val mHandler: MyHandler,
            private val tag: String,
            private val mNeedDelTags: HashSet<String>,
            private val mAddSuccessTags: HashSet<String>,
            private val mDelFailTags: HashMap<String, IPushActionListener>
    ) : IPushActionListener{

        private var numFail: Int = 0

        override fun onStateChanged(state: Int) {
            Log.e("PushAlliance","VivoAdapter delTopic tag=$tag,state=$state")
            if (state == 0 || state == 1) {
                //取消标签成功
                //删除mDelFailTags Map 对象中失败的标签
                Log.e("PushAlliance","VivoAdapter delTopic start successTags=$mAddSuccessTags")
                // On success the tag leaves the retry map, the success record and the pending
                // deletes, so later syncs no longer try it.
                mDelFailTags.remove(tag)
                mAddSuccessTags.remove(tag)
                mNeedDelTags.remove(tag)
                Log.e("PushAlliance","VivoAdapter delTopic end successTags=$mAddSuccessTags")
            } else {
                numFail++
                //保存失败的标签名
                if (mDelFailTags[tag] == null) {
                    mDelFailTags[tag] = this
                }
                Log.e("PushAlliance","VivoAdapter sendDelFail numFail=$numFail")
                // The backoff requested grows with the failure count: failures 1–5 ask for 500 ms,
                // 6–10 for 1000 ms, and 11–15 for 2000 ms.
                if (numFail <= 5){
                    mHandler.sendDelFail(500)
                }else if (numFail <= 10){
                    mHandler.sendDelFail(1000)
                }else if (numFail <= 15){
                    mHandler.sendDelFail(2000)
                }else if (mDelFailTags[tag] != null){
                    mDelFailTags.remove(tag)
                }
            }
        }
    }

    /**
     * Mirrors TagDelListener for setTopic. On success the tag moves from pending adds into
     * mAddSuccessTags.
     */
    class TagAddListener(
            private val mHandler: MyHandler,
            private val tag: String,
            private val mNeedAddTags: HashSet<String>,
            private val mAddSuccessTags: HashSet<String>,
            private val mAddFailTags: HashMap<String, IPushActionListener>
    ) : IPushActionListener{

        private var numFail: Int = 0

        override fun onStateChanged(state: Int) {
            Log.e("PushAlliance","VivoAdapter setTopic tag=$tag,state=$state")
            if (state == 0 || state == 1) {
                //添加标签成功
                //删除mAddFailTags Map 对象中失败的标签
                Log.e("PushAlliance","VivoAdapter setTopic start successTags=$mAddSuccessTags")
                mAddFailTags.remove(tag)
                mNeedAddTags.remove(tag)
                mAddSuccessTags.add(tag)
                Log.e("PushAlliance","VivoAdapter setTopic end successTags=$mAddSuccessTags")
            } else {
                numFail++
                //保存失败的标签名
                if (mAddFailTags[tag] == null) {
                    // Storing the listener itself lets MyHandler re-send setTopic with the same
                    // failure counter.
                    mAddFailTags[tag] = this
                }
                Log.e("PushAlliance","VivoAdapter sendAddFail numFail=$numFail")
                if (numFail <= 5){
                    mHandler.sendAddFail(500)
                }else if (numFail <= 10){
                    mHandler.sendAddFail(1000)
                }else if (numFail <= 15){
                    mHandler.sendAddFail(2000)
                }else if (mAddFailTags[tag] != null){
                    mAddFailTags.remove(tag)
                }
            }
        }
    }
}
