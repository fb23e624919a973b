package com.evdanix.qbank.bean

/**
 * 错题导出 PDF 的状态变化;isState 为 false 表示导出结束
 */
class ChangeExportPdfStateEvent(val isState: Boolean)
