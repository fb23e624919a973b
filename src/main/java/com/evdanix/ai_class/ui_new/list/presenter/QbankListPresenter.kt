/*
 * Drives the list screen. It reads the learning parameters and mold from the launching Intent,
 * loads chapters with their courses into dataList, and turns user actions into view callbacks.
 * Selection state lives in the isCheck flags of the objects in dataList; selectAll and
 * refreshState update them, and export gathers the checked courses into comma-separated lists. The
 * view is cast to LifecycleProvider for requests and to AppCompatActivity for export, so it must
 * be both. initParameters must run first, because the other methods read learnParamBean with !!
 * and mMold.
 */
package com.evdanix.ai_class.ui_new.list.presenter

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.ai_class.entity.ClassChapterBeam
import com.evdanix.ai_class.entity.LearnParamBean
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.ai_class.ui_new.list.contract.QbankListContract
import com.evdanix.ai_class.ui_new.list.model.QbankListModel
import com.evdanix.frame.AccountManager
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.utils.NetworkUtils
import com.trello.rxlifecycle2.LifecycleProvider

class QbankListPresenter(val view: QbankListContract.View2) {

    private var mQbankListModel: QbankListModel = QbankListModel()


    /**
     * Reading this before initParameters stores it throws.
     */
    lateinit var mMold: String

    var learnParamBean: LearnParamBean? = null

    var dataList: List<ClassChapterBeam>? = null

    fun initParameters(intent: Intent) {

        val learnParamBean = intent.getSerializableExtra("learnParam")
        // A missing extra asks the view to finish, but the method still goes on and reads mold.
        if (learnParamBean == null) view.thisFinish() else this.learnParamBean = learnParamBean as LearnParamBean

        val mold = intent.getStringExtra("mold")
        if (mold == null) view.thisFinish() else this.mMold = mold
    }

