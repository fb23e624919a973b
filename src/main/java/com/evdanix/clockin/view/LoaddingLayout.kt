/*
 * A centred overlay with a progress bar and a status text, both built in code. Each show call
 * makes the layer visible and displays either the spinner or a text from string resources, never
 * both, while showContent hides the whole layer. Several methods are aliases: showLoading and
 * startLoading, showNoData and showEmpty, showNoNet and showNoNetwork, hideLoading and
 * showContent.
 */
package com.evdanix.clockin.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.clockin.R

/**
 * 加载状态层：加载中、出错、无数据、无网络，内容显示时隐藏自己
 */
class LoaddingLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val stateTv = TextView(context)

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        addView(stateTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }

    private fun show(loading: Boolean, text: Int) {
        visibility = View.VISIBLE
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        stateTv.visibility = if (loading) View.GONE else View.VISIBLE
        // The text id is applied only for non-loading states, so the 0 passed while loading never
        // reaches setText.
        if (!loading) stateTv.setText(text)
    }

    fun showLoading() = show(true, 0)
    fun startLoading() = show(true, 0)
    fun showError() = show(false, R.string.clock_load_error)
    fun showNoData() = show(false, R.string.clock_no_data)
    fun showEmpty() = show(false, R.string.clock_no_data)
    fun showNoNet() = show(false, R.string.clock_please_check_network)
    fun showNoNetwork() = show(false, R.string.clock_please_check_network)

    fun showContent() {
        visibility = View.GONE
    }

    fun hideLoading() = showContent()
    /**
     * Hides only the spinner and leaves the layer visible, unlike hideLoading.
     */
    fun stopLoading() {
        progress.visibility = View.GONE
    }
}
