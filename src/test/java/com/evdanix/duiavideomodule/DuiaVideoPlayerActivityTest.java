/*
 * Robolectric tests of DuiaVideoPlayerActivity against one LocalServer shared by the whole class.
 * openPlayer opens the activity as VideoHelper.gotoVideoPlay does, and keeps its controller so
 * tearDown can take the activity down. fromList and pickLecture send the activity the method calls
 * that the Flutter lecture list would send on the cached engine's channel. setUp signs in as user
 * 1001 and clears SPUtils; tearDown destroys the activity, cancels VideoPlayerTimeTask and signs
 * out, so no player, timer or user carries over into the next test. The tests drive views, menus
 * and dialogs, then check server rows, started intents, popups and logs.
 */
package com.evdanix.duiavideomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdanix.duiavideomiddle.hepler.VideoHelper;
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer;
import com.evdanix.duiavideomiddle.activity.QbankContainerActivity;
import com.evdanix.duiavideomiddle.cling.service.ClingUpnpService;
import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.dialog.CourseFeedBackDialog;
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView;
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoLecureChangeDialog;
import com.evdanix.duiavideomodule.view.VideoDownPopupWindow;
import com.blankj.utilcode.util.SPUtils;
import com.evdanix.duiavideomodule.fragments.PdfFragment;
import com.evdanix.duiavideomodule.viewmodel.PdfViewModel;
import com.google.gson.JsonObject;
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoFinishQbankDialog;
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoQuitDialog;
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoWifiRemindDialog;
import com.evdanix.duiavideomodule.viewmodel.VideoPlayerTimeTask;
import com.evdanix.modulevideo.GSYVideoManager;
import com.evdanix.modulevideo.video.base.GSYBaseVideoPlayer;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The portrait course player, opened as VideoHelper opens it (<package>://play_video); its lecture
 * list is Flutter, so the tests send what the list sends when a lecture is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class DuiaVideoPlayerActivityTest {

    /**
     * Started once in startServer and closed in stopServer, so rows one test writes into its state
     * stay there for the later tests of the class.
     */
    private static LocalServer server;
    /**
     * Set by openPlayer, and by openedWithoutLectureDataCloses, so tearDown can end the activity;
     * null means there is nothing to tear down.
     */
    private ActivityController<DuiaVideoPlayerActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The guard makes only the first test in the process initialise Fresco, because setUp runs
        // before every test.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        MiscTestEnvironment.signIn(1001);
        // the once-a-day prompts keep their last showing here, shared by the tests of one run
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() throws Exception {
        // Steps the activity through pause, stop and destroy in lifecycle order, so it does not
        // stay alive into the next test.
        if (controller != null) controller.pause().stop().destroy();
        // VideoPlayerTimeTask is a single shared object, so its timer would outlive the destroyed
        // activity unless it is cancelled here.
        VideoPlayerTimeTask.INSTANCE.cancleTimeTask();
        MiscTestEnvironment.signIn(0);
    }

    private DuiaVideoPlayerActivity openPlayer() {
        // Course 3101 is the same course that pickLecture's outline describes.
        VideoHelper.getInstance().gotoVideoPlay(new VideoCustomController(3101, 0, 0));
        // gotoVideoPlay only fires an intent; Robolectric records it without starting anything, so
        // the test takes it and builds the activity from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the implicit intent resolved to no activity", started);
        // Resolving through the package manager checks that the implicit intent matches this
        // activity's manifest entry.
        assertEquals(DuiaVideoPlayerActivity.class.getName(),
                started.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        // setup() takes the activity through create, start and resume, so its views and player
        // exist on return.
        controller = Robolectric.buildActivity(DuiaVideoPlayerActivity.class, started).setup();
        return controller.get();
    }

    /**
     * Wraps action and content in the map the activity reads and hands it to the cached engine's
     * executor as a call from Dart; the result callbacks ignore the reply. get() finds no engine
     * unless one is cached, and every caller opens the player before calling this.
     */
    private static void fromList(int action, Object content) {
        Map<String, Object> args = new HashMap<>();
        args.put("action", action);
        args.put("content", content);
        FlutterEngineCache.getInstance().get("vieoHomeEngine").getDartExecutor()
                .handleMessageFromDart("com.evdanix.flutter.flutter_module_video/method", new MethodCall("weChat", args),
                        new MethodChannel.Result() {
                            public void success(Object result) { }
                            public void error(String code, String message, Object details) { }
                            public void notImplemented() { }
                        });
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value, e.g. map("id", 1, "name", "x") gives {id=1, name=x}.
        // An odd count throws ArrayIndexOutOfBoundsException, a non-String key throws
        // ClassCastException, and no arguments give an empty map.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** What the Flutter lecture list sends: the course outline (112), then lecture 77001 picked (101). */
    private static void pickLecture(DuiaVideoPlayer player, String name, Object... more) throws InterruptedException {
        Map<String, Object> lecture = map("id", 77001, "courseId", 3101, "chapterId", 31011, "lectureName", name,
                "videoLength", "10:00");
        // Extra pairs such as examPoints or lectureHandoutsUrl are added to the lecture and
        // replace any default key with the same name.
        lecture.putAll(map(more));
        // The outline is sent first and the looper idled before action 101, so the picked lecture
        // can be found in an outline the activity has already handled.
        fromList(112, map("course", map("id", 3101, "title", "Accounting", "image", "a.png"),
                "chapters", Arrays.asList(map("id", 31011, "courseId", 3101, "chapterName", "Chapter 1", "chapterOrder", 1)),
                "lectures", Arrays.asList(lecture)));
        ShadowLooper.idleMainLooper();
        fromList(101, lecture);
        TextView title = player.findViewById(R.id.title);
        // The lecture loads asynchronously, so this waits until the player's title shows the
        // picked name.
        MiscTestEnvironment.await(() -> name.contentEquals(title.getText()));
    }

    private static DuiaVideoPlayer player(DuiaVideoPlayerActivity activity) {
        // The cast gives the tests access to DuiaVideoPlayer's own windowManager and views.
        return (DuiaVideoPlayer) activity.getGSYVideoPlayer().getCurrentPlayer();
    }

    @Test
    public void pickedLecturePlaysWithItsTitleFromTheLocalServer() throws Exception {
        DuiaVideoPlayerActivity activity = openPlayer();
        pickLecture(player(activity), "Lecture 1: Costs");

        assertEquals("Lecture 1: Costs", ((TextView) player(activity).findViewById(R.id.title)).getText().toString());
        assertEquals(77001, activity.getPlayingVideoId());
        // The lecture's video URL comes from the local server, and its path holds the lecture id.
        assertTrue(activity.getVideoTypes().get(0).getVideoUrl().contains("/77001/"));
        // with no opening ad, the lecture starts once it is prepared and its position moves on
        DuiaVideoPlayer player = player(activity);
        // Each pass advances the main looper by 100 ms so the player's clock moves; a position
        // above 0 shows that playback has really started.
        MiscTestEnvironment.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return player.getCurrentPositionWhenPlaying() > 0;
        });
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertTrue(player.getCurrentPositionWhenPlaying() > 0);
    }

    @Test
    public void lectureTheServerLacksPickedWhileOnePlaysLeavesNothingPlaying() throws Exception {
        DuiaVideoPlayerActivity activity = openPlayer();
        DuiaVideoPlayer player = player(activity);
        pickLecture(player, "Lecture 1: Costs");
        TextView time = player.findViewById(R.id.current);
        // Waits for the time label to leave 00:00, so the first lecture is really playing before
        // the switch.
        MiscTestEnvironment.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !"00:00".contentEquals(time.getText());
        });

        // lecture 77003 has no row on the server: both lines answer 404 and the page shows its error state
        fromList(101, map("id", 77003, "courseId", 3101, "chapterId", 31011, "lectureName", "Lecture 3", "videoLength", "10:00"));
        // -1 is the playing id once the failed lecture has left nothing loaded.
        MiscTestEnvironment.await(() -> activity.getPlayingVideoId() == -1);
        // One more second of looper time lets any late update from the earlier lecture land before
        // the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(GSYVideoManager.instance().isPlaying());
        // and the error state shows no time of the earlier lecture
        assertEquals("00:00", time.getText().toString());
    }

    @Test
    public void speedPickedInTheMenuPlaysAtThatSpeed() {
        DuiaVideoPlayer player = player(openPlayer());
        // Opens the more menu first, because the speed entry only exists in that menu's view.
        player.findViewById(R.id.iv_more).performClick();
        player.windowManager.getNotfullmenuView().findViewById(R.id.ll_play_speed).performClick();
        assertTrue(player.windowManager.getSpeedPopWindow().isShowing());

        // Choosing the 1.5 button sets the playback speed and closes the popup, as the next two
        // assertions check.
        player.windowManager.getDialogSpeedView().findViewById(R.id.rb_pop_speed15).performClick();

        assertEquals(1.5f, player.getSpeed(), 0f);
        assertFalse(player.windowManager.getSpeedPopWindow().isShowing());
    }

    @Test
    public void playingOnMobileDataShowsTheWifiReminder() throws Exception {
        // The mobile network must be in place before the player opens, because the reminder
        // depends on the network type at play time.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
        DuiaVideoPlayerActivity activity = openPlayer();
        pickLecture(player(activity), "Lecture 1: Costs");

        // Sets the state directly instead of waiting for playback; idling then commits the
        // reminder's fragment transaction.
        player(activity).setStateAndUi(2);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof VideoWifiRemindDialog));
    }

    @Test
    public void lecturePlayedToItsEndOffersItsExamPointPractice() throws Exception {
        DuiaVideoPlayerActivity activity = openPlayer();
        // Action 110 sends the exam point list before the lecture is picked; the same point also
        // goes into the lecture's examPoints below.
        fromList(110, Arrays.asList(map("id", "901", "lastDoStatus", -1, "pointName", "Costs")));
        pickLecture(player(activity), "Lecture 1: Costs",
                "examPoints", new ArrayList<>(Arrays.asList(map("id", "901", "lastDoStatus", -1, "pointName", "Costs"))));
        ShadowLooper.idleMainLooper();
        // A lecture with exam points shows the practice button.
        assertEquals(View.VISIBLE, player(activity).findViewById(R.id.tv_practice).getVisibility());

        // Calling onAutoCompletion directly stands for the lecture reaching its end.
        player(activity).onAutoCompletion();
        ShadowLooper.idleMainLooper();

        VideoFinishQbankDialog prompt = (VideoFinishQbankDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("VideoFinishQbankDialog");
        assertNotNull("no practice prompt at the lecture's end", prompt);
        // Tapping the dialog's test button starts QbankContainerActivity; Robolectric only records
        // that intent, and the test reads it back.
        prompt.requireView().findViewById(R.id.tv_test).performClick();
        ShadowLooper.idleMainLooper();
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(QbankContainerActivity.class.getName(), practice.getComponent().getClassName());
        // examId carries the id "901" from the exam point, as a string.
        assertEquals("901", practice.getStringExtra("examId"));
    }

    @Test
    public void lectureLeftNearItsEndOffersItsExamPointPractice() throws Exception {
        // The seek bar is set to 90 so the lecture counts as left near its end when action 111
        // arrives.
        DuiaVideoPlayerActivity activity = openPlayer();
        pickLecture(player(activity), "Lecture 1: Costs");
        ((SeekBar) player(activity).findViewById(R.id.progress)).setProgress(90);

        // the list asks before it moves on to lecture 77002, with the exam point to practise
        fromList(111, map("id", "901", "lastDoStatus", -1, "chapterId", 31011, "lectureId", 77002));
        ShadowLooper.idleMainLooper();

        // This dialog is looked up by type, not by tag.
        VideoLecureChangeDialog prompt = (VideoLecureChangeDialog) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof VideoLecureChangeDialog).findFirst().orElse(null);
        assertNotNull("no practice prompt when leaving the lecture", prompt);
        prompt.requireView().findViewById(R.id.tv_do_test).performClick();
        ShadowLooper.idleMainLooper();
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(QbankContainerActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("901", practice.getStringExtra("examId"));
    }

    @Test
    public void catalogueFromTheListShowsTheChaptersUntilALectureIsPicked() throws Exception {
        DuiaVideoPlayerActivity activity = openPlayer();
        pickLecture(player(activity), "Lecture 1: Costs");

        // Action 109 with the playing lecture's id opens the catalogue as a popup window.
        fromList(109, map("sectionId", 77001));
        ShadowLooper.idleMainLooper();

        // The popup is looked up through Robolectric's record of the latest popup window, since
        // the activity keeps no reference the test can reach.
        PopupWindow catalogue = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(catalogue instanceof VideoDownPopupWindow && catalogue.isShowing());
        HeaderPinnedExpandableListView chapters = catalogue.getContentView().findViewById(R.id.exlt_downpop_listview);
        ExpandableListAdapter adapter = chapters.listView.getExpandableListAdapter();
        // Group 0 is the single chapter from pickLecture's outline.
        assertEquals("Chapter 1", ((Chapters) adapter.getGroup(0)).chapterName);
        // Inflates the first lecture row of chapter 0, with no view to reuse, and clicks it;
        // picking a lecture closes the catalogue.
        adapter.getChildView(0, 0, true, null, chapters.listView).findViewById(R.id.video_cl_downpop_item).performClick();
        assertFalse(catalogue.isShowing());
    }

    @Test
    public void feedbackFromTheMenuReachesTheServerOnce() throws Exception {
        DuiaVideoPlayerActivity activity = openPlayer();
        DuiaVideoPlayer player = player(activity);
        player.findViewById(R.id.iv_more).performClick();
        // The feedback entry lives in the more menu, which is opened just before; idling commits
        // the dialog under the tag coursefeedbackdialog.
        player.windowManager.getNotfullmenuView().findViewById(R.id.ll_pop_feedback).performClick();
        ShadowLooper.idleMainLooper();
        CourseFeedBackDialog dialog = (CourseFeedBackDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("coursefeedbackdialog");
        ((EditText) dialog.requireView().findViewById(R.id.et_content)).setText("字幕不同步");
        ((EditText) dialog.requireView().findViewById(R.id.et_phone)).setText("13800138000");

        dialog.requireView().findViewById(R.id.tv_submit).performClick();
        // The dialog is removed only after the server answers, so this polls isAdded().
        MiscTestEnvironment.await(() -> !dialog.isAdded());

        assertFalse(dialog.isAdded());
        List<JsonObject> sent = server.state().table("video_feedback");
        // This is the only test in the class that posts feedback, so on the shared server a single
        // row means a single request.
        assertEquals(1, sent.size());
        // The course id comes from the course the player was opened with, not from any field of
        // the dialog.
        assertEquals("3101", sent.get(0).get("courseId").getAsString());
        assertEquals("13800138000", sent.get(0).get("mobile").getAsString());
    }

    @Test
    public void lectureWithAHandoutShowsItInItsOwnTab() throws Exception {
        DuiaVideoPlayerActivity activity = openPlayer();
        // The handout path is relative and is served by the local server.
        pickLecture(player(activity), "Lecture 1: Costs", "lectureHandoutsUrl", "/handouts/77001.pdf");
        // ViewModelProvider scoped to the activity returns the same PdfViewModel instance the
        // activity uses.
        PdfViewModel pdf = new ViewModelProvider(activity).get(PdfViewModel.class);
        // The live data holds a file path once the download has finished; String.valueOf keeps a
        // null value from throwing while it is still empty.
        MiscTestEnvironment.await(() -> new File(String.valueOf(pdf.getPdfLiveData().getValue())).isFile());

        // The handout adds a second page to the content pager.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_content)).getAdapter().getCount());
        // The saved file holds exactly the body the server sent for this lecture.
        assertEquals("%PDF-1.4 handout of lecture 77001",
                new String(Files.readAllBytes(new File(pdf.getPdfLiveData().getValue()).toPath()), StandardCharsets.UTF_8));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PdfFragment && f.requireView().findViewById(R.id.pdfView_new).isShown()));
    }

    @Test
    public void handoutCutOffMidwayIsFetchedAgainNextTime() throws Exception {
        // Overrides this path so the server drops the connection partway through the body.
        server.on("GET", "/handouts/cut.pdf", (request, state) -> new MockResponse()
                .setBody("%PDF-1.4 handout cut off midway").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        // Built directly on the Application, with no activity, so only the ViewModel's own loading
        // is exercised.
        PdfViewModel pdf = new PdfViewModel(RuntimeEnvironment.getApplication());
        pdf.loadPdf(3101, 1, 77009, "/handouts/cut.pdf");
        MiscTestEnvironment.await(() -> "empty".equals(pdf.getPdfLiveData().getValue()));
        // The second load of the same lecture reports "loading" again, so the cut-off file was not
        // kept as a finished handout and is fetched again; it then fails once more and ends in
        // "empty".
        pdf.loadPdf(3101, 1, 77009, "/handouts/cut.pdf");
        assertEquals("loading", pdf.getPdfLiveData().getValue());
        MiscTestEnvironment.await(() -> "empty".equals(pdf.getPdfLiveData().getValue()));
    }

    @Test
    public void castingWithNoTvAroundListsNoDeviceAndEndsWithTheHelpTip() throws Exception {
        DuiaVideoPlayerActivity activity = openPlayer();
        DuiaVideoPlayer player = player(activity);
        pickLecture(player, "Lecture 1: Costs");
        // Robolectric binds a declared service only when told which one answers
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, ClingUpnpService.class), Robolectric.setupService(ClingUpnpService.class).onBind(null));
        player.findViewById(R.id.iv_more).performClick();
        player.windowManager.getNotfullmenuView().findViewById(R.id.ll_connect).performClick();
        // Thirty seconds of looper time let the device search run to its end.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        RecyclerView.Adapter<?> devices = ((RecyclerView) player.windowManager.getScreenWindowView()
                .findViewById(R.id.tv_for_screen_recycler)).getAdapter();
        // rows: 0 searching, 1 the help tip, 2 a device
        for (int i = 0; i < devices.getItemCount(); i++) assertNotEquals(2, devices.getItemViewType(i));
        // Row type 2 never appears, so no device was listed, and the last row is type 1, the help
        // tip.
        assertEquals(1, devices.getItemViewType(devices.getItemCount() - 1));
    }

    /**
     * A finger's tap on the top bar's 分享, where it shows on the screen, opens the panel of the platforms to share the
     * playing lecture to; 微信 there shares it on WeChat with the share settings that the server holds for the player.
     */
    @Test
    public void shareTappedOnTheScreenSharesTheLectureOnThePlatformPicked() throws Exception {
        DuiaVideoPlayerActivity activity = openPlayer();
        DuiaVideoPlayer player = player(activity);
        pickLecture(player, "Lecture 1: Costs");
        View share = player.findViewById(R.id.iv_share);
        int[] at = new int[2];
        share.getLocationInWindow(at);
        // The tap goes at the centre of the share button in window coordinates: its left and top
        // from getLocationInWindow plus half its width and height.
        float x = at[0] + share.getWidth() / 2f, y = at[1] + share.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Sending down and then up, 50 ms apart, through the decor view makes the tap pass through
        // the normal touch dispatch, so any view lying over the button would take it.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        assertNotNull("the tap did not reach 分享", player.windowManager.getShareWindow());
        assertTrue(player.windowManager.getShareWindow().isShowing());
        View wechat = player.windowManager.getShareWindowView().findViewById(R.id.rl_share_wechat);
        assertEquals("微信", ((TextView) ((ViewGroup) wechat).getChildAt(0)).getText().toString());

        wechat.performClick();
        // The share texts come from the server's settings row for app 2 and share type 96, so the
        // expected message is built from that same row.
        JsonObject settings = server.state().find("share_contents", "appId", "2", "shareTypeId", "96");
        MiscTestEnvironment.await(() -> !ShadowLog.getLogsForTag("ShareSDK").isEmpty());
        // The first ShareSDK log line must read the platform, the lecture title, then the row's
        // txContent and txLink, joined by " | ".
        assertEquals("Wechat: Lecture 1: Costs | " + settings.get("txContent").getAsString() + " | "
                + settings.get("txLink").getAsString(), ShadowLog.getLogsForTag("ShareSDK").get(0).msg);
    }

    @Test
    public void backInTheMiddleOfTheLectureAsksBeforeQuitting() {
        DuiaVideoPlayerActivity activity = openPlayer();
        ((SeekBar) player(activity).findViewById(R.id.progress)).setProgress(50);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        // Back does not finish the activity; it shows VideoQuitDialog, which the next assertion
        // finds.
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof VideoQuitDialog));
    }

    @Test
    public void openedWithoutLectureDataCloses() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.evdanix.ssx.app_ssx://play_video"));
        // The intent carries no lecture data, so only create() runs, and the activity finishes
        // itself during it.
        controller = Robolectric.buildActivity(DuiaVideoPlayerActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        // Clearing the controller makes tearDown skip the pause, stop and destroy chain for an
        // activity that was only created and is already finishing.
        controller = null;
    }
}
