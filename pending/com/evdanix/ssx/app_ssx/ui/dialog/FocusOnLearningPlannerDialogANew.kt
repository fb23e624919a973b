/*
 * Shows the planner prompt as a dialog built on BaseDialogHelper. It logs a Umeng browse event and
 * loops the button animation. A tap on the background logs the button event and calls
 * CareWxMiniUtils.jumpCareWxMini. Each resume then checks whether the task is done: either the
 * shared SsxLoginHelper.shopOpened flag was set by that tap, or queryUserAddWx replies with code
 * 200 and data true. A done task closes the dialog and, for the "Pop_up4_button" key, opens
 * OfflineCacheActivity. The query lives only from resume to pause.
 */
package com.evdanix.ssx.app_ssx.ui.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.ssx.app_ssx.R
import com.evdanix.three_in_one.utils.CareWxMiniUtils
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.videotransfer.entity.ScreenOrientationEvent
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.Disposable

class FocusOnLearningPlannerDialogANew : BaseDialogHelper() {

    private var isPause: Boolean = false
    private var disposable: Disposable? = null
    /**
     * Kept as a field because both the tap listener and onResume read it; null when the argument
     * is absent, which skips the button event and the offline cache jump.
     */
    private var buttonKey: String? = null

    override fun createView(
        context: Context?,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.ssx_dialog_focus_on_learning_planner_a, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both keys come from create; a dialog built without it has null keys and logs no Umeng
        // events at all.
        val browseKey = arguments?.getString("umeng_browse_key")
        buttonKey = arguments?.getString("umeng_button_key")
        if (browseKey != null) {
            MobclickAgent.onEvent(requireContext(), browseKey)
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LottieAnimationView>(R.id.tv_care_btn).setImageAssetsFolder("img/images")
        requireView().findViewById<LottieAnimationView>(R.id.tv_care_btn).setAnimation("img/ssx_planner_button.json")
        requireView().findViewById<LottieAnimationView>(R.id.tv_care_btn).setRepeatMode(ValueAnimator.REVERSE)
        requireView().findViewById<LottieAnimationView>(R.id.tv_care_btn).setRepeatCount(ValueAnimator.INFINITE)
        requireView().findViewById<LottieAnimationView>(R.id.tv_care_btn).playAnimation()
        requireView().findViewById<FrameLayout>(R.id.dialog_bg).setOnClickListener {
            if (buttonKey != null) {
                MobclickAgent.onEvent(requireContext(), buttonKey)
            }
            CareWxMiniUtils.jumpCareWxMini(requireActivity())
            // shopOpened is set only under this condition, and onResume reads it to close the
            // dialog without asking the server.
            if (SsxLoginHelper.isPopupTaskThreeTimes(requireContext())) {
                SsxLoginHelper.shopOpened = true
                FocusOnLearningPlannerUtils.startDelayCheckLP(requireContext())
            }
        }
    }

    /**
     * QbankTransferHelper is told only when force login is on and the tap never set shopOpened,
     * that is, the user closed the dialog without the task branch; the debug flag is reset on
     * every dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        org.greenrobot.eventbus.EventBus.getDefault().post(ScreenOrientationEvent(1))
        if (SsxLoginHelper.forceLoginEnabled && !SsxLoginHelper.shopOpened) {
            QbankTransferHelper.getInstance().onPlannerDialogDismissed()
        }
        SsxLoginHelper.ssxTransferDebug = false
    }

    override fun onResume() {
        super.onResume()
        // No pause check gates this, so it also runs on the first resume right after the dialog is
        // shown.
        if (SsxLoginHelper.isPopupTaskThreeTimes(requireContext()) && SsxLoginHelper.shopOpened) {
            dismiss()
            if ("Pop_up4_button" == buttonKey) {
                // 打开离线缓存页面
                MobclickAgent.onEvent(activity, "uchuancun")
                val intent = Intent(activity, OfflineCacheActivity::class.java)
                startActivity(intent)
            }
        } else {
            // Any reply other than code 200 with data true leaves the dialog open until the next
            // resume asks again.
            disposable = FocusOnLearningPlannerUtils.queryUserAddWx(requireContext())
                .subscribe({
                    if (it.code == 200) {
                        if (it.data as Boolean) {
                            dismiss()
                            if ("Pop_up4_button" == buttonKey) {
                                // 打开离线缓存页面
                                MobclickAgent.onEvent(activity, "uchuancun")
                                val intent = Intent(
                                    activity,
                                    OfflineCacheActivity::class.java
                                )
                                startActivity(intent)
                            }
                        }
                    }
                    // The first reply ends the subscription and clears the field, so onPause finds
                    // nothing left to dispose.
                    if (disposable != null) {
                        if (!disposable!!.isDisposed) {
                            disposable!!.dispose()
                        }
                        disposable = null
                    }
                }, { disposable = null })
        }

    }

    override fun onPause() {
        super.onPause()
        // Dropping a pending query here means a reply arriving while the user is in the other app
        // cannot dismiss the dialog.
        disposable?.dispose()
        disposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view may already be gone, hence the null check; this stops the infinite reverse loop
        // started in onActivityCreated.
        val view = getView()?.findViewById<LottieAnimationView>(R.id.tv_care_btn)
        if (view != null) {
            if (view.isAnimating) {
                view.pauseAnimation()
                view.cancelAnimation()
            }
        }
    }

    companion object {

        /**
         * Keys go into arguments rather than fields so they survive the fragment being recreated
         * by the system.
         */
        fun create(browse_key: String, button_key: String): FocusOnLearningPlannerDialogANew {
            val bundle = Bundle()
            bundle.putString("umeng_browse_key", browse_key)
            bundle.putString("umeng_button_key", button_key)
            val dialog = FocusOnLearningPlannerDialogANew()
            dialog.setCanceledBack(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.arguments = bundle
            return dialog
        }

    }

}
