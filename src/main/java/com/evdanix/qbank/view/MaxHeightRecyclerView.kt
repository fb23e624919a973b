/*
 * Caps a RecyclerView's height with the qbank_maxHeight attribute. A positive cap replaces the
 * parent's height spec with AT_MOST that size, so the list fits its items but never grows past the
 * cap. Example: a 600 px cap with 900 px of items measures 600; with 300 px of items it measures
 * 300.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R

class MaxHeightRecyclerView : RecyclerView {
    var mMaxHeight = 0

    /**
     * This constructor reads no attributes, so the cap stays 0 and the parent's spec is used
     * unless mMaxHeight is assigned.
     */
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.qbank_MaxHeightRecyclerView)
        mMaxHeight = array.getLayoutDimension(R.styleable.qbank_MaxHeightRecyclerView_qbank_maxHeight, mMaxHeight)
        array.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(
                widthSpec,
                if (mMaxHeight > 0) {
                    MeasureSpec.makeMeasureSpec(
                            mMaxHeight,
                            MeasureSpec.AT_MOST)
                } else {
                    heightSpec
                }
        )
    }
}
