/*
 * Holds the current SKU state. GROUP_ID is computed on first access, so
 * ApplicationHelper.mAppContext must already be set by then.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.frame.FrameHelper

object SkuHelper{

    /**
     * 当前的skuId
     */
    var SKU_ID_CURRENT = -1
    /**
     * 当前的skuId所对应的组id
     */
    var GROUP_ID: Int = FrameHelper.getGroupId(ApplicationHelper.mAppContext).toInt()
    /**
     * 题库name
     */
    var SKU_NAME: String = ""

}
