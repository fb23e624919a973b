/*
 * Opens LearnReportActivity with a class and its report, fetched the way the class home passes
 * them on, and checks the report's figures, rank link, share card, tabs and drawn study-time ring.
 * openReport first loads the user's classes so that findClassById can find the class, then
 * requests the report, and puts both into the intent. The other openReport builds the page
 * straight from a given bean and an empty report, for the cases without class data. loadedList and
 * tab find a tab's fragment by its index and wait for its rows.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.api.ReuseAiClassApi;
import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.ui.queryresult.QueryResultWebActivity;
import com.evdanix.ai_class.ui_new.report.model.ClassReportModel;
import com.evdanix.ai_class.ui_new.report.view.LearnReportActivity;
import com.evdanix.ai_class.ui_new.report.view.LearnReportFragment;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.tool_core.callback.ClassListCallback;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * A class's study report (LearnReportActivity), opened with the class and its report as the class
 * home hands them on: the server's figures and rank, the course tab's watch records, synced
 * from the server into the class module's store, and the video tab's, from the video server.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnReportScreenTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The app's start initialises Fresco before any image view is inflated.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        AppInitializer.getInstance().initAiClass(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
        // The report and the rank link use user 7, and the watch-record sync uses student id 7007.
        MiscTestEnvironment.signIn(7);
        LoginUserInfoHelper.getInstance().getUserInfo().studentId = 7007;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The class home's refresh of the user's classes, then the report of one of them as it hands it on. */
    private static LearnReportActivity openReport(int classId, String scheduleSerialNum) throws Exception {
        // One list holds both results: index 0 is the class list and index 1 is the report, or
        // null if the report request failed.
        List<Object> results = new ArrayList<>();
        ReuseAiClassApi.getClassesByNet(new ClassListCallback() {
            @Override
            public void successCallBack(Object data, int actionType, boolean isCache) {
                results.add(data);
            }

            @Override
            public void noDataCallBack(int actionType, boolean isCache) {
            }

            @Override
            public void noNetCallBack(int actionType, boolean isCache) {
            }
        });
        // The class list must arrive first, because findClassById below searches the classes it
        // filled.
        MiscTestEnvironment.await(() -> results.size() == 1);
        new ClassReportModel().getClassReport(5, 0, scheduleSerialNum, classId, new MVPModelCallbacks<ClassLearnReportBean>() {
            @Override
            public void onSuccess(ClassLearnReportBean report) {
                results.add(report);
            }

            @Override
            public void onException(BaseModel model) {
                results.add(null);
            }
        });
        MiscTestEnvironment.await(() -> results.size() == 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnReportActivity.class);
        intent.putExtra("classBean", AiClassFrameHelper.findClassById(classId));
        intent.putExtra("learnReportBean", (ClassLearnReportBean) results.get(1));
        // visible() attaches the window, so views get real sizes; the ring drawing and the share
        // card need them.
        LearnReportActivity activity = Robolectric.buildActivity(LearnReportActivity.class, intent).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        // The rank text is filled after the page opens, so an empty rank means the report has not
        // been shown yet.
        MiscTestEnvironment.await(() -> !text(screen, R.id.ai_report_tv_ranknum).isEmpty());
        return activity;
    }

    /** A tab of the report: 0 course watch records, 1 homework, 2 video, 3 question bank. */
    /** The list of tab `index` once it holds rows, laid out on the screen. */
    private static RecyclerView loadedList(LearnReportActivity activity, int index) throws InterruptedException {
        // Tabs create their views on their own, so the adapter may be present before its rows are.
        RecyclerView list = tab(activity, index).getView().findViewById(R.id.ai_report_rc_list);
        MiscTestEnvironment.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Fragments are matched by getIndex rather than by position, because the fragment manager's
     * order need not follow the tabs; null means that no tab has that index.
     */
    private static LearnReportFragment tab(LearnReportActivity activity, int index) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof LearnReportFragment && ((LearnReportFragment) page).getIndex() == index) {
                return (LearnReportFragment) page;
            }
        }
        return null;
    }

    @Test
    public void theRankOpensTheClassesExamResultPageForTheUser() throws Exception {
        LearnReportActivity activity = openReport(303, "sch-2601");
        activity.findViewById(R.id.ai_report_cl_rank).performClick();

        // The rank tap starts QueryResultWebActivity; the url's query carries the type, the user
        // and the class.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueryResultWebActivity.class.getName(), next.getComponent().getClassName());
        Uri url = Uri.parse(next.getStringExtra("url"));
        assertEquals("68", url.getQueryParameter("type"));
        assertEquals("7", url.getQueryParameter("userId"));
        assertEquals("303", url.getQueryParameter("classId"));
    }

    @Test
    public void shareRendersTheReportCardAndOffersItToWeChat() throws Exception {
        LearnReportActivity activity = openReport(303, "sch-2601");
        activity.findViewById(R.id.ai_report_img_share).performClick();
        // Idling lets the share card render and the share panel open before the checks.
        ShadowLooper.idleMainLooper();

        View card = activity.findViewById(R.id.ai_report_share);
        assertEquals("2", text(card, R.id.ai_v_tv_ranknum));
        assertEquals("55", text(card, R.id.ai_v_tv_wxp));
        // The card is saved as a PNG under the app's external data folder, and a non-empty file
        // shows that it was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/learnreport_share.png").length() > 0);
        AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The panel offers two share targets, with WeChat friends first.
        assertEquals(2, panel.getListView().getAdapter().getCount());
        assertEquals("微信好友", panel.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void theVideoTabListsTheUsersWatchRecordsOfTheClassesSku() throws Exception {
        // the user's watch records on the video server: one of the class's sku 5, one of sku 1
        for (String record : new String[]{"{\"userId\": 7, \"lectureId\": 7501, \"courseId\": 75, \"skuId\": 5, \"title\": \"Budget course\","
                + " \"chapterName\": \"Chapter 2\", \"lectureName\": \"Budget methods\", \"progress\": \"0\", \"updateTime\": 1767225600000}",
                "{\"userId\": 7, \"lectureId\": 7601, \"courseId\": 76, \"skuId\": 1, \"title\": \"Tax course\","
                + " \"chapterName\": \"Chapter 1\", \"lectureName\": \"Tax basics\", \"progress\": \"0\", \"updateTime\": 1767225600000}"}) {
            // Records added to the server's table before the page opens are served to the video
            // tab; only the one with the class's sku 5 is listed.
            server.state().table("video_watch_records").add(JsonParser.parseString(record).getAsJsonObject());
        }
        LearnReportActivity activity = openReport(303, "sch-2601");
        RecyclerView videos = loadedList(activity, 2);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Budget course", text(videos.getChildAt(0), R.id.ai_view_video_tv_title));
        // The content line joins the chapter name and the lecture name with a hyphen.
        assertEquals("Chapter 2-Budget methods", text(videos.getChildAt(0), R.id.ai_view_video_tv_content));
    }

    @Test
    public void theReportShowsTheServersFiguresAndTheClassWatchRecords() throws Exception {
        LearnReportActivity activity = openReport(303, "sch-2601");
        View screen = activity.getWindow().getDecorView();

        // User 8 studied more in class 303, so user 7 is second; 55 % learned against a class average of 42.
        assertEquals("2", text(screen, R.id.ai_report_tv_ranknum));
        assertEquals("55", text(screen, R.id.ai_report_tv_wxp));
        assertEquals("42", text(screen, R.id.ai_report_tv_bjp));

        // The first tab lists the class's watch records, newest first (class 301's record stays out).
        RecyclerView records = loadedList(activity, 0);
        // Two rows for class 303, newest first.
        assertEquals(2, records.getAdapter().getItemCount());
        assertEquals("第二章 预算管理 - 预算的编制方法", text(records.getChildAt(0), R.id.ai_view_course_tv_title));
        assertEquals("第一章 总论 - 财务管理目标", text(records.getChildAt(1), R.id.ai_view_course_tv_title));

        // The class has no homework on the server: that tab shows its empty page.
        ProgressFrameLayout homework = tab(activity, 1).getView().findViewById(R.id.progressLoading);
        // The empty state comes after the homework request, so it is awaited before the assert.
        MiscTestEnvironment.await(homework::isEmpty);
        assertTrue(homework.isEmpty());
    }

    /** The study-time ring as drawn on a device: the live courses' segment runs through its own colours, end, start, end. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStudyTimeRingsFirstSegmentShowsItsWholeGradient() throws Exception {
        // NATIVE graphics mode makes Robolectric rasterise for real, so the bitmap holds the
        // ring's actual pixels.
        View ring = openReport(303, "sch-2601").findViewById(R.id.ai_report_cp_progress);
        Bitmap drawn = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(drawn));
        // 12.5 of the user's 29 hours, clockwise from 12 o'clock; sampled mid-stroke near its ends and at its middle
        float sweep = 12.5f / 29 * 360, radius = ring.getWidth() * 7 / 16f;
        // With the y axis pointing down, -90 degrees is 12 o'clock; sweep = 12.5 / 29 * 360 ≈
        // 155.17, so the angles are -88, about -12.41 and about 63.17: two degrees inside each end
        // of the segment and its middle.
        float[] angles = {-88, -90 + sweep / 2, -92 + sweep};
        int[] colors = {R.color.cl_living_course_end, R.color.cl_living_course_start, R.color.cl_living_course_end};
        for (int i = 0; i < 3; i++) {
            int expected = ContextCompat.getColor(ring.getContext(), colors[i]);
            // Each sample lies at the centre plus radius times cos and sin; at -88 degrees cos is
            // about 0.035 and sin about -0.999, a point just right of the top.
            int pixel = drawn.getPixel(Math.round(ring.getWidth() / 2f + radius * (float) Math.cos(Math.toRadians(angles[i]))),
                    Math.round(ring.getHeight() / 2f + radius * (float) Math.sin(Math.toRadians(angles[i]))));
            // Only the green and blue channels are compared, each within 8 of the colour.
            assertEquals(Color.green(expected), Color.green(pixel), 8);
            assertEquals(Color.blue(expected), Color.blue(pixel), 8);
        }
    }

    /** The report opened with the given class data (or none) and an empty report. */
    private static LearnReportActivity openReport(ClassListBean classBean) {
        // A report parsed from "{}" has all fields at their defaults, so the page opens without
        // asking for the class home's report.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnReportActivity.class)
                .putExtra("classBean", classBean).putExtra("learnReportBean", new Gson().fromJson("{}", ClassLearnReportBean.class));
        return Robolectric.buildActivity(LearnReportActivity.class, intent).setup().visible().get();
    }

    @Test
    public void withoutClassDataTheRankAndTheShareKeepTheReportOpen() throws Exception {
        // A null classBean is the case where the rank and the share have no class to act on.
        LearnReportActivity activity = openReport(null);
        activity.findViewById(R.id.ai_report_cl_rank).performClick();
        activity.findViewById(R.id.ai_report_img_share).performClick();
        ShadowLooper.idleMainLooper();

        // Neither tap may finish the page.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aHomeworkTapOfAClassMissingFromTheUsersClassesIsRefused() throws Exception {
        // An audited class: the user's class list doesn't hold it.
        AiClassFrameHelper.getInstance().setClassLists(null);
        // The class list was cleared above, so class 301 is not among the user's classes, even
        // though its homework loads.
        LearnReportActivity activity = openReport(new Gson().fromJson("{\"classId\":301,\"classStudentId\":9301,\"skuId\":5}", ClassListBean.class));
        // The homework tab of class 301 has rows, and the first of them is tapped.
        loadedList(activity, 1).getChildAt(0).performClick();

        assertEquals("旁听班级暂不支持", ShadowToast.getTextOfLatestToast());
    }
}
