/*
 * Callback interface for reporting which position a user picked.
 */
package com.evdanix.guide.popwindow

interface OnItemSelectListener {
    fun onItemSelected(position: Int)
}
