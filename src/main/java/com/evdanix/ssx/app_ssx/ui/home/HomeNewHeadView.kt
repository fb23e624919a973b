/*
 * Builds the home header that shows the current SKU name, a switch row that opens a SkuPopupWindow
 * drop-down of SKUs, and a looping Lottie animation that opens the consult page when tapped. A
 * caller must pass the SKU list through setSkuList first; until then the switch row does nothing.
 * When the popup closes, its dismiss listener copies any bean picked there into the label, shows
 * the animation again and turns the arrow back down. The popup and this view share state only
 * through the popup's selectBigMainBean.
 */
package com.evdanix.ssx.app_ssx.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.evdanix.frame.FrameHelper
import com.evdanix.ssx.app_ssx.BookPurchaseRouter
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.lib_common.AppConfig
import com.evdanix.ssx.lib_common.ssx.ConsultPageConstants
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean
import com.evdanix.ssx.lib_common.utils.AppUtils
import com.umeng.analytics.MobclickAgent

class HomeNewHeadView : RelativeLayout {

    /**
     * Set only by setSkuList. While it is null or empty, tapping the switch row opens nothing.
     */
    private var bigMainBeans: List<BigMainBean>? = null
    /**
     * Created once in initView and reused for every opening, so its selectBigMainBean must be
     * reset by each show.
     */
    private var skuPopupWindow: SkuPopupWindow? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView(context)
    }

    /**
     * Called from every constructor, so the header works the same whether it is built in code or
     * inflated from XML.
     */
    private fun initView(context: Context) {
        setBackgroundResource(R.color.ssx_white)
        // Attaches the layout to this view, so every findViewById below must run after this line.
        inflate(context, R.layout.sc_home_new_head_view, this)

        skuPopupWindow = SkuPopupWindow(context)
        // Runs on every close: after a pick, a tap on the blank area, or a second tap on the
        // switch row. Because show clears selectBigMainBean, only a close after a pick changes the
        // label.
        skuPopupWindow?.setOnDismissListener {
            if (skuPopupWindow?.selectBigMainBean != null) {
                findViewById<TextView>(R.id.tv_sku)?.text = SkuPopupWindow.formatSkuName(skuPopupWindow!!.selectBigMainBean!!)
            }
            findViewById<LottieAnimationView>(R.id.iv_robot).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tv_switch_icon).setImageResource(R.drawable.ssx_sku_head_down)
        }
        // Works as a toggle. A tap while the popup is open only closes it, and the dismiss
        // listener then restores the icon and the animation.
        findViewById<LinearLayout>(R.id.lv_sku_switch).setOnClickListener {
            if (skuPopupWindow?.isShowing == true) {
                skuPopupWindow?.dismiss()
                return@setOnClickListener
            }
            bigMainBeans?.apply {
                if (!this.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.tv_switch_icon).setImageResource(R.drawable.ssx_sku_head_up)
                    // The animation is hidden while the popup is open and made visible again by
                    // the dismiss listener.
                    findViewById<LottieAnimationView>(R.id.iv_robot).visibility = View.GONE
                    skuPopupWindow?.show(this@HomeNewHeadView, this)
                }
            }
        }
        findViewById<LottieAnimationView>(R.id.iv_robot).imageAssetsFolder = "img/images"
        findViewById<LottieAnimationView>(R.id.iv_robot).setAnimation("img/robot.json")
        // REVERSE with INFINITE plays the animation forward, then backward, without end.
        findViewById<LottieAnimationView>(R.id.iv_robot).repeatMode = LottieDrawable.REVERSE
        findViewById<LottieAnimationView>(R.id.iv_robot).repeatCount = LottieDrawable.INFINITE
        findViewById<LottieAnimationView>(R.id.iv_robot).playAnimation()
        SsxLoginHelper.setThrottleClick(findViewById(R.id.iv_robot), View.OnClickListener {
            //友盟自定义事件统计【进入智能向导的人次（含机器人）、syzixun--使用智能咨询AI功能】
            MobclickAgent.onEvent(this@HomeNewHeadView.context, "syzixun")
            // Both analytics events are sent before the consult page opens, on every accepted tap.
            MobclickAgent.onEvent(this@HomeNewHeadView.context, "sy_AI")

            BookPurchaseRouter.openConsult(this@HomeNewHeadView.context, "home_page",
                "c_rt_consult", ConsultPageConstants.FROM_SOURCE_HOME_ROBOT,
                "c_rt_consult")
        })
    }

    /**
     * Keeps the list for the popup and sets the label from the first bean that matches the stored
     * selection. If no bean matches, the label keeps its old text.
     */
    fun setSkuList(bigMainBeans: List<BigMainBean>) {
        this.bigMainBeans = bigMainBeans
        for (bigMainBean in bigMainBeans) {
            // App type 8 matches bean.id against AppUtils' SKU id; other apps match bean.sku
            // against FrameHelper's. SkuPopupWindow uses the same rule.
            if (8 == AppConfig.getInstance().appType) {
                // Read again for each bean, so a selection changed during the loop would be seen.
                val skuId = AppUtils.getSelectedId(context)
                if (bigMainBean.id == skuId) {
                    findViewById<TextView>(R.id.tv_sku)?.text = SkuPopupWindow.formatSkuName(bigMainBean)
                    break
                }
            } else {
                if (bigMainBean.sku == FrameHelper.getSkuId(context).toInt()) {
                    findViewById<TextView>(R.id.tv_sku)?.text = SkuPopupWindow.formatSkuName(bigMainBean)
                    break
                }
            }
        }
    }
}
