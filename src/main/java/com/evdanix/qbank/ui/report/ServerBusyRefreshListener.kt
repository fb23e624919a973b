/*
 * Handles the refresh click on the server-busy dialog by calling the activity view model's
 * getPractiesData again with the activity's userPaperId.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import com.evdanix.qbank.view.QbankServerBusyDialog

class ServerBusyRefreshListener (private val activity: QbankPractiseReportActivity) : QbankServerBusyDialog.OnRefreshClickListener {

    override fun onClick(dialog: DialogInterface) {
        activity.practiseViewModel.getPractiesData(activity.userPaperId)
    }

}
