/*
 * Holds the per-fragment flags that FragmentViewingModuleImp sets and reads, along with the
 * fragment instance they describe. isInTheEyes applies the companion visibility check to that
 * stored instance.
 */
package com.evdanix.v2tongji.module

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

/**
 * Fragment 的可见状态，兼容 ViewPager 中的 Fragment
 *
 */
class FragmentViewingState() {

    /**
     * 是否已在 setUserVisibleHint(true) 中执行过打开统计
     */
    var mIsExcuteInitInSetUserVisibleHintIsTrue: Boolean = false

    /**
     * 是否已开始停留统计
     */
    var mStartViewingActivityAlreadyExcuteInOnHiddenChanged: Boolean = false

    /**
     * 是否已执行过 onResume
     */
    var mExcutedResume: Boolean = false

    /**
     * The instance is held strongly for as long as the state stays in the module's static map.
     */
    var mFragmentInstance: Any? = null

    constructor(fragmentInstance: Any?) : this() {
        mFragmentInstance = fragmentInstance
    }

    fun isInTheEyes(): Boolean {
        return isFragmentVisible(mFragmentInstance)
    }

    companion object {

        /**
         * Check whether fragment visible.
         *
         * @param fragment fragment object.
         * @return true if fragment visible
         */
        fun isFragmentVisible(fragment: Any?): Boolean {
            var isVisible = false
            if (fragment != null && fragment is Fragment) {
                val rootView = fragment.view
                // Only the view's direct parent is checked. A fragment without a view, or one
                // nested deeper inside a ViewPager, falls to the isHidden branch and counts as
                // visible unless it is hidden.
                if (rootView?.parent is ViewPager) {
                    isVisible = fragment.userVisibleHint
                } else if (!fragment.isHidden) {
                    isVisible = true
                }
            }
            return isVisible
        }
    }
}
