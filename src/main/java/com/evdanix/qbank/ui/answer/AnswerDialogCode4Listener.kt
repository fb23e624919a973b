/*
 * Buttons for the code-4 network-loss prompt: left finishes the activity through thisFinish; right
 * calls submit with 2.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.view.QbankCommonDialog

class AnswerDialogCode4Listener(private val observer: AnswerDialogObserver<*>) : QbankCommonDialog.DualClickListener {

    override fun onClickLeft() {
        observer.activity.thisFinish()
    }

    override fun onClickRight() {
        observer.activity.mViewModel.submit(2)
    }

}
