/*
 * Holds one chat row's avatar, colors, message and loading-animation flag; getItemType maps
 * roleType "1" to Rebot_TYPE and any other value, null included, to Mine_TYPE.
 */
package com.evdanix.guide.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.guide.adapter.ChatAdapter

data class ChatBean(var roleType: String?,//1 机器人，其他 自己
                    val headImg: String?,
                    var boxColor: String?,
                    var fontColor: String?,
                    var messages: String?,
                    var showAni: Boolean) : MultiItemEntity {
    override fun getItemType(): Int {
        return if (roleType=="1") ChatAdapter.Rebot_TYPE else ChatAdapter.Mine_TYPE
    }

}
