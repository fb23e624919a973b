/*
 * Serializable bean for one pushed post: content, title, images, creator, group and view count.
 */
package com.evdanix.three_in_one.model

import java.io.Serializable

class ThreeInOneDYScreenPushBean : Serializable {
    var createTime: Long= 0
    var content: String?=null
    var creator: Long?=null
    var groupId: Long?=null
    var id: Long= 0
    var title: String?=null
    var user: FormCreator?=null
    var viewNum: Int?=null
    /**
     * Starts as an empty, non-null list.
     */
    var imgs = ArrayList<String>()
    var isReplyOrTopic: Int = 1
}
