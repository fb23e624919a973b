/*
 * Shows a lottery result dialog in a live room, with portrait and landscape layouts inside one
 * inflated view. getInstance builds a new instance, stores it in the companion and applies
 * placement that depends on orientation. showDialog remembers the FragmentManager, so a rotation
 * can dismiss this dialog and show a fresh one built for the new orientation. Once the activity is
 * created, initView binds both layout variants and shows only the one for the current orientation.
 */
package duia.living.sdk.core.dialog

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.UrlConfig
import com.facebook.drawee.view.SimpleDraweeView
import duia.living.sdk.R
import duia.living.sdk.core.helper.common.LivingUtils

class LivingLotteryDialog : BaseDialogHelper() {
    var manager: FragmentManager? = null  //fragmentManager
        companion object {
        /**
         * Holds the latest instance from getInstance; onDestroy resets it to null.
         */
        var dialogFragment: LivingLotteryDialog? = null
            var isShow = false
            /**
             * Each call builds a new dialog. In portrait it sits at the bottom at full width,
             * while in landscape gravity and width are left to the base helper.
             */
            fun getInstance(): LivingLotteryDialog? {
                dialogFragment = LivingLotteryDialog()
                if (LivingUtils.isPortrait()) {
                    // This branch only runs in portrait, so the conditional here resolves to
                    // Gravity.BOTTOM.
                    dialogFragment?.setGravity(if (LivingUtils.isPortrait()) Gravity.BOTTOM else Gravity.CENTER)
                }
                dialogFragment?.setDimEnabled(true) //背景灰度
                dialogFragment?.setCanceledOnTouchOutside(false) //触摸外否消失(默认消失)
                dialogFragment?.setCanceledBack(false) //按返回键消失
                dialogFragment?.setAnimations(R.style.dialogAlphaAnim)
                if (LivingUtils.isPortrait()) {
                    dialogFragment?.setWidth(1.0f)
                }
                return dialogFragment
            }
        }

    override fun createView(
        mContext: Context?,
        inflater: LayoutInflater?,
        viewGroup: ViewGroup?
    ): View? {
        // Inflates without attaching to the parent; a null inflater yields no view.
        return inflater?.inflate(R.layout.living_dialog_lottery, viewGroup, false)
    }

    //点击事件处理
     var clickList = View.OnClickListener { v ->
        when (v.id) {
            R.id.living_lottery_close,
            R.id.living_lottery_close_l ->{
                //全屏下的点击
            }
        }
    }

    //初始化页面
    private var living_lottery_close: ImageView? = null//横屏关闭按钮卡片
    private var living_lottery_close_l: ImageView? = null//横屏关闭按钮全屏
    private var living_lottery_bg_cl: ConstraintLayout? = null//竖屏背景
    private var living_lottery_bg_cl_l: ConstraintLayout? = null //横屏背景
    private var living_lottery_user_head: SimpleDraweeView? = null //竖屏头像
    private var living_lottery_user_head_l: SimpleDraweeView? = null //横屏头像
    private var living_lottery_user_name: TextView? = null //竖屏用户名
    private var living_lottery_user_name_l: TextView? = null //横屏用户名
    private var living_lottery_gift_hint: TextView? = null //提示竖屏
    private var living_lottery_gift_hint_l: TextView? = null //提示横屏
    private var living_lottery_gift_name: TextView? = null //奖品名称竖屏
    private var living_lottery_gift_name_l: TextView? = null //奖品名称横屏


    /**
     * Looks up every portrait and landscape view by id; any view the layout lacks stays null, and
     * later safe calls on it do nothing.
     */
    private fun initView(view: View?) {
        view?.run {
            living_lottery_close = findViewById(R.id.living_lottery_close)
            living_lottery_close_l = findViewById(R.id.living_lottery_close_l)
            living_lottery_bg_cl = findViewById(R.id.living_lottery_bg_cl)
            living_lottery_bg_cl_l = findViewById(R.id.living_lottery_bg_cl_l)
            living_lottery_user_head = findViewById(R.id.living_lottery_user_head)
            living_lottery_user_head_l = findViewById(R.id.living_lottery_user_head_l)
            living_lottery_user_name = findViewById(R.id.living_lottery_user_name)
            living_lottery_user_name_l = findViewById(R.id.living_lottery_user_name_l)
            living_lottery_gift_hint = findViewById(R.id.living_lottery_gift_hint)
            living_lottery_gift_hint_l = findViewById(R.id.living_lottery_gift_hint_l)
            living_lottery_gift_name = findViewById(R.id.living_lottery_gift_name)
            living_lottery_gift_name_l = findViewById(R.id.living_lottery_gift_name_l)
        }
        living_lottery_close?.setOnClickListener(clickList)
        living_lottery_close_l?.setOnClickListener(clickList)
        // Both avatars load fixed image addresses passed through UrlConfig.buildImageUrl rather
        // than data from the lottery.
        living_lottery_user_head?.setImageURI(UrlConfig.buildImageUrl("https://t7.baidu.com/it/u=3616242789,1098670747&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1597201761&t=9a67d098109a3d5485dea16d4d1c2c3f"))
        living_lottery_user_head_l?.setImageURI(UrlConfig.buildImageUrl("https://t9.baidu.com/it/u=1663565633,1824408680&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1597201761&t=c7619cd02a83791796cdd3fa1a8c9339"))

        // Orientation is read once here, and exactly one background is made visible while the
        // other is gone. For example, in landscape only the _l background shows.
        val portrait = LivingUtils.isPortrait()
        //卡片模式
        if(!portrait){
            living_lottery_bg_cl?.visibility=View.GONE //竖屏背景页隐藏
            living_lottery_bg_cl_l?.visibility=View.VISIBLE
            //全屏模式
        }else if(portrait){
            living_lottery_bg_cl?.visibility=View.VISIBLE
            living_lottery_bg_cl_l?.visibility=View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, so the findViewById calls in initView can succeed.
        initView(view) //初始化页面
        LivingScreenLockDialog.isShow = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the static reference so the companion does not keep a destroyed dialog.
        dialogFragment = null
        LivingScreenLockDialog.isShow = false
    }

    /**
     * Rotation replaces this dialog: it is dismissed and a new one from getInstance is shown with
     * the saved manager, picking up the new gravity, width and background. If showDialog was never
     * called, nothing is shown again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
        manager?.let {
            getInstance()?.showDialog(it)
        }
    }

    fun showDialog(manager: FragmentManager) {
        // Kept so onConfigurationChanged can show the replacement dialog.
        this.manager = manager
        show(manager, null)
    }
}
