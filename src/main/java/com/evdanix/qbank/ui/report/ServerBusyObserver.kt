/*
 * Shows the server-busy dialog with a ServerBusyRefreshListener when the observed flag becomes
 * true, then clears the flag.
 */
package com.evdanix.qbank.ui.report

import androidx.lifecycle.Observer
import com.evdanix.qbank.view.QbankServerBusyDialog

class ServerBusyObserver (private val activity: QbankPractiseReportActivity) : Observer<Boolean> {


    override fun onChanged(isBusy: Boolean?) {
        if(isBusy!!){
            QbankServerBusyDialog(activity)
                    .setRefreshListener(ServerBusyRefreshListener(activity))
                    .show()
            // Clearing the flag means an observer attached later receives false and does not
            // reopen the dialog.
            activity.practiseViewModel.qbankServerBusyMaintainLivaData.value = false
        }
    }

}
