/*
 * Fetches a class's chapter list for the class and its student through AiClassApi and reports it
 * to the page through three function values. showLoading runs before the request. Each outcome
 * first hides the loading and then calls resetChapters, passing null on an exception or error.
 */
package com.evdanix.ai_class.ui.addofflinecache.presenter

import com.evdanix.ai_class.api.AiClassApi
import com.evdanix.ai_class.entity.ChapterBean
import com.evdanix.ai_class.entity.LearnParamBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

/**
 * 离线听课：取班级的章节与课程，结果（失败为 null）交给 resetChapters
 */
class VideoPdfCachePresenter(var showLoading: () -> Unit, var hideLoading: () -> Unit,
                             var resetChapters: (ArrayList<ChapterBean>?) -> Unit) {

    fun getChapterBeans(courseData: LearnParamBean) {
        showLoading()
        ServiceGenerator.getService(AiClassApi::class.java)
                .getChapterList(courseData.classId, courseData.classStudentId)
                .compose(RxSchedulers.compose<BaseModel<ArrayList<ChapterBean>>>())
                .subscribe(object : BaseObserver<ArrayList<ChapterBean>>() {
                    override fun onSuccess(chapters: ArrayList<ChapterBean>?) {
                        hideLoading()
                        // A successful response without a list also arrives as null, so the page
                        // cannot tell it apart from a failure.
                        resetChapters(chapters)
                    }

                    override fun onException(model: BaseModel<*>?) {
                        hideLoading()
                        resetChapters(null)
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        resetChapters(null)
                    }
                })
    }
}
