/*
 * Handles JPush broadcasts and, when a notification is opened, reads its JSON extra string to
 * decide which screen to open. onReceive first checks the raw string with isReplyMe and opens the
 * reply list on a match. Otherwise it asks getTopicIdByExtra for an id, and for a positive id it
 * parses the type fields into a topic name and opens the topic detail screen. Other actions, a
 * missing extra or an id of 0 open nothing.
 */
package com.evdanix.duiba.luntan.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.tencent.mars.xlog.Log

import org.json.JSONException
import org.json.JSONObject

class JpushReceiver : BroadcastReceiver() {

    companion object {
        /** 极光推送 pageFlag key 及帖子推送标志  */
        const val DUIBA_TOPIC_JPUSH_PAGE_FLAG_KEY = "pageFlag"
        const val DUIBA_TOPIC_JPUSH_PAGE_FLAG_TOPIC_PUSH = 2

        /** 极光推送 topicId key  */
        const val DUIBA_TOPIC_JPUSH_TOPIC_ID_KEY = "topicId"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("JpushReceiver", "onReceive")
        Log.e("JpushReceiver", "onReceive action = ${intent?.action}")
        if (intent?.action.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
            //点开极光推送信息  去到对应页面
            val extraStr: String = intent?.extras?.getString("cn.jpush.android.EXTRA") ?: return
            // The reply check runs first, so an extra containing either marker opens the reply
            // screen even if it also carries a topicId.
            if (isReplyMe(extraStr)) {
                // 去回复我的
                val intent = Intent(context, MyReplyActivity::class.java)
                // Android requires this flag to start an activity from a non-Activity context such
                // as a receiver.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
                return
            }
            val topicId = getTopicIdByExtra(extraStr)
            if (topicId > 0) {
                var topicType: Int? = null
                var specType: Int? = null
                try {
                    val jsonObject = JSONObject(extraStr)
                    // optInt yields 0 for a missing key, so topicType is non-null whenever the
                    // string parses.
                    topicType = jsonObject.optInt("genaralTopicType")
                    try {
                        if (jsonObject.has("specialTopicType")) {
                            specType = jsonObject.optInt("specialTopicType")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                var topicName: String? = ""
                topicType?.let {
                    topicName = TopicGeneral.TOPIC_TYPE_TO_NAME_MAP[it]
                }
                // A special type, when present, replaces the general-type name, and a type absent
                // from the map leaves topicName null.
                specType?.let {
                    topicName = TopicSpecial.typeToNameMap[it]
                }

                //去到对应页面
                TopicDetailActivity.start(context, topicId, topicName)
            }
        }
    }

    private fun isReplyMe(extraStr: String): Boolean {
        return extraStr.contains("duiba_normal_topic_") || extraStr.contains("duiba_share_topic_")
    }

    /**
     * 从jpush信息中获取topicId
     *
     * 仅当 pageFlag 为帖子推送时返回其中的 topicId，否则返回 0
     */
    private fun getTopicIdByExtra(extraStr: String): Long {
        // Returns 0 early only when neither key text appears anywhere in the extra.
        if (!extraStr.contains(DUIBA_TOPIC_JPUSH_PAGE_FLAG_KEY)
            && !extraStr.contains(DUIBA_TOPIC_JPUSH_TOPIC_ID_KEY)
        ) {
            return 0
        }

        var extraJson: JSONObject? = null
        try {
            extraJson = JSONObject(extraStr)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        //是帖子推送
        if (extraJson?.optInt(DUIBA_TOPIC_JPUSH_PAGE_FLAG_KEY) == DUIBA_TOPIC_JPUSH_PAGE_FLAG_TOPIC_PUSH) {
            return extraJson.optLong(DUIBA_TOPIC_JPUSH_TOPIC_ID_KEY)
        }

        return 0
    }
}
