/*
 * Splits the goods list into pages of NUMBER_EACH_PAGE gifts and builds one grid view per page up
 * front, which the ViewPager then attaches and detaches by position. Tapping any grid item stores
 * that gift as the dialog-wide selection and refreshes every page's grid.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.tencent.mars.xlog.Log

/**
 * 礼物商品列表（打赏礼物）
 */
class GiftPagerAdapter(val mContext: Context,
                       val goodsDetails: List<GoodsDetail>?
) : PagerAdapter() {

    /**
     * Built once in init; index n is page n, and instantiateItem hands out these same views again
     * rather than inflating new ones.
     */
    var giftPagerAdapterViews: MutableList<View> = mutableListOf()

    /**
     * 初始化，将所有的商品(礼物)列表，按每页 [NUMBER_EACH_PAGE] 个拆分到多页
     */
    init {
        goodsDetails?.let {
            // With 17 goods, i takes 0, 8 and 16 and end is clamped to 17, giving pages of 8, 8
            // and 1; an empty list creates no pages.
            for (i in 0 until goodsDetails.size step NUMBER_EACH_PAGE) {
                Log.e("GiftPagerAdapter", "init goodsDetails.size = ${goodsDetails.size} , step = ${NUMBER_EACH_PAGE} current i = ${i}")
                var end = i + NUMBER_EACH_PAGE
                end = if (end <= goodsDetails.size) end else goodsDetails.size
                initViewsList(goodsDetails?.subList(i, end))
            }
        }
    }

    private fun initViewsList(detailsList: List<GoodsDetail>?) {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.lt_vp_item_gift, null, false)
        (view.findViewById<View>(R.id.lt_vp_item_gift_rv) as RecyclerView).let {
            it.addItemDecoration(SpacesGridLayoutManagerItemDecoration(GiftRecyclerViewAdapter.LAYOUT_MARGIN / 2, GiftRecyclerViewAdapter.LAYOUT_MARGIN))
            it.layoutManager = GridLayoutManager(mContext, GiftRecyclerViewAdapter.GRID_ROW_NUM)
            val adapter = GiftRecyclerViewAdapter(detailsList)
            it.adapter = adapter
            // The selection is shared across pages, so every grid is refreshed, not only the one
            // tapped.
            adapter.setOnItemClickListener { _, _, position ->
                GiftGivingBottomSheetDialog.setSelectedGift(adapter.data[position] as GoodsDetail)
                for (pageView in giftPagerAdapterViews) {
                    (pageView.findViewById<View>(R.id.lt_vp_item_gift_rv) as RecyclerView).adapter?.notifyDataSetChanged()
                }
            }
            giftPagerAdapterViews.add(view)
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int {
        if (goodsDetails == null) return 0
        // Ceiling division matching init: 16 goods give 2 pages, 17 give 3, 0 give 0.
        return if (goodsDetails.size % NUMBER_EACH_PAGE == 0) goodsDetails.size / NUMBER_EACH_PAGE else goodsDetails.size / NUMBER_EACH_PAGE + 1
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only detaches the view; it stays in giftPagerAdapterViews for reuse.
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = giftPagerAdapterViews.get(position)
        container.addView(view)
        return view
    }

    companion object {
        const val NUMBER_EACH_PAGE = 8
    }
}
