/*
 * Overlay of four report-guide images inflated from nqbank_view_reportguid. Each constructor runs
 * init, which binds the images and adds the layout as this view's child. Callers pick an image
 * with one of the companion type codes and set its drawable through setImageResource. They then
 * call setPositionY to place that image above an anchor view and show it.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

/**
 * 报告引导
 */
class QbankReportGuidView  : FrameLayout{
    lateinit var mContext: Context

    /**
     * Type codes run from 0 to 3. Any other value makes setImageResource and setPositionY do
     * nothing, because neither when has an else branch.
     */
    companion object {
        private val QBANK_TYPE_RATE_RIGHT: Int = 0
        private var QBANK_TYPE_RATE_CENTER: Int = 1
        private var QBANK_TYPE_RIGHT: Int = 2
        private var QBANK_TYPE_CENTER: Int = 3
        fun getRateRightType(): Int{return QBANK_TYPE_RATE_RIGHT}
        fun getRateCenterType(): Int{return QBANK_TYPE_RATE_CENTER}
        fun getRightType(): Int{return QBANK_TYPE_RIGHT}
        fun getCenterType(): Int{return QBANK_TYPE_CENTER}
    }
    lateinit var view: View
    lateinit var rateRightImg: ImageView
    lateinit var rateCenterImg: ImageView
    lateinit var rightImg: ImageView
    lateinit var centerImg: ImageView
    /**
     * mContext is assigned before init because init inflates with it.
     */
    constructor(context: Context) :super(context){
        mContext = context
        init()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        mContext = context
        init()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        mContext = context
        init()
    }

    fun init(){
        // The layout is inflated without a parent and attached by addView below, so the root's XML
        // layout params are not used.
        view = LayoutInflater.from(mContext).inflate(R.layout.nqbank_view_reportguid, null)
        rateRightImg = view.findViewById(R.id.qbank_report_guid_rate_right)
        rateCenterImg = view.findViewById(R.id.qbank_report_guid_rate_center)
        rightImg = view.findViewById(R.id.qbank_report_guid_right)
        centerImg = view.findViewById(R.id.qbank_report_guid_center)
        this.addView(view)
    }

    /**
     * Only the drawable changes here; visibility is set only by setPositionY.
     */
    fun setImageResource(type: Int, resId: Int){
        when {
            type == QBANK_TYPE_RATE_RIGHT -> rateRightImg.setImageResource(resId)
            type == QBANK_TYPE_RATE_CENTER -> rateCenterImg.setImageResource(resId)
            type == QBANK_TYPE_RIGHT -> rightImg.setImageResource(resId)
            type == QBANK_TYPE_CENTER -> centerImg.setImageResource(resId)
        }
    }

    /**
     * The top margin is the anchor's on-screen Y minus 37dp, measured from the top of
     * qbank_fl_guid. The image therefore sits 37dp above the anchor only when that parent starts
     * at the top of the screen. For example, Y = 600 px at density 3 gives 600 − 111 = 489 px.
     */
    fun setPositionY(view: View, type: Int){
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        // These are ConstraintLayout params, so the constraints to qbank_fl_guid take effect only
        // inside a ConstraintLayout. A fresh object is made on each call, which replaces any
        // earlier placement.
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        when {
            type == QBANK_TYPE_RATE_RIGHT -> {
                // The right-aligned types keep 26dp from the right edge.
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                params.setMargins(0, loc[1] - SizeUtils.dp2px(37f), SizeUtils.dp2px(26f), 0)
                rateRightImg.visibility = View.VISIBLE
                rateRightImg.layoutParams = params
            }
            type == QBANK_TYPE_RATE_CENTER -> {
                // Constraining both sides with zero horizontal margins centres the image
                // horizontally.
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                params.leftToLeft = R.id.qbank_fl_guid
                params.setMargins(0, loc[1] - SizeUtils.dp2px(37f), 0, 0)
                rateCenterImg.visibility = View.VISIBLE
                rateCenterImg.layoutParams = params
            }
            type == QBANK_TYPE_RIGHT -> {
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                params.setMargins(0, loc[1] - SizeUtils.dp2px(37f), SizeUtils.dp2px(26f), 0)
                rightImg.visibility = View.VISIBLE
                rightImg.layoutParams = params
            }
            type == QBANK_TYPE_CENTER -> {
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                params.leftToLeft = R.id.qbank_fl_guid
                params.setMargins(0, loc[1] - SizeUtils.dp2px(37f), 0, 0)
                centerImg.visibility = View.VISIBLE
                centerImg.layoutParams = params
            }
        }
    }
}
