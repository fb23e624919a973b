/*
 * Inner items keep their positions and view types, and the footers follow them. With 5 inner items
 * and 2 footers, positions 5 and 6 get view types TYPE_FOOTER_BASE and TYPE_FOOTER_BASE + 1, which
 * onCreateViewHolder maps back to footers[0] and footers[1]. The observer passes the inner
 * adapter's notifications on unchanged, which works because inner positions come first. Footer
 * holders are never bound, so a footer view shows whatever state it was given.
 */
package com.evdanix.qbank.adpater.wrongset

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 包装列表的 adapter,在内部 adapter 的条目后加底部(加载更多的 footer)
 */
class QbankWrongNewsetRecyclerViewAdapter(val innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val footers = ArrayList<View>()

    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
        // RecyclerView has no notification for moving a range, so a moved range refreshes
        // everything.
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
    }

    init {
        innerAdapter?.registerAdapterDataObserver(observer)
    }

    val footerViewsCount: Int
        get() = footers.size

    val footerView: View?
        get() = footers.firstOrNull()

    fun addFooterView(footer: View) {
        footers.add(footer)
        notifyDataSetChanged()
    }

    private val innerCount: Int
        get() = innerAdapter?.itemCount ?: 0

    override fun getItemCount(): Int = innerCount + footers.size

    override fun getItemViewType(position: Int): Int =
        if (position < innerCount) innerAdapter!!.getItemViewType(position) else TYPE_FOOTER_BASE + position - innerCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType >= TYPE_FOOTER_BASE) {
            return object : RecyclerView.ViewHolder(footers[viewType - TYPE_FOOTER_BASE]) {}
        }
        return innerAdapter!!.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < innerCount) innerAdapter!!.onBindViewHolder(holder, position)
    }

    companion object {
        /**
         * Inner view types must stay below this value, or they would be read as footer indexes.
         */
        private const val TYPE_FOOTER_BASE = Int.MAX_VALUE / 2
    }
}
