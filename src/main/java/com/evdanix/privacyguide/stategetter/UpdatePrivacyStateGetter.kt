/*
 * Reports PrivacyCheckHelper.hasPrivacyUpdate(); any Throwable from that call, Errors included,
 * yields false, so callers never see an exception here.
 */
package com.evdanix.privacyguide.stategetter

import com.evdanix.tool_core.helper.PrivacyCheckHelper

/**
 * 新版 隐私 状态获取实现
 *
 */
class UpdatePrivacyStateGetter : PrivacyStateGetter {

    override fun shouldToPrivacy(): Boolean {
        return try {
            PrivacyCheckHelper.hasPrivacyUpdate()
        } catch (e: Throwable) {
            false
        }
    }
}
