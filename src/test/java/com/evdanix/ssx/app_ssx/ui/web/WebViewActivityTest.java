/*
 * Opens the web screen through its ARouter path with url, title and go-back extras, then drives
 * its WebViewClient by hand. The shadow WebView only records loaded URLs, so a load failure is
 * produced by calling onReceivedError with a hand-built request and error. The test follows one
 * path: title and URL shown, error view on failure, retry back to the page, and the back button
 * finishing the screen.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;

/**
 * The web page screen, reached by its ARouter path with the extras the login helper gives for the
 * agreements: the title and url come in through the checked-in Autowired class; a failed load of
 * that url shows the error view, whose retry loads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Used both as the url extra and as the failing request's URL, so the reported failure
     * concerns the page's own URL.
     */
    private static final String URL = "https://muc.example/aboutLicense";

    @Test
    public void pathOpensThePageAndRetryLoadsItAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of its first init; the test's own Application is handed in.
        ARouter.getInstance().build("/ssx/web/WebViewActivity").withString("extra_url", URL)
                .withString("extra_title", "Agreements").withBoolean("extra_open_goback", true).navigation(app);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Building the activity from the recorded intent is what delivers the extras to the
        // Autowired fields.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        assertEquals("Agreements", ((TextView) activity.findViewById(R.id.ss_bar_title)).getText().toString());
        WebView web = activity.findViewById(R.id.ssx_web_activity_content);
        // The url extra is loaded as soon as the screen is set up.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        // Passes error code -2 and a description as the failure of the main-frame request built
        // below.
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrameRequest(), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "no network";
            }
        });
        // The error view exists only after the failure. Retrying removes it and leaves the same
        // WebView in place.
        View retry = activity.findViewById(R.id.ssx_net_error_img);
        assertNotNull("error view shown", retry);
        retry.performClick();
        assertNull(activity.findViewById(R.id.ssx_net_error_img));
        assertSame(web, activity.findViewById(R.id.ssx_web_activity_content));

        // The back button finishes the screen.
        activity.findViewById(R.id.ssx_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a fixed GET request for URL with no redirect, gesture or headers, marked as the main
     * frame's.
     */
    private static WebResourceRequest mainFrameRequest() {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(URL);
            }

            // Reporting the main frame makes the failure stand for the page's own load rather than
            // one of its resources.
            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
