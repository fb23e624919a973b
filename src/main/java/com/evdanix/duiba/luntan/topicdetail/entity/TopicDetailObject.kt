/*
 * Holds a topic's praise and collect flags as integers and turns them into booleans through
 * companion helpers. The companion keeps 1 as the praised or collected code and 0 as the not code.
 * Each converter compares its argument with these codes through the getters.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

import com.evdanix.duiba.base_core.kt.ext.toIntNoException

open class TopicDetailObject {

    companion object {
        /**
         * 已经点赞了
         */
        private var IS_PRAISE_ALREADY_PRAISE = 1
        /**
         * 没有点赞
         */
        private val IS_PRAISE_NO_PRAISE = 0

        fun getIS_PRAISE_ALREADY_PRAISE(): Int {
            return IS_PRAISE_ALREADY_PRAISE
        }

        fun getIS_PRAISE_NO_PRAISE(): Int {
            return IS_PRAISE_NO_PRAISE
        }

        /**
         * 已经收藏了
         */
        private var IS_COLLECT_ALREADY_COLLECT = 1
        /**
         * 没有收藏
         */
        private val IS_COLLECT_NO_COLLECT = 0

        fun getIS_COLLECT_ALREADY_COLLECT(): Int {
            return IS_COLLECT_ALREADY_COLLECT
        }

        fun getIS_COLLECT_NO_COLLECT(): Int {
            return IS_COLLECT_NO_COLLECT
        }
        /**
         * 点赞字段转为真假
         */
        fun isPraiseWithIsPraise(isPraise: Int): Boolean {
            if (isPraise == getIS_PRAISE_NO_PRAISE()) {
                return false
            } else if (isPraise == getIS_PRAISE_ALREADY_PRAISE()) {
                return true
            }
            // Any other value, such as 2 or -1, is treated as not praised, the same as 0.
            return false
        }
        /**
         * 收藏字段转为真假
         */
        fun isCollectWithIsCollect(isCollect: Int): Boolean {
            if (isCollect == getIS_COLLECT_NO_COLLECT()) {
                return false
            } else if (isCollect == getIS_COLLECT_ALREADY_COLLECT()) {
                return true
            }
            // Unknown codes also read as not collected.
            return false
        }
    }

    /**
     * 是否点赞
     */
    var isPraise: Int = 0

    /**
     * 是否收藏
     */
    var isCollect: Int = 0

    /**
     * 创建人ID
     */
    var creator: Long = 0

    /**
     * Defaults to "1" parsed to an integer, the same code TopicDetailAllContent uses for replies
     * not banned.
     */
    var replyStatus = "1".toIntNoException()
}
