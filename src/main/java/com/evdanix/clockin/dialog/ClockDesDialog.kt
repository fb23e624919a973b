/*
 * Shows, in a 264dp-wide dialog, a text passed in the arguments under DES_CONTENT. Back and
 * outside taps are disabled, so the close button dismisses it. If the arguments or the text are
 * missing or empty, it dismisses itself and shows a no-data toast.
 */
package com.evdanix.clockin.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.clockin.R

class ClockDesDialog : ClockBaseDialog() {
    lateinit var mInflateView: View
    lateinit var mCloseSdv: View
    lateinit var mDesContentTv: TextView

    override fun createView(context: Context?,inflater: LayoutInflater?, container: ViewGroup?): View {
        setWidth(ConvertUtils.dp2px(264f))
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        mInflateView = inflater!!.inflate(R.layout.clock_dialog_sign_des, container, false)
        mCloseSdv = mInflateView.findViewById(R.id.dialog_close_sdv)
        mCloseSdv.setOnClickListener {
            dismiss()
        }
        mDesContentTv = mInflateView.findViewById(R.id.des_content_tv)
        // A missing bundle and an empty string take the same path: dismiss plus toast. The
        // inflated view is still returned either way.
        if (arguments!=null){
            if (!TextUtils.isEmpty(arguments!!.getString(DES_CONTENT))){
                mDesContentTv.text = arguments!!.getString(DES_CONTENT)
            }else{
                dismiss()
                Toast.makeText(Utils.getApp(),R.string.clock_no_data,Toast.LENGTH_SHORT).show()
            }
        }else{
            dismiss()
            Toast.makeText(Utils.getApp(),R.string.clock_no_data,Toast.LENGTH_SHORT).show()
        }
        return mInflateView
    }

    companion object {
        /**
         * Key under which callers must put the text in the dialog's arguments before showing it.
         */
        const val DES_CONTENT = "DES_CONTENT"
    }



}
