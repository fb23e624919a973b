/*
 * Supplies the content and placement of a guide overlay for the guideview library. getView builds
 * a white TextView showing the reply-guide string. The four getters report the anchor, fit
 * position and offsets held in the fields. These default to a top anchor, an end fit and zero
 * offsets, so any setter must run before the guide reads them.
 */
package com.evdanix.duiba.luntan.guide

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blog.www.guideview.Component
import com.evdanix.duiba.luntan.R

/**
 * 帖子详情里“点这里看回复”的引导
 */
class ReplyGuideComponent : Component {

    private var anchor = Component.ANCHOR_TOP
    private var fitPosition = Component.FIT_END
    private var xOffset = 0
    private var yOffset = 0

    fun setAnchor(anchor: Int) {
        this.anchor = anchor
    }

    fun setFitPosition(fitPosition: Int) {
        this.fitPosition = fitPosition
    }

    fun setXOffset(xOffset: Int) {
        this.xOffset = xOffset
    }

    fun setYOffset(yOffset: Int) {
        this.yOffset = yOffset
    }

    override fun getView(inflater: LayoutInflater): View = TextView(inflater.context).apply {
        setText(R.string.lt_topic_detail_reply_guide)
        setTextColor(Color.WHITE)
    }

    override fun getAnchor(): Int = anchor

    override fun getFitPosition(): Int = fitPosition

    override fun getXOffset(): Int = xOffset

    override fun getYOffset(): Int = yOffset
}
