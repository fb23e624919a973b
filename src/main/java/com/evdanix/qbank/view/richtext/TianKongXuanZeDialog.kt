/*
 * An AlertDialog that lists option entries in a RecyclerView at a fixed 310 by 268 dp size. Each
 * row reads "sortStr.optionContent", and it takes a second color when its content equals one of
 * the user's answers. Item clicks go straight to the adapter through setOnItemClickListener. The
 * adapter is lazy, so it is built on first use, by initView or by setOnItemClickListener, and both
 * lists must be non-null at that moment. SimpleDividerDecoration reserves and paints a 0.5 dp line
 * below each row.
 */
package com.evdanix.qbank.view.richtext

import android.app.AlertDialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * 选择选项弹窗
 */
class TianKongXuanZeDialog(context: Context?, private val mOptions: List<TitleEntity.OptionEntity>?, private val mUserAnswers: List<String>?) : AlertDialog(context) {

    /**
     * Assigned in initView, so reading it before onCreate throws.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * Lazy, so a click listener can be set before the dialog is shown; the same instance is then
     * used by initView.
     */
    val optionRecyclerViewAdapter: OptionRecyclerViewAdapter by lazy {
        OptionRecyclerViewAdapter(mOptions!!, mUserAnswers!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_tian_kong_xuan_ze_dialog)
        initView()
    }

    private fun initView() {
        recyclerView = findViewById(R.id.qbank_rv_tian_kong_xuan_ze)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = optionRecyclerViewAdapter
        window!!.setBackgroundDrawableResource(R.drawable.nqbank_shape_tiankong_dialog_background);
        val lp = window!!.attributes
        // dp2px scales by screen density, e.g. at density 3 the 310 dp width becomes 930 px and
        // the 268 dp height becomes 804 px.
        lp.width = SizeUtils.dp2px(310f)//定义宽度
        lp.height = SizeUtils.dp2px(268f)//定义高度
        //将属性设置给窗体
        window!!.attributes = lp
    }

    inner class OptionRecyclerViewAdapter(options: List<TitleEntity.OptionEntity>, private val userAnswers: List<String>) : BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_item_option, options) {

        /**
         * Binds one row; item is treated as non-null.
         */
        override fun convert(helper: BaseViewHolder, item: TitleEntity.OptionEntity?) {
            val option = item!!.sortStr + "." + item.optionContent
            var textColor = mContext.resources.getColor(R.color.nqbank_daynight_group15)
            // Matches on optionContent, not sortStr; the whole list is checked and any match gives
            // the highlight color.
            userAnswers.forEach { if (it == item.optionContent) textColor = mContext.resources.getColor(R.color.nqbank_daynight_group24) }
            helper.setText(R.id.qbank_item_option_tv, option)
                    .setTextColor(R.id.qbank_item_option_tv, textColor)
        }
    }

    /**
     * Only forwards to the adapter; the handler gets the adapter position of the tapped option.
     */
    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        optionRecyclerViewAdapter.setOnItemClickListener(listener)
    }

    /**
     * Divider decoration: getItemOffsets opens a gap under each row, and onDraw paints a line into
     * that gap.
     */
    inner class SimpleDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

        private val dividerHeight: Int // 分割线高度
        private val dividerPaint: Paint // 分割线画笔

        init {
            dividerPaint = Paint()
            dividerPaint.color = context.resources.getColor(R.color.nqbank_daynight_group6)
            dividerHeight = SizeUtils.dp2px(0.5f)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // This space is what onDraw fills with the divider line.
            outRect.bottom = dividerHeight
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            // Despite the names, width is the line's left x and paddingRight its right x, so the
            // line spans the padded content width.
            val width = parent.paddingLeft
            val paddingRight = parent.width - parent.paddingRight
            // Stops one short of the child count, so no line is drawn under the last visible row;
            // each line starts at the row's bottom edge.
            for (i in 0 until childCount - 1) {
                val childView = parent.getChildAt(i)
                val top = childView.bottom.toFloat()
                c.drawRect(width.toFloat(), top, paddingRight.toFloat(),
                        top + dividerHeight, dividerPaint)
            }
        }
    }
}
