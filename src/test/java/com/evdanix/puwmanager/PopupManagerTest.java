/*
 * Drives the process-wide PopupManager with plain DialogFragments on a FragmentActivity and checks
 * which ones are added after the main looper runs. Each test starts from a destroyed manager with
 * no start delay, resumed, because the singleton outlives tests. Popups are queued with a fragment
 * manager, tag and priority, and dismiss lets the next queued one show on a later looper pass.
 */
package com.evdanix.puwmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Queued popups show one at a time, the largest priority first, the next one after a dismiss.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    @Before
    public void setUp() {
        // Earlier tests in this JVM leave the shared manager their start delay and dialogs counted as showing.
        PopupManager.getInstance().destroy();
        // With zero delay a queued popup shows on the next looper pass.
        PopupManager.getInstance().setDelay(0);
        // Resumed after destroy so that each test begins with a manager able to show popups.
        PopupManager.getInstance().resume();
    }

    @After
    public void tearDown() {
        PopupManager.getInstance().destroy();
    }

    @Test
    public void showsLargestPriorityFirstAndOneAtATime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogFragment welfare = new DialogFragment();
        DialogFragment clock = new DialogFragment();
        PopupManager manager = PopupManager.getInstance();

        // The lower-priority popup is queued first, so the order of adding is not what decides
        // which one shows.
        manager.addPop(fm, clock, "clock", PopupType.NEW_USER_FULI.getmPriority() - 1);
        manager.addPopup(fm, welfare, "welfare", PopupType.NEW_USER_FULI.getmPriority());
        // One looper pass shows only the top item; the other stays queued.
        ShadowLooper.idleMainLooper();
        assertTrue(welfare.isAdded());
        assertFalse(clock.isAdded());

        // Dismissing the shown popup lets the queue move on at the next looper pass.
        manager.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(clock.isAdded());
    }

    @Test
    public void aTagQueuedTwiceShowsOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogFragment first = new DialogFragment();
        DialogFragment again = new DialogFragment();
        PopupManager manager = PopupManager.getInstance();

        manager.addPopup(fm, first, "notice", 1000);
        // Same tag as the first, so nothing with this tag shows a second time, even after the
        // dismiss.
        manager.addPopup(fm, again, "notice", 1000);
        ShadowLooper.idleMainLooper();
        assertTrue(first.isAdded());

        manager.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isAdded());
    }

    @Test
    public void aPopupDueWhileItsHostIsInTheBackgroundShowsWhenItComesBack() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        DialogFragment exam = new DialogFragment();
        PopupManager manager = PopupManager.getInstance();
        // A one-second delay makes the popup come due while its host is stopped below.
        manager.setDelay(1000);

        manager.addPopup(host.get().getSupportFragmentManager(), exam, "exam", 1000);
        // After saveInstanceState the fragment manager's state is saved and plain commits are
        // refused until the host comes back.
        host.pause().stop().saveInstanceState(new Bundle());
        // Runs the looper past the delay while the host is still stopped.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        host.restart().resume();
        // Called once the host has resumed, so the manager can show what came due in the
        // background.
        manager.resume();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertTrue(exam.isAdded());
    }
}
