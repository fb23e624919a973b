package com.evdanix.duiba.base_core.kt.ext

/** The number this text holds, 0 when it holds none. */
fun String?.toLongNoException(): Long = this?.trim()?.toLongOrNull() ?: 0L

fun String?.toIntNoException(): Int = this?.trim()?.toIntOrNull() ?: 0
