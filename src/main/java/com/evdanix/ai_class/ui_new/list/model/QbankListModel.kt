/*
 * Wraps two network requests that run the same way. Each gets a service from ServiceGenerator,
 * applies RxSchedulers.compose() and then the caller's lifecycle transformer, and subscribes the
 * caller's observer. Results and errors reach the caller only through that observer.
 */
package com.evdanix.ai_class.ui_new.list.model

import com.evdanix.ai_class.api.AiClassApi
import com.evdanix.ai_class.entity.ClassChapterBeam
import com.evdanix.module_frame.ai_class.AiFrameApi
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.trello.rxlifecycle2.LifecycleTransformer
import io.reactivex.Observer

class QbankListModel {

    fun loadWorkCollect(compose: LifecycleTransformer<BaseModel<List<ClassChapterBeam>>>, map: HashMap<String, Any>, observer: Observer<BaseModel<List<ClassChapterBeam>>>) {
        // The map is sent as built by the caller; QbankListPresenter fills classId, optional
        // auditClassId, userId, mold and isFilter.
        ServiceGenerator.getService(AiClassApi::class.java).getWrokCollect(map)
                .compose(RxSchedulers.compose())
                .compose(compose)
                .subscribe(observer)
    }


    /**
     * 获取课程额外信息
     * @param courseId 课程id
     * @param classStudentId 学生班级id
     */
    fun loadCourseExtraInfo(compose: LifecycleTransformer<BaseModel<CourseExtraInfoBean>>, courseId: Int, classStudentId: Int, serviceCode: Int, observer: Observer<BaseModel<CourseExtraInfoBean>>) {
        // QbankListPresenter passes the class type id as serviceCode.
        ServiceGenerator.getService(AiFrameApi::class.java)
                .getCourseExtraInfo(courseId, classStudentId, serviceCode)
                .compose(RxSchedulers.compose())
                .compose(compose)
                .subscribe(observer)
    }
}
