package com.evdanix.posters.model

import java.io.Serializable

/**
 * 海报（运营位/启动页/公告）数据，随 Bundle 传递，故实现 Serializable。
 * type：1 按 jumpType 跳转，2 打开网页；displayType：1 按 appAdManageId 拼地址，2 直接用 content；
 * loginStatus：1 仅未登录展示，2 仅曾登录展示；expires：1 未过期。
 */
data class PosterBean(
    var id: Int = 0,
    var appAdManageId: Int = 0,
    var position: Int = 0,
    var type: Int = 0,
    var jumpType: Int = 0,
    var jumpParam: String? = null,
    var displayType: Int = 0,
    var content: String = "",
    var imgUrl: String? = null,
    var topTitle: String = "",
    var jumpButtonText: String? = null,
    var jumpButtonColor: String? = null,
    var jumpButtonFontColor: String? = null,
    var loginStatus: Int = 0,
    var pushType: Int = 0,
    var pushTime: Long = 0,
    var pushMsgTitle: String? = null,
    var expires: Int = 0
) : Serializable
