/*
 * A plain dialog with one message and cancel and confirm buttons that report through
 * AlertPopClickListener. A button keeps its layout text unless the given text is neither null nor
 * empty.
 */
package com.evdanix.clockin.widget

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.evdanix.clockin.R

/**
 * 提示弹窗：一条提示，取消与确定两个按钮；按钮文字为空时用默认文字
 */
class AlertPopDialog(context: Context, info: String?, cancelText: String?, confirmText: String?,
                     private val listener: AlertPopClickListener) : Dialog(context) {

    interface AlertPopClickListener {
        fun alertPopConcelClick()
        fun alertPopComfirmClick()
    }

    init {
        setContentView(R.layout.clock_alert_pop_dialog)
        findViewById<TextView>(R.id.alert_info_tv).text = info
        val cancelTv = findViewById<TextView>(R.id.alert_cancel_tv)
        val confirmTv = findViewById<TextView>(R.id.alert_confirm_tv)
        if (!TextUtils.isEmpty(cancelText)) cancelTv.text = cancelText
        if (!TextUtils.isEmpty(confirmText)) confirmTv.text = confirmText
        // Both buttons dismiss before calling the listener, so a callback that opens another
        // dialog finds this one already closed.
        cancelTv.setOnClickListener {
            dismiss()
            listener.alertPopConcelClick()
        }
        confirmTv.setOnClickListener {
            dismiss()
            listener.alertPopComfirmClick()
        }
    }
}
