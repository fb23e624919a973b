/*
 * Describes one video source: definition, play and type codes, a remote URL and a cached file
 * path.
 */
package com.evdanix.duiavideomiddle.bean

data class VideoUrlInfoBean(var videoDefinition: Int = 1,
                            var videoDefinitionName: String? = "",
                            var videoPlay: Int? = 0,
                            var videoType: Int? = 0,
                            var videoUrl: String = "",
                            var cahceVideoPath:String=""
                               ) {
    /**
     * Returns cahceVideoPath when it is non-empty, otherwise videoUrl.
     */
    val optimalVideoUrl: String
        get() = if (cahceVideoPath.isNotEmpty())  cahceVideoPath else videoUrl
}
