/*
 * Wraps a single mutable state string in a data class.
 */
package com.evdanix.duiba.luntan.voiceplay.entity

data class NonetCompleteEntity(var state: String)
