/*
 * Runs the network actions for one class item and reports each outcome through seven lambdas
 * passed to the constructor. The actions are: a sale fission delay check, deleting a past class,
 * fetching video parameters, fetching mock play parameters and saving top status. Each action
 * shows loading first, then on success or failure hides it and calls the matching lambda, but only
 * while isDestory is false. destory swaps every lambda for a no-op and drops model. After that,
 * getSaleFissionDelay and delPastClass must not be called, since they dereference model with !!. A
 * separate roll-fill flag is cached in memory and persisted per user through SharePreHelper.
 */
package com.evdanix.ai_class.ui.search

import com.evdanix.ai_class.R
import com.evdanix.ai_class.api.AiClassApi
import com.evdanix.ai_class.entity.MockExamBean
import com.evdanix.ai_class.hepler.SharePreHelper
import com.evdanix.ai_class.ui.home.contract.ClassListContract
import com.evdanix.ai_class.ui.home.model.ClassHomeModelImpl
import com.evdanix.ai_class.ui.home.model.ClassListModelImpl
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.tool_core.callback.DataCallBack
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

/**
 * The seven lambdas are copied in order into the mutable fields below: func1 becomes
 * showSaleDelayDialog, and so on through func7, which becomes resetClassesTop.
 */
class ISearchClassesPresenter(

        func1: (Boolean) -> Unit, func2: () -> Unit,
        func3: () -> Unit, func4: (classId: Long, errorMsg: String?) -> Unit,
        func5: (classListBean: ClassListBean, params: CourseExtraInfoBean?) -> Unit,
        func6: (classListBean: ClassListBean, mockExamBean: MockExamBean?) -> Unit,
        func7: (datas: List<Int>?) -> Unit
) {
    /**
     * These fields are vars so destory can replace them with no-ops, which keeps late network
     * replies from reaching a closed screen.
     */
    var showSaleDelayDialog: (Boolean) -> Unit = func1
    var showLoading: () -> Unit = func2
    var hideLoading: () -> Unit = func3
    var delClass: (classId: Long, errorMsg: String?) -> Unit = func4
    var jumpVideo: (classListBean: ClassListBean, params: CourseExtraInfoBean?) -> Unit = func5
    var jumpMockVideo: (classListBean: ClassListBean, mockExamBean: MockExamBean?) -> Unit = func6
    var resetClassesTop: (datas: List<Int>?) -> Unit = func7

    /**
     * Every network callback checks this flag before touching the UI lambdas, except the toasts in
     * saveTopStatus.
     */
    var isDestory: Boolean = false

    /**
     * This is nullable only so destory can release it; saveTopStatus uses its own
     * ClassListModelImpl instead.
     */
    var model: ClassListContract.ClassHomeModel? = ClassHomeModelImpl()

    fun destory() {
        isDestory = true
        showSaleDelayDialog = { }
        showLoading = { }
        hideLoading = { }
        delClass = { _, _ -> }
        jumpVideo = { _, _ -> }
        jumpMockVideo = { _, _ -> }
        resetClassesTop = { }
        model = null
    }

    /**
     * 设置是否是滚课班级
     */
    var isRollFill = -1
    /**
     * The value -1 means unknown and is cached but never persisted. For example, setIsRollFill(u,
     * 1) stores 1 for user u, while setIsRollFill(u, -1) only clears the cache, so the next get
     * reloads from preferences.
     */
    fun setIsRollFill(userid: Long, isRollFill: Int) {
        if (isRollFill != -1) {
            SharePreHelper.setClassFillTip(userid, isRollFill)
        }
        this.isRollFill = isRollFill
    }

    /**
     * The cache is not tied to userid, so the argument matters only when the cached value is -1
     * and the stored value is loaded, with -1 as the default.
     */
    fun getIsRollFill(userid: Long): Int {
        if (isRollFill == -1) {
            isRollFill = SharePreHelper.getClassFillTip(userid, -1)
        }
        return isRollFill
    }

    /**
     * This holds the item last passed to getSaleFissionDelay.
     */
    var delBean: ClassListBean? = null

    /**
     * 获取裂变延期
     */
    fun getSaleFissionDelay(classListBean: ClassListBean) {
        showLoading.invoke()
        // The request is keyed by classStudentId. Every outcome hides loading, and both no network
        // and no data show the dialog with false.
        model!!.getSaleFissionDelay(classListBean.classStudentId, object : DataCallBack<Any>() {
            override fun noNetCallBack(type: Int, isCache: Boolean) {
                // 16715796: request type of the fission delay call
                if (type == ClassHomeModelImpl.TYPE_SALE_FISSION_DELAY && !isDestory) {
                    hideLoading.invoke()
                    showSaleDelayDialog.invoke(false)
                }
            }

            override fun successCallBack(obj: Any?, type: Int, isCache: Boolean) {
                if (type == ClassHomeModelImpl.TYPE_SALE_FISSION_DELAY) {
                    // Boolean.valueOf gives true only for "true" in any case; null or any other
                    // text gives false.
                    val b = java.lang.Boolean.valueOf(obj as String?)
                    if (!isDestory) {
                        hideLoading.invoke()
                        showSaleDelayDialog.invoke(b)
                    }
                }
            }

            override fun noDataCallBack(type: Int, isCache: Boolean) {
                if (type == ClassHomeModelImpl.TYPE_SALE_FISSION_DELAY && !isDestory) {
                    hideLoading.invoke()
                    showSaleDelayDialog.invoke(false)
                }
            }
        })

        // This is assigned after the request is issued, so it points at the latest item even if an
        // earlier reply is still pending.
        delBean = classListBean
    }


    /**
     * 删除旧班
     */
    fun delPastClass(classStudentId: Long) {
        showLoading.invoke()
        // On success, delClass receives a null message, which is how the caller tells success from
        // failure. Both failure paths pass the same network error text.
        model!!.delPastClass(classStudentId, object : MVPModelCallbacks<String> {
            override fun onSuccess(s: String?) {
                if (!isDestory) {
                    hideLoading.invoke()
                    delClass.invoke(classStudentId, null)
                }
            }

            override fun onException(baseModel: BaseModel<*>?) {
                if (!isDestory) {
                    hideLoading.invoke()
                    delClass.invoke(classStudentId, "网络不给力，请检查网络设置")
                }
            }

            override fun onError(throwable: Throwable) {
                if (!isDestory) {
                    hideLoading.invoke()
                    delClass.invoke(classStudentId, "网络不给力，请检查网络设置")
                }
            }
        })
    }


    /**
     * 跳转视频获取参数
     */
    fun getVideoParams(classListBean: ClassListBean) {
        showLoading.invoke()
        // The course-extra lookup needs three ids from the item: todayCourseId, classStudentId and
        // classTypeId.
        AiClassFrameHelper.getCourseExtraInfo(classListBean.todayCourseId, classListBean.classStudentId, classListBean.classTypeId,
                object : MVPModelCallbacks<Any> {
                    override fun onSuccess(o: Any?) {
                        if (!isDestory) {
                            hideLoading.invoke()
                            // The untyped result is cast to a nullable CourseExtraInfoBean, so a
                            // null result still reaches jumpVideo.
                            jumpVideo.invoke(classListBean, o as CourseExtraInfoBean?)
                        }
                    }

                    override fun onException(baseModel: BaseModel<*>?) {
                        if (!isDestory) {
                            hideLoading.invoke()
                            ToastHelper.showToast("数据获取失败，请点击重试")
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        if (!isDestory) {
                            hideLoading.invoke()
                            ToastHelper.showToast("数据获取失败，请点击重试")
                        }
                    }
                }
        )
    }

    /**
     * 获取模考参数
     */
    fun getMockPlayParams(classListBean: ClassListBean) {
        showLoading.invoke()
        // The mock play request is keyed only by todayCourseId, and RxSchedulers.compose sets the
        // threads it runs on.
        ServiceGenerator.getService(AiClassApi::class.java)
                .getMockplay(classListBean.todayCourseId)
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<MockExamBean>() {
                    override fun onSuccess(mockExamBean: MockExamBean?) {
                        if (!isDestory) {
                            hideLoading.invoke()
                            jumpMockVideo.invoke(classListBean, mockExamBean)
                        }
                    }

                    override fun onException(model: BaseModel<*>?) {
                        // The base observer's handling runs first, then loading is hidden and a
                        // retry toast is shown.
                        super.onException(model)
                        if (!isDestory) {
                            hideLoading.invoke()
                            ToastHelper.showToast("数据获取失败，请点击重试")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (!isDestory) {
                            hideLoading.invoke()
                            ToastHelper.showToast("数据获取失败，请点击重试")
                        }
                    }
                })
    }


    /**
     * 保存置顶状态
     */
    fun saveTopStatus(classStudentId: Int, topStatus: Int) {
        // Only this action guards showLoading with isDestory, though after destory showLoading is
        // a no-op anyway.
        if (!isDestory) {
            showLoading.invoke()
        }
        // A new ClassListModelImpl is created for each call, so this action does not depend on
        // model and still runs after destory.
        ClassListModelImpl().saveTopStatus(classStudentId, topStatus, object : MVPModelCallbacks<List<Int>?> {

            override fun onSuccess(data: List<Int>?) {
                if (!isDestory) {
                    hideLoading.invoke()
                    // The returned list is handed to resetClassesTop as is, so the caller can
                    // reorder its top items from it; it may be null.
                    resetClassesTop.invoke(data)
                }
            }

            override fun onException(model: BaseModel<*>?) {
                if (!isDestory) {
                    hideLoading.invoke()
                }
                // The error toast is shown even after destory, because only hiding the loading is
                // guarded.
                ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.net_error_tip))
            }

            override fun onError(e: Throwable) {
                if (!isDestory) {
                    hideLoading.invoke()
                }
                ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.net_error_tip))
            }
        })
    }

}
