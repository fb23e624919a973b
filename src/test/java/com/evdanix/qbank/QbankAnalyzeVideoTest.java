/*
 * Builds a QbankAnalyzeView on an activity, feeds it two TitleEntity objects through
 * setAnalyzeData, and checks the video entry's visibility and the intent its click starts. The
 * same view is reused, so the second call must hide an entry that the first call showed.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.ui.answer.QbankVideoActivity;
import com.evdanix.qbank.view.QbankAnalyzeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A question's analysis: a question with an explanation video shows the video entry, which opens
 * the video explanation with the question's video id; one without hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnalyzeVideoTest {

    @Test
    public void videoEntryOpensTheExplanationOfItsQuestion() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        QbankAnalyzeView analyze = new QbankAnalyzeView(activity);
        TitleEntity title = new TitleEntity();
        title.setTypeModel(1);
        title.setAnswers(Arrays.asList("A"));
        // The video id is the only field that differs from the plain title below, which leaves it
        // unset.
        title.setLetvVuId("v3021");
        // The trailing numbers match in both calls, so the visibility change comes from the title
        // alone.
        analyze.setAnalyzeData(title, 100, 1, 1);
        assertEquals(View.VISIBLE, analyze.iv_video_pic.getVisibility());

        analyze.iv_video_pic.performClick();
        // The started intent is read from the activity's shadow; its videoId extra must be the
        // title's id.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(QbankVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v3021", opened.getStringExtra("videoId"));

        TitleEntity plain = new TitleEntity();
        plain.setTypeModel(1);
        // Reusing the view checks that data without a video hides the entry again.
        analyze.setAnalyzeData(plain, 100, 1, 1);
        assertEquals(View.GONE, analyze.iv_video_pic.getVisibility());
    }
}
