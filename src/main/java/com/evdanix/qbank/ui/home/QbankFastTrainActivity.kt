/*
 * Shows a fast-training intro keyed by subject and user. Pressing start records a flag in the
 * qbank-setting preferences and opens the answer screen, and later launches find the flag in
 * initBeforeView and go straight there. Back only closes the screen, and no view model is used.
 */
package com.evdanix.qbank.ui.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel

class QbankFastTrainActivity : QbankBaseActivity() {
    override fun initListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_fast_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.qbank_tv_fast_start).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SPUtils.getInstance("qbank-setting").put("fasttrain"+ AppInfo.subjectId+ UserInfo.userId, true)
                jump()
            }
        })
    }

    override fun initAfterView() {
    }

    override fun initView(v: View?) {
    }

    override fun getLayoutId(): Int = R.layout.nqbank_activity_fasttrain

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // The key joins subject id and user id with no separator; for example, subject 12 and user
        // 3 give the key fasttrain123.
        if (SPUtils.getInstance("qbank-setting").getBoolean("fasttrain"+ AppInfo.subjectId + UserInfo.userId, false)) {
            jump()
        }
    }

    override fun initViewModel(): QbankBaseViewModel? = null


    private fun jump() {
        // Called from both initBeforeView and the start button; it launches through the base
        // context.
        val context = baseContext
        QbankSkipApi(context, 12, -1).setId(AppInfo.subjectId.toString()).goToAnswer()
        // Finishing takes the intro off the back stack, so leaving the answer screen does not
        // return here.
        finish()
    }

}
