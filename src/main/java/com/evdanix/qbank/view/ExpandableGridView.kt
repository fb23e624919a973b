/*
 * A GridView that ignores the parent's height limit and grows to the height of all its rows.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * 展开全部行的 GridView,用在列表条目里,不自己滚动
 */
class ExpandableGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The shift keeps the size clear of the two top bits where a MeasureSpec stores its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
