/*
 * Builds query strings for the topic web page by appending key=value pairs, joined with &, in a
 * fixed order. Each value is appended in its string form, and a null token becomes an empty value.
 */
package com.evdanix.duiba.luntan.topicdetail.module

/**
 * 帖子网页地址的查询参数；pageType 是网页里要打开的页面（37 普通帖，36 特殊帖）
 */
object TopicDetailUrlBuilder {

    @JvmStatic
    fun buildParams(gId: Int, password: String, isWeChat: Int, token: String?, pageType: Int, topicId: Long, isShare: Int): String {
        // For example, gId 5, password x, isWeChat 0, token null, pageType 37, topicId 9 and
        // isShare 1 give gid=5&password=x&isWeChat=0&token=&pageType=37&topicId=9&isShare=1.
        return StringBuilder()
                .append("gid=").append(gId)
                .append("&password=").append(password)
                .append("&isWeChat=").append(isWeChat)
                .append("&token=").append(token ?: "")
                .append("&pageType=").append(pageType)
                .append("&topicId=").append(topicId)
                .append("&isShare=").append(isShare)
                .toString()
    }

    @JvmStatic
    fun buildLoginParams(userId: Int, token: String?, appType: Int, skuId: Int, password: String, pageType: Int): String {
        // Uses the same pattern for the login form, in the order userId, token, appType, skuId,
        // password, pageType.
        return StringBuilder()
                .append("userId=").append(userId)
                .append("&token=").append(token ?: "")
                .append("&appType=").append(appType)
                .append("&skuId=").append(skuId)
                .append("&password=").append(password)
                .append("&pageType=").append(pageType)
                .toString()
    }
}
