/*
 * Click span for a blank that draws its text in the color passed in, underlined, at 14sp scaled by
 * the font-size setting stored under qbank-setting.
 */
package com.evdanix.qbank.view.richtext

import android.text.TextPaint
import android.text.style.ClickableSpan

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils

abstract class TianKongClickableSpan(private val mTheKongColor: Int) :
    ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = mTheKongColor
        ds.isUnderlineText = true
        ds.isUnderlineText
        // 设置字体大小
        ds.textSize = size
    }

    private val size: Float
        get() {
            // Setting 1 gives 0.8 × 14sp, 3 gives 1.2 × 14sp; the default 2 or any other value
            // keeps 14sp.
            var size =
                SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
            var size1 = SizeUtils.sp2px(14.0f).toFloat()
            when (size) {
                1 -> size1 = 0.8f * size1
                3 -> size1 = 1.2f * size1
                else -> {
                }
            }
            return size1
        }
}
