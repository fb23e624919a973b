/*
 * Adds a LearnRecordFragment to a plain FragmentActivity with the "intent_int_index" argument
 * picking the tab, then reads the rows of its list. setUp signs in user 7 with student id 7007,
 * initialises the class module and waits for the class list request, because the fragment's
 * records come from the user's classes. open commits the fragment synchronously, then waits in
 * bounded rounds for the adapter, since the records load off the main thread. Each test asserts
 * the row count, a title and, where relevant, the toast shown when a row is tapped.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.api.ReuseAiClassApi;
import com.evdanix.ai_class.ui.learningrecord.view.LearnRecordFragment;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.tool_core.callback.ClassListCallback;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * A learning-record tab (LearnRecordFragment, picked by "intent_int_index"), in the activity that
 * holds it: the class watch records synced from the server, and the class discussions.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnRecordListTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // initAiClass sets up the class module that the fragment's record loading uses.
        AppInitializer.getInstance().initAiClass(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
        MiscTestEnvironment.signIn(7);
        // The fragment's requests use this student id, so it is set on the signed-in user's info
        // before any request.
        LoginUserInfoHelper.getInstance().getUserInfo().studentId = 7007;
        // The user's classes as the class home keeps them after the start (no past classes loaded;
        // the records of other classes stay out).
        AiClassFrameHelper.getInstance().setPastLists(null);
        // The class list is fetched here and awaited, so the classes are loaded before any
        // fragment asks for its records.
        List<Object> classes = new ArrayList<>();
        ReuseAiClassApi.getClassesByNet(new ClassListCallback() {
            @Override
            public void successCallBack(Object data, int actionType, boolean isCache) {
                classes.add(data);
            }

            @Override
            public void noDataCallBack(int actionType, boolean isCache) {
            }

            @Override
            public void noNetCallBack(int actionType, boolean isCache) {
            }
        });
        // Exactly one success callback is expected; a cached result followed by a network one
        // would not match size 1.
        MiscTestEnvironment.await(() -> classes.size() == 1);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    private static RecyclerView open(int index) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LearnRecordFragment fragment = new LearnRecordFragment();
        Bundle args = new Bundle();
        args.putInt("intent_int_index", index);
        fragment.setArguments(args);
        // commitNow runs the transaction immediately, so the fragment's view exists on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_learning_record);
        // Up to 8 rounds, each sleeping 150 ms of real time for background work and then running
        // the main looper for up to one second; if the adapter is still missing afterwards, the
        // asserts fail.
        for (int i = 0; i < 8 && list.getAdapter() == null; i++) {
            Thread.sleep(150);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // Exact measure specs and a layout give the list children, so getChildAt works in the
        // tests.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.ai_learn_record_title)).getText().toString();
    }

    @Test
    public void watchRecordsOfTheUsersClassesAreListedNewestFirst() throws Exception {
        // Index 0 holds the watch records, with the newer record first.
        RecyclerView list = open(0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("第二章 预算管理 - 预算的编制方法", title(list, 0));
        assertEquals("第一章 总论 - 财务管理目标", title(list, 1));
    }

    @Test
    public void aPastPaperRecordStaysClosedToAUserWithoutVip() throws Exception {
        // Index 2 lists three records; the third is a past paper, which is refused for a user who
        // is not a VIP.
        RecyclerView list = open(2);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("2022年真题", title(list, 2));
        list.getChildAt(2).performClick();
        assertEquals("只有本项目的VIP学员才可以学习", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDiscussionOfAnExpiredClassDoesNotOpen() throws Exception {
        // Index 3 lists discussions; the second belongs to an expired class, so tapping it only
        // shows a toast.
        RecyclerView list = open(3);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("第一章答疑", title(list, 1));
        list.getChildAt(1).performClick();
        assertEquals("该班级已过期，不能继续学习", ShadowToast.getTextOfLatestToast());
    }
}
