/*
 * Single button of the code-8 duplicate-submission dialog; clicking it finishes the activity via
 * thisFinish.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.view.QbankCommonDialog

class AnswerDialogCode8Listener(private val observer: AnswerDialogObserver<*>) : QbankCommonDialog.SingleClickListener {
    override fun onClick() {
        observer.activity.thisFinish()
    }
}
