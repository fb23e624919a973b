/*
 * Opens the settings screen through its ARouter path, as the user center does, and works its
 * switches and rows one after another against the stored preferences. Each SpStore read uses the
 * opposite default, so an assertion passes only when a value was actually written. No user is
 * signed in and there is no external SD card, and the quit-button and download-path checks rely on
 * both.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ui.widget.DrawableSwitch;
import com.evdanix.ssx.lib_common.utils.SpStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, reached by its ARouter path as the user center opens it: its switches show
 * the stored settings and turn them over; a signed-out user can't quit; without an SD card the
 * download location stays on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SSXSettingActivityTest {

    @Test
    public void switchesTurnTheStoredSettingsOver() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigation only records the start on the application; the intent is then read back and
        // the activity is built from it.
        ARouter.getInstance().build("/ssx/user/SSXSettingActivity").navigation(app);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        SSXSettingActivity activity = Robolectric.buildActivity(SSXSettingActivity.class, started).setup().get();

        assertEquals("设置", ((TextView) activity.findViewById(R.id.ss_bar_title)).getText().toString());
        DrawableSwitch push = activity.findViewById(R.id.iv_set_alert);
        DrawableSwitch cache = activity.findViewById(R.id.iv_start_cache);
        // With nothing stored, the class alert starts on and auto caching starts off.
        assertTrue(push.isSwitchOn());
        assertFalse(cache.isSwitchOn());

        push.performClick();
        // The read's default is true, so false here can only come from a stored value.
        assertFalse(SpStore.getBoolean(app, "is_alert_open_class", true));
        // Tapping the row turns the alert back on and shows the success toast.
        activity.findViewById(R.id.rl_setting_01).performClick();
        assertTrue(SpStore.getBoolean(app, "is_alert_open_class", false));
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_setting_02).performClick();
        assertTrue(cache.isSwitchOn());
        assertTrue(SpStore.getBoolean(app, "is_start_cache", false));
        // Turning caching on also sets the download manager's auto-download flag.
        assertTrue(DuiaDownManager.getInstance().getAllowDownAuto(app, false));

        // Quit stays disabled while no user is signed in.
        assertFalse(activity.findViewById(R.id.quit_bt).isEnabled());
        assertEquals("手机存储", ((TextView) activity.findViewById(R.id.tv_download_choose_name)).getText().toString());
        // Phone storage is the location shown. Choosing another location is refused with a toast
        // because no SD card is present.
        activity.findViewById(R.id.rl_setting_download_path_choose).performClick();
        assertEquals("您的手机缺少外置SD卡,无法选择!", ShadowToast.getTextOfLatestToast());
    }
}
