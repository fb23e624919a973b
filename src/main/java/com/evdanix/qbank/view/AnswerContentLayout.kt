/*
 * A RelativeLayout that waits for its own height to be measured, then splits its first two
 * children into equal halves and adds a draggable handle plus a one-pixel divider above the second
 * child. Dragging the handle reports a new boundary, and the two children are resized so that
 * their heights always add up to the measured height. Every constructor starts this deferred
 * setup, so the handle, divider and child references exist only after the first measure.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

class AnswerContentLayout : RelativeLayout {
    lateinit var iv: MoveImageView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context)
    }

    // The handle and divider can only be built once the layout's height is known
    private fun initView(context: Context) {
        SizeUtils.forceGetViewSize(this, object : SizeUtils.OnGetSizeListener {
            override fun onGetSize(view: View) {
                layoutView(view.measuredHeight)

            }

        })
    }

    private fun changeTopHeight(height: Int) {
        val layoutParams: ViewGroup.LayoutParams = viewTop.layoutParams
        layoutParams.height = height
        viewTop.layoutParams = layoutParams
    }

    private fun changeButtomHeight(height: Int) {
        Log.e("changeButtomHeight", height.toString())
        val layoutParams: ViewGroup.LayoutParams = viewBottom.layoutParams
        layoutParams.height = height
        viewBottom.layoutParams = layoutParams
    }
    lateinit var viewTop: View
    lateinit var lineView: View
    var layoutHeight = -1
    lateinit var viewBottom: View

    // Splits the first two children evenly and places a draggable handle and a divider line above the bottom one
    private fun layoutView(height: Int) {
        // The handle gets the full measured height so it can limit its drag range against it.
        iv =  MoveImageView(context,height)
        // Example: with layoutHeight 1200, a reported height of 700 makes the top child 700 and
        // the bottom child 500. The lambda runs only on later touches, so viewTop and viewBottom
        // are assigned by then.
        iv.setHeightChangeListener {
            changeTopHeight(it)
            changeButtomHeight(layoutHeight - it)
        }
        // At least two children are needed, and the second one must have an id, because both the
        // handle and the divider are positioned relative to it.
        viewTop = getChildAt(0)
        viewBottom = getChildAt(1)
        this.layoutHeight = height
        val layoutParamsTop = viewTop.layoutParams as LayoutParams
        layoutParamsTop.height = layoutHeight / 2
        viewTop.layoutParams = layoutParamsTop


        val layoutParamsBottom = viewBottom.layoutParams
        layoutParamsBottom.height = layoutHeight / 2
        viewBottom.layoutParams = layoutParamsBottom
        val measuredWidth = SizeUtils.dp2px(82.toFloat())
        val measuredHeight= SizeUtils.dp2px(27.toFloat())
        val layoutParamsCH = LayoutParams(measuredWidth, measuredHeight)
        layoutParamsCH.addRule(2, viewBottom.id)
        layoutParamsCH.addRule(CENTER_HORIZONTAL)
        iv.setBackgroundResource(R.drawable.nqbank_tuku_chouti_daynight)
        addView(iv,layoutParamsCH)
        lineView = View(context)
        val layoutParamsLine = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        layoutParamsLine.addRule(RelativeLayout.ABOVE, viewBottom.id)
        lineView.setBackgroundColor(context.resources.getColor(R.color.nqbank_daynight_group32))
        addView(lineView,layoutParamsLine)
    }


}
