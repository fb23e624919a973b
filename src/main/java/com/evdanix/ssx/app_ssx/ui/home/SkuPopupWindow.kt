/*
 * Shows a full-width drop-down that lists SKU beans as radio buttons in a FlowLayout and reports
 * which one the user picks. show clears the previous pick, rebuilds the buttons, pre-checks the
 * one that matches the stored selection, and then anchors the popup below the given view. Checking
 * a button maps its child index back to the bean list. It records the bean in selectBigMainBean,
 * posts a SkuSelectEvent on EventBus, reports it to analytics and closes the popup. dismiss
 * removes the checked listener, and the next show attaches a new one.
 */
package com.evdanix.ssx.app_ssx.ui.home

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.evdanix.frame.FrameHelper
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.lib_common.AppConfig
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent
import com.evdanix.ssx.lib_common.ui.widget.FlowLayout
import com.evdanix.ssx.lib_common.utils.AppUtils
import com.evdanix.ssx.lib_common.utils.DensityUtils
import com.evdanix.xntongji.XnTongjiUtils
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Field

class SkuPopupWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr) {


    private lateinit var flowLayout: FlowLayout
    private var bigMainBeans: List<BigMainBean>? = null

    /**
     * Holds null from the start of each show until a pick. HomeNewHeadView reads it in its dismiss
     * listener.
     */
    var selectBigMainBean: BigMainBean? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        animationStyle = R.style.SkuPopAnimStyle
        // Touches outside the popup do not close it. The blank view in the layout closes it
        // instead.
        isOutsideTouchable = false
        // The popup always spans the full screen width.
        width = DensityUtils.screenWidth
        contentView = LayoutInflater.from(context).inflate(R.layout.ssx_fragment_new_sku, null)
        flowLayout = contentView.findViewById<View>(R.id.ssx_fl_subjects) as FlowLayout
        val blankView = contentView.findViewById<View>(R.id.ssx_blank)
        flowLayout.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))
        blankView.setOnClickListener { dismiss() }
    }

    /**
     * After the popup closes, no check change is reported as a pick. setupRadioGroup attaches a
     * new listener on each show.
     */
    override fun dismiss() {
        super.dismiss()
        flowLayout.setOnCheckedChangeListener(null)
    }

    private fun setupRadioGroup(bigMainBeans: List<BigMainBean>) {
        // Clearing the old buttons keeps child positions in step with the new list, which the
        // index lookup below relies on.
        flowLayout.removeAllViews()
        this.bigMainBeans = bigMainBeans
        // Both ids are read once for each rebuild. Only one of them is used, chosen by app type
        // with the same rule as HomeNewHeadView.setSkuList.
        val skuId = FrameHelper.getSkuId(contentView.context).toInt()
        val skuIdReal = AppUtils.getSelectedId(contentView.context)
        for (temp in bigMainBeans) {
            val itemButton = RadioButton(contentView.context)
            itemButton.text = formatSkuName(temp)
            setupRadioButton(itemButton)
            if (8 == AppConfig.getInstance().appType) {
                if (temp.id == skuIdReal) {
                    itemButton.isChecked = true
                }
            } else {
                if (temp.sku == skuId) {
                    itemButton.isChecked = true
                }
            }
            flowLayout.addView(itemButton)
        }
        // The listener is attached only after every button has been added and pre-checked, so the
        // first check is not taken as a pick.
        flowLayout.setOnCheckedChangeListener { group, checkedId ->
            try {
                val radioButton = group.findViewById<View>(checkedId)
                val indexOfChild = group.indexOfChild(radioButton)
                // Buttons were added in list order, so the child index is the bean index. For
                // example, with beans [A, B, C], checking the second button gives index 1, which
                // selects B.
                val bean = bigMainBeans[indexOfChild]
                selectBigMainBean = bean
                EventBus.getDefault().post(SkuSelectEvent(2, bean))
                XnTongjiUtils.setSku(contentView.context, bean.sku)
                // 【app首页】切换SKU  sy_sku
                MobclickAgent.onEvent(contentView.context, "sy_sku")
                dismiss()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes the radio circle so each button draws only its tag background. On API 19 and below,
     * the button's superclass field mButtonDrawable is cleared through reflection, and
     * setButtonDrawable(null) is used if that fails.
     */
    private fun setupRadioButton(button: RadioButton) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                val f: Field? = button.javaClass.superclass?.getDeclaredField("mButtonDrawable")
                f?.isAccessible = true
                f?.set(button, null)
            } catch (x: Exception) {
                button.setButtonDrawable(null)
            }
        } else {
            button.setButtonDrawable(null)
        }
        button.typeface = Typeface.DEFAULT
        // RadioGroup params give each tag a fixed height of 32 dp and a width that fits its text.
        button.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(32f))
        button.setBackgroundResource(R.drawable.ssx_switch_subject_tag)
        button.setTextSize(14f)
        button.setTextColor(ContextCompat.getColorStateList(contentView.context, R.color.ssx_subject_tag_selector))
        button.gravity = Gravity.CENTER
        button.setPadding(DensityUtils.dp2px(16f), 0, DensityUtils.dp2px(16f), 0)
    }

    companion object {
        /**
         * Both classes use this for label text, so the name shown follows the same app-type rule
         * as the selection match.
         */
        fun formatSkuName(bigMainBean: BigMainBean): String {
            return if (8 == AppConfig.getInstance().appType) {
                bigMainBean.virtualSkuName
            } else {
                bigMainBean.skuName
            }
        }
    }

    fun show(view: View, subjectVos: List<BigMainBean>) {
        // Clearing this first means a close without a pick leaves the header label unchanged.
        selectBigMainBean = null
        setupRadioGroup(subjectVos)
        // The popup is anchored below the passed view, which is the header when HomeNewHeadView
        // calls it.
        showAsDropDown(view)
    }
}
