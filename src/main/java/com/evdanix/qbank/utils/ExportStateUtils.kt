/*
 * Keeps the export selection on a tree of testing points. selectAll and unselectAll set the flag
 * recursively on every non-null node. isAllSelected checks the flags of the given list.
 * getSelectedPoints walks down to the leaves and joins the ids of the flagged ones.
 */
package com.evdanix.qbank.utils

import com.evdanix.qbank.bean.points.TestingPointsEntity

/**
 * 错题导出时考点树的选中状态:全选、全不选、是否全选、选中考点的 id
 */
object ExportStateUtils {

    fun selectAll(points: List<TestingPointsEntity?>?) = setAll(points, true)

    fun unselectAll(points: List<TestingPointsEntity?>?) = setAll(points, false)

    private fun setAll(points: List<TestingPointsEntity?>?, state: Boolean) {
        points?.forEach {
            it?.isExportPdfState = state
            // A null child list stops the recursion, since the safe call skips forEach.
            setAll(it?.childPoints, state)
        }
    }

    fun isAllSelected(points: List<TestingPointsEntity?>?): Boolean =
        points != null && points.all { it?.isExportPdfState == true }

    /**
     * 选中的末级考点 id,以逗号分隔;没有选中时为空串
     */
    fun getSelectedPoints(points: List<TestingPointsEntity?>?): String {
        val ids = ArrayList<Long>()
        collect(points, ids)
        return ids.joinToString(",")
    }

    private fun collect(points: List<TestingPointsEntity?>?, ids: ArrayList<Long>) {
        points?.forEach {
            if (it == null) return@forEach
            if (it.childPoints.isNullOrEmpty()) {
                // A parent's own flag is ignored, and ids come only from leaves. For example,
                // selected leaves 5 and 9 give "5,9".
                if (it.isExportPdfState) ids.add(it.id)
            } else {
                collect(it.childPoints, ids)
            }
        }
    }
}
