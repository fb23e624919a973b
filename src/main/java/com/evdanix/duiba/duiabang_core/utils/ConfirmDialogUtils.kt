/*
 * Builds and shows a confirmation dialog from a custom layout with a message and confirm and
 * cancel labels. Each button dismisses the dialog and runs its own callback.
 */
@file:JvmName("ConfirmDialogUtils")

package com.evdanix.duiba.duiabang_core.utils

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.baseui.ViewClickListener

fun showConfirmDialog(
        context: Context,
        confirmStr: String,
        cancelStr: String,
        describe: String,
        hideCancel: Boolean,
        cancel: (() -> Unit)?,
        confirm: () -> Unit
) {
    val builder = AlertDialog.Builder(context, R.style.DuiaAlertDialogBackground)
    val dialog = builder.create()
    val rootView =
            LayoutInflater.from(context).inflate(R.layout.duiabang_dialog, null)
    // show() comes before setContentView because AlertDialog installs its own layout when it is
    // first shown, which would replace a view set earlier.
    dialog.show()
    dialog.setContentView(rootView)
    val titleTv = rootView.findViewById<View>(R.id.bangdialog_title_tv) as TextView
    val cancelTv = rootView.findViewById<View>(R.id.bangdialog_concel_tv) as TextView
    val confirmTv = rootView.findViewById<View>(R.id.bangdialog_confirm_tv) as TextView
    val cancelLine = rootView.findViewById<View>(R.id.pop_concel_line) as View
    // With hideCancel true, both the cancel label and its divider are gone, leaving only confirm;
    // cancelStr is still assigned but not seen.
    if (hideCancel) {
        cancelTv.visibility = View.GONE
        cancelLine.visibility = View.GONE
    }
    titleTv.text = describe
    cancelTv.text = cancelStr
    confirmTv.text = confirmStr
    ViewClickUtils.clicks(confirmTv, object : ViewClickListener {
        override fun click(view: View) {
            // Confirm dismisses first and then runs its callback, while cancel runs its optional
            // callback before dismissing; a null cancel only dismisses.
            dialog.dismiss()
            confirm.invoke()
        }
    })
    ViewClickUtils.clicks(cancelTv, object : ViewClickListener {
        override fun click(view: View) {
            cancel?.invoke()
            dialog.dismiss()
        }
    })
}
