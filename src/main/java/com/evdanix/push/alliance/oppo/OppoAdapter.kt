/*
 * Connects the shared push-adapter interface to the Heytap push SDK and keeps this device's
 * server-side tags in line with what callers request. The public tag calls only queue names in
 * pending add and delete sets under the object lock, then call requestAllTags. requestAllTags
 * fetches the server's tags, reconciles the pending sets against them, subscribes the adds and
 * then unsubscribes the deletes, all as one chained request. The isGetTags flag allows only one
 * such chain at a time, and the register callback starts a chain once the SDK reports a register
 * id. init must run first, because it creates every lateinit field the other methods use.
 */
package com.evdanix.push.alliance.oppo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.evdanix.push.alliance.BasePushAdapter
import com.evdanix.push.alliance.network.HttpObserver
import com.evdanix.push.alliance.network.SchedulerTransformer
import com.evdanix.push.alliance.oppo.beans.BaseResultBean
import com.evdanix.push.alliance.oppo.beans.OppoTagBean
import com.evdanix.push.alliance.oppo.beans.RegIdBodyBean
import com.evdanix.push.alliance.oppo.beans.SubTagBodyBean
import com.evdanix.push.alliance.oppo.netapi.BaseResultException
import com.evdanix.push.alliance.oppo.netapi.FunctionRespRowData
import com.evdanix.push.alliance.oppo.netapi.HeytapMobileApi
import com.evdanix.push.alliance.oppo.netapi.HeytapMobileApiFactory
import com.evdanix.push.alliance.oppo.netapi.OppoTokenHelper
import com.evdanix.push.alliance.oppo.utils.OppoSpUtils
import com.evdanix.push.alliance.utils.FilterTagUtils
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.vivo.push.util.VivoPushException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import retrofit2.HttpException

/**
 * appKey and appSecret go to the SDK register and unregister calls, while appKey with
 * appMasterSecret feed the token helper used by the tag API.
 */
