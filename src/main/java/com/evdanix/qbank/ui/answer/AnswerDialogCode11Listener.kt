/*
 * Refresh handler for the code-11 server-busy dialog: clicking refresh calls the view model's
 * submit with 3.
 */
package com.evdanix.qbank.ui.answer

import android.content.DialogInterface
import com.evdanix.qbank.view.QbankServerBusyDialog

class AnswerDialogCode11Listener(private val observer: AnswerDialogObserver<*>) : QbankServerBusyDialog.OnRefreshClickListener{

    override fun onClick(dialog: DialogInterface) {
        observer.activity.mViewModel.submit(3)
    }
}
