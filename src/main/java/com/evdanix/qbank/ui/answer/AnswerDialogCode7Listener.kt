/*
 * Code-7 removal prompt: right passes the title pager's current item to remove, throwing
 * NullPointerException if the pager is null; left does nothing.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.view.QbankCommonDialog

class AnswerDialogCode7Listener(private val observer: AnswerDialogObserver<*>) : QbankCommonDialog.DualClickListener {
    override fun onClickRight() {
        observer.activity.mViewModel.remove(observer.activity.mQbankAnswerVpTitle?.currentItem ?: throw NullPointerException())
    }

    override fun onClickLeft() {

    }
}
