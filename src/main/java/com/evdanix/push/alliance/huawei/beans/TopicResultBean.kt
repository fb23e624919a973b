/*
 * Topic request result with code, message, request id and topics; success and failure counts
 * default to zero when not supplied.
 */
package com.evdanix.push.alliance.huawei.beans

data class TopicResultBean(val code: Int,
                           val msg: String?,
                           val requestId: String?,
                           val topics: List<TopicBean>?,
                           val successCount: Int = 0,
                           val failureCount: Int = 0,
                           val errors: String?
)
