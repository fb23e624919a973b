/*
 * Shows a text value that can change with a slide animation, using a flipper that holds two
 * TextView children built once in initView. setText either rewrites the visible child, or writes
 * into the hidden child and flips to it so the in and out animations loaded from resources play
 * between the old and new text. Size and colour are kept in fields and pushed to every TextView
 * child. createChildren reads these fields, so the colour must be set before initView runs.
 */
package com.evdanix.clockin.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.evdanix.clockin.R
import com.evdanix.clockin.utils.ClockFontHelper

/**
 *  ViewFlipper 添加 TextView 实现数字滑动效果
 */
class ClockAnimTextView : ViewFlipper {

    var mContext: Context? = null
    var mAttrs: AttributeSet? = null
    var mTextSize: Float = 35f
    var mTextColor: Int = Color.BLACK
    /**
     * Holds the two TextViews added in initView, in child order.
     */
    var mChildren: MutableList<TextView> = ArrayList()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        mAttrs = attrs
        mTextSize = 35f
        mTextColor = Color.BLACK
        mChildren = ArrayList()

        // Replaces the default colour before initView, so both new children are created with this
        // colour.
        mTextColor = mContext!!.resources.getColor(R.color.clock_color37)

        initView()
    }


    /**
     * 设置字体大小
     *
     * @param textSize
     */
    fun setTextSize(textSize: Float) {
        mTextSize = textSize
        // Applies the size to every TextView child; the TextView setter reads the value in sp.
        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is TextView) {
                view.textSize = mTextSize
            }
        }
    }

    /**
     * 设置文案
     *
     * @param text
     * @param anim true 表示会有滑动动画
     */
    fun setText(text: CharSequence, anim: Boolean) {
        if (anim) {
            // With two children, showNext moves to the other one, so the text goes into the hidden
            // child first. For example, while child 0 shows "8", setText("9", true) puts "9" in
            // child 1 and flips to it.
            val displayedChild = indexOfChild(this.currentView)
            val view: View? = if (displayedChild == 0) {
                getChildAt(1)
            } else {
                getChildAt(0)
            }
            (view as TextView).text = text
            this.showNext()
        } else {
            // Without animation the visible child is rewritten in place and no flip happens.
            val view = currentView
            (view as TextView).text = text
        }
    }

    /**
     * 设置字体颜色
     */
    fun setTextColor(colorInt: Int) {
        mTextColor = colorInt
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i)
            if (view is TextView) {
                view.setTextColor(mTextColor)
            }
        }
    }

    //初始化View
    private fun initView() {
        // Clearing first keeps the list matched to the two children created here.
        mChildren.clear()
        //定义动画
        inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.clock_num_in_anim)
        outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.clock_num_out_anim)
        // Two children are enough to alternate: one is visible and the other is ready for the next
        // value.
        for (i in 0..1) {
            val textView = createChildren()
            this.addView(textView)
            mChildren.add(textView)
        }
    }

    /**
     * 创建 TextView  Children
     */
    private fun createChildren(): TextView {
        // Each child is sized to its text and centred horizontally in the flipper.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        val textView = TextView(mContext)
        textView.textSize = mTextSize
        textView.setTextColor(mTextColor)
        textView.includeFontPadding = false//在字体大小比较大的时候这句可以消除顶部的padding 和系统的原理有关
        textView.typeface = ClockFontHelper.INSTANCE.getDINCond_Bold()
        textView.layoutParams = layoutParams
        return textView
    }

}
