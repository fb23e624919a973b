/*
 * Passes permission results unchanged to the given ReplyTopicActivity's handlePermissionsResult,
 * keeping no state.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

/**
 * 把权限申请的结果交给回复页处理
 */
object PermissionResultDispatcher {

    fun dispatch(activity: ReplyTopicActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        activity.handlePermissionsResult(requestCode, permissions, grantResults)
    }
}
