package duia.living.sdk.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl

/** The live room's chat bar, with the room's bottom menu in it. */
class DuiaChatInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val bmc_layout = BottomMenuControl(context)

    init {
        addView(bmc_layout)
    }
}
