/*
 * Exercises the live SDK's dialog fragments. Each is obtained from its Companion, shown on the
 * support fragment manager of a fresh AppCompatActivity and driven by clicks, with the main looper
 * idled so show and dismiss transactions take effect. The Companions keep state of their own,
 * namely whether a dialog is showing and which fragment is current, and the tests check that state
 * together with isAdded. The lottery dialog also moves the screen-lock Companion's isShow. Two
 * smaller checks cover UrlConfig.buildImageUrl and the Zego manager when it has no engine.
 */
package duia.living.sdk.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bokecc.stream.zego.ZegoLiveManager;
import com.evdanix.tool_core.helper.UrlConfig;
import com.facebook.drawee.backends.pipeline.Fresco;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The live class's dialogs, shown by a live screen's fragment manager, and its Zego bridge. */
@RunWith(RobolectricTestRunner.class)
public class LivingDialogsTest {

    /**
     * Each call builds and sets up a new activity, so no two tests share a fragment manager.
     */
    private FragmentManager manager() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
    }

    /** Reload after a live error reloads the live stream and closes the dialog. */
    @Test
    public void reloadDialogReloadsTheFailedPart() {
        FragmentManager manager = manager();
        final List<String> calls = new ArrayList<>();
        // Showing state is read from the Companion rather than from this instance.
        LivingReloadDialog dialog = LivingReloadDialog.Companion.getInstance();
        // Each callback appends its own tag, so calls shows which callbacks ran and how often.
        dialog.showDialog(manager, new LivingReloadDialog.ReloadListener() {
            public void docReload() { calls.add("doc"); }
            public void back() { calls.add("back"); }
            public void liveReload() { calls.add("live"); }
        }, LivingReloadDialog.ErrorType.LiveError);
        // Runs the pending show so that getView below returns the inflated view.
        ShadowLooper.idleMainLooper();
        assertTrue(LivingReloadDialog.Companion.isShow());

        dialog.getView().findViewById(R.id.reload_dialog_reload).performClick();
        ShadowLooper.idleMainLooper();
        // liveReload ran exactly once; docReload and back were not called.
        assertEquals("[live]", calls.toString());
        // One tap both calls back and dismisses, and the Companion's isShow follows the dismissal.
        assertFalse(dialog.isAdded());
        assertFalse(LivingReloadDialog.Companion.isShow());
    }

    /** In landscape a tap on the lock locks the screen and tells the player the new state. */
    @Test
    @Config(qualifiers = "land")
    public void screenLockTogglesTheLockInLandscape() {
        // The land qualifier on this test is what lets the lock dialog be added at all; the
        // portrait test shows the opposite.
        FragmentManager manager = manager();
        // Starts the shared LVDataTransfer from lock state 1; after one tap it reads 2.
        LVDataTransfer.getInstance().updateScreenLockState(1);
        final List<Integer> states = new ArrayList<>();
        LivingScreenLockDialog dialog = LivingScreenLockDialog.Companion.getInstance();
        // states::add collects each state the dialog reports to its listener.
        dialog.showDialog(manager, states::add);
        ShadowLooper.idleMainLooper();

        dialog.getView().findViewById(R.id.iv_dialog_screen_lock).performClick();
        ShadowLooper.idleMainLooper();
        // The stored state and the reported state agree on 2, and only one report was made.
        assertEquals(2, LVDataTransfer.getInstance().getDataBean().getScreenLockState());
        assertEquals("[2]", states.toString());
        // After the tap the Companion no longer holds a fragment, so the dialog closed itself.
        assertNull(LivingScreenLockDialog.Companion.getDialogFragment());
    }

    /** Upright, the lock is not offered. */
    @Test
    public void screenLockIsNotShownInPortrait() {
        FragmentManager manager = manager();
        LivingScreenLockDialog dialog = LivingScreenLockDialog.Companion.getInstance();
        dialog.showDialog(manager, status -> { });
        ShadowLooper.idleMainLooper();
        // Without the land qualifier showDialog adds nothing, even after the looper has been
        // idled.
        assertFalse(dialog.isAdded());
    }

    /** Upright, the lottery result shows its card and holds the screen lock back until it closes. */
    @Test
    public void lotteryShowsThePortraitCardAndHoldsTheLock() {
        // The test process is shared, so Fresco is initialized only when no earlier test has done
        // it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        FragmentManager manager = manager();
        LivingLotteryDialog dialog = LivingLotteryDialog.Companion.getInstance();
        dialog.showDialog(manager);
        ShadowLooper.idleMainLooper();

        // In this configuration the card living_lottery_bg_cl is visible and
        // living_lottery_bg_cl_l is gone.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.living_lottery_bg_cl).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.living_lottery_bg_cl_l).getVisibility());
        // While the lottery is showing, the screen-lock Companion reports isShow true; dismissing
        // the lottery turns it false.
        assertTrue(LivingScreenLockDialog.Companion.isShow());

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(LivingScreenLockDialog.Companion.isShow());
        // Dismissing also clears the lottery Companion's current fragment.
        assertNull(LivingLotteryDialog.Companion.getDialogFragment());
    }

    /** The winner's picture address keeps its query as given. */
    @Test
    public void lotteryPictureAddressKeepsItsQuery() {
        String head = "https://t7.pics.example/it/head.jpeg?sec=1597201761&t=9a67";
        // The address must come back unchanged, with its query parameters intact.
        assertEquals(head, UrlConfig.buildImageUrl(head));
    }

    /** Without a live-video engine the Zego bridge refuses every setting. */
    @Test
    public void zegoSettingsAreRefusedWithoutAnEngine() {
        // With no engine created, setFrontCamera returns false instead of applying the setting.
        assertFalse(ZegoLiveManager.getInstance().setFrontCamera(true));
    }
}
