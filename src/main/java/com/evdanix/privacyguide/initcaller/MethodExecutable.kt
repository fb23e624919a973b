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

    init {
        // The Application's init methods may be private, so reflection must be allowed to call them.
        method.isAccessible = true
    }

    override fun execute() {
        method.invoke(obj)
    }

    override val name: () -> String get() = { method.name }

    override val priority: () -> Int get() = { configAnnotation?.priority ?: 0 }

    override val isAsync: () -> Boolean get() = { configAnnotation?.isAsync ?: false }
}
