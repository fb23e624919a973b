/*
 * Shows the question-bank answer fragment for the exam id, state and id list passed in the intent,
 * and uses the skin delegate for theming. The id list is passed in the order it was received.
 */
package com.evdanix.duiavideomiddle.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import androidx.lifecycle.Lifecycle
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.base.activity.VideoBaseAnimActivity
import com.evdanix.qbank_transfer.QbankTransferHelper

class QbankContainerActivity : VideoBaseAnimActivity() {
    val id by lazy { intent.getStringExtra("examId") }
    /**
     * Defaults to -1 when no state was passed.
     */
    val state by lazy { intent.getIntExtra("examstate",-1) }
    val examidlist by lazy { intent.getStringArrayListExtra("examlistIds") }

    override fun initView(savedInstanceState: Bundle?) {
        initFragment()
    }


    override fun getLayoutId(): Int = R.layout.activity_container

    private fun initFragment() {
        val videoAnswerFragment = QbankTransferHelper.getInstance().getVideoAnswerFragment(id,state,examidlist)
        // Capping the fragment at RESUMED lets it reach the fully active state that this activity
        // allows.
        supportFragmentManager.beginTransaction().add(R.id.fl_content,videoAnswerFragment).setMaxLifecycle(videoAnswerFragment,Lifecycle.State.RESUMED).commit()
    }

    /**
     * Returns the skinning delegate in place of the default AppCompat one.
     */
    override fun getDelegate(): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(this, this)
    }
}
