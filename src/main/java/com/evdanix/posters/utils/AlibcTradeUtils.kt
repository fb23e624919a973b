/*
 * Copies a passphrase to the clipboard as plain text, then opens the app with package
 * com.taobao.taobao through its launch intent, or shows a toast asking the user to install it.
 */
package com.evdanix.posters.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.blankj.utilcode.util.AppUtils
import com.evdanix.tool_core.helper.ToastHelper

/**
 *@Description: 淘宝口令相关处理
 *
 */
object AlibcTradeUtils {
    /**
     * 复制口令并直接调用本地淘宝
     */
    fun openTaboBykouling(context: Context, kouling: String) {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard is written before the install check, so the text is copied even when only
        // the toast is shown.
        cmb.primaryClip = ClipData.newPlainText("Label", kouling)

        // The Taobao launch intent is started only when Taobao is installed.
        val installed = AppUtils.isAppInstalled("com.taobao.taobao")
        if (installed) {
            val intent = context.packageManager.getLaunchIntentForPackage("com.taobao.taobao")
            context.startActivity(intent)
        } else {
            ToastHelper.show("请安装淘宝应用！")
        }
    }
}
