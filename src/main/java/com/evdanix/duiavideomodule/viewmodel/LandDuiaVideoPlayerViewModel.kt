/*
 * Fetches the play URLs for a landscape video player and publishes them in videoUrlInfosLiveData.
 * The line and quality type default to 1 and can be overridden from OnlineConfig. After the first
 * failed request, the other line is tried once. changeLineState records that switch, so a later
 * failure posts an empty list instead of switching again.
 */
package com.evdanix.duiavideomodule.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import com.evdanix.duiavideomiddle.net.apiService
import com.evdanix.duiavideomiddle.utils.ResultObserver
import com.evdanix.onlineconfig.api.OnlineConfig
import com.evdanix.videotransfer.entity.VideoCustomController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LandDuiaVideoPlayerViewModel : BaseViewModel() {
    /**
     * setVideoData must be called before getVideoUrl, or reading courseId throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoCustomController: VideoCustomController
    var videoUrlInfosLiveData: MutableLiveData<List<VideoUrlInfoBean>> = MutableLiveData()
    var changeLineState = false

    var videoType = 1

    //默认为线路1
    var videoLine = 1

    /**
     * 初始化页面配置（画质和线路）
     */
    fun initOnlineConfigParm(context: Context) {
        val line = OnlineConfig.getInstance().getConfig(context, "videoLine")
        val type = OnlineConfig.getInstance().getConfig(context, "videoType")
        if (line != null && line.isNotEmpty()) {
            videoLine = line.toInt()
        }
        if (type != null && type.isNotEmpty()) {
            videoType = type.toInt()
        }
    }

    /**
     * 获取视频Url的方法
     */
    fun getVideoUrl(pLine: Int, pType: Int) {
        val netObserver = object : ResultObserver<List<VideoUrlInfoBean>>() {
            override fun onResult(result: List<VideoUrlInfoBean>) {
                videoUrlInfosLiveData.postValue(result)
            }

            override fun onFail(e: Throwable) {
                // The first failure switches lines; once changeLineState is true, failures post an
                // empty list.
                if (!changeLineState) {
                    changeVideoUrlLin()
                } else {
                    videoUrlInfosLiveData.postValue(ArrayList())
                }
            }
        }
        apiService.fetchVideoUrls(videoCustomController.courseId.toInt(), videoCustomController.playData.toInt(), pLine, pType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(netObserver)
    }


    fun setVideoData(videoData: VideoCustomController) {
        videoCustomController = videoData
    }

    /**
     * 切换线路重新获取视频Url
     */
    fun changeVideoUrlLin() {
        changeLineState = true
        if (videoLine == 1) {
            getVideoUrl(2, videoType)
        } else {
            getVideoUrl(1, videoType)
        }
    }
}
