/*
 * Opens ResumePreviewActivity with a url and isShowDownload set to true. It checks that the page's
 * WebView loaded exactly that url and that the title's download icon starts ResumeDownActivity.
 */
package com.evdanix.recruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdanix.recruit.ui.resume.view.ResumeDownActivity;
import com.evdanix.recruit.ui.resume.view.ResumePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The resume preview shows the page it is given and its download icon opens the download screen. */
@RunWith(RobolectricTestRunner.class)
public class ResumePreviewActivityTest {

    @Test
    public void previewLoadsTheResumePageAndOffersTheDownload() {
        String url = "http://zhaopin.test.eduhub.example/resume/preview?userId=88";
        ResumePreviewActivity activity = Robolectric.buildActivity(ResumePreviewActivity.class,
                new Intent().putExtra("url", url).putExtra("isShowDownload", true)).setup().get();

        // The WebView has no id here, so it is reached as the first child of rl_content.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.rl_content)).getChildAt(0);
        // The shadow records the last url passed to the WebView, so no page is actually fetched.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // the title's download icon (its third view)
        ((ViewGroup) activity.findViewById(R.id.title_view)).getChildAt(2).performClick();
        // getNextStartedActivity returns the intent the tap started, without launching the
        // download screen.
        assertEquals(ResumeDownActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
