/*
 * Passes UI commands to ClingManager for a DLNA renderer and reports the results back. Each public
 * method gives a ClingManager call an anonymous callback, and that callback posts the outcome to
 * one of the LiveData fields. postValue hands the value to the main thread, so observers see it
 * later rather than inside the callback. Position data follows a split path: duration goes to
 * getDurationResponse, while elapsed time goes out as a VideoPlayProgressBean on the default
 * EventBus. Volume values assigned to volumeFlow are collected by the coroutine started in init,
 * which lives as long as viewModelScope and ends in setVolume.
 */
package com.evdanix.duiavideomiddle.base.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evdanix.duiavideomiddle.bean.SingleLiveEvent
import com.evdanix.duiavideomiddle.bean.VideoPlayProgressBean
import com.evdanix.duiavideomiddle.cling.ClingManager
import com.evdanix.duiavideomiddle.cling.callback.ClingCallback
import com.evdanix.duiavideomiddle.cling.callback.ClingReceiveCallback
import com.evdanix.duiavideomiddle.cling.callback.ClingResponse
import com.evdanix.duiavideomiddle.cling.entity.ClingPositionResponse
import com.evdanix.tool_core.utils.LogUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.fourthline.cling.model.ModelUtil

class DlnaControlViewModel : VideoViewModel() {

    /**
     * Set only by playNew: true when its callback reports success, false on failure.
     */
    var videoInfo = MutableLiveData<Boolean>()
    var getVolumeResponse = MutableLiveData<Int>()
    /**
     * A SingleLiveEvent, unlike the plain LiveData fields. Only getPosition posts to it, and it
     * only ever posts -1, on both success and failure.
     */
    var getProgressResponse = SingleLiveEvent<Int>()
    var getDurationResponse = MutableLiveData<Int>()
    var stopResponse = MutableLiveData<Boolean>()
    var seekProgressResponse = MutableLiveData<Boolean>()
    var pauseResponse = MutableLiveData<Boolean>()
    var playResponse = MutableLiveData<Boolean>()
    var setVolumeResponse = MutableLiveData<Boolean>()

    fun playNew() {
        ClingManager.getInstance().play(object : ClingCallback {
            override fun success(response: ClingResponse<*>?) {
                videoInfo.postValue(true)
            }

            override fun failure(response: ClingResponse<*>?) {
                videoInfo.postValue(false)
            }
        })
    }

    /**
     * Starts at -1, which the filter in init drops, so setVolume is not called until a value of 0
     * or more is assigned. As a StateFlow it does not emit a value equal to the current one, so
     * assigning the same volume twice sends it only once.
     */
    val volumeFlow = MutableStateFlow(-1)
    fun getVolume() {
        ClingManager.getInstance().sendCommand( object : ClingReceiveCallback {
            override fun success(response: ClingResponse<*>?) {

            }

            override fun receive(response: ClingResponse<*>?) {
                // A null response or a responseObject that is not an Int throws here instead of
                // reaching failure.
                val volume = response!!.responseObject as Int
                getVolumeResponse.postValue(volume)
                LogUtils.log("tag_dlna_volume","getVolume success" )
            }

            override fun failure(response: ClingResponse<*>?) {
                // On failure -1 is posted; the request is not issued again.
                getVolumeResponse.postValue(-1)
                LogUtils.log("tag_dlna_volume","getVolume failure" )
            }
        })
    }

    /**
     * Gives ClingManager.cancelCommand a receive callback. Only receive carries data; success and
     * failure both post -1 to getProgressResponse.
     */
    fun getPosition() {
        ClingManager.getInstance().cancelCommand(object : ClingReceiveCallback {
            override fun success(response: ClingResponse<*>?) {
                getProgressResponse.postValue(-1)
            }

            override fun receive(response: ClingResponse<*>?) {
                // The cast needs a ClingPositionResponse, and info!! below throws if its
                // responseObject is null.
                val info = (response as ClingPositionResponse).responseObject
                getDurationResponse.postValue(info!!.trackDurationSeconds.toInt())
                // An elapsed time of exactly 00:00:00 sends no event. Otherwise fromTimeString
                // turns the time text into seconds, so 00:01:30 posts 90.
                if (info.relTime != "00:00:00")
                    org.greenrobot.eventbus.EventBus.getDefault().post(VideoPlayProgressBean(ModelUtil.fromTimeString(info.relTime).toInt()))
            }
            override fun failure(response: ClingResponse<*>?) {
                getProgressResponse.postValue(-1)
            }
        })
    }

    fun stop() {
        ClingManager.getInstance().stopMedia(object : ClingCallback {
            override fun success(response: ClingResponse<*>?) {
                stopResponse.postValue(true)
            }

            override fun failure(response: ClingResponse<*>?) {
                stopResponse.postValue(false)
            }
        })
    }

    fun seekProgress(progress: Int) {
        // progress is multiplied by 1000 in Int arithmetic before being widened, so 90 becomes
        // 90000L.
        ClingManager.getInstance().seek((progress * 1000).toLong(), object : ClingCallback {
            override fun success(response: ClingResponse<*>?) {
                seekProgressResponse.postValue(true)
                LogUtils.log("tag_dlna_progress","seekProgress success" )
            }

            override fun failure(response: ClingResponse<*>?) {
                seekProgressResponse.postValue(false)
                LogUtils.log("tag_dlna_progress","seekProgress failure" )
            }
        })
    }

    fun pause() {
        ClingManager.getInstance().registerCallback(object : ClingCallback {
            override fun success(response: ClingResponse<*>?) {
                pauseResponse.postValue(true)
            }

            override fun failure(response: ClingResponse<*>?) {
                pauseResponse.postValue(false)
            }
        })

    }

    fun play() {
        //开始播放
        ClingManager.getInstance().resume(object : ClingCallback {
            override fun success(response: ClingResponse<*>?) {
                playResponse.postValue(true)
            }

            override fun failure(response: ClingResponse<*>?) {
                playResponse.postValue(false)
            }
        })
    }

    /**
     * Applies the volume at once when called directly. The init collector also calls it after its
     * delay, and both paths report into setVolumeResponse and the same log tag.
     */
    fun setVolume(volume: Int) {
        ClingManager.getInstance().setVolume(volume, object : ClingCallback {
            override fun success(response: ClingResponse<*>?) {
                LogUtils.log("tag_dlna_volume","setVolume success" )
                setVolumeResponse.postValue(true)
            }

            override fun failure(response: ClingResponse<*>?) {
                LogUtils.log("tag_dlna_volume","setVolume failure" )
                setVolumeResponse.postValue(false)
            }
        })
    }

    /**
     * These four overrides are also empty in VideoViewModel, so they keep the same no-op
     * behaviour.
     */
    override fun toLogin() {
    }

    override fun retry() {
    }

    override fun backFromFullScreen() {
    }

    override fun showDownLoad() {
    }

    override fun showFullScreenDownload() {
    }

    init {
        // Debounce volume changes: only the latest non-negative value is sent after a one-second pause
        viewModelScope.launch {
            // collectLatest cancels the pending delay when a newer value arrives. For example, if
            // 10 and then 20 arrive half a second apart, both "in" lines are logged, but setVolume
            // runs only once, with 20, one second after 20 arrived.
            volumeFlow.filter { it>=0}.collectLatest {
                LogUtils.log("tag_dlna_volume","volumeFlow in dlnaVolume : $it" )
                delay(1000L)
                LogUtils.log("tag_dlna_volume","volumeFlow set dlnaVolume : $it" )
                setVolume(it)
            }
        }
    }
}
