package com.evdanix.duiavideomiddle.cling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdanix.duiavideomiddle.base.viewModel.DlnaControlViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlnaControlViewModelTest {

    /** Casting with no renderer selected: each command the control screen sends reports failure. */
    @Test
    public void commandsFailWithoutASelectedRenderer() {
        assertNull(ClingManager.getInstance().getSelectedDevice());
        DlnaControlViewModel model = new DlnaControlViewModel();

        model.playNew();
        model.pause();
        model.play();
        model.seekProgress(30);
        model.stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, model.getVideoInfo().getValue());
        assertEquals(Boolean.FALSE, model.getPauseResponse().getValue());
        assertEquals(Boolean.FALSE, model.getPlayResponse().getValue());
        assertEquals(Boolean.FALSE, model.getSeekProgressResponse().getValue());
        assertEquals(Boolean.FALSE, model.getStopResponse().getValue());
    }
}
