/*
 * Keeps the signed-in user's session state and opens the login screen with CRM scene, position and
 * SKU extras. It also builds customer-service and CRM ids from the user id, SKU and WeChat id.
 */
package com.evdanix.duiba.base_core.global.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evdanix.xn.MeiQiaUtil

import duia.duiaapp.login.core.helper.LoginCoreHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity

import kotlin.properties.Delegates

object UserHelper{

    var USERID = -1          //当前用户ID
    var PASSWORD = ""

    /**
     * Reading this before it is assigned throws IllegalStateException.
     */
    var POST_PERSON_UID: Long by Delegates.notNull()//论坛userId
    var OCR_ALLOW = false
    var USER_IS_SKUVIP = false

    fun startDuiaLoginActivity(context: Context, crmScene: String = "other", crmPosition: String = "r_other", bundle: Bundle? = null) {
        startDuiaLoginActivityWithBundle(context, crmScene, crmPosition, bundle)
    }

    fun startDuiaLoginActivityWithBundle(context: Context, crmScene: String = "other", crmPosition: String = "r_other", loginExtraBundle: Bundle? = null) {
        val intent = Intent(context, LoginActivity::class.java)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // A bundle passed in by the caller is filled in place, not copied.
        val bundle = loginExtraBundle ?: Bundle()

        // Both values must differ from the defaults to be kept. With scene "a" but position
        // "r_other", both are reset to other and r_other.
        if (crmScene != "other" && crmPosition != "r_other") {
            bundle.putString("scene", crmScene)
            bundle.putString("position", crmPosition)

        } else {
            bundle.putString("scene", "other")
            bundle.putString("position", "r_other")
        }
        bundle.putInt("sku", SkuHelper.SKU_ID_CURRENT)

        intent.putExtra("scheme", bundle)
        context.startActivity(intent)

    }

    val userWeiXin: String
        get() {
            var weiXinId = LoginCoreHelper.getWxId()
            // A WeChat id that is empty or null becomes "-1".
            if (TextUtils.isEmpty(weiXinId)) {
                weiXinId = "-1"
            }
            return weiXinId
        }


    /**
     * 得到meiChatUserId
     *
     * @param context
     * @param userId
     * @param skuId
     * @return
     */
    fun getMeChatUserId(context: Context, userId: Int, skuId: Int): String {
        // For example, skuId 5 and userId 12 give "512". A userId of 0 or below instead appends
        // skuId to the MeiQia id.
        return if (userId <= 0) {
            MeiQiaUtil.getMeiQiaId(context) + skuId
        } else "" + skuId + userId
    }


    /**
     * 得到userid
     * @return
     */
    val cRMUserId: String
        get() {
            // Only 0 maps to "-1". The default value of -1 is returned as it is.
            if (USERID == 0) {
                return "-1"
            }
            return "" + USERID
        }


}
