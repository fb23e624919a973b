/*
 * A TextView that tries, on construction, to load iconfont.ttf from the app's assets as its
 * typeface so icon glyphs in its text render. If loading throws, the exception is swallowed and
 * the default typeface stays.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 显示图标字体的 TextView：assets 里有 iconfont.ttf 时用它
 */
open class IconFontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        try {
            typeface = Typeface.createFromAsset(context.assets, "iconfont.ttf")
        } catch (e: Exception) {
            // 没有图标字体时用默认字体
        }
    }
}
