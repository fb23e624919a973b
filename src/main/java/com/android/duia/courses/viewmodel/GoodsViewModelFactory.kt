/*
 * Returns a GoodsViewModel with the given skuId and courseType whatever class is requested; the
 * unchecked cast fails at the call site if another type is asked for.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 以 skuId 和 courseType 创建 GoodsViewModel
 */
class GoodsViewModelFactory(private val skuId: Int, private val courseType: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return GoodsViewModel(skuId, courseType) as T
    }
}
