/*
 * Returns a FlashViewModel built with skuId whatever class is requested; the unchecked cast fails
 * at the call site if another type is asked for.
 */
package com.android.duia.flash.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 以 skuId 创建 FlashViewModel
 */
class FlashViewModelFactory(private val skuId: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return FlashViewModel(skuId) as T
    }
}
