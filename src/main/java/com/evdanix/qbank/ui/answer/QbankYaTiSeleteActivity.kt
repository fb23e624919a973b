/*
 * Lets the user pick how to open a paper: a browse mode or an exam mode. initView looks up the
 * views, initListener wires throttled clicks on them, and initAfterView shows the paper name from
 * the incoming intent as the title. initListener uses `!!` on the views, so it depends on initView
 * having run first. Either choice forwards this activity's own intent to the next screen and
 * closes this one.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 选择压题方式
 */
class QbankYaTiSeleteActivity: QbankBaseActivity() {

    private var mQbankYaTiIvFinish:ImageView? = null
    private var mQbankYaTiTvTitle:TextView? = null
    private var mQbankYaTiClPreview:LinearLayout? = null
    private var mQbankYaTiClExam:LinearLayout? = null

    override fun getLayoutId() = R.layout.activity_qbank_ya_ti_selete
    override fun initViewModel(): QbankBaseViewModel? = null
    override fun initBeforeView(savedInstanceState: Bundle?) {

    }
    override fun initView(view: View?) {
        mQbankYaTiIvFinish = findViewById(R.id.qbank_yati_iv_finish)
        mQbankYaTiTvTitle = findViewById(R.id.qbank_yati_tv_title)
        mQbankYaTiClPreview = findViewById(R.id.qbank_yati_cl_preview)
        mQbankYaTiClExam = findViewById(R.id.qbank_yati_cl_exam)
    }

    override fun initListener() {
        // throttleFirst lets only the first click in each 2-second window through, so a quick
        // double tap cannot start the next screen or call finish twice.
        RxView.clicks(mQbankYaTiIvFinish!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { finish() }
        RxView.clicks(mQbankYaTiClPreview!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            goAnswerActivity(true)
        }
        RxView.clicks(mQbankYaTiClExam!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            goAnswerActivity(false)
        }
    }

    /**
     * Reuses the intent this activity was started with, so every extra it arrived with, such as
     * QBANK_PAPER_NAME, carries over. Only the browse path adds QBANK_IS_BROWSE (always true
     * there); the exam path adds no flag.
     */
    private fun goAnswerActivity(isBrowse: Boolean){
        if (isBrowse){
            intent.setClass(this,QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_IS_BROWSE",isBrowse)
        }else{
            intent.setClass(this,QbankTypeIntroductionActivity::class.java)
        }
        startActivity(intent)
        // Finishing after the launch keeps this chooser off the back stack, so Back from the next
        // screen skips it.
        finish()
    }

    override fun initAfterView() {
        // getStringExtra gives null when the extra is absent, and the title then shows no text.
        val paperName = intent.getStringExtra("QBANK_PAPER_NAME")
        mQbankYaTiTvTitle?.text = paperName
    }

}
