/*
 * A horizontal row of equal-width title tabs kept in step with a ViewPager. A tap on a tab moves
 * the pager, and a page change from a swipe recolours the tabs. Titles and pager can be set in
 * either order, because each setter re-applies the highlight from the pager's current page, or
 * from 0 when there is no pager yet.
 */
package com.evdanix.duiba.duiabang_core.view.navigationtip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * 一排标题，点哪个 ViewPager 就翻到哪页；当前页的标题高亮
 */
class NavigationTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null
    private val tabs = ArrayList<TextView>()

    init {
        orientation = HORIZONTAL
    }

    /**
     * Clears the old views and tab list first, so calling this again replaces the titles instead
     * of appending to them.
     */
    fun setTitles(vararg titles: String) {
        removeAllViews()
        tabs.clear()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setOnClickListener { setTabIndex(index) }
            }
            // Zero width with weight 1 splits the strip evenly; four titles each get a quarter.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabs.add(tab)
        }
        select(viewPager?.currentItem ?: 0)
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        // Each call adds another listener and never removes one, so attaching the same pager twice
        // runs select twice per page change.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        select(pager.currentItem)
    }

    /**
     * With no pager attached, only the highlight changes.
     */
    fun setTabIndex(index: Int) {
        viewPager?.currentItem = index
        select(index)
    }

    /**
     * The selected tab turns green (#2CC486) and all others gray; an index outside the tab range
     * leaves every tab gray.
     */
    private fun select(index: Int) {
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(if (i == index) Color.parseColor("#2CC486") else Color.parseColor("#666666"))
        }
    }
}
