/*
 * A dialog fragment that builds its layout in code rather than from a resource. It holds a
 * vertical LinearLayout with the prompt text and, below it, a centred text that acts as the close
 * button.
 */
package com.evdanix.qbank.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * 首页"关注公众号"弹窗:提示关注公众号获取刷题提醒,点"知道了"关闭
 */
class QbankFocusOnWxDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16 dp converted to pixels with the screen density, e.g. 48 px at density 3. It is used
        // for the outer padding and for the gap above the close text.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = "关注公众号，每日刷题提醒不错过" })
            addView(TextView(context).apply {
                text = "知道了"
                gravity = Gravity.CENTER
                setPadding(0, padding, 0, 0)
                setOnClickListener { dismiss() }
            })
        }
    }
}
