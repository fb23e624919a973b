/*
 * Lets an executable report an ordering weight; without an override it reports zero.
 */
package com.evdanix.privacyguide.initcaller

/**
 * @description 用于指定调用顺序<p>
 *
 */
interface Priority {

    val priority: () -> Int
        get() = {
            DEF_PRIORITY
        }

    companion object {

        /**
         * 默认的，权重中立
         */
        const val DEF_PRIORITY = 0
    }
}
