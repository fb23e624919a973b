/*
 * Drives page-view statistics for fragments by turning visibility callbacks into open counts and
 * start/end calls on ActivityViewingHoursApi. Per-fragment flags live in a static map keyed by
 * hashCode. An entry is created lazily by the visibility-hint or first-resume path and removed on
 * detach. Most callbacks first skip child fragments, and skip pay-module goods list fragments
 * unless a living or record activity hosts them. The flags keep the hint, hidden-change, resume
 * and pause paths from counting an open twice or starting a second viewing session.
 */
package com.evdanix.v2tongji.module

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.v2tongji.ActivityViewingHoursApi
import com.tencent.mars.xlog.Log

/**
 * Fragment 流量统计存活状态
 */
class FragmentViewingModuleImp : TrackingMarker {

    /**
     * The map is a plain HashMap held in the companion, so every instance shares it. Two fragments
     * with the same hashCode would share one state entry.
     */
    companion object {
        /**
         * key = Fragment.hashCode
         * value = FragmentViewingState
         */
        private val ALIVE_FRAGMENT_STATE_MAP: HashMap<Int, FragmentViewingState> = HashMap()
    }

    /**
     * Fragment 的 setUserVisibleHint 回调时，客户端手动调用当前方法
     *
     * @param fragment
     * @param isVisibleToUser
     */
    override fun onFragmentSetUserVisibleHint(fragment: Any, isVisibleToUser: Boolean) {
        // Unlike the other callbacks, this one checks for child fragments only after the state
        // entry is looked up or created, so a child fragment still gets a map entry here.
        val currentFragment = fragment
        //兼容支付模块
        if (isPayModuleGoodsListFragment(currentFragment)) {
            //如果是直播 或者录播跳转过来的
            if (!parentActivityIsLivingActivityOrRecordActivity(currentFragment)) {
                return
            }
        }

        val fragmentSaniction = currentFragment.hashCode()

        val fragmentViewingState: FragmentViewingState? = when {
            ALIVE_FRAGMENT_STATE_MAP.containsKey(fragmentSaniction) -> ALIVE_FRAGMENT_STATE_MAP[fragmentSaniction]
            else -> {
                fragment?.let {
                    val fragmentViewingState = FragmentViewingState(fragment)
                    ALIVE_FRAGMENT_STATE_MAP?.put(fragmentSaniction, fragmentViewingState)
                    fragmentViewingState
                }
            }
        }


        Log.d("ActivityViewingHours", "${getFragmentInstanceUniqueTag(currentFragment)} setUserVisibleHint isVisibleToUser = " + isVisibleToUser + " , mExcutedResume = " + fragmentViewingState!!.mExcutedResume)

        // Hint changes that arrive before the first resume are dropped. For such a fragment,
        // onFragmentFirstExcuteOnResume counts the open instead, if the fragment is on screen
        // then.
        if (!fragmentViewingState.mExcutedResume) {
            //当前还没有我想要的 onResume 方法执行过。
            return
        }

        //子 Fragment 不做统计
        if (isChildFragment(currentFragment)) {
            return
        }

        // On becoming visible, module statistics are checked, the open is counted and a viewing
        // session starts. The two flags record that the session is running and that the open was
        // counted here; the resume paths read both flags before acting.
        if (isVisibleToUser) {
            Log.d("ActivityViewingHours", "${getFragmentInstanceUniqueTag(currentFragment)} 显示在用户眼前了")
            ActivityViewingHoursApi.getActivityViewingModule().checkStartModuleStatistics(currentFragment)
            //统计打开次数
            ActivityViewingHoursApi().statisticsNumberOfOpen(fragment)

            ActivityViewingHoursApi.startViewingActivity2(currentFragment)
            fragmentViewingState?.mStartViewingActivityAlreadyExcuteInOnHiddenChanged = true
            fragmentViewingState?.mIsExcuteInitInSetUserVisibleHintIsTrue = true
            if (ApkLevelHelper.APK_LEVEL == ApkLevelHelper.APK_LEVEL_DEBUG) {
                Toast.makeText(ApplicationHelper.mAppContext, fragment?.javaClass?.name, Toast.LENGTH_SHORT).show()
            }
        } else {
            // On leaving the screen, the session ends and the started flag is cleared, so the next
            // resume or show starts a fresh session.
            Log.d("ActivityViewingHours", "${getFragmentInstanceUniqueTag(currentFragment)} 消失在用户眼前了")
            //用户移出可见区域，停止当前的停留统计
            ActivityViewingHoursApi.endViewingActivity2(currentFragment)
            ActivityViewingHoursApi.getActivityViewingModule().checkCloseModuleStatistics(currentFragment)
            fragmentViewingState?.mStartViewingActivityAlreadyExcuteInOnHiddenChanged = false
        }
    }

