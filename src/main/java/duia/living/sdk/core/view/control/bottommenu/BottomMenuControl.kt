package duia.living.sdk.core.view.control.bottommenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.evdanix.novicetips.PromptView
import duia.living.sdk.core.helper.common.livingSharePreHelper

/**
 * The live or replay room's bottom menu: shows its guides (share for a reward, lights off, lights
 * on) on the prompt views the room hands it; the night and light guides show once each.
 */
class BottomMenuControl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    companion object {
        const val SHARE = 1
        const val TONIGHT = 2
        const val TOLIGHT = 3
    }

    private var sharePrompt: PromptView? = null
    private var nightPrompt: PromptView? = null
    private var lightPrompt: PromptView? = null

    fun setShareProomptView(prompt: PromptView) {
        sharePrompt = prompt
    }

    fun setNightLightProomptView(night: PromptView, light: PromptView) {
        nightPrompt = night
        lightPrompt = light
    }

    fun startRotation(type: Int) {
        when (type) {
            SHARE -> sharePrompt?.visibility = View.VISIBLE
            TONIGHT -> {
                nightPrompt?.visibility = View.VISIBLE
                livingSharePreHelper.setLivingIfShowGuideNight(context)
            }
            TOLIGHT -> {
                lightPrompt?.visibility = View.VISIBLE
                livingSharePreHelper.setLivingIfShowGuideLight(context)
            }
        }
    }
}
