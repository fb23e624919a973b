/*
 * Holds five string keys as properties; each has a private setter and nothing here reassigns them,
 * so they keep these initial values at runtime.
 */
package com.evdanix.duiba.duiabang_core.utils

object BangOnlineParamsConfig {
    /**
     * 后台配置是回放还是直播
     */
    var ZHI_BO_CC_OR_ZHAN_SHI = "zhibo_cc_or_zhanshi"
        private set

    /**
     * wap页面通用参数
     */
    var WEB_TONG_YONG_DES = "wap_tong_yong_des"
        private set

    /**
     * 小能SiteId
     */
    var XIAONENGSITEID = "xiaoNengSiteId"
        private set

    /**
     * 小能SdkKey
     */
    var XIAONENGSKDKEY = "xiaoNengSdkkey"
        private set

    /**
     * 数据库id
     */
    var XIAONENGID_9069 = "xiaoneng_id_9069"
        private set

}
