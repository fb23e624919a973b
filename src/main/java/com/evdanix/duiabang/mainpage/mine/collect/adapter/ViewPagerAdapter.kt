/*
 * Feeds a FragmentPagerAdapter from the given fragment list: position maps straight to list index
 * and the count follows the list's current size.
 */
package com.evdanix.duiabang.mainpage.mine.collect.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.evdanix.duiba.duiabang_core.baseui.BaseFragment

class ViewPagerAdapter(fm:FragmentManager, var arrayList: ArrayList<BaseFragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment =arrayList[position]
    override fun getCount(): Int = arrayList.size
}
