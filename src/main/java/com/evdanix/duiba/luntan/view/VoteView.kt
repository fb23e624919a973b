/*
 * Builds one row per vote option from an ordered map of option text to percentage, keeping the
 * map's order. A row click first asks VoteListener. Only if it returns true, and nothing is
 * selected yet, does the click call selectItem. selectItem colours the chosen title and shows
 * every row's bar and percentage, animated when a rate is set.
 */
package com.evdanix.duiba.luntan.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 投票：每个选项一行（文字和百分比）；选中一项后显示各项百分比
 */
class VoteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var voteListener: VoteListener? = null
    private var animationRate = 0
    private var selectedPosition = -1
    /**
     * Stays parallel to the child views: index i is the i-th option, so row clicks and selectItem
     * use the same positions.
     */
    private val rows = ArrayList<Row>()

    private class Row(val layout: LinearLayout, val title: TextView, val bar: ProgressBar, val percent: TextView, val value: Int)

    init {
        orientation = VERTICAL
    }

    fun setVoteListener(listener: VoteListener?) {
        voteListener = listener
    }

    /**
     * 结果条动画的时长，毫秒；0 为不动画
     */
    fun setAnimationRate(rate: Int) {
        animationRate = rate
    }

    fun setVoteData(data: LinkedHashMap<String, Int>) {
        removeAllViews()
        rows.clear()
        // Rebuilding drops the old rows and the old selection, so the new rows start unvoted with
        // their results hidden.
        selectedPosition = -1
        var position = 0
        for ((text, value) in data) {
            // Captures this row's own position for its click handler, while position moves on to
            // the next option.
            val index = position++
            val row = LinearLayout(context).apply { orientation = HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
            val title = TextView(context).apply { this.text = text; setTextColor(Color.parseColor("#333333")) }
            // Bars and percentages start hidden, and the bar's max of 100 lets value be used
            // directly as a percentage.
            val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100; visibility = GONE }
            val percent = TextView(context).apply { this.text = "$value%"; visibility = GONE }
            row.addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            row.addView(bar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            row.addView(percent, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            row.setOnClickListener {
                // Only the first accepted click counts. Once selectedPosition is 0 or more, later
                // clicks are ignored. A listener that returns false, or no listener at all, leaves
                // the view unselected.
                if (selectedPosition < 0 && voteListener?.onItemClick(it, index, true) == true) {
                    selectItem(index)
                }
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            rows.add(Row(row, title, bar, percent, value))
        }
    }

    /**
     * 选中 position（-1 为不选）并显示所有选项的百分比
     */
    fun selectItem(position: Int) {
        selectedPosition = position
        // selectItem(-1) only clears the selection, which lets clicks through again; it does not
        // hide results already shown.
        if (position < 0) return
        rows.forEachIndexed { i, row ->
            row.title.setTextColor(if (i == position) Color.parseColor("#2CC486") else Color.parseColor("#333333"))
            row.bar.visibility = VISIBLE
            row.percent.visibility = VISIBLE
            // With a rate set, each bar animates from 0 to its value over that many ms. For
            // example, rate 300 and value 40 fill the bar to 40 in 300 ms.
            if (animationRate > 0) {
                ValueAnimator.ofInt(0, row.value).apply {
                    duration = animationRate.toLong()
                    addUpdateListener { row.bar.progress = it.animatedValue as Int }
                    start()
                }
            } else {
                row.bar.progress = row.value
            }
        }
    }
}
