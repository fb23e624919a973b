/*
 * Signs in user 88 and opens ResumeDownActivity against a local server with the misc endpoints.
 * Each test types a file name and taps one of the two share areas. With a certificate row seeded
 * on the server, the PDF is written to getPdfPath of that name. The screen then starts a chooser
 * that wraps a share intent aimed at the WeChat package. With no rows, a failure toast appears and
 * the screen stays open.
 */
package com.evdanix.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evdanix.recruit.ui.resume.view.ResumeDownActivity;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.LocalServer;
import server.MiscEndpoints;
import server.MiscTestEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The resume is downloaded as a PDF, named as the user typed, and handed to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ResumeDownActivityTest {

    private LocalServer server;
    private ResumeDownActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MiscEndpoints.register(LocalServer.start());
        // The signed-in id matches the userId of the row seeded below.
        MiscTestEnvironment.signIn(88);
        activity = Robolectric.buildActivity(ResumeDownActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Signing in as 0 again keeps user 88 from carrying over into later tests.
        MiscTestEnvironment.signIn(0);
        server.close();
    }

    @Test
    public void downloadedPdfIsRenamedAndSharedToWechat() throws Exception {
        // A module 6 row titled "CPA"; that title must appear in the downloaded PDF's bytes.
        server.state().table("resume_modules").add(JsonParser.parseString(
                "{\"userId\":88,\"module\":6,\"id\":1,\"content\":{\"id\":1,\"title\":\"CPA\"}}").getAsJsonObject());
        ((EditText) activity.findViewById(R.id.et_name)).setText("zhang_resume");
        activity.findViewById(R.id.v_share_left).performClick();
        MiscTestEnvironment.await(activity::isFinishing);

        File pdf = new File(FileUtils.getPdfPath("zhang_resume"));
        // US-ASCII is enough here, because both the "%PDF" header and the "CPA" title are plain
        // ASCII.
        String content = new String(Files.readAllBytes(pdf.toPath()), "US-ASCII");
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content.contains("CPA"));
        // The started intent is a chooser; the actual share intent travels inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content URI from the app's FileProvider with this authority, not
        // as a file path.
        assertEquals("com.evdanix.ssx.app_ssx.android7.fileprovider", stream.getAuthority());
    }

    @Test
    public void emptyResumeCannotBeDownloaded() throws Exception {
        ((EditText) activity.findViewById(R.id.et_name)).setText("zhang_resume");
        // Nothing is seeded, so the download fails. The toast is polled because the failure
        // arrives asynchronously.
        activity.findViewById(R.id.v_share_right).performClick();
        MiscTestEnvironment.await(() -> "简历下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("简历下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
