/*
 * Three request states: in progress, succeeded or failed.
 */
package com.android.duia.courses.net

/**
 * 网络请求状态
 */
enum class Status {
    LOADING, SUCCESS, FAILED
}
