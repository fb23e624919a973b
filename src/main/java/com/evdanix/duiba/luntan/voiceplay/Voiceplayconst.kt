/*
 * Holds mutable global playback state: the non-WiFi permission flag and the current item's id, URL
 * and name.
 */
package com.evdanix.duiba.luntan.voiceplay

object Voiceplayconst {
    var ISHAVAENABLENOTWIFI = false //是否已允许在非WiFi网络下播放
    //当前播放的id
    var PLAYING_ID = "-1"
    var PLAYING_URL = "-1"
    var PLAYING_NAME = "电台播放"


}
