/*
 * Passes a non-empty message to ToastHelper as a short toast.
 */
package com.evdanix.bangcore.utils

import com.evdanix.tool_core.helper.ToastHelper

/**
 * 分享结束后的提示：有提示语时显示
 */
object ShareResultHelper {
    fun show(message: String) {
        if (message.isNotEmpty()) ToastHelper.showShort(message)
    }
}
