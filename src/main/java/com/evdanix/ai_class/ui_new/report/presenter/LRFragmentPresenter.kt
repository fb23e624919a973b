/*
 * Loads four kinds of learning record for a class and hands them to a LearnReportView. It also
 * turns taps on record items into navigation: live or replay rooms, video playback, or the
 * question-bank answer pages. When the device is connected, data comes from helper and model calls
 * that answer through MVPModelCallbacks. Homework, offline question-bank pages and offline extra
 * info are read instead with RequestHelper.decodeBody for a signed URL and parsed by Gson through
 * the TypeToken subclasses. The flags isHomeworData and isTikuData record whether that read-back
 * data was shown, so a later empty or failed network answer does not replace it. The field
 * tikuIndex carries the page number from one load-more call to the next.
 */
package com.evdanix.ai_class.ui_new.report.presenter

import com.evdanix.ai_class.entity.ClassLearnHWBean
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.ai_class.hepler.CourseRecordHelper
import com.evdanix.ai_class.hepler.LivingVodHelperProxy
import com.evdanix.ai_class.ui_new.report.model.LRFragmentModel
import com.evdanix.ai_class.ui_new.report.view.LearnReportView
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.qbank_transfer.QbankTag
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.RequestHelper
import com.evdanix.tool_core.helper.StatHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.UrlConfig
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.NetworkStatus
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.callback.UploadCallback
import com.evdanix.videotransfer.entity.UploadBean
import com.evdanix.videotransfer.entity.VideoCustomController
import com.google.gson.Gson
import java.util.HashMap

/**
 * Keeps one view and one model for its whole life. Each fetch runs on its own, and its callbacks
 * write straight to the view.
 */
class LRFragmentPresenter(view: LearnReportView) {
    var view: LearnReportView = view
    var model: LRFragmentModel = LRFragmentModel()
    /**
     * Set to true only when getHomeworkData showed homework entries read back from decodeBody.
     * While it is true, an empty or failed online answer leaves that list on screen instead of
     * switching to the empty or error view.
     */
    var isHomeworData = false
    /**
     * Plays the same role for question-bank records. It is reset and set only in the offline
     * branch of getTikuData, so the online branch reads whatever value the last offline load left.
     */
    var isTikuData = false
    /**
     * Holds the latest decoration map, keyed by Int, from model.getVideoItemDecoration. The course
     * and video loads replace it each time they get data.
     */
    var map = HashMap<Int,String>()
    /**
     * The 1-based page number of question-bank records. A refresh sets it to 1, a load-more raises
     * it before the request, and a failed online load-more lowers it again. For example, after
     * pages 1 and 2 have loaded, a failed load-more goes 2 to 3 and back to 2.
     */
    var tikuIndex = 1
    /**
     * 获取记录数据
     */
    fun getRecordData(type: Int, classBean: ClassListBean, isLoadMore:Boolean) {
        // Type codes are 0 for course records, 1 for homework, 2 for video history and 3 for
        // question-bank records. Any other value does nothing, and only type 3 uses isLoadMore.
        when (type) {
            0 -> getCourseData(type, classBean.classId)
            2 -> getVideoData(classBean, type)
            1 -> getHomeworkData(classBean, type)
            3 -> getTikuData(classBean, type,isLoadMore)
        }
    }

    /**
     * 获取课程数据
     */
    private fun getCourseData(type: Int, classId: Int) {
        // The result comes back through the callback. A non-empty list goes to the view together
        // with its decoration map. Empty data, an exception or an error shows the empty view when
        // connected and the error view when not.
        CourseRecordHelper.getInstance().getCourseRecordRefresh(object :MVPModelCallbacks<List<VideoRecordingBean>>{
            override fun onSuccess(data: List<VideoRecordingBean>) {
                if(view == null) return
                if (StringUtils2.checkList(data)) {
                    map.clear()
                    map = model.getVideoItemDecoration(data)
                    view?.updateRecord(data, type, false,false)
                    view?.updateItemDera(map)
                }else{
                    if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
                }
            }

            override fun onException(model: BaseModel<*>) {
                if(view == null) return
                if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
            }

            override fun onError(e: Throwable) {
                if(view == null) return
                if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
            }
        }, classId)
    }

