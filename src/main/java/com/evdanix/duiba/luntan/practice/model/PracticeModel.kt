/*
 * Declares the two loads behind the practice screen: one for an answer and one for the category
 * list, each reporting its result, failure and subscription through the listener passed in.
 */
package com.evdanix.duiba.luntan.practice.model

import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean

interface PracticeModel {
    /**
     * 获取答案
     */
    fun loadAnswer(onHttpResponseListenner: OnHttpResponseListenner2<AnswersBean>)

    fun loadCategoryNameList(listenner: OnHttpResponseListenner2<List<PracticeDataBean>>)
}
