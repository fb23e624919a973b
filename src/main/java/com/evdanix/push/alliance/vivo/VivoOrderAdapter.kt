/*
 * Subscribes and unsubscribes vivo push topics one tag at a time, using a Handler on the main
 * looper. requestAllTags reads the topics already on the server and passes them to delAllTags and
 * syncTags. It then builds one listener for each tag still pending and starts the chain with an
 * immediate message. Each handler message sends a single setTopic or delTopic. That request's
 * listener updates the shared maps and sets, then schedules the next message. The listener maps,
 * pending sets and success set are shared by reference, so init must run before any request.
 */
package com.evdanix.push.alliance.vivo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient

class VivoOrderAdapter(context: Context) : VivoBaseAdapter(context) {

    /**
     * Queued subscribe requests, keyed by tag. Insertion order decides which tag the handler sends
     * next. An entry stays until its callback reports state 0 or 1.
     */
    private lateinit var mAddTagsListener: LinkedHashMap<String, IPushActionListener>
    private lateinit var mDelTagsListener: LinkedHashMap<String, IPushActionListener>
    private lateinit var mHandler : MyHandler

    /**
     * The maps are created before the handler because the handler holds these exact instances.
     * Reassigning them later would leave it reading the old maps.
     */
    override fun init() {
        mAddTagsListener = LinkedHashMap()
        mDelTagsListener = LinkedHashMap()
        mHandler = MyHandler(context,mAddTagsListener,mDelTagsListener)
        super.init()
    }

    override fun requestAllTags(isDelAllTags: Boolean) {
        Log.e("PushAlliance","VivoAdapter 开始获取服务器中已添加的标签！")
        val list = PushClient.getInstance(context).topics
        if (isDelAllTags) {
            // Queued subscribe listeners are discarded before the delete-all path runs.
            mAddTagsListener.clear()
            delAllTags(list)
        }
        syncTags(list)
        // Listeners of tags that left the queues (synced, or dropped by a turn-off) are not sent.
        mAddTagsListener.keys.retainAll(mNeedAddTags)
        mDelTagsListener.keys.retainAll(mNeedDelTags)

        if (mNeedAddTags.isNotEmpty()) {
            callTags(mNeedAddTags,true)
        }
        if (mNeedDelTags.isNotEmpty()) {
            callTags(mNeedDelTags,false)
        }
        // A delay of 0 starts the chain at once and replaces any message already pending.
        mHandler.send(0)
    }

    /**
     * Putting a tag that is already queued replaces its listener. In a LinkedHashMap it keeps its
     * original position in the send order.
     */
    private fun callTags(tags: HashSet<String>, isSubscribe: Boolean) {
        Log.e("PushAlliance","VivoAdapter callTags state=${if(isSubscribe) "订阅标签" else "取消标签"}")
        for (tag in tags) {
            if (isSubscribe) {
                mAddTagsListener[tag] = TagAddListener(tag, mHandler, mNeedAddTags, mAddSuccessTags, mAddTagsListener)
            } else {
                mDelTagsListener[tag] = TagDelListener(tag, mHandler, mNeedDelTags, mAddSuccessTags, mDelTagsListener)
            }
        }
    }

    class TagAddListener(private val tag: String, private val mHandler : MyHandler, private val mNeedAddTags: HashSet<String>, private val mAddSuccessTags: HashSet<String>, private val mAddTagsListener: HashMap<String,IPushActionListener>) : IPushActionListener {
        private var num = 0
        override fun onStateChanged(state: Int) {
            num++
            Log.e("PushAlliance","VivoAdapter setTopic tag=$tag,state=$state,已执行${num}次")
            // State 0 or 1 counts as done. Any other state leaves the tag first in the map, so the
            // next handler message resends the same tag.
            if (state == 0 || state == 1) {
                Log.e("PushAlliance","VivoAdapter setTopic start 第${num}次，successTags=$mAddSuccessTags")
                mAddTagsListener.remove(tag)
                mNeedAddTags.remove(tag)
                mAddSuccessTags.add(tag)
                Log.e("PushAlliance","VivoAdapter setTopic end 第${num}次，successTags=$mAddSuccessTags")
            }

            // Runs on every outcome, so the chain continues, or retries, 500 ms later.
            mHandler.send(500)
        }
    }

    class TagDelListener(private val tag: String, private val mHandler : MyHandler, private val mNeedDelTags: HashSet<String>, private val mAddSuccessTags: HashSet<String>, private val mDelTagsListener: HashMap<String,IPushActionListener>) : IPushActionListener {
        private var num = 0
        override fun onStateChanged(state: Int) {
            num++
            Log.e("PushAlliance","VivoAdapter delTopic tag=$tag,state=$state,已执行${num}次")
            if (state == 0 || state == 1) {
                Log.e("PushAlliance","VivoAdapter delTopic start 第${num}次，successTags=$mAddSuccessTags")
                mDelTagsListener.remove(tag)
                mNeedDelTags.remove(tag)
                // A deleted tag no longer counts as successfully added.
                mAddSuccessTags.remove(tag)
                Log.e("PushAlliance","VivoAdapter delTopic end 第${num}次，successTags=$mAddSuccessTags")
            }

            mHandler.send(500)
        }
    }

    class MyHandler(private val context: Context, private val mAddTagsListener: HashMap<String, IPushActionListener>, private val mDelTagsListener: HashMap<String, IPushActionListener>) : Handler(Looper.getMainLooper()) {

        /**
         * Cancels any pending message 3 before posting, so repeated calls collapse into one
         * message. For example, send(0) followed at once by send(500) yields a single message
         * after 500 ms.
         */
        fun send(delayedTime: Long) {
            if (hasMessages(3)) {
                removeMessages(3)
            }

            sendEmptyMessageDelayed(3,delayedTime)
        }

        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)

            // All queued subscribes go out before any unsubscribe. Each message sends only the
            // first queued tag, and the next message is scheduled from that request's listener.
            when (msg.what) {
                3 -> {
                    if (mAddTagsListener.isNotEmpty()) {
                        val list = ArrayList(mAddTagsListener.keys)
                        if (list.isNotEmpty()) {
                            val tag = list[0]
                            PushClient.getInstance(context).setTopic(tag, mAddTagsListener[tag])
                        }
                    } else if (mDelTagsListener.isNotEmpty()) {
                        val list = ArrayList(mDelTagsListener.keys)
                        if (list.isNotEmpty()) {
                            val tag = list[0]
                            PushClient.getInstance(context).delTopic(tag, mDelTagsListener[tag])
                        }
                    }
                }
            }
        }
    }
}
