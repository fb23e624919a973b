/*
 * Share content: state says whether resInfo can be used, and resInfo holds nullable titles, texts
 * and links.
 */
package com.evdanix.qbank.bean

/**
 * 分享文案,state 0 为可用
 */
class QbankShareContentVo {
    var state: Int = 0
    var resInfo: ShareBean? = null

    class ShareBean {
        var txTitle: String? = null
        var txContent: String? = null
        var txLink: String? = null
        var txUrl: String? = null
        var weiboContent: String? = null
        var weiboLink: String? = null
    }
}