class OppoAdapter(private var context: Context,
                  private val appId: String,
                  private var appKey: String,
                  private var appSecret: String,
                  private val appMasterSecret: String) : BasePushAdapter() {

    /**
     * 保存需要添加的标签
     */
    private lateinit var mNeedAddTags: HashSet<String>

    /**
     * 保存需要删除的标签
     */
    private lateinit var mNeedDelTags: HashSet<String>

    /**
     * 保存在服务器中已经存在的标签
     */
    private lateinit var mAddSuccessTags: HashSet<String>

    /**
     * 返回服务
     */
    private lateinit var backResult: BackResultService

    /**
     * 是否注册
     */
    private var isRegister = false

    /**
     * 是否正在获取标签
     */
    private var isGetTags = false

    /**
     * Whether a clear-all is waiting for the running sync to finish
     */
    private var isDelAllPending = false

    /**
     * 请求接口服务
     */
    private lateinit var pushApi: HeytapMobileApi

    @Throws(VivoPushException::class)
    override fun init() {
        super.init()
        Log.d("PushAlliance", "OppoAdapter init")
        // init creates fresh sets each time, so calling init again drops any queued or cached
        // tags.
        mNeedAddTags = HashSet<String>()
        mNeedDelTags = HashSet<String>()
        mAddSuccessTags = HashSet<String>()
        backResult = BackResultService()
        val tokenHelper = OppoTokenHelper(context, appKey, appMasterSecret)
        tokenHelper.requestToken()
        pushApi = HeytapMobileApiFactory.create(tokenHelper)
        HeytapPushManager.init(context, false)
    }

    override fun turnOnPush() {
        super.turnOnPush()
        Log.d("PushAlliance", "OppoAdapter turnOnPush")
        // register() returns at once if already registered, so repeated turnOnPush calls do not
        // register with the SDK again.
        register()
    }

    override fun turnOffPush() {
        super.turnOffPush()
        Log.d("PushAlliance", "OppoAdapter turnOffPush")
        unRegister()
    }

    override fun resumePush() {
        super.resumePush()
        Log.d("PushAlliance", "OppoAdapter resumePush call")
        // Delegates straight to the SDK and leaves isRegister unchanged, so tag calls are still
        // accepted while push is paused.
        HeytapPushManager.resumePush()
    }

    override fun pausePush                                                                                                       () {
        super.pausePush()
        Log.d("PushAlliance", "OppoAdapter pausePush call")
        HeytapPushManager.pausePush()
    }

    override fun isSupport(): Boolean {
        return HeytapPushManager.isSupportPush(context)
    }

    override fun addTags(tags: Set<String>) {
        // Uses the same lock as the pipeline steps in requestAllTags, so queued names cannot
        // change while a step snapshots or prunes the pending sets.
        synchronized(this) {
            super.addTags(tags)
            // isRegister becomes true as soon as register() is called, before the SDK reports a
            // register id. Tags queued in that gap wait until onRegister starts a sync.
            if (isRegister) {
                Log.d("PushAlliance", "OppoAdapter addTags，start mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(tags)
                Log.d("PushAlliance", "OppoAdapter addTags，end mNeedAddTags=$mNeedAddTags")
                // If a sync is already running, this call only queues. The running chain snapshots
                // its adds after fetching the server list, so names queued after that point stay
                // queued for the next requestAllTags call.
                requestAllTags()
            } else {

                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    override fun cleanTags(tags: Set<String>) {
        synchronized(this) {
            super.cleanTags(tags)
            if (isRegister) {
                Log.d("PushAlliance", "OppoAdapter cleanTags，start mNeedDelTags=$mNeedDelTags")
                // Pending deletes are also pruned against the pending adds in syncTags before
                // anything is sent.
                mNeedDelTags.addAll(tags)
                Log.d("PushAlliance", "OppoAdapter cleanTags，end mNeedDelTags=$mNeedDelTags")
                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    override fun addAndDelTags(addTags: Set<String>, delTags: Set<String>) {
        synchronized(this) {
            super.addAndDelTags(addTags, delTags)
            if (isRegister) {
                Log.d("PushAlliance", "OppoAdapter addAndDelTags，start mNeedAddTags=$mNeedAddTags")
                // Adds are queued before deletes here, but the sync always subscribes before it
                // unsubscribes, whatever order the calls came in.
                mNeedAddTags.addAll(addTags)
                Log.d("PushAlliance", "OppoAdapter addAndDelTags，end mNeedAddTags=$mNeedAddTags")
                Log.d("PushAlliance", "OppoAdapter addAndDelTags，start mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(delTags)
                Log.d("PushAlliance", "OppoAdapter addAndDelTags，end mNeedDelTags=$mNeedDelTags")
                requestAllTags()
            } else {

                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    override fun cleanAllTags() {
        synchronized(this) {
            super.cleanAllTags()
            if (isRegister) {
                Log.d("PushAlliance", "OppoAdapter cleanAllTags")
                // Passing true makes the next sync replace the pending sets with every tag the
                // server reports. If a sync is running, the request is parked in isDelAllPending
                // and replayed when that sync completes.
                requestAllTags(true)
            } else {

                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    /**
     *注册push服务
     */
    private fun register() {
        Log.d("PushAlliance", "OppoAdapter register isRegister=$isRegister,isSupport=" + isSupport())
        if (isRegister) {
            return
        }
        // Set before the SDK replies through BackResultService.onRegister, so tag calls are
        // accepted from this point on.
        isRegister = true
        // The id is read only for the log; requestAllTags reads it again when it syncs.
        val registerId = HeytapPushManager.getRegisterID()
        Log.d("PushAlliance", "OppoAdapter register appKey=$appKey,regId=$registerId")
        HeytapPushManager.register(context, appKey, appSecret, backResult)
    }

    /**
     * 解注册push服务
     */
    private fun unRegister() {
        Log.d("PushAlliance", "OppoAdapter unRegister isRegister=$isRegister,isSupport=" + isSupport())
        if (!isRegister) {
            return
        }
        // Cleared before the SDK replies, so tag calls are rejected at once. onUnRegister later
        // wipes all three tag sets.
        isRegister = false
        val registerId = HeytapPushManager.getRegisterID()
        Log.d("PushAlliance", "OppoAdapter unRegister appKey=$appKey,regId=$registerId")
        HeytapPushManager.unRegister(context, appKey, appSecret, null, backResult)
    }

    /**
     * 通知服务器清理客户端注册Id下面的标签
     */
    private fun unSubscribeAllTags(registerId: String) {
        Log.e("PushAlliance", "OppoAdapter unSubscribeAllTags call")
        val data = RegIdBodyBean(registerId)
        // Fetches the server's tags, unwraps the response with FunctionRespRowData, then sends
        // them all back in one unsubscribe request.
        pushApi.getAllTags(data)?.flatMap(FunctionRespRowData())
            ?.flatMap { bean: OppoTagBean ->
                Log.e("PushAlliance", "OppoAdapter getAllTags bean=$bean")
                val tags = bean.tags

                // An empty or missing tag list becomes an error with code 0, which ends in the
                // error handler. Code 0 does not clear the token there.
                return@flatMap if (tags != null && !tags.isEmpty()) {
                    val builder = StringBuilder()
                    tags
                        .forEach { bean ->
                            builder.append(bean)
                                .append(";")
                        }
                    // The elements are joined with ; and the last separator is cut off.
                    val data = SubTagBodyBean(registerId, builder.substring(0, builder.length - 1))
                    return@flatMap pushApi.unSubscribeTags(data)
                } else {
                    Observable.create { emitter: ObservableEmitter<BaseResultBean<String>> ->
                        emitter.onError(BaseResultException(0, "getAllTags data field is null"))
                    }
                }
            }?.compose(SchedulerTransformer())
            ?.subscribe(HttpObserver({ bean ->
                Log.e("PushAlliance", "OppoAdapter unSubscribeAllTags bean=$bean")
                // A response that arrives normally but with a non-zero code also drops the stored
                // token.
                if (bean.code != 0) {
                    //异常情况，无效的token
                    OppoSpUtils.cleanToken(context)
                }
            }, { err ->
                Log.e("PushAlliance", "OppoAdapter unSubscribeAllTags err=$err")
                // Only result code 11, or an HTTP status other than 200, drops the stored token;
                // other failures leave it in place.
                if (err is BaseResultException && err.code == 11) {
                    //异常情况，无效的token
                    OppoSpUtils.cleanToken(context)
                } else if (err is HttpException && err.code() != 200) {
                    //异常情况，无效的token
                    OppoSpUtils.cleanToken(context)
                }
            }))
    }

    /**
     * 请求服务器所有的标签
     */
    @SuppressLint("CheckResult")
    private fun requestAllTags(isDelAllTags: Boolean = false) {
        // Without a register id there is nothing to sync. The queued tags stay and are sent by a
        // later call, such as the one from onRegister.
        val registerId = HeytapPushManager.getRegisterID()
        if (registerId == null) {
            Log.d("PushAlliance", "OppoAdapter requestAllTags，RegId=$registerId")
            return
        }
        // Only one chain runs at a time. A clear-all arriving now is remembered in isDelAllPending
        // and replayed by the completion handler, while plain add or delete requests just stay
        // queued.
        if (isGetTags) {
            if (isDelAllTags) {
                isDelAllPending = true
            }
            Log.e("PushAlliance", "OppoAdapter 正在获取服务器中的标签！")
            return
        }
        isGetTags = true
        // Example: cleanAllTags during a running sync sets isDelAllPending. When that sync
        // completes, the rerun computes delAll = false || true = true and resets the flag.
        val delAll = isDelAllTags || isDelAllPending
        isDelAllPending = false
        // Snapshots of what each request actually sends. After a request succeeds only these names
        // are moved, so tags queued meanwhile are not marked as done.
        var sentAddTags = HashSet<String>()
        var sentDelTags = HashSet<String>()
        Log.e("PushAlliance", "OppoAdapter 开始获取服务器中已添加的标签！")
        val data = RegIdBodyBean(registerId)

        pushApi.getAllTags(data)?.flatMap { bean: BaseResultBean<OppoTagBean> ->
            Log.e("PushAlliance", "OppoAdapter getAllTags it=$bean,th=${Thread.currentThread().name}")
            // The pending sets are reconciled under the lock because the public tag methods change
            // the same sets under the same lock.
            if (bean.code == 0) {
                synchronized(this@OppoAdapter) {
                    // For a clear-all, delAllTags drops every queued add and queues every server
                    // tag for deletion before syncTags prunes the sets. Example: server {x, y}
                    // with queued add {z} leaves adds empty and deletes {x, y}, so the subscribe
                    // step sends nothing.
                    if (delAll) {
                        delAllTags(bean.data)
                    }
                    syncTags(bean.data)
                    sentAddTags = HashSet(mNeedAddTags)
                }
                // An empty snapshot returns a local success without a network call, so the chain
                // still reaches the unsubscribe step.
                subscribeTags(registerId, sentAddTags)
            } else {
                // A non-zero code becomes a BaseResultException carrying that code, which ends the
                // chain in the error handler below.
                Observable.create { emitter: ObservableEmitter<BaseResultBean<String>> ->
                    emitter.onError(BaseResultException(bean.code, "request getAllTags error code=${bean.code}"))
                }
            }
        }?.flatMap { bean: BaseResultBean<String> ->
            Log.e("PushAlliance", "OppoAdapter subscribeTags it=$bean,th=${Thread.currentThread().name}")
            if (bean.code == 0) {
                synchronized(this@OppoAdapter) {
                    if (sentAddTags.isNotEmpty()) {
                        mAddSuccessTags.addAll(sentAddTags)
                        mNeedAddTags.removeAll(sentAddTags)
                    }
                    // The delete snapshot is taken only after subscribing, so deletes queued
                    // during the subscribe request are included.
                    sentDelTags = HashSet(mNeedDelTags)
                }
                unSubscribeTags(registerId, sentDelTags)
            } else {
                Observable.create { emitter: ObservableEmitter<BaseResultBean<String>> ->
                    emitter.onError(BaseResultException(bean.code, "request subscribeTags error code=${bean.code}"))
                }
            }
        }?.compose(SchedulerTransformer())
            ?.subscribe(HttpObserver(Consumer<BaseResultBean<String>> { bean ->
                Log.e(
                    "PushAlliance",
                    "OppoAdapter unSubscribeTags it=$bean,th=${Thread.currentThread().name}"
                )
                // A non-zero unsubscribe code raises no error here; the deletes simply stay queued
                // for the next sync.
                if (bean.code == 0) {
                    synchronized(this@OppoAdapter) {
                        if (sentDelTags.isNotEmpty()) {
                            mAddSuccessTags.removeAll(sentDelTags)
                            mNeedDelTags.removeAll(sentDelTags)
                        }
                    }
                }
            }, Consumer<Throwable> { err ->
                isGetTags = false
                // Any failure ends the chain here with isGetTags already cleared. Queued tags and
                // a parked clear-all remain and go out on the next requestAllTags call, since this
                // handler does not retry.
                Log.e("PushAlliance", "OppoAdapter err=$err,th=${Thread.currentThread().name}")
                if (err is BaseResultException && err.code == 11) {
                    //异常情况，无效的token
                    OppoSpUtils.cleanToken(context)
                } else if (err is HttpException && err.code() != 200) {
                    //异常情况，无效的token
                    OppoSpUtils.cleanToken(context)
                }
            }, Action {
                // Cleared first so the rerun below is not stopped by the one-at-a-time check.
                isGetTags = false
                Log.d("PushAlliance", "OppoAdapter onComplete!,th=${Thread.currentThread().name}")
                synchronized(this@OppoAdapter) {
                    // Only a parked clear-all triggers an immediate rerun. The rerun reads
                    // isDelAllPending itself, so it still clears everything.
                    if (isDelAllPending) {
                        requestAllTags()
                    }
                }
            }))
    }

    /**
     * 同步标签
     */
    private fun syncTags(bean: OppoTagBean?) {
        // The server list replaces the cached set entirely; a null bean or an empty list leaves it
        // empty.
        mAddSuccessTags.clear()
        val tags = bean?.tags
        if (tags != null && !tags.isEmpty()) {
            tags.forEach { bean ->
                mAddSuccessTags.add(bean.tag)
            }
        }

        Log.e("PushAlliance", "OppoAdapter start needAddTags=$mNeedAddTags")
        //准备好需要添加的标签集合
        val addTags = FilterTagUtils.filterTags(mAddSuccessTags, mNeedAddTags)
        // Whatever filterTags returns for the server set and the queued adds is dropped from the
        // add queue before requestAllTags snapshots it.
        mNeedAddTags.removeAll(addTags)
        Log.e("PushAlliance", "OppoAdapter end needAddTags=$mNeedAddTags")

        Log.e("PushAlliance", "OppoAdapter start1 needDelTags=$mNeedDelTags")
        //准备好需要删除的标签集合
        val delTags = FilterTagUtils.nonFilterTags(mAddSuccessTags, mNeedDelTags)
        // The same pruning is applied to the delete queue, using nonFilterTags against the server
        // set.
        mNeedDelTags.removeAll(delTags)
        Log.e("PushAlliance", "OppoAdapter end1 needDelTags=$mNeedDelTags")

        Log.e("PushAlliance", "OppoAdapter start2 needDelTags=$mNeedDelTags")
        //准备好需要删除的标签集合
        val delTags2 = FilterTagUtils.filterTags(mNeedAddTags, mNeedDelTags)
        // Deletes are then pruned against the adds still queued, which at this point is the add
        // queue after the first pruning.
        mNeedDelTags.removeAll(delTags2)
        Log.e("PushAlliance", "OppoAdapter end2 needDelTags=$mNeedDelTags")
    }

    /**
     * 删除所有标签
     */
    private fun delAllTags(bean: OppoTagBean?) {
        // Runs under the lock from requestAllTags. Both queues are emptied, so adds queued before
        // a clear-all are discarded rather than sent.
        mNeedDelTags.clear()
        mNeedAddTags.clear()
        val tags = bean?.tags
        if (tags != null && !tags.isEmpty()) {
            tags.forEach { bean ->
                mNeedDelTags.add(bean.tag)
            }
        }
    }

    /**
     * 订阅需要添加的标签
     */
    private fun subscribeTags(
        registerId: String,
        tags: HashSet<String>
    ): Observable<BaseResultBean<String>> {
        // The local result carries code 0 and null data, and the next step reads only its code.
        if (tags.isEmpty()) {
            return Observable.just(BaseResultBean<String>(0, null, "没有订阅tag！"))
        }
        val builder = StringBuilder()
        tags.forEach { bean ->
            builder.append(bean)
                .append(";")
        }
        // Tags are joined in the set's iteration order and the trailing separator is removed, e.g.
        // {a, b} builds a;b; and sends a;b.
        val data = SubTagBodyBean(registerId, builder.substring(0, builder.length - 1))
        return pushApi.subscribeTags(data)
    }

    /**
     * 取消订阅需要删除的标签
     */
    private fun unSubscribeTags(
        registerId: String,
        tags: HashSet<String>
    ): Observable<BaseResultBean<String>> {
        if (tags.isEmpty()) {
            // The empty case mirrors subscribeTags, so the final handler still sees code 0 and
            // commits nothing.
            return Observable.just(BaseResultBean<String>(0, null, "没有取消tag！"))
        }
        val builder = StringBuilder()
        tags.forEach { bean ->
            builder.append(bean)
                .append(";")
        }
        val data = SubTagBodyBean(registerId, builder.substring(0, builder.length - 1))
        return pushApi.unSubscribeTags(data)
    }

    /**
     * 从set中获取用;隔开的string,oppo的tag格式是A;A;A
     */
    private fun getStrByTags(tags: HashSet<String>): String {
        val builder = StringBuilder()
        tags.forEach { bean ->
            builder.append(bean)
                .append(";")
        }
        // This is the same join as in subscribeTags. An empty set makes substring(0, -1) throw
        // StringIndexOutOfBoundsException, so callers must pass at least one tag.
        return builder.substring(0, builder.length - 1)
    }

    /**
     * callBack回调参数
     */
    inner class BackResultService : ICallBackResultService {
        override fun onRegister(responseCode: Int, registerId: String?) {
            Log.d("PushAlliance", "OppoAdapter onRegister thread=${Thread.currentThread().name}")
            Log.d("PushAlliance", "OppoAdapter onRegister responseCode=$responseCode")
            Log.d("PushAlliance", "OppoAdapter onRegister regId=$registerId")
            // Only a success with a non-null id starts a sync, which sends tags queued while
            // registration was in progress.
            if (responseCode == 0 && registerId != null) {
                requestAllTags()
            }
        }

        override fun onUnRegister(responseCode: Int) {
            Log.d("PushAlliance", "OppoAdapter onUnRegister thread=${Thread.currentThread().name}")
            Log.d("PushAlliance", "OppoAdapter onUnRegister responseCode=$responseCode")
            // On a successful unregister every local tag set is wiped and a sync is requested.
            // Whether it runs depends on getRegisterID still returning an id.
            if (responseCode == 0) {
                Log.d("PushAlliance", "OppoAdapter onUnRegister regId=${HeytapPushManager.getRegisterID()}")
                Log.d("PushAlliance", "OppoAdapter onUnRegister 重新再同步一次！")
                mNeedAddTags.clear()
                mNeedDelTags.clear()
                mAddSuccessTags.clear()
                requestAllTags()
            }
        }

        /**
         * This callback and the ones below only log; they change no adapter state.
         */
        override fun onGetPushStatus(responseCode: Int, status: Int) {
            Log.e("PushAlliance", "OppoAdapter onGetPushStatus responseCode=$responseCode,status=$status")
        }

        /**
         * SDK errors are only logged, and isRegister keeps its value.
         */
        override fun onError(errorCode: Int, errorMessage: String?) {
            Log.d(
                "PushAlliance",
                "OppoAdapter onError p0=$errorCode,p1=$errorMessage"
            )
        }

        override fun onSetPushTime(responseCode: Int, pushTime: String) {
            Log.e("PushAlliance", "OppoAdapter onSetPushTime responseCode=$responseCode,pushTime=$pushTime")
        }

        override fun onGetNotificationStatus(responseCode: Int, status: Int) {
            Log.e("PushAlliance", "OppoAdapter onGetNotificationStatus responseCode=$responseCode,pushTime=$status")
        }
    }
}
