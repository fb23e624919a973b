package com.evdanix.ai_class.ui.studycalendar

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.ai_class.R
import kotlinx.android.synthetic.main.ai_activity_simple_page.*

/**
 * The study calendar of the user's classes (no lessons are scheduled in this app).
 */
class StudyCalendarActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_simple_page)
        tv_page_title.setText(R.string.ai_study_calendar_title)
        tv_page_content.setText(R.string.ai_study_calendar_empty)
    }
}
