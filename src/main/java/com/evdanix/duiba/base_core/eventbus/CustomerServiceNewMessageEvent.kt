/*
 * Carries a customer-service new-message count and stores it in a preference. Constructing the
 * event writes the count, then reads it back into mNewMessageCount. The preference key uses
 * SKU_ID_CURRENT as it stood when the companion was first loaded, so the latest count outlives the
 * event.
 */
package com.evdanix.duiba.base_core.eventbus

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.tencent.mars.xlog.Log

/**
 * description - 客服新消息通知事件
 */
class CustomerServiceNewMessageEvent(
        /**
         *新消息条数
         */
        newMessageNum: Int) {
    val mNewMessageCount:Int


    companion object {
        // 服务平台新消息通知次数
        var NEW_NESSAGE_COUNT by DelegatesExt.preference(ApplicationHelper.mAppContext, "customer_service_new_message_count_${SkuHelper.SKU_ID_CURRENT}", 0)
    }

    init {
        Log.d("CustomerServiceNewMessageEvent", "客服来新消息了，newMessageNum = $newMessageNum")
        NEW_NESSAGE_COUNT = newMessageNum
        mNewMessageCount = NEW_NESSAGE_COUNT
    }

}
