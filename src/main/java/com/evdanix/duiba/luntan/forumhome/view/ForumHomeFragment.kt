/*
 * Sets up the forum home fragment. It builds four localized page titles, gives them to a
 * ForumVPAdapter on the child fragment manager, and links a NavigationTabStrip to the pager. The
 * back icon is forwarded to the host activity when it implements ForumHomeView.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip
import com.evdanix.duiba.luntan.R

/**
 * 论坛首页：推荐、求助、电台、晒证四个标签页
 */
class ForumHomeFragment : BaseFragment() {

    var forumVPAdapter: ForumVPAdapter? = null

    override fun setLayoutRes(): Int = R.layout.lt_fragment_forum_home

    override fun handleView() {
        val titles = listOf(getString(R.string.lt_forum_fm_tip_home_page), getString(R.string.lt_forum_fm_tip_qiu_zhu),
                getString(R.string.lt_forum_fm_tip_dian_tai), getString(R.string.lt_forum_fm_tip_shai_zheng))
        val viewPager = requireView().findViewById<ViewPager>(R.id.lt_fragment_forum_home_vp)
        forumVPAdapter = ForumVPAdapter(childFragmentManager, mContext, titles)
        viewPager.adapter = forumVPAdapter
        // A limit equal to the page count keeps every neighbouring page alive, so switching tabs
        // does not rebuild pages.
        viewPager.offscreenPageLimit = titles.size
        // setTitles runs before setViewPager so the tabs exist when the pager's current page is
        // first highlighted.
        requireView().findViewById<NavigationTabStrip>(R.id.lt_fragment_forum_home_tab).apply {
            setTitles(*titles.toTypedArray())
            setViewPager(viewPager)
        }
        requireView().findViewById<IconFontTextView>(R.id.lt_fragment_forum_home_back_itv).setOnClickListener {
            (activity as? ForumHomeView)?.onClickBack()
        }
    }

    override fun business() {
    }

    override fun click(view: View) {
    }
}
