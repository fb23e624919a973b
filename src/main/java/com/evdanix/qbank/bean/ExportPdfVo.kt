package com.evdanix.qbank.bean

/**
 * 导出 PDF 的结果:code 1 可下载 url,-1 失败
 */
class ExportPdfVo {
    var code: Int = 0
    var url: String? = null
    var name: String? = null
    var startDateTime: String? = null
}
