/*
 * Groups a video's ads by placement: bubble and end ads come as lists, and each other slot holds
 * one optional ad.
 */
package com.evdanix.duiavideomiddle.bean

class VideoAdRespBean(
        var bubbleAds: List<VideoAdBean>? = null,
        var endAds: List<VideoAdBean>? = null,
        var openingAd: VideoAdBean? = null,
        var openingPublicity: VideoAdBean? = null,
        var pauseAd: VideoAdBean? = null,
        var recommendedAd: VideoAdBean? = null
)
