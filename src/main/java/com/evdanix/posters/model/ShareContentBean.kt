/*
 * Holds one share entry's IDs, titles, texts and links, including Weibo fields, and is
 * Serializable so Java serialization can carry it whole.
 */
package com.evdanix.posters.model

import java.io.Serializable

data class ShareContentBean(
        var id: Int,
        var appId: Int,
        var skuId: Int,
        var shareTypeId: Int,
        var txTitle: String,
        var txContent: String,
        var txLink: String,
        var weiboLink: String,
        var weiboContent: String,
        var shareTypeName: String,
        var userOriLink: Int
): Serializable
