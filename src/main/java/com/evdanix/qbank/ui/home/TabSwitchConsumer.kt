/*
 * Same login gate as TabResetConsumer, but a signed-in user triggers a tab switch; the received
 * item is never read.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.frame.AccountManager
import com.evdanix.qbank.utils.QbankActionHelper

import io.reactivex.functions.Consumer

/**
 * 描述：未登录时请求登录，已登录时发送tab切换
 */
object TabSwitchConsumer :Consumer<Any>{

    override fun accept(t: Any?) {
        if (!AccountManager.isLogin()) {
            QbankActionHelper.sendLoginRequestWithScene(
                "modeltcont_index",
                "r_wrmkzc_modelregister"
            )
        }else{
            QbankActionHelper.sendTabSwitch()
        }
    }

}
