/*
 * Pairs two interfaces. Presenter gives view lookup and the calendar permission request, and View2
 * lists what the tab logic takes from its host. The sequence starts with init, which hands over
 * that Presenter and the activity.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ssx.lib_common.ssx.event.RedDotEvent;
import com.evdanix.ssx.lib_common.ssx.event.SubscribeEvent;
import com.google.android.material.tabs.TabLayout;

/**
 * The main screen (Presenter: SSXMainActivity) and the logic behind its tabs (View2:
 * MainPresenter), as the two call each other.
 */
public interface MainContract {

    /**
     * The host side. Through findViewById's generic return, the tab logic gets a view already
     * typed as the caller's variable, and it asks the host to request calendar permission.
     */
    interface Presenter {
        <T extends View> T findViewById(int id);

        void requestCalendarPermission();
    }

    interface View2 {
        void init(Presenter view, FragmentActivity activity);

        void showStartupDialogs();

        void setupTabs(TabLayout tabLayout);

        void onRedDotChanged(RedDotEvent event);

        void checkLoginState();

        void loadSubjects();

        void showPublicClass();

        void onTabSelected(int position, TabLayout.Tab tab);

        void onTabUnselected(TabLayout.Tab tab);

        void onDestroy();

        int getCurrentTabIndex();

        void bookCourse(SubscribeEvent event);

        void addCalendarEvent(SubscribeEvent event, boolean delayPlannerDialog);

        void loadUserStatus();

        void changeSku(int sku, int subject);

        void checkSubject();

        void refreshData();
    }
}
