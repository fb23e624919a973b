/*
 * Declares the hooks a trackable module implements to follow Fragment lifecycle and visibility
 * changes; every Fragment is passed as Any, so implementations must check its type themselves.
 */
package com.evdanix.v2tongji.module

/**
 *
 * 类 名：TrackingMarker
 *
 * 描 述：V2功能模块【具备模块埋点，页面统计的模块】标识【实现此接口】
 *
 */

interface TrackingMarker {

    fun onFragmentSetUserVisibleHint(fragment: Any, isVisibleToUser: Boolean)

    /**
     * May return null instead of a viewing state.
     */
    fun onFragmentFirstExcuteOnResume(fragment: Any): FragmentViewingState?

    fun onFragmentHiddenChanged(fragment: Any, hidden: Boolean)

    fun onFragmentResume(fragment: Any)

    fun onFragmentPause(fragment: Any)

    fun onFragmentDetach(fragment: Any)

    fun getFragmentInstanceUniqueTag(fragment: Any): String

    fun parentActivityIsLivingActivityOrRecordActivity(goodsListFragment: Any): Boolean

    fun isPayModuleGoodsListFragment(fragment: Any): Boolean

    fun isChildFragment(fragment: Any): Boolean
}