    /**
     * 获取视频数据
     */
    private fun getVideoData(classBean: ClassListBean, type: Int) {
        // Nullable because the model's video record can be null; conductVideoData treats null the
        // same as an empty list.
        var list: MutableList<Any>? = mutableListOf()
        // When online, the video history is downloaded first and then read locally through the
        // model, whatever the download's outcome. Without a network the local record is read at
        // once.
        if (NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())) {
            VideoTransferHelper.getInstance().downloadVideoHistory(null, object : UploadCallback{
                override fun onCompleted(success: Boolean) {
                    // Both callbacks read the local record in the same way, so a failed download
                    // still shows any history already stored on the device.
                    list = model.getVideoRecord(classBean.skuId)
                    conductVideoData(list, classBean.skuId, type)
                }

                override fun onError(throwable: Throwable) {
                    list = model.getVideoRecord(classBean.skuId)
                    conductVideoData(list, classBean.skuId, type)
                }
            })
        } else {
            list = model.getVideoRecord(classBean.skuId)
            conductVideoData(list, classBean.skuId, type)
        }
    }

    /**
     * 获取作业数据
     */
    private fun getHomeworkData(classBean: ClassListBean, type: Int) {
        // The homework list is first read synchronously with decodeBody for a signed URL built
        // from these parameters. After that, an online request can overwrite what was shown.
        val url = UrlConfig.getKetangApiUrl() + "tiku/homework/list"
        val map = HashMap<String, String>()
        map["userId"] = AccountManager.getUserId().toString()
        map["studentId"] = AccountManager.getStudentId().toString()
        map["skuId"] = classBean.skuId.toString()
        // A blank baseScheduleUuid is sent as "-1". The online request below follows the same
        // rule.
        val scheduleSerialNum = if (StringUtils2.checkString(classBean.baseScheduleUuid)) classBean.baseScheduleUuid else "-1"
        map["scheduleSerialNum"] = scheduleSerialNum
        map["classStudentId"] = classBean.classStudentId.toString()
        map["classId"] = classBean.classId.toString()
        val urlSigned = RequestHelper.buildSignedUrl(url, map)
        // Gson returns null for a null or empty body. In that case nothing is shown here, and the
        // online request decides what appears.
        val model: BaseModel<ClassLearnHWBean>? = Gson().fromJson(RequestHelper.decodeBody(urlSigned),
                ClassLearnHWBeanTypeToken().type)
        // Reset before every load so that a flag left by an earlier load cannot hold back the
        // empty view.
        isHomeworData = false
        if (model != null && model.resInfo != null) {
            val pdfUrlList = this.model.homeworkList(model.resInfo!!)
            if(view == null) return
            if (StringUtils2.checkList(pdfUrlList)) {
                isHomeworData = true
                view?.updateRecord(pdfUrlList, type, false,false)
                // The decoration map is built from the same list that was just shown, so the two
                // stay in step.
                val map1 = this.model.getVideoItemDecoration(pdfUrlList)
                view?.updateItemDera(map1)
            }else{
                if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
            }
        }
        // When connected, the model requests the homework records. A non-empty result replaces the
        // list and its decorations. An empty or failed result changes the view only when no
        // read-back data was shown.
        if (NetworkStatus.isConnected()) {
            this.model.getHomeWorkRecord(AccountManager.getUserId(), AccountManager.getStudentId(),
                    classBean.skuId, if (StringUtils2.checkString(classBean.baseScheduleUuid)) classBean.baseScheduleUuid else "-1"
                    , classBean.classStudentId, classBean.classId, classBean.classScheduleId,object : MVPModelCallbacks<List<ClassLearnHWorkBean>> {
                override fun onSuccess(data: List<ClassLearnHWorkBean>?) {
                    if(view == null) return
                    if (data != null && data.size > 0) {
                        val datas = this@LRFragmentPresenter.model.getVideoItemDecoration(data)
                        view?.updateItemDera(datas)
                        view?.updateRecord(data, type, false,false)
                    } else {
                        if (!isHomeworData) {
                            if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
                        }
                    }
                }

                override fun onException(model: BaseModel<*>?) {
                    if(view == null) return
                    if (!isHomeworData) {
                        if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
                    }
                }

                override fun onError(e: Throwable?) {
                    if (!isHomeworData) {
                        if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
                    }
                }
            })
        } else {
            // Offline with no body at all shows the error view. A body that has no resInfo leaves
            // the view as it is. A body whose homework list turns out empty has already shown the
            // error view above.
            if (model == null) {
                view?.errorView()
            }
        }
    }

    /**
     * Loads question-bank records in pages of 10. Online, it goes through model.getTikuRecord.
     * Offline, it reads the body for a signed URL whose parameters carry the same page number.
     */
    private fun getTikuData(classBean: ClassListBean, type: Int, isLoadMore: Boolean) {
        val url = UrlConfig.getKetangApiUrl() + "tiku/recordOfDoing"
        val map = HashMap<String, String>()
        map["userId"] = AccountManager.getUserId().toString()
        map["skuId"] = classBean.skuId.toString()
        // This limit matches the 10 passed to getTikuRecord, so both paths use the same page size.
        map["limit"] = "10"
        // Load-more raises the page before using it; a refresh starts again at 1. For example,
        // with tikuIndex at 1, a load-more sends pageIndex 2, and a following refresh sends 1.
        if(isLoadMore) {
            map["pageIndex"]=(++tikuIndex).toString()
        }else{
            tikuIndex = 1
            map["pageIndex"] = tikuIndex.toString()
        }
        if (NetworkStatus.isConnected()) {
            // The online request takes tikuIndex directly rather than reading it from the map. The
            // map is used only by the offline branch.
            model.getTikuRecord(classBean.skuId, AccountManager.getUserId(), 10, tikuIndex, object : MVPModelCallbacks<List<ClassLearnTkuBean>> {
                override fun onSuccess(data: List<ClassLearnTkuBean>?) {
                 if(view == null) return
                    // A non-empty page is passed on with isLoadMore, so the view can tell an
                    // appended page from a fresh list.
                    if (data != null && data.size > 0) {
                        view?.updateRecord(data, type, false, isLoadMore)
                        val map1 = model.getVideoItemDecoration(data)
                        view?.updateItemDera(map1)
                    } else {
                        // When isTikuData is not set and the device is connected, an empty
                        // load-more page calls updateRecord with an empty list and both flags
                        // true. An empty refresh shows the empty view instead. When not connected,
                        // the error view is shown.
                        if (!isTikuData) {
                            if (NetworkStatus.isConnected()) {
                                if(isLoadMore){
                                    view?.updateRecord(data ?: emptyList<ClassLearnTkuBean>(), type,true,true)
                                }else{
                                    view?.emptyView()
                                    }
                                } else view?.errorView() }
                    }
                }

                override fun onException(model: BaseModel<*>?) {
                    // A failed load-more lowers the page again, so the next attempt asks for the
                    // same page.
                    if (isLoadMore) tikuIndex--
                 if(view == null) return
                    if (!isTikuData) {
                        if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
                    }
                }

                override fun onError(e: Throwable?) {
                    // Same rollback as in onException, and it is done before the view check so the
                    // page count stays right even if nothing is shown.
                    if (isLoadMore) tikuIndex--
                    if(view == null) return
                    if (!isTikuData) {
                        if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
                    }
                }
            })
        } else {
            // The offline branch reads the page through decodeBody for the signed URL. Its
            // pageIndex parameter was set above, so each page is looked up separately.
            val urlSigned = RequestHelper.buildSignedUrl(url, map)
            val model:BaseModel<List<ClassLearnTkuBean>>? = Gson().fromJson(RequestHelper.decodeBody(urlSigned),
                    ClassLearnTkuListTypeToken().type)
            // Reset here so that only a non-empty offline page marks the data as shown.
            isTikuData = false
            if (model != null && model.resInfo != null) {
                val resInfo = model.resInfo
                if(view == null) return
                if (StringUtils2.checkList(resInfo)) {
                    isTikuData = true
                    view?.updateRecord(resInfo, type, false,isLoadMore)
                    val map1 = this.model.getVideoItemDecoration(resInfo)
                    view?.updateItemDera(map1)
                }else{
                    // An empty offline page on load-more calls updateRecord with the empty list,
                    // the third flag true and the fourth false. An empty refresh shows the empty
                    // view.
                    if (isLoadMore){
                      view?.updateRecord(resInfo,type,true,false)
                    } else {
                        view?.emptyView()
                    }
                }
            }
        }
    }

    /**
     * 获取堂息信息（跳转直播间会用到）
     */
    fun getCourseExtraInfo(recordingBean: VideoRecordingBean, classStudentId: Int, classTypeId: Int) {
        // Requires a non-null classScheduleCourseId, because the !! throws otherwise. Every
        // outcome ends in jumpToLivingRoRecordNew, but the failure paths pass nulls, so they show
        // only their toast.
        if (NetworkStatus.isConnected()) {
            // 有网时请求接口
            AiClassFrameHelper.getCourseExtraInfo(recordingBean.classScheduleCourseId!!.toInt(),
                    classStudentId, classTypeId, object : MVPModelCallbacks<CourseExtraInfoBean> {
                override fun onSuccess(bean: CourseExtraInfoBean) {
                    jumpToLivingRoRecordNew(bean, recordingBean)
                }

                override fun onException(baseModel: BaseModel<*>) {
                    // For state -2, the toast shows the server's stateInfo if there is any and a
                    // fixed message if not. Any other state shows the generic failure message.
                    if (baseModel.state == -2) {
                        if (StringUtils2.checkString(baseModel.stateInfo)) {
                            ToastHelper.showFormatted(baseModel.stateInfo)
                        } else {
                            ToastHelper.showFormatted("\u8be5\u5185\u5bb9\u6240\u5728\u73ed\u7ea7\u5df2\u8fc7\u670d\u52a1\u671f")
                        }
                    } else {
                        ToastHelper.showFormatted("\u83b7\u53d6\u6570\u636e\u5931\u8d25")
                    }
                    jumpToLivingRoRecordNew(null, null)
                }

                override fun onError(e: Throwable) {
                    ToastHelper.showFormatted("\u83b7\u53d6\u6570\u636e\u5931\u8d25")
                    jumpToLivingRoRecordNew(null, null)
                }
            })
        } else {
            // 无网时读取本地缓存
            val url = UrlConfig.getKetangApiUrl() + "classes/course/extraInfo"
            val map = HashMap<String, String>()
            // The offline lookup uses recordingBean.id, not classScheduleCourseId. A null id turns
            // into the text "null" through the safe call and toString.
            map["courseId"] = recordingBean.id?.toInt().toString() + ""
            map["classStudentId"] = classStudentId.toString() + ""
            map["classTypeId"] = classTypeId.toString() + ""
            val urlSigned = RequestHelper.buildSignedUrl(url, map)
            val model = Gson().fromJson<BaseModel<CourseExtraInfoBean>>(RequestHelper.decodeBody(urlSigned),
                    CourseExtraInfoTypeToken().type)
            // With no body or no resInfo, a retry toast is shown and no room is opened.
            if (model != null && model.resInfo != null) {
                jumpToLivingRoRecordNew(model.resInfo, recordingBean)
            } else {
                ToastHelper.show("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5")
            }
        }
    }

    /**
     * 根据不同的类型，跳转直播间
     */
    fun jumpToLivingRoRecordNew(bean: CourseExtraInfoBean?, recordingBean: VideoRecordingBean?) {
        // Needs both arguments. A null in either one, as the failure paths of getCourseExtraInfo
        // pass, makes this call do nothing.
        if (bean == null || recordingBean == null) return
        // bean.type chooses the target. Type 95 fills the class audio list and opens the page from
        // jumpAudioPage. Types 96 and 99 play the record through playVideoByRecord. Every other
        // type depends on whether the lesson has already ended.
        when (bean.type) {
            95 -> {
                AiClassHelper.setClassAudioList(bean, recordingBean)
                AiClassFrameHelper.getInstance().jumpAudioPage(AppContextHelper.getContext())
            }
            99,
            96 -> AiClassHelper.playVideoByRecord(recordingBean, bean)
            else -> {
                // The end time is classDate and endTime joined with a space and parsed as
                // yyyy-MM-dd HH:mm. An end time before the current time means the lesson is over
                // and goes down the replay path.
                val parsetime = DateUtils2.parseToMillis(bean.classDate + " " + bean.endTime, "yyyy-MM-dd HH:mm")
                val currentMillis = TimeHelper.getCurrentMillis()
                if (parsetime < currentMillis) {
                    // An ended lesson whose video bean has status 0 only shows a toast. Otherwise
                    // it opens the course record, including when no video bean is found.
                    if (AiClassHelper.getVideoBean(bean.extra) != null
                            && AiClassHelper.getVideoBean(bean.extra).status == 0) {
                        ToastHelper.show("\u672c\u8282\u8bfe\u4e0d\u652f\u6301\u56de\u653e")
                    } else {
                        // A class that is not found falls back to a new ClassListBean, so
                        // classTypeId, classChat and skuId can still be read without a null check.
                        var classInfo = AiClassFrameHelper.findClassById(recordingBean.classId)
                        if (null == classInfo) {
                            classInfo = ClassListBean()
                        }
                        AiClassFrameHelper.playCourseRecord(recordingBean.type == 2,
                                recordingBean.classId, recordingBean.classId, recordingBean.classScheduleCourseId!!.toInt(),
                                recordingBean.title, recordingBean.chapterName, recordingBean.courseName,
                                null,null, classInfo.classTypeId.toString(), classInfo.classChat == 1, bean.type,
                                false, null, bean, classInfo.skuId, null)
                    }
                } else {
                    // For a lesson that has not ended, INTERVIEW_CLASS with type 2 only shows a
                    // toast. Other INTERVIEW_CLASS lessons go to toMNChapterLiving, which needs a
                    // non-null classId. Every other class type goes to playCourseLiving.
                    if ("INTERVIEW_CLASS" == bean.classType) {
                        if (bean.type == 2) {
                            ToastHelper.show("\u8bf7\u5230\u5b98\u7f51\u4e0a\u8bfe")
                            return
                        }
                        LivingVodHelperProxy.toMNChapterLiving(recordingBean.classId!!, recordingBean.classScheduleCourseId!!.toInt(), bean)
                    } else {
                        var classInfo = AiClassFrameHelper.findClassById(recordingBean.classId)
                        if (null == classInfo) {

                            classInfo = ClassListBean()
                        }
                        val classTypeId = classInfo.classTypeId.toString()
                        AiClassFrameHelper.playCourseLiving(recordingBean.type == 2,
                                recordingBean.classId, recordingBean.classId, recordingBean.classScheduleCourseId!!.toInt(),
                                recordingBean.title, recordingBean.chapterName, recordingBean.courseName,
                                null, null, classTypeId, classInfo.classChat == 1,
                                classInfo.redpackNotice, bean.type, bean, classInfo.skuId)
                    }
                }
            }
        }
    }
    /**
     * 跳转视频播放页
     */
    fun jumpToPlayVideo(history: UploadBean, skuId: Int) {
        // The controller is built from the history's course and lecture ids, turned into Long,
        // plus the fixed values 0 and 1. The stat event is logged after playback has been started.
        val customController = VideoCustomController(history.courseId.toLong(), history.lectureId.toLong(),
                0, 1)
        VideoTransferHelper.getInstance().gotoVideoPlay(customController)
        StatHelper.onEvent("\u89c6\u9891\u5386\u53f2", null)
    }
    /**
     * 跳转题库答题页（做题记录）
     */
    fun jumpToQbank(bean: ClassLearnTkuBean, classId: Int) {
        // Opens the answer page for a practice record. It passes the record's paper type, do
        // status and doUserPaperId (given twice), its mockId and reportTime, and the menu id
        // looked up from the record's own skuId.
        val courseType = AiClassHelper.findCourseType(classId)
        AiClassFrameHelper.getInstance().toAnswerPage(bean.paperType, bean.doStatus,
                bean.doUserPaperId, bean.doUserPaperId, bean.mockId, 1, classId, null,
                AiClassFrameHelper.getInstance().getMenuIdBySkuId(bean.skuId).toString() + "", bean.reportTime, "", courseType)
    }

    /**
     * 跳转题库答题页（作业）
     */
    fun jumpToQbank(bean: ClassLearnHWorkBean, classId: Int, skuId: Int) {
        // Homework variant. It uses the fixed JTZY paper source and passes userPaperId twice and
        // -1 for both the mock id and the report time. The menu id comes from the skuId argument,
        // not from the bean.
        val courseType = AiClassHelper.findCourseType(classId)
        AiClassFrameHelper.getInstance().toAnswerPage(QbankTag.QBankPaperSource.QBANK_SOURCE_JTZY,
                bean.status, bean.userPaperId, bean.userPaperId, -1, 1, classId, null,
                AiClassFrameHelper.getInstance().getMenuIdBySkuId(skuId).toString() + "", -1, "", courseType)
    }


    /**
     * Resets the sku info and the question-bank subject data for the class's sku, using the
     * subject id from FrameHelper. It then opens the AI answer page with the exam point ids and
     * the parameter map built from extraInfo, classBean and the current lecture id.
     */
    fun jumpToAIQBank( bean:ClassLearnHWorkBean,extraInfo: CourseExtraInfoBean,classBean: ClassListBean){
        val courseType = AiClassHelper.findCourseType(classBean.classId)
        val extraParams = AiClassHelper.getQBankParamsMap(extraInfo!!, classBean, "${bean.currentLectureId}")
        val tkSubjectId = FrameHelper.getTkSubjectId(AppContextHelper.getContext(), classBean.skuId)
        AiClassFrameHelper.getInstance().resetTkSkuInfo(classBean.skuId)
        val tkSubjectData = FrameHelper.getTkSubjectData(AppContextHelper.getContext(), classBean.skuId, tkSubjectId)
        AiClassFrameHelper.getInstance().resetTkSubjectData(classBean.skuId, tkSubjectData, tkSubjectId.toInt())
        AiClassFrameHelper.getInstance().toAnswerPage(QbankTag.QBankPaperSource.QBANK_SOURCE_AI, bean.status, AiClassHelper.getExamPointIds(extraInfo!!.examPoints),
                bean.userPaperId, -1L, -1, classBean.classId, extraParams as HashMap<String, Any>, null, -1L, "", courseType)
    }
    /**
     * 获取题库所需额外信息
     */
    fun getQBankExtraInfo(workBean: ClassLearnHWorkBean, classStudentId: Int, classTypeId: Int, classBean: ClassListBean){
        // Connected, it fetches extra info for currentLectureId, and only a success opens the AI
        // paper; exceptions and errors only show a toast. Offline, it reads the body for a URL
        // keyed by courseId instead.
        if (NetworkStatus.isConnected()){
            AiClassFrameHelper.getCourseExtraInfo(workBean.currentLectureId.toInt(),classStudentId,classTypeId,object:MVPModelCallbacks<CourseExtraInfoBean>{
                override fun onSuccess(bean: CourseExtraInfoBean) {
                    jumpToAIQBank(workBean,bean,classBean)
                }

                override fun onException(baseModel: BaseModel<*>) {
                    if (baseModel.state == -2) {
                        if (StringUtils2.checkString(baseModel.stateInfo)) {
                            ToastHelper.showFormatted(baseModel.stateInfo)
                        } else {
                            ToastHelper.showFormatted("\u8be5\u5185\u5bb9\u6240\u5728\u73ed\u7ea7\u5df2\u8fc7\u670d\u52a1\u671f")
                        }
                    } else {
                        ToastHelper.showFormatted("\u83b7\u53d6\u6570\u636e\u5931\u8d25")
                    }
                }

                override fun onError(e: Throwable) {
                    ToastHelper.showFormatted("\u83b7\u53d6\u6570\u636e\u5931\u8d25")
                }
            })
        }else{
            val url = UrlConfig.getKetangApiUrl() + "classes/course/extraInfo"
            val map = HashMap<String, String>()
            map["courseId"] = "${workBean.courseId}"
            map["classStudentId"] = classStudentId.toString() + ""
            map["classTypeId"] = classTypeId.toString() + ""
            val urlSigned = RequestHelper.buildSignedUrl(url, map)
            val model: BaseModel<CourseExtraInfoBean>? = Gson().fromJson(RequestHelper.decodeBody(urlSigned),
                    QBankExtraInfoTypeToken().type)
            // Without a body or resInfo, a retry toast is shown and the answer page is not opened.
            if (model != null && model.resInfo != null) {
                jumpToAIQBank(workBean,model.resInfo,classBean)
            } else {
                ToastHelper.show("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5")
            }
        }
    }

    /**
     * 视频数据的处理
     */
    private fun conductVideoData(list:List<Any>?, skuId:Int,type:Int){
        // Shared by every branch of getVideoData. A null or empty list shows the empty view when
        // connected and the error view when not, which matches how the course records are handled.
        if (list != null && list.size > 0) {
            map.clear()
            map = model.getVideoItemDecoration(list)
            view?.updateRecord(list, type, false,false)
            view?.updateItemDera(map)
        } else {
            if (NetworkStatus.isConnected()) view?.emptyView() else view?.errorView()
        }
    }

}
