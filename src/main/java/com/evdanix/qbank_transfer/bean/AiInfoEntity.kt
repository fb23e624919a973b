package com.evdanix.qbank_transfer.bean

/**
 * 作业涉及的 AI 考点
 */
class AiInfoEntity {
    var pointName: String? = null
}
