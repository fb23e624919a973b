package com.evdanix.duiba.base_core.webview.promotion

/**
 * 网页交给 App 分享的内容（json）
 */
class WebShareInfo {
    var title: String? = null
    var description: String? = null
    var link: String? = null
    var icon: String? = null
}
