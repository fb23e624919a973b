/*
 * Shows one of four learning-record tabs. Each tap marks its TextView as selected and the others
 * as unselected. It then replaces the container's fragment with a new LearnRecordFragment that
 * carries the tab's index under "intent_int_index". A tab's position in the tabs list decides
 * which page it opens, and the first tab is shown on creation.
 */
package com.evdanix.ai_class.ui.learningrecord

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui.learningrecord.view.LearnRecordFragment
import kotlinx.android.synthetic.main.ai_activity_learning_record.*

/**
 * The user's learning records in four tabs (videos, uploaded videos, question bank, discussions),
 * each a LearnRecordFragment of that index.
 */
class LearningRecordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_learning_record)
        val tabs = listOf(tv_record_video, tv_record_upload, tv_record_tiku, tv_record_bbs)
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(tabs, index) } }
        // Runs on every onCreate, including after recreation, so a fragment the system restored is
        // replaced with a fresh tab-0 fragment.
        showTab(tabs, 0)
    }

    private fun showTab(tabs: List<TextView>, index: Int) {
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        val fragment = LearnRecordFragment()
        fragment.arguments = Bundle().apply { putInt("intent_int_index", index) }
        // Tapping the tab that is already selected still builds and commits a new fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fl_learning_record, fragment).commit()
    }
}
