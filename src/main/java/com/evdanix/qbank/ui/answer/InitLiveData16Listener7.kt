package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.view.QbankCommonDialog

/**
 * Answers code 7. The right button removes the title at the pager's current item.
 */
class InitLiveData16Listener7(private val observer: InitLiveData16<*>) : QbankCommonDialog.DualClickListener {
    override fun onClickRight() {
        // Throws NullPointerException if mQbankAnswerVpTitle is null.
        observer.activity.mViewModel.remove(observer.activity.mQbankAnswerVpTitle?.currentItem ?: throw NullPointerException())
    }

    override fun onClickLeft() {

    }
}
