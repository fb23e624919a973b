/*
 * Opens an ended course's page the way a user reaches it, through the past classes list, against a
 * local server with the class endpoints registered and user 7 signed in. openEndedCourse clicks
 * the first past class, builds CoursePastActivity from the intent that the click recorded, and
 * waits until the tip and the content state are both shown. The tests then work from that page:
 * the other-classes dialog, the service-period dialog, and the offline cache page with its video
 * list and download queue. The find helper polls the fragment manager while advancing the main
 * looper, because the dialogs and pages attach asynchronously.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.dialog.ClassExpireDateDialog;
import com.evdanix.ai_class.dialog.OtherCoursePastLGDialog;
import com.evdanix.ai_class.ui.addofflinecache.view.VideoAndPdfCacheActivity;
import com.evdanix.ai_class.ui.addofflinecache.view.VideoPdfCacheFragment;
import com.evdanix.ai_class.ui.home.PastClassesActivity;
import com.evdanix.ai_class.ui_new.course_home.CoursePastActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.CustomHomeCallBack;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

import server.AiClassEndpoints;
import server.LocalServer;
import server.MiscTestEnvironment;

/** An ended course's page, reached from the past classes, and choosing its lessons to cache offline. */
@RunWith(RobolectricTestRunner.class)
public class CoursePastTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // CustomHomeCallBack is an interface, so a dynamic proxy implements it:
        // handleCustomClassList hands back its first argument unchanged, and every other method
        // returns null.
        AiClassFrameHelper.getInstance().init((CustomHomeCallBack) Proxy.newProxyInstance(
                CustomHomeCallBack.class.getClassLoader(), new Class<?>[]{CustomHomeCallBack.class},
                (proxy, method, args) -> method.getName().equals("handleCustomClassList") ? args[0] : null));
        // register adds the class endpoints to the started server and returns it, so close in
        // tearDown still stops the same server.
        server = AiClassEndpoints.register(LocalServer.start());
        MiscTestEnvironment.signIn(7);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    /** The ended course's page as the past classes list opens it for the user's ended class. */
    private static CoursePastActivity openEndedCourse() throws Exception {
        // setup() runs the activity through create, start and resume, which starts the
        // past-classes request.
        PastClassesActivity past = Robolectric.buildActivity(PastClassesActivity.class).setup().get();
        RecyclerView list = past.getRlv_course_home();
        MiscTestEnvironment.await(() -> list.getAdapter() != null);
        // Robolectric makes no real layout pass, so the list is measured and laid out by hand;
        // without this it has no child views and getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // Robolectric records started activities instead of launching them, so the page is built
        // from the intent that the click recorded.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CoursePastActivity activity = Robolectric.buildActivity(CoursePastActivity.class, intent).setup().get();
        // Both the tip text and the content state are awaited, because the class info and the
        // dialogue loads finish separately.
        MiscTestEnvironment.await(() -> activity.getTv_title_tip().getText().toString().contains("直播课")
                && activity.getPfl_course_past().isContent());
        return activity;
    }

    @Test
    public void theEndedCourseShowsItsServicePeriodAndTheOtherClassesToReview() throws Exception {
        CoursePastActivity activity = openEndedCourse();
        assertEquals("初级会计实务系统班", activity.getTv_title_name().getText().toString());
        assertEquals("2401期", activity.getTv_title_num().getText().toString());
        assertTrue(activity.getTv_title_tip().getText().toString().contains("重修服务期"));
        // Both loads done, the page shows its functions.
        assertTrue(activity.getPfl_course_past().isContent());

        // The right-hand function button opens the dialog that lists the other classes to review.
        activity.getIv_func_right().performClick();
        OtherCoursePastLGDialog dialog = (OtherCoursePastLGDialog) find(activity, OtherCoursePastLGDialog.class, 0);
        RecyclerView others = dialog.getView().findViewById(R.id.rv_other_class);
        // The dialog's list fills from a request, so the test waits for rows before it lays the
        // list out.
        MiscTestEnvironment.await(() -> others.getAdapter().getItemCount() > 0);
        others.measure(0, 0);
        others.layout(0, 0, 1080, 1920);
        // The other class of the same class type, not the ended class itself.
        assertEquals(1, others.getAdapter().getItemCount());
        assertEquals("2501期", ((TextView) others.getChildAt(0).findViewById(R.id.tv_classname)).getText().toString());
    }

    @Test
    public void theServicePeriodTipOpensItsDatesAndTheNoticeCloses() throws Exception {
        CoursePastActivity activity = openEndedCourse();
        // Tapping the tip opens ClassExpireDateDialog; the looper is then idled so that the
        // dialog's views hold their text.
        activity.getTv_title_tip().performClick();
        ClassExpireDateDialog dialog = (ClassExpireDateDialog) find(activity, ClassExpireDateDialog.class, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本期直播课至2023-12-31结课", ((TextView) dialog.getView().findViewById(R.id.tv_date)).getText().toString());
        assertEquals("重修服务期如满足延期条件，至2026-12-31", ((TextView) dialog.getView().findViewById(R.id.tv_repair_date)).getText().toString());
        assertEquals("初级会计实务系统班-2401期", ((TextView) dialog.getView().findViewById(R.id.tv_bottom)).getText().toString());

        // tv_know dismisses the dialog, and after the looper runs it is no longer added to the
        // fragment manager.
        dialog.getView().findViewById(R.id.tv_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isAdded());
    }

    @Test
    public void offlineLessonsListTheChaptersAndQueueAChosenLesson() throws Exception {
        CoursePastActivity past = openEndedCourse();
        // The left-hand function button starts the cache page; its intent carries the class that
        // the page needs.
        past.getIv_func_left().performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoAndPdfCacheActivity activity = Robolectric.buildActivity(VideoAndPdfCacheActivity.class, intent).setup().get();
        MiscTestEnvironment.await(() -> activity.getChapters() != null);
        // downType 1 selects the video page among the cache fragments; its root view is the
        // RecyclerView itself.
        RecyclerView videos = (RecyclerView) find(activity, VideoPdfCacheFragment.class, 1).getView();
        MiscTestEnvironment.await(() -> videos.getAdapter().getItemCount() > 0);
        videos.measure(0, 0);
        videos.layout(0, 0, 1080, 1920);
        // Three rows, with a chapter header first, so row 1 is a lesson of that chapter.
        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals("第一章 会计概述", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_chapter_name)).getText().toString());

        videos.getChildAt(1).findViewById(R.id.cl_cache_root).performClick();
        // Half a second of looper time lets the click queue the task and the row refresh its
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("等待中", ((TextView) videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_download_state)).getText().toString());
        boolean queued = false;
        // The queue is a shared map of tasks, so the loop only checks that some task has course
        // 5002 and class "301", whatever its key.
        for (DownTaskEntity task : DuiaDownData.getDownTasks().values()) {
            queued |= task.getCourseId() == 5002 && "301".equals(task.getClassID());
        }
        assertTrue(queued);

        activity.getTv_mycache().performClick();
        Intent myCache = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // resolveActivity matches the intent against the manifest, which yields the activity class
        // even if the intent was built from an action rather than a component.
        assertEquals(OfflineCacheActivity.class.getName(),
                myCache.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
    }

    @Test
    public void theCachePageWithoutItsClassSaysSoAndCloses() {
        // Built without an intent, so the page has no class to cache; it shows a toast and
        // finishes during setup.
        VideoAndPdfCacheActivity activity = Robolectric.buildActivity(VideoAndPdfCacheActivity.class).setup().get();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The shown fragment of a kind (a cache page by its downType). */
    private static Fragment find(androidx.fragment.app.FragmentActivity activity, Class<?> kind, int downType) {
        // Up to 50 rounds of 20 ms of looper time, about one second in all; downType 0 accepts any
        // fragment of the kind, and any other value must equal the fragment's "downType" argument.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (kind.isInstance(fragment) && (downType == 0 || fragment.getArguments().getInt("downType") == downType)) {
                    return fragment;
                }
            }
        }
        // Reached only if no matching fragment appeared in all 50 rounds.
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
