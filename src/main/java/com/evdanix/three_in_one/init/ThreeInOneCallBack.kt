/*
 * Declares what the host app must supply to the three-in-one module: user name and avatar, base
 * URL, client, course and subject ids, mini-program parameters and poster ad positions.
 */
package com.evdanix.three_in_one.init

interface ThreeInOneCallBack{
    fun getAvatarUrl():String?
    fun getBaseUrl():String?
    fun getClientType():Int
    fun getCourseId():Int
    fun getSubjectId():Int
    fun getUserName():String?
    /** 微信开放平台的 app id（打开小程序用） */
    val appId: String?
    /** 小程序参数 scene、position */
    val scene: String?
    val position: Int
    /** 三合一卡片左侧、右上角、右下角的广告位 position（海报接口） */
    fun getLeftAdPosition(): Int
    fun getRightTopAdPosition(): Int
    fun getRightBottomAdPosition(): Int
}
