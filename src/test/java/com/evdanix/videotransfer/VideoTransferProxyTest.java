/*
 * Builds a JDK dynamic proxy for the video interface over a handler given no target. It then calls
 * methods of several return types and expects zero, an empty string, false or null. The void call
 * must simply return without throwing.
 */
package com.evdanix.videotransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With no video module behind it, the bridge's proxy answers each call with its type's default
 * instead of throwing.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTransferProxyTest {

    @Test
    public void unmountedModuleAnswersDefaults() {
        // Proxy.newProxyInstance is given the interface's own class loader so the generated proxy
        // class can see the interface type.
        VideoTransferInterFace video = (VideoTransferInterFace) Proxy.newProxyInstance(
                VideoTransferInterFace.class.getClassLoader(), new Class[]{VideoTransferInterFace.class},
                new DynamicProxyHandler(null));
        assertEquals(0L, video.getDayPlayVideotime());
        assertEquals(0, video.getVideoLine());
        assertEquals("", video.turnSecondsToTimestr(61));
        assertFalse(video.getWifiRemindOnOff());
        assertNull(video.getLastNewLecture(null));
        video.jumpVideoDowningActivity();
    }
}
