/*
 * Buttons for the code-13 resume prompt; either choice resets the paper's lastDoTitleId to 0.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.view.QbankCommonDialog

class AnswerDialogCode13Listener(private val observer: AnswerDialogObserver<*>) : QbankCommonDialog.DualClickListener {
    override fun onClickLeft() {
        observer.activity.mViewModel.mPaper?.lastDoTitleId = 0L
    }

    override fun onClickRight() {
        // Jumps before resetting, so the stored id is used; a null paper throws
        // NullPointerException.
        observer.activity.jumpPage(
            observer.activity.mViewModel.mPaper?.lastDoTitleId ?: throw NullPointerException()
        )
        observer.activity.mViewModel.mPaper?.lastDoTitleId = 0L
    }
}
