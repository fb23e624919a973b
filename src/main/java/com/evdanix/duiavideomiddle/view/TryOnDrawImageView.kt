package com.evdanix.duiavideomiddle.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The paused frame over the player. Its bitmap can be recycled while it is still set, so a draw
 * that fails is skipped instead of crashing.
 */
class TryOnDrawImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: RuntimeException) {
            setImageDrawable(null)
        }
    }
}
