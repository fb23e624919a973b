/*
 * Lets a RecyclerView measure itself to the full size of all its items rather than only what fits.
 * onMeasure asks measureScrapChild for every adapter position, and that method measures the view
 * including margins and writes the result into a shared two-slot array. The sizes are summed along
 * the orientation, the cross size comes from the first item, and an EXACTLY spec overrides either
 * total.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FullyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Reused buffer: [0] holds the width plus horizontal margins and [1] the height plus vertical
     * margins; each measurement overwrites it, so it is read right after every call.
     */
    private val mMeasuredDimension: IntArray = IntArray(2)

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {

        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)
        var width = 0
        var height = 0
        val count = itemCount
        // Example, vertical: items 40, 50 and 60 high with a first item 300 wide give a height of
        // 150 and a width of 300. Later items never change the cross size.
        for (i in 0 until count) {

            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension)

            if (orientation == HORIZONTAL) {
                width += mMeasuredDimension[0]
                if (i == 0) {
                    height = mMeasuredDimension[1]
                }
            } else {
                height += mMeasuredDimension[1]
                if (i == 0) {
                    width = mMeasuredDimension[0]
                }
            }
        }
        //make sure onMeasure set target width and height
        when (widthMode) {
            // An EXACTLY parent size wins. AT_MOST and UNSPECIFIED keep the summed total, even
            // when it is larger than the AT_MOST limit.
            View.MeasureSpec.EXACTLY -> width = widthSize
            else -> {
            }
        }
        when (heightMode) {
            View.MeasureSpec.EXACTLY -> height = heightSize
            else -> {
            }
        }
        setMeasuredDimension(width, height)
    }

    /**
     * The manager's padding is subtracted through getChildMeasureSpec. Any exception is printed
     * and swallowed, leaving the array with the previous item's values (zeros before the first),
     * which onMeasure still adds.
     */
    private fun measureScrapChild(recycler: RecyclerView.Recycler, position: Int, widthSpec: Int, heightSpec: Int, measuredDimension: IntArray) {
        try {
            val view = recycler.getViewForPosition(position)
            if (view != null) {
                val p = view.getLayoutParams() as RecyclerView.LayoutParams

                val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, paddingLeft + paddingRight, p.width)
                val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, paddingTop + paddingBottom, p.height)
                view.measure(childWidthSpec, childHeightSpec)

                measuredDimension[0] = view.measuredWidth + p.leftMargin + p.rightMargin
                measuredDimension[1] = view.measuredHeight + p.bottomMargin + p.topMargin
                // Returns the view to the recycler's pool so the real layout pass can reuse it.
                recycler.recycleView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
