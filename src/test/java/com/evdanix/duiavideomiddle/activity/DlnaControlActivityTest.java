/*
 * Tests DlnaControlActivity opened with a progress extra while a renderer is selected in
 * ClingManager. The renderer is set before each test and cleared after it. The test registers
 * itself on the default EventBus, so every VideoTongjiBean posted lands in stats.
 * statsPostedOnExit clears stats, clicks the exit view, idles the main looper and returns how many
 * were posted. The tests check one post per exit, no extra post after a new intent reaches the
 * open screen, a watch-time counter that stops after exit, and a phone volume that a failed read
 * leaves alone.
 */
package com.evdanix.duiavideomiddle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.evdanix.duiavideomiddle.R;
import com.evdanix.duiavideomiddle.base.viewModel.DlnaControlViewModel;
import com.evdanix.duiavideomiddle.bean.VideoTongjiBean;
import com.evdanix.duiavideomiddle.cling.ClingManager;
import com.evdanix.duiavideomiddle.model.VideoPlayTjTimerTask;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The casting control screen, opened as the player's device picker opens it, on a selected
 * renderer that (as the Cling stand-in) fails every command.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaControlActivityTest {

    /**
     * Filled by onStats. With EventBus's default posting mode it is called on the thread that
     * posts.
     */
    private final List<VideoTongjiBean> stats = new ArrayList<>();

    @Subscribe
    public void onStats(VideoTongjiBean event) {
        stats.add(event);
    }

    @Before
    public void setUp() {
        ClingManager.getInstance().selectDevice(new Device(new DeviceDetails("Living room TV", "tv-1")));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clearing the selection keeps one test's renderer out of the next.
        ClingManager.getInstance().selectDevice(null);
    }

    /**
     * The progress extra separates the first video (30) from the one sent by newIntent (95).
     */
    private static Intent cast(int progress) {
        return new Intent(RuntimeEnvironment.getApplication(), DlnaControlActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("progress", progress);
    }

    private int statsPostedOnExit(ActivityController<DlnaControlActivity> screen) {
        // Cleared first, so only posts caused by this exit are counted.
        stats.clear();
        screen.get().findViewById(R.id.exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return stats.size();
    }

    @Test
    public void exitPostsTheStatsOnce() {
        assertEquals(1, statsPostedOnExit(Robolectric.buildActivity(DlnaControlActivity.class, cast(30)).setup()));
    }

    @Test
    public void aNewVideoOnTheOpenScreenDoesNotPostTheStatsAgainOnExit() {
        // A plain screen sets the baseline count. A screen that also got a new intent must post
        // the same number on exit, not one per video.
        int once = statsPostedOnExit(Robolectric.buildActivity(DlnaControlActivity.class, cast(30)).setup());

        ActivityController<DlnaControlActivity> screen = Robolectric.buildActivity(DlnaControlActivity.class, cast(30)).setup();
        screen.newIntent(cast(95));
        assertEquals(once, statsPostedOnExit(screen));
    }

    @Test
    public void noWatchTimeIsCountedAfterExitingAScreenThatGotANewVideo() throws Exception {
        ActivityController<DlnaControlActivity> screen = Robolectric.buildActivity(DlnaControlActivity.class, cast(30)).setup();
        screen.newIntent(cast(95));
        statsPostedOnExit(screen);

        // Reads the counter after exit, waits 1.5 s and expects exactly the same float. This holds
        // only if the timer no longer advances.
        float watched = VideoPlayTjTimerTask.INSTANCE.getTimeProgress();
        Thread.sleep(1500);
        assertEquals(watched, VideoPlayTjTimerTask.INSTANCE.getTimeProgress(), 0f);
    }

    @Test
    public void aFailedVolumeReadLeavesThePhoneVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Music volume is set to 7 before the screen opens. After the failed read is delivered it
        // must still be 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        DlnaControlActivity screen = Robolectric.buildActivity(DlnaControlActivity.class, cast(30)).setup().get();

        // The provider is scoped to the activity, so this is the same ViewModel the screen
        // observes.
        new ViewModelProvider(screen).get(DlnaControlViewModel.class).getVolume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
