/*
 * Refresh handler for the code-10 server-busy dialog: clicking refresh calls the view model's
 * submit with 2.
 */
package com.evdanix.qbank.ui.answer

import android.content.DialogInterface
import com.evdanix.qbank.view.QbankServerBusyDialog

class AnswerDialogCode10Listener(private val observer: AnswerDialogObserver<*>) : QbankServerBusyDialog.OnRefreshClickListener{

    override fun onClick(dialog: DialogInterface) {
        observer.activity.mViewModel.submit(2)
    }
}
