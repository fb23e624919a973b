package com.evdanix.duiavideomiddle.bean

/**
 * The share settings of the video page (appShare/findCommonShareList): the text, link and picture
 * of a lecture's share, handed on to ConfigManager.
 */
class NormalShareInfo {
    var txContent: String? = null
    var txLink: String? = null
    var txUrl: String? = null
}
