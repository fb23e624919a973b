/*
 * Checks the tip line that CoursePastPresenter builds for an ended class, against a local server
 * with user 7 signed in. Each test builds the presenter from a Gson-parsed ClassListBean and four
 * Kotlin callbacks; the last two record the teacher dialogue list and the show-more flag. The
 * tests then call getClassDateInfo and getTeacherDialogueList and wait for the show-more flag
 * before asserting, so the tip is read once the class info has replaced the class list's dates.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.ai_class.ui_new.course_home.presenter.CoursePastPresenter;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import server.LocalServer;
import server.MiscTestEnvironment;

/** The ended course's service period line, from the class's short info, extension state and teacher dialogues. */
@RunWith(RobolectricTestRunner.class)
public class CoursePastPresenterTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
        // Requests made in the test carry user 7; tearDown sets the shared sign-in back to 0 so
        // the next test does not start as this user.
        MiscTestEnvironment.signIn(7);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    @Test
    public void anExtendableClassTellsTheExtendedPeriodAndOffersMoreFunctions() throws Exception {
        // The bean carries only the class list's fields, so the first tip is built from these
        // start, stop and student-stop times alone.
        ClassListBean bean = new Gson().fromJson("{\"classId\":301,\"skuId\":5,\"classStudentId\":9301,"
                + "\"classStartTime\":1672531200000,\"classStopTime\":1735660799000,\"classStudentStopTime\":1704067199000}", ClassListBean.class);
        List<Object> dialogues = new ArrayList<>();
        List<Boolean> more = new ArrayList<>();
        // The callbacks are Kotlin function types, so each Java lambda has to return
        // Unit.INSTANCE; only the dialogue and more callbacks record what they get.
        CoursePastPresenter presenter = new CoursePastPresenter(bean, () -> Unit.INSTANCE, shown -> Unit.INSTANCE,
                list -> { dialogues.addAll(list); return Unit.INSTANCE; }, moreFunc -> { more.add(moreFunc); return Unit.INSTANCE; });
        // Before the class info is there, the class list's dates are told.
        assertEquals("直播课至2023-12-31结课，重修服务期至2024-12-31", presenter.getCourseTip());

        presenter.getClassDateInfo();
        presenter.getTeacherDialogueList(301, 5);
        // The more callback is the signal the test waits on, so the tip and dialogue asserts run
        // only after it has fired.
        MiscTestEnvironment.await(() -> !more.isEmpty());

        assertEquals("本期直播课至2023-12-31结课，重修服务期如满足延期条件，至2026-12-31", presenter.getCourseTip());
        assertTrue(presenter.isShowMore());
        assertEquals(1, dialogues.size());
        // A one-element list of true shows that the more callback fired exactly once and offered
        // the extra functions.
        assertEquals(java.util.Collections.singletonList(true), more);
    }

    @Test
    public void aClassWithoutShortInfoStillDecidesTheMoreArea() throws Exception {
        // No times at all in this bean, so the more area has to be decided from the server's
        // answers alone.
        ClassListBean bean = new Gson().fromJson("{\"classId\":301,\"skuId\":5,\"classStudentId\":9399}", ClassListBean.class);
        List<Boolean> more = new ArrayList<>();
        CoursePastPresenter presenter = new CoursePastPresenter(bean, () -> Unit.INSTANCE, shown -> Unit.INSTANCE,
                list -> Unit.INSTANCE, moreFunc -> { more.add(moreFunc); return Unit.INSTANCE; });
        presenter.getClassDateInfo();
        presenter.getTeacherDialogueList(301, 5);
        MiscTestEnvironment.await(() -> !more.isEmpty());

        assertEquals(java.util.Collections.singletonList(true), more);
    }
}
