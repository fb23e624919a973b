/*
 * Acts as the presenter for a teacher-dialogue list screen and talks to the view only through the
 * function callbacks passed to its constructor. It loads the list from the network and stamps each
 * item with its class and order. It then merges PDF download state from the local text-download
 * database before handing the list over through resetTDL. It also toggles subscriptions, shows the
 * live-play tip dialog, and copies in-progress download tasks onto list items. The shared
 * isDestory flag, set by destory, stops every asynchronous result from reaching the view after
 * teardown.
 */
package com.evdanix.ai_class.ui_new.teacher_dialogue

import com.evdanix.ai_class.api.AiClassApi
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.frame.AccountManager
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.textdown.TextDownBean
import com.evdanix.textdown.dao.TextDownBeanDao
import com.evdanix.textdown.manager.TextDownDbManager
import com.evdanix.tool_core.api.ReuseCoreApi
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.evdanix.tool_core.utils.StringUtils2
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The callbacks are held in vars rather than vals so that destory can swap them for no-op lambdas.
 */
class TDLPresenter(
    func1: () -> Unit,
    func2: () -> Unit,
    func4: (ArrayList<TeacherDialogueBean>?) -> Unit,
    func5: () -> Unit,
    func6: (ArrayList<String>?) -> Unit
) {

    /**
     * Starts false and is only set to true by destory. Each network and database result checks it
     * before calling back into the view.
     */
    var isDestory = false

    var showLoading: () -> Unit = func1
    var hideLoading: () -> Unit = func2
    var resetTDL: (ArrayList<TeacherDialogueBean>?) -> Unit = func4
    var refreshDate: () -> Unit = func5
    var showLivingRedDialog: (ArrayList<String>?) -> Unit = func6

    /**
     * Marks the presenter as torn down and replaces showLoading, hideLoading, resetTDL and
     * refreshDate with empty lambdas, so they no longer call into the view.
     */
    fun destory() {
        isDestory = true
        showLoading = {}
        hideLoading = {}
        resetTDL = {}
        refreshDate = {}
    }

    /**
     * Requests the list for this class, sku and the current user. A non-empty result goes through
     * handlePdf with isRefresh false, so the view gets the list only after PDF states are merged.
     * An empty or null list, a server exception or a transport error all call resetTDL(null)
     * instead.
     */
    fun getTeacherDialogueList(classId: Int, skuId: Int, className: String) {
        ServiceGenerator.getService(AiClassApi::class.java)
            .getFamousDialogueList(classId, skuId, AccountManager.getUserId())
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<ArrayList<TeacherDialogueBean>>() {
                override fun onSuccess(lst: ArrayList<TeacherDialogueBean>?) {
                    if (!isDestory)
                        if (StringUtils2.isNotEmpty(lst)) {
                            // orderNum follows server order starting at 0. For example, three
                            // returned items get 0, 1 and 2.
                            var i = 0
                            for (bean in lst!!) {
                                bean.skuId = skuId
                                bean.classId = classId
                                bean.className = className
                                bean.orderNum = i++
                            }
                            handlePdf(className, skuId, classId, lst, false)
                        } else {
                            resetTDL(null)
                        }

                }

                override fun onException(model: BaseModel<*>?) {
                    super.onException(model)
                    if (!isDestory)
                        resetTDL(null)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!isDestory)
                        resetTDL(null)
                }
            })
    }

    /**
     * Looks up download rows with this course id, class id and download type 6, and returns the
     * first match in query order. Returns null when there is no match.
     */
    fun findPdf(classId: Int, mockId: Int): TextDownBean? {
        val list = TextDownDbManager.getInstance()
            .getDaoSession()
            .textDownBeanDao
            .queryBuilder()
            .where(
                TextDownBeanDao.Properties.CourseId.eq(mockId),
                TextDownBeanDao.Properties.ClassId.eq(classId),
                TextDownBeanDao.Properties.DownType.eq(6)
            )
            .build()
            .list()
        return if (StringUtils2.isNotEmpty(list)) {
            list[0]
        } else null
    }

    /**
     * 获取mock试卷pdf下载状态
     */
    fun handlePdf(
        className: String,
        skuId: Int,
        classId: Int,
        lst: ArrayList<TeacherDialogueBean>?,
        isRefresh: Boolean
    ) {
        // When lst is null or empty, nothing is subscribed and neither refreshDate nor resetTDL is
        // called.
        if (StringUtils2.isNotEmpty(lst))
            // The database query runs inside Observable.create under RxSchedulers.compose. It
            // emits no items and only completes, so onNext is never used.
            Observable.create<Boolean> {
                val list = TextDownDbManager.getInstance()
                    .getDaoSession()
                    .textDownBeanDao
                    .queryBuilder()
                    .where(
                        TextDownBeanDao.Properties.ClassId.eq(classId),
                        TextDownBeanDao.Properties.DownType.eq(6)
                    )
                    .build()
                    .list()
                if (StringUtils2.isNotEmpty(list)) {
                    for (bean in lst!!)
                        for (bean1 in list) {
                            // A download row is matched to a dialogue item by courseId equal to
                            // the item's id. A matched item gets statePdf 2 when downState is 1,
                            // and 1 otherwise. Items with no row keep their current statePdf, and
                            // break means only the first matching row counts.
                            if (bean1.courseId.toInt() == bean.id) {
                                bean.statePdf =
                                        (if (bean1.downState == 1) 2 else 1)
                                break
                            }
                        }
                    it.onComplete()
                } else
                    it.onComplete()
            }.compose(RxSchedulers.compose())
                .subscribe(object : Observer<Boolean> {

                    // With isRefresh true, refreshDate is called because the beans were updated in
                    // place. Otherwise, resetTDL receives the whole list.
                    override fun onComplete() {
                        if (!isDestory)
                            if (isRefresh)
                                refreshDate()
                            else
                                resetTDL(lst)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Boolean) {

                    }

                    // A failed query still delivers the list the same way as onComplete, so the
                    // screen is not left without data.
                    override fun onError(e: Throwable) {
                        if (!isDestory)
                            if (isRefresh)
                                refreshDate()
                            else
                                resetTDL(lst)
                    }
                })
    }

    /**
     * 预约
     */
    fun changeSubNum(teacherDialogueBean: TeacherDialogueBean) {
        if (!isDestory)
            showLoading()
        // A current status of 0 sends 0, and any other value sends 1. The sent value also picks
        // the toast text and how the local count and status change.
        val subStatus =
            if (teacherDialogueBean.subscribeStatus == 0)
                0
            else
                1
        ServiceGenerator
            .getService(AiClassApi::class.java)
            .saveUserSubscribe(teacherDialogueBean.id, subStatus, AccountManager.getUserId(), "DFT")
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<String>() {

                // "预约" means subscribe and "取消预约" means cancel subscription. "成功" or "失败" is
                // appended for success or failure.
                var toastPrefix: String = (if (subStatus == 0) "预约" else "取消预约")

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                }

                override fun onSuccess(mockExamPackBean: String?) {
                    if (!isDestory) {
                        hideLoading()
                        // This updates the local copy without refetching. For example, status 0
                        // with count 5 sends 0, after which count becomes 6 and status becomes 1.
                        // Status 1 with count 6 sends 1, after which count becomes 5 and status
                        // becomes 0.
                        teacherDialogueBean.subscribCount=teacherDialogueBean.subscribCount + (if (subStatus == 0) 1 else -1)
                        teacherDialogueBean.subscribeStatus =
                                (if (subStatus == 0) 1 else 0)
                        ToastHelper.showToast(toastPrefix+"成功")
                        refreshDate()
                    }
                }

                // On failure, only the loading indicator and toast change, so the bean keeps its
                // old count and status.
                override fun onException(model: BaseModel<*>?) {
                    super.onException(model)
                    if (!isDestory) {
                        hideLoading()
                        ToastHelper.showToast(toastPrefix+"失败")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!isDestory) {
                        hideLoading()
                        ToastHelper.showToast(toastPrefix+"失败")
                    }
                }
            })
    }

    /**
     * 获取直播提示文案并显示对话框
     */
    fun getExamQuery() {
        // If the copy held in ReuseCoreApi.livePlayRedCopywritings is non-empty, it is shown at
        // once without a request.
        if (StringUtils2.isNotEmpty(ReuseCoreApi.livePlayRedCopywritings)) {
            if (!isDestory)
                showLivingRedDialog(ReuseCoreApi.livePlayRedCopywritings)
        } else {
            if (!isDestory)
                showLoading()
            ReuseCoreApi.getExamQuery(object : MVPModelCallbacks<ArrayList<String>> {
                override fun onSuccess(data: ArrayList<String>?) {
                    if (!isDestory) {
                        hideLoading()
                        showLivingRedDialog(data)
                    }
                }

                // The dialog opens in every outcome. Here it gets null so the view handles missing
                // copy.
                override fun onException(model: BaseModel<*>?) {
                    if (!isDestory) {
                        hideLoading()
                        //失败时也显示对话框
                        showLivingRedDialog(null)
                    }
                }

                override fun onError(e: Throwable) {
                    if (!isDestory) {
                        hideLoading()
                        //网络错误时也显示对话框
                        showLivingRedDialog(null)
                    }
                }
            })
        }
    }

    /**
     * Synchronously copies the status, file name and path of matching download tasks onto the
     * beans in place, without calling any view callback. It does nothing when there are no tasks
     * or no beans.
     */
    fun handleMockData(dialogueBeans: ArrayList<TeacherDialogueBean>) {
        val downTasks = DuiaDownData.getDownTasks().values
        if (downTasks != null && !downTasks.isEmpty() && StringUtils2.isNotEmpty(dialogueBeans)) {
            // Only the first bean's classId is used to filter tasks for the whole list.
            val classId0 = dialogueBeans[0].classId
            val downingTasks = ArrayList<DownTaskEntity>()
            for (entity in downTasks) {
                // Only tasks of download type 40 are kept. The class id is compared as text, so
                // classId 12 matches a task whose classID is "12".
                if (entity.downType == 40 && classId0.toString() == entity.classID)
                    downingTasks.add(entity)
            }

            for (bean in dialogueBeans) {
                for (entity in downingTasks) {
                    // A task matches a bean when its courseId equals the bean's id widened to
                    // Long. Fields are copied only when the status differs, so unchanged beans
                    // keep their file name and path.
                    if (bean.id.toLong() == entity.courseId) {
                        if (bean.downState != entity.status) {
                            bean.downState = entity.status
                            bean.fileName = entity.fileName
                            bean.filePath = entity.filePath
                        }
                    }
                }
            }
        }
    }

}