    /**
     * Fragment 第一次执行 onResume 时记录状态
     *
     * @param fragment Fragment
     * @return FragmentViewingState
     */
    override fun onFragmentFirstExcuteOnResume(fragment: Any): FragmentViewingState? {
        // A child fragment gets no entry and null is returned; onFragmentResume then treats it as
        // not visible.
        if (isChildFragment(fragment)) {
            return null
        }
        val fragmentSaniction = fragment.hashCode()
        val fragmentViewingState: FragmentViewingState? = when {
            ALIVE_FRAGMENT_STATE_MAP.containsKey(fragmentSaniction) -> ALIVE_FRAGMENT_STATE_MAP[fragmentSaniction]
            else -> {
                fragment?.let {
                    val fragmentViewingState = FragmentViewingState(fragment)
                    ALIVE_FRAGMENT_STATE_MAP?.put(fragmentSaniction, fragmentViewingState)
                    fragmentViewingState
                }
            }
        }
        // Setting this flag lets later hint changes through and stops onFragmentResume from
        // calling back into this method.
        fragmentViewingState!!.mExcutedResume = true
        Log.d("ActivityViewingHours", "${getFragmentInstanceUniqueTag(fragment)} onFragmentFirstExcuteOnResume mIsExcuteInitInSetUserVisibleHintIsTrue = ${fragmentViewingState.mIsExcuteInitInSetUserVisibleHintIsTrue} , isInTheEyes() = ${fragmentViewingState.isInTheEyes()}")

        Log.d("ActivityViewingHours", "${getFragmentInstanceUniqueTag(fragment)} onFragmentFirstExcuteOnResume ")
        // The open is counted only if the hint path has not already counted it and the fragment is
        // on screen. For example, a ViewPager page whose userVisibleHint is false at its first
        // resume is not counted here; it is counted when its hint turns true.
        if (!fragmentViewingState.mIsExcuteInitInSetUserVisibleHintIsTrue && fragmentViewingState.isInTheEyes()) {
            //统计打开次数
            ActivityViewingHoursApi().statisticsNumberOfOpen(fragment)
            if (ApkLevelHelper.APK_LEVEL == ApkLevelHelper.APK_LEVEL_DEBUG) {
                Toast.makeText(ApplicationHelper.mAppContext, fragment?.javaClass?.name, Toast.LENGTH_SHORT).show()
            }
        }
        return fragmentViewingState
    }

