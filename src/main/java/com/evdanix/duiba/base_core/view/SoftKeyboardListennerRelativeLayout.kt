package com.evdanix.duiba.base_core.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 根布局：按可见区域的高度变化判断软键盘弹出或收起
 */
class SoftKeyboardListennerRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    interface OnKeyBoardSwitchListener {
        fun onShow(keyboardHeight: Int)
        fun onHide()
    }

    private var listener: OnKeyBoardSwitchListener? = null
    private var keyboardShown = false

    fun setOnKeyBoardSwitchListener(listener: OnKeyBoardSwitchListener?) {
        this.listener = listener
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val visible = Rect()
        getWindowVisibleDisplayFrame(visible)
        val screenHeight = rootView.height
        val keyboardHeight = screenHeight - visible.bottom
        val shown = screenHeight > 0 && keyboardHeight > screenHeight / 4
        if (shown != keyboardShown) {
            keyboardShown = shown
            if (shown) listener?.onShow(keyboardHeight) else listener?.onHide()
        }
    }
}
