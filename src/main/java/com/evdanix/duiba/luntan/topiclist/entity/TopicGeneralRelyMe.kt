/*
 * Holds one reply made to the current user's post, as read from the server, and turns it into
 * display text. duiaTopicTime hands time formatting to TopicPublic. replyContent either picks a
 * placeholder or rewrites the emoticon markers in content.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import android.text.TextUtils

class TopicGeneralRelyMe {

    /**
     * id : 2500851
     * sendId : 0
     * topicId : 75697
     * appType : 102
     * appName : 新项目经理
     * groupId : 0
     * groupName : null
     * cateId : 3514
     * replyUserId : 3411708
     * replyTime : 1521509768000
     * isRead : 0
     * content : 你的帖子中有句子看不清了[#67#][#67#]
     * source : 2
     * floor : 0
     * serverTime : 1521510898000
     * audio: ""
     * imgs : []
     * forImgs : []
     * forContent:
     */

    var id: Long = 0
    var topicId: Int = 0
    var appType: Int = 0
    var appName: String? = null
    var groupId: Int = 0
    var cateId: Int = 0
    var replyUserId: Int = 0
    var replyTime: Long = 0
    var isRead: Int = 0
    var content: String? = null
    var replyUser: ReplyUserBean? = null
    var source: Int = 0
    var floor: Int = 0
    var serverTime: Long = 0
    var imgs: List<*>? = null
    var forImgs: List<*>? = null
    var forContent: String? = null

    var audio: String = ""

    /**
     * Each read creates a new TopicPublic just to reach its formatting method, passing the server
     * time first and the reply time second.
     */
    val duiaTopicTime: String?
        get() = TopicPublic().getDuiaTopicTime(serverTime, replyTime)

    /**
     * The rewrite is stored back into content, so the first read changes the field; for example,
     * "a[#67#]" becomes "alt_67". When content is empty, images take priority over audio, and if
     * both are missing the empty or null content itself is returned.
     */
    val replyContent: String?
        get() {
            if (TextUtils.isEmpty(content)) {
                if (imgs?.size ?: 0 > 0) {
                    return "[图片]"
                } else if (!TextUtils.isEmpty(audio)) {
                    return "[语音]"
                }
            } else {
                content = content!!.replace("[#", "lt_")
                content = content!!.replace("#]", "")
            }
            return content
        }

    class ReplyUserBean {
        /**
         * id : 3411708
         * medal : null
         * mobileStatus : 1
         * email : null
         */

        var id: Int = 0
        var username: String? = null
        var mobile: String? = null
        var picUrl: String? = null
        var personBkg: String? = null
        var medal: String? = null
        var mobileStatus: Int = 0
        var email: String? = null
    }

}
