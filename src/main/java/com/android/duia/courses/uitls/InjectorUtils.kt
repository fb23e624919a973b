/*
 * Builds the view-model factory for a course screen, passing the SKU id and course type through
 * unchanged.
 */
package com.android.duia.courses.uitls

import com.android.duia.courses.viewmodel.GoodsViewModelFactory

object InjectorUtils {

    /**
     * 课程
     */
    fun provideSystemClassViewModelFactory(
        skuId: Int,
        courseType: Int
    ): GoodsViewModelFactory {
        return GoodsViewModelFactory(
            skuId, courseType
        )
    }
}
