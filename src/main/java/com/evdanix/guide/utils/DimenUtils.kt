package com.evdanix.guide.utils

import android.content.res.Resources

/**
 * Sizes of the guide's screen.
 */
object DimenUtils {

    /** How far the guide's chat list lies below the top of the screen: the status bar's height. */
    val topOffset: Int
        get() {
            val resources = Resources.getSystem()
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }
}
