/*
 * Puts a LivingVodBean into the LVDataTransfer singleton, starts RecordLoginCC or LivingLoginCC,
 * and then reads back the LoginInfo or ReplayLoginInfo held by the DWLive or DWLiveReplay
 * singleton. The bean is set before startLoginCC, since the login objects take the class data from
 * LVDataTransfer. The listener's results are asserted as soon as startLoginCC returns, so the
 * callbacks land during that call.
 */
package duia.living.sdk.core.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.evdanix.tool_core.helper.AppContextHelper;

import duia.living.sdk.core.floatwindow.living.LivingLoginCC;
import duia.living.sdk.core.floatwindow.record.RecordLoginCC;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Logging in to a live class or its replay on CC, with the class the app handed to LVDataTransfer. */
@RunWith(RobolectricTestRunner.class)
public class LoginCCTest {

    /**
     * JUnit makes a new instance per test, so results starts empty each time; it collects "login"
     * or the exception's message.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Shared by both replay tests; each callback turns its outcome into one string in results.
     */
    private final DWLiveReplayLoginListener listener = new DWLiveReplayLoginListener() {
        public void onLogin(TemplateInfo templateInfo) { results.add("login"); }
        public void onException(DWLiveException e) { results.add(e.getMessage()); }
    };

    @Before
    public void setUp() {
        // The start step AppInitializer.initToolCore gives the helpers the application.
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** A guest logs in with the class's play password under the default nickname. */
    @Test
    public void replayLoginSendsTheClassIdsAndReportsNoService() {
        LivingVodBean lvData = new LivingVodBean();
        // play_pass becomes the viewer token and vodPlayUrl the room id, as the assertions below
        // show.
        lvData.play_pass = "pw1";
        lvData.vodPlayUrl = "room1";
        lvData.vodccRecordId = "rec1";
        lvData.vodccLiveId = "live1";
        LVDataTransfer.getInstance().setLvData(lvData);

        // The callback fires before this returns, which is why results is read right after.
        RecordLoginCC.INSTANCE.startLoginCC(listener);

        ReplayLoginInfo info = DWLiveReplay.getInstance().getLoginInfo();
        // With no username set, the viewer name falls back to the default guest name.
        assertEquals("游客", info.getViewerName());
        assertEquals("pw1", info.getViewerToken());
        assertEquals("room1", info.getRoomId());
        // The listener got onLogin once and no exception.
        assertEquals("[login]", results.toString());
    }

    /** Without the class's ids the login fails at once, and a null play password is sent as "". */
    @Test
    public void replayLoginWithoutIdsFails() {
        LivingVodBean lvData = new LivingVodBean();
        lvData.username = "Ann";
        // Only the username is set; the play password and all the class ids stay null.
        LVDataTransfer.getInstance().setLvData(lvData);

        RecordLoginCC.INSTANCE.startLoginCC(listener);

        assertEquals("Ann", DWLiveReplay.getInstance().getLoginInfo().getViewerName());
        // A null play password is sent as an empty token.
        assertEquals("", DWLiveReplay.getInstance().getLoginInfo().getViewerToken());
        // The missing ids end in onException, whose message is recorded.
        assertEquals("[replay login parameters are missing]", results.toString());
    }

    /** A VIP viewer of a live class logs in without the VIP marker; the custom UA tells CC so. */
    @Test
    public void liveLoginOfAVipViewer() {
        LivingVodBean lvData = new LivingVodBean();
        lvData.setAction(2, 512);
        // The login drops the [VIP] marker from the viewer name ("Ann") but leaves the bean's
        // username as it was, and the custom UA carries userVip 1 instead.
        lvData.username = "Ann[VIP]";
        lvData.play_pass = "pw2";
        lvData.liveId = "room2";
        LVDataTransfer.getInstance().setLvData(lvData);

        LivingLoginCC.INSTANCE.startLoginCC(new DWLiveLoginListener() {
            public void onLogin(TemplateInfo templateInfo) { results.add("login"); }
            public void onException(DWLiveException e) { results.add(e.getMessage()); }
        });

        LoginInfo info = DWLive.getInstance().getLoginInfo();
        assertEquals("Ann", info.getViewerName());
        assertEquals("Ann[VIP]", lvData.username);
        assertEquals("pw2", info.getViewerToken());
        // The UA string is the assertion message, so a failure prints what was actually sent.
        assertTrue(info.getViewerCustomUa(), info.getViewerCustomUa().contains("\"userVip\":1"));
        assertTrue(info.getViewerCustomUa(), info.getViewerCustomUa().contains("\"liveFlag\":\"live\""));
        // This listener writes to the same results list, and it too recorded onLogin once.
        assertEquals("[login]", results.toString());
    }
}
