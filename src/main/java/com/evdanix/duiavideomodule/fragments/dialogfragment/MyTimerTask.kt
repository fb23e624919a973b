/*
 * Counts down six seconds, showing the remaining whole seconds on the label each tick, then
 * dismisses the dialog.
 */
package com.evdanix.duiavideomodule.fragments.dialogfragment

import android.os.CountDownTimer
import android.widget.TextView

class MyTimerTask(var textview: TextView?, var dialog: BottomSheetAdDialog?) :
    CountDownTimer(6000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        textview?.let {
            // Integer division: 4500 ms gives 4, and a value of 0 is never shown.
            val time = millisUntilFinished / 1000
            if (time > 0) {
                it.post {
                    it.text = "${time}" + "s后自动关闭"
                }
            }
        }
    }

    override fun onFinish() {
        dialog?.dismiss()
        dialog = null
    }
}
