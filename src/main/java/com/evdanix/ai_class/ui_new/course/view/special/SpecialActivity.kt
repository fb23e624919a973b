/*
 * Fills the shared simple-page layout from the ClassListBean extra: the class type title, and a
 * string resource formatted with the student's stop time as yyyy.MM.dd. Without that extra the
 * title is cleared and the body set empty, so the page opens blank instead of failing.
 */
package com.evdanix.ai_class.ui_new.course.view.special

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.ai_class.R
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.utils.DateUtils2
import kotlinx.android.synthetic.main.ai_activity_simple_page.*

/**
 * A special (recorded) course's page (extras "classId" and "classBean"): the course and the
 * student's service period.
 */
class SpecialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_simple_page)
        val bean = intent.getParcelableExtra<ClassListBean>("classBean")
        tv_page_title.text = bean?.classTypeTitle
        tv_page_content.text = if (bean == null) "" else getString(R.string.ai_special_info,
                DateUtils2.formatDate(bean.classStudentStopTime, "yyyy.MM.dd"))
    }
}
