/*
 * A list footer built in code: a small spinner followed by a text line, centred in a horizontal
 * row 44dp high. Assigning state updates the spinner, the text and the footer's own visibility
 * together.
 */
package com.evdanix.qbank.ui.wrongset.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 列表加载更多的底部:Normal 不显示,Loading 加载中,TheEnd 没有更多,NetWorkError 点击重试
 */
class QbankWrongLoadingFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class State { Normal, TheEnd, Loading, NetWorkError }

    private val progress = ProgressBar(context)
    private val text = TextView(context)

    var state: State = State.Normal
        set(value) {
            field = value
            // The spinner shows only while loading. TheEnd and NetWorkError show text alone, and
            // Normal hides the whole footer.
            progress.visibility = if (value == State.Loading) View.VISIBLE else View.GONE
            text.text = when (value) {
                State.Loading -> "正在加载..."
                State.TheEnd -> "没有更多了"
                State.NetWorkError -> "网络不给力，点击重试"
                State.Normal -> ""
            }
            visibility = if (value == State.Normal) View.GONE else View.VISIBLE
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // 44dp converted to pixels: at density 3 this is 132 px, and the spinner gets a 66 px
        // square.
        val height = (44 * resources.displayMetrics.density).toInt()
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        addView(progress, LayoutParams(height / 2, height / 2))
        addView(text)
        // A property initializer does not run the setter, so this assignment is what hides the
        // footer and empties the text at start.
        state = State.Normal
    }
}
