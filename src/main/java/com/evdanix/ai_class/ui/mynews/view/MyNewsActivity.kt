/*
 * Shows a fixed empty page in the shared simple-page layout, with the news title and empty message
 * taken from string resources; nothing is loaded.
 */
package com.evdanix.ai_class.ui.mynews.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.ai_class.R
import kotlinx.android.synthetic.main.ai_activity_simple_page.*

/**
 * The user's class messages (none are sent in this app).
 */
class MyNewsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_simple_page)
        tv_page_title.setText(R.string.ai_my_news_title)
        tv_page_content.setText(R.string.ai_my_news_empty)
    }
}
