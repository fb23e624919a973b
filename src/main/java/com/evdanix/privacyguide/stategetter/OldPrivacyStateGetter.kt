/*
 * Needs the privacy flow exactly when PrivacyCheckHelper.isPrivacyAgreed() returns false.
 */
package com.evdanix.privacyguide.stategetter

import com.evdanix.tool_core.helper.PrivacyCheckHelper

/**
 * 旧版 隐私 状态获取实现
 *
 */
class OldPrivacyStateGetter : PrivacyStateGetter {

    override fun shouldToPrivacy(): Boolean {
        return !PrivacyCheckHelper.isPrivacyAgreed()
    }
}
