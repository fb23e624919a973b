package com.evdanix.privacyguide.annotation

import com.evdanix.privacyguide.initcaller.Priority

/**
 * Marks a method of the Application, without parameters, that AppReflectCaller runs once privacy
 * consent is given: a higher priority runs earlier, isAsync runs it on the worker thread.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class InitMethod(val priority: Int = Priority.DEF_PRIORITY, val isAsync: Boolean = false)