    /**
     * Fragment 的 onHiddenChanged 回调时，客户端手动调用当前方法
     *
     * @param fragment Fragment
     * @param hidden   boolean
     */
    override fun onFragmentHiddenChanged(fragment: Any, hidden: Boolean) {
        if (isChildFragment(fragment)) {
            return
        }
        //兼容支付模块
        if (isPayModuleGoodsListFragment(fragment)) {
            //如果是直播 或者录播跳转过来的
            if (!parentActivityIsLivingActivityOrRecordActivity(fragment)) {
                return
            }
        }
        val fragmentSaniction = fragment.hashCode()

        // This path only looks the entry up and never creates one. For a fragment with no entry,
        // start and end calls still happen, but the ?. flag updates are skipped.
        val fragmentViewingState: FragmentViewingState? = ALIVE_FRAGMENT_STATE_MAP[fragmentSaniction]
        if (hidden) {
            Log.d("ActivityViewingHours", "${getFragmentInstanceUniqueTag(fragment)} 消失在用户眼前了")
            //用户移出可见区域，停止当前的停留统计
            ActivityViewingHoursApi.endViewingActivity2(fragment)
            ActivityViewingHoursApi.getActivityViewingModule().checkCloseModuleStatistics(fragment)
            fragmentViewingState?.mStartViewingActivityAlreadyExcuteInOnHiddenChanged = false
        } else {
            // Same sequence as the visible branch of onFragmentSetUserVisibleHint, except that the
            // open-counted flag is left alone.
            Log.d("ActivityViewingHours", "${getFragmentInstanceUniqueTag(fragment)} 显示在用户眼前了")
            ActivityViewingHoursApi.getActivityViewingModule().checkStartModuleStatistics(fragment)
            //统计打开次数
            ActivityViewingHoursApi().statisticsNumberOfOpen(fragment)

            ActivityViewingHoursApi.startViewingActivity2(fragment)
            fragmentViewingState?.mStartViewingActivityAlreadyExcuteInOnHiddenChanged = true
            if (ApkLevelHelper.APK_LEVEL == ApkLevelHelper.APK_LEVEL_DEBUG) {
                Toast.makeText(ApplicationHelper.mAppContext, fragment?.javaClass?.name, Toast.LENGTH_SHORT).show()
            }
        }
    }



    /**
     * Fragment onResume
     *
     * @param fragment Fragment
     */
    override fun onFragmentResume(fragment: Any) {
        if (isChildFragment(fragment)) {
            return
        }
        //兼容支付模块
        if (isPayModuleGoodsListFragment(fragment)) {
            //如果是直播 或者录播跳转过来的
            if (!parentActivityIsLivingActivityOrRecordActivity(fragment)) {
                return
            }
        }
        val fragmentSaniction = fragment.hashCode()
        var fragmentViewingState: FragmentViewingState? = ALIVE_FRAGMENT_STATE_MAP[fragmentSaniction]

        //常规走法
        if (FragmentViewingState.isFragmentVisible(fragment)) {
            ActivityViewingHoursApi.getActivityViewingModule().checkStartModuleStatistics(fragment)
        }
        if (fragmentViewingState?.mExcutedResume != true) {
            fragmentViewingState = onFragmentFirstExcuteOnResume(fragment)
        }
        Log.d("ActivityViewingHours", "onResume ${getFragmentInstanceUniqueTag(fragment)} isInTheEyes() = ${fragmentViewingState?.isInTheEyes()}")
        if (fragmentViewingState?.isInTheEyes() ?: false) {
            Log.d("ActivityViewingHours", "onResume ${getFragmentInstanceUniqueTag(fragment)} 是可见的")
            // The session starts only if no earlier show or hint callback started one. For
            // example, onHiddenChanged(false) followed by onResume gives one session, not two.
            if (!(fragmentViewingState?.mStartViewingActivityAlreadyExcuteInOnHiddenChanged?:false)) {
                ActivityViewingHoursApi.startViewingActivity2(fragment)
                fragmentViewingState?.mStartViewingActivityAlreadyExcuteInOnHiddenChanged = true
            }
        }
    }

