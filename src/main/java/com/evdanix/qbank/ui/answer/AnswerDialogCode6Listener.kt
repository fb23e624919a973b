/*
 * Single button of the code-6 time-up dialog; clicking it calls submit with 3.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.view.QbankCommonDialog

class AnswerDialogCode6Listener(private val observer: AnswerDialogObserver<*>) : QbankCommonDialog.SingleClickListener {
    override fun onClick() {
        observer.activity.mViewModel.submit(3)
    }
}
