/*
 * Landscape full-screen activity that plays one lecture described by the VideoCustomController
 * passed in the "videoData" extra. The video's playType selects the route. Type 1 asks the view
 * model for URLs and waits for its LiveData list. Type 2 plays playData as a URL, and type 3 plays
 * playData as a local file. Every route sets the player's sourceType, sets the GSYVideoManager
 * option list for that definition, builds from getGSYVideoOptionBuilder and calls startPlayLogic.
 * The activity is also the player's callback, so errors come back to onPlayError. The forever
 * observer and the VideoPlayTjTimerTask started in onCreate are torn down in onDestroy.
 */
package com.evdanix.duiavideomodule

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.duiavideomiddle.IVideo.VideoControlInterface
import com.evdanix.duiavideomiddle.bean.VideoAdBean
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import com.evdanix.duiavideomiddle.hepler.createPlayerOptions
import com.evdanix.duiavideomiddle.model.VideoPlayTjTimerTask
import com.evdanix.duiavideomiddle.player.LandDuiaVideoPlayer
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoWifiRemindDialog
import com.evdanix.duiavideomodule.service.VideoPlayerService
import com.evdanix.duiavideomodule.viewmodel.LandDuiaVideoPlayerViewModel
import com.evdanix.modulevideo.GSYVideoManager
import com.evdanix.modulevideo.builder.GSYVideoOptionBuilder
import com.evdanix.modulevideo.listener.VideoAllCallBack
import com.evdanix.modulevideo.utils.Debuger
import com.evdanix.modulevideo.video.StandardGSYVideoPlayer
import com.evdanix.tool_core.utils.NetworkUtils
import com.evdanix.videotransfer.entity.VideoCustomController
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.activity_land_duiaplayer.*
import java.io.File

/**
 * 横屏视频播放
 */
class LandDuiaVideoPlayerActivity : RxAppCompatActivity(), VideoAllCallBack {
    /**
     * Filled from the intent in onCreate; every play path reads its playType, playData,
     * watchProgress and lectureName.
     */
    lateinit var videoData:VideoCustomController
    private val landDuiaVideoPlayerViewModel by viewModels<LandDuiaVideoPlayerViewModel> ()


