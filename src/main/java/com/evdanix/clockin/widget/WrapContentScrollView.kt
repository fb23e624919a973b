/*
 * Caps this scroll view's height at 70% of the screen height. onMeasure replaces the parent's
 * height spec with an AT_MOST limit, so short content stays wrap-sized and long content scrolls
 * within the cap.
 */
package com.evdanix.clockin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.ScreenUtils

/**
 * 自定义ScrollView
 * 目的处理:当 ScrollView 包含内容不足一屏幕时，这时候是设计需要ScrollView高度wrap_content,内容多时最高70%
 */
class WrapContentScrollView : NestedScrollView {

    private lateinit var mContext: Context

    /**
     * Only attribute-based constructors exist, so the view is created from layouts or with an
     * explicit attrs argument.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var heightMeasureSpec = heightMeasureSpec
        // The parent's own height constraint is discarded here; if the screen lookup throws, the
        // original spec is kept.
        try {
                //最高为屏幕70%高度
                heightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec((ScreenUtils.getScreenHeight() * 0.7).toInt(), View.MeasureSpec.AT_MOST)
        }catch (e:Exception){ }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
