package com.evdanix.duiavideomiddle.bean

/**
 * One playable address of a lecture at one definition (videoDefinition: higher is sharper).
 */
class VideoUrlBean(var videoDefinition: Int = 0, var videoUrl: String? = null)
