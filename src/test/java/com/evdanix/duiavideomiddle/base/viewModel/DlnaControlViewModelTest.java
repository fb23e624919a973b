/*
 * Observes DlnaControlViewModel's volume response with observeForever and records every value. One
 * getVolume call against the failing renderer, followed by idling the main looper, must leave
 * exactly one value, -1. That checks both the failure value and that it is not sent twice.
 */
package com.evdanix.duiavideomiddle.base.viewModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The casting commands against a renderer that (as the Cling stand-in) fails every command. */
@RunWith(RobolectricTestRunner.class)
public class DlnaControlViewModelTest {

    @Test
    public void aFailedVolumeReadIsReportedOnce() {
        DlnaControlViewModel model = new DlnaControlViewModel();
        List<Integer> volumes = new ArrayList<>();
        model.getGetVolumeResponse().observeForever(volumes::add);

        model.getVolume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(-1), volumes);
    }
}
