/*
 * A dialog in the qbank_dialogTheme style whose whole content is the inflated layoutId. The root
 * is exposed as contentView so callers can find and wire its views.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.evdanix.qbank.R

/**
 * 非 Wi-Fi 下播放视频前的流量提示,内容为给定的布局
 */
class NotWifiPlayDialog(context: Context, layoutId: Int) : Dialog(context, R.style.qbank_dialogTheme) {

    val contentView: View = LayoutInflater.from(context).inflate(layoutId, null)

    init {
        setContentView(contentView)
    }
}
