/*
 * Defines a unit of work to run; its name defaults to Unknown.
 */
package com.evdanix.privacyguide.initcaller

/**
 * @description 可执行的方法定义
 *
 */
interface Executable {

    val name: () -> String
        get() = {
            "Unknown"
        }

    fun execute()
}
