/*
 * Offers a bottom sheet with a cancel button and four share targets. Each of the four targets does
 * the same thing: it opens PosterTaoPwdDialog and closes this sheet. Cancel only closes the sheet.
 */
package com.evdanix.posters.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdanix.posters.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 海报分享对话框
 */
class PosterShareDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.poster_dialog_share, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.poster_tv_share_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.poster_tv_wechat).setOnClickListener {
            showTaoPwdDialog()
        }
        requireView().findViewById<TextView>(R.id.poster_tv_wx_friend).setOnClickListener {
            showTaoPwdDialog()
        }
        requireView().findViewById<TextView>(R.id.poster_tv_qq).setOnClickListener {
            showTaoPwdDialog()
        }
        requireView().findViewById<TextView>(R.id.poster_tv_qq_space).setOnClickListener {
            showTaoPwdDialog()
        }
    }

    /**
     * The next dialog is shown through the activity's fragment manager, so it is not tied to this
     * sheet, and it is shown before dismiss() while the fragment is still attached for
     * requireActivity.
     */
    private fun showTaoPwdDialog() {
        PosterTaoPwdDialog().show(
            requireActivity().supportFragmentManager,
            PosterTaoPwdDialog::class.simpleName
        )
        dismiss()
    }
}
