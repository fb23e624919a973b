/*
 * RxJava consumer that ignores its item: a signed-out user gets a login request with a fixed scene
 * pair, and a signed-in user triggers a tab reset.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.frame.AccountManager
import com.evdanix.qbank.utils.QbankActionHelper

import io.reactivex.functions.Consumer

/**
 * 描述：未登录时请求登录，已登录时发送tab重置
 */
object TabResetConsumer :Consumer<Any>{

    override fun accept(t: Any?) {
        if (!AccountManager.isLogin()) {
            QbankActionHelper.sendLoginRequestWithScene(
                "modeltcont_index",
                "r_wrmkzc_modelregister"
            )
        }else{
            QbankActionHelper.sendTabReset()
        }
    }

}
