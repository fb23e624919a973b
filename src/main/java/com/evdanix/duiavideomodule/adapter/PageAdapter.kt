/*
 * Supplies ViewPager pages from a swappable fragment list, resuming only the current fragment.
 */
package com.evdanix.duiavideomodule.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * @Description: 保存课程Fragment
 */
class PageAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var fragments: List<Fragment> = ArrayList()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemId(position: Int): Long {
        // The identity hash keys cached fragments by object rather than position, so a new
        // fragment placed at an old position gets its own id instead of reusing the cached one.
        return System.identityHashCode(fragments[position]).toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        // Fragments absent from the current list report POSITION_NONE, so the pager removes their
        // pages after a notify.
        val index = fragments.indexOf(`object`)
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }


    /**
     * Replaces the whole list rather than appending, keeping the caller's list by reference.
     */
    fun appendFragmentList(fragments: List<Fragment>) {
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return super.getPageTitle(position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, s: Any) {
        super.destroyItem(container, position, s)
    }
}
