/*
 * Builds push tag sets from the account's push tag id and the current SKU, and keeps the user's
 * on/off switch for topic reply pushes. Each tag getter builds a new LinkedHashSet on every read,
 * so the result follows the environment, account and SKU at the time of the call. When
 * AppEnvironment.getApiEnv() returns either of two specific values, every tag gets a "_dev"
 * suffix.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment

import java.util.LinkedHashSet

/**
 * desc :和推送相关
 */
class PushHelper {

    companion object {
        /**
         * 点评、回复极光推送前缀
         */
        const val DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX = "duiba_normal_topic_"

        /**
         * 分享极光推送前缀
         */
        const val DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX = "duiba_share_topic_"

        /**
         * 是否接收 极光推送 点评回复贴子 信息
         */
        const val IS_RECEIVE_TOPIC_REPLY_PUSH_VAL = "isReceiveAllPush"
        /**
         * A saved preference that defaults to true. The companion reads
         * ApplicationHelper.mAppContext when it is first set up, so the context must be assigned
         * before PushHelper is first used.
         */
        var IS_RECEIVER_TOPIC_REPLY_PUSH: Boolean  by DelegatesExt.preference(ApplicationHelper.mAppContext, IS_RECEIVE_TOPIC_REPLY_PUSH_VAL, true)

        /**
         * 接受回复 极光tages
         */
        val topicReplyJPushTags: Set<String>
            get() {
                val jpushTags = LinkedHashSet<String>()
                // For example, push tag id 42 outside those two environments gives
                // duiba_normal_topic_42 and then duiba_share_topic_42, in that order.
                if (AppEnvironment.getApiEnv() == 127474 || AppEnvironment.getApiEnv() == 193010) {
                    jpushTags.add(DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX + AccountManager.getPushTagId() + "_dev")
                    jpushTags.add(DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX + AccountManager.getPushTagId() + "_dev")
                } else {
                    jpushTags.add(DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX + AccountManager.getPushTagId())
                    jpushTags.add(DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX + AccountManager.getPushTagId())
                }
                return jpushTags
            }


        fun getQualityTopicJpushTag(): Set<String> {
            val jPushTags = LinkedHashSet<String>()
            if (AppEnvironment.getApiEnv() == 127474 || AppEnvironment.getApiEnv() == 193010) {
                jPushTags.add("topic_push_" + SkuHelper.SKU_ID_CURRENT + "_dev")
            } else {

                // SKU_ID_CURRENT starts at -1, so calling this before a SKU is chosen gives
                // topic_push_-1.
                jPushTags.add("topic_push_" + SkuHelper.SKU_ID_CURRENT)
            }
            return jPushTags
        }

        /**
         * 积分相关 极光推送
         */
        val scoreJpushTag: Set<String>
            get() {
                val jPushTags = LinkedHashSet<String>()
                if (AppEnvironment.getApiEnv() == 127474 || AppEnvironment.getApiEnv() == 193010) {
                    jPushTags.add("duiba_mon_" + AccountManager.getPushTagId() + "_dev")
                } else {
                    jPushTags.add("duiba_mon_" + AccountManager.getPushTagId())
                }
                return jPushTags
            }
    }

}
