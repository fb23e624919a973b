/*
 * Draws sticky group headers for a RecyclerView with a LinearLayoutManager, using a map whose keys
 * are the item positions that start a group. getItemOffsets reserves a bar above each key item,
 * onDraw paints the group title into that gap, and onDrawOver pins a bar to the list top for the
 * group of the first visible item. getTag resolves any position to its group, and all passes share
 * the paints and text metrics set once in init.
 */
package com.evdanix.ai_class.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.StringUtils2

/**
 * 描述    （浮动分割线）
 */
class FloatingBarItemDecoration(list: Map<Int, String>) : RecyclerView.ItemDecoration() {

    /**
     * A position with no key belongs to the group of the nearest smaller key.
     */
    private val mList: Map<Int, String> = list
    //分组标签布局的高度
    private val mTitlHeight = StringUtils2.dp2px(40f)
    private val mBackgroundPaint =  Paint()
    private val mTextPaint  =  Paint()
    private val mTextHeight  :  Int      //textPaint的bottom与top的差值
    private val mTextBaselineOffset : Int     // 基线与bottom的距离
    private val mTextStartMargin : Int  //标题文字相对item左内边距的偏移

    init {
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.color = StringUtils2.getColor(R.color.cl_ffffff)

        mTextPaint.isAntiAlias = true
        mTextPaint.color = StringUtils2.getColor(R.color.cl_909399)
        mTextPaint.textSize = AppContextHelper.getContext().resources.getDimension(R.dimen.ai_report_t_size_14)
        val fontMetrics = mTextPaint.fontMetrics
        // Font metrics top is negative and bottom positive relative to the baseline, so this is
        // the full text box height and bottom is the distance from the baseline down.
        mTextHeight = (fontMetrics.bottom - fontMetrics.top).toInt()
        mTextBaselineOffset = fontMetrics.bottom.toInt()
        mTextStartMargin = StringUtils2.dp2px(30f)
    }

    //绘制悬浮的小标题
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val layoutManager = parent.layoutManager as LinearLayoutManager
        //获取第一个可见item的位置
        val firstPos = layoutManager.findFirstVisibleItemPosition()
        if(firstPos==-1){
            return
        }
        val first = parent.findViewHolderForAdapterPosition(firstPos)!!
        val itemView = first.itemView
        val title = getTag(firstPos)
        // Items before the smallest key have no group, so no bar is pinned.
        if(title.isNullOrEmpty()) return

        // getTag searches backwards, so this is non-null whenever title is; it differs from title
        // only when firstPos + 1 is itself a key with another title.
        val nextTitle = getTag(firstPos + 1)
        // The title is pushed up only when the next item starts another group and the current
        // item's bottom has risen above the bar height.
        val isUpdate = nextTitle != null && title != nextTitle && itemView.height + itemView.top < mTitlHeight
        //需要绘制的话偏移画布
        if (isUpdate) { //下一个item的标题与当前不同，且当前item即将滑出，需要把悬浮标题向上推
            //向上移动画布
            c.save()
            // With height 120, top -100 and mTitlHeight 50, the canvas shifts by 20 - 50 = -30.
            c.translate(0f, (itemView.height + itemView.top - mTitlHeight).toFloat())
        }
        //绘制悬浮的小标题的背景
        c.drawRect(parent.paddingLeft.toFloat(), parent.paddingTop.toFloat(), (parent.right - parent.paddingRight).toFloat(), (parent.paddingTop + mTitlHeight).toFloat(), mBackgroundPaint)
        //绘制悬浮的小标题
        c.drawText(title, (itemView.paddingLeft + mTextStartMargin).toFloat(), (parent.paddingTop + mTitlHeight - mTextBaselineOffset - ((mTitlHeight - mTextHeight) / 2)).toFloat(), mTextPaint)
        // Restore only when save was called, since an unmatched restore throws.
        if (isUpdate) c.restore()
    }


    //绘制每个item上面的小标题
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Only attached children are visited, so titles are painted just for groups whose first
        // item is on screen.
        val count = parent.childCount - 1
        if (count >= 0) {
            for (index in 0..count) {
                val child = parent.getChildAt(index)
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                // Keys are matched against the layout position here, while getItemOffsets uses the
                // adapter position.
                val i = layoutParams.viewLayoutPosition
                if (mList.containsKey(i)) {
                    // The baseline below is top minus half the spare bar height minus the bottom
                    // offset: with bar 100, text height 40 and bottom 8 it is top - 38, leaving 30
                    // pixels above and below the text box.
                    val top = child.top - layoutParams.topMargin
                    //绘制分组的小标题背景
                    c.drawRect(parent.paddingLeft.toFloat(), (top - mTitlHeight).toFloat(), (parent.width - parent.paddingRight).toFloat(), top.toFloat(), mBackgroundPaint)
                    //绘制分组小标题
                    c.drawText(mList.getValue(i), (child.paddingLeft + mTextStartMargin).toFloat(), (top - ((mTitlHeight - mTextHeight) / 2) - mTextBaselineOffset).toFloat(), mTextPaint)
                }
            }
        }
    }
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // Only group starts get a top inset; a view with no adapter position (-1) gets none unless
        // -1 is a key.
        outRect.set(0, if (mList.containsKey(childAdapterPosition)) mTitlHeight else 0, 0, 0)
    }


    //获取当前应该绘制的小标题
    fun getTag(position: Int): String? {
        // Walks from position down to 0 and returns null when no key is at or below it, including
        // for negative input.
        for (pos in position downTo 0) {
            if (mList.containsKey(pos)) {
                return mList[pos]
            }
        }
        return null
    }
}
