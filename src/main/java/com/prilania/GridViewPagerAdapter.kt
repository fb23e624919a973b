/*
 * Pages a fixed list of ready-made views. instantiateItem adds the view at a position and returns
 * that same view as the page key, so isViewFromObject matches by equality and destroyItem just
 * removes it.
 */
package com.prilania

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class GridViewPagerAdapter<T : View>(private val mViewList: List<T>) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(mViewList[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(mViewList[position])
        return mViewList[position]
    }

}
