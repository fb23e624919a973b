/*
 * Builds the fixed list of player, format and codec options handed to the video player, with one
 * buffer setting chosen by the caller's level. The first argument of each VideoOptionModel is the
 * category given in the comment above the function, and a fresh list is returned on each call.
 */
package com.evdanix.duiavideomiddle.hepler

import com.evdanix.videoplaybase.model.VideoOptionModel

// option categories: 4 = player, 1 = format, 2 = codec
fun createPlayerOptions(level:Int): MutableList<VideoOptionModel> {
    val listOptions = mutableListOf<VideoOptionModel>()

    listOptions.add(VideoOptionModel(4, "fast", 0))
    listOptions.add(VideoOptionModel(4, "framedrop", 5))
    listOptions.add(VideoOptionModel(4, "enable-accurate-seek", 1))
    listOptions.add(VideoOptionModel(4, "start-on-prepared",  0))
    listOptions.add(VideoOptionModel(4, "mediacodec", 0))
    listOptions.add(VideoOptionModel(4, "opensles", 0))
    // SDL_FCC_RV32
    listOptions.add(VideoOptionModel(4, "overlay-format", 842225234))
    listOptions.add(VideoOptionModel(4, "soundtouch", 1))
    listOptions.add(VideoOptionModel(4, "reconnect", 4))
    listOptions.add(VideoOptionModel(4, "packet-buffering", 1))

    listOptions.add(VideoOptionModel(4, "max_cached_duration", 30))
    // The buffer size is picked from the level: a level of 3 or below gives 5 * 1024 * 1024 =
    // 5242880 bytes, and any higher level, such as 4, gives 10485760.
    listOptions.add(VideoOptionModel(4, "max-buffer-size", if(level<=3)5 * 1024 * 1024 else 10 * 1024 * 1024))

    // This is the only entry with a string value; all the others pass integers.
    listOptions.add(VideoOptionModel(1, "fflags", "fastseek"))
    listOptions.add(VideoOptionModel(1, "flush_packets", 1))
    listOptions.add(VideoOptionModel(1, "dns_cache_clear", 1))
    listOptions.add(VideoOptionModel(1, "probesize", 200))
    listOptions.add(VideoOptionModel(1, "analyzeduration", 1))
    listOptions.add(VideoOptionModel(1,"http-detect-range-support",0))
    listOptions.add(VideoOptionModel(2, "skip_loop_filter", 48))

    return listOptions
}
