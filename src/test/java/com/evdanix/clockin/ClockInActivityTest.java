/*
 * Robolectric tests of the clock-in screen against a LocalServer that each test starts and closes.
 * Before each case, setUp puts the app context, SKU 1 and user 7 into the shared helper
 * singletons. The open helper goes through ClockModuleServiceImpl the way the home page does,
 * takes the intent that call started and builds the activity from it, so a start that never
 * happens fails at once. Results are checked in the server's clock_days and clock_awards tables.
 * AppTestSupport.await is given conditions that only become true after the screen's requests
 * return.
 */
package com.evdanix.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.android.duia.AppTestSupport;
import com.evdanix.clockin.dialog.ClockAwardCompleteDialog;
import com.evdanix.clockin.service.ClockModuleServiceImpl;
import com.evdanix.clockin.view.ClockInActivity;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/**
 * The clock-in screen as the home page opens it (ClockModuleServiceImpl.startClockDetailActivity):
 * a signed-in user who has not clocked in today is clocked in on opening, the day is stored by the
 * server and marked in the calendar, and the first-day gift is earned and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInActivityTest {

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new server per test, closed in tearDown, so rows written by one case are not read by
        // the next.
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // These helpers are process-wide singletons, so every test sets them again;
        // aSignedOutUserIsAskedToSignIn overwrites USERID and relies on the next setUp to put back
        // 7.
        ApplicationHelper.Companion.setMAppContext(app);
        SkuHelper.INSTANCE.setSKU_ID_CURRENT(1);
        UserHelper.INSTANCE.setUSERID(7);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private ClockInActivity open() {
        new ClockModuleServiceImpl().startClockDetailActivity(app);
        // getNextStartedActivity removes the intent it returns, so each open sees only the start
        // it caused; null here means the service started nothing.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // setup drives the activity through create, start and resume, so the clock-in request is
        // sent during opening.
        return Robolectric.buildActivity(ClockInActivity.class, started).setup().get();
    }

    @Test
    public void openingClocksInTodayAndEarnsTheFirstDayGift() throws Exception {
        ClockInActivity activity = open();
        // The award dialog is added only after the clock-in and award answers arrive, so the table
        // reads below wait for it first.
        AppTestSupport.await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ClockAwardCompleteDialog));

        // This test seeds no earlier days, so the single row must be the one stored for today.
        assertEquals(1, server.state().table("clock_days").size());
        JsonObject earned = server.state().table("clock_awards").get(0);
        assertEquals("Study coupon", earned.get("giftName").getAsString());
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar today = new Calendar();
        today.setYear(now.get(java.util.Calendar.YEAR));
        // The calendar library's Calendar takes the month as java.util.Calendar.MONTH plus one;
        // for example, MONTH 2 becomes setMonth(3).
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        // The day is marked only after the server answers, so the test waits for the mark before
        // the assertion repeats the same check.
        AppTestSupport.await(() -> ((com.haibin.calendarview.CalendarView) activity.findViewById(R.id.clock_calendar_v)).isMultiSelected(today));
        assertTrue(((com.haibin.calendarview.CalendarView) activity.findViewById(R.id.clock_calendar_v)).isMultiSelected(today));
    }

    @Test
    public void turningOnTheReminderWithNotificationsOffAsksToAllowThem() {
        // Notifications are reported off before the screen opens, so the switch's handler sees
        // them disabled.
        shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ClockInActivity activity = open();
        android.widget.CompoundButton remind = activity.findViewById(R.id.clock_sign_remind_switch);
        remind.setChecked(true);
        // Fragment commits run later; executing them now makes the reminder dialog findable in the
        // fragment list.
        activity.getSupportFragmentManager().executePendingTransactions();
        com.evdanix.clockin.dialog.ClockDialogSignRemindSetting dialog = (com.evdanix.clockin.dialog.ClockDialogSignRemindSetting)
                activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.evdanix.clockin.dialog.ClockDialogSignRemindSetting).findFirst().orElse(null);
        assertNotNull(dialog);
        // The dialog says why, above its buttons.
        assertEquals(app.getString(R.string.clock_notify_setting_message),
                ((TextView) ((android.view.ViewGroup) dialog.getView()).getChildAt(0)).getText().toString());
        // While notifications stay off, the switch is expected to go back to unchecked.
        assertTrue(!remind.isChecked());
    }

    @Test
    public void aSignedOutUserIsAskedToSignIn() {
        // With USERID set to -1, the service is expected to start no activity and to show the
        // sign-in toast instead.
        UserHelper.INSTANCE.setUSERID(-1);
        new ClockModuleServiceImpl().startClockDetailActivity(app);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.clock_please_login_retry), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAwardListBeforeTheDialogIsDrawnLeavesItUnshown() {
        // The dialog is never shown here, so it has no Dialog; an empty updateAward must not
        // create one.
        ClockAwardCompleteDialog dialog = new ClockAwardCompleteDialog();
        dialog.updateAward(new java.util.ArrayList<>());
        assertEquals(null, dialog.getDialog());
    }
}
