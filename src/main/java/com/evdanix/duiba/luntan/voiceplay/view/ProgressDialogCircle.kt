/*
 * Provides a Dialog with the given theme whose content is set from layoutRes in onCreate, so the
 * layout is applied when the dialog is first created.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * 加载中的圆形进度对话框，内容为 layoutRes
 */
class ProgressDialogCircle(context: Context, themeResId: Int, private val layoutRes: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
    }
}
