/*
 * Popup window holding the nqbank_power_pop layout and set up once from the initializer. It takes
 * focus, closes on touches outside it, and spans the app screen width less 28dp at content height.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

class QbankPowerPop(context: Context?) : PopupWindow(context) {
    var mContext: Context? = context
    var view: View? = null

    init { init()}

    fun init(){
        view = LayoutInflater.from(mContext).inflate(R.layout.nqbank_power_pop, null)
        setContentView(view)
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // For example, a 1080 px screen at density 3 gives 1080 − 84 = 996 px.
        width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(28f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

}
