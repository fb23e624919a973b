/*
 * Supplies the two tabs of the offline cache pager. Each tab is backed by a new
 * VideoPdfCacheFragment whose downType argument encodes both the course kind and the page.
 */
package com.evdanix.ai_class.ui.addofflinecache.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui.addofflinecache.view.VideoPdfCacheFragment
import com.shizhefei.view.indicator.IndicatorViewPager

/**
 * 离线听课的两页：视频与讲义。downType 1 为班级课程（页类型 1、2），2 为微课（页类型 3、4）
 */
class CachePagerAdapter(fm: FragmentManager, val context: Context, val downType: Int) :
        IndicatorViewPager.IndicatorFragmentPagerAdapter(fm) {

    private val titles = arrayOf("视频", "讲义")

    override fun getCount(): Int = titles.size

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
        // A recycled tab view is reused as it is; it must be the TextView this layout inflates.
        val tab = (convertView ?: LayoutInflater.from(context).inflate(R.layout.ai_view_report_tab, container, false)) as TextView
        tab.text = titles[position]
        return tab
    }

    override fun getFragmentForPage(position: Int): Fragment {
        val fragment = VideoPdfCacheFragment()
        // Example: downType 1 gives page types 1 and 2, and downType 2 gives (2-1)*2+0+1 = 3 and
        // then 4, matching the four page types the fragment reads.
        fragment.arguments = Bundle().apply { putInt("downType", (downType - 1) * 2 + position + 1) }
        return fragment
    }
}
