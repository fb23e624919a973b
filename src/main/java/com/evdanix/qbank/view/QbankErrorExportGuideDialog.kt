/*
 * Shows a guide dialog that opens the wrong-topic set screen on page 1. If the user is logged in,
 * the click starts it at once; otherwise it requests login and keeps the intent pending. onResume
 * then finishes the jump once login holds. Views are bound in onActivityCreated, after
 * onCreateView has inflated mView.
 */
package com.evdanix.qbank.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.evdanix.frame.AccountManager
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.utils.QbankActionHelper

/**
 * Description : 错题导出引导弹窗
 */
class QbankErrorExportGuideDialog : DialogFragment() {
    lateinit var mView: View
    lateinit var tv_to_error_list: TextView
    lateinit var v_close: View
    /**
     * Non-null means a jump is waiting for login to complete.
     */
    var jumpIntent: Intent? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window setup comes before inflation: no title bar, a transparent background so only the
        // layout draws, and a tap outside cancels.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(true)

        mView = inflater.inflate(R.layout.nqbank_error_export_guide_diglog, container)!!
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        tv_to_error_list = mView.findViewById(R.id.tv_to_error_list)
        v_close = mView.findViewById(R.id.v_close)
        tv_to_error_list.setOnClickListener {
            jumpIntent = Intent(context, QbankWrongTopicSetActivity::class.java)
            jumpIntent?.putExtra("currentPage", 1)
            // Clearing the intent after starting keeps onResume from launching the screen a second
            // time.
            if (AccountManager.isLoggedIn()) {
                context?.startActivity(jumpIntent)
                jumpIntent = null
                dismiss()
            } else {
                // The intent stays set, so onResume can complete the jump after the user returns
                // logged in.
                QbankActionHelper.sendLoginRequest("r_tiku")
            }
        }
        v_close.setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume but acts only when a jump is pending and the account is now
        // logged in.
        if (jumpIntent != null && AccountManager.isLoggedIn()) {
            context?.startActivity(jumpIntent)
            jumpIntent = null
            dismiss()
        }
    }

}
