/*
 * Shows three numbers in an inflated info layout: time used, error count and answer count. The
 * constructors bind the three TextViews, and setDataInfo then writes each value with an upper cap.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.evdanix.qbank.R

class QbankAnswerInfoView : FrameLayout {
    lateinit var tv_titlt_use_time: TextView
    lateinit var tv_error_count: TextView
    lateinit var tv_answer_count: TextView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_info_view, this, true)
        tv_titlt_use_time = findViewById(R.id.tv_titlt_use_time)
        tv_error_count = findViewById(R.id.tv_error_count)
        tv_answer_count = findViewById(R.id.tv_answer_count)
    }

    /**
     * Each value is checked against its own cap. For example, a useTime of 1000 shows "999+" and
     * 999 shows "999". An errCount or answerCount of 100 shows "99+". Zero and negative values are
     * printed as they are.
     */
    fun setDataInfo(useTime: Long, errCount: Long, answerCount: Long) {
        if (useTime > 999) {
            tv_titlt_use_time.setText("999+")
        } else {
            tv_titlt_use_time.setText(useTime.toString())
        }
        if (errCount > 99) {
            tv_error_count.setText("99+")
        } else {
            tv_error_count.setText(errCount.toString())
        }
        if (answerCount > 99) {
            tv_answer_count.setText("99+")
        } else {
            tv_answer_count.setText(answerCount.toString())
        }
    }
}
