package com.evdanix.duiba.base_core.global.config

/**
 * desc : 是否允许分享, set at start-up
 */
class ShareHelper {
    companion object {
        var IS_NEAD_SHARE = false
    }
}
