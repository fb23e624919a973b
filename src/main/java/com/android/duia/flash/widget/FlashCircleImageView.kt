/*
 * Clips an image view to the oval within its bounds through its outline, leaving the bitmap itself
 * unchanged.
 */
package com.android.duia.flash.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆形头像：按视图大小裁成圆
 */
class FlashCircleImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the current size each time the outline is computed, so a non-square view
                // becomes an ellipse.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        // Without this the outline would only shape the shadow and would not clip the drawn image.
        clipToOutline = true
    }
}
