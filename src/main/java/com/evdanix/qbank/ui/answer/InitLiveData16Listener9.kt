package com.evdanix.qbank.ui.answer

import android.content.DialogInterface
import com.evdanix.qbank.view.QbankServerBusyDialog

/**
 * Answers code 9. Refresh reloads the paper instead of submitting.
 */
class InitLiveData16Listener9(private val observer: InitLiveData16<*>) : QbankServerBusyDialog.OnRefreshClickListener{

    override fun onClick(dialog: DialogInterface) {
        observer.activity.mViewModel.getPaper()
    }

}
