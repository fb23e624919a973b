package com.evdanix.duiavideomodule.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

/**
 * The fullscreen player's side panel of chapters (PopWindowManager.showTableContentHorWindow):
 * a PopupWindow placed against an anchor by the same gravities as AdPopWindow
 * (vertical 0 centre, 1 above, 2 below, 3 top edges, 4 bottom edges; horizontal 0 centre,
 * 1 left of, 2 right of, 3 left edges, 4 right edges).
 */
class TableContentWindow private constructor(private val builder: CustomPopWindowBuilder) :
    PopupWindow(builder.view, builder.width, builder.height) {

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = builder.focusable
        if (builder.animationStyle != 0) animationStyle = builder.animationStyle
        builder.onDismissListener?.let { setOnDismissListener(it) }
    }

    /** Shows the panel against anchor by the gravities, moved by x and y; fitInScreen clips it. */
    fun showAtLocation(anchor: View, yGravity: Int, xGravity: Int, x: Int, y: Int, fitInScreen: Boolean) {
        isClippingEnabled = fitInScreen
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val w = if (width > 0) width else anchor.width
        val h = if (height > 0) height else anchor.height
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
        contentView.visibility = View.VISIBLE
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + offX + x, location[1] + offY + y)
    }

    /** Closes a panel still showing before it is shown again. */
    fun close() {
        if (isShowing) dismiss()
    }

    fun closeWindow() {
        if (isShowing) dismiss()
    }

    /** Hides the content at once (before the player switches lectures), then closes. */
    fun hide() {
        contentView.visibility = View.INVISIBLE
        closeWindow()
    }

    class CustomPopWindowBuilder(private val context: Context) {
        internal var view: View? = null
        internal var width = 0
        internal var height = 0
        internal var focusable = false
        internal var animationStyle = 0
        internal var onDismissListener: OnDismissListener? = null

        fun setView(view: View) = apply { this.view = view }
        fun setSize(width: Int, height: Int) = apply { this.width = width; this.height = height }
        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }
        fun setAnimationStyle(animationStyle: Int) = apply { this.animationStyle = animationStyle }
        fun setOnDismissListener(listener: OnDismissListener) = apply { onDismissListener = listener }
        fun build() = TableContentWindow(this)
    }
}
