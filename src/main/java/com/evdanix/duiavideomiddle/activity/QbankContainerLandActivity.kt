/*
 * Full-screen host for the question-bank answer fragment, opened from the exam-point list. It
 * hides the system bars, stretches the window over the full screen on every start, and passes the
 * exam id list in reversed order.
 */
package com.evdanix.duiavideomiddle.activity

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.base.activity.VideoBaseActivity
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.gyf.immersionbar.BarHide

class QbankContainerLandActivity : VideoBaseActivity() {

    val id by lazy { intent.getStringExtra("examId") }
    /**
     * Defaults to -1 when no state was passed.
     */
    val state by lazy { intent.getIntExtra("examstate",-1) }
    val examidlist by lazy { intent.getStringArrayListExtra("examlistIds") }

    override fun initView(savedInstanceState: Bundle?) {
        initFragment()
    }

    /**
     * Replaces the base bar setup with hidden bars in full-screen mode.
     */
    override fun immersionBarInit() {
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).init()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun getLayoutId(): Int = R.layout.activity_container

    override fun onStart() {
        super.onStart()
        setWindow()
    }

    /**
     * 设置landScape window窗口大小及位置
     */
    fun setWindow() {
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes.apply {
            // Uses the full screen size, not the app screen size that PracticeListActivity uses.
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.TOP
            window.attributes = this
        }
    }

    fun initFragment() {
       // Reverses the lazily held list in place, so ["a","b","c"] becomes ["c","b","a"]. A missing
       // list stays null and is passed on as null.
       examidlist?.reverse()
        val videoAnswerFragment = QbankTransferHelper.getInstance().getVideoAnswerFragment(id,state,examidlist)
        supportFragmentManager.beginTransaction().add(R.id.fl_content,videoAnswerFragment).setMaxLifecycle(videoAnswerFragment,Lifecycle.State.RESUMED).commit()
    }

    override fun getDelegate(): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(this, this)
    }

}
