/*
 * Shows a network error screen whose underlined retry text calls onRetry on the listener attached
 * through setNetWorkListener. It has no view model.
 */
package com.evdanix.qbank.ui.home.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.listener.QbankNetWorkRetryListener

class QbankNetWorkErrorFragment : QbankBaseFragment() {

    /**
     * Set in initView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var qbankNetWorkTv: TextView

    var listener: QbankNetWorkRetryListener? = null

    /**
     * Returns a new fragment with no listener, because the listener is not copied from the
     * instance it is called on.
     */
    fun getInstance() = QbankNetWorkErrorFragment()

    override fun initViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_net_error_data2
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {

    }

    override fun initView(view: View) {
        qbankNetWorkTv = view.findViewById(R.id.qbank_status_retry)
        // Assigning the flags replaces any flags the text already had, leaving underline as the
        // only one.
        qbankNetWorkTv.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        qbankNetWorkTv.setOnClickListener {
            // Nothing happens on tap when no listener has been attached.
            listener?.onRetry()
        }
    }

    override fun initListener() {

    }

    override fun initAfterView() {
    }

    /**
     * Returns this, so it can be chained after construction, as in
     * QbankNetWorkErrorFragment().setNetWorkListener(l).
     */
    fun setNetWorkListener(netWorkListener: QbankNetWorkRetryListener): QbankNetWorkErrorFragment {
        this.listener=netWorkListener
        return this
    }
}
