package com.evdanix.duiavideomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.duiavideomiddle.hepler.VideoHelper;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.videotransfer.entity.VideoCustomController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LandDuiaVideoPlayerActivityTest {

    /** VideoHelper opens the landscape player by <package>://play_land_video; it shows the lecture's title. */
    @Test
    public void videoHelperOpensLandPlayerShowingLectureTitle() {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        VideoCustomController controller = new VideoCustomController();
        controller.setPlayType(2);
        controller.setPlayData("http://127.0.0.1/lecture.mp4");
        controller.setLectureName("Lecture 3: Costs");
        controller.setCustomJson("{}");

        VideoHelper.getInstance().gotoVideoPlay(controller);

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the implicit intent resolved to no activity", started);
        assertEquals(LandDuiaVideoPlayerActivity.class.getName(),
                started.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        LandDuiaVideoPlayerActivity activity =
                Robolectric.buildActivity(LandDuiaVideoPlayerActivity.class, started).setup().get();
        TextView title = activity.findViewById(R.id.land_player).findViewById(R.id.tv_title);
        assertEquals("Lecture 3: Costs", title.getText().toString());
    }
}
