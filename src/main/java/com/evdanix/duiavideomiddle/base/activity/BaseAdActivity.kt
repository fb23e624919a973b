package com.evdanix.duiavideomiddle.base.activity

import android.content.res.Configuration
import android.view.View
import com.evdanix.modulevideo.GSYVideoADManager
import com.evdanix.modulevideo.builder.GSYVideoOptionBuilder
import com.evdanix.modulevideo.listener.VideoAllCallBack
import com.evdanix.modulevideo.video.base.GSYBaseVideoPlayer
import com.evdanix.modulevideo.video.base.GSYVideoPlayer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Base of a player page with an ad player over the lecture player. [initVideoBuilderMode] hands
 * both players their options; the lecture player reports to this activity, the ad player to
 * [adCallBack]. When the lecture starts preparing while [isNeedAdOnStart] (it was set not to start
 * by itself), the ad plays first ([startAdPlay]) and the lecture starts when the ad has played to
 * its end.
 */
abstract class BaseAdActivity<T : GSYVideoPlayer, R : GSYVideoPlayer> : RxAppCompatActivity(), VideoAllCallBack {

    abstract fun getGSYVideoPlayer(): T

    abstract fun getGSYADVideoPlayer(): R

    abstract fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder

    abstract fun getGSYADVideoOptionBuilder(): GSYVideoOptionBuilder

    /** Whether an ad plays before the lecture that is being prepared. */
    open fun isNeedAdOnStart(): Boolean = false

    /** Whether the ad player has been started (then it is paused and resumed with the page). */
    open fun isADStarted(): Boolean {
        val state = getGSYADVideoPlayer().currentPlayer.currentState
        return state >= GSYBaseVideoPlayer.CURRENT_STATE_PREPAREING
                && state != GSYBaseVideoPlayer.CURRENT_STATE_AUTO_COMPLETE
    }

    /** Turning the device to landscape opens the lecture full screen when this is true. */
    open fun getDetailOrientationRotateAuto(): Boolean = true

    open fun hideActionBarWhenFull(): Boolean = true

    open fun hideStatusBarWhenFull(): Boolean = true

    /** Called when the lecture player goes full screen by turning the device. */
    open fun clickForFullScreen() {}

    /** The ad could not be played; errorCode is the engine's (-10000 for a source error). */
    open fun onADPlayError(url: String?, errorCode: Int) {}

    fun initVideoBuilderMode() {
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer())
        getGSYADVideoOptionBuilder().setVideoAllCallBack(adCallBack).build(getGSYADVideoPlayer())
    }

    /** Shows the ad player over the lecture and plays the ad it was built with. */
    fun startAdPlay() {
        val adPlayer = getGSYADVideoPlayer()
        adPlayer.visibility = View.VISIBLE
        adPlayer.currentPlayer.startPlayLogic()
    }

    /** The ad ended: the ad player hides and the prepared lecture starts. */
    private fun onAdFinished() {
        getGSYADVideoPlayer().visibility = View.GONE
        getGSYVideoPlayer().currentPlayer.startAfterPrepared()
    }

    private val adCallBack = object : VideoAllCallBack {
        override fun onAutoComplete(url: String?, vararg objects: Any?) = onAdFinished()
        override fun onPlayError(url: String?, vararg objects: Any?) =
            onADPlayError(url, objects.getOrNull(1) as? Int ?: -1)
        override fun onStartPrepared(url: String?, vararg objects: Any?) {}
        override fun onPrepared(url: String?, vararg objects: Any?) {}
        override fun onClickStartIcon(url: String?, vararg objects: Any?) {}
        override fun onClickStartError(url: String?, vararg objects: Any?) {}
        override fun onClickStop(url: String?, vararg objects: Any?) {}
        override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {}
        override fun onClickResume(url: String?, vararg objects: Any?) {}
        override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {}
        override fun onClickSeekbar(url: String?, vararg objects: Any?) {}
        override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {}
        override fun onComplete(url: String?, vararg objects: Any?) {}
        override fun onEnterFullscreen(url: String?, vararg objects: Any?) {}
        override fun onQuitFullscreen(url: String?, vararg objects: Any?) {}
        override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {}
        override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {}
        override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {}
        override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {}
        override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {}
        override fun onClickStartThumb(url: String?, vararg objects: Any?) {}
        override fun onClickBlank(url: String?, vararg objects: Any?) {}
        override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {}
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val player = getGSYVideoPlayer().currentPlayer
        if (getDetailOrientationRotateAuto() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                && !player.isIfCurrentIsFullscreen) {
            player.startWindowFullscreen(this, hideActionBarWhenFull(), hideStatusBarWhenFull())
            clickForFullScreen()
        }
    }

    /** Back leaves full screen first. */
    override fun onBackPressed() {
        val player = getGSYVideoPlayer().currentPlayer
        if (player.isIfCurrentIsFullscreen) {
            player.onBackFullscreen()
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        getGSYVideoPlayer().currentPlayer.onVideoPause()
        if (isADStarted()) getGSYADVideoPlayer().currentPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        getGSYVideoPlayer().currentPlayer.onVideoResume(false)
        if (isADStarted()) getGSYADVideoPlayer().currentPlayer.onVideoResume(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        getGSYVideoPlayer().currentPlayer.release()
        GSYVideoADManager.instance().releaseMediaPlayer()
    }

    /** The lecture starts preparing: an ad that is to come first plays meanwhile. */
    override fun onStartPrepared(url: String?, vararg objects: Any?) {
        if (isNeedAdOnStart()) startAdPlay()
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {}
    override fun onClickStartIcon(url: String?, vararg objects: Any?) {}
    override fun onClickStartError(url: String?, vararg objects: Any?) {}
    override fun onClickStop(url: String?, vararg objects: Any?) {}
    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {}
    override fun onClickResume(url: String?, vararg objects: Any?) {}
    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {}
    override fun onClickSeekbar(url: String?, vararg objects: Any?) {}
    override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {}
    override fun onAutoComplete(url: String?, vararg objects: Any?) {}
    override fun onComplete(url: String?, vararg objects: Any?) {}
    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {}
    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {}
    override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {}
    override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {}
    override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {}
    override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {}
    override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {}
    override fun onPlayError(url: String?, vararg objects: Any?) {}
    override fun onClickStartThumb(url: String?, vararg objects: Any?) {}
    override fun onClickBlank(url: String?, vararg objects: Any?) {}
    override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {}
}
