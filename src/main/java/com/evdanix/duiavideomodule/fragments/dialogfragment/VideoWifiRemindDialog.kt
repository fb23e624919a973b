/*
 * Wifi pause reminder. tv_continue only closes the dialog, and tv_pause runs listener and then
 * closes. The factory passes true to both cancel setters and sets centered gravity and a width
 * value of 0.75. showDialog shows the dialog and keeps a new listener only if one is passed.
 */
package com.evdanix.duiavideomodule.fragments.dialogfragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdanix.duiavideomodule.R
import com.evdanix.tool_core.helper.BaseDialogHelper

/**
 *Description:wifi暂停提示
 */

class VideoWifiRemindDialog : BaseDialogHelper() {
    /**
     * Survives showDialog calls that pass no callback, so an earlier listener stays in effect.
     */
    var listener : (() -> Unit)? = null

    companion object VideoWifiRemindDialogFactory {
        fun create(): VideoWifiRemindDialog {
            return VideoWifiRemindDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
                setGravity(Gravity.CENTER)
                setWidth(0.75f)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<TextView>(R.id.tv_continue)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_pause)?.setOnClickListener {
            listener?.invoke()
            dismiss()
        }


    }

    override fun createView(context: Context?, inflater: LayoutInflater?, viewGroup: ViewGroup?): View? {
        return inflater?.inflate(R.layout.video_dialog_wifi_remind, viewGroup, false)
    }


    fun showDialog(fragmentManager: FragmentManager, lis :(() -> Unit)? = null) {
        // The listener is assigned after show, and the tv_pause handler reads it when clicked.
        this.show(fragmentManager, "VideoWifiRemindDialog")
        if (lis!=null ){
            listener = lis
        }
    }


}
