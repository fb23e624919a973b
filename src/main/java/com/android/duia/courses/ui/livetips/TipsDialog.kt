/*
 * Shows a top-anchored, non-modal banner announcing a live public class, built from a
 * PublicClassBean passed through fragment arguments. show starts a main-looper Handler that
 * auto-dismisses after five seconds and posts LiveTipsDrawerEvent(1); onDismiss cancels that timer
 * and posts LiveTipsDrawerEvent(2). Tapping the banner opens the live class and sets isClick. If a
 * RecordActivity is current, the banner first finishes it and sends the jump through the same
 * Handler. An upward swipe only dismisses. Margins depend on the screen orientation read when the
 * view is created.
 */
package com.android.duia.courses.ui.livetips

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieDrawable
import com.android.duia.courses.R
import com.android.duia.courses.event.LiveTipsDrawerEvent
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.uitls.JumpOpenFreeLiving
import com.android.duia.courses.widget.ShadowDrawable
import com.bumptech.glide.Glide
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.tool_core.helper.ActivityManager
import com.umeng.analytics.MobclickAgent
import duia.living.sdk.record.play.view.RecordActivity
import kotlinx.android.synthetic.main.ssx_public_class_live_tips.*
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * 公开课直播提醒弹窗
 */

class TipsDialog : DialogFragment() {

    /**
     * Read from arguments in onViewCreated; the handler's delayed jump reads it later.
     */
    private var liveBean: PublicClassBean? = null
    /**
     * Reset on each show and set only by the banner click, so isClick() tells a tap apart from a
     * timeout or swipe dismissal.
     */
    private var isClick = false;
    companion object {
        /**
         * Returns the dialog so the caller can attach onDismissListener or query isClick
         * afterwards.
         */
        fun showDialog(manager: FragmentManager, bean: PublicClassBean):TipsDialog {
            val dialog = newInstance(bean)
            dialog.show(manager, dialog.javaClass.simpleName)
            return dialog
        }

        private fun newInstance(bean: PublicClassBean):TipsDialog {
            val args = Bundle()
            // Stored under "data", the key onViewCreated reads back, so the bean must be
            // Serializable.
            args.putSerializable("data", bean)
            val fragment = TipsDialog()
            fragment.arguments = args
            return fragment
        }
    }

