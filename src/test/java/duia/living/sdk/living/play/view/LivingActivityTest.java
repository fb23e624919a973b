package duia.living.sdk.living.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPLivingVodHelper;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.tool_core.helper.AppContextHelper;

import duia.living.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A live class opened from a module: the room logs in to CC and plays it, or says the login failed. */
@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The start step AppInitializer.initToolCore gives the helpers the application.
        AppContextHelper.getInstance().init(app);
    }

    private LivingActivity open(String liveId) {
        APPLivingVodBean bean = new APPLivingVodBean();
        bean.username = "Ann";
        bean.liveId = liveId;
        bean.setAction(2);
        APPLivingVodHelper.jumpLivingSDK(bean);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), started.getComponent().getClassName());
        LivingActivity room = Robolectric.buildActivity(LivingActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    /** The room joins the class's CC room and plays; CC has no stream, so the player says the live is not on; close ends the room. */
    @Test
    public void playingTheClassShowsThatNoLiveIsOn() {
        LivingActivity room = open("room1");

        assertEquals("room1", DWLive.getInstance().getLoginInfo().getRoomId());
        assertEquals("Ann", DWLive.getInstance().getLoginInfo().getViewerName());
        TextView end = room.findViewById(R.id.float_windows_end);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals("直播未开始或已结束", end.getText().toString());

        room.findViewById(R.id.float_windows_close).performClick();
        assertTrue(room.isFinishing());
    }

    /** The question bank's audio closes a live class that is on (through APPReflect into the live SDK). */
    @Test
    public void questionBankAudioClosesTheRoom() {
        LivingActivity room = open("room1");

        APPReflect.closeLivingAndRecord();

        assertTrue(room.isFinishing());
    }

    /** A class handed over without its live room can't be joined: the room says so and closes, playing nothing. */
    @Test
    public void aClassWithoutItsRoomIsNotPlayed() {
        LivingActivity room = open(null);

        assertEquals("进入直播间失败", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
        assertEquals(View.GONE, room.findViewById(R.id.float_windows_end).getVisibility());
    }
}
