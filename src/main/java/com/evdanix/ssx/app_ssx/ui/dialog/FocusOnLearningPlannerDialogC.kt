/*
 * Shows the prompt as a bottom sheet, built with the Umeng keys in its arguments and drawn without
 * dimming. Outside touches and the back key cannot close it. Tapping cl_dialog calls
 * jumpCareWxMini with 2 and sets shopOpened under isPopupTaskThreeTimes. The close icon goes
 * through FocusOnLearningPlannerUtils.hideDialogC instead of calling dismiss. As in B, completion
 * is checked only on a resume that follows a pause, but here the query is disposed in onPause.
 */
package com.evdanix.ssx.app_ssx.ui.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evdanix.ssx.app_ssx.R
import com.evdanix.three_in_one.utils.CareWxMiniUtils
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.Disposable

class FocusOnLearningPlannerDialogC : BottomSheetDialogFragment() {

    private var isPause: Boolean = false
    private var disposable: Disposable? = null

    companion object {

        fun create(browse_key: String, button_key: String): FocusOnLearningPlannerDialogC {
            val bundle = Bundle()
            bundle.putString("umeng_browse_key", browse_key)
            bundle.putString("umeng_button_key", button_key)
            val dialog = FocusOnLearningPlannerDialogC()
            dialog.arguments = bundle
            return dialog
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment creates its Dialog before onCreateView, so the non-null assertion holds
        // at this point.
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true consumes both the down and up back events, so back never closes the
        // sheet; other keys fall through.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return inflater.inflate(R.layout.ssx_dialog_focus_on_learning_planner_c, container)
    }

    override fun onStart() {
        super.onStart()
        //设置无遮罩
        dialog?.window?.run {
            // A dim amount of 0 leaves the screen behind the sheet undimmed.
            setDimAmount(0f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val browseKey = arguments?.getString("umeng_browse_key")
        val buttonKey = arguments?.getString("umeng_button_key")
        if (browseKey != null) {
            MobclickAgent.onEvent(requireContext(), browseKey)
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            FocusOnLearningPlannerUtils.hideDialogC()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_dialog).setOnClickListener {
            if (buttonKey != null) {
                MobclickAgent.onEvent(requireContext(), buttonKey)
            }
            CareWxMiniUtils.jumpCareWxMini(requireActivity(), 2)
            if (SsxLoginHelper.isPopupTaskThreeTimes(requireContext())) {
                // 任务弹窗开启则开始延时检查
                SsxLoginHelper.shopOpened = true
                FocusOnLearningPlannerUtils.startDelayCheckLP(requireContext())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the first resume after the sheet is shown, since no pause has happened yet.
        if (isPause) {
            isPause = false
            if (SsxLoginHelper.isPopupTaskThreeTimes(requireContext()) && SsxLoginHelper.shopOpened) {
                // The shopOpened path closes the sheet without asking the server.
                dismiss()
            } else {
                // Only code 200 with data true dismisses. The first reply disposes the
                // subscription, and an error only clears the field.
                disposable = FocusOnLearningPlannerUtils.queryUserAddWx(requireContext())
                    .subscribe({
                        if (it.code == 200) {
                            if (it.data as Boolean) {
                                dismiss()
                            }
                        }
                        if (disposable != null) {
                            if (!disposable!!.isDisposed) {
                                disposable!!.dispose()
                            }
                            disposable = null
                        }
                    }, { disposable = null })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
        // Disposing here means a reply cannot arrive while paused; the next resume sends a fresh
        // query.
        disposable?.dispose()
        disposable = null
    }

}
