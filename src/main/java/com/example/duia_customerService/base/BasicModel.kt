/*
 * Serializable generic holder of a code, message, optional data payload and timestamp, all
 * defaulted.
 */
package com.example.duia_customerService.base

import java.io.Serializable

data class BasicModel<out T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null,
    val timestamp: Long = 0
) : Serializable
