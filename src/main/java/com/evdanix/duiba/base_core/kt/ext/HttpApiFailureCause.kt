package com.evdanix.duiba.base_core.kt.ext

val Throwable.httpApiFailureCause: Int
    @JvmName("httpApiFailureCause") get() = getHttpApiFailureCause()
