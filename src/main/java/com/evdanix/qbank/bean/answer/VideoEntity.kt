package com.evdanix.qbank.bean.answer

/**
 * 解析视频的一种清晰度
 */
class VideoEntity {
    var quality: Int = 0//清晰度
    var playurl: String = ""//播放地址
}
