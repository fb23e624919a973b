/*
 * Shows a dialog with a point's text and a rating bar for its frequency, both read from the
 * "key_point" and "key_ponitFrequency" arguments in onCreateView. After the activity is created,
 * initView binds the views, fills them, and makes a tap anywhere on the layout close the dialog.
 */
package com.evdanix.qbank.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R

class QbankPointInfoDialog : DialogFragment() {

    lateinit var tv_point: TextView
    lateinit var rb_lev: RatingBar
    var point: String =""
    var ponitFrequency: Int = 0

    lateinit var mView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val bundle = arguments
        if (bundle != null) {
            //得到参数
            point = bundle.getString("key_point")!!
            ponitFrequency = bundle.getInt("key_ponitFrequency")
        }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.nqbank_dialog_pint_frequency, container)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        tv_point = mView.findViewById(R.id.tv_point)
        rb_lev = mView.findViewById(R.id.rb_lev)
        tv_point.text=point
        // The frequency is shown directly as the number of filled stars.
        rb_lev.rating = ponitFrequency.toFloat()
        // Taps on the whole layout dismiss the dialog, in addition to touches outside the window.
        mView.setOnClickListener {
            dismiss()
        }
    }

}
