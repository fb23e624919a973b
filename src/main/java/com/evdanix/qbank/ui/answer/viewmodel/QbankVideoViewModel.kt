/*
 * Fetches the list of videos for a video id through VideoModel and publishes it on videoLiveData
 * when the status is 1.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.answer.model.VideoModel

class QbankVideoViewModel:QbankBaseViewModel() {
    var videoLiveData = MutableLiveData<List<VideoEntity>>()

    var videoModel = VideoModel()

    fun getVideoUrl(videoId:String){
        videoModel.loadVideoList(videoId,object :BaseModelObserver<List<VideoEntity>>(){
            override fun onResponse(e: ResponseState<List<VideoEntity>>?) {
                // Any other status, or a null response, matches no branch, so videoLiveData keeps
                // its previous value.
                when(e?.status){

                    1 ->{
                        videoLiveData.value = e?.data
                    }
                }
            }

        })
    }
}
