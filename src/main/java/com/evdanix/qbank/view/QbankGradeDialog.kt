/*
 * Shows a score-entry dialog that caps the score at a maximum read from the "max_num" argument or
 * set through setMaxNumber. onCreateView reads the argument and inflates the layout, then
 * onActivityCreated calls initView, which binds the views and attaches the click handlers and an
 * input filter. Confirming passes the score as text to OnGradeBackListener and closes the dialog,
 * while a score above the maximum keeps it open.
 */
package com.evdanix.qbank.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R

class QbankGradeDialog : DialogFragment() {

    lateinit var tv_finish: TextView
    lateinit var tv_cancel: TextView
    lateinit var et_grade: EditText
    lateinit var tv_max_num: TextView
    var maxNum = 0.0

    /**
     * Also rewrites the label, so it needs initView to have bound tv_max_num first.
     */
    fun setMaxNumber(num: Double) {
        maxNum = num
        tv_max_num.text = "(最大分为${maxNum}分)"
    }

    lateinit var mView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val bundle = arguments
        if (bundle != null) {
            //得到参数
            maxNum = bundle.getDouble("max_num")
        }
        // Drops the title bar and makes the window background transparent so only the inflated
        // layout shows.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.nqbank_dialog_grade, container)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        tv_finish = mView.findViewById(R.id.tv_finish)
        tv_cancel = mView.findViewById(R.id.tv_cancel)
        et_grade = mView.findViewById(R.id.et_grade)
        tv_max_num = mView.findViewById(R.id.tv_max_num)
        tv_max_num.text = "(最大分为${maxNum}分)"
        tv_finish.setOnClickListener {
            // Empty input counts as "0", and a value above maxNum only shows a toast and leaves
            // the dialog open.
            var score = et_grade.text.toString()
            score = if (score.isEmpty()) {
                "0"
            } else score
            if (score.toDouble() > maxNum) {
                Toast.makeText(activity, "超过最大分值", Toast.LENGTH_LONG).show()
            } else {
                if (onGradeBackLis != null) {
                    // A trailing-dot entry "0." is reported as "0", and other values go to the
                    // listener as typed; the dialog closes whether or not a listener is set.
                    score = if (score.equals("0.")) {
                        "0"
                    } else score
                    onGradeBackLis?.onGradeBack(score)
                }
                dismiss()
            }
        }
        tv_cancel.setOnClickListener {
            dismiss()
        }
        et_grade.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().equals(".")) {
                    et_grade.setText("0.")
                    et_grade.setSelection(2)
                }
                val s1 = s.toString()
                val posDot = s1.indexOf(".")
                // No dot, or a dot at index 0, needs no trimming.
                if (posDot <= 0) return
                // keep at most one digit after the decimal point
                if (s1.length - posDot - 1 > 1) {
                    // For "12.34", posDot is 2, so the character at index 4 is deleted, leaving
                    // "12.3"; the deletion fires this watcher again, which then finds only one
                    // decimal digit.
                    s!!.delete(posDot + 2, posDot + 3)
                    return
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Receives the confirmed score; while it is null, confirming only closes the dialog.
     */
    var onGradeBackLis: OnGradeBackListener? = null
    fun setOnGradeBackListener(lis: OnGradeBackListener) {
        this.onGradeBackLis = lis
    }

    interface OnGradeBackListener {
        fun onGradeBack(num: String)
    }
}