    /**
     * Fragment onPause
     *
     * @param fragment Fragment
     */
    override fun onFragmentPause(fragment: Any) {
        if (isChildFragment(fragment)) {
            return
        }
        //兼容支付模块
        if (isPayModuleGoodsListFragment(fragment)) {
            //如果是直播 或者录播跳转过来的
            if (!parentActivityIsLivingActivityOrRecordActivity(fragment)) {
                return
            }
        }
        val fragmentSaniction = fragment.hashCode()

        val fragmentViewingState: FragmentViewingState? = ALIVE_FRAGMENT_STATE_MAP[fragmentSaniction]
        Log.d("ActivityViewingHours", "onPause ${getFragmentInstanceUniqueTag(fragment)} isInTheEyes() = ${fragmentViewingState?.isInTheEyes()}")

        //页面从可见变为不可见时停止停留统计
        if (fragmentViewingState?.isInTheEyes() ?: false) {
            Log.d("ActivityViewingHours", "onPause ${getFragmentInstanceUniqueTag(fragment)} 是可见的")
            ActivityViewingHoursApi.endViewingActivity2(fragment)
            fragmentViewingState?.mStartViewingActivityAlreadyExcuteInOnHiddenChanged = false
        }
    }

    /**
     * On detach, the module statistics are closed and this fragment's entry is removed from the
     * viewing position map, under a key derived from the fragment and its formatted class name.
     * Its state entry is also dropped. A later fragment with the same hashCode starts with all
     * flags false.
     */
    override fun onFragmentDetach(fragment: Any) {
        if (isChildFragment(fragment)) {
            return
        }
        //兼容支付模块
        if (isPayModuleGoodsListFragment(fragment)) {
            //如果是直播 或者录播跳转过来的
            if (!parentActivityIsLivingActivityOrRecordActivity(fragment)) {
                return
            }
        }
        //Fragment detach 时做善后工作，并移除对应的统计记录

        Log.d("ActivityViewingHours", "${getFragmentInstanceUniqueTag(fragment)} onDetach ")
        ActivityViewingHoursApi.getActivityViewingModule().checkCloseModuleStatistics(fragment)

        val fuckString = fragment.javaClass.name
        val fakeActivityHashCode = ActivityViewingHoursApi.getActivityViewingModule().getActivityUniqueKey(fragment, ActivityViewingHoursApi.getActivityViewingModule().formatClassName(fuckString))
        ActivityViewingHoursApi.getViewingActivityCurrentPositionMap().remove(fakeActivityHashCode)
        ALIVE_FRAGMENT_STATE_MAP.remove(fragment.hashCode())
    }

    override fun getFragmentInstanceUniqueTag(fragment: Any): String {
        // Produces log tags of the form class name, underscore, hashCode, for example
        // "a.b.HomeFragment_1234".
        return fragment.javaClass.name + "_" + fragment?.hashCode()
    }

    /**
     * 判断支付模块商品列表需要兼容直播和录播
     *
     * @return
     */
    override fun parentActivityIsLivingActivityOrRecordActivity(goodsListFragment: Any): Boolean {
        // Non-Fragment objects and fragments with no activity return false. The activity's
        // localClassName is compared against the two full names exactly.
        if (goodsListFragment is Fragment) {
            val activity = goodsListFragment.activity
            if (activity != null) {
                val parentActivityName = activity.localClassName

                Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics parentActivityClassName = $parentActivityName")
                return (parentActivityName == "duia.living.sdk.living.play.view.LivingActivity" || parentActivityName == "duia.living.sdk.record.play.view.RecordActivity")
            }
        }
        return false
    }

    /**
     * 判断支付模块商品列表
     *
     * @return
     */
    override fun isPayModuleGoodsListFragment(fragment: Any): Boolean {
        val fragmentName = fragment.javaClass.name
        // This is a prefix match, so any class name that starts with this string also matches,
        // including inner classes.
        if (fragmentName.startsWith("pay.fragment.GoodsListFragment")) {
            return true
        }
        return false
    }

    /**
     * 是否是子Fragment
     */
    override fun isChildFragment(fragment: Any): Boolean {
        // Only an androidx Fragment with a parent fragment counts as a child; any other object
        // never does.
        return (fragment is Fragment && fragment.parentFragment != null)
    }

}
