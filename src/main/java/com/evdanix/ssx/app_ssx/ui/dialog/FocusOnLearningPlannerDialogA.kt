/*
 * Shows a dialog that cannot be cancelled, inviting the user to follow through the care mini
 * program, and closes itself once a server check says the user has done so. The analytics keys
 * come in as arguments: the browse key is logged when the view is created, and the button key on
 * each tap of the background. Each onResume runs FocusOnLearningPlannerUtils.queryUserAddWx, and
 * onPause disposes a check that is still pending. The close icon goes through hideDialogA, and
 * every dismissal posts a portrait orientation event on EventBus.
 */
package com.evdanix.ssx.app_ssx.ui.dialog

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity
import com.evdanix.ssx.app_ssx.R
import com.evdanix.three_in_one.utils.CareWxMiniUtils
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils
import com.evdanix.videotransfer.entity.ScreenOrientationEvent
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class FocusOnLearningPlannerDialogA : DialogFragment() {
    /**
     * Set from the arguments in onViewCreated; onResume also reads it to decide whether a
     * confirmed follow opens the offline cache screen.
     */
    private var buttonKey: String? = null
    /**
     * Holds the running queryUserAddWx subscription; it is cleared on a result, on an error or on
     * pause, so at most one is tracked.
     */
    private var disposable: Disposable? = null
    private var isPause = false

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it; together with the outside-touch setting,
        // neither back nor a tap outside closes the dialog.
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            //当返回键的数值为：keyCode == KeyEvent.KEYCODE_BACK
            keyCode == KeyEvent.KEYCODE_BACK
        })
        return inflater.inflate(R.layout.ssx_dialog_focus_on_learning_planner_a, container)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val windowParams = window?.attributes
        // Set in onStart, once the dialog window exists, so that what lies behind it is dimmed at
        // 0.7 on a scale where 0 is none and 1 is full black.
        if (windowParams != null) windowParams.dimAmount = 0.7f
        window?.attributes = windowParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val umengBrowseKey = arguments?.getString("umeng_browse_key")
        buttonKey = arguments?.getString("umeng_button_key")
        umengBrowseKey?.let { MobclickAgent.onEvent(requireContext(), it) }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            Log.e("unlock", "DialogA iv_close:$umengBrowseKey")
            FocusOnLearningPlannerUtils.hideDialogA()
        }

        requireView().findViewById<LottieAnimationView>(R.id.tv_care_btn).apply {
            // The animation JSON and its images load from the app assets; REVERSE with INFINITE
            // plays the button forward and back until onDestroy stops it.
            setImageAssetsFolder("img/images")
            setAnimation("img/ssx_planner_button.json")
            setRepeatMode(ValueAnimator.REVERSE)
            setRepeatCount(ValueAnimator.INFINITE)
            playAnimation()
        }

        requireView().findViewById<FrameLayout>(R.id.dialog_bg).setOnClickListener {
            // The button key is logged on every tap, and each tap opens the mini program again;
            // the dialog stays open.
            buttonKey?.let { key -> MobclickAgent.onEvent(requireContext(), key) }
            CareWxMiniUtils.jumpCareWxMini(requireActivity())
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Posted on every dismissal, whatever caused it.
        EventBus.getDefault().post(ScreenOrientationEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
    }

    override fun onDestroy() {
        super.onDestroy()
        // the view may already be gone here
        val tvCareBtn = view?.findViewById<LottieAnimationView>(R.id.tv_care_btn)
        // Only a running animation is paused and cancelled, so it does not outlive the fragment.
        if (tvCareBtn != null && tvCareBtn.isAnimating) {
            tvCareBtn.pauseAnimation()
            tvCareBtn.cancelAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e("unlock", "DialogA onResume")
        disposable = FocusOnLearningPlannerUtils.queryUserAddWx(requireContext())
            .subscribe({ resultModel ->
                Log.e(
                    "unlock",
                    "DialogA onResume code:${resultModel.code}, data:${resultModel.data}"
                )
                // Only code 200 with data exactly true closes the dialog; false, null data or any
                // other code leaves it open for the next onResume check. dismissAllowingStateLoss
                // avoids an exception if the state has already been saved.
                if (resultModel.code == 200) {
                    if (resultModel.data == true) {
                        dismissAllowingStateLoss()
                        // Only a dialog opened with the Pop_up4_button key goes on from a
                        // confirmed follow to the offline cache screen.
                        if ("Pop_up4_button" == buttonKey) {
                            MobclickAgent.onEvent(activity, "uchuancun")
                            val intent = Intent(
                                activity, OfflineCacheActivity::class.java
                            )
                            startActivity(intent)
                        }
                    }
                }

                // Releases the finished subscription and clears the field, so onPause has nothing
                // left to dispose.
                disposable?.let {
                    if (!it.isDisposed) {
                        it.dispose()
                    }
                    disposable = null
                }
            }, { disposable = null })
    }

    override fun onPause() {
        super.onPause()
        // Cancels a pending check when the screen is left, so a late result cannot dismiss the
        // dialog while it is paused; the next onResume starts a fresh one.
        disposable?.dispose()
        disposable = null
    }
}
