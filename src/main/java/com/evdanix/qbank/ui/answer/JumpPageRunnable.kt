/*
 * When run, posts a sticky CurrentTitleIdVo with the title id on the default EventBus.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.bean.CurrentTitleIdVo
import org.greenrobot.eventbus.EventBus

class JumpPageRunnable(private val titleId: Long) : Runnable{

    override fun run() {
        // Sticky, so subscribers registering afterwards still receive it.
        EventBus.getDefault().postSticky(CurrentTitleIdVo(titleId))
    }

}
