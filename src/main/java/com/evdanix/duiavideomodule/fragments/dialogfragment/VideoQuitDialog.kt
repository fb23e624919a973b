/*
 * Quit confirmation dialog. tv_goon only closes it, while tv_quit runs listener and then closes.
 * showDialog shows the dialog under a tag and then stores the callbacks that the click handlers
 * read when pressed.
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
 *Description:退出视频Dialog
 */

class VideoQuitDialog : BaseDialogHelper() {
    var courseId = 0
    /**
     * Set only by showDialog, and only when a non-null lis is passed.
     */
    var listener : LEFT_LISTENER =null
    var leftListener :LEFT_LISTENER = null

    companion object VideoQuitDialogFactory {
        fun create(): VideoQuitDialog {
            return VideoQuitDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<TextView>(R.id.tv_goon)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_quit)?.setOnClickListener {
            listener?.invoke()
            dismiss()
        }
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, viewGroup: ViewGroup?): View? {
        return inflater?.inflate(R.layout.video_dialog_quit, viewGroup, false)
    }


    fun showDialog(fragmentManager: FragmentManager ,
                   lis :LEFT_LISTENER = null, leftListener: (() -> Unit)? = null ) {
        this.show(fragmentManager, "VideoFinishQbankDialog")
        // A null lis keeps whatever listener was stored before. leftListener below differs: it is
        // overwritten on every call, even with null.
        if (lis !=null ){
            listener = lis
        }
        // The this prefix is needed because the parameter shadows the property.
        this.leftListener = leftListener
        courseId = courseId
    }


}
