package com.evdanix.privacyguide.initcaller

import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.Method

/**
 * Without an InitMethod annotation the method runs with priority 0 and reports itself as not
 * async.
 */
class MethodExecutable(
    private val method: Method,
    private val obj: Any,
    private val configAnnotation: InitMethod? = null
) : Priority, AsyncExecutable, Executable {

    override fun execute() {
        method.invoke(obj)
    }

    override fun getName(): () -> String = { method.name }

    override fun getPriority(): () -> Int = { configAnnotation?.priority ?: 0 }

    override fun isAsync(): () -> Boolean = { configAnnotation?.isAsync ?: false }
}
