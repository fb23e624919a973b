package com.evdanix.duiavideomiddle.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evdanix.duiavideomiddle.IVideo.VideoControlInterface
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.bean.VideoAdBean
import com.evdanix.duiavideomiddle.ext.visibleOrGone
import com.evdanix.modulevideo.GSYVideoADManager
import com.evdanix.modulevideo.GSYVideoBaseManager
import com.evdanix.modulevideo.video.StandardGSYVideoPlayer

/**
 * The ad player over DuiaVideoPlayer (BaseAdActivity's second player): plays the lecture's opening
 * ad or opening publicity on its own engine (GSYVideoADManager). An ad (not the publicity) offers
 * its details, which the host opens through VideoControlInterface.adJump.
 */
class DuiVideoAdPlayer : StandardGSYVideoPlayer {

    private var playerOperation: VideoControlInterface? = null
    private var videoAdBean: VideoAdBean? = null
    private var isOpeningPublicityAd = false
    private var platformUrlIndex = 0
    private lateinit var tvAdDetail: View

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, isFull: Boolean) : super(context, isFull)

    override fun init(context: Context) {
        super.init(context)
        tvAdDetail = findViewById(R.id.tv_ad_detail)
        tvAdDetail.setOnClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.layout_duia_ad_player

    override fun getProgressDialogLayoutId(): Int = R.layout.duia_video_progress_dialog

    override fun getVolumeLayoutId(): Int = R.layout.layout_duia_player_volume

    override fun getBrightnessLayoutId(): Int = R.layout.layout_duia_player_brightness

    override fun getBrightnessTextId(): Int = R.id.brightness_progressbar

    override fun getGSYVideoManager(): GSYVideoBaseManager = GSYVideoADManager.instance()

    override fun onClick(v: View) {
        if (v.id == R.id.tv_ad_detail) videoAdBean?.let { playerOperation?.adJump(it) } else super.onClick(v)
    }

    fun setPlayOperation(playerOperation: VideoControlInterface) {
        this.playerOperation = playerOperation
    }

    fun setVideoAdBean(videoAdBean: VideoAdBean?) {
        this.videoAdBean = videoAdBean
        platformUrlIndex = 0
        tvAdDetail.visibleOrGone(!isOpeningPublicityAd && videoAdBean != null)
    }

    fun setOpeningPublicityAd(isOpeningPublicityAd: Boolean) {
        this.isOpeningPublicityAd = isOpeningPublicityAd
        if (isOpeningPublicityAd) videoAdBean = null
        tvAdDetail.visibleOrGone(!isOpeningPublicityAd && videoAdBean != null)
    }

    /** The ad's next address to try after a source error, or null when none is left. */
    fun getNextPlatformVideoUrl(): String? {
        val urls = listOfNotNull(videoAdBean?.videoUrl)
        platformUrlIndex++
        return urls.getOrNull(platformUrlIndex)
    }

    fun muteMedia(mute: Boolean) {
        gsyVideoManager.setNeedMute(mute)
    }

    /**
     * Ends a started ad as if it had played to its end, so the host goes on with the lecture.
     */
    fun finishAdPlayer() {
        if (mCurrentState <= CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) return
        gsyVideoManager.releaseMediaPlayer()
        onAutoCompletion()
    }
}
