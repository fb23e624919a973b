/*
 * Fetches the video list for a given video id from the getVideo endpoint.
 */
package com.evdanix.qbank.ui.answer.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.net.RetrofitUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideoModel {
    /**
     * The videoId string is passed straight to getVideo. The observer accepts a nullable BaseModle
     * and is called on the main thread.
     */
    fun loadVideoList(videoId: String, observer: Observer<BaseModle<List<VideoEntity>>?>) {
        RetrofitUtil
                .service.getVideo(
                        videoId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
