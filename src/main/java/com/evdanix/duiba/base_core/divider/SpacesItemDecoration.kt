package com.evdanix.duiba.base_core.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of space after each item of a list; the first item also gets firstSpace before it.
 */
class SpacesItemDecoration(val space: Int, val firstSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = space
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = firstSpace
        }
    }
}
