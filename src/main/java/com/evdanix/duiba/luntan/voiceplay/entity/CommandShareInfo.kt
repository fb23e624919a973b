/*
 * Data holder for share settings: ids, the tx-prefixed title, content, link and URL, the Weibo
 * link and content, and a share type name.
 */
package com.evdanix.duiba.luntan.voiceplay.entity

data class CommandShareInfo(
    var id: Int,
    var appId: Int,
    var skuId: Int,
    var shareTypeId: Int,
    var txTitle: String,
    var txContent: String,
    var txLink: String,
    var txUrl: String,
    var weiboLink: String,
    var weiboContent: String,
    var shareTypeName: String,
    var userOriLink: Int
)
