/*
 * Implements the class-home model by turning each AiClassApi call into one subscription. Both
 * methods go through request, which applies the shared RxSchedulers transformer and subscribes a
 * BaseObserver. That observer takes the BaseModel wrapper and passes the payload, a server
 * exception model or a throwable straight to the caller's callbacks. The service is fetched from
 * ServiceGenerator on every call rather than cached here.
 */
package com.evdanix.ai_class.ui_new.course_home.model

import com.evdanix.ai_class.api.AiClassApi
import com.evdanix.ai_class.entity.ClassShortInfo
import com.evdanix.ai_class.entity.ExtensionEntranceBean
import com.evdanix.ai_class.ui_new.course_home.contract.CourseHomeContract
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import io.reactivex.Observable

class CourseHomeModelImpl : CourseHomeContract.IModel {

    override fun getClassShortInfo(userId: Int, studentId: Long, classStudentId: Int, callbacks: MVPModelCallbacks<ClassShortInfo>) {
        request(api().getClassShortInfo(userId, studentId, classStudentId), callbacks)
    }

    override fun getExtensionEntrance(userId: Int, classStudentId: Int, callbacks: MVPModelCallbacks<ExtensionEntranceBean>) {
        request(api().getExtensionEntrance(userId, classStudentId), callbacks)
    }

    private fun api() = com.evdanix.tool_core.net.ServiceGenerator.getService(AiClassApi::class.java)

    /**
     * The type parameter ties the API's BaseModel<T> to the callback type, so no endpoint needs an
     * observer of its own.
     */
    private fun <T> request(observable: Observable<BaseModel<T>>, callbacks: MVPModelCallbacks<T>) {
        observable.compose(RxSchedulers.compose<BaseModel<T>>())
            .subscribe(object : BaseObserver<T>() {
                override fun onSuccess(t: T) {
                    callbacks.onSuccess(t)
                }

                override fun onException(model: BaseModel<*>?) {
                    callbacks.onException(model)
                }

                override fun onError(e: Throwable) {
                    callbacks.onError(e)
                }
            })
    }
}
