/*
 * Each test starts the activity against a local server with user 7 signed in. It then plays the
 * Flutter side by feeding MethodCalls straight into the cached engine's DartExecutor. Replies land
 * in the shared answer array, started activities are read from the shadowed application, and
 * toasts are read through ShadowToast. The last test never touches the page: it serializes a
 * VideoPollingPost body and decodes its base64 track field.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdanix.ai_class.ui_new.course_home.BaoXianActivity;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.VideoDurationEntity;
import com.evdanix.module_frame.ai_class.VideoPollingPost;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.living.play.view.LivingActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import okio.Buffer;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The pass-guarantee course page: its Flutter page (played here by the test, no Dart runs) asks the
 * page for the course and replays a lesson (a recorded one in the live SDK's replay room). Nothing
 * in the first commit opens it, so the test starts it by the Intent its extras imply. Under tests the app is no debug build: the lesson's extra info
 * is fetched synchronously through UrlParamHelper (classes/course/extraInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class BaoXianTest {

    /**
     * This must equal the channel the activity registers on its engine; a call on any other name
     * leaves answer[0] unset.
     */
    private static final String CHANNEL = "com.evdanix.baoxian/bxChannel";
    private LocalServer server;
    /**
     * A one-element array lets the anonymous Result write the reply. It is never cleared, so a
     * call that gets no reply leaves the previous value in place.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
        // tearDown signs in 0 to undo this for later tests.
        MiscTestEnvironment.signIn(7);
        // classTypeId 41 appears only inside the ClassListBean JSON, not as a plain extra, yet the
        // first test expects it back from initBaoxianInfo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoXianActivity.class)
                .putExtra("classId", 301).putExtra("classStudentId", 9001).putExtra("skuId", 5)
                .putExtra("insureId", 12).putExtra("periodId", 3).putExtra("classListBean", new Gson().fromJson(
                        "{\"classId\":301,\"classStudentId\":9001,\"classTypeId\":41,\"skuId\":5}", ClassListBean.class));
        // setup() takes the activity through create, start and resume. fromFlutter depends on an
        // engine being cached under the page's id after that.
        Robolectric.buildActivity(BaoXianActivity.class, intent).setup();
    }

    @After
    public void tearDown() throws Exception {
        // Drops the engine cached under this id so it does not carry over into the next test.
        FlutterEngineCache.getInstance().remove("duia_baoxian_xn");
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    /** What the Flutter page would send on the page's channel; the page's answer lands in answer[0]. */
    private void fromFlutter(String method, String arguments) {
        // Both error and notImplemented are ignored, so a failing call shows up only as an
        // unchanged answer[0].
        FlutterEngineCache.getInstance().get("duia_baoxian_xn").getDartExecutor().handleMessageFromDart(CHANNEL,
                new MethodCall(method, arguments), new MethodChannel.Result() {
                    public void success(Object result) { answer[0] = result; }
                    public void error(String code, String message, Object details) { }
                    public void notImplemented() { }
                });
    }

    @Test
    public void theGuaranteeCourseIsHandedToItsPageAndALessonTapReplaysIt() throws Exception {
        fromFlutter("initBaoxianInfo", null);
        // The reply is a JSON string, so it is parsed before its fields are read.
        JsonObject info = new Gson().fromJson((String) answer[0], JsonObject.class);
        assertEquals(301, info.get("classId").getAsInt());
        assertEquals(12, info.get("insureId").getAsInt());
        assertEquals(41, info.get("classTypeId").getAsInt());

        // The course id and name come straight from these arguments. The asserted play data is not
        // among them.
        fromFlutter("jumpPlayback", "{\"classCourseId\":5003,\"courseName\":\"资产的确认\",\"chapterName\":\"第二章 会计要素\"}");

        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(player.getDataString().endsWith("://play_land_video"));
        VideoCustomController video = player.getParcelableExtra("videoData");
        assertEquals(5003, video.getCourseId());
        assertEquals("资产的确认", video.getLectureName());
        assertEquals("77003", video.getPlayData());
    }

    @Test
    public void aRecordedLessonOpensItsReplayRoom() throws Exception {
        // This row gives lesson 5004 type 1 and playType 1. With it, the lesson opens
        // LivingActivity instead of the land-video player used for 5003.
        server.state().table("ai_course_extra_info").add(new Gson().fromJson("{\"courseId\": 5004, \"type\": 1,"
                + " \"playType\": 1, \"liveRoomId\": \"R5004\", \"ccLiveId\": \"C5004\", \"videoId\": \"V5004\"}", JsonObject.class));
        fromFlutter("jumpPlayback", "{\"classCourseId\":5004,\"courseName\":\"负债\",\"chapterName\":\"第二章 会计要素\"}");

        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), room.getComponent().getClassName());
        // The replay details travel through the LVDataTransfer instance, not as intent extras.
        // liveId comes from liveRoomId, vodccRecordId from videoId, and skuID 5 from the skuId
        // extra.
        LivingVodBean replay = LVDataTransfer.getInstance().getLvData();
        assertTrue(replay.containAction(4));
        assertEquals("R5004", replay.liveId);
        assertEquals("V5004", replay.vodccRecordId);
        assertEquals(5, replay.skuID);
    }

    @Test
    public void aLessonWithoutExtraInfoAsksToRetry() throws Exception {
        // No extra-info row exists for 5999, so the synchronous fetch finds nothing and the page
        // only shows the retry toast.
        fromFlutter("jumpPlayback", "{\"classCourseId\":5999}");

        assertEquals("数据获取失败，请点击重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheClassTheClassJumpsKeepThePageOpen() throws Exception {
        // This second activity has no classListBean, skuId, insureId or periodId extras. Only the
        // latest toast is checked, which is the one from the last call.
        Robolectric.buildActivity(BaoXianActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaoXianActivity.class)
                .putExtra("classId", 301).putExtra("classStudentId", 9001)).setup();
        fromFlutter("jumpTransferClass", "{\"courseId\":5003,\"insureId\":12,\"periodId\":3}");
        fromFlutter("jumpRebuild", "{\"courseId\":5003,\"insureId\":12,\"periodId\":3}");
        fromFlutter("jumpDelayServiceH5", null);

        assertEquals("理论延期服务参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLessonsPlayReportCarriesItsExamPoints() throws Exception {
        VideoDurationEntity entity = new VideoDurationEntity();
        // pointOfAI is a JSON array held as a string, and it must come back as that same string
        // inside the report.
        entity.pointOfAI = "[11,12]";
        Buffer sent = new Buffer();
        // Writing into an okio Buffer captures the request body as it would be sent. Its track
        // field is base64 text of a JSON report, decoded as UTF-8 below.
        new VideoPollingPost().setRequestMap(entity).writeTo(sent);
        String track = JsonParser.parseString(sent.readUtf8()).getAsJsonObject().get("track").getAsString();
        JsonObject report = JsonParser.parseString(new String(Base64.getDecoder().decode(track), "UTF-8")).getAsJsonObject();

        // The has() check turns a missing field into a plain null mismatch instead of a
        // NullPointerException.
        assertEquals("[11,12]", report.has("pointOfAI") ? report.get("pointOfAI").getAsString() : null);
    }
}
