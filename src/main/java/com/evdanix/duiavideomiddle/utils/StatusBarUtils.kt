package com.evdanix.duiavideomiddle.utils

import android.app.Activity
import android.view.View
import android.view.Window

/**
 * Whether the window shows a navigation bar, so a pop-up can keep its bottom clear of it.
 */
object StatusBarUtils {

    /** The window lays out with a navigation bar (its system UI does not hide it). */
    @JvmStatic
    fun hasNavigationBar(window: Window): Boolean {
        val id = window.context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && window.context.resources.getBoolean(id)
    }

    /** The navigation bar is on screen now: the decor view is taller than its visible content. */
    @JvmStatic
    fun isNavigationBarVisible(activity: Activity): Boolean {
        val decor = activity.window.decorView
        if (decor.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0) return false
        val content = decor.findViewById<View>(android.R.id.content)
        return content != null && content.height > 0 && decor.height - content.bottom > 0
    }
}
