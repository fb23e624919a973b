/*
 * Hides the soft keyboard when a touch goes down outside the EditText that has focus.
 * dispatchTouchEvent checks each ACTION_DOWN against the focused view's bounds before normal
 * dispatch. It always passes the event on to super, so the touch still reaches its target.
 */
package com.evdanix.clockin.view

import android.content.Context
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

open class ConvertActivityParent : ClockBaseActivity() {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyBord(v, ev)) {
                // v is non-null here because isShouldHideKeyBord returns true only for a non-null
                // EditText.
                hideSoftInput(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据editText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击editText时
     * 就没必要隐藏键盘
     */
    protected fun isShouldHideKeyBord(v: View?, ev: MotionEvent): Boolean {
        // Uses window coordinates from getLocationInWindow against the event's x and y; the
        // comparisons are strict, so a touch exactly on an edge counts as outside. Focus on
        // anything other than an EditText never hides the keyboard.
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return if (ev.x > left && ev.x < right
                    && ev.y > top && ev.y < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                false
            } else {
                true
            }
        }
        return false
    }


    /**
     * 隐藏软键盘
     */
    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
