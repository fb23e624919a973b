package com.evdanix.duiba.base_core.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid gaps: halfSpace on each side of a cell (so space between two cells), space below each row.
 */
class SpacesGridLayoutManagerItemDecoration(val halfSpace: Int, val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = halfSpace
        outRect.right = halfSpace
        outRect.bottom = space
    }
}
