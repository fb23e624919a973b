/*
 * Lecture-switch prompt with two buttons. tv_see_next runs leftListener and tv_do_test runs
 * rightListener, and each then closes the dialog. The factory passes true to both cancel setters.
 * showDialog shows the dialog, then stores both callbacks.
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
 *Description:切换讲次提示
 */

class VideoLecureChangeDialog : BaseDialogHelper() {
    var courseId = 0
    var leftListener :LEFT_LISTENER = null
    var rightListener : RIGHT_LISTENER  = null

    companion object VideoLecureChangeDialogFactory {
        fun create(): VideoLecureChangeDialog {
            return VideoLecureChangeDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<TextView>(R.id.tv_see_next)?.setOnClickListener {
            // A null callback is skipped, so either button still closes the dialog.
            leftListener?.invoke()
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_do_test)?.setOnClickListener {
            rightListener?.invoke()
            dismiss()
        }
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, viewGroup: ViewGroup?): View? {
        return inflater?.inflate(R.layout.video_dialog_lecure_change, viewGroup, false)
    }


    fun showDialog(fragmentManager: FragmentManager ,
                   leftLis :LEFT_LISTENER = null,
                   rightLis :RIGHT_LISTENER = null) {
        // The callbacks are stored after show, which works because each handler reads its field
        // when clicked. Both are replaced on every call, so an omitted argument clears that
        // callback.
        this.show(fragmentManager, "VideoFinishQbankDialog")
        leftListener = leftLis
        rightListener = rightLis
        courseId = courseId
    }


}
