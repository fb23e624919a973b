/*
 * Builds a FlashViewModelFactory for a given skuId, so callers do not construct it directly.
 */
package com.android.duia.flash.utils

import com.android.duia.flash.viewmodel.FlashViewModelFactory

/**
 *
 * 依赖注入工具类，提供对应的实例
 *
 *
 */
object InjectorUtils {

    fun provideFlashViewModelFactory(skuId: Int): FlashViewModelFactory {
        return FlashViewModelFactory(skuId)
    }

}
