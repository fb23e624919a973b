/*
 * Wraps two AiClassApi requests and reports their results through the caller's MVPModelCallbacks.
 * Each request adds the current user id from AccountManager, applies RxSchedulers.compose(), and
 * subscribes with a BaseObserver. That observer sends success, error and exception on to the
 * callbacks. The class holds no state: each method returns at once, and results come later through
 * the callbacks. For errors and exceptions, BaseObserver's own handling runs first through super,
 * then the caller is told.
 */
package com.evdanix.ai_class.ui_new.report.model

import com.evdanix.ai_class.api.AiClassApi
import com.evdanix.ai_class.entity.ClassLearnReportBean
import com.evdanix.frame.AccountManager
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

class ClassReportModel {

    /**
     * 获取班级位置
     */
    fun getUserPosition(classId: Long, callbacks: MVPModelCallbacks<Long>) {
        // The user id is read from AccountManager when the call is made, not passed in by the
        // caller.
        ServiceGenerator.getService(AiClassApi::class.java).findUserPosition(
                AccountManager.getUserId(), classId
        ).compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<Long>() {
                    // The position is passed on unchanged, null included.
                    override fun onSuccess(t: Long?) {
                        callbacks?.let {
                            it.onSuccess(t)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Calling super first keeps BaseObserver's shared error handling before
                        // the caller reacts.
                        super.onError(e)
                        callbacks?.let {
                            it.onError(e)
                        }
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        callbacks?.let {
                            it.onException(model)
                        }
                    }
                });
    }

    /**
     * 获取班级学习报告
     */
    fun getClassReport(skuId: Int, classType: Int, scheduleSerialNum: String, classId: Int,
                       callbacks: MVPModelCallbacks<ClassLearnReportBean?>) {
        // The API takes these arguments in its own order, with classId widened to Long and the
        // user id last. This differs from getUserPosition, which sends the user id first.
        ServiceGenerator.getService(AiClassApi::class.java).classLearnReport(
                skuId, classType, scheduleSerialNum, classId.toLong(), AccountManager.getUserId()
        ).compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<ClassLearnReportBean>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callbacks?.let {
                            it.onError(e)
                        }
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        callbacks?.let {
                            it.onException(model)
                        }
                    }

                    // A null bean is passed on as is, which matches the nullable type in the
                    // callbacks.
                    override fun onSuccess(t: ClassLearnReportBean?) {
                        callbacks?.let {
                            it.onSuccess(t)
                        }
                    }
                });
    }
}
