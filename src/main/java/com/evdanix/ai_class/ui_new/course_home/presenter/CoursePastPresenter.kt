/*
 * Builds the status tip and the visibility of extra functions for a finished class's home screen.
 * getClassDateInfo loads short class info and, when allowGua is 1, chains into
 * getExtensionEntrance. getTeacherDialogueList runs as a separate request. Every success,
 * exception or error path sets one of two finish flags and calls refreshView, which calls showFunc
 * only once both flags are set. getCourseTip reads the stored classShortInfo and extensionBean,
 * and also rewrites warrantyStart and warrantyEnd as a side effect.
 */
package com.evdanix.ai_class.ui_new.course_home.presenter

import com.evdanix.ai_class.api.AiClassApi
import com.evdanix.ai_class.entity.ClassShortInfo
import com.evdanix.ai_class.entity.ExtensionEntranceBean
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.ai_class.ui_new.course_home.contract.CourseHomeContract
import com.evdanix.ai_class.ui_new.course_home.model.CourseHomeModelImpl
import com.evdanix.frame.AccountManager
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.StringUtils2

/**
 * 已结课presenter
 */
class CoursePastPresenter(var classListBean: ClassListBean?,var resetTitleTip : () -> Unit,var showExtensionEntrance: (Boolean) -> Unit,var showMsEntrance: (ArrayList<TeacherDialogueBean>) -> Unit,var showFunc : (Boolean) -> Unit) {
    /**
     * Nullable model: getClassDateInfo skips its request when this is null, but
     * getExtensionEntrance dereferences it with !!.
     */
    var iModel: CourseHomeContract.IModel? = CourseHomeModelImpl()
    var classShortInfo : ClassShortInfo? = null
    var extensionBean : ExtensionEntranceBean? = null
    /**
     * Set by getCourseTip only in the branches whose tip mentions a possible extension to
     * deadLine; reset at the start of each call.
     */
    var isShowMore = false
    /**
     * Once true, callbacks still store their data but stop pushing it to the screen.
     */
    var isDestory = false
    /**
     * The teacher-dialogue request's finish flag; refreshView needs both this and isYanqiFinish.
     */
    var isMsFinish = false
    /**
     * Set when the class-info chain ends, either directly in getClassDateInfo or inside
     * getExtensionEntrance when that second request runs.
     */
    var isYanqiFinish = false
    /**
     * Becomes true when an extension entrance or a non-empty teacher-dialogue list is shown, and
     * is never reset.
     */
    var isMoreFunc = false
    var warrantyStart = 0L// 重修服务期开始时间
    var warrantyEnd = 0L// 重修服务期结束时间

    /**
     * Only two lambdas are swapped for no-ops; showMsEntrance and showFunc are kept but guarded by
     * isDestory checks.
     */
    fun destory(){
        isDestory = true
        resetTitleTip = {}
        showExtensionEntrance = {}
    }

    /**
     * 获取课程提示
     */
    fun getCourseTip() : String{
        // Reset so a tip built without the extension text does not inherit the flag from a
        // previous call.
        isShowMore = false
        var tip = ""
        if(classShortInfo != null){//如果有班次数据，优先展示班次数据
            warrantyStart = classShortInfo!!.classStartTime// 重修服务期开始时间
            // With classEnd zero or less, the end date is classStopTime, and deadLine is added to
            // the text only when allowGua is 1.
            if(classShortInfo!!.classEnd <= 0){// 班次数据不是已结课切换至gua接口
                warrantyEnd = classShortInfo!!.classStopTime// 重修服务期结束时间
                if(classShortInfo!!.allowGua == 1){
                    isShowMore = true
                    tip = "重修服务期至${DateUtils2.formatDate(classShortInfo!!.classStopTime).toString()}，到期符合条件可逐年延期至${DateUtils2.formatDate(classShortInfo!!.deadLine)}"
                }else{
                    tip = "重修服务期至${DateUtils2.formatDate(classShortInfo!!.classStopTime)}"
                }
            }else if(
                (classListBean!=null && classListBean!!.getHasAllCourseStatus() == 2 && classListBean!!.getType() != 6)
            ){
                //班次状态为已结课
                warrantyEnd = classShortInfo!!.classStopTime// 重修服务期结束时间
                // Early return leaves isShowMore false; this applies when every course has status
                // 2 and the type is not 6.
                return "重修服务期至${DateUtils2.formatDate(classShortInfo!!.classStopTime)}"
            }else{
                if(classShortInfo!!.allowGua == 1){
                    // Applied with result 1: the service period already runs to deadLine, and no
                    // "more" hint is shown.
                    if(extensionBean != null && extensionBean!!.getDelayApplyStatus() == 1 && extensionBean!!.getDelayApplyResult() == 1){//已延期
                        warrantyEnd = classShortInfo!!.deadLine// 重修服务期结束时间
                        return "直播课至${DateUtils2.formatDate(classShortInfo!!.classEnd).toString()}结课，重修服务期至${DateUtils2.formatDate(classShortInfo!!.deadLine)}"
                    }
                    // A null extensionBean also lands here, so before the extension request
                    // returns, or if it failed, the tip shows deadLine. For example, status 0 with
                    // isShowEntrance false falls to the classStopTime branch instead.
                    if(extensionBean == null || extensionBean!!.isShowEntrance() || extensionBean!!.getDelayApplyStatus() != 0){//已申请 或者 符合延期条件，更多未开启
                        isShowMore = true
                        warrantyEnd = classShortInfo!!.deadLine// 重修服务期结束时间
                        tip = "本期直播课至${DateUtils2.formatDate(classShortInfo!!.classEnd).toString()}结课，重修服务期如满足延期条件，至${DateUtils2.formatDate(classShortInfo!!.deadLine)}"
                    }else{
                        warrantyEnd = classShortInfo!!.classStopTime// 重修服务期结束时间
                        tip = "直播课至${DateUtils2.formatDate(classShortInfo!!.classEnd).toString()}结课，重修服务期至${DateUtils2.formatDate(classShortInfo!!.classStopTime)}"
                    }
                }else{
                    warrantyEnd = classShortInfo!!.classStopTime// 重修服务期结束时间
                    tip = "直播课至${DateUtils2.formatDate(classShortInfo!!.classEnd).toString()}结课，重修服务期至${DateUtils2.formatDate(classShortInfo!!.classStopTime)}"
                }
            }
        }else if(classListBean != null){//班次数据为空 切换至 班级列表数据(类似在读的状态)
            // Fallback to the list data, where the live-class end comes from
            // getClassStudentStopTime rather than classEnd.
            warrantyStart = classListBean!!.getClassStartTime()// 重修服务期开始时间
            warrantyEnd = classListBean!!.getClassStopTime()// 重修服务期结束时间
            if(classListBean!!.getHasAllCourseStatus() == 2 && classListBean!!.getType() != 6){
                return "重修服务期至${DateUtils2.formatDate(classListBean!!.getClassStopTime())}"
            }else{
                tip = "直播课至${DateUtils2.formatDate(classListBean!!.getClassStudentStopTime()).toString()}结课，重修服务期至${DateUtils2.formatDate(classListBean!!.getClassStopTime())}"
            }
        }
        // With both sources null this is an empty string, and the warranty values keep their
        // earlier contents.
        return tip
    }

