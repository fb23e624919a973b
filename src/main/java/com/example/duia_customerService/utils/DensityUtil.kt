/*
 * Converts dp to pixels, rounded: 10dp at density 2.75 is 27.5, and adding 0.5 then truncating
 * gives 28.
 */
package com.example.duia_customerService.utils

import android.content.Context

object DensityUtil {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
