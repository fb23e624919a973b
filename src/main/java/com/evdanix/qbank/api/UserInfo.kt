/*
 * Reads the user's id, name, avatar and VIP state from AccountManager on each access, turning null
 * strings into empty ones.
 */
package com.evdanix.qbank.api

import android.util.Log

import com.evdanix.frame.AccountManager

/**
 * 用于隔离 AF api
 */
object UserInfo {
    //获取用户Id
    val userId: Long
        get() = AccountManager.userId()

    //获取用户昵称
    val userName: String
        get() = AccountManager.userName() ?: ""

    //获取用户头像
    val userHead: String
        get() = AccountManager.userHead() ?: ""

    //判断VIP权限
    val userVip: Boolean
        get() {
            // Logs both VIP flags with the line number of stack frame 2, but only the SKU-level
            // flag for AppInfo.skuCode is returned.
            val stackTraceElement = Thread.currentThread().stackTrace[2]
            Log.e("UserInfo", "(getUserVip:"+stackTraceElement.lineNumber+") UserIsVip=${AccountManager.isUserVip()}  isSkuVip${AccountManager.isSkuVip(AppInfo.skuCode)}")
            return AccountManager.isSkuVip(AppInfo.skuCode)
        }
}
