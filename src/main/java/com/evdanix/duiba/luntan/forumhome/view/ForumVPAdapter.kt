/*
 * Pager adapter that turns each tab title into its fragment and keeps every fragment it creates,
 * so an sku change can be passed on to them. The page count is the number of titles. getItem picks
 * the fragment type by comparing the title with string resources.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdanix.duiba.luntan.R
import com.tencent.mars.xlog.Log

/**
 *
 * @Remark   论坛首页vp
 */
class ForumVPAdapter(
    val fm: FragmentManager
    ,
    private val context: Context,
    private val titlesStr: List<String>
) : FragmentPagerAdapter(fm) {
    /**
     * Filled only by getItem, one entry per call; onSkuChange walks it.
     */
    var forumVPAdapterFragmentList: MutableList<Fragment> = ArrayList()

    override fun getItem(position: Int): Fragment {
        // Titles are compared with string resources, so the titles passed in must come from those
        // same resources. For example, titles made of the home page title and the shai zheng title
        // give a count of 2, and position 1 yields a ForumShaiZhengFragment.
        val title = titlesStr[position]

        when {
            title == context.getString(R.string.lt_forum_fm_tip_home_page) -> {
                return ForumHomePageFragment().apply {
                    forumVPAdapterFragmentList.add(this)
                }
            }
            title == context.getString(R.string.lt_forum_fm_tip_qiu_zhu) -> {
                return ForumQiuZhuFragment().apply {
                    forumVPAdapterFragmentList.add(this)
                }
            }
            title == context.getString(R.string.lt_forum_fm_tip_dian_tai) -> {
                return ForumDianTaiFragment().apply {
                    forumVPAdapterFragmentList.add(this)
                }
            }
            title == context.getString(R.string.lt_forum_fm_tip_shai_zheng) -> {
                return ForumShaiZhengFragment().apply {
                    forumVPAdapterFragmentList.add(this)
                }
            }
            else -> return ForumHomePageFragment().apply {
                forumVPAdapterFragmentList.add(this)
            }
        }
    }

    override fun getCount(): Int {
        return titlesStr.size
    }



    /**
     * 切换sku
     */
     fun onSkuChange() {
        // Each branch smart-casts to one fragment type to call its onSkuChange; a fragment of any
        // other type is only logged.
        for (fragment in forumVPAdapterFragmentList) {
            when (fragment) {
                is ForumHomePageFragment -> {
                    fragment.onSkuChange()
                }
                is ForumQiuZhuFragment -> {
                    fragment.onSkuChange()
                }
                is ForumDianTaiFragment -> {
                    fragment.onSkuChange()
                }
                is ForumShaiZhengFragment -> {
                    fragment.onSkuChange()
                }
                else -> Log.e("ForumVPAdapter","onSkuChange时未匹配到adapter中的Fragment")
            }
        }
    }
}
