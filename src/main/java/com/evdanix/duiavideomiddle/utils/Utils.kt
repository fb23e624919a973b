package com.evdanix.duiavideomiddle.utils

import android.content.Context
import android.content.res.Configuration

/**
 * Device checks of the player.
 */
object Utils {

    /** A phone, not a tablet: the screen's size class is below large. */
    fun isPhone(context: Context): Boolean {
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
