/*
 * Callbacks through which the second posting screen learns category and topic-sending results and
 * a count; SuccessCate has an empty default body.
 */
package com.evdanix.duiba.luntan.sendtopic.ui

import com.evdanix.duiba.duiabang_core.LoadingView
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates

/**
 * 描述　发帖的第二个界面
 */
interface SendTopicView2 : LoadingView {
    fun  FailGetCate()
    fun  FailSendTopic()
    fun  SuccessCate(cate:List<TopicCates>){

    }
    fun  SuccessSendTopic()
    fun  showCountDot(count:Int?)
}
