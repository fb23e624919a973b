package duia.living.sdk.core.floatwindow

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * The live or replay player's small window over other screens: holds the player's frame at (x, y)
 * and tells its click listener when it is tapped.
 */
class FloatView(child: View, private val x: Int, private val y: Int) : FrameLayout(child.context) {

    interface IFloatViewClick {
        fun onFloatViewClick()
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    init {
        addView(child)
    }

    fun setFloatViewClickListener(listener: IFloatViewClick) {
        setOnClickListener { listener.onFloatViewClick() }
    }

    fun addToWindow() {
        if (parent != null) return
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        params.x = x
        params.y = y
        windowManager.addView(this, params)
    }

    fun removeFromWindow() {
        if (parent != null) windowManager.removeView(this)
    }
}
