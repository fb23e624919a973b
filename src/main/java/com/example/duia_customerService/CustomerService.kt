/*
 * Process-wide holder for the customer-service module: init stores the sku id and the host app's
 * JumCallBack and then runs CustomerServiceChatConfig.init. The chat screen calls back through
 * jumCallBack for login, and JumCallBack also declares H5 and mini-program jumps that the host app
 * implements.
 */
package com.example.duia_customerService

import android.content.Context
import android.os.Bundle

import com.evdanix.frame.AppEnvironment

object CustomerService {
    var skuId = 0
    /**
     * Read once, when this object is first accessed.
     */
    var appId = AppEnvironment.getAppId()
    var jumCallBack: JumCallBack? = null

    /**
     * Overwrites any earlier sku id and callback, so the last call wins.
     */
    fun init(skuId: Int, callBack: JumCallBack) {
        this.skuId = skuId
        this.jumCallBack = callBack
        CustomerServiceChatConfig.init()
    }


    /**
     * 配置的数据是否存在
     *
     */
    fun isUpStat(entNumber: Int): Boolean {
        return CustomerServiceChatConfig.isHasDeployData(entNumber)

    }

    /**
     * 开启客服聊天窗口
     *
     * @param position 客服位置
     * @param scene 开启客服的场景
     */
    @JvmOverloads
    fun startCustomerServiceActivity(
        context: Context,
        entNumber: Int,
        position: String? = null,
        scene: String? = null,
        title: String? = null
    ) {
        // Null position, scene or title are forwarded unchanged and end up as null intent extras.
        CustomerServiceActivity.startMe(context, entNumber, position, scene, title)
    }

    interface JumCallBack {
        fun login(bundle: Bundle?)

        /**
         * 跳转H5链接
         */
        fun jumH5(context: Context?, url: String?)

        /**
         * 跳小程序
         */
        fun jumMiniProgram(context: Context?, path: String?, eventNumber: Int)

        /**
         * 跳小程序
         */
        fun jumStudyMiniProgram(context: Context?, path: String?, miniName: String?)
    }
}
