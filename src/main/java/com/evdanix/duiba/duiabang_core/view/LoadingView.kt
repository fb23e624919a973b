/*
 * A FrameLayout holding one centred ProgressBar that stays hidden until startLoading() makes it
 * visible.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A whole-page loading indicator.
 */
class LoadingView(context: Context) : FrameLayout(context) {
    private val progressBar = ProgressBar(context)

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.visibility = View.GONE
    }

    fun startLoading() {
        progressBar.visibility = View.VISIBLE
    }
}
