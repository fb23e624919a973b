/*
 * Builds a MultiMatcher from two lists and checks which started activities it lets through. The
 * launcher list needs both the MAIN action and the LAUNCHER category, the lambda list accepts
 * whatever its predicate accepts, and a matcher with no lists accepts nothing.
 */
package com.evdanix.privacyguide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evdanix.privacyguide.whitelist.KotlinLambdaWhiteList;
import com.evdanix.privacyguide.whitelist.MainLauncherWhiteList;
import com.evdanix.privacyguide.whitelist.MultiMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Which activities open while privacy consent is pending. */
@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

    @Test
    public void launcherAndSelectedActivitiesPass() {
        MultiMatcher matcher = new MultiMatcher();
        matcher.addList(new MainLauncherWhiteList());
        // The predicate receives the activity itself; here it accepts any activity whose intent
        // carries the policy extra.
        matcher.addList(new KotlinLambdaWhiteList(activity -> activity.getIntent().hasExtra("policy")));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertTrue(matcher.match(start(launcher)));
        assertFalse(matcher.match(start(new Intent(Intent.ACTION_MAIN))));
        assertTrue(matcher.match(start(new Intent().putExtra("policy", true))));
        // With no lists added, even the launcher intent is refused.
        assertFalse(new MultiMatcher().match(start(launcher)));
    }

    private static Activity start(Intent intent) {
        // get() without setup returns the activity with its intent attached but skips the
        // lifecycle calls; these matchers only read the intent.
        return Robolectric.buildActivity(Activity.class, intent).get();
    }
}
