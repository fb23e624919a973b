/*
 * Recognises forum topic links and pulls out the numeric topic id, or returns -1 when the link is
 * not one. urlIsTopicLink decodes the link and picks one of three extraction rules, depending on
 * which marker the text holds. It then accepts the candidate only if the candidate is all digits
 * and the link also holds a known topic path marker. topicUrlIsSpecialTopicLink is a separate
 * null-safe test for the share/topic/ form.
 */
package com.evdanix.duiba.luntan.topicdetail

import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.isNumber
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.tencent.mars.xlog.Log

class TopicLinkUtil {

    @Suppress("MemberVisibilityCanPrivate")
    companion object TopicLinkUtilCompanion {

        /**
         * Old forum path marker. It chooses the last-segment rule and also counts as a topic
         * marker in the final check.
         */
        const val OLD_LUN_TAN_TOPIC_URL_FLAG = "/duibaGroupTopic/portal/"

    }

    /**
     * 如果是帖子的链接, 将返回帖子的Id, 如果不是, 将返回-1
     */
    fun urlIsTopicLink(link: String): Long {
        // Candidate id text. Each branch below sets it, and only the final check decides whether
        // it is used.
        var behindLastquestionMarkStr: String? = null
        val replaceChineseDecode = HttpUrlUtils.replaceChineseDecode(link)
        //首先提取含有 tid=  的链接, 例如:     .../normal/topic?tid=7660&forumId=10
        if (replaceChineseDecode.contains("tid=")) {
            // Takes the text after the last tid= and cuts it at the first &, so
            // ...tid=7660&forumId=10 gives 7660. With no &, the whole tail is kept.
            val tidEqualSplit = replaceChineseDecode.split("tid=")
            val behindTidStr = tidEqualSplit[tidEqualSplit.size - 1]
            val isContains = behindTidStr.contains("&")
            if (isContains) {
                val quantityMarkStr = behindTidStr.indexOf("&")
                behindLastquestionMarkStr = behindTidStr.substring(0, quantityMarkStr)
            } else {
                behindLastquestionMarkStr = behindTidStr
            }
        } else if (replaceChineseDecode.contains(OLD_LUN_TAN_TOPIC_URL_FLAG)) {
            //现在来提取链接中旧论坛的帖子链接, 例如:   .../duibaGroupTopic/portal/133989/8
            val oldLuntanUrlSlashSplit = replaceChineseDecode.split("/")
            // The candidate is the last path segment, and no ? is stripped here.
            val behindLastslashStr = oldLuntanUrlSlashSplit[oldLuntanUrlSlashSplit.size - 1]
            behindLastquestionMarkStr = behindLastslashStr
        } else {
            //最后看看是否是新的官方论坛的链接, 例如: .../appapi/#/normal/topic/9501
            //.../appapi/#/share/topic/34564?forumId=12   带问号
            //.../appapi/#/share/topic/34564?forumId=12&shareTo=weixin&lucky=1 问号后面有三个参数

            val slashSplit = replaceChineseDecode.split("/")
            if (null == slashSplit || slashSplit.isEmpty()) {
                Log.e("TopicLinkUtil", "urlIsTopicLink() null == slashSplit || slashSplit.size == 0 , 故不是帖子链接")
                return -1
            }

            // Takes the last path segment, then the text before the first ?, so
            // .../share/topic/34564?forumId=12&shareTo=weixin gives 34564.
            val behindLastslashStr = slashSplit[slashSplit.size - 1]
            val questionMarkSplit = behindLastslashStr.split("?")
            if (null == questionMarkSplit || questionMarkSplit.isEmpty()) {
                Log.e("TopicLinkUtil", "urlIsTopicLink() null == questionMarkSplit || questionMarkSplit.size == 0 ,故不是帖子链接")
                return -1
            }

            behindLastquestionMarkStr = questionMarkSplit[0]
            Log.e("TopicLinkUtil", "urlIsTopicLink() behindlastSlashStr = $behindLastslashStr")
        }
        //最后看下是否是全数字, 然后判断最前面是否包含 /duibaGroupTopic/portal/  或者   normal/topic/     或者    share/topic/  或者论坛服务的帖子链接标识
        Log.e("TopicLinkUtil", "urlIsTopicLink() behindLastquestionMarkStr = $behindLastquestionMarkStr")
        // Only an all-digit candidate in a link with a topic marker is accepted, so 34564 from the
        // share example returns 34564L. A numeric tail in a link with no marker still yields -1.
        when (behindLastquestionMarkStr.isNumber() && (replaceChineseDecode.contains("normal/topic/") || replaceChineseDecode.contains("share/topic/") || replaceChineseDecode.contains(ForumHttpServer.topicLinkFlag()) || replaceChineseDecode.contains(
                OLD_LUN_TAN_TOPIC_URL_FLAG))) {
            true -> return behindLastquestionMarkStr.toLongNoException()
            else -> return -1
        }
    }

    /**
     * 判断是否为包含 share/topic/ 的帖子链接
     */
    fun topicUrlIsSpecialTopicLink(topicUrl: String?): Boolean {
        // A null url is never a special link.
        return topicUrl != null && topicUrl.contains("share/topic/")

    }
}
