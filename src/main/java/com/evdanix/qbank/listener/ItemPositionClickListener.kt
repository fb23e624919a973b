/*
 * Callback reporting a clicked item's id together with its position.
 */
package com.evdanix.qbank.listener

/**
 * 自定义带position的点击
 */
interface ItemPositionClickListener {
    fun OneItemClick(id: Long, position: Int)

}
