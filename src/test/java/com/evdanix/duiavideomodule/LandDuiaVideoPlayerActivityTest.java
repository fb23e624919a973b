/*
 * Checks the landscape player activity end to end. A helper fills a VideoCustomController and
 * launches an implicit intent, which must resolve to LandDuiaVideoPlayerActivity, and that intent
 * builds the activity. One test reads the title it shows; the other switches clarity and feeds the
 * media manager's listener an error or a prepared event to see which source stays selected.
 */
package com.evdanix.duiavideomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean;
import com.evdanix.duiavideomiddle.hepler.VideoHelper;
import com.evdanix.duiavideomiddle.player.LandDuiaVideoPlayer;
import com.evdanix.modulevideo.video.base.GSYBaseVideoPlayer;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.videotransfer.entity.VideoCustomController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LandDuiaVideoPlayerActivityTest {

    private static LandDuiaVideoPlayerActivity open() {
        // Set up first so that code reached through AppContextHelper during the launch has the
        // test application.
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        VideoCustomController controller = new VideoCustomController();
        controller.setPlayType(2);
        controller.setPlayData("http://127.0.0.1/lecture.mp4");
        controller.setLectureName("Lecture 3: Costs");
        controller.setCustomJson("{}");

        VideoHelper.getInstance().gotoVideoPlay(controller);

        // The launch is captured, not performed, so the intent is taken from the application's
        // queue of started activities.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the implicit intent resolved to no activity", started);
        // Resolving through the package manager proves that the manifest maps the implicit intent
        // to this activity, not just that some intent was sent.
        assertEquals(LandDuiaVideoPlayerActivity.class.getName(),
                started.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        return Robolectric.buildActivity(LandDuiaVideoPlayerActivity.class, started).setup().get();
    }

    /** VideoHelper opens the landscape player by <package>://play_land_video; it shows the lecture's title. */
    @Test
    public void videoHelperOpensLandPlayerShowingLectureTitle() {
        LandDuiaVideoPlayerActivity activity = open();
        TextView title = activity.findViewById(R.id.land_player).findViewById(R.id.tv_title);
        assertEquals("Lecture 3: Costs", title.getText().toString());
    }

    /** A clarity whose source fails leaves the old one picked; one that plays becomes the url played. */
    @Test
    public void clarityThatFailsKeepsTheOldOneAndOneThatPlaysIsPlayedOn() throws Exception {
        LandDuiaVideoPlayer player = (LandDuiaVideoPlayer) ((LandDuiaVideoPlayer) open().findViewById(R.id.land_player)).getCurrentPlayer();
        // Two clarities; the 超清 entry uses the same url the activity was opened with.
        player.setVideoUrlInfos(Arrays.asList(new VideoUrlInfoBean(2, "高清", 0, 1, "http://127.0.0.1/hd.mp4", ""),
                new VideoUrlInfoBean(3, "超清", 0, 1, "http://127.0.0.1/lecture.mp4", "")));

        player.changeSourceType(2);
        // Feeds an error straight to the media manager's listener after switching to 2; the
        // selection is expected to stay on 3.
        player.getMTmpManager().listener().onError(-10000, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(3, player.getSourceType());
        assertEquals("超清", ((TextView) player.findViewById(R.id.tv_source)).getText().toString());

        player.changeSourceType(2);
        player.getMTmpManager().listener().onPrepared();
        // mUrl is private to GSYBaseVideoPlayer, so reflection reads which url the player went on
        // with after onPrepared.
        Field url = GSYBaseVideoPlayer.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals("http://127.0.0.1/hd.mp4", url.get(player));
    }
}
