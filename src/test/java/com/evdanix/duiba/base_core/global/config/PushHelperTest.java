/*
 * Checks the JPush tag sets that PushHelper builds from the app id, the current SKU and the
 * environment, and its switch for topic-reply pushes. environment replaces AppEnvironment's app
 * info with a fixed debug one for a chosen app id. The @After method restores the app's own info,
 * so later tests see the usual environment again.
 */
package com.evdanix.duiba.base_core.global.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame_impl.api.AppInfoApi;
import com.evdanix.ssx.lib_common.utils.AppInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** Forum push tags: test environments get a "_dev" suffix; replies are received until turned off. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    /**
     * Only the app id differs between calls; type, channel, name, version and the debug flag are
     * fixed.
     */
    private static void environment(int appId) {
        AppEnvironment.init(new AppInfoApi() {
            @Override public int getAppType() { return 1; }
            @Override public int getAppId() { return appId; }
            @Override public String getChannel() { return "debug"; }
            @Override public String getUniqueId() { return "id"; }
            @Override public String getAppName() { return "app"; }
            @Override public int getShareIcon() { return 0; }
            @Override public String getVersionName() { return "1.0"; }
            @Override public boolean isDebug() { return true; }
        }, false);
    }

    /** Back to the app's own info, in the test environment that the start gave. */
    @After
    public void restoreEnvironment() {
        AppInitializer.getInstance().initAppInfo();
    }

    @Test
    public void tagsFollowEnvironmentAndSku() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        // With SKU 5 set, the quality-topic tag carries 5, while the two reply tags carry 0.
        SkuHelper.INSTANCE.setSKU_ID_CURRENT(5);

        // Under app id 127474, every tag built ends in "_dev".
        environment(127474);
        assertEquals(new HashSet<>(Arrays.asList("duiba_normal_topic_0_dev", "duiba_share_topic_0_dev")),
                PushHelper.Companion.getTopicReplyJPushTags());
        assertEquals(new HashSet<>(Arrays.asList("topic_push_5_dev")), PushHelper.Companion.getQualityTopicJpushTag());

        // Under app id 258546, the score tag is built with no "_dev" suffix.
        environment(258546);
        assertEquals(new HashSet<>(Arrays.asList("duiba_mon_0")), PushHelper.Companion.getScoreJpushTag());

        // The reply switch starts on, and setting it to false is read straight back.
        assertTrue(PushHelper.Companion.getIS_RECEIVER_TOPIC_REPLY_PUSH());
        PushHelper.Companion.setIS_RECEIVER_TOPIC_REPLY_PUSH(false);
        assertEquals(false, PushHelper.Companion.getIS_RECEIVER_TOPIC_REPLY_PUSH());
    }
}