    /**
     * The latest non-empty URL list in the order the view model emitted it; playVideoByType picks
     * from it.
     */
    var videoTypes:List<VideoUrlInfoBean>?=null
    private val LOG_TAG="LandDuiaVideoPlayerActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen awake for the whole time the activity is shown.
        window.setFlags (
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_land_duiaplayer)
        videoData= intent.getParcelableExtra ("videoData")
        // Turns a null lectureName into an empty string, so each setVideoTitle call gets a
        // non-null title.
        if (videoData.lectureName != null){
            if (videoData.lectureName.isEmpty()){
                videoData.lectureName=""
            }
        }else{
            videoData.lectureName=""
        }
        // Immersive full screen with the navigation bar hidden; showControllerBar reapplies this
        // when the controls appear.
        ImmersionBar.with(this).transparentStatusBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(false).fullScreen(true).init()
        // Control callbacks and the view model's config and video data are set before parsePlay,
        // which for type 1 asks the view model for URLs.
        initVideoPlayerOp()
        landDuiaVideoPlayerViewModel.initOnlineConfigParm(this)
        landDuiaVideoPlayerViewModel.setVideoData(videoData)
        createObserver()
        parsePlay()
    }

    /**
     * 通过观察者回调
     * */
    private fun createObserver() {
        // observeForever is not tied to the lifecycle, so onDestroy must call removeObserver or
        // the activity stays referenced.
        landDuiaVideoPlayerViewModel.videoUrlInfosLiveData.observeForever(videoUrlInfosLiveDataObserver)
    }


    /**
     * A non-empty list is sorted by ascending videoDefinition for the player's list, so
     * definitions [3,1,2] become [1,2,3]. videoTypes keeps the unsorted list, and playback starts
     * from saved progress. An empty list goes to playError.
     */
    private val videoUrlInfosLiveDataObserver = Observer<List<VideoUrlInfoBean>> {
        Debuger.printfLog("videoUrlInfosLiveData observe")
        if (it.isNotEmpty()){

            val sortedWith = it.sortedWith(Comparator { p0, p1 ->
                compareValues(p0.videoDefinition, p1.videoDefinition)
            })
            land_player.videoUrlInfos=sortedWith
            videoTypes=it
            playVideoByType(false)
        }else{
            playError()
        }

    }



    /**
     * Clears the definition list and starts play logic on an empty URL and title, so nothing from
     * an earlier source stays loaded.
     */
    private fun playError() {
        val videoPlayer = land_player.currentPlayer as LandDuiaVideoPlayer
        videoPlayer.videoUrlInfos=arrayListOf();
        getGSYVideoOptionBuilder().setUrl("")?.setVideoTitle("")
            ?.build(videoPlayer as StandardGSYVideoPlayer)
        videoPlayer.startPlayLogic()
    }

    /**
     * Uses the definition saved under "EXTRA_INT_SOURCE" (default 3) if the list has it, else the
     * first entry. With 2 saved and definitions [1,3], definition 1 plays. The !! needs videoTypes
     * set, which the observer does first.
     */
    private fun playVideoByType(isReplay: Boolean) {
        val sourceType = SPUtils.getInstance().getInt("EXTRA_INT_SOURCE", 3)

        val videoType=(videoTypes?.firstOrNull { it.videoDefinition==sourceType } ?: videoTypes?.get(0))!!
        val videoPlayer=land_player.currentPlayer as LandDuiaVideoPlayer
        videoPlayer.sourceType=videoType.videoDefinition
        GSYVideoManager.instance().optionModelList=createPlayerOptions(videoPlayer.sourceType)

        // isReplay false seeks to watchProgress seconds times 1000, so 90 becomes 90000 ms. True
        // starts at 0.
        getGSYVideoOptionBuilder().setUrl(videoType.optimalVideoUrl)?.setVideoTitle(videoData.lectureName)
            ?.setSeekOnStart(if (isReplay) 0 else 1000*videoData.watchProgress.toLong())
            ?.build(videoPlayer as StandardGSYVideoPlayer)
        videoPlayer.startPlayLogic()
    }


    /**
     * 视频播放的解析
     * */
    private fun parsePlay() {
        // playType 1 fetches URLs through the view model, 2 plays playData directly and 3 plays a
        // downloaded file. Any other value only shows a toast.
        if (videoData.playType==1){  //网络视频播放在线视频就调用该方法播放
            // Reset before this first request; the line and type arguments are the view model's
            // current values.
            landDuiaVideoPlayerViewModel.changeLineState=false
            landDuiaVideoPlayerViewModel.getVideoUrl(landDuiaVideoPlayerViewModel.videoLine,landDuiaVideoPlayerViewModel.videoType)

        }else if (videoData.playType==2){  //根据播放地址直接播放
            play4Url()

        }else if (videoData.playType==3){   //只播放缓存视频的播放，离线下载缓存之后的播放
            play4Cache()
        }else{
            ToastUtils.showLong("播放类型异常，无法播放")
        }

        // Runs after the dispatch whatever the branch, including the toast case. The timer is
        // cancelled in onDestroy.
        VideoPlayTjTimerTask.setVideoPlayerData(false,findViewById<LandDuiaVideoPlayer>(R.id.land_player),videoData.customJson,0)
        VideoPlayTjTimerTask.startClassVideoTimeTask()
        VideoPlayTjTimerTask.landVideoCRM()
    }

    /**
     * 缓存播放
     * */
    private fun play4Cache() {
        // Builds a single-entry list for the downloaded file. playData is turned into a file URI,
        // and the remote videoUrl is stored too, defaulting to empty. Which one optimalVideoUrl
        // returns is up to VideoUrlInfoBean.
        val videoUrlInfoBean = VideoUrlInfoBean()
        videoUrlInfoBean.cahceVideoPath=Uri.fromFile(File(videoData.playData)).toString()
        videoUrlInfoBean.videoUrl=videoData.videoUrl?:""
        videoUrlInfoBean.videoType=1
        // Cached videos are always shown as definition 2.
        videoUrlInfoBean.videoDefinition=2
        videoUrlInfoBean.videoDefinitionName="高清"
        val videoPlayer=land_player.currentPlayer as LandDuiaVideoPlayer
        videoPlayer.sourceType=videoUrlInfoBean.videoDefinition
        videoPlayer.videoUrlInfos=mutableListOf(videoUrlInfoBean)

        GSYVideoManager.instance().optionModelList=createPlayerOptions(videoPlayer.sourceType)

        getGSYVideoOptionBuilder().setUrl(videoUrlInfoBean.optimalVideoUrl)?.setVideoTitle(videoData.lectureName)
            ?.setSeekOnStart(1000*videoData.watchProgress.toLong())
            ?.build(videoPlayer as StandardGSYVideoPlayer)
        videoPlayer.startPlayLogic()
    }

    /**
     * 根据播放地址直接播放
     * */
    private fun play4Url() {
        val videoUrlInfoBean = VideoUrlInfoBean()
        // playData must be non-null for type 2, or the !! throws. The URL is labelled definition
        // 3.
        videoUrlInfoBean.videoUrl=videoData.playData!!
        videoUrlInfoBean.videoType=1
        videoUrlInfoBean.videoDefinition=3
        videoUrlInfoBean.videoDefinitionName="超清"
        val videoPlayer=land_player.currentPlayer as LandDuiaVideoPlayer
        videoPlayer.sourceType=videoUrlInfoBean.videoDefinition
        videoPlayer.videoUrlInfos=mutableListOf(videoUrlInfoBean)

        GSYVideoManager.instance().optionModelList=createPlayerOptions(videoPlayer.sourceType)

        getGSYVideoOptionBuilder().setUrl(videoUrlInfoBean.optimalVideoUrl)?.setVideoTitle(videoData.lectureName)
            ?.setSeekOnStart(1000*videoData.watchProgress.toLong())
            ?.build(videoPlayer as StandardGSYVideoPlayer)
        videoPlayer.startPlayLogic()
    }

    override fun onBackPressed() {
        val videoPlayer=land_player.currentPlayer as LandDuiaVideoPlayer
       // While the player is locked, back shows the lock hint instead of closing the activity.
       if (videoPlayer.isLock()){
           videoPlayer.onBack2ShowLock()
           return
       }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // When the player reports playBack, pausing is skipped so playback goes on. The stats
        // update and progress broadcast are also skipped then.
        if (!(land_player.currentPlayer as LandDuiaVideoPlayer).playBack){
            land_player.currentPlayer.onVideoPause()
            VideoPlayTjTimerTask.landVideoCRM()
            VideoPlayTjTimerTask.updateTimeCount()
            classVideoPlayData()
        }

    }

    /**
     * 本地广播回传视频播放进度
     * */
    private fun classVideoPlayData(){
            // Reports progress through LocalBroadcastManager, so only receivers registered in this
            // process get it.
            val intent = Intent()
            intent.component = ComponentName(packageName, "$packageName.receiver.VideoProgressReceiver")
            intent.action = "$packageName.intent.record"
            // Finished means under 50000 ms left. With duration 600000 and position 560000, 40000
            // remain, so isFinish is 1.
            intent.putExtra("isFinish", if (land_player.duration-land_player.currentPlayer.currentPositionWhenPlaying < 50000) 1 else 0)
            // Whole seconds by integer division, so 95500 ms is sent as 95.
            intent.putExtra("watchProgress", land_player.currentPlayer.currentPositionWhenPlaying / 1000)
            intent.putExtra("customJson", videoData.customJson)
            LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intent)
    }

    override fun onResume() {
        super.onResume()
        land_player.currentPlayer.onVideoResume(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player first, then stops the stats timer and drops the forever observer.
        land_player.currentPlayer.release()
        VideoPlayTjTimerTask.cancleTimeTask()
        landDuiaVideoPlayerViewModel.videoUrlInfosLiveData.removeObserver(videoUrlInfosLiveDataObserver)

    }
    override fun onClickStartIcon(url: String?, vararg objects: Any?) {}

    override fun onClickStartError(url: String?, vararg objects: Any?) {}

    override fun onClickStartThumb(url: String?, vararg objects: Any?) {}

    override fun onClickBlank(url: String?, vararg objects: Any?) {}

    override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {}

    /**
     * The normal and full-screen stop clicks both call force2Stop(true); the resume clicks below
     * call force2Stop(false).
     */
    override fun onClickStop(url: String?, vararg objects: Any?) {
        val player=land_player.currentPlayer as LandDuiaVideoPlayer
        player.force2Stop(true)
    }

    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
        val player=land_player.currentPlayer as LandDuiaVideoPlayer
        player.force2Stop(true)
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
        val player=land_player.currentPlayer as LandDuiaVideoPlayer
        player.force2Stop(false)
    }

    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
        val player=land_player.currentPlayer as LandDuiaVideoPlayer
        player.force2Stop(false)
    }

    override fun onClickSeekbar(url: String?, vararg objects: Any?) {}

    override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {}

    override fun onAutoComplete(url: String?, vararg objects: Any?) {}

    override fun onStartPrepared(url: String?, vararg objects: Any?) {}

    override fun onPlayError(url: String?, vararg objects: Any?) {
       // The second vararg is read as the error code, with -1 when it is not an Int.
       val errorType= objects[1] as? Int ?: -1;
        // Only an online video with code -10000 and a working network tries another line through
        // the view model. Every other error sets state 7 on the player.
        if((-10000)==errorType && videoData.playType==1 && NetworkUtils.isNetworkAvailable()){
            landDuiaVideoPlayerViewModel.changeVideoUrlLin()
        }else{
            land_player.setStateAndUi(7)
        }
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {

    }

    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {}

    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {}

    override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {}

    override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {}

    override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {}

    override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {}

    override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {}

    override fun onComplete(url: String?, vararg objects: Any?) {}
    /**
     * Base options for every build. The " " title is overwritten by callers, and passing this
     * routes player events to the callbacks above. Playback does not cache, and the controls hide
     * after 5000 ms.
     */
    private fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        return GSYVideoOptionBuilder().setVideoTitle(" ")
            .setVideoAllCallBack(this)
            .setRotateWithSystem(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setSeekRatio(1f)
            .setCacheWithPlay(false)//边缓存边播放
            .setCachePath(null)//缓存目录
            .setDismissControlTime(5000)//自动关闭控制显示
    }

    /**
     * 视频操作
     * */
    private fun initVideoPlayerOp() {
        // Hooks the player's control events to the activity; hooks with empty bodies ignore their
        // event.
        land_player.setPlayOperation(object : VideoControlInterface{
            override fun adJump(videoAdBean: VideoAdBean) {}

            override fun hasShowVideoAd(advertId: Int) {}

            override fun nextPlay() {}

            override fun practiceTrigger() {}

            override fun checkSavePermissions() {}

            override fun showFeedBack() {}

            override fun toLogin() {}

            override fun enddingTrigger() {
                // The ending event sends the same stats call as parsePlay and onPause.
                VideoPlayTjTimerTask.landVideoCRM()
            }

            override fun rePlay() {
                // Restarts on the player's existing setup after recyclePre, without rebuilding
                // options or fetching URLs again.
                val player = land_player.currentPlayer as LandDuiaVideoPlayer
                player.recyclePre()
                player.startPlayLogic()
            }

            override fun retry() {
                // Repeats the parsePlay dispatch. It does not reset changeLineState, toast on an
                // unknown type or restart the stats timer.
                if (videoData.playType==1){
                    landDuiaVideoPlayerViewModel.getVideoUrl(landDuiaVideoPlayerViewModel.videoLine,landDuiaVideoPlayerViewModel.videoType)
                }else if (videoData.playType==2) {
                    play4Url()
                } else if (videoData.playType==3){
                    play4Cache()
                }
            }

            override fun playBackGround(playBack:Boolean) {
                // Starts or stops background playback in VideoPlayerService as the player
                // requests.
                if (playBack){
                    VideoPlayerService.startBackgroundPlay()
                }else{
                    VideoPlayerService.stopBackgroundPlay()
                }
            }

            override fun shareTrigger(type:Int,title:String,picPath:String?) {}

            override fun backFromFullScreen() {}

            override fun pauseTrigger() {}

            override fun resumeTrigger() {}

            override fun showWifiDialog() {
                // The dialog's callback pauses the player.
                VideoWifiRemindDialog.create().showDialog(supportFragmentManager) {
                    land_player.onVideoPause()
                }
            }

            override fun connectTeacher() {}
            override fun showDir() {}
            override fun onBackClick() {
                // Goes through onBackPressed, so the lock check there still applies.
                onBackPressed()
            }

            override fun showDownLoad() {}
            override fun showFullScreenDownload() {}
            override fun showControllerBar(isShow: Boolean) {
                // Shown controls keep a transparent status bar with only the navigation bar
                // hidden; hidden controls hide both bars.
                if (isShow){
                    ImmersionBar.with(this@LandDuiaVideoPlayerActivity).transparentStatusBar()
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(false).fullScreen(true).init()
                }else{
                    ImmersionBar.with(this@LandDuiaVideoPlayerActivity)
                        .hideBar(BarHide.FLAG_HIDE_BAR).fitsSystemWindows(false).fullScreen(true).init()
                }
            }

        })

    }
}
