package com.evdanix.posters.model

/**
 * 海报接口统一返回：resInfo 为数据，state 为 0 成功，stateInfo 为提示
 */
data class BaseModel<T>(
    val resInfo: T? = null,
    val state: Int = 0,
    val stateInfo: String? = null
)
