/*
 * Wraps a single mutable state string for media playback.
 */
package com.evdanix.duiba.luntan.voiceplay.entity

data class MediaplayStateInfo(var state: String)
