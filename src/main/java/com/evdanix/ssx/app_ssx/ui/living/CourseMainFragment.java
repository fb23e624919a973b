/*
 * Hosts a CoursesMainFragment under a fixed tag and forwards login, payment and visibility changes
 * to it as refresh calls. Tab-switch events with target type 2 select a course tab. A sticky copy
 * is delivered when the fragment registers in onCreate, so its tab is parked in pendingTab until
 * initView posts it. A plain post switches the tab on the next main-loop pass. On exit it shows a
 * half-screen notice at most once a day per user.
 */
package com.evdanix.ssx.app_ssx.ui.living;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.duia.courses.ui.CoursesMainFragment;
import com.android.duia.courses.ui.HalfScreenNotifyFragment;
import com.android.duia.courses.uitls.PrefUtils;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent;
import com.evdanix.ssx.lib_common.ssx.event.LivingEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginStateEvent;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.utils.TextPrefixUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.webview.FinishPayWebEvent;

/**
 * 课程模块
 */

public class CourseMainFragment extends TabBaseFragment {

    /**
     * The same tag is used to look up and to add the child, so an instance restored after
     * recreation is found again.
     */
    final String tag = "SSX_COURSE";
    private HalfScreenNotifyFragment halfScreenFragment;
    private CoursesMainFragment coursesFragment;
    /**
     * -1 means no tab is waiting. The sticky subscriber sets it and initView consumes it once.
     */
    private int pendingTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers a stored CourseTabSwitchEvent straight away on this main-thread
        // call, so pendingTab is set before initView reads it. Events keep arriving while the
        // fragment is hidden, until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        halfScreenFragment = new HalfScreenNotifyFragment();
        // Set on the companion before construction, and also for an instance restored under tag in a
        // new process, whose companion starts from its defaults.
        CoursesMainFragment.Companion.setFirstTabType(1);
        CoursesMainFragment.Companion.setSecondTabType(2);
        CoursesMainFragment.Companion.setThirdTabType(3);
        CoursesMainFragment.Companion.setUseCustomTabs(true);
        // An instance already known under tag is reused.
        this.coursesFragment = (CoursesMainFragment) getParentFragmentManager().findFragmentByTag(tag);
        if (this.coursesFragment == null) {
            this.coursesFragment = new CoursesMainFragment();
        }
        getParentFragmentManager().beginTransaction().hide(coursesFragment);
        // Runs only for an instance not yet in the manager, so one restored under tag is not added
        // a second time (while it is restored it is not attached yet, so isAdded is still false).
        if (getParentFragmentManager().findFragmentByTag(tag) == null) {
            getParentFragmentManager().beginTransaction().add(R.id.ssx_fl_courses_main, coursesFragment, tag).commit();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginStateEvent event) {
        // coursesFragment is assigned in onCreate, before any subscriber can run.
        this.coursesFragment.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void livingEvent(LivingEvent event) {
    }


    @Override
    public int getLayoutId() {
        return R.layout.ssx_living_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initStatusBar();
        // For example, a sticky event with tab index 1 sets pendingTab to 1. Here tab becomes 1
        // and pendingTab goes back to -1, so a later initView does not switch again. The switch is
        // posted so it runs after the current view setup returns.
        if (pendingTab >= 0) {
            final int tab = pendingTab;
            pendingTab = -1;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    coursesFragment.setCurrentTab(tab);
                }
            });
        }
    }

    @Override
    public void onExit(int posi) {
        coursesFragment.fillData2HalfPushFragment();
        // The key combines the current day, "-Special-" and the user id. It changes daily and per
        // user, so the flag saved below covers one user on one day.
        String currentDay = TextPrefixUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        String dateKey = currentDay + "-Special-" + SsxLoginHelper.getUserId();
        int t = 0;
        // When the host is not SSXMainActivity, t stays 0 and the tab condition passes.
        if (getActivity() instanceof SSXMainActivity) {
            t = ((SSXMainActivity) getActivity()).tabLayout.getSelectedTabPosition();
        }
        boolean isToday = PrefUtils.readBool(requireContext(), dateKey);
        // show the notice at most once a day, only while the first main tab is selected
        if (!isToday && SsxLoginHelper.isLogin() && t == 0) {
            halfScreenFragment.show(getChildFragmentManager(), HalfScreenNotifyFragment.class.getName());
            PrefUtils.saveBool(requireContext(), dateKey, true);
        }
    }

    @Override
    public void onEnter(int pos) {
        initStatusBar();
    }

    @Override
    public void onReenter(int pos) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchFragmentSticky(CourseTabSwitchEvent event) {
        // Only target type 2 selects a course tab. Events of any other type are still removed
        // below.
        if (event.getTargetType() == 2) {
            if (halfScreenFragment != null && halfScreenFragment.isVisible()) {
                halfScreenFragment.dismiss();
            }
            // The view may not exist yet, so the index is kept for initView rather than applied
            // now.
            pendingTab = event.getTabIndex();
        }
        // Removing the sticky copy stops it being replayed when a recreated instance registers
        // again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragment(CourseTabSwitchEvent event) {
        // This subscriber gets every event posted while registered. The view is assumed to exist,
        // so the tab is set on the next main-loop pass.
        if (event.getTargetType() == 2) {
            if (halfScreenFragment != null && halfScreenFragment.isVisible()) {
                halfScreenFragment.dismiss();
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    coursesFragment.setCurrentTab(event.getTabIndex());
                }
            });
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The list is passed on to the child as is.
     */
    public void updateSkuLimitation(List<Integer> skuList) {
        coursesFragment.setSkuLimitation(skuList);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The child is refreshed each time this fragment becomes visible again.
        if (!hidden) {
            coursesFragment.refresh();
        }
    }

    @Subscribe
    public void onPayFinished(FinishPayWebEvent payWebEvent) {
        coursesFragment.freshCurrent();
    }

    private void initStatusBar() {
        // Called from both initView and onEnter, so the dark-font transparent status bar is
        // reapplied whenever this tab is entered.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transenter)
                .init();
    }

}
