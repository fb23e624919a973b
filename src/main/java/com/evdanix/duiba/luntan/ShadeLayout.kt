/*
 * A LinearLayout that, while shade is on, draws a translucent black layer over its children and
 * takes every touch from them. setShade invalidates the view so the layer appears or disappears on
 * the next draw.
 */
package com.evdanix.duiba.luntan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * 录音时盖上一层半透明遮罩并拦下触摸
 */
class ShadeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var isShade = false

    fun setShade(shade: Boolean) {
        isShade = shade
        invalidate()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true sends the gesture to this layout's own onTouchEvent, so no child sees the
        // touch while the shade is on.
        return isShade || super.onInterceptTouchEvent(ev)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after the children, so it covers them; the alpha byte 0x66 is about 40% opacity.
        if (isShade) canvas.drawColor(Color.parseColor("#66000000"))
    }
}
