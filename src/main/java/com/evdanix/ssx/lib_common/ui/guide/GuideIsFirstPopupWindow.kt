/*
 * Shows a bottom popup with two text choices and reports the answer to two analytics services.
 * Construction inflates the layout, wires both click handlers and sizes the window. show() dims
 * the host window's alpha from 1.0 to 0.6 and opens the popup. Any dismissal, including the one
 * each answer triggers, animates the alpha back to 1.0. A click first dismisses the popup, then
 * logs an event and sends a startup record whose extended fields are all "-1" except the
 * first-time flag.
 */
package com.evdanix.ssx.lib_common.ui.guide

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.ssx.lib_common.R
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ssx.bean.XnTongjiStartBean
import com.evdanix.ssx.lib_common.utils.AppUtils
import com.evdanix.ssx.lib_common.utils.DensityUtils
import com.evdanix.xntongji.XnTongjiCall
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers

class GuideIsFirstPopupWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr) {

    /**
     * Set once in initView from the constructor context. Every later use force-unwraps it.
     */
    private var mContext: Activity? = null
    private lateinit var mView: View
    /**
     * Screen width in pixels, filled in by setPopWindow and used only to size the popup.
     */
    private var widthPixels: Int = 0

    /**
     * initView must run first, because setPopWindow reads both mContext and mView.
     */
    init {
        initView(context)
        setPopWindow()
    }

    private fun initView(context: Context) {
        // Throws ClassCastException when the popup is built with a context that is not an
        // Activity.
        mContext = context as Activity
        mView = LayoutInflater.from(context).inflate(R.layout.ssx_popup_guide_is_first, null)
        val yes = mView.findViewById<TextView>(R.id.tv_yes)
        val no = mView.findViewById<TextView>(R.id.tv_no)
        yes.setOnClickListener {
            feedBack2Guide("是")
        }
        no.setOnClickListener {
            feedBack2Guide("否")
        }
    }

    private fun feedBack2Guide(answer: String) {
        dismiss()
        // The event name depends only on whether the answer is "是". Any other string is logged as
        // the negative button.
        MobclickAgent.onEvent(mContext, if (answer == "是") "YES_button" else "NO_buttion")
        // "是" maps to flag 1 and "否" maps to 2. The flag is sent as a string in
        // is_first_examination.
        val isFirst = if (answer == "是") 1 else 2
        val extendParam = XnTongjiStartBean().apply {
            gender = "-1"
            age_group = "-1"
            occupation = "-1"
            provinces = "-1"
            city = "-1"
            zone = "-1"
            town = "-1"
            is_first_examination = "$isFirst"
        }
        // Derived from the current time in milliseconds, so two answers in the same millisecond
        // would share it.
        val uuid = "" + System.currentTimeMillis()
        XnTongjiCall.startup(
            mContext,
            AppUtils.getAppType(mContext),
            uuid,
            "${SsxLoginHelper.getUserId()}",
            extendParam
        )
    }

    private fun setPopWindow() {
        // On API 21 and later, getRealMetrics reports the full display size without subtracting
        // system decorations. Older versions fall back to the resource metrics.
        widthPixels = if (Build.VERSION.SDK_INT >= 21) {
            val defaultDisplay =
                DisplayMetrics().also { mContext!!.windowManager.defaultDisplay.getRealMetrics(it) }
            defaultDisplay.widthPixels
        } else {
            mContext!!.resources.displayMetrics.widthPixels
        }
        setContentView(mView)
        animationStyle = R.style.GuidePopAnimStyle
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(0x0FFF))
        // The popup is 30dp narrower than the screen. For example, a 1080px screen at density 3
        // gives 1080 - 90 = 990px.
        width = widthPixels - DensityUtils.dp2px(30.0f)
        height = DensityUtils.dp2px(233.0f)
        // Reverses the dimming from show(), animating the alpha from 0.6 back to 1.0 over the same
        // 650ms.
        setOnDismissListener {
            val params = mContext!!.window.attributes
            val valueAnimator = ValueAnimator.ofFloat(0.6f, 1.0f).setDuration(650L)
            valueAnimator.addUpdateListener { valueAnimator ->
                params.alpha = valueAnimator.animatedValue as Float
                mContext!!.window.attributes = params
            }
            valueAnimator.start()
        }
    }

    fun show(v: View) {
        // Posts the work to the main thread, so callers on any thread can use show(). The popup
        // appears on a later pass of the main loop.
        AndroidSchedulers.mainThread().scheduleDirect {
            val params = mContext!!.window.attributes
            val valueAnimator = ValueAnimator.ofFloat(1.0f, 0.6f).setDuration(650L)
            valueAnimator.addUpdateListener { valueAnimator ->
                params.alpha = valueAnimator.animatedValue as Float
                mContext!!.window.attributes = params
            }
            valueAnimator.start()
            // Anchored at the bottom centre and lifted 15dp above the bottom edge.
            showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, ConvertUtils.dp2px(15.0f))
        }
    }

}
