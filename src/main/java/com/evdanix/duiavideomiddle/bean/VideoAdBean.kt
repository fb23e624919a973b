package com.evdanix.duiavideomiddle.bean

/**
 * One ad of the player (opening, pause, end or recommended slot); type 0 is an image ad.
 */
class VideoAdBean(
        var id: Int = 0,
        var type: Int = 0,
        var title: String? = null,
        var description: String? = null,
        var imgUrl: String? = null,
        var videoUrl: String? = null
) : java.io.Serializable
