/*
 * Builds the pinned and unpinned filter entries from string resources, typed TYPE_FIXED and
 * TYPE_NO_FIX.
 */
package com.evdanix.duiba.luntan.label.module

import android.content.Context
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch

class FixedLabelProvider {
    fun buildFixedLabels(context: Context): MutableList<LabelLunTanHomeSearch> {
        val fixed = LabelLunTanHomeSearch()
        fixed.showLabel = context.getString(R.string.lt_list_already_fix)
        fixed.type = LabelLunTanHomeSearch.TYPE_FIXED

        val noFix = LabelLunTanHomeSearch()
        noFix.showLabel = context.getString(R.string.lt_list_un_fix)
        noFix.type = LabelLunTanHomeSearch.TYPE_NO_FIX
        // A new list is returned on each call, pinned entry first. Only showLabel and type are
        // set, so the ids, value and icon keep their defaults.
        return mutableListOf(fixed, noFix)
    }
}
