/*
 * Callback that reports only the position of a clicked item.
 */
package com.evdanix.qbank.listener

interface PositionClickListener {
    fun onClick(position:Int)
}
