/*
 * Defines the callbacks a video player screen uses for navigation, playback, retry, downloads,
 * ads, sharing, login and storage permission. An implementer must supply every member, though
 * AbstractVideoInterFace already gives nextPlay an empty body.
 */
package com.evdanix.duiavideomiddle.IVideo

import com.evdanix.duiavideomiddle.bean.VideoAdBean

interface VideoControlInterface {
    fun onBackClick()

    /**
     * 返回全屏
     *
     */
    fun backFromFullScreen()

    /**
     * hide Show toolBar
     *
     */
    fun showControllerBar(isShow: Boolean)


    /**
     * 下一小节
     */
    fun nextPlay()

    /**
     * 重新播放
     */
    fun rePlay()


    /**
     * 重试播放
     */
    fun retry()

    /**
     * 连接老师
     *
     */
    fun connectTeacher()

    fun showDownLoad()
    fun pauseTrigger()
    fun resumeTrigger()

    fun showDir()

    fun showFeedBack()
    /**
     * The flag says whether playback should continue in the background.
     */
    fun playBackGround(playBack: Boolean)
    fun showWifiDialog()
    fun adJump(videoAdBean: VideoAdBean)  //广告跳转

    /**
     * 是否显示过广告
     */
    fun hasShowVideoAd(advertId: Int)

    fun enddingTrigger()
    fun practiceTrigger()
    fun toLogin()
    /**
     * picPath defaults to null, so a caller can share with only a type and a title.
     */
    fun shareTrigger(
        type: Int,
        title: String,
        picPath: String? = null
    )

    /**
     * 检查存储卡权限
     */
    fun checkSavePermissions()

    /**
     * 展示全屏 download
     */
    fun showFullScreenDownload()
    
}
