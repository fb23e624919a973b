/*
 * The user's point balance and profile data, where vip set to 1 marks a member. username is a val
 * set to null here, so it can only be filled by reflection.
 */
package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * 用户的积分与个人主页信息
 */
class UserIntegral {
    var id: Long = 0

    val username: String? = null

    var picUrl: String? = null

    /**
     * 个人主页背景图
     */
    var personBkg: String? = null

    /**
     * 当前积分
     */
    var money: Int = 0

    /**
     * 1:会员
     */
    var vip: Int = 0
}
