/*
 * Buttons for the code-1 prompt: left calls submit with 3; right does nothing here.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.view.QbankCommonDialog

class AnswerDialogCode1Listener(private val observer: AnswerDialogObserver<*>) : QbankCommonDialog.DualClickListener {
    override fun onClickLeft() {
        observer.activity.mViewModel.submit(3)
    }

    override fun onClickRight() {

    }
}
