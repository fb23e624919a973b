package com.evdanix.duiba.duiabang_core.baseui

import android.view.View

/**
 * A click that ViewClickUtils passes on once per tap burst.
 */
interface ViewClickListener {
    fun click(view: View)
}
