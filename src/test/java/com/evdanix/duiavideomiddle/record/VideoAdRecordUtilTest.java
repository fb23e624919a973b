/*
 * Tests VideoAdRecordUtil's per-day counters for the opening ad and the pause ad, which are kept
 * in preferences. The second test writes the pause-ad entry directly as JSON, with "first" as a
 * time in milliseconds and "second" as a count, to show that a count stamped on an earlier day
 * does not count against today.
 */
package com.evdanix.duiavideomiddle.record;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evdanix.duiavideomiddle.utils.PrefsStore;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoAdRecordUtilTest {

    /**
     * Runs before every test, because each test gets a new Application that AppContextHelper must
     * be pointed at.
     */
    @Before
    public void setUp() {
        // as the app's start does (AppInitializer.initToolCore)
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The opening ad shows at most twice a day; the pause ad keeps its own count. */
    @Test
    public void openingAdStopsAfterTwoViewsToday() {
        // Trace: 0 views → shown, 1 view → shown, 2 views → no longer shown.
        assertTrue(VideoAdRecordUtil.INSTANCE.isNeedWatchStartAd());
        VideoAdRecordUtil.INSTANCE.watchStartAdOnce();
        assertTrue(VideoAdRecordUtil.INSTANCE.isNeedWatchStartAd());
        VideoAdRecordUtil.INSTANCE.watchStartAdOnce();
        assertFalse(VideoAdRecordUtil.INSTANCE.isNeedWatchStartAd());
        // Two opening-ad views do not touch the pause ad's count, so it is still needed.
        assertTrue(VideoAdRecordUtil.INSTANCE.isNeedWatchPauseAd());
    }

    @Test
    public void countFromAnEarlierDayDoesNotCount() {
        Application app = RuntimeEnvironment.getApplication();
        // 86400000 ms is one day after the epoch, so the stored count of 5 belongs to a long-past
        // day.
        PrefsStore.putString(app, "watchPauseAd", "{\"first\":86400000,\"second\":5}");
        assertTrue(VideoAdRecordUtil.INSTANCE.isNeedWatchPauseAd());
        // Closing the pause ad once today does not push it past its limit, so it is still needed
        // afterwards.
        VideoAdRecordUtil.INSTANCE.closePauseAdOnce();
        assertTrue(VideoAdRecordUtil.INSTANCE.isNeedWatchPauseAd());
    }
}
