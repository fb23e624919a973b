/*
 * Shows three DialogFragments on a bare FragmentActivity and checks their text, how their buttons
 * close them, and what they call or post. ShadowLooper.idleMainLooper() runs the pending
 * main-thread work after each show and click so that getDialog() reflects the committed state. The
 * test instance is itself the EventBus subscriber, registered only around the step that needs it.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ai_class.dialog.DeviceCheckDialog;
import com.evdanix.ai_class.dialog.MyKnowDialog;
import com.evdanix.ai_class.dialog.MyNewsDialog;
import com.evdanix.ai_class.event.EventMyNewsDialog;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The class notices: service period extended, device check, my messages. */
@RunWith(RobolectricTestRunner.class)
public class ClassDialogsTest {

    /**
     * JUnit creates a fresh instance for each test method, so each test gets its own activity and
     * event list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMyNewsDialog event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void extendedServiceNoticeNamesTheNewDateAndClosesOnTheAction() {
        // The date passed to setDelayTime is placed into the notice text checked below.
        MyKnowDialog dialog = MyKnowDialog.Companion.create(true, false, Gravity.CENTER).setDelayTime("2027-06-30");
        dialog.show(activity.getSupportFragmentManager(), "know");
        // show() commits the fragment asynchronously; idling the looper makes getDialog() non-null
        // before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("重修服务期已延期至2027-06-30",
                ((TextView) dialog.getDialog().findViewById(R.id.tv_know_content)).getText().toString());
        dialog.getDialog().findViewById(R.id.tv_know_action).performClick();
        ShadowLooper.idleMainLooper();
        // Once the action click has been processed, the fragment no longer holds a dialog.
        assertNull(dialog.getDialog());
    }

    @Test
    public void deviceCheckHandsEachButtonToItsListenerAndMyNewsConfirmPostsTheEvent() {
        List<String> taps = new ArrayList<>();
        DeviceCheckDialog check = DeviceCheckDialog.newInstance();
        check.setListener(new DeviceCheckDialog.DeviceCheckCallback() {
            public void onConfirm() { taps.add("confirm"); }
            public void onCancel() { taps.add("cancel"); }
        });
        check.show(activity.getSupportFragmentManager(), "check");
        ShadowLooper.idleMainLooper();
        check.getDialog().findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        check.getDialog().findViewById(R.id.tv_cancel).performClick();
        // The order proves that each button reaches its own callback: ok calls onConfirm and
        // cancel calls onCancel.
        assertEquals("[confirm, cancel]", taps.toString());

        // The finally block unregisters the instance even when an assertion fails, so it does not
        // stay on the default bus for other tests.
        EventBus.getDefault().register(this);
        try {
            MyNewsDialog news = MyNewsDialog.newInstance();
            news.show(activity.getSupportFragmentManager(), "news");
            ShadowLooper.idleMainLooper();
            news.getDialog().findViewById(R.id.tv_ok).performClick();
            // The event count is read without idling the looper, so the post happens inside the
            // click itself.
            assertEquals(1, events.size());
            assertTrue(news.isAdded());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
