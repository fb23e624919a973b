/*
 * Dialog that reports the server as busy, runs the loading image's animation and offers one
 * refresh action. onCreate sets the layout first, so initView can then bind the views, start the
 * animation and size the window. The listener from setRefreshListener is read only when refresh is
 * tapped, so it may be set before or after show.
 */
package com.evdanix.qbank.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbank.R

/**
 * 服务繁忙的弹出框
 */


class QbankServerBusyDialog (private val mContext: Context) : AlertDialog(mContext) {

    private var qbank_server_busy_loading: ImageView? = null
    private var qbank_server_busy_refresh: TextView? = null
    private var mRefreshButtonListener: OnRefreshClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_dialog_server_busy)
        initView()
    }

    private fun initView() {
        qbank_server_busy_loading = findViewById<View>(R.id.qbank_server_busy_loading) as ImageView
        qbank_server_busy_refresh = findViewById<View>(R.id.qbank_server_busy_refresh) as TextView
        (qbank_server_busy_loading!!.background as AnimationDrawable).start()
        qbank_server_busy_refresh?.setOnClickListener {
            // Dismisses first, then hands this dialog to the listener. With no listener, the tap
            // only closes the dialog.
            dismiss()
            mRefreshButtonListener?.onClick(this@QbankServerBusyDialog)
        }
        val window = window
        window!!.setBackgroundDrawable(BitmapDrawable())
        val params = window.attributes
        // Width is 75% of the display width, e.g. 1080 px gives 810.
        params.width =(mContext.resources.displayMetrics.widthPixels * 0.75).toInt()
        window.attributes = params
        // Not cancelable, so back press or an outside touch does not close it; refresh is the
        // built-in way to close it.
        setCancelable(false)
    }

    /**
     *刷新点击事件
     * @param listener
     * @return
     */

    fun setRefreshListener(listener: OnRefreshClickListener): QbankServerBusyDialog {
        mRefreshButtonListener = listener
        return this
    }

    fun interface OnRefreshClickListener {
        fun onClick(dialog: DialogInterface)
    }
}
