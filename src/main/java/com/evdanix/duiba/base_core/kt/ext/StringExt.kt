package com.evdanix.duiba.base_core.kt.ext

/** The number this text holds, 0 when it holds none. */
fun String?.toLongNoException(): Long = this?.trim()?.toLongOrNull() ?: 0L

fun String?.toIntNoException(): Int = this?.trim()?.toIntOrNull() ?: 0

/**
 * 全是数字（不为空）
 */
fun String?.isNumber(): Boolean = !this.isNullOrEmpty() && this.all { it.isDigit() }

/**
 * 转成 Int；不是数字时给 default
 */
fun String?.toIntNoException(default: Int): Int = this?.trim()?.toIntOrNull() ?: default
