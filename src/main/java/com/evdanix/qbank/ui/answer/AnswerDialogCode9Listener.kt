/*
 * Refresh handler for the code-9 server-busy dialog: clicking refresh calls the view model's
 * getPaper rather than submit.
 */
package com.evdanix.qbank.ui.answer

import android.content.DialogInterface
import com.evdanix.qbank.view.QbankServerBusyDialog

class AnswerDialogCode9Listener(private val observer: AnswerDialogObserver<*>) : QbankServerBusyDialog.OnRefreshClickListener{

    override fun onClick(dialog: DialogInterface) {
        observer.activity.mViewModel.getPaper()
    }

}
