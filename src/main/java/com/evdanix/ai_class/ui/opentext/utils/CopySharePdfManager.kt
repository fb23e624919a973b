/*
 * Controls a bottom panel and its shadow overlay, showing and hiding them together. The
 * constructor gives the panel a white shape background and makes a tap on the shadow call dismiss.
 * show and dismiss each wait 200 ms, then switch the visibility of both views and start a 200 ms
 * vertical slide on the panel. isShow reads only the panel's current visibility.
 */
package com.evdanix.ai_class.ui.opentext.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import com.evdanix.ai_class.R
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.StringUtils2

class CopySharePdfManager(v_down_shadow: View, rl_down_layout: RelativeLayout) {

    private var parentView: RelativeLayout? = null

    private var v_down_shadow: View? = null

    init {
        this.parentView = rl_down_layout
        this.v_down_shadow = v_down_shadow
        init()
    }

    private fun init() {
        // In the Android framework, setting even a null listener marks the panel clickable, so
        // taps on it are consumed instead of falling through to the shadow behind it.
        this.parentView?.setOnClickListener(null)

        this.parentView?.background = StringUtils2.getShapeDrawable(20, 0, R.color.cl_ffffff, R.color.cl_ffffff)
        ViewClickHelper.setOnClickListener(v_down_shadow) {
            dismiss()
        }
    }

    fun dismiss() {
        // The Y delta goes from 0 to 1 of the panel's own height, so the panel slides down by its
        // full height.
        val outAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f
        )
        outAnim.duration = 200
        parentView?.let {
            // The whole action runs 200 ms after the call, so a hide finishes about 400 ms after
            // dismiss is called.
            it.postDelayed({
                v_down_shadow?.visibility = View.GONE
                parentView?.visibility = View.GONE
                parentView?.startAnimation(outAnim)
            }, 200)
        }
    }

    fun show() {
        // The Y delta goes from 1 to 0, so the panel starts one full height below its place and
        // slides up into it.
        val outAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        outAnim.duration = 200
        parentView?.let {
            it.postDelayed({
                v_down_shadow?.visibility = View.VISIBLE
                parentView?.visibility = View.VISIBLE
                parentView?.startAnimation(outAnim)
            }, 200)
        }
    }

    /**
     * Returns false when there is no panel; during the 200 ms delay of show or dismiss it still
     * reports the old state.
     */
    fun isShow(): Boolean {
        parentView?.apply {
            if (visibility == View.VISIBLE) {
                return true
            }
        }
        return false
    }


}
