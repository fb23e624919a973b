/*
 * Provides the comparator that the video activity passes to Collections.sort before taking the
 * first VideoEntity as its play URL.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.bean.answer.VideoEntity

import java.util.Comparator

internal object VideoQualityComparator : Comparator <VideoEntity>{

    override fun compare(p1: VideoEntity, p2: VideoEntity): Int {
        if (p1!=null){
            if (p1!=null&&p1.quality >= p2.quality){
            }else  if (p1!=null&&p1.quality < p2.quality){

            }
        }
        return  0

    }
}
