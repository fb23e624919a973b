/*
 * Drives the vivo PushClient and holds tag changes pending until the push service is confirmed on.
 * turnOnPush and turnOffPush set isTurnOn before calling the client, then correct it in the
 * callback; a result code of 0 or 1 counts as success and leads to requestAllTags. addTags,
 * cleanTags and addAndDelTags queue tags under a lock and ask for a sync only once the service is
 * open, while cleanAllTags records a deferred full delete. Subclasses implement requestAllTags and
 * pass the reported tag list to syncTags or delAllTags, which prune the pending sets. init must
 * run first because it creates those sets.
 */
package com.evdanix.push.alliance.vivo

import android.content.Context
import android.util.Log
import com.evdanix.push.alliance.BasePushAdapter
import com.evdanix.push.alliance.utils.FilterTagUtils
import com.vivo.push.PushClient
import com.vivo.push.util.VivoPushException

/**
 * vivo平台
 */
@Suppress("UNCHECKED_CAST")
abstract class VivoBaseAdapter(var context: Context) :
    BasePushAdapter() {

    /**
     * Set before the client call so that repeated turnOnPush or turnOffPush calls return early;
     * the callback reverts it when the call fails.
     */
    private var isTurnOn = false

    /**
     * Remembers a cleanAllTags request made before the service opened, so the next successful
     * turnOnPush asks for a full delete instead of a normal sync.
     */
    private var isAllDel = false

    /**
     * True only after a turnOnPush callback reports success; checkPushOpen gates every tag sync on
     * it.
     */
    private var isTurnOnPush = false

    /**
     * Tags still to be added; syncTags drops any that are already in the reported list.
     */
    protected lateinit var mNeedAddTags: LinkedHashSet<String>

    /**
     * Tags still to be deleted; syncTags keeps only those that are in the reported list.
     */
    protected lateinit var mNeedDelTags: LinkedHashSet<String>

    /**
     * Holds the tag list most recently passed to syncTags.
     */
    protected lateinit var mAddSuccessTags: LinkedHashSet<String>

    @Throws(VivoPushException::class)
    override fun init() {
        super.init()

        Log.d("PushAlliance", "VivoAdapter init")

        // The sets are created here, so any tag method or callback that runs before init would
        // touch an uninitialised lateinit property.
        mNeedAddTags = LinkedHashSet()
        mNeedDelTags = LinkedHashSet()
        mAddSuccessTags = LinkedHashSet()

        PushClient.getInstance(context).initialize()
    }

    override fun turnOnPush() {
        super.turnOnPush()

        Log.d("PushAlliance", "VivoAdapter turnOnPush isTurnOn=$isTurnOn")

        if (isTurnOn) return
        isTurnOn = true

        PushClient.getInstance(context).turnOnPush { state ->
            Log.d("PushAlliance", "VivoAdapter turnOnPush state=$state")
            Log.d(
                "PushAlliance",
                "VivoAdapter turnOnPush regId=${PushClient.getInstance(context).regId}"
            )

            // 返回码为0或1时视为开启成功
            if (state == 0 || state == 1) {
                isTurnOn = true
                isTurnOnPush = true

                // A cleanAllTags call made while the service was closed is replayed here as a full
                // delete.
                if(isAllDel){
                    isAllDel = false
                    requestAllTags(true)
                }else{
                    requestAllTags()
                }

            } else {
                // Clearing the flag on failure lets a later turnOnPush try again.
                isTurnOn = false
            }
        }
    }

    override fun turnOffPush() {
        super.turnOffPush()

        Log.d("PushAlliance", "VivoAdapter turnOffPush isTurnOn=$isTurnOn")

        if (!isTurnOn) return
        isTurnOn = false

        PushClient.getInstance(context).turnOffPush { state ->
            Log.d("PushAlliance", "VivoAdapter turnOffPush state=$state")

            // 返回码为0或1时视为关闭成功
            if (state == 0 || state == 1) {
                isTurnOn = false
                isTurnOnPush = false

                Log.d("PushAlliance", "VivoAdapter turnOffPush 重新再同步一次！")
                // After a successful turn-off, all pending and success sets are emptied before a
                // fresh sync is requested, and isTurnOnPush is already false at this point.
                mNeedAddTags.clear()
                mNeedDelTags.clear()
                mAddSuccessTags.clear()
                requestAllTags()
            } else {
                // Restoring the flag on failure lets turnOffPush be retried.
                isTurnOn = true
            }

        }
    }

    /**
     * 继续推送（resumePush），等同于开启推送
     */
    override fun resumePush() {
        turnOnPush()
    }

    /**
     * 暂停推送（stopPush），等同于关闭推送
     */
    override fun pausePush() {
        turnOffPush()
    }

    override fun isSupport(): Boolean = PushClient.getInstance(context).isSupport

    override fun addTags(tags: Set<String>) {
        // The lock keeps the queue updates and the sync request from interleaving with other tag
        // calls. Tags are queued even while the service is not yet open and stay pending for a
        // later requestAllTags.
        synchronized(this) {
            super.addTags(tags)
            if (isTurnOn) {
                Log.d("PushAlliance", "VivoAdapter addTags，start mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(tags)
                Log.d("PushAlliance", "VivoAdapter addTags，end mNeedAddTags=$mNeedAddTags")

                if (!checkPushOpen()) return

                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }

    }

    override fun cleanTags(tags: Set<String>) {
        synchronized(this) {
            super.cleanTags(tags)
            if (isTurnOn) {
                Log.d("PushAlliance", "VivoAdapter cleanTags，start mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(tags)
                Log.d("PushAlliance", "VivoAdapter cleanTags，end mNeedDelTags=$mNeedDelTags")

                if (!checkPushOpen()) return

                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    override fun addAndDelTags(addTags: Set<String>, delTags: Set<String>) {
        synchronized(this) {
            super.addAndDelTags(addTags, delTags)
            if (isTurnOn) {
                Log.d("PushAlliance", "VivoAdapter addAndDelTags，start mNeedAddTags=$mNeedAddTags")
                mNeedAddTags.addAll(addTags)
                Log.d("PushAlliance", "VivoAdapter addAndDelTags，end mNeedAddTags=$mNeedAddTags")

                Log.d("PushAlliance", "VivoAdapter addAndDelTags，start mNeedDelTags=$mNeedDelTags")
                mNeedDelTags.addAll(delTags)
                Log.d("PushAlliance", "VivoAdapter addAndDelTags，end mNeedDelTags=$mNeedDelTags")

                if (!checkPushOpen()) return

                requestAllTags()
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }
    }

    override fun cleanAllTags() {
        synchronized(this) {
            super.cleanAllTags()
            if (isTurnOn) {
                // When the service is not open, the full delete is deferred through isAllDel
                // instead of being dropped.
                if (!checkPushOpen()) {
                    isAllDel = true
                    return
                }
                isAllDel = false

                Log.d("PushAlliance", "VivoAdapter cleanAllTags")

                requestAllTags(true)
            } else {
                Log.e("PushAlliance", "请调用turnOnPush()打开推送功能！")
            }
        }

    }

    /**
     * isDelAllTags selects a full delete; cleanAllTags passes true, as does turnOnPush when it
     * replays a deferred delete.
     */
    abstract fun requestAllTags(isDelAllTags: Boolean = false)

    /**
     * Example: tags [a,b] with needAdd {a,c} and needDel {b,d} leave success {a,b}, needAdd {c}
     * and needDel {b}.
     */
    protected fun syncTags(tags: List<String>) {
        Log.e("PushAlliance", "VivoAdapter start successTags=$mAddSuccessTags")
        mAddSuccessTags.clear()
        if (tags.isNotEmpty()) mAddSuccessTags.addAll(tags)
        Log.e("PushAlliance", "VivoAdapter end successTags=$mAddSuccessTags")

        Log.e("PushAlliance", "VivoAdapter start needAddTags=$mNeedAddTags")
        val needRemoveAddSet = FilterTagUtils.filterTags(
            mAddSuccessTags, mNeedAddTags
        )
        mNeedAddTags.removeAll(needRemoveAddSet)
        Log.e("PushAlliance", "VivoAdapter end needAddTags=$mNeedAddTags")

        Log.e("PushAlliance", "VivoAdapter start1 needDelTags=$mNeedDelTags")
        // mNeedDelTags 只保留已添加成功的标签（mNeedDelTags 与 mAddSuccessTags 的交集）
        val needRemoveDelSet = FilterTagUtils.nonFilterTags(
            mAddSuccessTags, mNeedDelTags
        )
        mNeedDelTags.removeAll(needRemoveDelSet)
        Log.e("PushAlliance", "VivoAdapter end1 needDelTags=$mNeedDelTags")

        Log.e("PushAlliance", "VivoAdapter start2 needDelTags=$mNeedDelTags")
        val needRemoveSet = FilterTagUtils.filterTags(
            mNeedAddTags, mNeedDelTags
        )
        // mNeedDelTags=mNeedDelTags-mNeedAddTags
        mNeedDelTags.removeAll(needRemoveSet)
        Log.e("PushAlliance", "VivoAdapter end2 needDelTags=$mNeedDelTags")
    }

    /**
     * Prepares a full delete: every tag in the given list becomes pending deletion, and all
     * pending additions are discarded.
     */
    protected fun delAllTags(tags: List<String>) {
        mNeedDelTags.clear()
        mNeedAddTags.clear()
        tags.forEach {
            mNeedDelTags.add(it)
        }
    }

    /**
     * Logs when push is not open yet; on false, callers return without syncing.
     */
    private fun checkPushOpen(): Boolean {
        if (!isTurnOnPush) {
            Log.e("PushAlliance", "VivoAdapter vivo推送功能还未打开（注：检查下Vivo推送功能是否申请）！")
        }

        return isTurnOnPush
    }

    companion object {
        const val VIVO_TAG = "VivoAdapter"
    }

}
