package com.evdanix.duiba.base_core.kt.ext

import android.media.MediaPlayer
import java.util.Collections
import java.util.WeakHashMap

private val playerUrls: MutableMap<MediaPlayer, String> = Collections.synchronizedMap(WeakHashMap())

/**
 * 播放器正在播放的地址（setDataSource 时记下）
 */
fun MediaPlayer.getUrl(): String? = playerUrls[this]

fun MediaPlayer.setUrl(url: String) {
    playerUrls[this] = url
}

val MediaPlayer.url: String?
    @JvmName("urlValue") get() = getUrl()