    var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature must be requested before content is set, which is why this runs in
        // onCreateView rather than in onStart.
        dialog!!.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //去除title部分
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        //点击屏幕外部，不会退出Dialog
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning false leaves every key, back included, to the dialog's default handling.
        dialog!!.setOnKeyListener { _, _, _ -> false }
        return inflater.inflate(R.layout.ssx_public_class_live_tips, container)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart; the edited attributes are assigned back so they
        // take effect.
        val window = dialog!!.window!!
        val layoutParams = window.attributes
        layoutParams.run {
            windowAnimations = R.style.TipsDialogAnimation
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.TOP
            // Assigning replaces any earlier flags with FLAG_NOT_TOUCH_MODAL, so touches outside
            // the banner reach the screen behind it.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            window.attributes = layoutParams
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orientation()
        // The cast is non-nullable, so arguments must hold a bean under "data", as newInstance
        // ensures.
        liveBean = arguments?.getSerializable("data") as PublicClassBean

        val p8 = DensityUtils.dp2px(context, 8f)
        cl_home_live_tips.let {
            ShadowDrawable.setShadowDrawable(it, Color.parseColor("#ffffff"), p8,
                    Color.parseColor("#294C605F"), 8, 0, 2)
        }
        iv_live_tag?.let {
            Glide.with(it).asGif().load(R.drawable.ssx_public_class_living_white).into(it)
        }

        if (iv_red_package != null) {
            if (liveBean != null && liveBean!!.redpackNotice == 1) {
                iv_red_package.visibility = View.VISIBLE
                iv_red_package.setImageAssetsFolder("img/images")
                iv_red_package.setAnimation("img/tips_live_red_package.json")
                iv_red_package.repeatMode = LottieDrawable.REVERSE
                iv_red_package.repeatCount = LottieDrawable.INFINITE
                iv_red_package.playAnimation()
            } else {
                iv_red_package.visibility = View.GONE
            }
        }

        // Example: subscribeNum 120 gives "120人在看"; startTime "19:00" and endTime "20:00" give
        // "19:00-20:00".
        val nums = String.format(Locale.CHINA, "%1\$d人在看", liveBean?.subscribeNum)
        val times = String.format(Locale.CHINA, "%1\$s-%2\$s", liveBean?.startTime, liveBean?.endTime)
        tv_people_num?.apply { text = nums }
        tv_content?.let { it.text = liveBean?.title }
        tv_time?.apply { text = times }


        cl_home_live_tips?.let {
            it.setOnClickListener {
                MobclickAgent.onEvent(context, "zbk_push")
                var isRecordActivity = false
                val activityManager = ActivityManager.getInstance()
                val activity = activityManager.currentActivity
                // The replay activity is finished first, and message 2 performs the jump 150 ms
                // later using whichever activity is current then.
                if (activity != null && activity is RecordActivity) {
                    activity.finish()
                    mHandler?.sendEmptyMessageDelayed(2, 150)
                    isRecordActivity = true
                }
                if (!isRecordActivity) {
                    context?.let { it1 -> JumpOpenFreeLiving.jump2LivingBroadCast(it1, liveBean!!) }
                }
                Log.e("liveTips", "isRecordActivity：$isRecordActivity");
                    // Set before dismiss so onDismissListener, called from onDismiss, already sees
                    // the click.
                    isClick = true
                    dismiss()
                }
        }

        cl_home_live_tips?.let {
            // This sits on the same view as the click listener. Taps return false here, so the
            // click still fires, while an upward swipe closes the banner without opening the
            // class.
            it.setOnTouchListener(object : ExtendedTouchListener() {
                override fun onTopTouch(event: MotionEvent) {
                    dismissAllowingStateLoss()
                }

                override fun onBottomTouch(event: MotionEvent) {

                }

                override fun onLeftTouch(event: MotionEvent) {

                }

                override fun onRightTouch(event: MotionEvent) {

                }
            })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only the auto-close is cancelled; a queued message 2 still runs, so the jump after
        // closing the replay page happens even though the banner is gone.
        mHandler?.removeMessages(1)
        EventBus.getDefault().post(LiveTipsDrawerEvent(2))
        onDismissListener?.onDismiss(dialog)
    }

    /**
     * Overridden so every show restarts the timer and announces the banner.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)

        isClick = false
        // The handler is created lazily and reused across shows; after a message 2 jump it is
        // dropped, so the next show builds a new one.
        if (mHandler == null) {
            mHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message?) {
                    super.handleMessage(msg)
                    // 1：自动关闭  2：关闭回放页后跳转直播
                    when {
                        msg != null && msg!!.what == 1 -> dismissAllowingStateLoss()
                        msg != null && msg!!.what == 2 -> {
                            val activity = ActivityManager.getInstance().currentActivity
                            liveBean?.let { it1 ->
                                JumpOpenFreeLiving.jump2LivingBroadCast(activity, it1)
                            }
                            removeMessages(1)
                            removeMessages(2)
                            mHandler = null
                        }
                    }
                }
            }
        }
        // Clearing a queued message 1 first restarts the 5000 ms countdown instead of stacking two
        // auto-close messages.
        mHandler?.let { it.removeMessages(1) }
        mHandler?.sendEmptyMessageDelayed(1, 5000);
        EventBus.getDefault().post(LiveTipsDrawerEvent(1))
    }

    private var mHandler: Handler? = null

    /**
     * Landscape gives a 96 dp high banner with 156 dp side margins and a 22 dp top margin;
     * portrait uses 13 dp sides and no top margin. Any other orientation value keeps the layout's
     * own params.
     */
    private fun orientation() {
        val orientation = resources
        val orientations = orientation.configuration
        if (orientations.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果是横屏
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 96f))
            lp.marginStart = DensityUtils.dp2px(context, 156f)
            lp.marginEnd = DensityUtils.dp2px(context, 156f)
            lp.topMargin = DensityUtils.dp2px(context, 22f)
            cl_home_live_tips.layoutParams = lp
        } else if (orientations.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //如果是竖屏
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 96f))
            lp.marginStart = DensityUtils.dp2px(context, 13f)
            lp.marginEnd = DensityUtils.dp2px(context, 13f)
            lp.topMargin = DensityUtils.dp2px(context, 0f)
            cl_home_live_tips.layoutParams = lp
        }
    }

    fun isClick(): Boolean {
        return isClick
    }

}
