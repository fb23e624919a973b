/*
 * Shows collected items as a tab strip over a ViewPager with four child-fragment pages: posts,
 * exercises, news and radio, in that order. handleView() sets the tab titles. business() first
 * decides whose collection is shown and writes that id to the shared UserHelper.POST_PERSON_UID
 * field, then attaches the adapter and links the tab strip to the pager. The layout used depends
 * on whether the host is MyCollectActivity.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.evdanix.duiabang.mainpage.mine.collect.adapter.ViewPagerAdapter
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectExerciseFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectNewsFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectRadioFragment
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import com.evdanix.frame.AccountManager
import com.evdanix.module_frame.wulivideo.TSpeakExportHelper

class MyCollectFragment : BaseFragment() {
/**
 * The adapter is created on first access in business(). It uses childFragmentManager, so the pages
 * belong to this fragment rather than to the host activity.
 */
private val collectAdapter : ViewPagerAdapter by lazy {
    ViewPagerAdapter(childFragmentManager,
        collectFragments)
}
private val collectPostFragment:BaseFragment by lazy {
    return@lazy CollectPostFragment()
}

private val collectExerciseFragment:CollectExerciseFragment by lazy {
    return@lazy CollectExerciseFragment()
}

private val collectNewsFragment:CollectNewsFragment by lazy {
    return@lazy CollectNewsFragment()
}

private val collectRadioFragment:CollectRadioFragment by lazy {
    return@lazy CollectRadioFragment()
}
    private val collectTSpeakFragment :Fragment by lazy {
        return@lazy TSpeakExportHelper.getInstance().getTSCollectFragment(AccountManager.getUserId());
    }

/**
 * The titles in handleView are given in the same count and order as this list, one title per page.
 */
private val collectFragments:ArrayList<BaseFragment> by lazy {
    return@lazy arrayListOf<BaseFragment>(collectPostFragment,collectExerciseFragment,collectNewsFragment,collectRadioFragment)
}
    override fun setLayoutRes(): Int {
        // A different layout is inflated when this fragment is embedded in any host other than
        // MyCollectActivity.
        return  if(activity is MyCollectActivity) R.layout.lt_fragment_my_collect else R.layout.lt_fragment_my_collect_not_lt_collectactivity
    }

    override fun handleView() {
        // There are four titles, one for each entry in collectFragments.
        view!!.findViewById<NavigationTabStrip>(R.id.fragent_mine_collect_navigationtabstrip)?.setTitles("帖子","活动","辅材","电台")
    }

    override fun business() {
        // getLong returns 0 when the key is absent, and the safe call returns null when there are
        // no arguments. Both cases fall back to the signed-in account: for example, 0 or null
        // becomes AccountManager.getUserId(), while 1234 stays 1234.
        val user_id: Long? = arguments?.getLong(MyCollectActivity.otherUserId)
        if (user_id != null && user_id > 0) {
            UserHelper.POST_PERSON_UID = user_id
        } else {
            UserHelper.POST_PERSON_UID = AccountManager.getUserId()
        }
        // The uid is stored before the adapter is attached, so it is already set before any page
        // is instantiated.
        view!!.findViewById<ViewPager>(R.id.fragent_mine_collect_vp)?.adapter = collectAdapter
        // With four pages, a limit of 5 keeps every page alive once loaded instead of destroying
        // pages far from the current one.
        view!!.findViewById<ViewPager>(R.id.fragent_mine_collect_vp)?.offscreenPageLimit = 5
        view!!.findViewById<ViewPager>(R.id.fragent_mine_collect_vp)?.let {
            view!!.findViewById<NavigationTabStrip>(R.id.fragent_mine_collect_navigationtabstrip)
                ?.setViewPager(it)
        }
}

    override fun click(view: View) {

    }
}
