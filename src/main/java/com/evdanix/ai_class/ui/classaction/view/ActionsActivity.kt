/*
 * Shows the shared simple page layout with the class-activities title and a fixed empty-state
 * text, and loads no data.
 */
package com.evdanix.ai_class.ui.classaction.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.ai_class.R
import kotlinx.android.synthetic.main.ai_activity_simple_page.*

/**
 * The class activities (none are held in this app).
 */
class ActionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_simple_page)
        tv_page_title.setText(R.string.ai_class_actions_title)
        tv_page_content.setText(R.string.ai_class_actions_empty)
    }
}