    /**
     * 获取可显示班次数据
     */
    fun getClassDateInfo(){
        if (iModel != null) {
            // classListBean is dereferenced with !!, so it must be set before this call.
            iModel!!.getClassShortInfo(
                AccountManager.getUserId().toInt(),
                AccountManager.getStudentId(),
                classListBean!!.getClassStudentId(),
                object : MVPModelCallbacks<ClassShortInfo> {
                    override fun onSuccess(t: ClassShortInfo?) {
                        classShortInfo = t
                        // classShortInfo is stored even after destory, so a later getCourseTip
                        // still sees it.
                        if(!isDestory){
                            resetTitleTip()
                        }
                        // A null result updates the title and ends the chain here.
                        if (t != null) {
                            AiClassHelper.handleDownloadInterval(classListBean,t.downloadInterval)
                            // Only this path leaves isYanqiFinish unset here, because
                            // getExtensionEntrance sets it in each of its callbacks.
                            if(t.allowGua == 1){
                                getExtensionEntrance()
                            }else{
                                isYanqiFinish = true
                                refreshView()
                            }
                        }else{
                            isYanqiFinish = true
                            refreshView()
                        }
                    }

                    override fun onException(t: BaseModel<*>?) {
                        isYanqiFinish = true
                        refreshView()
                    }

                    override fun onError(e: Throwable) {
                        isYanqiFinish = true
                        refreshView()
                    }
                })
        }
    }

    /**
     * 获取延期课程入口
     * @return Unit
     */
    fun getExtensionEntrance(){
        iModel!!.getExtensionEntrance(AccountManager.getUserId().toInt(),classListBean!!.getClassStudentId(),object : MVPModelCallbacks<ExtensionEntranceBean>{
            override fun onSuccess(t: ExtensionEntranceBean?) {
                // Set before the null check, so a null body still counts as finished.
                isYanqiFinish = true
                if(t != null){
                    extensionBean = t
                    if(!isDestory){
                        if(t.isShowEntrance()){
                            // The argument is true only when an application exists (status 1) and
                            // has no result yet (result 0).
                            showExtensionEntrance(t.getDelayApplyStatus() == 1 && t.getDelayApplyResult() == 0)
                            isMoreFunc = true
                        }
                        // Runs after extensionBean is assigned, so the rebuilt title tip can take
                        // the extension state into account.
                        resetTitleTip()
                    }
                }
                refreshView()
            }

            override fun onException(t: BaseModel<*>?) {
                isYanqiFinish = true
                refreshView()
            }

            override fun onError(e: Throwable) {
                isYanqiFinish = true
                refreshView()
            }
        })
    }

    /**
     * 获取授课老师寄语数据
     */
    fun getTeacherDialogueList(classId: Int, skuId: Int) {
        // Independent of the class-info chain; the ids come from the caller rather than from
        // classListBean.
        ServiceGenerator.getService(AiClassApi::class.java)
            .getFamousDialogueList(
                classId,
                skuId,
                AccountManager.getUserId()
            )
            .compose(RxSchedulers.compose<BaseModel<ArrayList<TeacherDialogueBean>>>())
            .subscribe(object :
                BaseObserver<ArrayList<TeacherDialogueBean>>() {
                override fun onSuccess(lst: ArrayList<TeacherDialogueBean>) {
                    isMsFinish = true
                    if(!isDestory){
                        // An empty list still marks the request finished but leaves isMoreFunc
                        // unchanged.
                        if(StringUtils2.isNotEmpty(lst)){
                            showMsEntrance(lst)
                            isMoreFunc = true
                        }
                    }
                    refreshView()
                }

                override fun onException(model: BaseModel<*>) {
                    // The base handling runs first, then the flag is set so refreshView can still
                    // complete.
                    super.onException(model)
                    isMsFinish = true
                    refreshView()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    isMsFinish = true
                    refreshView()
                }
            })
    }

    /**
     * 刷新view
     * @return Unit
     */
    fun refreshView(){
        // Whichever of the two requests finishes last triggers showFunc, and any later refreshView
        // call repeats it.
        if(isMsFinish && isYanqiFinish && !isDestory){
            showFunc(isMoreFunc)
        }
    }
}
