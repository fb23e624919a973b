/*
 * Drives the main screen's startup in Robolectric against a local server and checks that the
 * notice dialog appears with its image loaded. Each test starts a fresh LocalServer and empties
 * the helper's record of shown notice ids before the activity is built. After the test, the
 * activity is torn down before the server closes. The permission prompt raised during setup has to
 * be answered before the notice is looked for.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.evdanix.frame.FrameHelper;
import com.evdanix.posters.R;
import com.evdanix.posters.ui.PosterNoticeFragmentDialog;
import com.evdanix.posters.utils.PosterNoticeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

/** At the main screen's start, once the storage prompt is answered, the servers' notice pops up with its picture. */
@RunWith(RobolectricTestRunner.class)
public class StartupNoticeTest {

    private LocalServer server;
    private ActivityController<SSXMainActivity> main;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        // a new process: no notice shown yet
        PosterNoticeHelper.Companion.setNoticeIds(new ArrayList<>());
    }

    @After
    public void stopServer() throws Exception {
        // closing the main screen clears the app's popup queue, as it does on a device
        main.pause().stop().destroy();
        server.close();
    }

    @Test
    public void noticePopsUpWithItsPicture() throws Exception {
        FrameHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        main = Robolectric.buildActivity(SSXMainActivity.class).setup();
        SSXMainActivity activity = main.get();
        // The prompt raised by setup is read back so that its own request code and permissions can
        // be answered.
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        // new int[n] is filled with zeros, the value of PackageManager.PERMISSION_GRANTED, so
        // every requested permission is reported as granted.
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[prompt.requestedPermissions.length]);
        FragmentManager fragments = activity.getSupportFragmentManager();
        String tag = PosterNoticeFragmentDialog.class.getSimpleName();
        // Polls for up to 200 rounds. Each round sleeps 25 ms of real time so background network
        // work can progress, then runs the main looper forward 100 ms to deliver posted results.
        // That is about 5 seconds of real waiting at most before the assertions decide.
        for (int i = 0; i < 200 && fragments.findFragmentByTag(tag) == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        PosterNoticeFragmentDialog notice = (PosterNoticeFragmentDialog) fragments.findFragmentByTag(tag);
        assertNotNull(notice);
        // A drawable on the image view shows that the picture itself was fetched and set, not just
        // that the dialog was shown.
        assertNotNull(((ImageView) notice.requireView().findViewById(R.id.iv_notice_ad)).getDrawable());
    }
}