    fun getWrokCollect(isFilter: Boolean) {

        val params = HashMap<String, Any>()
        params["classId"] = learnParamBean!!.classId
        // auditClassId is sent only when it is non-zero.
        if (learnParamBean!!.auditClassId != 0) params["auditClassId"] = learnParamBean!!.auditClassId
        params["userId"] = AccountManager.getUserId()
        params["mold"] = mMold
        // The flag is sent as 1 or 0 and echoed to every view callback, so the view knows which
        // kind of load answered.
        params["isFilter"] = if (isFilter) 1 else 0

        // Cleared before the request, so selection and export act on nothing while loading or
        // after an empty or failed load; only a non-empty result is stored.
        dataList = null
        mQbankListModel.loadWorkCollect((view as LifecycleProvider<*>).bindToLifecycle(), params, object : BaseObserver<List<ClassChapterBeam>>() {
            override fun onSuccess(list: List<ClassChapterBeam>) {
                when {
                    list.isEmpty() -> {
                        view.getDataEmpty(isFilter)
                    }
                    else -> {
                        dataList = list
                        view.getSuccess(list, isFilter)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Transport errors and error responses both end in getDataError after the base
                // handling.
                view.getDataError(isFilter)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
                view.getDataError(isFilter)
            }

        })
    }

    /**
     * 清除错题 或者跳转到题库
     */
    fun getCourseExtraInfo(course: ClassChapterBeam.CourseListBean, type: Int) {
        // Type 1 opens the question bank on success, and any other type clears wrong answers; on
        // failure, type 2 shows the delete-failure toast and other types the network toast. With
        // no network, no request is made.
        if (NetworkUtils.isNetworkAvailable()) {
            // classTypeId is passed as the serviceCode argument.
            mQbankListModel.loadCourseExtraInfo((view as LifecycleProvider<*>).bindToLifecycle(), course.courseId, learnParamBean!!.classStudentId, learnParamBean!!.classTypeId, object : BaseObserver<CourseExtraInfoBean>() {
                override fun onSuccess(bean: CourseExtraInfoBean?) {
                    val paramsMap = AiClassHelper.getQBankParamsMap(bean, learnParamBean, course.courseId)
                    if (type == 1) view.toQbank(true, course, paramsMap as HashMap<String, Any>) else view.clearWrong(paramsMap as HashMap<String, Any>)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (type == 2) {
                        ToastHelper.showToast("删除失败")
                    } else
                        ToastHelper.showToast("当前网络异常")
                }

                override fun onException(t: BaseModel<*>?) {
                    super.onException(t)
                    if (type == 2) {
                        ToastHelper.showToast("删除失败")
                    } else
                        ToastHelper.showToast("当前网络异常")
                }
            })
        } else {
            ToastHelper.showToast("当前网络异常")
        }
    }

    /**
     * Every course in every chapter is set first, then refreshState recomputes the chapter flags
     * and reports to the view.
     */
    fun selectAll(isSelectAll: Boolean) {
        dataList?.forEach { chapter ->
            chapter.courseList.forEach { course ->
                course.isCheck = isSelectAll
            }
        }
        refreshState()
    }

    /**
     * 导出
     */
    fun export() {
        // Without loaded data, export returns without telling the view.
        if (dataList == null) return
        var allCourseIds: StringBuilder? = null
        var allCourseUUIDs: StringBuilder? = null
        dataList!!.forEach { chapter ->
            chapter.courseList.forEach { course ->
                if (course.isCheck) {
                    // Courses with aiStatus 0 go to the id list and all others to the UUID list.
                    // For example, checked ids 3 and 7 with aiStatus 0 give "3,7". A list with no
                    // entries stays null and is passed as null.
                    if (course.aiStatus == 0) { //非ai智习课
                        if (allCourseIds == null) {
                            allCourseIds = StringBuilder(course.courseId.toString())
                        } else
                            allCourseIds!!.append(",").append(course.courseId)

                    } else { //可能是ai智习课
                        if (allCourseUUIDs == null) {
                            allCourseUUIDs = StringBuilder(course.courseUUID)
                        } else {
                            allCourseUUIDs!!.append(",").append(course.courseUUID)
                        }
                    }
                }
            }
        }
        val params = HashMap<String, Any>()
        // The audit class id is preferred when non-zero; the same choice is passed as the class id
        // argument below.
        params["classId"] = if (learnParamBean!!.auditClassId != 0) learnParamBean!!.auditClassId else learnParamBean!!.classId
        params["classtype"] = learnParamBean!!.classTypeId
        // Class name and number are joined with nothing between them.
        val classname = learnParamBean!!.className + "" + learnParamBean!!.classNo
        params["classname"] = classname
        val classImg = learnParamBean!!.classImg
        params["classImg"] = classImg

        // Only success tells the view that export finished; errors are ignored.
        QbankTransferHelper.pdfHomework((view as AppCompatActivity), allCourseIds?.toString(), allCourseUUIDs?.toString(), if (learnParamBean!!.auditClassId != 0) learnParamBean!!.auditClassId else learnParamBean!!.classId, params, object : QbankCallback<String> {
            override fun onSuccess(data: String) {
                view.exportFinish()
            }

            override fun onError() {

            }
        })
    }

    /**
     * 处理导出页面的 全选 不选 刷新
     */
    fun refreshState() {
        // allNoCheck stays true only if no course is checked, and allCheck only if every course
        // is. For chapters A fully checked and B with one unchecked course, both flags end false.
        // A null or empty dataList reports both as true.
        var allNoCheck = true
        var allCheck = true
        dataList?.forEach { chapter ->
            var chapterCheck = true
            chapter.courseList.forEach { course ->
                when {
                    course.isCheck -> allNoCheck = false
                    else -> {
                        allCheck = false
                        chapterCheck = false
                    }
                }
            }
            // A chapter is checked when all its courses are, so a chapter with no courses counts
            // as checked.
            chapter.isCheck = chapterCheck
        }
        view.refreshState(allNoCheck, allCheck)
    }

}
