/*
 * Hands guide code the application Context held by utilcode's Utils.
 */
package com.evdanix.guide.utils

import android.content.Context
import com.blankj.utilcode.util.Utils

object AppContextUtils {
    @JvmStatic
    fun getContext(): Context = Utils.getApp()
}
