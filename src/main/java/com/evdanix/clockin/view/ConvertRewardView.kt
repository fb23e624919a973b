/*
 * Declares the callbacks ConvertRewardActivity implements: toasts, QQ field state and text,
 * consignee loading states, save button and progress, save result, and each subscription's
 * Disposable.
 */
package com.evdanix.clockin.view

import io.reactivex.disposables.Disposable

/**
 * 兑换里程碑课程view
 */
interface ConvertRewardView {

    fun showToast(toastInfoStringId: Int)

    fun setBtnStateByUserQQ(editableQqEt: Boolean)

    fun setUserQq(qqNum: String?)

    fun showLoading()

    fun hideLoading()

    fun showNoNet()

    fun showLoadingException()

    fun saveBtnClickble(clickble: Boolean)

    fun onAsyncSubscribe(disposable: Disposable)

    fun endSave(success: Boolean)

    fun startSave()
}
