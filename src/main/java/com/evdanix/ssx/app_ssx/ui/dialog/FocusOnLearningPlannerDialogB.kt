/*
 * Presents the same planner prompt as a full-screen Activity, started through launch with the two
 * Umeng keys as Intent extras. initView logs the browse event, loops the button animation, and
 * wires tv_skip to finish and fl_dialog to jumpCareWxMini. When the user leaves and comes back,
 * the activity finishes and calls UserCenterFragment.setPopupShown(true) once either of two things
 * holds. One is that shopOpened was set under isPopupTaskThreeTimes. The other is that
 * queryUserAddWx reports code 200 with data true.
 */
package com.evdanix.ssx.app_ssx.ui.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.app_ssx.ui.user.UserCenterFragment
import com.evdanix.three_in_one.utils.CareWxMiniUtils
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ui.base.BaseActivity
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.Disposable

class FocusOnLearningPlannerDialogB : BaseActivity() {

    /**
     * Set by onPause so that onResume checks for completion only on a return to the activity, not
     * on the first resume after launch.
     */
    private var isPause: Boolean = false
    private var disposable: Disposable? = null

    companion object {

        fun launch(context: Context, browse_key:String, button_key:String) {
            val intent = Intent(context, FocusOnLearningPlannerDialogB::class.java).apply {
                putExtra("umeng_browse_key", browse_key)
                putExtra("umeng_button_key", button_key)
            }
            context.startActivity(intent)
        }

    }

    /**
     * requestWindowFeature only takes effect before the content view is set, so these window calls
     * sit in the method that supplies the layout.
     */
    override fun getLayoutId(): Int {
        //设置全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //设置窗口属性，去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        return R.layout.ssx_dialog_focus_on_learning_planner_b
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        val browseKey = intent.getStringExtra("umeng_browse_key")
        val buttonKey = intent.getStringExtra("umeng_button_key")
        if (browseKey != null) {
            MobclickAgent.onEvent(this, browseKey)
        }
        findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            finish()
        }
        findViewById<LottieAnimationView>(R.id.tv_care_btn).setImageAssetsFolder("img/images")
        findViewById<LottieAnimationView>(R.id.tv_care_btn).setAnimation("img/ssx_planner_button_b.json")
        findViewById<LottieAnimationView>(R.id.tv_care_btn).setRepeatMode(ValueAnimator.REVERSE)
        findViewById<LottieAnimationView>(R.id.tv_care_btn).setRepeatCount(ValueAnimator.INFINITE)
        findViewById<LottieAnimationView>(R.id.tv_care_btn).playAnimation()
        findViewById<FrameLayout>(R.id.fl_dialog).setOnClickListener {
            if (buttonKey != null) {
                MobclickAgent.onEvent(this, buttonKey)
            }
            CareWxMiniUtils.jumpCareWxMini(this)
            if (SsxLoginHelper.isPopupTaskThreeTimes(this)) {
                // 任务弹窗开启则开始延时检查
                SsxLoginHelper.shopOpened = true
                FocusOnLearningPlannerUtils.startDelayCheckLP(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPause) {
            // Cleared at once so that one pause yields one completion check.
            isPause = false
            if (SsxLoginHelper.isPopupTaskThreeTimes(this) && SsxLoginHelper.shopOpened) {
                UserCenterFragment.setPopupShown(true)
                finish()
            } else {
                // Any other reply leaves the activity open. The first reply disposes the
                // subscription, and an error only clears the field.
                disposable = FocusOnLearningPlannerUtils.queryUserAddWx(this)
                    .subscribe({
                        if (it.code == 200) {
                            if (it.data as Boolean) {
                                UserCenterFragment.setPopupShown(true)
                                finish()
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
    }

    override fun onDestroy() {
        super.onDestroy()
        // onPause does not dispose the query, so a pending one is dropped here and can still
        // finish the activity while it is paused.
        disposable?.dispose()
        disposable = null
        // Stops the infinite reverse loop started in initView if it is still running.
        val view = findViewById<LottieAnimationView>(R.id.tv_care_btn)
        if (view != null) {
            if (view.isAnimating) {
                view.pauseAnimation()
                view.cancelAnimation()
            }
        }
    }

}
