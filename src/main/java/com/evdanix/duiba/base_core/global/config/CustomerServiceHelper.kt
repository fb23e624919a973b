package com.evdanix.duiba.base_core.global.config

/**
 * desc : 是否展示客服, turned off for some SKUs at start-up
 */
object CustomerServiceHelper {
    var IS_NEAD_CUSTOMER_SERVICE = true

    /**
     * 客服入口是否区分 VIP
     */
    var IS_DIFF_VIP = false
}
