/*
 * Declares the callbacks the presenter uses to drive the list screen. They cover load results
 * tagged with the filter flag, opening the question bank, clearing wrong answers, export checkbox
 * state and completion, and closing the screen.
 */
package com.evdanix.ai_class.ui_new.list.contract

import com.evdanix.ai_class.entity.ClassChapterBeam

interface QbankListContract
{
    interface View2
    {
        fun getSuccess(list: List<ClassChapterBeam>, filter: Boolean)

        fun getDataEmpty(isFilter: Boolean)

        fun getDataError(isFilter: Boolean)

        /**
         * 跳转到题库
         */
        fun toQbank(isAi: Boolean, course: ClassChapterBeam.CourseListBean, classInfo: HashMap<String, Any>?)

        /**
         * 清除错题
         */
        fun clearWrong(info: HashMap<String, Any>?)


        /**
         * 导出刷新UI
         */
        fun refreshState(noCheck: Boolean, allCheck: Boolean)

        /**
         * 导出完成
         */
        fun exportFinish()

        fun thisFinish()
    }
}
