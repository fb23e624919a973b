/*
 * Loads a video section's ad, barrage (danmu) windows, interaction config and share info through
 * apiService, and publishes each result to an UnPeekLiveData field for the player to observe.
 * Every request subscribes on the io scheduler, so the callbacks use postValue. Barrages are
 * fetched one window of TIMEINTERVAL at a time starting at the given time. The last entry of each
 * posted list carries that window's end position. A counter shared across calls turns the third
 * failure in a row into a placeholder entry, so observers still receive a window end.
 */
package com.evdanix.duiavideomodule.viewmodel

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.duiavideomiddle.base.getAppContext
import com.evdanix.duiavideomiddle.bean.BaseAdModle
import com.evdanix.duiavideomiddle.bean.NormalShareInfo
import com.evdanix.duiavideomiddle.bean.UnPeekLiveData
import com.evdanix.duiavideomiddle.bean.VideoAdRespBean
import com.evdanix.duiavideomiddle.bean.VideoDanmuBean
import com.evdanix.duiavideomiddle.bean.VideoHudongBean
import com.evdanix.duiavideomiddle.net.apiService
import com.evdanix.duiavideomiddle.utils.ConfigManager
import com.evdanix.duiavideomiddle.utils.ResultObserver
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.StringUtils2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DuiaVideoPlayerViewModel : BaseViewModel() {

    companion object {
        /**
         * Width of each barrage request window, in the same units as the time argument; every
         * window end is computed as time + 300.
         */
        private const val TIMEINTERVAL = 300
        /**
         * Lets callers step their barrage requests by the same window width that this model uses.
         */
        fun getTimeInterval(): Int {
            return TIMEINTERVAL
        }
    }

    /**
     * Last successful ad response; a failed later request posts null but leaves this value
     * unchanged.
     */
    var adInfo: VideoAdRespBean? = null
    /**
     * Consecutive failed barrage fetches; it is reset to 0 after a success or after a placeholder
     * is posted.
     */
    var danmuPostErroTimes = 0

    val videoAdRespBeanLiveData = UnPeekLiveData<VideoAdRespBean?>()
    /**
     * Null here means the current window failed and fewer than three failures have happened in a
     * row.
     */
    val videoDanmuBeanList = UnPeekLiveData<MutableList<VideoDanmuBean>?>()
    val videoHudongBeanList = UnPeekLiveData<List<VideoHudongBean>?>()

    /**
     * 获取广告信息
     */
    @SuppressLint("CheckResult")
    @Suppress("UNCHECKED_CAST")
    fun initAdInfo(sectionId: Int) {
        apiService.getVideoAd(
            sectionId = sectionId,
            appType = AppEnvironment.getOrgId(),
            sku = FrameHelper.getSkuId(getAppContext()).toInt()
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ modle ->
                if (modle.isOk) {
                    adInfo = modle.data
                    videoAdRespBeanLiveData.postValue(adInfo)
                } else {
                    // A non-ok response and a transport error (next line) both post null, so
                    // observers treat null as "no ad".
                    videoAdRespBeanLiveData.postValue(null)
                }
            }, { videoAdRespBeanLiveData.postValue(null) })
    }

    /**
     * Returns the request without subscribing; the caller subscribes and chooses the observing
     * thread.
     */
    fun updateVideoAdData(advertId: Int, source: Int, type: Int): Observable<BaseAdModle<VideoAdRespBean>> {
        return apiService.updateVideoAdData(
            advertId = advertId,
            source = source,
            type = type
        ).subscribeOn(Schedulers.io())
    }

    @SuppressLint("CheckResult")
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    fun initDanmuData(sectionId: Int, time: Int) {
        // Requests are sent only while the failure counter is at most 2.
        if (danmuPostErroTimes <= 2) {
            // Asks for barrages from time up to time + TIMEINTERVAL.
            apiService.fetchBarrageData(sectionId, time, TIMEINTERVAL)
                .subscribeOn(Schedulers.io())
                .subscribe({ modle ->
                    if (modle.isOk) {
                        danmuPostErroTimes = 0
                        val barrageList = modle.data as MutableList<VideoDanmuBean>?
                        if (barrageList == null
                            || barrageList.isNullOrEmpty()
                        ) { //当接口返回空数据时,添加占位弹幕数据
                            // Example: time 600 gives a single placeholder at position 900, the
                            // end of the 600 to 900 window.
                            val position = time + TIMEINTERVAL
                            val data =
                                VideoDanmuBean(
                                    "", sectionId, position, 0, position,
                                )
                            videoDanmuBeanList.postValue(mutableListOf(data))
                        } else {
                            if (barrageList.isNotEmpty()) { // 将最后一条弹幕的postEndTime设为本次请求区间的结束时间
                                val lastItem = barrageList.last()
                                lastItem.postEndTime = time + TIMEINTERVAL
                            }
                            videoDanmuBeanList.postValue(barrageList)
                        }
                    } else {
                        // Trace: the first failure moves the counter from 0 to 1 and the second
                        // from 1 to 2, each posting null; the third finds 2, posts a placeholder
                        // and resets to 0.
                        if (danmuPostErroTimes == 2) {
                            val position = time + TIMEINTERVAL
                            val data =
                                VideoDanmuBean(
                                    "", sectionId, position, 0, position,
                                )
                            videoDanmuBeanList.postValue(mutableListOf(data))
                            danmuPostErroTimes = 0
                        } else {
                            danmuPostErroTimes++
                            videoDanmuBeanList.postValue(null)
                        }
                    }
                }, {
                    // Transport errors follow the same three-strike counting as non-ok responses
                    // above.
                    if (danmuPostErroTimes == 2) {
                        val position = time + TIMEINTERVAL
                        val data =
                            VideoDanmuBean(
                                "", sectionId, position, 0, position
                            )
                        videoDanmuBeanList.postValue(mutableListOf(data))
                        danmuPostErroTimes = 0
                    } else {
                        danmuPostErroTimes++
                        videoDanmuBeanList.postValue(null)
                    }
                })
        }
    }

    @SuppressLint("CheckResult")
    fun saveDanmuData(
        content: String,
        phoneNumer: String,
        sectionId: Int,
        time: Int,
        type: Int,
        userId: Int,
        userNickname: String,
        interactionId: Int?
    ) {
        // The request is fire-and-forget: both callbacks ignore the outcome. Incoming type 0 is
        // sent as 1 and any other value as 2, and the phone number is RSA-encrypted before
        // sending.
        apiService.submitBarrage(
            content = content,
            phoneNumber = StringUtils2.RSAEncrypt(phoneNumer, ""),
            sectionId = sectionId,
            time = time,
            type = if (type == 0) 1 else 2,
            userId = userId,
            userNickname = userNickname,
            interactionId = interactionId
        ).subscribeOn(Schedulers.io())
            .subscribe({
                // 发送弹幕成功
            }, {
                // 发送失败
            })
    }

    @SuppressLint("CheckResult")
    fun postGetHudongData(sectionId: Int, userId: Int) {
        // Observers receive either a non-empty list or null, and null covers an empty list, a
        // non-ok response and a transport error.
        apiService.fetchBarrageConfig(sectionId, userId)
            .subscribeOn(Schedulers.io())
            .subscribe({ modle ->
                if (modle.isOk) {
                    val barrageList = modle.data
                    if (barrageList == null
                        || barrageList.isNullOrEmpty()
                    ) { //接口返回空数据时发送null
                        videoHudongBeanList.postValue(null)
                    } else {
                        videoHudongBeanList.postValue(barrageList)
                    }
                } else {
                    videoHudongBeanList.postValue(null)
                }
            }, {
                videoHudongBeanList.postValue(null)
            })
    }

    /**
     * 获取分享信息
     */
    fun getVideoShareInfo(
        appType: Int,
        platFromType: Int,
        title: String,
        picPath: String?,
        courseId: Long,
        playingVideoId: Long
    ) {
        // With a picture path, ConfigManager is initialised at once without a NormalShareInfo.
        if (picPath != null) {
            ConfigManager.getInstance().init(
                AppContextHelper.getContext(),
                platFromType,
                title,
                picPath,
                courseId,
                playingVideoId,
                null
            )
        } else {
            // Without a picture path, share info is fetched first and ConfigManager is initialised
            // from it.
            val observer = object : ResultObserver<NormalShareInfo>() {
                override fun onResult(result: NormalShareInfo) {
                    ConfigManager.getInstance().init(
                        AppContextHelper.getContext(),
                        platFromType,
                        title,
                        picPath,
                        courseId,
                        playingVideoId,
                        result
                    )
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShort("")
                }
            }
            // The result is observed on the main thread, so onResult and onFail run there.
            apiService.fetchShareInfo(appType, 96)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }
    }
}
