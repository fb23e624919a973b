package com.evdanix.duiavideomiddle.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.evdanix.modulevideo.utils.CommonUtil

/**
 * The player's pop-up panels (speed, source, casting, menus), placed against an anchor view.
 * Vertical gravity: 0 centre, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned;
 * horizontal gravity: 0 centre, 1 left of, 2 right of, 3 left edges aligned, 4 right edges aligned.
 * With dimBackground the window behind is dimmed by dimAmount while the panel shows.
 */
class AdPopWindow private constructor(private val builder: Builder) :
    PopupWindow(builder.contentView, builder.width, builder.height) {

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = builder.focusable
        isOutsideTouchable = builder.outsideTouchable
        if (builder.animationStyle != 0) animationStyle = builder.animationStyle
        setOnDismissListener {
            dim(false)
            builder.onDismissListener?.onDismiss()
        }
    }

    fun isPopShowing(): Boolean = isShowing

    fun dismissPop() {
        if (isShowing) dismiss()
    }

    /** Gets the window ready: hides the navigation keys when the panel asks to. */
    fun prepareShow() {
        if (builder.hideNavKey) CommonUtil.hideNavKey(builder.context)
    }

    fun show() {
        prepareShow()
    }

    fun show(anchor: View, yGravity: Int, xGravity: Int, x: Int, y: Int, fitInScreen: Boolean) =
        showAtAnchorView(anchor, yGravity, xGravity, x, y, fitInScreen)

    fun showAtAnchor(anchor: View, yGravity: Int, xGravity: Int, x: Int, y: Int, fitInScreen: Boolean) =
        showAtAnchorView(anchor, yGravity, xGravity, x, y, fitInScreen)

    /** Shows the panel against anchor by the gravities, moved by x and y; fitInScreen clips it. */
    fun showAtAnchorView(anchor: View, yGravity: Int, xGravity: Int, x: Int, y: Int, fitInScreen: Boolean) {
        isClippingEnabled = fitInScreen
        val content = contentView
        val width = if (width == ViewGroup.LayoutParams.MATCH_PARENT) anchor.width else width
        val height = if (height == ViewGroup.LayoutParams.MATCH_PARENT) anchor.height else height
        content.measure(measureSpec(width), measureSpec(height))
        val w = if (width > 0) width else content.measuredWidth
        val h = if (height > 0) height else content.measuredHeight
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val offX = when (xGravity) {
            1 -> -w
            2 -> anchor.width
            3 -> 0
            4 -> anchor.width - w
            else -> (anchor.width - w) / 2
        }
        val offY = when (yGravity) {
            1 -> -h
            2 -> anchor.height
            3 -> 0
            4 -> anchor.height - h
            else -> (anchor.height - h) / 2
        }
        dim(true)
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + offX + x, location[1] + offY + y)
    }

    private fun measureSpec(size: Int) = if (size > 0) View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
    else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    private fun dim(on: Boolean) {
        if (!builder.dimBackground) return
        val window = CommonUtil.scanForActivity(builder.context)?.window ?: return
        val lp = window.attributes
        lp.alpha = if (on) 1f - builder.dimAmount else 1f
        window.attributes = lp
    }

    class Builder(val context: Context) {
        internal var contentView: View? = null
        internal var width = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var height = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var focusable = true
        internal var outsideTouchable = true
        internal var animationStyle = 0
        internal var dimBackground = false
        internal var dimAmount = 0.4f
        internal var hideNavKey = true
        internal var onDismissListener: PopupWindow.OnDismissListener? = null

        fun setContentView(view: View) = apply { contentView = view }
        fun customView(view: View) = setContentView(view)
        fun setSize(width: Int, height: Int) = apply { this.width = width; this.height = height }
        fun size(width: Int, height: Int) = setSize(width, height)
        fun setAnimationStyle(style: Int) = apply { animationStyle = style }
        fun animationStyle(style: Int) = setAnimationStyle(style)
        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }
        /** Whether the panel takes focus and closes on a touch outside it. */
        fun setFocusAndOutsideEnable(enable: Boolean) = apply { focusable = enable; outsideTouchable = enable }
        fun setDimBackground(dim: Boolean) = apply { dimBackground = dim }
        fun setDimAmount(amount: Float) = apply { dimAmount = amount }
        /** Whether showing the panel hides the navigation keys. */
        fun isHide(hide: Boolean) = apply { hideNavKey = hide }
        fun setOnDismissListener(listener: PopupWindow.OnDismissListener) = apply { onDismissListener = listener }
        fun build() = AdPopWindow(this)
    }
}
