/*
 * Reports a press state through a callback. A touch held for the tap timeout reports true; lifting
 * the finger, sliding past the touch slop or cancelling reports false. The CheckForPress runnable
 * is posted on down and removed on up, cancel and out-of-bounds moves, so a quick tap never
 * reports true. setPressListener has to be called before any touch reaches setPress.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout

class PressLinerLayout : LinearLayout {
    lateinit var onPressListenter: ((press: Boolean) -> Unit)
    var pressState = false
    private var checkForPress = CheckForPress()
    private var touchSlop: Int = 0
    private var downX: Float = 0f
    private var downY: Float = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        when {
            action == MotionEvent.ACTION_DOWN -> {
                Log.e("presss_ACTION_DOWN", "x==${event!!.x}  y==${event.y}")
                postDelayed(checkForPress, ViewConfiguration.getTapTimeout().toLong())
            }
            action == MotionEvent.ACTION_UP -> {
                Log.e("presss_ACTION_UP", "removeCallbacks")
                removeCallbacks(checkForPress)
                Log.e("presss_ACTION_U", "setPress(false)")
                // This reports false on every release, even when the press never became true.
                setPress(false)
            }
            action == MotionEvent.ACTION_MOVE -> {
                Log.e("presss_ACTION_MOVE", "x==$x  y==$y")

                if (touchSlop == 0) {
                    val configuration = ViewConfiguration.get(context)
                    touchSlop = configuration.scaledTouchSlop
                }

                // Moving outside the bounds, widened by the slop, cancels the pending press and
                // reports false; small jitter near the edge does not.
                if (!pointInView(event!!.x, event.y, touchSlop.toFloat())) {
                    Log.e("presss_ACTION_MOVE", "removeCallbacks")
                    removeCallbacks(checkForPress)
                    setPress(false)
                }


            }
            action == MotionEvent.ACTION_CANCEL -> {
                Log.e("presss_ACTION_CANCEL", "setPress(false)")
                removeCallbacks(checkForPress)
                // Unlike ACTION_UP, a cancel reports false only when a press was actually
                // reported.
                if (pressState)
                    setPress(false)
            }
        }

        // The return value comes from LinearLayout, which consumes ACTION_DOWN only when the view
        // is clickable or long-clickable; otherwise the later move and up events are not delivered
        // here.
        return super.onTouchEvent(event)
    }

    inner class CheckForPress : Runnable {
        override fun run() {
            Log.e("presss_ACTION", "setPress(true)")
            setPress(true)
        }
    }

    fun setPressListener(lis: ((press: Boolean) -> Unit)) {
        onPressListenter = lis
    }

    fun setPress(press: Boolean) {
        pressState = press
        onPressListenter(press)
    }

    /**
     * Example: with width 300 and slop 8, x from -8 up to but not including 308 counts as inside;
     * height is checked the same way.
     */
    public override fun pointInView(localX: Float, localY: Float, slop: Float): Boolean {
        return localX >= -slop && localY >= -slop && localX < (right - left + slop) &&
                localY < (bottom - top + slop)
    }
}
