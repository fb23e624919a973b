/*
 * Loads typefaces from the app's assets by file name and keeps each one in a map, so each file is
 * read only once through INSTANCE.
 */
package com.evdanix.clockin.utils

import android.graphics.Typeface
import com.blankj.utilcode.util.Utils

class ClockFontHelper private constructor() {
    private val fontMap = mutableMapOf<String, Typeface>()

    fun getTypeface(fileName: String): Typeface {
        var typeface = fontMap[fileName]
        if (typeface == null) {
            typeface = Typeface.createFromAsset(Utils.getApp().assets, fileName)
            fontMap[fileName] = typeface
        }
        return typeface!!
    }

    fun getDINCond_Bold()= getTypeface(DINCond_Bold)

    companion object {
        // Asset path used by getDINCond_Bold; only this class can reassign it.
        var DINCond_Bold = "clock_DINCond-Bold.otf"
            private set
        val INSTANCE: ClockFontHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ClockFontHelper()
        }
    }
}
