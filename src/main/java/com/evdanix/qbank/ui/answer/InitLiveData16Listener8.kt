package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.view.QbankCommonDialog

/**
 * Answers code 8. Its only button finishes the activity.
 */
class InitLiveData16Listener8(private val observer: InitLiveData16<*>) : QbankCommonDialog.SingleClickListener {
    override fun onClick() {
        observer.activity.thisFinish()
    }
}
