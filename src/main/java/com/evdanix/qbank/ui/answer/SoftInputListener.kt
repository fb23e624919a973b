/*
 * Forwards soft keyboard changes as KeyBoardStateEvent on the default EventBus, true when the
 * reported height is positive.
 */
package com.evdanix.qbank.ui.answer

import com.blankj.utilcode.util.KeyboardUtils
import com.evdanix.qbank.bean.KeyBoardStateEvent
import org.greenrobot.eventbus.EventBus

object SoftInputListener : KeyboardUtils.OnSoftInputChangedListener {
    override fun onSoftInputChanged(height: Int) {
        // Zero height counts as hidden.
        if (height > 0) EventBus.getDefault().post(KeyBoardStateEvent(true))
        else EventBus.getDefault().post(KeyBoardStateEvent(false))
    }
}
