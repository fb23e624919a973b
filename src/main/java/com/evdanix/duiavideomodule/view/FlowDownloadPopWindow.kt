/*
 * A full-width, wrap-content PopupWindow inflated from video_flow_download_pop on a white
 * background. It closes on an outside touch, and its finish view dismisses it and then runs the
 * listener set through setOnFinishListener.
 */
package com.evdanix.duiavideomodule.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.evdanix.duiavideomodule.R

/**
 * 流量下载提示：下载弹窗里点下载时，在底部提示移动网络下缓存会产生流量费，点“完成”关闭并回调
 */
class FlowDownloadPopWindow(activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.video_flow_download_pop, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
) {
    /**
     * Null until setOnFinishListener is called; a finish click before that only dismisses.
     */
    private var onFinish: (() -> Unit)? = null

    init {
        setBackgroundDrawable(ColorDrawable(activity.resources.getColor(R.color.white)))
        isOutsideTouchable = true
        contentView.findViewById<View>(R.id.tv_flow_download_finish).setOnClickListener {
            dismiss()
            // Runs after dismiss(), so the listener sees the pop already closed; an outside-touch
            // dismissal does not call it.
            onFinish?.invoke()
        }
    }

    fun setOnFinishListener(listener: () -> Unit) {
        onFinish = listener
    }

    fun show(anchor: View?) {
        // A null anchor shows nothing; the anchor only supplies the window, and the pop sits at
        // that window's bottom centre.
        if (anchor != null) showAtLocation(anchor, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }
}
