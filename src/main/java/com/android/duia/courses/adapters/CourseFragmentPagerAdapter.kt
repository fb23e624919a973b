/*
 * Serves a fixed list of fragments as ViewPager pages, in the mode that reports page visibility
 * through setUserVisibleHint.
 */
package com.android.duia.courses.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 课程 tab 的页面：fragments 与 titles 一一对应
 */
class CourseFragmentPagerAdapter<T : Fragment>(
    private val fragments: List<T>,
    private val titles: List<String>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * The page count follows fragments, so titles needs at least as many entries or this lookup
     * throws.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
