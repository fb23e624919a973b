/*
 * Short tip dialog. The factory passes true to both cancel setters and sets centered gravity and a
 * width value of 0.75. showDialog adds the dialog under a fixed tag, and its only button just
 * closes it.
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
 *Description:短提示Dialog
 */

class SmallTipsDialog : BaseDialogHelper() {
    var courseId = 0

    companion object SmallTipsDialogFactory {
        fun create(): SmallTipsDialog {
            return SmallTipsDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
                setGravity(Gravity.CENTER)
                setWidth(0.75f)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists by this point. If tv_btn is missing from the layout, the safe calls
        // leave the dialog with no working button.
        view?.findViewById<TextView>(R.id.tv_btn)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns null when no inflater is given. The layout is inflated without attaching it to the
     * parent.
     */
    override fun createView(context: Context?, inflater: LayoutInflater?, viewGroup: ViewGroup?): View? {
        return inflater?.inflate(R.layout.video_dialog_s_tips, viewGroup, false)
    }


    fun showDialog(fragmentManager: FragmentManager) {
        this.show(fragmentManager, "coursefeedbackdialog")
        courseId = courseId
    }


}
