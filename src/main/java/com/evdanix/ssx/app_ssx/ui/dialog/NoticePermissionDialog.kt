/*
 * Shows a bottom sheet asking the user to enable notifications. It has a close icon and a button
 * that opens the settings through NotificationPermissionUtils and then dismisses. show refuses to
 * add a second copy.
 */
package com.evdanix.ssx.app_ssx.ui.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.lib_common.utils.NotificationPermissionUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NoticePermissionDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the inflated root is returned for the dialog to host rather
        // than added to container.
        return inflater.inflate(R.layout.ssx_dialog_notice_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ssx_tv_close).setOnClickListener {
            dismissDialog(it)
        }
        requireView().findViewById<TextView>(R.id.ssx_tv_open_permission).setOnClickListener {
            openNotificationSettings(it)
        }
        val sub = SpannableStringBuilder(
            "及时为你推送课程提醒、知识干货、图书福利、重要通知"
        )
        // Indices 0 to 6 cover the first six characters of the subtitle, which are drawn in
        // surface_gray_400; the rest keeps the TextView's own color.
        sub.setSpan(
            ForegroundColorSpan(
                resources.getColor(R.color.surface_gray_400)
            ),
            0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.tv_notice_sub_title).text = sub

    }

    private fun dismissDialog(view: View) {
        dismiss()
    }

    private fun openNotificationSettings(view: View) {
        NotificationPermissionUtils.openSettings(context)
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(0.0f) //去除遮罩背景
    }


    /**
     * Returns without showing if this instance is already added or any fragment already sits under
     * the same tag in manager, so repeated calls don't stack copies.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded) return
        if (manager.findFragmentByTag(tag) != null) return
        super.show(manager, tag)
    }

}
