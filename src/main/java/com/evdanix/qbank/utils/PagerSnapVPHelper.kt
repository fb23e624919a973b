package com.evdanix.qbank.utils

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A PagerSnapHelper that passes each computed snap target position to onPageChange, then returns
 * it unchanged.
 */
class PagerSnapVPHelper : PagerSnapHelper() {

    var onPageChange: ((Int) -> Unit)? = null

    fun setOnPageChangeLis(lis: ((Int) -> Unit)) {
        onPageChange = lis
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY).run {
            // onPageChange is dereferenced with !!, so setOnPageChangeLis has to be called before
            // the first fling reaches this method.
            onPageChange!!.invoke(this)
            this
        }
    }

}
