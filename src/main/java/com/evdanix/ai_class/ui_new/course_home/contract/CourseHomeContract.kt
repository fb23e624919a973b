/*
 * Declares only the model side of the class home page. Each request takes ids and reports its
 * result, a server exception or an error through an MVPModelCallbacks.
 */
package com.evdanix.ai_class.ui_new.course_home.contract

import com.evdanix.ai_class.entity.ClassShortInfo
import com.evdanix.ai_class.entity.ExtensionEntranceBean
import com.evdanix.tool_core.net.MVPModelCallbacks

/**
 * 班级主页
 */
interface CourseHomeContract {

    interface IModel {
        /** 班级基本信息（服务期、是否可延期、下载间隔等） */
        fun getClassShortInfo(userId: Int, studentId: Long, classStudentId: Int, callbacks: MVPModelCallbacks<ClassShortInfo>)

        /** 延期入口及延期申请状态 */
        fun getExtensionEntrance(userId: Int, classStudentId: Int, callbacks: MVPModelCallbacks<ExtensionEntranceBean>)
    }
}
