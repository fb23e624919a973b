/*
 * Stores the sign-in reminder switch in SPUtils preferences and mirrors it as a JPush tag built
 * from the current SKU and user id: turning it on adds the tag and turning it off deletes it. The
 * tag text comes from a string resource, with a separate format for the two test API environments.
 */
package com.evdanix.clockin.utils

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper

class ClockSignNoticeHelper {
    companion object {
        private var SP_SIGN_NOTICE = "SP_SIGN_NOTICE"

        /**
         * 是否开启了签到提醒
         */
        fun isSignNoticeEnabled() = SPUtils.getInstance().getBoolean(SP_SIGN_NOTICE, false)

        /**
         * 设置是否开启签到提醒
         */
        fun setSignNoticeEnabled(enabled: Boolean) {
            // The flag is saved before the tag update, so it is kept even when addSignNoticeTags
            // returns early.
            SPUtils.getInstance().put(SP_SIGN_NOTICE, enabled)
            updateSignNoticeTags(enabled)
        }

        fun updateSignNoticeTags(enabled: Boolean) {
            if (enabled) {
                addSignNoticeTags()
            } else {
                removeSignNoticeTags()
            }
        }

        /**
         * skuId and userId fill the format arguments in that order.
         */
        fun buildPushTag(skuId: Int, userId: Long): String {
            return if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST || ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                Utils.getApp().getString(R.string.clock_sign_push_tag_format_dev, skuId, userId)
            } else {
                Utils.getApp().getString(R.string.clock_sign_push_tag_format, skuId, userId)
            }
        }

        fun getCurrentPushTag() = buildPushTag(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID.toLong())

        fun addSignNoticeTags() {
            // With USERID 0 no tag is added, but removeSignNoticeTags has no such check and still
            // sends a tag built with user 0.
            if (UserHelper.USERID == 0) {
                return
            }
            val tags = mutableSetOf<String>()
            tags.add(getCurrentPushTag())
            // hashCode() here and hashCode() - 1 in removeSignNoticeTags are the JPush sequence
            // numbers, so add and delete requests carry different ids.
            JPushInterface.addTags(Utils.getApp(), this.hashCode(), tags)
        }

        fun removeSignNoticeTags() {
            val tags = mutableSetOf<String>()
            tags.add(getCurrentPushTag())
            JPushInterface.deleteTags(Utils.getApp(), this.hashCode() - 1, tags)
        }
    }
}
