package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evdanix.qbank.ui.answer.QbankVideoActivity;
import com.evdanix.qbank.view.videoview.QbankVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A question's video explanation, opened as the analysis opens it (by the question's video id):
 * the addresses come from the question-bank server and the first one is set on the player (none
 * when the server lists none); the back button closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankVideoExplanationTest {

    @Rule
    public final QbankJob job = new QbankJob();

    @Before
    public void setUp() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
    }

    @Test
    public void videoAddressComesFromTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankVideoActivity.class)
                .putExtra("videoId", "v3021");
        QbankVideoActivity activity = Robolectric.buildActivity(QbankVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        QbankVideoView video = activity.findViewById(R.id.videoView_finish);
        assertEquals("http://video.test.site.example/qbank/v3021_hd.mp4", shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recodefinidh_starplay).getVisibility());

        activity.findViewById(R.id.img_recoderfinishBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void aVideoWithoutAddressesLeavesThePlayerEmpty() {
        job.server.state().table("qbank_video").clear(); // the server lists no address for v3021
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankVideoActivity.class)
                .putExtra("videoId", "v3021");
        QbankVideoActivity activity = Robolectric.buildActivity(QbankVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf((QbankVideoView) activity.findViewById(R.id.videoView_finish)).getVideoURIString());
    }
}
