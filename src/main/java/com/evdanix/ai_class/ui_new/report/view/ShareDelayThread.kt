/*
 * A background thread waits three seconds after a granted share, then reports the task to
 * ReuseCoreApi for the current user.
 */
package com.evdanix.ai_class.ui_new.report.view

import com.evdanix.frame.AccountManager
import com.evdanix.tool_core.api.ReuseCoreApi

/**
 * ------------------------------------
 * 分享延迟任务
 *
 * ------------------------------------
 */
class ShareDelayThread : Thread() {
    override fun run() {
        super.run()
        try {
            Thread.sleep(3000)
            ReuseCoreApi.completeTasks(AccountManager.getUserId(), 4, -1)

        } catch (e: InterruptedException) {
            e.printStackTrace()
            // An interrupted sleep still reports the task, only sooner.
            ReuseCoreApi.completeTasks(AccountManager.getUserId(), 4, -1)
        }

    }

}
