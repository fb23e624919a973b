/*
 * Exposes one bold typeface that is loaded on first use through AiClassFrameHelper from a bundled
 * font asset path and a fixed package name.
 */
package com.evdanix.ai_class.ui.aiclass.other

import android.graphics.Typeface
import com.evdanix.module_frame.ai_class.AiClassFrameHelper

object FontStyleUtil {

    private const val FLUTTER_ASSET_FONT1 = "assets/fonts/PingFangBold.ttf"
    private const val PACKAGE_NAME = "baoxian"

    /**
     * Kotlin's lazy caches whatever comes back, including null, so a failed lookup is never
     * retried.
     */
    val baoxianTypeface1: Typeface? by lazy { getFontStyle() }

    private fun getFontStyle(): Typeface? {
        return AiClassFrameHelper.getInstance().getFontStyle(FLUTTER_ASSET_FONT1, PACKAGE_NAME)
    }

}
