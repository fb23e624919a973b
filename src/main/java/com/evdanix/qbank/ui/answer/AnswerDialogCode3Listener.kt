/*
 * Buttons for the code-3 prompt: here the right button calls submit with 3; left does nothing.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.view.QbankCommonDialog

class AnswerDialogCode3Listener(private val observer: AnswerDialogObserver<*>) : QbankCommonDialog.DualClickListener {

    override fun onClickRight() {
        observer.activity.mViewModel.submit(3)
    }

    override fun onClickLeft() {

    }
}
