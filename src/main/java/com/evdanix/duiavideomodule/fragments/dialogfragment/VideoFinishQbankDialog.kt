/*
 * Prompt shown after a video is finished. The factory passes true to both cancel setters.
 * showDialog shows the dialog and then stores the callbacks, which the buttons read when clicked.
 * tv_test runs rightListener and then closes, while tv_no_test only closes.
 */
package com.evdanix.duiavideomodule.fragments.dialogfragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdanix.duiavideomodule.R
import com.evdanix.tool_core.helper.BaseDialogHelper

/**
 *Description:观看视频完成弹出去做题
 */

typealias  LEFT_LISTENER =  (() -> Unit)?
typealias  RIGHT_LISTENER = (() -> Unit)?

class VideoFinishQbankDialog : BaseDialogHelper() {
    var courseId = 0
    var leftListener :LEFT_LISTENER = null
    var rightListener : RIGHT_LISTENER  = null

    companion object VideoFinishQbankDialogFactory {
        fun create(): VideoFinishQbankDialog {
            return VideoFinishQbankDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<TextView>(R.id.tv_no_test)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_test)?.setOnClickListener {
            // The callback runs first and the dialog closes after it. With no rightListener, the
            // click only closes the dialog.
            rightListener?.invoke()
            dismiss()
        }


    }

    override fun createView(context: Context?, inflater: LayoutInflater?, viewGroup: ViewGroup?): View? {
        return inflater?.inflate(R.layout.video_dialog_finsh_qbank, viewGroup, false)
    }


    fun showDialog(fragmentManager: FragmentManager ,
                   leftLis :LEFT_LISTENER = null,
                   rightLis :RIGHT_LISTENER = null) {
        // The click handlers read the fields when a button is pressed, so storing the callbacks
        // after show still takes effect. Omitted arguments default to null and clear any callback
        // stored earlier.
        this.show(fragmentManager, "VideoFinishQbankDialog")
        leftListener = leftLis
        rightListener = rightLis
        courseId = courseId
    }


}
