package com.android.duia.courses.model

/**
 * 接口统一返回：resInfo 为数据（放在第一位，可解构为 (data)），state 为 0 成功，stateInfo 为提示
 */
data class BaseModel<T>(
    val resInfo: T? = null,
    val state: Int = 0,
    val stateInfo: String? = null
)
