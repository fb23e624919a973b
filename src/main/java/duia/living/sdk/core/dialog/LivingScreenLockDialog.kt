/*
 * Shows a short-lived lock/unlock button over the landscape live screen. showDialog refuses
 * portrait or an already visible dialog; otherwise it shows the dialog and starts a one-second
 * CountDownTimer that dismisses it. The icon mirrors screenLockState in LVDataTransfer. A tap
 * dismisses the dialog, flips that state between 1 and 2, and passes the result to the LockStatus
 * callback.
 */
package duia.living.sdk.core.dialog

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.evdanix.tool_core.helper.BaseDialogHelper
import duia.living.sdk.R
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer

class LivingScreenLockDialog : BaseDialogHelper() {
    //倒计时
    private var countDownTimer: CountDownTimer? = null
    var lockStatus: LockStatus? = null

    companion object {
        var dialogFragment: LivingScreenLockDialog? = null
        /**
         * Set true once the view is ready and false on destroy. LivingLotteryDialog also sets it
         * while open, which makes showDialog return early.
         */
        var isShow = false
        fun getInstance(): LivingScreenLockDialog? {
            dialogFragment = LivingScreenLockDialog()
            dialogFragment?.setGravity(Gravity.CENTER)
            //不在屏幕上显示遮罩
            dialogFragment?.setDimEnabled(false)
            dialogFragment?.setCanceledOnTouchOutside(false)
            dialogFragment?.setCanceledBack(false)
            dialogFragment?.setAnimations(R.style.dialogAlphaAnim)
            return dialogFragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mView = view
        initView(mView)
        //设置显示
        isShow = true
    }

    var ivDialogScreenLock: ImageView? = null
    private fun initView(view: View?) {
        ivDialogScreenLock = view?.findViewById(R.id.iv_dialog_screen_lock)
        ivDialogScreenLock?.let {
            // State 1 shows the lock icon and state 2 the unlock icon; any other value keeps the
            // layout's image.
            when (LVDataTransfer.getInstance().getDataBean().screenLockState) {
                1 -> {
                    ivDialogScreenLock?.setImageDrawable(context?.resources?.getDrawable(R.drawable.lv_screen_lock))
                }
                2 -> {
                    ivDialogScreenLock?.setImageDrawable(context?.resources?.getDrawable(R.drawable.lv_screen_unlock))
                }
            }
            // The tap dismisses first, then toggles the state: 1 becomes 2 with the unlock icon,
            // and 2 becomes 1 with the lock icon.
            it.setOnClickListener {
                //隐藏弹框
                dismiss()
                //状态切换
                ivDialogScreenLock?.let {
                    when (LVDataTransfer.getInstance().getDataBean().screenLockState) {
                        1 -> {
                            ivDialogScreenLock?.setImageDrawable(context?.resources?.getDrawable(R.drawable.lv_screen_unlock))
                            LVDataTransfer.getInstance().updateScreenLockState(2)
                        }
                        2 -> {
                            ivDialogScreenLock?.setImageDrawable(context?.resources?.getDrawable(R.drawable.lv_screen_lock))
                            LVDataTransfer.getInstance().updateScreenLockState(1)
                        }
                    }
                }
                // The state passed on is read again after the update, not the value that was
                // switched on.
                lockStatus?.clickLock(LVDataTransfer.getInstance().getDataBean().screenLockState)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer keeps onFinish from calling dismiss after the dialog is destroyed.
        stopTimer()
        isShow = false
        dialogFragment = null
    }

    /**
     * 加载一布局
     *
     * @param context
     * @param inflater
     * @param container
     * @return
     */
    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.living_dialog_screen_lock, container, false)
    }

    fun showDialog(manager: FragmentManager,lockStatus: LockStatus) {
        // The callback is stored even when the dialog is not shown.
        this.lockStatus=lockStatus
        //竖屏不进行显示
        if (LivingUtils.isPortrait()) {
            return
        }
        if (isShow) return
        show(manager, null)
        // With 1000 ms total and 1000 ms ticks, onFinish fires after about one second and
        // dismisses the dialog.
        startTimer(1000)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Unlike the lottery dialog, rotation only dismisses; no replacement is shown.
        dismiss()
    }

    /**
     * 设置倒计时 单位毫秒
     */
    internal fun startTimer(time: Long) {
        // An existing timer is reused, so a new time is ignored until stopTimer clears it; start
        // restarts the countdown from its original length.
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // 正常此方法可以更新 times 相当于数据的加载
                }

                override fun onFinish() {
                    dismiss()
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * 关闭倒计时
     */
    internal fun stopTimer() {
        countDownTimer?.cancel()
        // Clearing the field lets the next startTimer build a timer with its own time.
        countDownTimer = null
    }

    //点击效果
    interface LockStatus{
        fun clickLock(status:Int)
    }
}
