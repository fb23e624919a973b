/*
 * Supplies the tabs and pages of a learning-report pager with four tabs whose titles come from
 * string resources in init. Each page is a new LearnReportFragment whose arguments carry its
 * position and the class bean. getItemPosition always returns -1, which is PagerAdapter's
 * POSITION_NONE.
 */
package com.evdanix.ai_class.ui_new.report.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui_new.report.view.LearnReportFragment
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.helper.AppContextHelper
import com.shizhefei.view.indicator.IndicatorViewPager

// 学情报告 viewpager的adapter
class LearnReportViewPagerAdapter(fm: FragmentManager?, var classListBean: ClassListBean): IndicatorViewPager.IndicatorFragmentPagerAdapter(fm) {

    /**
     * The number of pages is the size of this title list.
     */
    var mList = mutableListOf<String>()

    init {
        mList.add(AppContextHelper.getAppContext().getString(R.string.ai_report_sr_course))

        mList.add(AppContextHelper.getAppContext().getString(R.string.ai_report_sr_work))

        mList.add(AppContextHelper.getAppContext().getString(R.string.ai_report_sr_video))

        mList.add(AppContextHelper.getAppContext().getString(R.string.ai_report_sr_qbank))

    }

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
        var convertView = convertView
        // A reused tab view is rebound as is; the inflated layout's root must be a TextView, or
        // the cast below fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContextHelper.getAppContext()).inflate(R.layout.ai_view_report_tab, container, false)
        }
        val tab =  convertView as TextView
        tab.text = mList[position]
        // Fake bold is turned off every time a tab view is bound, including reused ones.
        tab.paint.isFakeBoldText = false

        return tab
    }

    override fun getFragmentForPage(position: Int): Fragment {
        val detailsFragment = LearnReportFragment()

        val bundle = Bundle()
        // Keys "index" and "classBean" are the argument names the fragment receives.
        bundle.putInt("index", position)
        bundle.putParcelable("classBean", classListBean)
        detailsFragment.arguments = bundle

        return detailsFragment
    }

    override fun getItemPosition(`object`: Any?): Int {
        return -1
    }

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * Replacing the titles changes the page count, and getFragmentForPage still builds one
     * fragment for each position.
     */
    fun setUpdateData(list: MutableList<String>) {
        this.mList = list
        notifyDataSetChanged()
    }

}
